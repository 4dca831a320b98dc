// Stand-in for the IDE host: what kind of RTSC project a project is, from its settings: an RTSC
// project names an XDC tools version (xdcToolsVersion); a configuration project has the output
// type rtscConfiguration; a hybrid application has another output type and a .cfg file of its own.
package org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.File;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class XDCManagedBuildCoreUtils {
    public static Version getXDCToolVersion(IProject project) {
        return getXDCToolVersion(CTIProjectCoreUtils.getActiveBuildConfiguration(project));
    }

    public static Version getXDCToolVersion(IConfiguration configuration) {
        return Version.parse(CTIProjectCoreUtils.getSetting(configuration, "xdcToolsVersion"));
    }

    public static boolean isRTSCProject(IProject project) {
        return getXDCToolVersion(project) != null;
    }

    public static boolean isRTSCConfigurationProject(IConfiguration configuration) {
        return "rtscConfiguration".equals(CTIProjectCoreUtils.getSetting(configuration, "outputType"));
    }

    public static boolean isHybridRTSCApplicationProject(IConfiguration configuration) {
        if (isRTSCConfigurationProject(configuration) || getXDCToolVersion(configuration) == null) {
            return false;
        }
        File[] cfgFiles = configuration.getOwner().getProject().getLocation().toFile().listFiles((folder, name) -> name.endsWith(".cfg"));
        return cfgFiles != null && cfgFiles.length > 0;
    }

    /**
     * @return the active configuration of the first open referenced project that is an RTSC
     *         configuration project, or null
     */
    public static IConfiguration findReferencedRTSCConfiguration(IConfiguration configuration) {
        try {
            for (IProject project : configuration.getOwner().getProject().getReferencedProjects()) {
                IConfiguration referenced = project.isOpen() ? CTIProjectCoreUtils.getActiveBuildConfiguration(project) : null;
                if (referenced != null && isRTSCConfigurationProject(referenced)) {
                    return referenced;
                }
            }
        } catch (CoreException x) {
            x.printStackTrace();
        }
        return null;
    }
}
