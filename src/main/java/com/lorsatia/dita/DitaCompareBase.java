package com.lorsatia.dita;

import com.lorsatia.util.ResolverFactory;
import com.lorsatia.util.ResolverSettings;

import javax.xml.transform.URIResolver;

import org.xml.sax.EntityResolver;

/**
 * Base class for building more specialized DITA compare.
 */
abstract class DitaCompareBase extends DitaCompareParameters{

  private com.lorsatia.util.ResolverSettings resolver;

  private long[] redistributionLicense = null;

  DitaCompareBase() throws ParserException {
    this(ResolverFactory.create());
  }

  DitaCompareBase(com.lorsatia.util.ResolverSettings resolver) throws ParserException {
    this.resolver = resolver;
  }

  DitaCompareBase(DitaCompareBase toClone) throws ParserException {
    super(toClone.getBooleanParameters(), toClone.getStringParameters());
    this.resolver = toClone.resolver;
    this.redistributionLicense = toClone.redistributionLicense;
  }

  /**
   * This gets the {@link EntityResolver} currently set.
   * 
   * @return The entityResolver currently set with {@link #setEntityResolver(EntityResolver, boolean)}.
   */
  public EntityResolver getEntityResolver() {
    return resolver.getEntityResolver();
  }

  /**
   * This gets the {@link EntityResolver} which is used for resolution.
   * 
   * @param functionalBuiltInResolver When <code>true</code>, the built-in {@link EntityResolver}
   * is returned. When <code>false</code> this returns the value set by
   * {@link #setEntityResolver(EntityResolver, boolean)} 
   * @return An EntityResolver
   */
  public EntityResolver getEntityResolver(boolean functionalBuiltInResolver) {
    return functionalBuiltInResolver ? resolver : getEntityResolver();
  }

  /**
   * This sets the {@link EntityResolver} which is used during loading of resources.
   * @param resolver The resolver to use.
   * @param useDefault indicates whether to fall back to the default catalog resolver.
   */
  public void setEntityResolver(EntityResolver resolver, boolean useDefault) {
    this.resolver.setEntityResolver(resolver);
    this.resolver.setEntityResolverEnabled(ResolverSettings.CHANNEL_B, useDefault);
  }

  /**
   * This gets the {@link URIResolver} currently set.
   * 
   * @return The URIResolver currently set.
   */
  public URIResolver getURIResolver() {
    return resolver.getUriResolver();
  }

  /**
   * This gets the {@link URIResolver} which is used for resolution.
   * @param functionalBuiltInResolver When <code>true</code>, the built-in {@link URIResolver}
   * is returned. When <code>false</code> this returns the value set
   * by {@link #setURIResolver(URIResolver, boolean)}.
   * @return A URI resolver.
   */
  public URIResolver getURIResolver(boolean functionalBuiltInResolver) {
    return functionalBuiltInResolver ? resolver : getURIResolver();
  }

  /**
   * Sets a {@link URIResolver} for reading and writing.
   * 
   * @param resolver The resolver to use.
   * @param useDefault indicates whether to fall back to the default catalog resolver.
   */
  public void setURIResolver(URIResolver resolver, boolean useDefault) {
    this.resolver.setUriResolver(resolver);
    this.resolver.setUriResolverEnabled(ResolverSettings.CHANNEL_C, useDefault);
  }

  /**
   * Sets the license content for re-distribution to the supplied block of data. This will be
   * used by comparators created from this instance.
   *  
   * @param licenseData The block of data comprised of a long value array
   */
  public void setRedistributionLicenseContent(long[] licenseData){
    this.redistributionLicense = licenseData;
  }

  com.lorsatia.util.ResolverSettings getBuiltInResolver() {
    return resolver;
  }

  final DitaTopicCompare createTopicCompare() throws ParserException {
    DitaTopicCompare topicCompare = new DitaTopicCompare(resolver,
        this.getBooleanParameters(), this.getStringParameters());

    if(redistributionLicense != null){
      topicCompare.setRedistributionLicenseContent(redistributionLicense);
    }

    return topicCompare;
  }


}
