// Stand-in for the IDE host: the RTSC tools' part in product discovery and manifest reading.
package org.eclipse.rtsc.xdctools.managedbuild.core.products;

import com.ti.common.project.core.products.ProductDiscoveryManager;
import com.ti.common.project.core.products.reader.ProductManifestReader;

public class RTSCProductDiscoveryManager implements ProductDiscoveryManager.IParticipant, ProductManifestReader.IDelegate {
    public static final RTSCProductDiscoveryManager INSTANCE = new RTSCProductDiscoveryManager();
}
