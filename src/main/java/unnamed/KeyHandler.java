package unnamed;

import java.awt.event.KeyEvent;

/** Takes a key event that the application's key dispatcher hands on; true when the event was used. */
public interface KeyHandler {

	boolean handleKey(KeyEvent event);
}
