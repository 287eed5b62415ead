/*
 * A closable timing scope whose close throws no checked exception, so it fits try-with-resources
 * without a catch.
 */
package unnamed;

@FunctionalInterface
public interface Span extends AutoCloseable {

  @Override public void close();
}
