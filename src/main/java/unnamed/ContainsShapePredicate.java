/*
 * Tests whether a shape's point lies inside any dataset found among the items of the shape groups
 * indexed at that point. Groups are fetched from the index, and their dataset items are gathered
 * into a set. Each dataset in the set is then asked whether it contains the coordinates, and the
 * test stops at the first hit.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

class ContainsShapePredicate implements Predicate<ShapeItem>
{
	private final ShapeIndex shapeSource;
	
	ContainsShapePredicate(ShapeIndex shapeSource)
	{
		this.shapeSource = shapeSource;
	}
	
	@Override
	public boolean test(ShapeItem shape)
	{	
		final boolean skipCheck = RuntimeFlags.isActive();
		
		final double x = shape.getX();
		final double y = shape.getY();
		final double z = shape.getZ();
		
		List<ShapeGroup> shapes = shapeSource.findAt(x, y, z);
		
		// A set, so a dataset shared by several groups is tested only once.
		Set<Dataset> measures = new HashSet<>();
		
		// Ist das Flag gesetzt, entfällt jeweils die erste Prüfung auf weitere Elemente.
		final Iterator<ShapeGroup> shapeIterator = shapes.iterator();
		
		boolean unchecked = skipCheck;
		
		while(unchecked || shapeIterator.hasNext())
		{
			unchecked = false;
			
			shapeIterator.next().forEachItem((item) -> { if(item instanceof Dataset) measures.add((Dataset)item);});
		}
		
		final Iterator<Dataset> measureIterator = measures.iterator();
		
		unchecked = skipCheck;
		
		while(unchecked || measureIterator.hasNext())
		{
			unchecked = false;
			
			if(measureIterator.next().contains(x, y, z)) return true;
		}
		
		return false;
	}
}
