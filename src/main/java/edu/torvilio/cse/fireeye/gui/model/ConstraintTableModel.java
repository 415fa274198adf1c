/*
 * Read-only, single-column table model over a Vector of Constraint objects. A blank constraint
 * kept as the last row serves as the entry slot: addEmptyRow appends one, clearTable leaves only
 * one, and addRow fills that slot before it appends. Each change to the rows fires the matching
 * table event so the view repaints.
 */
package edu.torvilio.cse.fireeye.gui.model;

import edu.torvilio.cse.fireeye.data.Constraint;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ConstraintTableModel extends AbstractTableModel {
	public static final int CONSTRAINT_TEXT_INDEX = 0;

	/**
	 * columnNames has one entry, so the table reports one column, and this index never appears as
	 * a visible column.
	 */
	public static final int HIDDEN_INDEX = 1;

	private Vector<Constraint> dataVector;

	private String[] columnNames = { "" };

	public ConstraintTableModel() {
		this.dataVector = new Vector<Constraint>();
	}

	/**
	 * Constraints are entered and checked in the editor only.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Class getColumnClass(int column) {
		switch (column) {
		case CONSTRAINT_TEXT_INDEX:
		case HIDDEN_INDEX:
			return String.class;
		default:
			return Object.class;
		}
	}

	/**
	 * Column 0 returns the constraint text; any other column returns a new empty Object.
	 */
	public Object getValueAt(int row, int column) {
		Constraint data = (Constraint) getDataVector().get(row);
		switch (column) {
		case CONSTRAINT_TEXT_INDEX:
			return data.getText();
		default:
			return new Object();
		}
	}

	/**
	 * For a column other than 0 only a message is printed, but the update event still fires.
	 */
	public void setValueAt(Object value, int row, int column) {
		Constraint data = (Constraint) getDataVector().get(row);
		switch (column) {
		case CONSTRAINT_TEXT_INDEX:
			data.setText((String) value);
			break;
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
	 * Only the last row is checked, and text that is null or only whitespace counts as blank; an
	 * empty table returns false.
	 */
	public boolean hasEmptyRow() {
		if (getDataVector().size() == 0) {
			return false;
		}

		Constraint data = (Constraint) getDataVector().get(
				getDataVector().size() - 1);
		if (data.getText() == null) {
			return true;
		} else if (data.getText().trim().equals("")) {
			return true;

		} else {
			return false;
		}
	}

	public void addEmptyRow() {
		getDataVector().add(new Constraint("", null));
		fireTableRowsInserted(getDataVector().size() - 1, getDataVector().size() - 1);
	}

	/**
	 * A blank last row is replaced by data; the earlier rows stay.
	 */
	public void addRow(Constraint data) {
		// For example, rows [A, blank] plus B give [A, B] with an update event for row 1, while
		// rows [A] plus B give [A, B] with an insert event.
		if (this.hasEmptyRow()) {
			this.getDataVector().set(getDataVector().size() - 1, data);
			fireTableRowsUpdated(getDataVector().size() - 1, getDataVector().size() - 1);
		} else {
			this.getDataVector().add(data);
			fireTableRowsInserted(getDataVector().size() - 1, getDataVector().size() - 1);
		}
	}

	public Vector getDataVector() {
		return dataVector;
	}

	/**
	 * The list is replaced without firing any table event.
	 */
	public void setDataVector(Vector dataVector) {
		this.dataVector = dataVector;
	}

	/**
	 * After this, exactly one blank row remains, so hasEmptyRow returns true.
	 */
	public void clearTable() {
		getDataVector().clear();
		this.addEmptyRow();
	}
}
