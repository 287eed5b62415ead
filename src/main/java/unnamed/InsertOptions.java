package unnamed;

public class InsertOptions {
}
