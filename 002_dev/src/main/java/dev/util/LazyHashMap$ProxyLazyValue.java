package dev.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class LazyHashMap$ProxyLazyValue implements LazyHashMap$LazyValue
{

  private Class targetClass = null;
  private String methodName = null;
  private Object args[] = null;
  private static final String[] encodedStrings = { decode( "" ), decode( "" ) };


  public LazyHashMap$ProxyLazyValue( Class targetClass, String methodName, Object args[] )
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
  
  
  public LazyHashMap$ProxyLazyValue( Class targetClass, String methodName )
  {
    this( targetClass, methodName, null);
  }
  
  
  public LazyHashMap$ProxyLazyValue( Class targetClass )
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
