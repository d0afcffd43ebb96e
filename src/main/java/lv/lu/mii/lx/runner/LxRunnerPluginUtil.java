package lv.lu.mii.lx.runner;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;

public final class LxRunnerPluginUtil {
	private LxRunnerPluginUtil() {
	}

	/**
	 * Resolves Eclipse string variables such as ${workspace_loc:...} in the given value.
	 */
	public static String getValue(String value) throws CoreException {
		// A variable that is not defined makes performStringSubstitution throw CoreException.
		return VariablesPlugin.getDefault().getStringVariableManager()
				.performStringSubstitution(value);
	}
}
