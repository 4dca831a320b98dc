/*
 * Supplies the RTSC build plugin's three build participants (command-line generation, makefile
 * generation and scanner info) to the common project core through IGenericDelegate. Each getter
 * creates its participant on its first call and keeps it in a field, so later calls on the same
 * delegate return that same instance.
 */
package org.eclipse.rtsc.builddefinitions;

import com.ti.common.project.core.internal.IGenericDelegate;
import com.ti.common.project.core.internal.build.ICommandLineGenerationParticipant;
import com.ti.common.project.core.internal.build.IMakefileGenerationParticipant;
import com.ti.common.project.core.internal.build.IScannerInfoContributor;

import org.eclipse.rtsc.builddefinitions.build.RTSCCommandLineGenerationParticipant;
import org.eclipse.rtsc.builddefinitions.build.RTSCMakefileGenerationParticipant;

/**
 * Generic delegate for RTSC Build Plugin.
 */
public class RTSCGenericDelegate implements IGenericDelegate {
    
	/**
	 * Each of these fields stays null until its getter first runs, then holds the instance that
	 * getter returns from then on.
	 */
	private ICommandLineGenerationParticipant commandLineGenerationParticipant;
	private IMakefileGenerationParticipant makefileGenerationParticipant;
	private IScannerInfoContributor scannerInfoContributor;

	public RTSCGenericDelegate() {
	}
	
    /**
     * Get command-line-generation participant.
	 *
	 * @return Participant.
	 */
	public ICommandLineGenerationParticipant getCommandLineGenerationParticipant() {
		if (commandLineGenerationParticipant == null) {
			commandLineGenerationParticipant = new RTSCCommandLineGenerationParticipant();
		}
		return commandLineGenerationParticipant;
	}

    /**
     * Get makefile-generation participant.
	 *
	 * @return Participant.
	 */
	public IMakefileGenerationParticipant getMakefileGenerationParticipant() {
		if (makefileGenerationParticipant == null) {
			makefileGenerationParticipant = new RTSCMakefileGenerationParticipant();
		}
		return makefileGenerationParticipant;
	}

	/**
	 * Caching matters here because each new RTSCScannerInfoContributor registers a project-unload
	 * listener in its constructor, so reuse keeps this to one registration per delegate.
	 */
	public IScannerInfoContributor getScannerInfoContributor() {
		if (scannerInfoContributor == null) {
			scannerInfoContributor = new RTSCScannerInfoContributor();
		}
		return scannerInfoContributor;
	}
}
