/*
 * Supplies the delegate for the last resolver slots by loading a class by name at run time and
 * creating it with its no-argument constructor. It then uses reflection to call two getters in
 * turn, reaching an inner object, and passes that object a new ClasspathUrlHandler. register
 * stores the handler for the built-in resolver, which the base constructor creates right after
 * this call. Any failure leaves the delegate null or unhooked instead of stopping construction.
 */
package com.lorsatia.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

class ReflectiveResolver extends BaseResolver {

  private static final Logger LOG=Logger.getLogger(decode(toChars("")));
  private static final String[] STRINGS={
    decode(toChars("")),decode(toChars("")),
    decode(toChars("")),decode(toChars("")),
    decode(toChars("")),decode(toChars("")),decode(toChars("")),
    decode(toChars("")),decode(toChars("")),
    decode(toChars("")),decode(toChars("")),decode(toChars(""))};
  
  @Override
  protected Object createDelegate() {
    Object delegate=null;
    // Runs from inside the base constructor, so it may rely only on static state such as STRINGS,
    // which class initialization has already set.
    try { 
      Class<?> clazz=ResourceUtils.loadClass(STRINGS[10], this);
      LOG.logp(Level.CONFIG,STRINGS[1],STRINGS[6],STRINGS[0]);
      // Assigned before the inner try, so a failed handler hookup still returns the instance; the
      // base class casts it to both URIResolver and EntityResolver.
      delegate=clazz.newInstance();
      try {
        Class<?> resolverClass=ResourceUtils.loadClass(STRINGS[7], this);
        // getDeclaredMethod finds only methods declared on that exact class, not inherited ones; a
        // miss falls to the inner catch.
        Method getCatalogWrapperMethod=clazz.getDeclaredMethod(STRINGS[5]);
        Object catalogWrapper=getCatalogWrapperMethod.invoke(delegate);
        Method getCatalogMethod=catalogWrapper.getClass().getDeclaredMethod(STRINGS[3]);
        Object catalog=getCatalogMethod.invoke(catalogWrapper);
        Method setUrlResourceHandlerMethod=catalog.getClass()
                                     .getDeclaredMethod(STRINGS[2],resolverClass);
        ClasspathUrlHandler handler=new ClasspathUrlHandler();
        setUrlResourceHandlerMethod.invoke(catalog, handler);
        register(handler);
        LOG.logp(Level.CONFIG,STRINGS[1],STRINGS[6],STRINGS[8]);
      }
      catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException |
                     IllegalAccessException | InvocationTargetException e){
        // the handler hookup is optional; the delegate is used without it
      }
    }
    catch (ClassNotFoundException e) {
      LOG.logp(Level.INFO,STRINGS[1],STRINGS[6],STRINGS[4]);
    }
    catch (InstantiationException e) {
      LOG.logp(Level.WARNING,STRINGS[1],STRINGS[6],STRINGS[9], e);
    }
    catch (IllegalAccessException e) {
      LOG.logp(Level.WARNING,STRINGS[1],STRINGS[6],STRINGS[11], e);
    }
    return delegate;
  }// end of method createDelegate()


  
  private static char[] toChars(String s) {
    char[] chars=s.toCharArray();
    if (chars.length == 1){
      chars[0]^=27; // '\u001b' 
    }
    return chars;
  }
  
  private static String decode(char[] chars) {
    for (int i=0, len=chars.length ; i<len ; i++){
      switch (i%5) {
        case 0: chars[i]^=107; break;
        case 1: chars[i]^=31; break;
        case 2: chars[i]^=80; break;
        case 3: chars[i]^=120; break;
        default: chars[i]^=27; // '\u001b' 
      }
    }
    return new String(chars).intern();
  }// end of method decode()
}
