// Stand-in for the IDE host: a tool option, written on the command line as its command.
package org.eclipse.cdt.managedbuilder.core;

public interface IOption {
    String getCommand();
}
