package edu.torvilio.cse.fireeye.data;

import edu.torvilio.cse.fireeye.service.constraint.ConstraintParser;
import edu.torvilio.cse.fireeye.service.engine.PVPair;
import edu.torvilio.cse.fireeye.service.engine.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.ToIntFunction;

/**
 * A constraint over some of the SUT's parameters, written in the constraint editor's grammar
 * (see ConstraintParser). Values are given as value indices, -1 for an unassigned parameter; a
 * constraint that unassigned parameters leave undecided counts as satisfied.
 */
public class Constraint {
	private String text;
	private ArrayList<Parameter> params;
	private ArrayList<Object> code;	// the parsed text, made on first use
	private Parameter hiddenParameter;
	private HashMap<Parameter, Integer> paramPositionMap;
	private ArrayList<String[]> hvDomain = new ArrayList<String[]>();

	public Constraint(String text, ArrayList<Parameter> params) {
		this.text = text;
		this.params = params == null ? new ArrayList<Parameter>() : params;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		code = null;
	}

	public ArrayList<Parameter> getParams() {
		return params;
	}

	// test cells are addressed by the parameters' active IDs
	public boolean eval(int[] test) {
		return eval(p -> test[p.getActiveID()]);
	}

	public boolean eval(Tuple tuple) {
		return eval(p -> {
			PVPair pair = tuple.getPair(p);
			return pair == null ? -1 : pair.value;
		});
	}

	// whether the two values may go together under this constraint
	public boolean eval(PVPair a, PVPair b) {
		// Parameters are matched by active ID, not by object identity.
		return eval(p -> p.getActiveID() == a.param.getActiveID() ? a.value
				: p.getActiveID() == b.param.getActiveID() ? b.value : -1);
	}

	/**
	 * row holds one value index per parameter of getParams(); when it satisfies the constraint,
	 * its value strings are added to the hidden parameter's domain.
	 */
	public void evalNonBinaryDomain(int[] row) {
		// row is indexed by position in params, so it must hold exactly params.size() entries.
		if (eval(p -> row[params.indexOf(p)])) {
			String[] values = new String[row.length];
			for (int i = 0; i < row.length; i++) {
				values[i] = params.get(i).getValue(row[i]);
			}
			hvDomain.add(values);
		}
	}

	public ArrayList<String[]> getHvDomain() {
		return hvDomain;
	}

	public Parameter getHiddenParameter() {
		return hiddenParameter;
	}

	public void setHiddenParameter(Parameter hiddenParameter) {
		this.hiddenParameter = hiddenParameter;
	}

	public HashMap<Parameter, Integer> getParamPositionMap() {
		return paramPositionMap;
	}

	// a new map starts a new hidden domain, so processing the constraints again does not double it
	public void setParamPositionMap(HashMap<Parameter, Integer> paramPositionMap) {
		this.paramPositionMap = paramPositionMap;
		hvDomain = new ArrayList<String[]>();
	}

	// runs the postfix code with three-valued logic, null standing for "not decided yet"
	private boolean eval(ToIntFunction<Parameter> valueIndex) {
		if (code == null) {
			try {
				// Parsing happens once and is cached until setText clears it; a parse failure
				// surfaces as IllegalArgumentException.
				code = new ConstraintParser(text, params).parse();
			} catch (Exception e) {
				throw new IllegalArgumentException(e.getMessage(), e);
			}
		}
		// The stack is sized to the whole postfix code, since evaluation never pushes more items
		// than the code holds.
		Object[] stack = new Object[code.size()];
		int top = 0;
		try {
			for (Object item : code) {
				if (item instanceof Parameter) {
					int index = valueIndex.applyAsInt((Parameter) item);
					// An unassigned parameter (index -1) pushes null, which every operator carries
					// through as undecided.
					stack[top++] = index == -1 ? null : value((Parameter) item, index);
				} else if (item.equals("!") || item.equals("neg")) {
					Object a = stack[top - 1];
					// "!" flips a Boolean and "neg" negates an Integer; an undecided operand stays
					// undecided.
					stack[top - 1] = a == null ? null : item.equals("!") ? (Object) !(Boolean) a : (Object) (-(Integer) a);
				} else if (item instanceof String && !((String) item).startsWith("\"")) {
					top--;
					stack[top - 1] = apply((String) item, stack[top - 1], stack[top]);
				} else {
					// Literals lose their quotes, so "\"red\"" is pushed as red; non-string items
					// are pushed unchanged.
					stack[top++] = item instanceof String ? ((String) item).replace("\"", "") : item;
				}
			}
		} catch (ArithmeticException e) {
			return false;	// division by zero: no value satisfies the constraint
		}
		// Only a definite false rejects; null, meaning undecided, counts as satisfied.
		return !Boolean.FALSE.equals(stack[0]);
	}

	private static Object value(Parameter p, int index) {
		String v = p.getValue(index);
		if (p.getParamType() == Parameter.PARAM_TYPE_INT) {
			// Int values are trimmed and parsed here, so a value that is not a number throws
			// NumberFormatException.
			return Integer.valueOf(v.trim());
		}
		return p.getParamType() == Parameter.PARAM_TYPE_BOOL ? (Object) Boolean.valueOf(v.trim()) : v;
	}

	private static Object apply(String op, Object a, Object b) {
		// Null when either side is unknown; FALSE only marks that both sides are known.
		Boolean undecided = a == null || b == null ? null : Boolean.FALSE;
		switch (op) {
		case "&&":
			// A known false decides && even if the other side is unknown; true needs both sides
			// known.
			return Boolean.FALSE.equals(a) || Boolean.FALSE.equals(b) ? Boolean.FALSE : undecided == null ? null : Boolean.TRUE;
		case "||":
			return Boolean.TRUE.equals(a) || Boolean.TRUE.equals(b) ? Boolean.TRUE : undecided;
		case "=>":
			// Example: a true and b unknown gives null, while a false gives true whatever b is.
			return Boolean.FALSE.equals(a) || Boolean.TRUE.equals(b) ? Boolean.TRUE : undecided;
		}
		if (undecided == null) {
			return null;
		}
		if (op.equals("=") || op.equals("!=")) {
			// equals compares Integers, Booleans and Strings alike; an Integer never equals a
			// String.
			return a.equals(b) == op.equals("=");
		}
		// The rest take two Integers; dividing by zero throws ArithmeticException, which eval
		// turns into false.
		int x = (Integer) a, y = (Integer) b;
		switch (op) {
		case "<":
			return x < y;
		case ">":
			return x > y;
		case "<=":
			return x <= y;
		case ">=":
			return x >= y;
		case "+":
			return x + y;
		case "-":
			return x - y;
		case "*":
			return x * y;
		case "/":
			return x / y;
		default:
			return x % y;
		}
	}
}
