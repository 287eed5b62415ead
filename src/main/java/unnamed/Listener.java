/*
 * Declares the one callback, onEvent, through which a listener receives an Event.
 */
package unnamed;

import java.util.EventListener;

public interface Listener extends EventListener {
    public void onEvent(Event e);
}
