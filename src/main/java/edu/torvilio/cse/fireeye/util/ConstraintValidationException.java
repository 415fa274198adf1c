package edu.torvilio.cse.fireeye.util;

/**
 * Thrown by the constraint editor's checks when an expression is not well formed.
 */
public class ConstraintValidationException extends Exception {
	/**
	 * Callers show user text on a label; this message is kept apart from it.
	 */
	public ConstraintValidationException(String message) {
		super(message);
	}
}
