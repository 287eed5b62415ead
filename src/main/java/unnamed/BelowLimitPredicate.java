/*
 * Accepts a shape when the dataset's distance for its value is strictly below the limit, so a
 * distance equal to the limit fails.
 */
package unnamed;

import java.util.function.Predicate;

class BelowLimitPredicate implements Predicate<ShapeItem>
{
	private final Dataset measure;
	
	private final double limit;
	
	BelowLimitPredicate(Dataset measure, double limit)
	{
		this.measure = measure;
		
		this.limit = limit;
	}
	
	@Override
	public boolean test(ShapeItem shape)
	{	
		if(measure.distance(shape.getValue()) < limit) return true;
		
		return false;
	}
}
