/*
 * Holds the shared keys, argument prefixes and defaults that the launch delegate writes and Runner
 * reads: launch configuration attribute names, the prefixes that tag each command-line argument
 * for the child VM, the two transformation back-ends and the registered Lx icon.
 */
package lv.lu.mii.lx.runner;

import lv.lu.mii.lx.ui.ImageRegistryExt;

import org.eclipse.swt.graphics.Image;

public final class LxRunnerPluginConstants {

	public static enum TransformationImplementation {
		EMF, JGRALAB
	};

	private LxRunnerPluginConstants() {
	}

	// The plug-in ID
	public static final String PLUGIN_ID = "lv.lu.mii.lx.runner";

	public static final Image ICON_LX = ImageRegistryExt.INSTANCE.registerImage(
			"icons/lx.gif", PLUGIN_ID);

	// Launch configuration attributes
	public static final String CNF_TRANSFORMATION = "CNF_TRANSFORMATION";
	public static final String CNF_EMF_METAMODELS = "CNF_EMF_METAMODELS";
	public static final String CNF_JGRALAB_METAMODELS = "CNF_JGRALAB_METAMODELS";
	public static final String CNF_TRANSFORMATION_IMPLEMENTATION = "CNF_TRANSFORMATION_IMPLEMENTATION";
	public static final String CNF_EMF_MODELS = "CNF_EMF_MODELS";
	public static final String CNF_JGRALAB_MODEL = "CNF_JGRALAB_MODEL";

	// Prefixes
	public static final String PRE_TYPE = "TT:";
	public static final String PRE_TRANSFORMATION = "T:";
	public static final String PRE_MODEL = "M:";	
	public static final String PRE_METAMODEL = "MM:";
	public static final String PRE_CLASSPATH = "CP:";

	// Defaults
	public static final TransformationImplementation DEFAULT_TRANSFORMATION_IMPLEMENTATION = TransformationImplementation.EMF;
}
