/*
 * Swing panel showing a time as Segment7 digits with colon labels: HH:MM:SS when built big, HH:MM
 * otherwise. setTime stores h, m and s and redraws through showVals, which maps some reserved
 * values to fixed digit patterns. blinkOn starts one background thread that keeps hiding the hour
 * or minute digits; blinkOff interrupts it and waits until that thread clears t.
 */
package de.obdero;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

//--------------------------------------------------------------------------------

class ZeitP extends JPanel {
	/**
	 * Index 0 serves the big panel and index 1 the small one; sizesDP holds the matching colon
	 * font sizes.
	 */
	static final int[] sizes = {4, 1};
	static final float[] sizesDP = {48, 16};

	Segment7 h1, h2, m1, m2, s1, s2;
	boolean secs;

	boolean secondsOn = true;
	Thread t = null;
	int h, m, s;

	//--------------------------------------------------------------------------------

	public ZeitP()
	{
		this (true);
	}

	//--------------------------------------------------------------------------------

	public ZeitP(boolean big)
	{
		JLabel dp;
		new FlowLayout (FlowLayout.LEFT);
		secs = big;

		h1 = new Segment7 (0, sizes[big ? 0 : 1]);
		h2 = new Segment7 (0, sizes[big ? 0 : 1]);
		m1 = new Segment7 (0, sizes[big ? 0 : 1]);
		m2 = new Segment7 (0, sizes[big ? 0 : 1]);
		// The seconds digits are built in both sizes but added to the panel only when big.
		s1 = new Segment7 (0, sizes[big ? 0 : 1]);
		s2 = new Segment7 (0, sizes[big ? 0 : 1]);

		add (h1);
		add (h2);
		dp = new JLabel (":");
		dp.setFont (dp.getFont ().deriveFont (sizesDP[big ? 0 : 1]));
		add (dp);
		add (m1);
		add (m2);
		if (big) {
			JLabel dp2 = new JLabel (":");
			dp2.setFont (dp2.getFont ().deriveFont (sizesDP[big ? 0 : 1]));
			add (dp2);
			add (s1);
			add (s2);
		}

		setBorder (BorderFactory.createEtchedBorder ());
	}

	//--------------------------------------------------------------------------------

	void del () {
		h1.setValue (13);
		h2.setValue (13);
		m1.setValue (13);
		m2.setValue (13);
	}

	//--------------------------------------------------------------------------------

	void setTime (int h, int m)
	{
		setTime (h, m, 0);
	}

	//--------------------------------------------------------------------------------

	void setTime (int h, int m, int s)
	{
		this.h = h;
		this.m = m;
		this.s = s;
		showVals ();
	}

	//--------------------------------------------------------------------------------

	void showVals () {
		// Reserved hours: 24 and 25 each fill the four main digits with one fixed value, and 26
		// shows 5, 0, 13 and the last digit of m.
		if (h == 24) {
			h1.setValue (10);
			h2.setValue (10);
			m1.setValue (10);
			m2.setValue (10);
		} else if (h == 25) {
			h1.setValue (13);
			h2.setValue (13);
			m1.setValue (13);
			m2.setValue (13);
		} else if (h == 26) {

			h1.setValue (5);
			h2.setValue (0);
			m1.setValue (13);
			m2.setValue (m % 10);
			s1.setValue (13);
			s2.setValue (13);
		} else {
			// Normal case, e.g. 7:05:42 gives 0 7 0 5 4 2; m or s equal to 99, or secondsOn false
			// for the seconds, puts 13 in those digits.
			h1.setValue (h / 10);
			h2.setValue (h % 10);
			m1.setValue (m == 99 ? 13 : m / 10);
			m2.setValue (m == 99 ? 13 : m % 10);
			if (secs) {
				s1.setValue ((secondsOn && s != 99 ? s / 10 : 13));
				s2.setValue (secondsOn && s != 99 ? s % 10 : 13);
			}

		}
	}

	//--------------------------------------------------------------------------------

	public void blinkOn (final int pos)
	{
		// Only one blink thread runs at a time; a call while it runs does nothing.
		if (t != null)
			return;
		t = new Thread (new Runnable () {
			@Override
			public void run () {
				doBlink (pos);
			}
		});
		t.start ();
	}

	//--------------------------------------------------------------------------------

	public void blinkOff ()
	{
		if (t != null)
			t.interrupt ();
		else
			return;
		// Polls every 10 ms until doBlink sets t to null on exit, so this returns only after
		// blinking has stopped.
		while (t != null) {
			try {
				Thread.sleep (10);
			} catch (InterruptedException e) {
			}
		}
	}

	//--------------------------------------------------------------------------------

	void doBlink (int pos)
	{
		boolean ende = false;
		s1.setValue (13);
		s2.setValue (13);
		while (! ende) {
			try {
				Thread.sleep (500);
			} catch (InterruptedException e) {
				ende = true;
			}

			// Each cycle shows the values for 500 ms, then hides the hours (pos 0) or the minutes
			// (any other pos) for 250 ms; showVals runs after the second sleep even when
			// interrupted, restoring the digits.
			if (! ende) {
				if (pos == 0) {
					h1.setValue (13);
					h2.setValue (13);
				} else {
					m1.setValue (13);
					m2.setValue (13);
				}
				try {
					Thread.sleep (250);
				} catch (InterruptedException e) {
					ende = true;
				}
				showVals ();
			}
		}
		t = null;
	}

	//-------------------------------------------------------------------------------

}
