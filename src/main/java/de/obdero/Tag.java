/*
 * A column for one weekday, stacked in a one-column grid: a DreieckP marker, the centred day name
 * and a ZeitP. pfeilOn toggles the marker.
 */
package de.obdero;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

class Tag
extends JPanel
{
    DreieckP pfeil = new DreieckP();
    ZeitP zeit = new ZeitP(false);
    
    public Tag(String tag)
    {
	setLayout(new GridLayout(0, 1));

	JPanel labelP = new JPanel(new FlowLayout(FlowLayout.CENTER));
	
	labelP.add(new JLabel(tag));

	add(pfeil);
	add(labelP);
	add(zeit);
    }
    
    void pfeilOn(boolean on)
    {
	pfeil.setOn(on);
    }
}
