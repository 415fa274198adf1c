/*
 * Runs the IPO engine on the system under test and returns its test set, optionally seeded with
 * existing tests.
 */
package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.SUT;

public class Builder {
	private SUT sut;

	public Builder(SUT sut) {
		this.sut = sut;
	}

	public TestSet generate(TestSet ts) {
		IpoEngine ipo = new IpoEngine(sut);
		// A null or empty set is ignored, and the engine starts from scratch.
		if (ts != null && ts.getNumOfTests() > 0) { // base test
													// cases
			ipo.setExistingTestSet(ts);
		}
		ipo.build();
		return ipo.getTestSet();
	}
        
        
        
	public TestSet generate() {
		IpoEngine ipo = new IpoEngine(sut);
		ipo.build();
		return ipo.getTestSet();
	}
}
