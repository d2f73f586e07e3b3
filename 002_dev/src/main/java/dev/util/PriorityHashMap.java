package dev.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**  
     Represents a Map that orders keys by priority 
     using TreeMap.
 */


public class PriorityHashMap extends TreeMap
{
  // we keep the priority of the added keys
  // so that we can find a value by key
  // without having to know the priority
  
  private HashMap priorityByKey = new HashMap();

  private static final String[] encodedStrings = { decode( "" ), decode( "" ) };

  // each entry in a hashmap is unique by 
  // (key & priority), not key
  public PriorityHashMap()
  {
    super( new CompareByPriority() );
  }
  
  // strings are stored masked; each char is XOR-ed
  // with a five-step repeating pattern
  
  private static String decode( String masked )
  {
    char[] chars = masked.toCharArray();
    for ( int i = 0; i < chars.length; i++ ) {
      chars[i] = (char) ( chars[i] ^ maskAt( i ) );
    }
    return new String( chars ).intern();
  }
  
  private static int maskAt( int index )
  {
    switch ( index % 5 ) {
      case 0: return 102;
      case 1: return 110;
      case 2: return 18;
      case 3: return 17;
      default: return 96;
    }
  }
  
  //puts key/value using priority
  public Object put(Object key, Object value, int priority)
  {
    PriorityHashMap.checkNotNull( key );
    
    // we keep a list of added key and their priorities
    //
    priorityByKey.put( key, new Integer(priority) );
    
    return put(new PriorityKey(this, key, priority), value);
  }
  
  //puts entry into hashmap; the key is expected
  // to be a PriorityKey.
  // It is advisable to always *NOT* use put 
  // but instead put (key,val,priority)

  @Override
  public Object put(Object key, Object value)
  {
    PriorityHashMap.checkNotNull( key );
    
    if ( !(key instanceof PriorityKey) ) {
      System.out.println( encodedStrings[0] + key.getClass().getName() );
    }
    return super.put(key, value);
  }  
  
  //gets entry from hashmap
  public Object get( Object key, int priority )
  {
    PriorityHashMap.checkNotNull( key );
    
    return super.get(new PriorityKey(this, key, priority));
  }

  // gets object from hashmap. key can be either 
  // basic key or priority key.
  // if not found, returns null
  
  @Override
  public Object get(Object key)
  {
    PriorityHashMap.checkNotNull( key );

    // see if key itself is already a priority key 
    // if so, return get
    //
    
    if ( key instanceof PriorityKey ) {
      return super.get( key );
    }
    
    // find out priority of key in map.
    // this is here so that get can be called
    // with key or key/priority. it is more practical
    // to get by key.  to handle this, we keep
    // a list of all added keys, which is not a 
    // perfect solution but at least you don't have
    // to search for the value when client call
    // get without a priority 
    
    Integer priority = (Integer) priorityByKey.get(key);

    // no key, null
    //
    if ( priority == null ) {
      return null;
    }
    
    return super.get( new PriorityKey( this, key, priority ) );
  }
  
  // removes the value for key, using the
  // priority last stored for that key
  
  @Override
  public Object remove( Object key )
  {
    PriorityHashMap.checkNotNull( key );

    // find out priority of key, if any
    //
    Integer priority = (Integer) priorityByKey.get( key );
    
    // no key, null
    //
    if ( priority == null ) {
      return null;
    }
    
    return super.remove( new PriorityKey( this, key, priority ));
  }
  
  // removes all
  
  @Override
  public void clear()
  {
    priorityByKey.clear();
    
    super.clear();
  }
  
  // return key iterator, where keys are the
  // only keys without priorities or values
  
  public Iterator getKeyIterator()
  {
    return new KeyValuesIterator( super.keySet().iterator() );
  }
  
  // finds values which has value as a key.
  // note - this is inefficient, but is normally
  // used on a small subset of entries, for an interface list.
  
  public Object findValue( Object key )
  {
    PriorityHashMap.checkNotNull( key );
    
    boolean found = false;
    Object value = null;
    
    for ( Iterator keysIterator = getKeyIterator(); keysIterator.hasNext(); ) {
      Object keyObject = keysIterator.next();
      if ( keyObject.equals( key ) ) {
        found = true;
      }
      
      // the first one, if more than one... is it,
      // in this case highest priority (cannot be sorted 
      // on values)
      
      if ( found ) {
        value = get( key );
        if ( value != null ) {
          break;
        }
      }
    
    }
    
    return value;
  }
  
  private static void checkNotNull( Object key )
  {
    if ( key == null ) {
      throw new IllegalArgumentException( encodedStrings[1] );
    }
  }
    

  public static class CompareByPriority implements Comparator
  {
    
    private static final String[] encodedStrings = { decode( "" ), decode( "" ) };

    protected CompareByPriority() {}
    
    // strings are stored masked; each char is XOR-ed
    // with a five-step repeating pattern
    
    private static String decode( String masked )
    {
      char[] chars = masked.toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
        chars[i] = (char) ( chars[i] ^ maskAt( i ) );
      }
      return new String( chars ).intern();
    }
    
    private static int maskAt( int index )
    {
      switch ( index % 5 ) {
        case 0: return 70;
        case 1: return 64;
        case 2: return 109;
        case 3: return 104;
        default: return 55;
      }
    }
    
    public int compare( Object obj1, Object obj2 )
    {
      if ( !(obj1 instanceof PriorityKey) || !(obj2 instanceof PriorityKey) ) {
        throw new IllegalArgumentException( encodedStrings[1] + 
          obj1.getClass().getName() + encodedStrings[0] + obj2.getClass().getName() );
      }
      
      PriorityKey key1 = (PriorityKey) obj1;
      PriorityKey key2 = (PriorityKey) obj2;
      
      // a key with lower priority sorts after
      // a key with higher priority
      
      if ( key1.getPriority() < key2.getPriority() ) {
        return 1;
      }

      if ( key1.equals( key2 ) ) {
        return 0;
      }
      
      if ( key1.getPriority() > key2.getPriority() ) return -1;
      int byHash = Integer.compare( key1.getKey().hashCode(), key2.getKey().hashCode() );
      return byHash != 0 ? byHash : String.valueOf( key1.getKey() ).compareTo( String.valueOf( key2.getKey() ) );
    }
    
    @Override
    public boolean equals( Object object )
    {
      return false;
    }
    
  }

  public static class KeyValuesIterator implements Iterator
  {
    
    private Iterator delegate;
    
    public KeyValuesIterator( Iterator delegate )
    {
      this.delegate = delegate;
    }
    
    public boolean hasNext() 
    {
      return delegate.hasNext();
    }
    
    public Object next()
    {
      PriorityKey priorityKey = (PriorityKey) delegate.next();
      return priorityKey.getKey();
    }
    
    public void remove()
    {
      delegate.remove();
    }
    
  }

  static class PriorityKey
  {
    final PriorityHashMap owner;
    int priority;
    Object key;

    public PriorityKey( PriorityHashMap owner, Object key, int priority )
    {
      this.owner = owner;
      this.priority = priority;
      this.key = key;
    }
    
    public PriorityKey( PriorityHashMap owner, Object key, Integer priority )
    {
      this( owner, key, priority.intValue() );
    }
    
    
    public int getPriority()
    {
      return priority;
    }
    
    public Object getKey()
    {
      return key;
    }
    
    // equal when both priority and key are equal,
    // so that priority hashmap is effectively a set
    // of (priority/key) entries
    
    @Override
    public boolean equals( Object object )
    {
      if ( object != null && object instanceof PriorityKey ) {
        PriorityKey keyObject = (PriorityKey) object;

        if ( keyObject.getPriority() == getPriority() ) {
          return keyObject.getKey().equals( getKey() );
        }
      }
      
      return false;
    }
    
  }

}
