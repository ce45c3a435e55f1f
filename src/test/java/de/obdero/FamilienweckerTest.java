/*
 * Drives the Familienwecker window the way a user would, then checks the Uhr state and the UhrP
 * display. Input arrives in three ways: pressed() and released() called directly on button objects
 * with timed pauses, real mouse and key input from Robot, and fw.key(). Each test first attaches
 * the fields fw, uhr and p through start() or join(), and close() disposes the window afterwards.
 * Most tests delete wecker.dat in the working directory first. Pauses of a little over a second
 * let the clock's own ticking show a change before an assertion reads it.
 */
package de.obdero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.sound.midi.MidiSystem;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.junit.After;
import org.junit.Test;

/** one test a job of shared/JOBS.md, through the window that Familienwecker builds */
public class FamilienweckerTest
{
	/**
	 * Set only by join(); every helper below reads these three fields.
	 */
	Familienwecker fw;
	Uhr uhr;
	UhrP p;

	/** a new clock with the default schedules, set to 05:00 today: Father's 06:30 comes next */
	void start() throws Exception
	{
		new File("wecker.dat").delete();
		join(new Familienwecker());
	}

	void join(Familienwecker fw) throws Exception
	{
		this.fw = fw;
		uhr = fw.uhr;
		p = fw.uhrP;
		// Today's date with the time set to 05:00:00. Milliseconds keep their current value.
		GregorianCalendar c = new GregorianCalendar();
		c.set(Calendar.HOUR_OF_DAY, 5);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		uhr.von = c;
		// Waits past one second before any test reads p, which the tests rely on to see 05:00 on
		// the display.
		Thread.sleep(1300);
	}

	@After
	public void close()
	{
		// fw stays null in tests that never call join(), such as the two that start their own
		// process or window.
		if (fw != null) fw.dispose();
	}

	/**
	 * Calls pressed() and released() directly rather than sending mouse events, so the length of
	 * the press is exactly ms. Tests use 1300 ms where a long press is wanted and 50 ms for a
	 * short one.
	 */
	static void hold(FButton b, long ms) throws Exception
	{
		b.pressed();
		Thread.sleep(ms);
		b.released();
	}

	static void tap(FButton b) throws Exception
	{
		hold(b, 50);
	}

	static void hold(FButton b) throws Exception
	{
		hold(b, 1300);
	}

	void assertTime(int day, int h, int m)
	{
		// Compares "h:m" strings without padding, so both fields show in one failure message; for
		// example 6 and 30 must read "6:30".
		assertEquals(h + ":" + m, p.tage[day].zeit.h + ":" + p.tage[day].zeit.m);
	}

	void assertClock(int h, int m)
	{
		assertEquals(h + ":" + m, p.curZeit.h + ":" + p.curZeit.m);
	}

	void assertDate(GregorianCalendar c)
	{
		// Calendar.MONTH counts from zero and p.datum.m from one, hence the +1; the last day of
		// January 2027 must read "31.1.2027".
		assertEquals(c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR),
			p.datum.t + "." + p.datum.m + "." + p.datum.j);
	}

	/**
	 * Returns the last matching frame in Frame.getFrames() order. The isDisplayable check leaves
	 * out frames already disposed.
	 */
	static Frame last(Class<?> type)
	{
		Frame last = null;
		for (Frame f : Frame.getFrames())
			if (type.isInstance(f) && f.isDisplayable()) last = f;
		return last;
	}

	void assertPerson(FButton person)
	{
		// Exactly one of the five person buttons may have its arrow on.
		for (FButton b : new FButton[] { fw.vater, fw.mutter, fw.kind1, fw.kind2, fw.kind3 })
			assertEquals(b == person, b.pfeil.on);
	}

	@Test
	public void startShowsTheNextAlarmAndWritesTheDefaults() throws Exception
	{
		new File("wecker.dat").delete();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures what main prints. The finally block restores System.out even if main throws.
		System.setOut(new PrintStream(printed, true));
		try
		{
			Familienwecker.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Keine Sourcen"));
		assertTrue(new File("wecker.dat").exists());
		// main builds its own window, so the test finds it and attaches the fields to it.
		join((Familienwecker)last(Familienwecker.class));

		assertClock(5, 0);
		int s = p.curZeit.s;
		assertDate(new GregorianCalendar());
		assertTrue(p.tage[uhr.heute].pfeil.on);
		assertPerson(fw.vater);
		assertTime(uhr.heute, 6, 30);
		Thread.sleep(2000);
		// The seconds must have moved on after two seconds of real time.
		assertTrue(p.curZeit.s > s);

		int lines = 0;
		// Relative to the working directory, so the sources must sit one level up. readAllLines
		// also counts a last line without '\n', so the totals match only when every file ends with
		// a newline.
		for (File f : new File("../src/main/java/de/obdero").listFiles())
			lines += Files.readAllLines(f.toPath()).size();
		assertEquals(lines, new Lines().count(new File("../src/main/java/de/obdero")));
		// The empty subdirectory must be skipped, and "1\n2\n" counts as 2.
		new File("lines/sub").mkdirs();
		Files.write(new File("lines/a").toPath(), "1\n2\n".getBytes());
		assertEquals(2, new Lines().count(new File("lines")));
	}

	@Test
	public void aPersonsWeekIsShownForThreeSeconds() throws Exception
	{
		start();
		JButton mutter = fw.mutter.button;
		Point at = mutter.getLocationOnScreen();
		Robot robot = new Robot();
		// Clicks the centre of the real button on screen, so the press goes through the mouse path
		// instead of pressed().
		robot.mouseMove(at.x + mutter.getWidth() / 2, at.y + mutter.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		Thread.sleep(200);
		assertPerson(fw.mutter);
		assertTime(uhr.heute, 8, 30);	// Mother's period starts tomorrow: today is its day 4

		// Waits past the three seconds, after which the state is back to 0 and Father's time shows
		// again.
		Thread.sleep(3300);
		assertEquals(0, uhr.zustand);
		assertPerson(fw.vater);
		assertTime(uhr.heute, 6, 30);

		tap(fw.kind1);
		for (Tag tag : p.tage)
			assertEquals(13, tag.zeit.h1.getValue());
	}

	@Test
	public void settingTheClockKeepsTheDayInsideTheMonth() throws Exception
	{
		start();
		// January 31 of a common year, so moving the month on to February must clamp the day to
		// 28.
		uhr.von = new GregorianCalendar(2027, 0, 31, 5, 0);
		Thread.sleep(1100);
		hold(fw.clock);
		// Held for 1500 ms, the button repeats, so the hour ends more than two steps above 5.
		hold(fw.up, 1500);	// repeats
		int stunde = uhr.stunde;
		assertTrue(stunde > 7);
		// Each set tap moves on to the next field of the clock, and a clock tap ends the setting.
		tap(fw.set);
		tap(fw.down);	// minute 59
		tap(fw.set);
		tap(fw.set);
		tap(fw.up);	// February
		tap(fw.clock);
		assertEquals(0, uhr.zustand);
		assertClock(stunde, 59);
		assertDate(new GregorianCalendar(2027, 1, 28));
		// After 1.2 s the clock still shows the time that was set and its seconds count on from
		// it.
		Thread.sleep(1200);
		assertClock(stunde, 59);
		assertTrue(p.curZeit.s > 0);
	}

	@Test
	public void radioControlSetsTheComputersTime() throws Exception
	{
		start();
		tap(fw.funk);
		GregorianCalendar now = new GregorianCalendar();
		assertClock(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
	}

	@Test
	public void holdingAPersonChoosesTheSong() throws Exception
	{
		start();
		hold(fw.vater);
		assertEquals(18, uhr.zustand);
		// Holding a person shows the digits 5, 0 and 1.
		assertEquals("501", "" + p.curZeit.h1.getValue() + p.curZeit.h2.getValue() + p.curZeit.m2.getValue());
		tap(fw.up);
		assertEquals(2, p.curZeit.m2.getValue());
		tap(fw.down);
		tap(fw.down);
		// From 2, the first down goes to 1 and the second wraps to 5.
		assertEquals(5, p.curZeit.m2.getValue());
		// The song is stored one lower than shown: 5 on the display is saved as 4.
		assertEquals(4, uhr.wecker.zeiten[0].song);
		// Every song number from 1 to 5 must have a MIDI file with content on the class path.
		for (int song = 1; song <= 5; song++)
			assertTrue(MidiSystem.getSequence(Uhr.class.getClassLoader().getResource("data/" + song + ".mid")).getTickLength() > 0);
		tap(fw.vater);
		assertEquals(0, uhr.zustand);
	}

	@Test
	public void editingASchedule() throws Exception
	{
		start();
		hold(fw.vater);
		tap(fw.set);
		assertEquals(10, uhr.zustand);
		assertClock(1, 10);	// day 1 of 10
		// The funk button, while a day is being edited, moves the period's start.
		tap(fw.funk);	// the period starts a day earlier: today is day 2
		assertClock(2, 10);
		tap(fw.up);
		tap(fw.set);
		tap(fw.down);
		tap(fw.set);
		assertClock(3, 10);
		assertDate(new GregorianCalendar(uhr.jahr, uhr.monat - 1, uhr.tag + 1));	// the date shows that day
		tap(fw.clock);
		assertClock(2, 10);
		tap(fw.vater);
		assertEquals(0, uhr.zustand);
		Thread.sleep(1200);
		// The hour went up one and the minute down one, ending at 07:29. The saved list holds day
		// 2 at index 1.
		assertTime(uhr.heute, 7, 29);
		assertEquals("07:29", uhr.wecker.zeiten[0].zeiten[1].toString());
	}

	@Test
	public void periodLength() throws Exception
	{
		start();
		// An hour left behind from earlier; the assertion that it reads 24 shows that turning the
		// period on clears it.
		uhr.wecker.zeiten[2].zeiten[0].set(6, 0);	// left from a schedule switched off
		hold(fw.kind1);
		assertEquals(17, uhr.zustand);
		for (int i = 0; i < 3; i++)
			tap(fw.up);
		tap(fw.set);
		assertEquals(10, uhr.zustand);
		// Day 1 of a period of 3 days that starts today.
		assertClock(1, 3);
		Zeiten z = uhr.wecker.zeiten[2];
		assertEquals(3, z.periode);
		assertEquals(uhr.tag, z.start.get(Calendar.DAY_OF_MONTH));
		assertEquals(24, z.zeiten[0].h);

		// A long press on set goes back to choosing the period length. Bringing it down to 0 makes
		// set leave editing completely, with no day to edit.
		hold(fw.set);
		assertEquals(17, uhr.zustand);
		for (int i = 0; i < 3; i++)
			tap(fw.down);
		tap(fw.set);
		assertEquals(0, uhr.zustand);
		assertEquals(0, z.periode);
	}

	@Test
	public void resetSwitchesEverythingOff() throws Exception
	{
		start();
		// A period switched on, so the test can show that the reset turns it off.
		uhr.wecker.zeiten[4].periode = 1;
		((JButton)((BorderLayout)fw.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH)).doClick();
		Thread.sleep(1200);
		assertClock(12, 0);
		assertDate(new GregorianCalendar(2007, 0, 1));
		for (Zeiten z : uhr.wecker.zeiten)
			assertEquals(0, z.periode);
		for (Tag tag : p.tage)
			assertEquals(24, tag.zeit.h);
	}

	@Test
	public void keysPressAndReleaseTheButtons() throws Exception
	{
		start();
		KeyEvent v = new KeyEvent(fw, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_V, 'v');
		fw.key(true, v);
		Thread.sleep(1300);
		// The repeated press during the hold is ignored, so the release still ends a long press
		// and gives state 18, the same as holding Father.
		fw.key(true, v);	// a held key repeats its press
		fw.key(false, v);
		assertEquals(18, uhr.zustand);

		Robot robot = new Robot();
		Point at = p.getLocationOnScreen();
		// Clicks near the top of the clock panel to move the keyboard focus into the window before
		// the real S key is sent.
		robot.mouseMove(at.x + p.getWidth() / 2, at.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		robot.keyPress(KeyEvent.VK_S);
		robot.keyRelease(KeyEvent.VK_S);
		robot.waitForIdle();
		Thread.sleep(300);
		assertEquals(10, uhr.zustand);
	}

	@Test
	public void closingSavesAndTheNextStartReadsItBack() throws Exception
	{
		File dir = new File("closing");
		dir.mkdirs();
		File dat = new File(dir, "wecker.dat");
		String start = Wecker.df.format(new Date());
		// The first line is 5. Person 3 has a period of 1, song 2 and one time; the other persons
		// have period 0 and song 0, with no times.
		StringBuilder s = new StringBuilder("5\n");
		for (int person = 0; person < 5; person++)
			s.append(person == 3 ? "1\n" + start + "\n2\n09:15\n" : "0\n" + start + "\n0\n");
		Files.write(dat.toPath(), s.toString().getBytes());

		// A separate JVM whose working directory is "closing", so the program reads and writes
		// that directory's wecker.dat. The class path is relative to the test's own working
		// directory.
		Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-cp", new File("classes").getAbsolutePath(), "de.obdero.Familienwecker")
			.directory(dir).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
		Thread.sleep(4000);
		// The file is only read back after destroy and waitFor, so the assertions see whatever the
		// program left on disk when it was ended this way.
		program.destroy();
		program.waitFor();

		List<String> saved = Files.readAllLines(dat.toPath());
		// The first line goes from 5 to 6, and every line after it must come back unchanged.
		assertEquals("6", saved.get(0));
		assertEquals(s.substring(2), String.join("\n", saved.subList(1, saved.size())) + "\n");
	}

	@Test
	public void theTestWindowGrowsWithPlus() throws Exception
	{
		de.obdero.Test.main(new String[0]);
		de.obdero.Test test = (de.obdero.Test)last(de.obdero.Test.class);
		JComponent b = (JComponent)((JScrollPane)test.getContentPane().getComponent(0)).getViewport().getView();
		for (char c : "+++a".toCharArray())
			b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		assertEquals(102, test.getWidth());
		assertEquals(102, test.getHeight());
		test.dispose();
	}
}
