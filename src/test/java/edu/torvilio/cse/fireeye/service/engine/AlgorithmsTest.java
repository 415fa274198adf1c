/*
 * Runs the generators other than ipog on systems read from the console's text format. Each result
 * must pass CoverageChecker, and every row must satisfy the constraint manager. The algorithm is
 * kept in the shared TestGenProfile singleton, so a test that switches it relies on the @After
 * method to restore ipog for later tests.
 */
package edu.torvilio.cse.fireeye.service.engine;

import static org.junit.Assert.*;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.SUT;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The algorithms besides ipog: ipof, ipof2, paintball, bush, base choice. */
public class AlgorithmsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Four parameters and two constraints: win rules out safari, and voucher requires a Qty above
	 * 1.
	 */
	private static final String SHOP = "[System]\nName: shop\n[Parameter]\nOS : win, linux, mac\n"
			+ "Browser : ff, chrome, safari, edge\nPay : card, cash, voucher\nQty : 1, 5, 9\n[Constraint]\n"
			+ "OS = \"win\" => Browser != \"safari\"\nQty > 1 || Pay != \"voucher\"\n";

	@After
	public void resetAlgorithm() {
		TestGenProfile.instance().setAlgorithm("ipog");
	}

	// the system as the console reads it
	private SUT read(String text) throws Exception {
		// TemporaryFolder removes the file after each test.
		File file = tmp.newFile();
		Files.write(file.toPath(), text.getBytes());
		return new SUTInfoReader(file.getPath()).getSUT();
	}

	// as the console runs ipof (window 0) and ipof2 (window 8): the relation comes after construction
	private static TestSet forbes(SUT sut, int doi, int window) {
		ForbesEngine forbes = new ForbesEngine(sut, window);
		// The relation is added only after ForbesEngine has been constructed with the system.
		sut.addRelation(new Relation(doi, sut.getParams()));
		forbes.build();
		return forbes.getTestSet();
	}

	// covers what the relations ask for and breaks no constraint
	private static void assertValid(TestSet ts, SUT sut) {
		// check covers the relations; the loop then tests each row against the constraints on its
		// own.
		assertTrue(new CoverageChecker(ts, sut).check());
		for (int[] test : ts.getMatrix()) {
			assertTrue(Arrays.toString(test), sut.getConstraintManager().isSatisfied(test));
		}
	}

	@Test
	public void ipofAndIpof2CoverPairs() throws Exception {
		for (int window : new int[] {0, 8}) {
			SUT sut = read(SHOP);
			assertValid(forbes(sut, 2, window), sut);
		}
	}

	@Test
	public void ipofCoversStrength3OnEightParameters() throws Exception {
		SUT sut = read("[System]\nName: big\n[Group]\nNum of Params : 8\nDomain Size : 3\n[Constraint]\n"
				+ "P0 = \"v0\" && P1 = \"v0\" => P2 != \"v0\"\nP3 != P4\n");
		TestSet ts = forbes(sut, 3, 0);
		assertValid(ts, sut);
		// Eight parameters of three values at strength 3 need at least 3^3 = 27 tests, so the
		// bound of 100 only catches a badly oversized result.
		assertTrue(ts.getNumOfTests() < 100);
	}

	@Test
	public void paintballThroughFireEye() throws Exception {
		SUT sut = read(SHOP);
		sut.addRelation(new Relation(3, sut.getParams()));
		TestGenProfile.instance().setAlgorithm("paintball");
		TestGenProfile.instance().setMaxTries(20);
		assertValid(FireEye.generateTestSet(null, sut), sut);
	}

	@Test
	public void bushMainPrintsAnOrthogonalArray() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Bush.main prints to System.out, so its output is captured here. The finally block
		// restores the stream even if main throws.
		System.setOut(new PrintStream(buffer));
		try {
			Bush.main(new String[] {"4", "3", "2"});
		} finally {
			System.setOut(out);
		}
		List<String> lines = Arrays.asList(buffer.toString().trim().split("\\R"));
		// The first three lines are skipped before the rows. Nine rows is the minimum for strength
		// 2 over three values: 3 × 3 = 9.
		List<String> rows = lines.subList(3, lines.size());
		assertEquals(9, rows.size());
		// strength 2: every two columns show all 9 pairs of values
		for (int i = 0; i < 4; i++) {
			for (int j = i + 1; j < 4; j++) {
				HashSet<String> pairs = new HashSet<String>();
				for (String row : rows) {
					String[] cells = row.trim().split(" ");
					pairs.add(cells[i] + cells[j]);
				}
				// Any of the four columns paired with another must show all 3 × 3 value pairs.
				assertEquals(9, pairs.size());
			}
		}
	}

	@Test
	public void baseChoiceWithTwoBaseValues() {
		SUT sut = new SUT();
		Parameter a = sut.addParam("A"), b = sut.addParam("B");
		for (String v : new String[] {"a0", "a1", "a2"}) {
			a.addValue(v);
		}
		b.addValue("b0");
		b.addValue("b1");
		// Base choices are given as a bracketed list in a string.
		a.getBaseChoiceValues().add("[a0, a1]");
		b.getBaseChoiceValues().add("[b0]");
		TestGenProfile.instance().setAlgorithm("basechoice");
		HashSet<String> tests = new HashSet<String>();
		for (int[] test : FireEye.generateTestSet(null, sut).getMatrix()) {
			// The set collapses repeated tests, so only distinct A-B pairs are compared.
			tests.add(a.getValue(test[0]) + b.getValue(test[1]));
		}
		// each base test, then each other value of one parameter in each base test
		assertEquals(new HashSet<String>(Arrays.asList("a0b0", "a1b0", "a2b0", "a0b1", "a1b1")), tests);
	}
}
