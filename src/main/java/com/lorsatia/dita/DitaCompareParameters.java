/*
 * Holds the settings of one comparison as two name-keyed maps, one of booleans and one of strings.
 * The typed getters read the string map and pass the stored text to the matching enum's static
 * lookup. The typed setters store the value's toString() form, or remove the entry when given
 * null. setParameter sorts untyped name and value pairs into one map or the other by their text.
 * The maps can be supplied by a subclass's constructor and are handed out by reference, so the
 * caller and this object share one live state.
 */
package com.lorsatia.dita;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a comparison: the compare engine's named boolean and string parameters, with
 * typed getters and setters for those the pipelines describe. Enumerated values are held as their
 * string form. The parameter names are the engine descriptor's; like every name in this package
 * they are hidden strings (empty here).
 */
public abstract class DitaCompareParameters {

  /**
   * Each constant is the key its typed getter and setter use in the string map, and the key
   * callers of setParameter must use to reach the same setting.
   */
  static final String OUTPUT_FORMAT = "", PRESERVATION_MODE = "", INDENT_OUTPUT = "",
      OXYGEN_TCS_DELETED_SPACE_MODE = "", XMETAL_TCS_TABLE_CHANGE_MODE = "",
      WHITESPACE_PROCESSING_MODE = "", INVALID_CALS_TABLE_BEHAVIOUR = "",
      STEPS_CONFLICT_RESOLUTION = "", WARNING_REPORT_MODE = "", MODIFIED_ATTRIBUTE_MODE = "",
      UNMARKED_CHANGE_MODE = "", XML_VERSION_DECLARATION = "", STANDALONE_DECLARATION = "",
      REMOVE_REV_ATTRIBUTE_REGEX = "", MAP_RESULT_STRUCTURE = "", MAP_UNCOMPARED_TOPIC_MARKUP = "",
      MAP_RESULT_ORIGIN = "", MAP_CLEAN_TEMP = "", MAP_COPY_SCOPE = "";

  /** The names of the map compare's own parameters, which a topic compare does not pass on. */
  static final String[] MAP_PARAMETERS = {MAP_RESULT_STRUCTURE, MAP_UNCOMPARED_TOPIC_MARKUP,
      MAP_RESULT_ORIGIN, MAP_CLEAN_TEMP, MAP_COPY_SCOPE};

  /**
   * Written by setParameter for true and false values only; the typed setters never touch this
   * map.
   */
  private final Map<String, Boolean> booleanParameters;
  /**
   * Holds enum settings as their string form, free strings such as the regex, and any setParameter
   * value that is not a boolean.
   */
  private final Map<String, String> stringParameters;

  DitaCompareParameters() {
    // Starts with empty, mutable maps so every setter can write at once.
    this(new HashMap<String, Boolean>(), new HashMap<String, String>());
  }

  DitaCompareParameters(Map<String, Boolean> booleanParameters, Map<String, String> stringParameters) {
    // The maps are kept without copying, so later changes through either this object or the
    // caller's reference show in both; a null map fails with a NullPointerException on first use.
    this.booleanParameters = booleanParameters;
    this.stringParameters = stringParameters;
  }

  /** @return the boolean parameters by name (the map itself). */
  Map<String, Boolean> getBooleanParameters() {
    // Writes to the returned map change this object's parameters directly.
    return booleanParameters;
  }

  /** @return the string parameters by name (the map itself). */
  Map<String, String> getStringParameters() {
    return stringParameters;
  }

  /** @return the string parameter of that name, or <code>null</code> if it is not set. */
  String getStringParameter(String name) {
    // Also returns null for a name that setParameter stored with a null value, since HashMap keeps
    // null values.
    return stringParameters.get(name);
  }

  /**
   * Sets a parameter by its name: the values <code>true</code> and <code>false</code> set a
   * boolean parameter, any other value a string parameter. Names are checked when a comparison
   * starts, by the compare engine.
   */
  void setParameter(String name, String value) {
    // The check ignores case, and so does Boolean.valueOf: "TRUE" stores Boolean.TRUE, while "yes"
    // or "1" is stored as a string.
    if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
      // Removing the name from the other map first keeps it in one map after each call, so a later
      // value of the other kind replaces the earlier one rather than sitting beside it.
      stringParameters.remove(name);
      booleanParameters.put(name, Boolean.valueOf(value));
    } else {
      booleanParameters.remove(name);
      stringParameters.put(name, value);
    }
  }

  /**
   * Shared by every typed setter; only the string map is changed.
   */
  private void set(String name, Object value) {
    if (value == null) {
      // Null clears the setting, so the getter then passes null to its enum lookup.
      stringParameters.remove(name);
    } else {
      // An enum goes in as its toString() text, which its getter's lookup must turn back into the
      // constant.
      stringParameters.put(name, value.toString());
    }
  }

  public OutputFormat getOutputFormat() {
    // The stored text, or null when unset, goes to the enum's own lookup; the other enum getters
    // below follow the same pattern.
    return OutputFormat.getOutputFormat(getStringParameter(OUTPUT_FORMAT));
  }

  public void setOutputFormat(OutputFormat value) {
    set(OUTPUT_FORMAT, value);
  }

  public PreservationMode getPreservationMode() {
    return PreservationMode.getPreservationMode(getStringParameter(PRESERVATION_MODE));
  }

  public void setPreservationMode(PreservationMode value) {
    set(PRESERVATION_MODE, value);
  }

  public IndentOutput getIndentOutput() {
    return IndentOutput.getIndentOutput(getStringParameter(INDENT_OUTPUT));
  }

  public void setIndentOutput(IndentOutput value) {
    set(INDENT_OUTPUT, value);
  }

  public OxygenTrackChangesDeletedSpaceMode getOxygenTrackChangesDeletedSpaceMode() {
    return OxygenTrackChangesDeletedSpaceMode.getOxygenTrackChangesDeletedSpaceMode(getStringParameter(OXYGEN_TCS_DELETED_SPACE_MODE));
  }

  public void setOxygenTrackChangesDeletedSpaceMode(OxygenTrackChangesDeletedSpaceMode value) {
    set(OXYGEN_TCS_DELETED_SPACE_MODE, value);
  }

  public XmetalTrackChangesTableChangeMode getXmetalTrackChangesTableChangeMode() {
    return XmetalTrackChangesTableChangeMode.getXmetalTrackChangesTableChangeMode(getStringParameter(XMETAL_TCS_TABLE_CHANGE_MODE));
  }

  public void setXmetalTrackChangesTableChangeMode(XmetalTrackChangesTableChangeMode value) {
    set(XMETAL_TCS_TABLE_CHANGE_MODE, value);
  }

  public WhitespaceProcessingMode getWhitespaceProcessingMode() {
    return WhitespaceProcessingMode.getWhitespaceProcessingMode(getStringParameter(WHITESPACE_PROCESSING_MODE));
  }

  public void setWhitespaceProcessingMode(WhitespaceProcessingMode value) {
    set(WHITESPACE_PROCESSING_MODE, value);
  }

  public InvalidCalsTableBehaviour getInvalidCalsTableBehaviour() {
    return InvalidCalsTableBehaviour.getInvalidCalsTableBehaviour(getStringParameter(INVALID_CALS_TABLE_BEHAVIOUR));
  }

  public void setInvalidCalsTableBehaviour(InvalidCalsTableBehaviour value) {
    set(INVALID_CALS_TABLE_BEHAVIOUR, value);
  }

  public StepsConflictResolution getStepsConflictResolution() {
    return StepsConflictResolution.getStepsConflictResolution(getStringParameter(STEPS_CONFLICT_RESOLUTION));
  }

  public void setStepsConflictResolution(StepsConflictResolution value) {
    set(STEPS_CONFLICT_RESOLUTION, value);
  }

  public WarningReportMode getWarningReportMode() {
    return WarningReportMode.getWarningReportMode(getStringParameter(WARNING_REPORT_MODE));
  }

  public void setWarningReportMode(WarningReportMode value) {
    set(WARNING_REPORT_MODE, value);
  }

  public ModifiedAttributeMode getModifiedAttributeMode() {
    return ModifiedAttributeMode.getModifiedAttributeMode(getStringParameter(MODIFIED_ATTRIBUTE_MODE));
  }

  public void setModifiedAttributeMode(ModifiedAttributeMode value) {
    set(MODIFIED_ATTRIBUTE_MODE, value);
  }

  public UnmarkedChangeMode getUnmarkedChangeMode() {
    return UnmarkedChangeMode.getUnmarkedChangeMode(getStringParameter(UNMARKED_CHANGE_MODE));
  }

  public void setUnmarkedChangeMode(UnmarkedChangeMode value) {
    set(UNMARKED_CHANGE_MODE, value);
  }

  public XmlVersionDeclaration getXmlVersionDeclaration() {
    return XmlVersionDeclaration.getXmlVersionDeclaration(getStringParameter(XML_VERSION_DECLARATION));
  }

  public void setXmlVersionDeclaration(XmlVersionDeclaration value) {
    set(XML_VERSION_DECLARATION, value);
  }

  public StandaloneDeclaration getStandaloneDeclaration() {
    return StandaloneDeclaration.getStandaloneDeclaration(getStringParameter(STANDALONE_DECLARATION));
  }

  public void setStandaloneDeclaration(StandaloneDeclaration value) {
    set(STANDALONE_DECLARATION, value);
  }

  public String getRemoveRevAttributeRegex() {
    // The only setting kept as a plain string; it is returned without conversion and may be null.
    return getStringParameter(REMOVE_REV_ATTRIBUTE_REGEX);
  }

  public void setRemoveRevAttributeRegex(String value) {
    set(REMOVE_REV_ATTRIBUTE_REGEX, value);
  }

  /**
   * This and the four settings after it are the ones listed in MAP_PARAMETERS, which a topic
   * compare does not pass on.
   */
  public MapResultStructure getMapResultStructure() {
    return MapResultStructure.getMapResultStructure(getStringParameter(MAP_RESULT_STRUCTURE));
  }

  public void setMapResultStructure(MapResultStructure value) {
    set(MAP_RESULT_STRUCTURE, value);
  }

  public MapUncomparedTopicMarkup getMapUncomparedTopicMarkup() {
    return MapUncomparedTopicMarkup.getMapUncomparedTopicMarkup(getStringParameter(MAP_UNCOMPARED_TOPIC_MARKUP));
  }

  public void setMapUncomparedTopicMarkup(MapUncomparedTopicMarkup value) {
    set(MAP_UNCOMPARED_TOPIC_MARKUP, value);
  }

  public MapResultOrigin getMapResultOrigin() {
    return MapResultOrigin.getMapResultOrigin(getStringParameter(MAP_RESULT_ORIGIN));
  }

  public void setMapResultOrigin(MapResultOrigin value) {
    set(MAP_RESULT_ORIGIN, value);
  }

  public MapCleanTemp getMapCleanTemp() {
    return MapCleanTemp.getMapCleanTemp(getStringParameter(MAP_CLEAN_TEMP));
  }

  public void setMapCleanTemp(MapCleanTemp value) {
    set(MAP_CLEAN_TEMP, value);
  }

  public MapCopyScope getMapCopyScope() {
    return MapCopyScope.getMapCopyScope(getStringParameter(MAP_COPY_SCOPE));
  }

  /**
   * As with each setter here, passing null removes the setting instead of storing an empty value.
   */
  public void setMapCopyScope(MapCopyScope value) {
    set(MAP_COPY_SCOPE, value);
  }
}
