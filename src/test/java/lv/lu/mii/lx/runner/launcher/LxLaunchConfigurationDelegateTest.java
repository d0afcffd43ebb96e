/*
 * Launches LxLaunchConfigurationDelegate with its Eclipse statics mocked and checks the
 * VMRunnerConfiguration handed to the VM runner: the main class, a classpath of bundle files
 * followed by the transformation path left as a plain path with its space, and program arguments
 * where locations become file URLs with the space encoded as %20.
 */
package lv.lu.mii.lx.runner.launcher;

import static lv.lu.mii.lx.runner.LxRunnerPluginConstants.*;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentCaptor.forClass;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.List;
import java.util.Map;

import lv.lu.mii.lx.runner.Runner;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.variables.VariablesPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.IVMRunner;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.VMRunnerConfiguration;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.osgi.framework.Bundle;

public class LxLaunchConfigurationDelegateTest {
	@Test
	public void launchStartsRunnerWithUnquotedClasspathAndArguments() throws Exception {
		ILaunchConfiguration configuration = MainLxTabTest.configuration(Map.of(
				CNF_TRANSFORMATION, "/ws/my tr", CNF_TRANSFORMATION_IMPLEMENTATION, "EMF",
				CNF_EMF_METAMODELS, List.of("/ws/t.ecore"), CNF_EMF_MODELS, List.of("/ws/my m.xmi")));
		IVMInstall vm = mock(IVMInstall.class, RETURNS_DEEP_STUBS);
		// Deep stubs return this same runner when the delegate asks for mode run, so verify can
		// check it.
		IVMRunner vmRunner = vm.getVMRunner("run");
		VariablesPlugin variables = mock(VariablesPlugin.class, RETURNS_DEEP_STUBS);
		// Substitution returns its input, so paths pass through unchanged.
		when(variables.getStringVariableManager().performStringSubstitution(anyString()))
				.thenAnswer(i -> i.getArgument(0));
		try (MockedStatic<JavaRuntime> javaRuntime = mockStatic(JavaRuntime.class);
				MockedStatic<Platform> platform = mockStatic(Platform.class);
				MockedStatic<FileLocator> fileLocator = mockStatic(FileLocator.class);
				MockedStatic<VariablesPlugin> variablesPlugin = mockStatic(VariablesPlugin.class)) {
			javaRuntime.when(() -> JavaRuntime.computeVMInstall(configuration)).thenReturn(vm);
			platform.when(() -> Platform.getBundle(anyString()))
					.thenAnswer(i -> mock(Bundle.class, i.<String> getArgument(0)));
			fileLocator.when(() -> FileLocator.getBundleFile(any()))
					.thenAnswer(i -> new File("/b/" + i.getArgument(0)));
			variablesPlugin.when(VariablesPlugin::getDefault).thenReturn(variables);
			new LxLaunchConfigurationDelegate().launch(configuration, "run", null, null);
		}
		ArgumentCaptor<VMRunnerConfiguration> config = forClass(VMRunnerConfiguration.class);
		verify(vmRunner).run(config.capture(), any(), any());
		assertEquals(Runner.class.getName(), config.getValue().getClassToLaunch());
		assertEquals(List.of("/b/lv.lu.mii.lx.runtime", "/b/lv.lu.mii.lx.runner",
				"/b/lv.lu.mii.lx.repository.emfImpl", "/b/org.eclipse.emf.common", "/b/org.eclipse.emf.ecore",
				"/b/org.eclipse.emf.ecore.xmi", "/b/org.eclipse.osgi", "/ws/my tr"),
				List.of(config.getValue().getClassPath()));
		List<String> args = List.of(config.getValue().getProgramArguments());
		assertEquals(List.of("MM:/ws/t.ecore", "M:/ws/my m.xmi", "TT:EMF", "T:file:////ws/my%20tr",
				"CP:file:////b/lv.lu.mii.lx.runtime/"), args.subList(0, 5));
		// Arguments 4 to 11 are eight CP entries, one per classpath item, so index 11 is the
		// transformation location, with a trailing slash.
		assertEquals("CP:file:////ws/my%20tr/", args.get(11));
	}
}
