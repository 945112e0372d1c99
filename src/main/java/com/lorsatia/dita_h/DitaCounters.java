/*
 * Holds four int counters, all starting at zero, that other code in this package writes and reads
 * only through the paired setters and getters; nothing here changes them on its own.
 */
package com.lorsatia.dita_h;

public class DitaCounters
{
	  	private int first = 0;
	  	private int second = 0;
	  	private int third = 0;
	  	private int fourth = 0;
	  	
		void setFirst(int f) {
			first = f;
		}


		void setSecond(int s) {
			second = s;
		}

		void setThird(int t) {
			third = t;
		}

		void setFourth(int fo) {
			fourth = fo;
		}



		int getFirst() {
			return first;
		}

		int getSecond() {
			return second;
		}


		int getThird() {
			return third;
		}


		int getFourth() {
			return fourth;
		}

	
}
