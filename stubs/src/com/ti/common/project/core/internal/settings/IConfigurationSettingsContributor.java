// Stand-in for the IDE host: a plug-in's part in a configuration's settings.
package com.ti.common.project.core.internal.settings;

public interface IConfigurationSettingsContributor {
}
