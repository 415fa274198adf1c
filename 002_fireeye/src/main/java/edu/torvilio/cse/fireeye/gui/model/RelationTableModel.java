package edu.torvilio.cse.fireeye.gui.model;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Model class for Relations JTable. 
 */
public class RelationTableModel extends AbstractTableModel {

	public static final int PARAM_NAME_INDEX = 0;
	public static final int STRENGTH_INDEX = 1;
	/**
	 * This column is read-only. getValueAt returns a new Object for it.
	 */
	public static final int HIDDEN_INDEX = 2;
	
	protected String[] columnNames;
	private Vector dataVector;
	
	public String[] getColumnNames() {
		return columnNames;
	}

	public RelationTableModel(String[] columnNames) {
		this.columnNames = columnNames;
		setDataVector(new Vector());
		
	}

	public boolean isCellEditable(int row, int column) {
		if(column==HIDDEN_INDEX)
			return false;
		
		return true;
					
	}

	

	/**
	 * Every defined column holds Strings.
	 */
	public Class getColumnClass(int column) {
		switch (column) {

		case PARAM_NAME_INDEX:
			return String.class;
		case STRENGTH_INDEX:
			return String.class;
		case HIDDEN_INDEX:
			return String.class;
		default:
			return Object.class;
		}
	}

	public Object getValueAt(int row, int column) {
		RelationTableData record = (RelationTableData) getDataVector().get(row);
		switch (column) {

		case PARAM_NAME_INDEX:
			return record.getParamName();
			
		case STRENGTH_INDEX:
			return record.getStrength();
			

		// The hidden column and any unknown index give a different new Object on every call.
		default:
			return new Object();

		}
	}

	public void setValueAt(Object value, int row, int column) {

		RelationTableData record = (RelationTableData) getDataVector().get(row);

		switch (column) {

		case PARAM_NAME_INDEX:
			record.setParamName((String) value);
			break;
			
		case STRENGTH_INDEX:
			record.setStrength((String) value);			
			break;
					
		// Writes to other columns change nothing but still fire an update event.
		default:
			System.out.println("invalid index");
		}
		fireTableCellUpdated(row, column);
	}

	public int getRowCount() {

		return getDataVector().size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {		
		return columnNames[column];
	}

	/**
	 * Only the last row is checked. If just one of name or strength is null, the trim below throws
	 * NullPointerException.
	 */
	public boolean hasEmptyRow() {
		if (getDataVector().size() == 0) {
			return false;
		}

		RelationTableData paramRecord = (RelationTableData) getDataVector()
				.get(getDataVector().size() - 1);
		if (paramRecord.getParamName() == null
				&& paramRecord.getStrength() == null) {
			return true;
		} else {
			if (paramRecord.getParamName().trim().equals("")
					&& paramRecord.getStrength().trim().equals("")) {
				return true;
			} else {
				return false;
			}
		}
	}

	public void addEmptyRow() {
		getDataVector().add(new RelationTableData());
		fireTableRowsInserted(getDataVector().size() - 1, getDataVector()
				.size() - 1);
	}

	public void addRow(RelationTableData data) {
		System.out.println("inside----->");
		// When the last row is empty, the whole vector is replaced. All earlier rows are dropped,
		// not only the empty one.
		if (hasEmptyRow()) {
			System.out.println("data"+data.getParamNames());
			setDataVector(new Vector());
			getDataVector().add(0, data);
		} else {
			System.out.println("data"+data.getParamNames());
			getDataVector().add(data);
		}
		System.out.println(" getDataVector().size() - 1"
				+ getDataVector().size());
		// Reports the last index as inserted. When the vector was replaced, that is index 0.
		fireTableRowsInserted(getDataVector().size() - 1, getDataVector()
				.size() - 1);
	}

	public Vector getDataVector() {
		return dataVector;
	}

	public void setDataVector(Vector dataVector) {
		this.dataVector = dataVector;
	}

	/**
	 * Leaves one empty row, so a cleared table still shows a row to edit.
	 */
	public void clearTable() {
		getDataVector().clear();
		addEmptyRow();
	}

}
