// Stand-in for the IDE host: the installed DSP/BIOS products.
package org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.products.IProductType;
import com.ti.common.project.core.products.ProductDiscoveryManager;

import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

public class DSPBIOSToolDiscoveryManager {
    public static final IProductType DSPBIOS_PRODUCT_TYPE = ProductDiscoveryManager.INSTANCE.getProductType("com.ti.rtsc.DSPBIOS");

    /** @return the installed DSP/BIOS of that version, or null */
    public static RTSCProductDescriptor getTool(Version version) {
        return (RTSCProductDescriptor) ProductDiscoveryManager.INSTANCE.getProduct(DSPBIOS_PRODUCT_TYPE.getId(), version);
    }
}
