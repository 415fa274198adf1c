package edu.torvilio.cse.fireeye.gui.model;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are RelationTableData objects held in a Vector, one element per row. The
 * column count comes from the names array, not from the index constants.
 */
public class RelationTableModel extends AbstractTableModel {

	
	/**
	 * Constant for the column identifier for the column that displays the
	 * Parameter names, the first column.
	 */
	public static final int PARAM_NAME_INDEX = 0;

	/**
	 * Represents the relation strength details, the second column.
	 */
	public static final int STRENGTH_INDEX = 1;

	/**
	 * Constant for hiding a column identifier.
	 */
	public static final int HIDDEN_INDEX = 2;

	/** The array of column names. */
	protected String[] columnNames;

	private Vector dataVector;

	/**
	 * Returns the array of column names.
	 * 
	 * @return String[] the array of column name strings.
	 */
	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * Creates a RelationTableModel using the specified array of column names.
	 * 
	 * @param columnNames
	 *            String[]
	 */
	public RelationTableModel(String[] columnNames) {
		this.columnNames = columnNames;
		setDataVector(new Vector<RelationTableData>());
	}

	/**
	 * Returns false: relations are added and removed with the buttons only.
	 * 
	 * @param row
	 *            the row whose value to be queried
	 * @param column
	 *            the column whose value to be queried
	 * @return boolean true if the cell is editable
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	/**
	 * Returns the most specific superclass for all the cell values in the
	 * specified column.
	 * 
	 * @param column
	 *            int the index of the column
	 * @return Class
	 */
	public Class getColumnClass(int column) {
		switch (column) {
		case STRENGTH_INDEX:
			return String.class;
		case PARAM_NAME_INDEX:
			return String.class;
		case HIDDEN_INDEX:
			return String.class;
		default:
			return Object.class;
		}
	}

	/**
	 * Returns the object value for the cell specified by the parameters
	 * 
	 * @param row
	 *            int
	 * @param column
	 *            int
	 * @return Object
	 */
	public Object getValueAt(int row, int column) {
		// Every element must be a RelationTableData. A row outside the vector throws
		// ArrayIndexOutOfBoundsException.
		RelationTableData record = (RelationTableData) getDataVector().get(row);
		Object rtnVal = null;
		switch (column) {
		case STRENGTH_INDEX:
			rtnVal = record.getStrength();
			break;
		case PARAM_NAME_INDEX:
			rtnVal = record.getParamName();
			break;
		default:
			// The hidden column and any unknown column show a new placeholder Object.
			rtnVal = new Object();
		}
		return rtnVal;
	}

	/**
	 * Sets the value of the cell specified by the parameters.
	 * 
	 * @param value
	 *            Object
	 * @param row
	 *            int
	 * @param column
	 *            int
	 */
	public void setValueAt(Object value, int row, int column) {
		RelationTableData record = (RelationTableData) getDataVector().get(row);
		switch (column) {
		case STRENGTH_INDEX:
			record.setStrength((String) value);
			break;
		case PARAM_NAME_INDEX:
			record.setParamName((String) value);
			break;
		default: {
			System.out.println("invalid index");
		}
		}
		// Fired for every column, including one that only printed the message.
		fireTableCellUpdated(row, column);
	}

	/**
	 * Returns the total number of rows in the table model.
	 * 
	 * @return int the total number of rows
	 */
	public int getRowCount() {
		return getDataVector().size();
	}

	/**
	 * Returns the total number of columns in the table model.
	 * 
	 * @return int the total number of columns
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the column name for the specified column index.
	 * 
	 * @param columnIndex
	 *            the column index
	 * @return String the column name String
	 */
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * Returns true if the model has an empty row; false if it hasn't.
	 * Only the last row is checked; a null name or strength counts as blank.
	 * 
	 * @return boolean
	 */
	public boolean hasEmptyRow() {
		if (getDataVector().size() == 0) {
			return false;
		}
		RelationTableData paramRecord = (RelationTableData) getDataVector().get(
				getDataVector().size() - 1);
		// Only the last row is examined, and both fields null counts as empty.
		if (paramRecord.getParamName() == null
				&& paramRecord.getStrength() == null) {
			return true;
		}
		if ((paramRecord.getParamName() == null || paramRecord.getParamName().trim().equals(""))
				&& (paramRecord.getStrength() == null || paramRecord.getStrength().trim().equals(""))) {
			return true;
		}
		return false;
	}

	/**
	 * Adds an empty row to the table model. Its cells have the default values
	 * for their type as specified by the getValueAt method.
	 */
	public void addEmptyRow() {
		getDataVector().add(new RelationTableData());
		fireTableRowsInserted(getDataVector().size() - 1, getDataVector().size() - 1);
	}

	/**
	 * Adds the given row to the table model. If the last row is empty, the
	 * given row replaces it.
	 */
	public void addRow(RelationTableData data) {
		if (this.hasEmptyRow()) {
			this.getDataVector().set(getDataVector().size() - 1, data);
			fireTableRowsUpdated(getDataVector().size() - 1, getDataVector().size() - 1);
		} else {
			this.getDataVector().add(data);
			fireTableRowsInserted(getDataVector().size() - 1, getDataVector().size() - 1);
		}
	}

	/**
	 * Returns the live vector; changes made through it fire no table events.
	 */
	public Vector getDataVector() {
		return dataVector;
	}

	public void setDataVector(Vector dataVector) {
		this.dataVector = dataVector;
	}

	/**
	 * Leaves exactly one blank row, so the next addRow replaces it instead of appending after it.
	 */
	public void clearTable() {
		getDataVector().clear();
		addEmptyRow();
	}

}
