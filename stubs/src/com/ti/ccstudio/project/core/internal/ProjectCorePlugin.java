// Stand-in for the IDE host: the project core plug-in's log.
package com.ti.ccstudio.project.core.internal;

public class ProjectCorePlugin {
    public static void log(Throwable x) {
        x.printStackTrace();
    }
}
