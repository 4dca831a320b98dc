// Stand-in for the IDE host: creates an Eclipse project from a projectspec. It copies the spec's
// files, sets the managed-build nature and the project references, and writes the project's
// settings file (CTIProjectCoreUtils.SETTINGS_FILE), which the other stand-ins read.
package com.ti.ccstudio.project.core.services;

import com.ti.ccstudio.devicemodel.Device;
import com.ti.ccstudio.project.core.internal.services.ProjectSpecParser;
import com.ti.common.core.ICommonTypes;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.services.AServiceCallback;
import com.ti.common.project.core.templates.IProjectTemplate.PathVariableData;
import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.cdt.managedbuilder.core.ManagedCProjectNature;
import org.eclipse.core.resources.IPathVariableManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ProjectCreator {
    public static final ProjectCreator INSTANCE = new ProjectCreator();

    /**
     * A change that a creation command makes to the new project's settings.
     */
    public interface ICommandExtension {
        void apply(Properties settings);
    }

    public static class CCSProjectCreationCommand {
        final File projectSpec;
        final Device device;
        final List<ICommandExtension> extensions = new ArrayList<ICommandExtension>();
        PathVariableData pathVariable;
        public String name;
        public ICommonTypes.Endianness endianness;
        public ICommonTypes.OutputFormat outputFormat;
        public Version toolVersion;

        public CCSProjectCreationCommand(File projectSpec, Device device) {
            this.projectSpec = projectSpec;
            this.device = device;
        }

        public void definePathVariable(String name, String value, boolean isProjectScope) {
            pathVariable = new PathVariableData(name, value, isProjectScope);
        }

        public void addExtension(ICommandExtension extension) {
            extensions.add(extension);
        }
    }

    /**
     * Characters not allowed in a project name become '_'; with unique, a suffix _1, _2, ...
     * keeps the name from any project already in the workspace.
     */
    public static String composeProjectName(String name, boolean unique) {
        String valid = name.replaceAll("[^\\w.-]", "_");
        String composed = valid;
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        for (int i = 1; unique && root.getProject(composed).exists(); i++) {
            composed = valid + "_" + i;
        }
        return composed;
    }

    public IProject createCCSProject(CCSProjectCreationCommand command, AServiceCallback callback) {
        ProjectSpecParser.ProjectSpecDescriptor spec = new ProjectSpecParser(command.projectSpec).quickParse();
        if (spec == null) {
            callback.handleError("Not a projectspec: " + command.projectSpec, 1);
            return null;
        }
        File specFolder = command.projectSpec.getParentFile();
        for (String path : spec.files) {
            if (!new File(specFolder, path).isFile()) {
                callback.handleError("File not found: " + new File(specFolder, path), 2);
                return null;
            }
        }
        Properties settings = new Properties();
        settings.putAll(spec.properties);
        settings.setProperty("device", command.device.getName());
        if (command.endianness != null) {
            settings.setProperty("endianness", command.endianness.name());
        }
        if (command.outputFormat != null) {
            settings.setProperty("outputFormat", command.outputFormat.name());
        }
        if (command.toolVersion != null) {
            settings.setProperty("compilerVersion", command.toolVersion.toString());
        }
        for (ICommandExtension extension : command.extensions) {
            extension.apply(settings);
        }
        try {
            IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
            IProject project = root.getProject(command.name);
            project.create(null);
            project.open(null);
            IProjectDescription description = project.getDescription();
            description.setNatureIds(new String[] { ManagedCProjectNature.MNG_NATURE_ID });
            List<IProject> references = new ArrayList<IProject>();
            for (String reference : settings.getProperty("references", "").split(",")) {
                if (!reference.isBlank()) {
                    references.add(root.getProject(reference.trim()));
                }
            }
            description.setReferencedProjects(references.toArray(new IProject[0]));
            project.setDescription(description, null);
            File projectFolder = project.getLocation().toFile();
            for (String path : spec.files) {
                File file = new File(specFolder, path);
                Files.copy(file.toPath(), new File(projectFolder, file.getName()).toPath());
            }
            try (OutputStream out = new FileOutputStream(new File(projectFolder, CTIProjectCoreUtils.SETTINGS_FILE))) {
                settings.store(out, null);
            }
            if (command.pathVariable != null) {
                IPathVariableManager variables = command.pathVariable.isProjectScope
                        ? project.getPathVariableManager() : ResourcesPlugin.getWorkspace().getPathVariableManager();
                variables.setURIValue(command.pathVariable.name, new File(command.pathVariable.value).toURI());
            }
            project.refreshLocal(IResource.DEPTH_INFINITE, null);
            return project;
        } catch (CoreException | IOException x) {
            callback.handleError(x.getMessage(), 3);
            return null;
        }
    }
}
