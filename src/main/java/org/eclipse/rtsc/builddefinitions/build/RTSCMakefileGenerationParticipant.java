/*
 * Supplies makefile fragments and generated-file paths for a managed build configuration, choosing
 * among them by the kind of RTSC project that owns it. The three makefile hooks share one guard: a
 * non-RTSC owning project gets null, and any other project is delegated to the RTSC server held by
 * the plugin singleton. The two path hooks share a three-way decision. DSPBIOS projects are
 * handled first. RTSC configuration and hybrid application projects get paths relative to
 * configPkg, and all other projects borrow the files of a referenced RTSC configuration by
 * absolute location. No state is kept between calls.
 */
package org.eclipse.rtsc.builddefinitions.build;

import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.internal.build.IMakefileGenerationParticipant;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rtsc.builddefinitions.dspbios.build.OutputNameProvider;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;

public class RTSCMakefileGenerationParticipant implements
		IMakefileGenerationParticipant {

	@Override
	public String generateMakefileInit(IConfiguration configuration) {
		// Non-RTSC projects get null here before the plugin default is touched.
		if (!XDCManagedBuildCoreUtils.isRTSCProject(configuration.getOwner()
				.getProject())) {
			return null;
		}
		return RTSCManagedBuildCorePlugin.getDefault()
				.getRTSCServer()
				.generateMakefileInit(configuration);
	}

	@Override
	public String generateMakefileDefs(IConfiguration configuration) {
		if (!XDCManagedBuildCoreUtils.isRTSCProject(configuration.getOwner()
				.getProject())) {
			return null;
		}
		return RTSCManagedBuildCorePlugin.getDefault()
				.getRTSCServer()
				.generateMakefileDefs(configuration);
	}

	@Override
	public String generateMakefileTargets(IConfiguration configuration) {
		if (!XDCManagedBuildCoreUtils.isRTSCProject(configuration.getOwner()
				.getProject())) {
			return null;
		}
		return RTSCManagedBuildCorePlugin.getDefault()
				.getRTSCServer()
				.generateMakefileTargets(configuration);
	}

	@Override
	public IPath getGeneratedCompilerOptionsFilePath(
			IConfiguration configuration) {
		// Order matters: the DSPBIOS check runs first, so a configuration that also passes the
		// RTSC checks still gets no options file path.
		if (DSPBIOSManagedBuildCoreUtils.isDSPBIOSProject(configuration)) {
			return null;
		} else if (XDCManagedBuildCoreUtils
				.isRTSCConfigurationProject(configuration)
				|| XDCManagedBuildCoreUtils
						.isHybridRTSCApplicationProject(configuration)) {
			// This path is relative, unlike the absolute one built below for projects that only
			// reference an RTSC configuration.
			return Path.fromOSString("configPkg/compiler.opt");
		} else {
			IConfiguration referencedRTSCConfiguration = XDCManagedBuildCoreUtils
					.findReferencedRTSCConfiguration(configuration);
			// No referenced RTSC configuration means there is no options file to point at.
			if (referencedRTSCConfiguration == null) {
				return null;
			} else {
				IProject referencedProject = referencedRTSCConfiguration.getOwner()
						.getProject();
				// For a referenced project located at /ws/cfgProj with configuration Debug, this
				// yields /ws/cfgProj/Debug/configPkg/compiler.opt; the configuration name becomes
				// a folder under the project location.
				return referencedProject
						.getLocation()
						.append(referencedRTSCConfiguration.getName())
						.append("configPkg/compiler.opt");
			}
		}
	}

	@Override
	public IPath getGeneratedLinkerCommandFilePath(IConfiguration configuration) {
		// Unlike the options-file hook, DSPBIOS projects do get a linker command path, taken from
		// OutputNameProvider.
		if (DSPBIOSManagedBuildCoreUtils.isDSPBIOSProject(configuration)) {
			return OutputNameProvider
					.getGeneratedLinkerCommandFilePath(configuration);
		} else if (XDCManagedBuildCoreUtils
				.isRTSCConfigurationProject(configuration)
				|| XDCManagedBuildCoreUtils
						.isHybridRTSCApplicationProject(configuration)) {
			return Path.fromOSString("configPkg/linker.cmd");
		} else {
			IConfiguration referencedRTSCConfiguration = XDCManagedBuildCoreUtils
					.findReferencedRTSCConfiguration(configuration);
			if (referencedRTSCConfiguration == null) {
				return null;
			} else {
				IProject referencedProject = referencedRTSCConfiguration.getOwner()
						.getProject();
				// This path is composed the same way as the options-file path, but ends in
				// configPkg/linker.cmd.
				return referencedProject
						.getLocation()
						.append(referencedRTSCConfiguration.getName()).append("configPkg/linker.cmd");
			}
		}
	}

	@Override
	public String[] getAdditionalPrebuildTargets(IConfiguration configuration) {
		OutputTypeReference outputTypeRef = CTIProjectCoreUtils
				.getOutputType(configuration);
		// Configurations without an output type get no extra prebuild targets.
		if (outputTypeRef == null)
			return null;

		// Only RTSC configuration projects add configPkg/linker.cmd here; hybrid application
		// projects, which also get that relative linker path above, are not included.
		if (XDCManagedBuildCoreUtils.isRTSCConfigurationProject(configuration)) {
			return new String[] { "configPkg/linker.cmd" };
		} else
			return null;

	}

}
