package org.eclipse.rtsc.builddefinitions;

import com.ti.common.project.core.internal.build.IMakefileGenerationParticipant;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;

/**
 * Contributes RTSC-specific makefile text for a build configuration; every method returns null for
 * configurations whose project is not an RTSC project, so non-RTSC builds get nothing from this
 * participant.
 */
public class RTSCMakefileGenerationParticipant implements IMakefileGenerationParticipant {

	public String generateMakefileInit(IConfiguration config) {
		// Check if the configuration belongs to an RTSC project
		if (!XDCManagedBuildCoreUtils.isRTSCProject(config.getOwner().getProject()))
			return null;

		// Generation is delegated to the plugin's shared RTSC server; this class only decides
		// whether the configuration qualifies.
		return RTSCManagedBuildCorePlugin.getDefault().getRTSCServer()
				.generateMakefileInit(config);
	}

	public String generateMakefileDefs(IConfiguration config) {
		// Check if the configuration belongs to an RTSC project
		if (!XDCManagedBuildCoreUtils.isRTSCProject(config.getOwner().getProject()))
			return null;

		return RTSCManagedBuildCorePlugin.getDefault().getRTSCServer()
				.generateMakefileDefs(config);
	}

	public String generateMakefileTargets(IConfiguration config) {
		// Check if the configuration belongs to an RTSC project
		if (!XDCManagedBuildCoreUtils.isRTSCProject(config.getOwner().getProject()))
			return null;

		return RTSCManagedBuildCorePlugin.getDefault().getRTSCServer()
				.generateMakefileTargets(config);
	}
}
