/*
 * A sized, windowed view over tree nodes, with an offset, a limit, positional access and a
 * reversed copy. matchRange takes two sequences and a start position in each, and compares those
 * stretches using a NodeMatcher.
 */
package com.lorsatia.dita_h;

public abstract interface DitaSequence
{
	public abstract boolean matchRange( DitaSequence items1, int start1, DitaSequence items2, int start2, NodeMatcher matcher );

	public abstract int size();
	public abstract int capacity();

	public abstract void setSize( int limit );
	public abstract void setIndexOffset( int offset );

	public abstract int indexOf( int position );
	public abstract int length();
	public abstract boolean hasKeyedElement();

	public abstract int getOffset();
	public abstract int getLimit();
	public abstract TreeNode itemAt( int i );

	public abstract DitaSequence reversedCopy();
}
