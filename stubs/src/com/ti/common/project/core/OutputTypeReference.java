// Stand-in for the IDE host: the output type a configuration builds (executable, staticLibrary,
// rtscConfiguration).
package com.ti.common.project.core;

public class OutputTypeReference {
    public final String id;

    public OutputTypeReference(String id) {
        this.id = id;
    }
}
