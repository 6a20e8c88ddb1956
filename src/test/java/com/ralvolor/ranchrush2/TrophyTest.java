/*
 * Drives the game through the Phone harness to check trophies: finishing a day's orders wins a
 * trophy, its popup closes, and after a new Phone it is still won and its trophy-room icon opens
 * its panel; picking up from a pen whose duck stays on its nest zeroes the duck-dodger streak; the
 * ruler trophy comes only once every other trophy is won. Each test sets the counters it needs
 * directly on Game and reads the results back from Game.
 */
package com.ralvolor.ranchrush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrophyTest
	{
	Phone phone = new Phone();

	@Test
	public void finishingDaysWinsATrophyThatStaysWon()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(9);
		phone.ClosePanels();
		int t = Game.TROPHY_FANTASTIC_FARMER;
		// One below the target, so completing the day's orders gives the last increment that wins
		// the trophy.
		Game.trophycount[t] = Game.trophy[t][Game.TROPHYDATA_TARGET] - 1;
		for (int a=0;a<Game.num_orders;a++)
			Game.RemoveFromOrder(Game.order_type[a], -1, Game.order_num[a]);
		assertTrue(Game.trophygot[t]);
		int popup = Game.FindHudObj(Game.HUDTYPE_GOT_TROPHY, -1);
		assertEquals(t, Game.hudobj[popup].subtype);
		// After 100 frames the popup's slot must be inactive or reused by another HUD type; either
		// counts as closed.
		phone.Frames(100);
		assertFalse(Game.hudobj[popup].active && Game.hudobj[popup].type == Game.HUDTYPE_GOT_TROPHY);

		phone = new Phone();
		phone.ToMainMenu("ANNA");
		assertTrue(Game.trophygot[t]);
		phone.TapText(Engine.GetString(R.string.b_trophy_room));
		// Columns 0 and 1 of the trophy's row are used as the screen point of its icon.
		phone.Tap(Game.trophy[t][0], Game.trophy[t][1]);
		assertEquals(Game.HUDTYPE_PANEL_TROPHY, Game.hudobj[Game.TopPanel()].type);
		assertEquals(t, Game.hudobj[Game.TopPanel()].subtype);
		}

	@Test
	public void aDuckBiteStartsTheEggStreakAgain()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(35);
		phone.ClosePanels();
		int pen = Game.GetNearestGameObj(0, 0, Game.OBJTYPE_DUCK_PEN, -1, -1, -1);
		Game.trophycount[Game.TROPHY_DUCK_DODGER] = 5;
		assertTrue(Game.AddObjectWaypoint(pen, Game.WAYPOINT_PICKUP_LEFT));
		for (int i=0;i<600 && Game.num_waypoints > 0;i++)
			{
			// The nest state is forced again every frame so the pickup meets a nesting duck. The
			// loop stops when the waypoints run out or after 600 frames.
			Game.gameobj[pen].state = Game.DUCKSTATE_ON_NEST;
			phone.Frames(1);
			}
		assertEquals(0, Game.trophycount[Game.TROPHY_DUCK_DODGER]);
		}

	@Test
	public void theRulerOfTheRanchHasEveryOtherTrophy()
		{
		phone.ToMainMenu("ANNA");
		for (int t=0;t<Game.NUM_TROPHIES;t++)
			Game.trophygot[t] = (t != Game.TROPHY_RULER_OF_THE_RANCH && t != Game.TROPHY_TIME_BANDIT);
		Game.CheckRulerOfRanch();
		assertFalse(Game.trophygot[Game.TROPHY_RULER_OF_THE_RANCH]);
		// Time bandit is won through IncrementTrophies rather than by setting the flag, so the
		// game itself awards the ruler trophy within the next 100 frames.
		Game.IncrementTrophies(Game.TROPHY_TIME_BANDIT, Game.trophy[Game.TROPHY_TIME_BANDIT][Game.TROPHYDATA_TARGET]);
		phone.Frames(100);
		assertTrue(Game.trophygot[Game.TROPHY_RULER_OF_THE_RANCH]);
		}
	}
