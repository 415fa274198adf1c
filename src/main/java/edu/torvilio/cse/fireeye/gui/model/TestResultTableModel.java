package edu.torvilio.cse.fireeye.gui.model;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.TestSet;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for test results, where only output parameter columns are editable
 *
 */
@SuppressWarnings("serial")
public class TestResultTableModel extends AbstractTableModel 
{	
	private String[] columnNames;
	private Vector dataVector;	
	/**
	 * Rows hold Vectors of cell values, while hasEmptyRow, addEmptyRow and addRow use ParamData;
	 * a ParamData row shows blank cells that cannot be edited, and only a blank one is empty.
	 */
	SUT sut = new SUT();
	private int numOfParams;
	TestSet testSet;
	
	public TestResultTableModel(String[] columnNames)
	{
		super();
		this.columnNames = columnNames;
		setDataVector(new Vector());
	}
	
	public TestResultTableModel(String[] columnNames, int numOfParams,
			TestSet ts) {
		super();
		this.columnNames = columnNames;
		this.numOfParams = numOfParams;
		this.testSet = ts;
		setDataVector(new Vector());
	}

	/**
	 * @param columnIndex   the column whose type is to be looked up
	 * @return String.class for every column
	 */
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}
	
	/**
	 * Checks if the cellis editable or not
	 * @param row which is being edited
	 * @param column which is being edited
	 * @return true or false
	 */
	public boolean isCellEditable(int row, int column) 
	{
		if (testSet == null || !(getDataVector().get(row) instanceof Vector)) return false;
	    // Columns up to and including numOfParams are not editable; output parameters start at
	    // numOfParams + 1.
	    if(column > numOfParams)
	    {
	    	return true;
	    }
	    else
	    {
	    	return false;
	    }
	}

	/**
	 * Method used to get the value at specified row and column
	 * @param row which is being edited
	 * @param column which is being edited
	 * @return values in the specified row/column combination. 
	 */
	public Object getValueAt(int row, int column) 
	{
		Object record = getDataVector().get(row);
		return record instanceof Vector ? ((Vector) record).get(column) : null;
	}

	/**
     * Sets the value for the cell at row and col and updates the test set accordingly.
     * @param value the object value
     * @param row       row of the cell to be edited
     * @param col    column of the cell to be edited
     */
	public void setValueAt(Object value, int row, int col) 
	{
		Vector record = (Vector) getDataVector().get(row);
		// Table column col is test-set column col - 1, as column 0 holds the row number.
		testSet.setValue(row, col - 1, getPosition(col, value.toString()));
		record.set(col, value);
		fireTableCellUpdated(row, col);
	}

	
	public int getPosition(int col, String value) 
	{
		ArrayList outputParams = testSet.getOutputParams();
		System.out.println("columns is >>>>>>>>>>>"+col);
		// Maps a table column to an output parameter: with numOfParams 3, column 4 is output
		// parameter 0.
		Parameter parameter = (Parameter)outputParams.get(col-numOfParams-1);
		// The cell text is stored in the test set as its index among the parameter's values.
		return parameter.getIndex(value);
	}

	 /**
     * Gets the number of rows present in the vector.
     * @return The size of number of rows present in the vector
     */
	public int getRowCount() {
		return getDataVector().size();
	}

	/**
     * Gets the number of columns present in the table.
     * @return The size of columns present in the table
     */
	public int getColumnCount() {
		return getColumnNames().length;
	}

	/**
     * To get the name of each column in the table when getColumnName() method is called.
     * @param column column number whose value is needed
     * @return The Value of the particular column
     */
	public String getColumnName(int column) {
		return getColumnNames()[column];
	}

	/**
	 * Checks if the last row is empty and returs true else false
	 * @return boolean value 
	 */
	public boolean hasEmptyRow() 
	{
		if (getDataVector().size() == 0 || !(getDataVector().lastElement() instanceof ParamData))
			return false;
		
		ParamData paramRecord = (ParamData) getDataVector().get(
				getDataVector().size() - 1);

		if (paramRecord.getParamName() == null
				&& paramRecord.getParamValue() == null)
			return true;

		if ((paramRecord.getParamName() == null || paramRecord.getParamName().trim().equals(""))
				&& (paramRecord.getParamValue() == null || paramRecord.getParamValue().trim().equals(""))
				)
			return true;

		return false;

	}

	/**
	 * Method which adds empty row in the table
	 */
	public void addEmptyRow() {
		getDataVector().add(new ParamData());
		fireTableRowsInserted(getDataVector().size() - 1, getDataVector()
				.size() - 1);
	}

	/**
	 * Method which adds a row to the datavector
	 * @param data  value to be added to datavector
	 */
	public void addRow(ParamData data) 
	{

		// As in SystemTableModel, the new row takes the place of an empty last row.
		if(hasEmptyRow()) {
			getDataVector().set(getDataVector().size() - 1, data);
			fireTableRowsUpdated(getDataVector().size() - 1, getDataVector().size() - 1);
		} else {
			getDataVector().add(data);
			fireTableRowsInserted(getDataVector().size() - 1, getDataVector().size() - 1);
		}
	}

	/**
	 * @return datavector which contains the table rowdata
	 */
	public Vector getDataVector() {
		return dataVector;
	}

	/**
	 * Method used to set the datavector
	 * @param dataVector to set
	 */
	public void setDataVector(Vector dataVector) {
		this.dataVector = dataVector;
	}
	
	/**
	 * Method which clears the table and adds one empty row
	 */
	public void clearTable() 
	{
		getDataVector().clear();
		addEmptyRow();
	}

	/**
	 * Method which returns the Columnnames
	 * @return String array of column names
	 */
	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * Method used to set the column names
	 * @param columnNames values to set in the columnNames
	 */
	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

}
