/*
 * Starts the desktop program once for all tests through its splash launcher, with user.home
 * pointed at a fresh temp folder, and drives it as a user would. Menu items are clicked later on
 * the event thread, since one may open a modal dialog. find and await then poll every window on
 * the event thread until the expected component shows. All tests share that window, the static
 * allBuildSystemsMap and the TestGenProfile instance, so each test opens its systems under its own
 * names. Tests that change the profile set it back at their end.
 */
package edu.torvilio.cse.fireeye.gui;

import static org.junit.Assert.*;

import edu.torvilio.cse.fireeye.action.BuildSUTAction;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.RuntimeSystemData;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.TestGenProfile;
import edu.torvilio.cse.fireeye.service.engine.TestSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/** The desktop program's jobs, driven through the running main window. */
public class MainWindowTest {
	private static FireEyeMainWin win;
	private static File dir;

	@BeforeClass
	public static void start() throws Exception {
		// The program's reads and writes under user.home go to this folder instead of the real
		// home.
		dir = Files.createTempDirectory("win").toFile();
		System.setProperty("user.home", dir.getPath());
		SplashWindow.initSplash();
		SplashWindow.invokeMain("edu.torvilio.cse.fireeye.gui.FireEyeMainWin", new String[0]);
		SplashWindow.disposeSplash();
		// Any showing main window will do, since only one is started.
		win = find(FireEyeMainWin.class, w -> true);
	}

	private static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/** Waits until the condition holds on the event thread. */
	private static void await(BooleanSupplier ok) throws Exception {
		// An array lets the lambda hand its result out. 300 polls of 50 ms give about 15 seconds
		// before the assertion fails.
		boolean[] done = new boolean[1];
		for (int i = 0; i < 300 && !done[0]; i++) {
			Thread.sleep(50);
			edt(() -> done[0] = ok.getAsBoolean());
		}
		assertTrue(done[0]);
	}

	private static <T> T search(Component c, Class<T> type, Predicate<T> p) {
		// Only showing components match, so hidden or disposed ones are passed over.
		if (type.isInstance(c) && c.isShowing() && p.test(type.cast(c)))
			return type.cast(c);
		// A JMenu keeps its items in its popup, which getMenuComponents returns and getComponents
		// does not.
		Component[] kids = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component k : kids) {
			T t = search(k, type, p);
			if (t != null)
				return t;
		}
		return null;
	}

	/** Waits for a showing component of the type in any window. */
	private static <T> T find(Class<T> type, Predicate<T> p) throws Exception {
		Object[] found = new Object[1];
		await(() -> {
			for (Window w : Window.getWindows())
				found[0] = found[0] != null ? found[0] : search(w, type, p);
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** Clicks a menu item of the main window later, as a modal dialog may open. */
	private static void menu(String text) throws Exception {
		// Only items placed directly in a menu of the bar are searched, and the item found must be
		// enabled.
		for (int i = 0; i < win.getJMenuBar().getMenuCount(); i++)
			for (Component c : win.getJMenuBar().getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) {
					assertTrue(text, c.isEnabled());
					// invokeLater is used rather than invokeAndWait: doClick on an item that opens
					// a modal dialog returns only when the dialog closes, which would stall the
					// test.
					EventQueue.invokeLater(((JMenuItem) c)::doClick);
					return;
				}
		fail(text);
	}

	private static void click(String text) throws Exception {
		AbstractButton b = find(AbstractButton.class, x -> text.equals(x.getText()));
		edt(b::doClick);
	}

	private static DefaultMutableTreeNode system(String name) {
		// Returns the direct child of the tree root labelled [SYSTEM-name], or null, so it can
		// serve as an await condition.
		TreeNode root = (TreeNode) win.getSystemTree().getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++)
			if (root.getChildAt(i).toString().equals("[SYSTEM-" + name + "]"))
				return (DefaultMutableTreeNode) root.getChildAt(i);
		return null;
	}

	private static DefaultMutableTreeNode child(TreeNode n, String label) {
		for (int i = 0; i < n.getChildCount(); i++)
			if (n.getChildAt(i).toString().equals(label))
				return (DefaultMutableTreeNode) n.getChildAt(i);
		return null;
	}

	private static void select(TreeNode n) throws Exception {
		// The selection decides what the window shows, such as the result table of the selected
		// system.
		edt(() -> win.getSystemTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode) n).getPath())));
	}

	/** Opens a saved system (3 inputs, 2 outputs, a relation, a constraint, 2 tests) through File > Open. */
	private static DefaultMutableTreeNode open(String name, String... related) throws Exception {
		File f = new File(dir, name + ".xml");
		// Every parameter gets one empty basechoice, and both outputs have the values 10 and 20.
		String p = "<Parameter id=\"%d\" name=\"%s\" type=\"%d\"><values>%s</values><basechoices><basechoice/></basechoices></Parameter>";
		String o = "<OutputParameter name=\"%s\" type=\"0\"><values><value>10</value><value>20</value></values></OutputParameter>";
		// With no related names, the relation covers all three inputs and is the default;
		// otherwise it covers only the named ones and is not the default. The two saved tests
		// start with their number: check, 1, true with Total 10 and Ship empty, then card, 5,
		// false with both outputs empty.
		Files.write(f.toPath(), ("<System name=\"" + name + "\"><Parameters>"
				+ String.format(p, 0, "Pay", 1, "<value>card</value><value>cash</value><value>check</value>")
				+ String.format(p, 1, "Qty", 0, "<value>1</value><value>5</value>")
				+ String.format(p, 2, "Gift", 2, "<value>true</value><value>false</value>")
				+ "</Parameters><OutputParameters>" + String.format(o, "Total") + String.format(o, "Ship")
				+ "</OutputParameters><Relations><Relation Strength=\"2\" Default=\"" + (related.length == 0) + "\">"
				+ (related.length == 0 ? "<Parameter name=\"Pay\"/><Parameter name=\"Qty\"/><Parameter name=\"Gift\"/>"
						: "<Parameter name=\"" + String.join("\"/><Parameter name=\"", related) + "\"/>")
				+ "</Relation></Relations><Constraints>"
				+ "<Constraint text=\"Pay = &quot;cash&quot; =&gt; Gift = false\"><Parameters><Parameter name=\"Pay\"/>"
				+ "<Parameter name=\"Gift\"/></Parameters></Constraint></Constraints><Testset doi=\"2\">"
				+ "<Testcase TCNo=\"0\"><Value>1</Value><Value>check</Value><Value>1</Value><Value>true</Value><Value>10</Value><Value/></Testcase>"
				+ "<Testcase TCNo=\"1\"><Value>2</Value><Value>card</Value><Value>5</Value><Value>false</Value><Value/><Value/></Testcase>"
				+ "</Testset><Header><Value/><Value>PAY</Value><Value>QTY</Value><Value>GIFT</Value></Header></System>").getBytes());
		pick("Open...", f);
		// Open has finished once the node appears; it is then selected so that menu actions apply
		// to it.
		await(() -> system(name) != null);
		select(system(name));
		return system(name);
	}

	/** Picks the file in the chooser that the menu item opens. */
	private static void pick(String item, File f) throws Exception {
		menu(item);
		// The chooser shows in a modal dialog; approving it on the event thread closes the dialog
		// and lets the menu action go on.
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		edt(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
	}

	private static String lines(File f) {
		try {
			// A missing or unreadable file reads as empty text, so an await can poll before the
			// save has written anything.
			return new String(Files.readAllBytes(f.toPath()));
		} catch (java.io.IOException e) {
			return "";
		}
	}

	private static SUT sut(String name) {
		return FireEyeMainWin.allBuildSystemsMap.get(name).getSut();
	}

	@Test
	public void importSystemKeepsTheDefaultRelationAndItsBuiltSetWhenShownAgain() throws Exception {
		File f = new File(dir, "imported.txt");
		Files.write(f.toPath(), ("[System]\nName: Imported\n[Parameter]\nA : 1, 2\nB : x, y\nC : true, false\nD : 3, 4, 5\n"
				+ "[Relation]\n[3,(A, B, C)]\n").getBytes());
		pick("Import System...", f);
		await(() -> system("Imported") != null);
		ArrayList<Relation> relations = sut("Imported").getRelations();
		// The file's relation at strength 3 comes first, and a default relation is added after it.
		assertEquals(2, relations.size());
		assertEquals(3, relations.get(0).getStrength());
		assertTrue(relations.get(1).isDefaultRelation());
		// the engine builds D's column first; selecting the system again keeps each value in its column
		select(system("Imported"));
		menu("Build");
		await(() -> win.getBuildResultTable().getRowCount() > 0);
		// Another system is opened and selected before Imported is selected again, so the result
		// table switches away and back.
		open("AfterImported");
		select(system("Imported"));
		assertCovers(sut("Imported").getExistingTestSet(), relations.get(1));
	}

	@Test
	public void startShowsTheMainWindowAfterTheSplash() {
		assertTrue(win.isShowing());
		// The tree's root is hidden, and the bar has three menus.
		assertFalse(win.getSystemTree().isRootVisible());
		assertEquals(3, win.getJMenuBar().getMenuCount());
		assertTrue(win.getBuildResultTable().isShowing());
	}

	@Test
	public void optionsSetAlgorithmAndStrength() throws Exception {
		open("Opted");
		menu("Options...");
		// IPOG-F is stored as the ipof algorithm. The combo box with five items is the strength
		// choice, and Off turns the progress display off.
		click("IPOG-F");
		JComboBox<?> doi = find(JComboBox.class, c -> c.getItemCount() == 5);
		edt(() -> doi.setSelectedItem("3"));
		click("Off");
		click("Apply");
		// Apply closes the dialog; the test waits until no OptionsDialog is showing.
		await(() -> find0(OptionsDialog.class) == null);
		TestGenProfile profile = TestGenProfile.instance();
		assertEquals(TestGenProfile.Algorithm.ipof, profile.getAlgorithm());
		assertEquals(3, profile.getDOI());
		assertFalse(profile.isProgressOn());
		// Apply also sets the selected system's default relation to the chosen strength.
		assertEquals(3, sut("Opted").getRelationManager().getDefaultRelation().getStrength());
		// The profile is shared, so it is set back to ipog, strength 2 and progress on.
		profile.setAlgorithm("ipog");
		profile.setDOI(2);
		profile.setProgress("on");
	}

	/**
	 * Unlike find, this returns at once: a showing window of the type, or null.
	 */
	private static Object find0(Class<?> type) {
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing())
				return w;
		return null;
	}

	@Test
	public void buildShowsTheTestsAndStatistics() throws Exception {
		// BeforeBuilt is opened first, so Built is not the first system, and the index check below
		// can show that its node kept its place.
		open("BeforeBuilt");
		DefaultMutableTreeNode built = open("Built");
		int index = built.getParent().getIndex(built);
		// as opened after a Build... at strength 3: the toolbar Build records the strength it used
		sut("Built").getRelationManager().getDefaultRelation().setStrength(3);
		menu("Build");
		JTable table = win.getBuildResultTable();
		await(() -> table.getRowCount() > 2);
		RuntimeSystemData rsd = FireEyeMainWin.allBuildSystemsMap.get("Built");
		assertEquals("3", rsd.getSystemDOI());
		assertEquals(index, system("Built").getParent().getIndex(system("Built")));
		// The table has one row per test; its six columns are the test number, the three inputs
		// and the two outputs.
		assertEquals(sut("Built").getExistingTestSet().getNumOfTests(), table.getRowCount());
		assertNotNull(rsd.getSutData().getTotNoOfTestDisplLbl());
		assertEquals(6, table.getColumnCount());
		assertTrue(win.exportMenu.isEnabled());
		assertTrue(win.outputParameterCheckBox.isVisible());
		// the table follows the selected system
		select(system("BeforeBuilt"));
		// Selecting BeforeBuilt shows its own two saved tests.
		assertEquals(2, table.getRowCount());
		select(system("Built"));
		assertEquals(sut("Built").getExistingTestSet().getNumOfTests(), table.getRowCount());
		// an imported set takes its own count and drops the ratios of the set it replaces
		rsd.getSutData().setGraphData(new float[] {1});
		File csv = new File(dir, "tests.csv");
		Files.write(csv.toPath(), "Pay,Qty,Gift\ncard,1,true\ncash,5,false\ncheck,1,false\n".getBytes());
		pick("Import Test Set...", csv);
		await(() -> table.getRowCount() == 3);
		assertEquals("3", rsd.getSutData().getTotNoOfTestDisplLbl());
		assertNull(rsd.getSutData().getGraphData());
	}

	@Test
	public void cancelClosesTheProgressAndDropsTheBuild() throws Exception {
		DefaultMutableTreeNode node = open("Cancelled");
		SUT sut = sut("Cancelled");
		// Twelve extra six-value parameters at strength 4 make the build large enough to still be
		// running when Cancel is pressed.
		for (int i = 0; i < 12; i++) {
			Parameter p = sut.addParam("X" + i);
			for (int v = 0; v < 6; v++)
				p.addValue("v" + v);
			sut.getRelationManager().getDefaultRelation().getParams().add(p);
		}
		sut.setParameters(sut.getParams());
		sut.getRelationManager().getDefaultRelation().setStrength(4);
		TestSet before = sut.getExistingTestSet();
		// Progress is turned on, so Build shows the dialog that holds the Cancel button.
		TestGenProfile.instance().setProgress("on");
		menu("Build");
		ProgressDialog pd = find(ProgressDialog.class, d -> true);
		// The build thread is the one whose class is nested in FireEyeMainWin.
		Thread worker = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getClass().getEnclosingClass() == FireEyeMainWin.class).findFirst().get();
		click("Cancel");
		// After Cancel, the dialog must be gone and the thread must end within two seconds; the
		// system must keep its node and its old test set.
		assertFalse(pd.isShowing());
		worker.join(2000);
		assertFalse(worker.isAlive());
		assertSame(node, system("Cancelled"));
		assertSame(before, sut.getExistingTestSet());
	}

	/** Every combination of values at the relation's strength appears in some test. */
	private static void assertCovers(TestSet ts, Relation r) {
		// idx holds strength increasing positions into the relation's parameters, starting at 0,
		// 1, and so on, and it walks through every such set in order.
		ArrayList<Parameter> ps = r.getParams();
		int[] idx = new int[r.getStrength()];
		for (int i = 0; i < idx.length; i++)
			idx[i] = i;
		while (idx[0] <= ps.size() - idx.length) {
			int n = 1;
			for (int i : idx)
				n *= ps.get(i).getDomainSize();
			// Each combo number is read as mixed-radix digits, one per chosen parameter. With
			// domain sizes 2 and 3, combo 4 gives value 0 for the first parameter (4 % 2) and 2
			// for the second (4 / 2 % 3). A -1 cell never equals a value, so a don't-care cell
			// does not count as covering.
			for (int combo = 0; combo < n; combo++) {
				boolean found = false;
				for (int t = 0; t < ts.getNumOfTests() && !found; t++) {
					found = true;
					for (int i = 0, c = combo; i < idx.length; c /= ps.get(idx[i]).getDomainSize(), i++)
						found &= ts.getValue(t, ts.getColumnID(ps.get(idx[i]).getID())) == c % ps.get(idx[i]).getDomainSize();
				}
				assertTrue(ps + " combo " + combo, found);
			}
			// Next position set: the rightmost position not yet at its last place is raised, and
			// the ones after it follow on. With 4 parameters at strength 2 the order is 0,1 then
			// 0,2, 0,3, 1,2, 1,3 and 2,3; after that idx[0] becomes 3, past 4 - 2, and the loop
			// ends.
			int k = idx.length - 1;
			while (k > 0 && idx[k] == ps.size() - idx.length + k)
				k--;
			idx[k]++;
			for (int i = k + 1; i < idx.length; i++)
				idx[i] = idx[i - 1] + 1;
		}
	}

	@Test
	public void buildOfEachAlgorithmGivesACoveringTestSet() throws Exception {
		open("Covered");
		SUT sut = sut("Covered");
		// Constraints are cleared so that every combination must appear. Each parameter's base
		// choice is set to its first value for the base-choice algorithm.
		sut.getConstraintManager().getConstraints().clear();
		for (Parameter p : sut.getParams())
			p.setBaseChoiceValues(new ArrayList<String>(Arrays.asList("[" + p.getValue(0) + "]")));
		Relation r = sut.getRelationManager().getDefaultRelation();
		for (String algo : new String[] { "ipog", "ipog_d", "ipof", "ipof2", "paintball", "basechoice" }) {
			// paintball is built at strength 3, basechoice at 1 and the others at 2, with the
			// profile and the relation set alike.
			int strength = algo.equals("paintball") ? 3 : algo.equals("basechoice") ? 1 : 2;
			TestGenProfile.instance().setAlgorithm(algo);
			TestGenProfile.instance().setDOI(strength);
			r.setStrength(strength);
			// buildSUT is called directly and returns the set, which must cover the relation at
			// that strength.
			TestSet ts = new BuildSUTAction(win).buildSUT(null, sut);
			assertNotNull(algo, ts);
			assertCovers(ts, r);
		}
		// The shared profile is set back for the other tests.
		TestGenProfile.instance().setAlgorithm("ipog");
		TestGenProfile.instance().setDOI(2);
	}

	@Test
	public void resultsSortShowOutputsAndStoreAnEditedOutput() throws Exception {
		open("Results");
		JTable table = win.getBuildResultTable();
		await(() -> table.getRowCount() == 2);
		// Unsorted, row 0 is the first saved test, whose Pay is check.
		assertEquals("check", valueAt(table, 0, 1));
		// A click on column 1's header sorts that column ascending, which brings card first.
		edt(() -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED,
				0, 0, table.getTableHeader().getHeaderRect(1).x + 2, 2, 1, false)));
		assertEquals("card", valueAt(table, 0, 1));
		assertTrue(win.outputParameterCheckBox.isVisible());
		// The check box hides the output columns by giving them zero width, and a second click
		// shows them again with a positive preferred width.
		edt(win.outputParameterCheckBox::doClick);
		assertEquals(0, table.getColumnModel().getColumn(5).getWidth());
		edt(win.outputParameterCheckBox::doClick);
		assertTrue(table.getColumnModel().getColumn(5).getPreferredWidth() > 0);
		// view row 0 is now the saved test 1 ("card"); its Ship output is column 5
		edt(() -> table.setValueAt("20", 0, 5));
		// Ship is column 4 of the test set, and 20 is its value index 1. Through the sorter, the
		// edit lands in saved test 1, leaving test 1's Total and test 0's Total (index 0, value
		// 10) untouched.
		TestSet ts = sut("Results").getExistingTestSet();
		assertEquals(1, ts.getValue(1, 4));
		assertNotEquals(1, ts.getValue(1, 3));
		assertEquals(0, ts.getValue(0, 3));
	}

	/** Read on the event thread: the sorter builds its row order when a cell is first read. */
	private static Object valueAt(JTable table, int row, int column) throws Exception {
		Object[] value = new Object[1];
		edt(() -> value[0] = table.getValueAt(row, column));
		return value[0];
	}

	private static void rename(TreeNode node, String text) throws Exception {
		JTree tree = win.getSystemTree();
		// Editing starts on the event thread. The editor's text field is then found inside the
		// tree, and stopEditing commits the new text.
		edt(() -> tree.startEditingAtPath(new TreePath(((DefaultMutableTreeNode) node).getPath())));
		JTextField field = find(JTextField.class, f -> f.getParent() != null && inside(f, tree));
		edt(() -> {
			field.setText(text);
			tree.stopEditing();
		});
	}

	private static boolean inside(Component c, Component parent) {
		return c != null && (c == parent || inside(c.getParent(), parent));
	}

	@Test
	public void renameInTheTreeKeepsTheCacheKeyedRight() throws Exception {
		open("Renamed");
		RuntimeSystemData rsd = FireEyeMainWin.allBuildSystemsMap.get("Renamed");
		rename(system("Renamed"), "web-shop");
		assertNotNull(system("web-shop"));
		// The cached data is re-keyed under the new name, and the system itself takes that name.
		assertSame(rsd, FireEyeMainWin.allBuildSystemsMap.get("web-shop"));
		assertFalse(FireEyeMainWin.allBuildSystemsMap.containsKey("Renamed"));
		assertEquals("web-shop", rsd.getSut().getName());
		// Save is enabled again at once, and writes the opened file
		menu("Save");
		// Save writes to the file the system was opened from, not to a file named after the new
		// name.
		await(() -> lines(new File(dir, "Renamed.xml")).contains("name=\"web-shop\""));
		assertFalse(new File(dir, "web-shop.xml").exists());
		// Renaming a parameter reaches the parameter, the name map, the constraint text and the
		// constraint's node in the tree.
		rename(child(system("web-shop"), "Pay"), "Payment");
		assertEquals("Payment", rsd.getSut().getParam(0).getName());
		assertSame(rsd.getSut().getParam(0), rsd.getSutData().getSysParamMap().get("Payment"));
		assertEquals("Payment = \"cash\" => Gift = false", rsd.getSutData().getConstraints().get(0).getText());
		assertNotNull(child(child(system("web-shop"), "Constraints"), "Payment = \"cash\" => Gift = false"));
	}

	@Test
	public void copyAndPasteParameterAndRelationIntoAnotherSystem() throws Exception {
		// From's relation covers only Pay and Gift; To is built so that it has tests to lose.
		DefaultMutableTreeNode from = open("From", "Pay", "Gift");
		open("To");
		JTable table = win.getBuildResultTable();
		menu("Build");
		await(() -> table.getRowCount() > 2);
		select(child(from, "Qty"));
		menu("Copy");
		select(system("To"));
		menu("Paste");
		await(() -> child(system("To"), "Qty_copy") != null);
		// The pasted copy is named with _copy, added as To's fourth parameter and appended to its
		// relation.
		assertEquals("Qty_copy", sut("To").getParam(3).getName());
		assertTrue(child(system("To"), "Relations").getChildAt(0).toString().endsWith(", Qty_copy)]"));
		// the changed system shows and saves none of its old tests until it is built again
		assertEquals(0, table.getRowCount());
		assertFalse(win.exportMenu.isEnabled());
		menu("Save");
		await(() -> lines(new File(dir, "To.xml")).contains("Qty_copy"));
		assertFalse(lines(new File(dir, "To.xml")).contains("Testset"));
		// the build after the paste checks the constraint over the pasted parameter too
		menu("Build");
		await(() -> table.getRowCount() > 0);
		// Pay index 1 is cash and Gift index 0 is true, so no test may pair them.
		for (int[] test : sut("To").getExistingTestSet().getMatrix())
			assertFalse(test[0] == 1 && test[2] == 0);
		// a parameter that a constraint uses stays, as in the system editor
		select(child(system("To"), "Gift"));
		// Cutting Gift is refused with a message because a constraint uses it, so To keeps its
		// four parameters.
		menu("Cut");
		find(JOptionPane.class, p -> p.getMessage().toString().endsWith("used in a constraint."));
		click("OK");
		assertEquals(4, sut("To").getParams().size());
		TreeNode rel = child(from, "Relations").getChildAt(0);
		select(rel);
		menu("Copy");
		select(system("To"));
		menu("Paste");
		// Copying a relation leaves From's relation in place and adds a second one to To.
		await(() -> child(system("To"), "Relations").getChildCount() == 2);
		assertEquals(1, child(from, "Relations").getChildCount());
		assertEquals(2, sut("To").getRelations().size());
	}
}
