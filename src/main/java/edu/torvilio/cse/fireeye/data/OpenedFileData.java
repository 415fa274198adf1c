package edu.torvilio.cse.fireeye.data;

/**
 * An entry of the recent-files list: the file's name, its full path and its folder.
 */
public class OpenedFileData {
	/**
	 * All three fields start null, and nothing here keeps them consistent with one another.
	 */
	private String fileName;
	private String filePath;
	private String location;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
