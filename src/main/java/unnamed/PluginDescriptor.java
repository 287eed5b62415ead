package unnamed;

import java.util.ArrayList;
import java.util.List;

class PluginDescriptor {
	protected List<Class<? extends Plugin>> classes;
	protected Messages2 context;
	protected String name;
	
	PluginDescriptor(List<Class<? extends Plugin>> list, Messages2 context, String name) {
		this.configure(list, context, name);
	}
	PluginDescriptor(Class<? extends Plugin> list, Messages2 context, String name) {
		List<Class<? extends Plugin>> l1 = new ArrayList<>();
		l1.add(list);
		this.configure(l1, context, name);
	}
	PluginDescriptor(List<Class<? extends Plugin>> list, Messages2 context) {
		this.configure(list, context, null);
	}
	public void configure(List<Class<? extends Plugin>> list, Messages2 context, String name) {
		this.classes = list;
		this.context = context;
		this.name = name;
	}

	public List<Class<? extends Plugin>> getClasses() {
		return classes;
	}
	public void setClasses(List<Class<? extends Plugin>> classes) {
		this.classes = classes;
	}
	public Messages2 getContext() {
		return context;
	}
	public void setContext(Messages2 context) {
		this.context = context;
	}
}
