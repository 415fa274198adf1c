package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.SUT;

/**
 * Entry of the desktop program into the engine: builds a test set for the SUT with the
 * algorithm chosen in the profile, as the console does.
 */
public class FireEye {
	public static TestSet generateTestSet(TestSet ts, SUT sut) {
		TestGenProfile profile = TestGenProfile.instance();
		switch (profile.getAlgorithm()) {
		case ipof:
		case ipof2:
			// ipof compares every open test in each step (window 0); ipof2 compares only the first
			// eight open tests that still have a gain.
			ForbesEngine forbes = new ForbesEngine(sut, profile.getAlgorithm() == TestGenProfile.Algorithm.ipof ? 0 : 8);
			forbes.build();
			return forbes.getTestSet();
		case paintball:
			return new Paintball(sut, profile.getDOI(), profile.getMaxTries()).build();
		case bush:
			Bush bush = new Bush(sut);
			bush.build();
			TestSet rval = new TestSet(sut.getParams(), sut.getOutputParameters());
			rval.addMatrix(bush.getMatrix());
			return rval;
		case basechoice:
			return new BaseChoice(sut).build();
		default:
			// Every other algorithm, ipog and ipog_d included, goes to Builder, the only branch
			// that receives ts.
			return new Builder(sut).generate(ts);
		}
	}
}
