// Stand-in for the IDE host: an installed product.
package com.ti.common.project.core.products;

import org.eclipse.core.runtime.IPath;

public interface IProduct {
    IPath getLocation();
}
