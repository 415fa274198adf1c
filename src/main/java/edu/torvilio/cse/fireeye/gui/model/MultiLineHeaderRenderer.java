/*
 * Draws a table header cell as a list whose rows are the lines of the header value, using the look
 * and feel's header colours and border. One instance serves every header cell: each call refills
 * the list and returns the renderer itself.
 */
package edu.torvilio.cse.fireeye.gui.model;

import java.awt.Component;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer that shows each line of the header value centred on a line of its own.
 */
@SuppressWarnings("serial")
public class MultiLineHeaderRenderer extends JList implements TableCellRenderer {

	public MultiLineHeaderRenderer() {
		setOpaque(true);
		setForeground(UIManager.getColor("TableHeader.foreground"));
		setBackground(UIManager.getColor("TableHeader.background"));
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		((JLabel) getCellRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The font is copied from the table on each call, so headers follow font changes made to
		// the table.
		setFont(table.getFont());
		String str = (value == null) ? "" : value.toString();
		// The pattern accepts both CRLF and LF breaks, so "Name\nValue" gives two centred rows; a
		// null value becomes a single empty row.
		setListData(new Vector<String>(Arrays.asList(str.split("\\r?\\n"))));
		return this;
	}
}
