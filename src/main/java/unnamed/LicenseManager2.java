package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

/**
 * Manages loading, validation and storage of the application license.
 * <p>
 * The license is read either from a standard license file, from the backup file
 * or from the cache file in the data directory. Files written by this class start
 * with a marker line that holds the license type.
 * </p>
 */
public class LicenseManager2 {

  public static final String PRIMARY_TEXT;
  public static final String SECONDARY_TEXT;
  public static final String TERTIARY_TEXT;
  public static final String QUATERNARY_TEXT;

  private static String standardFileSuffix;
  private static String buildDate;
  /**
   * The icon to be used in dialogs.
   *
   */
  private static Icon dialogIcon;

  private static final String[] stringTable;

  private Component parentComponent = null;

  public boolean validateOnline = true;

  private License license;
  private File licenseFile = null;

  /** The product for which licenses are managed. */
  private ProductType product;

  /** The type of the loaded license. */
  EntryType licenseType = EntryType.UNDEFINED;

  /** Indicates whether initializePaths() has been called and the data directory is ready to use. */
  private boolean directoryReady = false;

  private File   cacheFile  = null;
  private File   backupFile = null;
  private String standardFilePath = null;
  
  private String licenseeName = "";

	private String licensePath = "";

	private EntryType fileType = null;
	private EntryType selectedType = null;
	private EntryType currentType = null;
	
	private boolean futureLicense = false;
	private boolean generatedInFuture = false;

	private String cachedLicenseString;

	private boolean forceRefresh = false;
	
	private String licenseKey = null;
	private String licenseCode = null;
	private String licenseeOrganization = null;
	private String supportContact = null;
	private String licenseComment = null;

	private boolean licenseSaved;

  public void setLicense(License license) {
		this.license = license;
	}

	/**
   * @return the license
   */
  public License getLicense() {
    return license;
  }

  /**
   * @param licenseFile the licenseFile to set
   */
  public void setLicenseFile(File licenseFile) {
    this.licenseFile = licenseFile;
  }

  /**
   * @return the licenseFile
   */
  public File getLicenseFile() {
    return licenseFile;
  }

  /**
   * @return the product
   */
  public ProductType getProduct() {
    return product;
  }

  /**
   * @return the licenseType, UNDEFINED if no suitable license has been found.
   */
  public EntryType getLicenseType() {
    return licenseType;
  }

  public void setLicenseType(EntryType licenseType) {
    this.licenseType = licenseType;
    LicenseStateTracker.track(this.licenseType);
  }

  public boolean isDirectoryReady() {
    return directoryReady;
  }

  public File getCacheFile() {
    return cacheFile;
  }

  public File getBackupFile() {
    return backupFile;
  }

	public String getLicenseeName() {
		return licenseeName;
	}

	public String getLicensePath() {
		return licensePath;
	}

	public EntryType getSelectedType() {
		return selectedType;
	}

	public EntryType getCurrentType() {
		return currentType;
	}

	public void setCurrentType(EntryType currentType) {
		this.currentType = currentType;
	}

	public boolean isFutureLicense() {
		return futureLicense;
	}

	public String getCachedLicenseString() {
		return cachedLicenseString;
	}

 	public LicenseManager2(ProductType product, License license, File lf) {
    this.product = product;
		this.license = license;
		this.licenseFile = lf;
  }
 	public LicenseManager2(ProductType product) {
    this.product = product;
  }

  public boolean validateWithDialog(Settings settings, boolean forceDialog) {

    Counter[] counters = ComponentRegistry.getCounters();
    
    JFrame frame = new JFrame();
		parentComponent = frame;

		initializePaths(frame, settings);
    
    license = loadLicense(frame);

		if (license != null) {

	    String licenseeStr = license.getLicenseString();
	    if (licenseeStr == null) licenseeStr = stringTable[52];
	    else if (licenseeStr.indexOf("") > -1) licenseeStr = licenseeStr.substring(0, licenseeStr.indexOf("") + 1);
			Log.logger.info(stringTable[16] + licenseeStr);
			
			if (!ComponentRegistry.processOptions(settings.getOptions())) {
				return false;
			}

	// Validate license
	if (license.getValidationStatus() == ValidationStatus.LICENSE_VALID) {
	  if (license.isActivationRequired() || license.getLicenseActivationDaysRemaining(null) == 0) {
	    forceDialog = true;
	    Log.logger.info(stringTable[58]);
	    JOptionPane.showMessageDialog(frame, Localizer.translate(stringTable[59]),
	        Localizer.translate(stringTable[61]), JOptionPane.WARNING_MESSAGE);
	  }
	}
	else if (license.getValidationStatus() == null) {
	  Log.logger.info(stringTable[21]);
	  JOptionPane.showMessageDialog(frame, Localizer.translate(stringTable[14]), 
      Localizer.translate(stringTable[20]), JOptionPane.ERROR_MESSAGE);
	  forceDialog = true;
	}
	else {
	  String statusStr, titleStr;
	  ValidationStatus validationStatus = license.getValidationStatus();
	
	  if (validationStatus == ValidationStatus.LICENSE_EXPIRED || 
	      validationStatus == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED) {
	    String expiredDate = new SimpleDateFormat(stringTable[42])
              .format(license.getLicenseText().getLicenseExpireDate());
	    
	    statusStr = Localizer.translate(stringTable[55]) + " " + expiredDate + stringTable[28];
	    titleStr = Localizer.translate(stringTable[17]);
	    Log.logger.info(stringTable[0] + expiredDate);
	  }
	  else {
	    statusStr = Localizer.translate(stringTable[46]) + license.getValidationStatus() + "";
	    titleStr =  Localizer.translate(stringTable[12]);
	    Log.logger.info(statusStr);
	  }
	
	  Log.logger.info(stringTable[18]);
	  
	  JOptionPane.showMessageDialog(frame, statusStr + Localizer.translate(stringTable[54]), titleStr,
	      JOptionPane.WARNING_MESSAGE);
	
	  forceDialog = true;
	}
		}
		else if (settings.isLicenseDialogRequested()) forceDialog = true;

		// Show license selection dialog - wait till the user has selected a valid license or cancelled
		if (forceDialog)
			DialogHelper.showLicenseDialog(frame, settings);

		boolean licensed = settings.getLicenseState().isLicensed();
		
		if (getLicenseType() == null || getLicenseType() == EntryType.UNDEFINED || !licensed) {
			Log.logger.info(stringTable[7]);
			return false;
		}

		return true;
  }
  
  public boolean initializePaths(Component parentComp, Settings settings) {

		parentComponent = parentComp;
		
		Counter[] counters = ComponentRegistry.getCounters();
  	EntryType selected = EntryType.UNDEFINED; 
  	selectedType = selected;

		Path dataPath = AppPaths.DEFAULT_PATH;
		String prefix = "";
		String suffix = "";
		
	  switch (getProduct()) {
	    case MYSURVEYADMIN:
	      prefix = ProductType.MYSURVEYADMIN.getPrefix();
		  	dataPath = settings.getDataPath();
	      break;
	    default:
	    	prefix = settings.getFilePrefix();
	  		dataPath = settings.getDataPath();
	  		
	      if (detectStandardFile(settings)) {
	      	suffix = stringTable[53];
	      }
	      break;
	  }
	  
	  File dir = dataPath.toFile();
	  directoryReady = true;
	  if (!dir.exists()) {
	    if (!dir.mkdirs()) {
	      JOptionPane.showMessageDialog(parentComp, Localizer.translate(stringTable[34]) + dataPath,
	          Localizer.translate(stringTable[39]), JOptionPane.ERROR_MESSAGE);
	      directoryReady = false;
	    }
	  }
	  
    cacheFile  = dataPath.resolve(prefix + suffix + stringTable[3]).toFile();
    backupFile = dataPath.resolve(prefix + suffix + stringTable[57]).toFile();

		return isDirectoryReady();
	}
  
  /**
   * Detects if a standard license file exists.
   * <p>
   * Constructs the expected license file path by appending {@link #standardFileSuffix}
   * to the standard file prefix from settings. If such a file exists, sets
   * {@link #selectedType} to {@link EntryType#EDFSTANDARD}.
   *
   * @param settings Settings containing the standard file prefix
   * @return true if a standard license file exists, false otherwise
   */
  public boolean detectStandardFile(Settings settings) {
    standardFilePath = settings.getStandardFilePrefix() + LicenseManager2.standardFileSuffix;
  	File edfStdFile = new File(standardFilePath); 
		if (edfStdFile.exists()) {
  	  selectedType = EntryType.EDFSTANDARD;
      return true;
		}
		return false;
  }



	/**
	 * Loads a license from the standard file, the backup file or the cache file. Sets {@link #fileType},
	 * {@link #licenseType} and {@link #currentType} to the license type present. Sets {@link #license} to the loaded
	 * license - null if no license could be loaded.
	 *
   * @param component the component used to center dialogs relative to
   * @return the loaded {@link com.license4j.License} object.
   */
  public License loadLicense(Component component) {

  	Counter[] counters = ComponentRegistry.getCounters();

		try {
			boolean licenseRead = false;
			String licContent = "";

			licensePath = "";
			boolean standardFile = false;

			if (EntryType.isValid(selectedType)) {

			standardFile = true;
			licenseRead = true;

			licensePath = standardFilePath;

			// We have a standard license file, read the license string from it
			licContent = FileUtils.readFileToString(new File(standardFilePath));
			
			currentType = selectedType;

		  if (backupFile.exists()) {
				String licStr = FileUtils.readFileToString(backupFile);
				fileType = EntryType.EDFSTANDARD;
				if (licStr.startsWith(stringTable[15])) {
					fileType = EntryType.parse(licStr);
					// If parsing failed switch back to default standard license type
					if (!EntryType.isValid(fileType)) fileType = EntryType.EDFSTANDARD;
				}
				else
					licContent = licStr;
				currentType = fileType;
				Log.logger.info(stringTable[27] + currentType.getId() + stringTable[40] + licensePath);
			}
			}
			else {
			fileType = EntryType.UNDEFINED;

				licensePath = backupFile.getAbsolutePath();

				if (backupFile.exists()) {

					licenseRead = true;
					String licStr = FileUtils.readFileToString(backupFile);

					if (licStr.startsWith(stringTable[4])) {
						fileType = EntryType.parse(licStr);
						int ix = licStr.lastIndexOf(stringTable[4]);
						// Check if there is more content after last marker line
						if (licStr.length() > ix + 4)
							licContent = licStr.substring(ix + 4);
						else
							licContent = "";
					}
					else
						licContent = licStr;

					currentType = fileType;

					Log.logger.info(stringTable[47] + currentType.getId() + stringTable[6] + licensePath);
			}
			}

		if (licenseRead) {

		if (licContent.startsWith("")) {
		 String[] clientName = licContent.split(" ");
		 if (clientName.length > 4) {
		 // License client data found
			 if (clientName[1].equals(stringTable[10]))
				 licenseeName = clientName[2] + " " + clientName[3];
      }
    }

		// Safeguard to prevent problems with previously cached invalid license string data
		if (licContent.equals(""))
			license = null;
		else {
			LicenseReader lr = new LicenseReader(licContent,
					product);

			license = lr.read(false);
			if (!standardFile) {
				EntryType typeInLic = LicenseReader.getType(license);

				if (typeInLic != currentType) {
				if (typeInLic != null) {
					Log.logger.error(stringTable[56] + currentType.getId() + stringTable[2] + typeInLic.getId() + "");
				}
				else Log.logger.error(stringTable[35]); 

      if (license == null || license.getLicenseText() == null) {
        Log.logger.error(stringTable[32] + licContent);
      }
      else {
				// Compare the license generation time with the build date
				Long licenseGenerationTime = license.getLicenseText().getLicenseGenerationDateTime();
				if (licenseGenerationTime != null) {

					Date generationTime = new Date(licenseGenerationTime.longValue());
          Log.logger.error(stringTable[49] + generationTime);

					Date futureTime = new Date();
					try {
					  futureTime = DateFormats.getDateFormat().parse(buildDate);
          } catch (ParseException e) {
					  Log.logger.error(stringTable[36] + buildDate);
          }

          futureLicense = true;
          if (generationTime.compareTo(futureTime) > 0) {
						generatedInFuture = true;

					}
					else generatedInFuture = false;
				}
				if (generatedInFuture) {
					String titleStr = Localizer.translate(stringTable[23]);
					String message = MessageFormat.format(Localizer.translate(stringTable[31]),
							currentType, typeInLic);
					JOptionPane.showMessageDialog(component, message, titleStr, JOptionPane.WARNING_MESSAGE, dialogIcon);
					Log.logger.error(MessageFormat.format(stringTable[62], currentType, typeInLic));
					currentType = typeInLic;
					writeLicenseFile(backupFile, currentType.getId(), license.getLicenseString());
				}
				else {
				String titleStr = Localizer.translate(stringTable[48]);
				String message = Localizer.translate(stringTable[9]);
				JOptionPane.showMessageDialog(component, message, titleStr, JOptionPane.INFORMATION_MESSAGE, dialogIcon);
				}
			}
				}
			}

      if (cacheFile.exists()) {
        String licCacheStr = FileUtils.readFileToString(cacheFile);
        this.cachedLicenseString = stripMarkerPrefix(licCacheStr);
      }
		}

		if (license != null) {
			setLicenseType(currentType);
			LicenseReader.validate(license, validateOnline);
			setLicense(license);
		}
		else {
			setLicense(null);
			
			if (selectedType != EntryType.UNDEFINED) {
	    	selectedType = EntryType.UNDEFINED;
				currentType = selectedType;
			}
		    setLicenseType(currentType);
		}

  	return license;
		}

		} catch (IOException ioex) {
			Log.logger.warn(ioex);
		}

		// Fall back to the cache file
		try {
			if (cacheFile.exists()) {
				String cstr = FileUtils.readFileToString(cacheFile);
				EntryType cacheFileType = EntryType.parse(cstr);

        fileType = cacheFileType;
        currentType = cacheFileType;
        cachedLicenseString = stripMarkerPrefix(cstr);

        Log.logger.info(stringTable[50] + currentType.getId() + stringTable[6] + cacheFile);

        LicenseReader parser = new LicenseReader(cachedLicenseString,
            3, LicenseReader.DEFAULT_CONFIG,
            getProduct());

        license = parser.read();

        setLicenseType(currentType);
      }
			return license;
		} catch (IOException e) {
			Log.logger.error(e);
			return null;
		}
  }


	public void setLicenseWithType(License license, EntryType type) {
		this.license = license;
		selectedType = type;
		currentType = type;
		fileType = type;
		setLicenseType(type);
		licenseSaved = true;
	}


  /**
   * Writes the license string to the specified file with a marker prefix indicating the license type.
   * <p>
   * The file will contain:
   * <ol>
   *   <li>First line: Marker with license type</li>
   *   <li>Remaining lines: The license string</li>
   * </ol>
   * </p>
   * <p>
   * Does not write if {@link #licenseSaved} is already true (license already saved).
   * </p>
   *
   * @param file The file to write to (usually {@link #backupFile})
   * @param licenseTypeId The EntryType identifier string
   * @param licString The license string
   * @return true if file was written successfully, false if an error occurred
   */
  public boolean writeLicenseFile(File file, String licenseTypeId, String licString) {

    Counter[] counters = ComponentRegistry.getCounters();

    if (licenseSaved) return true;

    try (FileWriter fw = new FileWriter(file, false)) {
      PrintWriter out = new PrintWriter(fw);

      out.println(wrapInMarkers(licenseTypeId));
      out.print(licString);
      out.close();

      Log.logger.info(stringTable[11] + licenseTypeId + stringTable[43] + file.getAbsolutePath());

    } catch (IOException e) {
      Log.logger.error(stringTable[1] + licenseTypeId + stringTable[38] + file.getAbsolutePath());
      Log.logger.error(e);

      // Show error message to user
      String message = Localizer.translate(stringTable[44]) + "\n" + file.getAbsolutePath();
      JOptionPane.showMessageDialog(parentComponent, message, Localizer.translate(stringTable[5]), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

	/**
	 * Wraps the license type ID string in the marker line.
	 *
	 * @param licenseTypeId The EntryType identifier string
	 * @return The full marker string
	 */
	public static String wrapInMarkers(String licenseTypeId) {
		return stringTable[19] + licenseTypeId + stringTable[33];
	}

	/**
	 * Extracts the license string from a full license text, between the header
	 * and the following end marker.
	 *
	 * @param fullLicenseString The full license text
	 * @return The license string between the header and the end marker
	 */
	public static String extractLicenseString(String fullLicenseString) {
		int start = stringTable[41].length();
		int end = fullLicenseString.indexOf(stringTable[60], start);
		return fullLicenseString.substring(start, end);
	}


	/**
	 * Strips the EntryType marker prefix from a license file content string.
	 * <p>
	 * If the string starts with a marker line, returns only
	 * the content after the last marker. Otherwise returns the full string.
	 * </p>
	 *
	 * @param licContent The full file content including possible marker prefix
	 * @return The license string without the marker prefix
	 */
	public String stripMarkerPrefix(String licContent) {

		Counter[] counters = ComponentRegistry.getCounters();

		if (licContent == null) return "";

		if (licContent.startsWith(stringTable[4])) {
			int ix = licContent.lastIndexOf(stringTable[4]);
			// Check if there is more content after last marker line
			if (licContent.length() > ix + 4)
				return licContent.substring(ix + 4);
			else
				return "";
		}
		return licContent;

	}

	public boolean isForceRefresh() {
		return forceRefresh;
	}

	public void setForceRefresh(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
	}
	
	public String getLicenseeOrganization() {
	  return licenseeOrganization;
	}

	public void setLicenseeOrganization(String licenseeOrganization) {
	  this.licenseeOrganization = licenseeOrganization;
	}

	public String getSupportContact() {
	  return supportContact;
	}

	public void setSupportContact(String supportContact) {
	  this.supportContact = supportContact;
	}

	public String getLicenseComment() {
	  return licenseComment;
	}

	public void setLicenseComment(String licenseComment) {
	  this.licenseComment = licenseComment;
	}

	public String getLicenseCode() {
		return licenseCode;
  }

	public void setLicenseCode(String licenseCode) {
		this.licenseCode = licenseCode;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	/**
	 * Gets user information from the installed/loaded license for a specific field.
	 *
	 * @param field The field to retrieve (USER_NAME, USER_MAIL, or USER_COMPANY)
	 * @return The field value, or an empty String if license/field is null
	 */
	public String getUserField(UserField field) {
		if (license == null) return "";

		LicenseText licenseText = license.getLicenseText();
		if (licenseText == null) return "";

		switch (field) {
			case USER_NAME:
				return licenseText.getUserFullName() != null ? licenseText.getUserFullName() : "";
			case USER_MAIL:
				return licenseText.getUserEMail() != null ? licenseText.getUserEMail() : "";
			case USER_COMPANY:
				return licenseText.getUserCompany() != null ? licenseText.getUserCompany() : "";
			default:
				return "";
		}
	}

	/**
	 * Loads a license from a string.
	 *
	 * @param licString the license string
	 * @return the loaded license
	 */
	public License loadLicenseFromString(String licString) {

    futureLicense = false;
    currentType = EntryType.UNDEFINED;
    licString = licString.trim();
    LicenseReader parser = new LicenseReader(licString,
        3, LicenseReader.DEFAULT_CONFIG,
        getProduct());

    License lic = parser.read();
    return lic;

  }
	
	/**
	 * Auto-activates the current license and stores the result in the backup file.
	 */
	public void autoActivateLicense() {
		License lic = getLicense();
		if (lic != null) {
			License validated = LicenseValidator.autoActivate(lic);
			if (validated.isActivationCompleted() || !validated.isActivationRequired()) {
				setLicense(validated);
				// Check type mismatch after activation
				EntryType typeAfterActivation = LicenseReader.getType(validated);
				if (typeAfterActivation != getCurrentType()) {
					Log.logger.error(stringTable[29] 
							+ getCurrentType().getId() + stringTable[30] + typeAfterActivation.getId() + "");
					Log.logger.error(stringTable[63] + typeAfterActivation.getId());
					setCurrentType(typeAfterActivation);
				}
				setLicenseType(getCurrentType());
				String licenseStringToWrite = stringTable[25];
				if (validated.isActivationCompleted()) {
					licenseStringToWrite = license.getLicenseString();
				} 
				// Write to backup file to persist the validated status
				writeLicenseFile(getBackupFile(), getCurrentType().getId(), licenseStringToWrite);
				LicenseReader.validate(license, validateOnline);
			}
		}
	}


  // Decodes the string table used by this class
  static {
    String[] table = new String[64];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char segmentLength = '\u0017';
    int position = -1;
    int key = 44;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 25;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 91;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 47;
            break;
          case 5:
            mask = 98;
            break;
          default:
            mask = 4;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      segmentLength = '%';
      position = -1;
      key = 70;
      secondBlock = true;
    }

    stringTable = table;
    PRIMARY_TEXT = stringTable[26];
    SECONDARY_TEXT = stringTable[8];
    TERTIARY_TEXT = stringTable[37];
    QUATERNARY_TEXT = stringTable[45];
    standardFileSuffix = stringTable[13];
    buildDate = stringTable[22];
    dialogIcon = IconLoader.load(stringTable[24],
        stringTable[51], 24);
  }


}
