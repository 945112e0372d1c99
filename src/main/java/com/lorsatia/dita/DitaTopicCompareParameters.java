package com.lorsatia.dita;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a topic comparison: those of {@link DitaCompareParameters} without the map
 * compare's own, and the location of the map the topic is compared within. The map context is the
 * engine's string parameter of a hidden name (empty here).
 */
public abstract class DitaTopicCompareParameters extends DitaCompareParameters {

  static final String MAP_CONTEXT_HREF = "";

  private String mapContextHref;

  DitaTopicCompareParameters(Map<String, Boolean> booleanParameters, Map<String, String> stringParameters) {
    super(booleanParameters, stringParameters);
  }

  public String getMapContextHref() {
    return mapContextHref;
  }

  public void setMapContextHref(String mapContextHref) {
    this.mapContextHref = mapContextHref;
  }

  /** @return the boolean parameters handed to the compare engine. */
  Map<String, Boolean> getEngineBooleanParameters() {
    return getBooleanParameters();
  }

  /** @return the string parameters handed to the compare engine. */
  Map<String, String> getEngineStringParameters() {
    Map<String, String> parameters = new HashMap<String, String>(getStringParameters());
    for (String name : MAP_PARAMETERS) {
      parameters.remove(name);
    }
    if (mapContextHref != null) {
      parameters.put(MAP_CONTEXT_HREF, mapContextHref);
    }
    return parameters;
  }
}
