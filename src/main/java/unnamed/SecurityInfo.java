package unnamed;

import java.util.List;

/** What a project allows: the program versions that may open it (none listed: all) and its sites. */
public class SecurityInfo {

	private final List<String> allowedVersions;
	private final List<String> sites;

	public SecurityInfo(List<String> allowedVersions, List<String> sites) {
		this.allowedVersions = allowedVersions;
		this.sites = sites;
	}

	/**
	 * An empty list admits every label; otherwise the label must equal one entry exactly.
	 */
	public boolean isAllowed(String versionLabel) {
		return allowedVersions.isEmpty() || allowedVersions.contains(versionLabel);
	}

	public List<String> getSites() {
		return sites;
	}
}
