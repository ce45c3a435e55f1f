/*
 * Counts the newline bytes in every file directly inside a directory, skipping subdirectories; a
 * path that is not a directory throws FileNotFoundException.
 */
package de.obdero;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

class Lines
{
	int count(File dir) throws IOException
	{
		if (!dir.isDirectory()) throw new FileNotFoundException(dir.getPath());
		int lines = 0;
		for (File f : dir.listFiles())
		{
			if (f.isDirectory()) continue;
			for (byte b : Files.readAllBytes(f.toPath()))
			{
				if (b == '\n') lines++;
			}
		}
		return lines;
	}
}
