/*
 * Stand-in for the commercial CAD data SDK (package cadex), which cannot be had here. Only the members
 * the program calls, written from its callers; it converts no CAD data and loads no native library.
 */
package cadex;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: the progress of an SDK operation, told to its observers. */
public class Base_ProgressStatus {

	private float value;
	private final List<Observer> observers = new ArrayList<>();

	public float Value() {
		return value;
	}

	public void Register(Observer observer) {
		observers.add(observer);
	}

	/** Sets the value (0 to 100) and tells the observers; at 100 the operation is complete. */
	public void SetValue(float value) {
		this.value = value;
		for (Observer observer : observers) {
			observer.ChangedValue(this);
			if (value >= 100f)
				observer.Completed(this);
		}
	}

	/** Stand-in: an observer of a progress status. */
	public abstract static class Observer {

		public abstract void Completed(Base_ProgressStatus theProgress);

		public abstract void ChangedValue(Base_ProgressStatus theProgress);
	}
}
