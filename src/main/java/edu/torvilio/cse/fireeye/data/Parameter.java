/*
 * Holds one parameter of the system under test: its name, ids, type, ordered value strings and
 * base choices, plus optional output values and hidden-value data. Values are addressed by their
 * position in the list, which getIndex, getDomainSize and the base-choice methods all rely on.
 * Base choices are stored as text and turned into value indexes on the first call to isBaseChoice,
 * getNumOfBaseChoices or getBaseChoice. That list is then cached, so values and base choices need
 * to be set before the first such call.
 */
package edu.torvilio.cse.fireeye.data;

import java.util.ArrayList;
import java.util.Iterator;

public class Parameter
{
	/** The integer id of the Parameter. */
	private int id;
	/**
	 * Stored apart from id so the two can differ; this class only keeps it.
	 */
	private int activeID;
	
	/** The name of the Parameter. */
	private String name;
	
	private String outputParamname;
	
	private ArrayList<String> values;		// User defined values
	/**
	 * Holds one of the PARAM_TYPE_ constants. Only PARAM_TYPE_INT makes getMinUserValue and
	 * getMaxUserValue scan the values.
	 */
	private int paramType;
	/** The base choice of the Parameter. */
	private ArrayList<String> baseChoiceValues;
	/**
	 * Indexes into values derived from baseChoiceValues. It stays null until
	 * processBaseChoiceValues first runs.
	 */
	private ArrayList<Integer> realBaseChoiceValues;
	private int inputOrOutput;	// input or output
	//flag to determine if a value or parameter name has been changed during import
	private boolean isChangedDuringImport =  false;
	
	private ArrayList<String> outputValues;

	public static final int PARAM_TYPE_INT = 0 ;
	public static final int PARAM_TYPE_ENUM = 1 ;
	public static final int PARAM_TYPE_BOOL = 2 ;
	private ArrayList<String[]> hiddenParamValues;
	
	private boolean hiddenVariable;
	/**
	 * Constructor of a parameter 
	 * @param name name of the parameter
	 * 
	 */
	public Parameter(String name)
	{
		super();
		this.name = name;
		// Values and base choices start as empty lists. outputValues and hiddenParamValues stay
		// null until set, so getOutputValue throws before setOutputValues is called.
		this.setValues(new ArrayList<String>());
		this.setBaseChoiceValues(new ArrayList<String>());
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * @param id The id to set.
	 */
	public void setID(int id) 
	{
		this.id = id;
	}
	
	/**
	 * @return Returns the id.
	 */
	public int getID() 
	{
		return id;
	}
	
	public void setActiveID(int activeID) 
	{
		this.activeID = activeID;
	}

	public int getActiveID() 
	{
		return activeID;
	}
	
	public void addValue(String value)
	{
		getValues().add(value);
	}
	
	public String getValue(int index)
	{
		return getValues().get(index);
		
	}
	
	/**
	 * Linear search for the first equal entry. For values [a, b], "b" gives 1 and "c" prints a
	 * message and gives -1.
	 */
	public int getIndex(String value)
	{
		int rval = -1;
		for (int i = 0; i < values.size(); i++)
		{
			if(value.equals(values.get(i)))
			{
				rval = i;
				break;
			}
		}
		
		if(rval == -1)
			System.out.println("Invalid parameter value.");
		
		return rval;	
		
	}
	
	public int getDomainSize() 
	{
		return getValues().size();
	}
	
	public ArrayList<String> getValues() 
	{
		return values;
	}

	public void setValues(ArrayList<String> values) 
	{
		this.values = values;
	}

	/**
	 * Clears the stored list in place, so a list passed to setValues is emptied too. Cached
	 * base-choice indexes are kept.
	 */
	public void clearValues() {
		values.clear();
	}

	@Override
	public String toString() 
	{
		StringBuffer rval = new StringBuffer();
		rval.append(name + ": [");
		
		for (int i = 0; i < getValues().size(); i++) 
		{
			if (i > 0) 
			{
				rval.append(", ");
			}
			rval.append(getValues().get(i));
		}
		
		rval.append("]\n");
		
		return rval.toString();
		
	}
	
	public int getParamType() 
	{
		return paramType;
	}

	public void setType(int type) 
	{
		this.paramType = type;
	}
	
	public int getMaxUserValue() 
	{
		int rval = -1;
		
		if (paramType == PARAM_TYPE_INT) 
		{
			for (String v: values)
			{
				// The identity check against the first element makes it the starting value. For
				// [-5, -2], rval becomes -5 and then -2, instead of staying at -1. Non-integer
				// types and empty lists return -1.
				if ( Integer.parseInt(v) > rval || v == values.get(0) )
				{
					rval = Integer.parseInt(v);
				}
			}
			return rval;
		} 
		else 
		{
			return rval;
		}
	}

	public int getMinUserValue() 
	{
		// Starting at Integer.MAX_VALUE means non-integer types and empty lists return MAX_VALUE,
		// not -1.
		int rval = Integer.MAX_VALUE;
		
		if (paramType == PARAM_TYPE_INT) 
		{
			for ( String v: values )
			{
				if ( Integer.parseInt(v) < rval )
				{
					rval = Integer.parseInt(v);
				}

			}
			return rval;
		} 
		else 
		{
			return rval;
		}
	}

	public void setName(String nm) {
		this.name = nm;
	}

	/**
	 * Joins the values with commas and deletes the last comma, so [1, 2, 3] gives "[1,2,3]" and an
	 * empty list gives "[]".
	 */
	public String getCommaDelimitedValues() 
	{
		if(values == null)
			return "";
		
		StringBuffer valuesBuffer = new StringBuffer();
		for(String value:values)
		{		
			valuesBuffer.append(value);
			valuesBuffer.append(",");
		}
		int ind=valuesBuffer.lastIndexOf(","); 
		if(ind!=-1)
			valuesBuffer.deleteCharAt(ind);
		
		return "[" + valuesBuffer.toString() + "]";

	}

	public ArrayList<String> getBaseChoiceValues() 
	{
		return baseChoiceValues;
	}

	public ArrayList<String[]> getHiddenParamValues() 
	{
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

	// turns the textual base choices into value indexes
	private void processBaseChoiceValues() {
		// An entry may hold several values, such as "[x, y]". The brackets are stripped, the text
		// is split on commas, and each trimmed piece is mapped through getIndex, so an unknown
		// value is stored as -1. Null entries are skipped.
		this.realBaseChoiceValues = new ArrayList<Integer>();
		Iterator<String> it = baseChoiceValues.iterator();
		while (it.hasNext()) {
			Object t = it.next();
			if (t == null) 	continue;
			String value = t.toString();
			value = value.replace("[", "");
			value = value.replace("]", "");
			String splittedValues[] = value.split(",");
			for (String vit : splittedValues) {
				this.realBaseChoiceValues.add(this.getIndex(vit.trim()));
			}
		}
	}
	
	public boolean isBaseChoice(int value) {
		boolean rval = false;
		// The first call builds the index list, and later calls reuse it.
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
		// An index past the end returns -1 rather than throwing, but a negative index still throws
		// from get.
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

	public boolean isChangedDuringImport() {
		return isChangedDuringImport;
	}

	public void setChangedDuringImport(boolean isChangedDuringImport) {
		this.isChangedDuringImport = isChangedDuringImport;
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

}
