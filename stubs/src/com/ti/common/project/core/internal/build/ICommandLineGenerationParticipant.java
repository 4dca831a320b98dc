// Stand-in for the IDE host: may rewrite a tool's flags and inputs; null leaves them as they are.
package com.ti.common.project.core.internal.build;

import org.eclipse.cdt.managedbuilder.core.ITool;

public interface ICommandLineGenerationParticipant {
    String[] processFlags(String[] flags, ITool tool);

    String[] processInputResources(String[] inputResources, ITool tool);
}
