package unnamed;

/** A kind of statement a {@link DbSession} hands out. */
public interface StatementKind {
}
