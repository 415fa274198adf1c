// Stands in for the outside CheckBoxList component of the "creator" library, which no registry serves.
package creator.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Stand-in for the outside CheckBoxList component of the "creator" library: a scrolling column
 * of check boxes, one per label. Disabling the list leaves its boxes usable.
 */
public class CheckBoxList extends JScrollPane {
	private final JPanel panel = new JPanel();
	private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();

	public CheckBoxList() {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		setViewportView(panel);
	}

	public void add(String label, boolean checked) {
		JCheckBox box = new JCheckBox(label, checked);
		boxes.add(box);
		panel.add(box);
		panel.revalidate();
		panel.repaint();
	}

	// the labels of the checked boxes, in order; never null
	public Vector<String> SelectedItems() {
		Vector<String> items = new Vector<String>();
		for (JCheckBox box : boxes) {
			if (box.isSelected()) {
				items.add(box.getText());
			}
		}
		return items;
	}

	public Vector<String> getItems() {
		Vector<String> items = new Vector<String>();
		for (JCheckBox box : boxes) {
			items.add(box.getText());
		}
		return items;
	}

	// replaces every box with an unchecked one per item
	public void setItems(Vector<String> items) {
		boxes.clear();
		panel.removeAll();
		for (String item : items) {
			add(item, false);
		}
		panel.revalidate();
		panel.repaint();
	}
}
