package com.lorsatia.cores9api;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;

import net.sf.saxon.s9api.Axis;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.QName;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmNodeKind;
import net.sf.saxon.s9api.XdmSequenceIterator;
import net.sf.saxon.s9api.XsltExecutable;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

import com.lorsatia.cores9api.dita_a.ResourceMeter;
import com.lorsatia.cores9api.dita_a.ResourceMeters;
import com.lorsatia.cores9api.dita_a.RootElementFinder;
import com.lorsatia.dita_b.XmlComparator;
import com.lorsatia.dita_b.XmlComparatorFactory;
import com.lorsatia.dita_b.UnsupportedSettingException;
import com.lorsatia.dita_d.FactoryProvider;
import com.lorsatia.dita_d.ProviderFactory;
import com.lorsatia.dita_e.DitaError;
import com.lorsatia.dita_e.DitaIoException;
import com.lorsatia.dita_e.DitaLocatedException;
import com.lorsatia.dita_e.DitaMismatchException;
import com.lorsatia.dita_e.DitaNamedException;
import com.lorsatia.dita_e.DitaPropertyException;
import com.lorsatia.dita_e.SortableItem;
import com.lorsatia.dita_e.TableFormatter;
import com.lorsatia.dita_e.TypedException;
import com.lorsatia.util.ResourceUtils;

/**
 * Reads the descriptor of a compare engine: the parameters it takes, the stages run on each input and on the
 * comparison, the comparator's features and properties and the serializer's output properties. It lists the
 * parameters and builds an engine ({@link CompareEngine}) for given parameter values.
 * <p>
 * The descriptor (no namespace):
 * <pre>
 * &lt;engine&gt;
 *   &lt;parameter name="n" type="boolean|string" default="v" values="v1 v2"&gt;description&lt;/parameter&gt;
 *   &lt;input&gt; stages &lt;/input&gt;
 *   &lt;comparator&gt; &lt;feature name="n" value="true"/&gt; &lt;property name="n" value="v"/&gt; &lt;/comparator&gt;
 *   &lt;output&gt; stages &lt;/output&gt;
 *   &lt;serializer&gt; &lt;property name="indent" value="yes"/&gt; &lt;/serializer&gt;
 * &lt;/engine&gt;
 * </pre>
 * A stage is <code>&lt;filter class="an XMLFilterImpl"/&gt;</code> or <code>&lt;xslt href="a stylesheet"/&gt;</code> (href
 * relative to the descriptor), with an optional <code>name</code> (else its class or href) and <code>if</code> or
 * <code>unless</code> naming a boolean parameter that turns it on or off; it holds <code>&lt;param name="n"
 * value="v"/&gt;</code> stage parameters. Every value (of a param, feature or property) is either given
 * (<code>value</code>) or taken from a parameter (<code>parameter="name"</code>). The type is string unless said;
 * <code>values</code> lists the values a string parameter accepts; a boolean parameter defaults to false.
 */
public class EngineDescriptor {

  private static final Set<String> BOOLEAN_VALUES = new HashSet<String>(Arrays.asList("true", "false"));

  /** A value: given, or taken from a parameter. */
  private static final class Setting {
    final String name;
    final String value;
    final String parameter;

    Setting(String name, String value, String parameter) {
      this.name = name;
      this.value = value;
      this.parameter = parameter;
    }

    String value(Map<String, String> values) {
      return parameter == null ? value : values.get(parameter);
    }
  }

  /** A stage: a filter class or a stylesheet. */
  private static final class Step {
    String name;
    String className;
    URI href;
    String ifParameter;
    String unlessParameter;
    final List<Setting> parameters = new ArrayList<Setting>();
    XsltExecutable executable;
  }

  private final Processor processor;
  private final String systemId;
  private final Map<String, Boolean> booleans = new LinkedHashMap<String, Boolean>();
  private final Map<String, String> strings = new LinkedHashMap<String, String>();
  private final Map<String, Set<String>> allowedValues = new HashMap<String, Set<String>>();
  private final Map<String, String> descriptions = new HashMap<String, String>();
  private final List<Step> inputSteps = new ArrayList<Step>();
  private final List<Step> outputSteps = new ArrayList<Step>();
  private final List<Setting> features = new ArrayList<Setting>();
  private final List<Setting> properties = new ArrayList<Setting>();
  private final Map<Serializer.Property, Setting> outputProperties = new LinkedHashMap<Serializer.Property, Setting>();

  /**
   * Reads a descriptor for its parameters.
   * @see #EngineDescriptor(InputSource, Processor, boolean)
   */
  public EngineDescriptor(InputSource descriptor) throws DitaError, SaxonApiException {
    this(descriptor, null, false);
  }

  /**
   * Reads a descriptor.
   * @param descriptor the descriptor
   * @param processor the Saxon processor of the stages, or null for a new one
   * @param prepare whether the stylesheets are compiled now, once for every engine built later
   * @throws DitaError if the descriptor is not valid or a stylesheet does not compile
   * @throws SaxonApiException if the descriptor cannot be parsed
   * @throws com.lorsatia.dita_e.DitaFailure if no XML parser can be made
   */
  public EngineDescriptor(InputSource descriptor, Processor processor, boolean prepare)
      throws DitaError, SaxonApiException {
    this(ResourceUtils.makeSource(descriptor), processor, prepare);
  }

  EngineDescriptor(Source descriptor, Processor processor, boolean prepare) throws DitaError, SaxonApiException {
    this.processor = processor == null ? new Processor(false) : processor;
    this.systemId = descriptor.getSystemId();
    XdmNode root = RootElementFinder.rootElement(this.processor.newDocumentBuilder().build(descriptor));
    for (XdmNode element : children(root)) {
      String kind = element.getNodeName().getLocalName();
      if ("parameter".equals(kind)) {
        readParameter(element);
      } else if ("input".equals(kind) || "output".equals(kind)) {
        for (XdmNode stage : children(element)) {
          ("input".equals(kind) ? inputSteps : outputSteps).add(readStep(stage));
        }
      } else if ("comparator".equals(kind)) {
        for (XdmNode setting : children(element)) {
          String settingKind = setting.getNodeName().getLocalName();
          if (!"feature".equals(settingKind) && !"property".equals(settingKind)) {
            throw invalid("unknown element " + settingKind);
          }
          ("feature".equals(settingKind) ? features : properties).add(readSetting(setting));
        }
      } else if ("serializer".equals(kind)) {
        for (XdmNode setting : children(element)) {
          outputProperties.put(outputProperty(setting), readSetting(setting));
        }
      } else {
        throw invalid("unknown element " + kind);
      }
    }
    checkReferences();
    if (prepare) {
      compile();
    }
  }

  private void readParameter(XdmNode element) throws DitaError {
    String name = attribute(element, "name", true);
    String type = attribute(element, "type", false);
    String defaultValue = attribute(element, "default", false);
    String values = attribute(element, "values", false);
    if (booleans.containsKey(name) || strings.containsKey(name)) {
      throw invalid("parameter " + name + " is declared twice");
    }
    if ("boolean".equals(type)) {
      if (defaultValue != null && !BOOLEAN_VALUES.contains(defaultValue) || values != null) {
        throw invalid("boolean parameter " + name + " takes true or false");
      }
      booleans.put(name, Boolean.valueOf(defaultValue));
    } else if (type == null || "string".equals(type)) {
      strings.put(name, defaultValue == null ? "" : defaultValue);
      if (values != null) {
        allowedValues.put(name, new HashSet<String>(Arrays.asList(values.trim().split("\\s+"))));
      }
    } else {
      throw invalid("parameter " + name + " has the unknown type " + type);
    }
    descriptions.put(name, element.getStringValue().trim().replaceAll("\\s+", " "));
  }

  private Step readStep(XdmNode element) throws DitaError {
    Step step = new Step();
    String kind = element.getNodeName().getLocalName();
    if ("filter".equals(kind)) {
      step.className = attribute(element, "class", true);
      step.name = step.className;
    } else if ("xslt".equals(kind)) {
      String href = attribute(element, "href", true);
      try {
        // URL resolution, as URI.resolve leaves a href unresolved against an opaque (jar:) systemId
        step.href = systemId == null ? new URI(href) : new URL(new URL(systemId), href).toURI();
      } catch (URISyntaxException | MalformedURLException | IllegalArgumentException e) {
        throw invalid("href " + href + " is not a URI");
      }
      if (!step.href.isAbsolute()) {
        throw invalid("href " + href + " cannot be resolved");
      }
      step.name = step.href.toString();
    } else {
      throw invalid("unknown stage " + kind);
    }
    if (attribute(element, "name", false) != null) {
      step.name = attribute(element, "name", false);
    }
    step.ifParameter = attribute(element, "if", false);
    step.unlessParameter = attribute(element, "unless", false);
    for (XdmNode parameter : children(element)) {
      if (!"param".equals(parameter.getNodeName().getLocalName())) {
        throw invalid("unknown element " + parameter.getNodeName());
      }
      step.parameters.add(readSetting(parameter));
    }
    return step;
  }

  private Setting readSetting(XdmNode element) throws DitaError {
    String value = attribute(element, "value", false);
    String parameter = attribute(element, "parameter", false);
    if ((value == null) == (parameter == null)) {
      throw invalid(element.getNodeName() + " needs either a value or a parameter");
    }
    return new Setting(attribute(element, "name", true), value, parameter);
  }

  private Serializer.Property outputProperty(XdmNode element) throws DitaError {
    String name = attribute(element, "name", true);
    for (Serializer.Property property : Serializer.Property.values()) {
      if (property.toString().equals(name)) {
        return property;
      }
    }
    throw invalid("unknown output property " + name);
  }

  /** Every parameter named by a setting or a condition must be declared; conditions name boolean ones. */
  private void checkReferences() throws DitaError {
    List<Setting> settings = new ArrayList<Setting>(features);
    settings.addAll(properties);
    settings.addAll(outputProperties.values());
    List<Step> steps = new ArrayList<Step>(inputSteps);
    steps.addAll(outputSteps);
    for (Step step : steps) {
      settings.addAll(step.parameters);
      for (String condition : new String[] { step.ifParameter, step.unlessParameter }) {
        if (condition != null && !booleans.containsKey(condition)) {
          throw invalid("stage " + step.name + " depends on " + condition + ", which is no boolean parameter");
        }
      }
    }
    for (Setting setting : settings) {
      if (setting.parameter != null && !booleans.containsKey(setting.parameter)
          && !strings.containsKey(setting.parameter)) {
        throw invalid(setting.name + " takes the undeclared parameter " + setting.parameter);
      }
    }
  }

  private void compile() throws DitaError {
    StageFactory factory = new StageFactory(processor, null);
    List<Step> steps = new ArrayList<Step>(inputSteps);
    steps.addAll(outputSteps);
    for (Step step : steps) {
      try {
        if (step.href != null) {
          step.executable = (XsltExecutable) factory.create(spec(step), step.name).getComponent();
        }
      } catch (com.lorsatia.dita_e.DitaStylesheetException | MalformedURLException | ClassNotFoundException e) {
        throw new DitaError(e.getMessage(), e);
      }
    }
  }

  private DitaError invalid(String message) {
    return new DitaError("Descriptor " + systemId + ": " + message);
  }

  private static String attribute(XdmNode element, String name, boolean required) throws DitaError {
    String value = element.getAttributeValue(new QName(name));
    if (value == null && required) {
      throw new DitaError(element.getNodeName() + " needs the attribute " + name);
    }
    return value;
  }

  private static List<XdmNode> children(XdmNode element) {
    List<XdmNode> children = new ArrayList<XdmNode>();
    XdmSequenceIterator iterator = element.axisIterator(Axis.CHILD);
    while (iterator.hasNext()) {
      XdmNode child = (XdmNode) iterator.next();
      if (child.getNodeKind() == XdmNodeKind.ELEMENT) {
        children.add(child);
      }
    }
    return children;
  }

  /** Returns the boolean parameters and their defaults, in the descriptor's order. */
  public Map<String, Boolean> getBooleanParameters() {
    return new LinkedHashMap<String, Boolean>(booleans);
  }

  /** Returns the string parameters and their defaults, in the descriptor's order. */
  public Map<String, String> getStringParameters() {
    return new LinkedHashMap<String, String>(strings);
  }

  /**
   * Returns the parameters (name, default and description, sorted by name) as a table.
   * @param width the width of the table
   * @param indent the number of spaces before each row
   */
  public String getParameterTable(int width, int indent) {
    List<SortableItem<?>> items = new ArrayList<SortableItem<?>>();
    for (Map.Entry<String, Boolean> parameter : booleans.entrySet()) {
      items.add(new SortableItem<Boolean>(parameter.getKey(), parameter.getValue(), descriptions.get(parameter.getKey())));
    }
    for (Map.Entry<String, String> parameter : strings.entrySet()) {
      items.add(new SortableItem<String>(parameter.getKey(), parameter.getValue(), descriptions.get(parameter.getKey())));
    }
    Collections.sort(items);
    return new TableFormatter(items).render(width, indent);
  }

  /**
   * Builds an engine for one compare.
   * @param booleanValues values of boolean parameters (a string parameter takes the value as "true" or "false")
   * @param stringValues values of string parameters (a boolean parameter takes "true" or "false"); null values are
   * ignored
   * @throws DitaNamedException if a parameter is unknown, or the comparator does not recognise a feature or
   * property of the descriptor
   * @throws DitaPropertyException if a parameter or the comparator does not support a value
   * @throws ClassNotFoundException if a filter class is missing
   * @throws MalformedURLException if the href of a stylesheet is no URL
   * @throws TypedException if a filter class cannot be instantiated
   * @throws com.lorsatia.dita_e.DitaStylesheetException if a stylesheet cannot be read or compiled
   * @throws com.lorsatia.dita_e.DitaParameterException if a stage parameter cannot be set
   * @throws com.lorsatia.dita_e.DitaFailure if no XML parser can be made
   * @throws EngineAssemblyException if the engine cannot be put together (the comparator, two stages of one name)
   * @throws DitaMismatchException if a filter class is no XMLFilterImpl
   * @throws DitaLocatedException (declared for the callers' mapping; this engine does not throw it)
   * @throws DitaIoException (declared for the callers' mapping; this engine does not throw it)
   * @throws com.lorsatia.dita_e.dita_j (declared for the callers' mapping; this engine does not throw it)
   * @throws com.lorsatia.dita_e.dita_o (declared for the callers' mapping; this engine does not throw it)
   */
  public CompareEngine createEngine(Map<String, Boolean> booleanValues, Map<String, String> stringValues)
      throws DitaNamedException, DitaPropertyException, ClassNotFoundException, MalformedURLException,
      TypedException, DitaMismatchException, com.lorsatia.dita_e.DitaStylesheetException, com.lorsatia.dita_e.DitaParameterException, EngineAssemblyException,
      DitaLocatedException, DitaIoException, com.lorsatia.dita_e.dita_j, com.lorsatia.dita_e.dita_o {
    Map<String, String> values = values(booleanValues, stringValues);
    XmlComparator comparator;
    try {
      comparator = XmlComparatorFactory.newInstance().newComparator();
    } catch (UnsupportedSettingException e) {
      throw new EngineAssemblyException(e.getMessage(), e);
    }
    FactoryProvider provider = ProviderFactory.create();
    XMLReader[] readers = { provider.newXmlReader(), provider.newXmlReader() };
    return createEngine(values, comparator, readers, ResourceMeters.create());
  }

  /** Returns the value of every parameter: the given one, else the default. */
  Map<String, String> values(Map<String, Boolean> booleanValues, Map<String, String> stringValues)
      throws DitaNamedException, DitaPropertyException {
    Map<String, String> values = new HashMap<String, String>(strings);
    for (Map.Entry<String, Boolean> parameter : booleans.entrySet()) {
      values.put(parameter.getKey(), parameter.getValue().toString());
    }
    for (Map.Entry<String, Boolean> parameter : booleanValues.entrySet()) {
      setValue(values, parameter.getKey(), parameter.getValue() == null ? null : parameter.getValue().toString());
    }
    for (Map.Entry<String, String> parameter : stringValues.entrySet()) {
      setValue(values, parameter.getKey(), parameter.getValue());
    }
    return values;
  }

  private void setValue(Map<String, String> values, String name, String value)
      throws DitaNamedException, DitaPropertyException {
    if (!values.containsKey(name)) {
      throw new DitaNamedException("Unknown parameter " + name, name);
    }
    if (value == null) {
      return;
    }
    Set<String> allowed = booleans.containsKey(name) ? BOOLEAN_VALUES : allowedValues.get(name);
    if (allowed != null && !allowed.contains(value)) {
      throw new DitaPropertyException("Parameter " + name + " does not take the value " + value, name, value);
    }
    values.put(name, value);
  }

  /** Builds an engine from the parameter values, the comparator, the parsers of the two inputs and a meter. */
  CompareEngine createEngine(Map<String, String> values, XmlComparator comparator, XMLReader[] readers, ResourceMeter meter)
      throws DitaNamedException, DitaPropertyException, ClassNotFoundException, MalformedURLException,
      TypedException, DitaMismatchException, com.lorsatia.dita_e.DitaStylesheetException, com.lorsatia.dita_e.DitaParameterException, EngineAssemblyException {
    StageFactory factory = new StageFactory(processor, null);
    Pipeline[] chains = { chain(inputSteps, values, factory), chain(inputSteps, values, factory),
        chain(outputSteps, values, factory) };
    for (Setting feature : features) {
      try {
        comparator.setFeature(feature.name, Boolean.parseBoolean(feature.value(values)));
      } catch (UnsupportedSettingException e) {
        CompareEngine.refuse(e, feature.name, feature.value(values));
      }
    }
    for (Setting property : properties) {
      try {
        comparator.setProperty(property.name, property.value(values));
      } catch (UnsupportedSettingException e) {
        CompareEngine.refuse(e, property.name, property.value(values));
      }
    }
    Map<Serializer.Property, String> output = new LinkedHashMap<Serializer.Property, String>();
    for (Map.Entry<Serializer.Property, Setting> property : outputProperties.entrySet()) {
      output.put(property.getKey(), property.getValue().value(values));
    }
    return new CompareEngine(processor, comparator, chains, readers, output, meter);
  }

  private Pipeline chain(List<Step> steps, Map<String, String> values, StageFactory factory)
      throws ClassNotFoundException, MalformedURLException, TypedException, DitaMismatchException, com.lorsatia.dita_e.DitaStylesheetException,
      com.lorsatia.dita_e.DitaParameterException, PipelineException {
    Pipeline pipeline = new Pipeline();
    for (Step step : steps) {
      if (step.ifParameter != null && !Boolean.parseBoolean(values.get(step.ifParameter))
          || step.unlessParameter != null && Boolean.parseBoolean(values.get(step.unlessParameter))) {
        continue;
      }
      StageSpec spec = spec(step);
      for (Setting parameter : step.parameters) {
        if (parameter.value(values) != null) {
          spec.setParameter(parameter.name, parameter.value(values));
        }
      }
      pipeline.add(factory.create(spec, step.name));
    }
    return pipeline;
  }

  /** The stage of a step: its filter class, its compiled stylesheet, else its stylesheet file or URL. */
  private static StageSpec spec(Step step) throws ClassNotFoundException, MalformedURLException, DitaMismatchException {
    if (step.className != null) {
      Class<?> filterClass = ResourceUtils.loadClass(step.className, EngineDescriptor.class);
      if (!XMLFilterImpl.class.isAssignableFrom(filterClass)) {
        throw new DitaMismatchException("Stage " + step.name + " needs an XMLFilterImpl", XMLFilterImpl.class.getName(),
            step.className);
      }
      return new StageSpec(filterClass.asSubclass(XMLFilterImpl.class));
    } else if (step.executable != null) {
      return new StageSpec(step.executable);
    }
    return "file".equals(step.href.getScheme()) ? new StageSpec(new File(step.href)) : new StageSpec(step.href.toURL());
  }
}
