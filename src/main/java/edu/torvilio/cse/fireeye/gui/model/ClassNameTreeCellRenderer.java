package edu.torvilio.cse.fireeye.gui.model;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows node text with HTML tags removed. Entries containing <b> are drawn bold instead.
 */
public class ClassNameTreeCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// The superclass sets selection colors and icon first. Font and text are overridden below.
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
		// value must be a DefaultMutableTreeNode with a non-null user object.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		String c = node.getUserObject().toString();

		// The first font seen is kept as the base, so repeated renders never derive bold from an
		// already bold font.
		if (plainFont == null) {
			plainFont = getFont();
			if (plainFont != null) {
				italicFont = plainFont.deriveFont(Font.ITALIC);
			}
		}

		if (containsHtmlData(c)) {
			c = removeHtmlData(c);
			setFont(plainFont.deriveFont(Font.BOLD));
			setText(c);
		} else {
			c = removeHtmlData(c);
			setFont(plainFont);
			setText(c);
		}

		return this;
	}

	private String removeHtmlData(String c) {
		c = c.replace("<b>", "");
		c = c.replace("</b>", "");
		c = c.replace("<html>", "");
		c = c.replace("</html>", "");
		return c;
	}

	private boolean containsHtmlData(String c) {
		boolean basechoiceValue = false;
		if (c.contains("<b>")) {
			basechoiceValue = true;
		}
		return basechoiceValue;
	}

	private Font plainFont = null;

	private Font italicFont = null;
}
