/*
 * Keeps an ordered list of Entry objects and a separate PropertyMap of key-value pairs. The list
 * is created in the constructor, while put creates the map only on its first call.
 */
package unnamed;

import java.util.ArrayList;

public class EntryStore {
	
	private  ArrayList<Entry> items = null;
	// this stores all the Map data
	private  PropertyMap map = null;
        
        public void put(Object key,Object value){
            if(map == null){
                map = new PropertyMap();
            }
            map.put(key, value);
        }
        
        /**
         * Returns null for any key until put has been called once, and does so without creating
         * the map.
         */
        public Object lookup(Object key){
            if(map != null){
                return map.get(key);
            }else{
                return null;
            }
        }
	
	public   ArrayList<Entry> getItems() {
		return items;
	}
	
	public EntryStore(){ 
		items = new ArrayList<Entry>();
		
	}
	
	public void setItems(ArrayList<Entry> items) {
		this.items = items;
	}
	
	
	public void add( Entry item ) {
		items.add(item);
	}
	
	public Entry get( int indx) {
		return items.get(indx);
	}
	
	
	public int size() {
		return items.size();
	}
	
	public void clear() {
		items.clear();
	}
}
