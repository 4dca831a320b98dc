/*
 * Implements both command-line hooks for any tool by returning null from each, whatever flags or
 * input resources are passed in.
 */
package org.eclipse.rtsc.builddefinitions.build;

import com.ti.common.project.core.internal.build.ICommandLineGenerationParticipant;

import org.eclipse.cdt.managedbuilder.core.ITool;

public class RTSCCommandLineGenerationParticipant implements ICommandLineGenerationParticipant {

    @Override
    public String[] processFlags(String[] flags, ITool tool) {
        return null;
    }

    @Override
    public String[] processInputResources(String[] inputResources,
        ITool tool) {
        return null;
    }
}
