package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.constraint.ConstraintManager;
import edu.torvilio.cse.fireeye.service.constraint.NonBinaryConstraintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * In-parameter-order generation: the parameters are added one at a time; each new parameter gets
 * a value in every test (horizontal growth) and the combinations still missing get tests of their
 * own or fill don't-care cells (vertical growth). The combinations to cover come from the
 * relations of the SUT; those the constraints forbid are left out. With algorithm ipog_d the
 * second half of the parameters is built by doubling the test set of the first half.
 */
public class IpoEngine {
	private SUT sut;
	private TestSet existingTestSet;
	private TestSet ts;
	private ConstraintManager cm;
	// the tests being built, cells addressed by activeID
	private ArrayList<int[]> matrix;
	private int width;

	public IpoEngine(SUT sut) {
		this.sut = sut;
	}

	public void setExistingTestSet(TestSet existingTestSet) {
		this.existingTestSet = existingTestSet;
	}

	public TestSet getTestSet() {
		return ts;
	}

	// builds the hidden parameters of the constraints over three or more parameters, once
	static void processConstraints(SUT sut) {
		for (Constraint c : sut.getConstraintManager().getConstraints()) {
			// The scan stops at the first constraint over three or more parameters that has no
			// hidden parameter, and makes a single call for the whole SUT.
			if (c.getParams().size() > 2 && c.getHiddenParameter() == null) {
				NonBinaryConstraintManager.processNonBinaryConstraints(sut);
				return;
			}
		}
	}

	public void build() {
		processConstraints(sut);
		cm = sut.getConstraintManager();
		TestGenProfile profile = TestGenProfile.instance();
		boolean doubling = profile.getAlgorithm() == TestGenProfile.Algorithm.ipog_d;
		// a strength above the number of parameters of a relation would give no groups at all
		for (Relation relation : sut.getRelations()) {
			// For example, strength 3 on a relation of two parameters becomes 2. The relation is
			// changed in the SUT itself.
			relation.setStrength(Math.min(relation.getStrength(), relation.getParams().size()));
		}
		// largest domains first; the SUT's own list stays in its order
		ArrayList<Parameter> params = new ArrayList<Parameter>(sut.getParams());
		// Collections.sort is stable, so parameters of equal domain size keep the SUT's order.
		Collections.sort(params, (a, b) -> b.getDomainSize() - a.getDomainSize());
		for (int i = 0; i < params.size(); i++) {
			// With ipog_d, cells are addressed by the parameter's ID and the test set takes the
			// SUT's list. Otherwise cells follow the sorted position, and so do the test set's
			// columns.
			params.get(i).setActiveID(doubling ? params.get(i).getID() : i);
		}
		ts = new TestSet(doubling ? new ArrayList<Parameter>(sut.getParams()) : params, sut.getOutputParameters());
		// In each row the output columns follow the inputs.
		width = params.size() + sut.getNumOfOutputParams();
		matrix = new ArrayList<int[]>();
		if (existingTestSet != null) {
			for (int r = 0; r < existingTestSet.getNumOfTests(); r++) {
				int[] row = newRow();
				for (Parameter param : params) {
					int column = existingTestSet.getColumnID(param.getID());
					// An input that the existing test set lacks becomes a don't-care cell.
					row[param.getActiveID()] = column < 0 ? -1 : existingTestSet.getValue(r, column);
				}
				for (int k = 0; k < sut.getNumOfOutputParams(); k++) {
					int column = existingTestSet.getOutputParamColumnID(sut.getOutputParam(k).getID());
					// Output k goes to column params.size() + k; an output the test set lacks
					// stays -1.
					row[params.size() + k] = column < 0 ? -1 : existingTestSet.getValue(r, column);
				}
				matrix.add(row);
			}
		}
		if (doubling && !sut.getRelations().isEmpty()) {
			// The doubled tests use the highest strength among all relations.
			buildByDoubling(params, sut.getRelationManager().getMaxStrength());
		}
		// with ipog_d this pass only adds tests where constraints cut the doubled tests short
		if (!doubling || !cm.getConstraints().isEmpty()) {
			grow(params, sut.getRelationManager());
		}
		if (profile.isRandstar()) {
			MersenneTwister random = new MersenneTwister();
			for (int[] row : matrix) {
				for (Parameter param : params) {
					int column = param.getActiveID();
					// next(31) is never negative, so the remainder is a valid value. The random
					// start spreads the fills: domain 4 with start 2 tries 2, 3, 0, 1.
					int start = random.next(31) % param.getDomainSize();
					// Only open cells are filled; when no value satisfies the constraints, the
					// cell stays -1.
					for (int i = 0; i < param.getDomainSize() && row[column] == -1; i++) {
						row[column] = (start + i) % param.getDomainSize();
						if (!isSatisfied(row, param)) {
							row[column] = -1;
						}
					}
				}
			}
		}
		ts.addMatrix(matrix);
	}

	private int[] newRow() {
		int[] row = new int[width];
		Arrays.fill(row, -1);
		return row;
	}

	// adds the parameters in order, covering the groups that the relations ask for
	private void grow(ArrayList<Parameter> params, RelationManager relations) {
		for (int k = 0; k < params.size(); k++) {
			grow(new IpoTupleTreeGroup(relations.getParamCombos(new ArrayList<Parameter>(params.subList(0, k + 1)))),
					params.get(k));
		}
	}

	/**
	 * Doubling: the first half of the parameters (largest domains) gets a t-way test set, which
	 * is copied onto the second half, parameter k of the second half paired with parameter k of
	 * the first. That covers every combination without a paired couple. A (t-1)-way set, copied
	 * with the second half's values shifted by s = 1, 2, ..., covers those with one couple; the
	 * BinaryTupleTreeGroups then cover those with two or more couples.
	 */
	private void buildByDoubling(ArrayList<Parameter> params, int doi) {
		// The first half takes the extra parameter when the count is odd: five parameters split
		// into three and two. So first.get(k) exists for every k of the second half.
		int half = (params.size() + 1) / 2;
		ArrayList<Parameter> first = new ArrayList<Parameter>(params.subList(0, half));
		ArrayList<Parameter> second = new ArrayList<Parameter>(params.subList(half, params.size()));
		// grow works on the field matrix, so the existing tests are set aside while each half is
		// built, then restored.
		ArrayList<int[]> existing = matrix;
		ArrayList<ArrayList<int[]>> halves = new ArrayList<ArrayList<int[]>>();
		// Two passes: halves.get(0) holds the t-way set and halves.get(1) the (t-1)-way set.
		for (int strength = doi; strength >= doi - 1; strength--) {
			RelationManager relations = new RelationManager();
			// Strength is kept between 1 and half; with doi 1, the second pass also builds a 1-way
			// set.
			relations.addRelation(new Relation(Math.max(1, Math.min(strength, half)), first));
			matrix = new ArrayList<int[]>();
			grow(first, relations);
			halves.add(matrix);
		}
		matrix = existing;
		// One copy is made per shift s over the domain of the largest parameter; s = 0 uses the
		// t-way set.
		for (int s = 0; s < first.get(0).getDomainSize(); s++) {
			for (int[] row : halves.get(s == 0 ? 0 : 1)) {
				int[] test = row.clone();
				for (int k = 0; k < second.size(); k++) {
					int v = row[first.get(k).getActiveID()];
					// For example, domain 3, v = 2 and s = 2 give 1; a don't-care stays -1.
					v = v < 0 ? -1 : (v + s) % first.get(k).getDomainSize();
					// The list is sorted, so the paired second-half parameter has no larger
					// domain; a value beyond its domain becomes -1.
					test[second.get(k).getActiveID()] = v < second.get(k).getDomainSize() ? v : -1;
				}
				// a doubled test that breaks a constraint keeps only its first half
				for (int k = 0; k < second.size() && !cm.isSatisfied(test); k++) {
					test[second.get(k).getActiveID()] = -1;
				}
				matrix.add(test);
			}
		}
		for (int k = 0; k < second.size(); k++) {
			// Each second-half parameter then gets the combinations the doubled tests left out.
			grow(new BinaryTupleTreeGroup(first, second, k, doi), second.get(k));
		}
	}

	// covers the trees of the group, which all end with param
	private void grow(TupleTreeGroup group, Parameter param) {
		// the desktop program's Cancel interrupts the build
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		group.build();
		// With nothing to cover, the column keeps its -1 cells.
		if (group.getNumOfTrees() == 0) {
			return;
		}
		int column = param.getActiveID();
		if (!cm.getConstraints().isEmpty()) {
			for (TupleTree tree : group.trees) {
				for (int[] values : Combinatorics.getValueCombos(tree.getParams())) {
					// Forbidden combinations are marked covered so that neither growth step seeks
					// them.
					if (tree.isMissing(values) && !cm.isSatisfied(tree.getTuple(values))) {
						tree.setCovered(values);
					}
				}
			}
		}
		// horizontal growth: the value that covers most missing combinations; none stays -1
		for (int[] row : matrix) {
			// Cells that already hold a value, as in existing tests, keep it.
			if (row[column] == -1) {
				int best = -1;
				int bestCount = 0;
				for (int v = 0; v < param.getDomainSize(); v++) {
					row[column] = v;
					int count = ForbesEngine.countMissing(group, row);
					// The strict comparison requires a positive gain and keeps the lowest value on
					// a tie. With no gain, the cell stays -1 for vertical growth.
					if (count > bestCount && isSatisfied(row, param)) {
						best = v;
						bestCount = count;
					}
				}
				row[column] = best;
			}
			// Every row marks what it covers, including rows whose value was set before.
			ForbesEngine.setCovered(group, row);
		}
		// vertical growth
		for (TupleTree tree; (tree = group.getFirstMissingTree()) != null;) {
			for (int v = 0; v < param.getDomainSize(); v++) {
				// Missing tuples with value v for param are placed until the tree has none left
				// for v; the outer loop repeats until no tree is missing.
				for (int[] values; (values = tree.getMissingTuple(v)) != null;) {
					ForbesEngine.setCovered(group, place(tree.getParams(), values));
				}
			}
		}
		if (TestGenProfile.instance().isProgressOn()) {
			System.out.println("Parameter " + param.getName() + " added: " + matrix.size() + " tests");
		}
	}

	// the first test whose cells agree with the values or are don't care takes them, else a new one
	private int[] place(ArrayList<Parameter> params, int[] values) {
		for (int[] row : matrix) {
			boolean fits = true;
			for (int i = 0; i < values.length && fits; i++) {
				int cell = row[params.get(i).getActiveID()];
				// A cell fits when it is don't care or already holds the value.
				fits = cell == -1 || cell == values[i];
			}
			if (fits) {
				int[] saved = row.clone();
				for (int i = 0; i < values.length; i++) {
					row[params.get(i).getActiveID()] = values[i];
				}
				for (int i = 0; i < values.length && fits; i++) {
					// Only the cells this merge filled are checked against the constraints.
					fits = saved[params.get(i).getActiveID()] != -1 || isSatisfied(row, params.get(i));
				}
				if (fits) {
					return row;
				}
				// The merge is undone and the next row is tried.
				System.arraycopy(saved, 0, row, 0, width);
			}
		}
		// A new row is -1 everywhere else, output columns included.
		int[] row = newRow();
		for (int i = 0; i < values.length; i++) {
			row[params.get(i).getActiveID()] = values[i];
		}
		matrix.add(row);
		return row;
	}

	private boolean isSatisfied(int[] row, Parameter param) {
		return cm.getConstraints().isEmpty() || cm.isSatisfied(row) && cm.forwardChecking(row, param);
	}
}
