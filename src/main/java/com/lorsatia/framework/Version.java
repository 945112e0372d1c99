package com.lorsatia.framework;

public interface Version {

	public String getName();
	
	public String getFilename();
	
	public int getMajor();

	public int getMinor();

	public String getPatch();

	/**
	 * Returns a readable form of this version.
	 * @return the readable version string
	 */
	public String toString();

}
