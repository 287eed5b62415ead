/*
 * The one item kind; every new Item starts as USER_DEFINED.
 */
package unnamed;

public enum ItemType {
	USER_DEFINED
}
