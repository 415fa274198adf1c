package edu.torvilio.cse.fireeye.util;

import java.io.PrintWriter;

/**
 * Writes comma separated values straight through to a PrintWriter. A field is quoted when it
 * holds a comma, a quote or a line break, or always when alwaysQuote is set; comment lines start
 * with '#'.
 */
public class CSVPrinter {
	private PrintWriter out;
	private boolean alwaysQuote = false;
	private boolean newLine = true;	// nothing written yet on the current line

	public CSVPrinter(PrintWriter out) {
		this.out = out;
	}

	public void setAlwaysQuote(boolean alwaysQuote) {
		this.alwaysQuote = alwaysQuote;
	}

	// the next field of the current line
	public void write(String value) {
		if (value == null) {
			value = "";
		}
		if (!newLine) {
			out.print(',');
		}
		// (?s) lets "." match line breaks, so a break anywhere triggers quoting. Inner quotes are
		// doubled: a"b becomes "a""b".
		if (alwaysQuote || value.matches("(?s).*[,\"\\r\\n].*")) {
			value = "\"" + value.replace("\"", "\"\"") + "\"";
		}
		out.print(value);
		newLine = false;
	}

	// ends the current line
	public void writeln() {
		// Flushes every line so output shows up even when the caller never closes the writer.
		out.println();
		out.flush();
		newLine = true;
	}

	// a last field, then the end of the line
	public void writeln(String value) {
		write(value);
		writeln();
	}

	// a line of one field
	public void println(String value) {
		if (!newLine) {
			writeln();
		}
		writeln(value);
	}

	public void printlnComment(String comment) {
		if (!newLine) {
			writeln();
		}
		// The comment is written as is, not quoted or escaped.
		out.println("#" + comment);
		out.flush();
	}

	public void close() {
		out.close();
	}
}
