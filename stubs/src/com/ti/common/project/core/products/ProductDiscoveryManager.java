// Stand-in for the IDE host: finds installed products in the products folder of the stand-in data
// (system property stubs.data, default stubs/data): one folder a product, with product.properties
// (id, version) and its packages repository.
package com.ti.common.project.core.products;

import com.ti.common.project.core.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.runtime.Path;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

public class ProductDiscoveryManager {
    public static final ProductDiscoveryManager INSTANCE = new ProductDiscoveryManager();

    public interface IParticipant {
    }

    public IProductType getProductType(String id) {
        return () -> id;
    }

    /**
     * @return the installed product of that type and version, or null when there is none
     */
    public IProduct getProduct(String typeId, Version version) {
        File[] folders = new File(System.getProperty("stubs.data", "stubs/data"), "products").listFiles();
        for (int i = 0; version != null && folders != null && i < folders.length; i++) {
            Properties manifest = new Properties();
            try (InputStream in = new FileInputStream(new File(folders[i], "product.properties"))) {
                manifest.load(in);
            } catch (IOException x) {
                continue;
            }
            if (typeId.equals(manifest.getProperty("id")) && version.equals(Version.parse(manifest.getProperty("version")))) {
                return new RTSCProductDescriptor(new Path(folders[i].getAbsolutePath()));
            }
        }
        return null;
    }
}
