package edu.torvilio.cse.fireeye.service.constraint;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * A set of variable values that no test may hold together; equal when the value sets are equal.
 */
public class ForbiddenTuple {
	/**
	 * A TreeSet, so Value's ordering decides both iteration order and which values count as
	 * duplicates.
	 */
	private TreeSet<Value> values;

	public ForbiddenTuple(ForbiddenTuple t) {
		values = new TreeSet<Value>(t.values);
	}

	/**
	 * Takes variables and value indexes in turn, e.g. (a, 0, b, 1) for a=0 and b=1.
	 */
	public ForbiddenTuple(Object... varsAndIndexes) {
		values = new TreeSet<Value>();
		// An odd-length argument list has no index for its last variable and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < varsAndIndexes.length; i += 2) {
			values.add(new Value((Variable) varsAndIndexes[i], (Integer) varsAndIndexes[i + 1]));
		}
	}

	/**
	 * The union of both tuples, or null when they give one variable different values.
	 */
	public ForbiddenTuple add(ForbiddenTuple t) {
		ForbiddenTuple rval = new ForbiddenTuple(this);
		for (Value v : t.values) {
			// A value that differs from this tuple's value for the same variable makes the union
			// impossible.
			if (contains(v.getVar()) && !values.contains(v)) {
				return null;
			}
			rval.values.add(v);
		}
		return rval;
	}

	public boolean contains(Variable var) {
		return getVariables().contains(var);
	}

	// true when this tuple holds every value of t
	public boolean cover(ForbiddenTuple t) {
		return values.containsAll(t.values);
	}

	public TreeSet<Value> getValues() {
		return values;
	}

	public Set<Variable> getVariables() {
		Set<Variable> rval = new LinkedHashSet<Variable>();
		for (Value v : values) {
			rval.add(v.getVar());
		}
		return rval;
	}

	/**
	 * Matches variables by identity. It returns right after the removal, so the loop never
	 * advances over a changed set.
	 */
	public Value remove(Variable var) {
		for (Value v : values) {
			if (v.getVar() == var) {
				values.remove(v);
				return v;
			}
		}
		return null;
	}

	public int size() {
		return values.size();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ForbiddenTuple && values.equals(((ForbiddenTuple) o).values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
