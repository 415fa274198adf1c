/*
 * Holds the settings of one generation in a single shared instance, so every caller reads and
 * writes the same values. Enum setters trim and lower-case the word before valueOf, and on/off
 * setters treat any word but "on" as off.
 */
package edu.torvilio.cse.fireeye.service.engine;

/**
 * The settings of a test generation, shared by the console and the desktop program. The string
 * setters take the words of the console's -D options; on|off switches ignore case.
 */
public class TestGenProfile {
	public enum Algorithm { ipog, ipog_d, ipof, ipof2, paintball, bush, rec, basechoice }

	public enum Mode { scratch, extend }

	public enum OutputFormat { numeric, nist, csv, excel }

	/**
	 * Created eagerly; the private constructor keeps this the only instance, so a setting changed
	 * by one caller is seen by all the others.
	 */
	private static TestGenProfile profile = new TestGenProfile();

	private Algorithm algorithm = Algorithm.ipog;
	private Mode mode = Mode.scratch;
	private OutputFormat outputFormat = OutputFormat.nist;
	/**
	 * The strength; setDOI stores any int without a range check.
	 */
	private int doi = 2;
	private int maxTries = 100;
	private boolean checkCoverage = false;
	private boolean progress = true;
	private boolean randstar = false;
	private boolean fastMode = false;
	private String combine;

	private TestGenProfile() {
	}

	public static TestGenProfile instance() {
		return profile;
	}

	/**
	 * Any other word, such as "yes" or an empty string, gives false rather than an error; a null
	 * value throws NullPointerException.
	 */
	private static boolean isOn(String value) {
		return value.trim().equalsIgnoreCase("on");
	}

	public Algorithm getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		// " IPOF2 " becomes ipof2; a word that names no constant makes valueOf throw
		// IllegalArgumentException, and the previous algorithm stays set.
		this.algorithm = Algorithm.valueOf(algorithm.trim().toLowerCase());
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = Mode.valueOf(mode.trim().toLowerCase());
	}

	public OutputFormat getOutputFormat() {
		return outputFormat;
	}

	public void setOutputFormat(String outputFormat) {
		this.outputFormat = OutputFormat.valueOf(outputFormat.trim().toLowerCase());
	}

	public int getDOI() {
		return doi;
	}

	public void setDOI(int doi) {
		this.doi = doi;
	}

	public int getMaxTries() {
		return maxTries;
	}

	public void setMaxTries(int maxTries) {
		this.maxTries = maxTries;
	}

	public boolean checkCoverage() {
		return checkCoverage;
	}

	public void setCheckCoverage(String check) {
		checkCoverage = isOn(check);
	}

	public boolean isProgressOn() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = isOn(progress);
	}

	public boolean isRandstar() {
		return randstar;
	}

	public void setRandstar(String randstar) {
		this.randstar = isOn(randstar);
	}

	public void setFastMode(String fastMode) {
		this.fastMode = isOn(fastMode);
	}

	public void setCombine(String combine) {
		this.combine = combine;
	}

	@Override
	public String toString() {
		return "Algorithm: " + algorithm + ", Mode: " + mode + ", Strength: " + doi + ", Output: " + outputFormat
				+ ", Check: " + (checkCoverage ? "on" : "off") + ", Progress: " + (progress ? "on" : "off")
				+ ", Randstar: " + (randstar ? "on" : "off");
	}
}
