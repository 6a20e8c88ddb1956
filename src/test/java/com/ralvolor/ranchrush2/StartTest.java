/*
 * A first run with no profile: the intro shows after 7 frames, the main menu with its name
 * keyboard after 220 more, and typing ANNA closes the keyboard.
 */
package com.ralvolor.ranchrush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
	{
	@Test
	public void firstRunAsksForANameThenShowsTheMainMenu()
		{
		Phone phone = new Phone();
		phone.Frames(7);
		assertEquals(Game.SCR_INTRO, Game.scr);
		phone.Frames(220);
		assertEquals(Game.SCR_MAINMENU, Game.scr);
		assertEquals(Game.HUDTYPE_KEYBOARD, Game.hudobj[Game.TopPanel()].type);

		phone.Type("ANNA");
		phone.Frames(60);
		assertEquals(0, Game.active_layer);
		assertEquals("ANNA", Game.playername);
		String menu = phone.Status();
		// Status quotes each touchable text, so each label is looked for in quotes, with the whole
		// status as the failure message.
		for (int s : new int[] {R.string.START_NEW_RANCH, R.string.b_trophy_room, R.string.HIGH_SCORES, R.string.b_options, R.string.change_player})
			assertTrue(menu, menu.contains("'" + Engine.GetString(s) + "'"));
		}
	}
