package com.lorsatia.dita;

import com.lorsatia.dita.dita_c.DitaType;
import com.lorsatia.dita.dita_c.AttributeTokens;
import com.lorsatia.dita.dita_c.TargetFilter;
import com.lorsatia.util.href.HrefOutputException;
import com.lorsatia.util.href.Href;
import com.lorsatia.util.href.Hrefs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Entry point for comparing DITA topics and DITA maps.
 * <p>
 * DITA topics are compared with {@link #compareTopic(File, File, File)}. For more control see
 * {@link DitaTopicCompare}.
 * </p>
 * <p>
 * DITA maps are compared with {@link #compareMap(File, File, File)} or with
 * {@link #compareMapInPlace(File, File)}. For more control see {@link DitaMapCompare}.
 * </p>
 */
public final class DitaCompare extends DitaCompareBase {

  private DitaTopicCompare topicCompare;
  private DitaMapCompare mapCompare;

  private static final String[] messages = new String[] {
    decode(prepare("")), //
    decode(prepare("")), //
    decode(prepare("")), //
    decode(prepare("")), //
    decode(prepare("")), //
  };

  /**
   * Creates a new DitaCompare.
   * @throws ParserException If the necessary parsers could not be constructed.
   */
  public DitaCompare() throws ParserException { }

  /**
   * Compares the contents of two DITA topic files given as {@link File} objects.
   * 
   * @param input1
   * The path for the first input topic.
   * 
   * @param input2
   * The path for the second input topic.
   * 
   * @param result
   * The path where the result will be written.
   * 
   * @throws InvalidInputException If the inputs are not valid.
   * @throws ParserException If a necessary parser could not be constructed.
   * @throws LicenseException If the license configuration is invalid.
   * @throws SerializationException If unable to serialize the result.
   * @throws InputLoadException If unable to load files (or referenced files/resources).
   * @throws DitaIOException will be thrown if there are errors reading or writing files.
   * @throws FilterProcessingException If filter processing fails.
   * @throws DifferentRootElementException If the two inputs have different root elements.
   */
  public void compareTopic(File input1, File input2, File result) throws
      InvalidInputException, ParserException, LicenseException,
      SerializationException, InputLoadException, DitaIOException, FilterProcessingException,
      DifferentRootElementException {
    ensureTopicCompare();
    try {
      topicCompare.compare(input1, input2, result);
    } catch (FileNotFoundException e) {
      throw new DitaIOException(messages[0] + e, e);
    }
  }

  /**
   * Compares two DITA Maps and writes the result to the given output directory.
   * 
   * @param input1
   *          The file path for the first map.
   * @param input2
   *          The file path for the second map.
   * @param outputDirectory
   * The directory where the output is written.
   * @throws InvalidInputException If the inputs are not valid.
   * @throws ParserException If unable to load any necessary parser.
   * @throws LicenseException If the license configuration is invalid.
   * @throws SerializationException If unable to write the output.
   * @throws InputLoadException If unable to load files (or referenced files/resources).
   * @throws DifferentRootElementException If the two inputs have different root names.
   * @throws DitaIOException will be thrown if there are errors reading or writing files.
   * @throws FilterProcessingException If filter processing fails.
   * @see DitaMapCompare
   */
  public void compareMap(File input1, File input2, File outputDirectory) throws
  InvalidInputException, ParserException, LicenseException,
  SerializationException, InputLoadException, DifferentRootElementException, DitaIOException,
  FilterProcessingException  {
    ensureTopicCompare();
    ensureMapCompare();
    mapCompare.compare(input1, input2, outputDirectory);
  }


  /**
   * Compares two DITA Maps, adding the result markup to the inputs in place.
   * 
   * @param input1
   *          The file path for the first map.
   * @param input2
   *          The file path for the second map.
   * @throws InvalidInputException If the inputs are not valid.
   * @throws ParserException If unable to load any necessary parser.
   * @throws LicenseException If the license configuration is invalid.
   * @throws SerializationException If unable to write the output.
   * @throws InputLoadException If unable to load files (or referenced files/resources).
   * @throws DifferentRootElementException If the two inputs have different root names.
   * @throws DitaIOException will be thrown if there are errors reading or writing files.
   * @throws FilterProcessingException If filter processing fails.
   * @see DitaMapCompare
   */
  public void compareMapInPlace(File input1, File input2) throws
  InvalidInputException, ParserException, LicenseException,
  SerializationException, InputLoadException, DifferentRootElementException, DitaIOException,
  FilterProcessingException {
    ensureTopicCompare();
    ensureMapCompare();
    mapCompare.compareInPlace(input1, input2);
  }

  // Compares two topic sources, writing the result to the given destination.
  void compareTopicSources(Href in1, Href in2, Href out) throws
      ParserException, LicenseException, SerializationException,
      InputLoadException, InvalidInputException, DifferentRootElementException, DitaIOException,
      FilterProcessingException {
    ensureTopicCompare();
    com.lorsatia.util.ResolverSettings entResolver = (com.lorsatia.util.ResolverSettings) topicCompare.
        getEntityResolver(true);
    try {
      topicCompare.compare(in1.openInputSource(entResolver), in2.openInputSource(entResolver), out.openStreamResult());
    }  catch (com.lorsatia.util.href.HrefInputException e) {
      throw new DitaIOException(messages[0] + e, e);
    }  catch (HrefOutputException e) {
      throw new DitaIOException(messages[0] + e, e);
    }
  }


  void compareMapSources(Href in1, Href in2, Href out) throws
  InvalidInputException, ParserException, LicenseException,
  SerializationException, InputLoadException, DifferentRootElementException, DitaIOException,
  FilterProcessingException {
    ensureMapCompare();
    mapCompare.compareHrefs(in1, in2, out);
  }


  void compareMapSources(Href in1, Href in2) throws
  InvalidInputException, ParserException, LicenseException,
  SerializationException, InputLoadException, DifferentRootElementException, DitaIOException,
  FilterProcessingException {
    ensureMapCompare();
    mapCompare.compareInPlaceHrefs(in1, in2);
  }

  public DitaTopicCompare getTopicComparator() throws ParserException {
    ensureTopicCompare();
    return topicCompare;
  }

  public DitaMapCompare getMapComparator() throws ParserException {
    ensureMapCompare();
    return mapCompare;
  }

  @Override
  public void setRedistributionLicenseContent(long[] licenseData){
    super.setRedistributionLicenseContent(licenseData);
    if(mapCompare != null){
      mapCompare.setRedistributionLicenseContent(licenseData);
    }
    if(topicCompare != null){
      topicCompare.setRedistributionLicenseContent(licenseData);
    }
  }

  public void addTopicProgressListener(DitaTopicCompareProgressListener oM) throws ParserException {
    ensureTopicCompare();
    topicCompare.addDitaTopicCompareProgressListener(oM);
  }

  public void removeTopicProgressListener(DitaTopicCompareProgressListener om) {
    if(topicCompare != null){
      topicCompare.removeDitaTopicCompareProgressListener(om);
    }
  }

  public void addMapProgressListener(DitaMapCompareProgressListener oM) throws ParserException{
    ensureMapCompare();
    mapCompare.addProgressListener(oM);
  }

  public void removeMapProgressListener(DitaMapCompareProgressListener om) {
    if(mapCompare != null){
      mapCompare.removeProgressListener(om);
    }
  }

  private void ensureTopicCompare() throws ParserException {
    if (topicCompare == null) {
      topicCompare = createTopicCompare();
    }
  }

  private void ensureMapCompare() throws ParserException {
    if (mapCompare == null) {
      mapCompare = new DitaMapCompare(this);
    }
  }


  DitaType detectType(File in1File) throws InvalidInputException {
    try {
      Href in = Hrefs.getFactory().create(in1File.getPath());
      return detectType(in);
    } catch (com.lorsatia.util.href.HrefSyntaxException e) {
      throw new InvalidInputException(messages[1] + in1File,e);
    }
  }


  DitaType detectType(Href in1) throws InvalidInputException {
    boolean enabled = LorsaTiaDitaException.enabled;
    com.lorsatia.util.ResolverSettings entityResolver = getBuiltInResolver();
    TargetFilter handler = new TargetFilter();
    XMLReader deXReader = null;
    try {
      deXReader = DitaUtil.getConfiguredReader(entityResolver);
      InputSource in1Source = in1.openInputSource(entityResolver);
      handler.setParent(deXReader);
      try {
        handler.parse(in1Source);
      } catch (com.lorsatia.util.dita_a.StopParseException e) {
        // deliberately ignored; the handler keeps what it has read
      }  catch (IOException e) {
        throw new InvalidInputException(messages[4]+ Hrefs.describe(in1), e);
      } catch (SAXException e) {
        throw new InvalidInputException(messages[4]+ Hrefs.describe(in1), e);
      }
    } catch (com.lorsatia.util.href.HrefInputException e) {
      throw new InvalidInputException(messages[1] + Hrefs.describe(in1), e);
    } catch (ParserException e) {
      throw new InvalidInputException(messages[1] + Hrefs.describe(in1), e);
    }
    AttributeTokens rootInfo = handler.getTarget();
    if (rootInfo == null) {
      if (!enabled) {
        return DitaType.OTHER;
      }
    }
    if (rootInfo != null && rootInfo.containsAny(new String[] {messages[3]})) {
      if (!enabled) {
        return DitaType.DITA_MAP;
      }
    }
    if (rootInfo != null && rootInfo.containsAny(new String[] {messages[2]})) {
      if (!enabled) {
        return DitaType.DITA_TOPIC;
      }
    }
    return DitaType.OTHER;
  }

  // Decoding of the encoded message strings.
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x68;
    }
    return chars;
  }

  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 16;
          break;
        case 1:
          key = 87;
          break;
        case 2:
          key = 39;
          break;
        case 3:
          key = 7;
          break;
        default:
          key = 104;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
