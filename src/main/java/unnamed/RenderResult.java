package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The scene branch built for a solid. */
public class RenderResult extends BranchGroup {
}
