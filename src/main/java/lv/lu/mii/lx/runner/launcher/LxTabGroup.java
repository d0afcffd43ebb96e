/*
 * Builds the launch dialog tabs for Lx configurations: the Lx main tab, followed by the standard
 * Java arguments, JRE, classpath and common tabs. The arguments and JRE tabs hold the settings
 * that the launch delegate reads.
 */
package lv.lu.mii.lx.runner.launcher;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaArgumentsTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaClasspathTab;
import org.eclipse.jdt.debug.ui.launchConfigurations.JavaJRETab;

public class LxTabGroup extends AbstractLaunchConfigurationTabGroup {

	@Override
	public void createTabs(ILaunchConfigurationDialog dialog, String mode) {
		ILaunchConfigurationTab mainLxTab = new MainLxTab();
		ILaunchConfigurationTab argumentsTab = new JavaArgumentsTab();
		ILaunchConfigurationTab javaJreTab = new JavaJRETab();
		ILaunchConfigurationTab commonTab = new CommonTab();
		ILaunchConfigurationTab classpathTab = new JavaClasspathTab();
		// The dialog shows the tabs in array order, so the main tab comes first and the common tab
		// last.
		ILaunchConfigurationTab tabs[] = new ILaunchConfigurationTab[] {
				mainLxTab, argumentsTab, javaJreTab, classpathTab,
				commonTab };
		setTabs(tabs);
	}

}
