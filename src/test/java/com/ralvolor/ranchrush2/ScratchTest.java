package com.ralvolor.ranchrush2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest
	{
	void p(Phone ph, String what) { System.out.println(what + " -> " + ph.Status()); }

	@Test
	public void newGame() throws Exception
		{
		Phone ph = new Phone();
		ph.Frames(220);
		ph.Type("ANNA");
		ph.Frames(20);
		p(ph, "menu");
		ph.TapText("New Ranch");
		p(ph, "new ranch");
		ph.TapText(Engine.GetString(R.string.b_story_casual_mode));
		ph.Frames(5);
		p(ph, "casual");
		ph.Frames(100);
		p(ph, "story");
		ph.Tap(265, 160);
		p(ph, "tap story");
		ph.TapHud(30);
		ph.Frames(30);
		p(ph, "next scene " + Scripts.csnum);
		ph.Tap(265, 160);
		ph.TapHud(31);
		ph.Frames(5);
		p(ph, "skip");
		ph.Frames(5);
		p(ph, "level " + Game.scr);
		ph.TapText(Engine.GetString(R.string.b_start));
		ph.Frames(200);
		p(ph, "started tut " + Scripts.tutnum + " pos " + Scripts.tutpos + " wait " + Scripts.tut_wait_action + " active " + Game.active);
		ph.TapText("OK");
		int[] seq = {7,3, 7,4, 7,5, 6, 3, 8, 6,6,6, 3,4,5, 8};
		for (int i=0;i<seq.length;i++)
			{
			waitTut(ph);
			if (seq[i] >= 3 && seq[i] <= 5 && i >= 7)
				for (int k=0;k<900 && Game.gameobj[seq[i]].superstate != 3;k++) ph.Frames(1);
			obj(ph, seq[i]); idle(ph); t(ph, "obj " + seq[i]);
			}
		ph.Frames(200);
		t(ph, "end");
		ph.TapText("Continue");
		ph.Frames(5);
		p(ph, "level 1");
		ph.TapText(Engine.GetString(R.string.b_start));
		ph.Frames(5);
		if (Game.active_layer > 0) { p(ph, "tip?"); ph.TapText("OK"); }
		waitTut(ph); t(ph, "buy?");
		ph.TapHud(3); waitTut(ph); t(ph, "shop");
		ph.TapHud(27); waitTut(ph); t(ph, "bought banana");
		area(ph); waitTut(ph); t(ph, "placed banana");
		ph.TapHud(22); waitTut(ph); t(ph, "bought soil");
		for (int i=0;i<3;i++) { area(ph); waitTut(ph); t(ph, "placed soil"); }
		ph.TapText(Engine.GetString(R.string.b_close)); waitTut(ph); t(ph, "closed shop");
		ph.TapHud(4); waitTut(ph); t(ph, "move mode");
		drag(ph, 7, 288, 168); waitTut(ph); t(ph, "moved seeds");
		drag(ph, 6, 228, 168); waitTut(ph); t(ph, "moved crates");
		ph.TapHud(4); waitTut(ph); t(ph, "move off");
		ph.Frames(300); t(ph, "tut 1 end played " + Game.playedtutorials + " mode " + Game.gamemode);
		}
	void area(Phone ph)
		{
		int a = Game.FindHudObj(Game.HUDTYPE_AREA_MARKER, -1);
		HUDObj h = Game.hudobj[a];
		ph.Tap(h.xpos + h.xsize*12 - Game.scrollx, h.ypos + h.ysize*12 - Game.scrolly);
		}
	void drag(Phone ph, int o, int wx, int wy)
		{
		GameObj g = Game.gameobj[o];
		ph.Drag((g.xpos>>8) - Game.scrollx, (g.ypos>>8) - Game.scrolly, wx - Game.scrollx, wy - Game.scrolly, 10);
		}
	void waitTut(Phone ph)
		{
		for (int i=0;i<900 && Scripts.tutnum != -1 && Scripts.tut_wait_action == -1;i++)
			ph.Frames(1);
		}
	void t(Phone ph, String what) { p(ph, what + " tut " + Scripts.tutnum + " pos " + Scripts.tutpos + " wait " + Scripts.tut_wait_action + "," + Scripts.tut_wait_type + "," + Scripts.tut_wait_info1 + " active " + Game.active + " orders " + Game.order_num[0] + " prog " + Game.order_progress + " carry " + Game.gameobj[Game.saraobj].carry_number + " sara " + (Game.gameobj[Game.saraobj].xpos>>8) + "," + (Game.gameobj[Game.saraobj].ypos>>8) + " st " + Game.gameobj[Game.saraobj].state); }
	void obj(Phone ph, int o)
		{
		GameObj g = Game.gameobj[o];
		ph.Tap((g.xpos>>8) - Game.scrollx, (g.ypos>>8) - Game.scrolly);
		}
	void idle(Phone ph)
		{
		for (int i=0;i<600 && (Game.num_waypoints > 0 || Game.gameobj[Game.saraobj].state != 0);i++)
			ph.Frames(1);
		ph.Frames(2);
		}
	}
