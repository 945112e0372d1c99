package com.lorsatia.framework;

import com.lorsatia.framework.parameters.Parameter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>A LorsaTia pipeline, which is an abstract representation of a LorsaTia function that can be
 * executed.</p>
 * <p>Pipelines are mutable, so their name, parameters and output type can be changed.</p>
 */

public abstract class Pipeline {
	private String name;
	private List<Parameter<?>> parameters;
	private String outputType;
	public static int checkFlag;
	
	public Pipeline(String name, List<Parameter<?>> parameters, String outputType) {
		this.name = name;
		this.parameters = parameters;
		this.outputType = outputType;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the parameters for this pipeline.
	 * 
	 * @return an unmodifiable list of the parameters
	 */
	public List<Parameter<?>> getParameters() {
		return Collections.unmodifiableList(parameters);
	}

	public void setParameters(List<Parameter<?>> parameters) {
		this.parameters = parameters;
	}
	
	public String getOutputType() {
		return outputType;
	}

	public void setOutputType(String outputType) {
		this.outputType = outputType;
	}
	
	public abstract PipelineRunner newRunnerInstance(Map<Parameter<?>, Object> overrides);
	
	/** Returns a runner for this pipeline without any parameter overrides.
	 * @return a runner for this pipeline
	 */
	public PipelineRunner newRunnerInstance() {
		return newRunnerInstance(new HashMap<Parameter<?>,Object>());
	}

	public OutputMode getOutputMode() {
		return OutputMode.FILE;
	}
}
