/*
 * Lets a coverage check report percent progress and poll for cancellation.
 */
package edu.torvilio.cse.fireeye.service;

public interface CoverageCheckInfo {
	void setProgress(int progressInPercent);
	boolean isCancelled();
}
