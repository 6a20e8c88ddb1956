package com.ralvolor.ranchrush2;

import java.io.BufferedReader;
import java.io.FileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game with a file of commands, one a line, and prints a status line after each:
 * frames N, tap X Y, drag X1 Y1 X2 Y2 N, back, pause, resume (coordinates in the game's 530x320
 * layout). Run it with: mvn -q test -Dtest=Start -Dcommands=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Start
	{
	@Test
	public void run() throws Exception
		{
		Phone phone = new Phone();
		String file = System.getProperty("commands");
		System.out.println(phone.Status());
		// Without -Dcommands only the starting status is printed.
		if (file == null)
			return;
		BufferedReader in = new BufferedReader(new FileReader(file));
		String line;
		while ((line = in.readLine()) != null)
			{
			// A blank line splits into one empty word and falls to the default case.
			String[] w = line.trim().split("\\s+");
			switch (w[0])
				{
				case "frames": phone.Frames(Integer.parseInt(w[1])); break;
				case "tap": phone.Tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
				case "drag": phone.Drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5])); break;
				case "back": phone.Back(); break;
				case "pause": phone.Pause(); break;
				case "resume": phone.Resume(); break;
				// Unknown commands are skipped without a status line. A missing or non-numeric
				// argument throws.
				default: continue;
				}
			System.out.println(line.trim() + " -> " + phone.Status());
			}
		in.close();
		}
	}
