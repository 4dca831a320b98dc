// Stand-in for the IDE host: the DSP/BIOS version a project's settings name (dspbiosVersion).
package org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;

public class DSPBIOSManagedBuildCoreUtils {
    public static Version getDSPBIOSVersion(IProject project) {
        return getDSPBIOSVersion(CTIProjectCoreUtils.getActiveBuildConfiguration(project));
    }

    public static Version getDSPBIOSVersion(IConfiguration configuration) {
        return Version.parse(CTIProjectCoreUtils.getSetting(configuration, "dspbiosVersion"));
    }

    public static boolean isDSPBIOSProject(IConfiguration configuration) {
        return getDSPBIOSVersion(configuration) != null;
    }
}
