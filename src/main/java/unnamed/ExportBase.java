package unnamed;

public abstract class ExportBase {
}
