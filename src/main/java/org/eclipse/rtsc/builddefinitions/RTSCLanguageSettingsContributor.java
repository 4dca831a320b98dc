/*
 * Supplies include paths and preprocessor symbols for projects whose active configuration is an
 * RTSC configuration or hybrid application, or that reference an RTSC configuration;
 * configurations DSPBIOSManagedBuildCoreUtils recognises get nothing. Include paths are the XDC
 * path from a property provider plus the package repository locations of the discovered XDC tool.
 * Symbols are parsed from configPkg/compiler.opt in the relevant build directory. Results are kept
 * per project in a registry of CompilerSettings, whose serializable State is loaded from and
 * stored to a cache file in the project's working location. Each collect call compares fresh
 * results with the cache, updates it, marks it dirty and reports whether it changed; storeState
 * persists dirty state, and an unload listener evicts the project's entry.
 */
package org.eclipse.rtsc.builddefinitions;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.ILanguageSettingsContributor;
import com.ti.common.project.core.internal.events.AProjectStateAdapter;
import com.ti.common.project.core.internal.events.ProjectStateMonitor;
import com.ti.common.project.core.internal.options.ToolArgumentParser;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.rtsc.builddefinitions.xdc.properties.RTSCConfigurationProjectXDCPropertyProvider;
import org.eclipse.rtsc.builddefinitions.xdc.properties.RTSCMasterProjectXDCPropertyProvider;
import org.eclipse.rtsc.xdctools.buildDefinitions.DSPBIOS.util.DSPBIOSManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.tools.XDCToolDiscoveryManager;
import org.eclipse.rtsc.xdctools.buildDefinitions.XDC.util.XDCManagedBuildCoreUtils;
import org.eclipse.rtsc.xdctools.managedbuild.core.RTSCManagedBuildCorePlugin;
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

class RTSCLanguageSettingsContributor implements ILanguageSettingsContributor
{
    /**
     * Name of the serialized State file, placed in the directory getCacheDirPath returns.
     */
    private static final String CACHE_FILE_NAME = "compilerSettings.cache";

    /**
     * Include paths and symbols collected for one project, cached in the project's working location.
     */
    private static class CompilerSettings
    {
        /**
         * The serialVersionUID is fixed at 1, so a stored form that no longer matches the class
         * fails on read with InvalidClassException, which load turns into an empty State.
         */
        private static class State implements Serializable {
            private static final long serialVersionUID = 1L;

            public final List<String>           includePaths = new LinkedList<String>();
            /**
             * Insertion-ordered, so symbols come back in the order first seen in compiler.opt,
             * while equals still compares only the key-value pairs.
             */
            public final Map<String, String>    symbols = new LinkedHashMap<String, String>();
            /**
             * Starts at 0 in a fresh State, which differs from the lastModified of a normal
             * existing file, so the first collectSymbols call parses it.
             */
            public long                         lastCompilerOptFileTimestamp;
            /**
             * Transient, so it reads false after deserialization; it is set whenever the cache
             * changes and cleared only after a successful write in store.
             */
            public transient boolean            isDirty;
            
            /**
             * Never returns null: a missing cache file, a stale class version or any other read
             * failure gives an empty State, and only the last case is logged.
             */
            public static State load(IPath cacheDirPath)
            {
                State instance = null;
                File cacheFile = cacheDirPath.append(CACHE_FILE_NAME).toFile();
                if(cacheFile.isFile())
                {
                    ObjectInputStream is = null;
                    try {
                        is = new ObjectInputStream(new BufferedInputStream(new FileInputStream(cacheFile)));
                        instance = (State)is.readObject();
                    } catch(InvalidClassException e) {
                        instance = new State();
                    } catch(Exception x) {
                        instance = new State();
                        RTSCManagedBuildCorePlugin.log(x);
                    } finally {
                        if(is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {}
                        }
                    }
                }
                else
                {
                    instance = new State();
                }
                return instance;
            }
            
            /**
             * Does nothing unless isDirty is set, so calls after unchanged collects cost no disk
             * writes; a failed write is logged and leaves isDirty set for the next attempt.
             */
            public void store(IPath cacheDirPath)
            {
                if(isDirty)
                {
                    ObjectOutputStream os = null;
                    try {
                        os = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(cacheDirPath.append(CACHE_FILE_NAME).toFile())));
                        os.writeObject(this);
                        isDirty = false;
                    } catch(Exception x) {
                        RTSCManagedBuildCorePlugin.log(x);
                    } finally {
                        if(os != null) {
                            try { os.close(); } catch(IOException ex) {}
                        }
                    }
                }
            }
        }
        
        public final IProject   project;
        public final State      state;

        public CompilerSettings(IProject project)
        {
            super();
            this.project = project;
            // The cache is read from disk once, when the project's entry is first created in the
            // registry.
            this.state = State.load(getCacheDirPath());
        }
        
        public void storeState()
        {
            state.store(getCacheDirPath());
        }
        
        private IPath getCacheDirPath()
        {
            IPath cacheDirPath = project.getWorkingLocation("org.eclipse.rtsc.xdctools.managedbuild.core");
            File cacheDir = cacheDirPath.toFile();
            if(!cacheDir.exists())
            {
                cacheDir.mkdirs();
            }
            return cacheDirPath;
        }
    }

    /**
     * Guarded by its own lock because getCompilerSettings is also reached from the unload listener.
     */
    private final Map<IProject, CompilerSettings> registry = new HashMap<IProject, RTSCLanguageSettingsContributor.CompilerSettings>();
    
    public RTSCLanguageSettingsContributor()
    {
        // Registers the unload listener that evicts a project's cached settings, so a reloaded
        // project reads its cache file again.
        ProjectStateMonitor.INSTANCE.addListener(new ProjectStateListener());
    }

    /**
     * Returns true only when the freshly computed include paths differ from the cached list;
     * either way out_includePaths receives the cached list, which by then equals the fresh one. A
     * project with no active configuration, one marked by DSPBIOSManagedBuildCoreUtils, or one
     * referencing no RTSC configuration returns false and leaves both cache and output untouched.
     */
    @Override
    public synchronized boolean collectIncludePaths(IProject project, List<String> out_includePaths)
    {
        IConfiguration activeConfiguration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
        if(activeConfiguration == null) {
            return false;
        }
        
        if(DSPBIOSManagedBuildCoreUtils.isDSPBIOSProject(activeConfiguration))
        {
            return false;
        }

        List<String> includePaths_new = new LinkedList<String>();

        // Here the project's own configuration drives both the XDC path and the tool version; the
        // else branch takes the tool version from the referenced RTSC project instead.
        if(XDCManagedBuildCoreUtils.isRTSCConfigurationProject(activeConfiguration) ||
           XDCManagedBuildCoreUtils.isHybridRTSCApplicationProject(activeConfiguration))
        {
            RTSCConfigurationProjectXDCPropertyProvider propertyProvider = new RTSCConfigurationProjectXDCPropertyProvider(activeConfiguration);
            
            List<IPath> xdcPath = propertyProvider.getXDCPath();
            if(xdcPath != null)
            {
                for(IPath path : xdcPath)
                {
                    includePaths_new.add(path.toString());
                }
            }

            Version xdcToolVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(project);
            // A version with no discovered tool adds no repository locations; the XDC path entries
            // gathered above still count.
            RTSCProductDescriptor xdcProduct = XDCToolDiscoveryManager.getTool(xdcToolVersion);
            if(xdcProduct != null)
            {
                for(IPath path : xdcProduct.getPackageRepositoryLocations())
                {
                    includePaths_new.add(path.toString());
                }
            }
        }
        else // XBL application or vanilla CDT project
        {
            IConfiguration referencedRTSCConfiguration = XDCManagedBuildCoreUtils.findReferencedRTSCConfiguration(activeConfiguration);
            if(referencedRTSCConfiguration == null) {
                return false;
            }
            IProject referencedRTSCProject = referencedRTSCConfiguration.getOwner().getProject();
            
            // The master provider is built from this project, while only the tool version comes
            // from the referenced one.
            RTSCMasterProjectXDCPropertyProvider propertyProvider = new RTSCMasterProjectXDCPropertyProvider(project);

            List<IPath> xdcPath = propertyProvider.getXDCPath();
            if(xdcPath != null)
            {
                for(IPath path : xdcPath)
                {
                    includePaths_new.add(path.toString());
                }
            }

            Version xdcToolVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(referencedRTSCProject);
            RTSCProductDescriptor xdcProduct = XDCToolDiscoveryManager.getTool(xdcToolVersion);
            if(xdcProduct != null)
            {
                for(IPath path : xdcProduct.getPackageRepositoryLocations())
                {
                    includePaths_new.add(path.toString());
                }
            }
        }
        
        // Example: a cached [a, b] against a fresh [b, a] counts as changed, because LinkedList
        // equality is order-sensitive.
        CompilerSettings cs = getCompilerSettings(project);
        boolean haveIncludePathsChanged = !includePaths_new.equals(cs.state.includePaths);
        if(haveIncludePathsChanged)
        {
            cs.state.includePaths.clear();
            cs.state.includePaths.addAll(includePaths_new);
            cs.state.isDirty = true;
        }
        
        out_includePaths.addAll(cs.state.includePaths);
        return haveIncludePathsChanged;
    }

    /**
     * Parses the define options in compiler.opt into symbol-to-value pairs and caches them; the
     * result says whether the cached map changed in this call. With an unchanged file timestamp
     * nothing is read, false is returned and the cached symbols are still copied out. No active
     * configuration, no compiler tool, no option tagged DEFINE or no referenced RTSC configuration
     * all return false.
     */
    @SuppressWarnings("deprecation")
    @Override
    public synchronized boolean collectSymbols(IProject project, Map<String,String> out_symbols)
    {
        IConfiguration activeConfiguration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
        if(activeConfiguration == null) {
            return false;
        }
        
        if(DSPBIOSManagedBuildCoreUtils.isDSPBIOSProject(activeConfiguration))
        {
            return false;
        }
        
        CompilerSettings cs = getCompilerSettings(project);
        ITool compilerTool = CTIProjectCoreUtils.getCompilerTool(activeConfiguration.getToolChain());
        if(compilerTool == null) {
            return false;
        }
        // The DEFINE-tagged option tells ToolArgumentParser which arguments on each line are
        // symbol definitions.
        IOption defineSymbolsOption = CTIProjectCoreUtils.getOptionByTag(compilerTool, "DEFINE");
        if(defineSymbolsOption == null) {
            return false;
        }
        
        File compilerOptFile = null;
        if(XDCManagedBuildCoreUtils.isRTSCConfigurationProject(activeConfiguration) ||
           XDCManagedBuildCoreUtils.isHybridRTSCApplicationProject(activeConfiguration))
        {
            compilerOptFile = CTIProjectCoreUtils.getBuildDirectory(activeConfiguration).append("configPkg/compiler.opt").toFile();
        }
        else // XBL application or vanilla CDT project
        {
            IConfiguration referencedRTSCConfiguration = XDCManagedBuildCoreUtils.findReferencedRTSCConfiguration(activeConfiguration);
            if(referencedRTSCConfiguration == null) {
                return false;
            }
            compilerOptFile = CTIProjectCoreUtils.getBuildDirectory(referencedRTSCConfiguration).append("configPkg/compiler.opt").toFile();
        }
        
        // When compiler.opt is absent, cached symbols are dropped and true is returned once, with
        // nothing added to out_symbols; the stored timestamp is left as it was.
        if(compilerOptFile != null && compilerOptFile.isFile())
        {
            boolean haveSymbolsChanged = false;
            
            // only re-parse compiler.opt when it has been modified since the last run
            if(compilerOptFile.lastModified() != cs.state.lastCompilerOptFileTimestamp)
            {
                // The timestamp is recorded before parsing and cleared if reading fails, so the
                // file is read again on the next call.
                cs.state.lastCompilerOptFileTimestamp = compilerOptFile.lastModified();
                // Marked dirty even if the symbols turn out the same, so the new timestamp is
                // persisted and an unchanged file is not parsed again after a reload.
                cs.state.isDirty = true;
                
                Map<String, String> symbols_new = new LinkedHashMap<String, String>();
                
                BufferedReader r = null;
                try {
                    r = new BufferedReader(new FileReader(compilerOptFile));

                    String line = r.readLine();
                    while(line != null)
                    {
                        line = line.trim();
                        if(line.length() == 0 || line.startsWith("#")) {
                            line = r.readLine();
                            continue;
                        }
                        
                        ToolArgumentParser parser = new ToolArgumentParser(line, compilerTool);
        
                        // Each line is parsed on its own against the compiler tool; a line whose
                        // parsing throws is skipped without affecting the others.
                        try {
                            List<ToolArgumentParser.Arg> argList = parser.findArguments(defineSymbolsOption, compilerTool);
                            for(ToolArgumentParser.Arg arg : argList)
                            {
                                String symbol = arg.getValue();
                                String value = "1";
                                               
                                // Example: an argument NAME=\"x\" yields symbol NAME and value x,
                                // since the regex strips each backslash-quote pair; A=B=C splits
                                // only once into A and B=C; a bare DEBUG keeps the default value
                                // 1.
                                if(symbol.contains("="))
                                {
                                    String[] tokens = symbol.split("=", 2);
                                    symbol = tokens[0];
                                    value = tokens[1];
                                    value = value.replaceAll("\\\\\"", "");
                                }
                                
                                // A symbol defined twice keeps the position of its first
                                // definition and the value of its last.
                                symbols_new.put(symbol, value);
                            }
                        } catch (Exception x) {                            
                        }
                        
                        line = r.readLine();
                    }
                } catch (Exception x) {
                    cs.state.lastCompilerOptFileTimestamp = 0;
                } finally {
                    if(r != null) {
                        try { r.close(); } catch (IOException e) {}
                    }
                }

                // Compared by key-value pairs, so a file rewritten with the same defines in
                // another order leaves the cache as is and returns false.
                haveSymbolsChanged = !symbols_new.equals(cs.state.symbols);
                if(haveSymbolsChanged)
                {
                    cs.state.symbols.clear();
                    cs.state.symbols.putAll(symbols_new);
                    cs.state.isDirty = true;
                }
            }
            
            out_symbols.putAll(cs.state.symbols);
            return haveSymbolsChanged;
        }
        else
        {
            if(!cs.state.symbols.isEmpty())
            {
                cs.state.symbols.clear();
                cs.state.isDirty = true;
                return true;
            }
            return false;
        }
    }
    
    /**
     * Writes the project's cache only if dirty; a project with no entry yet gets one created and
     * loaded first, which leaves nothing to write.
     */
    public synchronized void storeState(IProject project)
    {
        CompilerSettings cs = getCompilerSettings(project);
        cs.storeState();
    }
    
    /**
     * Returns the same CompilerSettings for a project until the unload listener removes it; the
     * next call then builds a new one from the cache file on disk.
     */
    private CompilerSettings getCompilerSettings(IProject project)
    {
        synchronized(registry)
        {
            CompilerSettings cs = registry.get(project);
            if(cs == null)
            {
                registry.put(project, cs = new CompilerSettings(project));
            }
            return cs;
        }
    }
    
    private class ProjectStateListener extends AProjectStateAdapter
    {
        @Override
        public void onProjectUnloaded(IProject project) throws CoreException
        {
            synchronized(registry)
            {
                registry.remove(project);
            }
        }
    }
}
