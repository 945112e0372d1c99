package com.lorsatia.util;

import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.tools.CatalogResolver;

class CatalogBackedResolver extends BaseResolver {
  
  // Catalog resolver whose URL resources are read through a shared handler
  @Override
  protected Object createDelegate() {
    CatalogManager mgr=new CatalogManager();
    ClasspathUrlHandler handler=new ClasspathUrlHandler();
    mgr.setUrlResourceHandler(handler);
    register(handler);
    return new CatalogResolver(mgr);
  }// end of createDelegate()


}// end of class CatalogBackedResolver
