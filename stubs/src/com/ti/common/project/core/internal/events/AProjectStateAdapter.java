// Stand-in for the IDE host: a listener of ProjectStateMonitor.
package com.ti.common.project.core.internal.events;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public abstract class AProjectStateAdapter {
    public void onProjectUnloaded(IProject project) throws CoreException {
    }
}
