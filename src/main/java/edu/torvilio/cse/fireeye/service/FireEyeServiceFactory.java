/*
 * Returns one eagerly built FireEyeServiceImpl, shared by every create() caller.
 */
package edu.torvilio.cse.fireeye.service;

public class FireEyeServiceFactory {
	private static final FireEyeServiceImpl fireEyeInstance = new FireEyeServiceImpl();

	public static FireEyeService create() {
		return fireEyeInstance;
	}
}
