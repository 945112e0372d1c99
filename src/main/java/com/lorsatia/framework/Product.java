/*
 * Describes a product by preference node name, version, API name and download URL, and lists its
 * pipelines with one default.
 */
package com.lorsatia.framework;

import java.util.List;

public interface Product {
	
	public String getPreferenceNodeName();
	
	public Version getVersion();
	
	public List<Pipeline> getPipelines();

	public Pipeline getDefaultPipeline();
	
	public String getAPIName();
	
	public String getDownloadUrl();
	
	public boolean generatesDisplayableResult();

}
