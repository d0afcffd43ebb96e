package lv.lu.mii.lx.runner;

/**
 * A repository runner that Runner loads by name and hands the models to.
 */
public interface LxTransformationRunner {
	/**
	 * The layout of args depends on the repository: two path lists for EMF, one path for JGraLab.
	 */
	void run(Object[] args) throws Exception;
}
