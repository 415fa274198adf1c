package edu.torvilio.cse.fireeye.common;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represent a configurable parameter of a system
 */
public class Parameter {
	public static final int PARAM_TYPE_INT = 0;
	public static final int PARAM_TYPE_ENUM = 1;
	public static final int PARAM_TYPE_BOOL = 2;
	
	private int id;					//id within the system
	private int activeID;	//id in subsystem
	private String name;	
	private String outputParamname; //name used when this is an output parameter
	private ArrayList<String> values;	//enumerator of values
	private ArrayList<String> baseChoiceValues;		//enumerator of values
	private ArrayList<Integer> realBaseChoiceValues;
	private int paramType;
	private int inputOrOutput;
	/**
	 * Reset when the header of an import names this output parameter; set again on the first value
	 * read, so configured values are cleared only once per import.
	 */
	private boolean isChangedDuringImport = false;		//values already replaced by an import
	private ArrayList<String> outputValues;
	private ArrayList<String[]> hiddenParamValues;
	private boolean hiddenVariable;
	
	public Parameter(String name) {
		this.name = name;
		this.setValues(new ArrayList<String>());
		this.setBaseChoiceValues(new ArrayList<String>());
	}
	
	public String getName() {
		return name;
	}
	
	public void setID(int id) {
		this.id = id;
	}
	
	public int getID() {
		return id;
	}
	
	public void setActiveID(int activeID) {
		this.activeID = activeID;
	}
	
	public int getActiveID() {
		return this.activeID;
	}
	
	public void addValue(String value) {
		this.getValues().add(value);
	}
	
	public String getValue(int index) {
		return getValues().get(index);
	}
	
	/**
	 * Matching ignores case, so "On" and "on" give the same index; returns -1 when there is no
	 * match, and the first index when the list holds duplicates.
	 */
	public int getIndex(String value) {
		int rval = -1;
		for (int i = 0; i < this.values.size(); i++) {
			if (value.equalsIgnoreCase(this.values.get(i))) 	{
				rval = i;
				break;
			}
		}
		return rval;
	}
	
	public int getDomainSize() {
		return getValues().size();
	}

	public ArrayList<String> getValues() {
		return values;
	}

	public void setValues(ArrayList<String> values) {
		this.values = values;
	}
	
	public void clearValues() {
		values.clear();
	}

	public int getParamType() {
		return paramType;
	}

	public void setType(int type) {
		this.paramType = type;
	}

	public ArrayList<String> getBaseChoiceValues() {
		return baseChoiceValues;
	}

	// turns the textual base choices into value indexes
	private void processBaseChoiceValues() {
		this.realBaseChoiceValues = new ArrayList<Integer>();
		Iterator<String> it = baseChoiceValues.iterator();
		while (it.hasNext()) {
			Object t = it.next();
			if (t == null) 	continue;
			String value = t.toString();
			// An entry may hold several choices in list form, so "[a, b]" becomes "a, b" and then
			// splits into "a" and "b".
			value = value.replace("[", "");
			value = value.replace("]", "");
			String splittedValues[] = value.split(",");
			for (String vit : splittedValues) {
				// A choice that is not in the values list is stored as -1 by getIndex, so it still
				// counts toward getNumOfBaseChoices.
				this.realBaseChoiceValues.add(this.getIndex(vit.trim()));
			}
		}
	}
	
	public boolean isBaseChoice(int value) {
		boolean rval = false;
		if (this.realBaseChoiceValues == null) {
			this.processBaseChoiceValues();
		}
		for (int it : this.realBaseChoiceValues) {
			if (value == it) {
				rval = true;
				break;
			}
		}
		return rval;
	}
	
	public int getNumOfBaseChoices() {
		if (this.realBaseChoiceValues == null) {
			this.processBaseChoiceValues();
		}
		return this.realBaseChoiceValues.size();
	}
	
	public int getBaseChoice(int index) {
		if (this.realBaseChoiceValues == null) {
			this.processBaseChoiceValues();
		}
		// An index past the end gives -1, the same code getIndex uses for an unknown value.
		if(index>=this.realBaseChoiceValues.size()) return -1;
		return this.realBaseChoiceValues.get(index);
	}

	public void setBaseChoiceValues(ArrayList<String> baseChoiceValues) {
		this.baseChoiceValues = baseChoiceValues;
	}

	public int getInputOrOutput() {
		return inputOrOutput;
	}

	public void setInputOrOutput(int inputOrOutput) {
		this.inputOrOutput = inputOrOutput;
	}

	public String getOutputParamname() {
		return outputParamname;
	}

	public void setOutputParamname(String outputParamname) {
		this.outputParamname = outputParamname;
	}
	
	public ArrayList<String> getOutputValues() {
		return outputValues;
	}

	public void setOutputValues(ArrayList<String> outputValues) {
		this.outputValues = outputValues;
	}

	public String getOutputValue(int index) {
		return getOutputValues().get(index);
	}

	public boolean isChangedDuringImport() {
		return isChangedDuringImport;
	}

	public void setChangedDuringImport(boolean isChangedDuringImport) {
		this.isChangedDuringImport = isChangedDuringImport;
	}

	public ArrayList<String[]> getHiddenParamValues() {
		return hiddenParamValues;
	}

	public void setHiddenParamValues(ArrayList<String[]> hiddenParamValues) {
		this.hiddenParamValues = hiddenParamValues;
	}

	public boolean isHiddenVariable() {
		return hiddenVariable;
	}

	public void setHiddenVariable(boolean hiddenVariable) {
		this.hiddenVariable = hiddenVariable;
	}

	@Override
	public String toString() {
		StringBuffer rval = new StringBuffer();
		rval.append(name + ": [");
		for (int i = 0; i < getValues().size(); i++) {
			if (i > 0) {
				rval.append(", ");
			}
			rval.append(getValues().get(i));
		}

		rval.append("]\n");
		return rval.toString();
	}

	public void setName(String nm) 	{this.name = nm;}

	/**
	 * The final comma is removed, so values a and b give "[a,b]" and an empty list gives "[]".
	 */
	public String getCommaDelimitedValues() {
		if(this.values == null) return "";
		StringBuffer valuesBuffer = new StringBuffer();
		for (String value: this.values) {
			valuesBuffer.append(value).append(",");
		}
		int ind = valuesBuffer.lastIndexOf(",");
		if(ind != -1)
			valuesBuffer.deleteCharAt(ind);
		return "[" + valuesBuffer.toString() + "]";
	}

	
}
