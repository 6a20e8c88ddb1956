/*
 * Plays through the week with the Phone harness. It covers a market day that pays per item
 * delivered, the first fishing day and its tutorial catch, a fishing day's coins leading to the
 * journal, the cutscene after the fourth week, the last day, and expert mode with its own times
 * and high-score row. Two helpers end a day, one by pushing the timer near its limit and one by
 * clearing every order. Most tests then tap Continue and check the screen, week or level that
 * follows.
 */
package com.ralvolor.ranchrush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeekTest
	{
	Phone phone = new Phone();

	/**
	 * Three ticks short of the limit, then FISHING_END_DELAY plus 10 frames so the limit is
	 * reached and the end delay passes. It is used for market days as well as fishing days.
	 */
	void RunOutTheClock()
		{
		Game.timer = Game.time_limit - 3;
		phone.Frames(Game.FISHING_END_DELAY + 10);
		}

	/**
	 * Removes every order in full, then waits END_DELAY plus 5 frames for the end-of-day panel.
	 */
	void DeliverEverything()
		{
		for (int a=0;a<Game.num_orders;a++)
			Game.RemoveFromOrder(Game.order_type[a], -1, Game.order_num[a]);
		phone.Frames(Game.END_DELAY + 5);
		}

	@Test
	public void theIslandMarketPaysForWhatIsDelivered()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(5);
		phone.ClosePanels();
		// On day 5 order slot 1 must be bananas. Its count is read as the unit price, and the
		// check after the sale shows selling leaves it unchanged.
		assertEquals(Game.ITEM_BANANA, Game.order_type[1]);
		int price = Game.order_num[1];
		GameObj sara = Game.gameobj[Game.saraobj];
		sara.CarryAddItem(false, Game.ITEM_BANANA, -1, true);
		sara.CarryAddItem(false, Game.ITEM_BANANA, -1, true);
		int money = Game.money;
		// Tapping object 8 sends Sara there. The 40 frames after she arrives let both bananas
		// sell, e.g. at a price of 3 money rises by 6 and so does this level's earnings.
		phone.TapObj(8);
		phone.WaitSara();
		phone.Frames(40);
		assertEquals(money + 2*price, Game.money);
		assertEquals(2*price, Game.moneyearnedthislevel);
		assertEquals(price, Game.order_num[1]);

		RunOutTheClock();
		assertEquals(Game.HUDTYPE_PANEL_CONGRATULATIONS, phone.TopPanelType());
		phone.TapText(Engine.GetString(R.string.b_continue));
		phone.Frames(3);
		// Day 6 is a fishing day, shown by the boat in object slot 0.
		assertEquals(Game.SCR_FISHING, Game.scr);
		assertEquals(Game.OBJTYPE_BOAT, Game.gameobj[0].type);
		}

	void Cast()
		{
		// A tap at this point is what casts the line.
		phone.Tap(20, 300);
		}

	@Test
	public void theFirstFishingDayLandsAFish()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(6);
		assertEquals(Game.SCR_FISHING, Game.scr);
		phone.ClosePanels();
		phone.WaitTutorial();
		// the tutorial asks for the boat to go left, then right
		phone.Drag(330, 150, 265, 150, 3);
		int boatx = Game.gameobj[0].xpos;
		phone.Drag(265, 150, 330, 150, 3);
		assertTrue(Game.gameobj[0].xpos > boatx);
		phone.WaitTutorial();
		Cast();
		phone.WaitTutorial();

		// The cast spawns the fish as the last game object.
		int fish = Game.num_gameobjs - 1;
		assertEquals(Game.OBJTYPE_FISH, Game.gameobj[fish].type);
		// Positions carry 8 fractional bits, so >>8 gives pixels. The loop waits, up to 400
		// frames, until the fish is within 36 pixels to the right of the line.
		int linex = (Game.gameobj[0].xpos>>8) + Game.LINEOFFX;
		for (int i=0;i<400 && (Game.gameobj[fish].xpos>>8) > linex + 36;i++)
			phone.Frames(1);
		// the start lists the fish where the sea draws it, whatever scroll the farm left
		Game.scrollx = 65;
		Game.scrolly = 90;
		GameObj f = Game.gameobj[fish];
		String status = phone.Status();
		// The expected entry is the object's index, its name string and its pixel position.
		assertTrue(status, status.contains("[" + fish + " " + Engine.GetString(GameObj.setupdata[f.type][Game.GAMEOBJ_SETUP_NAME]) + " at " + (f.xpos>>8) + "," + (f.ypos>>8) + "]"));
		// The second cast hooks the fish; the loop waits up to 100 frames for it to leave the
		// water.
		Cast();
		for (int i=0;i<100 && Game.gameobj[fish].state != Game.FISHSTATE_IN_AIR;i++)
			phone.Frames(1);
		// the fish flies from the line's end: the boat goes under it
		phone.Touch(MotionEvent.ACTION_DOWN, 200, 150);
		phone.Frames(1);
		for (int k=1;k<=6;k++)
			{
			// The touch moves right 12 pixels a frame, from 200 to 272, where it is released.
			phone.Touch(MotionEvent.ACTION_MOVE, 200 + k*12, 150);
			phone.Frames(1);
			}
		phone.Touch(MotionEvent.ACTION_UP, 272, 150);
		phone.Frames(40);
		assertEquals(2, Game.fishcoinscollected);
		assertEquals(2, Game.coinscollectedthislevel);
		assertTrue(Scripts.InTutorial());
		// The landed catch must leave both coin counters at 2, the tutorial still running and the
		// ACTIVE_NOFISH bit clear.
		assertEquals(0, Game.active & Game.ACTIVE_NOFISH);
		}

	@Test
	public void aFishingDayEndsWithItsCoinsAndTheWeekWithTheJournal()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(13);
		phone.ClosePanels();
		// Day 13 runs with exactly the time-limit and timer flags and no others.
		assertEquals(Game.ACTIVE_TIMELIMIT|Game.ACTIVE_TIMER, Game.active);
		phone.Frames(200);
		assertTrue(Game.num_fish > 0);
		Game.CaughtAFish(Game.FISHTYPE_1, 4);
		Game.CaughtAFish(Game.FISHTYPE_1, 4);
		// Bait type stays 0 after two catches and moves to 1 on the third.
		assertEquals(0, Game.bait_type);
		Game.CaughtAFish(Game.FISHTYPE_1, 4);
		assertEquals(1, Game.bait_type);
		RunOutTheClock();
		assertEquals(Game.HUDTYPE_PANEL_CONGRATULATIONS, phone.TopPanelType());
		phone.TapText(Engine.GetString(R.string.b_continue));
		phone.Frames(3);
		assertEquals(Game.SCR_PROGRESS, Game.scr);
		assertEquals(3, Game.week);
		for (int b=0;b<2;b++)
			{
			// Two journal buttons in turn. For each, up to 300 frames pass while cswaitbutton is
			// still -1, then the posted button is tapped.
			for (int i=0;i<300 && Scripts.cswaitbutton == -1;i++)
				phone.Frames(1);
			phone.TapHud(Scripts.cswaitbutton);
			}
		phone.Frames(5);
		assertEquals(Game.SCR_INGAME, Game.scr);
		assertEquals(14, Game.level);
		}

	@Test
	public void afterTheFourthWeekTheStoryGoesOn()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(27);
		phone.ClosePanels();
		RunOutTheClock();
		phone.TapText(Engine.GetString(R.string.b_continue));
		phone.Frames(3);
		// After day 27 the story cutscene comes before the progress screen for week 5.
		assertEquals(Game.SCR_CUTSCENE, Game.scr);
		assertEquals(Game.CUTSCENE_2A, Scripts.csnum);
		phone.SkipStory();
		phone.Frames(3);
		assertEquals(Game.SCR_PROGRESS, Game.scr);
		assertEquals(5, Game.week);
		}

	@Test
	public void theLastDayEndsTheGame()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(60);
		phone.ClosePanels();
		DeliverEverything();
		phone.TapText(Engine.GetString(R.string.b_continue));
		phone.Frames(3);
		assertEquals(Game.SCR_GAME_COMPLETE, Game.scr);
		assertEquals(Game.CUTSCENE_3A, Scripts.csnum);
		phone.SkipStory();
		phone.Frames(40);
		assertTrue(Game.FindHudObj(Game.HUDTYPE_GAME_COMPLETE, -1) != -1);
		assertTrue(Game.trophygot[Game.TROPHY_CASUAL_CRUSHER]);
		// This point is tapped to leave the game-complete screen; afterwards there is no game to
		// continue.
		phone.Tap(265, 160);
		phone.Frames(10);
		assertEquals(Game.SCR_MAINMENU, Game.scr);
		assertFalse(Game.can_continue);
		}

	@Test
	public void expertModeIsOfferedAfterDay45AndKeepsItsOwnTimes()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(44);
		phone.ClosePanels();
		DeliverEverything();
		phone.TapText(Engine.GetString(R.string.b_continue));
		// The Continue tap alone sets expert_available, before any further frame runs.
		assertTrue(Game.expert_available);
		phone.Frames(3);
		phone.TapText(Engine.GetString(R.string.b_mainmenu));
		phone.Frames(5);
		assertEquals(Game.HUDTYPE_PANEL_EXPERT_MODE, phone.TopPanelType());
		phone.TapText(Engine.GetString(R.string.b_continue));
		phone.Frames(10);

		phone.TapText(Engine.GetString(R.string.START_NEW_RANCH));
		phone.TapText(Engine.GetString(R.string.b_story_expert_mode));
		phone.TapText(Engine.GetString(R.string.b_ok));
		phone.Frames(3);
		phone.SkipStory();
		phone.Frames(3);
		assertTrue(Game.expertmode);
		// In expert mode the first day's time limit is row 1, column 0 of leveltimes times 30.
		assertEquals(Game.leveltimes[1][0]*30, Game.time_limit);
		Game.total_earned = 500;
		Game.CheckHighScores();
		// The expert score goes into row 1 of hiscores and leaves row 0 at 0.
		assertEquals(500, Game.hiscores[1][0]);
		assertEquals(0, Game.hiscores[0][0]);
		}
	}
