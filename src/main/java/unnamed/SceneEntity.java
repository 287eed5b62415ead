package unnamed;

/** The user data that marks a scene-graph node as showing an entity of the model. */
public class SceneEntity {
}
