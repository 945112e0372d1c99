package com.lorsatia.dita_h.dita_a;

import com.lorsatia.dita_b.DitaException;
import com.lorsatia.dita_b.ErrorHandler;
import com.lorsatia.dita_h.DitaProcessor;
import com.lorsatia.dita_h.DitaStrings;
import com.lorsatia.dita_h.TreeElement;

import java.io.IOException;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads one input of a comparison into its store.
 */
public class StoreBuilder extends DocumentStore implements DitaProcessor {

  private static final String NAMESPACES = "http://xml.org/sax/features/namespaces";

  public StoreBuilder(com.lorsatia.dita_h.ComparisonContext context) {
    super(context);
  }

  /**
   * Parses the document into the store. The XMLReader of a SAXSource is used when it has one.
   * @param properties set on the XMLReader
   */
  @Override
  public void process(Source document, ErrorHandler controller, Map<String, Object> properties) throws DitaException {
    clear();
    systemId = document.getSystemId();
    try {
      XMLReader reader = document instanceof SAXSource ? ((SAXSource) document).getXMLReader() : null;
      if (reader == null) {
        reader = com.lorsatia.dita_d.ProviderFactory.create().newXmlReader();
      }
      reader.setFeature(NAMESPACES, true);
      if (properties != null) {
        for (Map.Entry<String, Object> property : properties.entrySet()) {
          reader.setProperty(property.getKey(), property.getValue());
        }
      }
      DitaSaxHandler handler = new DitaSaxHandler(getContext(), this);
      reader.setContentHandler(handler);
      reader.setErrorHandler(handler);
      reader.parse(SAXSource.sourceToInputSource(document));
    } catch (SAXException | IOException e) {
      DitaException failure = new DitaException(e);
      controller.recover(failure);
      throw failure;
    }
  }

  @Override
  public void setVerbose(boolean status) {
  }

  @Override
  public boolean isReady() {
    return getRootElement() != null;
  }

  /**
   * @return true when the input is itself a delta: its root carries the change attribute
   */
  @Override
  public boolean isDelta() {
    TreeElement root = getRootElement();
    return root != null && root.getAttribute("" + DitaStrings.sa + "" + DitaStrings.se) != null;
  }

  /** @return the number of nodes read */
  @Override
  public int getNodeCount() {
    return count();
  }

  /** @return the system id of the document */
  public String getSourceSystemId() {
    return systemId;
  }

  /** @return the path of the node at the index: steps name[position among same-named siblings], texts [position] */
  public String getPath(int index) {
    StringBuilder path = new StringBuilder().append('/').append(((DitaElement) node(0)).getQualifiedName());
    int element = 0;
    while (element != index) {
      int child = element + 2;
      for (; child < end(element) && kinds[child] == ATTRIBUTE; child += 2) {
        if (index == child || index == child + 1) {
          return path.append('/').append('@').append(((DitaEntry) node(child)).getQualifiedName()).toString();
        }
      }
      int target = child;
      while (index >= next(target)) {
        target = next(target);
      }
      int position = 1;
      for (int sibling = child; sibling < target; sibling = next(sibling)) {
        if (kinds[sibling] == kinds[target] && data[sibling] == data[target] || kinds[target] == TEXT && kinds[sibling] == TEXT) {
          position++;
        }
      }
      path.append('/');
      if (kinds[target] == ELEMENT) {
        path.append(((DitaElement) node(target)).getQualifiedName());
      }
      path.append('[').append(position).append(']');
      element = target;
    }
    return path.toString();
  }
}
