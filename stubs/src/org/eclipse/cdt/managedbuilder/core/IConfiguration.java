// Stand-in for the IDE host: a build configuration of a managed-build project.
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.core.resources.IResource;

public interface IConfiguration {
    IResource getOwner();

    String getName();

    IToolChain getToolChain();
}
