/*
 * Adapts an Eclipse IProject to IXDCPropertyProvider, choosing among four provider classes from
 * the project's nature and the tool versions the build utilities report. A new provider is built
 * on every call. A non-project object, any other adapter type or a failed nature query yields
 * null.
 */
package org.eclipse.rtsc.builddefinitions;

import com.ti.common.project.core.Version;

import org.eclipse.cdt.managedbuilder.core.ManagedCProjectNature;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rtsc.builddefinitions.dspbios.properties.DSPBIOSProjectXDCPropertyProvider;
import org.eclipse.rtsc.builddefinitions.xdc.properties.DefaultXDCPropertyProvider;
import org.eclipse.rtsc.builddefinitions.xdc.properties.IXDCPropertyProvider;
import org.eclipse.rtsc.builddefinitions.xdc.properties.RTSCConfigurationProjectXDCPropertyProvider;
import org.eclipse.rtsc.builddefinitions.xdc.properties.RTSCMasterProjectXDCPropertyProvider;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;

public class RTSCAdapterFactory implements IAdapterFactory
{
    /**
     * The only adapter type getAdapter can produce; the platform reads it through getAdapterList
     * to know when to consult this factory.
     */
    private static final Class<?> ADAPTER_LIST[] = new Class<?>[]
                  {
                      IXDCPropertyProvider.class
                  };

    /**
     * The checks run in a fixed order, so a project reporting both an XDC tool version and a
     * DSPBIOS version gets the RTSC configuration provider.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
        if(!(adaptableObject instanceof IProject))
        {
            return null;
        }
        
        final IProject project = (IProject)adaptableObject;

        if(adapterType==IXDCPropertyProvider.class)
        {            
            try {
                // A project without the CDT managed-build nature gets the default provider before
                // any version lookup.
                if(!project.hasNature(ManagedCProjectNature.MNG_NATURE_ID))
                {
                    return new DefaultXDCPropertyProvider();
                }

                Version xdcVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(project);
                if(xdcVersion!=null) // contains RTSC Tool
                {
                    return new RTSCConfigurationProjectXDCPropertyProvider(project);
                }
                
                Version biosVersion = DSPBIOSManagedBuildCoreUtils.getDSPBIOSVersion(project);
                if(biosVersion!=null) // contains DSP/BIOS
                {
                    return new DSPBIOSProjectXDCPropertyProvider(project);
                }

                // A managed project with neither version found falls back to the master-project
                // provider.
                return new RTSCMasterProjectXDCPropertyProvider(project);
            } catch (CoreException e) {
                // hasNature throws CoreException for a project that does not exist or is closed,
                // and the caller then gets no adapter.
                return null;
            }
        }
        
        return null;
    }

    @Override
    public Class<?>[] getAdapterList() {
        return ADAPTER_LIST;
    }
}
