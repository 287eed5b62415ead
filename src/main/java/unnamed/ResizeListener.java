package unnamed;

public class ResizeListener {
}
