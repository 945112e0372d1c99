/*
 * Holds options as three flags, a set of reference scopes, an href filter and an href-to-DitaType
 * map that starts empty. The two shorter constructors turn a single MapCopyScope into a scope set
 * through scopeSet, and the shortest one supplies ACCEPT_NONE as the filter. Callers read the
 * settings through the accessors, hasScope and accepts, and fill the shared map returned by
 * hrefMap.
 */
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
  
  private final boolean includeParents;
  private final boolean includeSubMaps;
  private final boolean maps;
  private final EnumSet<ReferenceScope> scopes;
  private final HrefFilter filter;
  /**
   * Insertion-ordered, so iteration follows the order in which callers added hrefs.
   */
  private final Map<Href, DitaType> hrefMap;
  
  public CopyOptions(boolean includeParents, boolean includeSubMaps, boolean maps,
      EnumSet<ReferenceScope> scopes, HrefFilter filter) {
    this.includeParents = includeParents;
    this.includeSubMaps = includeSubMaps;
    this.maps = maps;
    // The set is stored as given rather than copied, so later changes by the caller show up in
    // hasScope.
    this.scopes = scopes;
    this.filter = filter;
    hrefMap = new LinkedHashMap<Href, DitaType>(); 
  }

  public CopyOptions(boolean includeParents, boolean includeSubMaps, boolean maps,
      MapCopyScope nonTopicRefScope, HrefFilter filter) {
    this(includeParents, includeSubMaps, maps, scopeSet(nonTopicRefScope), filter);
  }

  public CopyOptions(boolean includeParents, boolean includeSubMaps, boolean maps,
      MapCopyScope scope) {
    // With no filter given, accepts rejects every href.
    this(includeParents, includeSubMaps, maps, scopeSet(scope), HrefFilter.ACCEPT_NONE);
  }

  public boolean includeParents() { return includeParents; }
  public boolean includeSubMaps() { return includeSubMaps; }
  public boolean maps() { return maps; }

  boolean accepts(Href href) { 
    return filter.accepts(href);
  }

  private static EnumSet<ReferenceScope> scopeSet(MapCopyScope nonTopicRefScope) {
    // A null scope means local references only.
    if (nonTopicRefScope == null) return EnumSet.of(ReferenceScope.LOCAL);
    else {
      switch (nonTopicRefScope) {
        // ALL maps to every ReferenceScope constant.
        case ALL:            return EnumSet.allOf(ReferenceScope.class);
        case LOCAL_AND_PEER: return EnumSet.of(ReferenceScope.LOCAL, ReferenceScope.PEER);
        case LOCAL:          return EnumSet.of(ReferenceScope.LOCAL);
        // Any other constant is logged as a warning and treated as LOCAL.
        default:
          logger.warning(strings[0]+nonTopicRefScope+strings[1]+MapCopyScope.LOCAL);
          return EnumSet.of(ReferenceScope.LOCAL);
      }
    }
  }
  
  public boolean hasScope(ReferenceScope scope) {
    return scopes.contains(scope);
  }
  
  /**
   * Returns the live map rather than a copy, so entries put in by callers stay in these options.
   */
  public Map<Href, DitaType> hrefMap() {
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
