package lv.lu.mii.lx.runtime;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.ServiceLoader;

import lv.lu.mii.lx.runner.LxTransformationRunner;

/**
 * What the repository runners share: a class loader over the "CP:" URLs and the transformation
 * found in it with ServiceLoader.
 */
public abstract class AbstractLxTransformationRunner implements LxTransformationRunner {
	private final String transformation;
	private final ClassLoader loader;
	/** True outside Eclipse, where no extension registry supplies what the repository needs. */
	protected final boolean standalone;

	protected AbstractLxTransformationRunner(String transformation, ClassLoader parent,
			boolean standalone, String[] classpath) throws MalformedURLException {
		// Each entry must be a full URL string such as "file:/..."; a bare path throws
		// MalformedURLException. URLClassLoader reads a URL ending in "/" as a folder and any
		// other URL as a jar.
		URL[] urls = new URL[classpath.length];
		for (int i = 0; i < classpath.length; i++) {
			urls[i] = new URL(classpath[i]);
		}
		this.transformation = transformation;
		this.loader = new URLClassLoader(urls, parent);
		this.standalone = standalone;
	}

	/**
	 * Runs the transformation on the loaded models.
	 */
	protected void transform(Object repository) throws Exception {
		// The lookup also reaches the parent loader. Only the first provider found runs, and any
		// others are ignored.
		Iterator<LxTransformation> found = ServiceLoader.load(LxTransformation.class, loader)
				.iterator();
		if (!found.hasNext()) {
			throw new IllegalStateException("No Lx transformation found for " + transformation);
		}
		found.next().run(repository);
	}
}
