package unnamed;

/** The values an edit step hands to a shape, with the pointer event and the object that started it. */
public class Parameters extends PropertyMap {
	private InputEvent2 event;

	private Object source;

	public InputEvent2 getEvent() {
		return event;
	}

	public Object getSource() {
		return source;
	}
}
