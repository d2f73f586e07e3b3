package dev.util;

import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/** a set of methods to analyze or manipulate properties
 */

public class PropertiesUtil
{
  /** adds a prefix to all keys in properties list. returns
      new props
   */
  public static Properties addPrefix( Properties sourceProps, String prefix )
  {
    Properties props = new Properties();

    for ( Iterator keysIterator = sourceProps.keySet().iterator(); keysIterator.hasNext(); ) {
      String key = (String) keysIterator.next();  
      props.put( prefix + key, sourceProps.get( key ) );
    }
    
    return props;
  }

  
  /** removes list of properties that match prefix
   */
  public static void removeProperties( Properties sourceProps, String prefix ) 
  {
    for ( Iterator keysIterator = sourceProps.keySet().iterator(); keysIterator.hasNext(); ) {
      String key = (String) keysIterator.next();  
      if ( key.startsWith(prefix) ) {
        keysIterator.remove();
      }
    }
  }
  
  
  /**
   * extract all properties that begin with a prefix
   * @param sourceProps - source of properties
   * @param prefixString - prefix that is stripped to get the local name
   * @return Properties - set of entries from old list 
   */
  public static Properties extractProperties( Properties sourceProps, String prefixString )
  {
    return extractProperties( sourceProps, prefixString, null );
  }
  
  /**
   * extract all properties that begin with a prefix and 
   * have entries that are not in an omit-list
   * @param sourceProps - source of properties
   * @param prefixString - prefix that is stripped to get the local name
   * @param omitKeys - keys local name to ignore
   * @return Properties - set of entries from old list
   */
  public static Properties extractProperties( Properties sourceProps, String prefixString, Set omitKeys )
  {
    Properties properties = new Properties();
    
    for ( Iterator i = sourceProps.keySet().iterator(); i.hasNext(); ) {

      String key = (String) i.next();
      // for each prop starting with the prefix, add it
      // to properties under its name without the prefix
      
      if ( key.startsWith( prefixString ) ) {
        
        String localName = key.substring( prefixString.length(), key.length()  );
        
        if ( omitKeys != null ) {
          if ( omitKeys.contains( localName ) ) {
            continue;
          }
        }
        
        properties.put( localName, sourceProps.get( key ) );
      }
      
    }
    
    return properties;
  }
  
}
