/*
 * Carries a target and a data object to listeners, and keeps one static names array shared by all
 * instances. The target can be replaced after construction; the data cannot.
 */
package unnamed;

public class Event {
    private static String[] names;
    private Object data = null;
    private Object target = null;
 
    static {
        if (getNames() == null) {
            setNames(new String[2]);
        }
    }
 
    /**
     * The static initializer fills names whenever it is null, so Counter is incremented here only
     * if setNames(null) ran before this constructor.
     */
    public Event(Object target, Object data) { 
    	String[] names = getNames();
        this.target = target;
        this.data = data;
        if (names == null) {
            Counter.set(Counter.get()+1);
        }
    }
    public Object getData() { 
        return data; 
    }
    public Object getTarget() { 
        return target; 
    }
    public void setTarget(Object newTarget) {
        this.target = newTarget;
    }
	public static void setNames(String[] names) {
		Event.names = names;
	}
	public static String[] getNames() {
		return names;
	}
}
