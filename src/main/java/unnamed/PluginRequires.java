package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the folders of libraries a plugin class needs copied into the plugin folder. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginRequires {

	/**
	 * Folder names; RUNTIME retention lets them be read by reflection.
	 */
	String[] directories();
}
