package dev.util;

class PriorityHashMap$PriorityKey
  {
    final PriorityHashMap owner;
    int priority;
    Object key;

    public PriorityHashMap$PriorityKey( PriorityHashMap owner, Object key, int priority )
    {
      this.owner = owner;
      this.priority = priority;
      this.key = key;
    }
    
    public PriorityHashMap$PriorityKey( PriorityHashMap owner, Object key, Integer priority )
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
      if ( object != null && object instanceof PriorityHashMap$PriorityKey ) {
        PriorityHashMap$PriorityKey keyObject = (PriorityHashMap$PriorityKey) object;

        if ( keyObject.getPriority() == getPriority() ) {
          return keyObject.getKey().equals( getKey() );
        }
      }
      
      return false;
    }
    
  }
