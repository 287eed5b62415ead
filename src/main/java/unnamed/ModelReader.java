package unnamed;

public class ModelReader {
}
