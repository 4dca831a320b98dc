// Stand-in for the IDE host: reads product manifests, with the help of plug-in delegates.
package com.ti.common.project.core.products.reader;

public class ProductManifestReader {
    public interface IDelegate {
    }
}
