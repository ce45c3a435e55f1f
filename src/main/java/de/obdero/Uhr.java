/*
 * Runs an alarm clock for five persons as a state machine driven by key presses and releases, and
 * sends everything it shows to the UhrI display. A background thread advances the calendar von by
 * one second each second. The thread t redraws the clock and a week of alarm times each second
 * until threadOff interrupts it. pressed and released branch on zustand. A long press starts a
 * one-second timer thread tw that either changes state or starts auto-repeat, and the matching
 * release interrupts tw and waits until the thread has cleared it. Each person's alarms form a
 * cycle of periode daily times anchored at a start date, so the slot for a day comes from the
 * number of days since that start.
 */
package de.obdero;

import java.applet.Applet;
import java.applet.AudioClip;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Uhr implements Keys {
	/**
	 * Modulus for the period length, so addPeriode keeps periode in 0..30.
	 */
	static final int PERIODE = 31;
	boolean funk;
	/**
	 * Running clock time, advanced by the constructor's thread and replaced when the clock is set
	 * or Funk is released.
	 */
	GregorianCalendar von = new GregorianCalendar();
	GregorianCalendar bis = null;
	Thread t, tw, tc;
	/**
	 * Copied out of von by showClock and edited directly by advance while the clock is being set;
	 * calcHeute, currentPeriode and setForPos read the date fields.
	 */
	int stunde, minute, sekunde, tag, monat, jahr;
	Wecker wecker = new Wecker();
	/**
	 * State of the key state machine, changed only through setZustand.
	 */
	int zustand = 0;
	/**
	 * While the clock is set, the field index 0..4 for advance; while a period is edited, the day
	 * offset times two plus 0 for the hour or 1 for the minute.
	 */
	int pos = 0;
	/**
	 * Index 0..4 into wecker.zeiten of the person being shown or edited.
	 */
	int person = -1;
	/**
	 * Weekday of the date fields, 0 for Monday up to 6 for Sunday.
	 */
	int heute;
	/**
	 * periode at the start of editing; if it was 0, confirming a new period resets the slots and
	 * the start date.
	 */
	int lastPeriode;
	/**
	 * Set by Up or Down during clock setting; only then is von rebuilt on confirm.
	 */
	boolean changed;
	/**
	 * When false, showTimes returns at once, so the display thread leaves a chosen person's week
	 * on screen.
	 */
	boolean showTimes = true;
	UhrI uhr;  // GUI
	AudioClip clip;

	public Uhr(UhrI uhr)
	{
		this.uhr = uhr;
		von = new GregorianCalendar();
		// advances the internal time by one second every second
		new Thread(new Runnable() { public void run() {
			boolean ende = false;
			while (!ende) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					ende = true;
				}
				von.add(Calendar.SECOND, +1);
			}
			t = null;
		}}).start();
		// Also starts the one-second display refresh.
		threadOn();
	}

	public void save()
	{
		wecker.save();
	}

	public void threadOn()
	{
		// Redraws the clock and the alarm week once a second; an interrupt from threadOff ends the
		// loop and clears t.
		t = new Thread(new Runnable() { public void run() {
			boolean ende = false;
			while (!ende) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					ende = true;
				}		
				showClock();
				showTimes();
			}
			t = null;
		}});
		t.start();
	}
	public void threadOff()
	{
		if (t != null) {
			t.interrupt();
		}
	}

	/** set the clock with the current time */
	public void showClock()
	{
		stunde 	= von.get(Calendar.HOUR_OF_DAY);
		minute	= von.get(Calendar.MINUTE);
		sekunde	= von.get(Calendar.SECOND);
		tag		= von.get(Calendar.DAY_OF_MONTH);
		monat	= von.get(Calendar.MONTH) + 1;
		jahr 	= von.get(Calendar.YEAR);
		uhr.setUhr(stunde, minute, sekunde);
		uhr.setDate(tag, monat, jahr);
	}

	public void calcHeute()
	{
		// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; this table shifts it so Monday is 0
		// and Sunday is 6, e.g. Wednesday 4 → TAGE[3] = 2.
		int TAGE[] = { 6,0,1,2,3,4,5 };
		GregorianCalendar g = new GregorianCalendar(jahr, monat-1, tag);
		heute = g.get(Calendar.DAY_OF_WEEK);
		heute = TAGE[heute-1]; 
	}

	public void showTimesAlt()
	{
		if (!showTimes)
			return;
		calcHeute();
		
		int maxPeriode = 0;
		for (Zeiten z : wecker.zeiten) {
			if (maxPeriode < z.periode) {
				maxPeriode = z.periode;
			}
		}
		for (int i = 0; i < 5; i++) {
			uhr.setPerson(i, false);
		}
		
		int person = -1;
		Zeit min = new Zeit(24, 0);
		Zeit jetzt = new Zeit(stunde, minute);
		for (int t = 0; t < maxPeriode; t++) {
			if (person == -1) {
				for (int j = 0; j < 5; j++) {
					if (wecker.zeiten[j].periode > 0) {
						Zeit z = wecker.zeiten[j].zeiten[t % wecker.zeiten[j].periode];
						if (min.compareTo(z) > 0 &&
								(t > 0 || z.compareTo(jetzt) > 0)) {
							min = z;
							person = j;
						}
					}
				}
			}
			if (t < 7) {
				if (person == -1) {
					uhr.setTime((heute + t) % 7, 24, 0);
				} else {
					Zeit z = wecker.zeiten[person].zeiten[t % wecker.zeiten[person].periode];
					uhr.setTime((heute + t) % 7, z.h, z.m);
				}
			}
		}
		if (person != -1) {
			uhr.setPerson(person, true);
		}
	}

	boolean sound = false;
	public void play(int song)
	{
		System.out.println("play " + song);
		if (clip != null) {
			clip.stop();
		}
		// -1 only stops the clip that is playing.
		if (song == -1) {
			return;
		}
		// Song n loads data/(n+1).mid from the class path, e.g. song 0 → data/1.mid.
		clip = Applet.newAudioClip(getClass().getClassLoader().getResource("data/" + (song+1) + ".mid"));
		clip.play();
		// Shows the 1-based song number in the minute field, with 26 passed as the hour.
		uhr.setUhr(26, song + 1, 0);
	}
	
	public int mod(int i, int n)
	{
		// Java's % keeps the sign of i; adding n brings negatives into 0..n-1 for positive n, e.g.
		// mod(-3, 7) = 4.
		int m = i % n;
		return m < 0 ? m + n : m;
	}
	
	int printed = 0;
	public void showTimes()
	{
		if (!showTimes)
			return;
		calcHeute();
		
		int maxPeriode = 0;
		for (Zeiten z : wecker.zeiten) {
			if (maxPeriode < z.periode) {
				maxPeriode = z.periode;
			}
		}
		for (int i = 0; i < 5; i++) {
			uhr.setPerson(i, false);
		}
		
		int person = -1;
		// 24:00 is the starting bound, so only times earlier than 24:00 can be chosen.
		Zeit min = new Zeit(24, 0);
		Zeit jetzt = new Zeit(stunde, minute);
		// Searches day by day ahead, with t = 0 as today, for the earliest alarm. On day t each
		// person's slot lies t days after today's slot, and for today only times after jetzt
		// count. The first day with any candidate fixes person, and the smallest time among the
		// persons on that day wins.
		for (int t = 0; t < maxPeriode; t++) {
			if (person == -1) {
				for (int j = 0; j < 5; j++) {
					if (wecker.zeiten[j].periode > 0) {
						Zeit z = wecker.zeiten[j].zeiten[(t + currentPeriode(j)) % wecker.zeiten[j].periode];
						if (min.compareTo(z) > 0 &&
								(t > 0 || z.compareTo(jetzt) > 0)) {
							min = z;
							person = j;
						}
					}
				}
			}
		}
		// No alarm was found, so every weekday column gets 24:00.
		if (person == -1) {
			for (int t = 0; t < 7; t++) {
				uhr.setTime(t, 24, 0);
			}
			return;
		}
		
		int currentPeriode = currentPeriode(person);
		uhr.setPerson(person, true);
		// Weekday t lies t - heute days from today, so its slot is that offset plus today's slot,
		// wrapped. E.g. heute 2, currentPeriode 4, periode 7: Monday → slot 2, Wednesday → slot 4.
		for (int t = 0; t < 7; t++) {
			// printed limits this console output to the first call.
			if (printed == 0) {
				System.out.printf("Tag %d Periode %d%n", t, 1 + mod(t - heute + currentPeriode, wecker.zeiten[person].periode));
			}
			Zeit z = wecker.zeiten[person].zeiten[mod(t - heute + currentPeriode, wecker.zeiten[person].periode)];
			uhr.setTime(t, z.h, z.m);
		}
		printed = 1;
	}

	/**
	 * Returns the slot 0..periode-1 that today falls on in person j's cycle. It takes the
	 * milliseconds from start to today's midnight and adds the difference in DST offsets, so a
	 * clock change does not cut a day short. It then divides down to whole days and wraps. E.g.
	 * start 9 days back, periode 7 → 2; start 2 days ahead → -2 + 7 = 5. Every caller here reaches
	 * it only when periode is above zero.
	 */
	public int currentPeriode(int j) {
		GregorianCalendar today = new GregorianCalendar(jahr, monat-1, tag);
		long tage = today.getTimeInMillis() - wecker.zeiten[j].start.getTimeInMillis(); 
		tage += today.get(Calendar.DST_OFFSET) - wecker.zeiten[j].start.get(Calendar.DST_OFFSET);
		tage /= 24;
		tage /= 3600;
		tage /= 1000;
		while (tage < 0) {
			tage += wecker.zeiten[j].periode;
		}
		tage %= wecker.zeiten[j].periode;
		return (int)tage;
	}

	/**
	 * Shows the person's week and waits for a long press. Held for one second, the display thread
	 * stops and editing begins: state 17 for a person without a period, otherwise state 18 for
	 * choosing a song. Released sooner, case 8 of released returns to the normal display.
	 */
	public void showAndSet(final int person)
	{
		this.person = person;
		// Keeps the display thread's showTimes calls from overwriting this person's week.
		showTimes = false;
		calcHeute();
		for (int i = 0; i < 5; i++) {
			uhr.setPerson(i, false);
		}
		uhr.setPerson(person, true);
		if (wecker.zeiten[person].periode == 0) {
			for (int i = 0; i < 7; i++) {
				uhr.delTime(i);
			}
		} else {
			int currentPeriode = currentPeriode(person);
			System.out.println(currentPeriode);
			
			for (int i = 0; i < 7; i++) {
				Zeit z = wecker.zeiten[person].zeiten[mod(i - heute + currentPeriode, wecker.zeiten[person].periode)];
				uhr.setTime(i, z.h, z.m);
			}
		}
		tw = new Thread(new Runnable() { public void run() {
			boolean ende = false;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				ende = true;
			}		
			if (!ende) {
				threadOff();
				pos = 0;
				lastPeriode = wecker.zeiten[person].periode;
				if (wecker.zeiten[person].periode == 0) {
					startSetPeriode();
					setZustand(17);
				} else {
					play(wecker.zeiten[person].song);
					setZustand(18);
				}
			}
			// released waits until tw is null, so every exit path of the timer must clear it.
			tw = null;
		}});
		setZustand(8);
		tw.start();
	}

	public void setForPos()
	{
		if (wecker.zeiten[person].periode == 0)
		{
			return;
		}
					
		// pos/2 is the edited day's offset from today; that day's date is shown.
		GregorianCalendar cal = new GregorianCalendar(jahr, monat-1, tag);
		cal.add(Calendar.DAY_OF_YEAR, pos/2);
		uhr.setDate(cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.YEAR));

		int currentPeriode = currentPeriode(person);
		
		for (int i = 0; i < 7; i++) {
			// t1 is the offset, counted from this week's Monday, of the Monday of the week holding
			// the edited day. E.g. heute 3, pos 10: t1 = (3 + 5) / 7 * 7 = 7, so column i lies 7 +
			// i - 3 = 4 + i days from today.
			int t1 = (heute + pos/2) / 7 * 7;
			int t = mod(t1 + i - heute + currentPeriode, wecker.zeiten[person].periode);
			Zeit z = wecker.zeiten[person].zeiten[t];
			// Only days 0..periode-1 ahead get their time; columns before today or beyond one full
			// cycle get hour 25.
			if (t1+i-heute >= 0 && t1+i-heute < wecker.zeiten[person].periode) {
				uhr.setTime(i, z.h, z.m);
			} else {
				uhr.setTime(i, 25, 0);
			}
		}
		// Shows the edited day's 1-based slot and the period length; 99 is passed unchanged.
		uhr.setUhr(((pos / 2) + currentPeriode) % wecker.zeiten[person].periode + 1, wecker.zeiten[person].periode, 99);
		// Blink columns are setTime's weekday index plus one (column 0 is used for the clock), and
		// pos % 2 picks hour or minute.
		uhr.blinkOn((heute + pos / 2) % 7 + 1, pos % 2);
	}

	public void incPos() {
		if (wecker.zeiten[person].periode == 0)
		{
			return;
		}

		uhr.blinkOff((heute + pos/2) % 7 + 1, pos % 2);
		// pos runs over two fields per day of the period, e.g. periode 3 gives 0..5, and 5 wraps
		// to 0.
		pos = (pos + 1) % (2 * wecker.zeiten[person].periode);
		setForPos();
	}
	public void decPos() {
		if (wecker.zeiten[person].periode == 0)
		{
			return;
		}

		uhr.blinkOff((heute + pos / 2) % 7 + 1, pos % 2);
		// Adding 2 * periode before subtracting keeps the value non-negative, so 0 wraps to 2 *
		// periode - 1.
		pos = (2 * wecker.zeiten[person].periode + pos - 1) % (2 * wecker.zeiten[person].periode);
		setForPos();
	}

	public void advanceTime(int delta)
	{
		if (wecker.zeiten[person].periode == 0)
		{
			return;
		}
		
		uhr.blinkOff((heute + pos / 2) % 7 + 1, pos % 2);
		
		int currentPeriode = currentPeriode(person);

		// Slot of the edited day, pos/2 days after today's slot; the Zeit in the wecker data is
		// changed in place.
		Zeit z = wecker.zeiten[person].zeiten[((currentPeriode + pos / 2) % wecker.zeiten[person].periode)];
		System.out.println((currentPeriode + pos / 2) % wecker.zeiten[person].periode);
		System.out.println(z);
		if (pos % 2 == 0) {
			// Hours wrap over 0..24, so the 24:00 placeholder is reachable, e.g. 24 + 1 → 0;
			// minutes wrap over 0..59.
			z.h = (z.h + delta + 25) % 25;
		} else {
			z.m = (z.m + delta + 60) % 60;
		}
		uhr.setTime((heute + pos / 2) % 7, z.h, z.m);
		uhr.blinkOn((heute + pos / 2) % 7 + 1, pos % 2);
	}

	public void pressed(int key)
	{
		// Presses count only in states 0 (normal display), 3 (clock setting), 10 (editing times),
		// 17 (period length) and 18 (song choice); other states wait for a release or a timer.
		switch (zustand) {
		case 0 : 
			switch (key) {
			case Clock : 
				// Held for one second, Clock enters state 2 with the display thread stopped and
				// the hour blinking; releasing earlier in state 1 interrupts this timer.
				tw = new Thread(new Runnable() { public void run() {
					boolean ende = false;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						ende = true;
					}
					if (!ende) {
						setZustand(2);
						threadOff();
						uhr.secondsOff();
						pos = 0;
						uhr.blinkOn(0, pos);
					}
					tw = null;
				}});
				setZustand(1);
				changed = false;
				tw.start();
				break;
			case Vater : showAndSet(0);	break;
			case Mutter : showAndSet(1);	break;
			case Kind1 : showAndSet(2);	break;
			case Kind2 : showAndSet(3);	break;
			case Kind3 : showAndSet(4);	break;
			}
			break;

		case 3 :  //Changing Clock 
			switch (key) {
			case Up : 
				changed = true;
				uhr.blinkOff(0, pos);
				// One step at once; if Up is still held after a second, state 5 repeats the step
				// every 100 ms until the release interrupts it.
				advance(+1);
				uhr.blinkOn(0, pos);
				tw = new Thread(new Runnable() { public void run() {
					boolean ende = false;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						ende = true;
					}
					tw = null;
					if (!ende) {
						tw = new Thread(new Runnable() { public void run() {
							boolean e = false;
							uhr.blinkOff(0, pos);
							while (!e) {
								advance(+1);
								try {
									Thread.sleep(100);
								} catch (InterruptedException ex) {
									e = true;
								}
							}
							tw = null;
							uhr.blinkOn(0, pos);
							setZustand(3);
						}});
						setZustand(5);
						tw.start();
					}
				}});
				setZustand(4);
				tw.start();
				break;
			case Down : 
				changed = true;
				uhr.blinkOff(0, pos);
				// Same scheme as Up with step -1, using states 6 and 7.
				advance(-1);
				uhr.blinkOn(0, pos);
				tw = new Thread(new Runnable() { public void run() {
					boolean ende = false;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						ende = true;
					}
					tw = null;
					if (!ende) {
						tw = new Thread(new Runnable() { public void run() {
							boolean e = false;
							uhr.blinkOff(0, pos);
							while (!e) {
								advance(-1);
								try {
									Thread.sleep(100);
								} catch (InterruptedException ex) {
									e = true;
								}
							}
							tw = null;
							uhr.blinkOn(0, pos);
							setZustand(3);
						}});
						setZustand(7);
						tw.start();
					}					
				}});
				setZustand(6);
				tw.start();
				break;
			}
			break;

		case 10:
			switch (key) {
			case Clock : // <<
				// Moves back one field; state 15 waits for the release.
				decPos();
				setZustand(15);
				break;
			case Set : // >> 
				incPos();
				// Holding >> for a second leaves time editing and goes to setting the period
				// length through startSetPeriode.
				tw = new Thread(new Runnable() { public void run() {
					boolean ende = false;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						ende = true;
					}
					tw = null;
					if (!ende) {
						startSetPeriode();
					}
				}});
				setZustand(15);
				tw.start();
				break;
			case Up : // <+1> 
				// Repeats like clock setting: state 11 waits one second, then state 12 steps every
				// 100 ms.
				advanceTime(+1);
				tw = new Thread(new Runnable() { public void run() {
					boolean ende = false;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						ende = true;
					}
					tw = null;
					if (!ende) {
						tw = new Thread(new Runnable() { public void run() {
							boolean ende = false;
							while (!ende) {
								advanceTime(+1);
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									ende = true;
								}								
							}
							tw = null;
							setZustand(10);
						}});
						setZustand(12);
						tw.start();
					}
				}});
				setZustand(11);
				tw.start();
				break;
			case Down : // <-1> 
				advanceTime(-1);
				tw = new Thread(new Runnable() { public void run() {
					boolean ende = false;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						ende = true;
					}
					tw = null;
					if (!ende) {
						tw = new Thread(new Runnable() { public void run() {
							boolean ende = false;
							while (!ende) {
								advanceTime(-1);
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									ende = true;
								}								
							}
							tw = null;
							setZustand(10);
						}});
						setZustand(14);
						tw.start();
					}
				}});
				setZustand(13);
				tw.start();
				break;
			case Funk: // zurück ein Tag 
				// An earlier start raises each day's slot by one and shifts the whole schedule.
				wecker.zeiten[person].start.add(Calendar.DAY_OF_YEAR, -1);
				setForPos();
				break;
			}
			break;
			
		case 17 : 	// Set Periode Start 
			switch (key) {
			case Set : // -> 
				uhr.blinkOff(0, 0);
				// Period 0 ends editing and restores the normal display.
				if (wecker.zeiten[person].periode == 0) {
					threadOn();
					showTimes = true;
					showTimes();
					setZustand(0);
				} else {
					// A schedule that had no period gets every slot set to 24:00 and starts today.
					if (lastPeriode == 0) {
						for (int i = 0; i < wecker.zeiten[person].periode; i++) {
							wecker.zeiten[person].zeiten[i] = 
								new Zeit(24, 0);
						}
						wecker.zeiten[person].start = 
							new GregorianCalendar(jahr, monat-1, tag);
					} 
					pos = 0;
					setZustand(10);
					setForPos();
				}
				break;
			case Up : // plus
				addPeriode(+1);
				break;
			case Down : 	// minus
				addPeriode(-1);
				break;
			}
			break;
			
		case 18 :
			switch (key) {
			case Set : // -> 
				uhr.blinkOff(0, 0);
				// Stops the song and moves on to editing the daily times.
				play(-1);
				setZustand(10);
				setForPos();
				break;
			case Up :
				// Cycles the song index over 0..4, wrapping 4 to 0.
				wecker.zeiten[person].song = (wecker.zeiten[person].song + 1) % 5;
				play(wecker.zeiten[person].song);
				break;
			case Down :
				// Adding 5 before % turns 0 - 1 into 4.
				wecker.zeiten[person].song = (wecker.zeiten[person].song - 1 + 5) % 5;
				play(wecker.zeiten[person].song);
				break;
			case Vater : // 1 drücken bricht ab 
			case Mutter : 
			case Kind1 : 
			case Kind2 : 
			case Kind3 : 
				showTimes = true;
				showTimes();
				play(-1);
				setZustand(0);
				threadOn();
				break;
			}
		}
	}

	public void released(int key)
	{
		switch (zustand) {
		case 0 : 
			switch (key) {
			case Funk : 
				// Releasing Funk in the normal display resets the clock to the system time.
				von = new GregorianCalendar();
				showClock();
				break;
			}
			break;
			
		case 1 : 
			switch (key) {
			case Clock : 
				// Released before the one-second timer fired: it is cancelled, and the loop waits
				// until its thread has set tw to null so no late state change follows.
				tw.interrupt();
				while (tw != null) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				setZustand(0);
				break;
			}
			break;
			
		case 2 : 
			switch (key) {
			case Clock :
				// Clock setting starts only on this release, so the same release is not taken as a
				// confirm in state 3.
				setZustand(3);
			}
			break;
			
		case 3 : 
			switch (key) {
			case Clock :
				uhr.blinkOff(0, pos);
				uhr.secondsOn();
				if (changed) {
					// Rebuilds von from the edited fields with seconds at 0. A day past the
					// month's end, e.g. 31 with month 4, rolls into the next month in the lenient
					// calendar. The day is then set to 1, the month restored and the day set to
					// that month's maximum, giving April 30.
					von = new GregorianCalendar(jahr, monat-1, tag, stunde, minute, 0);
					if (von.get(Calendar.MONTH) != monat-1) {
						von
							.set(Calendar.DAY_OF_MONTH, 1);
						von
							.set(Calendar.MONTH, monat-1);
						von
							.set(Calendar.DAY_OF_MONTH, 
									von.getActualMaximum(Calendar.DATE));
					}
				}
				showClock();
				setZustand(0);
				threadOn();
				break;
				
			case Set : 
				uhr.blinkOff(0, pos);
				// Set steps through the fields of advance: hour, minute, year, month, day.
				setPos((pos+1)%5);
				uhr.blinkOn(0, pos);
				break;
			}
			break;
		
		case 4 : 
			switch (key) {
			case Up : 
				// Ends the pending timer or running auto-repeat and waits for its thread to clear
				// tw before returning to state 3; states 5 to 7 do the same.
				tw.interrupt();
				while (tw != null) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				setZustand(3);
				break;
			}
			break;
		case 5: 
			switch (key) {
			case Up : 
				tw.interrupt();
				while (tw != null) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				setZustand(3);
				break;
			}
			break;
		case 6 : 
			switch (key) {
			case Down : 
				tw.interrupt();
				while (tw != null) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				setZustand(3);
				break;
			}
			break;
		case 7 : 
			switch (key) {
			case Down : 
				tw.interrupt();
				while (tw != null) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				setZustand(3);
				break;
			}
			break;
		
		case 8 : 
			switch (key) {
			case Vater : 
			case Mutter : 
			case Kind1 : 
			case Kind2 : 
			case Kind3 : 
				// Cancels showAndSet's one-second timer first.
				if (tw != null) {
					tw.interrupt();
				}
				while (tw != null) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				// Short press: the person's week stays on screen for three seconds, then the
				// normal display returns.
				tw = new Thread(new Runnable() { public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
					}
					tw = null;
					showTimes = true;
					showTimes();
					setZustand(0);
				}});
				tw.start();
				break;
			}
			break;
		case 9 : 
			switch (key) {
			case Vater : 
			case Mutter : 
			case Kind1 : 
			case Kind2 : 
			case Kind3 : 
				setZustand(10);
			}
			break;
		case 10 :
			switch (key) {
			case Vater : // 1 drücken bricht ab 
			case Mutter : 
			case Kind1 : 
			case Kind2 : 
			case Kind3 : 
				uhr.blinkOff((heute + pos / 2) % 7 + 1, pos % 2);
				setZustand(0);
				showTimes = true;
				showTimes();
				threadOn();
			}
			break;
		case 11 :
			switch (key) {
			case Up :  // ende +1 
				if (tw != null) {
					tw.interrupt();
					while (tw != null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
				setZustand(10);
				break;
			}
			break;
		case 12 : 
			switch (key) {
			case Up :  // ende +1 
				if (tw != null) {
					tw.interrupt();
					while (tw != null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
				setZustand(10);
				break;
			}
			break;
		case 13:
			switch (key) {
			case Down :  // ende -1
				if (tw != null) {
					tw.interrupt();
					while (tw != null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
				setZustand(10);
				break;
			}
			break;
		case 14 : 
			switch (key) {
			case Down :  // ende -1
				if (tw != null) {
					tw.interrupt();
					while (tw != null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
				setZustand(10);
				break;
			}
			break;
			
		case 15 :
			switch (key) {
			case Clock :
				// After << the release only returns to state 10.
				setZustand(10);
				break;
			case Set :
				if (tw != null) {
					tw.interrupt();
					while (tw != null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
				setZustand(10);
				break;
			}
			break;
		case 16 :
			switch (key) {
			case Set :
				if (tw != null) {
					tw.interrupt();
					while (tw != null) {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
						}
					}
				}
				// The release after the long >> press enters period length setting.
				setZustand(17);
				break;
			}
			break;
		case 17 : 
			switch (key) {
			case Set:
				setForPos();
				setZustand(10);
				break;
			}
			break;
		}
	}
	
	void advance(int delta)
	{
		// Steps the field chosen by pos and wraps it: hour 0..23, minute 0..59, year 1900..2099,
		// month 1..12, day 1..month length. E.g. year 2099 + 1 → (199 + 1 + 200) % 200 + 1900 =
		// 1900.
		switch (pos) {
		case 0 : stunde = (stunde + delta + 24) % 24;	break;
		case 1 : minute = (minute + delta + 60) % 60;	break;
		case 2 : jahr = (jahr - 1900 + delta + 200) % 200 + 1900;	break;
		case 3 : monat = (monat - 1 + delta + 12) % 12 + 1;	break;
		case 4 : 
			int limit = 31;
			if (monat == 2 || monat == 4 || monat == 6 || monat == 9 || monat == 11) {
				limit = 30;
			}
			if (monat == 2) {
				if (jahr % 4 == 0 && (jahr % 100 != 0 || jahr % 400 == 0)) {
					limit = 29;
				} else {
					limit = 28;
				}
			}
			// Day 1 - 1 wraps to the limit, e.g. 28 in February of a non-leap year.
			tag = (tag - 1 + delta + limit) % limit + 1;
			break;		
		}
		uhr.setUhr(stunde, minute, 0);	
		uhr.setDate(tag, monat, jahr);
	}

	
	void startSetPeriode()
	{
		// Sets every day column to hour 25, shows the period length in the clock's first field and
		// blinks the clock.
		setZustand(16);
		uhr.blinkOff((heute + pos / 2) % 7 + 1, pos % 2);
		for (int i = 0; i < 7; i++) {
			uhr.setTime(i, 25, 0);
		}
		uhr.setUhr(wecker.zeiten[person].periode, 99, 99);
		uhr.blinkOn(0, 0);
	}
	
	void addPeriode(int delta)
	{
		// Adding PERIODE before % keeps the result in 0..30, e.g. 0 - 1 → (0 + 31 - 1) % 31 = 30
		// and 30 + 1 → 0.
		wecker.zeiten[person].periode += PERIODE + delta;
		wecker.zeiten[person].periode %= PERIODE;
		uhr.setUhr(wecker.zeiten[person].periode, 99, 99);		
	}

	void setZustand(int neu)
	{
		// Every state change passes through here and is printed by info.
		zustand = neu;
		info();
	}
	void setPos(int neu)
	{
		pos = neu;
		info();
	}
	void info()
	{
		System.out.println("Zustand:" + zustand + " Pos:" + pos);
	}
}
