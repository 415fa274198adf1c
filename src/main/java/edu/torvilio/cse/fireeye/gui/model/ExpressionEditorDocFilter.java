/*
 * Filters deletions in the constraint editor so that a stored inserted span is removed as a whole,
 * while inserts and replacements pass through unchanged. Spans live in shared static state in
 * ConstraintEditorManager, which holds a position list used to find the span under the deleted
 * offset and an ordered-insert vector that is trimmed afterwards. After each removal, the offset
 * and length actually removed are passed on to the manager's marker checks.
 */
package edu.torvilio.cse.fireeye.gui.model;

import edu.torvilio.cse.fireeye.data.PositionData;
import edu.torvilio.cse.fireeye.util.ConstraintEditorManager;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Document filter class for constraint editor, it is used to overwrite the 
 * default behavior of document delete and insert.
 */
public class ExpressionEditorDocFilter extends DocumentFilter {
	
	public ExpressionEditorDocFilter()
	{
		
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException {
		super.insertString(fb, offset, string, attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException {
		super.replace(fb, offset, length, text, attrs);
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length)
			throws BadLocationException 
	{
		
		
		// This is the shared static list itself, so removing an entry here changes the state every
		// editor user sees.
		ArrayList<PositionData> data = ConstraintEditorManager.positionData;
		PositionData dataToRemove = null;
		// The loop does not break, so if spans overlap the last one containing offset wins; a
		// span's end position is exclusive.
		for(PositionData d: data )
		{
			if(offset >= d.getStartPosition() && offset < d.getEndPosition() )
			{
				dataToRemove = d;
			}
		}
		
		if(dataToRemove != null)
		{
			// The whole span is deleted from its start, ignoring the requested range: deleting at
			// offset 7 inside a span starting at 5 with text "abc" removes offsets 5–7.
			fb.remove(dataToRemove.getStartPosition(), dataToRemove.getText().length());			
			data.remove(dataToRemove);
			offset = dataToRemove.getStartPosition();
			length = dataToRemove.getText().length();
		}
		else
		{			
			fb.remove(offset, length);
		}
		// Marker and ordered-insert updates use the span actually removed. The ordered inserts are
		// updated before the markers move the positions after that span.
		removePositionData(offset, length);
		ConstraintEditorManager.checkStartAndEndMarkers(offset, length);
		ConstraintEditorManager.checkValueStartAndEndMarkers(offset, length);
	}

	/**
	 * Looks for ordered inserts whose inclusive range holds offset and that end at offset+1. The
	 * first one that is one character long or has text type 0 or 1 is dropped. A longer entry of
	 * any other type has its end pulled back by length, and scanning goes on.
	 */
	private void removePositionData(int offset, int length) 
	{
		Vector<PositionData> data = ConstraintEditorManager.getOrderedInserts();
		PositionData dataToRemove = null;
		for(PositionData d: data )
		{
			if(offset >= d.getStartPosition() && offset <= d.getEndPosition())
			{
				int start = d.getStartPosition();
				int end = d.getEndPosition();
				if(end  == offset+ 1)
				{
					if(end - start == 1)
					{
						dataToRemove = d;
						break;
					}
					else if(d.getTextType() == 0)
					{
						dataToRemove = d;
						break;
					}
	                else if (d.getTextType() == 1)
	                {
	                	dataToRemove = d;
	    				break;
	                } else if (end - start > 1) {
	                	int newEnd = end - length;
	                	d.setEndPosition(newEnd);
	                }
				}
				
			}
		} 
		// Removal waits until after the loop so the vector is not changed while the for-each loop
		// is walking it.
		if(dataToRemove != null)
		{
			data.remove(dataToRemove);
		}
		
	}
}
