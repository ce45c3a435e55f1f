/*
 * Hour and minute value with a backup copy: get saves them into h1 and m1, and set() restores
 * them.
 */
package de.obdero;

//---------------------------------------------------------------------------------------------------------------------

class Zeit implements Comparable {

	int h, m;
	int h1, m1;
	
	public Zeit (int h, int m) {
		set (h, m);
	}
	
	public void set (int h, int m) {
		this.h = h;
		this.m = m;
	}

	void get () {
		h1 = h; m1 = m;
	}

	void set () {
		h = h1; m = m1;
	}


	@Override
	public int compareTo (Object o) {
		Zeit z = (Zeit)o;
		
		// Compares minutes since midnight, e.g. 6:30 against 10:45 gives 390 - 645 = -255.
		return h * 60 + m - (z.h * 60 + z.m);
	}
	
	@Override
	public String toString () {
		return String.format ("%02d:%02d", h, m);
	}
}
