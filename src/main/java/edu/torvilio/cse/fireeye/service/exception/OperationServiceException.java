package edu.torvilio.cse.fireeye.service.exception;

/**
 * Thrown when a service operation, such as reading a file, fails; the message is shown to the user.
 */
public class OperationServiceException extends Exception {
	/**
	 * This is a checked exception, so callers must handle it or declare it.
	 */
	public OperationServiceException(String message) {
		super(message);
	}
}
