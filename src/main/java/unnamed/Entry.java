package unnamed;

import java.util.ArrayList;

/** A record (a layer) of the session: a name and its samples. */
public class Entry {
	private final Session session;
	private final int id;
	private String name;
	private final ArrayList<Sample> samples = new ArrayList<>();

	public Entry(Session session, int id, String name) {
		this.session = session;
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Sample> getSamples() {
		return samples;
	}

	public void addSample(Sample sample) {
		samples.add(sample);
	}

	public void remove(Sample sample) {
		// Removes only the first equal sample.
		samples.remove(sample);
	}

	/** Puts the samples in time order and tells the session the entry changed. */
	public void commit() {
		// Sorted by amount, smallest first; Long.compare avoids the overflow of subtracting longs.
		samples.sort((a, b) -> Long.compare(a.getAmount(), b.getAmount()));
		// Without a session only the sort happens.
		if (session != null) session.updateEntry(this);
	}
}
