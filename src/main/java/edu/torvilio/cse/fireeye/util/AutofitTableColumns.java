package edu.torvilio.cse.fireeye.util;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Fits table columns to the width of their contents.
 */
public class AutofitTableColumns {

	/**
	 * The widest preferred width of the column's cells (and header, if asked), plus padding.
	 */
	public static int getMaxColumnWidth(JTable table, int col, boolean includeHeader, int padding) {
		TableColumn column = table.getColumnModel().getColumn(col);
		int width = 0;
		if (includeHeader) {
			TableCellRenderer r = column.getHeaderRenderer();
			// Falls back to the table's default header renderer. A table with no header is
			// measured from its cells only.
			if (r == null && table.getTableHeader() != null) {
				r = table.getTableHeader().getDefaultRenderer();
			}
			if (r != null) {
				// Row -1 tells the renderer it is drawing the header.
				width = r.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col)
						.getPreferredSize().width;
			}
		}
		// Every row is rendered, so the cost grows with the row count.
		for (int row = 0; row < table.getRowCount(); row++) {
			TableCellRenderer r = table.getCellRenderer(row, col);
			width = Math.max(width, r.getTableCellRendererComponent(table, table.getValueAt(row, col),
					false, false, row, col).getPreferredSize().width);
		}
		return width + padding;
	}

	/**
	 * Fits each column; spare width of the view is spread over every column but the first.
	 */
	public static void setUpTableColumns(JTable table, TableColumnModel colModel, int viewWidth) {
		int columnCount = table.getModel().getColumnCount();
		if (columnCount == 0) {
			return;
		}
		Dimension cellSpacing = table.getIntercellSpacing();
		int[] columnWidth = new int[columnCount];
		// Spacing is counted only between columns. Example: 4 columns with 1-pixel spacing add 3.
		int tableWidth = (columnCount - 1) * cellSpacing.width;
		for (int i = 0; i < columnCount; i++) {
			columnWidth[i] = getMaxColumnWidth(table, i, true, 5);
			tableWidth += columnWidth[i];
		}
		if (viewWidth > tableWidth && columnCount > 1) {
			// Integer division drops the remainder. Example: 103 spare pixels over 3 columns give
			// 34 each, leaving 1 unused. The first column keeps its fitted width.
			int extraSpace = (viewWidth - tableWidth) / (columnCount - 1);
			for (int i = 1; i < columnCount; i++) {
				columnWidth[i] += extraSpace;
			}
		}
		for (int i = 0; i < columnCount; i++) {
			colModel.getColumn(i).setPreferredWidth(columnWidth[i]);
		}
	}
}
