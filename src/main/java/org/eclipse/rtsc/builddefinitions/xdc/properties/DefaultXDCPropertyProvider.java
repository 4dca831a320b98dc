package org.eclipse.rtsc.builddefinitions.xdc.properties;

import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * For projects without the managed-build nature, which have no XDC path.
 */
public class DefaultXDCPropertyProvider implements IXDCPropertyProvider
{
    @Override
    public List<IPath> getXDCPath()
    {
        // Null rather than an empty list: such a project has no XDC path at all.
        return null;
    }
}
