/*
 * Checks which IXDCPropertyProvider the adapter factory returns for each kind of project and what
 * XDC path that provider reports. Projects are Mockito mocks built by TestProjects over folders in
 * a temporary workspace, and their settings lines choose the kind. Without the managed-build
 * nature a project gets the default provider; an rtscConfiguration output type gets the
 * configuration provider, a version setting alone the BIOS provider, and an executable the master
 * provider. The second test covers objects that are not projects and a project whose nature check
 * throws.
 */
package org.eclipse.rtsc.builddefinitions;

import static org.eclipse.rtsc.builddefinitions.TestProjects.packages;
import static org.eclipse.rtsc.builddefinitions.TestProjects.project;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.ManagedCProjectNature;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Status;
import org.eclipse.rtsc.builddefinitions.dspbios.properties.DSPBIOSProjectXDCPropertyProvider;
import org.eclipse.rtsc.builddefinitions.xdc.properties.DefaultXDCPropertyProvider;
import org.eclipse.rtsc.builddefinitions.xdc.properties.IXDCPropertyProvider;
import org.eclipse.rtsc.builddefinitions.xdc.properties.RTSCConfigurationProjectXDCPropertyProvider;
import org.eclipse.rtsc.builddefinitions.xdc.properties.RTSCMasterProjectXDCPropertyProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RTSCAdapterFactoryTest
{
    /**
     * JUnit supplies a new empty folder per test, so project folders of one test never meet
     * another's.
     */
    @TempDir
    Path workspace;

    private final RTSCAdapterFactory factory = new RTSCAdapterFactory();

    private IXDCPropertyProvider adapt(Object adaptable)
    {
        return (IXDCPropertyProvider)factory.getAdapter(adaptable, IXDCPropertyProvider.class);
    }

    @Test
    void givesEachKindOfProjectItsProviderAndXDCPath() throws Exception
    {
        IProject plain = project(workspace, "plain");
        // TestProjects answers true for the managed-build nature by default; this override makes
        // the project a plain one.
        when(plain.hasNature(ManagedCProjectNature.MNG_NATURE_ID)).thenReturn(false);
        // XDC tools are left out of the XDC path and the SYS/BIOS 9.9 reference is not installed.
        IProject config = project(workspace, "config", "outputType=rtscConfiguration", "xdcToolsVersion=3.25", "dspbiosVersion=5.42.1",
                                  "products=com.ti.rtsc.XDCtools:3.25,com.ti.rtsc.SYSBIOS:9.9,com.ti.rtsc.SYSBIOS:6.35.4");
        IProject bios = project(workspace, "bios", "dspbiosVersion=5.42.1");
        // The version names no installed product, so its provider exists but its path is null, as
        // asserted below.
        IProject uninstalledBios = project(workspace, "uninstalledBios", "dspbiosVersion=5.0");
        IProject app = project(workspace, "app", "outputType=executable");
        // bios is listed before config, yet the app's expected path equals config's. The master
        // provider therefore follows the RTSC configuration reference, not the first referenced
        // project.
        when(app.getReferencedProjects()).thenReturn(new IProject[] { bios, config });
        // An executable with no references has an RTSCMasterProjectXDCPropertyProvider but no
        // configuration to follow, so its path is null.
        IProject lone = project(workspace, "lone", "outputType=executable");

        assertInstanceOf(DefaultXDCPropertyProvider.class, adapt(plain));
        assertNull(adapt(plain).getXDCPath());
        // Expected order: the repository of the product named by dspbiosVersion, then the one
        // installed entry of the products list. The XDC tools entry and the uninstalled entry add
        // nothing.
        List<IPath> configXDCPath = List.of(packages("bios_5_42_01"), packages("sysbios_6_35_04"));
        assertInstanceOf(RTSCConfigurationProjectXDCPropertyProvider.class, adapt(config));
        assertEquals(configXDCPath, adapt(config).getXDCPath());
        assertInstanceOf(DSPBIOSProjectXDCPropertyProvider.class, adapt(bios));
        assertEquals(List.of(packages("bios_5_42_01")), adapt(bios).getXDCPath());
        assertNull(adapt(uninstalledBios).getXDCPath());
        assertInstanceOf(RTSCMasterProjectXDCPropertyProvider.class, adapt(app));
        assertEquals(configXDCPath, adapt(app).getXDCPath());
        assertInstanceOf(RTSCMasterProjectXDCPropertyProvider.class, adapt(lone));
        assertNull(adapt(lone).getXDCPath());
    }

    @Test
    void givesNoAdapterForOtherObjectsOrWhenTheProjectCannotBeAsked() throws Exception
    {
        // A plain string is not a project, so the factory gives no adapter.
        assertNull(adapt("not a project"));
        IProject closed = mock(IProject.class);
        // Making hasNature throw a CoreException shows the factory returns null instead of passing
        // the exception on.
        when(closed.hasNature(anyString())).thenThrow(new CoreException(Status.CANCEL_STATUS));
        assertNull(adapt(closed));
    }
}
