package unnamed;

public class Dataset {
}
