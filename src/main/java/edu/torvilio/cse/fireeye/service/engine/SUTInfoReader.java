package edu.torvilio.cse.fireeye.service.engine;

import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.gui.model.SystemDataProcessor;
import edu.torvilio.cse.fireeye.service.exception.OperationServiceException;
import edu.torvilio.cse.fireeye.util.Util;

import java.io.IOException;

/**
 * The console's input: a system in the sectioned text format, read by the same parser as the
 * desktop program's text import, and an existing test set in CSV.
 */
public class SUTInfoReader {
	private String fileName;

	public SUTInfoReader(String fileName) {
		this.fileName = fileName;
	}

	public SUT getSUT() {
		SUT sut = null;
		try {
			sut = SystemDataProcessor.getSUT(fileName);
		} catch (IOException ex) {
			Util.abort("Cannot read " + fileName + ": " + ex.getMessage());
		}
		// A file that parses but declares no parameter is rejected as well.
		if (sut.getParams().isEmpty()) {
			Util.abort("Invalid input file " + fileName + ": no parameter!");
		}
		return sut;
	}

	// the tests read become the SUT's existing test set
	public void readExistingTestSet(SUT sut, String path) throws IOException {
		try {
			new TestSetWrapper(sut).readTestSet(path, TestSetWrapper.CSV_R_FORMAT);
		} catch (OperationServiceException ex) {
			// Only the message is carried over, so callers deal with IOException alone.
			throw new IOException(ex.getMessage());
		}
	}
}
