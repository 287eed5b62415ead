/*
 * Decides at startup whether the application may run under a license file. The main constructor
 * runs the license through a fixed chain of gates: file found, file loaded and activated, project
 * code match, expiry present, validation status, days to expiry, disk serial binding, application
 * path binding, and an optional key prompt. At the first failure it shows a dialog and returns, so
 * activated stays false unless every gate passes. loadLicense turns a file into a LicenseManager2
 * holding the extracted fields those gates compare against, and getDiskSerial supplies the hex
 * volume serial for the hardware gate.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable2;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker {
	/**
	 * Threshold in days: an expiry this close or closer brings a warning dialog, or an error once
	 * it has passed.
	 */
	private final long warningDays = 10;
	/**
	 * Fixed product type passed to both LicenseReader and LicenseManager2; assigned in the static
	 * block.
	 */
	private static final ProductType productType;
	public final static boolean debugMode = false;

	/**
	 * Set true only at the end of the main constructor; the File constructor leaves it false.
	 */
	private boolean activated = false;
	public boolean isActivated() {return this.activated;}
	private void setActivated(boolean value) {this.activated = value;}
	
	private LicenseManager2 license;
	public LicenseManager2 getLicense() {return this.license;}
	public void setLicense(LicenseManager2 value) {this.license = value;}
	
	/**
	 * Built from one decoded entry and used by findLicenseFile to pick matching files in a
	 * directory.
	 */
	public static final FileItem fileMatcher;
	/**
	 * Table of 47 texts referenced by index throughout the class, filled once by the static
	 * initializer.
	 */
	private static final String[] strings;

	// Decode the UI strings: two XOR-encoded blocks of length-prefixed segments
	static
	{
		String[] decoded = new String[47];
		int count = 0;
		String block = "";
		int blockLength = block.length();
		// Initial segment length for the first block; each later length is read from the char that
		// follows the previous segment.
		int segmentLength = '$';
		int key = 25;
		boolean lastBlock = false;
		int pos = -1;
		while(true)
		{
			// pos sits on a length char (or -1 before the first segment), so the increment moves
			// it to the segment's first char.
			pos++;
			char[] chars = block.substring(pos, pos + segmentLength).toCharArray();
			for(int j = 0; j < chars.length; j++)
			{
				int mask;
				switch(j % 7)
				{
					case 0:
						mask = 63;
						break;
					case 1:
						mask = 22;
						break;
					case 2:
						mask = 15;
						break;
					case 3:
						mask = 16;
						break;
					case 4:
						mask = 61;
						break;
					case 5:
						mask = 58;
						break;
					default:
						mask = 6;
						break;
				}
				// Each char is XORed with the block key combined with a mask chosen by position,
				// cycling through seven values.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if(pos < blockLength)
			{
				segmentLength = block.charAt(pos);
				continue;
			}
			// When the first block is used up, switch once to the second block with its own
			// initial length and key; after the second block, stop.
			if(lastBlock)
			{
				break;
			}
			lastBlock = true;
			block = "";
			blockLength = block.length();
			segmentLength = '\u001c';
			key = 84;
			pos = -1;
		}
		// productType and fileMatcher are assigned after strings because fileMatcher needs a
		// decoded entry.
		strings = decoded;
		productType = ProductType.MYSURVEYPROJECT;
		fileMatcher = new FileExtension(strings[21]);
	}
	
	public LicenseChecker(Window objApp , AppPaths credentials , EntryFilter setupInfo)
	{
		// A missing owner is replaced with a new JFrame so every dialog below has a parent window.
		if(objApp == null)
		{
			objApp = new JFrame();
		}
    	
		this.setActivated(false);
		
		// Without a license path no checks run at all and the constructor falls through to
		// activation.
		if(setupInfo.hasLicensePath())
		{
	        Path license_path = setupInfo.getLicensePath();
	        // Only the first matching file in the directory is used; no match ends with an error
	        // dialog.
	        File licenseFile = findLicenseFile(license_path.toFile());
	        if(licenseFile == null)
	        {
	        	String msg = strings[40] + strings[20] + license_path + strings[25];
	        	msg += strings[28];	
	        	
	        	JOptionPane.showMessageDialog(objApp, msg, strings[0], JOptionPane.ERROR_MESSAGE , IconLocator.getLogo());
	        	return;
	        }

		    this.license = loadLicense(objApp , licenseFile);
		    // loadLicense has already shown its own dialog, so just return with activated still
		    // false.
		    if(this.license == null)
		    {
		    	return;
		    }
	        
	        // The code taken from the PROJECTID field must equal the setup's code; a null code
	        // gets its own message text.
	        if(this.license.getLicenseCode() == null || !this.license.getLicenseCode().equals(setupInfo.getCode()))
	        {
	        	String msg = strings[18] + strings[34];
	        	if(this.license.getLicenseCode() == null)
	        	{
		        	msg += strings[27];
	        	}
	        	else
	        	{
		        	msg += this.license.getLicenseCode() + strings[6];
	        	}
	        	
	        	JOptionPane.showMessageDialog(objApp, msg, strings[8], JOptionPane.ERROR_MESSAGE , IconLocator.getLogo());
	        	return;
	        }


	        License lic = this.license.getLicense();
	        // An expiry date is required because the day count below reads it directly.
	        if(lic.getLicenseText() == null || lic.getLicenseText().getLicenseExpireDate() == null)
	        {
	        	String msg = strings[29];
	        	JOptionPane.showMessageDialog(objApp, msg + strings[15], strings[45], JOptionPane.ERROR_MESSAGE , IconLocator.getLogo());
	        	return;
	        }

	        
	        long licId = lic.getLicenseText().getLicenseID();
	        
	        
	        /// Checking a valid License  ///////////////////
	        boolean correctKey = lic.getValidationStatus().equals(ValidationStatus.LICENSE_VALID);
	        if(!correctKey)
	        {
	        	String msg = strings[43] + licId + strings[41] + strings[6] + strings[6];
	        	JOptionPane.showMessageDialog(objApp, msg + strings[13] , strings[36], JOptionPane.ERROR_MESSAGE , IconLocator.getLogo());
	        	return;		            			
	        }

	        Date expire = lic.getLicenseText().getLicenseExpireDate();
	        Date today = new Date();
	
	        // Worked cases: expiry 2.5 days ahead gives ceil(2.5) = 3, a warning because 3 <= 10;
	        // expiry half a day past gives ceil(-0.5) = 0, still a warning; only a full day past
	        // gives a negative count and the expiry error.
	        int days = this.daysBetween(today, expire );
	        if(days <= warningDays)
	        {
	        	if(days < 0)
	        	{
	        		String msg = strings[11] + licId + strings[3] + strings[6] + strings[6];
	        		JOptionPane.showMessageDialog(objApp, msg + strings[44], strings[2], JOptionPane.ERROR_MESSAGE , IconLocator.getLogo());
	        		return;		            			
	        	}
	        	else
	        	{
	        		String msg = strings[32] + licId + strings[9] + strings[6] + strings[6];
		        	// Exactly one day uses singular wording, and zero days takes the else branch.
		        	// A warning never stops activation.
		        	if(days == 1)
		        	{
		        		msg += strings[10];
		        	}
		        	else
		        	{
		        		msg += strings[16] +  days + strings[38] + strings[6];
		        	}
		        	JOptionPane.showMessageDialog(objApp, msg , strings[35], JOptionPane.WARNING_MESSAGE , IconLocator.getLogo());
	        	
	        	}
	        }
	        
	        
	        /// Checking the hardware serial of Disk  ///////////////////
	        String check = this.license.getLicenseeOrganization();
	        
	        // LicenseeOrganization carries the LICHWID field set in loadLicense; null, empty or
	        // the sentinel entry skips the hardware check.
	        if(check != null && !check.equals("") && !check.equals(strings[30]))
	        {                		
	        	setupInfo.getIdentifier().substring(0, 2);
	        	// The comparison is case-sensitive against the uppercase hex serial of the drive
	        	// holding the setup's hardware path.
	        	String key = getDiskSerial(setupInfo.getHardwareId());
	            
	        	if(key == null || !(this.license.getLicenseeOrganization().equals(key)))
            	{
	            	String msg = strings[42];
	                JOptionPane.showMessageDialog(objApp , msg + strings[4], strings[14], JOptionPane.ERROR_MESSAGE , IconLocator.getLogo());
	                return;		            			
            	}
	        	
	        }
	        
	        // SupportContact carries the LICDNS field and is compared case-insensitively with the
	        // application path.
	        check = this.license.getSupportContact();
	        if(check != null && !check.equals("") && !check.equals(strings[12]))
	        {                		
	            check = credentials.getAppPath();	            
        		// A null application path becomes empty, which cannot equal the non-empty licensed
        		// value, so the check fails.
        		if(check == null)
        		{
        			check = "";
        		}
        		
            	if(!this.license.getSupportContact().equalsIgnoreCase(check))
            	{
            		String msg = strings[19];
                    JOptionPane.showMessageDialog(objApp , msg + strings[1], strings[7], JOptionPane.ERROR_MESSAGE , IconLocator.getLogo());
                    return;		            			
            	}
	        }

	        // ForceRefresh makes the user enter a key; cancelling or entering nothing leaves the
	        // checker inactive, otherwise the text becomes the license key.
	        if(this.license.isForceRefresh())
	        {
	        	String restricted = "";
	        	
        		PasswordDialog dlg = new PasswordDialog(objApp);
        		restricted = dlg.promptPassword();
	        	
        		if(restricted == null || restricted.equals(""))
        		{
        			return;
        		}
	        	
	            this.license.setLicenseKey(restricted);
	        }
		}
        
		this.setActivated(true);
	}

	/**
	 * Only loads the file, with no owner for any dialog; none of the main constructor's checks run
	 * and activated stays false.
	 */
	public LicenseChecker(File licenseFile)
	{
		this.license = loadLicense(null , licenseFile);
	}

	/**
	 * Whole days from d1 to d2, rounded up; negative only when d2 is a full day or more before d1,
	 * e.g. -1.2 days gives -1 but -0.9 gives 0.
	 */
	public int daysBetween(Date d1, Date d2){
	
	     return ((int) Math.ceil( (d2.getTime() - d1.getTime()) / (1000.0 * 60 * 60 * 24)));
	}
	
	
	
	/**
	 * Returns null rather than an empty list so the caller tests for null.
	 */
	private static File findLicenseFile(File directory)
	{
		List<File> files = Defaults.findFiles(directory,  fileMatcher , false );
		return files.isEmpty() ? null : files.get(0);
	}

	public static LicenseManager2 loadLicense(Component owner , File licenseFile)
	{
        License myLicense = null;
        if(licenseFile != null)
        {
        	try 
        	{
				// Default message kept when the reader returns null, which then fails the
				// activation test below and is shown in the dialog.
				String installationMsg = strings[24];
				String licenseContent = FileUtils.readFileToString(licenseFile);
				//Open the local license file
				    
				LicenseReader parser = new LicenseReader( licenseContent , productType);
				myLicense = parser.read();
				
				if(myLicense != null)
				{
					installationMsg = myLicense.getActivationStatus().toString();
				}
				// Only a completed activation or one not required passes; any other status name is
				// shown and null returned.
				if(!installationMsg.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) && !installationMsg.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString()))
				{				
					JOptionPane.showMessageDialog(owner , 
													strings[17] + installationMsg + strings[22] ,  
													strings[46], 
													JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
            catch (IOException e3) 
            {            	
            	JOptionPane.showMessageDialog(owner , 
												strings[37] ,  
												strings[39], 
												JOptionPane.ERROR_MESSAGE);
                return null;            		            	
            }
		    catch (Exception e2) 
            {            	
            	JOptionPane.showMessageDialog(owner , 
												strings[26] + Log.stackTrace(e2),  
												strings[23], 
												JOptionPane.ERROR_MESSAGE);
                return null;    
            }						   	
		}                


		LicenseManager2 ret = null;

        // Fields are looked up by LicenseField name; they feed the gates in the main constructor.
        String projectLicenseCode = LicenseReader.extractField(myLicense, LicenseField.PROJECTID.name());
        String licenseAcceptanceStandardApp =  LicenseReader.extractField(myLicense, LicenseField.LICCODE.name());
        String dnsAddress = LicenseReader.extractField(myLicense, LicenseField.LICDNS.name());
        String hwId = LicenseReader.extractField(myLicense, LicenseField.LICHWID.name());		                    
    	String hashedNarration = LicenseReader.extractField(myLicense, LicenseField.KEYSTRING.name());
    	
        myLicense.getValidationStatus().toString();
        // Without license text no manager is built and null is returned.
        if(myLicense.getLicenseText() != null)
		{								        
        	
        	ret =  new LicenseManager2(productType , myLicense, licenseFile);
    		ret.setLicenseCode(projectLicenseCode);
			// Either of two accepted acceptance codes turns ForceRefresh on, which makes the
			// constructor prompt for a key.
			if(licenseAcceptanceStandardApp.equalsIgnoreCase(strings[33]))
	        {
				ret.setForceRefresh(true);
	        }
			else if(licenseAcceptanceStandardApp.equalsIgnoreCase(strings[5]))
			{				            								            			
				ret.setForceRefresh(true);
			}
			else
			{
				ret.setForceRefresh(false);	                    						                    			
			}
			
			// Absent fields leave the manager's own values unchanged.
			if(hwId != null)
			{
				ret.setLicenseeOrganization(hwId);
			}
	        
			if(dnsAddress != null)
			{
				ret.setSupportContact(dnsAddress);
			}
	        
			hashedNarration = padKey(hashedNarration);		            		
			ret.setLicenseComment(hashedNarration);
		}	                    
		
        // markRead is called with false whether or not a manager was built.
        LicenseReader.markRead(myLicense, false);							


        return ret;



	}


	public static String padKey(String key)
	{
		// Null input is returned unchanged.
		if(key == null)
		{
			return null;
		}
		while(key.length() < 44)
		{
			
			key += ""; 
		}
		
		return key;
	}

	/**
	 * 
	 * @param path a path on the drive to read
	 * @return the serial number of the drive holding the path, or null
	 */
	@Nullable2 public static String getDiskSerial(Path path)
	{
		// An empty path yields null before the file system is touched.
		if(PathHelper.isEmpty(path))
		{
			return null;
		}
		
		String ret = null;
		FileStore fsStore;
        try {
			// Get path for the root of the file system
			fsStore = Files.getFileStore(path.getRoot());
			if(fsStore == null)
			{
				return null;
			}
			
			// The attribute named by a decoded entry must parse as a decimal int; e.g. 305419896
			// becomes "12345678" and -1 becomes "FFFFFFFF". A non-numeric value throws
			// NumberFormatException, which the IOException handler does not catch.
			ret = fsStore.getAttribute(strings[31]).toString() ;
			if(ret != null)
			{
				int decimal = Integer.parseInt(ret.trim());
				ret = Integer.toHexString(decimal).toUpperCase();
			}else{
				return null;
			}
	        
        	while(ret.length() < 8)
        	{
        		ret = "" + ret; 
        	}
        } catch (IOException e) {
        	Log.logger.error(e);
        	return null;
        }		
        
		return ret;
	}
}
