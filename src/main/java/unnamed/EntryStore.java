package unnamed;

import java.util.ArrayList;

public class EntryStore {
	
	private  ArrayList<Geometry2.Entry> items = null;
	// this stores all the Map data
	private  PropertyMap map = null;
        
        public void put(Object key,Object value){
            if(map == null){
                map = new PropertyMap();
            }
            map.put(key, value);
        }
        
        public Object lookup(Object key){
            if(map != null){
                return map.get(key);
            }else{
                return null;
            }
        }
	
	public   ArrayList<Geometry2.Entry> getItems() {
		return items;
	}
	
	public EntryStore(){ 
		items = new ArrayList<Geometry2.Entry>();
		
	}
	
	public void setItems(ArrayList<Geometry2.Entry> items) {
		this.items = items;
	}
	
	
	public void add( Geometry2.Entry item ) {
		items.add(item);
	}
	
	public Geometry2.Entry get( int indx) {
		return items.get(indx);
	}
	
	
	public int size() {
		return items.size();
	}
	
	public void clear() {
		items.clear();
	}
}
