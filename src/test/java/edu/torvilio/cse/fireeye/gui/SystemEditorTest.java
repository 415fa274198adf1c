/*
 * Drives the system editor end to end through the real Swing windows. One main window is built for
 * the whole class under a scratch home directory, each test opens a fresh SystemForm with the "New
 * System" button, and every dialog still open is disposed after each test. Helpers read private
 * controls by reflection (get), search showing windows for components (find, anywhere) and poll
 * for dialogs that open later (await). Clicks that may open a modal dialog are queued rather than
 * waited on (press), so the test thread never blocks inside that dialog.
 */
package edu.torvilio.cse.fireeye.gui;

import static org.junit.Assert.*;

import creator.components.CheckBoxList;
import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.PositionData;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.gui.controls.CustomDisplayItem;
import edu.torvilio.cse.fireeye.gui.controls.CustomJList;
import edu.torvilio.cse.fireeye.gui.model.ConstraintTableModel;
import edu.torvilio.cse.fireeye.gui.model.ExpressionEditorDocFilter;
import edu.torvilio.cse.fireeye.gui.model.ParamData;
import edu.torvilio.cse.fireeye.gui.model.RelationTableData;
import edu.torvilio.cse.fireeye.service.constraint.ConstraintParser;
import edu.torvilio.cse.fireeye.util.ConstraintEditorManager;
import edu.torvilio.cse.fireeye.util.ConstraintValidationException;
import edu.torvilio.cse.fireeye.util.ConstraintValidator;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The system editor's jobs, driven through SystemForm as the main window opens it. */
public class SystemEditorTest {
	/**
	 * Shared by every test and never rebuilt, so systems saved by one test stay in it; each test
	 * names its system differently (Editor1, Editor3 and so on).
	 */
	private static FireEyeMainWin win;
	/**
	 * The editor opened for the current test; the save test reassigns it to the form that "Modify
	 * System..." reopens.
	 */
	private SystemForm form;

	@BeforeClass
	public static void start() throws Exception {
		// Must run before the main window is constructed, so whatever the window reads from or
		// writes under the home directory lands in a new, empty temporary directory.
		System.setProperty("user.home", Files.createTempDirectory("editor").toString());
		edt(() -> win = new FireEyeMainWin());
	}

	@Before
	public void open() throws Exception {
		// find walks the main window's component tree depth first and returns the first button
		// labelled "New System".
		AbstractButton newSystem = find(win, AbstractButton.class, b -> "New System".equals(b.getText()));
		// Queued with invokeLater instead of edt because the click may open a modal editor, and
		// invokeAndWait would not return until that editor closed.
		EventQueue.invokeLater(newSystem::doClick);
		form = await(() -> anywhere(SystemForm.class, f -> true));
	}

	@After
	public void close() throws Exception {
		// Closing every dialog keeps later anywhere lookups from finding a previous test's editor
		// or message, because anywhere skips windows that are no longer showing.
		edt(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog).forEach(Window::dispose));
	}

	/**
	 * Runs r on the event thread and blocks until it finishes; an exception thrown by r reaches
	 * the caller wrapped in an InvocationTargetException.
	 */
	private static void edt(Runnable r) throws Exception {
		EventQueue.invokeAndWait(r);
	}

	/**
	 * Polls every 50 ms, up to 200 times (about ten seconds), running s on the event thread each
	 * time, and fails the test if s never yields a non-null value.
	 */
	private static <T> T await(Supplier<T> s) throws Exception {
		// A one-slot list carries the result out of the lambda, because a lambda cannot assign to
		// a local variable of the enclosing method.
		List<T> r = new ArrayList<T>(Arrays.asList((T) null));
		for (int i = 0; i < 200 && r.get(0) == null; i++) {
			Thread.sleep(50);
			edt(() -> r.set(0, s.get()));
		}
		assertNotNull(r.get(0));
		return r.get(0);
	}

	/**
	 * Pre-order search: c itself is tested before its children, a component that is not a
	 * Container has none, and null means no match anywhere below c.
	 */
	private static <T> T find(Component c, Class<T> type, Predicate<T> p) {
		if (type.isInstance(c) && p.test(type.cast(c)))
			return type.cast(c);
		for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T t = find(k, type, p);
			if (t != null)
				return t;
		}
		return null;
	}

	private static <T> T anywhere(Class<T> type, Predicate<T> p) {
		for (Window w : Window.getWindows()) {
			// Hidden windows are skipped outright, and inside a showing window only showing
			// components count, so disposed dialogs and inactive tabs are passed over; the cast
			// assumes type is a Component class.
			T t = w.isShowing() ? find(w, type, x -> ((Component) x).isShowing() && p.test(x)) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/**
	 * Reads a field declared on the object's own runtime class, private or not; a misspelt or
	 * missing name fails the test as an AssertionError, and the unchecked cast returns whatever
	 * type the caller expects.
	 */
	private static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Clicks a button of the owner without waiting for a dialog it opens. */
	private static void press(Object owner, String button) throws Exception {
		AbstractButton b = get(owner, button);
		EventQueue.invokeLater(b::doClick);
		// The empty task returns only after the queued click has run, or after a modal dialog it
		// opened has started pumping events, so the next step sees its effects.
		edt(() -> {});
	}

	/** The text of the message now shown, which is then closed. */
	private static String message() throws Exception {
		// Waits for any showing option pane, disposes its window and returns the text; the pane
		// still holds its message after its window is gone.
		JOptionPane pane = await(() -> anywhere(JOptionPane.class, p -> true));
		edt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
		return pane.getMessage().toString();
	}

	private void set(Object owner, String field, String text) throws Exception {
		JTextField f = get(owner, field);
		edt(() -> f.setText(text));
	}

	/**
	 * Adds a parameter without saving it: picks input or output and the type, types the name, then
	 * adds each value through simpleValTf and addParamBtn; with no values (Boolean, Range) only
	 * the name and type are set, and callers press saveParamBtn themselves.
	 */
	private void addParam(String name, String type, boolean output, String... values) throws Exception {
		edt(() -> {
			((AbstractButton) get(form, output ? "outputParamRadioButton" : "inputParamRadioButton")).setSelected(true);
			((JComboBox) get(form, "paramTypeCombo")).setSelectedItem(type);
		});
		set(form, "paramNameTf", name);
		for (String v : values) {
			set(form, "simpleValTf", v);
			press(form, "addParamBtn");
		}
	}

	/**
	 * Clicks the check box labelled with a value; in these tests a ticked value becomes a base
	 * choice, shown in bold in the parameter table.
	 */
	private void tick(String label) throws Exception {
		CheckBoxList list = get(form, "checkBoxList2");
		edt(() -> find(list, JCheckBox.class, b -> b.getText().equals(label)).doClick());
	}

	/**
	 * Reads from the model rather than the view, using model row and column indices.
	 */
	private Object cell(JTable t, int row, int col) {
		return t.getModel().getValueAt(row, col);
	}

	/**
	 * In these tests index 0 is the parameter tab, 1 the relation tab and 2 the constraint tab.
	 */
	private void tab(int index) throws Exception {
		edt(() -> form.getBaseSystemTabbPane().setSelectedIndex(index));
	}

	/**
	 * Sends one KEY_TYPED event per character, so the pane's key listeners and keymap handle the
	 * text as typing, which setText would bypass.
	 */
	private void type(String keys) throws Exception {
		JTextPane pane = get(form, "exprEditorTextPane");
		edt(() -> {
			for (char c : keys.toCharArray())
				pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		});
	}

	private void click(Component c, Point p) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
	}

	/** Opens a picker popup with its button, as a mouse click does. */
	private void popup(String button) throws Exception {
		AbstractButton b = get(form, button);
		edt(() -> {
			Point s = b.getLocationOnScreen();
			// Point (5, 5) inside the button, with the matching screen coordinates taken from its
			// on-screen location; the button must therefore be showing.
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, s.x + 5, s.y + 5, 1, false,
					MouseEvent.BUTTON1));
		});
	}

	/** Clicks an entry of the open popup: a parameter, or one of the values shown. */
	private void pick(boolean value, String text) throws Exception {
		// With value false it waits for a list whose entries are CustomDisplayItem (parameters),
		// with true for one whose entries are not (values); value entries are compared after
		// stripping <b> tags, so a base choice shown as "<b>2</b>" matches "2", and every matching
		// entry is clicked.
		CustomJList list = await(() -> anywhere(CustomJList.class,
				l -> l.getModel().getSize() > 0 && l.getModel().getElementAt(0) instanceof CustomDisplayItem != value));
		edt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++) {
				Object o = list.getModel().getElementAt(i);
				if ((value ? o.toString().replaceAll("</?b>", "") : ((CustomDisplayItem) o).getDisplayText()).equals(text))
					click(list, list.indexToLocation(i));
			}
		});
	}

	/**
	 * Returns null when the parser accepts the text against the form's own parameter map,
	 * otherwise the exception's message, so a test can compare it with the message the editor
	 * shows.
	 */
	private String parserMessage(String text) {
		try {
			new ConstraintParser(text, (HashMap) get(form, "paramMap")).parse();
			return null;
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	/**
	 * Names in list order, formatted like "[n, e, b]".
	 */
	private static String names(List<Parameter> params) {
		List<String> rval = new ArrayList<String>();
		for (Parameter p : params)
			rval.add(p.getName());
		return rval.toString();
	}

	/**
	 * Returns the row object the model holds in its dataVector field (a ParamData, Constraint or
	 * RelationTableData in these tests), not a cell value.
	 */
	private static <T> T row(JTable t, int index) {
		return (T) ((Vector) get(t.getModel(), "dataVector")).get(index);
	}

	@Test
	public void namesTheSystemAndAddsRemovesAndReordersParameters() throws Exception {
		JTable t = form.getAddedParamTable();
		set(form, "sysNameTf", "Editor1");
		addParam("b", "Boolean", false);
		press(form, "saveParamBtn");
		addParam("e", "Enum", false, "x", "y");
		press(form, "saveParamBtn");
		addParam("r", "Range", false);
		edt(() -> {
			((javax.swing.JSpinner) get(form, "minSpinner")).setValue(1L);
			((javax.swing.JSpinner) get(form, "maxSpinner")).setValue(3L);
		});
		press(form, "addParamBtn");
		press(form, "saveParamBtn");
		addParam("n", "Number", false, "1", "one");
		// The text for "one" is the value and the message joined with no space; "1" had been
		// accepted before it.
		assertEquals("oneis not a valid Number!", message());
		addParam("n", "Number", false, "7");
		press(form, "saveParamBtn");
		addParam("o", "Number", true, "5");
		press(form, "saveParamBtn");
		addParam("b", "Boolean", false);
		press(form, "saveParamBtn");
		assertEquals("Parameter with Name b already Exists", message());
		// The table then holds b, e, r, n, out:o; removing row 1 drops e, and moving row 2 (n) up
		// swaps it with r, giving the order asserted below.
		edt(() -> t.setRowSelectionInterval(1, 1));
		press(form, "removeBtn");
		edt(() -> t.setRowSelectionInterval(2, 2));
		press(form, "upBtn");
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < t.getRowCount(); i++)
			rows.add(cell(t, i, 0) + " " + cell(t, i, 1) + " " + cell(t, i, 2));
		// Booleans get [true,false], the 1..3 range expands to [1,2,3], and the output parameter
		// is prefixed "out:" and stays last.
		assertEquals(Arrays.asList("b Boolean <html>[true,false]</html>", "n Number <html>[7]</html>",
				"r Range <html>[1,2,3]</html>", "out:o Number <html>[5]</html>"), rows);
		// a range up to the upper spinner's ceiling
		addParam("m", "Range", false);
		edt(() -> {
			((javax.swing.JSpinner) get(form, "minSpinner")).setValue(Long.MAX_VALUE - 1);
			((javax.swing.JSpinner) get(form, "maxSpinner")).setValue(Long.MAX_VALUE);
		});
		press(form, "addParamBtn");
		// Exactly two values, Long.MAX_VALUE - 1 and Long.MAX_VALUE; stepping a long past
		// Long.MAX_VALUE would wrap to Long.MIN_VALUE, so a count of two shows the expansion
		// stopped at the ceiling.
		assertEquals(2, ((JList) get(form, "displayParamList")).getModel().getSize());
	}

	@Test
	public void modifiesValuesAndBaseChoicesOfInputsAndOutputs() throws Exception {
		JTable t = form.getAddedParamTable();
		set(form, "sysNameTf", "Editor3");
		addParam("e", "Enum", false, "x", "y", "z");
		tick("x");
		tick("y");
		press(form, "saveParamBtn");
		ParamData e = row(t, 0);
		assertEquals("<html>[<b>x</b>,<b>y</b>,z]</html>", e.getParamValue());
		assertEquals(Arrays.asList("x", "y"), e.getBaseChoiceValues());
		addParam("o", "Number", true, "5");
		press(form, "saveParamBtn");
		// The same edits for the enum (row 0) and the output (row 1): add 7 and remove it again,
		// then add 6 and remove the entry at index 1, which is y for e and 6 itself for o.
		for (int row = 0; row < 2; row++) {
			int r = row;
			edt(() -> t.setRowSelectionInterval(r, r));
			press(form, "modifyBtn");
			ParamModifyForm pm = await(() -> anywhere(ParamModifyForm.class, f -> true));
			set(pm, "paramChooseTF", "7");
			press(pm, "addNewValBtn");
			edt(() -> ((JList) get(pm, "checkBoxList2")).setSelectedValue("7", false));
			press(pm, "removeValBtn");
			// The remove button stays enabled after a removal, so the second removal below can
			// run.
			assertTrue(((AbstractButton) get(pm, "removeValBtn")).isEnabled());
			set(pm, "paramChooseTF", "6");
			press(pm, "addNewValBtn");
			edt(() -> ((JList) get(pm, "checkBoxList2")).setSelectedIndex(1));
			press(pm, "removeValBtn");
			press(pm, "saveBtn");
			// Saving closes the parameter dialog.
			assertNull(anywhere(ParamModifyForm.class, f -> true));
		}
		// y was removed, so it leaves the base choices too and only x stays bold; o is back to
		// [5].
		assertEquals("<html>[<b>x</b>,z,6]</html>", cell(t, 0, 2));
		assertEquals(Arrays.asList("x"), ((ParamData) row(t, 0)).getBaseChoiceValues());
		assertEquals("out:o", cell(t, 1, 0));
		assertEquals("<html>[5]</html>", cell(t, 1, 2));
	}

	@Test
	public void keepsTheDefaultRelationAndAddsAndRemovesOthers() throws Exception {
		set(form, "sysNameTf", "Editor4");
		for (String p : new String[] {"a", "b", "c"}) {
			addParam(p, "Boolean", false);
			press(form, "saveParamBtn");
		}
		tab(1);
		JTable rel = get(form, "addedRelationTable");
		JTextField strength = get(form, "strengthTF");
		// Strength 2 on a and c is accepted; strength 3 on only two selected parameters is refused
		// with the message checked after the loop.
		for (String s : new String[] {"2", "3"}) {
			edt(() -> {
				((JList) get(form, "paramList")).setSelectedIndices(new int[] {0, 2});
				strength.setText(s);
				// Focus listeners are called directly, as if the field had gained focus, because
				// setText alone raises no focus events.
				for (FocusListener l : strength.getFocusListeners())
					l.focusGained(new FocusEvent(strength, FocusEvent.FOCUS_GAINED));
			});
			press(form, "addStrenghtBtn");
		}
		assertEquals("You can not specify a strenght greater than the number of parameters!", message());
		assertEquals(2, rel.getRowCount());
		assertEquals("a,c", cell(rel, 1, 0));
		edt(() -> rel.setRowSelectionInterval(1, 1));
		press(form, "removeRelationBtn");
		tab(0);
		addParam("d", "Boolean", false);
		press(form, "saveParamBtn");
		tab(1);
		// With a,c removed, only the default relation is left, and it widens to take in the new
		// parameter d while keeping strength 2.
		assertEquals(1, rel.getRowCount());
		assertEquals("a,b,c,d", cell(rel, 0, 0));
		assertEquals("2", cell(rel, 0, 1));
		assertTrue(((RelationTableData) row(rel, 0)).isDefaultRelation());
	}

	@Test
	public void buildsAddsRemovesAndLoadsConstraints() throws Exception {
		set(form, "sysNameTf", "Editor5");
		addParam("b", "Boolean", false);
		press(form, "saveParamBtn");
		addParam("e", "Enum", false, "x", "y");
		press(form, "saveParamBtn");
		addParam("n", "Number", false, "1", "2", "3");
		tick("2");
		press(form, "saveParamBtn");
		tab(2);
		// The constraint is built from the parameter picker, operator buttons, the value picker
		// and typed text; the editor puts single spaces between tokens, as the expected text
		// shows.
		popup("parameterBtn");
		pick(false, "n");
		press(form, "greaterThanBtn");
		popup("valuesBtn");
		pick(false, "n");
		// n's value 2 was ticked as a base choice, so the list shows it in bold and pick strips
		// the tags before matching.
		pick(true, "2");
		press(form, "impliesBtn");
		type("e = \"y\"");
		press(form, "andBtn");
		press(form, "leftBraceBtn");
		type("!b)");
		JTextPane pane = get(form, "exprEditorTextPane");
		assertEquals("n > 2 => e = \"y\" && ( ! b )", pane.getText());
		press(form, "conAddConstraintBtn");
		JTable table = get(form, "conConstraintTable");
		Constraint c = row(table, 0);
		assertEquals("n > 2 => e = \"y\" && ( ! b )", c.getText());
		// The constraint's parameters come in the order they first appear in the text.
		assertEquals("[n, e, b]", names(c.getParams()));
		// Adding a constraint clears the editor.
		assertEquals("", pane.getText());
		edt(() -> table.setRowSelectionInterval(0, 0));
		press(form, "removeAdvConstraintBtn");
		File f = File.createTempFile("constraints", ".txt");
		// Three lines with a blank one in the middle; only the two expressions become rows, and
		// row 1 holds e and n in order of appearance.
		Files.write(f.toPath(), Arrays.asList("n != 3 || b", "", "e = \"x\" => n < 2"));
		press(form, "loadConstraintsFromFileBtn");
		JFileChooser chooser = await(() -> anywhere(JFileChooser.class, x -> true));
		edt(() -> {
			chooser.setSelectedFile(f);
			chooser.approveSelection();
		});
		// The empty task gives the click that opened the chooser a turn to finish loading the file
		// before the table is read.
		edt(() -> {});
		assertEquals(2, table.getRowCount());
		assertEquals("[e, n]", names(((Constraint) row(table, 1)).getParams()));
	}

	@Test
	public void refusesABadConstraintWithTheParsersMessage() throws Exception {
		set(form, "sysNameTf", "Editor7");
		addParam("e", "Enum", false, "x", "y");
		press(form, "saveParamBtn");
		addParam("n", "Number", false, "1", "2");
		press(form, "saveParamBtn");
		tab(2);
		JTable table = get(form, "conConstraintTable");
		// Each text is refused with the parser's own message: n has no value 7, e has no value
		// "z", e is an enum compared with a number, a stray token follows "n = 1", and a
		// parenthesis has no partner.
		for (String bad : new String[] {"n = 7", "e = \"z\"", "e > 1", "n = 1 n", "(n = 1))"}) {
			type(bad);
			press(form, "conAddConstraintBtn");
			assertEquals(parserMessage(bad), message());
			press(form, "clearExprEditorTA");
		}
		// Nothing was added, so the table still holds only its blank row.
		assertTrue(((ConstraintTableModel) table.getModel()).hasEmptyRow());
	}

	@Test
	public void savesTheSystemAndModifyReopensItWithAllOfIt() throws Exception {
		assertEquals("", form.getSysNameTf().getText());
		set(form, "sysNameTf", "Editor6");
		addParam("e", "Enum", false, "x", "y", "z");
		tick("x");
		tick("y");
		press(form, "saveParamBtn");
		addParam("b", "Boolean", false);
		press(form, "saveParamBtn");
		addParam("o", "Number", true, "5");
		press(form, "saveParamBtn");
		tab(2);
		type("b => e != \"z\"");
		press(form, "conAddConstraintBtn");
		press(form, "saveSystemToTreeBtn");
		// Saving selects the new system's node in the main window's tree.
		assertEquals("[SYSTEM-Editor6]", win.getSystemTree().getSelectionPath().getLastPathComponent().toString());
		SUT sut = FireEyeMainWin.allBuildSystemsMap.get("Editor6").getSut();
		assertEquals("[e, b]", names(sut.getParameters()));
		assertEquals("[o]", names(sut.getOutputParameters()));
		// The default relation covers the input parameters e and b only; the output o is kept
		// apart from them.
		assertEquals("[e, b]", names(sut.getRelations().get(0).getParams()));
		assertEquals("b => e != \"z\"", sut.getConstraintManager().getConstraints().get(0).getText());
		AbstractButton modify = find(win, AbstractButton.class, b -> "Modify System...".equals(b.getText()));
		EventQueue.invokeLater(modify::doClick);
		form = await(() -> anywhere(SystemForm.class, f -> true));
		assertEquals("Editor6", form.getSysNameTf().getText());
		JTable t = form.getAddedParamTable();
		assertEquals("<html>[<b>x</b>,<b>y</b>,z]</html>", cell(t, 0, 2));
		assertEquals("out:o", cell(t, 2, 0));
		assertEquals("b => e != \"z\"", cell(get(form, "conConstraintTable"), 0, 0));
		// a value added in the parameter dialog keeps the base choices
		edt(() -> t.setRowSelectionInterval(0, 0));
		press(form, "modifyBtn");
		ParamModifyForm pm = await(() -> anywhere(ParamModifyForm.class, f -> true));
		set(pm, "paramChooseTF", "w");
		press(pm, "addNewValBtn");
		press(pm, "saveBtn");
		tab(1);
		// Modifying e kept the relation as e,b, with no output in it.
		assertEquals("e,b", cell(get(form, "addedRelationTable"), 0, 0));
		press(form, "saveSystemToTreeBtn");
		Parameter e = FireEyeMainWin.allBuildSystemsMap.get("Editor6").getSut().getParam("e");
		// w is appended after the existing values, and x and y at indices 0 and 1 remain the two
		// base choices.
		assertEquals("[x, y, z, w]", e.getValues().toString());
		assertEquals(2, e.getNumOfBaseChoices());
		assertTrue(e.isBaseChoice(0) && e.isBaseChoice(1));
	}

	@Test
	public void optionsRestoreASavedAlgorithmWithItsControls() throws Exception {
		OptionsDialog[] d = new OptionsDialog[1];
		edt(() -> {
			// Restoring "paintball" with "3" enables the max trial field; restoring "basechoice"
			// with "1" selects "1" in the doiCB combo box.
			d[0] = new OptionsDialog(win, false, true);
			d[0].setSavedOptionsForSelectSystem("paintball", "3");
		});
		assertTrue(((JTextField) get(d[0], "maxTrialTxtF")).isEnabled());
		edt(() -> d[0].setSavedOptionsForSelectSystem("basechoice", "1"));
		assertEquals("1", ((JComboBox) get(d[0], "doiCB")).getSelectedItem());
	}

	@Test
	public void theEditorTracksTokensAndDeletesThemWhole() throws Exception {
		// A standalone pane with the editor's document filter, driven through
		// ConstraintEditorManager's static calls, so no SystemForm is needed; each token is listed
		// as text, type and start offset.
		JTextPane pane = new JTextPane();
		AbstractDocument doc = (AbstractDocument) pane.getDocument();
		doc.setDocumentFilter(new ExpressionEditorDocFilter());
		ParamData size = new ParamData();
		size.setParamName("size");
		size.setParamValue("[1,2]");
		HashMap<String, ParamData> map = new HashMap<String, ParamData>();
		map.put("size", size);
		ConstraintEditorManager.setParameterMap(map);
		ConstraintEditorManager.insertVariableByBtnClick(map, "size", doc, pane);
		ConstraintEditorManager.insertOperatorByTyping("<", doc, pane, false);
		// "<" and "=" typed one after the other merge into the single operator "<=" starting at 5,
		// after "size ".
		ConstraintEditorManager.insertOperatorByTyping("=", doc, pane, false);
		ConstraintEditorManager.insertOtherByTyping("2", doc, pane);
		assertEquals(8, ConstraintEditorManager.getLastStartPos());
		ConstraintEditorManager.insertButtonOperator("&&", doc, pane);
		assertEquals("size <= 2 &&", pane.getText());
		assertEquals("[size 0 0, <= 3 5, 2 1 8, && 3 10]", tokens());
		// Removing one character of "<=" deletes the whole operator, and removing one character of
		// "size" deletes the whole name; later tokens shift left, so "2" moves from 8 to 2 and
		// "&&" from 10 to 4.
		doc.remove(6, 1);
		assertEquals("size  2 &&", pane.getText());
		doc.remove(0, 1);
		assertEquals("  2 &&", pane.getText());
		assertEquals("[2 1 2, && 3 4]", tokens());
		ConstraintEditorManager.insertOtherByTyping("x", doc, pane);
		ConstraintEditorManager.insertOtherByTyping("y", doc, pane);
		// After x and y are typed, removing the character at 8 leaves the token "x" starting at 7
		// and ending at 8, and the next operator is placed after it at 9.
		doc.remove(8, 1);
		assertEquals(8, ConstraintEditorManager.getLastEndPos());
		ConstraintEditorManager.insertButtonOperator("&&", doc, pane);
		assertEquals("[2 1 2, && 3 4, x 2 7, && 3 9]", tokens());
		JLabel label = new JLabel();
		try {
			ConstraintValidator.validateOperatorAdded("&&", doc, pane, label);
			fail();
		} catch (ConstraintValidationException ex) {
			// A second "&&" right after "&&" is refused; the reason goes to the label and the call
			// throws.
			assertEquals(" Operator:&& cannot be followed by &&", label.getText());
		}
	}

	private static String tokens() {
		List<String> rval = new ArrayList<String>();
		for (PositionData d : ConstraintEditorManager.getOrderedInserts()) {
			// Each token's recorded span must equal its text length, and the ordered list must
			// equal the manager's positionData field.
			assertEquals(d.getText(), d.getText().length(), d.getEndPosition() - d.getStartPosition());
			rval.add(d.getText() + " " + d.getTextType() + " " + d.getStartPosition());
		}
		assertEquals(ConstraintEditorManager.getOrderedInserts(), ConstraintEditorManager.positionData);
		return rval.toString();
	}
}
