/*
 * Three handle modes: default, translation and rotation.
 */
package unnamed;

public enum Handle {
	DEFAULT,
	TRANSLATE,
	ROTATE
}
