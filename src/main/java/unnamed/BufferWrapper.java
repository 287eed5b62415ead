package unnamed;

public class BufferWrapper {
}
