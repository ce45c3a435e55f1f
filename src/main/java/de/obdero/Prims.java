/*
 * tausche returns a copy of s with characters i and j swapped; isPrim and primsBisN call each
 * other, and count tallies every isPrim call.
 */
package de.obdero;

import java.util.ArrayList;
import java.util.List;

class Prims {
	static int count = 0;
	
	String tausche( String s, int i, int j )
	{
		char[] chars = s.toCharArray();
		char help = chars[i];
		chars[i] = chars[j];
		chars[j] = help;
		return new String(chars);
	}

	boolean isPrim( int n )
	{
		count++;
		if (n < 2) return false;
		// Only primes below n-1 are tried, so n 4 tests 2, while for n 2 or 3 the list is empty.
		for( int i : primsBisN( n - 1 ))
		{
			if (n % i == 0) return false;
		}
		return true;
	}
	
	List<Integer> primsBisN( int n )
	{
		List<Integer> prims = new ArrayList<>();
		for(int i=2; i<n; i++)
		{
			if (isPrim(i)) prims.add(i);
		}
		return prims;
	}
	
}
