/*
 * Tests Uhr's rules by calling its methods directly on one window shared by the whole class. All
 * tests share the static uhr and its Wecker, so each test first sets the fields it depends on.
 */
package de.obdero;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** the rules that the jobs rest on, with the clock's own ticking stopped */
public class UhrTest
{
	static Familienwecker fw;
	static Uhr uhr;

	@BeforeClass
	public static void start() throws Exception
	{
		new File("wecker.dat").delete();
		fw = new Familienwecker();
		uhr = fw.uhr;
		uhr.threadOff();
		// Waits until the ticking thread has ended, so no tick can overwrite the date set below.
		while (uhr.t != null)
			Thread.sleep(10);
		uhr.jahr = 2027;
		uhr.monat = 1;
		uhr.tag = 10;
	}

	@AfterClass
	public static void close()
	{
		fw.dispose();
	}

	@Test
	public void currentPeriodeForAStartInTheFutureAndInThePast()
	{
		Zeiten z = uhr.wecker.zeiten[2];
		z.periode = 4;
		z.start = new GregorianCalendar(2027, 0, 12);
		// Today is the 10th. Both results fit the days since start taken modulo 4: from the 12th,
		// -2 gives 2; from the 3rd, 7 gives 3.
		assertEquals(2, uhr.currentPeriode(2));
		z.start = new GregorianCalendar(2027, 0, 3);
		assertEquals(3, uhr.currentPeriode(2));

		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		try
		{
			// In this zone these two days span the switch to summer time, so one of them is 23
			// hours long, yet the result must still be 2.
			z.start = new GregorianCalendar(2027, 2, 27);
			uhr.monat = 3;
			uhr.tag = 29;
			assertEquals(2, uhr.currentPeriode(2));
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void advanceWrapsEachFieldOfTheClock()
	{
		uhr.pos = 4;
		uhr.monat = 2;
		uhr.jahr = 2024;
		uhr.tag = 29;
		uhr.advance(+1);
		assertEquals(1, uhr.tag);
		// 2024 is a leap year, so February has 29 days: 29 wraps to 1 and back.
		uhr.advance(-1);
		assertEquals(29, uhr.tag);
		uhr.jahr = 2100;
		// 2100 is not a leap year, so 29 steps down to 28 and then wraps on to 1.
		uhr.advance(-1);
		uhr.advance(+1);
		assertEquals(1, uhr.tag);

		uhr.pos = 3;
		uhr.monat = 12;
		uhr.advance(+1);
		assertEquals(1, uhr.monat);
		uhr.pos = 0;
		uhr.stunde = 23;
		uhr.advance(+1);
		assertEquals(0, uhr.stunde);
	}

	@Test
	public void periodeLengthWrapsBetweenZeroAndThirty()
	{
		uhr.person = 3;
		uhr.wecker.zeiten[3].periode = 0;
		// The period length wraps: 0 minus one gives 30, and 30 plus one gives 0.
		uhr.addPeriode(-1);
		assertEquals(30, uhr.wecker.zeiten[3].periode);
		uhr.addPeriode(+1);
		assertEquals(0, uhr.wecker.zeiten[3].periode);
	}

	@Test
	public void alarmHourStepsThroughOff()
	{
		uhr.person = 4;
		uhr.pos = 0;
		Zeiten z = uhr.wecker.zeiten[4];
		z.periode = 1;
		z.zeiten[0].h = 23;
		// 24 is a step between 23 and 0.
		uhr.advanceTime(+1);
		assertEquals(24, z.zeiten[0].h);
		uhr.advanceTime(+1);
		assertEquals(0, z.zeiten[0].h);
		fw.uhrP.blinkOff(uhr.heute + 1, 0);
	}

	@Test
	public void weckerReadsBackWhatItSaves()
	{
		Wecker w = new Wecker();
		Zeiten z = w.zeiten[4];
		z.periode = 2;
		z.start = new GregorianCalendar(2027, 4, 6);
		z.song = 3;
		z.zeiten[1].set(7, 5);
		// Saves to wecker.dat in the working directory, which the second Wecker then reads.
		w.save();

		Wecker back = new Wecker();
		assertEquals(w.count, back.count);
		z = back.zeiten[4];
		assertEquals(2, z.periode);
		assertEquals(new GregorianCalendar(2027, 4, 6).getTime(), z.start.getTime());
		assertEquals(3, z.song);
		// Day 1 was never set and reads back as 24:00.
		assertEquals("24:00 07:05", z.zeiten[0] + " " + z.zeiten[1]);
		assertEquals("06:30", back.zeiten[0].zeiten[0].toString());
	}
}
