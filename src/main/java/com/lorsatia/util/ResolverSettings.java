/*
 * Combines URI and entity resolution, with one replaceable resolver of each kind and an enabled
 * flag for each slot index.
 */
package com.lorsatia.util;

import javax.xml.transform.URIResolver;

import org.xml.sax.EntityResolver;

public interface ResolverSettings extends URIResolver, EntityResolver {
  
  public static final int STATE_A=0;
  public static final int STATE_B=1;
  
  /**
   * Slot indices into BaseResolver's arrays; an index past the slot count throws
   * ArrayIndexOutOfBoundsException in the enable getters and setters.
   */
  public static final int CHANNEL_A=0;
  public static final int CHANNEL_B=1;
  public static final int CHANNEL_C=2;
  
  public URIResolver getUriResolver();
  
  public EntityResolver getEntityResolver();
  
  public boolean isUriResolverEnabled(int index);
  
  public boolean isEntityResolverEnabled(int index);
  
  public void setUriResolver(URIResolver resolver);
  
  public void setEntityResolver(EntityResolver resolver);
  
  public void setUriResolverEnabled(int index, boolean enabled);
  
  public void setEntityResolverEnabled(int index, boolean enabled);
  
}
