/*
 * Compares two DITA map versions given as files and writes a merged result, either to a chosen
 * location or next to the inputs. Construction reads the system configuration and builds, in
 * order, a Saxon processor (or none), an Href factory, a markup comparer and a map compare
 * processor. Whether the processor is null decides between DOM-based and tiny-tree-based
 * implementations, for both the topic function and the map factory. The public compare methods
 * turn files into Hrefs and hand them to the map compare processor, which also receives progress
 * listeners.
 */
package com.lorsatia.dita;

import com.lorsatia.dita.dita_b.MarkupCompare;
import com.lorsatia.dita.dita_b.MarkupCompareImpl;
import com.lorsatia.dita_e.DitaFailure;
import com.lorsatia.util.ResolverSettings;
import com.lorsatia.util.ResolverFactory;
import com.lorsatia.util.ResourceUtils;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.HrefFactory;
import com.lorsatia.util.href.LocalHrefFactory;
import com.lorsatia.util.href.UrlHrefFactory;

import java.io.File;

import net.sf.saxon.s9api.Processor;

/**
 * <p>Compares two versions of a DITA Map returning a merged result.</p>
 */
public final class DitaMapCompare extends DitaCompareBase {

  /**
   * Does all the comparison work; its concrete node types depend on which factory
   * createMapCompareProcessor chose.
   */
  private final DitaMapCompareProcessor<?,?> mapCompareProcessor;
  private final HrefFactory hrefFactory;

  /**
   * Each entry passes through toXorChars and then fromXorChars during static initialisation.
   * Entries 0 and 1 are read by createProcessor, entry 2 by the error messages of the compare
   * methods, and entries 3 and 4 by createHrefFactory.
   */
  private static final String[] strings = {
    fromXorChars(toXorChars(""))
  , fromXorChars(toXorChars(""))
  , fromXorChars(toXorChars(""))
  , fromXorChars(toXorChars(""))
  , fromXorChars(toXorChars(""))
  };

  /**
   * Constructs a DitaMapCompare instance using the default configuration.
   */
  public DitaMapCompare()throws ParserException {
    this(ResolverFactory.create());
  }

  DitaMapCompare(final ResolverSettings resolver)
    throws ParserException {
    this(ConfigProperties.getSystemConfig(), resolver);
  }

  DitaMapCompare(final DitaCompareBase base)
    throws ParserException {
    this(ConfigProperties.getSystemConfig(), base);
  }

  /**
   * The processor must be built first because both createMarkupCompare and
   * createMapCompareProcessor branch on whether it is null. hrefFactory must also be set before
   * the map compare processor is built, because that processor receives it.
   */
  private DitaMapCompare(final ConfigProperties config,
      final ResolverSettings resolver) throws ParserException {
    super(resolver);
    final Processor saxonProcessor = createProcessor(config, resolver);
    hrefFactory = createHrefFactory(config);
    final MarkupCompare markupCompare = createMarkupCompare(config, this, saxonProcessor);
    mapCompareProcessor = createMapCompareProcessor(config, this, hrefFactory, markupCompare,
        saxonProcessor);
  }

  private DitaMapCompare(final ConfigProperties config,
    final DitaCompareBase base)
    throws ParserException  {
    super(base);
    // Takes the resolver from the given base rather than receiving one as an argument.
    final Processor saxonProcessor = createProcessor(config, base.getBuiltInResolver());
    hrefFactory = createHrefFactory(config);
    final MarkupCompare markupCompare = createMarkupCompare(config, this, saxonProcessor);
    mapCompareProcessor = createMapCompareProcessor(config, this, hrefFactory, markupCompare, saxonProcessor);
  }

  Processor createProcessor(final ConfigProperties config,
      final ResolverSettings resolver) throws ParserException {
    // Returns null only when the value configured under strings[0] equals strings[1] and
    // LorsaTiaDitaException.enabled is false. An absent property never matches, so by default a
    // processor is created. A DitaFailure is rethrown as a ParserException that keeps its message
    // and cause.
    final String teenyStrategy = config.getProperty(strings[0]);
    if (strings[1].equals(teenyStrategy) && !LorsaTiaDitaException.enabled) {
      return null;
    } else {
      try {
        return com.lorsatia.util.dita_a.XmlFactory.createProcessor(resolver);
      } catch (final DitaFailure e) {
        throw new ParserException(e.getMessage(), e.getCause());
      }
    }
  }

  private static MarkupCompare createMarkupCompare(
      final ConfigProperties config, final DitaCompareBase base,
      final Processor saxonProcessor) throws ParserException {
    final DitaTopicCompare topicCompare = base.createTopicCompare();
    final ResolverSettings resolver = base.getBuiltInResolver();
    final MarkupTopicFunctionBase markupTopicFn;
    // A null processor selects the DOM implementation; otherwise the tiny-tree implementation is
    // built on the same processor that the map factory will use.
    if (saxonProcessor == null) {
      markupTopicFn = new MarkupTopicFunctionDomImpl(base, resolver);
    } else {
      markupTopicFn = new MarkupTopicFunctionTinyImpl(base, resolver, saxonProcessor);
    }
    return new MarkupCompareImpl(topicCompare, markupTopicFn);
  }

  private static HrefFactory createHrefFactory(
      final ConfigProperties config) {
    final String mapUriScheme = config.getProperty(strings[3]);
    // Any value other than strings[4], including an absent property, yields UrlHrefFactory.
    if (strings[4].equals(mapUriScheme)) {
      return LocalHrefFactory.INSTANCE;
    } else {
      return UrlHrefFactory.INSTANCE;
    }
  }

  @SuppressWarnings("unchecked")
  private static DitaMapCompareProcessor<?,?> createMapCompareProcessor(
      final ConfigProperties config, final DitaCompareBase base,
      final HrefFactory hrefFactory, final MarkupCompare markupCompare,
      final Processor saxonProcessor) throws ParserException  {
    final ResolverSettings resolver = base.getBuiltInResolver();
    // The two branches mirror createMarkupCompare, so topics and maps use the same tree model for
    // a given processor.
    if (saxonProcessor == null) {
      final DitaMapDomImpl.DitaMapDmFactory dmFactory =
        new DitaMapDomImpl.DitaMapDmFactory(resolver);
      return new DitaMapCompareProcessor<>
          (markupCompare, dmFactory, hrefFactory, base);
    } else {
      final DitaMapTinyTreeImpl.DitaMapDmFactory dmFactory =
        new DitaMapTinyTreeImpl.DitaMapDmFactory(resolver, saxonProcessor);
      return new DitaMapCompareProcessor<>
          (markupCompare, dmFactory, hrefFactory, base);
    }
  }

  /** Compares two maps, writing the result to the given output location. */
  public void compare(final File inputA, final File inputB, final File result)
      throws ParserException, SerializationException,
          InputLoadException, InvalidInputException, DitaIOException,
          FilterProcessingException, LicenseException  {
    try {
      // Each file is turned into a system identifier before the factory parses it. A syntax error
      // in any of the three is reported as an InputLoadException that carries strings[2] and the
      // original cause.
      final String aStr = ResourceUtils.toSystemId(inputA);
      final String bStr = ResourceUtils.toSystemId(inputB);
      final String resultStr = ResourceUtils.toSystemId(result);
      compareHrefs(hrefFactory.create(aStr),
          hrefFactory.create(bStr), hrefFactory.create(resultStr));
    } catch (final com.lorsatia.util.href.HrefSyntaxException e) {
      throw new InputLoadException(strings[2], e);
    }
  }

  /** Compares two maps, placing the result alongside the inputs. */
  public void compareInPlace(final File inputA, final File inputB)
      throws ParserException, SerializationException,
        InputLoadException, InvalidInputException, DitaIOException,
        FilterProcessingException, LicenseException  {
    try {
      // Unlike compare, this passes the raw File paths to the factory without turning them into
      // system identifiers.
      compareInPlaceHrefs(
          hrefFactory.create(inputA.getPath()),
          hrefFactory.create(inputB.getPath()));
    } catch (final com.lorsatia.util.href.HrefSyntaxException e) {
      throw new InputLoadException(strings[2], e);
    }
  }

  public void addProgressListener(final DitaMapCompareProgressListener listener) {
    mapCompareProcessor.addProgressListener(listener);
  }

  public void removeProgressListener(final DitaMapCompareProgressListener listener) {
    mapCompareProcessor.removeProgressListener(listener);
  }

  void compareInPlaceHrefs(final Href hrefA, final Href hrefB)
      throws ParserException, SerializationException, InputLoadException,
          InvalidInputException, DitaIOException, FilterProcessingException, LicenseException  {
    mapCompareProcessor.compareInplace(hrefA, hrefB);
  }

  void compareHrefs(final Href hrefA, final Href hrefB,
      final Href result) throws ParserException, SerializationException,
          InputLoadException, InvalidInputException, DitaIOException, FilterProcessingException, LicenseException  {
    mapCompareProcessor.compare(hrefA, hrefB, result);
  }

  /**
   * Alters the text only when it is exactly one character long, by XORing that character with
   * 0x05. Longer or empty strings come back as their unchanged characters.
   */
  private static char[] toXorChars(final String str) {
    final char[] arr = str.toCharArray();
    final int arrLen = arr.length;
    final int xor = 0x05;
    if (arrLen == 1) {
      arr[0] = (char)(arr[0] ^ xor);
    }
    return arr;
  }

  private static String fromXorChars(final char[] arr) {
    final int xorLen = 5;
    // The key cycles every five positions through getXorChar(i % 5), so positions 0 and 5 use the
    // same key. The result is interned, so equal table entries share one String instance.
    for (int i=0, len=arr.length; i < len; i++) {
      arr[i] = (char)(arr[i] ^ getXorChar(i % xorLen));
    }
    return new String(arr).intern();
  }

  /**
   * Callers reduce the index modulo 5, so only 0 to 4 occur. The default of 0 would leave a
   * character unchanged.
   */
  private static int getXorChar(int i) {
    switch (i) {
    case 0: return 0x4f;
    case 1: return 0x0e;
    case 2: return 0x57;
    case 3: return 0x77;
    case 4: return 0x05;
    default: return 0;
    }
  }
}
