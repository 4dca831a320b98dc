// Stand-in for the IDE host: no compiler runs here. The build sets an error problem marker for
// each product the project's settings name that is not installed, then runs the Eclipse build.
package com.ti.ccstudio.project.core.services;

import com.ti.common.project.core.products.ProductReference;
import com.ti.common.project.core.services.AServiceCallback;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ProjectBuilder {
    public static final ProjectBuilder INSTANCE = new ProjectBuilder();

    public static class ProjectBuildCommand {
        final IProject project;

        public ProjectBuildCommand(IProject project) {
            this.project = project;
        }
    }

    public void buildProjects(ProjectBuildCommand command, AServiceCallback callback, IProgressMonitor monitor) {
        IProject project = command.project;
        try {
            IConfiguration configuration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
            if (configuration != null) {
                for (ProductReference product : CTIProjectCoreUtils.getProducts(configuration)) {
                    if (product.getProduct() == null) {
                        IMarker marker = project.createMarker(IMarker.PROBLEM);
                        marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
                        marker.setAttribute(IMarker.MESSAGE, product.getType().getId() + " " + product.version + " is not installed");
                    }
                }
            }
            project.build(IncrementalProjectBuilder.FULL_BUILD, monitor);
        } catch (CoreException x) {
            callback.handleError(x.getMessage(), 1);
        }
    }
}
