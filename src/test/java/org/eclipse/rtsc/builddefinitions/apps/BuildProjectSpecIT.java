/*
 * Launches the buildProjectSpec application in a separate JVM through the Equinox launcher jar
 * under target/eclipse, with a fresh temporary workspace as -data. Each test checks the
 * application's combined output and, where relevant, the files it leaves in the workspace. The
 * cases are a folder of specs, one spec with overrides and import only, and bad arguments.
 */
package org.eclipse.rtsc.builddefinitions.apps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs buildProjectSpec as its users do: the launcher of the headless Eclipse in target/eclipse.
 */
class BuildProjectSpecIT
{
    @TempDir
    Path workspace;

    private String run(String... args) throws Exception
    {
        List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-jar",
                "target/eclipse/plugins/org.eclipse.equinox.launcher.jar", "-nosplash", "-data", workspace.toString(),
                "-application", "org.eclipse.rtsc.builddefinitions.apps.buildProjectSpec"));
        command.addAll(List.of(args));
        // Merging stderr into stdout leaves one stream to read. Reading all of it before waitFor
        // keeps the child from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // Exit code 0 is expected in every case, even for failed specs and usage errors; the
        // output is the failure message.
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    @Test
    void importsAndBuildsEachSpecAndReportsFailures() throws Exception
    {
        String output = run("src/test/resources/specs");

        assertTrue(output.contains("Device: C6748  : C6000.C6748  : DSP\n         Import successful\n"
                                   + "         Building Project:ok_C6748_C674x\n         Build successful"), output);
        assertTrue(output.contains("Import failed"), output);
        assertTrue(output.contains("Error: com.ti.rtsc.XDCtools 9.9 is not installed\n         Build Failed"), output);
        // Split pieces minus one counts the occurrences of "Import ", so exactly three import
        // results are expected from the folder.
        assertEquals(3, output.split("Import ").length - 1, output);
    }

    @Test
    void appliesTheOverridesToTheImportedProject() throws Exception
    {
        // -importProjectOnly skips the build; each flag should land in the imported project's
        // settings or the workspace preferences.
        run("src/test/resources/specs/ok.projectspec", "-importProjectOnly", "-platform", "my.platform", "-target", "my.target",
            "-endian", "big", "-format", "COFF", "-compiler", "7.4.2", "-ccs.definePathVariable", "MY_VARIABLE", "/opt/my");

        String settings = Files.readString(workspace.resolve("ok_C6748_C674x").resolve(CTIProjectCoreUtils.SETTINGS_FILE));
        for(String setting : new String[] { "platform=my.platform", "target=my.target", "endianness=big", "outputFormat=COFF", "compilerVersion=7.4.2" })
        {
            assertTrue(settings.contains(setting), settings);
        }
        // The defined path variable is expected in the workspace's resources preference file under
        // the metadata folder.
        String preferences = Files.readString(workspace.resolve(".metadata/.plugins/org.eclipse.core.runtime/.settings/org.eclipse.core.resources.prefs"));
        assertTrue(preferences.contains("pathvariable.MY_VARIABLE=/opt/my"), preferences);
    }

    @Test
    void printsUsageForAnUnknownFlag() throws Exception
    {
        assertTrue(run("src/test/resources/specs", "-unknown").contains("Usage: eclipsec"));
        // A folder that does not exist still exits with 0 and prints the message shown.
        assertTrue(run("no/such/folder").contains("Cannot file file no/such/folder"));
    }
}
