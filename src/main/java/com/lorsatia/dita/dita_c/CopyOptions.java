package com.lorsatia.dita.dita_c;

import com.lorsatia.dita.MapCopyScope;
import com.lorsatia.util.href.Href;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

public class CopyOptions
{
  private static final Logger logger = Logger.getLogger(decode(toChars("")));
  
  private final boolean flagOne;
  private final boolean flagTwo;
  private final boolean flagThree;
  private final EnumSet<dita_b> scopes;
  private final HrefFilter filter;
  private final Map<Href, dita_a> hrefMap;
  
  public CopyOptions(boolean flagOne, boolean flagTwo, boolean flagThree,
      EnumSet<dita_b> scopes, HrefFilter filter) {
    this.flagOne = flagOne;
    this.flagTwo = flagTwo;
    this.flagThree = flagThree;
    this.scopes = scopes;
    this.filter = filter;
    hrefMap = new LinkedHashMap<Href, dita_a>(); 
  }

  public CopyOptions(boolean flagOne, boolean flagTwo, boolean flagThree,
      MapCopyScope nonTopicRefScope, HrefFilter filter) {
    this(flagOne, flagTwo, flagThree, scopeSet(nonTopicRefScope), filter);
  }

  public CopyOptions(boolean flagOne, boolean flagTwo, boolean flagThree,
      MapCopyScope scope) {
    this(flagOne, flagTwo, flagThree, scopeSet(scope), HrefFilter.ACCEPT_NONE);
  }

  public boolean flagOne() { return flagOne; }
  public boolean flagTwo() { return flagTwo; }
  public boolean flagThree() { return flagThree; }

  boolean accepts(Href href) { 
    return filter.accepts(href);
  }

  private static EnumSet<dita_b> scopeSet(MapCopyScope nonTopicRefScope) {
    if (nonTopicRefScope == null) return EnumSet.of(dita_b.LOCAL);
    else {
      switch (nonTopicRefScope) {
        case ALL:            return EnumSet.allOf(dita_b.class);
        case LOCAL_AND_PEER: return EnumSet.of(dita_b.LOCAL, dita_b.PEER);
        case LOCAL:          return EnumSet.of(dita_b.LOCAL);
        default:
          logger.warning(strings[0]+nonTopicRefScope+strings[1]+MapCopyScope.LOCAL);
          return EnumSet.of(dita_b.LOCAL);
      }
    }
  }
  
  public boolean hasScope(dita_b scope) {
    return scopes.contains(scope);
  }
  
  public Map<Href, dita_a> hrefMap() {
    return hrefMap;
  }


private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
		  chars[0] ^= 'c';
		return chars;
		}
	
private static String decode(char[] chars) {
	    for (int i = 0, l = chars.length; i < l; ++i) {
	    	chars[i] ^= "PThsc".charAt(i % 5);
	        }
	    return new String(chars).intern();
	    }
private static final String[] strings = {
	  decode(toChars("")), decode(toChars(""))};

}
