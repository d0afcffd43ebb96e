/*
 * Finds the file-system location of an installed bundle by id, wrapping an IOException from the
 * lookup in a CoreException whose status carries the bundle id.
 */
package lv.lu.mii.lx.ui;

import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public final class LxPlugin {
	private LxPlugin() {
	}

	/**
	 * Returns the file-system path of the installed bundle: its jar or folder.
	 */
	public static IPath getJarIPath(String bundleId) throws CoreException {
		try {
			return Path.fromOSString(FileLocator.getBundleFile(
					Platform.getBundle(bundleId)).getAbsolutePath());
		} catch (IOException e) {
			// The IOException becomes the status's cause.
			throw new CoreException(Status.error(bundleId, e));
		}
	}
}
