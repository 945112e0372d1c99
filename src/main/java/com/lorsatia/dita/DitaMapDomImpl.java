/*
 * Holds a DITA map as a W3C DOM document. Implements the map-editing operations here, and the
 * reading operations as static methods that DitaMapTinyTreeImpl reuses on its own DOM view.
 * Reading starts at subMaps, which runs a MapLoader over each newly found map until no unvisited
 * map is left; references then gathers map or topic hrefs from the root and those submaps and
 * keeps those that the filter and the copy scope accept. extractCopy clones the document, inlines
 * included maps, copies accepted files beside the new map and rewrites every href. Errors
 * collected by visitors surface through failure as a ParserException wrapping the first recorded
 * exception.
 */
package com.lorsatia.dita;

import com.lorsatia.dita.dita_a.DitaChecks;
import com.lorsatia.dita.dita_a.DitaDocumentNode;
import com.lorsatia.dita.dita_a.DitaMapFactory;
import com.lorsatia.dita.dita_a.HrefResolver;
import com.lorsatia.dita.dita_a.MapInliner;
import com.lorsatia.dita.dita_a.MapLoader;
import com.lorsatia.dita.dita_a.ReferenceCollector;
import com.lorsatia.dita.dita_a.TargetAttributeCollector;
import com.lorsatia.dita.dita_c.AttributeTokens;
import com.lorsatia.dita.dita_c.CopyOptions;
import com.lorsatia.dita.dita_c.HrefFilter;
import com.lorsatia.dita.dita_c.ReferenceScope;
import com.lorsatia.dita.dita_c.DitaMapConstants;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.HrefException;
import com.lorsatia.util.href.Hrefs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A DITA map held as a DOM document. The reading operations are shared with {@link DitaMapTinyTreeImpl}, which
 * exposes its tree through a read-only DOM view.
 */
class DitaMapDomImpl extends DomDocumentImpl implements DitaMap<Element>, DitaDocumentNode {

  /**
   * With load false the map's file is not read; extractCopy and newMap rely on this to get a map
   * whose content they set themselves.
   */
  DitaMapDomImpl(final com.lorsatia.util.ResolverSettings resolver, final Href ref, final boolean load)
      throws InputLoadException, InvalidInputException, ParserException {
    super(resolver, ref, load);
  }

  /**
   * Writes a copy of this map, with the maps it includes inlined, into the folder base (named as this map, plus the
   * extension if given). Topics accepted by topicFilters and other files within the scope are copied with it, keeping
   * their place relative to the map (files outside the map's folder go into base itself); references to files not
   * copied are rewritten to reach the originals.
   */
  @Override
  public Href extractCopy(final Href base, final String extension, final MapCopyScope mapCopyScope,
      final HrefFilter topicFilters) throws ParserException, FilterProcessingException {
    try {
      // The copy is named after this map's file, so with extension ".orig" a map m.ditamap becomes
      // m.ditamap.orig under base; a null extension keeps the plain name.
      final String name = new File(mapRef.getPath()).getName() + (extension == null ? "" : extension);
      final Href target = href(base, name);
      final DitaMapDomImpl copy = new DitaMapDomImpl(resolver, target, false);
      // A deep clone, so inlining and href rewriting act on the copy and leave this map's document
      // untouched.
      copy.document = (Document) document.cloneNode(true);
      final MapInliner<DitaMapDomImpl> inliner = new MapInliner<DitaMapDomImpl>(this, topicFilters);
      // A fresh cache of opened maps is passed on each call, so nothing carries over between
      // copies; failure then throws the first exception the inliner recorded.
      inliner.traverse(copy.document, new HashMap<Href, DitaMapDomImpl>());
      failure(inliner);
      // Besides the scope, options records in hrefMap each file already copied.
      final CopyOptions options = new CopyOptions(false, false, false, mapCopyScope, topicFilters);
      final URI folder = URI.create(mapRef.getParent().toExternalForm());
      // Every element in document order; the list is live, but only attributes change in the loop,
      // so its indices stay valid.
      final NodeList elements = copy.document.getElementsByTagName("*");
      for (int i = 0; i < elements.getLength(); i++) {
        final Element e = (Element) elements.item(i);
        final String value = e.getAttribute(DitaMapConstants.HREF_ATTRIBUTE);
        // getAttribute returns an empty string when the attribute is absent, so missing and empty
        // hrefs are both skipped.
        if (value.length() > 0) {
          // Resolved against the original map, not the copy's target, so the reference names the
          // source file.
          final Href ref = mapRef.getFactory().create(value, mapRef, false);
          // URI.relativize returns the URI unchanged when it is not under the folder: with folder
          // file:/d/, file:/d/t/a.dita gives t/a.dita while file:/x/b.dita stays absolute.
          final URI relative = folder.relativize(URI.create(ref.toExternalForm()));
          final AttributeTokens tokens = AttributeTokens.of(e);
          // An element counts as a topic reference when DitaChecks.isFlagA holds for its attribute
          // tokens and hasMatchingAttribute does not.
          final boolean topic = DitaChecks.isFlagA(tokens) && !DitaChecks.hasMatchingAttribute(e, tokens);
          // Topic references are kept by topicFilters alone; every other reference by whether
          // options allows its LOCAL, PEER or EXTERNAL scope.
          if (topic ? topicFilters.accepts(ref) : options.hasScope(scope(relative, folder))) {
            // For t/a.dita the file keeps that path under base; for file:/x/b.dita it goes
            // straight into base as b.dita.
            final String path = place(relative, ref);
            // put returns null only the first time a reference is seen, so a file referenced by
            // several elements is copied once.
            if (options.hrefMap().put(ref, topic ? com.lorsatia.dita.dita_c.DitaType.DITA_TOPIC
                : com.lorsatia.dita.dita_c.DitaType.OTHER) == null) {
              copyFile(ref, href(base, path));
            }
            // The new href is relative to base, where the copy of the map itself is written.
            e.setAttribute(DitaMapConstants.HREF_ATTRIBUTE, path);
          } else {
            // References left out of the copy get the original's absolute form, so they still
            // reach it wherever the copy is placed.
            e.setAttribute(DitaMapConstants.HREF_ATTRIBUTE, ref.toExternalForm());
          }
        }
      }
      copy.save();
      return target;
    } catch (final SerializationException e) {
      throw new ParserException(e.getMessage(), e);
    } catch (final InputLoadException e) {
      throw new ParserException(e.getMessage(), e);
    } catch (final InvalidInputException e) {
      throw new ParserException(e.getMessage(), e);
    } catch (final HrefException e) {
      throw new ParserException(e.getMessage(), e);
    } catch (final IOException e) {
      throw new ParserException(e.getMessage(), e);
    }
  }

  @Override
  public Set<Href> getReferencedMaps(final boolean includeParents, final boolean includeSubMaps,
      final MapCopyScope mapCopyScope, final HrefFilter topicFilters) throws ParserException {
    return references(this, includeParents, includeSubMaps, mapCopyScope, topicFilters, true);
  }

  @Override
  public Set<Href> getReferencedTopics(final boolean includeParents, final boolean includeSubMaps,
      final MapCopyScope mapCopyScope, final HrefFilter topicFilters) throws ParserException {
    return references(this, includeParents, includeSubMaps, mapCopyScope, topicFilters, false);
  }

  @Override
  public Set<String> getAttributeOfRef(final Href mapHref, final URI docHref, final String attributeName)
      throws ParserException {
    return attributeOfRef(this, mapHref, docHref, attributeName);
  }

  @Override
  public boolean getRefExists(final Href href) throws ParserException {
    return refExists(this, href);
  }

  @Override
  public DmElement<Element> setRootMapElement(final String name, final String publicId, final String systemId) {
    // Replaces the whole document with a new one from the same DOM implementation, rooted at name
    // with the given doctype identifiers; all earlier content is dropped. Elements created before
    // this call belong to the old document and can't be appended to the new one, so call it before
    // newTopicrefElement.
    final DOMImplementation implementation = document.getImplementation();
    document = implementation.createDocument(null, name,
        implementation.createDocumentType(name, publicId, systemId));
    return new DomElement(document.getDocumentElement());
  }

  @Override
  public DmElement<Element> newTopicrefElement(final Href topicRef, final String navTitle) {
    // The element is created in this document but not attached; the caller places it with
    // appendChild.
    final Element topicref = document.createElement(DitaMapConstants.TOPICREF_ELEMENT);
    // The href is relative to this map's folder when the topic lies inside it and absolute
    // otherwise (see relative).
    topicref.setAttribute(DitaMapConstants.HREF_ATTRIBUTE, relative(topicRef, mapRef));
    if (navTitle != null) {
      topicref.setAttribute(DitaMapConstants.NAVTITLE_ATTRIBUTE, navTitle);
    }
    return new DomElement(topicref);
  }

  @Override
  public void updateTopicDeltas(final Map<Href, String> map, final HrefFilter topicFilters) {
    // Only entries whose href topicFilters accepts are passed to the HrefResolver that walks this
    // document.
    new HrefResolver(mapRef, accepted(map, topicFilters)).traverse(document, null);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <M extends DitaDocumentNode> DitaMapFactory<M> getDomDitaMapFactory() {
    // The cast is unchecked: this factory always makes DitaMapDomImpl maps, whatever M the caller
    // names.
    return (DitaMapFactory<M>) new DitaMapFactory<DitaMapDomImpl>() {
      public DitaMapDomImpl open(final Href map) throws InputLoadException, InvalidInputException, ParserException {
        return new DitaMapDomImpl(resolver, map, true);
      }

      public DitaMapDomImpl create(final Href map) throws ParserException {
        return newMap(resolver, map);
      }

      public DitaMapDomImpl create(final Href map, final String rootName, final String systemId,
          final String publicId) throws ParserException {
        final DitaMapDomImpl created = create(map);
        // The parameter order differs: systemId comes before publicId in create but after it in
        // setRootMapElement.
        created.setRootMapElement(rootName, publicId, systemId);
        return created;
      }
    };
  }

  private static DitaMapDomImpl newMap(final com.lorsatia.util.ResolverSettings resolver, final Href map)
      throws ParserException {
    try {
      // No file is read, but the checked exceptions the constructor declares are still turned into
      // ParserException.
      return new DitaMapDomImpl(resolver, map, false);
    } catch (final InputLoadException e) {
      throw new ParserException(e.getMessage(), e);
    } catch (final InvalidInputException e) {
      throw new ParserException(e.getMessage(), e);
    }
  }

  // -------------------------------------------------------------------------
  // Reading operations shared with DitaMapTinyTreeImpl
  // -------------------------------------------------------------------------

  /** @return the maps included by the map and by the maps it includes, by their reference */
  static <M extends DitaDocumentNode> Map<Href, M> subMaps(final M map) throws ParserException {
    // loaded keeps discovery order and also serves as the MapLoader's result map; visited holds
    // the maps whose content has already been traversed.
    final Map<Href, M> loaded = new LinkedHashMap<Href, M>();
    final Set<Href> visited = new LinkedHashSet<Href>();
    M next = map;
    // Worklist loop: each pass traverses one map, then picks the first loaded map not yet
    // traversed, and ends once every loaded map is visited, so a map reached twice or through a
    // cycle is traversed once.
    while (next != null) {
      visited.add(next.getReference());
      final MapLoader<M> loader = new MapLoader<M>(next);
      loader.traverse(next.getUnderpinningDocumentNode(), loaded);
      failure(loader);
      next = null;
      // Example: root R includes A and B and A includes C; the passes traverse R (loading A and
      // B), then A (loading C), then B, then C, and stop.
      for (final M m : loaded.values()) {
        if (!visited.contains(m.getReference())) {
          next = m;
          break;
        }
      }
    }
    // The root can appear among loaded when a submap refers back to it; removing it leaves only
    // submaps.
    loaded.remove(map.getReference());
    return loaded;
  }

  /** @return the maps (maps true) or topics referenced by the map and/or its submaps, in the scope and filter */
  static <M extends DitaDocumentNode> Set<Href> references(final M map, final boolean includeParents,
      final boolean includeSubMaps, final MapCopyScope mapCopyScope, final HrefFilter filter, final boolean maps)
      throws ParserException {
    // Without includeSubMaps no submap is loaded at all.
    final Map<Href, M> subMaps = includeSubMaps ? subMaps(map) : new LinkedHashMap<Href, M>();
    final Set<Href> found = new LinkedHashSet<Href>();
    // For maps only the references themselves are listed; for topics the content of each selected
    // map is scanned.
    if (maps) {
      if (includeParents) {
        found.add(map.getReference());
      }
      found.addAll(subMaps.keySet());
    } else {
      if (includeParents) {
        collect(map, found);
      }
      for (final M subMap : subMaps.values()) {
        collect(subMap, found);
      }
    }
    final CopyOptions options = new CopyOptions(includeParents, includeSubMaps, maps, mapCopyScope, filter);
    final URI folder = URI.create(map.getReference().getParent().toExternalForm());
    final Set<Href> accepted = new LinkedHashSet<Href>();
    for (final Href href : found) {
      // The filter and scope apply to maps too, so the root map itself can be dropped here.
      if (filter.accepts(href)
          && options.hasScope(scope(folder.relativize(URI.create(href.toExternalForm())), folder))) {
        accepted.add(href);
      }
    }
    return accepted;
  }

  private static void collect(final DitaDocumentNode map, final Set<Href> found) throws ParserException {
    final ReferenceCollector collector = new ReferenceCollector(map.getReference());
    collector.traverse(map.getUnderpinningDocumentNode(), found);
    failure(collector);
  }

  static <M extends DitaDocumentNode> Set<String> attributeOfRef(final M map, final Href mapHref,
      final URI docHref, final String attributeName) throws ParserException {
    // mapHref picks the map to search: this map when it matches, otherwise a loaded submap; an
    // unknown map gives an empty set.
    final DitaDocumentNode owner = map.getReference().equals(mapHref) ? map : subMaps(map).get(mapHref);
    final Set<String> values = new LinkedHashSet<String>();
    if (owner != null) {
      try {
        // docHref becomes an Href through the map's factory so the collector can compare it with
        // the map's references.
        final Href target = mapHref.getFactory().create(docHref.toString(), false);
        final TargetAttributeCollector collector = new TargetAttributeCollector(mapHref, target, attributeName);
        collector.traverse(owner.getUnderpinningDocumentNode(), values);
        failure(collector);
      } catch (final HrefException e) {
        throw new ParserException(e.getMessage(), e);
      }
    }
    return values;
  }

  static <M extends DitaDocumentNode> boolean refExists(final M map, final Href href) throws ParserException {
    // Topics are checked first, then maps, each over the root and all submaps with no scope or
    // filter limit; the second call loads the submaps again.
    return references(map, true, true, MapCopyScope.ALL, HrefFilter.ACCEPT_ALL, false).contains(href)
        || references(map, true, true, MapCopyScope.ALL, HrefFilter.ACCEPT_ALL, true).contains(href);
  }

  /** @return the entries of the map whose href the filter accepts */
  static Map<Href, String> accepted(final Map<Href, String> map, final HrefFilter filter) {
    final Map<Href, String> accepted = new LinkedHashMap<Href, String>();
    for (final Map.Entry<Href, String> entry : map.entrySet()) {
      if (filter.accepts(entry.getKey())) {
        accepted.put(entry.getKey(), entry.getValue());
      }
    }
    return accepted;
  }

  /** @return the reference to the target from the map (relative when the target is in the map's folder) */
  static String relative(final Href target, final Href map) {
    // Example: map file:/d/m.ditamap and target file:/d/t/a.dita give t/a.dita; a target outside
    // file:/d/ comes back in its absolute form.
    return URI.create(map.getParent().toExternalForm()).relativize(URI.create(target.toExternalForm())).toString();
  }

  /** @return where a reference lies, given its path relativized against the map's folder */
  static ReferenceScope scope(final URI relative, final URI folder) {
    // A relative result means the reference lies under the map's folder.
    if (!relative.isAbsolute()) {
      return ReferenceScope.LOCAL;
    }
    final boolean peer = String.valueOf(relative.getScheme()).equals(String.valueOf(folder.getScheme()))
        && String.valueOf(relative.getAuthority()).equals(String.valueOf(folder.getAuthority()));
    return peer ? ReferenceScope.PEER : ReferenceScope.EXTERNAL;
  }

  private static void failure(final com.lorsatia.dita_g.dita_a.dita_a.DomVisitor<?> visitor) throws ParserException {
    // Only the first recorded exception is thrown; any later ones are dropped.
    if (visitor.hasExceptions()) {
      final Exception e = visitor.getExceptions().get(0);
      throw new ParserException(e.getMessage(), e);
    }
  }

  /**
   * @return the place of a file in a copy of the map, given its path relativized against the map's folder: that
   * path, or the file name for a file outside the map's folder
   */
  static String place(final URI relative, final Href ref) {
    return relative.isAbsolute() ? new File(ref.getPath()).getName() : relative.toString();
  }

  static Href href(final Href folder, final String path) throws HrefException {
    return folder.getFactory().create(new File(folder.getFilePath(), path).toURI().toString(), false);
  }

  private static void copyFile(final Href from, final Href to) throws IOException {
    // The target's parent folder is created first, so nested places such as t/a.dita can be
    // written.
    to.getParent().mkdir();
    // try-with-resources closes both streams even when the transfer fails.
    try (InputStream in = from.openStream(); OutputStream out = to.openOutputStream()) {
      in.transferTo(out);
    }
  }

  /**
   * @return whether the topic holds a change in the output format: an element marked with a change, or a
   * processing instruction of the format's tracked changes
   */
  static boolean topicContainsChange(final com.lorsatia.util.ResolverSettings resolver, final Href topic,
      final OutputFormat format) throws FilterProcessingException {
    final String formatId = DitaUtil.getFormatId(format);
    // The topic is streamed with SAX rather than built into a tree; found is a one-element array
    // because the anonymous handler can't assign a captured local.
    final boolean[] found = {false};
    try {
      final XMLReader reader = DitaUtil.getConfiguredReader(resolver, false);
      reader.setContentHandler(new DefaultHandler() {
        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
          final String change = atts.getValue(DitaMapConstants.DELTA_NAMESPACE, DitaMapConstants.DELTA_ATTRIBUTE);
          // A delta attribute in the delta namespace counts only when its value is not the
          // unchanged marker; |= keeps found true once set, and parsing always runs to the end.
          found[0] |= change != null && !change.equals(DitaMapConstants.DELTA_UNCHANGED);
        }

        @Override
        public void processingInstruction(String target, String data) {
          // A processing instruction counts when its target equals the format's id.
          found[0] |= target.equals(formatId);
        }
      });
      reader.parse(topic.openInputSource(resolver));
    } catch (final ParserException e) {
      // Every failure is reported with the topic's reference attached.
      throw new FilterProcessingException(e.getMessage(), e, topic.toString());
    } catch (final IOException e) {
      throw new FilterProcessingException(e.getMessage(), e, topic.toString());
    } catch (final SAXException e) {
      throw new FilterProcessingException(e.getMessage(), e, topic.toString());
    }
    return found[0];
  }

  /**
   * Not static, because namespaced attributes are created through the enclosing map's current
   * document.
   */
  private final class DomElement extends DmElement<Element> {

    DomElement(final Element element) {
      super(element);
    }

    @Override
    public void setAttribute(final String name, final String value) {
      getElement().setAttribute(name, value);
    }

    @Override
    public void setAttribute(final String namespaceUri, final String lname, final String attrPrefix,
        final String value) {
      // The attribute is built with its namespace and then given its prefix; setAttributeNodeNS
      // replaces any attribute with the same namespace and local name.
      final Attr attr = document.createAttributeNS(namespaceUri, lname);
      attr.setPrefix(attrPrefix);
      attr.setValue(value);
      getElement().setAttributeNodeNS(attr);
    }

    @Override
    public void appendChild(final DmElement<Element> child) {
      getElement().appendChild(child.getElement());
    }
  }

  /** Opens and creates DOM maps. */
  static class DitaMapDmFactory extends DitaMap.DmFactory<Element, Void> {

    DitaMapDmFactory(final com.lorsatia.util.ResolverSettings resolver) {
      super(resolver);
    }

    @Override
    public DitaMap<Element> open(final Href href)
        throws InputLoadException, InvalidInputException, ParserException {
      // open reads the map's file, while create gives a map whose file is not read.
      return new DitaMapDomImpl(resolver, href, true);
    }

    @Override
    public DitaMap<Element> create(final Href reference) throws ParserException {
      return newMap(resolver, reference);
    }

    @Override
    public boolean topicContainsChange(final Href topicReference, final OutputFormat outputFormat)
        throws FilterProcessingException {
      // The check is SAX-based and is the same one the linked tree factory uses.
      return DitaMapDomImpl.topicContainsChange(resolver, topicReference, outputFormat);
    }
  }
}
