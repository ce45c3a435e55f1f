package de.obdero;

class Box 
extends I<String>
{
    public String s = "";

    public Box()
    {
    }

    @Override
    public String get() 
    {
	return "";
    }
}
