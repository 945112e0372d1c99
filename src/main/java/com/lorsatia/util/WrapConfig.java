/*
 * Holds the width, the optional hyphen (null turns off word splitting) and the indents that
 * LineWrapper reads.
 */
package com.lorsatia.util;

class WrapConfig {
	int width;
	Character hyphen;
	int leadingIndent;
	int trailingIndent;

	public WrapConfig(int width, Character hyphen, int leadingIndent, int trailingIndent) {
		this.width = width;
		this.hyphen = hyphen;
		this.leadingIndent = leadingIndent;
		this.trailingIndent = trailingIndent;
	}
}
