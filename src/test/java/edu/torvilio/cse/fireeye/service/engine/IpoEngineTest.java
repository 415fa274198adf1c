/*
 * Builds test sets with Builder from systems written in the console's text format and checks them
 * with CoverageChecker. The @Before method resets the shared profile to ipog with progress and
 * randstar off, so tests that switch them do not affect the ones that follow. read and build are
 * shared with CoverageCheckerTest.
 */
package edu.torvilio.cse.fireeye.service.engine;

import static org.junit.Assert.*;

import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.SUT;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/** The in-parameter-order builder, as the console runs it: SUTInfoReader, Builder, CoverageChecker. */
public class IpoEngineTest {
	static final String PARAMS = "[System]\nName: Shop\n[Parameter]\nA : a0, a1, a2\nB : 1, 2, 3\nC : true, false\n"
			+ "D : d0, d1, d2, d3\nE : e0, e1\nF : f0, f1, f2\n";

	@Before
	public void profile() {
		TestGenProfile profile = TestGenProfile.instance();
		profile.setAlgorithm("ipog");
		profile.setProgress("off");
		profile.setRandstar("off");
	}

	// reads a system in the console's text format
	static SUT read(String text) throws Exception {
		File file = File.createTempFile("sut", ".txt");
		file.deleteOnExit();
		Files.writeString(file.toPath(), text);
		return new SUTInfoReader(file.getPath()).getSUT();
	}

	static TestSet build(SUT sut, int doi) {
		// The relation over all parameters is added before generating, which starts from the
		// system's existing test set.
		sut.addRelation(new Relation(doi, sut.getParams()));
		return new Builder(sut).generate(sut.getExistingTestSet());
	}

	@Test
	public void coversEveryCombinationAtStrengthTwoAndThree() throws Exception {
		for (int doi = 2; doi <= 3; doi++) {
			SUT sut = read(PARAMS);
			TestSet ts = build(sut, doi);
			assertTrue(new CoverageChecker(ts, sut).check());
			assertEquals(6, ts.getNumOfParams());
			// D has 4 values and A, B and F have 3. Strength 2 therefore needs at least 4 × 3 = 12
			// tests, and strength 3 needs at least 4 × 3 × 3 = 36.
			assertTrue(ts.getNumOfTests() >= (doi == 2 ? 12 : 36));
		}
	}

	@Test
	public void mixedStrengthRelationIsCoveredBesideTheDefaultOne() throws Exception {
		SUT sut = read(PARAMS + "[Relation]\n[3,(A, B, F)]\n");
		TestSet ts = build(sut, 2);
		// Two relations means the relation read from the file plus the one added in build. A, B
		// and F at strength 3 need 3 × 3 × 3 = 27 tests.
		assertEquals(2, sut.getRelations().size());
		assertTrue(ts.getNumOfTests() >= 27);
		assertTrue(new CoverageChecker(ts, sut).check());
	}

	@Test
	public void constraintsOverTwoAndThreeParametersAreKeptWithRandomDontCares() throws Exception {
		TestGenProfile.instance().setRandstar("on");
		SUT sut = read(PARAMS + "[Constraint]\nA = \"a0\" => B > 1\nC = true && D = \"d1\" => E != \"e0\"\n");
		TestSet ts = build(sut, 2);
		assertTrue(new CoverageChecker(ts, sut).check());
		// Columns are looked up by parameter ID instead of being assumed to follow the order of
		// the parameters.
		int a = ts.getColumnID(sut.getParam("A").getID()), b = ts.getColumnID(sut.getParam("B").getID());
		for (int[] row : ts.getMatrix()) {
			for (int i = 0; i < 6; i++) {
				// With randstar on, no -1 entry may remain in any row.
				assertTrue(row[i] >= 0);
			}
			assertTrue(sut.getConstraintManager().isSatisfied(row));
			// Index 0 of A is a0 and index 0 of B is 1, so A = a0 => B > 1 forbids exactly this
			// pair.
			assertFalse(row[a] == 0 && row[b] == 0);
		}
	}

	@Test
	public void ipogDCoversStrengthTwoToFourOnNineParameters() throws Exception {
		TestGenProfile.instance().setAlgorithm("ipog_d");
		for (int doi = 2; doi <= 4; doi++) {
			SUT sut = read(PARAMS + "G : g0, g1, g2\nH : 0, 1\nI : i0, i1, i2, i3\n");
			TestSet ts = build(sut, doi);
			assertTrue(new CoverageChecker(ts, sut).check());
		}
	}
}
