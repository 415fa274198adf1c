package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.SUT;

import java.util.ArrayList;

/**
 * Random generation: for each test, up to maxTries random candidates are drawn, and the one that
 * covers the most missing tuples without breaking a constraint is kept, until all are covered.
 */
public class Paintball {
	private SUT sut;
	private int maxTries;
	/**
	 * Seeded from the clock, so two runs on the same SUT can produce different tests.
	 */
	private MersenneTwister random = new MersenneTwister();

	// the tuples to cover come from the SUT's relations, which the console builds with this doi
	public Paintball(SUT sut, int doi, int maxTries) {
		this.sut = sut;
		this.maxTries = maxTries;
	}

	// relations are read here, since the console adds them after construction
	public TestSet build() {
		IpoEngine.processConstraints(sut);
		ArrayList<Parameter> params = sut.getParams();
		ArrayList<ArrayList<Parameter>> groups = new ArrayList<ArrayList<Parameter>>();
		for (int k = 0; k < params.size(); k++) {
			params.get(k).setActiveID(k);
			// The groups of every prefix go into one group, so each candidate is scored against
			// all of them at once.
			groups.addAll(sut.getRelationManager().getParamCombos(new ArrayList<Parameter>(params.subList(0, k + 1))));
		}
		TupleTreeGroup group = ForbesEngine.getTupleTreeGroup(sut, groups);
		TestSet ts = new TestSet(params, sut.getOutputParameters());
		// when no candidate covers anything new, a missing combination with open cells elsewhere is added
		// the desktop program's Cancel interrupts the build
		for (int[] best; !Thread.currentThread().isInterrupted()
				&& (best = ForbesEngine.getMissingTest(group, params.size())) != null;) {
			int bestGain = 0;
			for (int tries = 0; tries < maxTries; tries++) {
				int[] test = new int[params.size()];
				for (int c = 0; c < test.length; c++) {
					// next(31) is never negative, so the remainder is a valid value index.
					test[c] = random.next(31) % params.get(c).getDomainSize();
				}
				int gain = ForbesEngine.countMissing(group, test);
				// The constraint check runs only for a candidate that would improve on best.
				if (gain > bestGain && sut.getConstraintManager().isSatisfied(test)) {
					best = test;
					bestGain = gain;
				}
			}
			ForbesEngine.setCovered(group, best);
			ts.addTest(best);
		}
		return ts;
	}
}
