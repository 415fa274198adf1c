/*
 * Converts descriptions of a system under test between XML project files, a bracket-sectioned text
 * format and the GUI's tree and table models, and writes them back to XML. parseFile reads XML
 * through JDOM and hands the root element to buildData. parseTextFile and getSUT read the text
 * format line by line, sending each line to a section reader chosen by the last bracketed header
 * seen. The text readers share the static reader, current section and group counters, so getSUT()
 * relies on getSUT(path) having opened the reader, and calls must not overlap. The save methods
 * look up runtime data in FireEyeMainWin.allBuildSystemsMap by the name derived from a tree node
 * and serialize parameters, output parameters, relations, constraints and any generated test set;
 * a short recent-files list lives in LastOpenedFiles.xml in the user's home directory.
 */
package edu.torvilio.cse.fireeye.gui.model;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.OpenedFileData;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.RuntimeSystemData;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.data.SUTData;
import edu.torvilio.cse.fireeye.gui.FireEyeMainWin;
import edu.torvilio.cse.fireeye.gui.Splasher;
import edu.torvilio.cse.fireeye.gui.SystemForm;
import edu.torvilio.cse.fireeye.service.constraint.ConstraintParser;
import edu.torvilio.cse.fireeye.service.exception.OperationServiceException;
import edu.torvilio.cse.fireeye.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.tree.TreeNode;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Holds no instance state: parseFile, validateXMLInput and buildData are instance methods, and
 * everything else is static and shares the static fields below.
 */
public class SystemDataProcessor {
	
	/**
	 * Only getSUT(path) assigns this, and it closes the reader in its finally block, so getSUT()
	 * reads from whatever that call opened.
	 */
	private static BufferedReader reader;
	/**
	 * Lines read before any header leave this as undefined, and the switch in getSUT() has no case
	 * for undefined, so those lines are ignored.
	 */
	private static Section currentSection;
	
	/**
	 * Counter for the generated names P0, P1 and so on. It is static, and getSUT(path) does not
	 * reset it, so numbering continues across groups and across files read in the same run.
	 */
	private static int autoParamIndex = 0;
	/**
	 * A value of -1 means the "Num of Params" line has not been read yet. readGroupSection puts it
	 * back to -1 after it creates a group's parameters.
	 */
	private static int numOfParams = -1;
	/**
	 * A value of -1 means the "Domain Size" line has not been read yet. It is reset together with
	 * numOfParams, so each group needs both lines again.
	 */
	private static int domainSize = -1;
	
	/**
	 * Maps each parameter's name to the Parameter object itself, not to its type. When two
	 * parameters share a name, the later one wins. The three-argument saveSystemToXML builds this
	 * map.
	 */
	private static HashMap buildMapOfParameterAndTypes(SUTData sutData) {
		ArrayList list = sutData.getParameters();
		HashMap typeMap = new HashMap();
		for (int i = 0; i < list.size(); i++) {
			Parameter param = (Parameter) list.get(i);
			typeMap.put(param.getName(), param);
		}
		return typeMap;
	}

	/**
	 * A missing file throws. Any read or parse failure after that instead returns a SUTData with
	 * its parse-error flag and a message set, so callers must check that flag rather than catch.
	 */
	public SUTData parseFile(String xmlInputStr) throws OperationServiceException {
		File file = new File(xmlInputStr);
		if(file.exists() == false){
			throw new OperationServiceException(" File " + xmlInputStr + " No longer Exists!");
		}
		SUTData data = null;
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			// JDOM reads the whole file into an element tree, and buildData walks that tree.
			Document doc = builder.build(file);
			Element root = doc.getRootElement();
			data = buildData(root);
		} catch (JDOMException ex) {
			// JDOM reports a document it cannot parse this way. The caller gets an empty SUTData
			// with the flag set instead of an exception.
			data = new SUTData();
			data.setParseError(true);
			data.setErrorMsg("Error Parsing File:" + xmlInputStr);
			Splasher.log.logp(Level.SEVERE, SystemDataProcessor.class.getName(), "parseFile", "Error Parsing File: " + ex.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			Splasher.log.logp(Level.SEVERE, SystemDataProcessor.class.getName(), "parseFile", "Could not read File: " + ex.getMessage());
			data = new SUTData();
			data.setParseError(true);
			data.setErrorMsg(" Error Parsing File:" + xmlInputStr + " Msg: " + ex.getMessage());
			return data;
		}
		return data;
	}

	
	/**
	 * Parses the bracket-sectioned text format into SUTData; the Misc section contributes nothing.
	 * A file with no parameters yields a result flagged as a parse error.
	 */
	public static SUTData parseTextFile(String path){
            SUTData data = null;
		try {
			// getSUT(path) opens, reads and closes the file. Any exception it throws is caught
			// below: an IOException for a bad value, an unknown relation parameter or an invalid
			// constraint, or a NumberFormatException from a group or relation number. Each becomes
			// a flagged SUTData.
			SUT sut = getSUT(path);
			System.out.println("Params::"+sut.getParameters());
			data = new SUTData();

			//check for std errors 	
			if (sut.getParams().isEmpty()) {
				data.setParseError(true);
				data.setErrorMsg("Invalid File Format: No Parameter!");
				return data;
			}else{
				data.setSystemName(sut.getName());
				String name = sut.getName();
				// A blank name, or the literal "Unnamed", is replaced by the file name minus
				// ".txt". For example, "/tmp/web.txt" gives "web". A file ending in any other way
				// keeps the name set just above.
				if(Util.isBlank(name)||name.equals("Unnamed")){
					File f = new File(path);
					String txtFileName = f.getName();
					if(txtFileName.endsWith(".txt")){
						// Uses the last dot, so "a.b.txt" yields "a.b".
						int dotIndex = txtFileName.lastIndexOf(".");
						String defaultName = txtFileName.substring(0,dotIndex);
						data.setSystemName(defaultName);
					}
				}
		
			}

			ArrayList<Parameter> params = sut.getParameters() ;
			HashMap<String,Parameter> sutParamMap = new HashMap<String,Parameter>();
			// The map is keyed by name, so if names repeat, the later one replaces the earlier
			// map entry.
			for(Parameter p:params){
				sutParamMap.put(p.getName(),p);
			}
			// The map built above holds the same Parameter objects as this list.
			data.setParameters(params);
			data.setSysParamMap(sutParamMap);
			data.setRelations(sut.getRelations());
			data.setConstraints(sut.getConstraintManager().getConstraints());
		} catch (Exception ex) {
			data = new SUTData();
			data.setParseError(true);
			data.setErrorMsg(" Error Reading File:" + path + " Msg: " + ex.getMessage());
			Splasher.log.log(Level.SEVERE, "Error Reading File:" + ex.getMessage());
		}
                return data;
	}
	/**
	 * Types a parameter from its values. It is bool if every value is "true" or "false" in any
	 * case, int if Util.isNumeric accepts every value, and enum otherwise. For example,
	 * {"TRUE","false"} gives bool and {"1","x"} gives enum. An empty value list skips both loops
	 * and leaves isBool true, so it is typed bool.
	 */
	private static void setValueType(Parameter newP){
		ArrayList<String> values = newP.getValues();
		boolean numeric = true;
		boolean isBool = true;
		for(String v:values){
			if(v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")) continue;
			else isBool = false;
		}
		// The bool test comes first, so values that pass it are never checked for being numeric.
		if(isBool){
			newP.setType(Parameter.PARAM_TYPE_BOOL);
			return; //no need to check any further
		}
		for(String v:values){
			if(Util.isNumeric(v)){
				
			}else numeric = false;
		}
		if(numeric) newP.setType(Parameter.PARAM_TYPE_INT);
		else
			newP.setType(Parameter.PARAM_TYPE_ENUM);
	}
	
	
	/**
	 * Reads a text file of this format; the console's SUTInfoReader reads its input through it.
	 */
	public static SUT getSUT(String path) throws IOException {
		// The file is opened before the state reset and the try block. A missing file therefore
		// throws to the caller, and reader keeps its previous value.
		reader = new BufferedReader(new FileReader(path));
		// The section and the group keys are reset so a new file does not continue in the
		// section or the group where the previous file ended.
		currentSection = Section.undefined;
		numOfParams = -1;
		domainSize = -1;
		try {
			return getSUT();
		} finally {
			// Runs even when a section reader throws, so a failed parse does not leave the file
			// open.
			reader.close();
		}
	}

	/**
	 * Reads the shared reader until end of file and returns the SUT built from it. An IOException
	 * or runtime exception from a section reader stops the loop and propagates.
	 */
	public static SUT getSUT() throws IOException {
		String line;
		SUT sut = new SUT();
		try {
			while ((line = reader.readLine()) != null) {
				// Each header pattern needs the whole line to start with "[" and end with "]" and
				// to contain the keyword, which is matched in any case from (?i) on. So "[system]"
				// and "[SUT System Info]" both match. The tests run in order, so "[Parameter
				// Group]" selects the parameter section.
				if (Pattern.matches("\\[.*(?i)System.*\\]", line)) {
					currentSection = Section.system;
					continue;
				}
				// Header tests run before the section dispatch. A relation line such as
				// "[2,(Group, B)]" is bracketed and contains a keyword, so it is taken as a Group
				// header.
				if (Pattern.matches("\\[.*(?i)Parameter.*\\]", line)) {
					currentSection = Section.parameter;
					continue;
				}
				if (Pattern.matches("\\[.*(?i)Group.*\\]", line)) {
					currentSection = Section.group;
					continue;
				}
				if (Pattern.matches("\\[.*(?i)Relation.*\\]", line)) {
					currentSection = Section.relation;
					continue;
				}
				if (Pattern.matches("\\[.*(?i)Constraint.*\\]", line)) {
					currentSection = Section.constraint;
					continue;
				}
				if (Pattern.matches("\\[.*(?i)Misc.*\\]", line)) {
					currentSection = Section.misc;
					continue;
				}
				// Lines whose first non-blank characters are "--" are skipped in every section.
				// Blank lines still reach the section readers, and each one ignores a line it
				// cannot match or, for constraints, a blank one.
				if (Pattern.matches("\\s*--.*", line)) {
					continue;
				}
				// Dispatches on the last header seen, so a section lasts until the next header.
				switch (currentSection) {
				case system:
					readSystemSection(sut, line);
					break;
				case group:
					readGroupSection(sut, line);
					break;
				case parameter:
					readParameterSection(sut, line);
					break;
				case relation:
					readRelationSection(sut, line);
					break;
				case constraint:
					readConstraintSection(sut, line);
					break;
				case misc:
					readMiscSection(sut, line);
					break;
				}
			}
		} catch (IOException ex) {
			throw ex;
		}
		return sut;
	}
	/**
	 * Read a "System-Section" line.
	 * These lines correspond to an expression of type : A name/attribute(with possible value)
	 * An example a line could be:
	 * "Name: The*Web App"
	 */
	private static void readSystemSection(SUT sut, String line) {
		// pattern for the name/attribute
		// trim white space---> match at least one word----> match name...
		Pattern namePattern = Pattern.compile(".*(?i:Name).*:\\s*" + "(\\S+(?:\\s+\\S+)*)\\s*");
		// Needs "Name" (any case) before a colon. The greedy ".*:" takes the last colon, so "Name:
		// A:B" yields "B". Group 1 keeps inner spaces but not outer ones, so "Name:  The Web App "
		// gives "The Web App". Any line containing "name", such as "Username: x", also matches,
		// and each match overwrites the previous name.
		Matcher nameMatcher = namePattern.matcher(line);
		if (nameMatcher.matches()) {
			sut.setName(nameMatcher.group(1));
		}
		
	}
	/**
	 * Read a "Parameter-Section" line.
	 * These lines correspond to an expression of type : A name/attribute(with possible value)
	 * An example a line could be:
	 * "Selection: Park-In, pick-up"
	 */
	private static void readParameterSection(SUT sut, String line) throws IOException {
		/*
		 * pattern for a parameter with values
		 * 
		 * 1) trim white space---> match at least one word----> match name...
		 * 2) -----> at least one name...----> saving values--->at least one..-->trimmed 
		 */
		Pattern paramPattern = Pattern.compile("\\s*(\\S+(?:\\s+\\S+)*)\\s*:\\s*(\\S+(?:\\s+\\S+)*)\\s*");
		// The name group can contain colons, and its greedy match backtracks to the last colon, so
		// "a:b:c" gives the name "a:b" and the values "c". For "Selection: Park-In, pick-up" the
		// name is "Selection" and the values are "Park-In" and "pick-up". A line with nothing
		// after the colon does not match and is ignored.
		Matcher paramMatcher = paramPattern.matcher(line);
		if (paramMatcher.matches()) {
			String name = paramMatcher.group(1);
		
			// The parameter is added to sut before its values are checked, so a bad value throws
			// after the parameter already exists in sut.
			Parameter param = sut.addParam(name);
			String values = paramMatcher.group(2);
			// Commas and semicolons both separate values. StringTokenizer returns no empty tokens
			// for consecutive delimiters, so "a,,b" and "a;b" both give two values, and "x: ,,"
			// gives a parameter with no values.
			StringTokenizer tokenizer = new StringTokenizer(values, ",;");
			while (tokenizer.hasMoreTokens()) {
				String value = tokenizer.nextToken();
				
				Pattern valuePattern = Pattern.compile("\\s*(\\S+(\\s+\\S+)*)\\s*");
				Matcher valueMatcher = valuePattern.matcher(value);
				// A token made only of whitespace, such as the middle of "a, ,b", fails this
				// pattern and aborts the whole file read.
				if (!valueMatcher.matches()) {
					throw new IOException("Invalid input file format!");
				}
				param.addValue(valueMatcher.group(1));
			}
			// Typed once all values are in, so every value counts toward the choice.
			setValueType(param);
		}
		
	}
	/**
	 * Read a "Group-Section" line.
	 * Since, here the names of parameters are automatically named (P0,P1..) we do not need to 
	 * parse it!
	 */
	private static void readGroupSection(SUT sut, String line) {
		// Num of Params : integer
		// Domain Size		: integer
		Pattern pattern = Pattern.compile("\\s*(\\S+(?:\\s+\\S+)*)\\s*:\\s*(\\S+(?:\\s+\\S+)*)\\s*");
		// The key must be exactly "Num of Params" or "Domain Size", with that case and single
		// spacing; other keys are ignored. Integer.parseInt throws NumberFormatException for a
		// non-integer value, and that exception is not an IOException. The two lines may appear in
		// either order.
		Matcher matcher = pattern.matcher(line);

		if (matcher.matches()) {
			String name = matcher.group(1);
			String value = matcher.group(2);
			if(name.equals("Num of Params")){
				// A stated value of -1 cannot be told apart from "not read", so it never completes
				// a group.
				numOfParams = Integer.parseInt(value);
			}else if(name.equals("Domain Size")){
				domainSize = Integer.parseInt(value);
			}
			//if both pieces of information are read, then simulate the creation of the parameters and the 
			//default values
			if(numOfParams!=-1 && domainSize!=-1){
				// For example, "Num of Params: 3" and "Domain Size: 2" with the counter at 0
				// create P0, P1 and P2, each with values v0 and v1. A count of 0 or less creates
				// nothing. A domain size of 0 gives parameters with no values, which setValueType
				// types as bool.
				for(int i=0;i<numOfParams;i++){
					Parameter param = sut.addParam("P"+autoParamIndex++); //auto named 
					for(int j=0;j<domainSize;j++){
						param.addValue("v"+j);//auto values
					}
					setValueType(param);
				}
				// Cleared so the next pair of lines starts a new group. A lone count line with no
				// size line creates nothing and stays pending until the pair completes or the next
				// getSUT(path) call.
				numOfParams = -1;
				domainSize = -1;
			}
		}
	}
	/**
	 * Read a "Relation-Section" line, in the form the program prints a relation:
	 * "[2,(A, B, C)]". Other lines are ignored.
	 */
	private static void readRelationSection(SUT sut, String line) throws IOException {
		// Group 1 must be decimal digits and group 2 is everything inside the outer parentheses.
		// For "[2,(A, B, C)]" the strength is 2 and the names are A, B and C after trimming.
		// Digits too large for an int throw NumberFormatException.
		Matcher matcher = Pattern.compile("\\s*\\[\\s*(\\d+)\\s*,\\s*\\((.*)\\)\\s*\\]\\s*").matcher(line);
		if (matcher.matches()) {
			ArrayList<Parameter> params = new ArrayList<Parameter>();
			for (String name : matcher.group(2).split(",")) {
				// Names are resolved against parameters already read, so the Relation section must
				// come after the parameters it names. A name getParam cannot find, which it
				// reports as null, aborts the read.
				Parameter param = sut.getParam(name.trim());
				if (param == null) {
					throw new IOException("Unknown parameter in relation: " + line);
				}
				params.add(param);
			}
			sut.addRelation(new Relation(Integer.parseInt(matcher.group(1)), params));
		}
	}
	/**
	 * Read a "Constraint-Section" line: one expression of the constraint editor's grammar,
	 * e.g. "OS = \"Linux\" => Browser != \"IE\"".
	 */
	private static void readConstraintSection(SUT sut, String line) throws IOException {
		// Blank lines are skipped before a parser is built.
		if (Util.isBlank(line)) {
			return;
		}
		// The parser sees only the parameters read so far, so constraints are checked against
		// parameters declared earlier in the file.
		ConstraintParser parser = new ConstraintParser(line.trim(), sut.getParams());
		try {
			parser.parse();
		} catch (Exception ex) {
			// Any parser failure becomes an IOException that carries the parser's message, so
			// parseTextFile reports it in its error text.
			throw new IOException("Invalid constraint: " + line.trim() + " (" + ex.getMessage() + ")");
		}
		// Stores the trimmed text and the parameter list that the parser gathered during parse().
		sut.getConstraintManager().addConstraint(new Constraint(line.trim(), parser.getParams()));
	}
	private static void readMiscSection(SUT sut, String line) {
		//NOT implemented	yet
	}

	/**
	 * Returns null when the file validates against the bundled schema, and otherwise the parser's
	 * message. Validation, schema validation and full schema checking are enabled on a Xerces
	 * parser. Other runtime exceptions propagate.
	 */
	public String validateXMLInput(String xmlInputStr) {
		String msg = null;
		SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser",
				true);
		saxBuilder.setFeature("http://xml.org/sax/features/validation", true);
		saxBuilder.setFeature("http://apache.org/xml/features/validation/schema", true);
		saxBuilder.setFeature("http://apache.org/xml/features/validation/schema-full-checking",
				true);
		// do not resolve external entities
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		getClass().getResource("/edu/torvilio/cse/fireeye/resources/fireeyeinput.xsd");
		InputStream in = this.getClass().getResourceAsStream("/edu/torvilio/cse/fireeye/resources/fireeyeinput.xsd");
		// The schema is supplied as the no-namespace location, so it applies to documents whose
		// elements have no namespace.
		saxBuilder.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
				in);
		try {
			// The parsed document is thrown away; only whether parsing raised an error matters.
			saxBuilder.build(new File(xmlInputStr));
		} catch (JDOMException ex) {
			msg = ex.getMessage();
			return msg;
		} catch (IOException ex) {
			msg = ex.getMessage();
			return msg;
		}
		return msg;
	}

	/**
	 * Builds SUTData from the root element. The root must have a name attribute and a Parameters
	 * child, because both are dereferenced without a check. All other sections are optional, and a
	 * null child skips its block.
	 */
	private SUTData buildData(Element root) {
        Attribute attr = root.getAttribute("name");
                System.out.println("inside build data--->");
		String sysName = attr.getValue();
		Element params = root.getChild("Parameters");
                Element testSet = root.getChild("Testset");  
                Element dataHeader=root.getChild("Header");
                Element relations =root.getChild("Relations");
				Element graphData = root.getChild("Graph-Data");
				Element statData = root.getChild("Stat-Data");
				Element constraintData = root.getChild("Constraints");
				Element outputParams=root.getChild("OutputParameters");
        List paraList= params.getChildren();
		
		// With no OutputParameters element the list stays empty, and the output block below is
		// skipped.
		List outputParamsList=new ArrayList();
		if(outputParams!=null)
			outputParamsList=outputParams.getChildren();
		HashMap sysParamMap = new HashMap();
		SUTData newData = new SUTData();
		newData.setSystemName(sysName);
		ArrayList paramValue = null; 
		ArrayList baseChoiceValue = null;
		HashMap paramMap = new HashMap();
		int paramId=0;
		ArrayList orderedParamList = new ArrayList();
		ArrayList<Parameter> parameterOrderList = new ArrayList();
		ArrayList<Parameter> outputParamList = new ArrayList<Parameter>();
		Iterator it = paraList.iterator();
		// Every child of Parameters is read as a parameter whatever its element name, and each
		// must have a values child.
		while(it.hasNext()){
			paramValue = new ArrayList();
			Element parameter = (Element)it.next();
			Element values = parameter.getChild("values");
			baseChoiceValue=new ArrayList();
			List valueList = values.getChildren("value");
			Iterator valIter = valueList.iterator();
			while(valIter.hasNext()){
				Element value = (Element)valIter.next();
				paramValue.add(value.getText());
			}
			// basechoices is optional. Without it the list is empty and the base-choice string
			// becomes empty.
			Element baseChoiceValues = parameter.getChild("basechoices");
			List baseChoiceList = new ArrayList();
			if(baseChoiceValues != null){
				baseChoiceList = baseChoiceValues.getChildren("basechoice");
			}
			StringBuffer buffer = new StringBuffer();
			buffer.append("[");
			Iterator bcIter = baseChoiceList.iterator();
			while(bcIter.hasNext()){
				if(buffer.charAt(0)!='['){
					buffer.append("[");
				}
				Element value = (Element)bcIter.next();
				buffer.append(value.getText());
				buffer.append(",");
			}
			String buffValue = buffer.toString();
			// Builds one bracketed string from the base choices. The final comma is dropped and
			// the bracket closed, so base choices "a" and "b" give "[a,b," then "[a,b" then
			// "[a,b]". A single empty base choice gives "[]", and no base choice gives "]"; the next
			// check turns both into an empty string. Each parameter's base-choice list therefore
			// holds exactly one string.
			buffValue = buffValue.substring(0, buffValue.length()-1);
			buffValue = buffValue+"]";
			if(buffValue.length()<=2){
				buffValue = new String();
			}
			baseChoiceValue.add(buffValue);
			// The type and id attributes must be present, because isEmpty() is called on them. An
			// empty value keeps the Parameter's default.
			String paramName=parameter.getAttributeValue("name");
			String paramType=parameter.getAttributeValue("type");
			String paramID=parameter.getAttributeValue("id");
			Parameter newParam = new Parameter(paramName);
			newParam.setValues(paramValue);
			newParam.setBaseChoiceValues(baseChoiceValue);
			newParam.setInputOrOutput(ParamData.INPUT_TYPE);
			if(!paramType.isEmpty())
			newParam.setType(Integer.parseInt(paramType));
			if(!paramID.isEmpty())
			newParam.setID(Integer.parseInt(paramID));
			else
			newParam.setID(paramId++);
			// Output parameters are put in the same map later, so an output with the same name as
			// an input replaces that input here.
			sysParamMap.put(paramName,newParam);
                        parameterOrderList.add(newParam);
                        paramMap.put(paramName, paramValue);
                        orderedParamList.add(paramName);
		}
		// Output parameters carry no id or base choices. The name is stored both as the name and
		// as the output parameter name, and the direction is marked OUTPUT_TYPE.
		if(outputParamsList.size()!=0 && outputParamsList !=null){
			Iterator it1 = outputParamsList.iterator();
			while(it1.hasNext()){
				paramValue = new ArrayList();
				Element parameter = (Element)it1.next();
				Element values = parameter.getChild("values");
				List valueList = values.getChildren("value");
				Iterator valIter = valueList.iterator();
				while(valIter.hasNext()){
					Element value = (Element)valIter.next();
					paramValue.add(value.getText());
				}
				String paramName=parameter.getAttributeValue("name");
				String paramType=parameter.getAttributeValue("type");
				Parameter newParam = new Parameter(paramName);
				newParam.setValues(paramValue);
				newParam.setOutputParamname(paramName);
				newParam.setName(paramName);
				newParam.setInputOrOutput(ParamData.OUTPUT_TYPE);
				if(!paramType.isEmpty())
				newParam.setType(Integer.parseInt(paramType));
				sysParamMap.put(paramName,newParam);
				outputParamList.add(newParam);
                                // parameterOrderList holds the inputs and then the outputs, so the
                                // saved parameter list also contains outputs. The save methods
                                // filter by INPUT_TYPE for this reason.
                                parameterOrderList.add(newParam);
			}
		}
		
                if(relations !=null){
                    List childs = relations.getChildren();
                    ArrayList relationsList = new ArrayList();
                    if(childs!=null){
                        Element relation = null;
                        Iterator theIter = childs.iterator();
                        while(theIter.hasNext()){                            
                            relation = (Element)theIter.next();
                            Relation rel = null;
                            // Strength must parse as an int. Default sets the flag only when it is
                            // exactly "true"; any other value leaves it unset.
                            String stren = relation.getAttributeValue("Strength");  
                            String defaultRel = relation.getAttributeValue("Default");
                            List paramLst = relation.getChildren("Parameter");
                            ArrayList listOfParams = new ArrayList();
                            for (int j = 0; j < paramLst.size(); j++) {
                            Element paramElem = (Element)paramLst.get(j);
                             // These Parameter objects hold only a name and an empty value list.
                             // setRelationData replaces them with the map's parameters of the same
                             // name.
                             Parameter relationParameter = new Parameter(paramElem.getAttributeValue("name"));
                              ArrayList valArr = new ArrayList();
                                                relationParameter.setValues(valArr);
                                                listOfParams.add(relationParameter);
                                }
                             rel=new Relation(Integer.parseInt(stren), listOfParams);
                             if(defaultRel!=null && !defaultRel.equals("")){ //default is false by default!
                                if(defaultRel.equals("true")) rel.setDefaultRelation(true);
                             }
                             relationsList.add(rel);                                        
                            }
                            // Runs after all inputs and outputs are in sysParamMap, so relation
                            // names can refer to either.
                            setRelationData(newData,relationsList,sysParamMap);
                    }
                }
                           
                if(testSet != null){
				// A missing or empty doi attribute is stored as the string "2".
				String doi = testSet.getAttributeValue("doi");
				if(doi==null||doi.equals("")||doi.isEmpty())
					doi = "2";
				newData.setSystemDOI(doi);
				
                Vector dataVector = new Vector();
                List testCases =testSet.getChildren();
                Iterator iter = testCases.iterator();
               // Each child of Testset is a row and each of its children a cell, whatever the
               // element names, so rows keep document order.
               while(iter.hasNext()){
                Vector rowData = new Vector();
                Element testCase = (Element)iter.next();
                List values = testCase.getChildren();
                Iterator valueIter = values.iterator();
                while(valueIter.hasNext()){
                    Element value = (Element)valueIter.next();
                    rowData.add(value.getText());
                }
                 dataVector.add(rowData);   
               }
                  newData.setBuildData(dataVector);
                  // The header is read only inside the Testset block, so a Header without a
                  // Testset is ignored.
                  if(dataHeader != null){
                    List tableHeader = dataHeader.getChildren("Value");
                    Iterator headIter = tableHeader.iterator();
                    Vector headVec = new Vector();
                    while(headIter.hasNext()){
                        Element value = (Element)headIter.next();
                        headVec.add(value.getText());
                    }
                    newData.setBuildDataHeader(headVec);
                  }
                }
                if(graphData != null){
					List graphFloatData = graphData.getChildren();
					// Each child's text must parse as a float, or NumberFormatException makes
					// parseFile return a flagged result.
					float[] fl = new float[graphFloatData.size()];
					Iterator iter = graphFloatData.iterator();
					int i = 0;
					while(iter.hasNext()){
						Element value = (Element)iter.next();
						String floatText = value.getText();
						fl[i] = Float.parseFloat(floatText);
						i++;
					}
					newData.setGraphData(fl);
				}
				if(statData != null){
				    Element execTimeElem     = statData.getChild("ExecutionTime");
					Element maxDomElem       = statData.getChild("MaxDomainSize");
					Element minDomElem       = statData.getChild("MinDomainSize");
					Element totNoCombElem   = statData.getChild("TotalNoOfCombination");
					Element totNoTestElem    = statData.getChild("TotalNoOfTests");
					Element algoElem         = statData.getChild("Algorithm");
				    // A missing statistic child becomes an empty string rather than null.
				    String execTime = execTimeElem == null ? "" :execTimeElem.getText();
					newData.setExecTimeDisplLbl(execTime);
					String maxDom = maxDomElem == null ? "" :maxDomElem.getText();
					newData.setMaxDomainSizeDisplayLbl(maxDom);
					String minDom = minDomElem == null ? "" :minDomElem.getText();
					newData.setMinDomainSizeDisplLbl(minDom);
					String totCom = totNoCombElem == null ? "" :totNoCombElem.getText();
					newData.setTotNoOfCombDisplLbl(totCom);
					String totTest = totNoTestElem == null ? "" :totNoTestElem.getText();
					newData.setTotNoOfTestDisplLbl(totTest);
					String algo    = algoElem == null ? "" : algoElem.getText();
					newData.setAlgorithmName(algo );
				}
			// The map is set before the constraints, which look their parameters up in it.
			newData.setSysParamMap(sysParamMap);	
		if(constraintData != null){
			ArrayList<Constraint> listOfConstraints = new ArrayList<Constraint>();
			List constraintDt =  constraintData.getChildren();
			Iterator constraintIter = constraintDt.iterator();
			while(constraintIter.hasNext()){
				 Element oneConstraint = (Element)constraintIter.next();
				 String constraintText = oneConstraint.getAttributeValue("text");
				 // Each Constraint element needs a Parameters child. A name that is not in the map
				 // adds a null entry to the constraint's parameter list.
				 Element parametersElem = oneConstraint.getChild("Parameters");
				 List parameters = parametersElem.getChildren();
				 Iterator paramIter = parameters.iterator();
				 ArrayList<Parameter> constraintParams = new ArrayList<Parameter>();
				 while(paramIter.hasNext()){
					 Element paramElem = (Element)paramIter.next();
					 String name = paramElem.getAttributeValue("name");
					 Parameter consParam = (Parameter)sysParamMap.get(name);
					 constraintParams.add(consParam);
				 }
				 Constraint constraint = new Constraint(constraintText,constraintParams);
				 listOfConstraints.add(constraint);
			}
			newData.setConstraints(listOfConstraints);
		}
                newData.setParameters(parameterOrderList);
				newData.setOutputParameters(outputParamList);
		return newData;
                
	}

	/**
	 * Writes the system to the file named by realNm plus ".xml" inside the directory that
	 * lastOpenMap holds for it. The system must be in allBuildSystemsMap and lastOpenMap must have
	 * an entry for it, because both lookups are dereferenced without a check.
	 */
	public static void saveSystemToXML(TreeNode node,HashMap lastOpenMap) {
		String realNm = Util.getRealSystemName(node.toString());
		RuntimeSystemData dirtySUTRuntimeData = FireEyeMainWin.allBuildSystemsMap.get(realNm);
		String path = lastOpenMap.get(realNm).toString();
		// The form is used only for removeHeaderAndTail when writing base choices.
		SystemForm form = new SystemForm();
		Element root = new Element("System");
        Document doc = new Document(root);

        Attribute systemNameAttr = new Attribute("name", realNm);
		root.setAttribute(systemNameAttr);
		Element paramsElem = new Element("Parameters");
		Element outputParamsElem = new Element("OutputParameters");
		Element relationsElem = new Element("Relations");
		Element constraintRoot = new Element("Constraints");

		SUTData dirtySUTData = dirtySUTRuntimeData.getSutData();
		ArrayList<Parameter> sysParams = dirtySUTData.getParameters();
		ArrayList<Parameter> outputParams = dirtySUTData.getOutputParameters();
		ArrayList<Relation> sysRelations = dirtySUTData.getRelations();
		ArrayList<Constraint> sysConstraints = dirtySUTData.getConstraints();
		
        for(Parameter p : sysParams){
        	// Only input parameters are written here, since buildData's parameter list can also
        	// contain outputs, which are written separately below.
        	if(p.getInputOrOutput()==ParamData.INPUT_TYPE){
		        Element paramEl  = new Element("Parameter");
		        Attribute paramNameAttr   = new Attribute("name",p.getName());
		        Attribute paramTypeAttr   = new Attribute("type", "" + p.getParamType());
				Attribute idTypeAttr      = new Attribute("id",p.getID() + "");
		        paramsElem.addContent(paramEl);
				Element valuesEl = new Element("values");
				paramEl.setAttribute(idTypeAttr);
		        paramEl.setAttribute(paramNameAttr);
		        paramEl.setAttribute(paramTypeAttr);
		        paramEl.addContent(valuesEl);
	            ArrayList<String> paramVals = p.getValues();
	            for(String s : paramVals){
	            	Element valueEl = new Element("value");
	            	valueEl.setText(s);
	            	valuesEl.addContent(valueEl);
	            }
                    
                   Element baseChoicesE1 = new Element("basechoices");
                    paramEl.addContent(baseChoicesE1);
                    // Reverses buildData's single bracketed string: each stored string goes
                    // through removeHeaderAndTail, and the result is split on commas into one
                    // basechoice element per piece. buildData later joins these back into one
                    // string.
                    ArrayList baseChoiceVals = p.getBaseChoiceValues();
		     Iterator itr = baseChoiceVals.iterator();
		     while(itr.hasNext()){
			 String basechoiceValues = form.removeHeaderAndTail(itr.next().toString());
			String [] baseChoiceArray = basechoiceValues.split(",");
			for(int i=0; i<baseChoiceArray.length;i++){
				Element baseChoiceE1 = new Element("basechoice");
				baseChoiceE1.setText(baseChoiceArray[i]);
				baseChoicesE1.addContent(baseChoiceE1);
			}
			    }
		}
        }
        root.addContent(paramsElem);
		
		//putting output Param
        for(Parameter p : outputParams){
	        Element paramEl  = new Element("OutputParameter");
	        Attribute paramNameAttr   = new Attribute("name",p.getName());
	        Attribute paramTypeAttr   = new Attribute("type", "" + p.getParamType());
	        outputParamsElem.addContent(paramEl);
			Element valuesEl = new Element("values");
			paramEl.setAttribute(paramNameAttr);
	        paramEl.setAttribute(paramTypeAttr);
	        paramEl.addContent(valuesEl);
	        ArrayList<String> paramVals = p.getValues();
            for(String s : paramVals){
            	Element valueEl = new Element("value");
            	valueEl.setText(s);
            	valuesEl.addContent(valueEl);
            }
        }
        root.addContent(outputParamsElem);
        
		
		// Parameter values are written inside each relation, but buildData ignores them and
		// resolves the parameters by name.
		if(sysRelations !=null){
			for(Relation r :sysRelations){
				Element relationEl = new Element("Relation");
		        relationsElem.addContent(relationEl);
		        Attribute strengthAttr = new Attribute("Strength", "" + r.getStrength());
		        relationEl.setAttribute(strengthAttr);
		        Attribute defaultRelationAttr = new Attribute("Default", "" + r.isDefaultRelation());
		        relationEl.setAttribute(defaultRelationAttr);
		        ArrayList<Parameter> relParams = r.getParams();
		        for(Parameter p :relParams){
		        	Element relParamEl = new Element("Parameter");
		        	relationEl.addContent(relParamEl);
		        	Attribute relParamNameAttr = new Attribute("name",p.getName());
		        	relParamEl.setAttribute(relParamNameAttr);
		        	ArrayList<String> relParamVals = p.getValues();
		            for(String s : relParamVals){
		            	Element valueEl = new Element("value");
		            	valueEl.setText(s);
		            	relParamEl.addContent(valueEl);
		            }
		        }
			}
			root.addContent(relationsElem);
			
		}
		if(sysConstraints != null){
			for(Constraint con :sysConstraints){
		          Element constraintElem = new Element("Constraint");
		          Attribute constraintText = new Attribute("text",con.getText());
		          constraintElem.setAttribute(constraintText);
		          constraintRoot.addContent(constraintElem);
                  ArrayList<Parameter> params = con.getParams();
                  Element constraintParamsElem = new Element("Parameters");
                  for(Parameter p : params){
		        	  Element paramElem = new Element("Parameter");
		        	  Attribute paramNameAttribute = new Attribute("name",p.getName());
		        	  paramElem.setAttribute(paramNameAttribute);
		        	  constraintParamsElem.addContent(paramElem);
		          }		        	 
		          constraintElem.addContent(constraintParamsElem);
			}
           root.addContent(constraintRoot);
		}
		
		
		if(dirtySUTRuntimeData !=null){
				SUTData dirtySUT = dirtySUTRuntimeData.getSutData();
				Element testSet = new Element("Testset");
				// Test data, doi, header, graph and statistics are written only when the runtime
				// data holds a test set.
				if(dirtySUTRuntimeData.getSysData() != null){
				    Attribute doiAttr           = new Attribute("doi",dirtySUTRuntimeData.getSystemDOI());
				    testSet.setAttribute(doiAttr);
					Vector vec = dirtySUTRuntimeData.getSysData();
					for(int i = 0; i < vec.size();i++){
						Element testCase = new Element("Testcase");
						Attribute testCaseNo = new Attribute("TCNo",i+"");
						testCase.setAttribute(testCaseNo);
						Vector newVec = (Vector)vec.get(i);
						for(int j = 0; j < newVec.size();j++){
							String val = (String)newVec.get(j);
							Element value = new Element("Value");
							value.setText(val);
							testCase.addContent(value);
						}
						testSet.addContent(testCase);
					}
					root.addContent(testSet);
					Element tableHead = new Element("Header");
					// The header is optional here. Without one, buildData still loads the rows but
					// leaves the header unset.
					if(dirtySUTRuntimeData.getDataHeader() != null){
					  Vector headData = dirtySUTRuntimeData.getDataHeader();
					  Iterator tabHeadIter = headData.iterator();
					  while(tabHeadIter.hasNext()){
					  	Element value = new Element("Value");
					  	String col = (String)tabHeadIter.next();
					  	value.setText(col);
					  	tableHead.addContent(value);
					  }
					  root.addContent(tableHead);
					}
				if(dirtySUT != null){
				float[] fl = dirtySUT.getGraphData();
				    if(fl !=null){
				        Element graphData = new Element("Graph-Data");
					    for(int j = 0; j < fl.length; j++){
						    Element value = new Element("Value");
						    value.setText(fl[j] + "");
						    graphData.addContent(value);
					    }
						root.addContent(graphData);
				}
				Element statData = new Element("Stat-Data");
				String execTime      = dirtySUT.getExecTimeDisplLbl();
				String maxDomainSize = dirtySUT.getMaxDomainSizeDisplayLbl();
				String minDomainSize = dirtySUT.getMinDomainSizeDisplLbl();
				String totNoOfComb   = dirtySUT.getTotNoOfCombDisplLbl();
				String totNoOfTests  = dirtySUT.getTotNoOfTestDisplLbl();
				String algo          = dirtySUT.getAlgorithmName();
				Element executionTime = new Element("ExecutionTime");
				executionTime.setText(execTime);
				statData.addContent(executionTime);
				Element maximumDomainSize  = new Element("MaxDomainSize");
				maximumDomainSize.setText(maxDomainSize);
				statData.addContent(maximumDomainSize);
				Element minimumDomainSize = new Element("MinDomainSize");
				minimumDomainSize.setText(minDomainSize);
				statData.addContent(minimumDomainSize);
				Element totalNoOfComb = new Element("TotalNoOfCombination");
				totalNoOfComb.setText(totNoOfComb);
				statData.addContent(totalNoOfComb);
				Element toaltNoOfTests = new Element("TotalNoOfTests");
				toaltNoOfTests.setText(totNoOfTests);
				statData.addContent(toaltNoOfTests);
				Element algoElem = new Element("Algorithm");
				algoElem.setText(algo);
				statData.addContent(algoElem);
				root.addContent(statData);
				}
			}		
		}
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        try {
            FileWriter writer = new FileWriter(path + "/" + realNm + ".xml");
            outputter.output(doc, writer);
            writer.close();
        } catch (IOException ex) {
        	Splasher.log.log(Level.SEVERE, "Save Error!!" +  ex.getMessage());
        }
	}

    /**
     * Builds SUTData from a system node's children. A child whose text contains "Relation(" and
     * ")" becomes a relation. "Constraints" and "Output Params" are handled by name. Any other
     * non-leaf child is an input parameter whose leaf children are its values. Input parameters
     * get ids 0, 1, 2 in tree order.
     */
    public static SUTData createSUTFromTreeData(TreeNode node) {
        System.out.println("inside create sut from tree data");
		HashMap sysParamMap = new HashMap();
		String realNm = Util.getRealSystemName(node.toString());
		ArrayList<String> listOfConstr = null;
        HashMap paramMap = new HashMap();
        ArrayList paramValues = null;
        ArrayList orderedParamList = new ArrayList();
        int paramId=0;
        ArrayList<Parameter> orderedParameter = new ArrayList();
        ArrayList<Parameter> outputParameter = new ArrayList<Parameter>();
        SUTData data = new SUTData();
        data.setSystemName(realNm);
        Enumeration childEnum = node.children();
        ArrayList relationList = new ArrayList();
        while (childEnum.hasMoreElements()) {
            paramValues = new ArrayList();
            TreeNode subNode = (TreeNode) childEnum.nextElement();
            StringBuffer name = new StringBuffer(subNode.toString());

            int index = name.indexOf("Relation(");
            int endInd = name.lastIndexOf(")");
            listOfConstr = new ArrayList<String>();
            if (index != -1 && endInd != -1) {
                // The strength is extracted by Util.getRelationStrength from the node text and
                // must parse as an int.
                int relatVal = Integer.parseInt(Util.getRelationStrength(subNode.toString()));
                Enumeration relaEnum = subNode.children();
                ArrayList valueList = null;
                ArrayList relList = new ArrayList();
                Relation relatn = null;
                // The relation is rebuilt on each child with the same growing list, so the one
                // added holds every child. Its parameters are placeholders that setRelationData
                // swaps for the real ones.
                while(relaEnum.hasMoreElements()){
                    TreeNode paramNode = (TreeNode)relaEnum.nextElement();
                    Parameter paramObj = new Parameter(paramNode.toString());
                    paramObj.setValues(valueList);
                    relList.add(paramObj);
                     relatn = new Relation(relatVal,relList);
                  
                }
                relationList.add(relatn);
                             
            }else if(subNode.toString().equals("Constraints")){
                    Enumeration constraintEnum = subNode.children();
                    while(constraintEnum.hasMoreElements()){
                            TreeNode valueNode = (TreeNode)constraintEnum.nextElement();
                            listOfConstr.add(valueNode.toString());
                    }
                                    
            }else if(subNode.toString().equals("Output Params")){
	  				Enumeration opEnum = subNode.children();	 
	  				while(opEnum.hasMoreElements()){
			            // Values are the trimmed text of leaf children. A non-leaf grandchild is
			            // skipped.
			            ArrayList valueList = new ArrayList();
			          	TreeNode paramNode = (TreeNode)opEnum.nextElement();
			          	Parameter paramObj = new Parameter(paramNode.toString());
	                    paramObj.setValues(valueList);
	                    paramObj.setOutputParamname(paramNode.toString());
	                    outputParameter.add(paramObj);
	  					Enumeration leafNodes = paramNode.children();
	  					while (leafNodes.hasMoreElements()) {
                	        TreeNode leafNode = (TreeNode) leafNodes.nextElement();
	  						if(leafNode.isLeaf()){
	  							valueList.add(leafNode.toString().trim());
					  		}
	  					}
	  				}
            }else{
                // A top-level leaf node has no values and does not become a parameter.
                if(!subNode.isLeaf()){
                	paramMap.put(subNode.toString(), paramValues);    
				    Parameter newParam = new Parameter(subNode.toString());  //name
				    newParam.setValues(paramValues); //values
					newParam.setID(paramId++);
				    sysParamMap.put(subNode.toString(), newParam);
                    orderedParameter.add(newParam);
                    orderedParamList.add(subNode.toString());
                    
                    Enumeration leafNodes = subNode.children();
                    while (leafNodes.hasMoreElements()) {
                        TreeNode leafNode = (TreeNode) leafNodes.nextElement();
                        if(leafNode.isLeaf()){
                        	paramValues.add(leafNode.toString().trim());
                        }
                    }
                }
            }
		}
		data.setParameters(orderedParameter);
		data.setOutputParameters(outputParameter);
		data.setSysParamMap(sysParamMap);
         // Relations are resolved last, once every input parameter is in the map, so a Relation
         // node may come before the parameters it names in the tree.
         setRelationData(data,relationList,sysParamMap);
         
		 return data;
	}
    
    /**
     * Replaces each relation's parameters, in place, with the objects in sysParamMap of the same
     * name; a name that is not in the map gives a null entry. A relation is then marked default
     * when its strength is 2 and it has as many parameters as the map has entries. For example, a
     * map of A, B and C and the relation (A, B, C) at strength 2 is marked default.
     */
    public static void setRelationData(SUTData data,ArrayList<Relation>relationList, HashMap sysParamMap){
        ArrayList<Relation> newRelationList = new ArrayList<Relation>();     
        for(Relation rel : relationList){
            ArrayList<Parameter> params = rel.getParams();
            ArrayList<Parameter> newList = new ArrayList<Parameter>();
            for(Parameter param : params){
                Parameter oldParam = (Parameter)sysParamMap.get(param.getName());
                        newList.add(oldParam);
            }
            rel.setParams(newList);
            //mimic setting of default relation
            int relStrength = rel.getStrength();
            int sizeOfParams = sysParamMap.size();
            int paramSize = rel.getParams().size();
            // The flag is only ever set here, never cleared, so a Default="true" read by buildData
            // survives. When the map also holds output parameters, a strength-2 relation over all
            // inputs does not reach the map size.
            if((paramSize == sizeOfParams)&&(relStrength == 2)) rel.setDefaultRelation(true);
            newRelationList.add(rel);
        }
        data.setRelations(newRelationList);
    }

	/**
	 * Saves every system under node that has a path in lastOpenedMap, as saveSystemToXML does.
	 */
	public static void saveALLSystemsToXML(TreeNode	 node ,HashMap lastOpenedMap) {
		Enumeration systemNodeEnum = node.children();
		while(systemNodeEnum.hasMoreElements()){
			TreeNode sysNode = (TreeNode) systemNodeEnum.nextElement();
			String realNm = Util.getRealSystemName(sysNode.toString());
			String path = (String) lastOpenedMap.get(realNm);
			// Here the stored path is treated as a file path, whose last part names the output
			// file. For "/home/u/proj/web.xml" the three-argument save writes
			// "/home/u/proj/web.xml". Systems with no stored path are skipped.
			if (path != null) saveSystemToXML(sysNode, new File(path).getName(), path);
		}
	}

	/**
	 * Flattens a system's data into table rows. Index 0 holds the ParamData rows, 1 the relation
	 * rows and 2 the constraints rebuilt from the table's parameters. The system must be in
	 * allBuildSystemsMap.
	 */
	public static ArrayList saveSystemToTable(TreeNode nodeToModify) {
		RuntimeSystemData data = FireEyeMainWin.allBuildSystemsMap.get(Util.getRealSystemName(nodeToModify.toString()));
		SUTData sutData = data.getSutData();
		HashMap<String,ParamData> sysParamData = new HashMap<String,ParamData>();
		ArrayList<ParamData> paramCollect = new ArrayList<ParamData>();
		ArrayList<RelationTableData> relationList = new ArrayList<RelationTableData>();
		ArrayList<Constraint> constraintList = new ArrayList<Constraint>();
		
		ArrayList container = new ArrayList();
		ArrayList<Relation> relations = sutData.getRelations();
		ArrayList<Constraint> constraints = sutData.getConstraints();
		ArrayList<Parameter> params = sutData.getParameters();
		ArrayList<Parameter> outputParams = sutData.getOutputParameters();
		
		for(Parameter p :params){
			ParamData tableParam = new ParamData();
			 tableParam.setParamName(p.getName());
			  tableParam.setParamType(p.getParamType());
			// Only inputs become rows in this loop, with base choices, id and comma-delimited
			// values. Outputs are added by the next loop.
			if(p.getInputOrOutput()==ParamData.INPUT_TYPE){		
			     
                    
                    Vector<String> basechoice = new Vector<String>();
				        ArrayList<String> baseChoiceArray = p.getBaseChoiceValues();
				        Iterator itr = baseChoiceArray.iterator();
				        while(itr.hasNext()){
					    basechoice.add(itr.next().toString());
				        }
				    
                    tableParam.setBaseChoiceValues(basechoice);
				    tableParam.setId(p.getID()); 
				   String values =  p.getCommaDelimitedValues();
				    
				   tableParam.setParamValue(values);
				    paramCollect.add(tableParam);
				    sysParamData.put(tableParam.getParamName(),tableParam);
			}	
		}
		
		for(Parameter p :outputParams){
			ParamData tableParam = new ParamData();
			 // The "out:" prefix keeps an output's key in sysParamData separate from an input with
			 // the same name.
			 tableParam.setParamName("out:"+p.getName());
			  tableParam.setParamType(p.getParamType());
			  tableParam.setInputOrOutput(p.getInputOrOutput());
			  tableParam.setOutputParamName(p.getOutputParamname());
			String values =  p.getCommaDelimitedValues();
			tableParam.setParamValue(values);
			paramCollect.add(tableParam);
		    sysParamData.put(tableParam.getParamName(),tableParam);
		}
	
		if(relations != null){
			RelationTableData tblData;
		   for(Relation r : relations){
			  tblData = new RelationTableData();
			  tblData.setStrength(""+r.getStrength());
			  ArrayList<Parameter> relParams = r.getParams();
			  for(Parameter p : relParams){
                              
				  tblData.addParam(p.getName());
			  }
			String paramsString =  Util.getDelimiterSeparatedString(relParams, ",");
			 tblData.setParamName(paramsString);
			 //verify if default relation
			 if(r.isDefaultRelation()) tblData.setDefaultRelation(true);
			  relationList.add(tblData);
		   }
		}
		if(constraints != null){
			for(Constraint advCons : constraints){
				ArrayList<Parameter> srcParams = advCons.getParams();
				ArrayList<Parameter> newParams = new ArrayList<Parameter>();
				for(Parameter p: srcParams){
					// Looks up by the plain name, which matches input rows only, since output rows
					// are keyed with the "out:" prefix. A name with no row makes pData null.
					ParamData pData =  sysParamData.get(p.getName());
					Parameter newP = pData.getParamDataParameter();
					newParams.add(newP);
				}
				Constraint c = new Constraint(advCons.getText(),newParams);
 				constraintList.add(c);
			}
		}
		container.add(0,paramCollect);
		container.add(1,relationList);
		container.add(2,constraintList);
		return container;
		
	}
	/**
	 * Writes to the directory part of filePath, followed by fileName without its extension and
	 * then ".xml". The test set and its statistics are written only when test data exists and the
	 * build is not new.
	 */
	public static void saveSystemToXML(TreeNode node, String fileName,String filePath) {
		// Uses the platform separator. If filePath contains none, pathBeforeName stays empty and
		// the file is written relative to the working directory.
		int indx = filePath.lastIndexOf(System.getProperty("file.separator"));
		String pathBeforeName = "";
		SystemForm form = new SystemForm();
		if(indx!=-1){
			pathBeforeName = filePath.substring(0,indx+1);
		}
		// check for extension
		int ext = fileName.lastIndexOf(".");
		
		if(ext!=-1){
			fileName= fileName.substring(0,ext);
		}
		
		String realNm = Util.getRealSystemName(node.toString());
		HashMap buildsys = FireEyeMainWin.allBuildSystemsMap;
		RuntimeSystemData dirtySUTRuntimeData = (RuntimeSystemData) buildsys.get(realNm);
		HashMap paramTypeMap = null;
		if(dirtySUTRuntimeData!=null)
			paramTypeMap = buildMapOfParameterAndTypes(dirtySUTRuntimeData.getSutData());
		Element root = new Element("System");
		Document doc = new Document(root);

		Attribute systemNameAttr = new Attribute("name", realNm);
		root.setAttribute(systemNameAttr);
		Element paramsElem = new Element("Parameters");
		
		Element outputParamsElem = new Element("OutputParameters");
		Element relationsElem = new Element("Relations");
		Element groupsElem = new Element("Constraints");
		Element constraintRoot = new Element("Constraints");

		// The runtime data must exist for this system, because it is dereferenced here without a
		// check.
		SUTData sutData = dirtySUTRuntimeData.getSutData();
		ArrayList<Parameter> sysParams = sutData.getParameters();
		ArrayList<Parameter> outputParams = sutData.getOutputParameters();
		ArrayList<Relation> sysRelations = sutData.getRelations();
		ArrayList<Constraint> sysConstraints = sutData.getConstraints();
		
        for(Parameter p : sysParams){
        	// Only input parameters are written; outputs get their own element below.
        	if(p.getInputOrOutput()==ParamData.INPUT_TYPE) {
		        Element paramEl  = new Element("Parameter");
		        Attribute paramNameAttr   = new Attribute("name",p.getName());
		        Attribute paramTypeAttr   = new Attribute("type", "" + p.getParamType());
				Attribute idTypeAttr      = new Attribute("id",p.getID() + "");
		        paramsElem.addContent(paramEl);
				Element valuesEl = new Element("values");
				paramEl.setAttribute(idTypeAttr);
		        paramEl.setAttribute(paramNameAttr);
		        paramEl.setAttribute(paramTypeAttr);
		        paramEl.addContent(valuesEl);
	            ArrayList<String> paramVals = p.getValues();
	            for(String s : paramVals){
	            	Element valueEl = new Element("value");
	            	valueEl.setText(s);
	            	valuesEl.addContent(valueEl);
	            }
                    
                    Element baseChoicesE1 = new Element("basechoices");
                    paramEl.addContent(baseChoicesE1);
                    ArrayList baseChoiceVals = p.getBaseChoiceValues();
		     Iterator itr = baseChoiceVals.iterator();
		     while(itr.hasNext()){
                         String basechoiceValues = form.removeHeaderAndTail(itr.next().toString());
			String [] baseChoiceArray = basechoiceValues.split(",");
			for(int i=0; i<baseChoiceArray.length;i++){
			    Element baseChoiceE1 = new Element("basechoice");
			    baseChoiceE1.setText(baseChoiceArray[i]);
			    baseChoicesE1.addContent(baseChoiceE1);
			}
		    }
		}
	}
        root.addContent(paramsElem);
		
		//putting output Param
        if(outputParams !=null){
		        for(Parameter p : outputParams){
				    Element paramEl  = new Element("OutputParameter");
				    Attribute paramNameAttr   = new Attribute("name",p.getName());
				    Attribute paramTypeAttr   = new Attribute("type", "" + p.getParamType());
				    outputParamsElem.addContent(paramEl);
					Element valuesEl = new Element("values");
					paramEl.setAttribute(paramNameAttr);
				    paramEl.setAttribute(paramTypeAttr);
				    paramEl.addContent(valuesEl);
				    ArrayList<String> paramVals = p.getValues();
		            for(String s : paramVals){
		            	Element valueEl = new Element("value");
		            	valueEl.setText(s);
		            	valuesEl.addContent(valueEl);
		            }
	        }
		        root.addContent(outputParamsElem);
        }
        
		if(sysRelations !=null){
			for(Relation r :sysRelations){
				Element relationEl = new Element("Relation");
		        relationsElem.addContent(relationEl);
		        Attribute strengthAttr = new Attribute("Strength", "" + r.getStrength());
		        relationEl.setAttribute(strengthAttr);
		        Attribute defaultRelationAttr = new Attribute("Default", "" + r.isDefaultRelation());
		        relationEl.setAttribute(defaultRelationAttr);
		        ArrayList<Parameter> relParams = r.getParams();
		        for(Parameter p :relParams){
		        	Element relParamEl = new Element("Parameter");
		        	relationEl.addContent(relParamEl);
		        	Attribute relParamNameAttr = new Attribute("name",p.getName());
		        	relParamEl.setAttribute(relParamNameAttr);
		        	ArrayList<String> relParamVals = p.getValues();
		            for(String s : relParamVals){
		            	Element valueEl = new Element("value");
		            	valueEl.setText(s);
		            	relParamEl.addContent(valueEl);
		            }
		        }
			}
			root.addContent(relationsElem);
		}
		if(sysConstraints != null){
			for(Constraint con :sysConstraints){
		          Element constraintElem = new Element("Constraint");
		          Attribute constraintText = new Attribute("text",con.getText());
		          constraintElem.setAttribute(constraintText);
		          constraintRoot.addContent(constraintElem);
                          ArrayList<Parameter> params = con.getParams();
                          Element constraintParamsElem = new Element("Parameters");
                          for(Parameter p : params){
		        	  Element paramElem = new Element("Parameter");
		        	  Attribute paramNameAttribute = new Attribute("name",p.getName());
		        	  paramElem.setAttribute(paramNameAttribute);
		        	  constraintParamsElem.addContent(paramElem);
		          }		        	 
		          constraintElem.addContent(constraintParamsElem);
			}
           root.addContent(constraintRoot);
		}
	if(buildsys.containsKey(realNm)){
                SUTData dirtySUT = dirtySUTRuntimeData.getSutData();
	  // Unlike the two-argument save, the Header is written here without a check, so getDataHeader
	  // must be non-null whenever test data is saved.
	  if(dirtySUTRuntimeData.getSysData() != null && !dirtySUTRuntimeData.isNewBuild()){
          
	  		Element testSet = new Element("Testset");
			Attribute doiAttr           = new Attribute("doi",dirtySUTRuntimeData.getSystemDOI());
		    testSet.setAttribute(doiAttr);
			Vector vec = dirtySUTRuntimeData.getSysData();
			for(int i = 0; i < vec.size();i++){
				Element testCase = new Element("Testcase");
				Attribute testCaseNo = new Attribute("TCNo",i+"");
				testCase.setAttribute(testCaseNo);
				Vector newVec = (Vector)vec.get(i);
				for(int j = 0; j < newVec.size();j++){
					String val = (String)newVec.get(j);
					Element value = new Element("Value");
					value.setText(val);
					testCase.addContent(value);
				}
				testSet.addContent(testCase);
			}
			root.addContent(testSet);
			Element tableHead = new Element("Header");
		  Vector headData = dirtySUTRuntimeData.getDataHeader();
		  Iterator tabHeadIter = headData.iterator();
		  while(tabHeadIter.hasNext()){
		  	Element value = new Element("Value");
		  	String col = (String)tabHeadIter.next();
		  	value.setText(col);
		  	tableHead.addContent(value);
		  }
		  root.addContent(tableHead);
			// Graph data is optional, but the statistics block below is always written when the
			// test set is.
			float[] fl = dirtySUT.getGraphData();
			if(fl !=null){
			    Element graphData = new Element("Graph-Data");
				for(int j = 0; j < fl.length; j++){
					Element value = new Element("Value");
					value.setText(fl[j] + "");
					graphData.addContent(value);
				}
				root.addContent(graphData);
			}
				Element statData = new Element("Stat-Data");
				String execTime      = dirtySUT.getExecTimeDisplLbl();
				String maxDomainSize = dirtySUT.getMaxDomainSizeDisplayLbl();
				String minDomainSize = dirtySUT.getMinDomainSizeDisplLbl();
				String totNoOfComb   = dirtySUT.getTotNoOfCombDisplLbl();
				String totNoOfTests  = dirtySUT.getTotNoOfTestDisplLbl();
				String algostr       = dirtySUT.getAlgorithmName();
				Element executionTime = new Element("ExecutionTime");
				executionTime.setText(execTime);
				statData.addContent(executionTime);
				Element maximumDomainSize  = new Element("MaxDomainSize");
				maximumDomainSize.setText(maxDomainSize);
				statData.addContent(maximumDomainSize);
				Element minimumDomainSize = new Element("MinDomainSize");
				minimumDomainSize.setText(minDomainSize);
				statData.addContent(minimumDomainSize);
				Element totalNoOfComb = new Element("TotalNoOfCombination");
				totalNoOfComb.setText(totNoOfComb);
				statData.addContent(totalNoOfComb);
				Element toaltNoOfTests = new Element("TotalNoOfTests");
				toaltNoOfTests.setText(totNoOfTests);
				statData.addContent(toaltNoOfTests);
				Element algoElem = new Element("Algorithm");
				algoElem.setText(algostr);
				statData.addContent(algoElem);
				root.addContent(statData);
                }
			}
		
		XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        try {
            FileWriter writer = new FileWriter(pathBeforeName + fileName + ".xml");
            outputter.output(doc, writer);
            writer.close();
        } catch (IOException ex) {
        	Splasher.log.log(Level.SEVERE, "Save Error!!" +  ex.getMessage());
        }
	}

	/**
	 * Reads the recent-files list from the user's home directory. Each child of the root needs
	 * name, path and location children; if any is missing, a NullPointerException escapes. A
	 * missing or malformed file is logged, and the entries read so far are returned, which is an
	 * empty list when the build itself failed.
	 */
	public static ArrayList loadRecentOpenedFiles() {
		File f = new File(System.getProperty("user.home"), "LastOpenedFiles.xml");
		SAXBuilder builder = new SAXBuilder();
		ArrayList lastFiles = new ArrayList(5);
                OpenedFileData data = null;
		try {
			Document doc = builder.build(f);
			Element root = doc.getRootElement();
			List l       = root.getChildren();
			// A root with no children returns a fresh empty list.
			if(l==null||l.size()==0) return new ArrayList();
			Element elem;
			Element nameElem,filePathElem,locElem;
			Iterator it = l.iterator();
			while(it.hasNext()){
				data = new OpenedFileData();
				elem = (Element)it.next();
				nameElem = elem.getChild("name");
				filePathElem = elem.getChild("path");
				locElem = elem.getChild("location");
				data.setFileName(nameElem.getText());
				data.setFilePath(filePathElem.getText());
				data.setLocation(locElem.getText());
				lastFiles.add(data); //sequence-just for ref!
			}
		} catch (JDOMException ex) {
			Splasher.log.logp(Level.SEVERE, SystemDataProcessor.class.getName(), "loadRecentOpenedFiles", "Parse Error ! " + ex.getMessage());
		} catch(IOException ex){
			Splasher.log.logp(Level.SEVERE, SystemDataProcessor.class.getName(), "loadRecentOpenedFiles", "Parse Error ! " + ex.getMessage());
		
		}
		return lastFiles;
	}
        
       /**
        * Keeps at most the first five entries in list order, so a list of seven saves entries 0 to
        * 4. Elements must be OpenedFileData, or the cast throws before anything is written.
        * Failures while writing the file are logged, not thrown.
        */
       public static void saveLastOpenFiles(ArrayList openedFileList) throws Exception{
            int size = openedFileList.size();
            int j = 0;
            int count = 0;
            Element root = new Element("Files");
            Document doc = new Document(root);
            while(j<size && count <5){
                OpenedFileData data = (OpenedFileData)openedFileList.get(j);
                Element fileElem = new Element("File");
                Element nameElem = new Element("name");
                Element filePathElem = new Element("path");
                Element locElem = new Element("location");
                nameElem.setText(data.getFileName());
                filePathElem.setText(data.getFilePath());
                locElem.setText(data.getLocation());
                fileElem.addContent(nameElem);
                fileElem.addContent(filePathElem);
                fileElem.addContent(locElem);
                root.addContent(fileElem);
                count++;
                j++;
            }            
      	XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
        try {
            File f = new File(System.getProperty("user.home"), "LastOpenedFiles.xml");
            FileWriter writer = new FileWriter(f);            
            outputter.output(doc, writer);
            writer.close();
        } catch (Exception ex) {
        	Splasher.log.log(Level.SEVERE, "Save Error!!" +  ex.getMessage());            
        }
    }
    /**
     * Sections of the text format selected by header lines. undefined is the state before any
     * header, and getSUT() ignores lines read in it.
     */
    public enum Section{
    	undefined,
    	system,
    	group,
    	parameter,
    	relation,
    	constraint,
    	misc
    }
}
