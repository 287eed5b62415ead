/*
 * Checks that a progress observer registered on an SDK progress status relays each value to the
 * writer's progress consumer scaled down to a fifth.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import cadex.Base_ProgressStatus;

class ProgressObserverTest {

	@Test
	void sdkProgressIsRelayedAsTheWritersFifth() {
		ModelWriter writer = new ModelWriter("model.out", null, null, null);
		List<Float> relayed = new ArrayList<>();
		writer.progressConsumer = relayed::add;
		Base_ProgressStatus status = new Base_ProgressStatus();
		status.Register(new ProgressObserver(writer, "model.out"));
		status.SetValue(50f);
		status.SetValue(100f);
		// 50 becomes 10 and 100 becomes 20; reaching 100 also fires Completed, which adds no
		// further value.
		assertEquals(List.of(10f, 20f), relayed);
	}
}
