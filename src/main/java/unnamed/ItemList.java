/*
 * Wraps a list of geometry.Coordinates and hands add, get, size and clear straight to it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
	
	private  List<geometry.Coordinates> items = null;
	
	public ItemList(){ items = new ArrayList<>(); }
	
	/**
	 * Stores the caller's list reference itself, so changes made through either the caller's list
	 * or this object show up in both.
	 */
	public ItemList( List<geometry.Coordinates> items) {
		this.items = items;
	}
	
	public void setItems(List<geometry.Coordinates> items) {
		this.items = items;
	}
	
	public void add( geometry.Coordinates item ) {
		items.add(item);
	}
	
	public geometry.Coordinates get( int indx) {
		return items.get(indx);
	}
	
	public List<geometry.Coordinates> getItems() {
		return items;
	}
	
	public int size() {
		return items.size();
	}
	
	public void clear() {
		items.clear();
	}
}
