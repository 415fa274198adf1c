/*
 * Service contract for three operations on test sets for a SUT: generating one, narrowing one by a
 * list of strings, and importing one from a file path. Each operation may throw
 * OperationServiceException.
 */
package edu.torvilio.cse.fireeye.service;

import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.TestSet;
import edu.torvilio.cse.fireeye.service.exception.OperationServiceException;

import java.util.ArrayList;

public interface FireEyeService {
	public TestSet generateTestSet(TestSet ts, SUT data) throws OperationServiceException;
	public TestSet filterTestSet(TestSet ts, ArrayList<String> filter)throws OperationServiceException;
	public void importTestSet(SUT sut, String filePath) throws OperationServiceException;

	
}
