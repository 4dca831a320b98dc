// Stand-in for the IDE host: tells its listeners when a project is closed or deleted. While
// Eclipse runs it listens to the workspace's resource changes.
package com.ti.common.project.core.internal.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ProjectStateMonitor implements IResourceChangeListener {
    public static final ProjectStateMonitor INSTANCE = new ProjectStateMonitor();

    private final List<AProjectStateAdapter> listeners = new CopyOnWriteArrayList<AProjectStateAdapter>();

    public void addListener(AProjectStateAdapter listener) {
        listeners.add(listener);
        try {
            ResourcesPlugin.getWorkspace().addResourceChangeListener(this,
                    IResourceChangeEvent.PRE_CLOSE | IResourceChangeEvent.PRE_DELETE);
        } catch (IllegalStateException x) {
            // no workspace: Eclipse is not running
        }
    }

    @Override
    public void resourceChanged(IResourceChangeEvent event) {
        if (event.getResource() instanceof IProject) {
            for (AProjectStateAdapter listener : listeners) {
                try {
                    listener.onProjectUnloaded((IProject) event.getResource());
                } catch (CoreException x) {
                    x.printStackTrace();
                }
            }
        }
    }
}
