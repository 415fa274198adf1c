package edu.torvilio.cse.fireeye.data;

import edu.torvilio.cse.fireeye.gui.model.ParamData;

/**
 * A token of the constraint editor: its text, its type (0 parameter, 1 value, 2 typed, 3 operator,
 * 4 bracket), its start (inclusive) and end (exclusive) offsets and, for a parameter, its data.
 */
public class PositionData {
	private String text;
	/**
	 * Only text and the offsets have setters; type and parameter data are fixed at construction.
	 */
	private int textType;
	private int startPosition;
	/**
	 * As the end is exclusive, end - start is the length: a token from 4 to 9 spans five
	 * characters.
	 */
	private int endPosition;
	private ParamData paramData;

	public PositionData(String text, int textType, int startPosition, int endPosition, ParamData paramData) {
		this.text = text;
		this.textType = textType;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.paramData = paramData;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getTextType() {
		return textType;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public void setStartPosition(int startPosition) {
		this.startPosition = startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public void setEndPosition(int endPosition) {
		this.endPosition = endPosition;
	}

	public ParamData getParamData() {
		return paramData;
	}
}
