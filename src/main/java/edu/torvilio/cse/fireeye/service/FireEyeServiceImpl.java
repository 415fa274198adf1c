/*
 * Implements the service with little logic of its own: generation goes to FireEye's static method
 * and filtering goes to the TestSet itself. Import builds a TestSetWrapper over an empty TestSet
 * made from the SUT's parameters.
 */
package edu.torvilio.cse.fireeye.service;

import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.FireEye;
import edu.torvilio.cse.fireeye.service.engine.TestSet;
import edu.torvilio.cse.fireeye.service.engine.TestSetWrapper;
import edu.torvilio.cse.fireeye.service.exception.OperationServiceException;

import java.util.ArrayList;

public class FireEyeServiceImpl implements FireEyeService {
	
	public FireEyeServiceImpl()  {

	}


	@Override
	public TestSet generateTestSet(TestSet ts, SUT data) throws OperationServiceException {
		return FireEye.generateTestSet(ts, data);
	}
	
	@Override
	public TestSet filterTestSet(TestSet ts, ArrayList<String> filter) throws OperationServiceException {
		return ts.filter(filter);
	}

	@Override
	public void importTestSet(SUT sut, String filePath)throws OperationServiceException {
		TestSet ts = new TestSet(sut.getParams());
		TestSetWrapper wrapper = new TestSetWrapper(ts, sut);
		// The second argument is a fresh empty string. The wrapper and test set stay local, so
		// this method hands nothing back to its caller.
		wrapper.readTestSet(filePath, new String());
	}

}
