// Stand-in for the IDE host: an installed RTSC product, a folder with its packages repository.
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.products.IProduct;

import org.eclipse.core.runtime.IPath;

public class RTSCProductDescriptor implements IProduct {
    private final IPath location;

    public RTSCProductDescriptor(IPath location) {
        this.location = location;
    }

    @Override
    public IPath getLocation() {
        return location;
    }

    public IPath[] getPackageRepositories() {
        return new IPath[] { location.append("packages") };
    }

    public IPath[] getPackageRepositoryLocations() {
        return getPackageRepositories();
    }
}
