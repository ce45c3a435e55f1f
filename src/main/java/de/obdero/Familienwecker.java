/*
 * Builds the alarm clock window, with control buttons on the left, five person buttons on the
 * right, the clock panel in the center and a reset button at the bottom. Letter and digit keys
 * reach the same buttons through key(), and pressed/released forward key codes to the Uhr. When
 * the JVM shuts down, the clock state is saved.
 */
package de.obdero;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Familienwecker extends JFrame implements Keys
{
    UhrP uhrP = new UhrP();
    /**
     * Uhr is built with the same panel instance that the window places in the center.
     */
    Uhr uhr = new Uhr(uhrP);
    
    /**
     * Each button gets this window and one constant from Keys.
     */
    FButton
	clock = new FButton(this, "<= Clock", Clock), 
	set = new FButton(this, "=> Set", Set), 
	up = new FButton(this, "Up", Up), 
	down = new FButton(this, "Down", Down), 
	funk = new FButton(this, "RC", Funk), 
    	vater = new FButton(this, "Father", Vater),
    	mutter = new FButton(this, "Mother", Mutter),
    	kind1 = new FButton(this, "Child 1", Kind1),
    	kind2 = new FButton(this, "Child 2", Kind2),
    	kind3 = new FButton(this, "Child 3", Kind3);

    public Familienwecker()
    {
	super("Family alarm clock Version 1.0.1");
	
	JPanel west = new JPanel(new GridLayout(0, 1));
	JPanel east = new JPanel(new GridLayout(0, 1));

	west.add(clock);
	west.add(set);
	west.add(up);
	west.add(down);
	west.add(funk);
	
	east.add(vater); 
	east.add(mutter); 
	east.add(kind1); 
	east.add(kind2); 
	east.add(kind3);

	add(west, BorderLayout.WEST);
	add(east, BorderLayout.EAST);

	add(uhrP, BorderLayout.CENTER);
	
	JButton reset = new JButton("Reset");
	reset.addActionListener(new ActionListener() 
	{
	    public void actionPerformed(ActionEvent e)
	    {
		reset();
	    }
	});
	// Keeping Reset out of focus lets key events go on reaching the frame's key listener.
	reset.setFocusable(false);
	add(reset, BorderLayout.SOUTH);
	
	// The arrows come in the same order as the east column: father, mother, then the three
	// children.
	uhrP.setPfeile(new PfeilRP[] { 
	    vater.pfeil, 
	    mutter.pfeil, 
	    kind1.pfeil, 
	    kind2.pfeil, 
	    kind3.pfeil, 
	});
	
	addKeyListener(new KeyAdapter()
	{
	    @Override
	    public void keyPressed(KeyEvent e)
	    {
		key(true, e);
	    }
	    
	    @Override
	    public void keyReleased(KeyEvent e)
	    {
		key(false, e);
	    }
	});

	setDefaultCloseOperation(EXIT_ON_CLOSE);
	pack();
	setLocationRelativeTo(null);
	setVisible(true);
	// The hook also runs after EXIT_ON_CLOSE ends the JVM, so closing the window still calls save.
	Runtime.getRuntime().addShutdownHook(new Thread()
	{ 
	    @Override
	    public void run()
	    {
		uhr.save();
	    }
	});
    }

    public void reset()
    {
	// Sets the start point to a fixed value (GregorianCalendar months count from 0) and then
	// clears the period of every person's alarm.
	uhr.von = new GregorianCalendar(2007, 0, 1, 12, 0);
	// The five indices match the five person buttons and arrows.
	for(int person = 0; person < 5; person++)
	    uhr.wecker.zeiten[person].periode = 0;
    }
    
    public void key(boolean pressed, KeyEvent key)
    {
	FButton b = null;
	// The match is case-sensitive and covers only these ten characters; any other key leaves b
	// null and is ignored.
	switch(key.getKeyChar())
	{
	case '1': b = kind1; break;
	case '2': b = kind2; break;
	case '3': b = kind3; break;
	case 'c': b = clock; break;
	case 'd': b = down; break;
	case 'f': b = funk; break;
	case 'm': b = mutter; break;
	case 's': b = set; break;
	case 'u': b = up; break;
	case 'v': b = vater; break;
	}
	if (b != null)
	{
	    if (pressed) b.pressed();
	    else b.released();
	}
    }
    
    public void pressed(int key)
    {
	uhr.pressed(key);
    }
    
    public void released(int key)
    {
	uhr.released(key);
    }

    /**
     * An even n is prime only if it is 2; an odd n is tested with odd divisors while p*p <= n,
     * e.g. for 15, p=3 divides it, giving false; for 7, 9 > 7 ends the loop, giving true.
     */
    static boolean isPrim( int n )
    {
	if ((n % 2) == 0)
	{
	    if (n == 2) return true; 
	    return false;
	}
	for(int p=3; p*p <= n; p+=2)
	{
	    if ((n%p) == 0) return false;
	}
	return true;
    }
    
    public static void main( String[] args )
    {
	new Familienwecker();
	// Runs after the window is shown; any exception while counting lines under this relative path
	// prints the fallback text.
	try
	{
	    System.out.println(new Lines().count(new File("de/obdero")));
	}
	catch(Exception e)
	{
	    System.out.println("Keine Sourcen");
	}
    }
}
