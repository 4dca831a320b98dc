// Stand-in for the IDE host: the older interface for include paths and symbols; each collect
// method returns true when the project needs to be indexed again.
package com.ti.common.project.core.internal.build;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public interface IScannerInfoContributor {
    boolean collectIncludePaths(IProject project, List<IPath> out_includePaths);

    boolean collectSymbols(IProject project, Map<String, String> out_symbols);
}
