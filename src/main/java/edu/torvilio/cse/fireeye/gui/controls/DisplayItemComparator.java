/*
 * Orders popup display items in one of two ways: by sort priority with display text as the
 * tiebreak, or by text with priority as the tiebreak. Both comparators are shared constants, and
 * get maps a sort-type constant to one of them.
 */
package edu.torvilio.cse.fireeye.gui.controls;

import java.util.Comparator;

public class DisplayItemComparator implements Comparator<CustomDisplayItem> {
	/** sort by priority of completion item */
	public static final int PRIORITY_SORT_TYPE = 0;
	/** sort by text displayed of completion item */
	public static final int TEXT_SORT_TYPE = 1;

	public static final Comparator<CustomDisplayItem> BY_PRIORITY = new DisplayItemComparator(
			true);

	public static final Comparator<CustomDisplayItem> ALPHABETICAL = new DisplayItemComparator(
			false);

	private final boolean byPriority;

	private DisplayItemComparator(final boolean byPriority) {
		this.byPriority = byPriority;
	}

	/**
	 * 0 returns BY_PRIORITY, 1 returns ALPHABETICAL, and any other value throws
	 * IllegalArgumentException.
	 */
	public static final Comparator<CustomDisplayItem> get(int sortType) {
		if (sortType == PRIORITY_SORT_TYPE) {
			return BY_PRIORITY;
		} else if (sortType == TEXT_SORT_TYPE) {
			return ALPHABETICAL;
		}
		throw new IllegalArgumentException();
	}

	public int compare(final CustomDisplayItem i1,
			final CustomDisplayItem i2) {
		if (i1 == i2) {
			return 0;
		}

		if (byPriority) {
			// A negative result places i1 first; for example, priorities 2 and 5 give -3.
			final int importanceDiff = i1.getSortPriority()
					- i2.getSortPriority();
			if (importanceDiff != 0) {
				return importanceDiff;
			} else {
				final int alphabeticalDiff = compareText(i1.getDisplayText(),
						i2.getDisplayText());
				return alphabeticalDiff;
			}
		} else {
			final int alphabeticalDiff = compareText(i1.getDisplayText(), i2
					.getDisplayText());
			if (alphabeticalDiff != 0) {
				return alphabeticalDiff;
			} else {
				final int importanceDiff = i1.getSortPriority()
						- i2.getSortPriority();
				return importanceDiff;
			}
		}
	}

	/**
	 * A null text counts as empty. Characters are compared by code, so "B" (66) sorts before "a"
	 * (97). When one text is a prefix of the other, the shorter comes first: "ab" against "abc"
	 * gives -1.
	 */
	private static int compareText(CharSequence text1, CharSequence text2) {
		if (text1 == null) {
			text1 = "";
		}
		if (text2 == null) {
			text2 = "";
		}
		final int len = Math.min(text1.length(), text2.length());

		for (int i = 0; i < len; i++) {
			final char ch1 = text1.charAt(i);
			final char ch2 = text2.charAt(i);
			if (ch1 != ch2) {
				return ch1 - ch2;
			}
		}

		return text1.length() - text2.length();
	}
}
