package unnamed;

/** A round of validation a shared document is going through; a document outside of one has none. */
public class ValidationRound {
}
