// Stand-in for the IDE host: one device of the device list that DeviceModelLoader reads.
package com.ti.ccstudio.devicemodel;

import java.util.List;

public class Device {
    private final ISAFamily family;
    private final String name, id, type, isa, variant;

    Device(ISAFamily family, String name, String id, String type, String isa, String variant) {
        this.family = family;
        this.name = name;
        this.id = id;
        this.type = type;
        this.isa = isa;
        this.variant = variant;
    }

    public static List<Device> getInstances(ISAFamily family) {
        return family.devices;
    }

    public ISAFamily getFamily() {
        return family;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getISA() {
        return isa;
    }

    public String getDeviceIndexFilterKey() {
        return variant;
    }
}
