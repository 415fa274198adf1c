package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A matrix of tests: each row holds one value index per column, -1 for a don't-care value.
 * The columns are the input parameters in the order given, followed by the output parameters.
 */
public class TestSet {
	private ArrayList<Parameter> params;
	private ArrayList<Parameter> outputParams;
	private ArrayList<int[]> matrix;

	public TestSet() {
		this(new ArrayList<Parameter>(), new ArrayList<Parameter>());
	}

	public TestSet(ArrayList<Parameter> params) {
		this(params, new ArrayList<Parameter>());
	}

	public TestSet(ArrayList<Parameter> params, ArrayList<Parameter> outputParams) {
		// Both lists are held as given, so the caller's later changes to them show in the set.
		this.params = params;
		this.outputParams = outputParams;
		matrix = new ArrayList<int[]>();
	}

	public ArrayList<Parameter> getParams() {
		return params;
	}

	public void setParams(ArrayList<Parameter> params) {
		this.params = params;
	}

	public ArrayList<Parameter> getOutputParams() {
		return outputParams;
	}

	public void setOutputParams(ArrayList<Parameter> outputParams) {
		this.outputParams = outputParams;
	}

	public int getNumOfParams() {
		return params.size();
	}

	public int getNumOfTests() {
		return matrix.size();
	}

	public ArrayList<int[]> getMatrix() {
		// The live list: changes made through it change the set.
		return matrix;
	}

	// the row is copied, and padded with don't-care values to cover the output columns
	public void addTest(int[] test) {
		// A test longer than the column count is kept whole. For example, 3 inputs, 2 outputs and
		// a test of 3 cells give a row of 5 ending in -1, -1.
		int width = Math.max(test.length, params.size() + outputParams.size());
		// The row is a copy, so later changes to the caller's array do not reach the set.
		int[] row = Arrays.copyOf(test, width);
		Arrays.fill(row, test.length, width, -1);
		matrix.add(row);
	}

	public void addMatrix(ArrayList<int[]> tests) {
		for (int[] test : tests) {
			addTest(test);
		}
	}

	public int getValue(int row, int column) {
		return matrix.get(row)[column];
	}

	// throws when the column is out of range
	public void setValue(int row, int column, int value) {
		matrix.get(row)[column] = value;
	}

	// column of the input parameter with this id, -1 if there is none
	public int getColumnID(int paramID) {
		for (int i = 0; i < params.size(); i++) {
			if (params.get(i).getID() == paramID) {
				return i;
			}
		}
		return -1;
	}

	// column of the output parameter with this id, -1 if there is none
	public int getOutputParamColumnID(int paramID) {
		for (int i = 0; i < outputParams.size(); i++) {
			if (outputParams.get(i).getID() == paramID) {
				// Output columns are numbered after the inputs: with 3 inputs, the second output
				// is column 4.
				return params.size() + i;
			}
		}
		return -1;
	}

	// the tests reduced to the named input parameters
	public TestSet filter(ArrayList<String> paramNames) {
		ArrayList<Parameter> kept = new ArrayList<Parameter>();
		for (Parameter param : params) {
			// Parameters are kept in this set's order, not the order of the names; names with no
			// parameter are ignored.
			if (paramNames.contains(param.getName())) {
				kept.add(param);
			}
		}
		// The filtered set has no output columns.
		TestSet rval = new TestSet(kept);
		for (int[] test : matrix) {
			int[] row = new int[kept.size()];
			for (int i = 0; i < row.length; i++) {
				// Parameters are found by equals, as indexOf does.
				row[i] = test[params.indexOf(kept.get(i))];
			}
			rval.addTest(row);
		}
		return rval;
	}

	@Override
	public String toString() {
		StringBuffer rval = new StringBuffer();
		for (int[] test : matrix) {
			rval.append(Arrays.toString(test)).append("\n");
		}
		return rval.toString();
	}
}
