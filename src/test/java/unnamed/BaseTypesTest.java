/*
 * Unit tests for four small pieces: an event handed straight to a listener, a timer mode that
 * records span durations by index, a text measurer that sizes strings with a graphics context's
 * font, and a focus tracker that passes window focus changes to a callback. Each test builds its
 * object directly and checks only what can be observed from outside.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BaseTypesTest {

	@Test
	void eventReachesItsListener() {
		List<Event> received = new ArrayList<>();
		// The listener is a method reference that appends each event to the list, so the list
		// shows exactly what was delivered and in what order.
		Listener listener = received::add;
		Object target = new Object();
		listener.onEvent(new Event(target, "data"));
		assertEquals(1, received.size());
		assertSame(target, received.get(0).getTarget());
		assertEquals("data", received.get(0).getData());
	}

	@Test
	void timingSpanRecordsItsDurationAndTimerModeHandsOutNoopSpans() throws InterruptedException {
		// The test expects a timer mode made with 0 to hand out a no-op span from begin(7), and
		// its shared default span from lookup(7).
		TimerMode timer = new TimerMode("profile", 0);
		assertTrue(timer.begin(7) instanceof NoopSpan);
		assertSame(timer.defaultSpan, timer.lookup(7));
		try (Span span = new TimingSpan(timer, 3)) {
			Thread.sleep(2);
		}
		// Thread.sleep(2) waits at least 2 ms, so the duration stored at index 3 when the span
		// closes must be at least 2,000,000 ns; index 2 is never used and stays 0.
		assertTrue(timer.durations[3] >= 2_000_000L);
		assertEquals(0, timer.durations[2]);
	}

	@Test
	void textMeasurerMeasuresWithTheGraphicsFont() {
		Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
		TextMeasurer measurer = new TextMeasurer(g);
		// An empty string must measure zero width; the delta 0 makes the comparison exact.
		assertEquals(0, measurer.getStringWidth(""), 0);
		assertTrue(measurer.getStringWidth("WW") > measurer.getStringWidth("W"));
		assertTrue(measurer.getStringHeight("W") > 0);
		g.dispose();
	}

	@Test
	void focusTrackerKeepsTheWindowFocusFlag() {
		boolean[] focused = new boolean[1];
		FocusTracker tracker = new FocusTracker(value -> focused[0] = value);
		// The window events are passed as null, so the tracker must not read anything from them.
		tracker.windowGainedFocus(null);
		assertTrue(focused[0]);
		tracker.windowLostFocus(null);
		assertFalse(focused[0]);
	}
}
