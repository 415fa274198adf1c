/*
 * Checks that ConstraintParser, given constraint text and the editor's map from table name to
 * ParamData, accepts the editor's grammar and rejects bad text with messages that name the kind of
 * error. Each case builds a fresh map and a fresh parser. A refusal is read from the message of
 * whatever exception parse throws.
 */
package edu.torvilio.cse.fireeye.service.constraint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.gui.model.ParamData;

import java.util.HashMap;

import org.junit.Test;

public class ConstraintParserTest {
	// the constraint editor's map: table name -> ParamData, with an output parameter
	private static HashMap<String, ParamData> editorMap() {
		HashMap<String, ParamData> map = new HashMap<String, ParamData>();
		// Each row holds a name, the code passed to setParamType, the value list and the flag
		// passed to setInputOrOutput. r is the only row with flag 1, and
		// refusesUnknownNamesAndValues expects r to be unknown. color's list is wrapped in html
		// tags, yet the tests accept "green" and "blue" as its values.
		String[][] rows = {{"a", "0", "[1,2,3]", "0"}, {"color", "1", "<html>[red,<b>green</b>,blue]</html>", "0"},
				{"b", "2", "[true,false]", "0"}, {"r", "1", "[ok,fail]", "1"}};
		for (String[] row : rows) {
			ParamData data = new ParamData();
			data.setParamName(row[0]);
			data.setParamType(Integer.parseInt(row[1]));
			data.setParamValue(row[2]);
			data.setInputOrOutput(Integer.parseInt(row[3]));
			map.put(row[0], data);
		}
		return map;
	}

	/**
	 * Returns the message of the exception thrown by parse, and fails the test if parse returns
	 * normally.
	 */
	private static String refusal(String text) {
		try {
			new ConstraintParser(text, editorMap()).parse();
		} catch (Exception e) {
			return e.getMessage();
		}
		fail("accepted: " + text);
		// This line is never reached because fail throws, but the method must still end in a
		// return.
		return null;
	}

	@Test
	public void acceptsTheEditorsGrammarAndNamesItsParameters() throws Exception {
		String[] good = {"a + 2 * 3 >= 4 && color != \"red\" => !b", "-a < -1 || (a % 2 = 0)", "b", "a=1&&b=true",
				"color = \"green\"\n=> a != 3 => b = false", "!(a - 1 = 2) || color = color"};
		for (String text : good) {
			new ConstraintParser(text, editorMap()).parse();
		}
		ConstraintParser parser = new ConstraintParser("color = \"blue\" => a > 1 && a < 3", editorMap());
		parser.parse();
		String names = "";
		for (Parameter p : parser.getParams()) {
			names += p.getName() + " ";
		}
		// getParams lists each parameter once, in the order it first appears: a is written twice
		// but named once, and after color.
		assertEquals("color a ", names);
	}

	@Test
	public void refusesSyntaxErrors() {
		// The empty text, blank text, "==", a lone "&" or "|" and an unclosed string are all
		// expected to be refused.
		String[] bad = {"", "  ", "a =", "= 3", "a = = 3", "(a = 1", "a = 1)", "()", "a b", "a & b", "a | b", "a == 1",
				"color = \"red", "a # 1", "b ~ b"};
		for (String text : bad) {
			assertEquals(text, true, refusal(text) != null);
		}
		// The message quotes the first token that does not fit the grammar.
		assertEquals("Syntax error: unexpected 'b'.", refusal("a b"));
	}

	@Test
	public void refusesUnknownNamesAndValues() {
		assertEquals("Unknown parameter or value: z.", refusal("z = 1"));
		assertEquals("Unknown parameter or value: red.", refusal("color = red"));
		assertEquals("Unknown parameter or value: r.", refusal("r = \"ok\""));
		// A value is checked against the parameter's domain even when the value is on the left of
		// the comparison.
		assertEquals("Unknown value: purple is not a value of color.", refusal("\"purple\" != color"));
		assertEquals("Unknown value: 7 is not a value of a.", refusal("a = 7 || b"));
		// A unary minus on a literal yields a value, here -1, that is then checked against a's
		// list.
		assertEquals("Unknown value: -1 is not a value of a.", refusal("a = -1"));
	}

	@Test
	public void refusesTypeErrors() {
		String[] bad = {"a + 1", "color", "color > \"red\"", "a = \"red\"", "b && a", "!a", "a = b", "-b = 1",
				"b + 1 = 2", "color = \"red\" => a * color = 1", "(a) => b"};
		for (String text : bad) {
			// refusal returns non-null here, so startsWith cannot meet a null message.
			assertEquals(text, true, refusal(text).startsWith("Type error"));
		}
	}
}
