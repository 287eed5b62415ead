package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
	
	private  List<Geometry2.Coordinates> items = null;
	
	public ItemList(){ items = new ArrayList<>(); }
	
	public ItemList( List<Geometry2.Coordinates> items) {
		this.items = items;
	}
	
	public void setItems(List<Geometry2.Coordinates> items) {
		this.items = items;
	}
	
	public void add( Geometry2.Coordinates item ) {
		items.add(item);
	}
	
	public Geometry2.Coordinates get( int indx) {
		return items.get(indx);
	}
	
	public List<Geometry2.Coordinates> getItems() {
		return items;
	}
	
	public int size() {
		return items.size();
	}
	
	public void clear() {
		items.clear();
	}
}
