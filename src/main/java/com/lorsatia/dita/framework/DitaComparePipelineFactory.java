package com.lorsatia.dita.framework;

import com.lorsatia.framework.Pipeline;
import com.lorsatia.framework.Product;
import com.lorsatia.framework.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * The DITA compare product as a host program sees it: its version and its two pipelines, the topic
 * compare (the default) and the map compare. Its names are hidden strings (empty here).
 */
public class DitaComparePipelineFactory implements Product {

  @Override
  public String getPreferenceNodeName() {
    return "";
  }

  @Override
  public Version getVersion() {
    return new DitaCompareInfo(this);
  }

  @Override
  public List<Pipeline> getPipelines() {
    List<Pipeline> pipelines = new ArrayList<Pipeline>();
    pipelines.add(TopicPipeline.getTopicPipeline());
    pipelines.add(MapPipeline.getMapPipeline());
    return pipelines;
  }

  @Override
  public Pipeline getDefaultPipeline() {
    return TopicPipeline.getTopicPipeline();
  }

  @Override
  public String getAPIName() {
    return "";
  }

  @Override
  public String getDownloadUrl() {
    return "";
  }

  @Override
  public boolean generatesDisplayableResult() {
    return false;
  }
}
