// Stand-in for the IDE host: loads the device list from devices.csv in the stand-in data folder
// (system property stubs.data, default stubs/data). Each line: family,name,id,type,ISA,variant.
package com.ti.ccstudio.devicemodel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DeviceModelLoader {
    public static final DeviceModelLoader INSTANCE = new DeviceModelLoader();

    public synchronized void initialize(boolean background) throws IOException {
        ISAFamily.instances.clear();
        File devices = new File(System.getProperty("stubs.data", "stubs/data"), "devices.csv");
        for (String line : Files.readAllLines(devices.toPath())) {
            String[] fields = line.trim().split("\\s*,\\s*");
            if (fields.length < 6 || line.startsWith("#")) {
                continue;
            }
            ISAFamily family = ISAFamily.instances.computeIfAbsent(fields[0], ISAFamily::new);
            family.devices.add(new Device(family, fields[1], fields[2], fields[3], fields[4], fields[5]));
        }
    }
}
