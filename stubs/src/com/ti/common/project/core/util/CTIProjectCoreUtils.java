// Stand-in for the IDE host: the project model. A project's settings are the properties file
// SETTINGS_FILE in its folder, written by ProjectCreator; a project without one has no
// configuration. The first of its configurations (default Debug) is the active one.
package com.ti.common.project.core.util;

import com.ti.common.project.core.OutputTypeReference;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.products.ProductReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.tools.DSPBIOSToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;

public class CTIProjectCoreUtils {
    public static final String SETTINGS_FILE = ".projectSettings";

    /** The compiler: -D defines a symbol, -I adds an include path. */
    private static final ITool COMPILER = () -> new IOption[] { () -> "-D", () -> "-I" };

    private static class Configuration implements IConfiguration {
        final IProject project;
        final Properties settings;

        Configuration(IProject project, Properties settings) {
            this.project = project;
            this.settings = settings;
        }

        public IResource getOwner() {
            return project;
        }

        public String getName() {
            return settings.getProperty("configurations", "Debug").split(",")[0].trim();
        }

        public IToolChain getToolChain() {
            return () -> new ITool[] { COMPILER };
        }
    }

    public static IConfiguration getActiveBuildConfiguration(IProject project) {
        IPath location = project.getLocation();
        if (location == null) {
            return null;
        }
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(location.append(SETTINGS_FILE).toFile())) {
            settings.load(in);
        } catch (IOException x) {
            return null;
        }
        return new Configuration(project, settings);
    }

    /** @return a value of the configuration's settings; null without one */
    public static String getSetting(IConfiguration configuration, String key) {
        return configuration == null ? null : ((Configuration) configuration).settings.getProperty(key);
    }

    public static IPath getBuildDirectory(IConfiguration configuration) {
        return configuration.getOwner().getProject().getLocation().append(configuration.getName());
    }

    public static OutputTypeReference getOutputType(IConfiguration configuration) {
        String outputType = getSetting(configuration, "outputType");
        return outputType == null ? null : new OutputTypeReference(outputType);
    }

    /**
     * @return the products the settings name, in order: the XDC tools and DSP/BIOS versions, then
     *         the products list (id:version, ...)
     */
    public static List<ProductReference> getProducts(IConfiguration configuration) {
        List<ProductReference> products = new ArrayList<ProductReference>();
        addProduct(products, XDCToolDiscoveryManager.XDC_PRODUCT_TYPE.getId(), getSetting(configuration, "xdcToolsVersion"));
        addProduct(products, DSPBIOSToolDiscoveryManager.DSPBIOS_PRODUCT_TYPE.getId(), getSetting(configuration, "dspbiosVersion"));
        String list = getSetting(configuration, "products");
        for (String product : (list == null ? "" : list).split(",")) {
            String[] idAndVersion = product.split(":");
            if (idAndVersion.length == 2) {
                addProduct(products, idAndVersion[0].trim(), idAndVersion[1]);
            }
        }
        return products;
    }

    private static void addProduct(List<ProductReference> products, String id, String version) {
        if (version != null) {
            products.add(new ProductReference(id, Version.parse(version)));
        }
    }

    public static ProductReference getProduct(String id, IConfiguration configuration) {
        for (ProductReference product : getProducts(configuration)) {
            if (product.getType().getId().equals(id)) {
                return product;
            }
        }
        return null;
    }

    public static ITool getCompilerTool(IToolChain toolChain) {
        return toolChain.getTools()[0];
    }

    /** @return the tool's option of that tag: DEFINE is the option whose command is -D */
    public static IOption getOptionByTag(ITool tool, String tag) {
        for (IOption option : tool.getOptions()) {
            if ("DEFINE".equals(tag) && "-D".equals(option.getCommand())) {
                return option;
            }
        }
        return null;
    }

    public static URI asURI(String path) {
        return new File(path).toURI();
    }
}
