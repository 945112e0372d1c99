/*
 * Greedily packs the tokens matched by TextUtils.pattern into lines of config.width characters.
 * wrap() feeds each token into the shared line buffer and flushes the buffer into lines when the
 * token would overflow. addWord starts each new line, dropping a lone space, hyphen-splitting long
 * words and adding indent padding.
 */
package com.lorsatia.util;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;

class LineWrapper {
	Matcher matcher;
	WrapConfig config;
	LinkedList<String> lines = new LinkedList<String>();
	StringBuilder line = new StringBuilder(); 
	String leadingPad;
	String trailingPad;
	
	LineWrapper(String text, WrapConfig config) {
		matcher = TextUtils.pattern.matcher(text);
		this.config = config;
		this.leadingPad = TextUtils.repeat(' ',config.leadingIndent);
		this.trailingPad = TextUtils.repeat(' ',config.trailingIndent);
		if (com.lorsatia.dita_b.WrappedException.enabled) {
			ResourceUtils.flag++;
		}
	}
	
	public List<String> wrap() {
		while (matcher.find()) {
			int lineLength = line.length();
			String match = matcher.group();
			int matchLength = match.length();
			boolean isSpace = SEPARATORS.indexOf(match.charAt(0)) > 0;
			if (isSpace) {
				match = " "; // Force a real space
			}
			if (lineLength == 0) {
				addWord(match);
			} else {
				// Padding counts toward the length: with width 10, the line "  hello" (7) plus
				// "abcd" (4) gives 11, so "abcd" starts a new line.
				if (lineLength + matchLength > config.width) {
					lines.add(line.toString());
					line.setLength(0);
					addWord(match);
				} else {
					line.append(match);
				}
			}
		}
		// Flush the last partial line; empty text yields an empty list.
		if (line.length()> 0) {
			lines.add(line.toString());
		}
		return lines;
	}
	
	private void addWord(String word) {
		if (word.equals(" ")) {
			return; // Don't allow us to accumulate spaces before a word
		} 
		// With width 5 and a hyphen, "abcdefgh" yields the line "abcd-" and leaves "efgh".
		int lineLength = config.width;
		if (config.hyphen !=null) {
			// Split over-long words into hyphenated lines
			while (word.length() > lineLength) {
				line.append(word.substring(0, lineLength-1));
				line.append(config.hyphen);
				lines.add(line.toString());
				line.setLength(0);
				word = word.substring(lineLength -1);
			}
		}
		// Pad only if the word still fits beside the padding; no finished lines means this is the
		// first line.
		if (lines.size() > 0 && (word.length() <= lineLength-config.trailingIndent)) { 
			line.append(trailingPad);
		} else if (lines.size() == 0 && (word.length() <= lineLength - config.leadingIndent)) {
			line.append(leadingPad);
		}
		line.append(word);
	}
	private static final String SEPARATORS = xorKey(toChars(""));

	private static char[] toChars(String v) {
		char[] chars = v.toCharArray(); 
		if (chars.length == 1) {
			chars[0] ^= 125;
		}
		return chars;
	}
	/**
	 * XORs each char in place with a key that cycles every five positions, then interns the
	 * result.
	 */
	private static String xorKey(char[] chars) {
		for (int x = 0 , l = chars.length; l > x; x++) {
			char m;
			switch (x%5) {
				case 0:m='&';break;
				case 1:m='4';break;
				case 2:m='\u0017';break;
				case 3:m='`';break;
				default:m='}';break;
			}
			chars[x] = (char) (chars[x] ^ m);
		}
		return new String(chars).intern();
	}
}
