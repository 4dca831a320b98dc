package org.eclipse.rtsc.builddefinitions.dspbios.build;

import java.io.File;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Names the files that DSP/BIOS configuration generates.
 */
public class OutputNameProvider
{
    /**
     * DSP/BIOS configuration of name.tcf generates namecfg.cmd; the path is relative, like the
     * other generated files' paths.
     *
     * @return null when the project holds no .tcf file
     */
    public static IPath getGeneratedLinkerCommandFilePath(IConfiguration configuration)
    {
        // listFiles gives null when the location is not a readable folder. Its order is not
        // defined, so with several .tcf files any one of them may be taken.
        File[] tcfFiles = configuration.getOwner().getProject().getLocation().toFile().listFiles((folder, name) -> name.endsWith(".tcf"));
        if(tcfFiles == null || tcfFiles.length == 0)
        {
            return null;
        }
        String tcfName = tcfFiles[0].getName();
        // For example, "app.tcf" gives the relative path "appcfg.cmd".
        return Path.fromOSString(tcfName.substring(0, tcfName.length() - ".tcf".length()) + "cfg.cmd");
    }
}
