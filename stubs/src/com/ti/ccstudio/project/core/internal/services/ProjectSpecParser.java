// Stand-in for the IDE host: reads the project element of a .projectspec file: its attributes,
// its <property name= value=> children and the paths of its <file path=> children.
package com.ti.ccstudio.project.core.internal.services;

import com.ti.ccstudio.devicemodel.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProjectSpecParser {
    private final File file;

    public ProjectSpecParser(File file) {
        this.file = file;
    }

    /**
     * @return the spec's project, or null when the file is no projectspec
     */
    public ProjectSpecDescriptor quickParse() {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            NodeList projects = root.getElementsByTagName("project");
            if (!"projectSpec".equals(root.getNodeName()) || projects.getLength() == 0) {
                return null;
            }
            return new ProjectSpecDescriptor((Element) projects.item(0));
        } catch (Exception x) {
            return null;
        }
    }

    public static class ProjectSpecDescriptor {
        public final Map<String, String> properties = new LinkedHashMap<String, String>();
        public final List<String> files = new ArrayList<String>();

        ProjectSpecDescriptor(Element project) {
            NamedNodeMap attributes = project.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                properties.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
            }
            NodeList children = project.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if ("property".equals(child.getNodeName())) {
                    properties.put(((Element) child).getAttribute("name"), ((Element) child).getAttribute("value"));
                } else if ("file".equals(child.getNodeName())) {
                    files.add(((Element) child).getAttribute("path"));
                }
            }
        }

        /**
         * The spec's device attribute is a regular expression on the device name, deviceFamily one
         * on its ISA family name; each applies where present.
         */
        public boolean isApplicableTo(Device device) {
            return matches("device", device.getName()) && matches("deviceFamily", device.getFamily().getName());
        }

        private boolean matches(String attribute, String value) {
            String pattern = properties.get(attribute);
            return pattern == null || value.matches(pattern);
        }
    }
}
