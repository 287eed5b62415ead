/*
 * A one-method callback for ChangeEvent3 events, so it can be written as a lambda.
 */
package unnamed;

public interface Listener3 {
    void onChange(ChangeEvent3 event);
}
