/*
 * When on, fills a downward triangle whose base is f times the width, centred at y 5, with its
 * apex at the bottom centre; a width of 100 gives a base from x 33 to 67.
 */
package de.obdero;

import java.awt.Graphics;

import javax.swing.JPanel;

public class DreieckP
extends JPanel
{
    static double f = .35;
    boolean on;
    
    @Override
    protected void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	if (on)
	{
	    int w = getWidth(); int h = getHeight();
	    int lenX = (int)(w * f);
	    g.fillPolygon(
		new int[] { w/2 - lenX/2, w/2 + lenX/2, w/2 },
		new int[] { 5, 5, h-5 },
		3
		);
	}
    }

    void setOn(boolean on)
    {
	this.on = on; repaint();
    }

}
