// Stand-in for the IDE host: the managed-build project nature, registered in stubs/plugin.xml.
// It adds no builder: this host runs no compiler.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class ManagedCProjectNature implements IProjectNature {
    public static final String MNG_NATURE_ID = "org.eclipse.cdt.managedbuilder.core.managedBuildNature";

    private IProject project;

    /**
     * Empty here, unlike CDT, whose configure adds the managed builder.
     */
    @Override
    public void configure() {
    }

    @Override
    public void deconfigure() {
    }

    @Override
    public IProject getProject() {
        return project;
    }

    @Override
    public void setProject(IProject project) {
        this.project = project;
    }
}
