/*
 * Gives a project's XDC path from the installed product matching the version setting the project
 * names. Each call reads that version, looks up the tool descriptor for it, and returns that
 * descriptor's package repository locations.
 */
package org.eclipse.rtsc.builddefinitions.dspbios.properties;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.builddefinitions.xdc.properties.IXDCPropertyProvider;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

/**
 * For DSP/BIOS projects: the package repositories of the project's DSP/BIOS product.
 */
public class DSPBIOSProjectXDCPropertyProvider implements IXDCPropertyProvider
{
    private final IProject project;

    public DSPBIOSProjectXDCPropertyProvider(IProject project)
    {
        this.project = project;
    }

    /**
     * @return null when the project's DSP/BIOS version is not installed
     */
    @Override
    public List<IPath> getXDCPath()
    {
        // The lookup runs on every call, so a changed version setting or newly installed tool
        // shows on the next call.
        RTSCProductDescriptor biosProduct = DSPBIOSToolDiscoveryManager.getTool(DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(project));
        if(biosProduct == null)
        {
            return null;
        }
        // Arrays.asList returns a fixed-size list backed by the descriptor's array, so callers
        // cannot add to it.
        return Arrays.asList(biosProduct.getPackageRepositoryLocations());
    }
}
