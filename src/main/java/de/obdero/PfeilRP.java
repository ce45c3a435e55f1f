/*
 * When on, fills a right-pointing triangle spanning f times its height, with its base at x 5 and
 * its tip at x w-5; it asks for 30 by 20 pixels.
 */
package de.obdero;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class PfeilRP extends JPanel
{
    static double f = 1.;
    boolean on;
    
    Dimension preferredSize = new Dimension(30, 20);
    
    @Override
    public Dimension preferredSize()
    {
	return preferredSize;
    }
    
    @Override
    protected void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	if (on)
	{
	    int w = getWidth(); int h = getHeight();
	    // With f at 1 the triangle spans the full height, so h 20 gives y 0 to 20 with the tip at
	    // y 10.
	    int lenY = (int)(h * f);
	    g.fillPolygon(
		new int[] { 5, 5, w-5 },
		new int[] { h/2 - lenY/2, h/2 + lenY/2, h/2 },
		3
		);
	}
    }

    void setOn(boolean on)
    {
	this.on = on; repaint();
    }

}
