package dev.util;

import java.util.HashSet;
import java.util.Iterator;

/** 
    This iterator provides an iterator that does not return any
    value more than once.  It filters out any non-unique
    results from a delegate iterator.  It works
    for all value types, including nulls.
    <p>
    The amount of memory used by this iterator 
    is proportional to the number of
    unique objects it returns.
 */
public abstract class RemoveDuplicatesIterator extends FilterIterator implements Iterator
{
  private HashSet seenValues;
  
  // used for null key
  //
  private static final Object nullMarker = new Object();
  
  public RemoveDuplicatesIterator(Iterator delegate, int initialCapacity) 
  {
    super( delegate );
    seenValues = ( initialCapacity > 0 ) ? new HashSet( initialCapacity ) : new HashSet( );
  }
  
  public RemoveDuplicatesIterator(Iterator delegate)
  {
    this( delegate, -1 );
  }
  
  // implements hook method to prevent objects that have already been 
  // seen
  
  @Override
  protected boolean accept( Object object )
  {
    if ( object == null ) {
      object = nullMarker;
    }
    
    try 
    {
      if ( seenValues.contains(object) ) {
        return false;
      }
    }
    finally {
      seenValues.add( object );
    }

    return true;
  }
  
}
