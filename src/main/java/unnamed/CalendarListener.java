/*
 * Holds a calendar record: an id and name, a time kept in a Calendar, a transform, a mode, an
 * item, and lists of nodes and steps. The getters return the live lists, so callers' changes show
 * up in the record. addSteps replaces the steps, and findEntry and removeEntry work on them.
 * getPosition and getTransform read the same field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import geometry.Matrix4;

/** A calendar record (a sequence): id, name, time, transform, its nodes and steps, and an item (an event). */
public class CalendarListener {
	private final Session store;
	private final String id;
	private String name;
	private final Calendar calendar = Calendar.getInstance();
	private Matrix4 transform;
	private StepType mode;
	private Object item;
	private final ArrayList<Node2> nodes = new ArrayList<>();
	private final ArrayList<Node2> steps = new ArrayList<>();

	public CalendarListener(Session store, String id, String name, long time, Matrix4 transform) {
		this.store = store;
		this.id = id;
		this.name = name;
		// The Calendar starts at the current time and is then moved to the given epoch
		// milliseconds.
		this.calendar.setTimeInMillis(time);
		this.transform = transform;
	}

	/** 1 when the record's item is an event record, else 0. */
	public int getItemType() {
		// Only an EventRecord item counts; a null item also gives 0.
		return item instanceof EventRecord ? 1 : 0;
	}

	public Object getItem() {
		return item;
	}

	public void setItem(EventRecord item) {
		this.item = item;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public ArrayList<Node2> getNodes() {
		return nodes;
	}

	public Matrix4 getPosition() {
		return transform;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public ArrayList<Node2> getSteps() {
		return steps;
	}

	public void addSteps(List<? extends Node2> added) {
		// Replaces rather than appends: earlier steps are dropped first.
		steps.clear();
		steps.addAll(added);
	}

	public StepType getMode() {
		return mode;
	}

	public void setMode(StepType mode) {
		this.mode = mode;
	}

	/** The step with the given id, or null. */
	public Entry2 findEntry(String id) {
		for (Node2 n : steps) {
			// Non-Entry2 steps are skipped and a null id matches nothing; the first matching step
			// is returned.
			if (n instanceof Entry2 && id != null && id.equals(((Entry2) n).getId())) return (Entry2) n;
		}
		return null;
	}

	public void removeEntry(Entry2 entry) {
		steps.remove(entry);
	}
}
