// Stand-in for the IDE host: project templates; PathVariableData is a path variable to define.
package com.ti.common.project.core.templates;

public interface IProjectTemplate {
    class PathVariableData {
        public final String name;
        public final String value;
        public final boolean isProjectScope;

        public PathVariableData(String name, String value, boolean isProjectScope) {
            this.name = name;
            this.value = value;
            this.isProjectScope = isProjectScope;
        }
    }
}
