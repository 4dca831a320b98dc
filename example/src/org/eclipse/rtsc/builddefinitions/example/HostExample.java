/*
 * Runs as an Eclipse application that exercises the plug-in's services the way the IDE host would,
 * printing what each one answers to standard output. It first creates one delegate factory, one
 * generic delegate and one path variable resolver, and prints the simple class names of the
 * participants and contributors the factory and delegate hand out. It then opens every workspace
 * project and queries each in turn. For each project it prints the XDC property adapter and its
 * path, the include paths and symbols from the language settings and scanner info contributors,
 * and the makefile participant's output for the active configuration when there is one. It also
 * prints the processed command line flags and every path variable. start returns EXIT_OK unless
 * one of these calls throws.
 */
package org.eclipse.rtsc.builddefinitions.example;

import com.ti.common.project.core.internal.build.ILanguageSettingsContributor;
import com.ti.common.project.core.internal.build.IMakefileGenerationParticipant;
import com.ti.common.project.core.internal.build.IScannerInfoContributor;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.rtsc.builddefinitions.RTSCDelegateFactory;
import org.eclipse.rtsc.builddefinitions.RTSCGenericDelegate;
import org.eclipse.rtsc.builddefinitions.variables.RTSCPathVariableResolver;
import org.eclipse.rtsc.builddefinitions.xdc.properties.IXDCPropertyProvider;

/**
 * Does the IDE host's part, and no more: for each project of the workspace it asks the plug-in's
 * adapter, delegates, contributors, participants and path variable resolver, and prints what they
 * answer.
 */
public class HostExample implements IApplication
{
    /**
     * Runs the whole example synchronously before returning, so the application ends as soon as
     * start does.
     */
    @Override
    public Object start(IApplicationContext context) throws Exception
    {
        // These three objects are created once and used for every project in the loop below.
        RTSCDelegateFactory factory = new RTSCDelegateFactory();
        RTSCGenericDelegate delegate = new RTSCGenericDelegate();
        RTSCPathVariableResolver resolver = new RTSCPathVariableResolver();
        // The configuration settings contributor is asked for with null settings, so this line
        // prints only the class name it hands back, or null.
        System.out.println("Delegate factory: " + name(factory.getProductDiscoveryParticipant()) + ", "
                + name(factory.getProductManifestReaderDelegate()) + ", " + name(factory.getBuildPreferencesContributor()) + ", "
                + name(factory.getConfigurationSettingsContributor(null)) + ", " + name(factory.getMakefileGenerationParticipant()));
        System.out.println("Generic delegate: " + name(delegate.getMakefileGenerationParticipant()) + ", "
                + name(delegate.getCommandLineGenerationParticipant()));

        // All projects are opened in a separate loop first, so every workspace project is open
        // before any query runs, including ones referenced by the project being queried.
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        for(IProject project : projects)
        {
            if(!project.isOpen())
            {
                // A null progress monitor is passed, so the open runs without progress reporting.
                project.open(null);
            }
        }
        for(IProject project : projects)
        {
            System.out.println("Project " + project.getName());
            IXDCPropertyProvider provider = project.getAdapter(IXDCPropertyProvider.class);
            // A project that does not adapt gives a null provider; the conditional prints null
            // rather than calling getXDCPath on it.
            System.out.println("  adapter: " + name(provider) + ", XDC path " + (provider == null ? null : provider.getXDCPath()));

            ILanguageSettingsContributor languageSettings = factory.getLanguageSettingsContributor();
            List<String> includePaths = new ArrayList<String>();
            // LinkedHashMap keeps insertion order, so the symbols print in the order the
            // contributor collected them.
            Map<String, String> symbols = new LinkedHashMap<String, String>();
            // String concatenation evaluates left to right, so collectIncludePaths fills the list
            // before the list is appended. The boolean printed is the contributor's changed flag.
            System.out.println("  language settings: include paths changed " + languageSettings.collectIncludePaths(project, includePaths) + " " + includePaths);
            System.out.println("  language settings: symbols changed " + languageSettings.collectSymbols(project, symbols) + " " + symbols);
            // Called after both collections, so the state stored reflects this project's latest
            // include paths and symbols.
            languageSettings.storeState(project);

            IScannerInfoContributor scannerInfo = delegate.getScannerInfoContributor();
            List<IPath> scannerIncludePaths = new ArrayList<IPath>();
            // The map still holds the language settings symbols; clearing it makes the printed map
            // show only what scanner info adds.
            symbols.clear();
            System.out.println("  scanner info: include paths changed " + scannerInfo.collectIncludePaths(project, scannerIncludePaths) + " " + scannerIncludePaths);
            System.out.println("  scanner info: symbols changed " + scannerInfo.collectSymbols(project, symbols) + " " + symbols);

            IConfiguration configuration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
            // The makefile participant needs a build configuration, so a project without an active
            // one skips these six lines.
            if(configuration != null)
            {
                IMakefileGenerationParticipant makefile = factory.getMakefileGenerationParticipant();
                System.out.println("  makefile init: " + makefile.generateMakefileInit(configuration));
                System.out.println("  makefile defs: " + makefile.generateMakefileDefs(configuration));
                System.out.println("  makefile targets: " + makefile.generateMakefileTargets(configuration));
                System.out.println("  compiler options file: " + makefile.getGeneratedCompilerOptionsFilePath(configuration));
                System.out.println("  linker command file: " + makefile.getGeneratedLinkerCommandFilePath(configuration));
                // Arrays.toString prints "null" when no prebuild target array is returned.
                System.out.println("  prebuild targets: " + Arrays.toString(makefile.getAdditionalPrebuildTargets(configuration)));
            }
            // Feeds a one-flag array through the command line participant with null as the second
            // argument and prints the array it returns.
            System.out.println("  command line flags: " + Arrays.toString(factory.getCommandLineGenerationParticipant().processFlags(new String[] { "-g" }, null)));
            // Each variable name the resolver lists for this project is resolved against the same
            // project.
            for(String variable : resolver.getVariableNames("", project))
            {
                System.out.println("  path variable " + variable + " = " + resolver.getValue(variable, project));
            }
        }
        return EXIT_OK;
    }

    /**
     * Reduces an answer to its simple class name so the output shows which implementation was
     * chosen; null stays null.
     */
    private static String name(Object object)
    {
        return object == null ? null : object.getClass().getSimpleName();
    }

    /**
     * Nothing to stop, as start holds no resources once it returns.
     */
    @Override
    public void stop()
    {
    }
}
