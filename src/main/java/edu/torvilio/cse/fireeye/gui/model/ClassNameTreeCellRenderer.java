/*
 * Renders tree nodes from their user object's text with four markup tags removed. Text containing
 * the bold tag is drawn in bold and all other text in the plain font. The plain font is taken from
 * the default renderer on the first call and reused after that.
 */
package edu.torvilio.cse.fireeye.gui.model;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ClassNameTreeCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
		// The cast assumes every value in the tree is a DefaultMutableTreeNode.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		String text = node.getUserObject().toString();

		if (plainFont == null) {
			plainFont = getFont();
			if (plainFont != null) {
				italicFont = plainFont.deriveFont(Font.ITALIC);
			}
		}

		// For example, "<html><b>Red</b></html>" shows as "Red" in bold, and "Blue" shows in the
		// plain font; only "<b>" triggers bold.
		if (containsHtmlData(text)) {
			text = removeHtmlData(text);
			setFont(plainFont.deriveFont(Font.BOLD));
			setText(text);
		} else {
			text = removeHtmlData(text);
			setFont(plainFont);
			setText(text);
		}

		return this;
	}

	/**
	 * Removes only these four exact tags; any other markup stays in the text.
	 */
	private String removeHtmlData(String text) {
		text = text.replace("<b>", "");
		text = text.replace("</b>", "");
		text = text.replace("<html>", "");
		text = text.replace("</html>", "");
		return text;
	}

	private boolean containsHtmlData(String text) {
		boolean basechoiceValue = false;
		if (text.contains("<b>")) {
			basechoiceValue = true;
		}
		return basechoiceValue;
	}

	private Font plainFont = null;

	private Font italicFont = null;
}
