// Stand-in for the IDE host: build preferences, to which plug-ins contribute.
package com.ti.common.project.core.internal.build;

public class BuildPreferences {
    public interface IContributor {
    }
}
