/*
 * Receives model change callbacks, with one method for each added, removed or changed entry and
 * each added, removed, changed or moved group.
 */
package unnamed;

public interface ItemListener2 extends ModelListener
{
	public void onAdded(ItemEntry entry);
	
	public void onRemoved(ItemEntry entry);
	
	public void onChanged(ItemEntry table);
	
	public void onAddedGroup(ItemGroup group);
	
	public void onRemovedGroup(ItemGroup group);
	
	public void onChangedGroup(ItemGroup group);
	
	public void onMovedGroup(ItemGroup group);
	
}
