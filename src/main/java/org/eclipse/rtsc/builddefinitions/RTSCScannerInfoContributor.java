/*
 * Supplies include paths and preprocessor symbols for RTSC projects, and tells the caller whether
 * each result changed since the last call for that project. Per-project results live in
 * ProjectState entries in projectStates; either collect method creates an entry on first use, and
 * the listener added in the constructor drops the entry when the project is unloaded. Include
 * paths come from XDC path entries and the package repositories of the matching XDC tool version.
 * Symbols come from the compiler's DEFINE arguments in configPkg/compiler.opt under the active
 * configuration's build directory. Both collect paths and the unload listener lock the same
 * contributor instance.
 */
package org.eclipse.rtsc.builddefinitions;

import com.ti.common.project.core.Version;
import com.ti.common.project.core.internal.build.IScannerInfoContributor;
import com.ti.common.project.core.internal.events.AProjectStateAdapter;
import com.ti.common.project.core.internal.events.ProjectStateMonitor;
import com.ti.common.project.core.internal.options.ToolArgumentParser;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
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
import org.eclipse.rtsc.xdctools.managedbuild.core.products.RTSCProductDescriptor;

class RTSCScannerInfoContributor implements IScannerInfoContributor {
    
    /**
     * The timestamp starts at 0 and is set back to 0 after a failed read, so the next call parses
     * the file again whenever its modification time is nonzero.
     */
    private class ProjectState {
        public long lastKnownTimestamp;
        public List<IPath> lastKnownIncludePaths;
        public Map<String, String> lastLoadedSymbols;
    };
    
    /**
     * Dropping the entry means a reloaded project starts fresh, so its first include-path
     * collection reports a change again.
     */
    private class ProjectStateListener extends AProjectStateAdapter {
        @Override
        public void onProjectUnloaded(IProject project) throws CoreException {
            // Locks the outer instance, the same monitor the synchronized methods hold, so a
            // removal cannot interleave with a collection in progress.
            synchronized (RTSCScannerInfoContributor.this) {
                projectStates.remove(project);
            }
        }
    };
    
    private final Map<IProject, ProjectState> projectStates = new HashMap<IProject, ProjectState>();
    
    public RTSCScannerInfoContributor() {
        ProjectStateMonitor.INSTANCE.addListener(new ProjectStateListener());
    }

    /**
     * Returns false and adds nothing when there is no active configuration, for DSP/BIOS projects,
     * and for application projects with no referenced RTSC configuration; the cached paths are
     * left as they were in those cases.
     */
    @Override
    public synchronized boolean collectIncludePaths(IProject project,
                                                    List<IPath> out_includePaths) {
        IConfiguration activeConfiguration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
        
        if (activeConfiguration == null)
            return false;
        
        // Do nothing for DSP/BIOS projects
        if (DSPBIOSManagedBuildCoreUtils.isDSPBIOSProject(activeConfiguration))
            return false;
        
        // Paths are gathered in a local list rather than straight into out_includePaths, so the
        // comparison and the stored copy see only this contributor's entries and not whatever the
        // caller already had.
        List<IPath> includePaths = new LinkedList<IPath>();
        
        ProjectState state = projectStates.get(project);
        if (state == null) {
            projectStates.put(project, state = new ProjectState());
        }
        
        Version xdcToolVersion;
        RTSCProductDescriptor xdcProduct;
        
        // Configuration projects get only their own tool's repositories; hybrid projects get the
        // configuration's XDC path and then the repositories; other projects get the master
        // project's XDC path and then the repositories of the referenced configuration project's
        // tool.
        if (XDCManagedBuildCoreUtils.isRTSCConfigurationProject(activeConfiguration)) {
            // RTSC configuration project case
            
            xdcToolVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(project);
            xdcProduct = XDCToolDiscoveryManager.getTool(xdcToolVersion);
            
            // When no tool is found for the version, nothing is added for repositories and only
            // XDC path entries, if any, are reported.
            if (xdcProduct != null) {
                includePaths.addAll(Arrays.asList(xdcProduct.getPackageRepositories()));
            }
        }
        else if (XDCManagedBuildCoreUtils.isHybridRTSCApplicationProject(activeConfiguration)) {
            // Hybrid RTSC application project case
            
            RTSCConfigurationProjectXDCPropertyProvider propertyProvider = new RTSCConfigurationProjectXDCPropertyProvider(activeConfiguration);

            List<IPath> xdcPath = propertyProvider.getXDCPath();
            if (xdcPath != null)
                includePaths.addAll(xdcPath);

            xdcToolVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(project);
            xdcProduct = XDCToolDiscoveryManager.getTool(xdcToolVersion);
            
            if (xdcProduct != null) {
                includePaths.addAll(Arrays.asList(xdcProduct.getPackageRepositories()));
            }
        }
        else {
            // RTSC application project case
            
            IConfiguration referencedRTSCConfiguration = XDCManagedBuildCoreUtils.findReferencedRTSCConfiguration(activeConfiguration);
            if (referencedRTSCConfiguration == null)
                return false;
            
            IProject referencedRTSCProject = referencedRTSCConfiguration.getOwner().getProject();
            
            RTSCMasterProjectXDCPropertyProvider propertyProvider = new RTSCMasterProjectXDCPropertyProvider(project);

            List<IPath> xdcPath = propertyProvider.getXDCPath();
            if (xdcPath != null)
                includePaths.addAll(xdcPath);
            
            // The tool version is read from the referenced RTSC project, not from the application
            // project itself.
            xdcToolVersion = XDCManagedBuildCoreUtils.getXDCToolVersion(referencedRTSCProject);
            xdcProduct = XDCToolDiscoveryManager.getTool(xdcToolVersion);
            
            if (xdcProduct != null) {
                includePaths.addAll(Arrays.asList(xdcProduct.getPackageRepositories()));
            }
        }
        
        // The caller receives the full path list on every successful call, whether or not it
        // changed.
        out_includePaths.addAll(includePaths);
        
        boolean reindexNeeded = false;
        
        // List equality compares element by element in order, so a reordering also counts as a
        // change; on the first call the stored list is null, so a result of true is forced even
        // when the list is empty.
        if (!includePaths.equals(state.lastKnownIncludePaths)) {
            state.lastKnownIncludePaths = includePaths;
            reindexNeeded = true;
        }
        
        return reindexNeeded;
    }

    @Override
    public boolean collectSymbols(IProject project, Map<String, String> out_symbols) {
        return loadCompilerOptFile(project, out_symbols);
    }

    /**
     * Returns false without touching the cache when there is no active configuration, no compiler
     * tool, or no option tagged DEFINE.
     */
    private synchronized boolean loadCompilerOptFile(IProject project, Map<String, String> out_symbols) {
        IConfiguration activeConfiguration = CTIProjectCoreUtils.getActiveBuildConfiguration(project);
        
        if (activeConfiguration == null)
            return false;
        
        ITool compilerTool = CTIProjectCoreUtils.getCompilerTool(activeConfiguration.getToolChain());
        
        if (compilerTool == null)
            return false;
        
        IOption defineSymbolsOption = CTIProjectCoreUtils.getOptionByTag(compilerTool, "DEFINE");
        
        if (defineSymbolsOption == null)
            return false;
        
        ProjectState state = projectStates.get(project);
        if (state == null) {
            projectStates.put(project, state = new ProjectState());
        }
        
        File compilerOptFile = CTIProjectCoreUtils.getBuildDirectory(activeConfiguration).append("configPkg/compiler.opt").toFile();
        
        // With the file gone, previously loaded symbols are cleared and true is returned once so
        // the index drops them; later calls return false until the file reappears.
        if (!compilerOptFile.isFile()) {
            if (state.lastLoadedSymbols != null) {
                state.lastLoadedSymbols = null;
                return true;
            }
            else {
                return false;
            }
        }
        
        boolean reindexNeeded = false;
        
        // The file is parsed again only when its modification time changes or the last read
        // failed, so an unchanged file costs no reparse and gives no reindex.
        if (compilerOptFile.lastModified() != state.lastKnownTimestamp) {
            state.lastKnownTimestamp = compilerOptFile.lastModified();
            // A fresh map replaces the old one so symbols removed from the file do not linger; a
            // symbol defined twice keeps its first position but takes the later value.
            state.lastLoadedSymbols = new LinkedHashMap<String, String>();
            // Any change of modification time reports a reindex, even if the parsed symbols turn
            // out identical.
            reindexNeeded = true;
            
            BufferedReader r = null;
            
            try {
                r = new BufferedReader(new FileReader(compilerOptFile));
                
                for (String line = r.readLine(); line != null; line = r.readLine()) {
                    line = line.trim();
                    
                    if ((line.length() == 0) || line.startsWith("#"))
                        continue;
                    
                    // Each line is parsed as compiler command-line text against the compiler tool,
                    // and only the arguments belonging to the DEFINE option are taken.
                    ToolArgumentParser parser = new ToolArgumentParser(line, compilerTool);
                    
                    // An exception while parsing one line drops only that line's remaining
                    // arguments; earlier lines and the new timestamp stand.
                    try {
                        for (ToolArgumentParser.Arg arg : parser.findArguments(defineSymbolsOption, compilerTool)) {
                            String symbol = arg.getValue();
                            // A value without '=', such as FOO, is stored as FOO mapped to "1".
                            String value = "1";
                            
                            if (symbol.contains("=")) {
                                // The limit of 2 keeps later '=' signs in the value: A=B=C gives
                                // symbol A with value B=C.
                                String[] tokens = symbol.split("=", 2);
                                symbol = tokens[0];
                                value = tokens[1];
                                // Strips every backslash-quote pair, so X=\"on\" yields symbol X
                                // with value on.
                                value = value.replaceAll("\\\\\"", "");
                            }
                            
                            state.lastLoadedSymbols.put(symbol, value);
                        }
                    }
                    catch (Exception e) {
                    }
                }
            } 
            catch (Exception e) {
                // A read failure zeroes the timestamp so the next call retries; any symbols read
                // before the failure stay cached, and true is still returned.
                state.lastKnownTimestamp = 0;
            }
            finally {
                if (r != null)
                    try {r.close();} catch (IOException e) {}
            }
        }
        
        // Cached symbols are copied out on every call, even when nothing changed.
        if (state.lastLoadedSymbols != null) {
            out_symbols.putAll(state.lastLoadedSymbols);
        }
        
        return reindexNeeded;
    }
}
