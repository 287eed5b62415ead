/*
 * Builds a diagnostic report, hands it to the desktop's browse handler as a URI, and decides
 * whether a project is worth reporting. All labels and format patterns come from a static string
 * table decoded once during class initialisation, which must finish before title and status get
 * their values. The report body combines environment values from the application context, version
 * data, this instance's Settings and the shared static status. openMailto then formats it into a
 * URI with a URL-encoded subject and body.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class BugReporter {
	/**
	 * Filled only by the static initialiser and indexed throughout the class, so an index outside
	 * its 25 entries throws.
	 */
	private final static String[] strings;
	
	public static final String title;
	/**
	 * Shared by all instances and read into every report; it starts as UNDEFINED.
	 */
	private static ReportStatus status;
	private Settings context = null;	
	private static String lastUser, lastDetail;
	public PropertyMap collector;
	
	public static ReportStatus getStatus() {
		return status;
	}
	
	public BugReporter(Settings pCtx) {
		context = pCtx;
		collector = new PropertyMap();
	}

	/**
	 * @param pProject Project, may be null
	 * @return false for a null project, true if it is flagged or has a detected kind
	 */
	public static boolean isReportable(Project pProject) {
		if(pProject == null) {
			return false;
		}

		// A project with errors counts as reportable without running detection; otherwise a
		// non-null result from Kind.detect makes it reportable.
		if(pProject.hasErrors()) {
			return true;
		} else if(null != Kind.detect(pProject, false)) {
			return true;
		} else {
			return false;				
		}
	}

	/**
	 * Opens a pre-filled report through the desktop browse handler
	 * @return bool false if building or opening the report threw an exception
	 */
	private boolean sendReport() {
		boolean retval = false;
		
		EntryFilter appContext = AppContext2.getInstance().get(EntryFilter.class);
		String recipient = appContext.getReportRecipient();
		String subject = strings[2];
		
		try {
			String content = "";
			
			// The body is built in a fixed order of label-plus-value pairs, and any getter that
			// throws here skips opening the report and leaves retval false.
			content += strings[1] + appContext.getProductName() + strings[15];
			content += "\n"; 
			content += strings[24] + VersionInfo2.getFullVersion();
			content += strings[0] + VersionInfo2.getBuildDate() + "\n";
			content += "\n";
			content += strings[16];
			content += strings[14] + appContext.getOperatingSystem() + "\n";
			content += strings[9] + appContext.getRuntimeInfo(true) + "\n";
			content += strings[13] + appContext.getArchitecture() + "\n";
			content += strings[17] + appContext.getMemoryInfo() + "\n";
			content += strings[6] + appContext.getLocaleName() + "\n";
			content += strings[8] + appContext.getEncodingName() + "\n";
			content += strings[7] + appContext.getProductName() + (strings[18] + appContext.getProductVersion()) + "\n";
			content += strings[19] + appContext.getScreenSize() + (strings[23] + appContext.getScreenScale()) + "\n";
			content += strings[12] + context.describe() + "\n";
			content += strings[3] + getStatus().getLabel() + "\n";
			content += strings[5] + "\n";
			content += strings[4] + "\n";
			
			// the result of opening is not checked
			openMailto(recipient, subject, content);
			// Set once openMailto returns without throwing, even when it returned false because
			// browsing is unsupported.
			retval = true;
		} catch(Exception e) {
			Log.logger.error(new StringBuilder(strings[20]).append(e.getMessage()).toString());
		}
				
		return retval;
	}	
	
	public static boolean openMailto(String pRecipient, String pSubject, String pBody) throws IOException, URISyntaxException {
        // Only the subject and body are encoded, while the recipient goes into the pattern as
        // given, so characters invalid in a URI make new URI throw URISyntaxException.
        String uriStr = String.format(strings[21], pRecipient, encodeParam(pSubject), encodeParam((pBody)));
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        // Returns false instead of throwing when the platform has no desktop or no BROWSE action.
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(new URI(uriStr));
            return true;
        } else {
        	return false;
        }
    }
	
	private static final String encodeParam(String pStr) {
	    try {
			return URLEncoder.encode(pStr, strings[10]).replace("", strings[22]);
		} catch (UnsupportedEncodingException e) {
			// Wrapping makes the failure unchecked, so it escapes openMailto's declared exceptions
			// but is still caught by sendReport's catch of Exception.
			throw new RuntimeException(e);
		}
	}
	
	// Decodes the string table from two encoded blocks of length-prefixed chunks
	static {
		String[] decoded = new String[25];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 4;
		int position = -1;
		int key = 62;
		boolean lastBlock = false;
		
		// Each pass decodes the chunk that starts after position, then reads the next chunk's
		// length from the character right after it. When the first block runs out, the second is
		// loaded with its own starting length and key, and the loop ends once the second block
		// runs out.
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 87;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 84;
					break;
				}
				// Each char is XORed with key ^ mask, and the mask cycles through seven values by
				// index % 7; for example, with key 62 at index 9, 9 % 7 = 2 selects mask 93, so
				// the char is XORed with 62 ^ 93 = 99.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			dataLength = data.length();
			chunkLength = 5;
			position = -1;
			key = 58;
		}
		
		// Assigned only after both blocks are decoded, because title reads entry 11 from the
		// finished table.
		strings = decoded;
		title = strings[11];
		lastUser = "";
		lastDetail = "";
		status = ReportStatus.UNDEFINED;
	}
}
