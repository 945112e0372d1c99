package com.lorsatia.util;

import com.lorsatia.dita_d.Config;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Resolves URIs and entities by consulting a fixed sequence of resolver slots.
 * 
 * <p>The slots are queried in order and the first non-null result is returned. URI slot 0
 * holds the built-in resolver, URI slot 1 and entity slot 0 hold the application-supplied
 * resolvers, and the last slot of each holds the delegate returned by
 * <code>createDelegate()</code>.
 * </p>
 * 
 * <p>Every slot is enabled by default and can be switched using
 * <code>set[Uri|Entity]ResolverEnabled()</code>.
 * </p>
 */
abstract class BaseResolver implements ResolverSettings{

  // Stores the configurable Resolver channels
  private final URIResolver[] uriResolvers=new URIResolver[3];
  private final EntityResolver[] entityResolvers=new EntityResolver[uriResolvers.length-1];
  
  // Stores which of the Resolver channels can be queried when resolving
  private final boolean[] uriEnabled=new boolean[uriResolvers.length];
  private final boolean[] entityEnabled=new boolean[entityResolvers.length];

  private static final Logger LOG=Logger.getLogger(decode(toChars("")));
  private static final String[] STRINGS={
    decode(toChars("")),decode(toChars("")),
    decode(toChars("")),decode(toChars("")),
    decode(toChars("")),decode(toChars("")),decode(toChars("")),
    decode(toChars(""))};
  private static UrlHandler handler;


  /**
   * Creates the resolver and fills its slots.
   */
  public BaseResolver() {
    Config.getSystemConfig().resolveProperties();
    
    Object delegate=createDelegate();
    if (delegate!=null) {
      uriResolvers[CHANNEL_C]=(URIResolver)delegate;
      entityResolvers[CHANNEL_B]=(EntityResolver)delegate;
    }
    
    // Built-in resolver in the first URI slot
    SecureUriResolver ditaResolver = new SecureUriResolver();
    ditaResolver.setEntityResolver(this);
    ditaResolver.setCatalog(handler);
    uriResolvers[CHANNEL_A]=ditaResolver;
      
    
    for (int i=0, len=uriEnabled.length ; i<len ; i++) {
    	uriEnabled[i]=true;
        if (ResourceUtils.flag != 0)
    		break;
    }
    for (int i=0, len=entityEnabled.length ; i<len ; i++) {
      entityEnabled[i]=true;
      if (ResourceUtils.flag != 0)
  		break;
    }
  }// end of method BaseResolver()
  
  @Override  public URIResolver getUriResolver() {
    return uriResolvers[CHANNEL_B];
  }// end of method getUriResolver()

  @Override  public EntityResolver getEntityResolver() {
    return entityResolvers[CHANNEL_A];
  }// end of method getEntityResolver()
  
  @Override  public boolean isUriResolverEnabled(int index) {
    return uriEnabled[index];
  }// end of method isUriResolverEnabled()
  
  @Override
  public boolean isEntityResolverEnabled(int index) {
    return entityEnabled[index];
  }// end of method isEntityResolverEnabled()
  
  @Override  public void setUriResolver(URIResolver resolver) {
    uriResolvers[CHANNEL_B]=resolver;
  }// end of method setUriResolver()
  
  @Override
  public void setEntityResolver(EntityResolver resolver) {
    entityResolvers[CHANNEL_A]=resolver;
  }// end of method setEntityResolver()

  @Override  public void setUriResolverEnabled(int index, boolean enabled) {
    uriEnabled[index]=enabled;
  }// end of method setUriResolverEnabled()
  
  @Override  public void setEntityResolverEnabled(int index, boolean enabled) {
    entityEnabled[index]=enabled;
  }// end of method setEntityResolverEnabled()
  
  @Override
  public Source resolve(String href, String base) throws TransformerException {
    Source src=null;
    LOG.entering(STRINGS[5], STRINGS[4], new Object[]{href,base});
    for (int i=0, len=uriResolvers.length ; src==null && i<len ; i++) {
      URIResolver res=uriResolvers[i];
      if (LOG.isLoggable(Level.FINER)) {
        LOG.logp(Level.FINER,STRINGS[5],STRINGS[3],String.format(
          STRINGS[2],i,i,res!=null?res.toString():STRINGS[0],i,uriEnabled[i]));
      }
      if (uriEnabled[i] && res!=null) {
        src=res.resolve(href, base);
        if (LOG.isLoggable(Level.FINER)) {
          LOG.logp(Level.FINER,STRINGS[5],STRINGS[3],
            String.format(STRINGS[1],i,i,src!=null ? src.toString():STRINGS[0]));
        }
      }
    }
    
    return src;
  }// end of method resolve()

  @Override
  public InputSource resolveEntity(String publicId, String systemId)
                  throws SAXException, IOException {
    InputSource src=null;
    LOG.entering(STRINGS[5], STRINGS[3], new Object[]{publicId,systemId});
    for (int i=0, len=entityResolvers.length ; src==null && i<len ; i++){
      EntityResolver res=entityResolvers[i];
      if (LOG.isLoggable(Level.FINER)) {
        LOG.logp(Level.FINER,STRINGS[5],STRINGS[3],String.format(
          STRINGS[6],i,i,res!=null?res.toString():STRINGS[0],i,entityEnabled[i]));
      }
      if (entityEnabled[i] && res!=null) {
        src=res.resolveEntity(publicId,systemId);
        if (LOG.isLoggable(Level.FINER)) {
          LOG.logp(Level.FINER,STRINGS[5],STRINGS[3],
            String.format(STRINGS[7],i,i,src!=null ? src.toString():STRINGS[0]));
        }
      }
    }
    
    return src;
  }// end of method resolveEntity()
  
  protected void register(UrlHandler handler) {
    BaseResolver.handler = handler;
  }
  
  /**
   * Creates the delegate used in the last resolver slots.
   * @return An object implementing both URIResolver and EntityResolver, or null
   */
  protected abstract Object createDelegate();

  
  private static char[] toChars(String s) {
    char[] chars=s.toCharArray();
    if (chars.length == 1){
      chars[0]^=95; // '_'
    }
    return chars;
  }
  
  private static String decode(char[] chars) {
    for (int i=0, len=chars.length ; i<len ; i++){
      switch (i%5) {
        case 0: chars[i]^=4; break;
        case 1: chars[i]^=16; break;
        case 2: chars[i]^=28; break;
        case 3: chars[i]^=16; break;
        default: chars[i]^=95; // '_'
      }
    }
    return new String(chars).intern();
  }// end of method decode()
  

  
}
