package org.eclipse.rtsc.builddefinitions.xdc.properties;

import java.util.List;

import org.eclipse.core.runtime.IPath;

/**
 * Gives a project's XDC path: the package repositories its RTSC packages are found in. Projects
 * adapt to it through RTSCAdapterFactory.
 */
public interface IXDCPropertyProvider
{
    /**
     * @return the package repositories in search order, or null where the project has none
     */
    List<IPath> getXDCPath();
}
