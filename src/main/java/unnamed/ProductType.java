package unnamed;

import java.util.Locale;

/** The products whose licences are managed. */
public enum ProductType {
	MYSURVEYAPPLICATION, MYSURVEYADMIN, MYSURVEYPROJECT;

	/** The prefix of this product's licence file names. */
	public String getPrefix() {
		// The root locale keeps the prefix the same on every system locale.
		return name().toLowerCase(Locale.ROOT);
	}
}
