/*
 * Static helpers about the running JVM and host: the process id, a worker count, and whether a
 * named program appears in a system command's output. Command parts and OS-matching text come from
 * a static string table decoded once at class initialisation. isRunningIn picks a command by
 * matching a lowercased system property against table entries, then delegates to
 * processOutputContains, which starts the process and scans its standard output line by line.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

public class SystemProbe {
	private final static String[] strings;
	
	private SystemProbe() {
		// Throwing here makes the class impossible to instantiate even through reflection, so only
		// its static members can be used.
		throw new IllegalStateException(strings[16]);
	}
	
	public static long getProcessId() {
		// Stays 0 when the runtime name is empty or its first split piece does not parse as a
		// long; parse failures are logged, not thrown.
		long retval = 0;
		String pid = ManagementFactory.getRuntimeMXBean().getName();
		
		try {
			if(pid != null && pid.length() > 0) {
				retval = Long.parseLong(pid.split("")[0]);
			}
		} catch(Exception e) {
			Log.logger.error(new StringBuilder(strings[10]).append(pid).toString());
		}
				
		return retval;
	}

	public static boolean isRunningIn(String appName) {
		int[] flags = FileLocator.getFlags();
		// Lowercasing the property value makes the indexOf checks against table entries
		// case-insensitive.
		String eval = System.getProperty(strings[3]).toLowerCase();
		String[] cmd;
		
		// a command is only run when the locator flags are present
    	if (eval.indexOf(strings[0]) >= 0) {
    		cmd = new String[] { strings[5], strings[8], new StringBuilder(strings[12]).append(appName).append("").toString() };
    		// When the locator flags are null this branch does not return and the second test is
    		// tried; if neither branch runs a command, an error is logged and false is returned.
    		if (flags != null) {
    			return processOutputContains(appName, cmd);
    		}
        }
    	if (eval.indexOf(strings[7]) >= 0 || eval.indexOf(strings[13]) >= 0) {
            cmd = new String[] { strings[15], strings[6], strings[1] };
            if (flags != null) {
            	return processOutputContains(appName, cmd);
            }
        }
    	
    	Log.logger.error(strings[9], appName);
    	return false;
	}

	/**
	 * Executes a system command and returns whether any line of output contains the given name surrounded by spaces
	 */
	private static boolean processOutputContains(String appName, String[] cmd) {
		boolean retval = false;
        String line;
        BufferedReader input;
      
        Log.logger.debug(strings[4], String.join(" ", cmd));
        
        ProcessBuilder pb = new ProcessBuilder(cmd);
        Process pc;
        
        try {
        	pc = pb.start();
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return retval;
		}
        
        try {
			input = new BufferedReader(new InputStreamReader(pc.getInputStream()));

			while ((line = input.readLine()) != null) {
				// The name must have a space on both sides, so for appName "app" the line "1 app
				// x" matches but "app x" or "1 application" does not.
				if(line.contains(" "+appName+" ")) {
					retval = true;
					// Stops at the first matching line; the rest of the output is not read.
					break;
				}
			}			
		} catch (Exception e) {
			Log.logger.warn(new StringBuilder(strings[14]).append(String.join(" ", cmd)).toString());
			Log.logger.warn(Log.stackTrace(e));
		}
        
        return retval;
	}

	public static int getWorkerCount() {
		// Leaves two processors free but never returns less than one: 8 processors give 6, while
		// 1, 2 or 3 give 1.
		return Math.max(Runtime.getRuntime().availableProcessors() - 2, 1);
	}
	
	// Decodes the string table from two encoded blocks of length-prefixed chunks
	static {
		String[] decoded = new String[18];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 3;
		int position = -1;
		int key = 72;
		boolean lastBlock = false;
		
		// Same chunk walk as in the other string tables: decode one chunk, then take the next
		// chunk's length from the character after it, then switch to the second block once.
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 85;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 27;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 35;
					break;
				}
				// Mask selection cycles by index % 7; for example, at index 0 with key 72 the mask
				// is 85, so the char is XORed with 72 ^ 85 = 29.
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
			// The space character literal gives the second block's first chunk length as its
			// numeric code, 32.
			chunkLength = ' ';
			position = -1;
			key = 67;
		}
		
		strings = decoded;
	}
}
