package edu.torvilio.cse.fireeye.util;

import edu.torvilio.cse.fireeye.data.Parameter;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;

/**
 * Static helpers shared by the console, the engine and the desktop program.
 */
public final class Util {
	private static final String SYSTEM_PREFIX = "[SYSTEM-";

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
		return text.split(",", -1);
	}

	public static void displayError(JLabel label, String msg) {
		label.setForeground(Color.RED);
		label.setText(msg);
	}
}
