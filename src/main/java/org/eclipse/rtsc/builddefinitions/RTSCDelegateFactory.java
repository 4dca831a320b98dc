/*
 * Supplies the RTSC build delegates to the common project core by overriding the
 * IProjectCoreDelegateFactory.Impl defaults. Product discovery and manifest reading share the
 * RTSCProductDiscoveryManager singleton. Configuration settings contributors are made fresh for
 * each AConfigurationSettings. The other four delegates are created on first request and reused
 * for the life of this factory.
 */
package org.eclipse.rtsc.builddefinitions;

import com.ti.common.project.core.internal.IProjectCoreDelegateFactory;
import com.ti.common.project.core.internal.build.BuildPreferences;
import com.ti.common.project.core.internal.build.ICommandLineGenerationParticipant;
import com.ti.common.project.core.internal.build.ILanguageSettingsContributor;
import com.ti.common.project.core.internal.build.IMakefileGenerationParticipant;
import com.ti.common.project.core.internal.settings.AConfigurationSettings;
import com.ti.common.project.core.internal.settings.IConfigurationSettingsContributor;
import com.ti.common.project.core.products.ProductDiscoveryManager;
import com.ti.common.project.core.products.reader.ProductManifestReader;

import org.eclipse.rtsc.builddefinitions.build.RTSCCommandLineGenerationParticipant;
import org.eclipse.rtsc.builddefinitions.build.RTSCMakefileGenerationParticipant;
import org.eclipse.rtsc.builddefinitions.xdc.settings.XDCConfigurationSettingsContributor;
import org.eclipse.rtsc.project.core.RTSCProjectCorePreferences;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDiscoveryManager;

public class RTSCDelegateFactory extends IProjectCoreDelegateFactory.Impl
{
    /**
     * Each of these four fields stays null until its getter first runs, and afterwards holds the
     * single instance that getter keeps returning.
     */
    private BuildPreferences.IContributor                 buildPreferencesContributor;
    private ICommandLineGenerationParticipant             commandLineGenerationParticipant;
    private IMakefileGenerationParticipant                makefileGenerationParticipant;
    private ILanguageSettingsContributor                  languageSettingsContributor;

    /**
     * Both discovery getters return the same singleton, which acts as participant and
     * manifest-reader delegate alike.
     */
    @Override
    public ProductDiscoveryManager.IParticipant getProductDiscoveryParticipant()
    {
        return RTSCProductDiscoveryManager.INSTANCE;
    }

    @Override
    public ProductManifestReader.IDelegate getProductManifestReaderDelegate()
    {
        return RTSCProductDiscoveryManager.INSTANCE;
    }

    @Override
    public BuildPreferences.IContributor getBuildPreferencesContributor()
    {
        if(buildPreferencesContributor == null)
        {
            buildPreferencesContributor = new RTSCProjectCorePreferences.BuildPreferencesContributor();
        }
        return buildPreferencesContributor;
    }

    /**
     * Not cached, because each contributor is bound to the settings object passed in; two calls
     * with different settings get two separate contributors.
     */
    @Override
    public IConfigurationSettingsContributor getConfigurationSettingsContributor(AConfigurationSettings settings)
    {
        return new XDCConfigurationSettingsContributor(settings);
    }

    @Override
    public ICommandLineGenerationParticipant getCommandLineGenerationParticipant()
    {
        if(commandLineGenerationParticipant == null)
        {
            commandLineGenerationParticipant = new RTSCCommandLineGenerationParticipant();
        }
        return commandLineGenerationParticipant;
    }

    @Override
    public IMakefileGenerationParticipant getMakefileGenerationParticipant()
    {
        if(makefileGenerationParticipant == null)
        {
            makefileGenerationParticipant = new RTSCMakefileGenerationParticipant();
        }
        return makefileGenerationParticipant;
    }

    /**
     * Caching matters here too: the RTSCLanguageSettingsContributor constructor registers a
     * project-state listener and the instance holds the per-project cache, so a new instance per
     * call would add listeners and start with an empty registry.
     */
    @Override
    public ILanguageSettingsContributor getLanguageSettingsContributor()
    {
        if(languageSettingsContributor == null)
        {
            languageSettingsContributor = new RTSCLanguageSettingsContributor();
        }
        return languageSettingsContributor;
    }
}
