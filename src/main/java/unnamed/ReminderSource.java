package unnamed;

/** The session's store of reminder records. */
public class ReminderSource extends RecordSource {
}
