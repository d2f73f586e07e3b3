package dev.util;

public interface LazyHashMap$LazyValue
{
  
  /** Important - if the returned result is null,
   *  the lookup will be tried again for the same key
   *  next time this map is invoked.
   */
  public Object createValue( LazyHashMap map );
  
}
