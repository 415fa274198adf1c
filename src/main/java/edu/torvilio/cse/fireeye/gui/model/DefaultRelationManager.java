/*
 * Holds the default relation state in static fields: the relation, its table data, a parameter
 * list, a strength value and a removal flag. The getters and setters read and write those shared
 * values directly, so every caller in the class loader sees the same state.
 */
package edu.torvilio.cse.fireeye.gui.model;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;

import java.util.ArrayList;

public class DefaultRelationManager {

	private static boolean isDefRelationRemoved;

	private static Relation defaultRelation;

	private static RelationTableData defaultRelationTblData;

	/**
	 * Starts empty; addParamToList appends to whichever list is current, including one passed to
	 * setDefParameterList.
	 */
	private static ArrayList<Parameter> defParameterList=new ArrayList<Parameter>();

	private static int paramStrength;
	
	
	public static int getParamStrength() {
		return paramStrength;
	}

	public static void setParamStrength(int aParamStrength) {
		paramStrength = aParamStrength;
	}
	  
	 
	public static boolean isDefRelationRemoved() {
		return isDefRelationRemoved;
	}

	public static void setIsDefRelationRemoved(boolean isDefRelation) {
		isDefRelationRemoved = isDefRelation;
	}

	public static ArrayList<Parameter> getDefParameterList() {
		return defParameterList;
	}

	public static void setDefParameterList(ArrayList<Parameter> defParameter) {
		defParameterList = defParameter;
	}

	public static void addParamToList(Parameter param) {
		defParameterList.add(param);

	}

	public static Relation getDefaultRelation() {
		return defaultRelation;
	}

	public static RelationTableData getDefaultRelationTblData() {
		return defaultRelationTblData;
	}

	/**
	 * Resets only the removal flag; the other fields keep their values.
	 */
	public static void init() {
		isDefRelationRemoved = false;
	}

	public static void setDefaultRelationTblData(
			RelationTableData aDefaultRelationTblData) {
		defaultRelationTblData = aDefaultRelationTblData;
	}

	/**
	 * Setting the relation clears the table data, so setDefaultRelationTblData must be called
	 * afterwards to keep it.
	 */
	public static void setDefaultRelation(Relation indefaultRelation) {
		defaultRelation=indefaultRelation;
		defaultRelationTblData=null;
		
	}

}
