// Stand-in for the IDE host: a plug-in's resolver of path variables, which the host calls
// through getVariableNames and getValue.
package com.ti.common.project.core.variables;

import org.eclipse.core.resources.IResource;

public abstract class APathVariableResolver {
    protected abstract boolean requiresAccessToProjectModel();

    protected abstract String[] doGetVariableNames(String prefix, IResource resourceContext);

    protected abstract String doGetValue(String variableName, IResource resourceContext);

    public String[] getVariableNames(String prefix, IResource resourceContext) {
        return doGetVariableNames(prefix, resourceContext);
    }

    public String getValue(String variableName, IResource resourceContext) {
        return doGetValue(variableName, resourceContext);
    }
}
