// Stand-in for the IDE host: the host's tool and build-option model. Nothing here loads one; the
// stand-in project model gives every configuration the same compiler tool.
package com.ti.ccstudio.buildmodel;

public class BuildModelLoader {
    public static void initialize() {
    }
}
