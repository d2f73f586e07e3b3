package dev.util;

import java.util.Comparator;

public class PriorityHashMap$CompareByPriority implements Comparator
{
    
    private static final String[] encodedStrings = { decode( "" ), decode( "" ) };

    protected PriorityHashMap$CompareByPriority() {}
    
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
      if ( !(obj1 instanceof PriorityHashMap$PriorityKey) || !(obj2 instanceof PriorityHashMap$PriorityKey) ) {
        throw new IllegalArgumentException( encodedStrings[1] + 
          obj1.getClass().getName() + encodedStrings[0] + obj2.getClass().getName() );
      }
      
      PriorityHashMap$PriorityKey key1 = (PriorityHashMap$PriorityKey) obj1;
      PriorityHashMap$PriorityKey key2 = (PriorityHashMap$PriorityKey) obj2;
      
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
