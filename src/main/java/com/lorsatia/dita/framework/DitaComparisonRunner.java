/*
 * Each comparison call builds a new DitaCompare, applies the runner's settings to it and then runs
 * either a stream topic compare or a file map compare. The map compare is chosen by the pipeline's
 * output mode. Progress flows out through one DitaProgressReporter per runner listener. Errors
 * from the DITA layer surface as FrameworkException.
 */
package com.lorsatia.dita.framework;

import com.lorsatia.dita.DitaCompare;
import com.lorsatia.dita.DitaTopicCompare;
import com.lorsatia.dita.LorsaTiaDitaException;
import com.lorsatia.framework.ComparisonRunner;
import com.lorsatia.framework.Pipeline;
import com.lorsatia.framework.exception.FrameworkException;
import com.lorsatia.framework.parameters.Parameter;
import com.lorsatia.framework.progress.IPipelineProgressListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

/**
 * Runs a DITA pipeline: a DitaCompare with the pipeline's parameter values applied, compares two
 * topics, or two maps into an output folder when the pipeline's output is a folder. The runner's
 * progress listeners receive the compare's progress through a {@link DitaProgressReporter}.
 */
class DitaComparisonRunner extends ComparisonRunner {

  DitaComparisonRunner(Pipeline pipeline, Map<Parameter<?>, Object> overrides) {
    super(pipeline, overrides);
  }

  @Override
  public boolean hasEntityResolverSupport() {
    return true;
  }

  @Override
  public boolean hasURIResolverSupport() {
    return true;
  }

  /**
   * Overrides are applied before the resolvers. A resolver is set only when the runner has one, so
   * otherwise the compare keeps its own, and each resolver carries its fallback flag.
   */
  private DitaCompare createCompare() throws LorsaTiaDitaException {
    DitaCompare compare = new DitaCompare();
    applyOverrides(compare);
    if (getEntityResolver() != null) {
      compare.setEntityResolver(getEntityResolver(), isUseFallbackEntityResolver());
    }
    if (getUriResolver() != null) {
      compare.setURIResolver(getUriResolver(), isUseFallbackURIResolver());
    }
    return compare;
  }

  @Override
  public void compare(InputSource oldInput, InputSource newInput, StreamResult output) throws FrameworkException {
    try {
      // A fresh compare on every call means the reporters added below never pile up on a shared
      // object across runs.
      DitaTopicCompare topicCompare = createCompare().getTopicComparator();
      for (IPipelineProgressListener listener : getListeners()) {
        topicCompare.addDitaTopicCompareProgressListener(new DitaProgressReporter(listener));
      }
      topicCompare.compare(oldInput, newInput, output);
    } catch (LorsaTiaDitaException e) {
      throw new FrameworkException(e.getMessage(), e);
    }
  }

  @Override
  public File compare(File oldFile, File newFile, File output) throws FrameworkException, FileNotFoundException {
    // Only FOLDER output takes the map path. Any other mode uses the base runner's file compare.
    if (getPipeline().getOutputMode() != com.lorsatia.framework.OutputMode.FOLDER) {
      return super.compare(oldFile, newFile, output);
    }
    try {
      DitaCompare compare = createCompare();
      for (IPipelineProgressListener listener : getListeners()) {
        compare.addMapProgressListener(new DitaProgressReporter(listener));
      }
      compare.compareMap(oldFile, newFile, output);
    } catch (LorsaTiaDitaException e) {
      throw new FrameworkException(e.getMessage(), e);
    }
    // Returns the same output folder it was given, not a newly created file.
    return output;
  }
}
