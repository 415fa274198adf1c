/*
 * Validates each token a user adds to a constraint expression in a Swing text pane by comparing it
 * with the last one or two entries in ConstraintEditorManager's ordered insert list, which this
 * class only reads. validateInput sorts a typed key into bracket, operator or integer handling,
 * while parameters and variable values have their own entry points. A rejected token usually has a
 * message written to the label through Util.displayError before a ConstraintValidationException is
 * thrown. The operator lists are static and filled once by the static initializer.
 */
package edu.torvilio.cse.fireeye.util;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.PositionData;
import edu.torvilio.cse.fireeye.gui.SystemForm;
import edu.torvilio.cse.fireeye.gui.model.ParamData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;

/**
 * @reqt Class for validating positions for constraints
 *
 */
public class ConstraintValidator {
	public static String lastAddedText;
	
	public static ArrayList<String> arithOperators = new ArrayList<String>();
	public static ArrayList<String> relOperators = new ArrayList<String>();
	public static ArrayList<String> unaryOperators = new ArrayList<String>();
	public static ArrayList<String> conditionalOperators = new ArrayList<String>();	
	public static ArrayList<String> allOperators = new ArrayList<String>();
	public static ArrayList<String> specialXters = new ArrayList<String>();
	public static ArrayList<String> twoParamOperators = new ArrayList<String>();
	
	static {
		arithOperators.add("*");
		arithOperators.add("-");
		arithOperators.add("/");
		arithOperators.add("+");
		arithOperators.add("%");
		
		relOperators.add("<");
		relOperators.add(">");
		relOperators.add("<");
		relOperators.add(">");
                
                // Operators after which validateParameterAdded requires the parameters on both
                // sides to share a type; it is copied from relOperators, so "<" and ">" each
                // appear twice, followed by "=", "<=", ">=" and "!=".
                twoParamOperators.addAll(relOperators);
                twoParamOperators.add("=");
                twoParamOperators.add("<=");
                twoParamOperators.add(">=");
                twoParamOperators.add("!=");
		
		unaryOperators.add("=");
		unaryOperators.add("!");
		unaryOperators.add("~");
		
		conditionalOperators.add("|");
		conditionalOperators.add("&");
		
		// validateInput sends a key to validateOperatorAdded only if it is in this list, so
		// multi-character keys such as "<=", ">=" and "!=" are not operators there; as whole keys
		// they fail the integer parse and are refused.
		allOperators.add("=>");
		allOperators.add(")");
		allOperators.add("(");
		allOperators.addAll(relOperators);
		allOperators.addAll(arithOperators);
		allOperators.addAll(unaryOperators);
		allOperators.addAll(conditionalOperators);
		// Adding the list to itself appends one more copy of its current entries, so every entry
		// appears twice; contains() gives the same answers either way.
		allOperators.addAll(allOperators);
		
		specialXters.add("Shift");
		specialXters.add("Backspace");
		specialXters.add("Space");
		
	
	}
	
	
	public static void validateOperatorTyped(String key, AbstractDocument doc, JTextPane txtPane, JLabel lblMessage) throws ConstraintValidationException {
		
	}
	
	public static void validateOperatorAdded(String text, AbstractDocument doc, JTextPane txtPane, JLabel lblMessage) throws ConstraintValidationException {
		// The checks below run only when the last end position is at most 1; any larger value
		// returns at once and accepts the operator.
		int ind = ConstraintEditorManager.getLastEndPos();
		if(ind > 1) return;
		String txt = txtPane.getText();
		
                
		if (txt == null || txt.isEmpty()) {
			Util.displayError(lblMessage, " You need to Enter a Parameter or Bracket First...");
			throw new ConstraintValidationException("Invalid Text Position!");
		}
		PositionData pd = getLastAddedText();
		// Read from the same getter as ind, so this holds that value, which is now at most 1.
		int lastStartPos = ConstraintEditorManager.getLastEndPos();
		// With no recorded inserts, a negative end position is refused, while 0 or 1 lets the
		// operator through unchecked.
		if(pd == null) {
			if(lastStartPos < 0) {
				Util.displayError(lblMessage, " You need to Enter a Parameter or Bracket First...");
				throw new ConstraintValidationException("Invalid Text Position!");
			}
                        return;
		}
		
                
		// The only check against the previous entry is for the identical string, e.g. "+" right
		// after "+" is refused but "+" then "-" passes.
		if (pd.getText().equals(text)) {
			Util.displayError(lblMessage, " Operator:" + text + " cannot be followed by " + text);
			throw new ConstraintValidationException("Duplicate Text Position!");
		}
		
                
                
	}
	
	public static void validateBracketTyped(String key, AbstractDocument doc, JTextPane txtPane, JLabel lblMessage) throws ConstraintValidationException {
		
	} 
	
	public static void validateNumberTyped(String key, AbstractDocument doc, JTextPane txtPane, JLabel lblMessage) throws ConstraintValidationException {
            
	} 
	
	// Text type 0 marks a parameter entry, text type 3 an operator entry
	public static void validateParameterAdded(ParamData param, AbstractDocument doc, JTextPane txtPane, JLabel lblMessage) throws ConstraintValidationException {
			// The first entry of an expression has nothing to compare against, so any parameter is
			// accepted.
			PositionData pd = getLastAddedText();
			if(pd == null) {
				return;
			}
			
			if (pd.getTextType() == 0) {
				Util.displayError(lblMessage, " A parameter must be followed by an operator...");
				throw new ConstraintValidationException("Duplicate Parameter Positions!");
			}
                        
                        // Example: with inserts [x, "<"] and y being added, lastPos is 2, prevData
                        // is x and pd is "<", so x and y must have the same param type.
                        Vector<PositionData> datas = ConstraintEditorManager.getOrderedInserts();
                        int lastPos = datas.size();
                        if(lastPos > 1) {
                            PositionData prevData = datas.get(lastPos - 2);
                            if(prevData != null) {
                                if(prevData.getTextType() == 0) {
                                    if(pd.getTextType() == 3 && twoParamOperators.contains(pd.getText())) {
                                        ParamData prevParam = prevData.getParamData();
                                        // Types are compared through getParamType on the earlier
                                        // parameter's ParamData and on the one being added.
                                        if(prevParam.getParamType() != param.getParamType()) {
                                            Util.displayError(lblMessage, " The Type of the Parameters must the same...");
                                            throw new ConstraintValidationException("Parameters not of same Type!");
                                        }
                                    }
                                } else if(prevData.getTextType() == 3) {
                                    
                                }
                            }
                        }
	}
	
	public static void validateNumberAdded(String text, AbstractDocument doc, JTextPane txtPane, JLabel lblMessage) throws ConstraintValidationException {
		String txt = txtPane.getText();
		if (txt == null || txt.isEmpty()) {
			Util.displayError(lblMessage, " Enter a Parameter of Bracket first...");
			throw new ConstraintValidationException("A Number cannot be the first character!" + text + doc);
		}
		PositionData pd = getLastAddedText();
		// Only a number that directly follows a parameter entry is refused; after an operator or
		// any other text type it passes.
		if (pd.getTextType() == 0) {
			Util.displayError(lblMessage, " A number must be preceeded by an parameter...");
			throw new ConstraintValidationException("Invalid Number Position!");
		}
	}
	
	public static void validateOtherInputTyped(String key, AbstractDocument doc, JTextPane txtPane, JLabel lblMessage) throws ConstraintValidationException {
		
	} 
	
	public static void validateVariableValueAdded(HashMap<String,ParamData> paramMap,  ParamData data, String inVal, AbstractDocument doc, JTextPane txtPane, JLabel lblMessage) throws ConstraintValidationException {
		String txt = txtPane.getText();
		if (txt == null || txt.isEmpty()) {
			Util.displayError(lblMessage, " You must enter a Parameter or Bracket first...");
			throw new ConstraintValidationException("Please Select a Parameter first!");
		}
		
		// A value must directly follow an operator entry; when there are no inserts this check is
		// skipped.
		PositionData pd = getLastAddedText();
		if (pd != null) {
                    if(pd.getTextType() != 3) {
                        Util.displayError(lblMessage, " You must enter a Parameter or Bracket first...");
			throw new ConstraintValidationException("Duplicate Text Position!");
                    }
                }
                
		Vector<PositionData> datas = ConstraintEditorManager.getOrderedInserts();
		int lastPos = datas.size();
		// The entry two back from the end, looked up through getDataAtPosition, is taken as the
		// parameter the operator applies to; null means there is nothing to check the value
		// against.
		PositionData prevData = ConstraintEditorManager.getDataAtPosition(lastPos - 2);
                
                if (prevData == null) {
                    return;
                }
                
		if (prevData.getTextType() == 0) {
                    
                    String pName = prevData.getText();
                    // The parameter is found in paramMap by its displayed text, so a name missing
                    // from the map lets any value through.
                    if (paramMap.containsKey(pName) && prevData.getTextType() == 0) {
                        ParamData paramData = paramMap.get(pName);
                        Parameter param = paramData.getParamDataParameter();
                        // The SystemForm instance is used only to strip HTML from each allowed
                        // value before the comparison.
                        SystemForm form = new SystemForm();
                        ArrayList<String> list = param.getValues();
                        ArrayList<String> outList = new ArrayList<String>();
                        for(String s: list) {
                            System.out.println("value is----************->" + inVal);
                            s = form.removeHtmlData(s);
                            outList.add(s);
                        }
                        // Matching is exact and case-sensitive against the trimmed input, e.g. "
                        // red " matches a stored "red" but "Red" does not.
                        if (outList.contains(inVal.trim())) {
                            return;
                        } else {
                            // Prints whether the unstripped value list contains the input, which
                            // can differ from the stripped comparison above.
                            System.out.println("Error::" + list.contains(inVal.trim()));
                            Util.displayError(lblMessage, " The value must the type of the parameter selected...");
                            throw new ConstraintValidationException("Value must be of same type with parameter!");
                        }
                        
                    }
                }
                
		
	} 
	
	public static void validateInput(String key, AbstractDocument doc, JTextPane txtPane, JLabel lblMessage) throws ConstraintValidationException {
			// Brackets are handled first, so they never reach the allOperators branch even though
			// that list contains them, and a refused bracket shows no label message.
			if (key.equals("(")
					|| key.equals(")")) {
				if (isBracketValid(key, doc, txtPane)) {
					return;
				} else {
					throw new ConstraintValidationException("Please Select a Parameter first!");
				}
			}
			
			if (allOperators.contains(key)) {
				validateOperatorAdded(key, doc, txtPane, lblMessage);
			} else {
				try {
					// Any key that is neither an operator nor parsable as an int, e.g. "a", is
					// refused without a label message; "12" goes on to validateNumberAdded.
					Integer.parseInt(key);
					validateNumberAdded(key, doc, txtPane, lblMessage);
				} catch (NumberFormatException ne) {
					throw new ConstraintValidationException("Not a Valid Key!");
				}
				
				// Reached only for integer keys, so the "=" and "!=" comparisons below never match
				// and a number after an enum or boolean parameter is refused.
				PositionData pd = getLastAddedText();
				
				if(pd.getTextType() == 0) {
					ParamData pData = pd.getParamData();
					if (pData.getParamType() == ParamData.PARAM_TYPE_ENUM) {
						if (key.equals("=") || key.equals("!=")) {
							return;
						} else {
							throw new ConstraintValidationException("Invalid Text Position!");
						}
					} else if (pData.getParamType() == ParamData.PARAM_TYPE_BOOL) {
						if (key.equals("=") || key.equals("!=")) {
							return;
						} else {
							throw new ConstraintValidationException("Invalid Text Position!");
						}
					}
				}
			} 
		} 
	
	private static boolean isBracketValid(String inTyped, AbstractDocument doc, JTextPane textPane) {
		String txt = textPane.getText();
		// An empty pane accepts either bracket as the first character.
		if(txt == null || txt.isEmpty()) return true;
		
		PositionData tpd = getLastAddedText();
		// The same bracket twice in a row is refused, e.g. "(" after "("; ")" right after "(" is
		// allowed.
		if (tpd.getText().equals(inTyped)) return false;
		
		return true;
	} 
	

	
	/**
	 * Returns the last entry of the ordered insert list, or null when it is empty;
	 * validateOperatorAdded, validateParameterAdded and validateVariableValueAdded test for that
	 * null.
	 */
	public static PositionData getLastAddedText() {

		Vector<PositionData> datas = ConstraintEditorManager.getOrderedInserts();
		PositionData lastData = null;
                if(!datas.isEmpty()) {
                    lastData = datas.lastElement();
                }
		return lastData;
	}
        
        
}
