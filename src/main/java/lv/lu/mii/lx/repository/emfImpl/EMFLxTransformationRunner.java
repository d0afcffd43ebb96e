/*
 * Loads the metamodel files in args[0] into one fresh ResourceSet, registering every root EPackage
 * by its nsURI, then loads the model files in args[1] into the same set, runs the transformation
 * over the whole set and saves each model to the file it came from. Metamodels must be registered
 * first, since a model's namespace is looked up in that registry.
 */
package lv.lu.mii.lx.repository.emfImpl;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import lv.lu.mii.lx.runtime.AbstractLxTransformationRunner;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class EMFLxTransformationRunner extends AbstractLxTransformationRunner {

	public EMFLxTransformationRunner(String transformation, ClassLoader parent,
			boolean standalone, String[] classpath) throws MalformedURLException {
		super(transformation, parent, standalone, classpath);
	}

	/**
	 * @param args the metamodel paths (.ecore) and the model paths, as two lists
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void run(Object[] args) throws Exception {
		ResourceSet resourceSet = new ResourceSetImpl();
		// Outside Eclipse nothing maps file extensions to a parser, so the default extension sends
		// every file to XMI.
		if (standalone) {
			resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
					.put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		}
		for (String metamodel : (List<String>) args[0]) {
			for (EObject content : resourceSet.getResource(URI.createFileURI(metamodel), true)
					.getContents()) {
				EPackage ePackage = (EPackage) content;
				resourceSet.getPackageRegistry().put(ePackage.getNsURI(), ePackage);
			}
		}
		// Only these are saved; the metamodel resources stay in the set but are never written.
		List<Resource> models = new ArrayList<Resource>();
		for (String model : (List<String>) args[1]) {
			models.add(resourceSet.getResource(URI.createFileURI(model), true));
		}
		transform(resourceSet);
		for (Resource model : models) {
			model.save(null);
		}
	}
}
