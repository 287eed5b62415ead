/*
 * Declares a single step type, Sequenceur_Camera.
 */
package unnamed;

public enum StepType {
	Sequenceur_Camera
}
