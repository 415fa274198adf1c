package edu.torvilio.cse.fireeye.gui.model;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing parameter data with name, type and value columns.
 *
 */
public class SystemTableModel extends AbstractTableModel 
{	
	/**
	 * Column positions read by getValueAt and getColumnClass; they must match the order of the
	 * names passed in, and only indices below that array's length are ever shown.
	 */
	public static final int PARAM_NAME_INDEX = 0;
	public static final int PARAM_VALUE_INDEX = 2;
	public static final int HIDDEN_INDEX = 4;
	public static final int PARAM_TYPE_INDEX = 1;
	
	protected String[] columnNames;
	private Vector dataVector;	
	
	public  String[] getColumnNames()
	{
		return columnNames;
	}

	public SystemTableModel(String[] columnNames)
	{
		super();
		this.columnNames = columnNames;
		setDataVector(new Vector());
	}
	
	/**
	 * @param row - The row whose value is to be looked up
	 * @param column - The column whose value is to be looked up
	 * @return true if the specified cell is editable, false otherwise
	 */
	public boolean isCellEditable(int row, int column) 
	{
		return false;
	}

	/**
	 * @param column - the column being queried
	 * @return String.class for the name, type, value and hidden columns, otherwise Object.class
	 */
	public Class getColumnClass(int column) 
	{
		switch (column) 
		{
			case PARAM_NAME_INDEX:
	    case PARAM_TYPE_INDEX:
	    case PARAM_VALUE_INDEX:
	    case HIDDEN_INDEX:				    	
				return String.class;
			default:
				return Object.class;
		}
	}

	/**
	 * Returns the value for the cell at columnIndex and rowIndex. In this case a 
	 * ParamData object is read and based on the column the required parameter 
	 * value is returned 
	 * 
	 * @param row - the row whose value is to be looked up
	 * @param column - the column whose value is to be looked up
	 * @return the String value for a particular column present in the row.
	 */																
	public Object getValueAt(int row, int column) 
	{
		ParamData record = (ParamData) getDataVector().get(row);

		switch (column) 
		{
			case PARAM_NAME_INDEX :
				return record.getParamName();
			case PARAM_TYPE_INDEX :
				// A type of -1 shows the parameter value in the type column.
				if (record.getParamType() == -1)
				{
					return record.getParamValue();
				}
				else
				{
					return getParamType(record.getParamType(),
							record.isRange());
				} 
			case PARAM_VALUE_INDEX :
				return record.getParamValue();				
			default:
				return new Object();
		}
	}

	/**
	 * This method returns the Parameter type i.e number, range, enum or boolean.
	 * @param paramType is the type of the parameter
	 * @param isRange indicates if the parameter is range
	 * @return parameter type in string format
	 */
	private String getParamType(int paramType, boolean isRange)
	{
		// 0 maps to Number or Range, 1 to Enum, and any other value, including -1, to Boolean.
		if(paramType == 0)
		{
			if(isRange)
			{
				return "Range";
			}
			else
			{
				return "Number";
			}
		}
		else if(paramType == 1)
		{
			return "Enum";
		}
		else
		{
			return "Boolean";
		}			
	}
	
	/**
	 * Sets the object value for the cell at column and row.
	 * 
	 * @param value the object value
	 * @param row       row of the cell to be edited
	 * @param column    column of the cell to be edited
	 */
	public void setValueAt(Object value, int row, int column) 
	{
		ParamData record = (ParamData) getDataVector().get(row);

		switch (column) 
		{
		case PARAM_NAME_INDEX :
			record.setParamName((String) value);
			break;
		case PARAM_VALUE_INDEX :
			record.setParamValue((String) value);	
			System.out.println("row is-->"+row);
			break;
		default :
			System.out.println("invalid index");
		}

		fireTableCellUpdated(row, column);

	}


	/**
	 * This method gets the number of rows in the dataVector.
	 * @return  number of rows in the dataVector
	 */
	public int getRowCount() {
		return getDataVector().size();
	}

	/**
	 * This method gets the number of columns in the table.
	 * @return  number of columns in the table
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * To get the name of each column in the table when getColumnName() method is called.
	 * @param column column number whose value is needed
	 * @return The Value of the particular column
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * Checks if the last row is empty
	 * @return true if the last row is empty else false
	 */
	public boolean hasEmptyRow() 
	{
		if (getDataVector().size() == 0)
			return false;
		
		ParamData paramRecord = (ParamData) getDataVector().get(
				getDataVector().size() - 1);

		// A row with only one of name and value null reaches the trim calls below.
		if (paramRecord.getParamName() == null
				&& paramRecord.getParamValue() == null)
			return true;

		if (paramRecord.getParamName().trim().equals("")
				&& paramRecord.getParamValue().trim().equals("")
				)
			return true;

		return false;

	}

	/**
	 * Adds a empty row into the dataVector.
	 */
	public void addEmptyRow() {
		getDataVector().add(new ParamData());
		fireTableRowsInserted(getDataVector().size() - 1, getDataVector()
				.size() - 1);
	}

	/**
	 * Adds the specified row to end of the dataVector, or replaces the rows
	 * if the last one is empty. Base choice values are shown in bold.
	 * @param data data to be added in the DataVector
	 */
	public void addRow(ParamData data) 
	{
        if(data.getBaseChoiceValues() != null)
		{
			Vector<String> baseChoiceValues = data.getBaseChoiceValues();
			Iterator itr = baseChoiceValues.iterator();
			// Brackets are cut before splitting, e.g. "[a,b,c]" gives "a", "b", "c"; with base
			// choice "b" the stored value becomes "<html>[a,<b>b</b>,c]</html>".
			String paramValues = removeHeaderAndTail(data.getParamValue());
			String paramArr[] = paramValues.split(",");
			while(itr.hasNext())
			{
				String baseChoice = itr.next().toString();			
				for (int i=0;i<paramArr.length;i++)
				{
					// Each item and base choice lose brackets before comparison, so "[b]" matches
					// "b"; items are not trimmed, so " b" does not match "b".
					if(removeHeaderAndTail(paramArr[i]).equals(removeHeaderAndTail(baseChoice)))
					{
						// A base choice matching the same item twice gets nested bold tags.
						paramArr[i] = "<b>"+paramArr[i]+"</b>";
					}
				}
			}
			StringBuffer buffer = new StringBuffer();

			buffer.append("<html>"+"["+paramArr[0]);
			for(int i=1;i<paramArr.length;i++)
			{
				buffer.append(","+paramArr[i]);
			}
			buffer.append("]"+"</html>");

			data.setParamValue(buffer.toString());
		}
		// An empty last row is a placeholder: every row is dropped and the new row becomes the
		// only one, so rows before the placeholder are discarded too.
		if(hasEmptyRow()) {
			setDataVector(new Vector());
			getDataVector().add(0, data);
		} else
			getDataVector().add(data);
		// Fires for the last index; after a replacement that is row 0.
		fireTableRowsInserted(getDataVector().size() - 1, getDataVector().size() - 1);
	}

	/**
	 * Gets the dataVector which stores the rows of the table
	 * @return dataVector which stores the rows of the table
	 */
	public Vector getDataVector() {
		return dataVector;
	}

	/**
	 * Sets the dataVector which stores the rows of the table
	 * @param dataVector object which stores the rows of the table
	 */
	public void setDataVector(Vector dataVector) {
		this.dataVector = dataVector;
	}
	
	/** Removes all records and adds one empty row */
	public void clearTable() 
	{
		getDataVector().clear();
		addEmptyRow();
	}
	
	/**
     * The <code>moveRow</code> method moves one or more rows from
     * <code>start</code> row index to <code>end</code> row
     * index, both indexes included, shifting the remaining rows up or down as
     * necessary to <code>to</code> row index.  No data is lost in the
     * process.
     * 
     * @param start
     *            index of first row to move
     * @param end
     *            index of last row to move
     * @param to
     *            index of new start row after move
     */
    public void moveRow(int start, int end, int to) {      
        // Removing from end down to start keeps the lower indices valid; removed then holds the
        // rows in reverse order.
        Vector removed = new Vector();
        for(int i = end; i >= start; i--) {
            removed.add(dataVector.remove(i));    
        }        
        for(int i = 0; i <= (end - start); i++) {
            // Inserting each reversed row at the same index "to" restores the original order, e.g.
            // rows 2..4 moved to 0 land as 2,3,4 at 0..2. "to" is an index in the list with the
            // rows already removed.
            dataVector.insertElementAt(removed.get(i), to);
        }        
        int min = Math.min(start, to);
        // The updated range covers both the old and the new block positions.
        int max = Math.max(end, to + (end - start));
        fireTableRowsUpdated(min, max);
    }
    
    private String removeHeaderAndTail(String paramArr)
	{
    	String recStr = paramArr;
		// Keeps the text between the first "[" and the next "]", e.g. "[a,b]" gives "a,b".
		int ind = recStr.indexOf("[");
		if(ind != -1)
		{
			recStr = recStr.substring(ind+1,recStr.length());
		}
		int ind1 = recStr.indexOf("]");
		if(ind1 != -1)
		{
			recStr = recStr.substring(0,ind1);
		}
		return recStr;
	}
	
	private String removeHtmlData(String paramVal) {
		String recStr = paramVal;
		if(recStr.contains("<html>"))
		{
			recStr = recStr.replace("<html>", "");
		}
		if(recStr.contains("</html>"))
		{
			recStr = recStr.replace("</html>", "");
		}
		if(recStr.contains("<b>"))
		{
			recStr = recStr.replace("<b>", "");
		}
		if(recStr.contains("</b>"))
		{
			recStr = recStr.replace("</b>", "");
		}
		return recStr;
	}

}
