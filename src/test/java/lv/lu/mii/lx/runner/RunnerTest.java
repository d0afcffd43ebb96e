/*
 * Runs Runner.main end to end with prefixed arguments, capturing standard output, and checks the
 * last printed line and the files rewritten on disk. The nested Change transformation is what the
 * CP folder registers, so each test sees its effect in the saved models or graph.
 */
package lv.lu.mii.lx.runner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import lv.lu.mii.lx.runtime.LxTransformation;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.uni_koblenz.jgralab.Graph;

public class RunnerTest {
	/** The transformation location, which registers Change. */
	private static final String CP = "CP:" + RunnerTest.class.getResource("/lx/");

	/** Appends "!" to the name of each root object, or a line to the graph. */
	public static class Change implements LxTransformation {
		@Override
		public void run(Object repository) {
			// A Graph means the JGraLab run; anything else is taken to be the EMF ResourceSet.
			if (repository instanceof Graph) {
				Graph graph = (Graph) repository;
				graph.setText(graph.getText() + "changed\n");
				return;
			}
			for (Resource resource : ((ResourceSet) repository).getResources()) {
				// Takes the first root of each resource and appends to its name attribute, so a
				// root named a becomes a!.
				EObject root = resource.getContents().get(0);
				EStructuralFeature name = root.eClass().getEStructuralFeature("name");
				root.eSet(name, root.eGet(name) + "!");
			}
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Path file(String name, String text) throws Exception {
		return Files.writeString(folder.getRoot().toPath().resolve(name), text);
	}

	private static String run(String... args) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is redirected so the result message can be asserted; the finally restores the
		// real stream even when main throws.
		System.setOut(new PrintStream(printed));
		try {
			Runner.main(args);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	@Test
	public void emfTransformationChangesAndSavesTheModels() throws Exception {
		Path metamodel = file("t.ecore", "<ecore:EPackage"
				+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
				+ " xmlns:ecore='http://www.eclipse.org/emf/2002/Ecore' name='t' nsURI='urn:t'>"
				+ "<eClassifiers xsi:type='ecore:EClass' name='N'><eStructuralFeatures"
				+ " xsi:type='ecore:EAttribute' name='name' eType='ecore:EDataType"
				+ " http://www.eclipse.org/emf/2002/Ecore#//EString'/></eClassifiers></ecore:EPackage>");
		// The space in the file name checks that such a path is loaded and saved back.
		Path a = file("a b.xmi", "<t:N xmlns:t='urn:t' name='a'/>");
		Path b = file("b.xmi", "<t:N xmlns:t='urn:t' name='b'/>");
		String printed = run("MM:" + metamodel, "M:" + a, "M:" + b, "TT:EMF", "T:file:///tr", CP);
		assertTrue(printed, printed.endsWith(
				Messages.LxLaunchConfigurationDelegate_TransformationFinishedSuccessfully + "\n"));
		// The saved XMI uses double quotes, unlike the single-quoted input, so the check looks for
		// name="a!".
		assertTrue(Files.readString(a).contains("name=\"a!\""));
		assertTrue(Files.readString(b).contains("name=\"b!\""));
	}

	@Test
	public void jGralabTransformationChangesAndSavesTheGraph() throws Exception {
		Path graph = file("g.tg", "TGraph 2;\n");
		String printed = run("M:" + graph, "TT:JGRALAB", "T:file:///tr", CP);
		assertTrue(printed, printed.endsWith(
				Messages.LxLaunchConfigurationDelegate_TransformationFinishedSuccessfully + "\n"));
		// The graph's text gains one line and is written back as is.
		assertEquals("TGraph 2;\nchanged\n", Files.readString(graph));
	}

	@Test
	public void locationWithoutTransformationFails() throws Exception {
		// With no CP entry no transformation is found, so the failure message is printed last.
		assertTrue(run("TT:EMF", "T:file:///tr").endsWith(
				Messages.LxLaunchConfigurationDelegate_TransfExecFailed + "\n"));
	}
}
