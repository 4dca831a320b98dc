// Stand-in for the IDE host: a kind of product, by its id. Its root macro name, the path variable
// that names a product's folder, is the id's last segment in upper case with _ROOT after it.
package com.ti.common.project.core.products;

public interface IProductType {
    String getId();

    default String getRootMacroName() {
        return getId().substring(getId().lastIndexOf('.') + 1).toUpperCase() + "_ROOT";
    }
}
