package unnamed;

public class Counter2 {
}
