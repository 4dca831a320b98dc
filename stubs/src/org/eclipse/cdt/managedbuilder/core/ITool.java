// Stand-in for the IDE host: a build tool and its options.
package org.eclipse.cdt.managedbuilder.core;

public interface ITool {
    IOption[] getOptions();
}
