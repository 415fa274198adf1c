/*
 * Writes a test set, a matrix of value indices per test and column, as CSV, an Excel sheet, a
 * readable report or bare numbers, and reads one back from CSV into the SUT. Each writer walks the
 * SUT's parameters in order, maps each one to its test set column through getColumnID, and turns
 * the stored index into value text, with -1 meaning don't care. Output parameters take the columns
 * after the inputs. readTestSet replaces the held test set, so output calls made after it print
 * the imported one.
 */
package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.SUT;

import edu.torvilio.cse.fireeye.service.exception.OperationServiceException;
import edu.torvilio.cse.fireeye.util.CSVPrinter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class TestSetWrapper {
	public static final String CSV_RC_FORMAT = "CSV-RC format";
	public static final String CSV_R_FORMAT = "CSV-R format";

	/**
	 * The test set that every output method prints; readTestSet replaces it.
	 */
	private TestSet ts;
	private SUT sut;
	
	public TestSetWrapper(SUT sut) {
		this.sut = sut;
		// Built over the SUT's input parameters only, with no output parameters.
		ts = new TestSet(sut.getParams());
	}
	
	public TestSetWrapper(TestSet ts, SUT sut) {
		this.ts = ts;
		this.sut = sut;
	}
	
	public void outputInCSVFormat() {
		// Writes to standard output; the writer is not closed, so System.out stays open.
		PrintWriter writer = new PrintWriter(System.out);
		outputInCSVFormat(writer);
	}
	
	/**
	 * Output data in CSV format
	 */
	public void outputInCSVFormat(String fn) {
		try {
			File file = new File(fn);
			// PrintWriter(File) creates or truncates the file; its FileNotFoundException is an
			// IOException and is rethrown unchecked.
			PrintWriter writer = new PrintWriter(file);
			outputInCSVFormat(writer);
			writer.close();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Writes comment header lines, a row of parameter names in SUT order, then one row per test;
	 * any failure, including CSVPrinter errors, is rethrown unchecked.
	 */
	private void outputInCSVFormat(PrintWriter writer) {
		try {
			int value, numOfTests, numOfParams, col;
			Parameter param;
			numOfTests = ts.getNumOfTests();
			numOfParams = ts.getNumOfParams();
			CSVPrinter printer = new CSVPrinter(writer);
			printer.printlnComment("ACTS Test Suite Generation: " + new Date());
			printer.printlnComment(" * represents don't care value ");
			printer.writeln();
			printer.printlnComment("Degree of interaction coverage: "+ TestGenProfile.instance().getDOI());
			printer.printlnComment("Number of parameters: " + ts.getNumOfParams());
			printer.printlnComment("Maximum number of values per parameter: " + sut.getMaxDomainSize());
			printer.printlnComment("Number of configurations: " + ts.getNumOfTests());
			// The extended count line is written only when an existing test set with tests was
			// loaded; e.g. 10 tests over 4 existing ones gives 6.
			if((sut.getExistingTestSet() != null) && (sut.getExistingTestSet().getNumOfTests()>0))
			printer.printlnComment("Number of extended configurations: " + (ts.getNumOfTests()-sut.getExistingTestSet().getNumOfTests()));
			printer.printlnComment("****************************************************");
			
			for (Parameter pa : sut.getParams())
			{
				printer.write(pa.getName());
			}
			printer.writeln();
			
			for (int i = 0; i < numOfTests; i++) {
				
				for (int j = 0; j < numOfParams; j++) {
					// Columns follow SUT order, so j indexes SUT parameters and getColumnID finds
					// where each one sits in the test set; this needs ts and sut to have the same
					// number of input parameters.
					param = sut.getParam(j);
					//the column ID is the column of the test set, not of the CSV file
					col = ts.getColumnID(param.getID());
					value = ts.getValue(i, col);
					if (value != -1) {
						if (param.getParamType() == Parameter.PARAM_TYPE_ENUM)
						{
							// Enum values are forced into quotes, and quoting is switched off
							// again so the following columns keep the printer's default.
							printer.setAlwaysQuote(true);
							printer.write(param.getValue(value));
							printer.setAlwaysQuote(false);
						}
						else
						{
							printer.write(param.getValue(value));			
						}
					} else {
						// -1 is the don't care marker, printed as * as the header comment says.
						printer.write("*");
					}
				}
				printer.writeln();
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Output in Excel format
	 */
	public void outputInExcelFormat(String fn) {
		String name = sut.getName();
		WritableWorkbook workbook = null;
		try {
			workbook = Workbook.createWorkbook(new File(fn));
			// The single sheet is named after the SUT and placed at index 0.
			WritableSheet sheet = workbook.createSheet(name + "-Test Set", 0);
			
            int value, numOfTests, numOfParams, col;
            Parameter param;
            numOfTests = ts.getNumOfTests();
            numOfParams = ts.getNumOfParams();
            
			//Set header information
            Label label = new Label(0, 0, "Test Case#");
            sheet.addCell(label);
            for (int j = 0; j < numOfParams; j++) {
                param = sut.getParam(j);
                // Parameter j goes in column j+1 because column 0 holds the test number.
                label = new Label(j + 1, 0, param.getName());
                sheet.addCell(label);
            }
            
            //output test configurations
            for (int i = 0; i < numOfTests; i++) {
                // Row 0 is the header, so test i goes in row i+1 and is labelled with its
                // zero-based number.
                label = new Label(0, i + 1, i + "");
                sheet.addCell(label);
                
                for (int j = 0; j < numOfParams; j++) {
                	param = sut.getParam(j);
                    col = ts.getColumnID(param.getID());
                    value = ts.getValue(i, col);
                    if (value != -1) {
                    	label = new Label(j + 1, i + 1, param.getValue(value));
                        sheet.addCell(label);
                    } else {
                    	label = new Label(j + 1, i + 1, "*");
                        sheet.addCell(label);
                    }
                }
            }
            // Nothing reaches the file until write; on an exception the workbook is closed below
            // and the failure passed on.
            workbook.write();
            workbook.close();
		} catch (Exception ex) {
			try {
				// Errors from closing are ignored so that the original exception is the one passed
				// on.
				if (workbook != null) workbook.close();
			} catch (Exception e) {
			}
			throw new RuntimeException(ex);
		}
	}
	
	public void outputInNistFormat() {
		PrintWriter writer = new PrintWriter(System.out);
		outputInNistFormat(writer);
		writer.flush();
	}
	
	/**
	 * Number sequence:
	 *   parameters, outputParams...
	 */
	public void outputInNistFormat(String fn) {
		try {
			File file = new File(fn);
			// As in the CSV form, a file that cannot be opened surfaces as an unchecked exception.
			PrintWriter writer = new PrintWriter(file);
			outputInNistFormat(writer);
			writer.close();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Writes a text report: the counts, each input and output parameter with its value list, the
	 * relations, any constraints, then one block per test with columns numbered from 1.
	 */
	private void outputInNistFormat(PrintWriter writer)  {
		int value, numOfTests, numOfParams, col, numOfOutputParams;
		Parameter param;

		writer.println();
		writer.println("Default degree of interaction coverage: " + TestGenProfile.instance().getDOI());
		writer.println("Number of parameters: " + ts.getNumOfParams());
		writer.println("Number of configurations: " + ts.getNumOfTests());
		
		writer.println();
		writer.println("Parameters:");
		for(Parameter parameter : ts.getParams())
		{
			writer.println(parameter.getName() + ":" + parameter.getValues());
		}
		
		writer.println();
		writer.println("Output parameters: ");
		for(Parameter parameter : ts.getOutputParams())
		{
			writer.println(parameter.getOutputParamname() + ":" + parameter.getValues());
		}
		
		writer.println();
		writer.println("Relations :");

		for (Relation relation : sut.getRelations())
		{
			// Each relation prints like [2,(a, b)], using getParamNames for the list.
			writer.println("["+relation.getStrength()+",("+
					relation.getParamNames()+")]");
		}
		
		writer.println();
		// output constraints
		if (sut.getConstraintManager().getConstraints().size() > 0) {
			writer.println("Constraints :");
			for (Constraint constraint : sut.getConstraintManager().getConstraints()) {
				writer.println(constraint.getText());
			}
		}
		writer.println();

		writer.println("------------Test Cases--------------");
		writer.println();

		numOfTests = ts.getNumOfTests();
		numOfParams = ts.getNumOfParams();
		numOfOutputParams = ts.getOutputParams().size();
		for (int i = 0; i < numOfTests; i++) {
			writer.println("Configuration #" + (i+1) + ":");
			writer.println();
			for (int j = 0; j < numOfParams; j++) {
				param = sut.getParam(j);
				col = ts.getColumnID(param.getID());
				value = ts.getValue(i, col);
				
				if (value != -1) {
					writer.println((j + 1) + " = " + param.getName()
							+ "=" + param.getValue(value));
				} else {
					// Don't care inputs print without the parameter name.
					writer.println((j + 1) + " = " + "(don't care)");
				}
			}
			for (int k = 0; k < numOfOutputParams; k++) {
				param = sut.getOutputParam(k);
				// output values follow the input columns
				int opOffset = k + numOfParams;
				value = ts.getValue(i, opOffset);
				// Output columns holding -1 are left out, unlike inputs; e.g. with 3 inputs,
				// output k=0 sits in column 3 and prints as number 4.
				if (value != -1) {
					// 1000000000 marks a value that is not looked up in the value list
					if (value == 1000000000)
						writer.println((opOffset+1) + " = " + param.getOutputParamname() + "=");
					else
						writer.println((opOffset+1) + " = " + param.getOutputParamname() + "=" + param.getValue(value));
				}
			}
			writer.println();
			writer.println("-------------------------------------");
			writer.println();
		}
		// Flushes, and leaves closing to the caller, so the no-argument form keeps System.out open.
		writer.flush();
	}

	public void outputInNumericFormat() {
		PrintWriter writer = new PrintWriter(System.out);
		outputInNumericFormat(writer);
	}
	
	/**
	 * Number sequence:
	 *   parameters, outputParams...
	 */
	public void outputInNumericFormat(String fn) {
		try {
			File file = new File(fn);
			PrintWriter writer = new PrintWriter(file);
			outputInNumericFormat(writer);
			writer.close();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Prints one line per test, giving each input's value index or * for don't care, then each
	 * output's index; these are positions in each parameter's value list, not the values.
	 */
	public void outputInNumericFormat(PrintWriter writer)  {
		Parameter param;
		int value, numOfTests, numOfParams, col, numOfOutputParams;
		numOfOutputParams = ts.getOutputParams().size();
		writer.println();
		writer.println("Degree of interaction coverage: " + TestGenProfile.instance().getDOI());
		writer.println("Number of parameters: " + sut.getNumOfParams());
		writer.println("Number of tests: " + ts.getNumOfTests());
		writer.println("Number of output parameters: " + numOfOutputParams);
		
		writer.println();
		writer.println("-------------------------------------");
		writer.println();
		
		numOfTests = ts.getNumOfTests();
		numOfParams = ts.getNumOfParams();
		for (int i = 0; i < numOfTests; i++) {
			for (int j = 0; j < numOfParams; j++) {
				param = sut.getParam(j);
				col = ts.getColumnID(param.getID());
				value = ts.getValue(i, col);
				if (value == -1)
					writer.print("* ");
				else
					writer.print(value + " ");
			}
			// An output holding -1 prints as -1 here, while the report form skips it.
			for (int k = 0; k < numOfOutputParams; k++) {
				param = sut.getOutputParam(k);
				// output values follow the input columns
				int opOffset = k + numOfParams;
				value = ts.getValue(i, opOffset);
				// 1000000000 marks a value that is printed as blank
				if (value == 1000000000)
					writer.print(" ");
				else
					writer.print(value + " ");
			}
			writer.println();
		}
		// Flushes, and leaves closing to the caller, so the no-argument form keeps System.out open.
		writer.flush();
	}
	
	/**
	 * Parses a CSV file whose first non-comment line names the columns and whose later lines each
	 * give one test, then stores the new test set in the SUT and returns it. In CSV-RC format the
	 * first field of every line is dropped; for any other importType all fields are used.
	 */
	public TestSet readTestSet(String path, String importType) throws OperationServiceException {
		// the output parameters' values as they were, for a file that fails part way through
		ArrayList<ArrayList<String>> outputValues = new ArrayList<ArrayList<String>>();
		for (Parameter p : sut.getOutputParameters())
			outputValues.add(new ArrayList<String>(p.getValues()));
		try (BufferedReader reader = new BufferedReader(new FileReader(path)))
		{
			String line = null;
			boolean header = true;
			String[] paramNames, values;
			String[] paramValues;
			int[] row;
			int[] columnIDs = null;
			ArrayList<Parameter> headerParams = new ArrayList<Parameter>();
			// ts is replaced before reading, so after a failure this wrapper holds the partly
			// filled set while the SUT keeps its old one.
			ts = new TestSet(sut.getParams(), sut.getOutputParameters());
			
			while ((line = reader.readLine()) != null) { 
				// Blank lines and lines starting with # are skipped anywhere, including before the
				// header.
				if (line.length() == 0 || line.startsWith("#")) 	continue;
				// Strips quotes from a field with no comma or quote inside, so "a","b" becomes
				// a,b; a quoted field containing a comma keeps its quotes and is then split at
				// that comma.
				line = line.replaceAll("\"([^\",]*)\"", "$1");
				if (header) {
					// Splitting without a limit drops trailing empty names, so "a,b," gives two
					// names, while an empty name in the middle reaches the check below.
					String[] names = line.split(",");
					if (importType.equalsIgnoreCase(CSV_RC_FORMAT))
						paramNames = Arrays.copyOfRange(names, 1, names.length);
					else
						paramNames = names;
					// columnIDs[i] is the test set column for the i-th header name, so file
					// columns can come in any order and may leave parameters out.
					columnIDs = new int[paramNames.length];
					Parameter param = null;
					int i = 0;
					for (String name : paramNames) {
						param = null;
						if (name.isEmpty()) 
							throw new OperationServiceException("There is an empty parameter name. " +
									"Please make sure there is no extra commas.");
						// Names are looked up trimmed, inputs first, so a name used by both an
						// input and an output resolves to the input.
						if ((param = sut.getParam(name.trim())) != null)
							columnIDs[i++] = ts.getColumnID(param.getID());
						else if ((param = sut.getOutputParam(name.trim())) != null) { //output parameter
							columnIDs[i++] = ts.getOutputParamColumnID(param.getID());
							// Clearing the flag lets the first value read for this output reset
							// its value list below.
							param.setChangedDuringImport(false);
						}
						else
							throw new OperationServiceException("Parameter " + name + " does not exist " +
									"in system configuration.");
						headerParams.add(param);
					}
					System.out.println(ts);
					header = false;
					continue;
				}
				// Limit -1 keeps trailing empty fields, so a row ending in a comma still has the
				// header's count.
				values = line.split(",", -1);
				if (importType.equalsIgnoreCase(CSV_RC_FORMAT))
					paramValues = Arrays.copyOfRange(values, 1, values.length);
				else
					paramValues = values;
				// Each row must have exactly as many fields as the header, after the RC first
				// field is dropped.
				if (paramValues.length != columnIDs.length) {
					throw new OperationServiceException("# of values in each row does not " +
							"match # of params in the Test Set section");
				}
				int numOfParams = sut.getNumOfParams();
				int numOfOutputParams = sut.getNumOfOutputParams();
				int type = 0;
				// Holds input columns then output columns, all starting at -1, so empty or *
				// fields stay don't care.
				row = new int[numOfParams+numOfOutputParams ];
				Arrays.fill(row, -1);
				int index;
				for (int j = 0; j < paramValues.length; j++) {
					if ((paramValues[j].isEmpty()) || (paramValues[j].equals("*")))
						continue;
					else if (columnIDs[j] < numOfParams) { //Input Parameters 
						index = headerParams.get(j).getIndex(paramValues[j].trim());
						if (index < 0) {
							throw new OperationServiceException("Invalid parameter value: " + paramValues[j].trim()
							+ " for parameter " + headerParams.get(j).getName()+".");
						}
						row[columnIDs[j]] = index;
						continue;
					}
					//output parameters, with type checking
					else
					{
						Parameter outputParam = headerParams.get(j);
						type = outputParam.getParamType();
						// An integer output only has to parse; it is still kept as text in the
						// value list.
						if(type == Parameter.PARAM_TYPE_INT)
						{
							try
							{
								Integer.parseInt(paramValues[j].trim());
							}
							catch(NumberFormatException ex)
							{
								throw new OperationServiceException("Integer value expected: " + paramValues[j].trim()
								+ " (parameter " + outputParam.getName()+")");	
							}
						}
						if(type == Parameter.PARAM_TYPE_ENUM || type == Parameter.PARAM_TYPE_INT)
						{
							// the imported values replace the configured ones
							if(!outputParam.isChangedDuringImport())
							{
								outputParam.clearValues();
								outputParam.setChangedDuringImport(true);
								outputParam.setOutputValues(outputParam.getValues());
							}
							
							// Values are lowercased before they are added and looked up, so "Yes"
							// and "yes" give the same entry; a value is added only once.
							if (outputParam.getIndex(paramValues[j].trim().toLowerCase()) < 0)
								outputParam.addValue(paramValues[j].trim().toLowerCase());
						}
					    // For types other than enum and int nothing is added, so the value must
					    // already be in the list or the row is rejected.
					    row[columnIDs[j]] = outputParam.getIndex(paramValues[j].trim().toLowerCase());
					    if(row[columnIDs[j]]==-1)
						{
							throw new OperationServiceException("Invalid value: " + paramValues[j]
						    		+ " for parameter " + outputParam.getName()+".");
						}
					}
				}
				ts.addTest(row);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new OperationServiceException("An error occurred when reading the input file.");
		} catch (OperationServiceException ex) {
			// Restores each output parameter's values by position, which relies on
			// getOutputParam(i) following the order of getOutputParameters captured at the start.
			for (int i = 0; i < outputValues.size(); i++) {
				sut.getOutputParam(i).clearValues();
				sut.getOutputParam(i).getValues().addAll(outputValues.get(i));
			}
			throw ex;
		}
		// Only reached when the whole file was read; an exception part way through leaves the
		// SUT's existing test set and its output parameters' values unchanged.
		sut.setExistingTestSet(ts);
		return ts;
	}
	
	/**
	 * Counts every line, blank and comment lines included.
	 */
	private int getFileLength(String path) throws Exception {
		int noOfLines = 0;
		BufferedReader reader = new BufferedReader(new FileReader(path));
		while (reader.readLine() != null)  	noOfLines++;
		return noOfLines;
	}
}
