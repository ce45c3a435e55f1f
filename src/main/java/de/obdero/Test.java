package de.obdero;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Shows a small frame with a button inside a scroll pane, which is used to try out resizing from
 * the keyboard.
 */
class Test
extends JFrame
{
    public Test()
    {
	JButton b = new JButton("Hier nicht klicken!");
	b.addKeyListener(new KeyAdapter()
	{
	    @Override
	    public void keyTyped( KeyEvent key )
	    {
		// Each typed '+' grows the frame by one pixel in both directions, and any other typed
		// character shrinks it by one.
		int delta = key.getKeyChar() == '+' ? 1 : -1;
		setSize(getWidth()+delta, getHeight()+delta);
	    }
	});
	
	add(new JScrollPane(b));
	
	setDefaultCloseOperation(EXIT_ON_CLOSE);
	setSize(100, 100);
	setLocationRelativeTo(null);
	setVisible(true);
    }

    public static void main( String[] args )
    {
	new Test();
    }
}
