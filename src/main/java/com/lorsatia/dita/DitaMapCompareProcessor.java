package com.lorsatia.dita;

import com.lorsatia.dita.DitaMapCompareProgressListener.DocumentSource;
import com.lorsatia.dita.DitaMapCompareProgressListener.ProcessingMode;
import com.lorsatia.dita.dita_b.AbstractTopicCompareWorker;
import com.lorsatia.dita.dita_b.TopicCompareRequest;
import com.lorsatia.dita.dita_b.TopicCompareWorker;
import com.lorsatia.dita.dita_b.MarkupCompare;
import com.lorsatia.dita.dita_b.AbstractTopicCompareRequest;
import com.lorsatia.dita.dita_b.RequestState;
import com.lorsatia.dita.dita_c.HrefFilter;
import com.lorsatia.dita.dita_c.HrefPair;
import com.lorsatia.dita.dita_c.DitaMapConstants;
import com.lorsatia.util.ResourceUtils;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.HrefException;
import com.lorsatia.util.href.HrefFactory;
import com.lorsatia.util.href.Hrefs;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Compares two DITA maps and the topics they reference: loads both maps (with the maps they include), pairs their
 * topics by their place relative to their map, compares each pair on a topic compare worker, copies or marks up the
 * topics found in one map only, and writes the result map, either into an output folder or in place.
 * <p>
 * Into an output folder, the origin map (see {@link MapResultOrigin}) is copied with its topics into the folder and
 * becomes the result map, the other map is copied into the temporary folder; the result topics replace the copied
 * ones. In place, the origin map and its topics are the result.
 */
class DitaMapCompareProcessor<E, C> {

  /** The values of the change attribute that marks each topic reference of the result map. */
  private static final String CHANGED = DitaMapConstants.DELTA_CHANGED, UNCHANGED = DitaMapConstants.DELTA_UNCHANGED, INSERTED = DitaMapConstants.DELTA_INSERTED,
      DELETED = DitaMapConstants.DELTA_DELETED;

  private final MarkupCompare markupCompare;
  private final DitaMap.DmFactory<E, C> dmFactory;
  private final HrefFactory hrefFactory;
  private final DitaCompareBase parameters;
  private final List<DitaMapCompareProgressListener> listeners =
      new CopyOnWriteArrayList<DitaMapCompareProgressListener>();

  DitaMapCompareProcessor(final MarkupCompare markupCompare, final DitaMap.DmFactory<E, C> dmFactory,
      final HrefFactory hrefFactory, final DitaCompareBase parameters) {
    this.markupCompare = markupCompare;
    this.dmFactory = dmFactory;
    this.hrefFactory = hrefFactory;
    this.parameters = parameters;
  }

  void addProgressListener(final DitaMapCompareProgressListener listener) {
    listeners.add(listener);
  }

  void removeProgressListener(final DitaMapCompareProgressListener listener) {
    listeners.remove(listener);
  }

  /** Compares the maps into the output folder result, which must not exist. */
  void compare(final Href hrefA, final Href hrefB, final Href result) throws ParserException,
      SerializationException, InputLoadException, InvalidInputException, DitaIOException,
      FilterProcessingException, LicenseException {
    if (result.exists()) {
      throw new DitaIOException("The output folder already exists: " + Hrefs.describe(result));
    }
    final DitaMap<E> mapA = dmFactory.open(hrefA);
    final DitaMap<E> mapB = dmFactory.open(hrefB);
    final File output;
    try {
      result.mkdir();
      output = new File(result.getFilePath());
    } catch (final HrefException e) {
      throw new DitaIOException("Cannot create the output folder " + Hrefs.describe(result), e);
    }
    File temp = null; // the other map's copy, once this compare may write it
    boolean compared = false;
    try {
      final DitaMapCompareContext<E> context = new DitaMapCompareContext<E>(parameters, mapA, mapB, result);
      final DocumentSource other = context.isOriginA() ? DocumentSource.B : DocumentSource.A;
      final Href otherCopy = href(context.getTempHref(), other.name());
      if (otherCopy.exists()) {
        // the temporary copy is deleted afterwards: never write into a folder that is not ours
        throw new DitaIOException("The temporary folder " + Hrefs.describe(otherCopy) + " already exists");
      }
      temp = new File(URI.create(otherCopy.toExternalForm()));
      context.setMapA(copy(DocumentSource.A, mapA, context.isOriginA(), result, otherCopy));
      context.setMapB(copy(DocumentSource.B, mapB, context.isOriginB(), result, otherCopy));
      process(context, mapA, mapB, result);
      compared = true;
      if (context.isCleanTemp()) {
        ResourceUtils.deleteRecursively(temp);
        try {
          new File(context.getTempHref().getFilePath()).delete();
        } catch (final HrefException e) {
          throw new DitaIOException("Cannot delete the temporary folder " + Hrefs.describe(context.getTempHref()), e);
        }
      }
    } finally {
      if (!compared) { // a refused compare leaves no folder it made
        ResourceUtils.deleteRecursively(output);
        if (temp != null) {
          ResourceUtils.deleteRecursively(temp);
        }
      }
    }
  }

  /** Compares the maps, writing the result over the origin map and its topics. */
  void compareInplace(final Href hrefA, final Href hrefB) throws ParserException, SerializationException,
      InputLoadException, InvalidInputException, DitaIOException, FilterProcessingException, LicenseException {
    final DitaMap<E> mapA = dmFactory.open(hrefA);
    final DitaMap<E> mapB = dmFactory.open(hrefB);
    process(new DitaMapCompareContext<E>(parameters, mapA, mapB, null), mapA, mapB, null);
  }

  /** Copies a map: the origin map with its topics into the output folder, the other map into the folder temp. */
  private DitaMap<E> copy(final DocumentSource source, final DitaMap<E> map, final boolean origin,
      final Href result, final Href temp) throws ParserException, FilterProcessingException, InputLoadException,
      InvalidInputException, DitaIOException {
    final Href destination = origin ? result : temp;
    for (final DitaMapCompareProgressListener l : listeners) {
      l.inputMapCopyStart(source, map.getReference().toString(), destination.toString());
    }
    final Href copy = map.extractCopy(destination, null, parameters.getMapCopyScope(),
        origin ? HrefFilter.ACCEPT_ALL : HrefFilter.ACCEPT_NONE);
    for (final DitaMapCompareProgressListener l : listeners) {
      l.inputMapCopyFinish(source, map.getReference().toString(), copy.toString());
    }
    return dmFactory.open(copy);
  }

  private void process(final DitaMapCompareContext<E> context, final DitaMap<E> mapA, final DitaMap<E> mapB,
      final Href result) throws ParserException, SerializationException, FilterProcessingException,
      DitaIOException, LicenseException {
    final Map<Href, String> paths = new LinkedHashMap<Href, String>();
    final Map<String, Href> topicsA = scan(DocumentSource.A, mapA, paths);
    final Map<String, Href> topicsB = scan(DocumentSource.B, mapB, paths);

    for (final DitaMapCompareProgressListener l : listeners) {
      l.topicAlignmentStart();
    }
    final Map<HrefPair, Href> outputs = new LinkedHashMap<HrefPair, Href>();
    final Map<String, String> aligned = new LinkedHashMap<String, String>();
    final Set<String> onlyA = new LinkedHashSet<String>();
    final Set<String> onlyB = new LinkedHashSet<String>();
    for (final HrefPair pair : HrefPair.pairs(topicsA, topicsB, context.isOriginA())) {
      if (pair.right() == null) {
        onlyA.add(pair.left().toString());
      } else if (pair.left() == null) {
        onlyB.add(pair.right().toString());
      } else {
        aligned.put(pair.left().toString(), pair.right().toString());
      }
      final Href origin = context.isOriginA() ? pair.left() : pair.right();
      final Href topic = origin != null ? origin : context.isOriginA() ? pair.right() : pair.left();
      outputs.put(pair, result == null ? topic : href(result, paths.get(topic)));
    }
    for (final DitaMapCompareProgressListener l : listeners) {
      l.topicAlignmentFinish(aligned, onlyA, onlyB);
    }

    final DitaMap<E> resultMap = context.originMap();
    final Map<Href, String> deltas = processTopics(outputs, result == null, resultMap.getReference());

    for (final DitaMapCompareProgressListener l : listeners) {
      l.mapLevelOutputProcessingStart();
    }
    final DitaMap<E> outputMap;
    if (parameters.getMapResultStructure() == MapResultStructure.FLAT) {
      outputMap = dmFactory.create(resultMap.getReference());
      final DitaMap.DmElement<E> root = outputMap.setRootMapElement(DitaMapConstants.MAP_ELEMENT, DitaMapConstants.MAP_PUBLIC_ID, DitaMapConstants.MAP_SYSTEM_ID);
      for (final Map.Entry<HrefPair, Href> output : outputs.entrySet()) {
        final HrefPair pair = output.getKey();
        final DitaMap<E> map = pair.left() != null && (pair.right() == null || context.isOriginA()) ? mapA : mapB;
        final Href topic = map == mapA ? pair.left() : pair.right();
        final Set<String> titles = map.getAttributeOfRef(map.getReference(), URI.create(topic.toExternalForm()),
            DitaMapConstants.NAVTITLE_ATTRIBUTE);
        root.appendChild(outputMap.newTopicrefElement(output.getValue(),
            titles.isEmpty() ? null : titles.iterator().next()));
      }
    } else {
      outputMap = resultMap;
      DitaUtil.applyRemoveRevFilters(outputMap, parameters);
    }
    outputMap.updateTopicDeltas(deltas, HrefFilter.ACCEPT_ALL);
    DitaUtil.applyMappedFilter(outputMap, parameters);
    DitaUtil.applyFinalFilters(outputMap);
    outputMap.save();
    for (final DitaMapCompareProgressListener l : listeners) {
      l.mapLevelOutputProcessingFinish();
    }
  }

  /** @return the topics of the map (and its submaps) by their path relative to the map; paths gets their place in a copy */
  private Map<String, Href> scan(final DocumentSource source, final DitaMap<E> map, final Map<Href, String> paths)
      throws ParserException, FilterProcessingException {
    for (final DitaMapCompareProgressListener l : listeners) {
      l.inputMapScanStart(source, map.getReference().toString());
    }
    final URI folder = URI.create(map.getReference().getParent().toExternalForm());
    final Map<String, Href> topics = new LinkedHashMap<String, Href>();
    for (final Href topic : map.getReferencedTopics(true, true, MapCopyScope.ALL, HrefFilter.ACCEPT_ALL)) {
      final URI relative = folder.relativize(URI.create(topic.toExternalForm()));
      topics.put(relative.toString(), topic);
      paths.put(topic, DitaMapDomImpl.place(relative, topic));
    }
    for (final DitaMapCompareProgressListener l : listeners) {
      l.inputMapScanFinish(source, map.getReference().toString(), topics.size());
    }
    return topics;
  }

  /**
   * Processes every pair on a worker: a compare for a topic in both maps, a copy (or markup) for a topic in one map
   * only; in place, a topic in one map only is left as it is unless it is marked up. A licence failure of a topic
   * ends the comparison.
   * @return the change of each result topic, by its location
   */
  private Map<Href, String> processTopics(final Map<HrefPair, Href> outputs, final boolean inPlace,
      final Href resultMap) throws DitaIOException, FilterProcessingException, LicenseException, ParserException {
    final List<Exception> failures = new ArrayList<Exception>();
    final List<DitaMapCompareProgressListener> all = new ArrayList<DitaMapCompareProgressListener>(listeners);
    all.add(new DitaMapCompareProgressListenerAbstractImpl() {
      @Override
      public void processingTopicFailure(String href, ProcessingMode mode, Exception e) {
        failures.add(e);
      }

      @Override
      public void topicCompareStageHeartbeat(String href) { }
    });
    final AbstractTopicCompareWorker worker = createWorker();
    worker.setListeners(all);
    worker.setMapContextHref(resultMap.toString());
    final Map<Href, String> deltas = new LinkedHashMap<Href, String>();
    final Map<AbstractTopicCompareRequest, Href> compares = new LinkedHashMap<AbstractTopicCompareRequest, Href>();
    for (final Map.Entry<HrefPair, Href> output : outputs.entrySet()) {
      final HrefPair pair = output.getKey();
      final Href out = output.getValue();
      if (pair.left() == null || pair.right() == null) {
        deltas.put(out, pair.left() == null ? INSERTED : DELETED);
        if (inPlace && !worker.isMarkupTopic()) {
          continue;
        }
      }
      if (!inPlace) {
        mkdirs(out);
      }
      final AbstractTopicCompareRequest request = createRequest(pair.left(), pair.right(), out, all);
      request.setState(RequestState.IS_CONFIGURED);
      worker.submit(request);
      if (pair.left() != null && pair.right() != null) {
        compares.put(request, out);
      }
    }
    worker.run();

    for (final Exception e : failures) {
      if (e instanceof LicenseException) {
        throw (LicenseException) e;
      }
    }
    final OutputFormat format = parameters.getOutputFormat();
    for (final Map.Entry<AbstractTopicCompareRequest, Href> compare : compares.entrySet()) {
      if (compare.getKey().getState() == RequestState.PROCESSED) {
        deltas.put(compare.getValue(), dmFactory.topicContainsChange(compare.getValue(), format) ? CHANGED : UNCHANGED);
      }
    }
    return deltas;
  }

  /** @return the href of the path in the folder */
  private Href href(final Href folder, final String path) throws DitaIOException {
    try {
      return hrefFactory.create(new File(folder.getFilePath(), path).toURI().toString(), false);
    } catch (final HrefException e) {
      throw new DitaIOException("Cannot place " + path + " in " + Hrefs.describe(folder), e);
    }
  }

  private static void mkdirs(final Href out) throws DitaIOException {
    try {
      out.getParent().mkdir();
    } catch (final HrefException e) {
      throw new DitaIOException("Cannot create the folder of " + Hrefs.describe(out), e);
    }
  }

  /** @return the worker that processes the topics of one comparison */
  AbstractTopicCompareWorker createWorker() throws ParserException {
    return new TopicCompareWorker(markupCompare.getTopicCompare(), markupCompare);
  }

  /** @return the request to process one pair of topics (a or b may be null) into out */
  AbstractTopicCompareRequest createRequest(final Href a, final Href b, final Href out, final Iterable<DitaMapCompareProgressListener> l) {
    return new TopicCompareRequest(a, b, out, l);
  }
}
