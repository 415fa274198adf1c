/*
 * Shows the wrapped model's rows in a sorted order without changing the model itself. The header's
 * mouse handler picks the sort column and direction and drops the cached row mapping. modelIndex
 * rebuilds that mapping lazily on the next cell access. Any change in the wrapped model also drops
 * the mapping and is passed on as an event of this model.
 */
package edu.torvilio.cse.fireeye.gui.model;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Sorting view over a table model: a click on a header sorts by that column, ascending, then
 * descending, then back to the model's order. Numbers compare as numbers and come before
 * other cells, which compare by their text.
 */
@SuppressWarnings("serial")
public class TableSorter extends AbstractTableModel {
	private TableModel tableModel;
	private JTableHeader tableHeader;
	private MouseListener mouseListener = new SortHandler();
	/**
	 * -1 means unsorted, so rows keep the model's order.
	 */
	private int sortColumn = -1;
	/**
	 * 1 or -1, multiplied into every comparison result; it is only read while sortColumn is 0 or
	 * more.
	 */
	private int direction;
	/**
	 * Maps each view row to a model row; null means stale, and modelIndex rebuilds it on first
	 * use.
	 */
	private Integer[] viewToModel;

	public TableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Rows may have been added, removed or changed, so the old mapping could point
				// past the end or at the wrong rows.
				viewToModel = null;
				// A structure change stays a structure change; any other event becomes a plain
				// all-data change.
				fireTableChanged(e.getFirstRow() == TableModelEvent.HEADER_ROW
						? new TableModelEvent(TableSorter.this, TableModelEvent.HEADER_ROW)
						: new TableModelEvent(TableSorter.this));
			}
		});
	}

	/**
	 * Listens to clicks on this header only; the listener of any earlier sorter is removed.
	 */
	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(mouseListener);
		}
		this.tableHeader = tableHeader;
		if (tableHeader != null) {
			for (MouseListener l : tableHeader.getMouseListeners()) {
				if (l instanceof SortHandler) {
					tableHeader.removeMouseListener(l);
				}
			}
			tableHeader.addMouseListener(mouseListener);
		}
	}

	private int modelIndex(int viewRow) {
		if (viewToModel == null) {
			viewToModel = new Integer[tableModel.getRowCount()];
			for (int i = 0; i < viewToModel.length; i++) {
				viewToModel[i] = i;
			}
			if (sortColumn >= 0) {
				// The sort is stable, so equal cells keep model order. Example: cells "2", "abc"
				// and "10" sort ascending to 2, 10, abc, and descending to abc, 10, 2, since the
				// sign flips the number-before-text rule too.
				Arrays.sort(viewToModel, new Comparator<Integer>() {
					public int compare(Integer a, Integer b) {
						// A null cell becomes the text "null" and so sorts among the text cells.
						String x = String.valueOf(tableModel.getValueAt(a, sortColumn));
						String y = String.valueOf(tableModel.getValueAt(b, sortColumn));
						Double nx = number(x), ny = number(y);
						return direction * (nx != null && ny != null ? nx.compareTo(ny)
								: nx != null ? -1 : ny != null ? 1 : x.compareTo(y));
					}
				});
			}
		}
		return viewToModel[viewRow];
	}

	/**
	 * Double.valueOf also takes surrounding spaces, "NaN" and "Infinity"; anything else it rejects
	 * gives null, so that cell compares as text.
	 */
	private static Double number(String text) {
		try {
			return Double.valueOf(text);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}

	private class SortHandler extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			// A click outside any column gives -1, which passes through unchanged. Dragged columns
			// are mapped back to model columns.
			int column = tableHeader.getTable().convertColumnIndexToModel(tableHeader.columnAtPoint(e.getPoint()));
			if (column < 0) {
				return;
			}
			if (column != sortColumn) {
				sortColumn = column;
				direction = 1;
			} else if (direction == 1) {
				direction = -1;
			} else {
				sortColumn = -1;
			}
			viewToModel = null;
			fireTableDataChanged();
		}
	}
}
