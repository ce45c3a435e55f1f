/*
 * Clock panel implementing UhrI, with the current time and the date on top and seven weekday
 * columns, Monday to Sunday, below. Calls are routed by index to curZeit, datum or a Tag's ZeitP.
 * setDate moves the day marker to the weekday of the given date.
 */
package de.obdero;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

public class UhrP 
extends JPanel implements UhrI
{
    /**
     * Maps Calendar DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, to a 1-based
     * index into tage where Monday is 1.
     */
    final static int[] TAGE = new int[] { 7, 1, 2, 3, 4, 5, 6 };
    PfeilRP[] personen;
    ZeitP curZeit = new ZeitP();
    DatumP datum = new DatumP();
    /**
     * 1-based index of the marked day, 0 before the first setDate.
     */
    int pfeil = 0;
    Tag[] tage = new Tag[] 
    { 
        new Tag("Mo"), new Tag("Di"), new Tag("Mi"), new Tag("Do"), 
        new Tag("Fr"), new Tag("Sa"), new Tag("So"), 
    };

    public UhrP()
    {
        setLayout(new BorderLayout());
        
	JPanel north = new JPanel();
	
	north.add(curZeit);
	north.add(datum);

	JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT));
	for( int i = 0; i < tage.length; i++ )
	{
	    south.add(tage[i]);
	}

	add(north, BorderLayout.NORTH);
	add(south, BorderLayout.SOUTH);
    }

    /**
     * Must run before setPerson, which indexes personen, and personen stays null until this call.
     */
    void setPfeile( PfeilRP[] personen )
    {
	this.personen = personen;
    }

    @Override
    public void setTime( int idx, int h, int m )
    {
	tage[idx].zeit.setTime( h, m );
    }

    @Override
    public void setUhr( int h, int m, int s )
    {
	curZeit.setTime( h, m, s );
    }

    @Override
    public void setDate( int t, int m, int j ) 
    {
	datum.setDate( t, m, j );
	// TODO: hint time = 12:00am
	int neuPfeil = new GregorianCalendar( j, m - 1, t ).get( Calendar.DAY_OF_WEEK );
	neuPfeil = TAGE[neuPfeil - 1];
	// Clears the previous marker first so only one day stays marked.
	if (pfeil != 0) tage[(pfeil - 1)].pfeilOn(false);
	pfeil = neuPfeil;
	tage[ (pfeil - 1) ].pfeilOn(true);
    }

    @Override
    public void delTime( int idx ) 
    {
	tage[idx].zeit.del();
    }

    @Override
    public void setPerson( int person, boolean on ) 
    {
	personen[person].setOn(on);
    }

    @Override
    public void blinkOn( int idx, int pos ) 
    {
	if (idx == 0)
	{
	    // For index 0, positions 0 and 1 go to the time, and positions 2 to 4 become the date's 0
	    // to 2: year, month, day.
	    if (pos < 2)
	    {
		curZeit.blinkOn(pos);
	    }
	    else
	    {
		datum.blinkOn(pos - 2);
	    }
	}
	else 
	{
	    // Indexes 1 to 7 address the weekday columns, shifted to 0-based.
	    tage[ idx - 1 ].zeit.blinkOn( pos );
	}
    }

    @Override
    public void blinkOff( int idx, int pos ) 
    {
	if (idx == 0)
	{
	    if (pos < 2)
	    {
		curZeit.blinkOff();
	    }
	    else
	    {
		datum.blinkOff();
	    }
	}
	else 
	{
	    tage[ idx - 1 ].zeit.blinkOff();
	}
    }

    @Override
    public void secondsOn() 
    {
	curZeit.secondsOn = true;
    }

    @Override
    public void secondsOff() 
    {
	curZeit.secondsOn = false;
    }
}
