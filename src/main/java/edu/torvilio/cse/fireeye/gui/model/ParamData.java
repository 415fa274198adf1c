/*
 * Mutable holder for one parameter's editor fields: name, type, value text, base-choice values,
 * input/output flag and ID. getParamDataParameter copies them into a single Parameter that the
 * instance owns. The type constants are compared against getParamType elsewhere in this package,
 * for example to quote enum values on CSV export.
 */
package edu.torvilio.cse.fireeye.gui.model;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * The class encapsulates the SUt parameters used in the Constraint editor.
 */
public class ParamData {

	private String paramName;
	/**
	 * -1 means no type has been assigned yet, and it matches none of the PARAM_TYPE constants.
	 */
	private int paramType = -1;
	/**
	 * Raw value text, which is split into separate values only when converted to a Parameter.
	 */
	private String paramValue;
	private String OutputParamName;
	private Vector<String> baseChoiceValues;
	private int inputOrOutput;
	private boolean isRange;
	
	public final static int PARAM_TYPE_INT = 0;
	public final static int PARAM_TYPE_ENUM = 1;
	public final static int PARAM_TYPE_BOOL = 2;
	
	public final static int INPUT_TYPE = 0;
	public final static int OUTPUT_TYPE = 1;
	
	/**
	 * Created once per instance and reused, so each conversion overwrites the same Parameter
	 * object that earlier callers received.
	 */
	private Parameter parameter=null;
	
	private int id;

	public ParamData() {
		parameter=new Parameter("");
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public int getParamType() {
		return paramType;
	}

	public void setParamType(int paramType) {
		this.paramType = paramType;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
	
	/**
	 * Copies every field onto the owned Parameter on each call. The value text is split by
	 * Util.splitParamTableValues, then any "|" inside a piece becomes ",", so pieces "a|b" and "c"
	 * become the values "a,b" and "c".
	 */
	public Parameter getParamDataParameter()
	{
		this.parameter.setName(paramName);
		this.parameter.setOutputParamname(OutputParamName);
		this.parameter.setInputOrOutput(inputOrOutput);
		this.parameter.setID(id);
		this.parameter.setType(paramType);
		String[] s= Util.splitParamTableValues(paramValue);
		for (int i=0; i<s.length; i++)
		{
			if (s[i].contains("|"))
			{
				s[i]= s[i].replace("|", ",");
			}
		}
		parameter.setValues(new ArrayList<String>(Arrays.asList(s)));
		// Base choices go into a new list, or an empty one when none were set, so later edits to
		// the vector do not reach the Parameter.
		this.parameter.setBaseChoiceValues(baseChoiceValues == null ? new ArrayList() : new ArrayList(baseChoiceValues));
		return this.parameter;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Vector<String> getBaseChoiceValues() {
		return baseChoiceValues;
	}

	public void setBaseChoiceValues(Vector<String> baseChoiceValues) {
		this.baseChoiceValues = baseChoiceValues;
	}

	/**
	 * @return the inputOrOutput
	 */
	public int getInputOrOutput() {
		return inputOrOutput;
	}

	/**
	 * @param inputOrOutput the inputOrOutput to set
	 */
	public void setInputOrOutput(int inputOrOutput) {
		this.inputOrOutput = inputOrOutput;
	}

	/**
	 * @return the outputParamName
	 */
	public String getOutputParamName() {
		return OutputParamName;
	}

	/**
	 * @param outputParamName the outputParamName to set
	 */
	public void setOutputParamName(String outputParamName) {
		OutputParamName = outputParamName;
	}

	/**
	 * @return the isRange
	 */
	public boolean isRange() {
		return isRange;
	}

	/**
	 * @param isRange the isRange to set
	 */
	public void setRange(boolean isRange) {
		this.isRange = isRange;
	}


	
	

}
