package com.lorsatia.dita;

import com.lorsatia.dita.dita_b.dita_b;
import com.lorsatia.dita.dita_b.dita_c;
import com.lorsatia.dita_e.dita_u;
import com.lorsatia.util.dita_f;
import com.lorsatia.util.dita_g;
import com.lorsatia.util.dita_p;
import com.lorsatia.util.href.dita_h;
import com.lorsatia.util.href.dita_i;
import com.lorsatia.util.href.dita_m;
import com.lorsatia.util.href.dita_n;

import java.io.File;

import javax.xml.transform.URIResolver;

import net.sf.saxon.s9api.Processor;

/**
 * <p>Compares two versions of a DITA Map returning a merged result.</p>
 */
public final class DitaMapCompare extends DitaCompareBase {

  private final DitaMapCompareProcessor<?,?> mapCompareProcessor;
  private final dita_i hrefFactory;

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
    this(dita_g.dita_a());
  }

  DitaMapCompare(final dita_f resolver)
    throws ParserException {
    this(ConfigProperties.getSystemConfig(), resolver);
  }

  DitaMapCompare(final DitaCompareBase base)
    throws ParserException {
    this(ConfigProperties.getSystemConfig(), base);
  }

  private DitaMapCompare(final ConfigProperties config,
      final dita_f resolver) throws ParserException {
    super(resolver);
    final Processor saxonProcessor = createProcessor(config, resolver);
    hrefFactory = createHrefFactory(config);
    final dita_b markupCompare = createMarkupCompare(config, this, saxonProcessor);
    mapCompareProcessor = createMapCompareProcessor(config, this, hrefFactory, markupCompare,
        saxonProcessor);
  }

  private DitaMapCompare(final ConfigProperties config,
    final DitaCompareBase base)
    throws ParserException  {
    super(base);
    final Processor saxonProcessor = createProcessor(config, base.dita_g());
    hrefFactory = createHrefFactory(config);
    final dita_b markupCompare = createMarkupCompare(config, this, saxonProcessor);
    mapCompareProcessor = createMapCompareProcessor(config, this, hrefFactory, markupCompare, saxonProcessor);
  }

  Processor createProcessor(final ConfigProperties config,
      final dita_f resolver) throws ParserException {
    final String teenyStrategy = config.getProperty(strings[0]);
    if (strings[1].equals(teenyStrategy) && !LorsaTiaDitaException.dita_a) {
      return null;
    } else {
      try {
        return com.lorsatia.util.dita_a.dita_d.dita_a((URIResolver) resolver);
      } catch (final dita_u e) {
        throw new ParserException(e.getMessage(), e.getCause());
      }
    }
  }

  private static dita_b createMarkupCompare(
      final ConfigProperties config, final DitaCompareBase base,
      final Processor saxonProcessor) throws ParserException {
    final DitaTopicCompare topicCompare = base.dita_h();
    final dita_f resolver = base.dita_g();
    final MarkupTopicFunctionBase markupTopicFn;
    if (saxonProcessor == null) {
      markupTopicFn = new MarkupTopicFunctionDomImpl(base, resolver);
    } else {
      markupTopicFn = new MarkupTopicFunctionTinyImpl(base, resolver, saxonProcessor);
    }
    return new dita_c(topicCompare, markupTopicFn);
  }

  private static dita_i createHrefFactory(
      final ConfigProperties config) {
    final String mapUriScheme = config.getProperty(strings[3]);
    if (strings[4].equals(mapUriScheme)) {
      return dita_m.dita_d;
    } else {
      return dita_n.dita_d;
    }
  }

  @SuppressWarnings("unchecked")
  private static DitaMapCompareProcessor<?,?> createMapCompareProcessor(
      final ConfigProperties config, final DitaCompareBase base,
      final dita_i hrefFactory, final dita_b markupCompare,
      final Processor saxonProcessor) throws ParserException  {
    final dita_f resolver = base.dita_g();
    if (saxonProcessor == null) {
      final DitaMapDomImpl.DitaMapDmFactory dmFactory =
        new DitaMapDomImpl.DitaMapDmFactory(resolver);
      return new DitaMapCompareProcessor
          (markupCompare, dmFactory, hrefFactory, base);
    } else {
      final DitaMapTinyTreeImpl.DitaMapDmFactory dmFactory =
        new DitaMapTinyTreeImpl.DitaMapDmFactory(resolver, saxonProcessor);
      return new DitaMapCompareProcessor
          (markupCompare, dmFactory, hrefFactory, base);
    }
  }

  /** Compares two maps, writing the result to the given output location. */
  public void compare(final File inputA, final File inputB, final File result)
      throws ParserException, SerializationException,
          InputLoadException, InvalidInputException, DitaIOException,
          FilterProcessingException, LicenseException  {
    try {
      final String aStr = dita_p.dita_a(inputA);
      final String bStr = dita_p.dita_a(inputB);
      final String resultStr = dita_p.dita_a(result);
      compareHrefs(hrefFactory.dita_a(aStr),
          hrefFactory.dita_a(bStr), hrefFactory.dita_a(resultStr));
    } catch (final com.lorsatia.util.href.dita_f e) {
      throw new InputLoadException(strings[2], e);
    }
  }

  /** Compares two maps, placing the result alongside the inputs. */
  public void compareInPlace(final File inputA, final File inputB)
      throws ParserException, SerializationException,
        InputLoadException, InvalidInputException, DitaIOException,
        FilterProcessingException, LicenseException  {
    try {
      compareInPlaceHrefs(
          hrefFactory.dita_a(inputA.getPath()),
          hrefFactory.dita_a(inputB.getPath()));
    } catch (final com.lorsatia.util.href.dita_f e) {
      throw new InputLoadException(strings[2], e);
    }
  }

  public void addProgressListener(final DitaMapCompareProgressListener listener) {
    mapCompareProcessor.dita_a(listener);
  }

  public void removeProgressListener(final DitaMapCompareProgressListener listener) {
    mapCompareProcessor.dita_b(listener);
  }

  void compareInPlaceHrefs(final dita_h hrefA, final dita_h hrefB)
      throws ParserException, SerializationException, InputLoadException,
          InvalidInputException, DitaIOException, FilterProcessingException, LicenseException  {
    mapCompareProcessor.compareInplace(hrefA, hrefB);
  }

  void compareHrefs(final dita_h hrefA, final dita_h hrefB,
      final dita_h result) throws ParserException, SerializationException,
          InputLoadException, InvalidInputException, DitaIOException, FilterProcessingException, LicenseException  {
    mapCompareProcessor.compare(hrefA, hrefB, result);
  }

  private static char[] toXorChars(final String str) {
    final char[] arr = str.toCharArray();
    final int arrLen = arr.length;
    final int xor = 0x05;
    if (arrLen < 2) {
      arr[0] = (char)(arr[0] ^ xor);
    }
    return arr;
  }

  private static String fromXorChars(final char[] arr) {
    final int xorLen = 5;
    for (int i=0, len=arr.length; i < len; i++) {
      arr[i] = (char)(arr[i] ^ getXorChar(i % xorLen));
    }
    return new String(arr).intern();
  }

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
