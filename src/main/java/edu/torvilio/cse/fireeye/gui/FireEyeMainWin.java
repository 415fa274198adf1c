/*
 * Runs the desktop program's main window: a tree of systems on the left and the test table of the
 * selected system on the right. Each system's state lives in the static map, keyed by the real
 * name that Util.getRealSystemName takes from the node label. Actions made through action() show
 * any exception in a dialog, and those marked as needing a system are enabled only while the
 * selection lies in a cached system. Builds and coverage checks run on worker threads and hand
 * their results back to the event thread with invokeLater. Copy and cut fill a clipboard that
 * paste applies to the tree and to both the SUTData and the SUT, and the newBuild flag decides
 * whether rows are shown and exported.
 */
package edu.torvilio.cse.fireeye.gui;

import edu.torvilio.cse.fireeye.action.BaseFormAction;
import edu.torvilio.cse.fireeye.action.BuildSUTAction;
import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.OpenedFileData;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.RuntimeSystemData;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.data.SUTData;
import edu.torvilio.cse.fireeye.gui.model.ClassNameTreeCellRenderer;
import edu.torvilio.cse.fireeye.gui.model.ExcelCSVFileHandler;
import edu.torvilio.cse.fireeye.gui.model.ParamData;
import edu.torvilio.cse.fireeye.gui.model.SystemDataProcessor;
import edu.torvilio.cse.fireeye.gui.model.SystemTreeModel;
import edu.torvilio.cse.fireeye.service.CoverageCheckInfo;
import edu.torvilio.cse.fireeye.service.engine.Combinatorics;
import edu.torvilio.cse.fireeye.service.engine.CoverageChecker;
import edu.torvilio.cse.fireeye.service.engine.RelationManager;
import edu.torvilio.cse.fireeye.service.engine.TestGenProfile;
import edu.torvilio.cse.fireeye.service.engine.TestSet;
import edu.torvilio.cse.fireeye.service.engine.TestSetWrapper;
import edu.torvilio.cse.fireeye.util.AutofitTableColumns;
import edu.torvilio.cse.fireeye.util.Util;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Main window: the system tree on the left, the result table of the last build on the right, and
 * the menus and toolbar that reach the system editor, the options, the build and the
 * file and clipboard actions.
 */
@SuppressWarnings("serial")
public class FireEyeMainWin extends JFrame {

	/** Every system of the tree, keyed by its real name. */
	public static HashMap<String, RuntimeSystemData> allBuildSystemsMap = new HashMap<String, RuntimeSystemData>();

	/**
	 * Public so that other classes can reach them; the constructor hides them, and
	 * showSelectedSystem hides them again each time another system is shown.
	 */
	public JLabel statusLabel = new JLabel("Warning:");
	public JTextField statusTextField = new JTextField("The test set does not match the parameters of the system.");
	public JCheckBox outputParameterCheckBox = new JCheckBox();
	public JLabel mainToolBarOutputParameterLabel = new JLabel("Output Parameters");
	public JMenu exportMenu = new JMenu("Export");

	/**
	 * Values of clipKind; paste checks for system, parameter, output and relation, and treats any
	 * other value as the constraints folder.
	 */
	private static final int CLIP_SYSTEM = 1, CLIP_PARAM = 2, CLIP_OUTPUT = 3, CLIP_RELATION = 4, CLIP_CONSTRAINTS = 5;
	/**
	 * Labels of the folder nodes under a system; parameter renames rewrite the node labels in the
	 * first two folders only.
	 */
	private static final List<String> FOLDERS = Arrays.asList("Relations", "Constraints", "Output Params");

	/** Label of the node whose in-place edit starts, read when the tree reports the new name. */
	private String editedLabel;
	private JTree systemTree = new JTree() {
		public boolean isPathEditable(TreePath path) {
			// The label is recorded on every call, even when editing is refused. A path count of 2
			// is a system node, because the hidden root still counts, and 3 is a direct child.
			// Folders and "out:" nodes are excluded, so only system and input parameter labels can
			// be edited in place.
			editedLabel = path.getLastPathComponent().toString();
			return super.isPathEditable(path) && (path.getPathCount() == 2 || path.getPathCount() == 3
					&& !FOLDERS.contains(editedLabel) && !editedLabel.startsWith("out:"));
		}
	};
	private JTable buildResultTable = new JTable();
	private JScrollPane resultScrollPane = new JScrollPane(buildResultTable);
	private JLabel statisticsLabel = new JLabel(" ");
	private SystemTreeModel treeModel = new SystemTreeModel(this);
	/**
	 * Real system name to the absolute path it was opened from or last saved as; Save writes back
	 * to this path.
	 */
	private HashMap<String, String> lastOpenMap = new HashMap<String, String>();
	/**
	 * Loaded once here; open rewrites the list after each file, and exit writes it once more
	 * before the program ends.
	 */
	private ArrayList<OpenedFileData> recentFiles = SystemDataProcessor.loadRecentOpenedFiles();
	private JMenu recentMenu = new JMenu("Recent Files");
	private JFileChooser chooser = new JFileChooser(".");
	/**
	 * Filled by action() for actions made with needsSystem true; setEnabledStatus switches them
	 * all together.
	 */
	private ArrayList<Action> systemActions = new ArrayList<Action>();
	private Action pasteAction;
	/**
	 * Clipboard: the source system, the node taken, its kind and whether it was a cut. A null
	 * source means there is nothing to paste.
	 */
	private RuntimeSystemData clipSource;
	private DefaultMutableTreeNode clipNode;
	private int clipKind;
	private boolean cutOperation;
	/**
	 * Passed to TestGenProfile on each build; setAlgorithm only accepts names of
	 * TestGenProfile.Algorithm.
	 */
	private String algorithm = "ipog";
	/**
	 * Set through the public setters; showOutputColumns uses both numbers to find the output
	 * columns of the table.
	 */
	private int noOfParams;
	private int noOfColumns;
	/**
	 * The build now running; cancelBuild and every new build replace it, so finishBuild can
	 * recognise a result that is no longer wanted.
	 */
	private Thread buildThread;
	/** True while display remakes a system's node; the table is then set by the display itself. */
	private boolean displaying;
	/** The system node whose tests the table shows; a selection inside it leaves the table as it is. */
	private TreeNode shownSystem;
	private ProgressDialog progressDialog;

	/**
	 * Lets an action body throw checked exceptions, which action() catches and shows.
	 */
	private interface Job {
		void run() throws Exception;
	}

	public static void main(String[] args) throws Exception {
		// invokeAndWait makes and shows the window on the event thread, and main waits until that
		// is done.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				new FireEyeMainWin().setVisible(true);
			}
		});
	}

	public FireEyeMainWin() {
		super("FireEye");
		systemTree.setModel(treeModel.getDefaultModel());
		// The tree model object supplies the Swing model and also listens to its changes, such as
		// in-place renames.
		systemTree.getModel().addTreeModelListener(treeModel);
		systemTree.setEditable(true);
		systemTree.setRootVisible(false);
		systemTree.setShowsRootHandles(true);
		systemTree.setCellRenderer(new ClassNameTreeCellRenderer());
		systemTree.addTreeSelectionListener(e -> {
			// Moving to another system reloads the table. A selection inside the shown system, or
			// one made while display rebuilds a node, only refreshes which actions are enabled, so
			// the table is not cleared under it.
			if (!displaying && selectedSystem() != shownSystem) {
				showSelectedSystem();
			} else {
				setEnabledStatus();
			}
		});
		buildResultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		statusTextField.setEditable(false);
		statusLabel.setVisible(false);
		statusTextField.setVisible(false);
		outputParameterCheckBox.setVisible(false);
		mainToolBarOutputParameterLabel.setVisible(false);
		// Ticking the box widens the output columns; clearing it gives them zero width.
		outputParameterCheckBox.addActionListener(e -> showOutputColumns(outputParameterCheckBox.isSelected()));

		Action newAct = action("New System", false, () -> new SystemForm(this, true).setVisible(true));
		Action openAct = action("Open...", false, () -> {
			File f = choose(false, null);
			if (f != null) open(f.getPath());
		});
		Action importSysAct = action("Import System...", false, this::importSystem);
		Action importTsAct = action("Import Test Set...", true, this::importTestSet);
		Action saveAct = action("Save", true, this::save);
		Action saveAsAct = action("Save As...", true, this::saveAs);
		// lastOpenMap supplies the target path of each system that has one.
		Action saveAllAct = action("Save All", false,
				() -> SystemDataProcessor.saveALLSystemsToXML((TreeNode) systemTree.getModel().getRoot(), lastOpenMap));
		Action coverageAct = action("Verify Coverage", true, this::verifyCoverage);
		Action modifyAct = action("Modify System...", true, this::modify);
		Action copyAct = action("Copy", true, () -> copy(false));
		Action cutAct = action("Cut", true, () -> copy(true));
		pasteAction = action("Paste", false, this::paste);
		Action buildAct = action("Build", true, this::build);
		Action buildDotAct = action("Build...", true, () -> showOptions(true));
		Action optionsAct = action("Options...", true, () -> showOptions(false));
		Action exitAct = action("Exit", false, this::exit);

		// The "with System" exports go through ExcelCSVFileHandler; the others wrap the existing
		// test set in a TestSetWrapper. None is registered as needing a system, because
		// setEnabledStatus enables or disables the whole export menu instead.
		exportMenu.add(action("CSV with System...", false,
				() -> export(".csv", (sut, path) -> new ExcelCSVFileHandler(this).generateCVSFile(sut, path))));
		exportMenu.add(action("Excel with System...", false,
				() -> export(".xls", (sut, path) -> new ExcelCSVFileHandler(this).generateExcelFile(sut, path))));
		exportMenu.add(action("NIST Format...", false,
				() -> export(".txt", (sut, path) -> wrapper(sut).outputInNistFormat(path))));
		exportMenu.add(action("Numeric Format...", false,
				() -> export(".txt", (sut, path) -> wrapper(sut).outputInNumericFormat(path))));
		exportMenu.add(action("CSV...", false,
				() -> export(".csv", (sut, path) -> wrapper(sut).outputInCSVFormat(path))));
		exportMenu.add(action("Excel...", false,
				() -> export(".xls", (sut, path) -> wrapper(sut).outputInExcelFormat(path))));

		// Each null becomes a separator.
		JMenu fileMenu = menu("File", newAct, openAct, null, importSysAct, importTsAct, null, saveAct, saveAsAct,
				saveAllAct, null);
		fileMenu.add(exportMenu);
		fileMenu.add(coverageAct);
		fileMenu.addSeparator();
		fileMenu.add(recentMenu);
		fileMenu.add(exitAct);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(menu("Edit", modifyAct, null, copyAct, cutAct, pasteAction));
		menuBar.add(menu("Operations", buildAct, buildDotAct, null, optionsAct));
		setJMenuBar(menuBar);
		fillRecentMenu();

		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		for (Action a : new Action[] { newAct, openAct, saveAct, modifyAct, buildAct, optionsAct }) {
			toolBar.add(a);
		}
		toolBar.addSeparator();
		toolBar.add(outputParameterCheckBox);
		toolBar.add(mainToolBarOutputParameterLabel);

		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statusPanel.add(statisticsLabel);
		statusPanel.add(statusLabel);
		statusPanel.add(statusTextField);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(systemTree), resultScrollPane);
		split.setDividerLocation(260);
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(statusPanel, BorderLayout.SOUTH);

		// Closing does nothing by itself; the listener runs the exit action, so the recent-files
		// list is saved before the program ends.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitAct.actionPerformed(null);
			}
		});
		// Nothing is selected yet, so every action that needs a system starts disabled.
		setEnabledStatus();
		setSize(1100, 700);
		setLocationRelativeTo(null);
	}

	private Action action(String name, boolean needsSystem, Job job) {
		Action a = new AbstractAction(name) {
			public void actionPerformed(ActionEvent e) {
				// Any exception from the job is printed and shown in a dialog, so it does not
				// reach the Swing event loop.
				try {
					job.run();
				} catch (Exception ex) {
					ex.printStackTrace();
					message(ex.toString());
				}
			}
		};
		// Only actions registered here are switched by setEnabledStatus.
		if (needsSystem) {
			systemActions.add(a);
		}
		return a;
	}

	/** A menu of the actions; null gives a separator. */
	private static JMenu menu(String name, Action... actions) {
		JMenu m = new JMenu(name);
		for (Action a : actions) {
			if (a == null) {
				m.addSeparator();
			} else {
				m.add(a);
			}
		}
		return m;
	}

	private void message(String text) {
		JOptionPane.showMessageDialog(this, text);
	}

	/** A file picked in an open or save chooser; a save name gets the extension if it lacks one. */
	private File choose(boolean save, String ext) {
		// Cancel, or any other result but approve, gives null.
		int ret = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		if (ret != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File f = chooser.getSelectedFile();
		// The extension is added only when the name has no dot at all: "tests" with ".csv" becomes
		// "tests.csv", while "tests.txt" and "v1.2" stay as typed.
		return ext != null && !f.getName().contains(".") ? new File(f.getPath() + ext) : f;
	}

	public JTable getBuildResultTable() {
		return buildResultTable;
	}

	public void setNoOfParams(int n) {
		noOfParams = n;
	}

	public void setNoOfColumns(int n) {
		noOfColumns = n;
	}

	public SystemTreeModel getTreeModel() {
		return treeModel;
	}

	public JTree getSystemTree() {
		return systemTree;
	}

	public int getViewPortForPane() {
		// Width inside the scroll pane, minus its left and right insets.
		return resultScrollPane.getWidth() - resultScrollPane.getInsets().left - resultScrollPane.getInsets().right;
	}

	public boolean isCutOperation() {
		return cutOperation;
	}

	/** The system node of the selection, or null. */
	private DefaultMutableTreeNode selectedSystem() {
		TreePath path = systemTree.getSelectionPath();
		// Component 0 is the hidden root, so component 1 is the system that holds any deeper
		// selected node.
		return path == null || path.getPathCount() < 2 ? null : (DefaultMutableTreeNode) path.getPathComponent(1);
	}

	private static RuntimeSystemData dataOf(TreeNode systemNode) {
		// A null node, or a name the map does not hold, gives null.
		return systemNode == null ? null : allBuildSystemsMap.get(Util.getRealSystemName(systemNode.toString()));
	}

	public void setEnabledStatus() {
		RuntimeSystemData rsd = dataOf(selectedSystem());
		for (Action a : systemActions) {
			a.setEnabled(rsd != null);
		}
		// Paste needs both a selected system and a filled clipboard.
		pasteAction.setEnabled(rsd != null && clipSource != null);
		// Export needs a test set that was made after the system's last change.
		exportMenu.setEnabled(rsd != null && rsd.getSut().getExistingTestSet() != null && !rsd.isNewBuild());
	}

	/** Shows the selected system's tests and statistics; a system changed since its last build shows none. */
	private void showSelectedSystem() {
		// Recorded first, so the selection listener compares against the system now being shown.
		shownSystem = selectedSystem();
		RuntimeSystemData rsd = dataOf(shownSystem);
		outputParameterCheckBox.setVisible(false);
		mainToolBarOutputParameterLabel.setVisible(false);
		statusLabel.setVisible(false);
		statusTextField.setVisible(false);
		statisticsLabel.setText(" ");
		// Cleared before the checks, so a system without current rows shows an empty table.
		buildResultTable.setModel(new DefaultTableModel());
		// Rows are shown only for a system that has not changed since its build and that has both
		// saved rows and a test set.
		if (rsd != null && !rsd.isNewBuild() && rsd.getSysData() != null && rsd.getSut().getExistingTestSet() != null) {
			SUTData d = rsd.getSutData();
			d.setBuildData(rsd.getSysData());
			d.setBuildDataHeader(rsd.getDataHeader());
			SUT sut = rsd.getSut();
			// the rows are in the system's order; the set keeps its own list, as a build's set does
			sut.setExistingTestSet(new TestSet(new ArrayList<Parameter>(sut.getParams()), sut.getOutputParameters()));
			// The new empty set goes to displayOpenedSysData together with the saved rows.
			new BuildSUTAction(this).displayOpenedSysData(d, sut.getExistingTestSet(), rsd.getName());
			showStatistics(d);
		}
		setEnabledStatus();
	}

	/** Output columns follow the row-number column and the inputs; hiding gives them no width. */
	private void showOutputColumns(boolean show) {
		// Column 0 holds the row number and columns 1 to noOfParams the inputs. With 3 inputs and
		// noOfColumns 6, columns 4 and 5 change, and the table's own column count caps the loop.
		for (int i = noOfParams + 1; i < noOfColumns && i < buildResultTable.getColumnCount(); i++) {
			TableColumn column = buildResultTable.getColumnModel().getColumn(i);
			// The minimum goes to 0 first so that a maximum of 0 can hide the column; a shown
			// column gets the width AutofitTableColumns computes for it.
			column.setMinWidth(0);
			column.setMaxWidth(show ? Integer.MAX_VALUE : 0);
			column.setPreferredWidth(show ? AutofitTableColumns.getMaxColumnWidth(buildResultTable, i, true, 5) : 0);
		}
	}

	private void modify() {
		DefaultMutableTreeNode node = selectedSystem();
		SystemForm form = new SystemForm(this, true);
		form.setEditMode(true);
		form.setNodeToEdit(node);
		// Index of the system node among its siblings, handed to the form as its modify index.
		form.setModifyIndex(node.getParent().getIndex(node));
		form.getSysNameTf().setText(Util.getRealSystemName(node.toString()));
		form.setTableData(SystemDataProcessor.saveSystemToTable(node));
		form.setVisible(true);
	}

	private void showOptions(boolean withBuild) {
		RuntimeSystemData rsd = dataOf(selectedSystem());
		OptionsDialog dialog = new OptionsDialog(this, true, true);
		// Both actions that open this dialog are enabled only while a system is selected. The
		// dialog starts from the algorithm and strength saved for that system.
		dialog.setSavedOptionsForSelectSystem(rsd.getSutData().getAlgorithmName(), rsd.getSystemDOI());
		dialog.getBuildDotBtn().setVisible(withBuild);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	public boolean setAlgorithm(String algo) {
		try {
			// valueOf throws IllegalArgumentException for a name that is not a constant, and that
			// name is then refused.
			TestGenProfile.Algorithm.valueOf(algo);
		} catch (IllegalArgumentException e) {
			return false;
		}
		algorithm = algo;
		return true;
	}

	/** The default relation takes the strength; no relation may be stronger than it is wide. */
	public boolean checkRelations(int strength) {
		RuntimeSystemData rsd = dataOf(selectedSystem());
		if (rsd == null || rsd.getSut().getRelations().isEmpty()) {
			message("Please select a system that has a relation.");
			return false;
		}
		ArrayList<Relation> relations = rsd.getSut().getRelations();
		// All relations are checked before any strength changes, so a failed check leaves every
		// relation as it was. A default relation over 3 parameters with strength 4 fails with the
		// message.
		for (Relation r : relations) {
			int s = r.isDefaultRelation() ? strength : r.getStrength();
			if (s > r.getParams().size()) {
				message("The strength " + s + " is greater than the number of parameters of the relation ["
						+ r.getParamNames() + "].");
				return false;
			}
		}
		// Only relations flagged as default take the chosen strength; user relations keep their
		// own.
		for (Relation r : relations) {
			if (r.isDefaultRelation()) {
				r.setStrength(strength);
			}
		}
		return true;
	}

	/** True when every input parameter of the selected system has a base-choice value. */
	public boolean checkBaseChoce() {
		RuntimeSystemData rsd = dataOf(selectedSystem());
		if (rsd == null) {
			return false;
		}
		for (Parameter p : rsd.getSut().getParams()) {
			boolean found = false;
			// A parameter passes when any of its base choices is not -1; one with no base choices,
			// or with all of them -1, fails the whole system.
			for (int i = 0; i < p.getNumOfBaseChoices(); i++) {
				found |= p.getBaseChoice(i) != -1;
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	public void doBuildWithOptions() {
		// Public entry used once the options have been accepted.
		build();
	}

	/**
	 * Builds the selected system in a worker thread while the progress dialog shows; the result is
	 * shown by finishBuild unless the build was cancelled first.
	 */
	private void build() {
		DefaultMutableTreeNode node = selectedSystem();
		RuntimeSystemData rsd = dataOf(node);
		SUT sut = rsd.getSut();
		TestGenProfile profile = TestGenProfile.instance();
		profile.setAlgorithm(algorithm);
		// Extend mode grows the existing test set; every other mode starts from nothing.
		TestSet ts = profile.getMode() == TestGenProfile.Mode.extend ? sut.getExistingTestSet() : null;
		BuildSUTAction action = new BuildSUTAction(this);
		long start = System.currentTimeMillis();
		// Made even when progress display is off, because finishBuild and cancelBuild call
		// setFinished on it.
		progressDialog = new ProgressDialog(this, true);
		buildThread = new Thread() {
			public void run() {
				TestSet result = null;
				try {
					// A RuntimeException leaves result null, and finishBuild then reports that the
					// set could not be built.
					result = action.buildSUT(ts, sut);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				// The worker passes itself along so finishBuild can tell whether it is still the
				// current build.
				Thread worker = this;
				TestSet built = result;
				EventQueue.invokeLater(() -> finishBuild(worker, built, node, rsd, action, start));
			}
		};
		buildThread.start();
		// The dialog is shown after start, so the worker is already running behind it.
		if (profile.isProgressOn()) {
			progressDialog.setVisible(true);
		}
	}

	private void finishBuild(Thread worker, TestSet result, TreeNode node, RuntimeSystemData rsd, BuildSUTAction action,
			long start) {
		// After cancelBuild, or once a newer build has started, buildThread no longer equals this
		// worker and its result is dropped unseen.
		if (worker != buildThread) {
			return; // cancelled
		}
		buildThread = null;
		// Passes false where cancelBuild passes true.
		progressDialog.setFinished(false);
		if (result == null) {
			message("The test set could not be built.");
			return;
		}
		SUT sut = rsd.getSut();
		sut.setExistingTestSet(result);
		// Displayed first, so the rows and header are in place before the figures are computed
		// from the same SUT.
		display(rsd, node, action);
		SUTData d = rsd.getSutData();
		Relation relation = sut.getRelationManager().getDefaultRelation();
		// When the relation that getDefaultRelation returns is not flagged as default, the
		// strength shown comes from the profile instead.
		rsd.setSystemDOI("" + (relation.isDefaultRelation() ? relation.getStrength() : TestGenProfile.instance().getDOI()));
		// Milliseconds over 1000.0f, so 1534 ms reads "1.534".
		d.setExecTimeDisplLbl("" + (System.currentTimeMillis() - start) / 1000.0f);
		// Starts at Integer.MAX_VALUE and stays there when the system has no inputs.
		int min = Integer.MAX_VALUE;
		for (Parameter p : sut.getParams()) {
			min = Math.min(min, p.getDomainSize());
		}
		d.setMaxDomainSizeDisplayLbl("" + sut.getMaxDomainSize());
		d.setMinDomainSizeDisplLbl("" + min);
		// For each relation and each mask, the product of the domain sizes of the parameters whose
		// mask entry is 1. For a strength-2 relation over domains 2, 3 and 4, masks 110, 101 and
		// 011 give 6 + 8 + 12 = 26; a long holds the larger sums.
		long combinations = 0;
		for (Relation r : sut.getRelations()) {
			for (int[] mask : Combinatorics.getParamCombos(r.getParams().size(), r.getStrength())) {
				long n = 1;
				for (int i = 0; i < mask.length; i++) {
					n *= mask[i] == 1 ? r.getParams().get(i).getDomainSize() : 1;
				}
				combinations += n;
			}
		}
		d.setTotNoOfCombDisplLbl("" + combinations);
		d.setTotNoOfTestDisplLbl("" + result.getNumOfTests());
		d.setAlgorithmName(algorithm);
		showStatistics(d);
	}

	/** Stops the running build; what it has built so far is dropped. */
	public void cancelBuild() {
		// Interrupt only asks the worker to stop. Clearing the field is what makes its finishBuild
		// return early, even if the build runs to the end.
		if (buildThread != null) {
			buildThread.interrupt();
			buildThread = null;
		}
		progressDialog.setFinished(true);
	}

	/** Shows the system's test set; the tree node is rebuilt, and the rows are kept for saving. */
	private void display(RuntimeSystemData rsd, TreeNode node, BuildSUTAction action) {
		// The SUT carries the tree node to displaySUT.
		rsd.getSut().setNodeToBuild(node);
		Vector[] v;
		// While this is set, the selection listener does not reload the table during the node
		// rebuild; finally clears it even if displaySUT throws.
		displaying = true;
		try {
			v = action.displaySUT(rsd.getSut());
		} finally {
			displaying = false;
		}
		// Read after the rebuild, because the selection can change while the node is remade.
		shownSystem = selectedSystem();
		// v[0] is the header and v[1] the rows; both are kept for saving and for showing the
		// system again.
		rsd.setDataHeader(v[0]);
		rsd.setSysData(v[1]);
		rsd.setNewBuild(false);
		// Coverage ratios of the previous set no longer apply to the new one.
		rsd.getSutData().setGraphData(null);
		setEnabledStatus();
	}

	private void showStatistics(SUTData d) {
		// A null algorithm name, meaning no build in this session, leaves a single space so the
		// label keeps its height.
		statisticsLabel.setText(d.getAlgorithmName() == null ? " "
				: "Algorithm: " + d.getAlgorithmName() + "   Tests: " + d.getTotNoOfTestDisplLbl()
				+ "   Execution time (s): " + d.getExecTimeDisplLbl() + "   Combinations: " + d.getTotNoOfCombDisplLbl()
				+ "   Domain size max/min: " + d.getMaxDomainSizeDisplayLbl() + "/" + d.getMinDomainSizeDisplLbl());
	}

	private void open(String path) throws Exception {
		SUTData d = new SystemDataProcessor().parseFile(path);
		// A parse error is shown and nothing is added.
		if (d.isParseError()) {
			message(d.getErrorMsg());
			return;
		}
		File file = new File(path).getAbsoluteFile();
		RuntimeSystemData rsd = addSystem(d);
		// Stored as an absolute path so that Save writes back to the same file.
		lastOpenMap.put(rsd.getName(), file.getPath());
		rsd.setSysData(d.getBuildData());
		rsd.setDataHeader(d.getBuildDataHeader());
		// A file with saved rows gets a test set built on the SUT's own lists and is marked as not
		// needing a build, so its table and export are available at once.
		if (d.getBuildData() != null && !d.getBuildData().isEmpty()) {
			SUT sut = rsd.getSut();
			sut.setExistingTestSet(new TestSet(sut.getParams(), sut.getOutputParameters()));
			rsd.setNewBuild(false);
			showSelectedSystem();
		}
		// Entries with the same path are removed by walking a copy, which avoids modifying the
		// list while iterating it; the new entry goes first, so the newest file heads the menu.
		for (OpenedFileData f : new ArrayList<OpenedFileData>(recentFiles)) {
			if (f.getFilePath().equals(file.getPath())) {
				recentFiles.remove(f);
			}
		}
		OpenedFileData entry = new OpenedFileData();
		entry.setFileName(file.getName());
		entry.setFilePath(file.getPath());
		entry.setLocation(file.getParent());
		recentFiles.add(0, entry);
		SystemDataProcessor.saveLastOpenFiles(recentFiles);
		fillRecentMenu();
		setEnabledStatus();
	}

	private void fillRecentMenu() {
		recentMenu.removeAll();
		for (OpenedFileData f : recentFiles) {
			// Each item captures its own entry, so it reopens the path it shows.
			recentMenu.add(new JMenuItem(action(f.getFileName(), false, () -> open(f.getFilePath()))));
		}
	}

	private void importSystem() {
		File f = choose(false, null);
		if (f == null) {
			return;
		}
		// Reads the system from a plain text file rather than the program's own format.
		SUTData d = SystemDataProcessor.parseTextFile(f.getPath());
		if (d.isParseError()) {
			message(d.getErrorMsg());
		} else {
			// the file's relations come on top of the default relation, as in the console
			RelationManager relations = new RelationManager();
			// The default relation is added first, and the file's relations follow it.
			relations.addRelation(defaultRelation(d.getParameters()));
			for (Relation r : d.getRelations()) {
				relations.addRelation(r);
			}
			d.setRelations(relations.getRelations());
			addSystem(d);
		}
	}

	private static Relation defaultRelation(ArrayList<Parameter> inputs) {
		// Strength 2 over a copy of the input list, so this relation keeps its own list; paste
		// appends to it separately.
		Relation r = new Relation(2, new ArrayList<Parameter>(inputs));
		r.setDefaultRelation(true);
		return r;
	}

	/**
	 * Caches an opened or imported system and appends it to the tree. Its parameter list keeps the
	 * inputs only; a system without relations gets the default relation of strength 2.
	 */
	private RuntimeSystemData addSystem(SUTData d) {
		ArrayList<Parameter> inputs = new ArrayList<Parameter>();
		// Only parameters marked INPUT_TYPE stay in the parameter list; outputs come from the
		// output list.
		for (Parameter p : d.getParameters()) {
			if (p.getInputOrOutput() == ParamData.INPUT_TYPE) {
				inputs.add(p);
			}
		}
		d.setParameters(inputs);
		// A null or empty relation list gets the default relation.
		if (d.getRelations() == null || d.getRelations().isEmpty()) {
			d.setRelations(new ArrayList<Relation>(Arrays.asList(defaultRelation(inputs))));
		}
		if (d.getConstraints() == null) {
			d.setConstraints(new ArrayList<Constraint>());
		}
		RuntimeSystemData rsd = register(d);
		// Marked as removed when the relation manager's default relation is not flagged as
		// default, that is, when the system's relations contain none.
		rsd.setDefaultRelationRemoved(!rsd.getSut().getRelationManager().getDefaultRelation().isDefaultRelation());
		// Selecting the new node fires the selection listener, which shows an empty table because
		// a new system is marked as needing a build.
		treeModel.setInsertForEditMode(false);
		TreeNode node = treeModel.appendNewNode(inputs, d.getOutputParameters(), rsd.getName(), systemTree,
				d.getRelations(), d.getConstraints());
		TreePath path = new TreePath(((DefaultMutableTreeNode) node).getPath());
		systemTree.setSelectionPath(path);
		systemTree.expandPath(path);
		return rsd;
	}

	/** Makes the SUT of the system data, sharing its lists, and caches both. */
	private static RuntimeSystemData register(SUTData d) {
		SUT sut = new SUT();
		sut.setName(d.getSystemName());
		// The SUT takes the SUTData's own lists, so parameters added later through either one
		// appear in both. setParameters numbers the same Parameter objects, and the outputs follow
		// so that their IDs start after the inputs.
		sut.setParameters(d.getParameters());
		sut.setOutputParameters(d.getOutputParameters());
		sut.getRelationManager().setRelations(d.getRelations());
		sut.getConstraintManager().setConstraints(d.getConstraints());
		RuntimeSystemData rsd = new RuntimeSystemData();
		rsd.setName(d.getSystemName());
		rsd.setSut(sut);
		rsd.setSutData(d);
		// A registered system always starts as needing a build, whatever rows it was loaded with.
		rsd.setNewBuild(true);
		if (d.getSystemDOI() != null) {
			rsd.setSystemDOI(d.getSystemDOI());
		}
		// A system with the same name replaces the earlier entry in the map.
		allBuildSystemsMap.put(d.getSystemName(), rsd);
		return rsd;
	}

	private void importTestSet() throws Exception {
		File f = choose(false, null);
		if (f == null) {
			return;
		}
		RuntimeSystemData rsd = dataOf(selectedSystem());
		// The delegate imports the tests into the SUT; display then rebuilds the node and the
		// table from it.
		BaseFormAction.delegate.importTestSet(rsd.getSut(), f.getPath());
		display(rsd, selectedSystem(), new BuildSUTAction(this));
		// The test count is the number of rows shown.
		rsd.getSutData().setTotNoOfTestDisplLbl("" + rsd.getSysData().size());
		showStatistics(rsd.getSutData());
	}

	/** Writes the file that the system was opened from or last saved as. */
	private void save() {
		DefaultMutableTreeNode node = selectedSystem();
		String path = lastOpenMap.get(Util.getRealSystemName(node.toString()));
		// A system with no known file falls back to Save As.
		if (path == null) {
			saveAs();
		} else {
			SystemDataProcessor.saveSystemToXML(node, new File(path).getName(), path);
		}
	}

	private void saveAs() {
		DefaultMutableTreeNode node = selectedSystem();
		File f = choose(true, ".xml");
		if (f != null) {
			SystemDataProcessor.saveSystemToXML(node, f.getName(), f.getPath());
			// The absolute path is remembered, so later Saves go to this file.
			lastOpenMap.put(Util.getRealSystemName(node.toString()), f.getAbsolutePath());
		}
	}

	private interface Export {
		void write(SUT sut, String path) throws Exception;
	}

	private void export(String ext, Export export) throws Exception {
		// The export menu is enabled only while a system with an up-to-date test set is selected.
		SUT sut = dataOf(selectedSystem()).getSut();
		File f = choose(true, ext);
		if (f != null) {
			export.write(sut, f.getPath());
		}
	}

	private static TestSetWrapper wrapper(SUT sut) {
		return new TestSetWrapper(sut.getExistingTestSet(), sut);
	}

	/**
	 * Checks in a worker, with a progress monitor that can cancel, that the test set covers every
	 * relation; the ratios are shown and kept as the graph data.
	 */
	private void verifyCoverage() {
		RuntimeSystemData rsd = dataOf(selectedSystem());
		TestSet ts = rsd.getSut().getExistingTestSet();
		// A missing or empty set, or one made before the system's last change, is refused.
		if (ts == null || ts.getNumOfTests() == 0 || rsd.isNewBuild()) {
			message("Please build or import a test set first.");
			return;
		}
		// Range 0 to 100, matching the percentages the checker reports.
		javax.swing.ProgressMonitor monitor = new javax.swing.ProgressMonitor(this, "Verifying coverage...", null, 0, 100);
		new Thread(() -> {
			// The checker runs on its own thread: progress is posted to the event thread, while
			// the cancel check reads the monitor directly.
			float[] ratios = new CoverageChecker(ts, rsd.getSut()).getCoverageRatios(new CoverageCheckInfo() {
				public void setProgress(int progressInPercent) {
					EventQueue.invokeLater(() -> monitor.setProgress(progressInPercent));
				}

				public boolean isCancelled() {
					return monitor.isCanceled();
				}
			});
			EventQueue.invokeLater(() -> {
				monitor.close();
				// When the checker returns no ratios, the monitor just closes.
				if (ratios != null) {
					rsd.getSutData().setGraphData(ratios);
					// The last ratio is the coverage after all tests; it must equal 1 for the
					// success message.
					StringBuffer text = new StringBuffer(ratios[ratios.length - 1] == 1 ? "Coverage has been verified!"
							: "Failed to verify coverage!");
					for (int i = 0; i < ratios.length; i++) {
						// Rounded to one decimal place: 0.98765 gives round(987.65) = 988, shown
						// as 98.8 %.
						text.append("\n" + (i + 1) + " tests: " + Math.round(ratios[i] * 1000) / 10f + " %");
					}
					// At most 20 visible rows, with 30 columns.
					javax.swing.JTextArea area = new javax.swing.JTextArea(text.toString(), Math.min(ratios.length + 1, 20), 30);
					area.setEditable(false);
					JOptionPane.showMessageDialog(this, new JScrollPane(area), "Coverage", JOptionPane.INFORMATION_MESSAGE);
				}
			});
		}).start();
	}

	/** A system node label in the tree becomes the new cache key of the renamed system. */
	public void updateSystemDataAfterModification(TreeNode node, Object newValue) {
		// The old name comes from the label that isPathEditable recorded when the edit began.
		String oldName = Util.getRealSystemName(editedLabel);
		String newName = Util.getRealSystemName(newValue.toString());
		// The entry moves to the new key; when both names are equal, the put restores it.
		RuntimeSystemData rsd = allBuildSystemsMap.remove(oldName);
		allBuildSystemsMap.put(newName, rsd);
		rsd.setName(newName);
		rsd.getSut().setName(newName);
		rsd.getSutData().setSystemName(newName);
		// The saved file path follows the system to its new name.
		String path = lastOpenMap.remove(oldName);
		if (path != null) {
			lastOpenMap.put(newName, path);
		}
		setEnabledStatus();
	}

	/**
	 * Renames the parameter in the system's data, and the name in its relation and constraint
	 * labels, constraint texts and saved table header.
	 */
	public void updateSystemParameterDataAfterModification(TreeNode node, Object newValue) {
		DefaultMutableTreeNode systemNode = (DefaultMutableTreeNode) node.getParent();
		RuntimeSystemData rsd = dataOf(systemNode);
		String oldName = editedLabel;
		String newName = newValue.toString();
		// Only input parameters are found; any other rename leaves the data alone.
		Parameter p = rsd.getSut().getParam(oldName);
		if (p == null) {
			return;
		}
		p.setName(newName);
		HashMap map = rsd.getSutData().getSysParamMap();
		if (map != null) {
			map.remove(oldName);
			map.put(newName, p);
		}
		// The word boundaries keep renaming "x" from touching "xy": "x > xy" becomes "y > xy" when
		// the new name is "y". Quoting makes regex characters in the old name literal, and
		// quoteReplacement does the same for "$" and "\" in the new one.
		Pattern pattern = Pattern.compile("\\b" + Pattern.quote(oldName) + "\\b");
		String replacement = Matcher.quoteReplacement(newName);
		for (Constraint c : rsd.getSutData().getConstraints()) {
			// setText also drops the constraint's parsed code, so the next eval parses the new
			// text.
			c.setText(pattern.matcher(c.getText()).replaceAll(replacement));
		}
		DefaultTreeModel model = (DefaultTreeModel) systemTree.getModel();
		// The Relations and Constraints folders; the labels of their children are rewritten and
		// nodeChanged repaints each one.
		for (String label : FOLDERS.subList(0, 2)) {
			DefaultMutableTreeNode folder = child(systemNode, label);
			for (int j = 0; folder != null && j < folder.getChildCount(); j++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) folder.getChildAt(j);
				child.setUserObject(pattern.matcher(child.toString()).replaceAll(replacement));
				model.nodeChanged(child);
			}
		}
		Vector header = rsd.getDataHeader();
		// The table header holds names in upper case; only the first matching column is renamed.
		if (header != null && header.indexOf(oldName.toUpperCase()) != -1) {
			header.set(header.indexOf(oldName.toUpperCase()), newName.toUpperCase());
		}
	}

	/** Keeps the selected node as the clipboard of its system. */
	private void copy(boolean cut) {
		TreePath path = systemTree.getSelectionPath();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
		RuntimeSystemData src = dataOf((TreeNode) path.getPathComponent(1));
		String parent = path.getPathCount() > 2 ? node.getParent().toString() : "";
		// A single constraint, at depth 4 under Constraints, stands for its whole folder, so
		// constraints are always copied as a group.
		if (path.getPathCount() == 4 && parent.equals("Constraints")) {
			node = (DefaultMutableTreeNode) node.getParent();
		}
		String label = node.toString();
		int kind;
		// The tests run in order: system node, the Constraints folder, a relation, an output (by
		// its "out:" prefix or its folder), and last any other depth-3 node that is not a folder,
		// which counts as an input parameter.
		if (path.getPathCount() == 2) {
			kind = CLIP_SYSTEM;
		} else if (label.equals("Constraints")) {
			kind = CLIP_CONSTRAINTS;
			src.setCopiedConstraintData(node);
		} else if (parent.equals("Relations")) {
			kind = CLIP_RELATION;
			src.setCopiedRelationData(node);
		} else if (label.startsWith("out:") || parent.equals("Output Params")) {
			kind = CLIP_OUTPUT;
			// Only the leading "out:" prefix is removed.
			src.setCopiedOutputParameterName(label.replaceFirst("^out:", ""));
		} else if (path.getPathCount() == 3 && !FOLDERS.contains(label)) {
			kind = CLIP_PARAM;
			// Only a cut checks whether the parameter is in use; a copy is always allowed.
			String use = cut ? usage(src.getSutData(), label) : null;
			if (use != null) {
				message("Sorry, you are not allowed to remove a parameter used in a " + use + ".");
				return;
			}
			src.setCopiedParameterName(label);
		} else {
			message("Please select a system, parameter, output parameter, relation or the constraints.");
			return;
		}
		// A system cut is refused after the kind is known, before any clipboard field changes.
		if (cut && kind == CLIP_SYSTEM) {
			message("A system can be copied, not cut.");
			return;
		}
		// The clipboard is replaced as a whole, so the last copy or cut wins.
		src.setCutNode(node);
		clipSource = src;
		clipNode = node;
		clipKind = kind;
		cutOperation = cut;
		setEnabledStatus();
	}

	/** Names what keeps a parameter in its system, as the system editor checks it: a user relation, then a constraint. */
	private static String usage(SUTData d, String name) {
		// The default relation is skipped, so a parameter held only by it can be cut; user
		// relations are checked first, then constraints.
		for (Relation r : d.getRelations()) {
			for (Parameter p : r.getParams()) {
				if (!r.isDefaultRelation() && p.getName().equals(name)) {
					return "relation";
				}
			}
		}
		for (Constraint c : d.getConstraints()) {
			for (Parameter p : c.getParams()) {
				if (p.getName().equals(name)) {
					return "constraint";
				}
			}
		}
		return null;
	}

	/** Pastes the clipboard into the selected system, in the tree and in the system's data. */
	private void paste() {
		RuntimeSystemData src = clipSource;
		DefaultMutableTreeNode target = selectedSystem();
		// The tree model appends the copied system and chooses its name, and the data copy is
		// cached under that name; null means nothing was appended.
		if (clipKind == CLIP_SYSTEM) {
			TreeNode node = treeModel.appendCopiedNodeToSystemTree(src, systemTree);
			if (node != null) {
				copySystem(src.getSutData(), Util.getRealSystemName(node.toString()));
				systemTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
			}
			return;
		}
		RuntimeSystemData dst = dataOf(target);
		SUT sut = dst.getSut();
		SUTData d = dst.getSutData();
		SUTData s = src.getSutData();
		Object done = null;
		if (clipKind == CLIP_PARAM) {
			Parameter p = (Parameter) s.getSysParamMap().get(src.getCopiedParameterName());
			// Labels are taken before any change, so relabel can still find the nodes by their old
			// text.
			List<String> dstLabels = labels(d), srcLabels = labels(s);
			if (treeModel.appendCopiedParameterToSystemTree(src, systemTree, target) != null) {
				// A cut keeps the name, while a copy gets "_copy" added.
				Parameter np = copyParam(p, cutOperation ? p.getName() : p.getName() + "_copy");
				add(d.getParameters(), sut.getParams(), np);
				// Renumbers the inputs, the new one included, and then the outputs.
				sut.setParameters(sut.getParams());
				d.getSysParamMap().put(np.getName(), np);
				Relation r = sut.getRelationManager().getDefaultRelation();
				// A default relation with its own list gets the new parameter; one that shares the
				// SUT's list already holds it.
				if (r.isDefaultRelation() && r.getParams() != sut.getParams()) {
					r.getParams().add(np);
				}
				done = p;
				if (cutOperation) {
					// The cut removes the parameter from the source's map, its lists and every
					// relation, the default one included, and then relabels the source's relation
					// nodes.
					src.getSutData().getSysParamMap().remove(p.getName());
					remove(s.getParameters(), src.getSut().getParams(), p);
					src.getSut().setParameters(src.getSut().getParams());
					for (Relation rel : s.getRelations()) {
						rel.getParams().remove(p);
					}
					relabel(clipNode.getParent(), s, srcLabels);
				}
				relabel(target, d, dstLabels);
			}
		} else if (clipKind == CLIP_OUTPUT) {
			String name = src.getCopiedOutputParameterName();
			Parameter p = null;
			for (Parameter o : s.getOutputParameters()) {
				// When several outputs share the name, the last one wins.
				p = name.equals(o.getOutputParamname()) ? o : p;
			}
			if (treeModel.appendCopiedOutputParameterToSystemTree(src, systemTree, target) != null) {
				Parameter np = copyParam(p, cutOperation ? name : name + "_copy");
				add(d.getOutputParameters(), sut.getOutputParameters(), np);
				// Renumbers the outputs after the new one.
				sut.setOutputParameters(sut.getOutputParameters());
				done = p;
				if (cutOperation) {
					remove(s.getOutputParameters(), src.getSut().getOutputParameters(), p);
					src.getSut().setOutputParameters(src.getSut().getOutputParameters());
				}
			}
		} else if (clipKind == CLIP_RELATION) {
			Relation rel = null;
			for (Relation r : s.getRelations()) {
				// The relation is found by comparing its label with the clipboard node's text, and
				// the last match wins.
				rel = clipNode.toString().equals(label(r)) ? r : rel;
			}
			// The relation's parameters are mapped by name onto the target's own Parameter
			// objects; null when the target lacks one.
			ArrayList<Parameter> params = resolve(sut, rel.getParams());
			DefaultMutableTreeNode folder = child(target, "Relations");
			if (params == null || folder == null) {
				message("The system lacks parameters of the relation.");
				return;
			}
			if ((cutOperation ? treeModel.appendCutRelationToSystemTree(src, systemTree, folder)
					: treeModel.appendCopiedRelationToSystemTree(src, systemTree, folder)) != null) {
				// The pasted relation uses the target's parameters and is not flagged as default.
				add(d.getRelations(), sut.getRelations(), new Relation(rel.getStrength(), params));
				done = rel;
				if (cutOperation) {
					remove(s.getRelations(), src.getSut().getRelations(), rel);
				}
			}
		} else {
			// Every constraint is resolved before any change, so a missing parameter stops the
			// paste with nothing added.
			ArrayList<Constraint> constraints = new ArrayList<Constraint>();
			for (Constraint c : s.getConstraints()) {
				ArrayList<Parameter> params = resolve(sut, c.getParams());
				if (params == null) {
					message("The system lacks parameters of the constraint " + c.getText());
					return;
				}
				constraints.add(new Constraint(c.getText(), params));
			}
			if ((cutOperation ? treeModel.appendCutConstraintToSystemTree(src, systemTree, target)
					: treeModel.appendCopiedConstraintToSystemTree(src, systemTree, target)) != null) {
				for (Constraint c : constraints) {
					add(d.getConstraints(), sut.getConstraintManager().getConstraints(), c);
				}
				// Set to the source data only to mark the paste as done.
				done = s;
				if (cutOperation) {
					// The cut empties both of the source's constraint lists.
					s.getConstraints().clear();
					src.getSut().getConstraintManager().getConstraints().clear();
				}
			}
		}
		// done stays null when the tree model returned null for the append.
		if (done == null) {
			message("The target already holds " + clipNode + ".");
			return;
		}
		// The target now needs a new build; its constraint checks start over, and it is selected
		// and shown again.
		dst.setNewBuild(true);
		restartConstraintChecks(sut);
		systemTree.setSelectionPath(new TreePath(target.getPath()));
		showSelectedSystem();
		// The source node is removed only after the target has taken the copy, and the clipboard
		// is then emptied so the cut cannot be pasted twice.
		if (cutOperation) {
			((DefaultTreeModel) systemTree.getModel()).removeNodeFromParent(clipNode);
			src.setNewBuild(true);
			restartConstraintChecks(src.getSut());
			clipSource = null;
			setEnabledStatus();
		}
	}

	/** A relation's label, as the tree model writes it. */
	private static String label(Relation r) {
		// Strength 3 gives "[3, (" followed by getParamNames() and ")]"; relation nodes are found
		// by this exact text.
		return "[" + r.getStrength() + ", (" + r.getParamNames() + ")]";
	}

	private static List<String> labels(SUTData d) {
		List<String> rval = new ArrayList<String>();
		for (Relation r : d.getRelations()) {
			rval.add(label(r));
		}
		return rval;
	}

	/** Shows the system's relations as they now are, in the nodes that show them as they were. */
	private void relabel(TreeNode systemNode, SUTData d, List<String> before) {
		DefaultMutableTreeNode folder = child(systemNode, "Relations");
		// The i-th old label is paired with the i-th relation now in the list, so this relies on
		// the list keeping its order; labels with no node are skipped.
		for (int i = 0; folder != null && i < before.size(); i++) {
			DefaultMutableTreeNode node = child(folder, before.get(i));
			if (node != null) {
				node.setUserObject(label(d.getRelations().get(i)));
				((DefaultTreeModel) systemTree.getModel()).nodeChanged(node);
			}
		}
	}

	/** Drops the constraint graph of the changed system, keeping its constraints, as Modify does. */
	private static void restartConstraintChecks(SUT sut) {
		// The constraints are copied first so that they outlast removeConstraints, and are then
		// put back into the same list object.
		ArrayList<Constraint> constraints = sut.getConstraintManager().getConstraints();
		ArrayList<Constraint> kept = new ArrayList<Constraint>(constraints);
		sut.getConstraintManager().removeConstraints();
		constraints.addAll(kept);
	}

	private static DefaultMutableTreeNode child(TreeNode node, String label) {
		for (int i = 0; i < node.getChildCount(); i++) {
			if (node.getChildAt(i).toString().equals(label)) {
				return (DefaultMutableTreeNode) node.getChildAt(i);
			}
		}
		return null;
	}

	/** Adds to both lists, once when they are the same list. */
	private static <T> void add(List<T> a, List<T> b, T item) {
		a.add(item);
		// When both names point to one list, the item is added once.
		if (a != b) {
			b.add(item);
		}
	}

	private static <T> void remove(List<T> a, List<T> b, T item) {
		// Removes from both lists; on a shared list, the second call removes a second equal item
		// if the list held one twice.
		a.remove(item);
		b.remove(item);
	}

	/** The parameters of the SUT named like the given ones, or null when one is missing. */
	private static ArrayList<Parameter> resolve(SUT sut, ArrayList<Parameter> params) {
		ArrayList<Parameter> rval = new ArrayList<Parameter>();
		for (Parameter p : params) {
			// Matched by name only, so the result holds the SUT's own objects.
			Parameter found = sut.getParam(p.getName());
			if (found == null) {
				return null;
			}
			rval.add(found);
		}
		return rval;
	}

	private static Parameter copyParam(Parameter p, String name) {
		// Values and base choices go into new lists. The output name is set to the new name only
		// when the source had one, and no ID is set, since the callers renumber through
		// setParameters.
		Parameter np = new Parameter(name);
		np.setType(p.getParamType());
		np.setValues(new ArrayList<String>(p.getValues()));
		np.setBaseChoiceValues(new ArrayList<String>(p.getBaseChoiceValues()));
		np.setInputOrOutput(p.getInputOrOutput());
		np.setOutputParamname(p.getOutputParamname() == null ? null : name);
		return np;
	}

	/** Caches a copy of the system under the name the tree gave it. */
	private static void copySystem(SUTData s, String name) {
		SUTData d = new SUTData();
		d.setSystemName(name);
		HashMap<String, Parameter> map = new HashMap<String, Parameter>();
		// Parameters are copied before register, so the new SUT numbers the copies. Relations and
		// constraints are then resolved against that SUT and added to the lists register handed
		// on, so the copy never refers to the source's Parameter objects.
		for (Parameter p : s.getParameters()) {
			Parameter np = copyParam(p, p.getName());
			d.getParameters().add(np);
			map.put(np.getName(), np);
		}
		for (Parameter p : s.getOutputParameters()) {
			d.getOutputParameters().add(copyParam(p, p.getOutputParamname() == null ? p.getName() : p.getOutputParamname()));
		}
		d.setSysParamMap(map);
		SUT sut = register(d).getSut();
		for (Relation r : s.getRelations()) {
			Relation nr = new Relation(r.getStrength(), resolve(sut, r.getParams()));
			nr.setDefaultRelation(r.isDefaultRelation());
			d.getRelations().add(nr);
		}
		for (Constraint c : s.getConstraints()) {
			d.getConstraints().add(new Constraint(c.getText(), resolve(sut, c.getParams())));
		}
	}

	private void exit() throws Exception {
		// The recent files are saved before dispose, and System.exit ends any worker thread that
		// is still running.
		SystemDataProcessor.saveLastOpenFiles(recentFiles);
		dispose();
		System.exit(0);
	}
}
