package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The findings of an import or export, by category.
 */
public class FindingSet {

	/** A finding: its category, the group (file or container) and the line or position it is at. */
	static class Entry implements Finding {

		private final Category category;
		private final String group;
		private final int line;

		Entry(Category category, String group, int line) {
			this.category = category;
			this.group = group;
			this.line = line;
		}

		@Override
		public Category getCategory() {
			return category;
		}

		@Override
		public boolean isIgnored() {
			// Entries made here are never ignored and carry no properties.
			return false;
		}

		@Override
		public String getGroup() {
			return group;
		}

		@Override
		public int getLine() {
			return line;
		}

		@Override
		public Map<String, EventListener> getProperties() {
			return Collections.emptyMap();
		}
	}

	private final List<Finding> findings = new ArrayList<>();

	public void add(Finding finding) {
		findings.add(finding);
	}

	public List<Finding> findingsFor(Category category) {
		// Returns a new list each call, in the order the findings were added. Categories are
		// compared by identity.
		return findings.stream().filter(f -> f.getCategory() == category).collect(Collectors.toList());
	}
}
