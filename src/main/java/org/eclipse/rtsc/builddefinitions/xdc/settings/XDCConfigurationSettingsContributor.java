package org.eclipse.rtsc.builddefinitions.xdc.settings;

import com.ti.common.project.core.internal.settings.AConfigurationSettings;
import com.ti.common.project.core.internal.settings.IConfigurationSettingsContributor;

/**
 * The XDC part of a build configuration's settings, bound to those settings.
 */
public class XDCConfigurationSettingsContributor implements IConfigurationSettingsContributor
{
    /**
     * Each contributor is bound to one settings object for its whole life.
     */
    private final AConfigurationSettings settings;

    public XDCConfigurationSettingsContributor(AConfigurationSettings settings)
    {
        this.settings = settings;
    }
}
