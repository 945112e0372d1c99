/*
 * Holds a DITA map as a Saxon linked tree built with a given Processor, with loading and saving
 * done through LinkedTreeDocument. Reading operations wrap the tree in a DOM view through
 * getUnderpinningDocumentNode and pass this map to DitaMapDomImpl's static methods, whose visitors
 * walk that view. Editing acts on the tree directly through LinkedTreeHelper, while extractCopy
 * reads the map file again into a DitaMapDomImpl and lets it write the copy. getDomDitaMapFactory
 * and DitaMapDmFactory produce further maps of this kind sharing the same processor and resolver.
 */
package com.lorsatia.dita;

import com.lorsatia.dita.dita_a.DitaDocumentNode;
import com.lorsatia.dita.dita_a.DitaMapFactory;
import com.lorsatia.dita.dita_c.HrefFilter;
import com.lorsatia.dita.dita_c.DitaMapConstants;
import com.lorsatia.dita_c.dita_a.dita_a.FilterSets;
import com.lorsatia.dita_e.DitaFailure;
import com.lorsatia.pipe.filters.DitaFilter;
import com.lorsatia.saxon.tree.linked.LinkedTreeDocument;
import com.lorsatia.saxon.tree.linked.LinkedTreeElements;
import com.lorsatia.saxon.tree.linked.LinkedTreeHelper;
import com.lorsatia.saxon.tree.linked.OutputException;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.HrefException;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;

import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.om.AxisInfo;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.pattern.NodeKindTest;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.tree.iter.AxisIterator;
import net.sf.saxon.tree.linked.DocumentImpl;
import net.sf.saxon.tree.linked.ElementImpl;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * A DITA map held as a Saxon linked tree. Reading goes through a read-only DOM view of the tree and the operations
 * of {@link DitaMapDomImpl}; a copy is extracted from the map's file as a DOM map.
 */
class DitaMapTinyTreeImpl extends LinkedTreeDocument<FilterProcessingException>
    implements DitaMap<ElementImpl>, DitaDocumentNode {

  /**
   * Kept so that empty trees and the factory's new maps use the same Saxon configuration.
   */
  private final Processor processor;
  private final com.lorsatia.util.ResolverSettings resolver;
  /**
   * The reference the map is loaded from and saved to, and the base its relative hrefs resolve
   * against.
   */
  private final Href mapRef;

  DitaMapTinyTreeImpl(final Processor processor, final com.lorsatia.util.ResolverSettings resolver, final Href ref,
      final boolean load) throws InputLoadException, InvalidInputException, ParserException {
    // The fields are set only after super returns, so loading happens here, once mapRef and
    // resolver are available to load().
    super(processor, resolver, ref.toExternalForm());
    this.processor = processor;
    this.resolver = resolver;
    this.mapRef = ref;
    if (load) {
      load();
    }
  }

  /** @return the filter that keeps the lexical details of a document read into a linked tree */
  static DitaFilter createLexicalFilter() {
    return new FilterSets();
  }

  @Override
  public void create() {
    // The current tree is replaced by an empty linked-tree document tied to the processor's
    // configuration, so its nodes belong to the same configuration as the processor.
    final DocumentImpl empty = new DocumentImpl();
    empty.setConfiguration(processor.getUnderlyingConfiguration());
    setDocument(new XdmNode(empty));
  }

  @Override
  public void load() throws ParserException, InvalidInputException, InputLoadException {
    try {
      // Errors in the content (SAX or Saxon) become InvalidInputException, errors reading the file
      // InputLoadException, and a DitaFailure a ParserException.
      load(mapRef, DitaUtil.getConfiguredReader(resolver));
    } catch (final SAXException e) {
      throw new InvalidInputException(e.getMessage(), e);
    } catch (final SaxonApiException e) {
      throw new InvalidInputException(e.getMessage(), e);
    } catch (final IOException e) {
      throw new InputLoadException(e.getMessage(), e);
    } catch (final DitaFailure e) {
      throw new ParserException(e.getMessage(), e);
    }
  }

  @Override
  public void save() throws SerializationException {
    // Saving writes back to the reference the map was opened or created with.
    saveAs(mapRef);
  }

  @Override
  public void saveAs(final Href target) throws SerializationException {
    try {
      save(target);
    } catch (final OutputException e) {
      throw new SerializationException(e.getMessage(), e);
    }
  }

  @Override
  public void write(final StreamResult res) throws SerializationException {
    try {
      save(res);
    } catch (final OutputException e) {
      throw new SerializationException(e.getMessage(), e);
    }
  }

  @Override
  public Href extractCopy(final Href baseResultHref, final String extension, final MapCopyScope mapCopyScope,
      final HrefFilter topicFilters) throws ParserException, FilterProcessingException {
    try {
      // The copy is taken from the file at mapRef, read again as a DOM map, so changes made to
      // this tree and not yet saved do not appear in it.
      return new DitaMapDomImpl(resolver, mapRef, true).extractCopy(baseResultHref, extension, mapCopyScope,
          topicFilters);
    } catch (final InputLoadException e) {
      throw new ParserException(e.getMessage(), e);
    } catch (final InvalidInputException e) {
      throw new ParserException(e.getMessage(), e);
    }
  }

  @Override
  public Href getReference() {
    return mapRef;
  }

  @Override
  public Document getUnderpinningDocumentNode() {
    // Each call wraps the current document anew, so the view follows a tree that create or load
    // replaced.
    return (Document) NodeOverNodeInfo.wrap(getDocument());
  }

  @Override
  public Set<Href> getReferencedMaps(final boolean includeParents, final boolean includeSubMaps,
      final MapCopyScope mapCopyScope, final HrefFilter topicFilters) throws ParserException {
    // Same static operations as the DOM map, run against the DOM view of this tree.
    return DitaMapDomImpl.references(this, includeParents, includeSubMaps, mapCopyScope, topicFilters, true);
  }

  @Override
  public Set<Href> getReferencedTopics(final boolean includeParents, final boolean includeSubMaps,
      final MapCopyScope mapCopyScope, final HrefFilter topicFilters) throws ParserException {
    return DitaMapDomImpl.references(this, includeParents, includeSubMaps, mapCopyScope, topicFilters, false);
  }

  @Override
  public Set<String> getAttributeOfRef(final Href mapHref, final URI docHref, final String attributeName)
      throws ParserException {
    return DitaMapDomImpl.attributeOfRef(this, mapHref, docHref, attributeName);
  }

  @Override
  public boolean getRefExists(final Href href) throws ParserException {
    return DitaMapDomImpl.refExists(this, href);
  }

  @Override
  public DmElement<ElementImpl> setRootMapElement(final String name, final String publicId,
      final String systemId) {
    // The interface method declares no checked exceptions, so an XPathException from building the
    // root is rethrown unchecked.
    try {
      final ElementImpl root = build(LinkedTreeElements.elementConfig(this, name));
      setDoctypePublic(publicId);
      setDoctypeSystem(systemId);
      return new TreeElement(root);
    } catch (final XPathException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public DmElement<ElementImpl> newTopicrefElement(final Href topicRef, final String navTitle) {
    final ElementImpl topicref = LinkedTreeElements.buildElement(getDocument(), DitaMapConstants.TOPICREF_ELEMENT);
    // The href is relative to this map's folder when the topic lies inside it (see
    // DitaMapDomImpl.relative).
    LinkedTreeHelper.setAttribute(topicref, DitaMapConstants.HREF_ATTRIBUTE, DitaMapDomImpl.relative(topicRef, mapRef));
    if (navTitle != null) {
      LinkedTreeHelper.setAttribute(topicref, DitaMapConstants.NAVTITLE_ATTRIBUTE, navTitle);
    }
    return new TreeElement(topicref);
  }

  /** Marks every element whose reference resolves to a topic of the map with that topic's change. */
  @Override
  public void updateTopicDeltas(final Map<Href, String> map, final HrefFilter topicFilters)
      throws ParserException {
    // Only entries whose key topicFilters accepts can mark an element.
    final Map<Href, String> deltas = DitaMapDomImpl.accepted(map, topicFilters);
    // Walks every element below the document node in document order; only attributes are changed
    // during the walk.
    final AxisIterator<?> elements = getDocument().iterateAxis(AxisInfo.DESCENDANT, NodeKindTest.ELEMENT);
    for (NodeInfo node = elements.next(); node != null; node = elements.next()) {
      final ElementImpl element = (ElementImpl) node;
      final String value = element.getAttributeValue(DitaMapConstants.NO_NAMESPACE, DitaMapConstants.HREF_ATTRIBUTE);
      // A missing href gives null, and an empty one is skipped as well.
      if (value != null && value.length() > 0) {
        try {
          // The href is resolved against mapRef and looked up by Href equality; with map
          // file:/d/m.ditamap, href t/a.dita matches a key for file:/d/t/a.dita when resolution
          // yields that same Href.
          final String delta = deltas.get(mapRef.getFactory().create(value, mapRef, false));
          if (delta != null) {
            LinkedTreeHelper.setAttribute(element, DitaMapConstants.DELTA_ATTRIBUTE, DitaMapConstants.DELTA_NAMESPACE, DitaMapConstants.DELTA_PREFIX, delta);
          }
        } catch (final HrefException e) {
          // An unresolvable href stops the walk; elements marked before it keep their delta.
          throw new ParserException(e.getMessage(), e);
        }
      }
    }
  }

  @Override
  public com.lorsatia.util.ResolverSettings getLorsaTiaResolver() {
    return resolver;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <M extends DitaDocumentNode> DitaMapFactory<M> getDomDitaMapFactory() {
    // Unchecked cast as in the DOM map; each map opened or created here shares this map's
    // processor and resolver.
    return (DitaMapFactory<M>) new DitaMapFactory<DitaMapTinyTreeImpl>() {
      public DitaMapTinyTreeImpl open(final Href map)
          throws InputLoadException, InvalidInputException, ParserException {
        return new DitaMapTinyTreeImpl(processor, resolver, map, true);
      }

      public DitaMapTinyTreeImpl create(final Href map) throws ParserException {
        return newMap(processor, resolver, map);
      }

      public DitaMapTinyTreeImpl create(final Href map, final String rootName, final String systemId,
          final String publicId) throws ParserException {
        final DitaMapTinyTreeImpl created = create(map);
        // systemId and publicId are passed on in setRootMapElement's own order.
        created.setRootMapElement(rootName, publicId, systemId);
        return created;
      }
    };
  }

  private static DitaMapTinyTreeImpl newMap(final Processor processor, final com.lorsatia.util.ResolverSettings resolver,
      final Href map) throws ParserException {
    try {
      // Built without reading the map's file; the constructor's checked exceptions are turned into
      // ParserException.
      return new DitaMapTinyTreeImpl(processor, resolver, map, false);
    } catch (final InputLoadException e) {
      throw new ParserException(e.getMessage(), e);
    } catch (final InvalidInputException e) {
      throw new ParserException(e.getMessage(), e);
    }
  }

  /**
   * Static, unlike the DOM element wrapper, since LinkedTreeHelper works on the element alone.
   */
  private static final class TreeElement extends DmElement<ElementImpl> {

    TreeElement(final ElementImpl element) {
      super(element);
    }

    @Override
    public void setAttribute(final String name, final String value) {
      LinkedTreeHelper.setAttribute(getElement(), name, value);
    }

    @Override
    public void setAttribute(final String namespaceUri, final String lname, final String attrPrefix,
        final String value) {
      // LinkedTreeHelper takes the local name before the namespace URI and prefix.
      LinkedTreeHelper.setAttribute(getElement(), lname, namespaceUri, attrPrefix, value);
    }

    @Override
    public void appendChild(final DmElement<ElementImpl> child) {
      LinkedTreeHelper.appendChild(getElement(), child.getElement());
    }
  }

  /** Opens and creates linked tree maps with the Saxon processor it is configured with. */
  static class DitaMapDmFactory extends DitaMap.DmFactory<ElementImpl, Processor> {

    DitaMapDmFactory(final com.lorsatia.util.ResolverSettings resolver, final Processor processor) {
      super(resolver);
      // The processor is stored as the factory's config and read back through getConfig for every
      // map it opens or creates.
      setConfig(processor);
    }

    @Override
    public DitaMap<ElementImpl> open(final Href href)
        throws InputLoadException, InvalidInputException, ParserException {
      return new DitaMapTinyTreeImpl(getConfig(), resolver, href, true);
    }

    @Override
    public DitaMap<ElementImpl> create(final Href reference) throws ParserException {
      return newMap(getConfig(), resolver, reference);
    }

    @Override
    public boolean topicContainsChange(final Href topicReference, final OutputFormat outputFormat)
        throws FilterProcessingException {
      // Change detection streams the topic file with SAX, so it is the same for both tree models.
      return DitaMapDomImpl.topicContainsChange(resolver, topicReference, outputFormat);
    }
  }
}
