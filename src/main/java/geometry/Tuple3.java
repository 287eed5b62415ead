/*
 * A float triple with nothing added to vecmath's Tuple3f.
 */
package geometry;

import org.jogamp.vecmath.Tuple3f;

public class Tuple3 extends Tuple3f {
}
