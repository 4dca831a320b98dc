/*
 * Tests the language settings contributor from a fresh RTSCDelegateFactory and the scanner info
 * contributor from RTSCGenericDelegate. They run against mocked projects whose configuration
 * package holds a compiler.opt file under Debug/configPkg. Each collect call fills the caller's
 * list or map and returns whether the result differs from what that contributor last gave for the
 * project. The helpers assert that flag and return what was collected. Covered cases: parsing of
 * -D options, following an executable's referenced configuration, change detection on path order
 * and symbol content, and the cache that storeState writes and a new contributor rereads. Also
 * covered: dropping a project's state on a resource change event, and the scanner info
 * contributor's own rules.
 */
package org.eclipse.rtsc.builddefinitions;

import static org.eclipse.rtsc.builddefinitions.TestProjects.packages;
import static org.eclipse.rtsc.builddefinitions.TestProjects.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ti.common.project.core.internal.build.ILanguageSettingsContributor;
import com.ti.common.project.core.internal.build.IScannerInfoContributor;
import com.ti.common.project.core.internal.events.ProjectStateMonitor;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Include paths and symbols of RTSCLanguageSettingsContributor and RTSCScannerInfoContributor.
 */
class RTSCLanguageSettingsContributorTest
{
    /**
     * Two products in a fixed order; a later test rewrites them in reverse to show that order
     * alone counts as a change.
     */
    private static final String[] CONFIG = { "outputType=rtscConfiguration", "xdcToolsVersion=3.25",
                                             "products=com.ti.rtsc.SYSBIOS:6.35.4,com.ti.rtsc.DSPBIOS:5.42.1" };

    @TempDir
    Path workspace;

    /**
     * Each test gets its own contributor, so a project's first collection in a test reports a
     * change.
     */
    private final ILanguageSettingsContributor contributor = new RTSCDelegateFactory().getLanguageSettingsContributor();

    /**
     * The timestamp is set explicitly so each rewrite gets a distinct, known modification time
     * whatever the file system clock resolution.
     */
    private static Path writeCompilerOpt(IProject project, long lastModified, String... lines) throws Exception
    {
        // createDirectories makes Debug/configPkg when missing and returns it, so the helper works
        // on a fresh project and on a rewrite.
        Path compilerOpt = Files.createDirectories(project.getLocation().append("Debug/configPkg").toFile().toPath()).resolve("compiler.opt");
        Files.write(compilerOpt, List.of(lines));
        compilerOpt.toFile().setLastModified(lastModified);
        return compilerOpt;
    }

    private List<String> includePaths(IProject project, boolean changed)
    {
        List<String> includePaths = new ArrayList<String>();
        // The helper fails the test when the changed flag differs from the expected one.
        assertEquals(changed, contributor.collectIncludePaths(project, includePaths));
        return includePaths;
    }

    private Map<String, String> symbols(IProject project, boolean changed)
    {
        Map<String, String> symbols = new LinkedHashMap<String, String>();
        assertEquals(changed, contributor.collectSymbols(project, symbols));
        return symbols;
    }

    @Test
    void collectsIncludePathsAndSymbolsOfAConfigurationProject() throws Exception
    {
        IProject config = project(workspace, "config", CONFIG);
        // "-DFOO" has no value and becomes "1"; "-DA=B=C" splits at the first '=' only; the quoted
        // option keeps its space. The blank line and the line starting with # add nothing; the
        // escaped quotes around x are stripped; "-I/include" is neither a symbol nor an include
        // path.
        writeCompilerOpt(config, 1000000, "-DFOO -DA=B=C \"-DSPACED=a b\"", "", "# -DCOMMENT", "-DQUOTED=\\\"x\\\" -I/include");

        // Product repositories in products order, then the XDC tools repository last; the -I
        // option in compiler.opt is not among them.
        List<String> expected = List.of(packages("sysbios_6_35_04").toString(), packages("bios_5_42_01").toString(),
                                        packages("xdctools_3_25_00").toString());
        assertEquals(expected, includePaths(config, true));
        // A second collection with the same inputs gives the same list and reports no change.
        assertEquals(expected, includePaths(config, false));
        assertEquals(Map.of("FOO", "1", "A", "B=C", "SPACED", "a b", "QUOTED", "x"), symbols(config, true));
        // Map.equals ignores order, so these checks hold regardless of the order the symbols were
        // parsed in.
        assertEquals(Map.of("FOO", "1", "A", "B=C", "SPACED", "a b", "QUOTED", "x"), symbols(config, false));
    }

    @Test
    void followsTheReferencedConfigurationAndSkipsOtherProjects() throws Exception
    {
        IProject config = project(workspace, "config", CONFIG);
        writeCompilerOpt(config, 1000000, "-DFROM_CONFIG");
        IProject app = project(workspace, "app", "outputType=executable");
        when(app.getReferencedProjects()).thenReturn(new IProject[] { config });

        // config is collected first, so both calls return true: each project's first collection
        // counts as a change, even when the values match.
        assertEquals(includePaths(config, true), includePaths(app, true));
        assertEquals(Map.of("FROM_CONFIG", "1"), symbols(app, true));
        // An executable without references, a project with only a version setting, and a bare mock
        // with Mockito's default answers all give nothing and report no change.
        for(IProject other : new IProject[] { project(workspace, "lone", "outputType=executable"),
                                              project(workspace, "bios", "dspbiosVersion=5.42.1"),
                                              mock(IProject.class) })
        {
            assertTrue(includePaths(other, false).isEmpty());
            assertTrue(symbols(other, false).isEmpty());
        }
    }

    @Test
    void reportsAChangeWhenThePathOrderOrTheSymbolsChange() throws Exception
    {
        IProject config = project(workspace, "config", CONFIG);
        Path compilerOpt = writeCompilerOpt(config, 1000000, "-DFOO");
        includePaths(config, true);
        symbols(config, true);

        // The same products in reverse order; the include paths change only in order, and that is
        // reported as a change.
        Files.write(config.getLocation().append(CTIProjectCoreUtils.SETTINGS_FILE).toFile().toPath(),
                    List.of("outputType=rtscConfiguration", "xdcToolsVersion=3.25", "products=com.ti.rtsc.DSPBIOS:5.42.1,com.ti.rtsc.SYSBIOS:6.35.4"));
        includePaths(config, true);
        // The same symbols in a file touched again are no change.
        writeCompilerOpt(config, 2000000, "-DFOO");
        // Same content under a later timestamp: judged by content, so no change.
        assertEquals(Map.of("FOO", "1"), symbols(config, false));
        writeCompilerOpt(config, 3000000, "-DBAR");
        // The new content replaces the old entirely; only BAR remains.
        assertEquals(Map.of("BAR", "1"), symbols(config, true));
        // A missing file clears the symbols, once.
        Files.delete(compilerOpt);
        // With the file gone the symbols become empty, reported as a change once; the next call
        // sees empty again and reports none.
        assertTrue(symbols(config, true).isEmpty());
        assertTrue(symbols(config, false).isEmpty());
    }

    @Test
    void storesTheCacheOnChangeLoadsItAgainAndDropsUnloadedProjects() throws Exception
    {
        IProject config = project(workspace, "config", CONFIG);
        writeCompilerOpt(config, 1000000, "-DFOO");
        List<String> includePaths = includePaths(config, true);
        symbols(config, true);
        // The cache lives in the project's working location, which TestProjects maps to a .working
        // folder.
        Path cache = config.getWorkingLocation("").append("compilerSettings.cache").toFile().toPath();
        // Both collections changed state, so storeState writes the cache file.
        contributor.storeState(config);
        assertTrue(Files.isRegularFile(cache));

        ILanguageSettingsContributor loaded = new RTSCDelegateFactory().getLanguageSettingsContributor();
        List<String> loadedIncludePaths = new ArrayList<String>();
        Map<String, String> loadedSymbols = new LinkedHashMap<String, String>();
        // The new contributor loads the cache, so its first collections match the stored values
        // and report no change.
        assertFalse(loaded.collectIncludePaths(config, loadedIncludePaths));
        assertFalse(loaded.collectSymbols(config, loadedSymbols));
        assertEquals(includePaths, loadedIncludePaths);
        assertEquals(Map.of("FOO", "1"), loadedSymbols);

        // Nothing changed, so nothing is written.
        Files.delete(cache);
        // storeState after no change writes nothing, which the deleted file proves.
        contributor.storeState(config);
        assertFalse(Files.exists(cache));

        IResourceChangeEvent close = mock(IResourceChangeEvent.class);
        when(close.getResource()).thenReturn(config);
        // Only getResource is stubbed on the event; after it, the next collection for config
        // reports a change again, so its state was dropped.
        ProjectStateMonitor.INSTANCE.resourceChanged(close);
        includePaths(config, true);
    }

    @Test
    void scannerInfoGivesIncludePathsAndTheProjectsOwnSymbols() throws Exception
    {
        IScannerInfoContributor scannerInfo = new RTSCGenericDelegate().getScannerInfoContributor();
        IProject config = project(workspace, "config", CONFIG);
        IProject hybrid = project(workspace, "hybrid", "outputType=executable", "xdcToolsVersion=3.25", "products=com.ti.rtsc.SYSBIOS:6.35.4");
        // An empty app.cfg is placed in the hybrid project's folder alongside its product
        // settings.
        Files.createFile(hybrid.getLocation().append("app.cfg").toFile().toPath());
        IProject app = project(workspace, "app", "outputType=executable");
        when(app.getReferencedProjects()).thenReturn(new IProject[] { config });
        writeCompilerOpt(config, 1000000, "-DFOO -DV=\\\"x\\\"");

        List<IPath> includePaths = new ArrayList<IPath>();
        // The list is not cleared between these two calls, so the XDC tools repository appears
        // twice: the contributor appends. The second call reports no change.
        assertTrue(scannerInfo.collectIncludePaths(config, includePaths));
        assertFalse(scannerInfo.collectIncludePaths(config, includePaths));
        assertEquals(List.of(packages("xdctools_3_25_00"), packages("xdctools_3_25_00")), includePaths);
        includePaths.clear();
        assertTrue(scannerInfo.collectIncludePaths(hybrid, includePaths));
        // The hybrid gets its own product's repository, then the XDC tools repository.
        assertEquals(List.of(packages("sysbios_6_35_04"), packages("xdctools_3_25_00")), includePaths);
        includePaths.clear();
        assertTrue(scannerInfo.collectIncludePaths(app, includePaths));
        // Through its reference the app gets config's two product repositories, then the XDC tools
        // repository.
        assertEquals(List.of(packages("sysbios_6_35_04"), packages("bios_5_42_01"), packages("xdctools_3_25_00")), includePaths);

        Map<String, String> symbols = new LinkedHashMap<String, String>();
        assertTrue(scannerInfo.collectSymbols(config, symbols));
        // The escaped quotes around x are stripped, as in the language settings test.
        assertEquals(Map.of("FOO", "1", "V", "x"), symbols);
        // The app has no compiler.opt of its own, and this contributor reports no change for it.
        assertFalse(scannerInfo.collectSymbols(app, symbols));
        Files.delete(config.getLocation().append("Debug/configPkg/compiler.opt").toFile().toPath());
        // Deleting config's file is a change once; the repeated call reports none.
        assertTrue(scannerInfo.collectSymbols(config, symbols));
        assertFalse(scannerInfo.collectSymbols(config, symbols));
    }
}
