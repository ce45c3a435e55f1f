/*
 * Key codes 0 to 9, plus callbacks that receive each key's press and release.
 */
package de.obdero;

interface Keys
{
    final static int
	Clock	= 0, 
	Set 	= 1,
	Up 	= 2,
	Down 	= 3,
	Funk	= 4,
    	Vater 	= 5,
    	Mutter 	= 6,
    	Kind1 	= 7,
    	Kind2 	= 8,
    	Kind3 	= 9;

    void pressed(int key);
    void released(int key);
}
