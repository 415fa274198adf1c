/*
 * Fills the main window's build-result table from a system's saved rows (the displayOpenedSysData
 * overloads) or from its existing test set (displaySUT), and asks the shared delegate to generate
 * test sets. Each display path names the columns as a row-number column, then the inputs, then one
 * "out:" column per output parameter, and puts a TestResultTableModel behind a TableSorter. It
 * then sets up the row-number column, the output-column editors and the widths, in that order. The
 * display methods work on fireEyeGui, so they need an instance made with the frame constructor.
 */
package edu.torvilio.cse.fireeye.action;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.data.SUTData;
import edu.torvilio.cse.fireeye.gui.FireEyeMainWin;
import edu.torvilio.cse.fireeye.gui.model.MultiLineHeaderRenderer;
import edu.torvilio.cse.fireeye.gui.model.RowCellRenderer;
import edu.torvilio.cse.fireeye.gui.model.SystemTreeModel;
import edu.torvilio.cse.fireeye.gui.model.TableSorter;
import edu.torvilio.cse.fireeye.gui.model.TestResultTableModel;
import edu.torvilio.cse.fireeye.service.engine.TestSet;
import edu.torvilio.cse.fireeye.service.exception.OperationServiceException;
import edu.torvilio.cse.fireeye.util.AutofitTableColumns;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Action for building a system and displaying its test set
 * 
 */

public class BuildSUTAction extends BaseFormAction {

  /**
   * Main window whose table, tree, toolbar, export menu and status widgets the display methods
   * change; only the frame constructor sets it.
   */
  private FireEyeMainWin fireEyeGui;

  /**
   * constructor
   */

  public BuildSUTAction() {
  }

  /**
   * constructor
   * 
   * @param callingFrame
   *          set the calling frame
   */

  public BuildSUTAction(final JFrame callingFrame) {
    // The frame must be a FireEyeMainWin, or this cast throws ClassCastException.
    this.fireEyeGui = (FireEyeMainWin) callingFrame;
  }

  /**
   * Returns null when generation throws OperationServiceException, whose trace is only printed, so
   * callers must expect null.
   */
  public TestSet buildSUT(TestSet ts, SUT data) {
    TestSet testSet = null;

    try {
      testSet = this.getBusinessDelegate().generateTestSet(ts, data);
    } catch (OperationServiceException ex) {
      ex.printStackTrace();
    }
    return testSet;
  }

  /**
   * Display the opened system's data
   * 
   * 
   * @param sut
   *          opened system data
   */
  public boolean displayOpenedSysData(SUTData sut, final TestSet set,
      final String name) {

    // Rebuilds the set's matrix from the system's saved rows and shows them; returns true only
    // when saved rows and a header both exist, and otherwise leaves the table unchanged.
    boolean displayed = false;
    int numOfTests = 0;
    int numOfParams = 0;
    int numOfOutputParams = sut.getOutputParameters().size();

    Vector dataVec = null;

    // If the test set cannot report its sizes, both counts fall back to zero; the test count is
    // then taken from the saved rows.
    try {
      numOfTests = set.getNumOfTests();
      numOfParams = set.getNumOfParams();
    } catch (Exception e) {
      numOfTests = 0;
      numOfParams = 0;
    }
    dataVec = sut.getBuildData();
    numOfTests = (dataVec == null) ? 0 : dataVec.size();

    if (dataVec != null && sut.getBuildDataHeader() != null) {
      String[] columnNames = new String[dataVec.size() + 1];

      // Column 0 is the row-number column (openSut sets it up as such), so parameter j is read
      // from row index j + 1 and output j goes to table index numOfParams + j + 1.
      columnNames = (String[]) sut.getBuildDataHeader()
          .toArray(new String[0]);
      final String[] columnForTable = new String[columnNames.length
          + sut.getOutputParameters().size()];

      for (int i = 0; i < columnNames.length; i++) {
        columnForTable[i] = columnNames[i];
      }
      for (int i = 0; i < sut.getOutputParameters().size(); i++) {
        columnForTable[columnNames.length + i] = "out:"
            + sut.getOutputParameters().get(i).getOutputParamname();
      }
      final Vector newDataVec = new Vector();
      // Pads each row in place with an empty cell for any missing output value at index parameters
      // + 1 + j: with 2 parameters and 1 output, the row 1, a, b has no index 3, so get throws and
      // "" is inserted there, giving 1, a, b, "". The rows are the same objects as in dataVec, so
      // the table model and setBuildData both see the padding.
      for (int i = 0; i < dataVec.size(); i++) {
        final Vector record = (Vector) dataVec.get(i);
        for (int j = 0; j < numOfOutputParams; j++) {
          try {

            record.get(sut.getParameters().size() + 1 + j);
          } catch (Exception e) {
            record.add(sut.getParameters().size() + 1 + j, "");
          }
        }
        newDataVec.add(i, record);
      }
      // The matrix is rebuilt from the table rows below, so existing tests are dropped first; this
      // happens only when there are rows.
      if (numOfTests != 0) {
        set.getMatrix().clear();
      }

      if (numOfTests != 0) {

        for (int i = 0; i < newDataVec.size(); i++) {

          // One slot per input and output parameter plus a trailing slot set to 1; with 2 inputs
          // and 1 output, slots 0 and 1 hold input value indexes, slot 2 the output and slot 3 the
          // 1.
          final int[] test = new int[numOfParams + numOfOutputParams + 1];
          final Vector record = (Vector) newDataVec.get(i);

          for (int j = 0; j < sut.getParameters().size() + numOfOutputParams; j++) {
            try {
              if (!record.get(j + 1).toString().equals("")) {

                // Slots below numOfParams map to inputs, the rest to outputs: with numOfParams 2,
                // j = 2 looks up output parameter 0.
                if (j < numOfParams) {

                  test[j] = sut.getParameters().get(j)
                      .getIndex(record.get(j + 1).toString());

                } else {
                  test[j] = sut.getOutputParameters().get(j
                      - numOfParams).getIndex(record.get(j + 1).toString());
                }
              } else {
                // A blank cell is stored as 1000000000, which displaySUT shows again as an empty
                // cell in output columns.
                test[j] = 1000000000;

              }
            } catch (Exception e) {
              // Any exception while mapping a cell leaves that slot at 0, the array default, and
              // reveals the status label and field; the remaining cells are still mapped.
              System.out.println("inside printing");
              fireEyeGui.statusLabel.setVisible(true);
              fireEyeGui.statusTextField.setVisible(true);
            }
          }
          test[numOfParams + numOfOutputParams] = 1;

          set.addTest(test);
        }

      }
      sut.getOutputParameters();
      // Adds the system's output parameters that the set lacks, by position after those it holds,
      // when the counts differ.
      if (set.getOutputParams().size() != sut.getOutputParameters().size()) {
        for (int i = set.getOutputParams().size(); i < sut.getOutputParameters()
            .size(); i++) {
          set.getOutputParams().add(
              sut.getOutputParameters().get(i));
        }
      }
      final JTable table = fireEyeGui.getBuildResultTable();
      final TableColumnModel colModel = table.getColumnModel();

      // Initializing the table model with the test result
      final TestResultTableModel tableMdl = new TestResultTableModel(
          columnForTable, numOfParams, set);
      tableMdl.setDataVector(dataVec);
      if (numOfOutputParams > 0) {
        fireEyeGui.outputParameterCheckBox.setSelected(true);
        fireEyeGui.outputParameterCheckBox.setVisible(true);
        fireEyeGui.mainToolBarOutputParameterLabel.setVisible(true);
      }
      fireEyeGui.setNoOfParams(numOfParams);
      fireEyeGui.setNoOfColumns(columnForTable.length);
      // openSut must run before the output editors are set: giving JTable a new model makes it, by
      // default, recreate its columns in the same column model, dropping earlier editors. colModel
      // stays valid because that column model object is kept.
      openSut(dataVec, table, tableMdl);
      for (int j = 0; j < numOfOutputParams; j++) {
        final Parameter parameter = sut.getOutputParameters().get(j);
        // With numOfParams 2 the first output column is table index 3.
        setUpOutputParamsColumn(table, colModel
            .getColumn(numOfParams + j + 1), newDataVec.size(), numOfParams,
            numOfOutputParams, parameter);
      }
      sut.setBuildData(dataVec);
      // Widths come last because they are measured from the table's rendered contents.
      setUpTableColumns(table, colModel);
      displayed = true;
    }

    if (numOfTests != 0) {

      // The parameter lists are compared by their toString text; the status widgets appear only
      // when the texts differ and so do their lengths, so lists that print to the same length
      // count as matching.
      if (!set.getParams().toString().equals(sut.getParameters().toString())
          && sut.getParameters().toString().length() != set.getParams()
              .toString().length()) {

        System.out.println("inside ");

        fireEyeGui.statusLabel.setVisible(true);
        fireEyeGui.statusTextField.setVisible(true);
      }

    }
    if (numOfTests != 0) {
      fireEyeGui.exportMenu.setEnabled(true);
    }
    return displayed;
  }

  public boolean displayOpenedSysData(SUTData sut, final TestSet set) {

    // Shows the saved rows without touching the set's matrix; the set only goes to the table
    // model. Returns false, leaving the table unchanged, when rows or header are missing.
    boolean displayed = false;

    Vector dataVec = null;
    dataVec = sut.getBuildData();
    // The system's parameter list is taken to include its outputs, so 5 parameters with 2 outputs
    // give 3 inputs.
    int numOfParams = sut.getParameters().size();
    int numOfOutputParams = sut.getOutputParameters().size();
    numOfParams = numOfParams - numOfOutputParams;
    if (dataVec == null || sut.getBuildDataHeader() == null) {
      return displayed;
    }

    String[] columnNames = new String[dataVec.size() + 1];

    columnNames = (String[]) sut.getBuildDataHeader()
        .toArray(new String[0]);
    final String[] columnForTable = new String[columnNames.length
        + sut.getOutputParameters().size()];

    for (int i = 0; i < columnNames.length; i++) {
      columnForTable[i] = columnNames[i];
    }
    for (int i = 0; i < sut.getOutputParameters().size(); i++) {
      // Unlike the three-argument overload, output names are upper-cased here.
      columnForTable[columnNames.length + i] = "out:"
          + sut.getOutputParameters().get(i).getOutputParamname()
              .toUpperCase();
    }

    final JTable table = fireEyeGui.getBuildResultTable();
    final TableColumnModel colModel = table.getColumnModel();

    // Initializing the table model with the test result
    final TestResultTableModel tableMdl = new TestResultTableModel(
        columnForTable, numOfParams, set);
    tableMdl.setDataVector(dataVec);
    if (numOfOutputParams > 0) {
      fireEyeGui.outputParameterCheckBox.setSelected(true);
      fireEyeGui.outputParameterCheckBox.setVisible(true);
      fireEyeGui.mainToolBarOutputParameterLabel.setVisible(true);
    }
    fireEyeGui.setNoOfParams(numOfParams);
    fireEyeGui.setNoOfColumns(columnForTable.length);
    openSut(dataVec, table, tableMdl);
    for (int j = 0; j < numOfOutputParams; j++) {
      final Parameter parameter = sut.getOutputParameters().get(j);
      setUpOutputParamsColumn(table, colModel
          .getColumn(numOfParams + j + 1), dataVec.size(), numOfParams,
          numOfOutputParams, parameter);
    }
    setUpTableColumns(table, colModel);
    displayed = true;

    return displayed;
  }

  /**
   * Puts a TableSorter hooked to the header in front of the model and the multi-line header
   * renderer on every column, keeping the first, row-number column narrow and fixed. The first
   * column is taken without a hasMoreElements check, so the model needs at least one column.
   */
  private void openSut(Vector dataVec, JTable table, TestResultTableModel tableMdl) {
    // Initializing a sorter for the table
    final TableSorter sorter = new TableSorter(tableMdl);
    table.setModel(sorter);
    sorter.setTableHeader(table.getTableHeader());
    // Initialize the table header renderer
    final MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
    final Enumeration e = table.getColumnModel().getColumns();
    TableColumn tblColumn = (TableColumn) e.nextElement();
    tblColumn.setPreferredWidth(5);
    tblColumn.setResizable(false);
    tblColumn.setHeaderRenderer(renderer);
    while (e.hasMoreElements()) {
      tblColumn = (TableColumn) e.nextElement();
      tblColumn.setHeaderRenderer(renderer);
    }
    setUpCountColumn(fireEyeGui.getBuildResultTable(), fireEyeGui
        .getBuildResultTable().getColumnModel().getColumn(0), dataVec.size());
  }

  /**
   * Shows saved rows with only the header's columns: no output columns, no test set and no column
   * editors are set up. Returns false when rows or header are missing.
   */
  public boolean displayOpenedSysData(SUTData sut) {

    boolean displayed = false;

    Vector dataVec = null;
    dataVec = sut.getBuildData();
    if (dataVec == null || sut.getBuildDataHeader() == null) {
      return displayed;
    }

    String[] columnNames = new String[dataVec.size() + 1];

    columnNames = (String[]) sut.getBuildDataHeader()
        .toArray(new String[0]);

    final JTable table = fireEyeGui.getBuildResultTable();
    final TableColumnModel colModel = table.getColumnModel();

    // Initializing the table model with the test result
    final TestResultTableModel tableMdl = new TestResultTableModel(
        columnNames);
    tableMdl.setDataVector(dataVec);
    openSut(dataVec, table, tableMdl);

    setUpTableColumns(table, colModel);
    displayed = true;

    return displayed;
  }

  /**
   * Display the opened system's test result
   * 
   * @param sut
   *          opened SUT
   */

  public Vector[] displaySUT(final SUT sut) {
    // Turns the system's existing test set into table rows, replaces the system's tree node with a
    // fresh one and shows the rows; returns the header vector at index 0 and the row data at index
    // 1.
    final TestSet ts = sut.getExistingTestSet();
    final int numOfTests = ts.getNumOfTests();
    final int numOfParams = ts.getNumOfParams();
    final int numOfOutputParams = sut.getOutputParameters().size();

    final JTable table = fireEyeGui.getBuildResultTable();
    final String[] columnNames = new String[numOfParams + numOfOutputParams
        + 1];
    columnNames[0] = " ";
    // The returned header holds " " and the upper-cased input names only, without the output
    // columns.
    final Vector<String> headerVec = new Vector<String>();
    headerVec.add(" ");

    Vector[] vecArr = new Vector[2];

    final Vector<Vector> dataVector = new Vector<Vector>();

    for (int j = 0; j < numOfParams; j++) {
      final Parameter param = sut.getParam(j);

      columnNames[j + 1] = param.getName().toUpperCase();
      headerVec.add(param.getName().toUpperCase());

    }
    for (int k = 0; k < numOfOutputParams; k++) {
      final Parameter parameter = sut.getOutputParam(k);
      columnNames[numOfParams + k + 1] = "out:"
          + parameter.getOutputParamname().toUpperCase();
    }

    Vector rowData = null;
    for (int i = 0; i < numOfTests; i++) {

      final int count = i + 1;
      rowData = new Vector<String>();
      rowData.add(0, "" + count);

      for (int j = 0; j < numOfParams; j++) {
        final Parameter param = sut.getParam(j);
        // Input columns are found in the set by parameter ID rather than position, so the set may
        // order them differently from the system; a value of -1 is shown as "*".
        final int col = ts.getColumnID(param.getID());
        final int value = ts.getValue(i, col);

        if (value != -1) {
          rowData.add((j + 1), param.getValue(value));
        } else {
          rowData.add((j + 1), "*");
        }
      }

      for (int k = 0; k < numOfOutputParams; k++) {

        final Parameter parameter = sut.getOutputParam(k);

        // Output columns are read by position, right after all of the set's input columns: with 3
        // inputs, output 1 is set column 4.
        final int col = ts.getNumOfParams() + k;

        final ArrayList arrayList = new ArrayList();

        final int value = ts.getValue(i, col);

        if (value != -1) {
          // Both -1 and the 1000000000 blank marker written by displayOpenedSysData show as an
          // empty cell; otherwise parameters changed during import read from their output values
          // and the rest from their normal values.
          if (value != 1000000000) {
            if (parameter.isChangedDuringImport()) {
              arrayList.add(parameter.getOutputValue(value));
            } else {
              arrayList.add(parameter.getValue(value));
            }
          } else {
            arrayList.add("");
          }
        } else {
          arrayList.add("");
        }
        rowData.addAll(arrayList);
      }
      dataVector.add(rowData);
    }

    // Initializing the table model with the test result

    final TestResultTableModel tableMdl = new TestResultTableModel(
        columnNames, numOfParams, ts);
    tableMdl.setDataVector(dataVector);

    if (ts.getOutputParams().size() > 0) {
      fireEyeGui.outputParameterCheckBox.setSelected(true);
      fireEyeGui.outputParameterCheckBox.setVisible(true);
      fireEyeGui.mainToolBarOutputParameterLabel.setVisible(true);
    }
    fireEyeGui.setNoOfParams(sut.getNumOfParams());
    fireEyeGui.setNoOfColumns(columnNames.length);

    System.out.println("setting export menu");

    fireEyeGui.exportMenu.setEnabled(true);
    // This is the only display path that hides the status widgets again.
    fireEyeGui.statusLabel.setVisible(false);
    fireEyeGui.statusTextField.setVisible(false);
    final SystemTreeModel aModel = fireEyeGui.getTreeModel();

    final DefaultTreeModel model = (DefaultTreeModel) fireEyeGui
        .getSystemTree().getModel();
    final DefaultMutableTreeNode removeCopyNode = (DefaultMutableTreeNode) sut
        .getNodeToBuild();
    // The node passed in for building is removed before a new node is appended, so the tree does
    // not keep two entries for the system; the new node takes its place.
    aModel.setInsertIndex(model.getIndexOfChild(model.getRoot(), removeCopyNode));
    // The index above is read before this removal, since a detached node is no longer a child of
    // the root and its index could not be found.
    model.removeNodeFromParent(removeCopyNode);

    aModel.setInsertForEditMode(true);
    final ArrayList<Relation> relations = sut.getRelations();
    final ArrayList<Constraint> constraints = sut.getConstraintManager()
        .getConstraints();
    final JTree tree = fireEyeGui.getSystemTree();

    final Vector<Vector<Parameter>> parametersForUpdate = new Vector<Vector<Parameter>>();

    final TreeNode newNode = aModel.appendNewNode(sut.getParameters(), sut
        .getOutputParameters(), sut.getName(), tree, relations, constraints);
    final DefaultMutableTreeNode defNode = (DefaultMutableTreeNode) newNode;
    fireEyeGui.getSystemTree().setSelectionPath(new TreePath(defNode.getPath()));
    fireEyeGui.getSystemTree().expandPath(new TreePath(defNode.getPath()));

    // Initializing a sorter for the table
    final TableSorter sorter = new TableSorter(tableMdl);

    // Same steps as openSut: the model is replaced before the header renderers, row-number column
    // and output editors are set, so none is lost when columns are recreated.
    table.setModel(sorter);
    sorter.setTableHeader(table.getTableHeader());
    // Initialize the table header renderer
    final MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
    final TableColumnModel colModel = table.getColumnModel();

    final Enumeration e = colModel.getColumns();
    TableColumn tblColumn = (TableColumn) e.nextElement();
    tblColumn.setPreferredWidth(5);
    tblColumn.setResizable(false);
    tblColumn.setHeaderRenderer(renderer);
    while (e.hasMoreElements()) {
      tblColumn = (TableColumn) e.nextElement();
      tblColumn.setHeaderRenderer(renderer);
    }

    setUpCountColumn(table, colModel.getColumn(0), dataVector.size());
    for (int j = 0; j < numOfOutputParams; j++) {
      final Parameter parameter = sut.getOutputParam(j);
      setUpOutputParamsColumn(table, colModel
          .getColumn(numOfParams + j + 1), dataVector.size(), numOfParams,
          numOfOutputParams, parameter);

    }
    setUpTableColumns(table, colModel);

    vecArr[0] = headerVec;
    vecArr[1] = dataVector;

    return vecArr;
  }

  /**
   * display the row number column
   */

  private void setUpCountColumn(final JTable jTable,
      final TableColumn tableColumn, final int size) {

    // Fixes the row-number column at 30 pixels, or 50 once there are more than 99 rows: 99 rows
    // give 30, 100 give 50. Setting preferred, current, minimum and maximum to one width keeps it
    // from being resized.
    int width = 30;

    if (size > 99) {
      width = 50;
    }

    tableColumn.setPreferredWidth(width);
    tableColumn.setWidth(width);
    tableColumn.setMaxWidth(width);
    tableColumn.setMinWidth(width);
    jTable.getColumnModel().getColumn(0).setMaxWidth(width);
    final CountColumnRenderer renderer = new CountColumnRenderer();

    tableColumn.setCellRenderer(renderer);
    jTable.setDefaultRenderer(Object.class, new RowCellRenderer());
    jTable.setIntercellSpacing(new Dimension(1, 1));
    jTable.setGridColor(Color.lightGray);

    // With reordering off, view column indexes stay equal to model indexes, which the index-based
    // column lookups in this class rely on.
    jTable.getTableHeader().setReorderingAllowed(false);
  }

  private void setUpOutputParamsColumn(final JTable jTable,
      final TableColumn tableColumn, final int size, final int noOfParams,
      final int numOfOutputParams, final Parameter parameter) {

    JComboBox comboBox = null;
    JTextField textfield = null;
    final int type = parameter.getParamType();
    // For integer and enum parameters that were changed during import, values move into output
    // values and the value list is emptied, so the combo-box branch below is skipped and a free
    // text editor is used.
    if (type == Parameter.PARAM_TYPE_ENUM || type == Parameter.PARAM_TYPE_INT) {
      if (parameter.isChangedDuringImport()) {
        parameter.setOutputValues(parameter.getValues());
        parameter.setValues(new ArrayList<>());
      }
    }
    // A non-empty value list gives a combo box with a leading blank entry; a boolean parameter
    // always offers blank, true and false.
    if (!parameter.getValues().toString().trim().equals("[]")) {

      if (parameter.getParamType() != Parameter.PARAM_TYPE_BOOL) {
        comboBox = new JComboBox();
        // The leading blank item lets the user clear a cell, which the three-argument
        // displayOpenedSysData stores as the 1000000000 marker.
        comboBox.addItem("");
        for (int j = 0; j < parameter.getValues().size(); j++) {
          comboBox.addItem(parameter.getValue(j));
        }

      } else {
        comboBox = new JComboBox();
        comboBox.addItem("");
        comboBox.addItem("true");
        comboBox.addItem("false");
      }
      tableColumn.setCellEditor(new DefaultCellEditor(comboBox));
    } else {
      // For enum and int parameters changed during import this restores the values emptied above,
      // so the net effect is that output values copy the values and the column gets a text editor;
      // for other changed types with no values, the values take the output values.
      if (parameter.isChangedDuringImport()) {

        parameter.setValues(parameter.getOutputValues());
      }
      textfield = new JTextField();
      tableColumn.setCellEditor(new DefaultCellEditor(textfield));
    }
    jTable.setDefaultRenderer(Object.class, new RowCellRenderer());
    jTable.setIntercellSpacing(new Dimension(1, 1));
    jTable.setGridColor(Color.lightGray);
    jTable.getTableHeader().setReorderingAllowed(false);
  }

  /**
   * display the test cases table
   */

  private void setUpTableColumns(final JTable table,
      final TableColumnModel colModel) {
    // Each column gets its fitted content width, and a table narrower than the viewport is widened
    // by sharing the gap among all but the row-number column. Example: four columns of 40 with
    // spacing 1 total 163; a 300-pixel viewport leaves 137, columns 1 to 3 each gain 137 / 3 = 45,
    // and the 2 pixels left by integer division go unused.
    final int columnCount = table.getModel().getColumnCount();
    int tableWidth = 0;

    final Dimension cellSpacing = table.getIntercellSpacing();

    if (columnCount > 0) {
      final int[] columnWidth = new int[columnCount];
      for (int i = 0; i < columnCount; i++) {
        columnWidth[i] = AutofitTableColumns.getMaxColumnWidth(table, i, true,
            5);
        tableWidth += columnWidth[i];
      }

      tableWidth += (columnCount - 1) * cellSpacing.width;

      // If the width of the table is less than the window width, then
      // fill the table completely
      final int viewSize = fireEyeGui.getViewPortForPane();
      final int viewSizeDiff = viewSize - tableWidth;
      if (viewSizeDiff > 0) {

        // Excluding the 1st column from adjustment because we dont want
        // the row number column to increase.
        final int otherCols = columnCount - 1;
        final int extraSpace = viewSizeDiff / otherCols;
        for (int k = 1; k < columnCount; k++) {
          columnWidth[k] += extraSpace;
        }

      }
      for (int j = 0; j < columnCount; j++) {
        colModel.getColumn(j).setPreferredWidth(columnWidth[j]);
      }
    }

  }

  /**
   * Class for the row number column
   */
  class CountColumnRenderer extends JList implements TableCellRenderer {

    private TableCellRenderer defaultRenderer;

    /**
     * A JList styled like a table header: each row-number cell's text is split into lines and
     * shown centered as list entries.
     */
    public CountColumnRenderer() {
      super();
      setOpaque(true);
      setForeground(UIManager.getColor("TableHeader.foreground"));
      setBackground(UIManager.getColor("TableHeader.background"));
      setBorder(UIManager.getBorder("TableHeader.cellBorder"));

      final ListCellRenderer renderer = getCellRenderer();
      ((JLabel) renderer).setHorizontalAlignment(SwingConstants.CENTER);

      // The renderer's preferred height becomes 10 pixels more than its height at this point.
      final int hgt = ((JLabel) renderer).getHeight();
      final int wdt = ((JLabel) renderer).getWidth();

      final Dimension dim = new Dimension(wdt, hgt + 10);
      ((JLabel) renderer).setSize(wdt, hgt + 10);
      ((JLabel) renderer).setPreferredSize(dim);
      setCellRenderer(renderer);
    }

    public Component getTableCellRendererComponent(final JTable table,
        final Object value, final boolean isSelected, final boolean hasFocus,
        final int row, final int column) {

      setFont(table.getFont());
      // A null value becomes an empty string, which yields no lines and so an empty list.
      final String str = (value == null) ? "" : value.toString();
      final BufferedReader br = new BufferedReader(new StringReader(str));
      final Vector v = new Vector();
      String line;
      try {
        // readLine splits on \n, \r or \r\n, so "1\n2" becomes two entries.
        while ((line = br.readLine()) != null) {
          v.addElement(line);
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
      setListData(v);
      // The same component is returned for every cell and refilled on each call, as usual for
      // Swing renderers.
      return this;
    }
  }

}
