package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.CoverageCheckInfo;
import edu.torvilio.cse.fireeye.service.constraint.ConstraintManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Checks a test set against the relations of the SUT: every combination of values of every
 * group of parameters that a relation asks for, unless the constraints forbid it, must be in a
 * test. A don't-care cell matches no value.
 */
public class CoverageChecker implements CoverageRetreiver {
	private TestSet ts;
	private SUT sut;

	public CoverageChecker(TestSet ts, SUT sut) {
		this.ts = ts;
		this.sut = sut;
	}

	// true when nothing is missing; prints the missing combinations
	public boolean check() {
		// The last slot counts the allowed combinations that no test covers.
		return countCombinations(null, true)[ts.getNumOfTests()] == 0;
	}

	// the share of the combinations covered by the first 1, 2, ... tests; null when cancelled
	public float[] getCoverageRatios(CoverageCheckInfo info) {
		int[] counts = countCombinations(info, false);
		if (counts == null) {
			return null;
		}
		float total = 0;
		for (int count : counts) {
			total += count;
		}
		float[] rval = new float[ts.getNumOfTests()];
		float covered = 0;
		for (int r = 0; r < rval.length; r++) {
			covered += counts[r];
			// The total includes uncovered combinations, so the last ratio stays below 1 while any
			// are missing; with nothing to cover, every ratio is 1.
			rval[r] = total == 0 ? 1 : covered / total;
		}
		return rval;
	}

	/**
	 * Returns, per test, the number of valid combinations it is the first to cover, and in the last
	 * slot the number of valid combinations no test covers.
	 */
	private int[] countCombinations(CoverageCheckInfo info, boolean print) {
		IpoEngine.processConstraints(sut);
		ConstraintManager cm = sut.getConstraintManager();
		ArrayList<ArrayList<Parameter>> groups = new ArrayList<ArrayList<Parameter>>();
		HashSet<ArrayList<Parameter>> seen = new HashSet<ArrayList<Parameter>>();
		for (Relation relation : sut.getRelations()) {
			ArrayList<Parameter> params = relation.getParams();
			// A relation with fewer parameters than its strength contributes one group of all of
			// them.
			int strength = Math.min(relation.getStrength(), params.size());
			for (int[] mask : Combinatorics.getParamCombos(params.size(), strength)) {
				ArrayList<Parameter> group = new ArrayList<Parameter>();
				for (int i = 0; i < mask.length; i++) {
					if (mask[i] == 1) {
						group.add(params.get(i));
					}
				}
				// Sorting by ID makes the same set of parameters from different relations equal,
				// so seen keeps each group once.
				group.sort(Comparator.comparingInt(Parameter::getID));
				if (seen.add(group)) {
					groups.add(group);
				}
			}
		}
		int[] rval = new int[ts.getNumOfTests() + 1];
		for (int g = 0; g < groups.size(); g++) {
			if (info != null) {
				if (info.isCancelled()) {
					return null;
				}
				// Progress is the percentage of groups already checked.
				info.setProgress(100 * g / groups.size());
			}
			ArrayList<Parameter> group = groups.get(g);
			HashSet<Integer> covered = new HashSet<Integer>();
			for (int r = 0; r < ts.getNumOfTests(); r++) {
				int[] values = new int[group.size()];
				for (int i = 0; i < values.length; i++) {
					values[i] = ts.getValue(r, ts.getColumnID(group.get(i).getID()));
				}
				int index = index(group, values);
				// Only the first test to cover a combination gets credit, and only if the
				// constraints allow it.
				if (index >= 0 && covered.add(index) && allowed(cm, group, values)) {
					rval[r]++;
				}
			}
			for (int[] values : Combinatorics.getValueCombos(group)) {
				if (!covered.contains(index(group, values)) && allowed(cm, group, values)) {
					rval[rval.length - 1]++;
					if (print) {
						System.out.println("Missing combination: " + describe(group, values));
					}
				}
			}
		}
		if (info != null) {
			info.setProgress(100);
		}
		return rval;
	}

	private static boolean allowed(ConstraintManager cm, ArrayList<Parameter> group, int[] values) {
		Tuple tuple = new Tuple();
		for (int i = 0; i < values.length; i++) {
			tuple.add(new PVPair(group.get(i), values[i]));
		}
		return cm.isSatisfied(tuple);
	}

	// the number of the combination of values, -1 when one of them is don't care
	private int index(ArrayList<Parameter> group, int[] values) {
		int rval = 0;
		for (int i = 0; i < values.length; i++) {
			if (values[i] < 0) {
				return -1;
			}
			rval = rval * group.get(i).getDomainSize() + values[i];
		}
		return rval;
	}

	private String describe(ArrayList<Parameter> group, int[] values) {
		StringBuffer rval = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			rval.append(i == 0 ? "" : ", ").append(group.get(i).getName()).append("=").append(group.get(i).getValue(values[i]));
		}
		return rval.toString();
	}
}
