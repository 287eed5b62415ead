package unnamed;

/** The session's store of note records. */
public class NoteSource extends RecordSource {
}
