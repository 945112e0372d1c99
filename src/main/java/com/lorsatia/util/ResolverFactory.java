package com.lorsatia.util;

import com.lorsatia.dita_b.dita_a;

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
    com.lorsatia.dita_d.dita_f ed=com.lorsatia.dita_d.dita_g.dita_a();
    
    try {
      ResolverSettings resolver;
      if (ed.dita_d()) {
        resolver=(ResolverSettings)dita_p.dita_d(STRINGS[1], ResolverSettings.class).newInstance();
      }
      else {
        resolver=(ResolverSettings)dita_p.dita_d(STRINGS[4], ResolverSettings.class).newInstance();
      }
      return resolver;
    }
    catch (ClassNotFoundException e) {
    	throw new dita_a(STRINGS[2], e);
    }
    catch (IllegalAccessException e) {
    	throw new dita_a(STRINGS[0], e);
    }
    catch (InstantiationException e) {
    	throw new dita_a(STRINGS[3],e);
    }
  }// end of method create()

  private static char[] toChars(String s) {
    char[] chars=s.toCharArray();
    if (chars.length<2){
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
