package unnamed;

/** The session's store of archive records. */
public class ArchiveSource extends RecordSource {
}
