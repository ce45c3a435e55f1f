package de.obdero;

/**
 * Declares the display calls of a clock: indexed times, clock time, date, person flags, blinking
 * and seconds.
 */
public interface UhrI 
{
    void delTime( int idx );
    void setTime( int idx, int h, int m );
    void setUhr( int h, int m, int s );
    void setDate( int t, int m, int j );
    void setPerson( int person, boolean on );
    void blinkOn( int idx, int pos );
    void blinkOff( int idx, int pos );
    void secondsOn();
    void secondsOff();
}
