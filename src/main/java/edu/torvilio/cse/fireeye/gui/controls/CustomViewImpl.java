/*
 * Shows a popup list of parameters and their values over a SystemForm and inserts the chosen item
 * into a constraint editor. setVariables stores the editor pane, document, parameter map and
 * status label in static fields shared by the one instance that get() hands out. showView records
 * the form, registers that instance as a mouse listener on the form and its tab pane, then asks
 * CustomLayout to draw the list. A click on either hides the list and unregisters those listeners,
 * and losing focus also hides it.
 */
package edu.torvilio.cse.fireeye.gui.controls;

import edu.torvilio.cse.fireeye.gui.SystemForm;
import edu.torvilio.cse.fireeye.gui.model.ParamData;
import edu.torvilio.cse.fireeye.util.ConstraintEditorManager;
import edu.torvilio.cse.fireeye.util.ConstraintValidationException;
import edu.torvilio.cse.fireeye.util.ConstraintValidator;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

public class CustomViewImpl extends MouseAdapter implements
		ListSelectionListener, FocusListener {
	private static CustomViewImpl singleton = null;

	private final CustomLayout layout = new CustomLayout();

	private SystemForm view;

	private static JTextPane editorPane;

	private static AbstractDocument doc;

	private static HashMap paramMap;

	private static JLabel label;

	/**
	 * Creates the shared instance on the first call; each later call returns that same object.
	 */
	public static CustomViewImpl get() {
		if (singleton == null) {
			singleton = new CustomViewImpl();
		}
		return singleton;
	}

	/**
	 * addParamToEditor and addValueToEditor read these static fields, so this must run before any
	 * item is chosen.
	 */
	public static void setVariables(JTextPane editor, AbstractDocument docu,
			HashMap data, JLabel lbl) {
		editorPane = editor;
		doc = docu;
		paramMap = data;
		label = lbl;
	}

	public void showView(SystemForm disp, JComponent base, int x, int y,
			List data, boolean showValue) {
		layout.setCallerComponent(base);
		layout.setXPos(x);
		layout.setYPos(y);
		layout.setData(data);
		if (data != null) {
			// DATA_SIZE is a static field of CustomLayout, and null data leaves the size from the
			// previous list in place.
			CustomLayout.DATA_SIZE = data.size();
		}
		// When showValue is false the layout receives -1; otherwise it receives 0, the first row.
		int selIndex = -1;
		if (showValue) {
			selIndex = 0;
		}
		view = disp;
		// These registrations let a click on the form or its tab pane reach mouseClicked, which
		// removes them again.
		disp.addMouseListener(singleton);
		disp.getBaseSystemTabbPane().addMouseListener(singleton);

		layout.showCustomView(data, "Parameters", singleton, selIndex,
				showValue);

	}

	public void hideView() {
		layout.hideCustomView();
	}

	public void addValuesForSelectedParam(int sel) {
		layout.addValuesScrollData(singleton, true, sel);
	}

	public void valueChanged(ListSelectionEvent e) {
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		hideView();
	}

	/**
	 * view is set in showView, the only place this listener is registered, so it is set before a
	 * click arrives here.
	 */
	public void mouseClicked(MouseEvent e) {

		if (layout.isCompletionVisible()) {
			layout.hideCustomView();
		}
		view.removeMouseListener(singleton);
		view.getBaseSystemTabbPane().removeMouseListener(singleton);
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Validation runs first; if it throws ConstraintValidationException, nothing is inserted and
	 * the buttons are left unchanged. After an insert, the buttons are reset and then toggled by
	 * the parameter's type.
	 */
	public void addParamToEditor(ParamData data) {

		try {
			ConstraintValidator.validateParameterAdded(data, doc, editorPane,
					label);

			ConstraintEditorManager.insertVariableByBtnClick(paramMap, data
					.getParamName(), doc, editorPane);
			int dt = data.getParamType();
			view.resetButtons();
			view.togglebuttons(dt);

		} catch (ConstraintValidationException e) {
		}
	}

	public void addValueToEditor(ParamData data, String value) {
		// The form instance is used only for its removeHtmlData helper.
		SystemForm form = new SystemForm();
		try {
			ConstraintValidator.validateVariableValueAdded(paramMap, data,
					value, doc, editorPane, label);
			// The check comes after validation, so a null data still passes through
			// validateVariableValueAdded.
			if (data == null) {
				return;
			}
			// The value, its markup already stripped, goes in trimmed as one value token, after a
			// space when the text does not end in one. Type 1 (enum) values go in quotes.
			if (data.getParamType() != ParamData.PARAM_TYPE_ENUM)

			{
				ConstraintEditorManager.insertVarValueByBtnClick(value, doc,
						editorPane);
			} else {
				// wrap the value in quotes; the space after them is trimmed off on insertion
				StringBuilder newText = new StringBuilder();
				newText.append("\"").append(form.removeHtmlData(value)).append(
						"\" ");
				ConstraintEditorManager.insertVarValueByBtnClick(newText
						.toString(), doc, editorPane);
				// Only the enum branch refreshes the logical operator buttons here.
				view.enableDisableLogicalOperators();
			}

		} catch (ConstraintValidationException e) {
		}
	}
}
