/*
 * Declares six callbacks for the life of a playing sequence, each given a SequenceEvent holding
 * named values.
 */
package unnamed;

/** Receives the events of a playing sequence. */
public interface SequenceListener extends java.util.EventListener {
	void sequenceStarted(SequenceEvent event);
	void offsetChanged(SequenceEvent event);
	void sequenceAdvanced(SequenceEvent event);
	void sequencePaused(SequenceEvent event);
	void sequenceReset(SequenceEvent event);
	void sequenceStopped(SequenceEvent event);
}
