// Stand-in for the IDE host: a product and version that a project's settings name.
package com.ti.common.project.core.products;

import com.ti.common.project.core.Version;

public class ProductReference {
    private final String id;
    public final Version version;

    public ProductReference(String id, Version version) {
        this.id = id;
        this.version = version;
    }

    public IProductType getType() {
        return ProductDiscoveryManager.INSTANCE.getProductType(id);
    }

    /** @return the installed product, or null when it is not installed */
    public IProduct getProduct() {
        return ProductDiscoveryManager.INSTANCE.getProduct(id, version);
    }
}
