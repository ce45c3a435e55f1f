package de.obdero;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/** a button that reports press and release: the clock counts the time between them */
class TButton
extends JButton
{
	Keys keys;
	int key;
	boolean down;

	public TButton(Keys keys, String text, int key)
	{
		super(text);
		this.keys = keys;
		this.key = key;
		setFocusable(false);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				pressed();
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				released();
			}
		});
	}

	/** a key held down repeats its press: only the first one counts */
	public void pressed()
	{
		if (down) return;
		down = true;
		getModel().setArmed(true);
		getModel().setPressed(true);
		keys.pressed(key);
	}

	public void released()
	{
		down = false;
		getModel().setPressed(false);
		getModel().setArmed(false);
		keys.released(key);
	}
}
