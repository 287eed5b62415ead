package unnamed;

public class FileDropTarget {
}
