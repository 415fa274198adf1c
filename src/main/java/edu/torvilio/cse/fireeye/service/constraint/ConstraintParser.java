package edu.torvilio.cse.fireeye.service.constraint;

import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.gui.model.ParamData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Recursive-descent parser of the constraint editor's grammar, lowest precedence first:
 * {@code =>} (right-associative), {@code ||}, {@code &&}, {@code !}, {@code = != < > <= >=},
 * {@code + -}, {@code * / %}, unary {@code -}; operands are parenthesized expressions, input
 * parameter names, integers, enum values in double quotes and true/false (any case). parse()
 * checks syntax, names, values and types and returns the expression in postfix order for
 * data.Constraint.
 */
public class ConstraintParser {
	/**
	 * These are tried before single characters, so "<=" stays one token instead of "<" and "=".
	 */
	private static final List<String> TWO_CHAR_OPS = Arrays.asList("=>", "<=", ">=", "!=", "&&", "||");
	/**
	 * need() indexes this by the Parameter type constant, so the order must follow those
	 * constants' values.
	 */
	private static final String[] TYPE_NAMES = {"number", "enum", "boolean"};

	private String text;
	private HashMap<String, Parameter> params = new HashMap<String, Parameter>();
	private ArrayList<String> tokens;
	private int pos;
	private ArrayList<Object> code;
	private ArrayList<Parameter> usedParams;

	/**
	 * @param paramMap the constraint editor's map of table names to ParamData; output parameters
	 *            are left out
	 */
	public ConstraintParser(String text, HashMap paramMap) {
		this.text = text;
		// The map is raw, so each value is cast to ParamData and any other type throws
		// ClassCastException.
		for (Object o : paramMap.values()) {
			ParamData data = (ParamData) o;
			if (data.getInputOrOutput() == ParamData.INPUT_TYPE) {
				params.put(data.getParamName(), data.getParamDataParameter());
			}
		}
	}

	/**
	 * Parses against the SUT's parameters, found by name.
	 */
	public ConstraintParser(String text, ArrayList<Parameter> paramList) {
		this.text = text;
		for (Parameter p : paramList) {
			// With duplicate names, the later parameter wins.
			params.put(p.getName(), p);
		}
	}

	/**
	 * Returns the postfix code: a Parameter stands for its value, Integer and Boolean for
	 * themselves, a String in double quotes for an enum value, other Strings for operators
	 * ("neg" is the unary minus).
	 */
	public ArrayList<Object> parse() throws Exception {
		tokens = tokenize(text);
		pos = 0;
		code = new ArrayList<Object>();
		usedParams = new ArrayList<Parameter>();
		// Text of only whitespace also ends up here.
		if (tokens.isEmpty()) {
			throw new Exception("The constraint is empty.");
		}
		TypeInfo t = implies();
		// Tokens left over after a full expression, e.g. the ')' in "a = 1 )".
		if (pos < tokens.size()) {
			throw new Exception("Syntax error: unexpected '" + tokens.get(pos) + "'.");
		}
		need(t, Parameter.PARAM_TYPE_BOOL, "A constraint");
		return code;
	}

	/**
	 * The parameters the last parse() found in the text, in order of first use.
	 */
	public ArrayList<Parameter> getParams() {
		return usedParams;
	}

	private static ArrayList<String> tokenize(String s) throws Exception {
		ArrayList<String> rval = new ArrayList<String>();
		// j is the end of the current token and becomes the next start.
		for (int i = 0, j; i < s.length(); i = j) {
			char c = s.charAt(i);
			j = i + 1;
			if (Character.isWhitespace(c)) {
				continue;
			}
			if (c == '"') {
				// The token keeps both quotes and has no escapes. With no closing quote, indexOf
				// gives -1, so j becomes 0.
				j = s.indexOf('"', j) + 1;
				if (j == 0) {
					throw new Exception("Syntax error: unterminated value " + s.substring(i));
				}
			} else if (Character.isJavaIdentifierPart(c)) {
				while (j < s.length() && Character.isJavaIdentifierPart(s.charAt(j))) {
					j++;
				}
			} else if (TWO_CHAR_OPS.contains(s.substring(i, Math.min(i + 2, s.length())))) {
				j = i + 2;
			} else if ("=<>!+-*/%()".indexOf(c) < 0) {
				throw new Exception("Syntax error: unknown character '" + c + "'.");
			}
			rval.add(s.substring(i, j));
		}
		return rval;
	}

	// the next token if it is one of ops (then consumed), else null
	private String accept(String... ops) {
		if (pos < tokens.size() && Arrays.asList(ops).contains(tokens.get(pos))) {
			return tokens.get(pos++);
		}
		return null;
	}

	private static TypeInfo info(int type, String text) {
		TypeInfo rval = new TypeInfo();
		rval.setType(type);
		rval.setText(text);
		return rval;
	}

	private static void need(TypeInfo t, int type, String user) throws Exception {
		if (t.getType() != type) {
			throw new Exception("Type error: " + user + " needs a " + TYPE_NAMES[type] + ", but "
					+ t.getText() + " is not one.");
		}
	}

	// checks both operands, emits op and returns the typed result
	private TypeInfo binary(String op, TypeInfo l, TypeInfo r, int operandType, int resultType) throws Exception {
		need(l, operandType, "'" + op + "'");
		need(r, operandType, "'" + op + "'");
		code.add(op);
		return info(resultType, l.getText() + " " + op + " " + r.getText());
	}

	private TypeInfo implies() throws Exception {
		TypeInfo l = or();
		// Right recursion groups "a => b => c" as "a => (b => c)", giving postfix a b c => =>.
		return accept("=>") == null ? l : binary("=>", l, implies(), Parameter.PARAM_TYPE_BOOL, Parameter.PARAM_TYPE_BOOL);
	}

	private TypeInfo or() throws Exception {
		TypeInfo t = and();
		// The loop gives left association: "a || b || c" becomes a b || c ||.
		while (accept("||") != null) {
			t = binary("||", t, and(), Parameter.PARAM_TYPE_BOOL, Parameter.PARAM_TYPE_BOOL);
		}
		return t;
	}

	private TypeInfo and() throws Exception {
		TypeInfo t = not();
		while (accept("&&") != null) {
			t = binary("&&", t, not(), Parameter.PARAM_TYPE_BOOL, Parameter.PARAM_TYPE_BOOL);
		}
		return t;
	}

	private TypeInfo not() throws Exception {
		if (accept("!") == null) {
			return relation();
		}
		TypeInfo t = not();
		need(t, Parameter.PARAM_TYPE_BOOL, "'!'");
		code.add("!");
		return info(Parameter.PARAM_TYPE_BOOL, "!" + t.getText());
	}

	private TypeInfo relation() throws Exception {
		// These positions show whether each side emitted exactly one code item.
		int start = code.size();
		TypeInfo l = sum();
		int mid = code.size();
		String op = accept("=", "!=", "<", ">", "<=", ">=");
		if (op == null) {
			return l;
		}
		TypeInfo r = sum();
		if (!op.equals("=") && !op.equals("!=")) {
			return binary(op, l, r, Parameter.PARAM_TYPE_INT, Parameter.PARAM_TYPE_BOOL);
		}
		// = and != accept any type as long as both sides match. The other relations need numbers.
		if (l.getType() != r.getType()) {
			throw new Exception("Type error: " + l.getText() + " and " + r.getText() + " cannot be compared.");
		}
		// Values are checked only for single-item sides such as color = "red". x = 1 + 2 is not
		// checked.
		if (mid - start == 1 && code.size() - mid == 1) {
			checkValue(code.get(start), code.get(mid));
			checkValue(code.get(mid), code.get(start));
		}
		code.add(op);
		return info(Parameter.PARAM_TYPE_BOOL, l.getText() + " " + op + " " + r.getText());
	}

	// a parameter compared with a number or enum literal: the literal must be one of its values
	private static void checkValue(Object param, Object literal) throws Exception {
		// Only a parameter against a number or enum literal is checked. Boolean literals and
		// parameter pairs pass.
		if (!(param instanceof Parameter) || literal instanceof Parameter || literal instanceof Boolean) {
			return;
		}
		Parameter p = (Parameter) param;
		// "red" becomes red. An Integer is compared by its decimal text, so -1 as "-1".
		String value = literal.toString().replace("\"", "");
		for (String v : p.getValues()) {
			// html and b tags are stripped and the rest trimmed before comparing, so
			// "<html><b>red</b></html>" matches red.
			if (v.replaceAll("</?(html|b)>", "").trim().equals(value)) {
				return;
			}
		}
		throw new Exception("Unknown value: " + value + " is not a value of " + p.getName() + ".");
	}

	private TypeInfo sum() throws Exception {
		TypeInfo t = product();
		for (String op; (op = accept("+", "-")) != null;) {
			t = binary(op, t, product(), Parameter.PARAM_TYPE_INT, Parameter.PARAM_TYPE_INT);
		}
		return t;
	}

	private TypeInfo product() throws Exception {
		TypeInfo t = unary();
		for (String op; (op = accept("*", "/", "%")) != null;) {
			t = binary(op, t, unary(), Parameter.PARAM_TYPE_INT, Parameter.PARAM_TYPE_INT);
		}
		return t;
	}

	private TypeInfo unary() throws Exception {
		if (accept("-") == null) {
			return primary();
		}
		TypeInfo t = unary();
		need(t, Parameter.PARAM_TYPE_INT, "'-'");
		int last = code.size() - 1;
		// "-5" is stored as the Integer -5 instead of 5 followed by "neg". "-(5)" folds the same
		// way.
		if (code.get(last) instanceof Integer) {	// a literal: store the negative number itself
			code.set(last, -((Integer) code.get(last)));
		} else {
			code.add("neg");
		}
		return info(Parameter.PARAM_TYPE_INT, "-" + t.getText());
	}

	private TypeInfo primary() throws Exception {
		if (pos == tokens.size()) {
			throw new Exception("Syntax error: the constraint ends too early.");
		}
		String tok = tokens.get(pos++);
		if (tok.equals("(")) {
			TypeInfo t = implies();
			if (accept(")") == null) {
				throw new Exception("Syntax error: ')' expected after " + t.getText() + ".");
			}
			return info(t.getType(), "(" + t.getText() + ")");
		}
		// Literal forms are tested first, so a parameter named "true" or "12" can never be
		// referenced.
		Parameter p = params.get(tok);
		if (tok.startsWith("\"")) {
			code.add(tok);
			return info(Parameter.PARAM_TYPE_ENUM, tok);
		} else if (tok.matches("[0-9]+")) {
			// Digits beyond int range make Integer.valueOf throw NumberFormatException instead of
			// a parse message.
			code.add(Integer.valueOf(tok));
			return info(Parameter.PARAM_TYPE_INT, tok);
		} else if (tok.equalsIgnoreCase("true") || tok.equalsIgnoreCase("false")) {
			code.add(Boolean.valueOf(tok));
			return info(Parameter.PARAM_TYPE_BOOL, tok);
		} else if (p != null) {
			code.add(p);
			// Keeps first-use order without duplicates.
			if (!usedParams.contains(p)) {
				usedParams.add(p);
			}
			return info(p.getParamType(), tok);
		} else if (Character.isJavaIdentifierPart(tok.charAt(0))) {
			throw new Exception("Unknown parameter or value: " + tok + ".");
		}
		throw new Exception("Syntax error: unexpected '" + tok + "'.");
	}
}
