package org.eclipse.rtsc.builddefinitions.xdc.services;

import com.ti.ccstudio.project.core.services.ProjectCreator;

import java.util.Properties;

/**
 * Sets the RTSC platform and target of a project that a creation command creates. Fields left
 * null keep the project spec's own.
 */
public class XDCProjectModificationCommandExtension implements ProjectCreator.ICommandExtension
{
    /**
     * Set by the command's user before apply runs.
     */
    public String platform;
    public String target;

    /**
     * @param command the command this extension is added to
     */
    public XDCProjectModificationCommandExtension(ProjectCreator.CCSProjectCreationCommand command)
    {
    }

    @Override
    public void apply(Properties settings)
    {
        // Only fields that were set overwrite. An unset one leaves any value already in the
        // settings as it is.
        if(platform != null)
        {
            settings.setProperty("platform", platform);
        }
        if(target != null)
        {
            settings.setProperty("target", target);
        }
    }
}
