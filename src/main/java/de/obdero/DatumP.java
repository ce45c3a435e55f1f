/*
 * Shows a date as eight seven-segment digits inside an etched border: two for the day, two for the
 * month and four for the year, separated by dot labels. setDate stores the values and draws them
 * only when no blink thread is running, because that thread redraws them itself on every cycle.
 * blinkOn starts a single thread that alternates the full date with one blanked field. blinkOff
 * interrupts that thread and waits until it clears th.
 */
package de.obdero;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DatumP
extends JPanel
{
    final static int size = 1;
    final static int sizeP = 16;
    Segment7 t1, t2, m1, m2, j1, j2, j3, j4;
    
    /**
     * Holds the running blink thread, or null when there is none; doBlink sets it back to null as
     * it ends, and blinkOff waits for that.
     */
    Thread th = null;
    int t, m, j;
    
    public DatumP()
    {
        new FlowLayout(FlowLayout.LEFT);
        
	t1 = new Segment7(0, size);
	t2 = new Segment7(0, size);
	m1 = new Segment7(0, size);
	m2 = new Segment7(0, size);
	j1 = new Segment7(0, size);
	j2 = new Segment7(0, size);
	j3 = new Segment7(0, size);
	j4 = new Segment7(0, size);
	
	add(t1); add(t2);
	JLabel p = new JLabel(".");
	p.setFont(p.getFont().deriveFont(sizeP));
	add(p);
	add(m1); add(m2);
	JLabel p2 = new JLabel(".");
	p2.setFont(p2.getFont().deriveFont(sizeP));
	add(p2);
	add(j1); add(j2); add(j3); add(j4);
	
	setBorder(BorderFactory.createEtchedBorder());
    }

    void setDate(int t, int m, int j)
    {
	this.t = t; this.m = m; this.j = j;
	if (th == null) showVals();
    }
    
    void showVals()
    {
	// A zero tens digit becomes index 13, which Segment7 draws with no segment lit, so day 7 shows
	// a blank followed by 7.
	t1.setValue(t/10 == 0 ? 13 : t/10); 
	t2.setValue(t%10);
	m1.setValue(m/10 == 0 ? 13 : m/10); 
	m2.setValue(m%10);
	m1.setValue(m/10); m2.setValue(m%10);
	int jj = j;
	// The year is split into digits by repeated division and remainder, so 1234 gives 1, 2, 3 and
	// 4.
	j1.setValue(jj/1000); jj %= 1000; j2.setValue(jj/100); jj%=100;
	j3.setValue(jj/10); jj%=10; j4.setValue(jj); 	
    }

    // pos =
    // 0: Year
    // 1: Month
    // 2: Day
    
    public void blinkOn( final int pos)
    {
        if (th != null) return;
        th = new Thread(new Runnable() { public void run() { doBlink(pos); }});
        th.start();
    }
    
    public void blinkOff()
    {
        if (th != null)
        {
            th.interrupt();
            while (th != null)
    	    {
    		try { Thread.sleep(10); } catch (InterruptedException ee) {}
    	    }
        }
    }

    void doBlink(int pos)
    {
        boolean ende = false;
    	while (! ende)
    	{
    	    showVals();
    	    // The full value shows for 800 ms and the chosen field is blanked for 400 ms; an
    	    // interrupt during either sleep ends the loop.
    	    try { Thread.sleep(800); } catch (InterruptedException ee) { ende = true; }
    	    if (! ende)
    	    {
    		switch(pos)
    		{
    		case 0: j1.setValue(13); j2.setValue(13); j3.setValue(13); j4.setValue(13); break;
    		case 1: m1.setValue(13); m2.setValue(13); break;
    		case 2: t1.setValue(13); t2.setValue(13); break;
    		}
    		try { Thread.sleep(400); } catch (InterruptedException ee) { ende = true; }
    	    }
    	}
    	th = null;
    }
}
