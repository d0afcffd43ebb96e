/*
 * Builds a three-column form for a launch configuration: transformation location, implementation,
 * three path lists and a JGraLab model path. Every edit marks the tab dirty and refreshes the
 * dialog, which re-checks validity. setDefaults writes attributes directly, while initializeFrom,
 * performApply and isValid read or fill the widgets, so createControl must run before them.
 */
package lv.lu.mii.lx.runner.launcher;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import lv.lu.mii.lx.runner.LxRunnerPluginConstants;
import lv.lu.mii.lx.runner.LxRunnerPluginConstants.TransformationImplementation;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Edits every launch configuration attribute that LxLaunchConfigurationDelegate reads.
 */
public class MainLxTab extends AbstractLaunchConfigurationTab {
	private Text transformation;
	private Combo implementation;
	/** The list attributes, each with the widget that edits it. */
	private final Map<String, List> lists = new LinkedHashMap<String, List>();
	private Text jgralabModel;

	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Each row fills three cells: label, editor, then a Browse button, a button panel or an
		// empty label.
		composite.setLayout(new GridLayout(3, false));
		setControl(composite);
		transformation = createText(composite, "Transformation (class folder or jar):", true);
		new Label(composite, SWT.NONE).setText("Implementation:");
		implementation = new Combo(composite, SWT.READ_ONLY);
		for (TransformationImplementation impl : TransformationImplementation.values()) {
			// Items are the enum constant names, the same form setDefaults stores, so a saved name
			// selects the matching item.
			implementation.add(impl.name());
		}
		implementation.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> changed()));
		// Fills the third cell so the next label starts a new row.
		new Label(composite, SWT.NONE);
		lists.put(LxRunnerPluginConstants.CNF_EMF_METAMODELS, createList(composite, "EMF metamodels:"));
		lists.put(LxRunnerPluginConstants.CNF_EMF_MODELS, createList(composite, "EMF models:"));
		lists.put(LxRunnerPluginConstants.CNF_JGRALAB_METAMODELS,
				createList(composite, "JGraLab metamodels:"));
		jgralabModel = createText(composite, "JGraLab model:", false);
	}

	private Text createText(Composite parent, String label, boolean folder) {
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// setText also fires this listener, so a Browse result marks the tab dirty without an
		// extra call.
		text.addModifyListener(e -> changed());
		createButton(parent, "Browse...", () -> {
			String path = folder ? new DirectoryDialog(getShell()).open()
					: new FileDialog(getShell()).open();
			if (path != null) {
				text.setText(path);
			}
		});
		return text;
	}

	private List createList(Composite parent, String label) {
		new Label(parent, SWT.NONE).setText(label);
		List list = new List(parent, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.heightHint = 40;
		list.setLayoutData(data);
		// Fills the row's third cell, with two columns so Add and Remove sit side by side.
		Composite buttons = new Composite(parent, SWT.NONE);
		buttons.setLayout(new GridLayout(2, false));
		createButton(buttons, "Add...", () -> {
			String path = new FileDialog(getShell()).open();
			if (path != null) {
				list.add(path);
				// Nothing else tells the tab the list changed, so it is marked dirty here.
				changed();
			}
		});
		createButton(buttons, "Remove", () -> {
			// Removes every selected row; with nothing selected the index array is empty and
			// nothing is removed.
			list.remove(list.getSelectionIndices());
			changed();
		});
		return list;
	}

	private void createButton(Composite parent, String label, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> action.run()));
	}

	private void changed() {
		// The dialog update re-runs isValid and refreshes the error message shown for this tab.
		setDirty(true);
		updateLaunchConfigurationDialog();
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Writes only the implementation and empty lists; the transformation and JGraLab model
		// stay unset and read back as empty strings in initializeFrom.
		configuration.setAttribute(LxRunnerPluginConstants.CNF_TRANSFORMATION_IMPLEMENTATION,
				LxRunnerPluginConstants.DEFAULT_TRANSFORMATION_IMPLEMENTATION.name());
		for (String attribute : new String[] { LxRunnerPluginConstants.CNF_EMF_METAMODELS,
				LxRunnerPluginConstants.CNF_EMF_MODELS, LxRunnerPluginConstants.CNF_JGRALAB_METAMODELS }) {
			configuration.setAttribute(attribute, Collections.<String> emptyList());
		}
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			transformation.setText(configuration.getAttribute(
					LxRunnerPluginConstants.CNF_TRANSFORMATION, ""));
			implementation.setText(configuration.getAttribute(
					LxRunnerPluginConstants.CNF_TRANSFORMATION_IMPLEMENTATION,
					LxRunnerPluginConstants.DEFAULT_TRANSFORMATION_IMPLEMENTATION.name()));
			// Replaces each list's items with the stored paths; a missing attribute yields an
			// empty list.
			for (Map.Entry<String, List> list : lists.entrySet()) {
				list.getValue().setItems(configuration.getAttribute(list.getKey(),
						Collections.<String> emptyList()).toArray(new String[0]));
			}
			jgralabModel.setText(configuration.getAttribute(
					LxRunnerPluginConstants.CNF_JGRALAB_MODEL, ""));
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		// Every attribute is written, empty text included, so applying after initializeFrom
		// reproduces the attributes that were read.
		configuration.setAttribute(LxRunnerPluginConstants.CNF_TRANSFORMATION,
				transformation.getText());
		configuration.setAttribute(LxRunnerPluginConstants.CNF_TRANSFORMATION_IMPLEMENTATION,
				implementation.getText());
		for (Map.Entry<String, List> list : lists.entrySet()) {
			configuration.setAttribute(list.getKey(), Arrays.asList(list.getValue().getItems()));
		}
		configuration.setAttribute(LxRunnerPluginConstants.CNF_JGRALAB_MODEL,
				jgralabModel.getText());
	}

	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		// Checks the widget's current text, not the given configuration; only an empty
		// transformation location is an error, and the lists and model may stay empty.
		setErrorMessage(transformation.getText().isEmpty() ? "Choose the transformation location."
				: null);
		return getErrorMessage() == null;
	}

	@Override
	public String getName() {
		return "Main";
	}

	@Override
	public Image getImage() {
		return LxRunnerPluginConstants.ICON_LX;
	}
}
