/*
 * Entry point run in the separate JVM started by the launch delegate. It sorts prefixed
 * command-line arguments into a transformation type, a transformation location, and model,
 * metamodel and classpath lists. It then loads a back-end runner class by name through its own
 * class loader and invokes it reflectively, so this class has no compile-time link to either
 * back-end. Any failure, including bad arguments, is caught, printed and reported with a message
 * rather than rethrown.
 */
package lv.lu.mii.lx.runner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class Runner {
	private Runner() {
	}

	public static void main(String[] args) throws Exception {
		// Get transformation and other variables from arguments
		try {
			// Stays null if no "TT:" argument arrives; then neither branch below matches, nothing
			// runs, and the success message is still printed.
			lv.lu.mii.lx.runner.LxRunnerPluginConstants.TransformationImplementation transformationType = null;
			String transformation = null;
			List<String> models = new ArrayList<String>();
			List<String> metaModels = new ArrayList<String>();
			List<String> cpEntries = new ArrayList<String>();

			// Arguments with none of the prefixes are ignored. For type and transformation the
			// last occurrence wins, while the lists keep argument order; for example "MM:a.ecore"
			// adds "a.ecore" to metaModels.
			for (String arg : args) {
				if (arg.startsWith(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_TYPE)) {
					// valueOf throws IllegalArgumentException for a name other than EMF or
					// JGRALAB, which the catch below reports.
					transformationType = lv.lu.mii.lx.runner.LxRunnerPluginConstants.TransformationImplementation
							.valueOf(arg.substring(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_TYPE
									.length()));
				} else if (arg
						.startsWith(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_TRANSFORMATION)) {
					transformation = arg
							.substring(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_TRANSFORMATION
									.length());
				} else if (arg.startsWith(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_MODEL)) {
					models.add(arg
							.substring(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_MODEL.length()));
				} else if (arg
						.startsWith(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_METAMODEL)) {
					metaModels.add(arg
							.substring(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_METAMODEL
									.length()));
				} else if (arg
						.startsWith(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_CLASSPATH)) {
					cpEntries.add(arg
							.substring(lv.lu.mii.lx.runner.LxRunnerPluginConstants.PRE_CLASSPATH
									.length()));
				}
			}

			String[] cpEntriesA = new String[cpEntries.size()];
			cpEntries.toArray(cpEntriesA);

			System.out.println("Running the " + transformationType
					+ " transformation " + transformation + "...");
			ClassLoader loader = Runner.class.getClassLoader();

			if (LxRunnerPluginConstants.TransformationImplementation.EMF == transformationType) {
				// The loaded class must expose a public constructor taking (String, ClassLoader,
				// boolean, String[]), or getConstructor throws.
				Class<? extends LxTransformationRunner> runnerClass = (Class<? extends LxTransformationRunner>) loader
						.loadClass("lv.lu.mii.lx.repository.emfImpl.EMFLxTransformationRunner");
				Constructor<? extends LxTransformationRunner> runnerConstructor = runnerClass
						.getConstructor(String.class, ClassLoader.class,
								boolean.class, String[].class);
				LxTransformationRunner runner = runnerConstructor.newInstance(
						transformation, loader, true, cpEntriesA);
				// The EMF runner receives a two-element array, metamodel list first, then model
				// list.
				runner.run(new Object[] { metaModels, models });
			} else if (LxRunnerPluginConstants.TransformationImplementation.JGRALAB == transformationType) {
				Class<? extends LxTransformationRunner> runnerClass = (Class<? extends LxTransformationRunner>) loader
						.loadClass("lv.lu.mii.lx.repository.jGralabImpl.JGralabLxTransformationRunner");
				Constructor<? extends LxTransformationRunner> runnerConstructor = runnerClass
						.getConstructor(String.class, ClassLoader.class,
								boolean.class, String[].class);

				LxTransformationRunner runner = runnerConstructor.newInstance(
						transformation, loader, true, cpEntriesA);
				// The JGraLab runner gets only the first model; an empty model list throws
				// IndexOutOfBoundsException, which is caught and reported.
				runner.run(new Object[] { models.get(0) });
			}

			System.out
					.println(Messages.LxLaunchConfigurationDelegate_TransformationFinishedSuccessfully);
		} catch (Throwable e) {
			e.printStackTrace();
			System.out
					.println(Messages.LxLaunchConfigurationDelegate_TransfExecFailed);
		}
	}
}
