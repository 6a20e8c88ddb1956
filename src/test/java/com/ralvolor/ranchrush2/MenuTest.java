/*
 * Checks the menu screens through the Phone helper under Robolectric: sound options, saved app
 * state, credits, player profiles, high scores, mode choice, the trophy room, the exit prompt and
 * the log entries written on reaching the menu. Each test starts at the main menu with the profile
 * ANNA. Most then tap buttons found by their localized label from Engine.GetString, and assert on
 * static Game and Engine fields or on the top HUD panel. The static Logged helper searches
 * Robolectric's captured log, and FarmTest uses it as well.
 */
package com.ralvolor.ranchrush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest
	{
	Phone phone = new Phone();

	@Test
	public void soundSlidersApplyLiveOkKeepsAndCancelRestores()
		{
		phone.ToMainMenu("ANNA");
		phone.TapText(Engine.GetString(R.string.b_options));
		phone.TapText(Engine.GetString(R.string.SOUND_OPTIONS));
		// Dragging the music slider 75 pixels left sets the engine volume to 0 at once, while the
		// panel is still open; OK then stores 0 in Game.vol_music.
		phone.Drag(265, 145, 190, 145, 4);
		assertEquals(0.0f, Engine.musicvol, 0.001f);
		phone.TapText(Engine.GetString(R.string.b_ok));
		assertEquals(0, Game.vol_music);

		phone.TapText(Engine.GetString(R.string.SOUND_OPTIONS));
		// A full drag right raises the live volume to 1.0; Cancel puts the engine back to the
		// stored 0 and leaves vol_music untouched.
		phone.Drag(265, 145, 340, 145, 4);
		assertEquals(1.0f, Engine.musicvol, 0.001f);
		phone.TapText("Cancel");
		assertEquals(0.0f, Engine.musicvol, 0.001f);
		assertEquals(0, Game.vol_music);
		}

	@Test
	public void appStateSurvivesARestart()
		{
		phone.ToMainMenu("ANNA");
		phone.TapText(Engine.GetString(R.string.change_player));
		phone.TapText(Engine.GetString(R.string.b_newplayer));
		phone.Type("BOB");
		// These values are set by hand and written with SaveAppState_Save, so after the restart
		// they can only come back from storage.
		Game.vol_sfx = 128;
		Game.expert_available = true;
		Game.hiscores[1][0] = 900;
		Game.hiscores_name[1][0] = "BOB";
		Game.SaveAppState_Save();

		// A new Phone stands for restarting the app.
		phone = new Phone();
		phone.Frames(3);
		assertEquals(2, Game.num_profiles);
		assertEquals("BOB", Game.playername);
		assertEquals(128, Game.vol_sfx);
		assertTrue(Game.expert_available);
		assertEquals(900, Game.hiscores[1][0]);
		assertEquals("BOB", Game.hiscores_name[1][0]);
		}

	@Test
	public void creditsCloseOnBack()
		{
		phone.ToMainMenu("ANNA");
		phone.TapText(Engine.GetString(R.string.b_options));
		phone.TapText(Engine.GetString(R.string.b_credits));
		assertEquals(Game.HUDTYPE_PANEL_CREDITS, phone.TopPanelType());
		// After 90 frames the credits panel's misc1 must be above 0; Back then shows the options
		// panel beneath it.
		phone.Frames(90);
		assertTrue(Game.hudobj[Game.TopPanel()].misc1 > 0);
		phone.Back();
		assertEquals(Game.HUDTYPE_PANEL_OPTIONS, phone.TopPanelType());
		}

	@Test
	public void playersAreAddedSelectedDeletedAndMistakesAreTold()
		{
		phone.ToMainMenu("ANNA");
		phone.TapText(Engine.GetString(R.string.change_player));
		phone.TapText(Engine.GetString(R.string.b_newplayer));
		phone.Type("BOB");
		assertEquals(2, Game.num_profiles);
		assertEquals("BOB", Game.playername);

		// A name that already exists brings an OK popup naming it and adds no profile.
		phone.TapText(Engine.GetString(R.string.b_newplayer));
		phone.Type("ANNA");
		assertEquals(Game.HUDTYPE_POPUP_OK, phone.TopPanelType());
		assertTrue(Game.hudobj[Game.TopPanel()].text.contains("ANNA"));
		phone.TapText(Engine.GetString(R.string.b_ok));
		assertEquals(2, Game.num_profiles);

		// A tap at screen middle, 70 + 15 pixels below the panel top, selects ANNA.
		int rowy = (int)Game.hudobj[Game.TopPanel()].sypos + 70 + 15;
		phone.Tap(Game.scr_midx, rowy);
		assertEquals("ANNA", Game.playername);
		// Deleting ANNA and confirming leaves BOB as the current and only player.
		phone.TapText(Engine.GetString(R.string.b_deleteplayer));
		phone.TapText(Engine.GetString(R.string.b_yes));
		assertEquals(1, Game.num_profiles);
		assertEquals("BOB", Game.playername);

		// With one profile left, delete is refused with PROF_YOU_MUST.
		phone.TapText(Engine.GetString(R.string.b_deleteplayer));
		assertEquals(Engine.GetString(R.string.PROF_YOU_MUST), Game.hudobj[Game.TopPanel()].text);
		phone.TapText(Engine.GetString(R.string.b_ok));
		assertEquals(1, Game.num_profiles);

		// Players are added until NUM_PROFILES is reached; the loop breaks on the tap made at the
		// cap, which must show PROF_THE_MAXIMUM instead of name entry.
		for (String name : new String[] {"CID", "DOT", "EVE", "FAY", "GUS"})
			{
			phone.TapText(Engine.GetString(R.string.b_newplayer));
			if (Game.num_profiles == Game.NUM_PROFILES)
				break;
			phone.Type(name);
			}
		assertEquals(Engine.GetString(R.string.PROF_THE_MAXIMUM), Game.hudobj[Game.TopPanel()].text);
		assertEquals(Game.NUM_PROFILES, Game.num_profiles);
		}

	@Test
	public void highScoresHoldThePlayersPointsInTheTableOfItsMode()
		{
		phone.ToMainMenu("ANNA");
		// Opening high scores records total_earned plus coinscollected, 1500 + 20 = 1520, as
		// ANNA's score in table 0, while table 1 stays 0.
		Game.total_earned = 1500;
		Game.coinscollected = 20;
		phone.TapText(Engine.GetString(R.string.HIGH_SCORES));
		assertEquals(1520, Game.hiscores[0][0]);
		assertEquals("ANNA", Game.hiscores_name[0][0]);
		assertEquals(0, Game.hiscores[1][0]);
		// The ">" button moves the panel to the next table, state 1.
		phone.TapText(">");
		assertEquals(1, Game.hudobj[Game.TopPanel()].state);
		phone.TapText(Engine.GetString(R.string.b_ok));

		// A lower total, 1000 + 20 = 1020, keeps 1520 on top and must leave row 1 empty.
		Game.total_earned = 1000;
		phone.TapText(Engine.GetString(R.string.HIGH_SCORES));
		assertEquals(1520, Game.hiscores[0][0]);
		assertEquals("", Game.hiscores_name[0][1]);
		}

	@Test
	public void newRanchOffersExpertOnlyOnceUnlocked()
		{
		phone.ToMainMenu("ANNA");
		phone.TapText(Engine.GetString(R.string.START_NEW_RANCH));
		// Before expert_available is set, the expert button keeps the select-mode panel; once it
		// is set, the button starts a cutscene in expert mode.
		phone.TapText(Engine.GetString(R.string.b_story_expert_mode));
		assertEquals(Game.HUDTYPE_PANEL_SELECTMODE, phone.TopPanelType());
		phone.TapText(Engine.GetString(R.string.b_back));

		Game.expert_available = true;
		phone.TapText(Engine.GetString(R.string.START_NEW_RANCH));
		phone.TapText(Engine.GetString(R.string.b_story_expert_mode));
		phone.Frames(3);
		assertEquals(Game.SCR_CUTSCENE, Game.scr);
		assertTrue(Game.expertmode);
		}

	@Test
	public void trophyRoomOpensATrophyAndGoesBack()
		{
		phone.ToMainMenu("ANNA");
		phone.TapText(Engine.GetString(R.string.b_trophy_room));
		phone.Frames(3);
		assertEquals(Game.SCR_TROPHYROOM, Game.scr);
		// The tap lands 10 pixels right of and above trophy 5's stored position and opens its
		// panel with subtype 5.
		phone.Tap(Game.trophy[5][0] + 10, Game.trophy[5][1] - 10);
		assertEquals(Game.HUDTYPE_PANEL_TROPHY, phone.TopPanelType());
		assertEquals(5, Game.hudobj[Game.TopPanel()].subtype);
		phone.TapText(Engine.GetString(R.string.b_ok));
		phone.TapText(Engine.GetString(R.string.b_back));
		phone.Frames(3);
		assertEquals(Game.SCR_MAINMENU, Game.scr);
		}

	@Test
	public void backAsksToExitAndYesEndsTheActivity()
		{
		phone.ToMainMenu("ANNA");
		// Back on the main menu asks yes or no; No keeps the activity running and Yes finishes it.
		phone.Back();
		assertEquals(Game.HUDTYPE_POPUP_YESNO, phone.TopPanelType());
		phone.TapText(Engine.GetString(R.string.b_no));
		assertFalse(phone.activity.isFinishing());
		phone.Back();
		phone.TapText(Engine.GetString(R.string.b_yes));
		assertTrue(phone.activity.isFinishing());
		}

	@Test
	public void mainMenuAsksForAnAdvertAndReportsTheEvent()
		{
		// The log is cleared so only entries from reaching the main menu count.
		ShadowLog.clear();
		phone.ToMainMenu("ANNA");
		assertTrue(Logged("FlurryAgent", "event main_menu"));
		assertTrue(Logged("ChartBoost", "showInterstitial"));
		assertTrue(Logged("Game", "PlayHaven - didFail"));
		}

	/**
	 * Returns true when any log entry under the tag contains the text as a substring, and false
	 * when none does or the tag has no entries.
	 */
	static boolean Logged(String tag, String text)
		{
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				return true;
		return false;
		}
	}
