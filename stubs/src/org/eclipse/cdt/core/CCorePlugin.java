// Stand-in for the IDE host: the C/C++ core plug-in, here only for its index manager.
package org.eclipse.cdt.core;

import org.eclipse.cdt.internal.core.pdom.PDOMManager;

public class CCorePlugin {
    private static final PDOMManager indexManager = new PDOMManager();

    public static PDOMManager getIndexManager() {
        return indexManager;
    }
}
