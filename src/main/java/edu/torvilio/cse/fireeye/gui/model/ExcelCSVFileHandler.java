/*
 * Exports a SUT's existing test set to a CSV or Excel file, and loads a saved Excel sheet back
 * into the main window's result table. Both exports write the same sections in order: input
 * parameters, output parameters, relations, constraints, then one row per test. Each cell is read
 * through the TestSet, where -1 marks an unset input (written as "*") and a fixed large value
 * marks a don't-care output (written empty). On any exception an export closes what it opened and
 * shows a dialog over the caller window given to the constructor. The display path builds column
 * names from the SUT, wraps sheet 0 in a table model and installs header and count-column
 * renderers.
 */
package edu.torvilio.cse.fireeye.gui.model;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.gui.FireEyeMainWin;
import edu.torvilio.cse.fireeye.service.engine.TestSet;
import edu.torvilio.cse.fireeye.util.CSVPrinter;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * The class handles importing/Exporting CSV/Excel files.
 */
public class ExcelCSVFileHandler {

	/**
	 * Owner of the error dialogs; stays null when the no-argument constructor is used, so dialogs
	 * then open without an owner frame.
	 */
	private FireEyeMainWin callerInstance;

	public ExcelCSVFileHandler(FireEyeMainWin callerInstance) {
		super();
		this.callerInstance = callerInstance;
	}

	public ExcelCSVFileHandler() {
		super();
	}

	/**
	 * The method saves the test order data to a csv file.
	 * 
	 * @param sut pass in the sut object for which you wish to generate the data
	 * @param outputPath pass in the path for the output file.
	 */
	// function writes to csv file
	public void generateCVSFile(SUT sut, String outputPath) {
		// Declared outside the try so the catch block can close a partly written file.
		PrintWriter p = null;
		try{
		
		 TestSet ts = sut.getExistingTestSet();
		 int numOfTests = ts.getNumOfTests();
		 int numOfParams = ts.getNumOfParams();
		 // The output count comes from the test set here; it decides whether the output section is
		 // written and how many output fields each test row gets.
		 int numOfOutputParams = ts.getOutputParams().size();
		 
		 File csvFile = new File(outputPath);
		 // PrintWriter creates or truncates the file and throws if it cannot be opened for
		 // writing, which sends control to the catch block and its dialog.
		 p = new PrintWriter(csvFile);
		 CSVPrinter printer = new CSVPrinter(p);
		 // These comment lines form a header: a generation timestamp and the note that * marks a
		 // don't-care value.
		 printer.printlnComment("ACTS Test Suite Generation: "+ new Date());
		 printer.printlnComment(" * represents don't care value ");
		 printer.println("Parameters:");
		
		 for(Parameter parameter:sut.getParams())
		 {
			 
			 // Each input parameter goes on its own line as name:values, using the values
			 // collection's toString form.
			 printer.write(parameter.getName().concat(":").concat(parameter.getValues().toString())); 		 
			 printer.writeln();
		 }
		 
		 printer.writeln();
		 
		 if(numOfOutputParams>0)
		 {
			 printer.println("output parameters:");
			 for(Parameter parameter:sut.getOutputParameters())
		 {
			 
			 // Quoting is switched off before each output line and left off, so later plain writes
			 // inherit that setting.
			 printer.setAlwaysQuote(false);
			 printer.println(parameter.getOutputParamname()+":"+parameter.getValues()); 		 		
		 }
		 }
		 printer.writeln();
		 printer.writeln("Relations :");
		 for(Relation relation:sut.getRelations())
		 {
			 
			 // Each relation becomes one line of the form [strength,(names)], with the names
			 // printed as getParamNames() renders them.
			 printer.writeln("["+relation.getStrength()+",("+relation.getParamNames()+")]");
		 }
		 printer.writeln(); 
		 
		 // The Constraints heading and its lines appear only when at least one constraint exists,
		 // while Relations always gets a heading even with no relations.
		 if(sut.getConstraintManager().getConstraints().size()>0){
			 printer.writeln("Constraints :");
		 for(Constraint constraint:sut.getConstraintManager().getConstraints() )
		{
			 printer.writeln(constraint.getText());
		 }} 
		 printer.writeln();
		 printer.writeln("Tests");		
		
		 // The header row lists input names in SUT order, then output names; each data row below
		 // follows the same column order.
		 for (Parameter pa : sut.getParams()) 
		 {		 	
		 	printer.write(pa.getName());
		 }
		 
		 for (Parameter pa : sut.getOutputParameters()) 
		 {
			 
		 	printer.write((pa.getOutputParamname()));
		 } 
			 printer.writeln();
			 for (int i = 0; i < numOfTests; i++) {

			 
			for (int j = 0; j < numOfParams; j++) 
			{
				Parameter param = sut.getParam(j);
			    // Parameters are walked in SUT order, but the test-set column is looked up by
			    // parameter ID, so the test set's own column order need not match the SUT order.
			    int col = ts.getColumnID(param.getID()); 
				int value = ts.getValue(i, col);
				// A value of -1 means nothing was assigned for this test, and it is written as the
				// * don't-care marker.
				if (value != -1) {

					if(param.getParamType()==ParamData.PARAM_TYPE_ENUM)
					{
						// Enum values are force-quoted, and quoting is reset straight after so the
						// next field is not affected.
						printer.setAlwaysQuote(true);
						printer.write(param.getValue(value));
						printer.setAlwaysQuote(false);
					}
					else
					{
						printer.write(param.getValue(value));	
					}
					
				} 
				else
				{
					printer.write("*");

				}

			}
			
			 for(int j=0;j<numOfOutputParams;j++)
			 {
				 Parameter param = sut.getOutputParam(j);
				 // Output columns are read by position, directly after the inputs: output j is
				 // column numOfParams + j, so with 3 inputs output 0 is column 3.
				 int value =ts.getValue(i, numOfParams + j);

					// A value of -1 is written as an empty cell.
					if (value != -1) 
					{

						// don't care output value
						if(value == 1000000000){
							// An empty field keeps the row's field count, so the columns stay
							// aligned with the header.
							printer.write("");
						}
						 
						else if(param.getParamType()==ParamData.PARAM_TYPE_ENUM)
						{
							printer.setAlwaysQuote(true);
							printer.write(param.getValue(value));
							printer.setAlwaysQuote(false);
						}
						else
						{
							printer.write(param.getValue(value));	
						}
						
					} 
					else printer.write("");
				 
			 }
				printer.writeln();
		}		 
		p.close();
		printer.close();
		
		}catch(Exception e){
			// Only the writer is closed here, and every failure shows the same file-in-use message
			// whatever its cause.
			if (p != null) p.close();
			JOptionPane.showMessageDialog(callerInstance,
					"The file you are trying to save is open please close it and then try export.");
		}

	}
	public void generateCVSFile(SUT sut) {
		
	}

	/**
	 * The method saves the test order data to a Excel file.
	 * 
	 * @param sut pass in the sut object for which you wish to generate the data
	 * @param pathToFile pass in tbe output path for the output file.
	 */
	public void generateExcelFile(SUT sut, String pathToFile) {

		String name = sut.getName();
		
		WritableWorkbook workbook = null;
		try {
			
			
			// Creating the workbook targets the file, but no cells reach disk until write() is
			// called near the end.
			workbook = Workbook.createWorkbook(new File(pathToFile));
			WritableSheet sheet = workbook.createSheet(name + "-Test Set", 0);
			TestSet ts = sut.getExistingTestSet();

			int numOfTests = ts.getNumOfTests();
			int numOfParams = ts.getNumOfParams();
			// Unlike the CSV export, the output count here comes from the SUT's output parameter
			// list.
			int numOfOutputParams = sut.getOutputParameters().size();
			
			
			Label opLabel;
			opLabel = new Label(0, 0, "Parameters:");
			sheet.addCell(opLabel);
			// Rows 1 to numOfParams hold one input each, with its name in column 0 and its value
			// list in column 1, under the heading in row 0.
			for (int k = 1; k < numOfParams+1; k++) 
			{
				Parameter param = sut.getParam(k - 1);
				opLabel = new Label(0, k, param.getName());
				sheet.addCell(opLabel);
				opLabel = new Label(1, k, param.getValues().toString());
				sheet.addCell(opLabel);
				
			}
			
			
			if(numOfOutputParams>0)
			{
				// With 3 inputs the heading lands on row 4 and the outputs on rows 5 onward
				// (numOfParams+2+k).
				opLabel = new Label(0, numOfParams+1, "Output Parameters:");//+1 is addeded for output parameters
				sheet.addCell(opLabel);
		
				for (int k = 0; k < numOfOutputParams; k++) 
				{
					 
					Parameter param = sut.getOutputParam(k);
					opLabel = new Label(0, numOfParams+2+k, param.getName());
					sheet.addCell(opLabel);
					opLabel = new Label(1, numOfParams+2+k, param.getValues().toString());
					sheet.addCell(opLabel);
							
				}
			}
			int totalNumOfParams = numOfParams+numOfOutputParams;
			// With 3 inputs and 2 outputs, the outputs end on row 6 and this heading goes on row
			// 7. With no outputs it goes on row 5, leaving row 4 blank.
			opLabel = new Label(0, totalNumOfParams+2, "Relations:");//+2 is addeded for RELATIONS
			sheet.addCell(opLabel);
			
			// Relation i goes on row totalNumOfParams+3+i, directly under the heading.
			for (int i = 0; i < sut.getRelations().size(); i++) 
			{			
				
				opLabel = new Label(0, totalNumOfParams+3+i, "["+sut.getRelations().get(i).getStrength()+",("+sut.getRelations().get(i).getParamNames()+")"+"]".toString().replace("Relation", "")+"");
				sheet.addCell(opLabel);
			}
		
			// This equals the row of the last relation, so the constraint heading sits right below
			// it; with no relations it falls right under the Relations heading.
			int totalNUmWithRelations =numOfParams+numOfOutputParams+sut.getRelations().size()+2;
			int totalNum=0;
			if(sut.getConstraintManager().getConstraints().size()>0){
			////write constraints start:
			 totalNum=numOfParams+numOfOutputParams+sut.getRelations().size()+sut.getConstraintManager().getConstraints().size()+4;
			 opLabel = new Label(0,totalNUmWithRelations+1, "Constraints :");
			 sheet.addCell(opLabel);

				for (int i = 0; i < sut.getConstraintManager().getConstraints().size(); i++) 
				{			
					opLabel = new Label(0, totalNUmWithRelations+2+i, sut.getConstraintManager().getConstraints().get(i).getText());
					sheet.addCell(opLabel);
				}
				////write constraints end 
			}
			else
			{
				// Without constraints, totalNum is likewise one row past the last relation,
				// keeping one blank row above the test header.
				totalNum=numOfParams+numOfOutputParams+sut.getRelations().size()+3;
			}
			Label label;
			// The test header sits on row totalNum+1, with the test-number column first, then the
			// inputs, then the outputs.
			label = new Label(0, totalNum+1, "Test Case#");
			sheet.addCell(label);
			for (int j = 0; j < numOfParams; j++) 
			{
				Parameter param = sut.getParam(j);
				label = new Label(j + 1, totalNum+1, param.getName());
				sheet.addCell(label);
				
			}
			
			for(int j=0;j<numOfOutputParams; j++)
			{
				Parameter param = sut.getOutputParam(j);
				label = new Label(numOfParams+j+1,  totalNum+1, param.getName());
				sheet.addCell(label);
				
			}

			for (int i = 0; i < numOfTests; i++) {

				// Test rows start at totalNum+3, leaving one empty row under the header, and tests
				// are numbered from 0.
				label = new Label(0, totalNum + i + 3, i + "");
				sheet.addCell(label);

				
				for (int j = 0; j < numOfParams; j++) {
					Parameter param = sut.getParam(j);
					
					int col = ts.getColumnID(param.getID());

					int value =ts.getValue(i, col);

					if (value != -1) {

						label = new Label(j + 1, totalNum + i + 3, param
								.getValue(value));
						sheet.addCell(label);
					} else {

						label = new Label(j + 1, totalNum + i + 3, "*");
						sheet.addCell(label);

					}

				}
				

			}//end of for
			// Outputs are filled in a second pass over the tests, on the same rows in the columns
			// after the inputs; an output of -1 leaves its cell unwritten.
			for(int i=0; i<numOfTests;i++)
			{
				for(int j=0; j<numOfOutputParams;j++)
				{
					Parameter param = sut.getOutputParam(j);
					int value =ts.getValue(i, numOfParams + j);
					
					if (value != -1) {

						// don't care output value
						if(value == 1000000000){

							label = new Label(numOfParams+j+1, totalNum+i+ 3, "");
						}
						else
						{
							label = new Label(numOfParams+j+1, totalNum+i+ 3, param.getValue(value));
						}

						sheet.addCell(label);
					} 

					
				}//end of for
				System.out.println("--------------------------------------");
			}
			// jxl saves cells only on write(), which has to come before close().
			workbook.write();
			workbook.close();
		
			
			
		} catch (Exception ex) 
		{	
			// A failure while closing is ignored so that the dialog still appears.
			try {
				if (workbook != null) workbook.close();
			} catch (Exception e) {
			}
			JOptionPane.showMessageDialog(callerInstance,
					"The file you are trying to save is open please close it and then try export.");
		}
		
		
	}

	
	
	/**
	 * The method displays the data of excel file to JTable of Main FireEye
	 * window
	 * 
	 * @param tabFrame
	 * @param sut
	 * @param ts
	 */
	public void displayExcelData(FireEyeMainWin tabFrame, SUT sut, TestSet ts) {

		int numOfParams = ts.getNumOfParams();
		// Column 0 gets a blank name because it holds the test number; parameter names follow in
		// SUT order.
		String columnNames[] = new String[numOfParams + 1];
		columnNames[0] = " ";
		for (int j = 0; j < numOfParams; j++) {
			Parameter param = sut.getParam(j);

			columnNames[j + 1] = param.getName();
		}

		Workbook wbk = null;
		String name = sut.getName();
		String path = "C:/FireEyeSUTFolder";
		// The sheet is read from a fixed folder, from a file named after the SUT with the suffix
		// -output.xls.
		String fullPath = path + "/" + name + "-output.xls";
		File f = new File(fullPath);

		// A read failure only prints a trace, and the null check below then returns without
		// touching the table.
		try {
			wbk = Workbook.getWorkbook(f);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (wbk == null || wbk.getNumberOfSheets() <= 0) {
			System.out.println("Excel file doesn't have any sheets.");
			return;
		}

		Sheet sheet = wbk.getSheet(0);
		SheetTableModel sheetTableMdl = new SheetTableModel(sheet);
		sheetTableMdl.setColumnNames(columnNames);
		tabFrame.getBuildResultTable().setModel(sheetTableMdl);

		MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
		Enumeration e = tabFrame.getBuildResultTable().getColumnModel()
				.getColumns();
		// The first column is the count column, so it is made narrow and fixed; every column, this
		// one included, gets the multi-line header renderer.
		TableColumn tblColumn = (TableColumn) e.nextElement();

		tblColumn.setPreferredWidth(5); // narrow
		tblColumn.setResizable(false);
		tblColumn.setHeaderRenderer(renderer);
		while (e.hasMoreElements()) {
			((TableColumn) e.nextElement()).setHeaderRenderer(renderer);
		}

		// This runs after the header loop, so the count column's fixed 30-pixel width replaces the
		// preferred width of 5 set above.
		setUpCountColumn(tabFrame.getBuildResultTable(), tabFrame
				.getBuildResultTable().getColumnModel().getColumn(0));

	}

	/**
	 * Pins the column to exactly 30 pixels by setting its minimum, maximum, preferred and current
	 * widths, then gives its cells header styling.
	 */
	private void setUpCountColumn(JTable jTable, TableColumn tableColumn) {
		tableColumn.setPreferredWidth(30);
		tableColumn.setWidth(30);
		tableColumn.setMaxWidth(30);
		tableColumn.setMinWidth(30);
		jTable.getColumnModel().getColumn(0).setMaxWidth(30);

		CountColumnRenderer renderer = new CountColumnRenderer();

		tableColumn.setCellRenderer(renderer);

		System.out.println("getHeaderValue" + tableColumn.getMaxWidth());

	}

	/**
	 * Draws a cell as a JList styled like the table header, with one list entry per text line, so
	 * a value containing line breaks shows as stacked lines.
	 */
	class CountColumnRenderer extends JList implements TableCellRenderer {
		private TableCellRenderer __defaultRenderer;

		public CountColumnRenderer() {

			setOpaque(true);
			setForeground(UIManager.getColor("TableHeader.foreground"));
			setBackground(UIManager.getColor("TableHeader.background"));
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));

			// The list's default cell renderer is a JLabel in Swing, so these casts hold; its text
			// is centred and it is given 10 extra pixels of height.
			ListCellRenderer rr = getCellRenderer();
			((JLabel) rr).setHorizontalAlignment(SwingConstants.CENTER);
			int hgt = ((JLabel) rr).getHeight();
			int wdt = ((JLabel) rr).getWidth();
			Dimension dim = new Dimension(wdt, hgt + 10);
			((JLabel) rr).setSize(wdt, hgt + 10);
			((JLabel) rr).setPreferredSize(dim);
			setCellRenderer(rr);

		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			setFont(table.getFont());

			// A null value gives an empty list, and text like "a\nb" gives two entries.
			String str = (value == null) ? "" : value.toString();
			BufferedReader br = new BufferedReader(new StringReader(str));
			Vector v = new Vector();
			try {
				String line;
				while ((line = br.readLine()) != null) {
					v.addElement(line);
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			}
			setListData(v);
			return this;
		}
	}

	
}
