/*
 * Plays the farm screen through the Phone helper under Robolectric. Each test starts at the main
 * menu with the profile ANNA, then either starts a new ranch or jumps to a day with ContinueAt.
 * The tests read and set the static fields of Game directly, so state one step leaves behind, such
 * as the timer, waypoints or orders, is what the next call sees. The tests cover a scripted first
 * day, a day that runs out of time, dragging and zoom, path finding on the grid, the waypoint
 * queue and order filling.
 */
package com.ralvolor.ranchrush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FarmTest
	{
	/**
	 * JUnit builds a new FarmTest for each test method, so each test drives its own Phone.
	 */
	Phone phone = new Phone();

	@Test
	public void theFirstDayIsPlayedByTapsToItsReward()
		{
		phone.ToMainMenu("ANNA");
		phone.TapText(Engine.GetString(R.string.START_NEW_RANCH));
		phone.TapText(Engine.GetString(R.string.b_story_casual_mode));
		phone.SkipStory();
		phone.Frames(3);
		assertEquals(Game.SCR_INGAME, Game.scr);
		assertEquals(Game.HUDTYPE_PANEL_LEVELSTART, Game.hudobj[Game.TopPanel()].type);
		// The first order of the opening day wants 4 items, and the final check expects
		// order_progress to reach that same 4.
		assertEquals(4, Game.order_num[0]);
		phone.ClosePanels();

		// seeds and sowing, a crate, the harvest, the barn; the tutorial holds back other taps
		int[] jobs = {7, 3, 7, 4, 7, 5, 6, 3, 8, 6, 6, 6, 3, 4, 5, 8};
		// Each pass waits for the tutorial, taps one object and waits for Sara. From the
		// thirteenth job on, it first waits up to 900 frames for the target's superstate to become
		// 3, then taps anyway if it has not.
		for (int i=0;i<jobs.length;i++)
			{
			phone.WaitTutorial();
			if (i >= 12)
				for (int f=0;f<900 && Game.gameobj[jobs[i]].superstate != 3;f++)
					phone.Frames(1);
			// Before the second job, a tap on the barn (object 8) is tried and must queue no
			// waypoint.
			if (i == 1)
				{
				phone.TapObj(8);
				assertEquals(0, Game.num_waypoints);
				}
			phone.TapObj(jobs[i]);
			phone.WaitSara();
			}
		assertEquals(Game.ITEM_WILDFLOWER, Game.gameobj[5].subtype);
		phone.Frames(200);
		assertEquals(4, Game.order_progress);
		assertEquals(Game.HUDTYPE_PANEL_CONGRATULATIONS, Game.hudobj[Game.TopPanel()].type);
		// The scripted day must leave money at exactly the starting money plus the first order's
		// bonus.
		assertEquals(Game.START_MONEY + Game.orderbonus[0], Game.money);

		phone.TapText(Engine.GetString(R.string.b_continue));
		phone.Frames(3);
		// Continue moves on to level 1 and lands in play again.
		assertEquals(1, Game.level);
		assertEquals(Game.SCR_INGAME, Game.scr);
		}

	@Test
	public void runningOutOfTimeOffersTheDayAgain()
		{
		// The log is cleared so the failure event check sees only entries from this test.
		ShadowLog.clear();
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(9);
		phone.ClosePanels();
		// With the timer three short of the limit the clock runs out at once; END_DELAY plus 10
		// frames gives the out-of-time panel time to appear.
		Game.timer = Game.time_limit - 3;
		phone.Frames(Game.END_DELAY + 10);
		assertEquals(Game.END_FAIL, Game.end_type);
		assertEquals(Game.HUDTYPE_PANEL_OUT_OF_TIME, Game.hudobj[Game.TopPanel()].type);
		assertTrue(MenuTest.Logged("FlurryAgent", "event level_failed"));
		phone.TapText(Engine.GetString(R.string.b_continue));
		phone.Frames(3);
		// Continue replays the same level 9 with the timer back at 0 and no end state, rather than
		// moving on.
		assertEquals(9, Game.level);
		assertEquals(0, Game.timer);
		assertEquals(Game.END_NONE, Game.end_type);
		}

	@Test
	public void aDragScrollsTheViewAndZoomShowsTheIsland()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(9);
		phone.ClosePanels();
		// The finger moves left 100 and up 50, so the view must scroll at least 100 right and 50
		// down.
		int x = Game.scrollx, y = Game.scrolly;
		phone.Drag(400, 200, 300, 150, 10);
		assertTrue(Game.scrollx >= x + 100);
		assertTrue(Game.scrolly >= y + 50);
		// A large drag right and down pushes the view past its left edge; after 20 frames scrollx
		// must have settled at 0.
		phone.Drag(100, 100, 500, 300, 10);
		phone.Frames(20);
		assertEquals(0, Game.scrollx);

		// HUD button 6 toggles zoom; while zoomed a tap on the barn queues nothing.
		phone.TapHud(6);
		assertTrue(Game.zoomed);
		phone.TapObj(8);
		assertEquals(0, Game.num_waypoints);
		phone.TapHud(6);
		assertFalse(Game.zoomed);
		}

	@Test
	public void pathsGoAroundWhatBlocksAndNotOverTheRiver()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(9);
		phone.ClosePanels();
		int sara = Game.saraobj;
		GameObj barn = Game.gameobj[8];
		// Row by is two below the barn's first grid row, and column firstgridx+1 lies inside the
		// barn, so that cell must block and a path along the row has to go around.
		int by = barn.firstgridy + 2;
		assertEquals(Game.PATH_COLLIDE, Game.pathgrid[by][barn.firstgridx + 1]);

		// Nodes are stored from the goal at index 0 back toward the start, so the loop walks them
		// from the last index down.
		assertTrue(Game.FindPath(sara, barn.firstgridx - 1, by, barn.firstgridx + 5, by));
		GameObj s = Game.gameobj[sara];
		assertTrue(s.num_path_nodes > 6);
		assertEquals(barn.firstgridx + 5, s.pathnodex[0]);
		assertEquals(by, s.pathnodey[0]);
		int px = barn.firstgridx - 1, py = by;
		// Every step moves at most one cell on each axis onto a free cell, and a diagonal step may
		// not cut a corner: both cells beside it must also be free.
		for (int n=s.num_path_nodes-1;n>=0;n--)
			{
			int nx = s.pathnodex[n], ny = s.pathnodey[n];
			assertTrue(Math.abs(nx - px) <= 1 && Math.abs(ny - py) <= 1);
			assertNotEquals(Game.PATH_COLLIDE, Game.pathgrid[ny][nx]);
			if (nx != px && ny != py)
				assertTrue(Game.pathgrid[py][nx] != Game.PATH_COLLIDE && Game.pathgrid[ny][px] != Game.PATH_COLLIDE);
			px = nx;
			py = ny;
			}

		// the start is where it is, even inside something; no way over the river without a bridge
		assertTrue(Game.FindPath(sara, barn.firstgridx + 1, by, barn.firstgridx - 1, by));
		assertFalse(Game.FindPath(sara, 10, 10, 35, 10));
		// Tapping the ground at the far side of the river also queues nothing.
		assertFalse(Game.AddGroundWaypoint(35*24, 10*24));
		assertEquals(0, Game.num_waypoints);
		}

	@Test
	public void theWaypointQueueHoldsThirtyTwoAndForgetsWhatGoesAway()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(9);
		phone.ClosePanels();
		// One tap on object 3 gives one waypoint that refers to it.
		phone.TapObj(3);
		assertEquals(1, Game.num_waypoints);
		assertEquals(3, Game.waypointref[0]);
		// The initial 3 plus the 31 entries accepted before the cap (4, 3, ... ending on 4) give
		// 16 of each; the rest are dropped.
		for (int i=0;i<40;i++)
			Game.AddObjectWaypoint(i % 2 == 0 ? 4 : 3, Game.WAYPOINT_MAIN);
		assertEquals(Game.MAX_NUM_WAYPOINTS, Game.num_waypoints);
		// Killing object 3 removes every waypoint that refers to it, leaving the 16 that point to
		// object 4.
		Game.gameobj[3].Kill();
		assertEquals(Game.MAX_NUM_WAYPOINTS/2, Game.num_waypoints);
		for (int a=0;a<Game.num_waypoints;a++)
			assertEquals(4, Game.waypointref[a]);
		// HUD button 2 clears the whole queue.
		phone.TapHud(2);
		assertEquals(0, Game.num_waypoints);
		}

	@Test
	public void ordersTakeOnlyWhatIsStillWanted()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(2);
		phone.ClosePanels();
		assertEquals(Game.ITEM_WILDFLOWER, Game.order_type[0]);
		int wanted = Game.order_num[0];
		// An item no order wants leaves progress at 0.
		Game.RemoveFromOrder(Game.ITEM_MILK, -1, 1);
		assertEquals(0, Game.order_progress);
		// Two more than wanted are offered: order_num stops at 0, progress counts only the wanted
		// ones, and the open second order keeps the day going.
		for (int i=0;i<wanted + 2;i++)
			Game.RemoveFromOrder(Game.ITEM_WILDFLOWER, -1, 1);
		assertEquals(0, Game.order_num[0]);
		assertEquals(wanted, Game.order_progress);
		assertEquals(Game.END_NONE, Game.end_type);
		int money = Game.money;
		// Filling the second order with its whole count in one call ends the day with END_PASS or
		// a higher end type and pays out.
		Game.RemoveFromOrder(Game.ITEM_BANANA, -1, Game.order_num[1]);
		assertTrue(Game.end_type >= Game.END_PASS);
		assertTrue(Game.money > money);
		}
	}
