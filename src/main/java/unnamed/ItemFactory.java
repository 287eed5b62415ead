package unnamed;

public interface ItemFactory {
}
