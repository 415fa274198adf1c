/*
 * Holds the main window's state for one system as plain fields with getters and setters, none of
 * which does more than read or write its field. The window keeps one instance per system in its
 * static map, keyed by the system's name. It sets newBuild when the system changes and clears it
 * after a build or import. It reads sysData and dataHeader to fill the result table again, and the
 * copy and cut commands record what was taken in the clipboard fields.
 */
package edu.torvilio.cse.fireeye.data;

import java.util.Vector;
import javax.swing.tree.TreeNode;

/**
 * The main window's entry for one system: its SUT and SUTData, the rows and strength of its
 * last build, and what was copied or cut from it.
 */
public class RuntimeSystemData {
	private String name;
	private SUT sut;
	private SUTData sutData;
	private boolean newBuild;	// changed since the last build
	private boolean defaultRelationRemoved;
	/**
	 * Starts at "2", the strength of the default relation that the window gives a new system;
	 * finishBuild overwrites it after each build.
	 */
	private String systemDOI = "2";	// strength of the last build
	/**
	 * Filled from the second vector that displaySUT returns, or from the rows of a parsed file;
	 * showSelectedSystem copies it into the SUTData before it redisplays.
	 */
	private Vector sysData;	// rows of the result table
	private Vector dataHeader;	// header of the result table
	/**
	 * Set by copy for every kind of clipboard node, the whole system included.
	 */
	private TreeNode cutNode;
	/**
	 * copy sets only the one of these four fields that matches the node's kind and leaves the
	 * others as they were, so paste reads the field that belongs to its own clip kind.
	 */
	private String copiedParameterName;
	private String copiedOutputParameterName;
	private TreeNode copiedRelationData;
	private TreeNode copiedConstraintData;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SUT getSut() {
		return sut;
	}

	public void setSut(SUT sut) {
		this.sut = sut;
	}

	public SUTData getSutData() {
		return sutData;
	}

	public void setSutData(SUTData sutData) {
		this.sutData = sutData;
	}

	public boolean isNewBuild() {
		return newBuild;
	}

	public void setNewBuild(boolean newBuild) {
		this.newBuild = newBuild;
	}

	public boolean isDefaultRelationRemoved() {
		return defaultRelationRemoved;
	}

	public void setDefaultRelationRemoved(boolean defaultRelationRemoved) {
		this.defaultRelationRemoved = defaultRelationRemoved;
	}

	public String getSystemDOI() {
		return systemDOI;
	}

	public void setSystemDOI(String systemDOI) {
		this.systemDOI = systemDOI;
	}

	public Vector getSysData() {
		return sysData;
	}

	public void setSysData(Vector sysData) {
		this.sysData = sysData;
	}

	public Vector getDataHeader() {
		return dataHeader;
	}

	public void setDataHeader(Vector dataHeader) {
		this.dataHeader = dataHeader;
	}

	public TreeNode getCutNode() {
		return cutNode;
	}

	public void setCutNode(TreeNode cutNode) {
		this.cutNode = cutNode;
	}

	public String getCopiedParameterName() {
		return copiedParameterName;
	}

	public void setCopiedParameterName(String copiedParameterName) {
		this.copiedParameterName = copiedParameterName;
	}

	public String getCopiedOutputParameterName() {
		return copiedOutputParameterName;
	}

	public void setCopiedOutputParameterName(String copiedOutputParameterName) {
		this.copiedOutputParameterName = copiedOutputParameterName;
	}

	public TreeNode getCopiedRelationData() {
		return copiedRelationData;
	}

	public void setCopiedRelationData(TreeNode copiedRelationData) {
		this.copiedRelationData = copiedRelationData;
	}

	public TreeNode getCopiedConstraintData() {
		return copiedConstraintData;
	}

	public void setCopiedConstraintData(TreeNode copiedConstraintData) {
		this.copiedConstraintData = copiedConstraintData;
	}
}
