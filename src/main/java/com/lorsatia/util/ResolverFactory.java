/*
 * Builds a new ResolverSettings on every call by loading one of two implementation classes by name
 * and calling its no-argument constructor; the provider's runtime-lookup flag picks which class.
 */
package com.lorsatia.util;

import com.lorsatia.dita_b.WrappedError;

/**
 * Creates the appropriate Resolver implementation.
 */
public class ResolverFactory {
  
  private static final String[] STRINGS={
    decode(toChars("")),decode(toChars("")),
    decode(toChars("")),decode(toChars("")),
    decode(toChars("")),
  };
  
  public static ResolverSettings create() {
    com.lorsatia.dita_d.FactoryProvider provider=com.lorsatia.dita_d.ProviderFactory.create();
    
    try {
      if (provider.isRuntimeLookup()) {
        // Instantiation runs the BaseResolver constructor, which calls createDelegate and may
        // replace the static handler shared by all instances.
        return (ResolverSettings)ResourceUtils.loadClass(STRINGS[1], ResolverSettings.class).newInstance();
      }
      else {
        return (ResolverSettings)ResourceUtils.loadClass(STRINGS[4], ResolverSettings.class).newInstance();
      }
    }
    catch (ClassNotFoundException e) {
    	// Reflective failures are rethrown as WrappedError, which create does not declare, so
    	// callers get an unchecked failure rather than null.
    	throw new WrappedError(STRINGS[2], e);
    }
    catch (IllegalAccessException e) {
    	throw new WrappedError(STRINGS[0], e);
    }
    catch (InstantiationException e) {
    	throw new WrappedError(STRINGS[3],e);
    }
  }// end of method create()

  private static char[] toChars(String s) {
    char[] chars=s.toCharArray();
    if (chars.length == 1){
      chars[0]^=101; // 'e'
    }
    return chars;
  }
  
  private static String decode(char[] chars) {
    for (int i=0, len=chars.length ; i<len ; i++){
      switch (i%5) {
        case 0: chars[i]^=70; break;
        case 1: chars[i]^=85; break;
        case 2: chars[i]^=103; break;
        case 3: chars[i]^=43; break;
        default: chars[i]^=101; // 'e'
      }
    }
    return new String(chars).intern();
  }// end of method decode()

  
}
