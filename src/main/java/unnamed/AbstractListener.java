/*
 * Implements Listener with an onEvent that does nothing, for subclasses to override.
 */
package unnamed;

public abstract class AbstractListener implements Listener {
  @Override public void onEvent(Event event) {
  }
}
