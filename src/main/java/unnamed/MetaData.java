package unnamed;

public class MetaData {
}
