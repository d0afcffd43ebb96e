/*
 * Holds localized strings: the static block fills each public static String field with the bundle
 * entry whose key equals the field name.
 */
package lv.lu.mii.lx.runner;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "lv.lu.mii.lx.runner.messages"; //$NON-NLS-1$
	public static String LxLaunchConfigurationDelegate_TransformationFinishedSuccessfully;
	public static String LxLaunchConfigurationDelegate_TransfExecFailed;
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
