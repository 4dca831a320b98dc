// Stand-in for the IDE host: the RTSC managed-build plug-in, its log and its RTSC server.
package org.eclipse.rtsc.xdctools.managedbuild.core;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

public class RTSCManagedBuildCorePlugin {
    private static final RTSCManagedBuildCorePlugin plugin = new RTSCManagedBuildCorePlugin();

    private final RTSCServer server = new RTSCServer();

    public static RTSCManagedBuildCorePlugin getDefault() {
        return plugin;
    }

    public static void log(Throwable x) {
        x.printStackTrace();
    }

    public RTSCServer getRTSCServer() {
        return server;
    }

    /**
     * Writes the makefile part that runs the XDC configuration tool on the project's .cfg files to
     * make configPkg/linker.cmd and configPkg/compiler.opt; null for a project without a .cfg file.
     * The XDC path is the one the project's IXDCPropertyProvider adapter gives.
     */
    public static class RTSCServer {
        public String generateMakefileInit(IConfiguration configuration) {
            if (cfgFiles(configuration) == null) {
                return null;
            }
            RTSCProductDescriptor xdcTools = XDCToolDiscoveryManager.getTool(XDCManagedBuildCoreUtils.getXDCToolVersion(configuration));
            return "XDC_INSTALL_DIR := " + (xdcTools == null ? "" : xdcTools.getLocation()) + "\n"
                    + "XDCPATH := " + String.join(";", xdcPath(configuration.getOwner().getProject())) + "\n";
        }

        public String generateMakefileDefs(IConfiguration configuration) {
            String cfgFiles = cfgFiles(configuration);
            return cfgFiles == null ? null : "CFG_SRCS +=" + cfgFiles + "\nGEN_CMDS += configPkg/linker.cmd\nGEN_OPTS += configPkg/compiler.opt\n";
        }

        public String generateMakefileTargets(IConfiguration configuration) {
            String cfgFiles = cfgFiles(configuration);
            if (cfgFiles == null) {
                return null;
            }
            return "configPkg/linker.cmd configPkg/compiler.opt:" + cfgFiles + "\n"
                    + "\t\"$(XDC_INSTALL_DIR)/xs\" --xdcpath=\"$(XDCPATH)\" xdc.tools.configuro -o configPkg"
                    + " -t " + CTIProjectCoreUtils.getSetting(configuration, "target")
                    + " -p " + CTIProjectCoreUtils.getSetting(configuration, "platform")
                    + " -r " + CTIProjectCoreUtils.getSetting(configuration, "buildProfile") + cfgFiles + "\n";
        }

        private static String cfgFiles(IConfiguration configuration) {
            StringBuilder cfgFiles = new StringBuilder();
            File[] files = configuration.getOwner().getProject().getLocation().toFile().listFiles((folder, name) -> name.endsWith(".cfg"));
            for (int i = 0; files != null && i < files.length; i++) {
                cfgFiles.append(" ../").append(files[i].getName());
            }
            return cfgFiles.length() == 0 ? null : cfgFiles.toString();
        }

        private static List<String> xdcPath(IProject project) {
            List<String> xdcPath = new ArrayList<String>();
            try {
                Object provider = Platform.getAdapterManager().loadAdapter(project,
                        "org.eclipse.rtsc.builddefinitions.xdc.properties.IXDCPropertyProvider");
                for (Object path : (List<?>) provider.getClass().getMethod("getXDCPath").invoke(provider)) {
                    xdcPath.add(path.toString());
                }
            } catch (Exception x) {
                // no provider or no XDC path
            }
            return xdcPath;
        }
    }
}
