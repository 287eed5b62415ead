/*
 * Holds a list of Plugin2 classes with a Messages context and an optional name. Every constructor
 * passes through configure, which assigns all three fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class PluginDescriptor {
	protected List<Class<? extends Plugin2>> classes;
	protected Messages context;
	protected String name;
	
	PluginDescriptor(List<Class<? extends Plugin2>> list, Messages context, String name) {
		this.configure(list, context, name);
	}
	/**
	 * Wraps the single class in a new ArrayList, so the list form is what is stored.
	 */
	PluginDescriptor(Class<? extends Plugin2> list, Messages context, String name) {
		List<Class<? extends Plugin2>> l1 = new ArrayList<>();
		l1.add(list);
		this.configure(l1, context, name);
	}
	/**
	 * Leaves name null.
	 */
	PluginDescriptor(List<Class<? extends Plugin2>> list, Messages context) {
		this.configure(list, context, null);
	}
	/**
	 * Stores the caller's list reference directly, so later changes to that list show through
	 * getClasses.
	 */
	public void configure(List<Class<? extends Plugin2>> list, Messages context, String name) {
		this.classes = list;
		this.context = context;
		this.name = name;
	}

	public List<Class<? extends Plugin2>> getClasses() {
		return classes;
	}
	public void setClasses(List<Class<? extends Plugin2>> classes) {
		this.classes = classes;
	}
	public Messages getContext() {
		return context;
	}
	public void setContext(Messages context) {
		this.context = context;
	}
}
