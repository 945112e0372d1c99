package com.lorsatia.dita_h;

public abstract interface DitaSequence
{
	public abstract boolean matchRange( DitaSequence items, int offset, DitaSequence where, int limit, dita_fb bthis );

	public abstract int size();
	public abstract int capacity();

	public abstract void setSize( int limit );
	public abstract void setCapacity( int newCapacity );

	public abstract int indexOf( int value );
	public abstract int length();
	public abstract boolean isEmpty();

	public abstract int getOffset();
	public abstract int getLimit();
	public abstract dita_w itemAt( int i );

	public abstract DitaSequence copy();
}
