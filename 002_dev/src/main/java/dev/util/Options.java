package dev.util;

import java.util.Properties;

/** 
    Same as {@code Properties} but specific to an options
    list.  Added methods to return list of ints,
    conver to int, etc.
 */

public class Options extends Properties
{
  public static final String ARRAY_DELIMITER = ",";
  
  //----------------------------------------------------
  //@Constructor
  //----------------------------------------------------
  public Options()
  {
    super();
  }

  //----------------------------------------------------
  //@Constructor
  //----------------------------------------------------
  public Options(Properties defaults)
  {
    super(defaults);
  }

  //----------------------------------------------------
  // Stores a property 
  // If property is null or empty, 
  // removes property
  //
  // @return previous property value or null
  //----------------------------------------------------
  @Override
  public synchronized Object setProperty( String key, String value )
  {
    if ( StringUtils.noValue( value ) ) {
      return remove( key );
    }
    
    return super.setProperty( key, value );
  }
  
  //----------------------------------------------------
  // @see #setProperty( String key, String value )
  //----------------------------------------------------
  public Object setProperty( String key, boolean value )
  {
    return setProperty( key, Boolean.toString( value ) );
  }
  
  //----------------------------------------------------
  // @see #setProperty( String key, String value )
  //----------------------------------------------------
  public Object setProperty( String key, int value )
  {
    return setProperty( key, Integer.toString( value ) );
  }
  
  //----------------------------------------------------
  // @see #setProperty( String key, String value )
  //----------------------------------------------------
  public Object setProperty( String key, long value )
  {
    return setProperty( key, Long.toString( value ) );
  }
  
  //----------------------------------------------------
  // Returns a property
  // returns false if no such property
  //----------------------------------------------------
public boolean getBoolean( String key )
  {
    return getBoolean( key, false );
  }
  
  //----------------------------------------------------
  // Returns a property
  // returns defaultValue if no such property
  //----------------------------------------------------
  public boolean getBoolean( String key, boolean defaultValue )
  {
    String value = getProperty( key, Boolean.toString( defaultValue ) );
    return Boolean.TRUE.toString().equals( value );
  }
  
  //----------------------------------------------------
  // Returns a property as an integer
  // Returns 0 if no value
  //----------------------------------------------------
  public int getInteger( String key )
  {
    return getInteger( key, 0 );
  }
  
  //----------------------------------------------------
  // Returns a property as an integer
  // Returns defaultValue if no value
  //----------------------------------------------------
  public int getInteger( String key, int defaultValue )
  {
    String value = getProperty( key, null );
    if ( value != null ) {
      return Integer.parseInt( value );
    }
    
    return defaultValue;
  }

  //----------------------------------------------------
  // Returns a property
  // returns 0L if no such property
  //----------------------------------------------------
  public long getLong( String key )
  {
    return getLong( key, 0L );
  }
  
  //----------------------------------------------------
  // Returns a long property
  // returns defaultValue if no such property
  //----------------------------------------------------
  public long getLong( String key, long defaultValue )
  {
    String value = getProperty( key, null );
    if ( value != null ) {
      return Long.parseLong( value );
    }
    
    return defaultValue;
  }
  
  //----------------------------------------------------
  // Converts array into a comma separated list
  //----------------------------------------------------
  public Object setProperty( String key, int[] intArray )
  {
    StringBuffer arrayString = new StringBuffer();
    for ( int i = 0; i < intArray.length; i++ ) {
      if ( arrayString.length() > 0 ) {
        arrayString.append(ARRAY_DELIMITER);
      }
      arrayString.append( intArray[i] );
    }
    
    return setProperty( key, arrayString.toString() ); 
  }
  
  //----------------------------------------------------
  // Returns a property
  // returns an empty array if no such property
  //----------------------------------------------------
  public int[] getIntegers( String key )
  {
    return getIntegers( key, new int[0] );
  }
  
  //----------------------------------------------------
  // Returns a property
  // returns defaultValue if no such property
  //----------------------------------------------------
  public int[] getIntegers( String key, int[] defaultValue )
  {
    String value = getProperty( key, null );
    
    if ( value != null ) {
      
      String tokens[] = value.split( Options.ARRAY_DELIMITER ); 
      int intArray[] = new int[tokens.length];
      for ( int i = 0; i < tokens.length; i++ ) {
        intArray[i] = Integer.parseInt( tokens[i].trim() );
      }
      
      return intArray;
    }
    
    return defaultValue;
    
  }
  
}
