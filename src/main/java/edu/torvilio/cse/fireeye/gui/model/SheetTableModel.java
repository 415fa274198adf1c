/*
 * Lets a JTable show a jxl sheet's cell contents as text. Rows come from the sheet, but columns
 * come only from names passed to setColumnNames, so the table shows no columns until it is called.
 */
package edu.torvilio.cse.fireeye.gui.model;

import javax.swing.table.AbstractTableModel;

import jxl.Sheet;

/**
 * Read-only table model over the cells of an Excel sheet.
 */
@SuppressWarnings("serial")
public class SheetTableModel extends AbstractTableModel {
	private Sheet sheet;
	private String[] columnNames = new String[0];

	public SheetTableModel(Sheet sheet) {
		this.sheet = sheet;
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
		// A structure event makes the table rebuild its columns from the new names.
		fireTableStructureChanged();
	}

	public int getRowCount() {
		return sheet.getRows();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		// Names may outnumber sheet columns; with five names over three columns, columns 3 and 4
		// show blank.
		if (row >= sheet.getRows() || column >= sheet.getColumns()) {
			return "";
		}
		return sheet.getCell(column, row).getContents();
	}
}
