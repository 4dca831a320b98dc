/*
 * Checks which path variables RTSCPathVariableResolver names for a project's active configuration
 * and which folder URIs it resolves them to. XDCTOOLS_ROOT comes first, then one name per listed
 * product. A value is expected only for an installed version, and a project without a managed
 * configuration gets no names at all.
 */
package org.eclipse.rtsc.builddefinitions.variables;

import static org.eclipse.rtsc.builddefinitions.TestProjects.packages;
import static org.eclipse.rtsc.builddefinitions.TestProjects.project;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RTSCPathVariableResolverTest
{
    @TempDir
    Path workspace;

    private final RTSCPathVariableResolver resolver = new RTSCPathVariableResolver();

    /**
     * Builds the expected value: the path TestProjects.packages gives for that product folder,
     * minus its last segment, as a file URI string.
     */
    private static String uri(String productFolder)
    {
        return packages(productFolder).removeLastSegments(1).toFile().toURI().toString();
    }

    @Test
    void namesTheProductsOfTheActiveConfigurationAndResolvesTheirFolders() throws Exception
    {
        IProject project = project(workspace, "app", "xdcToolsVersion=3.25",
                                   "products=com.ti.rtsc.DSPBIOS:5.42.1,com.ti.rtsc.SYSBIOS:6.35.4");

        // Order matters: XDCtools comes first, then the products in the order the setting lists
        // them.
        assertArrayEquals(new String[] { "XDCTOOLS_ROOT", "DSPBIOS_ROOT", "SYSBIOS_ROOT" }, resolver.getVariableNames("", project));
        // The expected folders write each version part with two digits, so 3.25 becomes
        // xdctools_3_25_00 and 5.42.1 becomes bios_5_42_01.
        assertEquals(uri("xdctools_3_25_00"), resolver.getValue("XDCTOOLS_ROOT", project));
        assertEquals(uri("bios_5_42_01"), resolver.getValue("DSPBIOS_ROOT", project));
        assertEquals(uri("sysbios_6_35_04"), resolver.getValue("SYSBIOS_ROOT", project));
        // A name the resolver does not list resolves to null.
        assertNull(resolver.getValue("OTHER_ROOT", project));
    }

    @Test
    void resolvesNothingForUninstalledProductsOrWithoutAConfiguration() throws Exception
    {
        // Here XDCtools is named through the products setting rather than xdcToolsVersion, and
        // every version is 1.0.
        IProject project = project(workspace, "app", "dspbiosVersion=1.0", "products=com.ti.rtsc.XDCtools:1.0,com.ti.rtsc.SYSBIOS:1.0");

        // The same three names are still listed, but each one resolves to null.
        assertArrayEquals(new String[] { "XDCTOOLS_ROOT", "DSPBIOS_ROOT", "SYSBIOS_ROOT" }, resolver.getVariableNames("", project));
        for(String variable : resolver.getVariableNames("", project))
        {
            assertNull(resolver.getValue(variable, project));
        }
        // A bare mock project whose getProject returns itself has no configuration, so it gets an
        // empty name array and null values.
        IProject unmanaged = mock(IProject.class);
        when(unmanaged.getProject()).thenReturn(unmanaged);
        assertArrayEquals(new String[0], resolver.getVariableNames("", unmanaged));
        assertNull(resolver.getValue("XDCTOOLS_ROOT", unmanaged));
    }
}
