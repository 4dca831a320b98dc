/*
 * Checks getFilteredDeviceList's name, variant and family filters once the device model is loaded
 * for the class. A filter must match the whole value, so "C6.*" keeps two devices and "C64" none.
 * A null filter keeps everything, and when several are given a device must match all of them.
 */
package org.eclipse.rtsc.builddefinitions.apps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ti.ccstudio.devicemodel.Device;
import com.ti.ccstudio.devicemodel.DeviceModelLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The device filters of getFilteredDeviceList on the stand-in device data.
 */
class BuildProjectSpecTest
{
    @BeforeAll
    static void loadDevices() throws Exception
    {
        // getFilteredDeviceList reads the loader singleton, so it is initialized once before all
        // tests.
        DeviceModelLoader.INSTANCE.initialize(false);
    }

    private static List<String> names(String filterName, String filterVariant, String filterFamily)
    {
        List<String> names = new ArrayList<String>();
        for(Object device : BuildProjectSpec.getFilteredDeviceList(filterName, filterVariant, filterFamily))
        {
            // The list elements are typed Object, so each is cast to Device to get its name.
            names.add(((Device)device).getName());
        }
        return names;
    }

    @Test
    void keepsDevicesThatAFilterMatchesAsAWholeAndNoneFails()
    {
        assertEquals(List.of("C6748", "C6416", "MSP430F5529"), names(null, null, null));
        assertEquals(List.of("C6748", "C6416"), names("C6.*", null, null));
        assertEquals(List.of(), names("C64", null, null));
        assertEquals(List.of("MSP430F5529"), names(null, "MSP430F5XX", null));
        assertEquals(List.of("C6416"), names(null, "C64X", "C6000"));
        // The name matches but the family does not, so nothing is kept.
        assertEquals(List.of(), names("C6748", null, "MSP430"));
    }
}
