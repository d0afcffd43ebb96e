/*
 * Builds the tab in a real Shell and checks its defaults, validity and that values read by
 * initializeFrom are written back unchanged by performApply. Configurations are mocks backed by a
 * plain map.
 */
package lv.lu.mii.lx.runner.launcher;

import static lv.lu.mii.lx.runner.LxRunnerPluginConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

public class MainLxTabTest {
	/** A launch configuration whose attributes are the given map. */
	static ILaunchConfigurationWorkingCopy configuration(Map<String, Object> attributes) {
		// The default answer turns setAttribute(key, value) into a map put and every other call,
		// such as getAttribute(key, default), into a lookup falling back to the call's second
		// argument.
		return mock(ILaunchConfigurationWorkingCopy.class, i -> i.getMethod().getName()
				.equals("setAttribute") ? attributes.put(i.getArgument(0), i.getArgument(1))
				: attributes.getOrDefault(i.getArgument(0), i.getArgument(1)));
	}

	@Test
	public void fieldsRoundTripThroughTheConfiguration() {
		Shell shell = new Shell(Display.getDefault());
		MainLxTab tab = new MainLxTab();
		tab.createControl(shell);
		Map<String, Object> saved = new HashMap<String, Object>();
		tab.setDefaults(configuration(saved));
		assertEquals(Map.of(CNF_TRANSFORMATION_IMPLEMENTATION, "EMF", CNF_EMF_METAMODELS, List.of(),
				CNF_EMF_MODELS, List.of(), CNF_JGRALAB_METAMODELS, List.of()), saved);
		tab.initializeFrom(configuration(saved));
		// Defaults leave the transformation location empty, so the tab is invalid.
		assertFalse(tab.isValid(null));

		saved.putAll(Map.of(CNF_TRANSFORMATION, "/ws/tr", CNF_TRANSFORMATION_IMPLEMENTATION, "JGRALAB",
				CNF_EMF_METAMODELS, List.of("/ws/t.ecore"), CNF_EMF_MODELS, List.of("/ws/a.xmi", "/ws/b.xmi"),
				CNF_JGRALAB_METAMODELS, List.of("/ws/schema.jar"), CNF_JGRALAB_MODEL, "/ws/g.tg"));
		tab.initializeFrom(configuration(saved));
		Map<String, Object> applied = new HashMap<String, Object>();
		tab.performApply(configuration(applied));
		// Equality shows every attribute, including the JGRALAB choice, survives the widgets.
		assertEquals(saved, applied);
		assertTrue(tab.isValid(null));
		shell.dispose();
	}
}
