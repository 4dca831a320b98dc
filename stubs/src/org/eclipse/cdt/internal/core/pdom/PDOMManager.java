// Stand-in for the IDE host: the C/C++ indexer. This headless host runs no indexer: it has no
// jobs and nothing to stop.
package org.eclipse.cdt.internal.core.pdom;

public class PDOMManager {
    public void shutdown() {
    }
}
