package com.ralvolor.ranchrush2;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;

import glstandin.StandInGL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the phone's part for RanchRush2 under Robolectric: audio, the OS life cycle, the GL
 * thread (a 530x320 surface, so touch coordinates are the game's own) and the touch screen.
 */
class Phone
	{
	final StandInGL10 gl = new StandInGL10();
	ActivityController<RanchRush2> controller;
	RanchRush2 activity;
	/**
	 * Counts frames only for Status.
	 */
	int frame = 0;

	Phone()
		{
		// ShadowMediaPlayer needs media info for every source it plays; each one gets a 100 ms
		// length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// setup runs the activity through create, start and resume.
		controller = Robolectric.buildActivity(RanchRush2.class).setup();
		activity = controller.get();
		// Robolectric drives no GL thread, so the surface callbacks are called by hand.
		Surface();
		// the engine's startup stages
		Frames(3);
		}

	void Surface()
		{
		RanchRush2.engine.onSurfaceCreated(gl, null);
		RanchRush2.engine.onSurfaceChanged(gl, 530, 320);
		}

	void Frames(int n)
		{
		for (int i=0;i<n;i++)
			{
			RanchRush2.engine.onDrawFrame(gl);
			// Runs what the frame posted to the main thread before the next frame starts.
			ShadowLooper.idleMainLooper();
			frame++;
			}
		}

	void Touch(int action, int x, int y)
		{
		long now = SystemClock.uptimeMillis();
		MotionEvent evt = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.onTouchEvent(evt);
		evt.recycle();
		}

	/**
	 * A finger down and up on one spot, each seen by its own frame, then frames for what it opens
	 * to lay itself out.
	 */
	void Tap(int x, int y)
		{
		Touch(MotionEvent.ACTION_DOWN, x, y);
		Frames(1);
		Touch(MotionEvent.ACTION_UP, x, y);
		Frames(3);
		}

	void Drag(int x1, int y1, int x2, int y2, int steps)
		{
		Touch(MotionEvent.ACTION_DOWN, x1, y1);
		Frames(1);
		for (int i=1;i<=steps;i++)
			{
			// Integer steps that always end on the target: 0 to 10 in 8 steps gives 1, 2, 3, 5, 6,
			// 7, 8, 10. With 0 steps the finger goes down and up with no move.
			Touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1)*i/steps, y1 + (y2 - y1)*i/steps);
			Frames(1);
			}
		Touch(MotionEvent.ACTION_UP, x2, y2);
		Frames(2);
		}

	void Back()
		{
		activity.onBackPressed();
		Frames(2);
		}

	void Pause()
		{
		// No frames run while paused, as the surface is not drawn.
		controller.pause();
		}

	void Resume()
		{
		controller.resume();
		// The game gets its surface callbacks again before it draws.
		Surface();
		Frames(2);
		}

	/**
	 * The frame, the screen, level and money, and the touchable objects of the active layer with
	 * the point to tap them.
	 */
	String Status()
		{
		StringBuilder s = new StringBuilder();
		s.append("frame ").append(frame).append(" scr ").append(Game.scr).append(" level ").append(Game.level)
			.append(" money ").append(Game.money).append(" player '").append(Game.playername).append("' layer ").append(Game.active_layer).append(" |");
		// hudobj is null until the engine has set itself up.
		for (int i=0;Game.hudobj != null && i<Game.MAX_NUM_HUDOBJS;i++)
			{
			HUDObj h = Game.hudobj[i];
			if (!h.active || !h.can_touch || h.actlayer != Game.active_layer)
				continue;
			int[] p = TapPoint(i);
			s.append(" [").append(i).append(" type ").append(h.type).append(" '").append(h.text).append("' at ")
				.append(p[0]).append(",").append(p[1]).append("]");
			}
		if (Game.hudobj != null && Game.active_layer == 0 && (Game.scr == Game.SCR_INGAME || Game.scr == Game.SCR_FISHING))
			World(s);
		int k = (Game.hudobj == null ? -1 : Game.FindHudObj(Game.HUDTYPE_KEYBOARD, -1));
		if (k != -1 && Game.hudobj[k].actlayer == Game.active_layer)
			{
			s.append(" keyboard '").append(Game.hudobj[k].text).append("':");
			for (int a=0;a<HUDObj.keychars.length();a+=(a >= 26 ? 2 : 1))
				{
				int[] p = KeyPoint(a);
				s.append(" ").append(HUDObj.keychars.charAt(a)).append(" ").append(p[0]).append(",").append(p[1]);
				}
			}
		return s.toString();
		}

	/**
	 * On the farm and the sea: the orders, Sara or the boat, the objects in view with the point to
	 * tap them, and what a tutorial says and points at.
	 */
	static void World(StringBuilder s)
		{
		// Time left, never below 0, in units of 30 frames: 90 frames left shows 3.
		s.append(" time ").append(Math.max(Game.time_limit - Game.timer, 0)/30).append(" orders");
		for (int a=0;a<Game.num_orders;a++)
			s.append(" ").append(Game.order_type[a]).append("x").append(Game.order_num[a]);
		if (Game.scr == Game.SCR_FISHING)
			s.append(" boat ").append(Game.gameobj[0].xpos>>8).append(" line ").append(Game.gameobj[0].line_len).append(" coins ").append(Game.fishcoinscollected);
		else if (Game.saraobj != -1)
			{
			GameObj sara = Game.gameobj[Game.saraobj];
			// Positions hold 8 fraction bits; shifting gives world pixels, and subtracting the
			// scroll gives screen pixels.
			s.append(" sara ").append((sara.xpos>>8) - Game.scrollx).append(",").append((sara.ypos>>8) - Game.scrolly).append(" carrying");
			for (int c=0;c<sara.carry_number;c++)
				s.append(" ").append(sara.carry_type[c]);
			}
		// the sea is drawn with no scroll
		int sx = (Game.scr == Game.SCR_FISHING ? 0 : Game.scrollx), sy = (Game.scr == Game.SCR_FISHING ? 0 : Game.scrolly);
		s.append(" | objects:");
		for (int i=0;i<Game.num_gameobjs;i++)
			{
			GameObj g = Game.gameobj[i];
			int x = (g.xpos>>8) - sx, y = (g.ypos>>8) - sy;
			// Lists only grid-locked objects and fish that lie on screen above its bottom 50
			// pixels.
			if (g.active && (g.gridlock || g.type == Game.OBJTYPE_FISH) && x >= 0 && x < Game.scr_width && y >= 0 && y < Game.scr_height - 50)
				s.append(" [").append(i).append(" ").append(Engine.GetString(GameObj.setupdata[g.type][Game.GAMEOBJ_SETUP_NAME])).append(" at ").append(x).append(",").append(y).append("]");
			}
		int caption = Game.FindHudObj(Game.HUDTYPE_CAPTION, -1);
		if (caption != -1)
			s.append(" | tutorial: ").append(Game.hudobj[caption].text);
		int pointer = Game.FindHudObj(Game.HUDTYPE_POINTER, -1);
		if (pointer != -1)
			s.append(" | pointer at ").append((int)Game.hudobj[pointer].sxpos).append(",").append((int)Game.hudobj[pointer].sypos + (Game.hudobj[pointer].state == 0 ? 64 : -64));
		}

	/**
	 * The middle of an object's touch box, as HUDObj.HasTouched lays it out.
	 */
	static int[] TapPoint(int i)
		{
		HUDObj h = Game.hudobj[i];
		// A negative size means the point itself, with no offset; a width of 100 gives 50 in.
		int x = (int)h.sxpos + (h.xsize < 0 ? 0 : h.xsize/2);
		int y = (int)h.sypos + (h.ysize < 0 ? 0 : h.ysize/2);
		return new int[] {x, y};
		}

	/**
	 * The middle of a key of the on-screen keyboard (HUDObj.GetKey at the keyboard's scale).
	 */
	static int[] KeyPoint(int key)
		{
		HUDObj h = Game.hudobj[Game.FindHudObj(Game.HUDTYPE_KEYBOARD, -1)];
		// The keyboard never scales up; at 530 wide the scale is 1.
		float scale = Math.min(Game.scr_width/480.0f, 1.0f);
		return new int[] {(int)h.sxpos + (int)(HUDObj.keys[key][0]*scale) + 20, (int)h.sypos + (int)(HUDObj.keys[key][1]*scale) + 15};
		}

	/**
	 * Types a word on the on-screen keyboard and confirms it.
	 */
	void Type(String word)
		{
		// The final '>' confirms the word. A character not in keychars gives index -1 and fails
		// with an index error.
		for (char c : (word + ">").toCharArray())
			{
			int[] p = KeyPoint(HUDObj.keychars.indexOf(c));
			Tap(p[0], p[1]);
			}
		}

	/**
	 * Taps the first touchable object of the active layer showing this text.
	 */
	void TapText(String text)
		{
		// Goes by index order, so with repeated texts the lowest index is tapped.
		for (int i=0;i<Game.MAX_NUM_HUDOBJS;i++)
			{
			HUDObj h = Game.hudobj[i];
			if (h.active && h.can_touch && h.actlayer == Game.active_layer && h.text.equals(text))
				{
				int[] p = TapPoint(i);
				Tap(p[0], p[1]);
				return;
				}
			}
		// The status in the message shows what could have been tapped instead.
		throw new AssertionError("nothing to tap with the text '" + text + "': " + Status());
		}

	void TapHud(int i)
		{
		int[] p = TapPoint(i);
		Tap(p[0], p[1]);
		}
	
	/**
	 * Taps through the intro and the logos and, on a first run, types a player's name.
	 */
	void ToMainMenu(String name)
		{
		// Up to 20 rounds of 10 frames and a tap in the screen's middle, until the main menu is
		// up.
		for (int i=0;i<20 && Game.scr != Game.SCR_MAINMENU;i++)
			{
			Frames(10);
			Tap(265, 160);
			}
		Frames(20);
		// The name keyboard only comes up when no profile exists.
		if (Game.num_profiles == 0)
			{
			Type(name);
			Frames(5);
			}
		}

	/**
	 * A tap shows the story's buttons; once they are in, skip the rest of it.
	 */
	void SkipStory()
		{
		Tap(265, 160);
		Frames(20);
		TapText(Engine.GetString(R.string.b_skipscene));
		}

	/**
	 * Gives the current player a saved game at a level and continues it from the main menu.
	 */
	void ContinueAt(int level)
		{
		Game.level = level;
		// Day and week follow the level and are saved along with it.
		Game.CalcDayWeek();
		// The first true saves the ranch too, so Continue finds a game that can go on.
		Game.SaveGame_Save(true, false);
		Frames(3);
		TapText(Engine.GetString(R.string.CONTINUE_RANCH));
		Frames(3);
		}

	/**
	 * Presses the first button of each open panel until none is left (notice board: Start).
	 */
	void ClosePanels()
		{
		// At most 6 panels, so a panel that never closes cannot hang the test.
		for (int n=0;n<6 && Game.active_layer > 0;n++)
			{
			TapHud(Game.hudobj[Game.TopPanel()].child[0]);
			Frames(2);
			}
		}

	/**
	 * The type of the panel on top, or -1 when none is open.
	 */
	int TopPanelType()
		{
		return Game.TopPanel() == -1 ? -1 : Game.hudobj[Game.TopPanel()].type;
		}

	/**
	 * Runs frames until the running tutorial waits for the player, or ends.
	 */
	void WaitTutorial()
		{
		// Gives up after 900 frames without failing.
		for (int i=0;i<900 && Scripts.tutnum != -1 && Scripts.tut_wait_action == -1;i++)
			Frames(1);
		}

	/**
	 * Runs frames until Sara has done all her jobs.
	 */
	void WaitSara()
		{
		for (int i=0;i<900 && (Game.num_waypoints > 0 || Game.gameobj[Game.saraobj].state != 0);i++)
			Frames(1);
		Frames(2);
		}

	/**
	 * Taps the middle of a world object.
	 */
	void TapObj(int o)
		{
		GameObj g = Game.gameobj[o];
		Tap((g.xpos>>8) - Game.scrollx, (g.ypos>>8) - Game.scrolly);
		}

	/**
	 * Drags a world object to a world point.
	 */
	void DragObj(int o, int wx, int wy)
		{
		GameObj g = Game.gameobj[o];
		Drag((g.xpos>>8) - Game.scrollx, (g.ypos>>8) - Game.scrolly, wx - Game.scrollx, wy - Game.scrolly, 8);
		}

	/**
	 * The screen point in the middle of a free w x h area of land in view, on the near side.
	 */
	static int[] FreeSpot(int w, int h)
		{
		// Scans 24-pixel cells from 48 to 240 pixels below the view's top and 48 to 440 across.
		// Cell 10,5 of a 2x2 area with no scroll gives 264,144.
		for (int gy=(Game.scrolly+48)/24;gy<(Game.scrolly+240)/24;gy++)
			for (int gx=(Game.scrollx+48)/24;gx<(Game.scrollx+440)/24;gx++)
				{
				boolean free = true;
				for (int y=gy;y<gy+h;y++)
					for (int x=gx;x<gx+w;x++)
						free &= Game.mapgrid[y][x] == -1 && Game.whichside[y*Game.GRIDWIDTH + x] == 1;
				if (free)
					return new int[] {gx*24 + w*12 - Game.scrollx, gy*24 + h*12 - Game.scrolly};
				}
		throw new AssertionError("no free land in view");
		}
	}
