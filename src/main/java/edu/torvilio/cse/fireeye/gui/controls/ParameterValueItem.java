/*
 * Wraps one ParamData as an entry in the parameter popup. Its add actions route through the shared
 * CustomViewImpl, either to open the parameter's value list or to insert the parameter or a value
 * into the editor and close the popup.
 */
package edu.torvilio.cse.fireeye.gui.controls;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.gui.SystemForm;
import edu.torvilio.cse.fireeye.gui.model.ParamData;

import java.util.ArrayList;
import java.util.List;

public class ParameterValueItem implements CustomDisplayItem {

	private ParamData data;

	public ParameterValueItem(ParamData paramData) {
		this.data = paramData;
	}

	/**
	 * Strips markup from each of the parameter's values and returns the results in a new list.
	 */
	public List getValues() {
		SystemForm form = new SystemForm();
		Parameter p = data.getParamDataParameter();
		ArrayList<String> plainValues = new ArrayList<String>();
		ArrayList<String> values = p.getValues();
		for (String value : values) {
			plainValues.add(form.removeHtmlData(value));
		}
		return new ArrayList(plainValues);
	}

	public String getDisplayText() {
		return data.getParamName();
	}

	/**
	 * With paramOnly set, the popup stays open and shows the values of the row at selIndex;
	 * otherwise the parameter name is inserted and the popup closes.
	 */
	public void paramAddAction(boolean paramOnly, int selIndex) {
		if (paramOnly) {
			CustomViewImpl.get().addValuesForSelectedParam(selIndex);
		} else {
			CustomViewImpl.get().addParamToEditor(data);
			CustomViewImpl.get().hideView();
		}
	}

	public void valueAddAction(String value) {
		CustomViewImpl.get().addValueToEditor(data, value);
		CustomViewImpl.get().hideView();
	}

	public String getLeftDisplayText() {
		return data.getParamName();
	}

	public String getRightDisplayText() {
		return data.getParamName();
	}

	/**
	 * Every item returns 0, so under BY_PRIORITY these items are ordered by text alone.
	 */
	public int getSortPriority() {
		return 0;
	}

}
