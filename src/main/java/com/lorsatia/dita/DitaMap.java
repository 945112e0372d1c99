package com.lorsatia.dita;

import com.lorsatia.dita.dita_c.dita_j;
import com.lorsatia.util.dita_a.dita_c;
import com.lorsatia.util.dita_f;
import com.lorsatia.util.href.dita_h;

import java.net.URI;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;

interface DitaMap<E> extends dita_c<FilterProcessingException> {

  public void create() throws ParserException;

  public void load()
    throws ParserException, InvalidInputException, InputLoadException;

  public void save() throws SerializationException;

  public void saveAs(dita_h target) throws SerializationException;

  public void write(StreamResult res) throws SerializationException;

  public dita_h extractCopy(dita_h baseResultHref, 
                          String extension, MapCopyScope mapCopyScope, 
                          dita_j topicFilters) 
    throws ParserException, FilterProcessingException;

  public dita_h getReference();

  public Set<dita_h> getReferencedMaps(boolean includeParents, 
                                       boolean includeSubMaps, 
                                       MapCopyScope mapCopyScope, 
                                       dita_j topicFilters) 
    throws ParserException, FilterProcessingException;

  public Set<dita_h> getReferencedTopics(boolean includeParents, 
                                       boolean includeSubMaps, 
                                       MapCopyScope mapCopyScope, 
                                       dita_j topicFilters) 
    throws ParserException, FilterProcessingException;

  public Set<String> getAttributeOfRef(dita_h mapHref, URI docHref, 
                                     String attributeName)
    throws ParserException;

  public boolean getRefExists(dita_h href) throws ParserException;

  public DmElement<E> setRootMapElement(String name, String publicId, 
                                      String systemId);

  public DmElement<E> newTopicrefElement(dita_h topicRef, String navTitle);

  public void updateTopicDeltas(Map<dita_h, String> map, 
                              dita_j topicFilters)
    throws ParserException;

  public dita_f getLorsaTiaResolver();

  abstract class DmFactory<E, Config> {

    protected final dita_f resolver;
    private Config config;

    public DmFactory(dita_f resolver) { this.resolver = resolver; }

    public Config getConfig() { return config; }

    public void setConfig(Config config) {
      this.config = config;
    }

    public abstract DitaMap<E> open(dita_h href)
      throws InputLoadException, InvalidInputException, ParserException;

    public abstract DitaMap<E> create(dita_h reference)
      throws ParserException;

    public DitaMap<E> create(dita_h reference, String name, 
                           String publicId, String systemId)
      throws ParserException {
      final DitaMap<E> ditaMap = create(reference);
      ditaMap.setRootMapElement(name, publicId, systemId);
      return ditaMap;
    }

    public abstract boolean topicContainsChange(
      dita_h topicReference, OutputFormat outputFormat)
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
