package edu.torvilio.cse.fireeye.gui.controls;

import java.util.List;

/**
 * An entry of the parameter and value popup (CustomLayout).
 */
public interface CustomDisplayItem {
	String getDisplayText();

	int getSortPriority();

	/**
	 * Values shown beside the entry; each is rendered by its toString with markup removed.
	 */
	List getValues();

	/**
	 * A click on the entry in the parameter list: paramOnly shows its values at selIndex.
	 */
	void paramAddAction(boolean paramOnly, int selIndex);

	/**
	 * A click on one of its values.
	 */
	void valueAddAction(String value);
}
