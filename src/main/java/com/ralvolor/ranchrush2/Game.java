package com.ralvolor.ranchrush2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's own logic and flow: screens, the HUD and world object pools, the island and its
 * grids, levels, orders, the shop, fishing, profiles, saves and trophies. Everything is static and
 * runs on the GL thread, except GamePause and GameResume, which run on the UI thread.
 */
class Game implements Globals
	{
	/**
	 * A save with any other version number is ignored when loaded.
	 */
	static final int SAVE_VERSION = 1;
	static final int START_MONEY = 200;
	static final int NUM_TERRAIN_ROWS = 29;
	static final String APPSTATE_FILE = "/appstate.dat";

	// screens
	static int			scr = SCR_INTRO;
	static int			pending_scr = NONE;			// screen to switch to at the start of the next frame
	static int			last_scr = NONE;			// screen seen last frame (the cheat panel sets scr directly)
	static int			scr_count = 0;				// frames spent on the current screen
	static int			scr_width = 530, scr_height = 320, scr_midx = 265, scr_midy = 160;
	static int			cycle = 0;
	static int			process_cycle = 0;
	static boolean		was_paused = false;
	static boolean		cutscene_done = false;		// UpdateCutscene returned true for the current screen
	static int			complete_phase = 0;			// game complete: 0 = final story, 1 = celebration
	static int			changeplayer_obj = NONE;
	static int			moregames_obj = NONE;
	static int			cheats_obj = NONE;
	static int			back_obj = NONE;
	static int			pause_obj = NONE;
	static boolean		expert_announced = false;

	// sound
	static int			vol_master = 256, vol_music = 256, vol_sfx = 256;
	static int			current_music = NONE;

	// HUD objects and panels
	static HUDObj[]		hudobj;
	static boolean[]	hud_drawn = new boolean[MAX_NUM_HUDOBJS];	// active when the frame's HUD loop began
	static int			active_layer = 0;
	static int			panel_open = PANEL_OPEN_NONE;
	static int			pressed = NONE;
	static boolean		enteredyes = false;
	static String		enteredtext = "";
	static boolean		removed_flag = false;		// a panel was removed and its retref not yet checked
	static int			removed_ref = NONE;

	// text boxes
	static String[]		textbox_text = new String[MAX_NUM_TEXT_BOXES];
	static int[]		textbox_x = new int[MAX_NUM_TEXT_BOXES];
	static int[]		textbox_y = new int[MAX_NUM_TEXT_BOXES];
	static int[]		textbox_w = new int[MAX_NUM_TEXT_BOXES];
	static int[]		textbox_h = new int[MAX_NUM_TEXT_BOXES];
	static int[]		textbox_font = new int[MAX_NUM_TEXT_BOXES];

	// level progress
	static int			level = 0, day = 0, week = 1;
	static int			money = START_MONEY;
	static int			moneyearnedthislevel = 0;
	static int			total_earned = 0;			// money earned by the game (rewards and sales), for the points
	static int			coinscollected = 0, coinscollectedthislevel = 0;
	static int			time_limit = 1, timer = 0;
	static int			active = ACTIVE_ALL;
	static int			num_orders = 0;
	static int[]		order_type = new int[MAX_NUM_ORDERS];
	static int[]		order_num = new int[MAX_NUM_ORDERS];
	static int			order_progress = 0, order_total = 1;
	static int			end_type = END_NONE;
	static int			endtimer = 0;
	static boolean		start_new_game = false;
	static boolean		can_continue = false;
	static boolean		expertmode = false;
	static boolean		expert_available = false;
	static boolean		playtutorial = false;
	static boolean		playedtutorials = false;
	static boolean		was_in_tutorial = false;
	static int			force_setup = 0;
	static int			force_water = 0, force_bugs = 0;
	static boolean		show_withered_popup = true;
	static long			tips_seen = 0;				// one bit per tip
	static long			dialogs_seen = 0;			// one bit per dialog
	static int			ranch_week = NONE;			// the week the ranch in memory belongs to
	static int			debug_dialog_num = 0, debug_cutscene_num = 0;

	// world objects and grids
	static GameObj[]	gameobj;
	static int			num_gameobjs = 0;
	static int			saraobj = NONE;
	static int[][]		mapgrid = new int[GRIDHEIGHT][GRIDWIDTH];
	static int[][]		pathgrid = new int[GRIDHEIGHT][GRIDWIDTH];
	static int[]		whichside = new int[GRIDWIDTH*GRIDHEIGHT];
	static int			num_bridges = 0, num_stores = 0;
	static int[]		upgrades = new int[NUM_UPGRADES];
	static int[]		draworder = new int[MAX_NUM_GAMEOBJS];
	static int[]		path_prev = new int[MAX_NUM_NODES];
	static int[]		path_queue = new int[MAX_NUM_NODES];

	// Sara's waypoints
	static int			num_waypoints = 0;
	static int[]		waypointx = new int[MAX_NUM_WAYPOINTS];
	static int[]		waypointy = new int[MAX_NUM_WAYPOINTS];
	static int[]		waypointgx = new int[MAX_NUM_WAYPOINTS];
	static int[]		waypointgy = new int[MAX_NUM_WAYPOINTS];
	static int[]		waypointref = new int[MAX_NUM_WAYPOINTS];
	static int[]		waypointside = new int[MAX_NUM_WAYPOINTS];

	// view
	static int			scrollx = 0, scrolly = 0;
	static int			scroll_vx = 0, scroll_vy = 0;
	static int			scroll_lock_x = NONE, scroll_lock_y = NONE;
	static boolean		zoomed = false;
	/**
	 * Centres the half-size island on the 530 by 320 screen.
	 */
	static int			zoomposx = (530 - ISLAND_WIDTH/2)/2;
	static int			zoomposy = (320 - ISLAND_HEIGHT/2)/2;
	static int			last_touchx = 0, last_touchy = 0;

	// modes, buying and the storage bubble
	static int			gamemode = GAMEMODE_NORMAL;
	static int			editobj = NONE;
	static int			edit_offx = 0, edit_offy = 0;		// the selected object relative to the finger
	static boolean		edit_touch = false;			// the finger is moving the selected object
	static int			placing_item = NONE;		// the shop item whose purchase is being placed
	static int			num_bought = 0;
	static int			refundval = 0;
	static int			store_obj = NONE;
	static int			store_x = 0, store_y = 0;
	static int			new_bank = NONE, new_item = NONE;

	// fishing
	static int			bait_type = 0;
	static int			num_fish = 0;
	static int			createdcoins = 0;
	static int			fishcoinscollected = 0;
	static int			fish_caught_today = 0;
	static int			lure_message = 0;			// frames left to show the new lure
	static boolean		fish_panel_open = false;

	// profiles, high scores and trophies
	static String[]		profile = new String[NUM_PROFILES];
	static int			num_profiles = 0;
	static int			current_profile = 0;
	static String		playername = "";
	static boolean		save_present = false;
	static int[][]		hiscores = new int[2][5];
	static String[][]	hiscores_name = new String[2][5];
	static boolean[]	trophygot = new boolean[NUM_TROPHIES];
	static int[]		trophycount = new int[NUM_TROPHIES];

	/**
	 * The island, a row a string, one character a grid cell: '.' land on the near side, ':' land
	 * on the far side of the river, 'r' river where a bridge may go, '~' sea.
	 */
	static String[] terrain =
		{
		"~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~",
		"~~..........................rr::::::::::~~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~...........................rr:::::::::::~",
		"~~..........................rr::::::::::~~",
		"~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~",
		};

	/**
	 * The ranch a week starts with: type, subtype, grid x, grid y of the top-left cell (Sara: pixel
	 * x, y). The order of the first nine is fixed: the tutorials point at objects 3 to 8.
	 */
	static int[][] base_ranch =
		{
			{OBJTYPE_SARA,		-1,					330, 250},
			{OBJTYPE_WELL,		-1,					18, 3},
			{OBJTYPE_PESTSPRAY,	-1,					1, 10},
			{OBJTYPE_CROP,		-1,					14, 5},
			{OBJTYPE_CROP,		-1,					16, 5},
			{OBJTYPE_CROP,		-1,					14, 8},
			{OBJTYPE_CRATES,	-1,					1, 4},
			{OBJTYPE_SEEDS,		ITEM_WILDFLOWER,	1, 8},
			{OBJTYPE_BARN,		-1,					17, 8},
		};

	/**
	 * What later weeks start with besides: first week, type, subtype, grid x, grid y. The rows of
	 * week 2 are what tutorials 0 and 1 leave on the ranch (force_setup adds them at level 2).
	 */
	static int[][] week_ranch =
		{
			{2, OBJTYPE_SEEDS,		ITEM_BANANA,		6, 6},
			{2, OBJTYPE_CROP,		-1,					7, 8},
			{2, OBJTYPE_CROP,		-1,					5, 8},
			{2, OBJTYPE_CROP,		-1,					5, 10},
			{3, OBJTYPE_SEEDS,		ITEM_POMEGRANATE,	9, 5},
			{3, OBJTYPE_CROP,		-1,					9, 8},
			{3, OBJTYPE_CROP,		-1,					11, 8},
			{3, OBJTYPE_TREE,		-1,					22, 3},
			{4, OBJTYPE_GOAT_PEN,	-1,					22, 10},
			{4, OBJTYPE_MACHINE_JUICE, -1,				2, 14},
			{4, OBJTYPE_TOOLKIT,	-1,					8, 14},
			{4, OBJTYPE_SEEDS,		ITEM_SUGARCANE,		10, 14},
			{4, OBJTYPE_CROP,		-1,					12, 14},
			{5, OBJTYPE_LLAMA_PEN,	-1,					14, 16},
			{5, OBJTYPE_MACHINE_FRUITROLL, -1,			2, 19},
			{5, OBJTYPE_SHEARS,		-1,					8, 17},
			{5, OBJTYPE_SEEDS,		ITEM_ORANGE,		10, 17},
			{5, OBJTYPE_CROP,		-1,					12, 17},
			{6, OBJTYPE_DUCK_PEN,	-1,					19, 15},
			{6, OBJTYPE_MACHINE_ICECREAM, -1,			8, 20},
			{6, OBJTYPE_SEEDS,		ITEM_ACAIBERRY,		14, 21},
			{6, OBJTYPE_CROP,		-1,					16, 21},
			{7, OBJTYPE_PEACOCK_PEN, -1,				23, 16},
			{7, OBJTYPE_MACHINE_COCONUTPIE, -1,			14, 24},
			{7, OBJTYPE_GLOVES,		-1,					20, 20},
			{7, OBJTYPE_SEEDS,		ITEM_PINEAPPLE,		20, 23},
			{7, OBJTYPE_CROP,		-1,					22, 23},
			{8, OBJTYPE_MACHINE_GIFTBASKET, -1,			2, 24},
			{8, OBJTYPE_CROP,		-1,					8, 25},
		};

	// order column -> order item (an icon frame in GFX_ORDERICONS)
	static int[] order_data_types = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16, 17};

	/**
	 * Orders, 17 columns a day (amounts; prices on the bonus day 6). Row 61 is one past the last
	 * day, for the notice board's "tomorrow".
	 */
	static int orders_cas[] =
		{
		4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 1 day 1
		4, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 1 day 2
		5, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 1 day 3
		5, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 1 day 4
		6, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 1 day 5
		10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 1 day 6
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 1 day 7
		3, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 2 day 1
		3, 0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 2 day 2
		4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1,	// week 2 day 3
		0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2,	// week 2 day 4
		0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2,	// week 2 day 5
		10, 15, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 30,	// week 2 day 6
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 2 day 7
		0, 0, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 3 day 1
		0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 1,	// week 3 day 2
		0, 0, 0, 5, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0,	// week 3 day 3
		0, 0, 5, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0,	// week 3 day 4
		0, 0, 0, 0, 0, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0,	// week 3 day 5
		0, 0, 20, 20, 0, 0, 0, 40, 50, 0, 0, 0, 0, 0, 0, 0, 30,	// week 3 day 6
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 3 day 7
		0, 4, 0, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 4 day 1
		0, 0, 0, 4, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0, 2,	// week 4 day 2
		5, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0,	// week 4 day 3
		0, 0, 5, 0, 5, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0,	// week 4 day 4
		6, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0,	// week 4 day 5
		0, 0, 0, 0, 25, 0, 0, 40, 50, 45, 0, 0, 60, 0, 0, 0, 0,	// week 4 day 6
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 4 day 7
		0, 4, 0, 0, 4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 5 day 1
		0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 2,	// week 5 day 2
		0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 2, 0, 2, 0, 0, 0, 0,	// week 5 day 3
		0, 0, 5, 0, 5, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0,	// week 5 day 4
		0, 0, 0, 0, 0, 6, 0, 2, 0, 0, 2, 0, 0, 0, 0, 0, 0,	// week 5 day 5
		0, 0, 0, 0, 0, 30, 0, 0, 0, 45, 70, 0, 60, 0, 40, 0, 0,	// week 5 day 6
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 5 day 7
		0, 0, 0, 0, 5, 0, 5, 0, 0, 0, 2, 0, 0, 0, 0, 0, 0,	// week 6 day 1
		0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 2,	// week 6 day 2
		0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 2, 0,	// week 6 day 3
		0, 0, 6, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0,	// week 6 day 4
		0, 0, 0, 0, 0, 7, 0, 3, 0, 0, 0, 0, 0, 0, 0, 3, 0,	// week 6 day 5
		0, 0, 0, 0, 0, 0, 35, 0, 0, 0, 70, 0, 0, 50, 40, 80, 0,	// week 6 day 6
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 6 day 7
		0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 2, 2,	// week 7 day 1
		0, 5, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 2, 0,	// week 7 day 2
		0, 6, 0, 0, 0, 0, 6, 0, 2, 0, 0, 2, 0, 0, 0, 0, 0,	// week 7 day 3
		0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 3, 3, 3, 0, 0, 0,	// week 7 day 4
		0, 0, 7, 0, 7, 0, 0, 0, 0, 0, 3, 3, 0, 0, 0, 0, 0,	// week 7 day 5
		0, 0, 0, 0, 0, 0, 35, 0, 0, 0, 70, 120, 0, 50, 0, 80, 0,	// week 7 day 6
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 7 day 7
		0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 2, 2, 0, 2, 0, 0,	// week 8 day 1
		0, 0, 5, 0, 5, 0, 0, 0, 0, 0, 0, 2, 0, 2, 0, 0, 0,	// week 8 day 2
		6, 0, 0, 0, 0, 6, 0, 3, 0, 0, 0, 3, 0, 0, 0, 0, 0,	// week 8 day 3
		0, 0, 0, 0, 0, 0, 6, 0, 0, 3, 0, 3, 0, 0, 0, 0, 3,	// week 8 day 4
		0, 0, 0, 7, 0, 0, 0, 0, 3, 0, 0, 3, 0, 0, 3, 0, 0,	// week 8 day 5
		0, 0, 0, 0, 0, 0, 35, 0, 0, 0, 70, 120, 0, 50, 0, 80, 0,	// week 8 day 6
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 8 day 7
		0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 2, 0, 0, 0, 2, 2,	// week 9 day 1
		0, 6, 0, 0, 0, 0, 0, 0, 3, 0, 0, 3, 0, 0, 3, 0, 0,	// week 9 day 2
		0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 3, 3, 3, 0, 0, 0,	// week 9 day 3
		7, 0, 0, 0, 7, 0, 0, 0, 0, 0, 3, 3, 0, 0, 0, 0, 0,	// week 9 day 4
		0, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 3, 0, 0, 0, 3, 3,	// week 9 day 5
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,	// week 9 day 6
		};
	/**
	 * Seconds per level: row 0 casual, row 1 expert, one column a level.
	 */
	static int leveltimes[][] =
		{
			{300, 300, 155, 165, 175, 90, 60, 150, 160, 170, 180, 190, 90, 60, 165, 175, 185, 195, 205, 90, 60, 180, 190, 200, 210, 220, 90, 60, 195, 205, 215, 225, 235, 90, 60, 210, 220, 230, 240, 250, 90, 60, 225, 235, 245, 255, 265, 90, 60, 240, 250, 260, 270, 280, 90, 60, 255, 265, 275, 285, 295, 90},
			{225, 225, 116, 123, 131, 90, 60, 112, 120, 127, 135, 142, 90, 60, 123, 131, 138, 146, 153, 90, 60, 135, 142, 150, 157, 165, 90, 60, 146, 153, 161, 168, 176, 90, 60, 157, 165, 172, 180, 187, 90, 60, 168, 176, 183, 191, 198, 90, 60, 180, 187, 195, 202, 210, 90, 60, 191, 198, 206, 213, 221, 90},
		};
	/**
	 * Days 6 and 7 of each week get no order reward.
	 */
	static int orderbonus[] = {100, 125, 150, 175, 200, 0, 0, 275, 300, 325, 350, 375, 0, 0, 450, 475, 500, 525, 550, 0, 0, 625, 650, 675, 700, 725, 0, 0, 800, 825, 850, 875, 900, 0, 0, 975, 1000, 1025, 1050, 1075, 0, 0, 1150, 1175, 1200, 1225, 1250, 0, 0, 1325, 1350, 1375, 1400, 1425, 0, 0, 1500, 1525, 1550, 1575, 1600, 0};
	static int level_bonus[] = {0, 0, 70, 80, 90, 0, 0, 120, 130, 140, 150, 160, 0, 0, 190, 200, 210, 220, 230, 0, 0, 260, 270, 280, 290, 300, 0, 0, 330, 340, 350, 360, 370, 0, 0, 400, 410, 420, 430, 440, 0, 0, 470, 480, 490, 500, 510, 0, 0, 540, 550, 560, 570, 580, 0, 0, 610, 620, 630, 640, 650, 0};
	static int coinbonus[][] =
		{
			{5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 12, 12, 12, 12, 12, 13, 13, 13, 13, 13, 14, 14, 14, 14, 14, 15, 15, 15, 15, 15, 16, 16, 16, 16, 16, 17, 17},
			{10, 10, 10, 10, 11, 11, 11, 11, 12, 12, 12, 12, 13, 13, 13, 13, 14, 14, 14, 14, 15, 15, 15, 15, 16, 16, 16, 16, 17, 17, 17, 17, 18, 18, 18, 18, 19, 19, 19, 19, 20, 20, 20, 20, 21, 21, 21, 21, 22, 22, 22, 22, 23, 23, 23, 23, 24, 24, 24, 24, 25, 25},
			{20, 20, 20, 21, 21, 21, 22, 22, 22, 23, 23, 23, 24, 24, 24, 25, 25, 25, 26, 26, 26, 27, 27, 27, 28, 28, 28, 29, 29, 29, 30, 30, 30, 31, 31, 31, 32, 32, 32, 33, 33, 33, 34, 34, 34, 35, 35, 35, 36, 36, 36, 37, 37, 37, 38, 38, 38, 39, 39, 39, 40, 40},
		};

	// the farm's music, a track a week in turn
	static int[] music_tracks = {R.raw.music_0, R.raw.music_1, R.raw.music_2, R.raw.music_3};

	// production time in seconds of the machines 23..27
	static int[] productiontime = {20, 25, 30, 35, 40};

	static int[] daystr =
		{
		R.string.NAME_MONDAY, R.string.NAME_TUESDAY, R.string.NAME_WEDNESDAY, R.string.NAME_THURSDAY,
		R.string.NAME_FRIDAY, R.string.NAME_SATURDAY, R.string.NAME_SUNDAY,
		};

	// per week: the character who is let down when time runs out, and whether to flip it
	static int[] out_of_time_image =
		{
		GFX_DUDE_SURFER_FAIL, 0,
		GFX_DUDE_RASTA_FAIL, 0,
		GFX_DUDE_TEACHER_FAIL, 0,
		GFX_DUDE_CAPTAIN_FAIL, 0,
		GFX_DUDE_VILLAIN_FAIL01, 0,
		GFX_DUDE_SURFER_FAIL, 0,
		GFX_DUDE_VILLAIN_FAIL07, 0,
		GFX_DUDE_CAPTAIN_FAIL, 0,
		GFX_DUDE_VILLAIN_FAIL10, 0,
		};

	// per level: what that week's character says when time runs out (-1 on days 6 and 7)
	static int[] out_of_time_dialog =
		{
		R.string.SPEECH_01_01_fail, R.string.SPEECH_01_02_fail, R.string.SPEECH_01_03_fail, R.string.SPEECH_01_04_fail, R.string.SPEECH_01_05_fail, -1, -1,
		R.string.SPEECH_02_01_fail, R.string.SPEECH_02_02_fail, R.string.SPEECH_02_03_fail, R.string.SPEECH_02_04_fail, R.string.SPEECH_02_05_fail, -1, -1,
		R.string.SPEECH_03_01_fail, R.string.SPEECH_03_02_fail, R.string.SPEECH_03_03_fail, R.string.SPEECH_03_04_fail, R.string.SPEECH_03_05_fail, -1, -1,
		R.string.SPEECH_04_01_fail, R.string.SPEECH_04_02_fail, R.string.SPEECH_04_03_fail, R.string.SPEECH_04_04_fail, R.string.SPEECH_04_05_fail, -1, -1,
		R.string.SPEECH_05_01_fail, R.string.SPEECH_05_02_fail, R.string.SPEECH_05_03_fail, R.string.SPEECH_05_04_fail, R.string.SPEECH_05_05_fail, -1, -1,
		R.string.SPEECH_06_01_fail, R.string.SPEECH_06_02_fail, R.string.SPEECH_06_03_fail, R.string.SPEECH_06_04_fail, R.string.SPEECH_06_05_fail, -1, -1,
		R.string.SPEECH_07_01_fail, R.string.SPEECH_07_02_fail, R.string.SPEECH_07_03_fail, R.string.SPEECH_07_04_fail, R.string.SPEECH_07_05_fail, -1, -1,
		R.string.SPEECH_08_01_fail, R.string.SPEECH_08_02_fail, R.string.SPEECH_08_03_fail, R.string.SPEECH_08_04_fail, R.string.SPEECH_08_05_fail, -1, -1,
		R.string.SPEECH_09_01_fail, R.string.SPEECH_09_02_fail, R.string.SPEECH_09_03_fail, R.string.SPEECH_09_04_fail, R.string.SPEECH_09_05_fail, -1, -1,
		};

	// shop items: icon, cost, unlock level, object type (-1: an upgrade), subtype, number placed
	static int[][] shopitem =
		{
			{0,		35,		0,	OBJTYPE_CROP,		-1,	1},		// soil
			{1,		90,		1,	OBJTYPE_CROP,		-1,	3},		// soil x3
			{2,		140,	8,	OBJTYPE_CROP,		-1,	5},		// soil x5
			{3,		20,		0,	OBJTYPE_SEEDS,		ITEM_WILDFLOWER, 1},
			{4,		40,		1,	OBJTYPE_SEEDS,		ITEM_BANANA, 1},
			{5,		60,		7,	OBJTYPE_SEEDS,		ITEM_POMEGRANATE, 1},
			{6,		80,		14,	OBJTYPE_SEEDS,		ITEM_SUGARCANE, 1},
			{7,		100,	21,	OBJTYPE_SEEDS,		ITEM_ORANGE, 1},
			{8,		120,	28,	OBJTYPE_SEEDS,		ITEM_ACAIBERRY, 1},
			{9,		150,	35,	OBJTYPE_SEEDS,		ITEM_PINEAPPLE, 1},
			{10,	300,	9,	OBJTYPE_TREE,		-1,	1},
			{11,	400,	15,	OBJTYPE_GOAT_PEN,	-1,	1},
			{12,	500,	22,	OBJTYPE_LLAMA_PEN,	-1,	1},
			{13,	600,	29,	OBJTYPE_DUCK_PEN,	-1,	1},
			{14,	700,	36,	OBJTYPE_PEACOCK_PEN, -1, 1},
			{15,	150,	22,	OBJTYPE_SHEARS,		-1,	1},
			{16,	150,	36,	OBJTYPE_GLOVES,		-1,	1},
			{17,	200,	7,	OBJTYPE_WELL,		-1,	1},
			{18,	1000,	3,	OBJTYPE_BARN,		-1,	1},
			{19,	100,	3,	OBJTYPE_CRATES,		-1,	1},
			{20,	150,	11,	OBJTYPE_PESTSPRAY,	-1,	1},
			{21,	150,	17,	OBJTYPE_TOOLKIT,	-1,	1},
			{22,	300,	24,	OBJTYPE_BRIDGE,		-1,	1},
			{23,	600,	16,	OBJTYPE_MACHINE_JUICE, -1, 1},
			{24,	800,	23,	OBJTYPE_MACHINE_FRUITROLL, -1, 1},
			{25,	1000,	30,	OBJTYPE_MACHINE_ICECREAM, -1, 1},
			{26,	1200,	37,	OBJTYPE_MACHINE_COCONUTPIE, -1, 1},
			{27,	1500,	42,	OBJTYPE_MACHINE_GIFTBASKET, -1, 1},
			{28,	1500,	10,	-1,					-1,	1},		// speedy gloves
			{29,	400,	31,	OBJTYPE_STORAGE,	-1,	1},
			{30,	2000,	18,	-1,					-1,	1},		// speedy shoes
			{31,	1500,	45,	-1,					-1,	1},		// 3 seeds
			{32,	800,	25,	OBJTYPE_SPRINKLER,	-1,	1},
			{33,	2000,	32,	-1,					-1,	1},		// 5 crates
			{34,	2500,	38,	-1,					-1,	1},		// auto pest
			{35,	3000,	43,	-1,					-1,	1},		// machines
		};

	/**
	 * Parallel to shopitem: the same order and length.
	 */
	static int[] shopitemname =
		{
		R.string.NAME_SOIL, R.string.NAME_SOILX3, R.string.NAME_SOILX5, R.string.NAME_WILDFLOWER, R.string.NAME_BANANA,
		R.string.NAME_POMEGRANATE, R.string.NAME_SUGARCANE, R.string.NAME_ORANGE, R.string.NAME_ACAIBERRY, R.string.NAME_PINEAPPLE,
		R.string.NAME_MONKEYTREE, R.string.NAME_GOAT, R.string.NAME_LLAMA, R.string.NAME_DUCK, R.string.NAME_PEACOCK,
		R.string.NAME_CLIPPERS, R.string.NAME_PLUCKINGGLOVES, R.string.NAME_WELL, R.string.NAME_BARN, R.string.NAME_CRATES,
		R.string.NAME_PESTSPRAY, R.string.NAME_TOOLKIT, R.string.NAME_BRIDGE, R.string.NAME_JUICE, R.string.NAME_FRUITROLL,
		R.string.NAME_ICECREAM, R.string.NAME_COCONUTPIE, R.string.NAME_GIFTBASKET, R.string.NAME_SPEEDYGLOVES, R.string.NAME_STORAGE,
		R.string.NAME_SPEEDYSHOES, R.string.NAME_3SEEDS, R.string.NAME_SPRINKLER, R.string.NAME_5CRATES, R.string.NAME_AUTOPEST,
		R.string.NAME_MACHINES,
		};

	// first and last item of the shop tabs: crops, animals, gear, upgrades
	static int[] shopitemrange = {0, 9, 10, 14, 15, 27, 28, 35};

	// tips: title, text 1, text 2, picture, level it belongs to (-1: none), new shop tab, new shop item
	static int[][] tip =
		{
			{R.string.THP_TIP_1_TITLE, R.string.THP_TIP_1_NAME, R.string.THP_TIP_1_TEXT, GFX_TIP_PAUSES, -1, -1, -1},
			{R.string.THP_TIP_2_TITLE, R.string.THP_TIP_2_NAME, R.string.THP_TIP_2_TEXT, GFX_TIP_MOVE, -1, -1, -1},
			{R.string.THP_TIP_3_TITLE, R.string.THP_TIP_3_NAME, R.string.THP_TIP_3_TEXT, GFX_TIP_TIMER, -1, -1, -1},
			{R.string.THP_TIP_4_TITLE, R.string.THP_TIP_4_NAME, R.string.THP_TIP_4_TEXT, GFX_TIP_ZOOM_OUT, -1, -1, -1},
			{R.string.THP_TIP_5_TITLE, R.string.THP_TIP_5_NAME, R.string.THP_TIP_5_TEXT, GFX_TIP_MOUSE_R_CLICK, -1, -1, -1},
			{R.string.THP_TIP_6_TITLE, R.string.THP_TIP_6_NAME, R.string.THP_TIP_6_TEXT, GFX_TIP_BUY_MORE, -1, -1, -1},
			{R.string.THP_TIP_7_TITLE, R.string.THP_TIP_7_NAME, R.string.THP_TIP_7_TEXT, GFX_TIP_SELL, -1, -1, -1},
			{R.string.THP_TIP_8_TITLE, R.string.THP_TIP_8_NAME, R.string.THP_TIP_8_TEXT, GFX_TIP_CRATES, -1, -1, -1},
			{R.string.TIP_1_1_title, R.string.TP_HARVEST_SLOWER_FIRST_NAME, R.string.TP_HARVEST_SLOWER_FIRST_TEXT, GFX_TIP_SEED, 0, -1, -1},
			{R.string.TIP_1_2_title, R.string.TP_MOVE_NAME, R.string.TP_MOVE_TEXT, GFX_TIP_MOVE, 1, 0, SHOPITEM_SOILX3},
			{R.string.TIP_1_3_title, R.string.TP_TIMER_NAME, R.string.TP_TIMER_TEXT, GFX_TIP_TIMER, 2, -1, -1},
			{R.string.TIP_1_4_title, R.string.TP_BUY_MORE_NAME, R.string.TP_BUY_MORE_TEXT, GFX_TIP_BUY_MORE, 3, 2, SHOPITEM_CRATES},
			{R.string.TIP_1_5_title, R.string.TP_ZOOM_NAME, R.string.TP_ZOOM_TEXT, GFX_TIP_ZOOM_OUT, 4, -1, -1},
			{R.string.TIP_1_6_title, R.string.TP_ISLAND_MARKET_NAME, R.string.TP_ISLAND_MARKET_TEXT, GFX_TIP_BONUS_TASK, 5, -1, -1},
			{R.string.TIP_2_1_title, R.string.TP_POMEGRANATE_NAME, R.string.TP_POMEGRANATE_TEXT, GFX_TIP_POMEGRANATES, 7, 0, SHOPITEM_POMEGRANATE},
			{R.string.TIP_2_2_title, R.string.TP_SELL_NAME, R.string.TP_SELL_TEXT, GFX_TIP_SELL, 8, 0, SHOPITEM_SOILX5},
			{R.string.TIP_2_3_title, R.string.TP_COCONUTS_NAME, R.string.TP_COCONUTS_TEXT, GFX_TIP_MONKEY, 9, 1, SHOPITEM_MONKEYTREE},
			{R.string.TIP_2_4_title, R.string.TP_GLOVES_NAME, R.string.TP_GLOVES_TEXT, GFX_TIP_GLOVES, 10, 3, SHOPITEM_SPEEDYGLOVES},
			{R.string.TIP_2_5_title, R.string.TP_PEST_NAME, R.string.TP_PEST_TEXT, GFX_TIP_PEST, 11, 2, SHOPITEM_PESTSPRAY},
			{R.string.TIP_3_1_title, R.string.TP_SUGARCANE_NAME, R.string.TP_SUGARCANE_TEXT, GFX_TIP_SUGAR, 14, 0, SHOPITEM_SUGARCANE},
			{R.string.TIP_3_2_title, R.string.TP_GOAT_NAME, R.string.TP_GOAT_TEXT, GFX_TIP_GOAT, 15, 1, SHOPITEM_GOAT},
			{R.string.TIP_3_3_title, R.string.TP_JUICE_NAME, R.string.TP_JUICE_TEXT, GFX_TIP_JUICE, 16, 2, SHOPITEM_JUICE},
			{R.string.TIP_3_4_title, R.string.TP_REPAIR_KIT_NAME, R.string.TP_REPAIR_KIT_TEXT, GFX_TIP_GEARS, 17, 2, SHOPITEM_TOOLKIT},
			{R.string.TIP_3_5_title, R.string.TP_BOOTS_NAME, R.string.TP_BOOTS_TEXT, GFX_TIP_BOOTS, 18, 3, SHOPITEM_SPEEDYSHOES},
			{R.string.TIP_4_1_title, R.string.TP_ORANGE_NAME, R.string.TP_ORANGE_TEXT, GFX_TIP_ORANGES, 21, 0, SHOPITEM_ORANGE},
			{R.string.TIP_4_2_title, R.string.TP_LLAMA_NAME, R.string.TP_LLAMA_TEXT, GFX_TIP_LLAMA, 22, 1, SHOPITEM_LLAMA},
			{R.string.TIP_4_3_title, R.string.TP_FRUITROLL_NAME, R.string.TP_FRUITROLL_TEXT, GFX_TIP_FRUITROLL, 23, 2, SHOPITEM_FRUITROLL},
			{R.string.TIP_4_4_title, R.string.TP_BRIDGE_NAME, R.string.TP_BRIDGE_TEXT, GFX_TIP_BRIDGE, 24, 2, SHOPITEM_BRIDGE},
			{R.string.TIP_4_5_title, R.string.TP_WATER_SPRINKLER_NAME, R.string.TP_WATER_SPRINKLER_TEXT, GFX_TIP_SPRINKLER, 25, 3, SHOPITEM_SPRINKLER},
			{R.string.TIP_5_1_title, R.string.TP_ACAI_NAME, R.string.TP_ACAI_TEXT, GFX_TIP_ACAI, 28, 0, SHOPITEM_ACAIBERRY},
			{R.string.TIP_5_2_title, R.string.TP_DUCK_NAME, R.string.TP_DUCK_TEXT, GFX_TIP_DUCK, 29, 1, SHOPITEM_DUCK},
			{R.string.TIP_5_3_title, R.string.TP_ICECREAM_NAME, R.string.TP_ICECREAM_TEXT, GFX_TIP_ICECREAM, 30, 2, SHOPITEM_ICECREAM},
			{R.string.TIP_5_4_title, R.string.TP_STORAGE_NAME, R.string.TP_STORAGE_TEXT, GFX_TIP_STORAGE, 31, 3, SHOPITEM_STORAGE},
			{R.string.TIP_5_5_title, R.string.TP_5_CRATES_NAME, R.string.TP_5_CRATES_TEXT, GFX_TIP_CRATES, 32, 3, SHOPITEM_5CRATES},
			{R.string.TIP_6_1_title, R.string.TP_PINEAPPLE_NAME, R.string.TP_PINEAPPLE_TEXT, GFX_TIP_PINEAPPLES, 35, 0, SHOPITEM_PINEAPPLE},
			{R.string.TIP_6_2_title, R.string.TP_PEACOCK_NAME, R.string.TP_PEACOCK_TEXT, GFX_TIP_PEACOCK, 36, 1, SHOPITEM_PEACOCK},
			{R.string.TIP_6_3_title, R.string.TP_PIE_NAME, R.string.TP_PIE_TEXT, GFX_TIP_PIE_MACHINE, 37, 2, SHOPITEM_COCONUTPIE},
			{R.string.TIP_6_4_title, R.string.TP_PEST_SPRINKLER_NAME, R.string.TP_PEST_SPRINKLER_TEXT, GFX_TIP_PEST1, 38, 3, SHOPITEM_AUTOPEST},
			{R.string.TIP_7_1_title, R.string.TP_GIFTBASKET_NAME, R.string.TP_GIFTBASKET_TEXT, GFX_TIP_GIFT, 42, 2, SHOPITEM_GIFTBASKET},
			{R.string.TIP_7_2_title, R.string.TP_MACHINES_NAME, R.string.TP_MACHINES_TEXT, GFX_TIP_GEARS, 43, 3, SHOPITEM_MACHINES},
			{R.string.TIP_7_4_title, R.string.TP_3_SEEDS_NAME, R.string.TP_3_SEEDS_TEXT, GFX_TIP_SEED, 45, 3, SHOPITEM_3SEEDS},
			{R.string.TIP_8_1_title, R.string.TP_DECOR_NAME, R.string.TP_DECOR_TEXT, GFX_TIP_DECOR, -1, -1, -1},
			{R.string.TIP_8_2_title, R.string.TP_DESTRUCTION_NAME, R.string.TP_DESTRUCTION_TEXT, GFX_TIP_DESTROYED, 50, -1, -1},
			{R.string.TIP_8_4_title, R.string.TP_CRAB_NAME, R.string.TP_CRAB_TEXT, GFX_TIP_CRABS, -1, -1, -1},
			{R.string.TIP_9_1_title, R.string.TP_GOAT_2_NAME, R.string.TP_GOAT_2_TEXT, GFX_TIP_GOATS, 56, -1, -1},
			{R.string.THP_TIP_WATER_TITLE, R.string.THP_TIP_WATER_DESC, -1, GFX_TIP_MISC_WATER, -1, -1, -1},
			{R.string.THP_TIP_BUGS_TITLE, R.string.THP_TIP_BUGS_DESC, -1, GFX_TIP_MISC_BUGS, -1, -1, -1},
			{R.string.THP_TIP_SOIL_TITLE, R.string.THP_TIP_SOIL_DESC, -1, GFX_TIP_MISC_SOIL, -1, -1, -1},
		};

	// trophies: x, y in the trophy room, target count, panel scale (256 = 1.0), text
	static int[][] trophy =
		{
			{85, 60, 10, 256, R.string.TROPHY_00},		// ace achiever: gold medals
			{175, 60, 30, 256, R.string.TROPHY_01},		// bass bundler: fish landed
			{265, 60, 1, 256, R.string.TROPHY_02},		// casual crusher: the game finished in casual mode
			{355, 60, 300, 256, R.string.TROPHY_03},	// coin collector: coins
			{445, 60, 200, 256, R.string.TROPHY_04},	// compulsive cultivator: crops delivered
			{85, 128, 25, 256, R.string.TROPHY_05},		// dazzling decorator: things bought and placed
			{175, 128, 15, 256, R.string.TROPHY_06},	// duck dodger: eggs taken without a bite
			{265, 128, 1, 256, R.string.TROPHY_07},		// expert eliminator: the game finished in expert mode
			{355, 128, 20, 256, R.string.TROPHY_08},	// fantastic farmer: days completed
			{445, 128, 5, 256, R.string.TROPHY_09},		// ferocious fisher: big fish landed
			{85, 196, 2000, 256, R.string.TROPHY_10},	// market maniac: money from island market sales
			{175, 196, 15, 256, R.string.TROPHY_11},	// mass milker: milk taken without a butt
			{265, 196, 8, 256, R.string.TROPHY_12},		// rapid reeler: fish landed in one fishing day
			{355, 196, 1, 256, R.string.TROPHY_13},		// ruler of the ranch: all the others
			{445, 196, 5, 256, R.string.TROPHY_14},		// supersonic sara: long speed chains
			{130, 264, 10, 256, R.string.TROPHY_15},	// swift sower: speed chains
			{220, 264, 50000, 256, R.string.TROPHY_16},	// tablet tycoon: money earned
			{310, 264, 50, 256, R.string.TROPHY_17},	// talented taskmistress: orders filled
			{400, 264, 5, 256, R.string.TROPHY_18},		// time bandit: days finished with half the time left
		};

	/**
	 * Called once by Engine at startup, on the GL thread.
	 */
	static void InitGame()
		{
		int i;

		gameobj = new GameObj[MAX_NUM_GAMEOBJS];
		for (i=0;i<MAX_NUM_GAMEOBJS;i++)
			gameobj[i] = new GameObj(i);
		hudobj = new HUDObj[MAX_NUM_HUDOBJS];
		for (i=0;i<MAX_NUM_HUDOBJS;i++)
			hudobj[i] = new HUDObj(i);

		// Makes every shop item unlocked from level 0.
		if (ALL_AVAILABLE)
			for (i=0;i<shopitem.length;i++)
				shopitem[i][ITEM_AVAILABLE] = 0;

		scr = FIRST_SCREEN;
		pending_scr = NONE;
		last_scr = NONE;
		cycle = 0;
		process_cycle = 0;
		was_paused = false;
		current_music = NONE;
		expert_announced = false;
		ResetHUDObjs();
		ResetGameObjs();
		// The app state comes before the volumes and the profile that depend on it.
		LoadAppState();
		SetVolumes(vol_master, vol_music, vol_sfx);
		if (num_profiles > 0)
			LoadProfile();
		else
			SaveGame_InitData();
		Scripts.StopTutorial();
		// The first screen is set up at the start of the next frame.
		JumpToScreen(FIRST_SCREEN);
		}

	/**
	 * One frame: input, the screen's own update and drawing, the HUD, the fade.
	 */
	static void UpdateGame(GL10 gl)
		{
		// Back is read and cleared first, so each press reaches exactly one frame's update.
		boolean back = Engine.back_pressed;
		Engine.back_pressed = false;

		// The screen switch happens before anything is drawn, so a new screen's first frame is
		// drawn by its own setup.
		if (pending_scr != NONE)
			{
			int s = pending_scr;
			pending_scr = NONE;
			SetupScreen(s);
			}
		// the cheat panel switches to a cutscene without JumpToScreen
		if (scr != last_scr)
			{
			cutscene_done = false;
			last_scr = scr;
			}

		Engine.ClearScreen(0);
		Engine.ResetColour();
		// Coins made are counted afresh every frame.
		createdcoins = 0;

		// Worked out before the screen's update, so the update sees this frame's tap. The HUD is
		// drawn after it, over the world.
		CalcPressed();

		switch (scr)
			{
			case SCR_INTRO:
				Engine.DrawSprite(GFX_LOADING, scr_midx, scr_midy - 40, 0, 1.0f);
				Engine.DrawSprite(GFX_LOGO_RR2, scr_midx, scr_midy + 60, 0, 0.5f);
				LeaveAfter(45, SCR_FG_LOGO);
				break;

			case SCR_FG_LOGO:
				Engine.DrawSprite(GFX_LOGO_FG, scr_midx, scr_midy, 0, 1.0f);
				LeaveAfter(60, SCR_BB_LOGO);
				break;

			case SCR_BB_LOGO:
				Engine.DrawSprite(GFX_LOGO_BB, scr_midx, scr_midy, 0, 1.0f);
				LeaveAfter(60, SCR_MAINMENU);
				break;

			case SCR_MAINMENU:
				UpdateMainMenu(back);
				break;

			case SCR_TROPHYROOM:
				UpdateTrophyRoom(back);
				break;

			case SCR_CUTSCENE:
				if (!cutscene_done && Scripts.UpdateCutscene())
					{
					cutscene_done = true;
					CutsceneEnded();
					}
				break;

			case SCR_PROGRESS:
				if (!cutscene_done && Scripts.UpdateCutscene())
					{
					cutscene_done = true;
					JumpToScreen(SCR_INGAME);
					}
				break;

			case SCR_INGAME:
				UpdateInGame(back);
				break;

			case SCR_FISHING:
				UpdateFishing(back);
				break;

			case SCR_GAME_COMPLETE:
				UpdateGameComplete();
				break;

			case SCR_UPSELL:
				Engine.DrawSprite(GFX_UPSELL, scr_midx, scr_midy, 0, 1.0f);
				if (Engine.released || back)
					JumpToScreen(SCR_MAINMENU);
				break;

			case SCR_ADVERT:
				if (scr_count == 1)
					ShowAdvert();
				LeaveAfter(2, SCR_MAINMENU);
				break;
			}

		DrawHUDObjs();

		Engine.HandleFade();
		cycle++;
		scr_count++;
		}

	/**
	 * Fades out after a number of frames, or on a tap, and then moves on.
	 */
	static void LeaveAfter(int frames, int next)
		{
		// After the limit StartFade is called every frame until the fade finishes.
		if (scr_count >= frames || Engine.released)
			Engine.StartFade();
		if (Engine.fadestate == 3)
			JumpToScreen(next);
		}

	/**
	 * The switch happens at the start of the next frame, because this is called from inside the
	 * HUD draw loop.
	 */
	static void JumpToScreen(int s)
		{
		pending_scr = s;
		}

	static void SetupScreen(int s)
		{
		RemoveAllActiveLayers();
		ResetHUDObjs();
		Scripts.StopTutorial();
		scr = s;
		last_scr = s;
		scr_count = 0;
		pressed = NONE;
		cutscene_done = false;
		was_paused = false;
		zoomed = false;
		gamemode = GAMEMODE_NORMAL;
		editobj = NONE;
		placing_item = NONE;
		store_obj = NONE;
		Engine.SetFade(0.0f, 0);

		switch (s)
			{
			case SCR_INTRO:
				LoadGfxResource(GFX_LOADING);
				LoadGfxResource(GFX_LOGO_RR2);
				break;

			case SCR_FG_LOGO:
				LoadGfxResource(GFX_LOGO_FG);
				break;

			case SCR_BB_LOGO:
				LoadGfxResource(GFX_LOGO_BB);
				break;

			case SCR_MAINMENU:
				SetupMainMenu();
				break;

			case SCR_TROPHYROOM:
				LoadGfxResource(GFX_TROPHY_BACK);
				for (int t=0;t<NUM_TROPHIES;t++)
					LoadGfxResource(GFX_TROPHY_ACE_ACHIEVER + t);
				Engine.PlaySFX((Engine.Rand()&1) == 0 ? R.raw.vo_trophy_room1 : R.raw.vo_trophy_room2, 3);
				back_obj = CreateHUDObj(HUDTYPE_BUT_2, scr_midx, scr_height - 40, 0, LAYER_FRONT_0, Engine.GetString(R.string.b_back));
				break;

			case SCR_CUTSCENE:
				SetupCutscene();
				break;

			case SCR_PROGRESS:
				StopMusic();
				PlayMusic(R.raw.music_progress);
				Scripts.InitCutscene(CUTSCENE_PROGRESS, false);
				break;

			case SCR_INGAME:
				// an advert asked for on the main menu is over: a pause from here on is the player's
				Engine.displayed_ad = false;
				// A build that only fishes goes straight to the sea.
				if (JUST_FISHING)
					{
					JumpToScreen(SCR_FISHING);
					break;
					}
				SetupLevel();
				break;

			case SCR_FISHING:
				Engine.displayed_ad = false;
				SetupFishing();
				break;

			case SCR_GAME_COMPLETE:
				StopMusic();
				complete_phase = 0;
				Scripts.InitCutscene(CUTSCENE_3A, false);
				break;

			case SCR_UPSELL:
				LoadGfxResource(GFX_UPSELL);
				break;
			}
		}

	// ---------------------------------------------------------------------------------------
	// Sound

	static void PlayMusic(int res)
		{
		// Restarts only when the track changes or no player exists. current_music is kept even
		// when nothing was started, so GameResume can restart it.
		if (res != current_music || Engine.musicplayer == null)
			Engine.PlayMusic(res);
		current_music = res;
		}

	static void StopMusic()
		{
		Engine.StopMusic();
		current_music = NONE;
		}

	/**
	 * Volumes run from 0 to 256; the master volume scales the other two.
	 */
	static void SetVolumes(int master, int music, int sfx)
		{
		// Volumes multiply: master 256 with music 256 gives 65536/65536 = 1.0, and master 128
		// halves both.
		Engine.SetVolume(master*music/65536.0f, master*sfx/65536.0f);
		}

	static void GamePause()
		{
		// Engine flags a pause that no advert caused; only a level asks to continue afterwards
		if (Engine.was_paused)
			{
			// Runs on the UI thread, so it only sets flags that the GL thread reads.
			Engine.was_paused = false;
			if (scr == SCR_INGAME || scr == SCR_FISHING)
				was_paused = true;
			}
		}

	static void GameResume()
		{
		if (current_music != NONE)
			Engine.PlayMusic(current_music);
		}

	static void LoadGfxResource(int slot)
		{
		if (!Engine.gfx_resource_ref[slot])
			Engine.LoadGfxResource(slot);
		}

	static void DumpGfxResource(int slot)
		{
		Engine.DumpGfxResource(slot);
		}

	static void ShowAdvert()
		{
		// Called on the GL thread, so the advert is shown from the UI thread.
		if (Engine.activity.isNetworkAvailable())
			Engine.activity.runOnUiThread(new Runnable()
				{
				public void run()
					{
					Engine.activity.ChartboostShowAdd();
					}
				});
		}

	// ---------------------------------------------------------------------------------------
	// HUD objects and panels

	/**
	 * The pressed object is the touchable object of the active layer under a tap, the deepest
	 * first. Objects not drawn yet have no screen position and are skipped.
	 */
	static void CalcPressed()
		{
		int best_depth = -1;

		pressed = NONE;
		if (Engine.released)
			{
			for (int i=0;i<MAX_NUM_HUDOBJS;i++)
				{
				HUDObj h = hudobj[i];
				// Of the objects under the tap on the active layer, the deepest wins. With >=, a
				// later slot wins a tie at the same depth. state_count > 0 skips objects that have
				// no screen position yet.
				if (h.active && h.actlayer == active_layer && h.state_count > 0 && h.layer >= best_depth && h.HasTouched(Engine.touchx, Engine.touchy))
					{
					best_depth = h.layer;
					pressed = i;
					}
				}
			}

		if (pressed != NONE)
			{
			boolean allowed = Scripts.TutorialAction(TUTACTION_PRESSED_BUTTON, pressed, -1, -1);
			// A tutorial refusal cancels the press only while ACTIVE_LIMITBUTTONS is set.
			if (!allowed && (active & ACTIVE_LIMITBUTTONS) != 0)
				pressed = NONE;
			}
		}

	/**
	 * Draws by depth, so parents come before their children. Objects made during the loop wait
	 * for the next frame, so a panel never acts on the tap that opened it.
	 */
	static void DrawHUDObjs()
		{
		for (int i=0;i<MAX_NUM_HUDOBJS;i++)
			hud_drawn[i] = hudobj[i].active;
		for (int d=0;d<GAME_LAYER_SIZE;d++)
			for (int i=0;i<MAX_NUM_HUDOBJS;i++)
				if (hudobj[i].active && hud_drawn[i] && hudobj[i].layer == d)
					{
					hudobj[i].Draw(true);
					if (SHOW_BUTTON_DEBUG)
						hudobj[i].DrawTouch(Engine.touchx, Engine.touchy);
					}
		}

	static int CreateHUDObj(int type, int x, int y, int actlayer, int depth, String text)
		{
		int i;

		// The search stops at the last slot, so with every slot taken the last object is set up
		// again over what it held.
		for (i=0;i<MAX_NUM_HUDOBJS-1;i++)
			if (!hudobj[i].active)
				break;
		hudobj[i].Setup(type, x, y, actlayer, depth, text);
		return i;
		}

	static void ConfirmHUDObj(int idx, int type, int x, int y, int actlayer, int depth, String text)
		{
		hudobj[idx].Kill();
		hudobj[idx].Setup(type, x, y, actlayer, depth, text);
		}

	/**
	 * Opens a panel on a new input layer.
	 */
	static int CreatePanel(int type, int retref)
		{
		int x = scr_midx - 200;

		active_layer++;
		if (type == HUDTYPE_PANEL_SHOP || type == HUDTYPE_PANEL_LEVELSTART)
			x = scr_midx - 240;
		else if (type == HUDTYPE_INGAME_CUTSCENE)
			x = 0;
		// Clears a stale removal, so a retref check cannot fire on a panel closed before this one
		// opened.
		removed_flag = false;
		// Each input layer is two depths above the one below, capped at LAYER_PANEL_8. Layer 1
		// draws at LAYER_PANEL_0, layer 2 at LAYER_PANEL_0 + 2.
		int i = CreateHUDObj(type, x, 0, active_layer, Engine.Min(LAYER_PANEL_0 + 2*(active_layer-1), LAYER_PANEL_8), "");
		hudobj[i].retref = retref;
		Engine.PlaySFX(R.raw.com_panel_appear, 5);
		Scripts.TutorialAction(TUTACTION_SET_ACTIVE_LEVEL, active_layer, -1, -1);
		return i;
		}

	static void CreateMessagePopup(String text, int retref)
		{
		hudobj[CreatePanel(HUDTYPE_POPUP_OK, retref)].text = text;
		}

	static void CreateYesNoPopup(String text, int retref)
		{
		hudobj[CreatePanel(HUDTYPE_POPUP_YESNO, retref)].text = text;
		}

	/**
	 * Closes the top panel and everything on its layer.
	 */
	static void RemoveActiveLayer(int retref)
		{
		if (active_layer == 0)
			return;
		KillHUDObjsOnLayer(active_layer, true);
		active_layer--;
		// Only the latest removal is remembered, so a second removal before the check replaces the
		// first retref.
		removed_flag = true;
		removed_ref = retref;
		Engine.PlaySFX(R.raw.com_panel_disappear, 5);
		Scripts.TutorialAction(TUTACTION_SET_ACTIVE_LEVEL, active_layer, -1, -1);
		}

	static void RemoveAllActiveLayers()
		{
		while (active_layer > 0)
			{
			KillHUDObjsOnLayer(active_layer, true);
			active_layer--;
			}
		panel_open = PANEL_OPEN_NONE;
		removed_flag = false;
		}

	/**
	 * True once after the panel opened with this retref was removed.
	 */
	static boolean CheckRemovedPanel(int retref)
		{
		if (removed_flag && removed_ref == retref)
			{
			removed_flag = false;
			return true;
			}
		return false;
		}

	static void KillHUDObjsOnLayer(int layer, boolean children)
		{
		for (int i=0;i<MAX_NUM_HUDOBJS;i++)
			if (hudobj[i].active && hudobj[i].actlayer == layer)
				{
				if (children)
					hudobj[i].Kill();
				else
					hudobj[i].active = false;
				}
		}

	static void KillHUDObjTypes(int type)
		{
		for (int i=0;i<MAX_NUM_HUDOBJS;i++)
			if (hudobj[i].active && hudobj[i].type == type)
				hudobj[i].Kill();
		}

	static void ResetHUDObjs()
		{
		for (int i=0;i<MAX_NUM_HUDOBJS;i++)
			hudobj[i].active = false;
		active_layer = 0;
		panel_open = PANEL_OPEN_NONE;
		removed_flag = false;
		}

	static int FindHudObj(int type, int subtype)
		{
		for (int i=0;i<MAX_NUM_HUDOBJS;i++)
			if (hudobj[i].active && hudobj[i].type == type && (subtype == -1 || hudobj[i].subtype == subtype))
				return i;
		return NONE;
		}

	/**
	 * The top panel of the active layer, or -1.
	 */
	static int TopPanel()
		{
		// The top panel is the first parentless object on the active layer. This relies on every
		// other object on that layer having a parent.
		for (int i=0;i<MAX_NUM_HUDOBJS && active_layer > 0;i++)
			if (hudobj[i].active && hudobj[i].actlayer == active_layer && hudobj[i].parent == -1)
				return i;
		return NONE;
		}

	static float Throb(float min, float max)
		{
		// (cycle*16)&255 runs through the curve once every 16 frames.
		return Engine.CurveHalfSin(min, max, (cycle*16)&255);
		}

	// ---------------------------------------------------------------------------------------
	// Text boxes

	static void SetupTextBox(int box, int style, String text, int font, int x, int y, int width)
		{
		// Text is wrapped once here, not each frame. processed_string_height belongs to this call,
		// so it must be read straight after it.
		textbox_text[box] = Engine.ProcessString(text, font, width);
		textbox_h[box] = Engine.processed_string_height;
		textbox_x[box] = x;
		textbox_y[box] = y;
		textbox_w[box] = width;
		textbox_font[box] = font;
		}

	/**
	 * Dark fonts get a pale box behind them, light fonts a dark one.
	 */
	static void ShowTextBox(int box)
		{
		if (textbox_text[box] == null)
			return;
		int font = textbox_font[box];
		boolean dark_text = Engine.fontdata[font][FONTDATA_BASE] <= BASEFONT_BLACK_TINY;
		int x = textbox_x[box], y = textbox_y[box], w = textbox_w[box], h = textbox_h[box];

		Engine.SetColour(dark_text ? COL_LIGHT_GREY : COL_VDARK_GREY, 0.85f);
		// The frame is 5 pixels wider than the text each side and 4 pixels taller: a 200-wide box
		// draws 210 wide.
		Engine.DrawRect(x - 5, y - 4, w + 10, h + 8);
		Engine.SetColour(dark_text ? COL_DARK_GREY : COL_LIGHT_GREY, 1.0f);
		Engine.DrawEmptyRect(x - 5, y - 4, w + 10, h + 8, 2.0f);
		Engine.ResetColour();
		Engine.WriteText(textbox_text[box], font, x, y, JUST_LEFT, dark_text ? COL_BLACK : COL_WHITE, 1.0f);
		}

	// ---------------------------------------------------------------------------------------
	// Main menu and trophy room

	static void SetupMainMenu()
		{
		LoadGfxResource(GFX_BUTTONS);
		LoadGfxResource(GFX_BUTTONSIMPLE);
		LoadGfxResource(GFX_PANEL);
		LoadGfxResource(GFX_KEYBOARDBRIGHT);
		LoadGfxResource(GFX_VOLUME);
		LoadGfxResource(GFX_REGULATOR);
		LoadGfxResource(GFX_LOGO_RR2);
		LoadGfxResource(GFX_MESSAGE_TROPHY);
		LoadGfxResource(GFX_NEW_FLASH);
		LoadGfxResource(GFX_SARA_WITH_BOXES);
		PlayMusic(R.raw.music_menu);
		Engine.ReportEvent(REPORT_EVENT_MAINMENU);

		// the player's saved game decides whether the ranch can be continued
		if (num_profiles > 0)
			LoadProfile();

		// the cutscene resets the HUD and puts its sprites at 21..26, so it comes first
		Scripts.InitCutscene(CUTSCENE_MAINMENU, false);
		CreateHUDObj(HUDTYPE_MAIN_MENU, scr_midx, 90, 0, LAYER_FRONT_0, "");
		changeplayer_obj = CreateHUDObj(HUDTYPE_BUT_3, 75, scr_height - 30, 0, LAYER_FRONT_0, Engine.GetString(R.string.change_player));
		hudobj[changeplayer_obj].subtype = HUDSUBTYPE_CHANGEPLAYER;
		moregames_obj = NONE;
		if (MOREBUTTON)
			{
			moregames_obj = CreateHUDObj(HUDTYPE_BUT_3, scr_width - 75, scr_height - 30, 0, LAYER_FRONT_0, Engine.GetString(R.string.MORE_GAMES));
			hudobj[moregames_obj].subtype = HUDSUBTYPE_MOREGAMES;
			}
		cheats_obj = NONE;
		if (CHEAT_MENU)
			{
			cheats_obj = CreateHUDObj(HUDTYPE_BUT_1, scr_width - 50, 20, 0, LAYER_FRONT_0, Engine.GetString(R.string.CHEATS));
			hudobj[cheats_obj].subtype = HUDSUBTYPE_CHEATS;
			}

		if (num_profiles == 0)
			CreatePanel(HUDTYPE_KEYBOARD, -1);
		else if (expert_available && !expert_announced)
			{
			expert_announced = true;
			// Saved before the panel opens, so the expert mode announcement appears once across
			// restarts.
			SaveAppState_Save();
			CreatePanel(HUDTYPE_PANEL_EXPERT_MODE, -1);
			}
		ShowAdvert();
		}

	static void UpdateMainMenu(boolean back)
		{
		// the backdrop script never ends
		Scripts.UpdateCutscene();

		if (pressed != NONE && pressed == changeplayer_obj)
			CreatePanel(HUDTYPE_PANEL_CHANGEPLAYER, -1);
		else if (pressed != NONE && pressed == moregames_obj)
			{
			if (Engine.activity.isNetworkAvailable())
				Engine.OpenBrowser("market://search?q=ranch", false);
			}
		else if (pressed != NONE && pressed == cheats_obj)
			CreatePanel(HUDTYPE_PANEL_CHEATS, -1);

		// the player typed a name on the first run
		if (active_layer == 0 && num_profiles == 0)
			CreatePanel(HUDTYPE_KEYBOARD, -1);

		// retref 2 marks the exit popup. Only its removal with yes quits.
		if (CheckRemovedPanel(2) && enteredyes)
			Engine.ExitApp();

		if (back)
			{
			if (active_layer == 0)
				CreateYesNoPopup(Engine.GetString(R.string.EXIT_GAME), 2);
			else
				CloseTopPanelOnBack();
			}
		}

	/**
	 * Back closes the panels that only show something; panels that ask a question stay.
	 */
	static void CloseTopPanelOnBack()
		{
		int p = TopPanel();
		if (p == NONE)
			return;
		switch (hudobj[p].type)
			{
			case HUDTYPE_PANEL_OPTIONS:
			case HUDTYPE_PANEL_CREDITS:
			case HUDTYPE_PANEL_HIGHSCORES:
			case HUDTYPE_PANEL_ACHIEVEMENTS:
			case HUDTYPE_PANEL_SELECTMODE:
			case HUDTYPE_PANEL_TROPHY:
			case HUDTYPE_POPUP_OK:
				RemoveActiveLayer(hudobj[p].retref);
				break;
			}
		}

	static void UpdateTrophyRoom(boolean back)
		{
		Engine.DrawSprite(GFX_TROPHY_BACK, scr_midx, scr_midy, 0, 1.0f);
		for (int t=0;t<NUM_TROPHIES;t++)
			{
			if (trophygot[t] || SHOW_ALL_TROPHIES)
				Engine.ResetColour();
			else
				Engine.SetColour(COL_BLACK, 0.5f);
			Engine.DrawSprite(GFX_TROPHY_ACE_ACHIEVER + t, trophy[t][TROPHYDATA_X], trophy[t][TROPHYDATA_Y], 0, 0.5f);
			}
		Engine.ResetColour();

		if (active_layer == 0)
			{
			// A tap on the back button is a pressed object, so it never also opens a trophy.
			if (pressed == back_obj || back)
				JumpToScreen(SCR_MAINMENU);
			else if (Engine.released && pressed == NONE)
				{
				// A trophy is hit within TROPHY_TOUCH_SIZE on each axis. The first in table order
				// wins.
				for (int t=0;t<NUM_TROPHIES;t++)
					if (Math.abs(Engine.touchx - trophy[t][TROPHYDATA_X]) <= TROPHY_TOUCH_SIZE && Math.abs(Engine.touchy - trophy[t][TROPHYDATA_Y]) <= TROPHY_TOUCH_SIZE)
						{
						hudobj[CreatePanel(HUDTYPE_PANEL_TROPHY, -1)].subtype = t;
						break;
						}
				}
			}
		else if (back)
			CloseTopPanelOnBack();
		}

	// ---------------------------------------------------------------------------------------
	// Story

	static void SetupCutscene()
		{
		StopMusic();
		// Level 28 (week 5, day 1) opens with the mid-story cutscene instead.
		if (week == 5 && day == 0 && level > 0)
			Scripts.InitCutscene(CUTSCENE_2A, false);
		else
			{
			// a new game starts here, from fresh data in the chosen mode
			if (start_new_game)
				{
				// SaveGame_InitData clears the tutorial flag but keeps the mode, so both are
				// carried across explicitly.
				boolean played = playedtutorials;
				boolean mode = expertmode;
				SaveGame_InitData();
				playedtutorials = played;
				expertmode = mode;
				if (TEST_LEVEL >= 0)
					level = TEST_LEVEL;
				}
			Scripts.InitCutscene(CUTSCENE_1A, false);
			}
		}

	static void CutsceneEnded()
		{
		if (Scripts.cstest)
			JumpToScreen(SCR_MAINMENU);
		else if (level > 0)
			JumpToScreen(SCR_PROGRESS);
		else if (playedtutorials)
			CreatePanel(HUDTYPE_PANEL_PLAYTUTORIAL, -1);
		else
			{
			playtutorial = true;
			level = 0;
			force_setup = 0;
			Engine.ReportEvent(REPORT_EVENT_NEWGAME);
			JumpToScreen(SCR_INGAME);
			}
		}

	static void UpdateGameComplete()
		{
		if (complete_phase == 0)
			{
			if (Scripts.UpdateCutscene())
				{
				// The phase flips here, so the mode trophy and the high score are recorded once.
				complete_phase = 1;
				scr_count = 0;
				ResetHUDObjs();
				PlayMusic(R.raw.music_credits);
				IncrementTrophies(expertmode ? TROPHY_EXPERT_ELIMINATOR : TROPHY_CASUAL_CRUSHER, 1);
				CheckHighScores();
				}
			return;
			}

		LoadGfxResource(GFX_ORDERICONS);
		// Fireworks start at the bottom edge every 10 frames, and leaving needs a tap after 30
		// frames.
		if ((scr_count % 10) == 0)
			CreateHUDObj(HUDTYPE_GAME_COMPLETE, Engine.RandInRange(60, scr_width - 60), scr_height, 0, LAYER_MID_0, "");
		if ((scr_count % 45) == 0)
			Engine.PlaySFX(R.raw.ui_firework01, 5);
		Engine.WriteText(Engine.GetString(R.string.fx_game_complete), FONT_GREEN_BIG, scr_midx, scr_midy - 40, JUST_MID, COL_WHITE, 1.0f);
		Engine.WriteText(Engine.GetString(R.string.fx_game_complete2), FONT_WHITE_BODY, scr_midx, scr_midy + 10, JUST_MID, COL_WHITE, 1.0f);
		if (scr_count > 30 && Engine.released)
			JumpToScreen(SCR_MAINMENU);
		}

	static boolean CheckInGameCutscene()
		{
		int d = DialogForLevel(level);
		if (d == NONE || (dialogs_seen & (1L<<d)) != 0)
			return false;
		// Marked and saved before the panel opens, so the dialog plays once even if the app is
		// left during it.
		dialogs_seen |= 1L<<d;
		SaveGame_Save(true, true);
		hudobj[CreatePanel(HUDTYPE_INGAME_CUTSCENE, -1)].subtype = d;
		return true;
		}

	/**
	 * Dialog DIALOG_wd belongs to week w, day d (days 1 to 5, week 1 from day 3).
	 */
	static int DialogForLevel(int lev)
		{
		// Example: level 9 gives w = 2, d = 2, so dialog 3 + 0 + 2 = 5. Level 4 gives dialog 2.
		// Level 2 gives dialog 0. Levels 0 and 1 give none, and so do days 6 and 7 of any week (d
		// 5 and 6). The result is a bit of the long dialogs_seen, so it must stay below 64.
		int w = lev/7 + 1;
		int d = lev%7;
		if (lev > LAST_LEVEL || d > 4)
			return NONE;
		if (w == 1)
			return (d >= 2 ? d - 2 : NONE);
		// Week 1 uses dialogs 0 to 2, so week 2 starts at 3, and each later week takes five.
		return 3 + (w-2)*5 + d;
		}

	static void CheckTipPanel()
		{
		// The first NUM_TIPS rows are general tips that belong to no level, so the search skips
		// them. The table has 48 rows, so every tip bit fits in the long tips_seen. It returns
		// after the first match, so a level shows at most one tip.
		for (int t=NUM_TIPS;t<tip.length;t++)
			if (tip[t][TIPDATA_ELEMENT] == level && (tips_seen & (1L<<t)) == 0)
				{
				// The tip is marked seen and saved before its panel opens, so a quit while it is
				// showing never brings it back.
				tips_seen |= 1L<<t;
				new_bank = tip[t][TIPDATA_NEW_BANK];
				new_item = tip[t][TIPDATA_NEW_ITEM];
				SaveGame_Save(true, true);
				CreateTipPanel(t);
				return;
				}
		}

	static void CreateTipPanel(int t)
		{
		int h = CreatePanel(HUDTYPE_PANEL_TIP, -1);
		hudobj[h].state = 1;
		hudobj[h].subtype = t;
		Engine.PlaySFX(R.raw.ui_tip_new_appear, 5);
		}

	// ---------------------------------------------------------------------------------------
	// Profiles and app state

	static boolean AddProfile(String name)
		{
		if (num_profiles >= NUM_PROFILES)
			return false;
		for (int i=0;i<num_profiles;i++)
			if (profile[i].equalsIgnoreCase(name))
				return false;
		profile[num_profiles++] = name;
		SelectProfile(num_profiles - 1);
		return true;
		}

	static void RemoveProfile(int idx)
		{
		// Files go first, while profile[idx] still names them.
		new File(SaveFileName(profile[idx])).delete();
		new File(RanchRush2.context.getFilesDir() + TrophyFileName(profile[idx])).delete();
		for (int i=idx;i<num_profiles-1;i++)
			profile[i] = profile[i+1];
		num_profiles--;
		profile[num_profiles] = null;
		if (num_profiles == 0)
			{
			current_profile = 0;
			playername = "";
			SaveAppState_Save();
			return;
			}
		// The profile after the removed one now sits at idx; if the last was removed, the new last
		// is chosen.
		SelectProfile(Engine.Min(idx, num_profiles - 1));
		}

	static void SelectProfile(int idx)
		{
		current_profile = idx;
		LoadProfile();
		SaveAppState_Save();
		}

	/**
	 * Makes the current player's data the game's data: the saved game if there is one, otherwise
	 * a fresh one, and the player's trophies.
	 */
	static void LoadProfile()
		{
		playername = profile[current_profile];
		// Clears the previous player's game. The tutorial flag and the mode are cleared too, since
		// InitData keeps the mode.
		SaveGame_InitData();
		playedtutorials = false;
		expertmode = false;
		LoadTrophies();
		// With no save the player starts fresh. A save of another version is ignored and leaves
		// this fresh data.
		save_present = new File(SaveFileName(playername)).exists();
		if (save_present)
			SaveGame_Load(true, true);
		}

	static void LoadAppState()
		{
		Hashtable<String, Object> t = new Hashtable<String, Object>();

		// Defaults come first, so a missing table leaves them in place.
		vol_master = vol_music = vol_sfx = 256;
		num_profiles = 0;
		current_profile = 0;
		playername = "";
		expert_available = false;
		for (int m=0;m<2;m++)
			for (int i=0;i<5;i++)
				{
				hiscores[m][i] = 0;
				hiscores_name[m][i] = "";
				}
		if (DELETE_SAVEGAME || !Engine.HashLoadTable(t, APPSTATE_FILE))
			return;

		vol_master = Engine.HashGetInt(t, "vol_master");
		vol_music = Engine.HashGetInt(t, "vol_music");
		vol_sfx = Engine.HashGetInt(t, "vol_sfx");
		num_profiles = Engine.HashGetInt(t, "num_profiles");
		for (int i=0;i<num_profiles;i++)
			profile[i] = Engine.HashGetString(t, "profile" + i);
		// With no profiles the range is 0 to 0.
		current_profile = Engine.Clamp(Engine.HashGetInt(t, "current_profile"), 0, Engine.Max(num_profiles - 1, 0));
		expert_available = Engine.HashGetInt(t, "expert_available") != 0;
		expert_announced = Engine.HashGetInt(t, "expert_announced") != 0;
		for (int m=0;m<2;m++)
			for (int i=0;i<5;i++)
				{
				hiscores[m][i] = Engine.HashGetInt(t, "hiscore" + m + i);
				hiscores_name[m][i] = Engine.HashGetString(t, "hiscorename" + m + i);
				}
		}

	static void SaveAppState_Save()
		{
		Hashtable<String, Object> t = new Hashtable<String, Object>();

		Engine.HashSetInt(t, "vol_master", vol_master);
		Engine.HashSetInt(t, "vol_music", vol_music);
		Engine.HashSetInt(t, "vol_sfx", vol_sfx);
		Engine.HashSetInt(t, "num_profiles", num_profiles);
		for (int i=0;i<num_profiles;i++)
			Engine.HashSetString(t, "profile" + i, profile[i]);
		Engine.HashSetInt(t, "current_profile", current_profile);
		Engine.HashSetInt(t, "expert_available", expert_available ? 1 : 0);
		Engine.HashSetInt(t, "expert_announced", expert_announced ? 1 : 0);
		for (int m=0;m<2;m++)
			for (int i=0;i<5;i++)
				{
				Engine.HashSetInt(t, "hiscore" + m + i, hiscores[m][i]);
				Engine.HashSetString(t, "hiscorename" + m + i, hiscores_name[m][i]);
				}
		Engine.HashSaveTable(t, APPSTATE_FILE);
		}

	// ---------------------------------------------------------------------------------------
	// Saved games

	static String SaveFileName(String name)
		{
		return RanchRush2.context.getFilesDir() + "/save_" + name + ".dat";
		}

	static boolean SaveGame_IsPresent()
		{
		return save_present;
		}

	/**
	 * Fresh data for a new game. The mode is left as the mode panel set it.
	 */
	static void SaveGame_InitData()
		{
		level = 0;
		CalcDayWeek();
		money = START_MONEY;
		for (int i=0;i<NUM_UPGRADES;i++)
			upgrades[i] = 0;
		coinscollected = 0;
		coinscollectedthislevel = 0;
		moneyearnedthislevel = 0;
		total_earned = 0;
		can_continue = false;
		playedtutorials = false;
		playtutorial = false;
		force_setup = 0;
		force_water = 0;
		force_bugs = 0;
		show_withered_popup = true;
		tips_seen = 0;
		dialogs_seen = 0;
		new_bank = NONE;
		new_item = NONE;
		ranch_week = NONE;
		ResetGameObjs();
		}

	/**
	 * Writes the current player's game: with_continue is whether it can be continued, and
	 * with_objects whether the ranch is stored too (not at the start of a week, which gets a fresh
	 * ranch).
	 */
	static void SaveGame_Save(boolean with_continue, boolean with_objects)
		{
		// No player yet, so nothing is written.
		if (playername.length() == 0)
			return;
		can_continue = with_continue;
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(SaveFileName(playername))))
			{
			// Fields are written in exactly the order SaveGame_Load reads them. Any change to the
			// order needs a new SAVE_VERSION.
			out.writeInt(SAVE_VERSION);
			out.writeBoolean(can_continue);
			out.writeInt(level);
			out.writeInt(money);
			out.writeBoolean(expertmode);
			for (int i=0;i<NUM_UPGRADES;i++)
				out.writeInt(upgrades[i]);
			out.writeInt(coinscollected);
			out.writeInt(total_earned);
			out.writeBoolean(playedtutorials);
			out.writeBoolean(show_withered_popup);
			out.writeInt(force_water);
			out.writeInt(force_bugs);
			out.writeLong(tips_seen);
			out.writeLong(dialogs_seen);
			out.writeInt(new_bank);
			out.writeInt(new_item);
			// The flag lets a load tell a save without a ranch (fishing day) from one with it.
			out.writeBoolean(with_objects);
			if (with_objects)
				{
				out.writeInt(ranch_week);
				out.writeInt(num_gameobjs);
				for (int i=0;i<num_gameobjs;i++)
					gameobj[i].SaveState(out);
				}
			out.close();
			save_present = true;
			}
		catch (IOException e)
			{
			Engine.Trace("Error saving game - " + e.getLocalizedMessage());
			}
		}

	/**
	 * Reads the current player's game: with_objects loads the ranch (or clears it when the save
	 * has none), with_data the rest.
	 */
	static void SaveGame_Load(boolean with_objects, boolean with_data)
		{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(SaveFileName(playername))))
			{
			// Any other version is ignored, so the data already in memory stays.
			if (in.readInt() != SAVE_VERSION)
				{
				in.close();
				return;
				}
			// Every field is read even when it is not wanted, because the stream has to reach the
			// ranch in order.
			boolean cont = in.readBoolean();
			int lev = in.readInt();
			int mon = in.readInt();
			boolean mode = in.readBoolean();
			if (with_data)
				{
				can_continue = cont;
				level = lev;
				money = mon;
				expertmode = mode;
				}
			int[] upg = new int[NUM_UPGRADES];
			for (int i=0;i<NUM_UPGRADES;i++)
				upg[i] = in.readInt();
			int coins = in.readInt();
			int earned = in.readInt();
			boolean played = in.readBoolean();
			boolean withered = in.readBoolean();
			int fw = in.readInt();
			int fb = in.readInt();
			long tseen = in.readLong();
			long dseen = in.readLong();
			int bank = in.readInt();
			int item = in.readInt();
			if (with_data)
				{
				System.arraycopy(upg, 0, upgrades, 0, NUM_UPGRADES);
				coinscollected = coins;
				total_earned = earned;
				playedtutorials = played;
				show_withered_popup = withered;
				force_water = fw;
				force_bugs = fb;
				tips_seen = tseen;
				dialogs_seen = dseen;
				new_bank = bank;
				new_item = item;
				CalcDayWeek();
				}
			if (with_objects)
				{
				ResetGameObjs();
				ranch_week = NONE;
				// A save without a ranch leaves ranch_week NONE, so SetupLevel builds a fresh one.
				if (in.readBoolean())
					{
					ranch_week = in.readInt();
					int num = in.readInt();
					for (int i=0;i<num;i++)
						gameobj[i].LoadState(in);
					// Slots 0 to num-1 are filled, then num_gameobjs, saraobj and the grids are
					// worked out from them.
					RebuildWorld();
					}
				}
			in.close();
			}
		catch (IOException e)
			{
			Engine.Trace("Error loading game - " + e.getLocalizedMessage());
			}
		}

	// ---------------------------------------------------------------------------------------
	// Trophies and high scores

	static String TrophyFileName(String name)
		{
		return "/trophies_" + name + ".dat";
		}

	static void LoadTrophies()
		{
		Hashtable<String, Object> t = new Hashtable<String, Object>();
		boolean loaded = Engine.HashLoadTable(t, TrophyFileName(playername));

		for (int i=0;i<NUM_TROPHIES;i++)
			{
			trophygot[i] = loaded && Engine.HashGetInt(t, "got" + i) != 0;
			trophycount[i] = loaded ? Engine.HashGetInt(t, "count" + i) : 0;
			}
		}

	static void SaveTrophies()
		{
		Hashtable<String, Object> t = new Hashtable<String, Object>();

		if (playername.length() == 0)
			return;
		for (int i=0;i<NUM_TROPHIES;i++)
			{
			Engine.HashSetInt(t, "got" + i, trophygot[i] ? 1 : 0);
			Engine.HashSetInt(t, "count" + i, trophycount[i]);
			}
		Engine.HashSaveTable(t, TrophyFileName(playername));
		}

	static void IncrementTrophies(int t, int amount)
		{
		// A won trophy stops counting. Each increment is saved at once.
		if (trophygot[t])
			return;
		trophycount[t] += amount;
		if (trophycount[t] >= trophy[t][TROPHYDATA_TARGET])
			AwardTrophy(t);
		else
			SaveTrophies();
		}

	static void ResetTrophies(int t)
		{
		// A won trophy keeps its count.
		if (!trophygot[t])
			{
			trophycount[t] = 0;
			SaveTrophies();
			}
		}

	static void AwardTrophy(int t)
		{
		trophygot[t] = true;
		int h = CreateHUDObj(HUDTYPE_GOT_TROPHY, scr_midx, scr_midy + 20, 0, LAYER_PANEL_9, "");
		hudobj[h].subtype = t;
		Engine.PlaySFX(R.raw.ui_goal, 3);
		SaveTrophies();
		}

	/**
	 * Ruler of the Ranch goes to the player who has every other trophy.
	 */
	static void CheckRulerOfRanch()
		{
		if (trophygot[TROPHY_RULER_OF_THE_RANCH])
			return;
		for (int t=0;t<NUM_TROPHIES;t++)
			if (t != TROPHY_RULER_OF_THE_RANCH && !trophygot[t])
				return;
		AwardTrophy(TROPHY_RULER_OF_THE_RANCH);
		}

	static int GetPoints()
		{
		return total_earned + coinscollected;
		}

	/**
	 * Puts the current player's points into the table of the game's mode, one entry a player.
	 */
	static void CheckHighScores()
		{
		int m = expertmode ? 1 : 0;
		int points = GetPoints();
		int slot = NONE;

		// A player with no points never enters the table.
		if (playername.length() == 0 || points == 0)
			return;
		// Uses the player's own entry if there is one; the table holds one entry a player.
		for (int i=0;i<5;i++)
			if (hiscores_name[m][i].equals(playername))
				slot = i;
		// a player new to the table takes the last place if the points beat it
		if (slot == NONE)
			slot = 4;
		// A score only goes up.
		if (hiscores[m][slot] >= points)
			return;
		// Then it moves up while it beats the one above. With 900, 700, 500, 300, 100, a new 600
		// lands in slot 4 and ends at index 2.
		hiscores[m][slot] = points;
		hiscores_name[m][slot] = playername;
		// keep the table in order, best first
		for (int i=slot;i>0 && hiscores[m][i] > hiscores[m][i-1];i--)
			{
			int s = hiscores[m][i];
			hiscores[m][i] = hiscores[m][i-1];
			hiscores[m][i-1] = s;
			String n = hiscores_name[m][i];
			hiscores_name[m][i] = hiscores_name[m][i-1];
			hiscores_name[m][i-1] = n;
			}
		SaveAppState_Save();
		}

	// ---------------------------------------------------------------------------------------
	// Levels

	static void CalcDayWeek()
		{
		// day runs 0 to 6: 5 is the market day, 6 the fishing day. Level 9 gives week 2, day 2.
		day = level % 7;
		week = level/7 + 1;
		}

	static void LoadWorldGfx()
		{
		int[] slots = {GFX_TIMER, GFX_BUTTONS, GFX_PROGRESS, GFX_ISLAND1, GFX_ISLAND2, GFX_BOTTOMBAR, GFX_PANEL, GFX_PLACEHOLD,
			GFX_CROPS, GFX_MESSAGES, GFX_MISC, GFX_ORDERICONS, GFX_SEEDS, GFX_CARRY, GFX_SHOPITEM_NORM, GFX_SHOPITEM_GREY,
			GFX_ORDERPANEL, GFX_NOTICEBOARD, GFX_SHOPPANEL, GFX_FEEDERS, GFX_FEEDBOX, GFX_PENS, GFX_GOATMILK, GFX_DUCK, GFX_LLAMA,
			GFX_BRIDGE, GFX_GEAR, GFX_CARRY5CRATES, GFX_MESSAGE_TROPHY, GFX_BUTTONSIMPLE, GFX_BONUS_ROUND, GFX_FISHING_ROUND,
			GFX_COMPLETED, GFX_PINS, GFX_CLOUDS, GFX_FONT_TINY_SIGNS, GFX_TREE_SIGN, GFX_ORDER_PANELS, GFX_SARA_WITH_ROD,
			GFX_SARA_WITH_BOXES, GFX_GOOD_JOB, GFX_SPRINKLER_TURRET, GFX_SPRINKLER_WATER, GFX_NEW_FLASH, GFX_STORAGE,
			GFX_STORAGE_BUBBLE, GFX_LLAMAFEEDER, GFX_TREEFEEDER, GFX_MACHINE0, GFX_MACHINE1, GFX_MACHINE2, GFX_MACHINE3,
			GFX_MACHINE4};
		for (int s : slots)
			LoadGfxResource(s);
		for (int s=GFX_SARA_BUILD;s<=GFX_TIKI;s++)
			LoadGfxResource(s);
		}

	/**
	 * A day on the ranch: the ranch it starts with, its orders and clock, and the HUD in the
	 * order the tutorials count on (status bar 0 with its buttons 1..6, waypoints 7, orders 8,
	 * four reserved slots 9..12).
	 */
	static void SetupLevel()
		{
		CalcDayWeek();
		LoadWorldGfx();
		scroll_lock_x = NONE;
		scroll_lock_y = NONE;
		scroll_vx = scroll_vy = 0;

		// A ranch is built only when the week changed or none is in memory. So a day continued
		// within the same week keeps the ranch the save restored.
		if (ranch_week != week || saraobj == NONE)
			BuildRanch();
		ResetSaraPathFollowing();
		RebuildWorld();
		if (saraobj != NONE)
			{
			// Positions are fixed point with 8 fraction bits, so >>8 gives pixels. The view is
			// centred on Sara and then clamped to the island.
			scrollx = (gameobj[saraobj].xpos>>8) - scr_midx;
			scrolly = (gameobj[saraobj].ypos>>8) - scr_midy;
			ClampScroll();
			}

		// the first day of the well and the first day of pests force those events
		if (level == 7 && force_water == 0 && (tips_seen & (1L<<TIP_WATER)) == 0)
			force_water = 3;
		if (level == PESTS_APPEAR && force_bugs == 0 && (tips_seen & (1L<<TIP_BUGS)) == 0)
			force_bugs = 3;

		SetupOrders();
		// Limits are kept in seconds, 30 frames each, so 155 seconds is 4650 frames. Row 1, the
		// expert row, is about three quarters of row 0.
		time_limit = leveltimes[expertmode ? 1 : 0][level]*30;
		timer = 0;
		active = ACTIVE_ALL;
		// A player who has done the tutorials gets day 2 with no time limit and no selling.
		if (level == 1 && playedtutorials)
			active = ACTIVE_ALL & ~(ACTIVE_TIMELIMIT|ACTIVE_SELL);
		end_type = END_NONE;
		endtimer = 0;
		moneyearnedthislevel = 0;
		coinscollectedthislevel = 0;

		// SetupScreen has just reset the HUD, so these take slots from 0 upwards in the order the
		// tutorials expect. Adding a HUD object before them shifts every index.
		CreateHUDObj(HUDTYPE_INGAME_STATUSBAR, scr_midx, scr_height - 50, 0, LAYER_FRONT_0, "");
		CreateHUDObj(HUDTYPE_WAYPOINTS, 0, 0, 0, LAYER_MID_1, "");
		CreateHUDObj(HUDTYPE_ORDERS, 0, 0, 0, LAYER_FRONT_0, "");
		for (int i=0;i<4;i++)
			CreateHUDObj(HUDTYPE_PARENT, 0, 0, 0, LAYER_BACK_0, "");

		if (playtutorial && level <= 1)
			Scripts.StartTutorial(level == 0 ? TUTORIAL_0 : TUTORIAL_1);
		was_in_tutorial = Scripts.InTutorial();

		// Saved before the level start panel, so quitting from here resumes this day with this
		// ranch.
		SaveGame_Save(true, true);
		CreatePanel(HUDTYPE_PANEL_LEVELSTART, -1);

		// Day 5 is the island market. Other days cycle the four farm tracks by week: week 5 plays
		// track 0 again.
		if (day == 5)
			PlayMusic(R.raw.music_bonus);
		else
			PlayMusic(music_tracks[(week-1)&3]);
		}

	/**
	 * A fresh ranch for the week.
	 */
	static void BuildRanch()
		{
		ResetGameObjs();
		for (int[] o : base_ranch)
			{
			if (o[0] == OBJTYPE_SARA)
				CreateGameObj(o[0], o[1], o[2], o[3]);
			else
				AddRanchObj(o[0], o[1], o[2], o[3]);
			}
		for (int[] o : week_ranch)
			if (week >= o[0] || (force_setup == 1 && o[0] == 2))
				AddRanchObj(o[1], o[2], o[3], o[4]);
		force_setup = 0;
		ranch_week = week;
		}

	static int AddRanchObj(int type, int subtype, int gx, int gy)
		{
		// Grid rows give the top-left cell. setupdata shifts the object by half cells to where its
		// position is measured: an offset of 3 moves it 1.5 cells.
		return CreateGameObj(type, subtype, gx*GRIDSIZE + GameObj.setupdata[type][0]*HALFGRIDSIZE, gy*GRIDSIZE + GameObj.setupdata[type][1]*HALFGRIDSIZE);
		}

	static void SetupOrders()
		{
		num_orders = 0;
		order_total = 0;
		order_progress = 0;
		for (int o=0;o<17;o++)
			{
			// Row per level, 17 columns a row. For example, level 9 (week 2, day 3) reads entries
			// 153 to 169. Only the first MAX_NUM_ORDERS non-zero columns become orders; any later
			// ones are dropped.
			int n = orders_cas[level*17 + o];
			if (n > 0 && num_orders < MAX_NUM_ORDERS)
				{
				order_type[num_orders] = order_data_types[o];
				order_num[num_orders] = n;
				order_total += n;
				num_orders++;
				}
			}
		// on the island market day the numbers are prices, and the dial fills with sales
		if (day == 5)
			order_total = 20;
		// Keeps the total at least 1 even on a day whose row is all zeros.
		if (order_total == 0)
			order_total = 1;
		}

	/**
	 * A delivered product reaches the order panel.
	 */
	static void RemoveFromOrder(int type, int subtype, int num)
		{
		if (end_type != END_NONE)
			return;
		for (int a=0;a<num_orders;a++)
			{
			if (order_type[a] != type)
				continue;
			// On the market day the numbers are prices: 2 items at price 15 earn 30. The early
			// return skips the completion check, so that day ends only when time runs out, and
			// TimeUp passes it.
			if (day == 5)
				{
				int earned = order_num[a]*num;
				money += earned;
				moneyearnedthislevel += earned;
				total_earned += earned;
				order_progress += num;
				IncrementTrophies(TROPHY_MARKET_MANIAC, earned);
				IncrementTrophies(TROPHY_TABLET_TYCOON, earned);
				return;
				}
			if (order_num[a] == 0)
				continue;
			int n = Engine.Min(num, order_num[a]);
			order_num[a] -= n;
			order_progress += n;
			// Counts only crop items. This relies on every crop item being numbered no higher than
			// ITEM_PINEAPPLE.
			if (type <= ITEM_PINEAPPLE)
				IncrementTrophies(TROPHY_COMPULSIVE_CULTIVATOR, n);
			if (order_num[a] == 0)
				{
				// Each order's tick sits over its column of the panel. Order 2, for example, gets
				// x = 28 + 106 - 8 = 126.
				int h = CreateHUDObj(HUDTYPE_ORDER_COMPLETED, 28 + a*53 - 8, 19, 0, LAYER_FRONT_1, "");
				hudobj[h].subtype = type;
				Engine.PlaySFX(R.raw.ui_goal, 5);
				IncrementTrophies(TROPHY_TALENTED_TASKMISTRESS, 1);
				}
			if (order_progress >= order_total)
				LevelComplete();
			return;
			}
		}

	/**
	 * Every order delivered: a medal by the share of the time used, and the rewards.
	 */
	static void LevelComplete()
		{
		end_type = END_PASS;
		if (level >= 2)
			{
			// Medal by share of the clock used. With time_limit 4650 frames and timer 2000, used
			// is 43, so gold. Levels 0 and 1 always stay END_PASS. The Max guards a zero limit.
			int used = timer*100/Engine.Max(time_limit, 1);
			if (used < 50)
				end_type = END_GOLD;
			else if (used < 70)
				end_type = END_SILVER;
			else if (used < 90)
				end_type = END_BRONZE;
			}
		int reward = orderbonus[level] + GetTimeBonus();
		// Money is capped at one million; total_earned, which feeds the points, is not.
		money = Engine.Min(money + reward, 1000000);
		total_earned += reward;
		// Row end_type - END_BRONZE of coinbonus. This needs END_BRONZE, END_SILVER and END_GOLD
		// consecutive in that order, with END_PASS and END_FAIL below END_BRONZE.
		if (level >= 2 && end_type >= END_BRONZE)
			coinscollected += coinbonus[end_type - END_BRONZE][level];
		Engine.ReportEvent(REPORT_EVENT_LEVELCOMPLETE);
		Engine.PlaySFX(R.raw.ui_level_good, 5);
		hudobj[CreateHUDObj(HUDTYPE_INGAME_BIGWORD, 0, 0, 0, LAYER_MID_1, "")].subtype = 1;
		endtimer = END_DELAY;

		IncrementTrophies(TROPHY_FANTASTIC_FARMER, 1);
		IncrementTrophies(TROPHY_TABLET_TYCOON, reward);
		if (end_type == END_GOLD)
			IncrementTrophies(TROPHY_ACE_ACHIEVER, 1);
		// Time Bandit needs at least half the clock left: timer*2 <= time_limit.
		if (level >= 2 && timer*2 <= time_limit)
			IncrementTrophies(TROPHY_TIME_BANDIT, 1);
		}

	/**
	 * The level's bonus, scaled by the time left. The first two days have none.
	 */
	static int GetTimeBonus()
		{
		if (level < 2 || level > LAST_LEVEL || time_limit <= 0)
			return 0;
		// Example: level 2 has a bonus of 70. With a limit of 4650 frames and 1550 used,
		// 70*3100/4650 = 46. Integer division rounds down, and time past the limit gives 0.
		return level_bonus[level]*Engine.Max(time_limit - timer, 0)/time_limit;
		}

	static void TimeUp()
		{
		// Days 0 to 4 fail when time runs out. The market day (5) and fishing day (6) pass, since
		// their goal is earning, not finishing orders.
		if (day < 5)
			{
			end_type = END_FAIL;
			Engine.ReportEvent(REPORT_EVENT_LEVELFAILED);
			}
		else
			end_type = END_PASS;
		endtimer = (day == 6 ? FISHING_END_DELAY : END_DELAY);
		}

	/**
	 * Counts the end delay down and opens the result panel on its last frame.
	 */
	static void UpdateEndTimer()
		{
		// The delay counts only while no panel is open, and the result panel opens on the frame it
		// reaches 0. After that endtimer stays 0, so the panel opens once.
		if (end_type == END_NONE || endtimer == 0 || active_layer != 0)
			return;
		if (--endtimer == 0)
			{
			if (end_type == END_FAIL)
				CreatePanel(HUDTYPE_PANEL_OUT_OF_TIME, -1);
			else
				CreatePanel(HUDTYPE_PANEL_CONGRATULATIONS, -1);
			}
		}

	/**
	 * Runs the clock while the world runs.
	 */
	static void UpdateTimer()
		{
		// The clock stops once the day has an end, so a late delivery cannot also run out of time.
		// At 30 frames a second, timer >= time_limit is the limit in seconds times 30.
		if ((active & ACTIVE_TIMER) == 0 || end_type != END_NONE)
			return;
		timer++;
		if ((active & ACTIVE_TIMELIMIT) != 0 && !NO_TIME_LIMIT && timer >= time_limit)
			TimeUp();
		}

	/**
	 * Opens the pause panel after the app comes back, unless a panel already holds the game.
	 */
	static void CheckWasPaused(boolean back)
		{
		if (active_layer != 0 || end_type != END_NONE)
			{
			was_paused = false;
			if (back)
				CloseTopPanelOnBack();
			return;
			}
		if (was_paused || back)
			CreatePanel(HUDTYPE_PANEL_PAUSE, -1);
		}

	/**
	 * Tutorial steps run every frame; once tutorial 1 is over the player has played the tutorials.
	 */
	static void UpdateTutorial()
		{
		Scripts.UpdateTutorial();
		boolean intut = Scripts.InTutorial();
		// Leaving a tutorial frees any scroll lock it set. Only the end of the day-2 tutorial
		// marks the tutorials as played.
		if (was_in_tutorial && !intut)
			{
			scroll_lock_x = NONE;
			scroll_lock_y = NONE;
			if (level == 1 && playtutorial)
				playedtutorials = true;
			}
		was_in_tutorial = intut;
		}

	static void UpdateInGame(boolean back)
		{
		// Any open panel freezes the world: objects are still drawn but not updated, and the clock
		// does not run.
		boolean process = (active_layer == 0);

		CheckWasPaused(back);
		// Leaving move mode by any route ends the move of the selected object, refunding or
		// returning it.
		if (gamemode != GAMEMODE_MOVE && editobj != NONE)
			EditObj_ForceDeselect();
		// Run every frame, so the sprinkler reach and the walk grid always match the current
		// placement.
		ReCalcGameObjects();

		if (scroll_lock_x != NONE && Scripts.InTutorial())
			{
			scrollx = scroll_lock_x - scr_midx;
			scrolly = scroll_lock_y - scr_midy;
			}
		if (process && end_type == END_NONE && !zoomed)
			HandleWorldTouch();
		ClampScroll();

		if (zoomed)
			{
			// Zoomed, the island is drawn at half scale, so the second half sits a quarter of the
			// island's width to the right.
			Engine.DrawSprite(GFX_ISLAND1, zoomposx, zoomposy, 0, 0.5f);
			Engine.DrawSprite(GFX_ISLAND2, zoomposx + ISLAND_WIDTH/4, zoomposy, 0, 0.5f);
			}
		else
			{
			Engine.DrawSprite(GFX_ISLAND1, -scrollx, -scrolly, 0, 1.0f);
			Engine.DrawSprite(GFX_ISLAND2, ISLAND_WIDTH/2 - scrollx, -scrolly, 0, 1.0f);
			}

		if (process)
			{
			process_cycle++;
			UpdateTimer();
			}
		DrawGameObjs(process, scrollx, scrolly);
		UpdateTutorial();
		UpdateEndTimer();
		}

	/**
	 * Updates and draws the world objects, back to front.
	 */
	static void DrawGameObjs(boolean process, int sx, int sy)
		{
		int n = 0;

		for (int i=0;i<num_gameobjs;i++)
			if (gameobj[i].active)
				{
				// Objects are sorted by the pixel row of their position plus sort_offset, so lower
				// objects draw over higher ones.
				int key = (gameobj[i].ypos>>8) + gameobj[i].sort_offset;
				int j = n++;
				// An insertion sort with a strict comparison, so equal keys keep slot order and
				// the draw order does not flicker between frames.
				while (j > 0 && (gameobj[draworder[j-1]].ypos>>8) + gameobj[draworder[j-1]].sort_offset > key)
					{
					draworder[j] = draworder[j-1];
					j--;
					}
				draworder[j] = i;
				}
		for (int j=0;j<n;j++)
			{
			gameobj[draworder[j]].Draw(process, sx, sy);
			if (DRAW_PATHS)
				gameobj[draworder[j]].DebugDrawPath();
			}
		Engine.ResetColour();
		}

	static void ClampScroll()
		{
		scrollx = Engine.Clamp(scrollx, 0, ISLAND_WIDTH - scr_width);
		scrolly = Engine.Clamp(scrolly, 0, ISLAND_HEIGHT - scr_height);
		}

	// ---------------------------------------------------------------------------------------
	// Touches on the world

	static void HandleWorldTouch()
		{
		int wx = Engine.touchx + scrollx;
		int wy = Engine.touchy + scrolly;
		boolean locked = (scroll_lock_x != NONE);

		if (gamemode == GAMEMODE_MOVE)
			{
			HandleMoveTouch(wx, wy);
			return;
			}

		// a drag scrolls the view, and it glides on a little after the finger lifts
		if (Engine.touch_type != 0 && Engine.moved && pressed == NONE)
			{
			// Velocity is last minus current, so the view moves against the finger and the island
			// follows the drag. It is measured even while the scroll is locked.
			scroll_vx = last_touchx - Engine.touchx;
			scroll_vy = last_touchy - Engine.touchy;
			if (!locked)
				{
				scrollx += scroll_vx;
				scrolly += scroll_vy;
				}
			}
		else if (Engine.touch_type == 0)
			{
			// After the finger lifts the view keeps gliding while the speed is at least
			// SCROLL_MIN_MOVEMENT, and Reduce brings it toward zero each frame.
			if (!locked && (Math.abs(scroll_vx) >= SCROLL_MIN_MOVEMENT || Math.abs(scroll_vy) >= SCROLL_MIN_MOVEMENT))
				{
				scrollx += scroll_vx;
				scrolly += scroll_vy;
				}
			scroll_vx = Engine.Reduce(scroll_vx, SCROLL_DRAG);
			scroll_vy = Engine.Reduce(scroll_vy, SCROLL_DRAG);
			}
		last_touchx = Engine.touchx;
		last_touchy = Engine.touchy;

		// Only a completed tap acts on the world, and a tap on a HUD object never does.
		if (!Engine.released || pressed != NONE)
			return;

		// the storage bubble takes taps on its three slots; a tap elsewhere closes it
		if (store_obj != NONE)
			{
			int dx = Engine.touchx - store_x;
			int dy = Engine.touchy - store_y;
			int s = store_obj;
			// The bubble is closed before the hit test, so any tap closes it. A tap outside it
			// goes on to act as an ordinary tap.
			store_obj = NONE;
			if (Math.abs(dx) <= STORAGE_HSIZE_X && Math.abs(dy) <= STORAGE_HSIZE_Y)
				{
				// Splits the bubble's width in three, measured from its left edge: the left third
				// gives side -1, the middle 0, the right 1. The clamp keeps edge taps inside.
				AddObjectWaypoint(s, Engine.Clamp((dx + STORAGE_HSIZE_X)*3/STORAGE_SIZE_X, 0, 2) - 1);
				return;
				}
			}

		int o = ObjectAt(wx, wy);
		if (gamemode == GAMEMODE_SELL)
			{
			if (o != NONE && (active & ACTIVE_SELL) != 0)
				{
				GameObj obj = gameobj[o];
				// A planted crop can be sold even with no sell value. misc1 carries the object to
				// the sell panel.
				boolean sellable = obj.sell_val > 0 || (obj.type == OBJTYPE_CROP && obj.subtype != -1);
				hudobj[CreatePanel(sellable ? HUDTYPE_PANEL_SELL : HUDTYPE_PANEL_CANT_SELL, -1)].misc1 = o;
				}
			return;
			}

		if ((active & ACTIVE_CANMOVE) == 0)
			return;
		if (o != NONE)
			{
			if (gameobj[o].type == OBJTYPE_STORAGE)
				store_obj = o;
			else
				AddObjectWaypoint(o, TouchedSide(gameobj[o], wx, wy));
			}
		else
			AddGroundWaypoint(wx, wy);
		}

	/**
	 * The gridlocked object under a world point, or -1.
	 */
	static int ObjectAt(int wx, int wy)
		{
		int gx = wx/GRIDSIZE, gy = wy/GRIDSIZE;
		// Negative coordinates are checked apart, because integer division rounds toward zero:
		// -5/GRIDSIZE is 0 and would pass the grid check.
		if (wx < 0 || wy < 0 || gx >= GRIDWIDTH || gy >= GRIDHEIGHT)
			return NONE;
		// Negative cells hold terrain codes (-1 land, -2 river, -3 sea), so only values of 0 and
		// above are objects.
		int o = mapgrid[gy][gx];
		if (o < 0 || !gameobj[o].active)
			return NONE;
		return o;
		}

	/**
	 * Objects with their product on one side take it there when the lower quarter of that side
	 * is tapped (the regions GameObj.DrawTouchRegion outlines).
	 */
	static int TouchedSide(GameObj obj, int wx, int wy)
		{
		if (obj.splittype == 0)
			return WAYPOINT_MAIN;
		// The point is taken relative to the object's top-left, aligned to the grid. midgridx and
		// midgridy are half its size, so the upper half is always the main visit.
		int lx = wx - Engine.Align((obj.xpos>>8) - obj.midgridx, GRIDSIZE);
		int ly = wy - Engine.Align((obj.ypos>>8) - obj.midgridy, GRIDSIZE);
		if (ly < obj.midgridy)
			return WAYPOINT_MAIN;
		// The sign of splittype says which lower side holds the product.
		if (obj.splittype < 0 && lx < obj.midgridx)
			return WAYPOINT_PICKUP_LEFT;
		if (obj.splittype > 0 && lx >= obj.midgridx)
			return WAYPOINT_PICKUP_RIGHT;
		return WAYPOINT_MAIN;
		}

	/**
	 * Queues a visit to an object for Sara, on the given side.
	 */
	static boolean AddObjectWaypoint(int o, int side)
		{
		GameObj obj = gameobj[o];
		// side is an offset multiplier: -1, 0 or 1 times WAYPOINT_SPLIT_SIZE, in fixed-point units
		// like xpos.
		int wx = obj.xpos + side*WAYPOINT_SPLIT_SIZE;
		int wy = obj.ypos + obj.wayoff;

		if (num_waypoints >= MAX_NUM_WAYPOINTS || saraobj == NONE)
			return false;
		// A tutorial refusal counts only while ACTIVE_LIMITWAYPOINTS is set; otherwise the visit
		// goes ahead.
		if (!Scripts.TutorialAction(TUTACTION_SETWAYPOINT, obj.type, o, obj.superstate) && (active & ACTIVE_LIMITWAYPOINTS) != 0)
			return false;
		if (!Reachable(wx/COORDTOGRID, wy/COORDTOGRID))
			{
			Engine.PlaySFX(R.raw.menu_error, 5);
			return false;
			}
		obj.Highlight(side);
		AddWaypoint(wx, wy, o, side);
		return true;
		}

	static boolean AddGroundWaypoint(int wx, int wy)
		{
		if (num_waypoints >= MAX_NUM_WAYPOINTS || saraobj == NONE)
			return false;
		if (!Scripts.TutorialAction(TUTACTION_SETWAYPOINT, -1, -1, -1) && (active & ACTIVE_LIMITWAYPOINTS) != 0)
			return false;
		int gx = Engine.Clamp(wx/GRIDSIZE, 0, GRIDWIDTH-1), gy = Engine.Clamp(wy/GRIDSIZE, 0, GRIDHEIGHT-1);
		if (pathgrid[gy][gx] == PATH_COLLIDE || !Reachable(gx, gy))
			{
			Engine.PlaySFX(R.raw.menu_error, 5);
			return false;
			}
		// Ground waypoints are turned into fixed point so they match object positions.
		AddWaypoint(wx<<8, wy<<8, NONE, WAYPOINT_MAIN);
		return true;
		}

	static void AddWaypoint(int x, int y, int ref, int side)
		{
		waypointx[num_waypoints] = x;
		waypointy[num_waypoints] = y;
		waypointgx[num_waypoints] = x;
		waypointgy[num_waypoints] = y;
		waypointref[num_waypoints] = ref;
		waypointside[num_waypoints] = side;
		num_waypoints++;
		}

	/**
	 * Whether Sara can walk to a grid cell from where she stands.
	 */
	static boolean Reachable(int gx, int gy)
		{
		GameObj sara = gameobj[saraobj];
		// Sara's cell is clamped one cell in from the edge, so the search never starts on the sea
		// border.
		return SearchPath(Engine.Clamp(sara.xpos/COORDTOGRID, 1, GRIDWIDTH-2), Engine.Clamp(sara.ypos/COORDTOGRID, 1, GRIDHEIGHT-2), gx, gy);
		}

	static void RemoveFirstWaypoint()
		{
		for (int a=1;a<num_waypoints;a++)
			CopyWaypoint(a, a-1);
		if (num_waypoints > 0)
			num_waypoints--;
		}

	static void CopyWaypoint(int from, int to)
		{
		waypointx[to] = waypointx[from];
		waypointy[to] = waypointy[from];
		waypointgx[to] = waypointgx[from];
		waypointgy[to] = waypointgy[from];
		waypointref[to] = waypointref[from];
		waypointside[to] = waypointside[from];
		}

	/**
	 * Drops every visit to an object that is going away.
	 */
	static void RemoveWaypointForRef(int ref)
		{
		int n = 0;
		// Checked before compacting, because the copy overwrites entry 0.
		boolean first_removed = (num_waypoints > 0 && waypointref[0] == ref);

		for (int a=0;a<num_waypoints;a++)
			if (waypointref[a] != ref)
				CopyWaypoint(a, n++);
		num_waypoints = n;
		// Sara was walking to the visit just removed, so her current route is dropped.
		if (first_removed && saraobj != NONE)
			gameobj[saraobj].ResetPathNodes();
		}

	static void ResetSaraPathFollowing()
		{
		num_waypoints = 0;
		if (saraobj != NONE)
			gameobj[saraobj].ResetPathNodes();
		}

	// ---------------------------------------------------------------------------------------
	// Path finding

	/**
	 * Breadth-first search over the grid, eight ways, not cutting past a blocked corner. The
	 * start and the destination cells are always allowed. Leaves the route in path_prev.
	 */
	static boolean SearchPath(int sx, int sy, int dx, int dy)
		{
		// Cells are numbered row by row. MAX_NUM_NODES must be at least GRIDWIDTH*GRIDHEIGHT, and
		// then the queue cannot overflow, since each cell is queued once.
		int start = sy*GRIDWIDTH + sx;
		int dest = dy*GRIDWIDTH + dx;
		int head = 0, tail = 0;

		for (int i=0;i<MAX_NUM_NODES;i++)
			path_prev[i] = NONE;
		// The start points to itself, marking it visited; NONE means not reached.
		path_prev[start] = start;
		path_queue[tail++] = start;
		while (head < tail && path_prev[dest] == NONE)
			{
			int c = path_queue[head++];
			int cx = c % GRIDWIDTH, cy = c / GRIDWIDTH;
			for (int ny=cy-1;ny<=cy+1;ny++)
				for (int nx=cx-1;nx<=cx+1;nx++)
					{
					if (nx < 0 || ny < 0 || nx >= GRIDWIDTH || ny >= GRIDHEIGHT)
						continue;
					int n = ny*GRIDWIDTH + nx;
					if (path_prev[n] != NONE)
						continue;
					// The destination may be a blocked cell, so objects that fill their own cells
					// can still be walked to.
					if (n != dest && pathgrid[ny][nx] == PATH_COLLIDE)
						continue;
					// A diagonal step needs both side cells open, so the route never cuts across a
					// blocked corner.
					if (nx != cx && ny != cy && (pathgrid[cy][nx] == PATH_COLLIDE || pathgrid[ny][cx] == PATH_COLLIDE))
						continue;
					path_prev[n] = c;
					path_queue[tail++] = n;
					}
			}
		return path_prev[dest] != NONE;
		}

	/**
	 * Gives an object its route in grid cells: node 0 is the destination, the last node the first
	 * step.
	 */
	static boolean FindPath(int objidx, int sx, int sy, int dx, int dy)
		{
		GameObj obj = gameobj[objidx];

		sx = Engine.Clamp(sx, 0, GRIDWIDTH-1);
		sy = Engine.Clamp(sy, 0, GRIDHEIGHT-1);
		dx = Engine.Clamp(dx, 0, GRIDWIDTH-1);
		dy = Engine.Clamp(dy, 0, GRIDHEIGHT-1);
		obj.ResetPathNodes();
		if (!SearchPath(sx, sy, dx, dy))
			return false;
		int start = sy*GRIDWIDTH + sx;
		// Walks back from the destination, so node 0 is the destination and the start cell is left
		// out. A route longer than MAX_ROUTE_SIZE keeps the nodes nearest the destination. When
		// start equals destination there are no nodes, but the result is still true.
		for (int c=dy*GRIDWIDTH + dx;c != start && obj.num_path_nodes < MAX_ROUTE_SIZE;c=path_prev[c])
			obj.AddPathNode(c % GRIDWIDTH, c / GRIDWIDTH);
		return true;
		}

	// ---------------------------------------------------------------------------------------
	// World objects and grids

	static int CreateGameObj(int type, int subtype, int x, int y)
		{
		int i;

		// Same rule as the HUD pool: a full pool reuses the last slot.
		for (i=0;i<MAX_NUM_GAMEOBJS-1;i++)
			if (!gameobj[i].active)
				break;
		// num_gameobjs is one past the highest slot ever used, not a count, so every loop up to it
		// still checks active.
		if (i >= num_gameobjs)
			num_gameobjs = i + 1;
		gameobj[i].Setup(type, subtype, x, y);
		return i;
		}

	static void ResetGameObjs()
		{
		for (int i=0;i<MAX_NUM_GAMEOBJS;i++)
			gameobj[i].active = false;
		num_gameobjs = 0;
		saraobj = NONE;
		editobj = NONE;
		store_obj = NONE;
		placing_item = NONE;
		num_waypoints = 0;
		num_bridges = 0;
		num_stores = 0;
		num_fish = 0;
		ClearGrids();
		}

	/**
	 * The island's own cells: free land (-1), river that a bridge may span (-2), sea (-3).
	 */
	static void ClearGrids()
		{
		for (int y=0;y<GRIDHEIGHT;y++)
			for (int x=0;x<GRIDWIDTH;x++)
				{
				char c = terrain[y].charAt(x);
				// Only '.' and ':' are land. Every terrain row must have at least GRIDWIDTH
				// characters, and there must be GRIDHEIGHT rows, or charAt throws.
				mapgrid[y][x] = (c == '.' || c == ':') ? -1 : (c == 'r' ? -2 : -3);
				// whichside: 1 near side, 2 far side, 0 river or sea.
				whichside[y*GRIDWIDTH + x] = (c == '.' ? 1 : (c == ':' ? 2 : 0));
				}
		RebuildPathGrid();
		}

	static void RebuildPathGrid()
		{
		for (int y=0;y<GRIDHEIGHT;y++)
			for (int x=0;x<GRIDWIDTH;x++)
				{
				char c = terrain[y].charAt(x);
				pathgrid[y][x] = (c == '.' || c == ':') ? -1 : PATH_COLLIDE;
				}
		for (int i=0;i<num_gameobjs;i++)
			{
			GameObj obj = gameobj[i];
			// The object being moved is left out, so it does not block paths while it is dragged.
			if (!obj.active || !obj.gridlock || !obj.validpos || i == editobj)
				continue;
			// Bridges make their river cells walkable. Objects with no collide map never block.
			if (obj.type == OBJTYPE_BRIDGE)
				obj.FillPathMap(-1);
			else if (obj.path_collide_map != -1)
				obj.FillPathMap(PATH_COLLIDE);
			}
		}

	/**
	 * After a load: the object grid from the placed objects, then everything that follows it.
	 */
	static void RebuildWorld()
		{
		// Worked out from the active slots, because a load fills slots without CreateGameObj.
		num_gameobjs = 0;
		for (int i=0;i<MAX_NUM_GAMEOBJS;i++)
			if (gameobj[i].active)
				num_gameobjs = i + 1;
		ClearGrids();
		saraobj = NONE;
		for (int i=0;i<num_gameobjs;i++)
			{
			GameObj obj = gameobj[i];
			if (!obj.active)
				continue;
			if (obj.type == OBJTYPE_SARA)
				saraobj = i;
			if (obj.gridlock && obj.validpos)
				obj.FillGrid(i);
			}
		ReCalcGameObjects();
		}

	/**
	 * Counts bridges and stores, works out which crops the sprinklers reach and rebuilds the walk
	 * grid.
	 */
	static void ReCalcGameObjects()
		{
		num_bridges = 0;
		num_stores = 0;
		for (int i=0;i<num_gameobjs;i++)
			{
			GameObj obj = gameobj[i];
			if (!obj.active)
				continue;
			if (obj.type == OBJTYPE_BRIDGE && obj.validpos)
				num_bridges++;
			if (obj.type == OBJTYPE_STORAGE)
				num_stores++;
			if (obj.type == OBJTYPE_CROP)
				{
				obj.in_sprinkler_range = false;
				// A crop counts as watered within three cells of a valid sprinkler on each axis, a
				// square measured centre to centre. This runs over all objects for every crop,
				// every frame.
				for (int s=0;s<num_gameobjs;s++)
					if (gameobj[s].active && gameobj[s].type == OBJTYPE_SPRINKLER && gameobj[s].validpos
						&& Math.abs(gameobj[s].xpos - obj.xpos) <= 3*COORDTOGRID && Math.abs(gameobj[s].ypos - obj.ypos) <= 3*COORDTOGRID)
						obj.in_sprinkler_range = true;
				}
			}
		RebuildPathGrid();
		}

	/**
	 * The nearest active object of a kind (-1 matches any subtype, state or superstate).
	 */
	static int GetNearestGameObj(int x, int y, int type, int subtype, int state, int superstate)
		{
		int best = NONE;
		long bestdist = Long.MAX_VALUE;

		for (int i=0;i<num_gameobjs;i++)
			{
			GameObj obj = gameobj[i];
			if (!obj.active || obj.type != type || (subtype != -1 && obj.subtype != subtype)
				|| (state != -1 && obj.state != state) || (superstate != -1 && obj.superstate != superstate))
				continue;
			// Distances in pixels, squared in a long. Ties keep the lower slot.
			long dx = (obj.xpos - x)>>8, dy = (obj.ypos - y)>>8;
			if (dx*dx + dy*dy < bestdist)
				{
				bestdist = dx*dx + dy*dy;
				best = i;
				}
			}
		return best;
		}

	// ---------------------------------------------------------------------------------------
	// Buying, moving and selling

	static int GetShopItemCost(int item)
		{
		return shopitem[item][ITEM_COST];
		}

	/**
	 * A purchase appears in the middle of the view, to be placed in move mode.
	 */
	static void CreateBoughtItem(int item)
		{
		placing_item = item;
		int o = CreateGameObj(shopitem[item][ITEM_OBJ], shopitem[item][ITEM_SUBTYPE], scrollx + scr_midx, scrolly + scr_midy - 20);
		// Sells for half the cost of one unit: soil x3 at 90 sells for 90/3/2 = 15 each.
		gameobj[o].sell_val = GetShopItemCost(item)/shopitem[item][ITEM_NUMBER]/2;
		editobj = o;
		edit_offx = 0;
		edit_offy = 0;
		gamemode = GAMEMODE_MOVE;
		}

	/**
	 * Ends the move of the selected object: a valid place is kept, otherwise it goes back; a
	 * purchase that never had a place is refunded.
	 */
	static void EditObj_ForceDeselect()
		{
		if (editobj != NONE)
			{
			GameObj obj = gameobj[editobj];
			if (obj.active && !obj.validpos)
				{
				// valid_xpos -1 means the object was never placed: a purchase, refunded and
				// removed.
				if (obj.valid_xpos != -1)
					obj.MoveWithValidityCheck(obj.valid_xpos>>8, obj.valid_ypos>>8);
				else
					{
					money += refundval;
					obj.Kill();
					}
				}
			}
		editobj = NONE;
		placing_item = NONE;
		num_bought = 0;
		refundval = 0;
		// The deselected object blocks paths again.
		RebuildPathGrid();
		}

	/**
	 * Moves an object to a world point, keeping its whole rectangle on the grid.
	 */
	static boolean MoveEditObj(int x, int y)
		{
		GameObj obj = gameobj[editobj];
		// The object's centre is clamped by half its size, so its whole rectangle stays on the
		// grid.
		x = Engine.Clamp(x, obj.midgridx, GRIDWIDTH*GRIDSIZE - obj.midgridx);
		y = Engine.Clamp(y, obj.midgridy, GRIDHEIGHT*GRIDSIZE - obj.midgridy);
		return obj.MoveWithValidityCheck(x, y);
		}

	/**
	 * Move mode: press an object and drag it; a purchase being placed jumps to the finger.
	 */
	static void HandleMoveTouch(int wx, int wy)
		{
		// Touches over the bottom bar, 50 pixels tall, start no move.
		if (Engine.touched && pressed == NONE && Engine.touchy < scr_height - 50)
			{
			if (placing_item != NONE && editobj != NONE)
				{
				edit_offx = 0;
				edit_offy = 0;
				MoveEditObj(wx, wy);
				}
			else
				{
				int o = ObjectAt(wx, wy);
				if (o != NONE && o != editobj && gameobj[o].gridlock && (active & ACTIVE_MOVE) != 0 && Scripts.TutorialAction(TUTACTION_START_MOVING, o, -1, -1))
					editobj = o;
				if (o != NONE && o == editobj)
					{
					edit_offx = (gameobj[o].xpos>>8) - wx;
					edit_offy = (gameobj[o].ypos>>8) - wy;
					}
				else
					return;
				}
			edit_touch = true;
			}
		if (editobj == NONE || !edit_touch)
			return;

		if (Engine.touch_type != 0 && Engine.moved)
			{
			// near the edge of the screen the view follows the object
			if (scroll_lock_x == NONE)
				{
				// Edge scrolling stays off while a tutorial locks the view.
				if (Engine.touchx < SCROLL_BORDER/2)
					scrollx -= SCROLL_SPEED;
				else if (Engine.touchx > scr_width - SCROLL_BORDER/2)
					scrollx += SCROLL_SPEED;
				if (Engine.touchy < SCROLL_BORDER/2)
					scrolly -= SCROLL_SPEED;
				else if (Engine.touchy > scr_height - SCROLL_BORDER/2)
					scrolly += SCROLL_SPEED;
				ClampScroll();
				}
			MoveEditObj(Engine.touchx + scrollx + edit_offx, Engine.touchy + scrolly + edit_offy);
			}
		if (Engine.released || Engine.move_released)
			{
			edit_touch = false;
			DropEditObj();
			}
		}

	static void DropEditObj()
		{
		GameObj obj = gameobj[editobj];
		boolean accepted = obj.validpos && Scripts.TutorialAction(TUTACTION_MOVE, editobj, -1, -1);

		if (accepted)
			{
			obj.StoreValidPosition();
			Engine.PlaySFX(R.raw.ui_object_place, 5);
			}
		else
			{
			Engine.PlaySFX(R.raw.ui_object_place_error, 5);
			// An object that had a place and is not a purchase goes back to it.
			if (obj.valid_xpos != -1 && placing_item == NONE)
				obj.MoveWithValidityCheck(obj.valid_xpos>>8, obj.valid_ypos>>8);
			else if (obj.validpos)
				{
				// a purchase not accepted where it is waits to be placed again
				obj.FillGrid(-1);
				// Off the grid and invalid, so a later deselect refunds it unless it is placed
				// first.
				obj.validpos = false;
				}
			}
		RebuildPathGrid();
		// what was not accepted stays selected, to be dragged again
		if (!accepted)
			return;

		editobj = NONE;
		if (placing_item == NONE)
			return;
		// Placed, so a later deselect must not refund it.
		refundval = 0;
		IncrementTrophies(TROPHY_DAZZLING_DECORATOR, 1);
		// A multi-unit purchase puts out the next unit at once; after the last the shop opens
		// again.
		if (num_bought > 0)
			{
			num_bought--;
			CreateBoughtItem(placing_item);
			}
		else
			{
			placing_item = NONE;
			gamemode = GAMEMODE_NORMAL;
			CreatePanel(HUDTYPE_PANEL_SHOP, -1);
			}
		}

	// ---------------------------------------------------------------------------------------
	// Fishing day

	static void SetupFishing()
		{
		CalcDayWeek();
		for (int s=GFX_SARAFISH;s<=GFX_FISHBITS;s++)
			LoadGfxResource(s);
		LoadGfxResource(GFX_SEA);
		LoadGfxResource(GFX_MISC);
		LoadGfxResource(GFX_PANEL);
		LoadGfxResource(GFX_BUTTONSIMPLE);
		LoadGfxResource(GFX_NOTICEBOARD);
		LoadGfxResource(GFX_ORDERPANEL);
		LoadGfxResource(GFX_PINS);
		LoadGfxResource(GFX_BONUS_ROUND);
		LoadGfxResource(GFX_FISHING_ROUND);
		LoadGfxResource(GFX_COMPLETED);
		LoadGfxResource(GFX_SARA_WITH_ROD);
		LoadGfxResource(GFX_GOOD_JOB);
		LoadGfxResource(GFX_MESSAGE_TROPHY);

		// the boat must be object 0
		ResetGameObjs();
		// The ranch in memory is gone, so the next ranch day builds a fresh one.
		ranch_week = NONE;
		// ResetGameObjs freed every slot, so the boat takes slot 0.
		CreateGameObj(OBJTYPE_BOAT, -1, scr_midx, SEA_LEVEL);

		pause_obj = CreateHUDObj(HUDTYPE_BUT_PAUSE, 35, 30, 0, LAYER_FRONT_0, "");
		CreateHUDObj(HUDTYPE_BUT_REEL, 35, scr_height - 35, 0, LAYER_FRONT_0, "");
		CreateHUDObj(HUDTYPE_BUT_REEL, scr_width - 35, scr_height - 35, 0, LAYER_FRONT_0, "");

		num_orders = 0;
		order_total = 1;
		order_progress = 0;
		time_limit = leveltimes[expertmode ? 1 : 0][level]*30;
		timer = 0;
		active = ACTIVE_TIMELIMIT|ACTIVE_TIMER;
		end_type = END_NONE;
		endtimer = 0;
		bait_type = 0;
		fishcoinscollected = 0;
		fish_caught_today = 0;
		lure_message = 0;
		coinscollectedthislevel = 0;
		moneyearnedthislevel = 0;
		// Rapid Reeler counts fish within one fishing day.
		ResetTrophies(TROPHY_RAPID_REELER);

		// Saved without objects: the sea holds nothing worth restoring.
		SaveGame_Save(true, false);
		CreatePanel(HUDTYPE_PANEL_LEVELSTART, -1);
		fish_panel_open = false;
		if (level == 6)
			Scripts.StartTutorial(TUTORIAL_2);
		was_in_tutorial = Scripts.InTutorial();
		PlayMusic(R.raw.music_fishing);
		}

	static void UpdateFishing(boolean back)
		{
		boolean process = (active_layer == 0);

		CheckWasPaused(back);
		if (pressed != NONE && pressed == pause_obj && active_layer == 0)
			CreatePanel(HUDTYPE_PANEL_PAUSE, -1);

		// the clock starts when the "go fish" panel closes
		boolean panel38 = (FindHudObj(HUDTYPE_PANEL_TIME_TO_FISH, -1) != NONE);
		// Timer is reset on the frame the panel closes, so time spent reading it is free.
		if (fish_panel_open && !panel38)
			timer = 0;
		fish_panel_open = panel38;

		Engine.DrawSprite(GFX_SEA, scr_midx, scr_midy, 0, 1.0f);
		if (process)
			{
			process_cycle++;
			UpdateTimer();
			if (end_type == END_NONE)
				SpawnFish();
			}
		DrawGameObjs(process, 0, 0);
		UpdateTutorial();
		UpdateEndTimer();

		// time left and the lure
		if ((active & ACTIVE_TIMER) != 0)
			Engine.WriteText(Engine.TimeStringFromSeconds(Engine.Max(time_limit - timer, 0)/30, ":"), FONT_WHITE_BORDER, scr_width - 40, 12, JUST_MID, COL_WHITE, 1.0f);
		Engine.WriteText("" + fishcoinscollected, FONT_WHITE_BORDER, scr_midx, 12, JUST_MID, COL_YELLOW, 1.0f);
		if (lure_message > 0)
			{
			lure_message--;
			Engine.WriteText(Engine.GetString(R.string.LURE) + " " + (bait_type + 1), FONT_GREEN_BIG, scr_midx, 60, JUST_MID, COL_WHITE, 1.0f);
			}
		}

	/**
	 * Fish swim in from either side, bigger kinds in later weeks, and now and then a treasure
	 * chest sinks.
	 */
	static void SpawnFish()
		{
		// A spawn is tried every 25 processed frames, with at most 6 fish or chests alive.
		if ((active & ACTIVE_NOFISH) != 0 || num_fish >= 6 || (process_cycle % 25) != 0)
			return;
		int o;
		// One draw in the range 0 to 15 gives a chest.
		if (Engine.RandInRange(0, 15) == 0)
			{
			o = CreateGameObj(OBJTYPE_FISH, TREASURE_SUBTYPE, Engine.RandInRange(60, scr_width - 60), SEA_LEVEL + 30);
			gameobj[o].superstate = Engine.RandInRange(0, 5);
			}
		else
			{
			// Week 1 allows 3 kinds and week 4 allows 5, capped at the electric fish.
			int kinds = Engine.Min(3 + week/2, FISHTYPE_ELECTRIC + 1);
			int dir = Engine.Rand() & 1;
			// Fish start 64 pixels beyond the edge they come from: dir 0 from the left.
			o = CreateGameObj(OBJTYPE_FISH, Engine.RandInRange(0, kinds - 1), dir == 0 ? -64 : scr_width + 64, Engine.RandInRange(SEA_LEVEL + 50, scr_height - 40));
			gameobj[o].dir = dir;
			gameobj[o].speed = Engine.RandInRange(256, 768);
			}
		num_fish++;
		}

	/**
	 * A fish landed in the boat: its coins are on their way, and every few fish a better lure.
	 */
	static void CaughtAFish(int fishtype, int numcoins)
		{
		// Frees room for SpawnFish.
		num_fish--;
		fishcoinscollected += numcoins;
		fish_caught_today++;
		IncrementTrophies(TROPHY_BASS_BUNDLER, 1);
		IncrementTrophies(TROPHY_RAPID_REELER, 1);
		if (fishtype >= FISHTYPE_4)
			IncrementTrophies(TROPHY_FEROCIOUS_FISHER, 1);
		// Every third fish in a day (the 3rd, 6th, and so on) brings a better lure, up to
		// FISHTYPE_SCISSOR. The message lasts 60 frames.
		if (bait_type < FISHTYPE_SCISSOR && fish_caught_today % 3 == 0)
			{
			bait_type++;
			lure_message = 60;
			Engine.PlaySFX(R.raw.fish_get_new_lure, 5);
			Engine.PlaySFX(R.raw.vo_fish_upgrade, 3);
			}
		}
	}
