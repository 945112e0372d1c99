package com.lorsatia.saxon.tree.linked;

import com.lorsatia.cores9api.saxons.MultipleSaxonVersionAPI;

import net.sf.saxon.om.NamePool;

/*!
 * This interface encapsulates the elements of the Linked Tree which are specific to particular Saxon Versions. <br>
 */
public interface LinkedTinyTreeSaxonVersionAPI {

  MultipleSaxonVersionAPI getMultipleSaxonVersionAPI();
  
  AttributeConfig makeAttributeConfig (NamePool np, String attrName, String val);

  AttributeConfig makeAttributeConfig (NamePool np, String attrName, String uri, String prefix, String val);

  ElementConfig makeElementConfig (NamePool np, String nameStr);

}
