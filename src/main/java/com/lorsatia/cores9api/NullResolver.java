package com.lorsatia.cores9api;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;

/**
 * A class implementing the URIResolver of {@link javax.xml.transform} and returning a null Source.
 */
class NullResolver implements URIResolver {

  private final Stage outer;

  NullResolver(Stage outer){
    super();
    this.outer = outer;
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public Source resolve(String href, String base)
      throws TransformerException {
    return null;
  }

}
