/*
 * Checks CoverageChecker on test sets built by hand over SMALL. A missing row or a -1 entry must
 * fail the check, and combinations ruled out by a constraint must not be required.
 * getCoverageRatios must report cumulative ratios, drive progress to 100 and return null once
 * cancelled. Systems are read through IpoEngineTest.read.
 */
package edu.torvilio.cse.fireeye.service.engine;

import static org.junit.Assert.*;

import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.CoverageCheckInfo;

import org.junit.Test;

public class CoverageCheckerTest {
	static final String SMALL = "[Parameter]\nA : a0, a1\nB : b0, b1\nC : c0, c1, c2\n";

	// the four tests that cover A x B, with C's column filled in
	static TestSet pairs(SUT sut, int... c) {
		TestSet ts = new TestSet(sut.getParams());
		for (int i = 0; i < 4; i++) {
			// i / 2 gives A = 0,0,1,1 and i % 2 gives B = 0,1,0,1, so the four rows hold every A-B
			// pair once.
			ts.addTest(new int[] {i / 2, i % 2, c[i]});
		}
		return ts;
	}

	@Test
	public void missingAndDontCareCombinationsFailTheCheck() throws Exception {
		SUT sut = IpoEngineTest.read(SMALL);
		sut.addRelation(new Relation(2, sut.getParams()));
		TestSet ts = new TestSet(sut.getParams());
		for (int a = 0; a < 2; a++) {
			for (int c = 0; c < 3; c++) {
				// B = (a + c) % 2 gives rows 000,011,002,111,101,112, which hold every pair over
				// A-B, A-C and B-C.
				ts.addTest(new int[] {a, (a + c) % 2, c});
			}
		}
		assertTrue(new CoverageChecker(ts, sut).check());
		// Row 5 is the only row with B = b1 and C = c2, so the -1 loses that pair.
		ts.getMatrix().get(5)[1] = -1;
		assertFalse(new CoverageChecker(ts, sut).check());
		// Row 5 is also the only row with A = a1 and C = c2.
		ts.getMatrix().remove(5);
		assertFalse(new CoverageChecker(ts, sut).check());
	}

	@Test
	public void combinationsForbiddenByConstraintsAreNotRequired() throws Exception {
		SUT sut = IpoEngineTest.read(SMALL + "[Relation]\n[2,(A, B)]\n");
		TestSet ts = pairs(sut, 0, 0, 0, 0);
		// Row 3 is the only row holding a1 with b1.
		ts.getMatrix().remove(3);
		assertFalse(new CoverageChecker(ts, sut).check());
		sut = IpoEngineTest.read(SMALL + "[Relation]\n[2,(A, B)]\n[Constraint]\nA = \"a1\" => B = \"b0\"\n");
		// Here the check is expected to pass even though row 3 holds the pair that the constraint
		// forbids.
		assertTrue(new CoverageChecker(pairs(sut, 0, 0, 0, 0), sut).check());
		// C != C can never hold, so a1 with b1 is forbidden for every C, and losing row 3 is
		// allowed.
		sut = IpoEngineTest.read(SMALL + "[Relation]\n[2,(A, B)]\n[Constraint]\nA = \"a1\" && B = \"b1\" => C != C\n");
		ts = pairs(sut, 0, 0, 0, 0);
		ts.getMatrix().remove(3);
		assertTrue(new CoverageChecker(ts, sut).check());
	}

	@Test
	public void coverageRatiosRiseToOneWithProgressAndCancel() throws Exception {
		SUT sut = IpoEngineTest.read(SMALL + "[Relation]\n[2,(A, B)]\n");
		final int[] progress = {-1};
		final boolean[] cancel = {false};
		CoverageCheckInfo info = new CoverageCheckInfo() {
			public void setProgress(int p) {
				progress[0] = p;
			}

			public boolean isCancelled() {
				return cancel[0];
			}
		};
		float[] ratios = new CoverageChecker(pairs(sut, 0, 1, 2, 0), sut).getCoverageRatios(info);
		// The relation covers only A and B, so each row adds one of four new pairs: 1/4, 2/4, 3/4,
		// 4/4.
		assertArrayEquals(new float[] {0.25f, 0.5f, 0.75f, 1f}, ratios, 1e-6f);
		assertEquals(100, progress[0]);
		cancel[0] = true;
		assertNull(new CoverageChecker(pairs(sut, 0, 1, 2, 0), sut).getCoverageRatios(info));
	}
}
