package edu.torvilio.cse.fireeye.gui.controls;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * The popup of the constraint editor's Parameter and Values buttons: a title over the list of
 * parameters and, when values are asked for, the values of the chosen parameter beside it. A click
 * in a list is handed to the entry's CustomDisplayItem.
 */
public class CustomLayout extends MouseAdapter {
	/**
	 * Row limit for both the parameter list and the value list.
	 */
	private static final int MAX_ROWS = 10;

	/** Number of parameters shown; CustomJList gives the value list as many rows. */
	public static int DATA_SIZE;

	private final JPopupMenu popup = new JPopupMenu();
	private final JLabel titleLabel = new JLabel();
	/**
	 * This object listens to both lists, and mouseClicked tells them apart by event source.
	 */
	private final CustomJList paramList = new CustomJList(MAX_ROWS, this);
	private final CustomJList valueList = new CustomJList(MAX_ROWS, this);
	private final JScrollPane valueScroll = new JScrollPane(valueList);
	private JComponent callerComponent;
	private int xPos;
	private int yPos;
	/**
	 * Clicks and addValuesScrollData resolve indexes against this list, not the one passed to
	 * showCustomView, so both must hold the same entries.
	 */
	private List data;
	private boolean showValue;
	private CustomDisplayItem selectedItem;

	public CustomLayout() {
		popup.setLayout(new BorderLayout());
		popup.add(titleLabel, BorderLayout.NORTH);
		popup.add(new JScrollPane(paramList), BorderLayout.WEST);
		popup.add(valueScroll, BorderLayout.CENTER);
	}

	public void setCallerComponent(JComponent callerComponent) {
		this.callerComponent = callerComponent;
	}

	public void setXPos(int xPos) {
		this.xPos = xPos;
	}

	public void setYPos(int yPos) {
		this.yPos = yPos;
	}

	public void setData(List data) {
		this.data = data;
	}

	/**
	 * Opens the popup at the screen position set before. With showValue the values of the entry
	 * at selIndex are shown too, and a click on a parameter shows its values instead of inserting
	 * it.
	 */
	public void showCustomView(List data, String title, CustomViewImpl listener, int selIndex,
			boolean showValue) {
		this.showValue = showValue;
		titleLabel.setText(title);
		paramList.setData(data);
		// Hidden first, so values left from a previous opening do not show when showValue is
		// false.
		valueScroll.setVisible(false);
		if (showValue && selIndex >= 0) {
			paramList.setSelectedIndex(selIndex);
			addValuesScrollData(listener, true, selIndex);
		}
		// The caller must be showing on screen, or getLocationOnScreen throws. Screen x 500 over a
		// caller at 200 becomes popup x 300.
		Point origin = callerComponent.getLocationOnScreen();
		popup.show(callerComponent, xPos - origin.x, yPos - origin.y);
	}

	public void hideCustomView() {
		popup.setVisible(false);
	}

	public void addValuesScrollData(CustomViewImpl listener, boolean show, int selIndex) {
		// selIndex must be in range, and the entry must be a CustomDisplayItem, or this throws.
		selectedItem = (CustomDisplayItem) data.get(selIndex);
		valueList.setScrollData(selectedItem.getValues());
		valueScroll.setVisible(show);
		// Repacks so the popup grows or shrinks around the value list.
		popup.pack();
	}

	public boolean isCompletionVisible() {
		return popup.isVisible();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int index = ((CustomJList) e.getSource()).locationToIndex(e.getPoint());
		// locationToIndex gives -1 only for an empty list; a click below the last row maps to the
		// last row.
		if (index < 0) {
			return;
		}
		if (e.getSource() == paramList) {
			((CustomDisplayItem) data.get(index)).paramAddAction(showValue, index);
		} else {
			// selectedItem is the entry whose values were last loaded by addValuesScrollData.
			selectedItem.valueAddAction(valueList.getModel().getElementAt(index).toString());
		}
	}
}
