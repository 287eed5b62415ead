package unnamed;

public class ExportResult {
}
