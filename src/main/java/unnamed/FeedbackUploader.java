/*
 * Builds one multipart HTTP upload per instance, carrying form fields, files, a capture of the
 * main window and zipped log files, and sends it. The constructor opens the connection, sets its
 * headers and wraps the output stream twice: text goes through the PrintWriter and file bytes
 * through the raw buffered stream. Each part flushes the writer before raw bytes are written,
 * which keeps the bytes in order on the wire. Parts can be added in any order, then postRequest is
 * called once to close the body and read the reply. getScreenshot keeps its temporary image in
 * screenshotFile for autoloadScreen to upload, and a static block fills the string table used for
 * URLs, headers and messages.
 */
package unnamed;

import annotations.Point3d;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.commons.io.IOUtils;

public class FeedbackUploader {
	
	// Members
	//
	private final String boundary;
	/**
	 * Opened once in the constructor; the request is actually completed when postRequest calls
	 * getResponseCode.
	 */
	private HttpURLConnection connection;
	private OutputStream output;
	/**
	 * Layered over output, so its buffered text must be flushed before any direct write to output,
	 * or text and bytes would interleave wrongly.
	 */
	private PrintWriter writer;
	/**
	 * Set by getScreenshot and read by autoloadScreen; null until a capture succeeds and reset to
	 * null when one fails.
	 */
	private File screenshotFile = null;
	
	
	
	// Constants
	//
	private static String baseUrl;
	/**
	 * baseUrl and key are assigned at the end of the static block, after the table is filled.
	 */
	private static String key;
	private static final String charset;
	private static final String lineBreak;
	private static final String[] strings;
	
	
	
	// Constructor
	//
	public FeedbackUploader() throws IOException {
		// A fresh random UUID separates the parts, so field values or file contents are unlikely
		// to contain it.
		this.boundary = UUID.randomUUID().toString();
		
		// The credential is key joined with a table entry, turned into bytes in the platform
		// default charset and Base64-encoded; it is sent in the header set below.
		String s = Base64.getEncoder().encodeToString(new StringBuilder(String.valueOf(key)).append(strings[8]).toString().getBytes());
		this.connection = (HttpURLConnection) new URL(new StringBuilder(String.valueOf(baseUrl)).append(strings[45]).toString()).openConnection();
		this.connection.setUseCaches(false);
		this.connection.setDoOutput(true);
		this.connection.setDoInput(true);
		this.connection.setRequestMethod(strings[49]);
		this.connection.setRequestProperty(strings[13], new StringBuilder(strings[66]).append(boundary).toString());
		this.connection.setRequestProperty(strings[30], new StringBuilder(strings[58]).append(s).toString());
		
		// getOutputStream connects and sends the request headers, so every setRequestProperty call
		// must come before it.
		this.output = new BufferedOutputStream(connection.getOutputStream());
		// Autoflush only acts on println, printf and format, not on append, so every writer method
		// below flushes explicitly.
		this.writer = new PrintWriter(new OutputStreamWriter(output, strings[65]), true);
	}
	
	
	
	// Requests a resource from the server and returns its body as text
	//
	public static String fetchBody() throws IOException {
		// Uses its own connection, independent of any instance, so it can be called without
		// building an upload.
		HttpURLConnection con = (HttpURLConnection) new URL(new StringBuilder(String.valueOf(baseUrl)).append(strings[19]).toString()).openConnection();
		con.setRequestMethod(strings[28]);
		String s = Base64.getEncoder().encodeToString(new StringBuilder(String.valueOf(key)).append(strings[54]).toString().getBytes());
		con.setRequestProperty(strings[9], new StringBuilder(strings[10]).append(s).toString());
			
		// getResponseCode sends the request; an error status is rejected here because
		// getInputStream would throw for it anyway.
		if (con.getResponseCode() >= 400)
			throw new IOException(strings[55]);
			
		try (BufferedInputStream inputStream = new BufferedInputStream(con.getInputStream(), 1024);) { // 1024 is buffer
			final ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			// The whole body is buffered in memory, then decoded with a charset taken from the
			// table.
			IOUtils.copy(inputStream, outStream);
			return outStream.toString(strings[57]);
		} catch (IOException e) {
			throw new IOException(new StringBuilder(strings[23]).append(e.getMessage()).toString());
		}
	}
	
	
	
	// Takes a string upload key and associates it with provided value (Adds multipart form field)
	//
	@Point3d
	public void addFieldValue(String key, String value) {
		Log.logger.info(strings[16], key, value);
		// The part is written as a boundary line, a disposition line naming the field, one more
		// header line, a blank line ending the headers, then the value.
		writer.append(new StringBuilder(strings[43]).append(boundary).toString()).append(lineBreak);
		writer.append(new StringBuilder(strings[48]).append(key).append("").toString()).append(lineBreak);
		writer.append(strings[6]).append(lineBreak);
		writer.append(lineBreak);
		writer.append(value).append(lineBreak);
		writer.flush();
	}
	
	
	
	@Point3d
	public void saveUserData(String k, String v) {
		// Only one field key is accepted; any other key, or an empty value, returns without
		// saving.
		if (!strings[34].equals(k))
			return;
		if (CollectionUtils.isEmpty(v))
			return;
		
		Log.logger.debug(new StringBuilder(strings[37]).append(k).append(strings[29]).append(v).toString());
		AppPaths.get().save(v);		
	}
	
	
	
	@Point3d
	public void quit() {
		WebAppRegion.closeWindow();
		Log.logger.info(strings[20]);
	}
	
	
	
	@Point3d
	public void openLink(String s) {
		Log.logger.info(new StringBuilder(strings[50]).append(s).append("").toString());
		// The text is converted to a URI before being opened.
		FileOpener.open(FileOpener.toUri(s, true));
	}
	
	
	
	// Writes the multipart header of a file part
	//
	private void writeFileHeader(String filename) {			
		writer.append(new StringBuilder(strings[62]).append(boundary).toString()).append(lineBreak);
		writer.append(new StringBuilder(strings[18]).append(filename).append("").toString()).append(lineBreak);
		// The content type is guessed from the file name's extension by URLConnection's built-in
		// table.
		writer.append(new StringBuilder(strings[31]).append(URLConnection.guessContentTypeFromName(filename)).toString()).append(lineBreak);
		writer.append(strings[41]).append(lineBreak);
		// The blank line ends the part headers; the content bytes follow directly.
		writer.append(lineBreak);
		writer.flush();
	}
	
	
	
	// Uploads a file
	//
	public boolean addFile(final File file) {
		// Returning before writeFileHeader means a rejected file adds nothing to the body.
		if(CollectionUtils.isInvalid(file))
			return false;

		Boolean status = false;
		final String name = file.getName();
		// The length is read once, and the copy loop below writes exactly that many single bytes.
		final long size = file.length();
		Log.logger.info(strings[26], name, size);
		writeFileHeader(name);
		
		try (InputStream inputStream = new BufferedInputStream(new FileInputStream(file), 4096);) {
			for (int i = 0; i < size; i++)
				output.write(inputStream.read());
			output.flush();
			// The line break after the content ends the part, so the next boundary starts on its
			// own line.
			writer.append(lineBreak);
			writer.flush();
			status = true;
		} catch (IOException e) {
			Log.logger.error(strings[12], e.getMessage());
		}
		Log.logger.info(strings[51], status);
		return status;
	}
	
	
	
	// Uploads the given bytes as a file part
	//
	public Boolean addFileBytes(String filename, byte[] bytes) {
		Boolean status = false;
		// A null array throws NullPointerException here, before any header is written.
		Log.logger.info(strings[21], filename, bytes.length);
		writeFileHeader(filename);
		
		try {
			output.write(bytes);
			output.flush();
			writer.append(lineBreak);
			writer.flush();
			status = true;
		} catch (IOException e) {
			Log.logger.error(strings[12], e.getMessage());
		}
		return status;
	}
	
	
	
	// Uploads a file part whose bytes are held in a JavaScript array-like object
	//
	@Point3d
	public Boolean addFileFromJS(String filename, JSObject filedata) {
		Boolean status = false;
		Log.logger.info(strings[39], filename);
		writeFileHeader(filename);
		
		try {
			// The buffer's initial size comes from one member, while the loop bound comes from
			// another member that is read again on every pass.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(((Integer) filedata.getMember(strings[27])).intValue());
			
			for(int i = 0; i < ((Integer) filedata.getMember(strings[2])).intValue(); i++)
				baos.write(((Integer) filedata.getSlot(i)).intValue());
			
			output.write(baos.toByteArray());
			output.flush();	
			writer.append(strings[32]);
			writer.flush();
			status = true;
		} catch (IOException | JSException e) {
			Log.logger.error(strings[53], e.getMessage());
		}
		
		return status;
	}
	
	
	
	// Closes the multipart body, sends the request and reports the result
	//
	@Point3d
	public String postRequest() {
		Log.logger.info(strings[60]);
		String response = "";
		writer.flush();
		// The closing delimiter places the boundary between two table entries.
		writer.append(new StringBuilder(strings[62]).append(boundary).append(strings[62]).toString()).append(lineBreak);
		// Closing the PrintWriter also closes output beneath it, ending the body; no part can be
		// added afterwards.
		writer.close();

		Boolean status = false;
		try {
			final int code = connection.getResponseCode();
			// Any status below 400 counts as success and selects the normal input stream;
			// otherwise the error stream is read.
			status = code < 400;
			BufferedInputStream iStream; 
			if (Boolean.TRUE.equals(status)) {
				Log.logger.info(strings[67]);
				iStream = new BufferedInputStream(connection.getInputStream(), 1024);
			} else {
				Log.logger.info(strings[36]);
				iStream = new BufferedInputStream(connection.getErrorStream(), 1024);
			}
			
			final ByteArrayOutputStream oStream = new ByteArrayOutputStream();
			IOUtils.copy(iStream, oStream);
			response = oStream.toString(charset).toString();	
			final MessageController messaging = AppContext.current().messages();
		
			if (Boolean.TRUE.equals(status)) {
				// The id is taken from the text after the first occurrence of a table marker; if
				// the marker is absent, index 1 throws ArrayIndexOutOfBoundsException, which is
				// caught below.
				final String id = response.split(strings[17], 2)[1].split("", 2)[0];
				Log.logger.info(strings[5], id);
				messaging.send(new StringBuilder(strings[11]).append(id).toString());
			} else
				messaging.send(new StringBuilder(strings[63]).append(response).toString());
		} catch (IOException | ArrayIndexOutOfBoundsException e) {
			// Failures are only logged, so the method still disconnects and returns.
			Log.logger.error(e.getMessage());
		}
		
		
		
		connection.disconnect();
		Map<String, List<String>> headers = connection.getHeaderFields();
		Log.logger.info(strings[52]);
		headers.entrySet().forEach(n -> Log.logger.info(strings[7], n.getKey(), n.getValue()));
		Log.logger.info(strings[33]);
		Log.logger.info(response);
		Log.logger.info(strings[35]);
		// The caller gets an empty string on success and the server's body on failure.
		return Boolean.TRUE.equals(status) ? "" : response;
	}
	
	
	
	// Captures the main window into a temporary image file and returns its path
	//
	@Point3d
	public String getScreenshot() throws Exception {
		Log.logger.info(strings[42]);
		
		Boolean wide = false;
		try {
			final JFrame gameFrame = AppContext.current().mainFrame();
			// The frame is restored and raised first so the screen capture shows the frame itself
			// rather than what lies over it.
			gameFrame.setExtendedState(JFrame.NORMAL);
			gameFrame.toFront();
			// getBounds gives the frame's rectangle in screen coordinates, which is what
			// createScreenCapture expects.
			Rectangle screenRect = gameFrame.getBounds(); // get whole app frame
			BufferedImage capture = new Robot().createScreenCapture(screenRect);
			
			screenshotFile = File.createTempFile(strings[25], strings[40]);
			Log.logger.info(strings[3], screenshotFile.getAbsolutePath());
			wide = ImageIo.write(capture, screenshotFile, ImageFormat.JPG);
			
			gameFrame.toBack();	
		} catch (IOException | AWTException e) {
			Log.logger.error(strings[22], e.getMessage());
		}
		
		// A path is returned only when the image write reported success; otherwise the temporary
		// file is deleted, the field is cleared and an exception is thrown.
		if (Boolean.TRUE.equals(wide)) {
			Log.logger.info(strings[56]);
			return screenshotFile.getAbsolutePath();
		}
				
		Log.logger.error(strings[15]);
		if (screenshotFile != null)
			screenshotFile.delete();
		screenshotFile = null;
		
		throw new Exception(strings[64]);	
	}
	
	
	
	// Uploads the last screenshot, if there is one
	//
	@Point3d
	public void autoloadScreen() {
		Log.logger.info(strings[14]);				
		// Nothing is uploaded when no capture is held or when its file has since been removed.
		if (CollectionUtils.isInvalid(screenshotFile))
			return;		
		if (!screenshotFile.exists())
			return;

		addFile(screenshotFile);
	}
	
	
	
	// Zips the log files and uploads the archive
	//
	@Point3d
	public void autoloadLog() throws Exception {
		Log.logger.info(strings[38]);
		File[] logFiles = Log.findLogFiles(Log.logDirectory, 2);
		File zipoutput = null;

		// FileOutputStream and ZipOutputStream should auto-close when leaving try block
		try (
			FileOutputStream FOS = new FileOutputStream(zipoutput = File.createTempFile(strings[4], strings[46]));
			ZipOutputStream ZOS = new ZipOutputStream(FOS);
		) {
			Log.logger.info(strings[59], zipoutput.getAbsolutePath());
			
			for (File file : logFiles) {
				// Entries use bare file names, so two log files with the same name would make
				// putNextEntry throw ZipException.
				ZOS.putNextEntry(new ZipEntry(file.getName()));
				InputStream istream = new BufferedInputStream(new FileInputStream(file), 4096);
				for (int i = 0; i < file.length(); i++)
					ZOS.write(istream.read());
				ZOS.flush();
				istream.close();
			}
			ZOS.closeEntry();
			Log.logger.info(strings[47]);
		} catch (Exception e) {
			Log.logger.error(strings[44], e.getMessage());
			// Any failure is logged and replaced by an exception carrying a table message, and no
			// upload is attempted.
			throw new Exception(strings[1]);
		}
		
		if (CollectionUtils.isInvalid(zipoutput))
			return;
		if (!zipoutput.exists())
			return;
		if (!addFile(zipoutput))
			return;

		// The archive is only marked for deletion once it has been added, and it is removed when
		// the JVM exits.
		zipoutput.deleteOnExit();
	}
	
	
	
	// Decodes the string table from two encoded blocks of length-prefixed parts
	//
	static {
		// Holds 68 entries, filled in order from both blocks.
		final String[] strs = new String[68];
		int n_s = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// The first part of each block has a fixed length, 20 here and 30 for the second block;
		// each later length is read from the character that follows the previous part.
		int partLength = 20;
		int pos = -1;
		int seed = 44;
		boolean lastBlock = false;
		
		while (true) {
			// pos starts at -1, so the first part covers 0 to 19 with length 20; pos then lands on
			// 20, which holds the next length, and this increment moves the next part to start at
			// 21.
			pos++;
			final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int idx = 0;
			do {
				// Each character is XORed with the block seed and one of seven constants selected
				// by idx % 7, so the key repeats every seven characters.
				chars[idx] ^= seed ^ (idx % 7 == 0 ? 19 : idx % 7 == 1 ? 71 : idx % 7 == 2 ? 67 : idx % 7 == 3 ? 46 : idx % 7 == 4 ? 42 : idx % 7 == 5 ? 104 : 14);
				idx++;
			} while (idx < chars.length);
			strs[n_s++] = new String(chars).intern();
			
			pos += partLength;
			if (pos < encodedLength) {
				partLength = encoded.charAt(pos);
				continue;
			}
			// When the first block runs out, the loop switches to the second block with its own
			// seed and first length; it stops after the second block.
			if (lastBlock)
				break;
			lastBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			partLength = 30;
			pos = -1;
			seed = 80;
		}
		
		strings = strs;			
		charset = strings[65];
		lineBreak = strings[61];
		baseUrl = strings[24];
		key = strings[0];
	}
}
