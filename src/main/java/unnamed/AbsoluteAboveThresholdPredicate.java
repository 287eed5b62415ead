/*
 * Accepts a shape when the absolute dataset offset of its value lies above threshold and at most
 * maxValue.
 */
package unnamed;

import java.util.function.Predicate;

class AbsoluteAboveThresholdPredicate implements Predicate<ShapeItem>
{
	private final Dataset measure;
	
	private final double maxValue, threshold;
	
	AbsoluteAboveThresholdPredicate(Dataset measure, double maxValue, double threshold)
	{
		this.measure = measure;
		
		this.maxValue = maxValue;
		this.threshold = threshold;
	}
	
	@Override
	public boolean test(ShapeItem shape)
	{
		double value = measure.offset(shape.getValue());
		
		// E.g. max 10, threshold 2: -5 passes, while 12 and exactly 2 fail.
		if(Math.abs(value) > maxValue) return false;
		
		if(Math.abs(value) > threshold) return true;
		
		return false;
	}
}
