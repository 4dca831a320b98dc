// Stand-in for the IDE host: the factory through which a plug-in hands the project core its
// participants and contributors; Impl contributes none.
package com.ti.common.project.core.internal;

import com.ti.common.project.core.internal.build.BuildPreferences;
import com.ti.common.project.core.internal.build.ICommandLineGenerationParticipant;
import com.ti.common.project.core.internal.build.ILanguageSettingsContributor;
import com.ti.common.project.core.internal.build.IMakefileGenerationParticipant;
import com.ti.common.project.core.internal.settings.AConfigurationSettings;
import com.ti.common.project.core.internal.settings.IConfigurationSettingsContributor;
import com.ti.common.project.core.products.ProductDiscoveryManager;
import com.ti.common.project.core.products.reader.ProductManifestReader;

public interface IProjectCoreDelegateFactory {
    ProductDiscoveryManager.IParticipant getProductDiscoveryParticipant();

    ProductManifestReader.IDelegate getProductManifestReaderDelegate();

    BuildPreferences.IContributor getBuildPreferencesContributor();

    IConfigurationSettingsContributor getConfigurationSettingsContributor(AConfigurationSettings settings);

    ICommandLineGenerationParticipant getCommandLineGenerationParticipant();

    IMakefileGenerationParticipant getMakefileGenerationParticipant();

    ILanguageSettingsContributor getLanguageSettingsContributor();

    class Impl implements IProjectCoreDelegateFactory {
        public ProductDiscoveryManager.IParticipant getProductDiscoveryParticipant() {
            return null;
        }

        public ProductManifestReader.IDelegate getProductManifestReaderDelegate() {
            return null;
        }

        public BuildPreferences.IContributor getBuildPreferencesContributor() {
            return null;
        }

        public IConfigurationSettingsContributor getConfigurationSettingsContributor(AConfigurationSettings settings) {
            return null;
        }

        public ICommandLineGenerationParticipant getCommandLineGenerationParticipant() {
            return null;
        }

        public IMakefileGenerationParticipant getMakefileGenerationParticipant() {
            return null;
        }

        public ILanguageSettingsContributor getLanguageSettingsContributor() {
            return null;
        }
    }
}
