// Stand-in for the IDE host: the RTSC project preferences and their part in build preferences.
package org.eclipse.rtsc.project.core;

import com.ti.common.project.core.internal.build.BuildPreferences;

public class RTSCProjectCorePreferences {
    public static class BuildPreferencesContributor implements BuildPreferences.IContributor {
    }
}
