/*
 * Checks constraint evaluation on a small system with four parameters, built by parsing each
 * constraint text, adding it to the constraint manager and then running the non-binary constraint
 * processing. Rows hold value indices in parameter order, so {0, 0, 1, 0} means a = 1, color =
 * red, b = false, d = 0, and -1 marks a parameter with no value yet. isSatisfied is tried on full
 * rows, on partial rows, with one parameter given as the focus, and on tuples of parameter and
 * value pairs. The last test captures what ForbiddenTupleGenerator.main prints.
 */
package edu.torvilio.cse.fireeye.service.constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.PVPair;
import edu.torvilio.cse.fireeye.service.engine.Tuple;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ConstraintManagerTest {
	// a: 1,2,3 (number); color: red,green,blue (enum); b: true,false (boolean); d: 0,1 (number)
	private static SUT sut(String... constraints) throws Exception {
		// Each entry is name, type code, then the values; a value's index is its position in that
		// list.
		SUT sut = new SUT();
		String[][] params = {{"a", "0", "1", "2", "3"}, {"color", "1", "red", "green", "blue"}, {"b", "2", "true", "false"},
				{"d", "0", "0", "1"}};
		for (String[] values : params) {
			Parameter p = sut.addParam(values[0]);
			p.setType(Integer.parseInt(values[1]));
			for (int i = 2; i < values.length; i++) {
				p.addValue(values[i]);
			}
		}
		for (String text : constraints) {
			ConstraintParser parser = new ConstraintParser(text, sut.getParams());
			parser.parse();
			sut.getConstraintManager().addConstraint(new Constraint(text, parser.getParams()));
		}
		// Runs after every constraint is added, so constraints over more than two parameters are
		// processed with all of them present.
		NonBinaryConstraintManager.processNonBinaryConstraints(sut);
		return sut;
	}

	/**
	 * A fresh system holding only this one constraint.
	 */
	private static boolean ok(String constraint, int... row) throws Exception {
		return sut(constraint).getConstraintManager().isSatisfied(row);
	}

	/**
	 * Takes pairs of parameter index and value index, so (0, 1, 1, 0) means a = 2 and color = red.
	 */
	private static Tuple tuple(SUT sut, int... paramsAndValues) {
		Tuple rval = new Tuple();
		for (int i = 0; i < paramsAndValues.length; i += 2) {
			rval.add(new PVPair(sut.getParam(paramsAndValues[i]), paramsAndValues[i + 1]));
		}
		return rval;
	}

	@Test
	public void evaluatesNumbersEnumsBooleansArithmeticAndImplication() throws Exception {
		String c = "color = \"red\" => 2 + a * 2 > 5";
		assertFalse(ok(c, 0, 0, 1, 0));	// red, 2 + 1*2 = 4
		assertTrue(ok(c, 1, 0, 1, 0));
		assertTrue(ok(c, 0, 1, 1, 0));
		c = "b => (a - 1) % 2 = 0 && -a != -3";
		// a = 1, b true: (1 - 1) % 2 = 0 and -1 != -3, so it holds; a = 2 gives 1 % 2 = 1, a = 3
		// gives -3 != -3 false, and with b false the implication holds for any a.
		assertTrue(ok(c, 0, 1, 0, 0));
		assertFalse(ok(c, 1, 1, 0, 0));
		assertFalse(ok(c, 2, 1, 0, 0));
		assertTrue(ok(c, 2, 1, 1, 0));
		c = "d / (a - 1) < 1";
		assertFalse(ok(c, 0, 0, 0, 1));	// division by zero
		// d = 1 throughout: a = 2 gives 1 / 1 = 1, which is not below 1; a = 3 gives 1 / 2, which
		// is.
		assertFalse(ok(c, 1, 0, 0, 1));
		assertTrue(ok(c, 2, 0, 0, 1));
	}

	@Test
	public void partialRowsFailOnlyWhenDecided() throws Exception {
		String c = "a = 1 && b || color = \"blue\"";
		// a = 1 with b and color unknown could still satisfy it, and a = 2 could still reach blue;
		// a = 2 with red fails, blue passes, and a = 1, green, b false fails.
		assertTrue(ok(c, 0, -1, -1, -1));
		assertTrue(ok(c, 1, -1, -1, -1));
		assertTrue(ok(c, 0, 0, -1, -1));
		assertFalse(ok(c, 1, 0, -1, -1));
		assertTrue(ok(c, 1, 2, -1, -1));
		assertFalse(ok(c, 0, 1, 1, -1));
	}

	@Test
	public void threeParameterConstraintThroughHiddenVariable() throws Exception {
		SUT sut = sut("a = 2 => (color = \"green\" || b)", "b => color = \"blue\"");
		ConstraintManager cm = sut.getConstraintManager();
		Constraint c = cm.getConstraints().get(0);
		// 16 equals the 3 * 3 * 2 = 18 combinations of a, color and b less the 2 with a = 2, b
		// false and color red or blue.
		assertEquals(16, c.getHvDomain().size());
		// Running the processing a second time leaves the domain at 16.
		NonBinaryConstraintManager.processNonBinaryConstraints(sut);
		assertEquals(16, c.getHvDomain().size());
		assertEquals(4, c.getHiddenParameter().getID());	// the next ID starts again after the parameters
		Parameter color = sut.getParam(1);
		assertFalse(cm.isSatisfied(new int[] {1, 0, -1, -1}, color));	// a=2, red needs b, b needs blue
		assertTrue(cm.isSatisfied(new int[] {1, 2, -1, -1}, color));
		assertTrue(cm.isSatisfied(new int[] {0, 0, -1, -1}, color));
		// a = 2, red, b true breaks the second constraint, since b needs blue; {1, 1, 1, 0} is a =
		// 2, green, b false, which satisfies both.
		assertFalse(cm.isSatisfied(new int[] {1, 0, 1, 0}));
		assertTrue(cm.isSatisfied(new int[] {1, 1, 1, 0}));
		// Tuples check only the pairs given: a = 2 with red fails, a = 2 with blue holds, red with
		// b true fails and blue with b true holds.
		assertFalse(cm.isSatisfied(tuple(sut, 0, 1, 1, 0)));
		assertTrue(cm.isSatisfied(tuple(sut, 0, 1, 1, 2)));
		assertFalse(cm.isSatisfied(tuple(sut, 1, 0, 2, 0)));
		assertTrue(cm.isSatisfied(tuple(sut, 1, 2, 2, 0)));
	}

	@Test
	public void forbiddenTupleGeneratorPrintsTheMinimalForbiddenTuples() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Standard output is captured, and restored in finally even if main throws, so later tests
		// print normally.
		System.setOut(new PrintStream(out));
		try {
			ForbiddenTupleGenerator.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString(), out.toString().endsWith("Result: \n[[a=0, b=1, d=0], [b=1, d=1], [b=0, d=1], "
				+ "[c=0, d=2], [c=1, d=2], [a=0, b=1, c=0], [a=0, b=1, c=1]]\n"));
	}
}
