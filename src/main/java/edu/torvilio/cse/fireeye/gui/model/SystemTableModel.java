package edu.torvilio.cse.fireeye.gui.model;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model whose rows are ParamData objects in a Vector. Column indices 0, 1, 2 and 4
 * are defined, and index 3 falls to the default cases.
 */
public class SystemTableModel extends AbstractTableModel {

	/**
	 * Constant for the column identifier for the column that displays the
	 * Parameter name.
	 */
	public static final int PARAM_NAME_INDEX = 0;

	/**
	 * Represents the parameter value column index
	 */
	public static final int PARAM_VALUE_INDEX = 2;

	/**
	 * Constant for hiding a column identifier.
	 */
	public static final int HIDDEN_INDEX = 4;

	/**
	 * Represents the parameter type column index
	 */
	public static final int PARAM_TYPE_INDEX = 1;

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
	 * Creates a SystemTableModel using the specified array of column names.
	 * 
	 * @param columnNames
	 *            String[]
	 */
	public SystemTableModel(String[] columnNames) {
		this.columnNames = columnNames;
		setDataVector(new Vector<ParamData>());
	}

	/**
	 * Returns false; no cell of this model is editable.
	 * 
	 * @param row
	 *            the row whose value to be queried
	 * @param column
	 *            the column whose value to be queried
	 * @return boolean true if the cell is editable
	 */
	public boolean isCellEditable(int row, int column) {
		// Nothing is editable, so setValueAt runs only when called directly.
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
		case PARAM_NAME_INDEX:
			return String.class;
		case PARAM_TYPE_INDEX:
			return String.class;
		case PARAM_VALUE_INDEX:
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
		ParamData record = (ParamData) getDataVector().get(row);
		Object rtnVal = null;
		switch (column) {
		case PARAM_NAME_INDEX:
			rtnVal = record.getParamName();
			break;
		case PARAM_TYPE_INDEX:
			// A type of -1 makes the type column show the value text instead of a type name.
			if (record.getParamType() == -1) {
				rtnVal = record.getParamValue();
			} else {
				rtnVal = this.getParamType(record.getParamType(),
						record.isRange());
			}
			break;
		case PARAM_VALUE_INDEX:
			rtnVal = record.getParamValue();
			break;
		default:
			rtnVal = new Object();
		}
		return rtnVal;
	}

	/**
	 * Code 0 gives "Range" or "Number" depending on isRange and code 1 gives "Enum". Any other
	 * code, including -1, gives "Boolean".
	 */
	private String getParamType(int paramType, boolean isRange) {
		if (paramType == ParamData.PARAM_TYPE_INT) {
			if (isRange)
				return "Range";
			else
				return "Number";
		} else if (paramType == ParamData.PARAM_TYPE_ENUM) {
			return "Enum";
		} else {
			return "Boolean";
		}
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
		ParamData record = (ParamData) getDataVector().get(row);
		switch (column) {
		case PARAM_NAME_INDEX:
			record.setParamName((String) value);
			break;
		case PARAM_VALUE_INDEX:
			record.setParamValue((String) value);
			break;
		default: {
			System.out.println("invalid index");
		}
		}
		// Fired even when the column was not stored, such as the type column.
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
	 * Only the last row is checked; a null name or value counts as blank.
	 * 
	 * @return boolean
	 */
	public boolean hasEmptyRow() {
		if (getDataVector().size() == 0) {
			return false;
		}
		ParamData paramRecord = (ParamData) getDataVector().get(
				getDataVector().size() - 1);
		if (paramRecord.getParamName() == null
				&& paramRecord.getParamValue() == null) {
			return true;
		}
		if ((paramRecord.getParamName() == null || paramRecord.getParamName().trim().equals(""))
				&& (paramRecord.getParamValue() == null || paramRecord.getParamValue().trim().equals(""))) {
			return true;
		}
		return false;
	}

	/**
	 * Adds an empty row to the table model. Its cells have the default values
	 * for their type as specified by the getValueAt method.
	 */
	public void addEmptyRow() {
		getDataVector().add(new ParamData());
		fireTableRowsInserted(getDataVector().size() - 1, getDataVector().size() - 1);
	}

	/**
	 * Adds the given row to the table model, marking its base choice values
	 * in bold. If the last row is empty, the given row replaces it.
	 */
	public void addRow(ParamData data) {
		// Rewrites the passed object's value into HTML before storing it. With value "[a,b,c]" and
		// base choice "b", the value becomes "<html>[a,<b>b</b>,c]</html>".
		if (data.getBaseChoiceValues() != null) {
			Vector<String> baseChoiceValues = data.getBaseChoiceValues();
			Iterator itr = baseChoiceValues.iterator();
			// A non-null value is required when base choices are present. The split is on ','
			// only; values and base choices are compared trimmed.
			String[] paramValues = removeHeaderAndTail(
					data.getParamValue()).split(",");
			while (itr.hasNext()) {
				// A system opened for editing brings all its base choices in one entry, "[a,b]"
				// or "[a, b]".
				for (String baseChoice : removeHeaderAndTail(itr.next().toString()).split(",")) {
					for (int i = 0; i < paramValues.length; i++) {
						if (removeHeaderAndTail(paramValues[i]).trim().equals(baseChoice.trim())) {
							paramValues[i] = "<b>" + paramValues[i] + "</b>";
						}
					}
				}
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("<html>" + "[" + paramValues[0]);
			for (int i = 1; i < paramValues.length; i++) {
				buffer.append("," + paramValues[i]);
			}
			buffer.append("]" + "</html>");
			data.setParamValue(buffer.toString());
		}
		if (this.hasEmptyRow()) {
			this.getDataVector().set(getDataVector().size() - 1, data);
			fireTableRowsUpdated(getDataVector().size() - 1, getDataVector().size() - 1);
		} else {
			this.getDataVector().add(data);
			fireTableRowsInserted(getDataVector().size() - 1, getDataVector()
					.size() - 1);
		}
	}

	public Vector getDataVector() {
		return dataVector;
	}

	public void setDataVector(Vector dataVector) {
		this.dataVector = dataVector;
	}

	/**
	 * Leaves one blank row, so the next addRow replaces it.
	 */
	public void clearTable() {
		getDataVector().clear();
		addEmptyRow();
	}

	/**
	 * Moves one or more rows from the index startIndex to endIndex to the
	 * index toIndex. The rows are identified by their indexes before the move.
	 * 
	 * @param startIndex
	 * @param endIndex
	 * @param toIndex
	 */
	public void moveRow(int startIndex, int endIndex, int toIndex) {
		// stores temporarily the removed rows that will be inserted again
		Vector removed = new Vector();
		// the rows are removed from the endIndex down to the startIndex so
		// that the indexes of the rows still to be removed stay the same
		for (int i = endIndex; i >= startIndex; i--) {
			// Removing from the end fills removed in reverse order: moving rows 2 to 4 holding C,
			// D, E gives E, D, C.
			removed.add(dataVector.remove(i));
		}
		// the rows removed are now inserted into the dataVector at the toIndex
		for (int i = 0; i <= endIndex - startIndex; i++) {
			// Each insert at the same toIndex pushes the earlier ones down, so E, D, C goes back
			// in as C, D, E. toIndex refers to positions after the removal.
			dataVector.insertElementAt(removed.get(i), toIndex);
		}
		// we get the smaller index from the startIndex and toIndex of
		// the moved rows
		int firstRow = Math.min(startIndex, toIndex);
		// we get the bigger index from the endIndex and toIndex+(endIndex-startIndex)
		// toIndex+(endIndex-startIndex) is the index of the last row moved
		int lastRow = Math.max(endIndex, toIndex + (endIndex - startIndex));
		// fire the table update event, so that JTable is updated about the table model
		// changes (by default any column)
		fireTableRowsUpdated(firstRow, lastRow);
	}

	/**
	 * Keeps the text after the first '[' and then cuts at the first ']'. "[a,b]" gives "a,b", and
	 * a string with neither bracket is returned unchanged.
	 */
	private String removeHeaderAndTail(String origStr) {
		String recStr = origStr;
		int ind = recStr.indexOf("[");
		if (ind != -1) {
			recStr = recStr.substring(ind + 1);
		}
		int ind1 = recStr.indexOf("]");
		if (ind1 != -1) {
			recStr = recStr.substring(0, ind1);
		}
		return recStr;
	}

	/**
	 * Strips the tags that addRow adds, so "<html>[a,<b>b</b>]</html>" gives "[a,b]".
	 */
	private String removeHtmlData(String origStr) {
		String recStr = origStr;
		if (recStr.contains("<html>")) {
			recStr = recStr.replace("<html>", "");
		}
		if (recStr.contains("</html>")) {
			recStr = recStr.replace("</html>", "");
		}
		if (recStr.contains("<b>")) {
			recStr = recStr.replace("<b>", "");
		}
		if (recStr.contains("</b>")) {
			recStr = recStr.replace("</b>", "");
		}
		return recStr;
	}

}
