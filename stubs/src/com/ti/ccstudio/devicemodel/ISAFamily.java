// Stand-in for the IDE host: an ISA family of the device list that DeviceModelLoader reads.
package com.ti.ccstudio.devicemodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ISAFamily {
    static final Map<String, ISAFamily> instances = new LinkedHashMap<String, ISAFamily>();

    private final String name;
    final List<Device> devices = new ArrayList<Device>();

    ISAFamily(String name) {
        this.name = name;
    }

    public static Collection<ISAFamily> getInstances() {
        return instances.values();
    }

    public String getName() {
        return name;
    }
}
