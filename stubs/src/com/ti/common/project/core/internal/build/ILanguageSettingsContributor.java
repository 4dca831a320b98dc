// Stand-in for the IDE host: include paths and symbols for the indexer. Each collect method
// returns true when its answer changed; the host calls storeState to save what was collected.
package com.ti.common.project.core.internal.build;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public interface ILanguageSettingsContributor {
    boolean collectIncludePaths(IProject project, List<String> out_includePaths);

    boolean collectSymbols(IProject project, Map<String, String> out_symbols);

    void storeState(IProject project);
}
