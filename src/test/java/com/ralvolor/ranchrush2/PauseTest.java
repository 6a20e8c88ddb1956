/*
 * Runs a day of the game through Phone to check what stops play and what interrupts it. The checks
 * cover Back and the pause button freezing the day's clock, tips paging both ways, and an app
 * pause and resume landing on the pause panel with the same music. They also cover a day's story
 * and tip appearing only once, the first crop needing water bringing the water tip, and the second
 * tutorial's pointer moving step by step. Each test reaches the main menu as ANNA and continues a
 * save at a chosen level, then reads Game's static fields between taps.
 */
package com.ralvolor.ranchrush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest
	{
	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity, GL surface and
	 * three startup frames.
	 */
	Phone phone = new Phone();

	@Test
	public void backAndThePauseButtonStopTheDayAndTipsCanBeBrowsed()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(9);
		phone.ClosePanels();
		phone.Back();
		assertEquals(Game.HUDTYPE_PANEL_PAUSE, phone.TopPanelType());
		// With the pause panel up, thirty frames must move neither the day's timer nor its process
		// cycle.
		int timer = Game.timer, cycle = Game.process_cycle;
		phone.Frames(30);
		assertEquals(timer, Game.timer);
		assertEquals(cycle, Game.process_cycle);

		phone.TapText(Engine.GetString(R.string.b_tips));
		assertEquals(Game.HUDTYPE_PANEL_TIP, phone.TopPanelType());
		// Each arrow moves the tip panel's subtype by one: two forward reach 2, and one back gives
		// 1.
		phone.TapText(">");
		phone.TapText(">");
		assertEquals(2, Game.hudobj[Game.TopPanel()].subtype);
		phone.TapText("<");
		assertEquals(1, Game.hudobj[Game.TopPanel()].subtype);
		phone.TapText(Engine.GetString(R.string.b_ok));
		phone.TapText(Engine.GetString(R.string.b_continue));
		assertEquals(0, Game.active_layer);
		phone.Frames(10);
		assertTrue(Game.timer > timer);

		// Tapping hud object 1 during play must open the same pause panel as Back.
		phone.TapHud(1);
		assertEquals(Game.HUDTYPE_PANEL_PAUSE, phone.TopPanelType());
		}

	@Test
	public void afterTheAppIsPausedTheDayWaitsAndTheMusicComesBack()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(9);
		phone.ClosePanels();
		int music = Game.current_music;
		// Phone.Pause only pauses the activity, while Resume also recreates the GL surface and
		// runs two frames, so the checks below see the first frames after the return.
		phone.Pause();
		assertTrue(Engine.musicplayer == null);
		phone.Resume();
		assertEquals(Game.HUDTYPE_PANEL_PAUSE, phone.TopPanelType());
		assertNotNull(Engine.musicplayer);
		assertEquals(music, Game.current_music);
		assertFalse(Engine.reinitialise);
		assertTrue(Engine.gfx_resource_ref[Game.GFX_ISLAND1]);
		phone.TapText(Engine.GetString(R.string.b_continue));
		assertEquals(0, Game.active_layer);
		}

	@Test
	public void aDayShowsItsStoryThenItsTipOnce()
		{
		phone.ToMainMenu("ANNA");
		// ClosePanels is not used here; the notice board's Start is tapped by hand so the panels
		// that follow it can be checked.
		phone.ContinueAt(2);
		phone.TapText(Engine.GetString(R.string.b_start));
		assertEquals(Game.HUDTYPE_INGAME_CUTSCENE, phone.TopPanelType());
		assertEquals(Game.DIALOG_13, Game.hudobj[Game.TopPanel()].subtype);
		assertTrue((Game.panel_open & Game.PANEL_OPEN_DIALOG) != 0);
		phone.TapText(Engine.GetString(R.string.b_continue));
		assertEquals(Game.HUDTYPE_PANEL_TIP, phone.TopPanelType());
		assertEquals(Game.TIP_1_3, Game.hudobj[Game.TopPanel()].subtype);
		phone.TapText(Engine.GetString(R.string.b_ok));
		assertEquals(0, Game.active_layer);

		// the same day again: neither comes back
		phone.TapHud(1);
		phone.TapText(Engine.GetString(R.string.b_mainmenu));
		phone.Frames(10);
		phone.TapText(Engine.GetString(R.string.CONTINUE_RANCH));
		phone.TapText(Engine.GetString(R.string.b_start));
		assertEquals(0, Game.active_layer);
		}

	@Test
	public void theWaterTipComesWithTheFirstThirstyCrop()
		{
		phone.ToMainMenu("ANNA");
		phone.ContinueAt(7);
		phone.ClosePanels();
		// Expected to be 3 as soon as day 7 opens.
		assertEquals(3, Game.force_water);
		GameObj soil = Game.gameobj[3];
		soil.PlantCrop(Game.ITEM_WILDFLOWER);
		// The soil is put into its needs-water state directly, then two frames let the tip open.
		for (int i=0;i<3;i++)
			soil.HarvestCrop();
		assertEquals(Game.CROPSTATE_NEEDSWATER, soil.state);
		phone.Frames(2);
		assertEquals(Game.HUDTYPE_PANEL_TIP, phone.TopPanelType());
		assertEquals(Game.TIP_WATER, Game.hudobj[Game.TopPanel()].subtype);
		phone.TapText(Engine.GetString(R.string.b_ok));
		assertEquals(0, Game.active_layer);
		}

	/**
	 * The index of the hud object the tutorial pointer hangs on; it expects a pointer to be on
	 * screen.
	 */
	int Pointed()
		{
		return Game.hudobj[Game.FindHudObj(Game.HUDTYPE_POINTER, -1)].parent;
		}

	/**
	 * Taps the middle of the area marker, whose size is in 24-pixel cells while its position is in
	 * world pixels: a 2x2 marker at 480,240 gives 504,264, less the scroll.
	 */
	void TapArea()
		{
		HUDObj area = Game.hudobj[Game.FindHudObj(Game.HUDTYPE_AREA_MARKER, -1)];
		phone.Tap(area.xpos + area.xsize*12 - Game.scrollx, area.ypos + area.ysize*12 - Game.scrolly);
		}

	@Test
	public void theSecondTutorialIsFollowedByItsPointers()
		{
		phone.ToMainMenu("ANNA");
		// Set before ContinueAt so that day 1 runs its tutorial.
		Game.playtutorial = true;
		phone.ContinueAt(1);
		phone.ClosePanels();
		phone.WaitTutorial();
		assertEquals(3, Pointed());
		phone.TapHud(3);
		phone.WaitTutorial();
		assertEquals(27, Pointed());
		assertEquals(Game.SHOPITEM_BANANA, Game.hudobj[27].subtype);
		// While the pointer is on item 27, tapping item 22 must leave the money untouched.
		int money = Game.money;
		phone.TapHud(22);
		assertEquals(money, Game.money);
		phone.TapHud(27);
		phone.WaitTutorial();
		TapArea();
		phone.WaitTutorial();
		assertEquals(22, Pointed());
		assertEquals(Game.SHOPITEM_SOILX3, Game.hudobj[22].subtype);
		phone.TapHud(22);
		for (int i=0;i<3;i++)
			{
			phone.WaitTutorial();
			TapArea();
			}
		phone.WaitTutorial();
		phone.TapText(Engine.GetString(R.string.b_close));
		phone.WaitTutorial();
		assertEquals(4, Pointed());
		phone.TapHud(4);
		phone.WaitTutorial();
		assertEquals(7, Pointed());
		phone.DragObj(7, 288, 168);
		phone.WaitTutorial();
		assertEquals(6, Pointed());
		phone.DragObj(6, 228, 168);
		phone.WaitTutorial();
		phone.TapHud(4);
		// Three hundred frames let the tutorial finish. It must then count as played, be in normal
		// mode, and have ACTIVE_ALL without the time-limit and sell bits.
		phone.Frames(300);
		assertFalse(Scripts.InTutorial());
		assertTrue(Game.playedtutorials);
		assertEquals(Game.GAMEMODE_NORMAL, Game.gamemode);
		assertEquals(Game.ACTIVE_ALL & ~(Game.ACTIVE_TIMELIMIT|Game.ACTIVE_SELL), Game.active);
		}
	}
