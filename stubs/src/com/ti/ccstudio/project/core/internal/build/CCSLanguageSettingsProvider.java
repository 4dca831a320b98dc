// Stand-in for the IDE host: the host's own language settings provider for the indexer, which
// this headless host does not have; there is nothing to disable.
package com.ti.ccstudio.project.core.internal.build;

public class CCSLanguageSettingsProvider {
    public static void disable() {
    }
}
