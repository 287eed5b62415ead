package unnamed;

/** The session's store of meeting records. */
public class MeetingSource extends RecordSource {
}
