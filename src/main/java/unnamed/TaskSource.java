package unnamed;

/** The session's store of task records. */
public class TaskSource extends RecordSource {
}
