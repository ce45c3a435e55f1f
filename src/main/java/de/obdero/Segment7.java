/*
 * Draws one seven-segment digit as filled hexagons on a 10 by 18 unit grid, stretched to the panel
 * size. The digit index picks a row of digits, and that row's seven flags say which polygons from
 * polysx and polysy to fill. setValue wraps the index into the table and repaints. size only
 * affects the preferred size.
 */
package de.obdero;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

public class Segment7
extends JPanel
{
    private int digit;
    private int size = 5;

    private int[][] polysx, polysy;

    /**
     * Fourteen rows of seven on/off flags, one flag per polygon; the last row is all zero, so
     * index 13 draws nothing.
     */
    private int[][] digits = new int[][]
	{
	    {1,1,1,1,1,1,0},
	    {0,1,1,0,0,0,0},
	    {1,1,0,1,1,0,1},

	    {1,1,1,1,0,0,1},
	    {0,1,1,0,0,1,1},
	    {1,0,1,1,0,1,1},
	    {1,0,1,1,1,1,1},
	    
	    {1,1,1,0,0,0,0},
	    {1,1,1,1,1,1,1},
	    {1,1,1,1,0,1,1},
	    
	    {0,0,0,0,0,0,1},
	    {0,0,0,1,1,1,0},
	    {1,0,0,0,1,1,1},
	    
	    {0,0,0,0,0,0,0}
	};
	
    public Segment7()
    {
	this(0, 5);
    }
    
    public Segment7( int digit, int size )
    {
	// Row i holds the six x grid coordinates of polygon i, paired with the same row of polysy.
	polysx = new int[][]
	      {
	          {1, 2, 8, 9, 8, 2},
	          {9,10,10, 9, 8, 8},
	          {9,10,10, 9, 8, 8},
	          {1, 2, 8, 9, 8, 2},
	          {1, 2, 2, 1, 0, 0},
	          {1, 2, 2, 1, 0, 0},
	          {1, 2, 8, 9, 8, 2}
	      };

	polysy = new int[][]
	      {
	          {1, 0, 0, 1, 2, 2},
	          {1, 2, 8, 9, 8, 2},
	          {9,10,16,17,16,10},
	          {17,16,16,17,18,18},
	          {9,10,16,17,16,10},
	          {1, 2, 8, 9, 8, 2},
	          {9, 8, 8, 9,10,10}
	      };
	
	this.digit = digit;
	this.size = size;
    }
    
    public void setSize( int size )
    {
	this.size = size;
	repaint();
    }
    
    public Dimension getPreferredSize()
    {
	// Ten grid units wide and 18 high, so size 5 asks for 50 by 90 pixels.
	return new Dimension(size*10, size*18);
    }

    public Dimension getMinimumSize()
    {
	return new Dimension(10, 18);
    }

    public void paintComponent(Graphics g)
    {
	super.paintComponent(g);

	// Integer scale per grid unit; any pixels beyond 10*dx or 18*dy stay empty.
	int dx = getSize().width / 10;
	int dy = getSize().height / 18;

	for( int i = 0; i < 7; i++ )
	{
	    if (digits[digit][i] == 1)
	    {
		Polygon poly = new Polygon();
		for( int j = 0; j < 6; j++ )
		{
		    poly.addPoint(dx*polysx[i][j], dy*polysy[i][j]);
		}
		g.fillPolygon(poly);
	    }
	}
    }

    public int getValue()
    {
	return digit;
    }

    public void setValue( int value )
    {
	// The modulo keeps non-negative values inside the table, so 15 becomes 1.
	digit = value % digits.length;
	repaint();
    }
    
    @Override
    protected void processComponentEvent( ComponentEvent event )
    {
	if (event.getID() == ComponentEvent.COMPONENT_SHOWN)
	    requestFocus();
	super.processComponentEvent( event );
    }
}
