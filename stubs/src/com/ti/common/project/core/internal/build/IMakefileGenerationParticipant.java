// Stand-in for the IDE host: contributions to a configuration's generated makefile.
package com.ti.common.project.core.internal.build;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.runtime.IPath;

public interface IMakefileGenerationParticipant {
    String generateMakefileInit(IConfiguration configuration);

    String generateMakefileDefs(IConfiguration configuration);

    String generateMakefileTargets(IConfiguration configuration);

    IPath getGeneratedCompilerOptionsFilePath(IConfiguration configuration);

    IPath getGeneratedLinkerCommandFilePath(IConfiguration configuration);

    String[] getAdditionalPrebuildTargets(IConfiguration configuration);
}
