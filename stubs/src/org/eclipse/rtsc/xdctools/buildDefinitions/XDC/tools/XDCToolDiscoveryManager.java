// Stand-in for the IDE host: the installed XDC tools.
package org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.products.IProductType;
import com.ti.common.project.core.products.ProductDiscoveryManager;

import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

public class XDCToolDiscoveryManager {
    public static final IProductType XDC_PRODUCT_TYPE = ProductDiscoveryManager.INSTANCE.getProductType("com.ti.rtsc.XDCtools");

    /** @return the installed XDC tools of that version, or null */
    public static RTSCProductDescriptor getTool(Version version) {
        return (RTSCProductDescriptor) ProductDiscoveryManager.INSTANCE.getProduct(XDC_PRODUCT_TYPE.getId(), version);
    }
}
