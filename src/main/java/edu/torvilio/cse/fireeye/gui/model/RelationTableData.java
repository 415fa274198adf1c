/*
 * Holds one row of relation data for the model editor: a strength kept as text, a list of
 * parameter names that addParam appends to, a default flag, and single name, type and value
 * strings, each stored exactly as given.
 */
package edu.torvilio.cse.fireeye.gui.model;

import java.util.ArrayList;

/**
 * The class encapsulates the SUt Relations data used in the Model editor.
 */
public class RelationTableData {

	private boolean defaultRelation;
	private String  paramName;
	private String  paramType;
	private String  paramValue;
	/**
	 * Starts empty so addParam works without a prior setParamNames; setParamNames swaps in the
	 * caller's list itself, and addParam then appends to that list.
	 */
	private ArrayList<String>  paramNames=new ArrayList<String>() ;
	private String  strength;	

	public String getParamName() {
		return paramName;
	}
	public void setParamName(String paramName) {
		this.paramName = paramName;
	}
	
	public void addParam(String param) {
		getParamNames().add(param);
	}
	public String getParamType() {
		return paramType;
	}
	public void setParamType(String paramType) {
		this.paramType = paramType;
	}
	public String getParamValue() {
		return paramValue;
	}
	public void setParamValue(String paramValue) {
		// Each value set here is also echoed to standard output.
		System.out.println("param value is-->"+paramValue);
		this.paramValue = paramValue;
	}
	public String getStrength() {
		return strength;
	}
	public void setStrength(String strength) {
		this.strength = strength;
	}
	public boolean isDefaultRelation() {
		return defaultRelation;
	}
	public void setDefaultRelation(boolean defaultRelation) {
		this.defaultRelation = defaultRelation;
	}
	public ArrayList<String> getParamNames() {
		return paramNames;
	}
	public void setParamNames(ArrayList<String> paramNames) {
		this.paramNames=paramNames;
	}
    
}
