package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.constraint.ConstraintManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The in-parameter-order strategy refined by Forbes (ipof): horizontal growth extends, one at a
 * time, the test and value that cover the most missing combinations of all groups of the new
 * parameter. The window bounds the tests compared in each step: 0 compares every test still to
 * extend (ipof), a positive number only that many of them in order (ipof2, faster).
 */
public class ForbesEngine {
	private SUT sut;
	private int window;
	private ConstraintManager cm;
	// the tests being built, cells addressed by activeID = position in the SUT
	private ArrayList<int[]> matrix;
	private TestSet ts;

	public ForbesEngine(SUT sut, int window) {
		this.sut = sut;
		this.window = window;
	}

	// relations are read here, since the console adds them after construction
	public void build() {
		IpoEngine.processConstraints(sut);
		cm = sut.getConstraintManager();
		ArrayList<Parameter> params = sut.getParams();
		for (int k = 0; k < params.size(); k++) {
			// Cells are addressed by position in the SUT, so the finished rows go into the TestSet
			// in the SUT's order.
			params.get(k).setActiveID(k);
		}
		matrix = new ArrayList<int[]>();
		// the desktop program's Cancel interrupts the build
		for (int k = 0; k < params.size() && !Thread.currentThread().isInterrupted(); k++) {
			// The groups to cover when parameter k is added, drawn from the first k + 1 parameters
			// only.
			TupleTreeGroup group = getTupleTreeGroup(sut, sut.getRelationManager().getParamCombos(
					new ArrayList<Parameter>(params.subList(0, k + 1))));
			growHorizontally(group, params.get(k));
			// Vertical growth: each combination still missing is merged into the first test that
			// can take it, or starts a new test; the whole test is then marked covered.
			for (int[] tuple; (tuple = getMissingTest(group, params.size())) != null;) {
				setCovered(group, place(tuple, params.get(k)));
			}
		}
		ts = new TestSet(params, sut.getOutputParameters());
		ts.addMatrix(matrix);
	}

	private void growHorizontally(TupleTreeGroup group, Parameter param) {
		int k = param.getActiveID();
		// Gains are computed once. -1 marks a value that breaks a constraint, so argMax never
		// picks it over a value with gain 0 or more.
		int[][] gain = new int[matrix.size()][param.getDomainSize()];
		boolean[] done = new boolean[matrix.size()];
		for (int r = 0; r < matrix.size(); r++) {
			int[] row = matrix.get(r);
			for (int v = 0; v < gain[r].length; v++) {
				row[k] = v;
				gain[r][v] = isSatisfied(row, param) ? countMissing(group, row) : -1;
			}
			// The trial values are undone, so the cell stays open until a value is chosen.
			row[k] = -1;
		}
		while (true) {
			ForbesPair best = new ForbesPair(-1, 0);
			// seen counts only open tests with a positive gain; tests marked done do not use up
			// the window.
			for (int r = 0, seen = 0; r < matrix.size() && (window == 0 || seen < window); r++) {
				int v = done[r] ? -1 : argMax(gain[r]);
				// a test that gains nothing now never will: its cell stays open for vertical growth
				if (v >= 0 && gain[r][v] <= 0) {
					done[r] = true;
				} else if (v >= 0) {
					seen++;
					// The strict comparison keeps the earlier test on a tie.
					if (best.first == -1 || gain[r][v] > gain[best.first][best.second]) {
						best = new ForbesPair(r, v);
					}
				}
			}
			// No open test gains anything, so the remaining tests keep -1 in column k.
			if (best.first == -1) {
				return;
			}
			int[] row = matrix.get(best.first);
			row[k] = best.second;
			done[best.first] = true;
			setCovered(group, row);
			// the combinations now covered no longer count for the other tests that share them
			for (int r = 0; r < matrix.size(); r++) {
				// Only the gains for the chosen value are recounted, and only where they are still
				// positive; the cell is set for the count and then reset to -1.
				if (!done[r] && gain[r][best.second] > 0) {
					matrix.get(r)[k] = best.second;
					gain[r][best.second] = countMissing(group, matrix.get(r));
					matrix.get(r)[k] = -1;
				}
			}
		}
	}

	/**
	 * Ties go to the lowest value.
	 */
	private static int argMax(int[] values) {
		int rval = 0;
		for (int i = 1; i < values.length; i++) {
			if (values[i] > values[rval]) {
				rval = i;
			}
		}
		return rval;
	}

	// the first test whose open cells take the tuple's values, else a new test
	private int[] place(int[] tuple, Parameter param) {
		for (int[] row : matrix) {
			// Merging into a copy leaves a test that fails the constraint check untouched.
			int[] merged = row.clone();
			for (int c = 0; c < row.length && merged != null; c++) {
				// A conflict needs both cells to hold a value and the values to differ; -1 on
				// either side fits.
				if (tuple[c] != -1 && row[c] != -1 && row[c] != tuple[c]) {
					merged = null;
				} else if (tuple[c] != -1) {
					merged[c] = tuple[c];
				}
			}
			if (merged != null && isSatisfied(merged, param)) {
				// The merge is copied into the row in place, so the same array stays in the
				// matrix.
				System.arraycopy(merged, 0, row, 0, row.length);
				return row;
			}
		}
		// The tuple itself is stored, not a copy, and its other cells stay -1.
		matrix.add(tuple);
		return tuple;
	}

	private boolean isSatisfied(int[] row, Parameter param) {
		return cm.getConstraints().isEmpty() || cm.isSatisfied(row) && cm.forwardChecking(row, param);
	}

	// the tuple trees of the groups, with the combinations that break a constraint marked covered
	static TupleTreeGroup getTupleTreeGroup(SUT sut, ArrayList<ArrayList<Parameter>> paramCombos) {
		TupleTreeGroup group = new IpoTupleTreeGroup(paramCombos);
		group.build();
		// Once marked covered, forbidden combinations are never returned by getMissingTest and
		// never add to a gain.
		if (!sut.getConstraintManager().getConstraints().isEmpty()) {
			for (TupleTree tree : group.trees) {
				for (int[] values : Combinatorics.getValueCombos(tree.getParams())) {
					if (!sut.getConstraintManager().isSatisfied(tree.getTuple(values))) {
						tree.setCovered(values);
					}
				}
			}
		}
		return group;
	}

	// the number of missing combinations the test (cells addressed by activeID) covers
	static int countMissing(TupleTreeGroup group, int[] test) {
		int rval = 0;
		for (TupleTree tree : group.trees) {
			rval += tree.isMissing(tree.getValues(test)) ? 1 : 0;
		}
		return rval;
	}

	static void setCovered(TupleTreeGroup group, int[] test) {
		for (TupleTree tree : group.trees) {
			tree.setCovered(tree.getValues(test));
		}
	}

	// a test of the given width holding the first missing combination, -1 elsewhere; null if none
	static int[] getMissingTest(TupleTreeGroup group, int width) {
		TupleTree tree = group.getFirstMissingTree();
		for (int v = 0; tree != null; v++) {
			int[] values = tree.getMissingTuple(v);
			if (values != null) {
				int[] rval = new int[width];
				Arrays.fill(rval, -1);
				for (int i = 0; i < values.length; i++) {
					// Each value lands in the column of its parameter's activeID, matching the
					// matrix layout.
					rval[tree.getParams().get(i).getActiveID()] = values[i];
				}
				return rval;
			}
		}
		return null;
	}

	public TestSet getTestSet() {
		return ts;
	}
}
