/*
 * Checks starting and continuing a casual ranch. The opening story plays on its own and can be
 * stepped or skipped, and a player who has played the tutorials may skip them. Starting over a
 * game that can go on asks first. A save must bring back the day, money, ranch and upgrades, while
 * a save without the ranch cannot be continued.
 */
package com.ralvolor.ranchrush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryTest
	{
	Phone phone = new Phone();

	void NewCasualRanch()
		{
		phone.TapText(Engine.GetString(R.string.START_NEW_RANCH));
		phone.TapText(Engine.GetString(R.string.b_story_casual_mode));
		phone.Frames(3);
		}

	@Test
	public void theStoryPlaysOnByItselfAndTapsShowNextSceneAndSkip()
		{
		phone.ToMainMenu("ANNA");
		Game.money = 5000;
		NewCasualRanch();
		assertEquals(Game.SCR_CUTSCENE, Game.scr);
		assertEquals(Game.CUTSCENE_1A, Scripts.csnum);
		// Up to 800 frames, in steps of ten, wait for scene 1A to end by itself; the assert after
		// the loop fails if it never does.
		for (int f=0;f<800 && Scripts.csnum == Game.CUTSCENE_1A;f+=10)
			phone.Frames(10);
		assertEquals(Game.CUTSCENE_1B, Scripts.csnum);

		// A tap brings up the scene buttons, which need twenty frames before Next Scene can be
		// tapped.
		phone.Tap(265, 160);
		phone.Frames(20);
		phone.TapText(Engine.GetString(R.string.b_nextscene));
		assertEquals(Game.CUTSCENE_1C, Scripts.csnum);
		phone.SkipStory();
		phone.Frames(3);
		assertEquals(Game.SCR_INGAME, Game.scr);
		assertEquals(0, Game.level);
		assertTrue(Game.playtutorial);
		// The 5000 set earlier is replaced by START_MONEY, so a new ranch starts from the standard
		// sum.
		assertEquals(Game.START_MONEY, Game.money);
		}

	@Test
	public void aPlayerWhoPlayedTheTutorialsIsAskedAndCanSkipThem()
		{
		phone.ToMainMenu("ANNA");
		Game.playedtutorials = true;
		NewCasualRanch();
		phone.SkipStory();
		assertEquals(Game.HUDTYPE_PANEL_PLAYTUTORIAL, Game.hudobj[Game.TopPanel()].type);
		phone.TapText(Engine.GetString(R.string.b_no));
		phone.Frames(3);
		assertEquals(Game.SCR_INGAME, Game.scr);
		// Answering No starts at level 2 with the tutorial off.
		assertEquals(2, Game.level);
		assertFalse(Game.playtutorial);
		// the ranch as the tutorials leave it: banana seeds beside the wildflowers
		assertTrue(Game.GetNearestGameObj(0, 0, Game.OBJTYPE_SEEDS, Game.ITEM_BANANA, -1, -1) != -1);
		}

	@Test
	public void startingAgainOverAGameThatCanGoOnAsksFirst()
		{
		phone.ToMainMenu("ANNA");
		Game.money = 4000;
		phone.ContinueAt(9);
		// ContinueAt leaves the notice board open, so its Main Menu button is tapped straight
		// away.
		phone.TapText(Engine.GetString(R.string.b_mainmenu));
		phone.Frames(10);
		NewCasualRanch();
		assertEquals(Game.HUDTYPE_PANEL_RESTART, Game.hudobj[Game.TopPanel()].type);
		// Backing out of the restart panel keeps the saved game at level 9.
		phone.TapText(Engine.GetString(R.string.b_back));
		assertEquals(9, Game.level);
		NewCasualRanch();
		phone.TapText(Engine.GetString(R.string.b_ok));
		phone.Frames(3);
		assertEquals(Game.SCR_CUTSCENE, Game.scr);
		assertEquals(0, Game.level);
		assertEquals(Game.START_MONEY, Game.money);
		}

	@Test
	public void continueBringsBackTheDayMoneyAndRanchAfterARestart()
		{
		phone.ToMainMenu("ANNA");
		Game.money = 777;
		phone.ContinueAt(3);
		phone.ClosePanels();
		int objects = Game.num_gameobjs;
		GameObj barn = Game.gameobj[8];
		int barnx = barn.xpos;
		phone.TapHud(1);
		phone.TapText(Engine.GetString(R.string.b_mainmenu));
		phone.Frames(10);

		// A second Phone builds a new activity and runs startup again. Continue must then restore
		// what was saved, down to the barn's cells on the grid.
		phone = new Phone();
		phone.ToMainMenu("ANNA");
		phone.TapText(Engine.GetString(R.string.CONTINUE_RANCH));
		phone.Frames(3);
		assertEquals(Game.SCR_INGAME, Game.scr);
		assertEquals(3, Game.level);
		assertEquals(777, Game.money);
		assertEquals(objects, Game.num_gameobjs);
		assertEquals(Game.OBJTYPE_BARN, Game.gameobj[8].type);
		assertEquals(barnx, Game.gameobj[8].xpos);
		// The barn's grid cells carry its index, here two columns right of its first cell.
		assertEquals(8, Game.mapgrid[Game.gameobj[8].firstgridy][Game.gameobj[8].firstgridx + 2]);
		assertEquals(Game.OBJTYPE_SARA, Game.gameobj[Game.saraobj].type);

		// another player has a game of her own
		phone.TapHud(1);
		phone.TapText(Engine.GetString(R.string.b_mainmenu));
		phone.Frames(10);
		phone.TapText(Engine.GetString(R.string.change_player));
		phone.TapText(Engine.GetString(R.string.b_newplayer));
		phone.Type("BOB");
		// A new player starts with no save, at level 0 and with start money.
		assertFalse(Game.SaveGame_IsPresent());
		assertEquals(0, Game.level);
		assertEquals(Game.START_MONEY, Game.money);
		// The tap at the screen's middle, 85 pixels below the panel's top, must pick ANNA again
		// and bring back her level 3.
		phone.Tap(Game.scr_midx, (int)Game.hudobj[Game.TopPanel()].sypos + 85);
		assertEquals("ANNA", Game.playername);
		assertEquals(3, Game.level);
		}

	@Test
	public void aSavedGameComesBackWholeAndAFinishedOneCannotGoOn()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(10);
		phone.ClosePanels();
		Game.money = 1234;
		Game.upgrades[Game.UPGRADE_SPEEDYSHOES] = 1;
		Game.gameobj[3].PlantCrop(Game.ITEM_BANANA);
		Game.SaveGame_Save(true, true);
		// InitData empties the ranch, so the load below has to rebuild the objects from the save.
		Game.SaveGame_InitData();
		assertEquals(0, Game.num_gameobjs);

		Game.SaveGame_Load(true, true);
		assertEquals(10, Game.level);
		assertEquals(1234, Game.money);
		assertEquals(1, Game.upgrades[Game.UPGRADE_SPEEDYSHOES]);
		assertEquals(Game.ITEM_BANANA, Game.gameobj[3].subtype);
		assertEquals(3, Game.mapgrid[Game.gameobj[3].firstgridy][Game.gameobj[3].firstgridx]);
		assertTrue(Game.can_continue);

		// a save without the ranch, as at the start of a week, brings back no objects
		Game.SaveGame_Save(false, false);
		Game.SaveGame_Load(true, true);
		assertEquals(0, Game.num_gameobjs);
		assertFalse(Game.can_continue);
		// the main menu offers no continue for it
		phone.TapHud(1);
		phone.TapText(Engine.GetString(R.string.b_mainmenu));
		phone.Frames(10);
		// The status line is the failure message, so a failure shows what the main menu offered.
		assertFalse(phone.Status(), phone.Status().contains("'" + Engine.GetString(R.string.CONTINUE_RANCH) + "'"));
		}
	}
