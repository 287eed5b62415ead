/*
 * Accepts a shape when the owner's group contains the shape's value under the owner's key.
 */
package unnamed;

import java.util.function.Predicate;

class OwnerPredicate implements Predicate<ShapeItem>
{
	final ShapeOwner owner;
	
	OwnerPredicate(ShapeOwner owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean test(ShapeItem shape)
	{
		return owner.getGroup().contains(shape.getValue(), owner.key);
	}
}
