/*
 * Runs headless as an Eclipse application that imports every .projectspec file under a given file
 * or directory once for each matching device, and optionally builds each imported project and
 * reports any errors. start first calls initialize, which switches off auto-building, loads the
 * device and build models and waits out background jobs. It then parses and counts the
 * command-line options, collects the files, filters the devices and filters specs by compiler. For
 * each spec and device pair it calls importProjectSpec, then buildProjectSpec and getErrorMarkers,
 * and closes the project afterwards. getCompiler and printProjectSpecInfo share one lazily created
 * static XML parser.
 */
package org.eclipse.rtsc.builddefinitions.apps;

import com.ti.ccstudio.buildmodel.BuildModelLoader;
import com.ti.ccstudio.devicemodel.Device;
import com.ti.ccstudio.devicemodel.DeviceModelLoader;
import com.ti.ccstudio.devicemodel.ISAFamily;
import com.ti.ccstudio.project.core.internal.ProjectCorePlugin;
import com.ti.ccstudio.project.core.internal.build.CCSLanguageSettingsProvider;
import com.ti.ccstudio.project.core.internal.services.ProjectSpecParser;
import com.ti.ccstudio.project.core.services.ProjectBuilder;
import com.ti.ccstudio.project.core.services.ProjectCreator;
import com.ti.common.core.ICommonTypes;
import com.ti.common.project.core.Version;
import com.ti.common.project.core.services.AServiceCallback;
import com.ti.common.project.core.templates.IProjectTemplate;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.internal.core.pdom.PDOMManager;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.rtsc.builddefinitions.xdc.services.XDCProjectModificationCommandExtension;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * start does all the work and returns EXIT_OK on every normal path, including usage errors and a
 * missing input path, so the exit code does not signal failure; stop has nothing to release.
 */
public class BuildProjectSpec implements IApplication {

    /**
     * Created by whichever of getCompiler or printProjectSpecInfo parses a file first, then reused
     * by both; it starts null, so either method may be the first to run.
     */
    private static DocumentBuilder docBuilder = null;
    /**
     * Must run before anything else in start, because the device list and project creation depend
     * on the models loaded here.
     */
    private void initialize() throws Exception {
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceDescription workspaceDescription = workspace.getDescription();
        
        
        
        // With auto-build off, creating projects does not start builds on its own, so projects are
        // built only when buildProjectSpec asks.
        if(workspaceDescription.isAutoBuilding()) {
            workspaceDescription.setAutoBuilding(false);
            workspace.setDescription(workspaceDescription);
            
        }
        CCSLanguageSettingsProvider.disable();
        DeviceModelLoader.INSTANCE.initialize(false);
        BuildModelLoader.initialize();
        // Waits for any auto-build or refresh job that was already queued, so none is still
        // running when imports begin.
        Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
        Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_REFRESH, null);

        // Waits for the C/C++ indexer's jobs and then shuts it down, so no indexing runs while
        // projects are created and built.
        PDOMManager pdomManager = (PDOMManager)CCorePlugin.getIndexManager();
        if(pdomManager!=null) {
            Job.getJobManager().join(pdomManager, null);
            pdomManager.shutdown();
        }
        
    }
  @Override
  public Object start(IApplicationContext context) throws Exception {
      initialize();

      String[] args =
          (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
    
      // With no arguments there is no spec path, so only the usage text is printed.
      if(args.length < 1) {
          System.out.println("Usage: eclipsec -nosplash -data <outputDir> \u0096application org.eclipse.rtsc.builddefinitions.apps.buildProjectSpec <projecspecfile or Directory> [-filterFamily <Filter Family>] [-filterVariant <Filter Variant>]  [-filterDevice <Filter Device Name>] [-filterCompiler <Compiler version>] [-platform <Platform>] [-target <Target>] [-endian <Endian>] [-format <Format>] [-compiler <Compiler>] [-ccs.definePathVariable <Name> <Location>] [-verbose] [-importProjectOnly] ");
          return EXIT_OK;
      }
      File projectSpecRoot = new File(args[0]);
      
      if(projectSpecRoot.exists()==false) {
          System.out.println("Cannot file file " + projectSpecRoot);
          return EXIT_OK;
      }
      String filterFamily = null;
      String filterVariant = null;
      String filterDevice = null;
      String filterCompiler = null;
      
      
      Boolean verbose = false;
      Boolean importProjectsOnly = false;
      String platform =null;
      String target =null;
      String format =null;
      String endian =null;
      String compiler =null;
      IProjectTemplate.PathVariableData definePathVariable = null;
      
      // Each option is found with findString, which returns only its first occurrence; a flag
      // counts 1 and an option with a value counts 2 (3 for the path variable). numberOfArgs
      // leaves out args[0], the spec path. For example [dir, -verbose, -target, X] gives 3
      // arguments and 1 + 2 = 3 recognised, so parsing goes on; a repeated or unknown option makes
      // the counts differ, and only the usage text is printed.
      if(args.length>1) {
          
          int numberOfArgs = args.length-1;
          int numberOfRecoginzedArgs = 0;
          int argIndex ;
          if( (argIndex =findString("-verbose", args))!=-1 ) {
              verbose = true;
              numberOfRecoginzedArgs +=1;
          }
          
          // An option whose value would lie past the end of args is not taken and not counted, so
          // the count check then fails.
          if( (argIndex =findString("-filterFamily", args))!=-1 && args.length >(argIndex+1) ) {
              numberOfRecoginzedArgs +=2;
              filterFamily = args[argIndex+1];
          }
          if( (argIndex =findString("-filterVariant", args))!=-1 && args.length >(argIndex+1) ) {
              numberOfRecoginzedArgs +=2;
              filterVariant = args[argIndex+1];
          }
          if( (argIndex =findString("-filterDevice", args))!=-1 && args.length >(argIndex+1) ) {
              numberOfRecoginzedArgs +=2;
                  filterDevice = args[argIndex+1];
          }
          if( (argIndex =findString("-filterCompiler", args))!=-1 && args.length >(argIndex+1) ) {
              numberOfRecoginzedArgs +=2;
              filterCompiler = args[argIndex+1];
          }
          if( (argIndex =findString("-importProjectOnly", args))!=-1 ) {
              importProjectsOnly = true;
              numberOfRecoginzedArgs +=1;
          }
          
          if( (argIndex =findString("-platform", args))!=-1 && args.length >(argIndex+1) ) {
              numberOfRecoginzedArgs +=2;
              platform = args[argIndex+1];
          }
          
          if( (argIndex =findString("-target", args))!=-1 && args.length >(argIndex+1) ) {
              numberOfRecoginzedArgs +=2;
              target = args[argIndex+1];
          }
          if( (argIndex =findString("-format", args))!=-1 && args.length >(argIndex+1) ) {
              numberOfRecoginzedArgs +=2;
              format = args[argIndex+1];
          }          
          if( (argIndex =findString("-endian", args))!=-1 && args.length >(argIndex+1) ) {
              numberOfRecoginzedArgs +=2;
              endian = args[argIndex+1];
          }
          if( (argIndex =findString("-compiler", args))!=-1 && args.length >(argIndex+1) ) {
              numberOfRecoginzedArgs +=2;
              compiler = args[argIndex+1];
          }
          if( (argIndex =findString("-ccs.definePathVariable", args))!=-1 && args.length >(argIndex+2) ) {
              numberOfRecoginzedArgs +=3;
              definePathVariable = new IProjectTemplate.PathVariableData(args[argIndex+1],args[argIndex+2],false);
          }
          
          if(numberOfArgs !=numberOfRecoginzedArgs) {
              System.out.println("Usage: eclipsec -nosplash -data <outputDir> \u0096application org.eclipse.rtsc.builddefinitions.apps.buildProjectSpec <projecspecfile or Directory> [-filterFamily <Filter Family>] [-filterVariant <Filter Variant>]  [-filterDevice <Filter Device Name>] [-filterCompiler <Compiler version>] [-platform <Platform>] [-target <Target>] [-endian <Endian>] [-format <Format>] [-compiler <Compiler>] [-verbose] [-importProjectOnly] ");
              return EXIT_OK;
          }
          
          // Verbose mode sends CDT console output to the system console, so build output shows on
          // stdout.
          if(verbose) {
              System.setProperty("org.eclipse.cdt.core.console", "org.eclipse.cdt.core.systemConsole");
          }
      }
      
      // fileList holds every file found, whatever its extension; the suffix check below keeps only
      // .projectspec files. The device list is built once and reused for every spec.
      ArrayList fileList = new ArrayList();
      getFileswithinFolder(projectSpecRoot,fileList);
      ArrayList deviceList = getFilteredDeviceList(filterDevice,filterVariant,filterFamily);
      for(int f=0; f<fileList.size(); f++) {
          File projectSpec = (File) fileList.get(f);
          String suffix = ".projectspec";
          boolean compilerOk = true;
          if(projectSpec.getAbsolutePath().endsWith(suffix)) {
              
              // filterCompiler is a regular expression matched by String.matches against the whole
              // toolChain value, so "TI.*" accepts "TI_18" but "TI" does not. A spec with no
              // toolChain attribute is never filtered out.
              if(filterCompiler!=null) {
                  String compilerIdInSpec = getCompiler(projectSpec);
                  if(compilerIdInSpec !=null && !compilerIdInSpec.matches(filterCompiler)) {
                      compilerOk = false;
                  }
              }
              if(compilerOk) {
                  ProjectSpecParser.ProjectSpecDescriptor psd = new ProjectSpecParser(projectSpec).quickParse();
                  if(psd!=null) {
                      // Called with verbose here and with !verbose for each applicable device, so
                      // the spec header and file list are printed once up front in verbose mode,
                      // and the short header is printed once per device otherwise. The return
                      // value is the spec's name or title.
                      String projectSpecName = printProjectSpecInfo(projectSpec,verbose);
                      for(int i=0;i<deviceList.size();i++) {
                          Device	device = (Device)deviceList.get(i);
                          if(psd.isApplicableTo(device)) {
                              printProjectSpecInfo(projectSpec,!verbose);
                              
                              // The default name is the file name without its extension plus the
                              // device name. When the spec has a name or title, that replaces it
                              // as name_device_ISA; for example "Blink", device "D1" and ISA "I"
                              // give "Blink_D1_I" before composeProjectName.
                              String importProjectName = ProjectCreator.composeProjectName(Path.fromOSString(projectSpec.getName()).removeFileExtension().toString() + device.getName(), true);
                              
                              if(projectSpecName != null) {
                                  importProjectName = ProjectCreator.composeProjectName(projectSpecName + "_" + device.getName() + "_" + device.getISA(), true);
                              }
                              
                              System.out.println("      Device: "+ device.getName() + "  : "+ device.getId() + "  : " + device.getType());
                              IProject importProject =  importProjectSpec(importProjectName,device,projectSpec, platform, target, endian, format, compiler, definePathVariable,verbose);
                              // A null project counts as a failed import, and the break skips the
                              // remaining devices for this spec.
                              if(importProject == null){
                                  System.out.println("         Import failed");
                                  break;
                              }
                              System.out.println("         Import successful");

                              if(importProjectsOnly == false) {
                                  
                                  System.out.println("         Building Project:" + importProject.getName());
                                  
                                  // buildProjectSpec returns null when the project has no
                                  // error-level problems; otherwise it returns every problem
                                  // marker, warnings included, and each message is printed.
                                  IMarker[] markers = buildProjectSpec(importProject,verbose);
                                  if(markers == null || markers.length == 0) {
                                      System.out.println("         Build successful ");           	        		              	
                                  }else {
                                      for(int m=0;m<markers.length;m++) {
                                          System.out.println("            Error: "+ markers[m].getAttribute(IMarker.MESSAGE));
                                      }
                                      System.out.println("         Build Failed");    
                                  }
                              }                   
                              // Each imported project is closed once its device has been handled,
                              // before the next device is tried.
                              if(importProject != null) {
                                  importProject.close(null);
                              }
                              System.out.println("");          	        						
                              System.out.println("");
                          }
                      }                		
                  }
              }
          }
          
      }
      return EXIT_OK;
  }
  
    /*
     * Extract compiler used for the given projectspec
     * @param specFile projectspec file
     * @return 
     */
    private String getCompiler(File specFile) {
        // The last root-level project element wins if there are several; null means no project
        // element or no toolChain attribute, or a parse failure that is logged to the plugin log.
        String compiler = null;
        
        try {
            if (docBuilder == null) {
                docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // External entities and DTDs are not fetched
                docBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            }
            Document doc = docBuilder.parse(specFile);
            Element root = doc.getDocumentElement();
            if (root == null) {
                return null;
            }
            // Only direct children of the root element are checked, so a project element nested
            // deeper is not seen.
            NodeList nodes = root.getChildNodes();
            for (int n = 0; n < nodes.getLength(); n++) {
                Node node = nodes.item(n);
                String nodeName = node.getNodeName();
                if ("project".equals(nodeName)) {
                    compiler = getStringAttribute(node, "toolChain");
                }
            }
        }catch(Exception x) {
            ProjectCorePlugin.log(x);
        }
        
        return compiler;
    }
	/**
	 * Returns the project's name attribute when it is non-empty, otherwise its title attribute, or
	 * null. Parse errors are printed rather than logged, and they also leave the result null.
	 */
	private String printProjectSpecInfo(File projectSpec,boolean verbose) {

        String title = null;
        
        try {
            if (docBuilder == null) {
                docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // External entities and DTDs are not fetched
                docBuilder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            }
            Document doc = docBuilder.parse(projectSpec);
            Element root = doc.getDocumentElement();
            if (root == null) {
                return null;
            }
            NodeList nodes = root.getChildNodes();
            for (int n = 0; n < nodes.getLength(); n++) {
                Node node = nodes.item(n);
                String nodeName = node.getNodeName();
                if ("project".equals(nodeName)) {
                    String name = getStringAttribute(node, "name");
                    
                    title = getStringAttribute(node, "title");
                    // A non-empty name takes priority over title, because the result becomes part
                    // of the imported project name.
                    if(name!=null && name.length()!=0) {
                    	title = name;
                    }
                    getStringAttribute(node, "description");
                    
                    // In verbose mode this lists the path attribute of each direct file child of
                    // project.
                    if(verbose) {	                    
                    System.out.println("   ProjectSpec:"+ projectSpec.getName() + "   Title:" + title);

                    NodeList projNodes = node.getChildNodes();
                    
                    for (int ch = 0; ch < projNodes.getLength(); ch++) {
                        Node chNode = projNodes.item(ch);
                        nodeName = chNode.getNodeName();
                        if("file".equals(nodeName)) {
                            String path = getStringAttribute(chNode, "path");
                            System.out.println("      File:"+ path);
                        
                        }
                    }
                    }
                }
            }
        } catch (SAXException e) {
            System.out.println("   " + e.getMessage());
        } catch (IOException e) {
            System.out.println("   " + e.getMessage());
        } catch (ParserConfigurationException e) {
            System.out.println("   " + e.getMessage());
        }
        return title;
    }
    
	
    /**
     * Returns null when the attribute is absent; callers call it only on nodes matched by element
     * name, which have an attribute map.
     */
    private static String getStringAttribute(Node node, String name) {
        Node attr = node.getAttributes().getNamedItem(name);
        if (attr == null) {
            return null;
        }
        return attr.getNodeValue();
    }

	
	/**
	 * Linear exact-match search returning the first index, or -1, so index 0 (the spec path) can
	 * also match if it equals the option text.
	 */
	private int findString(String string, String[] args) {

		for(int i=0;i<args.length;i++) {
			if(string.equals(args[i])) {
				return i;
			}
		}
		return -1;
	} 
	@Override
	  public void stop() {
	    // Do Nothing-
	  }

	  /**
		 * Looks for Error markers in the given project.
		 * 
		 * @param project
		 * @return an array of IMarkers, or null if no errors were found
		 */
		protected static IMarker[] getErrorMarkers(IProject project) {

			try {
				int problemSeverity = 
					project.findMaxProblemSeverity(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
				if (problemSeverity == IMarker.SEVERITY_ERROR) {
					return project.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_INFINITE);
				}

			} catch (CoreException e) {
				// A failed marker query is turned into a single new problem marker that carries
				// the exception message, so the caller reports a failed build rather than a
				// success. If creating that marker also fails, null comes back and the build looks
				// successful.
				try {
					IMarker marker = project.createMarker(IMarker.PROBLEM);
					marker.setAttribute(IMarker.MESSAGE, e.getMessage());
					return new IMarker[] {marker};
				} catch (CoreException e1) {
					e1.printStackTrace();   
				}
			}

			return null;

		}
		/**
		 * Works for a single file as well as a tree: a file argument is added, and its listFiles
		 * returns null, which ends the call. For a directory, plain files are added and
		 * subdirectories are walked recursively. Files are not filtered by extension here.
		 */
		public void getFileswithinFolder(File folder,ArrayList allLinkedFiles) {
			if(folder.isFile() == true) {
				allLinkedFiles.add(folder);
			}
			File[] entries = folder.listFiles();
			if(entries == null) return ;
			for (File entry : entries) {
				if(entry.isFile()) {
					allLinkedFiles.add(entry);
				}else {
					getFileswithinFolder(entry,allLinkedFiles);
				}
			}

		}
		/**
		 * Each non-null filter is a whole-string regular expression. A device is kept only if at
		 * least one filter matches and none fails; with no filters every device is kept. Filters
		 * whose device attribute is null are ignored, so with only filterName set and a device
		 * with no name, match stays false and that device is dropped.
		 */
		public static ArrayList getFilteredDeviceList(String filterName,String filterVariant, String filterFamily) {
			ArrayList allDevices = new ArrayList();
			Iterator<ISAFamily> isas = ISAFamily.getInstances().iterator();
			System.out.println("Filter : "+filterName + " : "+filterVariant + " : "+filterFamily );
			
			while(isas.hasNext()) {
				ISAFamily family =  isas.next();
				Iterator<Device> devices = Device.getInstances(family).iterator();
				while(devices.hasNext()) {
					boolean match = false;
					Device device = devices.next();
					String deviceName = device.getName();
					String deviceVariant = device.getDeviceIndexFilterKey();
					String deviceFamily = family.getName();
					boolean fail = false;
					// Every device considered is printed, and the ones kept are printed a second
					// time.
					System.out.println("Device : "+deviceName + " : "+deviceVariant + " : "+deviceFamily + " : " );
					
					if(filterName != null && deviceName != null) {
						if(deviceName.matches(filterName)) {
							match = true;
						}else {
							fail = true;
						}
					}
					if(filterVariant != null && deviceVariant != null) {
						if(deviceVariant.matches(filterVariant)) {
							match = true;
						}else {
							fail = true;
						}
					}
					if(filterFamily != null && deviceFamily != null) {
						if(deviceFamily.matches(filterFamily)) {
							match = true;
						}else {
							fail = true;
						}
					}
					if(filterName == null && filterVariant == null && filterFamily == null ) {
						match = true;
					}					
					// Example: filterFamily "C28.*" and filterName "F2837.*" against family "C28"
					// and name "F28004" gives a match on family and a fail on name, so the device
					// is dropped.
					if(match==true && fail==false) {
						System.out.println("Device : "+deviceName + " : "+deviceVariant + " : " + deviceFamily + " : ");
						allDevices.add(device);
						
					}
				}
			}
			return allDevices;
		}
		/**
		 * Sets the creation options from the command-line values; options left null keep the
		 * defaults of ProjectCreator.
		 */
		public static IProject  importProjectSpec(String importProjectName,Device device,File projectSpec,String platform, String target,String endian,String format,String compiler,IProjectTemplate.PathVariableData definePathVariable,boolean verbose ) throws CoreException {
			
			ProjectCreator.CCSProjectCreationCommand createProjectSpecCommand = new ProjectCreator.CCSProjectCreationCommand(projectSpec, device);
			createProjectSpecCommand.name = importProjectName;
			
			// The XDC extension is attached only when a platform or target was given, so specs get
			// no XDC overrides unless asked for.
			boolean xdcOverride = false;
			XDCProjectModificationCommandExtension xdcOverrideExtension = new XDCProjectModificationCommandExtension(createProjectSpecCommand);
			
			if(platform!=null) {
				xdcOverride = true;
				xdcOverrideExtension.platform = platform;
			}
			if(target!=null) {
				xdcOverride = true;
				xdcOverrideExtension.target = target;
			}
			if(endian!=null) {
				// An endianness or output format that cannot be parsed is reported, and the import
				// goes on with the default value.
				ICommonTypes.Endianness  endianness = ICommonTypes.Endianness.fromString(endian);
				if(endianness!=null) {
					createProjectSpecCommand.endianness = endianness;
				}else {
					 System.out.println("            Error: Can not determine endianness from "+endian );
				}
			}
			if(format!=null) {
				ICommonTypes.OutputFormat  oformat = ICommonTypes.OutputFormat.fromString(format);
				if(oformat!=null) {
					createProjectSpecCommand.outputFormat = oformat;
				}else {
					 System.out.println("            Error: Can not determine output Format from "+format );
				}				
			}
			if(compiler!=null) {			
				Version version = Version.parse(compiler);				
				createProjectSpecCommand.toolVersion = version;
				
			}
			if(definePathVariable !=null) {
			    createProjectSpecCommand.definePathVariable(definePathVariable.name, definePathVariable.value, definePathVariable.isProjectScope);
			}
			
			if(xdcOverride == true) {
				createProjectSpecCommand.addExtension(xdcOverrideExtension);				
			}						
			
			// Error and warning callbacks print only in verbose mode, so without it a failed
			// import shows just the caller's "Import failed" line.
			IProject importedProject = ProjectCreator.INSTANCE.createCCSProject(createProjectSpecCommand,
					new AServiceCallback() {

						@Override
						protected void doHandleError(String message, int code, Object... arguments) {
							if(verbose) {
							System.out.println("            Error:" + message + " : "+code);
							}
							
						}
						
						
						@Override
						public void handleWarning(String message, int code, Object... arguments) {
							if(verbose) {
							System.out.println("            Warning:" + message + " : "+code);
							}
						}

						@Override
						public void handleInfo(String message, int code, Object... arguments) {
							
						}
						
						
					});
			return importedProject;
			
            
		}
		/**
		 * Asks ProjectBuilder to build the single project and then reads its problem markers
		 * through getErrorMarkers.
		 */
		public static IMarker[] buildProjectSpec(IProject importedProject,boolean verbose) throws CoreException, InterruptedException {
			
			ProjectBuilder.ProjectBuildCommand buildCommand = new ProjectBuilder.ProjectBuildCommand(importedProject);


			ProjectBuilder.INSTANCE.buildProjects(buildCommand,
					new AServiceCallback() {

						@Override
						protected void doHandleError(String message, int code, Object... arguments){
							if(verbose) {
							System.out.println("            Error:" + message + " : "+code);
							}  
						}

						@Override
						public void handleWarning(String message, int code, Object... arguments) {
							if(verbose) {
							System.out.println("            Warning:" + message + " : "+code);
							}          				

						}

						@Override
						public void handleInfo(String message, int code, Object... arguments) {

						}
					},null);
			// Waits for auto-build and refresh jobs so that the markers read next include the
			// results of any build work still running.
			Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
			Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_REFRESH, null);
			return getErrorMarkers(importedProject);
    }
}
