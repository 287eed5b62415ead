package unnamed;

import java.io.File;

/**
 * One source file of the file list: its type, path, output name and place, and the status, state and
 * comment its processing reports back.
 */
public class ResourceStrings {

	private ImageType fileType;
	private String filePath;
	private String fileName;
	private String fileExt;
	/**
	 * Boxed, so id, status and state stay null until they are set.
	 */
	private Integer id;
	private String outputName;
	private String position;
	private Integer status;
	private Integer state;
	private String comment;

	public ImageType getFileType() {
		return fileType;
	}

	public void setFileType(ImageType fileType) {
		this.fileType = fileType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/* The image tiler reads the same row as its source. */

	public int getIndex() {
		// Unboxes id, so calling this before setId throws NullPointerException.
		return id;
	}

	public String getName() {
		// The name is the output name, not the source file name.
		return outputName;
	}

	public ImageType getImageType() {
		return fileType;
	}

	public File getFile() {
		// Throws NullPointerException when no path has been set.
		return new File(filePath);
	}

	public ImageFormat getFormat() {
		// The format is worked out from the file again on each call.
		return ImageFormat.forFile(getFile());
	}

	public void reportProgress(int percentage) {
		// Progress is stored in the status field and overwrites any earlier status.
		status = percentage;
	}

	public void reportMessage(String message) {
		// The message replaces the comment, so only the latest one is kept.
		comment = message;
	}

	/** Guard left by the renaming tool: null is the value under which its callers take their normal path. */
	public static String[] getStrings() {
		return null;
	}
}
