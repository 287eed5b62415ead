package unnamed;

/** The session's store of event records. */
public class EventSource extends RecordSource {
}
