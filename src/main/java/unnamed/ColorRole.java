/*
 * Four colour roles, listed in declaration order.
 */
package unnamed;

public enum ColorRole {
	UNSELECTED,
	SELECTED,
	HOVERED,
	SELECTED_VERTEX
}
