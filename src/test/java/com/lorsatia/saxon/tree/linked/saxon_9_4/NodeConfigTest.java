package com.lorsatia.saxon.tree.linked.saxon_9_4;

import static org.junit.Assert.assertTrue;

import net.sf.saxon.Configuration;
import net.sf.saxon.event.ReceiverOptions;
import net.sf.saxon.tree.linked.DocumentImpl;
import net.sf.saxon.tree.linked.ElementImpl;
import net.sf.saxon.tree.linked.LinkedTreeBuilder;

import org.junit.Test;

public class NodeConfigTest {

  @Test
  public void propertiesSetOnAConfigReachTheBuiltTree() throws Exception {
    Configuration configuration = new Configuration();
    LinkedTreeBuilder builder = new LinkedTreeBuilder(configuration.makePipelineConfiguration());
    builder.open();
    builder.startDocument(0);
    ElementConfigImpl root = new ElementConfigImpl(configuration.getNamePool(), "root");
    root.setProperties(ReceiverOptions.NILLED_ELEMENT);
    AttributeConfigImpl id = new AttributeConfigImpl(configuration.getNamePool(), "id", "x");
    id.addProperties(ReceiverOptions.IS_ID);
    root.addAttribute(id);
    root.build(builder);
    builder.endDocument();
    builder.close();
    ElementImpl element = (ElementImpl) ((DocumentImpl) builder.getCurrentRoot()).getDocumentElement();
    assertTrue(element.isNilled());
    assertTrue(element.getAttributeList().isId(0));
  }
}
