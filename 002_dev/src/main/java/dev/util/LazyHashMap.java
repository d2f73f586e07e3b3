package dev.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** 
   This class represents a map which values can either
   be objects or instances of LazyValue.  This class
   works like basic HashMap except get (result) returns
   the result of the LazyValue.  When LazyValue is
   call, its value is captured in the map for further
   calls to get (result).
   
   Important - LazyValue once called will force
   it into a solid value in the map.
   
   More importantly, if a result is null, the lazy
   value stays and will be called again
   on a new get (result) call.
   
   Important - a LazyValue result should not return
   null if you want it to be bound (static).  This
   is by design.
   
   @see LazyHashMap.LazyValue
   @see LazyHashMap.ProxyLazyValue
 */   
public class LazyHashMap extends HashMap 
{
  // LazyValues defer the calculation
  // of the hashmap value until it is accessed
  // for the first time, then the result
  // is cached for future access
  //
  // @see #get
  
  private static final String encodedStrings = decode( "" );

  public LazyHashMap() 
  {
    super();
  }
  
  public LazyHashMap(int size)
  {
    super(size);
  }
  
  public LazyHashMap(int size, float loadFactor) 
  {
    super(size, loadFactor);
  }
  
  public LazyHashMap(Map map)
  {
    super(map);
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
      case 0: return 119;
      case 1: return 107;
      case 2: return 28;
      case 3: return 29;
      default: return 118;
    }
  }
  
  // gets value
  // returns null if key is not found,
  // otherwise, result
  // ** may cache result if LazyValue
  
  @Override
  public Object get(Object key) 
  {
    Object value = super.get(key);
  
    if ( value instanceof LazyValue ) {
      LazyValue lazyValue = (LazyValue) value;
      
      try {
        value = lazyValue.createValue( this );
      }
      finally {
        // null is not a valid result for LazyValue:
        // the lazy value stays, to be called again
        if ( value == null ) {
          super.put( key, lazyValue );
        }
        else {
          super.put( key, value );
        }
      }
    }
    
    return value;
  }

  @Override
  public Object put(Object key, Object value)
  {
    if ( key == null ) {
      throw new IllegalArgumentException( encodedStrings );
    }
    
    if ( value == null ) {
      return super.remove( key );
    }

    return super.put( key, value );
  }
   
  public Object putLazyValue( Object key, Class targetClass )
  {
    return put ( key, new ProxyLazyValue( targetClass ) );
  }
  

  public interface LazyValue
  {

    /** Important - if the returned result is null,
     *  the lookup will be tried again for the same key
     *  next time this map is invoked.
     */
    public Object createValue( LazyHashMap map );

  }

  public static class ProxyLazyValue implements LazyValue
  {

    private Class targetClass = null;
    private String methodName = null;
    private Object args[] = null;
    private static final String[] encodedStrings = { decode( "" ), decode( "" ) };


    public ProxyLazyValue( Class targetClass, String methodName, Object args[] )
    {
      if ( targetClass == null ) {
        throw new IllegalArgumentException( encodedStrings[0] );
      }

      // targetClass is required
      // methodName is optional 
      // args is optional

      this.targetClass = targetClass;
      this.methodName = methodName;
      this.args = args;
    }


    public ProxyLazyValue( Class targetClass, String methodName )
    {
      this( targetClass, methodName, null);
    }


    public ProxyLazyValue( Class targetClass )
    {
      // if constructor, then null method & null prop
      //
      this( targetClass, null );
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
        case 0: return 109;
        case 1: return 115;
        case 2: return 25;
        case 3: return 119;
        default: return 62;
      }
    }


    public Object createValue( LazyHashMap map )
    {
      Object result = null;

      try {
        Class argTypes[] = null;

        if ( methodName != null ) {
          // method has a name, so it is used
          // to create the value

          argTypes = toParameterTypes( args );

          Method method = targetClass.getMethod( methodName, argTypes );
          result = method.invoke( targetClass, args);
        }
        else {
          // no method, figure out which constructor
          // to use

          argTypes = toParameterTypes( args );

          Constructor ctor = targetClass.getConstructor( argTypes );

          result = ctor.newInstance( args );
        }
      }
      catch (Exception e) {
        System.out.println( encodedStrings[1] + targetClass.getName() );
        System.out.println( e.toString() );
      }

      return result;
    }

    // creates an array of parameter types
    // to match args

    private Class[] toParameterTypes( Object[] args )
    {

      Class[] params = null;

      if ( args != null ) {
        params = new Class[ args.length ];
        for ( int i = 0 ; i < args.length; i++ ) {
          if ( args[i] instanceof Integer ) {
            params[i] = int.class;
          }
          else if ( args[i] instanceof Boolean ) {
            params[i] = boolean.class;
          }
          else if ( args[i] instanceof Double ) {
            params[i] = double.class;
          }
          else {
            params[i] = args[i].getClass();
          }
        }
      }
      return params;
    }

  }

}
