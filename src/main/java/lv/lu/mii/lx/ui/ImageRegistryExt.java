package lv.lu.mii.lx.ui;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;

/**
 * Loads each image from its bundle once and hands back the same Image after.
 */
public class ImageRegistryExt extends ImageRegistry {
	public static final ImageRegistryExt INSTANCE = new ImageRegistryExt();

	public Image registerImage(String path, String pluginId) {
		String key = pluginId + "/" + path;
		if (getDescriptor(key) == null) {
			// With no such image nothing is stored, get returns null, and the next call looks it
			// up again. The key includes the plug-in id, so the same path in two bundles does not
			// clash.
			ResourceLocator.imageDescriptorFromBundle(pluginId, path).ifPresent(image -> put(key, image));
		}
		return get(key);
	}
}
