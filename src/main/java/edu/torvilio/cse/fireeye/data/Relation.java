/*
 * Holds a list of parameters and an interaction strength, and tests whether another parameter
 * group or relation lies inside it by comparing parameter IDs. Lists passed to the constructor or
 * setter are stored as given, and getParams returns that same list, so changes made by callers
 * show through.
 */
package edu.torvilio.cse.fireeye.data;

import java.util.ArrayList;

/**
 * A group of parameters that are to be covered with a given strength.
 */
public class Relation {
	ArrayList<Parameter> params; 
	private boolean defaultRelation = false;
	int strength;
	
	public Relation() {
		params = new ArrayList<Parameter>();
	}
	
	public Relation(int strength) {
		this.strength = strength;
		params = new ArrayList<Parameter>();
	}

	public Relation(int strength, ArrayList<Parameter> params) {
		this.strength = strength;
		this.params = params;
	}
	
	public void setStrength(int strength) {
		this.strength = strength;
	}
	
	public int getStrength() {
		return strength;
	}
	
	public void addParam(Parameter param) {
		params.add(param);
	}

	public ArrayList<Parameter> getParams() {
		return params;
	}

	public void setParams(ArrayList<Parameter> params) {
		this.params = params;
	}

	public String getParamNames() {
		ArrayList<String> paramNames = new ArrayList<String>();
		for (Parameter parameter : params) {
			paramNames.add(parameter.getName());
		}
		// Joins the names through the list's toString, so names a and b give "a, b"; a bracket
		// inside a name is stripped too.
		return paramNames.toString().replace("[", "").replace("]","");
	}
	
	public boolean contains(ArrayList<Parameter> group) {
		
		// An empty group yields true; each group member must match some parameter here by ID, in
		// any order.
		boolean rval = true;
		for (Parameter gParam : group) {
			boolean flag = false;
			for (Parameter param: params) {
				if (gParam.getID() == param.getID()) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				rval = false;
				break;
			}
		}
		
		return rval;
	}
	
	public boolean contains(Relation r) {
		boolean rval = false;
		// Coverage needs both all of r's parameters and at least r's strength; e.g. strength 3
		// over {a,b,c} contains strength 2 over {a,b}, but not the reverse.
		if (this.contains(r.getParams()) && this.getStrength() >= r.getStrength())         
			rval = true;
		return rval;		
	}

	public boolean isDefaultRelation() {
		return defaultRelation;
	}

	public void setDefaultRelation(boolean isDefaultRelation) {
		this.defaultRelation = isDefaultRelation;
	}
	
	@Override
	public String toString() {
		StringBuffer rval = new StringBuffer();
		rval.append("Relation [");
		rval.append(strength).append(", ");
		rval.append("(");
		int i = 0;
		// n ends as the product of domain sizes, the count of value combinations; e.g. sizes 2, 3
		// and 4 give 24, and an empty list gives 1.
		int n = 1;
		for (Parameter param : params) {
			if (i++ > 0) rval.append(", ");
			rval.append(param.getName());
			n *= param.getDomainSize();
		}
		rval.append(")], ").append(n).append("\n");
		return rval.toString();
	}
	
}
