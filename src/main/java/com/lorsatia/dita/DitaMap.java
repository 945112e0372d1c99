/*
 * Defines the contract for a DITA map held as a tree of nodes of type E, plus two nested helpers.
 * A DmFactory opens or creates DitaMap instances against shared resolver settings and an optional
 * config object. A DmElement wraps one node of type E, so callers can set attributes and append
 * children without knowing the tree model. Maps can be created or loaded, saved or written to a
 * stream result, and copied out under a scope and topic filter. They can also be queried for the
 * maps and topics they reference.
 */
package com.lorsatia.dita;

import com.lorsatia.dita.dita_c.HrefFilter;
import com.lorsatia.util.dita_a.XslFilterable;
import com.lorsatia.util.ResolverSettings;
import com.lorsatia.util.href.Href;

import java.net.URI;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;

/**
 * The type parameter E is the node type of the underlying tree. The DmElement values returned by
 * setRootMapElement and newTopicrefElement carry that same E, so they can be appended to one
 * another.
 */
interface DitaMap<E> extends XslFilterable<FilterProcessingException> {

  public void create() throws ParserException;

  public void load()
    throws ParserException, InvalidInputException, InputLoadException;

  public void save() throws SerializationException;

  public void saveAs(Href target) throws SerializationException;

  public void write(StreamResult res) throws SerializationException;

  public Href extractCopy(Href baseResultHref, 
                          String extension, MapCopyScope mapCopyScope, 
                          HrefFilter topicFilters) 
    throws ParserException, FilterProcessingException;

  public Href getReference();

  public Set<Href> getReferencedMaps(boolean includeParents, 
                                       boolean includeSubMaps, 
                                       MapCopyScope mapCopyScope, 
                                       HrefFilter topicFilters) 
    throws ParserException, FilterProcessingException;

  public Set<Href> getReferencedTopics(boolean includeParents, 
                                       boolean includeSubMaps, 
                                       MapCopyScope mapCopyScope, 
                                       HrefFilter topicFilters) 
    throws ParserException, FilterProcessingException;

  public Set<String> getAttributeOfRef(Href mapHref, URI docHref, 
                                     String attributeName)
    throws ParserException;

  public boolean getRefExists(Href href) throws ParserException;

  public DmElement<E> setRootMapElement(String name, String publicId, 
                                      String systemId);

  public DmElement<E> newTopicrefElement(Href topicRef, String navTitle);

  public void updateTopicDeltas(Map<Href, String> map, 
                              HrefFilter topicFilters)
    throws ParserException;

  public ResolverSettings getLorsaTiaResolver();

  abstract class DmFactory<E, Config> {

    protected final ResolverSettings resolver;
    /**
     * Stays null until setConfig is called; getConfig returns whatever value was last set.
     */
    private Config config;

    public DmFactory(ResolverSettings resolver) { this.resolver = resolver; }

    public Config getConfig() { return config; }

    public void setConfig(Config config) {
      this.config = config;
    }

    public abstract DitaMap<E> open(Href href)
      throws InputLoadException, InvalidInputException, ParserException;

    public abstract DitaMap<E> create(Href reference)
      throws ParserException;

    /**
     * Builds the map through the abstract create(Href) and then installs its root element with the
     * given name and public and system identifiers. If the first step throws a ParserException, no
     * root element is set.
     */
    public DitaMap<E> create(Href reference, String name, 
                           String publicId, String systemId)
      throws ParserException {
      final DitaMap<E> ditaMap = create(reference);
      ditaMap.setRootMapElement(name, publicId, systemId);
      return ditaMap;
    }

    public abstract boolean topicContainsChange(
      Href topicReference, OutputFormat outputFormat)
      throws FilterProcessingException;

  }

  abstract class DmElement<E> {

    private E element;

    public DmElement(E element) { this.element = element; }

    public E getElement() { return element; }

    public abstract void setAttribute(String name, String value);

    public abstract void setAttribute(String namespaceUri, 
                                    String lname, 
                                    String attrPrefix, String value);

    public abstract void appendChild(DitaMap.DmElement<E> child);

  }

}
