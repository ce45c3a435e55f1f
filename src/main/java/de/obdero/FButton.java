/*
 * Places a PfeilRP arrow beside a TButton, forwarding pressed and released to the button and setOn
 * to the arrow.
 */
package de.obdero;

import javax.swing.JPanel;

class FButton
extends JPanel
{
    TButton button;
    PfeilRP pfeil = new PfeilRP();

    public FButton(Keys keys, String text, int key)
    {
	button = new TButton(keys, text, key);
	add(pfeil);
	add(button);
    }

    public void pressed()
    {
	button.pressed();
    }
    
    public void released()
    {
	button.released();
    }

    public void setOn( boolean on ) 
    { 
	pfeil.setOn( on ); 
    }
}
