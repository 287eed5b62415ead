/*
 * Resolves icon and other resource URLs through the class loader under a static path prefix, and
 * wraps them as Swing icons. Most lookups go through getPrefixedUrl, which prepends prefix and
 * hands the path to findResourceUrl. Which icon is chosen depends on whether an AppContext exists
 * and is in dark mode. The deprecated resolveUrlChecked and getFileUrl fall back from a class-path
 * resource to a file URL and then to a default resource, checking each file name against its
 * canonical form. The static initializer fills the string table and name fields once, and a
 * non-null counts array makes those fallbacks run further.
 */
package unnamed;

import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLocator {
	/**
	 * These constants are set once in the static initializer from entries of the strings table.
	 */
	private static final String iconFolder;
	/**
	 * Not final: setPrefix replaces it, and every later prefixed lookup uses the new value.
	 */
	private static String prefix;
	private static final String baseName;
	private static final String iconSuffix;
	private static final String logoName;
	private static final String separatorName;
	private static final String fallbackName;
	private static final String defaultName;
	private static final String extensionName;
	private static final String rootName;
	/**
	 * Only tested against null. When it is non-null, resolveUrlChecked keeps going after a match,
	 * and in getFileUrl an I/O failure falls through to the final fallback.
	 */
	private static int[] counts;
	/**
	 * Decoded table addressed by index; every string constant this class uses is taken from it.
	 */
	private static final String[] strings;

	public static String getPrefix() {
		return prefix;
	}
	public static void setPrefix(String path) {
		prefix = path;
	}
	/**
	 * With no current AppContext, one entry is used; otherwise dark mode chooses between two
	 * others.
	 */
	public static URL getIconUrl() {
		AppContext ac = AppContext.current();
		return (ac == null ? getPrefixedUrl(strings[14]) : ac
				.isDarkMode() ? getPrefixedUrl(strings[33])
				: getPrefixedUrl(strings[6]));
	}

    public static Icon getIcon() {
        return (new ImageIcon(getIconUrl()));
    }

    public static URL getScaledIconUrl(boolean dark) {
        final AppContext ac = AppContext.current();
        // A missing AppContext counts as not being in dark mode, so the dark flag then chooses
        // within the second pair of entries.
        if (ac != null ? ac.isDarkMode() : false) {
			return (dark) ? getPrefixedUrl(strings[34]) 
					: getPrefixedUrl(strings[2]);
		}
		return (dark) ? getPrefixedUrl(strings[18]) 
				: getPrefixedUrl(strings[23]);
    }	

    public static Icon getScaledIcon(boolean dark) {
        return (new ImageIcon(getScaledIconUrl(dark)));
    }	

    public static URL getLogoUrl() {
        return getPrefixedUrl(strings[10]);
    }

    public static Icon getLogo() {
        return (new ImageIcon(getLogoUrl()));
    }

	public static final String getSeparator() { 
		return strings[4]; 
	}

	public static Class<IconLocator> getResourceClass() {
		return IconLocator.class;
	}

	/**
	 * Joins name and extension with no separator before the prefix is applied.
	 */
	public static URL resolveUrl(String iconName, String extension) {
		return getPrefixedUrl(iconName + extension);
	}
    /***
    * @param path resource location
    * @return the resolved url
    */
	@Nullable2
    public static URL findResourceUrl(String path) {
        // A null path yields null instead of a lookup.
        if (path == null) { 
			return null; 
		}
        // In debug mode, paths containing a marker entry are logged as errors but are still
        // resolved.
        if (DebugMode.isEnabled() && path.contains(strings[1])) {
            Log.logger.error(strings[17] + path);
        }
        if (path.startsWith("")) {
            // Drops the first character of the path before the class-loader lookup.
            path = path.substring((1));
        }
        // The class loader resolves from the class-path root, not relative to this package, and
        // returns null when nothing matches.
        return getResourceClass().getClassLoader().getResource(path);
    }

	@Nullable2
    public static URL getPrefixedUrl(String path) {
        if (path == null) {
            return null;
        }
        // Gives null for an absent resource, since findResourceUrl passes the class loader's
        // result through unchanged.
        return findResourceUrl(prefix + path);
    }
    /***
    * @param path resource path
    * @return the resolved url
    */
	@Nullable2
    public static URL getPathUrl(Path path) {
        // Converts the Path with FileUtil.toPathString, then applies prefix.
        return getPrefixedUrl(FileUtil.toPathString(path));
    }
    /***
    * @param path resource path
    * @return the resolved url
    */
	@Nullable2
    public static URL findPathUrl(Path path) {
        // Does the same conversion as getPathUrl but applies no prefix.
        return findResourceUrl(FileUtil.toPathString(path));
    }
	/**
  * Returns the URL for the specified resource path.
  * @param path path to resource.
  * @return the resolved URL
  */
	@Deprecated
	public static URL getUrlLegacy(String path) {
		// Always asks for failures to be logged.
		final URL u1 = resolveUrlChecked(path, true);
		return (u1);
	}
	/**
  * Returns the URL for the specified resource path, falling back to a file URL
  * and then to the default resource.
  * @param path path to resource.
  * @param mode whether failures are logged.
  * @return the resolved URL
  */
	@Deprecated
	public static URL resolveUrlChecked(String path, boolean mode) {
		// when counts are set, the fallback steps run even after a match
		final int[] flags = getCounts();
		// First try: look up the path under prefix on the class path.
		URL here = getPrefixedUrl(path);
		resolve: {
			if (here != null) {
				// A class-path hit is still compared with its canonical name, and a mismatch may
				// replace it with the root resource.
				here = checkCanonical(prefix, path, here, mode);
				// With counts null, a class-path hit ends resolution here.
				if (flags == null) {
					break resolve;
				}
			}
			try {
				if (path != null) {
					// Second try: treat the path as a local file. File.toURI does not check that
					// the file exists, so this almost always produces a URL.
					here = new File(path).toURI().toURL();
				}
			} catch (MalformedURLException ex) {
				Log.logger.debug(Log.stackTrace(ex));
			}
			if (here != null) {
				// A URL with any other protocol ends resolution and is returned unchanged.
				if (!strings[12].equals(here.getProtocol())) {
					break resolve;
				}
				// The file check always logs a mismatch, whatever mode says.
				here = checkCanonical(prefix, path, here, true);
				if (flags == null) {
					break resolve;
				}
			}
			// Last resort, reached when neither try produced a URL or when counts is non-null. For
			// example, a null path makes getPrefixedUrl return null and skips the file try, so the
			// default resource is returned.
			here = getDefaultUrl();
			if (mode) {
				if (path != null) {
					Log.logger.error(strings[3] + prefix + path);
				}
				// The prefix-only message is logged for a null path, or whenever counts is set.
				if (path == null || flags != null) {
					Log.logger.error(strings[0] + prefix);
				}
			}
			// Logs the current call stack at debug level. It also prints the stack to standard
			// error when there is no logger or counts is set.
			final StackTraceElement[] es = Thread.currentThread().getStackTrace();
			for (int i = 0; i < es.length; i++) {
				String s1 = es[i].toString();
				if (s1.indexOf("") > -1) {
					s1 = s1.substring(s1.indexOf(""), s1.length());
				}
				if (Log.logger != null) {
					Log.logger.log(Log.DEBUG_LEVEL, strings[25] + s1);
				}
				if (Log.logger == null || flags != null) {
					System.err.println(strings[11] + s1);
				}
			}
		}
		// If Counter reads zero on return, counts becomes a one-element array, so every later call
		// runs the fallback steps even after a match.
		if (Counter.get() == 0) {
			setCounts(new int[1]);
		}
		return (here);	
	}

	/**
  * @param prefix Resource prefix
	* @param name Resource specification
	* @param url Resolved URL
	* @param mode whether a mismatch is logged
  * @return the URL, or the fallback resource if the canonical name differs
  */
	@Deprecated
	static private URL checkCanonical(String prefix, String name, URL url,
			boolean mode) {
		try {
			// Compares the last name component of the URL's file part with that of its canonical
			// file. Equal names return the URL unchanged; a difference, such as in letter case,
			// replaces it.
			final File canon0 = new File(url.getFile());
			final File canon1 = new File(url.getFile()).getCanonicalFile();
			if (canon0.getName().equals(canon1.getName())) {
				return (url);
			}
			if (mode) {
				Log.logger.error(strings[9] + prefix + name + strings[26]
						+ canon1.getName());
			}
			// On a mismatch, the URL is replaced by the root entry under prefix, looked up
			// directly through the class loader.
			url = getResourceClass().getClassLoader()
					.getResource(prefix + strings[4]);
		} catch (IOException ex) {
			if (mode) {
				Log.logger.error(strings[13] + prefix + name + strings[19]
						+ ex.getMessage());
			}
			// An I/O failure while canonicalizing gets the same replacement.
			url = getResourceClass().getClassLoader()
					.getResource(prefix + strings[4]);
		}
		return (url);
	}
	/**
  * Returns the URL of the default resource.
  * @return the default resource
  */
	public static URL getDefaultUrl() {
		// Does not go through findResourceUrl, so prefix plus the entry reaches the class loader
		// with no first character dropped.
		return getResourceClass().getClassLoader()
				.getResource(prefix + strings[22]);
	}
    /**
     * Returns a file URL for the specified path.
     * @param path path to resource
     * @return the resolved file URL
     */
    @Deprecated
    public static URL getFileUrl(String path) {
        final int[] flags = getCounts();
        URL here = null;
        try {
            if (path != null) {
                // Builds a file URL without checking that the file exists.
                here = new File(path).toURI().toURL();
            }
        } catch (MalformedURLException ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
        if (here != null) {
            // A URL with any other protocol is returned without the canonical check.
            if (!strings[5].equals(here.getProtocol())) {
                return (here);
            }
            try {
                final File canon0 = new File(here.getFile());
                final File canon1 = new File(here.getFile()).getCanonicalFile();
                // If the name differs from the canonical file's name, the prefixed root resource
                // is used instead.
                if (!canon0.getName().equals(canon1.getName())) {
                    Log.logger.error(strings[32] + path + strings[27] + canon1.getName());
                    here = getPrefixedUrl(strings[4]);
                }
                return (here);
            } catch (IOException ex) {
                Log.logger.error(strings[30] + path + strings[20] + ex.getMessage());
                here = getPrefixedUrl(strings[4]);
                // With counts null, an I/O failure returns the root resource at once. Otherwise
                // Counter is incremented and control falls through to the final fallback, which
                // also logs the path.
                if (flags == null) {
                    return (here);
                }
                Counter.set(Counter.get() + 1);
            }
        }
		// Reached when no file URL could be built, as for a null path, or after an I/O failure
		// while counts is set.
		here = getPrefixedUrl(strings[4]);
		if (path != null) {
			Log.logger.error(strings[28] + prefix + path);
		}
        return (here);
    }
	public static void setCounts(int[] values) {
		counts = values;
	}
	public static int[] getCounts() {
		return counts;
	}

	static {
		// decode the string table: two encoded chunks of length-prefixed entries
		String[] ss = new String[36];
		int n = 0;
		String s = "";
		int length = s.length();
		// c is the length of the next entry, held as a char value. Each chunk begins with a fixed
		// first length, and each later length is read from the character just after the previous
		// entry.
		char c = '2';
		// i is incremented before each slice, which skips the length character; starting at -1
		// makes the first slice begin at index 0.
		int i = -1;
		// counts starts null, so the fallback methods stop at the first match until
		// resolveUrlChecked sets it.
		setCounts(null);
		// Each chunk has its own key. Every character is XORed with the key combined with one of
		// seven constants, chosen by the character's position modulo 7.
		int key = 102;
		boolean last = false;
		while (true) {
			i++;
			char[] cs = s.substring(i, i + c).toCharArray();
			int k = 0;
			do {
				switch (k % 7) {
				case 0:
					cs[k] ^= key ^ 81;
					break;
				case 1:
					cs[k] ^= key ^ 92;
					break;
				case 2:
					cs[k] ^= key ^ 12;
					break;
				case 3:
					cs[k] ^= key ^ 52;
					break;
				case 4:
					cs[k] ^= key ^ 117;
					break;
				case 5:
					cs[k] ^= key ^ 11;
					break;
				default:
					cs[k] ^= key ^ 55;
					break;
				}
				k++;
			} while (k < cs.length);
			// Entries are interned and stored in the order they are read, so the indices used
			// elsewhere depend on chunk order.
			ss[n++] = new String(cs).intern();
			// Moves past the entry; if input remains, the character there gives the next entry's
			// length.
			if ((i += c) < length) {
				c = s.charAt(i);
				continue;
			}
			// After the second chunk, last is true and the loop ends.
			if (last) {
				break;
			}
			// Switches to the second chunk with its own first length and key.
			s = "";
			length = s.length();
			c = '%';
			i = -1;
			key = 43;
			last = true;
		}
		strings = ss;

		// The name fields are assigned only after strings is filled, because they are read from
		// it.
		iconFolder = strings[15];
		prefix = strings[31];
		baseName = strings[7];
		iconSuffix = strings[21];
		extensionName = strings[16];
		rootName = strings[4];
		logoName = strings[24];
		separatorName = strings[29];
		fallbackName = strings[35];
		defaultName = strings[8];
    }
}
