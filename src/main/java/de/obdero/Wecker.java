/*
 * Keeps five alarm schedules (Zeiten) as text in wecker.dat in the working directory. The
 * constructor creates empty Zeiten and then calls read. When the file is absent, read first fills
 * defaults with init and writes them with save. The file holds a counter line, then per schedule
 * its periode, start date, song and periode lines of HH:MM; read and save walk this layout in the
 * same order, so they must change together.
 */
package de.obdero;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

//-------------------------------------------------------------------------------

class Wecker {
	/**
	 * Date-only format in the default locale, so a saved start keeps only its day and comes back
	 * from read at midnight.
	 */
	static DateFormat df = DateFormat.getDateInstance ();

	/**
	 * Number of saves; save increments it before writing, so a newly created file starts at 1.
	 */
	int count = 0;

	Zeiten zeiten[] = new Zeiten[5];

	//--------------------------------------------------------------------------------

	public Wecker()
	{
		// The slots must exist before read, because read only assigns fields of existing Zeiten
		// and Zeit objects.
		for (int i = 0; i < zeiten.length; i++)
			zeiten[i] = new Zeiten();
		read ();
	}

	//--------------------------------------------------------------------------------

	public void read ()
	{
		if (! new File ("wecker.dat").exists ()) {
			init ();
			save ();
		}

		try {
			BufferedReader br = new BufferedReader (new FileReader (new File ("wecker.dat")));
			count = Integer.parseInt (br.readLine ());
			for (int i = 0; i < zeiten.length; i++) {
				zeiten[i].periode = Integer.parseInt (br.readLine ());
				zeiten[i].start = new GregorianCalendar ();
				try {
					// If the date line cannot be parsed, start keeps the current moment of the
					// calendar created just above.
					zeiten[i].start.setTime (df.parse (br.readLine ()));
				} catch (ParseException e) {
					e.printStackTrace ();
				}
				zeiten[i].song = Integer.parseInt (br.readLine ());
				// Only the first periode times are read, e.g. "06:30" splits into 6 and 30; later
				// slots keep what they already held.
				for (int j = 0; j < zeiten[i].periode; j++) {
					String s[] = br.readLine ().split (":");
					zeiten[i].zeiten[j].set (Integer.parseInt (s[0]), Integer.parseInt (s[1]));
				}
			}
			br.close ();
		} catch (IOException e) {
			e.printStackTrace ();
		}
	}


	//--------------------------------------------------------------------------------

	public void init ()
	{
		// Schedule 0: six times at 6:30, then four at 10:45, starting today.
		zeiten[0].zeiten[0].set (6, 30);
		zeiten[0].zeiten[1].set (6, 30);
		zeiten[0].zeiten[2].set (6, 30);
		zeiten[0].zeiten[3].set (6, 30);
		zeiten[0].zeiten[4].set (6, 30);
		zeiten[0].zeiten[5].set (6, 30);

		zeiten[0].zeiten[6].set (10, 45);
		zeiten[0].zeiten[7].set (10, 45);
		zeiten[0].zeiten[8].set (10, 45);
		zeiten[0].zeiten[9].set (10, 45);
		zeiten[0].periode = 10;

		GregorianCalendar cal = new GregorianCalendar ();
		cal.add (Calendar.DAY_OF_YEAR, 0);
		zeiten[0].start = cal;
		zeiten[0].song = 0;

		//--------------------------------------------------------------------------------

		zeiten[1].zeiten[0].set (5, 30);
		// Schedule 1 has four hourly times from 5:30 to 8:30 and starts tomorrow; schedules 2 to 4
		// start i days ahead with song i.
		zeiten[1].zeiten[1].set (6, 30);
		zeiten[1].zeiten[2].set (7, 30);
		zeiten[1].zeiten[3].set (8, 30);
		zeiten[1].periode = 4;

		cal = new GregorianCalendar ();
		cal.add (Calendar.DAY_OF_YEAR, 1);
		zeiten[1].start = cal;
		zeiten[1].song = 1;

		//--------------------------------------------------------------------------------

		zeiten[2].periode = 0;		// ausschalten !!
		cal = new GregorianCalendar ();
		cal.add (Calendar.DAY_OF_YEAR, 2);
		zeiten[2].start = cal;
		zeiten[2].song = 2;

		//--------------------------------------------------------------------------------

		zeiten[3].periode = 0;		// ausschalten !!
		cal = new GregorianCalendar ();
		cal.add (Calendar.DAY_OF_YEAR, 3);
		zeiten[3].start = cal;
		zeiten[3].song = 3;

		//--------------------------------------------------------------------------------

		zeiten[4].periode = 0;		// ausschalten !!
		cal = new GregorianCalendar ();
		cal.add (Calendar.DAY_OF_YEAR, 4);
		zeiten[4].start = cal;
		zeiten[4].song = 4;

	}

	//--------------------------------------------------------------------------------

	public void save () {
		try {
			// Each call raises the stored counter by one, including the call that read makes for a
			// missing file.
			count++;
			PrintWriter p = new PrintWriter (new BufferedWriter (new FileWriter ("wecker.dat")));
			p.println ("" + count);
			for (int i = 0; i < zeiten.length; i++) {
				p.println ("" + zeiten[i].periode);
				p.println (df.format (zeiten[i].start.getTime ()));
				p.println ("" + zeiten[i].song);
				for (int j = 0; j < zeiten[i].periode; j++) {
					// Zeit.toString gives zero-padded HH:MM, the form that read splits on the
					// colon.
					p.println (zeiten[i].zeiten[j]);
				}
			}
			p.close ();
		} catch (IOException e) {
			e.printStackTrace ();
		}
	}

}
	//-------------------------------------------------------------------------------
