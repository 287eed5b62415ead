package unnamed;

/** The session's store of contact records. */
public class ContactSource extends RecordSource {
}
