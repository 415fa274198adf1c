package edu.torvilio.cse.fireeye.service.constraint;

/**
 * A variable of ForbiddenTupleGenerator: a name and the number of its values.
 */
public class Variable {
	private String name;
	/**
	 * The number of values; a Value refers to one of them by index.
	 */
	private int size;

	public Variable(String name, int size) {
		this.name = name;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}
}
