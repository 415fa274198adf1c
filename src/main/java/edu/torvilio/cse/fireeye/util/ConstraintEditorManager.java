package edu.torvilio.cse.fireeye.util;

import edu.torvilio.cse.fireeye.data.PositionData;
import edu.torvilio.cse.fireeye.gui.SystemForm;
import edu.torvilio.cse.fireeye.gui.model.ParamData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;

/**
 * What the constraint editor's pane holds: the tokens put in by the buttons, the pickers and
 * typing (types 0 parameter, 1 value, 2 other typed text, 3 operator, 4 bracket), by position and
 * in the order they came, and the text being typed that is no token yet, [lastStartPos,
 * lastEndPos) or -1. Every token is appended at the end of the pane, after a space when the text
 * does not end in one; the space lies outside the token.
 */
public class ConstraintEditorManager {
	/** the tokens; ExpressionEditorDocFilter deletes a token as a whole */
	public static ArrayList<PositionData> positionData = new ArrayList<PositionData>();

	/**
	 * Holds the same tokens as positionData, in the order they were added. checkStartAndEndMarkers
	 * trims both together.
	 */
	private static final Vector<PositionData> orderedInserts = new Vector<PositionData>();
	private static final List<String> TWO_CHAR_OPERATORS = Arrays.asList("<=", ">=", "!=", "=>", "&&", "||");
	private static Map<String, ParamData> paramMap = new HashMap<String, ParamData>();
	private static int lastStartPos = -1;
	private static int lastEndPos = -1;

	public static Vector<PositionData> getOrderedInserts() {
		return orderedInserts;
	}

	// the token inserted index-th, or null
	public static PositionData getDataAtPosition(int index) {
		return index >= 0 && index < orderedInserts.size() ? orderedInserts.get(index) : null;
	}

	public static int getLastStartPos() {
		return lastStartPos;
	}

	public static int getLastEndPos() {
		return lastEndPos;
	}

	public static void setParameterMap(Map<String, ParamData> map) {
		paramMap = map;
	}

	/**
	 * After [offset, offset + length) was deleted: moves what followed it back and forgets the
	 * tokens that lost text.
	 */
	public static void checkStartAndEndMarkers(int offset, int length) {
		// Positions at or before offset stay put. Later ones move back by length, but never before
		// offset. Example: deleting 3 at offset 5 moves 10 to 7 and 6 to 5.
		lastStartPos = shift(lastStartPos, offset, length);
		lastEndPos = shift(lastEndPos, offset, length);
		// Drops pending text that lay wholly inside the deletion. Also true when no text is
		// pending, since -1 >= -1.
		if (lastStartPos >= lastEndPos) {
			clearEditorBuffers();
		}
		for (PositionData d : positionData) {
			d.setStartPosition(shift(d.getStartPosition(), offset, length));
			d.setEndPosition(shift(d.getEndPosition(), offset, length));
		}
		// Example: token "abc" at [4, 7) with [5, 6) deleted becomes [4, 6). That spans 2, not 3,
		// so the token is dropped. Any token that lost a character goes entirely.
		positionData.removeIf(d -> d.getEndPosition() - d.getStartPosition() != d.getText().length());
		orderedInserts.retainAll(positionData);
	}

	// a typed value is followed by the pending-token markers of checkStartAndEndMarkers
	public static void checkValueStartAndEndMarkers(int offset, int length) {
	}

	private static int shift(int pos, int offset, int length) {
		return pos <= offset ? pos : Math.max(offset, pos - length);
	}

	public static void insertBraces(String brace, AbstractDocument doc, JTextPane pane) {
		addToken(brace, 4, null, doc, pane);
	}

	public static void insertBracketByTyping(String key, AbstractDocument doc, JTextPane pane) {
		insertBraces(key, doc, pane);
	}

	/**
	 * A typed character other than an operator or bracket: it ends the pending text when a space
	 * or a token came after that (unless a quoted value is still open), and starts or extends it.
	 */
	public static void insertOtherByTyping(String key, AbstractDocument doc, JTextPane pane) {
		// Ends the pending text when something was added after it and it holds an even number of
		// quotes. A pending "a b has one quote, so it keeps growing. With nothing pending,
		// finishTyping returns at once.
		if (lastEndPos != doc.getLength() && pendingText(doc).chars().filter(c -> c == '"').count() % 2 == 0) {
			finishTyping(doc);
		}
		// A new pending text is set off by a space. Extending one appends directly.
		int start = append(key, lastStartPos < 0, doc, pane);
		if (lastStartPos < 0) {
			lastStartPos = start;
		}
		lastEndPos = doc.getLength();
	}

	// a typed operator right after a typed one joins it when the two make <= >= != => && or ||
	public static void insertOperatorByTyping(String key, AbstractDocument doc, JTextPane pane, boolean flag) {
		PositionData last = orderedInserts.isEmpty() ? null : orderedInserts.lastElement();
		// Joins only when no text is pending and the last token is an operator ending at the
		// document's end. "<" then "=" gives "<=", but "=" then "<" stays two tokens.
		if (lastStartPos < 0 && last != null && last.getTextType() == 3 && last.getEndPosition() == doc.getLength()
				&& TWO_CHAR_OPERATORS.contains(last.getText() + key)) {
			append(key, false, doc, pane);
			last.setText(last.getText() + key);
			last.setEndPosition(doc.getLength());
		} else {
			addToken(key, 3, null, doc, pane);
		}
	}

	public static void insertButtonOperator(String op, AbstractDocument doc, JTextPane pane) {
		addToken(op, 3, null, doc, pane);
	}

	public static void insertVariableByBtnClick(Map map, String paramName, AbstractDocument doc, JTextPane pane) {
		addToken(paramName, 0, (ParamData) map.get(paramName), doc, pane);
	}

	public static void insertVarValueByBtnClick(String value, AbstractDocument doc, JTextPane pane) {
		addToken(value.trim(), 1, null, doc, pane);
	}

	// makes the pending text [start, end) a parameter or value token
	public static void insertLastVarOrValue(int start, int end, String text, AbstractDocument doc, JTextPane pane,
			boolean isParameter) {
		finishTyping(doc);
	}

	// an integer, true, false or a quoted text
	public static boolean isVariableValue(String text) {
		// Whole numbers with an optional minus, lowercase true or false, or quoted text with no
		// inner quote.
		return text.trim().matches("-?\\d+|true|false|\"[^\"]*\"");
	}

	public static boolean isTextAValidParameterValue(String text) {
		SystemForm form = new SystemForm();
		// Removes every quote, not just those at the ends. A match against any parameter's values
		// counts.
		String value = text.trim().replace("\"", "");
		for (ParamData data : paramMap.values()) {
			for (String v : data.getParamDataParameter().getValues()) {
				if (form.removeHtmlData(v).equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	// the name of an input parameter
	public static boolean isTextAParameter(String text) {
		ParamData data = paramMap.get(text.trim());
		// Output parameter names fail this check, so typed ones become other text (type 2).
		return data != null && data.getInputOrOutput() == ParamData.INPUT_TYPE;
	}

	public static void clearBuffers() {
		// Pending-text markers are left alone. clearEditorBuffers resets those.
		positionData.clear();
		orderedInserts.clear();
	}

	public static void clearEditorBuffers() {
		lastStartPos = -1;
		lastEndPos = -1;
	}

	private static void addToken(String text, int type, ParamData data, AbstractDocument doc, JTextPane pane) {
		finishTyping(doc);
		int start = append(text, true, doc, pane);
		// The token spans only its own text, so a separating space before it lies outside.
		record(new PositionData(text, type, start, start + text.length(), data));
	}

	private static void record(PositionData data) {
		positionData.add(data);
		orderedInserts.add(data);
	}

	// records the pending text as a value, a parameter or other text
	private static void finishTyping(AbstractDocument doc) {
		if (lastStartPos < 0) {
			return;
		}
		String text = pendingText(doc);
		// Values are checked before parameters, so text that matches both is recorded as a value.
		int type = isVariableValue(text) ? 1 : isTextAParameter(text) ? 0 : 2;
		record(new PositionData(text, type, lastStartPos, lastEndPos, type == 0 ? paramMap.get(text) : null));
		clearEditorBuffers();
	}

	private static String pendingText(AbstractDocument doc) {
		try {
			// A range that no longer fits the document reads as empty text.
			return lastStartPos < 0 ? "" : doc.getText(lastStartPos, lastEndPos - lastStartPos);
		} catch (BadLocationException e) {
			return "";
		}
	}

	// appends text at the end, after a space if separate is set and the text ends otherwise
	private static int append(String text, boolean separate, AbstractDocument doc, JTextPane pane) {
		int start = doc.getLength();
		try {
			// No space is added at the start of the document or after whitespace. The returned
			// start is after any added space.
			if (separate && start > 0 && !doc.getText(start - 1, 1).isBlank()) {
				doc.insertString(start++, " ", null);
			}
			doc.insertString(start, text, null);
		} catch (BadLocationException e) {
			// the end of the text is always a valid place
		}
		// Puts the caret at the end, where the next token will be appended.
		pane.setCaretPosition(doc.getLength());
		return start;
	}
}
