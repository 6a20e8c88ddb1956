package com.ralvolor.ranchrush2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Scratch2Test
	{
	void p(Phone ph, String what) { System.out.println(what + " -> " + ph.Status()); }

	@Test
	public void menus() throws Exception
		{
		Phone ph = new Phone();
		ph.Frames(220);
		ph.Type("ANNA");
		ph.Frames(20);
		ph.TapText("Options"); p(ph, "options");
		ph.TapText(Engine.GetString(R.string.SOUND_OPTIONS)); p(ph, "sound");
		ph.Drag(265, 80, 190, 80, 5); p(ph, "slider " + Game.hudobj[Game.hudobj[Game.TopPanel()].child[2]].misc1 + " vol " + Engine.musicvol);
		ph.TapText("OK"); p(ph, "sound ok " + Game.vol_master);
		ph.TapText(Engine.GetString(R.string.b_credits)); ph.Frames(30); p(ph, "credits");
		ph.Back(); p(ph, "credits back");
		ph.TapText("OK"); p(ph, "options closed");
		ph.TapText("Change Player"); p(ph, "players");
		ph.TapText(Engine.GetString(R.string.b_newplayer)); p(ph, "new player kb");
		ph.Type("BOB"); ph.Frames(3); p(ph, "added " + Game.num_profiles + " " + Game.playername);
		ph.TapText(Engine.GetString(R.string.b_newplayer)); ph.Type("ANNA"); ph.Frames(3); p(ph, "dup");
		ph.TapText("OK"); p(ph, "dup ok");
		ph.Tap(Game.scr_midx - 20, 70 + 15 + 5); ph.Frames(2); p(ph, "select row0 " + Game.playername);
		ph.TapText(Engine.GetString(R.string.b_deleteplayer)); p(ph, "delete?");
		ph.TapText(Engine.GetString(R.string.b_yes)); ph.Frames(3); p(ph, "deleted " + Game.num_profiles + " " + Game.playername);
		ph.TapText(Engine.GetString(R.string.b_deleteplayer)); p(ph, "delete last");
		ph.TapText("OK"); ph.TapText("OK"); p(ph, "players closed");
		ph.TapText("High Scores"); p(ph, "hiscores");
		ph.TapText(">"); p(ph, "hiscores >");
		ph.TapText("OK");
		ph.TapText("Trophy Room"); ph.Frames(5); p(ph, "trophy room");
		ph.Tap(85, 60); p(ph, "trophy panel " + Game.hudobj[Game.TopPanel()].subtype);
		ph.TapText("OK"); ph.Back(); ph.Frames(40); p(ph, "back to menu");
		ph.TapText("New Ranch"); p(ph, "mode");
		ph.TapText("Expert"); p(ph, "expert (locked)");
		ph.TapText("Back");
		ph.Back(); p(ph, "exit?");
		ph.TapText(Engine.GetString(R.string.b_yes)); ph.Frames(3); p(ph, "finishing " + ph.activity.isFinishing());
		}
	}
