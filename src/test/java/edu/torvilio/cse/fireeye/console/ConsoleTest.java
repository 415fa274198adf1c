/*
 * Runs the console program in a separate JVM for each call, feeding it standard input and reading
 * back everything it printed along with its exit status. Options go in as -D system properties
 * before the class name, and file names go after it. The tests cover the usage text, each output
 * format on example/system.txt with coverage checking on, the ipog_d algorithm, extend mode with
 * the existing tests named on standard input, and the exits on a bad constraint or an empty
 * system.
 */
package edu.torvilio.cse.fireeye.console;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The console program, run as a user runs it, on the example file beside the README. */
public class ConsoleTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Exit status of the last run, which the tests read after run returns.
	 */
	private int status;

	// runs ActsConsoleManager in its own JVM; returns what it printed
	private String run(String stdin, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Dprogress=off", "-cp", System.getProperty("java.class.path")));
		List<String> names = new ArrayList<String>(Arrays.asList(ActsConsoleManager.class.getName(), "cmd"));
		for (String arg : args) {
			(arg.startsWith("-D") ? command : names).add(arg);
		}
		command.addAll(names);
		// Error output is merged into the returned text. Standard input is closed after writing,
		// so a read at its end gets end of input instead of waiting.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		process.getOutputStream().write(stdin.getBytes());
		process.getOutputStream().close();
		// All output is read before waitFor, so the child does not stall on a full output pipe.
		String out = new String(process.getInputStream().readAllBytes());
		status = process.waitFor();
		return out;
	}

	private File file(String text) throws Exception {
		File file = tmp.newFile();
		Files.writeString(file.toPath(), text);
		return file;
	}

	@Test
	public void withoutFileNamesPrintsHelpAndExitsWithOne() throws Exception {
		assertTrue(run("").contains("Usage:"));
		assertEquals(1, status);
	}

	@Test
	public void eachOutputFormatHasItsLayoutAndCoverageIsVerified() throws Exception {
		for (String format : new String[] {"numeric", "nist", "csv", "excel"}) {
			File out = new File(tmp.getRoot(), format);
			String printed = run("", "-Ddoi=2", "-Dcheck=on", "-Doutput=" + format, "example/system.txt", out.getPath());
			assertEquals(0, status);
			assertTrue(printed, printed.contains("Coverage has been verified!"));
			if (format.equals("excel")) {
				Sheet sheet = Workbook.getWorkbook(out).getSheet(0);
				assertEquals("Browser", sheet.getCell(1, 0).getContents());
				assertEquals("0", sheet.getCell(0, 1).getContents());
				continue;
			}
			List<String> lines = Files.readAllLines(out.toPath());
			if (format.equals("numeric")) {
				assertTrue(lines.contains("Number of parameters: 6"));
				// The last numeric line holds six cells, each a digit or *, and each followed by a
				// space.
				assertTrue(lines.get(lines.size() - 1).matches("([0-9*] ){6}"));
			} else if (format.equals("nist")) {
				assertTrue(lines.contains("[3,(Payment, Shipping, Express)]"));
				assertTrue(lines.contains("1 = Browser=Firefox"));
			} else {
				int header = lines.indexOf("Browser,OS,Items,Payment,Shipping,Express");
				// Text values are quoted, while Items and Express are written bare.
				assertTrue(lines.get(header + 1).matches("\"\\w+\",\"\\w+\",\\d+,\"\\w+\",\"\\w+\",(true|false)"));
			}
		}
	}

	@Test
	public void ipogDBuildsAndExtendReadsTheExistingTestsFromStandardInput() throws Exception {
		File out = new File(tmp.getRoot(), "d.csv");
		assertTrue(run("", "-Dalgo=ipog_d", "-Ddoi=3", "-Dcheck=on", "-Doutput=csv", "example/system.txt", out.getPath())
				.contains("Coverage has been verified!"));
		File existing = file("Browser,OS,Items,Payment,Shipping,Express\nEdge,Windows,20,Card,Standard,false\n"
				+ "Safari,*,1,*,Pickup,*\n");
		// Extend mode reads the path of the existing tests from standard input. The complete Edge
		// row must stay first and unchanged, and the Safari row's * cells must be filled while its
		// given values stay.
		String printed = run(existing.getPath() + "\n", "-Dmode=extend", "-Dcheck=on", "-Doutput=csv", "example/system.txt",
				out.getPath());
		assertTrue(printed, printed.contains("Coverage has been verified!"));
		List<String> lines = Files.readAllLines(out.toPath());
		int header = lines.indexOf("Browser,OS,Items,Payment,Shipping,Express");
		assertEquals("\"Edge\",\"Windows\",20,\"Card\",\"Standard\",false", lines.get(header + 1));
		assertTrue(lines.get(header + 2).matches("\"Safari\",\"(Windows|MacOS)\",1,\"\\w+\",\"Pickup\",(true|false)"));
	}

	@Test
	public void aMalformedConstraintOrNoParameterStopsWithAMessage() throws Exception {
		// A is an integer parameter compared with text, so the run must stop with exit status 1.
		assertTrue(run("", file("[Parameter]\nA : 1, 2\nB : x, y\n[Constraint]\nA = \"x\"\n").getPath()).contains("Invalid constraint"));
		assertEquals(1, status);
		assertTrue(run("", file("[System]\nName: Empty\n").getPath()).contains("no parameter"));
		assertEquals(1, status);
	}
}
