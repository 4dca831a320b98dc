/*
 * Resolves up to three path variables, one each for the XDC tools, DSPBIOS and SYSBIOS products,
 * from the active build configuration of the project that owns the given resource.
 * doGetVariableNames lists a product's root macro name only when that product can be found for the
 * configuration. doGetValue maps such a name back to the product's install location, given as a
 * URI string of its canonical path. For XDC and DSPBIOS, both methods first look up a version
 * recorded by the matching build utilities and fall back to the configuration's product reference;
 * SYSBIOS is found through its product reference alone. Both methods yield nothing when the
 * project has no active configuration.
 */
package org.eclipse.rtsc.builddefinitions.variables;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.products.IProduct;
import com.ti.common.project.core.products.IProductType;
import com.ti.common.project.core.products.ProductDiscoveryManager;
import com.ti.common.project.core.products.ProductReference;
import com.ti.common.project.core.util.CTIProjectCoreUtils;
import com.ti.common.project.core.variables.APathVariableResolver;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

/**
 * This path variable resolver resolves path variables that are associated with
 * products specific to CTI RTSC build technology.
 *
 */
public class RTSCPathVariableResolver extends APathVariableResolver {

    /**
     * Reports that this resolver needs the project model; both lookups below read the project's
     * active build configuration.
     */
    @Override
    protected boolean requiresAccessToProjectModel() {
        return true;
    }

    @Override
    protected String[] doGetVariableNames(String prefix,
            IResource resourceContext) {

        // The result is an empty array, never null, when nothing resolves or there is no active
        // configuration.
        List<String> variableNames = new LinkedList<String>();

        IProject project = resourceContext.getProject();
        IConfiguration activeConfiguration = CTIProjectCoreUtils
            .getActiveBuildConfiguration(project);
        if (activeConfiguration != null) {
            // A version from the XDC build utilities takes precedence; the configuration's product
            // reference is consulted only when none is found.
            Version xdcToolsVersion = XDCManagedBuildCoreUtils
                .getXDCToolVersion(activeConfiguration);
            if (xdcToolsVersion == null) {
                ProductReference xdcToolsProductRef = CTIProjectCoreUtils
                    .getProduct(
                        XDCToolDiscoveryManager.XDC_PRODUCT_TYPE.getId(),
                            activeConfiguration);
                if (xdcToolsProductRef != null)
                    xdcToolsVersion = xdcToolsProductRef.version;
            }
            // The name is offered only if some version was found, matching the version check
            // doGetValue makes before looking the tool up.
            if (xdcToolsVersion != null)
                variableNames.add(XDCToolDiscoveryManager.XDC_PRODUCT_TYPE
                    .getRootMacroName());
            // The same two-step version lookup as for XDC tools, applied to DSPBIOS.
            Version dspBiosVersion = DSPBIOSManagedBuildCoreUtils
                .getDSPBIOSVersion(activeConfiguration);
            if (dspBiosVersion == null) {
                ProductReference dspBiosProductRef = CTIProjectCoreUtils
                    .getProduct(
                        DSPBIOSToolDiscoveryManager.DSPBIOS_PRODUCT_TYPE
                                .getId(), activeConfiguration);
                if (dspBiosProductRef != null)
                    dspBiosVersion = dspBiosProductRef.version;
            }
            if (dspBiosVersion != null)
                variableNames
                    .add(DSPBIOSToolDiscoveryManager.DSPBIOS_PRODUCT_TYPE
                        .getRootMacroName());

            // SYSBIOS has no version utility, so its name comes from the referenced product's
            // type, and a reference without a type adds nothing.
            ProductReference sysBiosProductRef = CTIProjectCoreUtils
                .getProduct("com.ti.rtsc.SYSBIOS", activeConfiguration);
            if (sysBiosProductRef != null) {
                IProductType sysBiosProductType = sysBiosProductRef.getType();
                if (sysBiosProductType != null)
                    variableNames.add(sysBiosProductType.getRootMacroName());

            }
        }

        // Example: an active configuration with XDC tools and SYSBIOS but no DSPBIOS yields two
        // names, the XDC one first, then the SYSBIOS one.
        return variableNames.toArray(new String[variableNames.size()]);
    }

    @Override
    protected String doGetValue(String variableName, IResource resourceContext) {
        IProject project = resourceContext.getProject();
        IConfiguration activeConfiguration = CTIProjectCoreUtils
            .getActiveBuildConfiguration(project);
        // Without an active configuration every name resolves to null.
        if (activeConfiguration != null) {
            // getCanonicalPath can throw IOException, and any exception in these lookups is caught
            // below and turned into null.
            try {
                // Each branch compares the requested name with one product's root macro name, and
                // a name matching none reaches the final null.
                if (variableName
                    .equals(XDCToolDiscoveryManager.XDC_PRODUCT_TYPE
                        .getRootMacroName())) {
                    Version xdcToolsVersion = XDCManagedBuildCoreUtils
                        .getXDCToolVersion(activeConfiguration);
                    if (xdcToolsVersion == null) {
                        ProductReference xdcToolsProductRef = CTIProjectCoreUtils
                            .getProduct(
                                XDCToolDiscoveryManager.XDC_PRODUCT_TYPE
                                        .getId(), activeConfiguration);
                        if (xdcToolsProductRef != null)
                            xdcToolsVersion = xdcToolsProductRef.version;
                    }
                    // The version is resolved as in doGetVariableNames, and the tool descriptor
                    // for that version gives the install location; a version with no descriptor
                    // falls through the later checks to null.
                    if (xdcToolsVersion != null) {
                        RTSCProductDescriptor xdcToolsProduct = XDCToolDiscoveryManager
                            .getTool(xdcToolsVersion);
                        // The location is made canonical, which resolves relative segments, before
                        // being converted to a URI string.
                        if (xdcToolsProduct != null)
                            return CTIProjectCoreUtils.asURI(
                                xdcToolsProduct.getLocation().toFile()
                                        .getCanonicalPath()).toString();
                    }
                }
                if (variableName
                    .equals(DSPBIOSToolDiscoveryManager.DSPBIOS_PRODUCT_TYPE
                        .getRootMacroName())) {
                    Version dspBiosVersion = DSPBIOSManagedBuildCoreUtils
                        .getDSPBIOSVersion(activeConfiguration);
                    if (dspBiosVersion == null) {
                        ProductReference dspBiosProductRef = CTIProjectCoreUtils
                            .getProduct(
                                DSPBIOSToolDiscoveryManager.DSPBIOS_PRODUCT_TYPE
                                        .getId(), activeConfiguration);
                        if (dspBiosProductRef != null)
                            dspBiosVersion = dspBiosProductRef.version;
                    }
                    if (dspBiosVersion != null) {
                        RTSCProductDescriptor dspBiosProduct = DSPBIOSToolDiscoveryManager
                            .getTool(dspBiosVersion);
                        if (dspBiosProduct != null)
                            return CTIProjectCoreUtils.asURI(
                                dspBiosProduct.getLocation().toFile()
                                        .getCanonicalPath()).toString();
                    }
                }
                // The SYSBIOS type is fetched from the global discovery manager only to learn its
                // macro name; if that type is unknown, no name can match this branch.
                IProductType sysBiosProductType = ProductDiscoveryManager.INSTANCE
                    .getProductType("com.ti.rtsc.SYSBIOS");
                if (sysBiosProductType != null
                        && variableName.equals(sysBiosProductType
                            .getRootMacroName())) {
                    // Unlike the other two branches, the location comes straight from the product
                    // the configuration references, with no version step, and a missing reference
                    // or product gives null.
                    ProductReference sysBiosProductRef = CTIProjectCoreUtils
                        .getProduct("com.ti.rtsc.SYSBIOS",
                            activeConfiguration);
                    if (sysBiosProductRef == null)
                        return null;
                    IProduct sysBiosProduct = sysBiosProductRef.getProduct();
                    if (sysBiosProduct == null)
                        return null;

                    return CTIProjectCoreUtils.asURI(
                        sysBiosProduct.getLocation().toFile()
                                .getCanonicalPath()).toString();
                }
            } catch (Exception e) {
                // Any failure from a lookup or from making the path canonical leaves the variable
                // unresolved instead of propagating.
                return null;
            }
        }
        return null;
    }
}
