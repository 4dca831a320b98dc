package org.eclipse.rtsc.builddefinitions;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ti.common.project.core.util.CTIProjectCoreUtils;

import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.cdt.managedbuilder.core.ManagedCProjectNature;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Mocked managed-build projects over folders of their own, whose settings file the host stand-ins
 * read. The products they name are those of the stand-in data in stubs/data.
 */
public class TestProjects
{
    /**
     * @param settings lines of the project's settings file, like "outputType=executable"
     */
    public static IProject project(java.nio.file.Path workspace, String name, String... settings) throws Exception
    {
        // Each project gets a folder of its own, named after it, under the test's workspace.
        java.nio.file.Path folder = Files.createDirectories(workspace.resolve(name));
        Files.write(folder.resolve(CTIProjectCoreUtils.SETTINGS_FILE), Arrays.asList(settings));
        IProject project = mock(IProject.class);
        when(project.getName()).thenReturn(name);
        // getProject answers the mock itself, so code that reaches a project through a resource
        // finds the same mock.
        when(project.getProject()).thenReturn(project);
        when(project.getLocation()).thenReturn(new Path(folder.toString()));
        // Every working location name maps to the same .working folder, so cache paths do not
        // depend on the name asked for.
        when(project.getWorkingLocation(anyString())).thenReturn(new Path(folder.resolve(".working").toString()));
        when(project.isOpen()).thenReturn(true);
        // No references by default. Tests give application projects their own.
        when(project.getReferencedProjects()).thenReturn(new IProject[0]);
        // Managed-build nature by default. The adapter test turns it off for its plain project.
        when(project.hasNature(ManagedCProjectNature.MNG_NATURE_ID)).thenReturn(true);
        return project;
    }

    /**
     * @return the packages repository of a product folder of the stand-in data
     */
    public static IPath packages(String productFolder)
    {
        // The stubs.data system property must name the data folder.
        return new Path(System.getProperty("stubs.data")).append("products").append(productFolder).append("packages");
    }
}
