/*
 * Eclipse launch delegate that turns an Lx launch configuration into a new Java VM running
 * Runner.main. It reads the transformation location and implementation type, assembles a classpath
 * from installed plug-in locations plus the transformation itself, and encodes metamodels, models,
 * type, transformation and classpath as prefixed program arguments that Runner parses. The
 * classpath is passed twice: as file URLs with spaces written as %20 in the arguments, and as
 * plain OS paths for the child VM's own classpath.
 */
package lv.lu.mii.lx.runner.launcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lv.lu.mii.lx.runner.LxRunnerPluginConstants;
import lv.lu.mii.lx.runner.Runner;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.eclipse.jdt.launching.ExecutionArguments;
import org.eclipse.jdt.launching.IJavaLaunchConfigurationConstants;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.VMRunnerConfiguration;

@SuppressWarnings({ "restriction" })
public class LxLaunchConfigurationDelegate implements
		ILaunchConfigurationDelegate {

	private static final String PROTOCOL = "file:///";

	@Override
	public void launch(ILaunchConfiguration configuration, String mode,
			ILaunch launch, IProgressMonitor monitor) throws CoreException {
		String transfName = configuration.getAttribute(
				lv.lu.mii.lx.runner.LxRunnerPluginConstants.CNF_TRANSFORMATION, (String) null);
		String transformation = lv.lu.mii.lx.runner.LxRunnerPluginUtil.getValue(transfName);
		// valueOf throws NullPointerException if the attribute is unset and
		// IllegalArgumentException for an unknown name, ending the launch before any VM starts.
		lv.lu.mii.lx.runner.LxRunnerPluginConstants.TransformationImplementation impl = LxRunnerPluginConstants.TransformationImplementation
				.valueOf(configuration.getAttribute(
						lv.lu.mii.lx.runner.LxRunnerPluginConstants.CNF_TRANSFORMATION_IMPLEMENTATION,
						(String) null));
		// Entries go in this order: runtime plug-in, this plug-in, the chosen back-end with its
		// libraries, OSGi, and the transformation location last.
		List<String> cpEntries = getJarFileEntries(lv.lu.mii.lx.ui.LxPlugin
				.getJarIPath("lv.lu.mii.lx.runtime"));
		cpEntries.addAll(getJarFileEntries(lv.lu.mii.lx.ui.LxPlugin
				.getJarIPath(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PLUGIN_ID)));
		if (LxRunnerPluginConstants.TransformationImplementation.EMF == impl) {
			cpEntries.addAll(getJarFileEntries(lv.lu.mii.lx.ui.LxPlugin
					.getJarIPath("lv.lu.mii.lx.repository.emfImpl")));
			cpEntries.addAll(getJarFileEntries(lv.lu.mii.lx.ui.LxPlugin
					.getJarIPath("org.eclipse.emf.common")));
			cpEntries.addAll(getJarFileEntries(lv.lu.mii.lx.ui.LxPlugin
					.getJarIPath("org.eclipse.emf.ecore")));
			cpEntries.addAll(getJarFileEntries(lv.lu.mii.lx.ui.LxPlugin
					.getJarIPath("org.eclipse.emf.ecore.xmi")));
		} else if (LxRunnerPluginConstants.TransformationImplementation.JGRALAB == impl) {
			cpEntries.addAll(getJarFileEntries(lv.lu.mii.lx.ui.LxPlugin
					.getJarIPath("lv.lu.mii.lx.repository.jGralabImpl")));
		}
		cpEntries.addAll(getJarFileEntries(lv.lu.mii.lx.ui.LxPlugin
				.getJarIPath("org.eclipse.osgi")));
		// The transformation location is itself a classpath entry, so the child VM can load its
		// classes.
		cpEntries.add(transformation);

		// computeVMInstall uses the configuration's JRE settings, and the launch mode picks the
		// matching VM runner.
		IVMInstall vmInstall = JavaRuntime.computeVMInstall(configuration);

		IVMRunner runner = vmInstall.getVMRunner(mode);

		String vmArgs = configuration.getAttribute(
				IJavaLaunchConfigurationConstants.ATTR_VM_ARGUMENTS,
				(String) null);
		String progArgs = configuration.getAttribute(
				IJavaLaunchConfigurationConstants.ATTR_PROGRAM_ARGUMENTS,
				(String) null);
		// Missing VM or program arguments become empty strings so ExecutionArguments can split
		// them.
		vmArgs = vmArgs == null ? "" : vmArgs;
		progArgs = progArgs == null ? "" : progArgs;
		ExecutionArguments args = new ExecutionArguments(vmArgs, progArgs);
		List<String> appParams = new ArrayList<String>();
		// User-entered program arguments come first; Runner ignores any that lack a known prefix.
		appParams.addAll(Arrays.asList(args.getProgramArgumentsArray()));

		if (LxRunnerPluginConstants.TransformationImplementation.EMF == impl) {
			// Both lists must be present in the configuration; each entry is resolved with
			// getValue and sent, in stored order, as "MM:" or "M:" arguments.
			List<String> metamodelsFromConfig = configuration.getAttribute(
					lv.lu.mii.lx.runner.LxRunnerPluginConstants.CNF_EMF_METAMODELS,
					(List) null);
			for (String metamodel : metamodelsFromConfig) {
				appParams.add(LxRunnerPluginConstants.PRE_METAMODEL
						+ lv.lu.mii.lx.runner.LxRunnerPluginUtil.getValue(metamodel));
			}

			List<String> modelsFromConfig = configuration.getAttribute(
					lv.lu.mii.lx.runner.LxRunnerPluginConstants.CNF_EMF_MODELS, (List) null);
			for (String model : modelsFromConfig) {
				appParams.add(LxRunnerPluginConstants.PRE_MODEL
						+ lv.lu.mii.lx.runner.LxRunnerPluginUtil.getValue(model));
			}
		} else if (LxRunnerPluginConstants.TransformationImplementation.JGRALAB == impl) {
			List<String> metamodelsFromConfig = configuration.getAttribute(
					lv.lu.mii.lx.runner.LxRunnerPluginConstants.CNF_JGRALAB_METAMODELS,
					(List) null);
			for (String metamodel : metamodelsFromConfig) {
				// Each JGraLab metamodel is sent as a "CP:" URL here and is also added to
				// cpEntries, so the loop below emits it as a second "CP:" argument and puts it on
				// the VM classpath.
				appParams.add(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_CLASSPATH
						+ PROTOCOL
						+ lv.lu.mii.lx.runner.LxRunnerPluginUtil.getValue(metamodel)
								.replaceAll(" ", "%20"));
				cpEntries.add(lv.lu.mii.lx.runner.LxRunnerPluginUtil.getValue(metamodel));
			}

			String modelName = configuration.getAttribute(
					lv.lu.mii.lx.runner.LxRunnerPluginConstants.CNF_JGRALAB_MODEL,
					(String) null);
			String model = lv.lu.mii.lx.runner.LxRunnerPluginUtil.getValue(modelName);
			// The model goes out as a single "M:" argument, and getValue is applied both to the
			// stored name and to its result.
			appParams.add(LxRunnerPluginConstants.PRE_MODEL
					+ lv.lu.mii.lx.runner.LxRunnerPluginUtil.getValue(model));
		}

		appParams
				.add(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_TYPE + impl.toString());
		// Type and transformation follow the user arguments, so Runner's last-wins parsing lets
		// them override any "TT:" or "T:" the user typed.
		appParams.add(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_TRANSFORMATION + PROTOCOL
				+ transformation.replaceAll(" ", "%20"));
		for (String cpParam : cpEntries) {
			cpParam = cpParam.endsWith(".jar") ? cpParam : cpParam + "/";
			appParams.add(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_CLASSPATH + PROTOCOL
					+ cpParam.replaceAll(" ", "%20"));
		}

		String[] appParamsA = new String[appParams.size()];
		appParams.toArray(appParamsA);
		// The array keeps cpEntries order, including the JGraLab metamodel paths added above.
		String[] cpEntriesA = new String[cpEntries.size()];

		// The VM runner hands each entry to the JVM as it is, spaces and all: no quotes.
		for (int i = 0; i < cpEntries.size(); i++) {
			String entry = cpEntries.get(i);
			// One trailing separator is dropped.
			if (entry.endsWith("/")) {
				entry = entry.substring(0, entry.length() - 1);
			} else if (entry.endsWith("\\")) {
				entry = entry.substring(0, entry.length() - 1);
			}
			cpEntriesA[i] = entry;
		}

		// create and configure launch object
		VMRunnerConfiguration config = new VMRunnerConfiguration(
				Runner.class.getName(), cpEntriesA);
		config.setVMArguments(args.getVMArgumentsArray());
		config.setProgramArguments(appParamsA);

		String workDir = configuration.getAttribute(
				IJavaLaunchConfigurationConstants.ATTR_WORKING_DIRECTORY,
				(String) null);
		// A working directory is set only if it is non-empty; otherwise the VM runner's default
		// applies.
		if ((workDir != null) && (workDir.length() > 0)) {
			config.setWorkingDirectory(workDir);
		}
		// Runs Runner.main in the new VM with the classpath built above.
		runner.run(config, launch, monitor);
	}

	/**
	 * Returns classpath entries for the given plug-in location: its 'bin'
	 * folder (or the location itself, if it is a directory without 'bin') and
	 * all jars in its 'lib' folder, or just the location if it is not a
	 * directory.
	 * 
	 * @param path
	 */
	private List<String> getJarFileEntries(IPath path) {
		List<String> entries = new ArrayList<String>();
		// A directory plug-in /p with /p/bin and /p/lib/a.jar yields [/p/bin, /p/lib/a.jar]; a
		// plug-in that is not a directory yields just its own path.
		if (path.toFile().isDirectory()) {
			if (path.append("bin").toFile().exists()) {
				entries.add(path.append("bin").toOSString());
			} else {
				entries.add(path.toOSString());
			}
			// listFiles returns null when there is no lib folder, hence the check.
			File[] jars = path.append("lib").toFile().listFiles();
			if (jars != null) {
				for (File jar : jars) {
					if (jar.toString().endsWith(".jar")) {
						entries.add(jar.getAbsolutePath());
					}
				}
			}
		} else {
			entries.add(path.toOSString());
		}

		return entries;
	}

}
