/*
 * Declares a keyed comparison of two item sequences whose outcome comes back as four counters.
 */
package com.lorsatia.dita_h;

interface DitaLookup
{
	public abstract String getKey();
	public abstract DitaCounters compare( DitaSequence items1, DitaSequence items2 );
}
