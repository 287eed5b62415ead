/*
 * Accepts a shape when the absolute dataset offset of its value exceeds minValue and does not
 * exceed maxValue.
 */
package unnamed;

import java.util.function.Predicate;

class AbsoluteBetweenPredicate implements Predicate<ShapeItem>
{
	private final Dataset measure;
	
	private final double maxValue, minValue;
	
	/**
	 * The upper bound is passed before the lower one.
	 */
	AbsoluteBetweenPredicate(Dataset measure, double maxValue, double minValue)
	{
		this.measure = measure;
		
		this.maxValue = maxValue;
		this.minValue = minValue;
	}
	
	@Override
	public boolean test(ShapeItem shape)
	{
		double value = measure.offset(shape.getValue());
		
		if(Math.abs(value) > maxValue) return false;
		
		if(Math.abs(value) > minValue) return true;
		
		return false;
	}
}
