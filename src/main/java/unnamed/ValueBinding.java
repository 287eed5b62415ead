package unnamed;

/**
 * Pairs a shape key with the handler that produced it, a value that stays null until setValue, and
 * a detection state that stays null until setState.
 */
public class ValueBinding {
    private BaseShape key;
    private Object value = null;
    private Handler source;
    private State state;

    public ValueBinding(BaseShape key, Handler source) {
        this.key = key;
        this.source = source;
    }

    public BaseShape getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Handler getSource() {
        return this.source;
    }

    public State getState() {
        return this.state;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Both stages are set from outside; this class never advances the state itself.
     */
    public enum State {
        DETECTION_STARTING, DETECTION_FINISHED
    }
}
