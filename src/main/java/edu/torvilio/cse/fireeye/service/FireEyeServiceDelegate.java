/*
 * Forwards each FireEyeService call, with its arguments unchanged, to the instance obtained from
 * FireEyeServiceFactory at construction. Callers can therefore work through the interface without
 * naming the implementation class.
 */
package edu.torvilio.cse.fireeye.service;

import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.service.engine.TestSet;
import edu.torvilio.cse.fireeye.service.exception.OperationServiceException;

import java.util.ArrayList;

public class FireEyeServiceDelegate implements FireEyeService {
	private FireEyeService service;

	public FireEyeServiceDelegate() {
		// The factory returns one static instance, so every delegate shares the same
		// implementation object.
		service = FireEyeServiceFactory.create();
	}

	@Override
	public TestSet generateTestSet(TestSet ts, SUT data) throws OperationServiceException {
		return service.generateTestSet(ts, data);
	}

	@Override
	public TestSet filterTestSet(TestSet ts, ArrayList<String> filter) throws OperationServiceException{
		return service.filterTestSet(ts, filter);
	}

	@Override
	public void importTestSet(SUT sut, String filePath) throws OperationServiceException {
		service.importTestSet(sut, filePath);	
	}
}
