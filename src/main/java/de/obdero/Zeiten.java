/*
 * One schedule: a start date, a song number and 31 time slots, of which the first periode are in
 * use.
 */
package de.obdero;

import java.util.GregorianCalendar;

//-------------------------------------------------------------------------------

class Zeiten {

	static final int N = 31;

	GregorianCalendar start = new GregorianCalendar ();

	int song = 0;
	Zeit zeiten[] = new Zeit[N];

	int periode = 0;

	//--------------------------------------------------------------------------------

	public Zeiten()
	{
		// Every slot starts as 24:00, so no slot is null after construction.
		for (int i = 0; i < N; i++)
			zeiten[i] = new Zeit (24, 0);
	}
}
//-------------------------------------------------------------------------------
