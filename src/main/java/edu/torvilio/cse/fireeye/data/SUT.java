/*
 * Keeps a system's input and output parameters together with their numbering, and owns a
 * RelationManager and a ConstraintManager that are made in the constructor. Inputs are numbered by
 * list position, for both ID and active ID. Outputs get IDs that continue after the inputs, so
 * each change to the inputs renumbers the outputs as well. A build or an import places its test
 * set here as the existing test set, and the main window reads the domain sizes for its
 * statistics.
 */
package edu.torvilio.cse.fireeye.data;

import edu.torvilio.cse.fireeye.service.constraint.ConstraintManager;
import edu.torvilio.cse.fireeye.service.engine.RelationManager;
import edu.torvilio.cse.fireeye.service.engine.TestSet;

import java.util.ArrayList;

import javax.swing.tree.TreeNode;

/**
 * The system under test: its input and output parameters, the relations that set the strength
 * of coverage, its constraints and an existing test set.
 */
public class SUT {
	private String name;
	private ArrayList<Parameter> params;
	private ArrayList<Parameter> outputParams;
	private RelationManager relationManager;
	private ConstraintManager constraintManager;
	private TestSet existingTestSet;
	private TreeNode nodeToBuild;	// tree node of the GUI that is being built

	public SUT() {
		params = new ArrayList<Parameter>();
		outputParams = new ArrayList<Parameter>();
		relationManager = new RelationManager();
		// Made last and given this SUT, after the lists and the relation manager it can reach
		// through it.
		constraintManager = new ConstraintManager(this);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// creates, registers and returns a new input parameter
	public Parameter addParam(String name) {
		// Both IDs take the list size before the add, so with three parameters already present the
		// new one gets ID 3 and active ID 3, its position in the list.
		Parameter param = new Parameter(name);
		param.setID(params.size());
		param.setActiveID(params.size());
		params.add(param);
		return param;
	}

	public ArrayList<Parameter> getParams() {
		return params;
	}

	/**
	 * Same list as getParams.
	 */
	public ArrayList<Parameter> getParameters() {
		return params;
	}

	// input parameters are numbered by position; output parameters follow them
	public void setParameters(ArrayList<Parameter> params) {
		this.params = params;
		for (int i = 0; i < params.size(); i++) {
			params.get(i).setID(i);
			params.get(i).setActiveID(i);
		}
		// The outputs are renumbered after every change to the inputs: four inputs give the
		// outputs IDs 4, 5 and so on.
		setOutputParameters(outputParams);
	}

	public ArrayList<Parameter> getOutputParameters() {
		return outputParams;
	}

	public void setOutputParameters(ArrayList<Parameter> outputParams) {
		this.outputParams = outputParams;
		for (int i = 0; i < outputParams.size(); i++) {
			// Only the ID is set here; an output's active ID is not touched.
			outputParams.get(i).setID(params.size() + i);
		}
	}

	public int getNumOfParams() {
		return params.size();
	}

	public int getNumOfOutputParams() {
		return outputParams.size();
	}

	public Parameter getParam(int index) {
		return params.get(index);
	}

	public Parameter getOutputParam(int index) {
		return outputParams.get(index);
	}

	/**
	 * Returns the first input whose name matches exactly, or null.
	 */
	public Parameter getParam(String name) {
		for (Parameter param : params) {
			if (param.getName().equals(name)) {
				return param;
			}
		}
		return null;
	}

	public Parameter getOutputParam(String name) {
		for (Parameter param : outputParams) {
			// Matches the output name, not getName; equals is called on the argument, so a null
			// name throws NullPointerException.
			if (name.equals(param.getOutputParamname())) {
				return param;
			}
		}
		return null;
	}

	// the common domain size when all parameters have the same one, else -1
	public int getFixedDomainSize() {
		// Domains 3, 3, 3 give 3; domains 3, 4 give -1; an empty list starts at -1 and skips the
		// loop, so it gives -1.
		int size = params.isEmpty() ? -1 : params.get(0).getDomainSize();
		for (Parameter param : params) {
			if (param.getDomainSize() != size) {
				return -1;
			}
		}
		return size;
	}

	public int getMaxDomainSize() {
		// Starts at 0, so a system without inputs gives 0.
		int max = 0;
		for (Parameter param : params) {
			max = Math.max(max, param.getDomainSize());
		}
		return max;
	}

	public RelationManager getRelationManager() {
		return relationManager;
	}

	public void addRelation(Relation relation) {
		relationManager.addRelation(relation);
	}

	public ArrayList<Relation> getRelations() {
		return relationManager.getRelations();
	}

	public ConstraintManager getConstraintManager() {
		return constraintManager;
	}

	public TestSet getExistingTestSet() {
		return existingTestSet;
	}

	public void setExistingTestSet(TestSet existingTestSet) {
		this.existingTestSet = existingTestSet;
	}

	public TreeNode getNodeToBuild() {
		return nodeToBuild;
	}

	public void setNodeToBuild(TreeNode nodeToBuild) {
		this.nodeToBuild = nodeToBuild;
	}

	@Override
	public String toString() {
		// Each parameter's text is appended without a separator, while each relation is followed
		// by a newline.
		StringBuffer rval = new StringBuffer();
		rval.append("System: " + name + "\n");
		for (Parameter param : params) {
			rval.append(param.toString());
		}
		for (Relation relation : getRelations()) {
			rval.append(relation.toString() + "\n");
		}
		return rval.toString();
	}
}
