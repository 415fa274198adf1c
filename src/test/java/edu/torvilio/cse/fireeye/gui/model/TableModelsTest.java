/*
 * Tests the editor's table models and the constraint editor's value list directly, without opening
 * any window. The constraint and relation models keep a blank last row that addRow fills instead
 * of appending, but only while that row is wholly empty. The result model accepts both raw Vector
 * rows and ParamData rows and keeps one row after being cleared. ParameterValueItem lists a
 * parameter's values with the base-choice bold tags removed.
 */
package edu.torvilio.cse.fireeye.gui.model;

import static org.junit.Assert.*;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.gui.controls.ParameterValueItem;
import edu.torvilio.cse.fireeye.service.engine.TestSet;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;

import org.junit.Test;

/** The system editor's and the result table's models, and the constraint editor's value list. */
public class TableModelsTest {

	private static RelationTableData relation(String names, String strength) {
		RelationTableData data = new RelationTableData();
		data.setParamName(names);
		data.setStrength(strength);
		return data;
	}

	@Test
	public void addRowTakesThePlaceOfTheBlankLastRowOnly() {
		ConstraintTableModel constraints = new ConstraintTableModel();
		constraints.addRow(new Constraint("A = 1", null));
		constraints.addEmptyRow();
		// The blank row added after "A = 1" is taken by "B = 2", so there are two rows, not three.
		constraints.addRow(new Constraint("B = 2", null));
		assertEquals(2, constraints.getRowCount());
		assertEquals("A = 1", constraints.getValueAt(0, 0));
		// the table's selection stays on the rows the model has
		RelationTableModel relations = new RelationTableModel(new String[] { "Names", "Strength" });
		JTable table = new JTable(relations);
		// Clearing leaves one blank row, which is why row 0 can be selected; addRow replaces that
		// row, so the count stays 1 and the table's selection is still within range.
		relations.clearTable();
		table.setRowSelectionInterval(0, 0);
		relations.addRow(relation("A,B", "2"));
		assertEquals(1, relations.getRowCount());
		assertEquals(1, table.getSelectedRowCount());
	}

	@Test
	public void aHalfFilledLastRelationRowIsNotEmpty() {
		RelationTableModel relations = new RelationTableModel(new String[] { "Names", "Strength" });
		relations.addEmptyRow();
		// Setting only the strength makes the last row half filled, so hasEmptyRow is false and
		// the next addRow appends instead of replacing it.
		relations.setValueAt("2", 0, RelationTableModel.STRENGTH_INDEX);
		assertFalse(relations.hasEmptyRow());
		relations.addRow(relation("A,B", "2"));
		assertEquals(2, relations.getRowCount());
	}

	@Test
	public void resultModelShowsAndAddsBothRowKinds() {
		TestResultTableModel results = new TestResultTableModel(new String[] { "", "A" });
		results.getDataVector().add(new Vector<Object>(Arrays.asList("1", "x")));
		// A ParamData with nothing set still counts as a row, and its cell at column 1 reads as
		// null.
		results.addRow(new ParamData());
		assertEquals(2, results.getRowCount());
		assertEquals("x", results.getValueAt(0, 1));
		assertNull(results.getValueAt(1, 1));
		results.clearTable();
		// After clearTable a row remains, so cell (0, 0) reads as null instead of failing.
		assertNull(results.getValueAt(0, 0));
		TestResultTableModel outputs = new TestResultTableModel(new String[] { "", "A", "Out" }, 1, new TestSet());
		outputs.clearTable();
		// Column 2, the output column here, is not editable.
		assertFalse(outputs.isCellEditable(0, 2));
	}

	@Test
	public void valueListShowsBaseChoicesWithoutMarkup() {
		ParamData gift = new ParamData();
		gift.setParamName("Gift");
		gift.setParamValue("<html>[<b>true</b>,false]</html>");
		assertEquals(Arrays.asList("true", "false"), new ParameterValueItem(gift).getValues());
	}
}
