package dev.util;

import java.util.Iterator;

public class PriorityHashMap$KeyValuesIterator implements Iterator
{
    
    private Iterator delegate;
    
    public PriorityHashMap$KeyValuesIterator( Iterator delegate )
    {
      this.delegate = delegate;
    }
    
    public boolean hasNext() 
    {
      return delegate.hasNext();
    }
    
    public Object next()
    {
      PriorityHashMap$PriorityKey priorityKey = (PriorityHashMap$PriorityKey) delegate.next();
      return priorityKey.getKey();
    }
    
    public void remove()
    {
      delegate.remove();
    }
    
  }
