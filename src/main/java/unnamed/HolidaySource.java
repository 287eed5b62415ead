package unnamed;

/** The session's store of holiday records. */
public class HolidaySource extends RecordSource {
}
