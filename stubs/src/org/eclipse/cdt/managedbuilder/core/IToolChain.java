// Stand-in for the IDE host: the tools of a build configuration.
package org.eclipse.cdt.managedbuilder.core;

public interface IToolChain {
    ITool[] getTools();
}
