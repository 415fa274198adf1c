package edu.torvilio.cse.fireeye.util;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.service.constraint.ConstraintParser;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Static helpers shared by the console, the engine and the desktop program.
 */
public final class Util {
	private static final String SYSTEM_PREFIX = "[SYSTEM-";

	/**
	 * Not instantiable; every member is static.
	 */
	private Util() {
	}

	// prints the message and ends the program
	public static void abort(String msg) {
		System.out.println(msg);
		System.exit(1);
	}

	public static boolean isPrime(int n) {
		if (n < 2) {
			return false;
		}
		// Trial division up to the square root: for 49 the loop tries 2 to 7 and stops at 7.
		for (int i = 2; i * i <= n; i++) {
			if (n % i == 0) {
				return false;
			}
		}
		return true;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	// true for an integer, with an optional sign
	public static boolean isNumeric(String s) {
		// Digit count is unbounded, so text beyond int range also matches; " 12 " is true, "1.5"
		// false.
		return s != null && s.trim().matches("[-+]?\\d+");
	}

	// "[SYSTEM-name]" gives "name"; any other label is returned unchanged
	public static String getRealSystemName(String nodeText) {
		if (nodeText != null && nodeText.startsWith(SYSTEM_PREFIX) && nodeText.endsWith("]")) {
			return nodeText.substring(SYSTEM_PREFIX.length(), nodeText.length() - 1);
		}
		return nodeText;
	}

	// the first run of digits of a label such as "Relation(2)"
	public static String getRelationStrength(String nodeText) {
		// A label with no digit does not match the pattern and comes back whole.
		return nodeText.replaceFirst("^\\D*(\\d+).*$", "$1");
	}

	public static String getDelimiterSeparatedString(ArrayList<Parameter> params, String delimiter) {
		StringBuffer rval = new StringBuffer();
		for (Parameter param : params) {
			if (rval.length() > 0) {
				rval.append(delimiter);
			}
			rval.append(param.getName());
		}
		return rval.toString();
	}

	// "[a,b]" gives {"a", "b"}: the text between the first "[" and the next "]", split at commas
	public static String[] splitParamTableValues(String paramValue) {
		String text = paramValue == null ? "" : paramValue;
		int start = text.indexOf("[");
		if (start != -1) {
			text = text.substring(start + 1);
		}
		int end = text.indexOf("]");
		if (end != -1) {
			text = text.substring(0, end);
		}
		// Limit -1 keeps trailing empty fields: "[a,]" gives {"a", ""}, and "[]" gives one empty
		// string rather than an empty array.
		return text.split(",", -1);
	}

	public static void displayError(JLabel label, String msg) {
		label.setForeground(Color.RED);
		label.setText(msg);
	}

	// one constraint a non-blank line, checked against the constraint editor's parameters; null,
	// after a message, when the file cannot be read or a line is no valid constraint
	public static ArrayList<Constraint> loadFileConstraints(File file, HashMap paramMap) {
		ArrayList<Constraint> rval = new ArrayList<Constraint>();
		// Kept outside the loop so the message names the line that failed.
		String line = "";
		try {
			for (String l : Files.readAllLines(file.toPath())) {
				line = l.trim();
				if (!line.isEmpty()) {
					ConstraintParser parser = new ConstraintParser(line, paramMap);
					parser.parse();
					rval.add(new Constraint(line, parser.getParams()));
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Cannot load the constraints of " + file.getName() + ":\n"
					+ line + "\n" + e.getMessage());
			// Constraints read before the failing line are dropped as well.
			return null;
		}
		return rval;
	}
}
