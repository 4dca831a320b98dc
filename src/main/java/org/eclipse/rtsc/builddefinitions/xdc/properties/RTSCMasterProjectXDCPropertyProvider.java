package org.eclipse.rtsc.builddefinitions.xdc.properties;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;

/**
 * For applications that reference an RTSC configuration project: the XDC path of that
 * configuration.
 */
public class RTSCMasterProjectXDCPropertyProvider implements IXDCPropertyProvider
{
    private final IProject project;

    public RTSCMasterProjectXDCPropertyProvider(IProject project)
    {
        this.project = project;
    }

    /**
     * @return null when the project has no active configuration or references no RTSC
     *         configuration project
     */
    @Override
    public List<IPath> getXDCPath()
    {
        // The active configuration is looked up on every call, so a change of it shows in the next
        // call.
        IConfiguration activeConfiguration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
        if(activeConfiguration == null)
        {
            return null;
        }
        // Of the projects this one references, only an RTSC configuration counts. In the tests an
        // application also referencing a DSP/BIOS project gets the configuration's path alone.
        IConfiguration referencedRTSCConfiguration = XDCManagedBuildCoreUtils.findReferencedRTSCConfiguration(activeConfiguration);
        if(referencedRTSCConfiguration == null)
        {
            return null;
        }
        // Delegated so that the referenced configuration's path follows the same rules, with the
        // XDC tools left out.
        return new RTSCConfigurationProjectXDCPropertyProvider(referencedRTSCConfiguration).getXDCPath();
    }
}
