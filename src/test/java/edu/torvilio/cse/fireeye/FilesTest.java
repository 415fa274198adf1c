/*
 * Checks that a system survives each way the program writes and reads it. shop() builds one small
 * system in memory (its SUT, its editor data, coverage ratios and a two-row result table), and
 * each test that needs it takes a fresh copy. The save test puts that copy into the static
 * FireEyeMainWin.allBuildSystemsMap, which the XML writers look up by name, and takes it out again
 * before asserting. The recent-files test points user.home at the test folder for its run. Every
 * file is written inside the per-test temporary folder.
 */
package edu.torvilio.cse.fireeye;

import static org.junit.Assert.*;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.OpenedFileData;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.RuntimeSystemData;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.data.SUTData;
import edu.torvilio.cse.fireeye.gui.FireEyeMainWin;
import edu.torvilio.cse.fireeye.gui.model.ExcelCSVFileHandler;
import edu.torvilio.cse.fireeye.gui.model.SystemDataProcessor;
import edu.torvilio.cse.fireeye.service.CoverageCheckInfo;
import edu.torvilio.cse.fireeye.service.FireEyeServiceDelegate;
import edu.torvilio.cse.fireeye.service.engine.CoverageChecker;
import edu.torvilio.cse.fireeye.service.engine.TestSet;
import edu.torvilio.cse.fireeye.service.engine.TestSetWrapper;
import edu.torvilio.cse.fireeye.service.exception.OperationServiceException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Save, open, import and export of a system and its test set. */
public class FilesTest {
	/**
	 * JUnit gives each test its own empty folder and deletes it afterwards, so file names can
	 * repeat across tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Values are added in the order given, so value index 0 is the first one. The type codes used
	 * here are 0 for the integer parameters, 1 for the text one and 2 for the true/false one,
	 * which matches what the text import below infers.
	 */
	private static Parameter param(String name, int type, String... values) {
		Parameter p = new Parameter(name);
		p.setType(type);
		for (String v : values)
			p.addValue(v);
		return p;
	}

	private static Vector<String> row(String... cells) {
		return new Vector<String>(Arrays.asList(cells));
	}

	/** A system as the editor and a build leave it: 3 inputs, 1 output, a relation, a constraint, 2 tests. */
	private static RuntimeSystemData shop() {
		// Base choices are held as bracketed text, one entry per parameter: Pay's base choice is
		// card, and the other two have none.
		Parameter pay = param("Pay", 1, "card", "cash"), qty = param("Qty", 0, "1", "5"), gift = param("Gift", 2, "true", "false");
		pay.getBaseChoiceValues().add("[card]");
		qty.getBaseChoiceValues().add("[]");
		gift.getBaseChoiceValues().add("[]");
		Parameter total = param("Total", 0, "10", "20");
		// Flag 1 marks an output; the reload below expects it as the digit after the type, as in
		// Total[10, 20]01[].
		total.setInputOrOutput(1);
		total.setOutputParamname("Total");
		ArrayList<Parameter> in = new ArrayList<Parameter>(Arrays.asList(pay, qty, gift));
		ArrayList<Parameter> out = new ArrayList<Parameter>(Arrays.asList(total));
		// The relation gets its own copy of the input list, at strength 2, and is flagged as the
		// default relation.
		Relation rel = new Relation(2, new ArrayList<Parameter>(in));
		rel.setDefaultRelation(true);
		// The constraint lists Pay and then Gift; after the reload, its second parameter must be
		// the very Gift object in the system's name map.
		ArrayList<Constraint> cons = new ArrayList<Constraint>(Arrays.asList(
				new Constraint("Pay = \"cash\" => Gift = false", new ArrayList<Parameter>(Arrays.asList(pay, gift)))));
		SUT sut = new SUT();
		sut.setName("Shop");
		sut.setParameters(in);
		sut.setOutputParameters(out);
		sut.addRelation(rel);
		sut.getConstraintManager().setConstraints(cons);
		// Each test is a row of value indexes in the column order Pay, Qty, Gift, Total. The first
		// is card, 1, true, 10; the second is cash, 5, false with -1 in Total, which the exports
		// below write as an empty cell or leave out.
		TestSet ts = new TestSet(in, out);
		ts.addTest(new int[] {0, 0, 0, 0});
		ts.addTest(new int[] {1, 1, 1, -1});
		sut.setExistingTestSet(ts);
		SUTData d = new SUTData();
		d.setSystemName("Shop");
		d.setParameters(in);
		d.setOutputParameters(out);
		d.setRelations(new ArrayList<Relation>(Arrays.asList(rel)));
		d.setConstraints(cons);
		// Verify Coverage keeps the ratios as the graph data, which Save writes
		d.setGraphData(new CoverageChecker(ts, sut).getCoverageRatios(new CoverageCheckInfo() {
			// Progress is ignored and the check is never cancelled, so the full ratios come back.
			public void setProgress(int progressInPercent) {
			}

			public boolean isCancelled() {
				return false;
			}
		}));
		RuntimeSystemData rsd = new RuntimeSystemData();
		rsd.setName("Shop");
		rsd.setSut(sut);
		rsd.setSutData(d);
		// Result rows start with a test number and end with the output, which is empty for the
		// second test; the header starts with a blank cell and names only the inputs.
		rsd.setSysData(new Vector<Vector<String>>(Arrays.asList(row("1", "card", "1", "true", "10"), row("2", "cash", "5", "false", ""))));
		rsd.setDataHeader(row(" ", "PAY", "QTY", "GIFT"));
		return rsd;
	}

	/**
	 * Writes UTF-8 text to a file of that name in the test folder and returns the file.
	 */
	private File write(String name, String text) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	private static List<String> lines(File f) throws Exception {
		return Files.readAllLines(f.toPath());
	}

	@Test
	public void saveAllAndSaveAsThenOpenGiveTheSameSystem() throws Exception {
		// Save finds the system's data through its tree label in the static map; the entry is
		// taken out again before any assertion runs.
		FireEyeMainWin.allBuildSystemsMap.put("Shop", shop());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("[Root Node]"), node = new DefaultMutableTreeNode("[SYSTEM-Shop]");
		root.add(node);
		// This system has neither a saved path nor a map entry; saving all must pass over it, or
		// the test stops with an exception.
		root.add(new DefaultMutableTreeNode("[SYSTEM-Unsaved]"));
		File saved = new File(tmp.getRoot(), "Shop.xml");
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("Shop", saved.getPath());
		SystemDataProcessor.saveALLSystemsToXML(root, files);
		// Save As is given the new file name; the test looks for Copy.xml in the folder of the
		// path given last, and expects it to hold the same lines as the Save All output.
		SystemDataProcessor.saveSystemToXML(node, "Copy.xml", saved.getPath());
		FireEyeMainWin.allBuildSystemsMap.remove("Shop");
		assertEquals(lines(saved), lines(new File(tmp.getRoot(), "Copy.xml")));

		SUTData d = new SystemDataProcessor().parseFile(saved.getPath());
		assertFalse(d.getErrorMsg(), d.isParseError());
		String params = "";
		// One token per parameter: name, values, type, input/output flag and base choices. The
		// output Total follows the three inputs.
		for (Parameter p : d.getParameters())
			params += p.getName() + p.getValues() + p.getParamType() + p.getInputOrOutput() + p.getBaseChoiceValues() + ";";
		assertEquals("Pay[card, cash]10[[card]];Qty[1, 5]00[];Gift[true, false]20[];Total[10, 20]01[];", params);
		assertEquals("Total", d.getOutputParameters().get(0).getOutputParamname());
		Relation rel = d.getRelations().get(0);
		assertEquals("2 Pay, Qty, Gift true", rel.getStrength() + " " + rel.getParamNames() + " " + rel.isDefaultRelation());
		Constraint con = d.getConstraints().get(0);
		assertEquals("Pay = \"cash\" => Gift = false", con.getText());
		// The reloaded constraint must share the Parameter object held in the system's name map,
		// not an equal copy.
		assertSame(d.getSysParamMap().get("Gift"), con.getParams().get(1));
		assertEquals("[[1, card, 1, true, 10], [2, cash, 5, false, ]]", d.getBuildData().toString());
		// The header's leading blank cell comes back as an empty string.
		assertEquals("[, PAY, QTY, GIFT]", d.getBuildDataHeader().toString());
		assertEquals("2", d.getSystemDOI());
		// The ratios follow from the fixture. Three pairs of two-value parameters give 12 value
		// pairs; the constraint rules out cash with true, leaving 11. Each test covers 3 new
		// pairs, so the ratio is 3/11 after one test and 6/11 after both.
		assertArrayEquals(new float[] {3 / 11f, 6 / 11f}, d.getGraphData(), 1e-6f);
	}

	@Test
	public void recentFilesKeepTheFirstFive() throws Exception {
		// While user.home points at the temporary folder, saving and loading the recent list
		// happen under it. The finally block restores the real value even when an assertion fails.
		String home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		try {
			ArrayList<OpenedFileData> list = new ArrayList<OpenedFileData>();
			for (int i = 0; i < 6; i++) {
				OpenedFileData f = new OpenedFileData();
				f.setFileName("S" + i + ".xml");
				f.setFilePath("/d/S" + i + ".xml");
				f.setLocation("/d");
				list.add(f);
			}
			// Six files go in and five come back, the last being S4. So the first five are kept in
			// their order and S5 is dropped.
			SystemDataProcessor.saveLastOpenFiles(list);
			ArrayList back = SystemDataProcessor.loadRecentOpenedFiles();
			assertEquals(5, back.size());
			OpenedFileData last = (OpenedFileData) back.get(4);
			assertEquals("S4.xml /d/S4.xml /d", last.getFileName() + " " + last.getFilePath() + " " + last.getLocation());
		} finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	public void importSystemFromTheSectionedText() throws Exception {
		// A line starting with -- is skipped. The sections name the system, list each parameter
		// with its values, give a relation as [strength,(names)], and hold one constraint per
		// line.
		SUTData d = SystemDataProcessor.parseTextFile(write("shop.txt", "-- a shop\n[System]\nName: Web Shop\n[Parameter]\n"
				+ "Pay : card, cash\nQty : 1, 5\nGift : true, false\n[Relation]\n[3,(Pay, Qty, Gift)]\n[Constraint]\n"
				+ "Pay = \"cash\" => Gift = false\n").getPath());
		assertFalse(d.getErrorMsg(), d.isParseError());
		String params = "";
		for (Parameter p : d.getParameters())
			params += p.getName() + p.getValues() + p.getParamType() + ";";
		// The types are inferred from the values: card, cash gives 1; numbers give 0; true, false
		// gives 2.
		assertEquals("Web Shop Pay[card, cash]1;Qty[1, 5]0;Gift[true, false]2; 3 Pay, Qty, Gift Pay = \"cash\" => Gift = false",
				d.getSystemName() + " " + params + " " + d.getRelations().get(0).getStrength() + " "
						+ d.getRelations().get(0).getParamNames() + " " + d.getConstraints().get(0).getText());
	}

	@Test
	public void openGivesAnEmptyBaseChoiceWhenTheFileHasNone() throws Exception {
		// Save writes an empty basechoices element for a parameter without base choices
		SUTData d = new SystemDataProcessor().parseFile(write("Cart.xml", "<System name=\"Cart\"><Parameters><Parameter id=\"0\" "
				+ "name=\"Size\" type=\"1\"><values><value>S</value><value>M</value></values><basechoices /></Parameter></Parameters></System>").getPath());
		assertFalse(d.getErrorMsg(), d.isParseError());
		// The empty element comes back as a list holding one empty string, not as an empty list.
		assertEquals(Arrays.asList(""), d.getParameters().get(0).getBaseChoiceValues());
	}

	@Test
	public void importTestSetReadsInputsAndOutputs() throws Exception {
		SUT sut = shop().getSut();
		// The header names a subset of the parameters, output included. In row one, cash is Pay
		// index 1, and both * and the absent Gift become -1; 20 becomes Total index 0, because
		// Total's values are replaced by the ones read, [20]. In row two, card is 0, 5 is Qty
		// index 1, and the empty Total is -1.
		new FireEyeServiceDelegate().importTestSet(sut, write("in.csv", "Pay,Qty,Total\ncash,*,20\n\"card\",5,\n").getPath());
		assertEquals("[1, -1, -1, 0]\n[0, 1, -1, -1]\n", sut.getExistingTestSet().toString());
		assertEquals("[20]", sut.getOutputParam(0).getValues().toString());
	}

	@Test
	public void importRefusesUnknownNamesAndValuesAndKeepsTheOldSet() throws Exception {
		SUT sut = shop().getSut();
		TestSet old = sut.getExistingTestSet();
		// Each case pairs a file with the exact message expected: an unknown value, an unknown
		// column, text in an integer output, a short row, and a bad value in a later row that
		// follows a good one.
		String[][] cases = {{"Pay,Qty\nbitcoin,1\n", "Invalid parameter value: bitcoin for parameter Pay."},
				{"Pay,Color\ncard,red\n", "Parameter Color does not exist in system configuration."},
				{"Pay,Total\ncard,ten\n", "Integer value expected: ten (parameter Total)"},
				{"Pay,Qty\ncard\n", "# of values in each row does not match # of params in the Test Set section"},
				{"Pay,Total\ncard,30\nbitcoin,20\n", "Invalid parameter value: bitcoin for parameter Pay."}};
		for (String[] c : cases) {
			try {
				new FireEyeServiceDelegate().importTestSet(sut, write("bad.csv", c[0]).getPath());
				fail(c[1]);
			} catch (OperationServiceException e) {
				assertEquals(c[1], e.getMessage());
			}
		}
		// Every refused import leaves the same TestSet object and Total's old values, even the
		// last case, whose first row was valid and carried a new output value, 30.
		assertSame(old, sut.getExistingTestSet());
		assertEquals("[10, 20]", sut.getOutputParam(0).getValues().toString());
	}

	@Test
	public void exportCsvAndExcelWithTheSystemSections() throws Exception {
		SUT sut = shop().getSut();
		File csv = new File(tmp.getRoot(), "s.csv"), xls = new File(tmp.getRoot(), "s.xls");
		// The first two lines of the file are not compared. The rest lists the sections, quoting
		// whole cells and doubling the quotes inside the constraint. Then come the tests, with
		// text values quoted, numbers and booleans bare, and the -1 output empty.
		new ExcelCSVFileHandler().generateCVSFile(sut, csv.getPath());
		List<String> l = lines(csv);
		assertEquals(Arrays.asList("Parameters:", "\"Pay:[card, cash]\"", "\"Qty:[1, 5]\"", "\"Gift:[true, false]\"", "",
				"output parameters:", "\"Total:[10, 20]\"", "", "Relations :", "\"[2,(Pay, Qty, Gift)]\"", "",
				"Constraints :", "\"Pay = \"\"cash\"\" => Gift = false\"", "", "Tests", "Pay,Qty,Gift,Total",
				"\"card\",1,true,10", "\"cash\",5,false,"), l.subList(2, l.size()));
		new ExcelCSVFileHandler().generateExcelFile(sut, xls.getPath());
		// The sheet is named after the system plus -Test Set. jxl's getCell takes the column and
		// then the row, so cell 4, 13 is the first test's Total, and row 14 is the second test,
		// numbered 1.
		Sheet s = Workbook.getWorkbook(xls).getSheet("Shop-Test Set");
		String[][] cells = {{"0", "0", "Parameters:"}, {"0", "3", "Gift"}, {"1", "3", "[true, false]"}, {"0", "4", "Output Parameters:"},
				{"0", "5", "Total"}, {"0", "6", "Relations:"}, {"0", "7", "[2,(Pay, Qty, Gift)]"}, {"0", "8", "Constraints :"},
				{"0", "11", "Test Case#"}, {"4", "11", "Total"}, {"0", "14", "1"}, {"1", "14", "cash"}, {"4", "13", "10"}, {"4", "14", ""}};
		for (String[] c : cells)
			assertEquals(c[0] + "," + c[1], c[2], s.getCell(Integer.parseInt(c[0]), Integer.parseInt(c[1])).getContents());
	}

	@Test
	public void exportNistNumericPlainCsvAndExcel() throws Exception {
		SUT sut = shop().getSut();
		TestSet ts = sut.getExistingTestSet();
		File nist = new File(tmp.getRoot(), "n.txt"), num = new File(tmp.getRoot(), "m.txt"), csv = new File(tmp.getRoot(), "p.csv"),
				xls = new File(tmp.getRoot(), "p.xls");
		// NIST numbering restarts at 1 in each configuration and leaves out a -1 cell, so
		// configuration 2 has no Total line.
		new TestSetWrapper(ts, sut).outputInNistFormat(nist.getPath());
		String n = String.join("\n", lines(nist));
		assertTrue(n, n.contains("Configuration #1:\n\n1 = Pay=card\n2 = Qty=1\n3 = Gift=true\n4 = Total=10\n\n---"));
		assertTrue(n, n.contains("Configuration #2:\n\n1 = Pay=cash\n2 = Qty=5\n3 = Gift=false\n\n---"));
		new TestSetWrapper(ts, sut).outputInNumericFormat(num.getPath());
		List<String> m = lines(num);
		// The numeric form ends with one row of indexes per test, each index followed by a space,
		// with -1 kept as it is.
		assertEquals(Arrays.asList("0 0 0 0 ", "1 1 1 -1 "), m.subList(m.size() - 2, m.size()));
		new TestSetWrapper(ts, sut).outputInExcelFormat(xls.getPath());
		Sheet s = Workbook.getWorkbook(xls).getSheet("Shop-Test Set");
		assertEquals("Test Case# Pay 1 cash false", s.getCell(0, 0).getContents() + " " + s.getCell(1, 0).getContents() + " "
				+ s.getCell(0, 2).getContents() + " " + s.getCell(1, 2).getContents() + " " + s.getCell(3, 2).getContents());
		new TestSetWrapper(ts, sut).outputInCSVFormat(csv.getPath());
		// Reading the CSV back replaces the system's test set: the inputs return as written, while
		// both Total cells come back as -1.
		new TestSetWrapper(sut).readTestSet(csv.getPath(), "");
		assertEquals("[0, 0, 0, -1]\n[1, 1, 1, -1]\n", sut.getExistingTestSet().toString());
	}

	@Test
	public void nistAndNumericOnStandardOutputLeaveItOpen() throws Exception {
		SUT sut = shop().getSut();
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// System.out is sent to a buffer and restored in finally. Text printed between and after
		// the two calls must still appear, which would not happen if either writer closed the
		// stream.
		System.setOut(new PrintStream(bytes));
		try {
			new TestSetWrapper(sut.getExistingTestSet(), sut).outputInNistFormat();
			System.out.print("after nist");
			new TestSetWrapper(sut.getExistingTestSet(), sut).outputInNumericFormat();
			System.out.print("after numeric");
		} finally {
			System.setOut(out);
		}
		String s = bytes.toString();
		assertTrue(s, s.contains("4 = Total=10\n") && s.contains("---\n\nafter nist\n") && s.endsWith("1 1 1 -1 \nafter numeric"));
	}
}
