/*
 * Checks that a focus listener routes a session's key events to a window only while that window
 * has focus. After focus is gained, the session's focus handler passes the key to the window and
 * reports it consumed; after focus is lost, it reports false and the window gets nothing more.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class FocusRefreshListenerTest {

	@Test
	void aFocusedWindowGetsTheSessionsKeyEventsUntilItLosesFocus() {
		Session session = new Session(null);
		List<KeyEvent> received = new ArrayList<>();
		KeyHandler window = e -> received.add(e);
		FocusRefreshListener listener = new FocusRefreshListener(window, session);
		// A KEY_PRESSED for the A key on a throwaway panel; only the event's identity is compared
		// below.
		KeyEvent key = new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_A, 'a');

		listener.windowGainedFocus(null);
		assertTrue(session.getFocusHandler().dispatchKeyEvent(key));
		assertEquals(List.of(key), received);

		listener.windowLostFocus(null);
		assertFalse(session.getFocusHandler().dispatchKeyEvent(key));
		// Still one, so the second dispatch did not reach the window.
		assertEquals(1, received.size());
	}
}
