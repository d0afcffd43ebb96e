package lv.lu.mii.lx.runtime;

/**
 * A compiled Lx transformation. Its location (a class folder or jar) names the implementing class
 * in META-INF/services/lv.lu.mii.lx.runtime.LxTransformation.
 */
public interface LxTransformation {
	/**
	 * @param repository the loaded models: EMF's ResourceSet or JGraLab's Graph
	 */
	void run(Object repository) throws Exception;
}
