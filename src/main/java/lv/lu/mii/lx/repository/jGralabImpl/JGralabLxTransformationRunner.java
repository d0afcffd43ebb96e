package lv.lu.mii.lx.repository.jGralabImpl;

import java.net.MalformedURLException;

import lv.lu.mii.lx.runtime.AbstractLxTransformationRunner;

import de.uni_koblenz.jgralab.Graph;
import de.uni_koblenz.jgralab.GraphIO;

public class JGralabLxTransformationRunner extends AbstractLxTransformationRunner {

	public JGralabLxTransformationRunner(String transformation, ClassLoader parent,
			boolean standalone, String[] classpath) throws MalformedURLException {
		super(transformation, parent, standalone, classpath);
	}

	/**
	 * @param args the model path: the graph is loaded from it and saved back to it
	 */
	@Override
	public void run(Object[] args) throws Exception {
		// The same path is read and then overwritten, and nothing is saved if the transformation
		// throws.
		String model = (String) args[0];
		Graph graph = GraphIO.loadGraphFromFile(model);
		transform(graph);
		GraphIO.saveGraphToFile(model, graph);
	}
}
