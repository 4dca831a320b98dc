/*
 * Checks the RTSC makefile generation participant from RTSCDelegateFactory against several kinds
 * of test project in a temporary workspace. A project whose output type is rtscConfiguration must
 * get exactly the RTSC server's makefile init, definitions and targets. Its generated compiler
 * options, linker command file and one prebuild target are all relative to configPkg. Other
 * projects must use a referenced configuration project's build folder, or their own configPkg when
 * they have a .cfg file, or a .tcf-based command file when they name a DSP/BIOS version, or null
 * when none of these applies.
 */
package org.eclipse.rtsc.builddefinitions.build;

import static org.eclipse.rtsc.builddefinitions.TestProjects.project;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.when;

import com.ti.common.project.core.internal.build.ICommandLineGenerationParticipant;
import com.ti.common.project.core.internal.build.IMakefileGenerationParticipant;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.builddefinitions.RTSCDelegateFactory;
import org.eclipse.rtsc.builddefinitions.RTSCGenericDelegate;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RTSCMakefileGenerationParticipantTest
{
    /**
     * JUnit makes a new temporary folder for each test method and removes it afterwards, so
     * project names such as "config" are reused across tests without clashing.
     */
    @TempDir
    Path workspace;

    private final IMakefileGenerationParticipant participant = new RTSCDelegateFactory().getMakefileGenerationParticipant();

    /**
     * Returns the active build configuration, as CTIProjectCoreUtils reports it, of a project that
     * TestProjects.project makes under the temporary workspace from the given key=value settings.
     */
    private IConfiguration configuration(String name, String... settings) throws Exception
    {
        return CTIProjectCoreUtils.getActiveBuildConfiguration(project(workspace, name, settings));
    }

    /**
     * Writes an empty file straight into the project's folder on disk, found through the project
     * location, so that a .cfg or .tcf file is present; Files.createFile throws if the file
     * already exists.
     */
    private static void addFile(IConfiguration configuration, String name) throws Exception
    {
        Files.createFile(configuration.getOwner().getProject().getLocation().append(name).toFile().toPath());
    }

    @Test
    void givesTheRTSCServersMakefileAndTheGeneratedFilesOfAConfigurationProject() throws Exception
    {
        // Two configurations are listed, and app.cfg is added next as the project's configuration
        // script.
        IConfiguration config = configuration("config", "outputType=rtscConfiguration", "xdcToolsVersion=3.25", "configurations=Release,Debug");
        addFile(config, "app.cfg");
        // The makefile fragments are compared with the server's own output for the same
        // configuration rather than with fixed text.
        RTSCManagedBuildCorePlugin.RTSCServer server = RTSCManagedBuildCorePlugin.getDefault().getRTSCServer();

        // This is checked first because assertEquals would also pass on two nulls, which would
        // hide a participant that generates nothing.
        assertNotNull(participant.generateMakefileInit(config));
        assertEquals(server.generateMakefileInit(config), participant.generateMakefileInit(config));
        assertEquals(server.generateMakefileDefs(config), participant.generateMakefileDefs(config));
        assertEquals(server.generateMakefileTargets(config), participant.generateMakefileTargets(config));
        // For the configuration project itself, both paths are relative to configPkg with no build
        // folder, and the linker command file is the only extra prebuild target.
        assertEquals("configPkg/compiler.opt", participant.getGeneratedCompilerOptionsFilePath(config).toString());
        assertEquals("configPkg/linker.cmd", participant.getGeneratedLinkerCommandFilePath(config).toString());
        assertArrayEquals(new String[] { "configPkg/linker.cmd" }, participant.getAdditionalPrebuildTargets(config));

        // The generic delegate's command-line participant must answer null for both flags and
        // inputs, even when the tool is null.
        ICommandLineGenerationParticipant commandLine = new RTSCGenericDelegate().getCommandLineGenerationParticipant();
        assertNull(commandLine.processFlags(new String[] { "-g" }, null));
        assertNull(commandLine.processInputResources(new String[] { "main.c" }, null));
    }

    @Test
    void pointsOtherProjectsAtTheirOwnOrTheReferencedGeneratedFiles() throws Exception
    {
        // Only Release is listed, so the app below expects the referenced files under
        // Release/configPkg.
        IConfiguration config = configuration("config", "outputType=rtscConfiguration", "xdcToolsVersion=3.25", "configurations=Release");
        IProject configProject = config.getOwner().getProject();
        IConfiguration app = configuration("app", "outputType=executable");
        // The app references the configuration project; stubbing this chain with when() works only
        // because the helper's projects are Mockito mocks.
        when(app.getOwner().getProject().getReferencedProjects()).thenReturn(new IProject[] { configProject });
        // Expected absolute folder: the configuration project's location plus Release/configPkg,
        // so for example <location>/Release/configPkg/linker.cmd.
        IPath configBuild = configProject.getLocation().append("Release/configPkg");

        // The app contributes no makefile init, no targets and no prebuild target of its own, yet
        // it points at the referenced project's generated files.
        assertNull(participant.generateMakefileInit(app));
        assertNull(participant.generateMakefileTargets(app));
        assertEquals(configBuild.append("compiler.opt"), participant.getGeneratedCompilerOptionsFilePath(app));
        assertEquals(configBuild.append("linker.cmd"), participant.getGeneratedLinkerCommandFilePath(app));
        assertNull(participant.getAdditionalPrebuildTargets(app));

        // A project with no settings and no reference gets null for each path and for the prebuild
        // targets.
        IConfiguration lone = configuration("lone");
        assertNull(participant.getGeneratedCompilerOptionsFilePath(lone));
        assertNull(participant.getGeneratedLinkerCommandFilePath(lone));
        assertNull(participant.getAdditionalPrebuildTargets(lone));

        // An executable with an XDCtools version and its own .cfg gets makefile definitions and
        // configPkg-relative paths, but unlike a configuration project it gets no prebuild target.
        IConfiguration hybrid = configuration("hybrid", "outputType=executable", "xdcToolsVersion=3.25");
        addFile(hybrid, "hybrid.cfg");
        assertNotNull(participant.generateMakefileDefs(hybrid));
        assertEquals("configPkg/compiler.opt", participant.getGeneratedCompilerOptionsFilePath(hybrid).toString());
        assertEquals("configPkg/linker.cmd", participant.getGeneratedLinkerCommandFilePath(hybrid).toString());
        assertNull(participant.getAdditionalPrebuildTargets(hybrid));

        // With a DSP/BIOS version, there is no linker command file until app.tcf exists; after
        // that the file is appcfg.cmd, and compiler options stay null.
        IConfiguration bios = configuration("bios", "outputType=executable", "dspbiosVersion=5.42.1", "xdcToolsVersion=3.25");
        assertNull(participant.getGeneratedLinkerCommandFilePath(bios));
        addFile(bios, "app.tcf");
        assertNull(participant.getGeneratedCompilerOptionsFilePath(bios));
        assertEquals("appcfg.cmd", participant.getGeneratedLinkerCommandFilePath(bios).toString());
    }
}
