/*
 * Names one value of a Variable by its index. Equality and the hash use the variable's name rather
 * than the Variable object, so two Variables that share a name count as one.
 */
package edu.torvilio.cse.fireeye.service.constraint;

/**
 * One value (by index) of a Variable; ordered by variable name, then index.
 */
public class Value implements Comparable<Value> {
	private Variable var;
	private int idx;

	public Value(Variable var, int idx) {
		this.var = var;
		this.idx = idx;
	}

	public Variable getVar() {
		return var;
	}

	public int getIdx() {
		return idx;
	}

	public int compareTo(Value v) {
		int rval = var.getName().compareTo(v.var.getName());
		// Names decide first, so a=2 sorts before b=0. Within one name the lower index comes
		// first.
		return rval != 0 ? rval : idx - v.idx;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Value && compareTo((Value) o) == 0;
	}

	@Override
	public int hashCode() {
		return var.getName().hashCode() * 31 + idx;
	}

	@Override
	public String toString() {
		return var.getName() + "=" + idx;
	}
}
