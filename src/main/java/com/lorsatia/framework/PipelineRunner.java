/*
 * Holds what a pipeline run needs: the pipeline, a map of parameter overrides, progress listeners,
 * and optional entity and URI resolvers with their fallback flags. Subclasses call applyOverrides
 * to push each parameter's value into a target object through that parameter's setter, using the
 * override if present and the default otherwise. They also report through the abstract support
 * methods whether resolvers may be set, and the resolver setters check that before storing
 * anything.
 */
package com.lorsatia.framework;

import com.lorsatia.framework.parameters.ParameterValue;
import com.lorsatia.framework.parameters.Parameter;
import com.lorsatia.framework.parameters.BooleanParameter;
import com.lorsatia.framework.parameters.EnumParameter;
import com.lorsatia.framework.parameters.StringParameter;
import com.lorsatia.framework.progress.IPipelineProgressListener;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.URIResolver;

import org.xml.sax.EntityResolver;

/**
 * A runnable form of a {@link Pipeline}, holding the parameter overrides, progress listeners
 * and optional entity and URI resolvers.
 */
@SuppressWarnings("restriction")
public abstract class PipelineRunner {

	/**
	 * Plain mutable list; getListeners returns this same list, so changes made through it reach
	 * the runner.
	 */
	private List<IPipelineProgressListener> listeners = new ArrayList<IPipelineProgressListener>();
	private EntityResolver entityResolver;
	private URIResolver uriResolver;
	private boolean useFallbackUriResolver;
	private boolean useFallbackEntityResolver;
	private Map<Parameter<?>, Object> overrides;
	private Pipeline pipeline;

	/**
	 * Both messages are built once, when the class loads, by passing a literal through toChars and
	 * then decode. Index 0 is the message for a refused URI resolver and index 1 for a failed
	 * setter call.
	 */
	private static final String[] messages = { decode(toChars("")), decode(toChars(""))};
	
	protected PipelineRunner (Pipeline pipeline, Map<Parameter<?>, Object> overrides) {
		this.pipeline = pipeline;
		this.overrides = overrides;
	}
	
	public Pipeline getPipeline() {
		return pipeline;
	}

	protected void setPipeline(Pipeline pipeline) {
		this.pipeline = pipeline;
	}

	public Map<Parameter<?>, Object> getOverrides() {
		return overrides;
	}

	public void setOverrides(Map<Parameter<?>, Object> overrides) {
		this.overrides = overrides;
	}

	protected void applyOverrides(Object pipelineObj) {
		try {
			// Only parameters declared by the pipeline are set, so override entries for other
			// parameters are ignored. Parameters that are not one of the three handled types are
			// skipped.
			for (Parameter<?> parameter : pipeline.getParameters()) {
				if (parameter instanceof StringParameter) {
					String value = (String)resolveValue(parameter);
					parameter.getSetMethod().invoke(pipelineObj, value);
				} else if (parameter instanceof BooleanParameter) {
					boolean value = (Boolean)resolveValue(parameter);
					parameter.getSetMethod().invoke(pipelineObj, value);
				} else if (parameter instanceof EnumParameter) {
					Object value = resolveValue(parameter);
					// Enum values may arrive wrapped in ParameterValue, so they are unwrapped
					// before the setter sees them.
					if (value instanceof ParameterValue) {
						value = ((ParameterValue<?>)value).getValue();
					}
					parameter.getSetMethod().invoke(pipelineObj, value);
				}
			}
		} catch (IllegalArgumentException e) {
			// Every reflective failure, including a value of the wrong type for the setter, ends
			// as an Error that carries the cause.
			throw new Error(messages[1], e);
		} catch (IllegalAccessException e) {
			throw new Error(messages[1], e);
		} catch (InvocationTargetException e) {
			throw new Error(messages[1], e);
		}
	}

	protected Object resolveValue(Parameter<?> parameter) {
		// Using containsKey rather than a null check lets an override mapped to null win over the
		// default.
		if (overrides.containsKey(parameter)) {
			return overrides.get(parameter);
		} else {
			return parameter.getDefaultValue();
		}
	}
	
	public void addPipelineProgressListener(IPipelineProgressListener listener) {
		listeners.add(listener);
	}
	
	public void removePipelineProgressListener(IPipelineProgressListener listener) {
		listeners.remove(listener);
	}
	
	public List<IPipelineProgressListener> getListeners() {
		return listeners;
	}

	/**
	 * Returns whether this runner supports setting an EntityResolver.
	 *
	 * @return	true if an EntityResolver can be set
	 */
	public abstract boolean hasEntityResolverSupport();

	/**
	 * Returns whether this runner supports setting a URIResolver.
	 *
	 * @return	true if a URIResolver can be set
	 */
	public abstract boolean hasURIResolverSupport();
		
	public void setEntityResolver(EntityResolver entityResolver, boolean useFallback) {
		// The check runs before any field changes, so an unsupported runner keeps its earlier
		// resolver and flag.
		if (!hasEntityResolverSupport()){throw new UnsupportedOperationException();}
		this.entityResolver = entityResolver;
		this.useFallbackEntityResolver = useFallback;	
	}
	
	public EntityResolver getEntityResolver(){
	 return this.entityResolver;	
	}

	public boolean isUseFallbackEntityResolver() {
		return this.useFallbackEntityResolver;
	}
		
	public void setURIResolver(URIResolver uriResolver, boolean useFallback) {
		if (!hasURIResolverSupport()){throw new UnsupportedOperationException(messages[0]);}
		this.uriResolver = uriResolver;
		this.useFallbackUriResolver = useFallback;	
	}
	
	public URIResolver getUriResolver(){
	 return this.uriResolver;	
	}	

	public boolean isUseFallbackURIResolver() {
		return this.useFallbackUriResolver;
	}
	
	private static char[] toChars(String str) {
		char[] result = str.toCharArray();
		// Only a one-character string is XORed with the newline code here; strings of any other
		// length pass through unchanged.
		if (result.length == 1) result[0] ^= '\n';
		return result;
	}
	
	private static String decode(char [] chars) {
		// Each char is XORed with a key chosen by its position modulo 5, so position 7 uses the
		// key of case 2. Interning makes equal results share one instance.
		for (int i = 0, l = chars.length;i < l; i++)
			switch (i%5) {
			case 0:
				chars[i] ^= 24;
				break;
			case 1:
				chars[i] ^= 12;
				break;
			case 2:
				chars[i] ^= 21;
				break;
			case 3:
				chars[i] ^= 69;
				break;
			default:
				chars[i] ^= '\n';
				break;
			}
		return (new String(chars)).intern();
	}
	
}
