// Stand-in for the IDE host: the settings of one build configuration.
package com.ti.common.project.core.internal.settings;

public abstract class AConfigurationSettings {
}
