package org.eclipse.rtsc.builddefinitions.xdc.properties;

import com.ti.common.project.core.products.ProductReference;
import com.ti.common.project.core.products.IProduct;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

/**
 * For RTSC configuration and hybrid projects: the XDC path of a build configuration, the project's
 * active one unless one is given.
 */
public class RTSCConfigurationProjectXDCPropertyProvider implements IXDCPropertyProvider
{
    private final IConfiguration configuration;

    public RTSCConfigurationProjectXDCPropertyProvider(IProject project)
    {
        // The active configuration is looked up once, here. Later changes to the project's active
        // configuration are not seen by this provider.
        this(CTIProjectCoreUtils.getActiveBuildConfiguration(project));
    }

    public RTSCConfigurationProjectXDCPropertyProvider(IConfiguration configuration)
    {
        this.configuration = configuration;
    }

    /**
     * The package repositories of the products the configuration references, in their order. The
     * XDC tools are left out, as the callers add their repositories themselves; products that are
     * not installed are skipped.
     */
    @Override
    public List<IPath> getXDCPath()
    {
        // Null when there is no configuration. A configuration whose products give no repositories
        // gets an empty list instead.
        if(configuration == null)
        {
            return null;
        }
        List<IPath> xdcPath = new ArrayList<IPath>();
        for(ProductReference productRef : CTIProjectCoreUtils.getProducts(configuration))
        {
            IProduct product = productRef.getProduct();
            // instanceof is false for a null product, so uninstalled products drop out. The XDC
            // tools are recognised by their product type id, not by product.
            if(product instanceof RTSCProductDescriptor &&
               !XDCToolDiscoveryManager.XDC_PRODUCT_TYPE.getId().equals(productRef.getType().getId()))
            {
                // Repositories are appended in product order, each product's in its own order.
                // Duplicates are not removed.
                xdcPath.addAll(Arrays.asList(((RTSCProductDescriptor)product).getPackageRepositoryLocations()));
            }
        }
        return xdcPath;
    }
}
