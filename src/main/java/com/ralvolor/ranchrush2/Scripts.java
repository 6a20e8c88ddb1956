/*
 * Runs the game's scripted sequences from three static int tables: cutscenes, tutorials and
 * two-character dialog screens. InitCutscene starts a cutscene row, and each later UpdateCutscene
 * call counts as one frame: it reads the row command by command, creating and moving HUD sprites,
 * setting narration text, sound and fades, and counting down each command's trailing delay until
 * an end, wait-forever or link command. EndCutscene reports the finish only once. StartTutorial
 * and UpdateTutorial run tutorial commands until a delay or a wait for a player action, and
 * TutorialAction matches reported actions against that wait to resume the script. UpdateDialog
 * draws one dialog row per call and does its loading and text setup only when passed state 0. All
 * progress is kept in static fields, so only one cutscene and one tutorial can be in progress at a
 * time.
 */
package com.ralvolor.ranchrush2;

class Scripts implements Globals
{
	/* Scenes */
	static int csnum = 0;
	/**
	 * Index of the next value to read in script[csnum]; each command case advances it past exactly
	 * its own arguments, so a row with a wrong argument count shifts every later read.
	 */
	static int cspos = 0;
	/**
	 * Frames left before the next command runs; the command loop only runs while it is 0, and each
	 * command adds its trailing delay value to it.
	 */
	static int csdelay = 0;
	/**
	 * Narration text as returned by Engine.ProcessStringRef, or empty when none is shown; emptied
	 * by the type command, by text -1 and by the no-text command.
	 */
	static String cstext = "";
	/**
	 * Height the engine reported for cstext, kept at 0 whenever cstext is emptied.
	 */
	static int cstextheight = 0;
	/**
	 * InitCutscene sets 1, under which skip input is ignored unless cstest is true; the type
	 * command replaces it, and type 0 also creates the letterbox and the two skip buttons.
	 */
	static int cstype = 0;
	/**
	 * Set by the marker command to the index of the marker's own delay value, which the loop
	 * command jumps back to and reads again.
	 */
	static int csmarker = 0;
	/**
	 * csdelay when the marker ran; because commands only run while csdelay is 0, this always
	 * records 0.
	 */
	static int csmarkertime = 0;
	/**
	 * Passed on by InitCutscene to every linked or skipped-to row; when true, skip input is
	 * handled even for type 1.
	 */
	static boolean cstest = false;
	/**
	 * Frames during which the skip buttons respond; a tap with no button pressed sets it to 120,
	 * and InitCutscene leaves it running across scenes.
	 */
	static int csshowbuttons = 0;
	/**
	 * HUD index of the button made by the wait-button command, or -1 when none is awaited; while
	 * set, UpdateCutscene runs no commands and does not count csdelay down.
	 */
	static int cswaitbutton = -1;
	/**
	 * Set by the first EndCutscene call after InitCutscene so that later calls return false.
	 */
	static boolean csfinished = false;
	/**
	 * Set from a nonzero argument of the centre-text command and reset to false by InitCutscene.
	 */
	static boolean cscentretext = false;

	/*
		Each script starts with an initial delay. Most commands end with a delay in frames.

		0 - Set cutscene type (0 = full, with letterbox and skip buttons), clears text
		1 - Load gfx resource
		2 - Dump gfx resource
		3 - Create sprite (ref, x, y, scale, gfx, layer)
		4 - Move sprite (ref + 5 movement values)
		5 - Move sprite relative to its current position (ref + 5 movement values)
		6 - Kill sprite
		7 - Show text (-1 clears it)
		8 - Clear text
		9 - Set text centring
		10 - Play sound effect
		11 - Play music
		12 - Fade (0 = no fade)
		13 - Record marker
		14 - Return to marker
		15 - Show button and wait for it to be pressed
		16 - End cutscene
		17 - Wait forever
		18 - Go to cutscene
	*/

	static int script[][] = {
		//Cutscene 0
		{
			0,
			0, 1, 0,
			1, 154, 0,
			1, 155, 0,
			1, 156, 0,
			1, 157, 0,
			1, 158, 0,
			1, 159, 0,
			3, 21, 0, 0, 300, 154, 0, 0,
			4, 21, 0, 0, 288, 20, 1, 0,
			3, 22, 0, 0, 400, 155, 2, 0,
			4, 22, 0, 0, 288, 20, 1, 0,
			3, 23, 0, 40, 600, 157, 3, 0,
			4, 23, 0, 40, 256, 20, 1, 0,
			3, 24, 400, 80, 700, 156, 4, 0,
			4, 24, -20, -20, 256, 20, 1, 0,
			3, 25, -400, 10, 700, 158, 5, 0,
			4, 25, -200, 10, 256, 20, 1, 0,
			3, 26, 300, -30, 700, 159, 5, 0,
			4, 26, 150, -30, 256, 20, 1, 20,
			4, 24, -20, 0, 256, 10, 1, 0,
			10, R.raw.monkey_up, 10,
			4, 24, -20, -320, 256, 15, 1, 1,
			17,
		},
		//Cutscene 1
		{
			0,
			0, 1, 0,
			1, 239, 0,
			1, 238, 0,
			1, 25, 0,
			1, 240, 0,
			1, 237, 0,
			1, 236, 0,
			3, 21, 0, 0, 288, 239, 0, 0,
			3, 22, 512, 0, 256, 238, 2, 0,
			3, 23, -400, 250, 256, 240, 3, 0,
			4, 22, 50, 0, 256, 32, 1, 0,
			4, 23, 0, 20, 256, 32, 1, 32,
			15, R.string.b_continue, 0,
			3, 24, 0, 0, 256, 237, 1, 0,
			4, 24, 0, -140, 256, 32, 1, 0,
			4, 22, 0, 50, 256, 32, 1, 0,
			4, 23, -400, 250, 256, 32, 1, 32,
			15, R.string.b_to_ranch, 1,
			16,
		},
		//Cutscene 2
		{
			0,
			0, 0, 0,
			1, 92, 0,
			1, 93, 0,
			1, 94, 0,
			1, 96, 0,
			12, 0, 0,
			11, R.raw.music_comics, 0,
			3, 0, -280, -200, 350, 92, 0, 0,
			3, 1, 256, -180, 180, 93, 1, 0,
			3, 2, 300, -80, 256, 94, 2, 0,
			4, 0, -310, -200, 350, 120, 1, 0,
			4, 1, 46, -180, 180, 120, 1, 0,
			4, 2, 30, -80, 256, 120, 1, 0,
			7, R.string.subtitle101_01, 0,
			10, R.raw.cs_intro01_01, 120,
			4, 0, -340, -200, 350, 30, 1, 0,
			4, 1, -164, -180, 180, 30, 1, 0,
			4, 2, -240, -80, 256, 30, 1, 0,
			7, R.string.subtitle101_02, 0,
			10, R.raw.cs_intro01_02, 30,
			4, 0, -840, -400, 606, 30, 1, 0,
			4, 1, -614, -430, 436, 30, 1, 0,
			4, 2, -540, 20, 512, 30, 1, 30,
			3, 4, -88, -145, 400, 96, 3, 50,
			10, R.raw.cs_intro01_03, 0,
			7, R.string.subtitle101_03, 0,
			6, 4, 0,
			4, 0, -340, -200, 350, 400, 0, 0,
			4, 1, -164, -180, 180, 400, 0, 0,
			4, 2, -240, -80, 256, 400, 0, 200,
			7, R.string.subtitle101_03_2, 170,
			12, 2, 25,
			18, 3,
		},
		//Cutscene 3
		{
			0,
			0, 0, 0,
			1, 101, 0,
			1, 102, 0,
			1, 103, 0,
			12, 0, 0,
			10, R.raw.cs_intro01_04, 0,
			7, R.string.subtitle102_01, 0,
			3, 0, -107, -20, 600, 101, 0, 0,
			4, 0, -107, -20, 200, 15, 0, 15,
			10, R.raw.cs_magazine_fall01, 45,
			3, 2, 168, -20, 600, 103, 1, 0,
			4, 2, 168, -20, 200, 15, 0, 15,
			10, R.raw.cs_magazine_fall02, 45,
			10, R.raw.cs_intro01_05, 0,
			7, R.string.subtitle102_02, 30,
			3, 1, 28, -40, 600, 102, 2, 0,
			4, 1, 28, -40, 200, 15, 0, 15,
			10, R.raw.cs_magazine_fall03, 0,
			4, 0, -117, -20, 200, 2, 0, 0,
			4, 2, 178, -20, 200, 2, 0, 15,
			7, R.string.subtitle102_02_2, 150,
			7, R.string.subtitle102_03, 0,
			10, R.raw.cs_intro01_06, 140,
			12, 2, 25,
			18, 4,
		},
		//Cutscene 4
		{
			0,
			0, 0, 0,
			1, 107, 0,
			1, 105, 0,
			1, 104, 0,
			1, 106, 0,
			12, 0, 0,
			3, 0, 0, 0, 600, 107, 0, 0,
			3, 1, -24, -70, 730, 105, 1, 0,
			3, 3, 0, 100, 512, 106, 3, 0,
			7, R.string.subtitle103_01, 0,
			10, R.raw.cs_intro02_01, 90,
			4, 1, -32, -70, 448, 300, 0, 0,
			4, 3, -64, 0, 256, 300, 0, 120,
			7, R.string.subtitle103_02, 0,
			10, R.raw.cs_intro02_02, 120,
			7, R.string.subtitle103_03, 0,
			10, R.raw.cs_intro02_03, 210,
			12, 2, 25,
			18, 5,
		},
		//Cutscene 5
		{
			0,
			0, 0, 0,
			1, 108, 0,
			1, 111, 0,
			1, 115, 0,
			1, 116, 0,
			1, 112, 0,
			1, 113, 0,
			1, 114, 0,
			1, 109, 0,
			12, 0, 0,
			3, 0, 0, 0, 512, 108, 0, 0,
			3, 1, 200, 0, 512, 111, 1, 0,
			3, 2, -80, 80, 256, 115, 2, 0,
			3, 3, -220, -80, 256, 112, 3, 0,
			10, R.raw.cs_intro03_01, 0,
			7, R.string.subtitle104_01, 80,
			3, 3, -220, -80, 256, 113, 3, 0,
			3, 4, -200, -90, 256, 109, 6, 0,
			4, 4, 50, 250, 256, 4, 0, 8,
			3, 3, -220, -80, 256, 114, 3, 0,
			3, 4, 40, 250, 256, 116, 4, 0,
			4, 4, 40, 0, 256, 30, 1, 0,
			4, 3, -220, -310, 256, 30, 1, 0,
			4, 2, -70, -150, 256, 30, 1, 0,
			4, 1, 200, -100, 512, 30, 1, 70,
			7, R.string.subtitle104_01_2, 0,
			4, 4, -60, 80, 176, 350, 0, 0,
			4, 3, -320, -230, 176, 350, 0, 0,
			4, 2, -170, -70, 176, 350, 0, 0,
			4, 1, 0, -20, 400, 350, 0, 90,
			10, R.raw.cs_intro03_02, 0,
			7, R.string.subtitle104_02, 180,
			10, R.raw.cs_intro03_03, 0,
			7, R.string.subtitle104_03, 210,
			10, R.raw.cs_intro03_04, 0,
			7, R.string.subtitle104_04, 120,
			12, 2, 25,
			18, 6,
		},
		//Cutscene 6
		{
			0,
			0, 0, 0,
			1, 117, 0,
			1, 119, 0,
			1, 120, 0,
			1, 121, 0,
			1, 122, 0,
			12, 0, 0,
			3, 1, 0, 0, 450, 117, 1, 30,
			4, 1, -50, 0, 400, 350, 0, 0,
			3, 2, 420, 0, 390, 120, 2, 0,
			4, 2, 100, 0, 256, 350, 0, 0,
			3, 3, -100, 200, 390, 121, 3, 0,
			4, 3, -200, 60, 256, 350, 0, 0,
			10, R.raw.cs_intro04_01, 0,
			7, R.string.subtitle105_01, 120,
			10, R.raw.cs_intro04_02, 0,
			7, R.string.subtitle105_02, 90,
			7, R.string.subtitle105_02_2, 130,
			3, 4, -110, 20, 256, 122, 4, 10,
			10, R.raw.cs_intro04_03, 0,
			7, R.string.subtitle105_03, 140,
			10, R.raw.cs_intro04_04, 0,
			7, R.string.subtitle105_04, 180,
			12, 2, 25,
			16,
		},
		//Cutscene 7
		{
			0,
			0, 0, 0,
			1, 123, 0,
			1, 125, 0,
			1, 126, 0,
			12, 0, 0,
			11, R.raw.music_comics, 0,
			3, 0, 450, 0, 384, 123, 0, 0,
			3, 1, 900, 0, 256, 125, 1, 20,
			10, R.raw.cs_mid01_01, 0,
			7, R.string.subtitle201_01, 20,
			4, 0, 0, 0, 384, 20, 1, 0,
			4, 1, 450, 0, 256, 20, 1, 30,
			10, R.raw.cs_mid01_02, 0,
			7, R.string.subtitle201_02, 20,
			4, 0, -450, 0, 384, 20, 1, 0,
			4, 1, 0, 0, 256, 20, 1, 30,
			10, R.raw.cs_mid01_03, 0,
			7, R.string.subtitle201_03, 210,
			10, R.raw.cs_mid01_04, 0,
			7, R.string.subtitle201_04, 150,
			3, 2, 0, 220, 320, 126, 2, 0,
			4, 2, 0, 40, 320, 100, 1, 0,
			10, R.raw.cs_mid01_05, 0,
			7, R.string.subtitle201_05, 100,
			7, R.string.subtitle201_06, 80,
			12, 2, 25,
			18, 8,
		},
		//Cutscene 8
		{
			0,
			0, 0, 0,
			1, 127, 0,
			1, 129, 0,
			1, 128, 0,
			1, 130, 0,
			12, 0, 0,
			3, 0, -50, 0, 480, 127, 0, 0,
			3, 1, -300, 50, 256, 129, 1, 0,
			3, 2, 200, 80, 256, 128, 2, 0,
			3, 3, 50, 0, 256, 130, 3, 20,
			10, R.raw.cs_mid02_01, 0,
			7, R.string.subtitle202_01, 150,
			10, R.raw.cs_mid02_02, 0,
			7, R.string.subtitle202_02, 130,
			10, R.raw.cs_mid02_03, 0,
			7, R.string.subtitle202_03, 190,
			10, R.raw.cs_mid02_04, 0,
			7, R.string.subtitle202_04, 0,
			4, 0, 50, 0, 480, 30, 1, 0,
			4, 1, 0, 50, 256, 30, 1, 0,
			4, 2, 350, 80, 256, 30, 1, 0,
			4, 3, 350, 0, 256, 30, 1, 60,
			10, R.raw.cs_mid02_05, 0,
			7, R.string.subtitle202_05, 50,
			10, R.raw.cs_big_wave, 100,
			12, 2, 45,
			18, 9,
		},
		//Cutscene 9
		{
			0,
			0, 0, 0,
			1, 131, 0,
			1, 132, 0,
			12, 0, 0,
			3, 0, -140, -20, 256, 131, 0, 0,
			3, 1, -250, 200, 448, 132, 1, 20,
			10, R.raw.cs_mid03_01, 0,
			7, R.string.subtitle203_01, 0,
			10, R.raw.cs_laugh, 120,
			4, 0, -50, -50, 200, 170, 1, 0,
			4, 1, -150, 70, 448, 170, 1, 0,
			10, R.raw.cs_mid03_02, 0,
			7, R.string.subtitle203_02, 170,
			7, R.string.subtitle203_03, 210,
			12, 2, 25,
			9, 1, 0,
			8, 0,
			6, 0, 0,
			6, 1, 0,
			12, 0, 25,
			10, R.raw.cs_mid03_03, 0,
			7, R.string.subtitle203_04, 180,
			10, R.raw.cs_mid04_01, 0,
			7, R.string.subtitle203_05, 140,
			12, 2, 25,
			16,
		},
		//Cutscene 10
		{
			0,
			0, 0, 0,
			1, 133, 0,
			1, 134, 0,
			12, 0, 0,
			11, R.raw.music_comics, 0,
			3, 0, 0, -50, 384, 133, 0, 0,
			3, 1, 50, 0, 384, 134, 1, 20,
			10, R.raw.cs_end01_01, 0,
			7, R.string.subtitle301_01, 180,
			10, R.raw.cs_end01_02, 0,
			7, R.string.subtitle301_02, 110,
			7, R.string.subtitle301_03, 0,
			4, 0, -20, -50, 384, 320, 1, 0,
			4, 1, 0, 0, 320, 320, 1, 210,
			10, R.raw.cs_end01_03, 0,
			7, R.string.subtitle301_04, 160,
			10, R.raw.cs_end01_04, 0,
			7, R.string.subtitle301_05, 150,
			12, 2, 25,
			18, 11,
		},
		//Cutscene 11
		{
			0,
			0, 0, 0,
			1, 135, 0,
			1, 136, 0,
			1, 137, 0,
			1, 138, 0,
			12, 0, 0,
			3, 0, 0, 0, 320, 135, 0, 0,
			3, 1, 0, 0, 448, 137, 1, 0,
			3, 2, -120, 70, 416, 138, 2, 0,
			4, 2, -100, 50, 448, 20, 1, 20,
			10, R.raw.cs_end02_01, 0,
			7, R.string.subtitle302_01, 240,
			4, 2, -250, 200, 416, 40, 1, 40,
			10, R.raw.cs_end02_02, 0,
			7, R.string.subtitle302_02, 0,
			3, 1, 0, 0, 448, 136, 1, 0,
			4, 1, 0, 60, 448, 180, 1, 180,
			10, R.raw.cs_end02_03, 0,
			7, R.string.subtitle302_03, 0,
			4, 0, 0, 40, 320, 20, 1, 0,
			4, 1, 0, 150, 448, 20, 1, 100,
			7, R.string.subtitle302_04, 70,
			12, 2, 25,
			18, 12,
		},
		//Cutscene 12
		{
			0,
			0, 0, 0,
			1, 139, 0,
			1, 145, 0,
			1, 142, 0,
			1, 143, 0,
			1, 144, 0,
			1, 140, 0,
			12, 0, 0,
			3, 0, -50, 0, 416, 139, 0, 0,
			4, 0, 20, 0, 320, 540, 1, 0,
			3, 1, -350, -30, 320, 145, 1, 0,
			4, 1, -200, -30, 320, 540, 1, 0,
			3, 2, -400, -140, 320, 142, 2, 0,
			4, 2, -220, -140, 320, 540, 1, 0,
			3, 3, -400, -140, 320, 140, 3, 0,
			4, 3, -220, -140, 320, 540, 1, 20,
			10, R.raw.cs_end03_01, 0,
			7, R.string.subtitle303_01, 100,
			7, R.string.subtitle303_01_01, 90,
			10, R.raw.cs_end03_02, 0,
			7, R.string.subtitle303_02, 130,
			10, R.raw.cs_end03_03, 0,
			7, R.string.subtitle303_03, 220,
			10, R.raw.cs_end03_04, 0,
			7, R.string.subtitle303_04, 120,
			7, R.string.subtitle303_04_01, 0,
			4, 3, -400, -140, 320, 20, 1, 60,
			3, 2, -215, -140, 320, 143, 2, 20,
			3, 2, -220, -140, 320, 142, 2, 20,
			3, 2, -220, -140, 320, 144, 2, 10,
			9, 1, 0,
			8, 0,
			6, 0, 0,
			6, 1, 0,
			6, 2, 0,
			6, 3, 0,
			10, R.raw.cs_end04_01, 0,
			7, R.string.subtitle303_05, 30,
			7, R.string.subtitle303_06, 150,
			12, 2, 25,
			16,
		},
	};

	/**
	 * Row of tutscript being run, or -1 when no tutorial is active; StopTutorial and the end
	 * command set -1.
	 */
	static int tutnum = 0;
	/**
	 * Index of the next value to read in tutscript[tutnum].
	 */
	static int tutpos = 0;
	/**
	 * Action code the tutorial waits for, or -1 when it is not waiting; while set, UpdateTutorial
	 * returns at once and only a matching TutorialAction clears it.
	 */
	static int tut_wait_action = 0;
	/**
	 * Filters checked against an action's type, info1 and info2; -1 in any of them accepts every
	 * value.
	 */
	static int tut_wait_type = 0;
	static int tut_wait_info1 = 0;
	static int tut_wait_info2 = 0;
	/**
	 * Frames still to wait; counted down only while Game.panel_open is 0.
	 */
	static int tut_delay = 0;

	/*
		Tutorials:

		0 - Wait for action (action, type, info1, info2; -1 matches anything)
		1 - Hardcoded logic
		2 - Show text box
		3 - Create pointer (subtype, parent, dir, x, y)
		4 - Create pointer at fixed location (x, y, dir)
		5 - Kill pointers
		6 - Play sound effect
		7 - Set active flags
		8 - Set active bits
		9 - Clear active bits
		10 - Lock scroll (x, y)
		11 - Delay in frames
		12 - Clean up tutorial objects
		13 - End tutorial
	*/
	static int tutscript[][] = {
		//Tutorial 0
		{
			7, 0,
			10, 280, 200,
			0, 6, 0, -1, -1,
			11, 60,
			6, R.raw.vo_start_tutorial1,
			11, 60,
			2, R.string.TUT_1_01,
			4, 20, 20, 1,
			11, 60,
			5,
			7, 640,
			2, R.string.TUT_1_02,
			3, 1, 7, 0, 0, 0,
			0, 9, -1, 7, -1,
			0, 0, 2, -1, -1,
			5,
			2, R.string.TUT_1_03,
			3, 1, 3, 0, 0, 0,
			0, 9, -1, 3, -1,
			0, 5, -1, 3, -1,
			5,
			11, 60,
			2, R.string.TUT_1_04,
			3, 1, 4, 0, 0, 0,
			3, 1, 5, 0, 0, 0,
			0, 9, 2, -1, -1,
			0, 0, 2, -1, -1,
			0, 9, 1, -1, -1,
			0, 5, -1, -1, -1,
			0, 9, 2, -1, -1,
			0, 0, 2, -1, -1,
			0, 9, 1, -1, -1,
			0, 5, -1, -1, -1,
			5,
			2, R.string.TUT_1_05,
			11, 120,
			2, R.string.TUT_1_06,
			3, 1, 6, 1, 0, 0,
			0, 9, 3, -1, -1,
			0, 0, 3, -1, -1,
			5,
			2, R.string.TUT_1_07,
			3, 1, 3, 0, 0, 0,
			0, 9, -1, 3, -1,
			0, 4, -1, 3, -1,
			5,
			2, R.string.TUT_1_08,
			3, 1, 8, 1, 0, 0,
			0, 9, 4, -1, -1,
			0, 2, -1, -1, -1,
			5,
			2, R.string.TUT_1_09,
			3, 1, 6, 1, 0, 0,
			0, 9, 3, -1, -1,
			0, 0, 3, -1, -1,
			0, 9, 3, -1, -1,
			0, 0, 3, -1, -1,
			0, 9, 3, -1, -1,
			0, 0, 3, -1, -1,
			5,
			2, R.string.TUT_1_10,
			0, 9, 1, -1, 3,
			0, 4, -1, -1, -1,
			0, 9, 1, -1, 3,
			0, 4, -1, -1, -1,
			0, 9, 1, -1, 3,
			0, 4, -1, -1, -1,
			2, R.string.TUT_1_11,
			0, 9, 4, -1, -1,
			0, 2, -1, -1, -1,
			2, R.string.TUT_1_12,
			11, 120,
			7, 255,
			12,
			13,
		},
		//Tutorial 1
		{
			7, 128,
			10, 280, 200,
			0, 6, 0, -1, -1,
			11, 60,
			6, R.raw.vo_start_tutorial2,
			11, 60,
			2, R.string.TUT_2_01,
			4, 60, 20, 1,
			11, 60,
			5,
			2, R.string.TUT_2_02,
			7, 132,
			3, 2, 3, 0, 10, 0,
			0, 15, -1, -1, -1,
			5,
			2, R.string.TUT_2_03,
			3, 2, 27, 0, 30, -40,
			0, 1, 4, -1, -1,
			5,
			11, 2,
			2, R.string.TUT_2_04,
			1, 0,
			0, 3, 9, -1, -1,
			12,
			2, R.string.TUT_2_05,
			3, 2, 22, 0, 30, -40,
			0, 1, 1, -1, -1,
			5,
			11, 2,
			2, R.string.TUT_2_04,
			1, 1,
			0, 3, 9, -1, -1,
			12,
			2, R.string.TUT_2_04,
			1, 2,
			0, 3, 9, -1, -1,
			12,
			2, R.string.TUT_2_04,
			1, 3,
			0, 3, 9, -1, -1,
			12,
			2, R.string.TUT_2_06,
			0, 16, -1, -1, -1,
			11, 30,
			2, R.string.TUT_2_07,
			7, 396,
			3, 2, 4, 0, 10, 0,
			0, 7, 4, -1, -1,
			5,
			2, R.string.TUT_2_07B,
			3, 1, 7, 0, 0, 0,
			0, 8, 7, -1, -1,
			5,
			2, R.string.TUT_2_08,
			1, 4,
			0, 3, 11, -1, -1,
			12,
			2, R.string.TUT_2_09,
			3, 1, 6, 1, 0, 0,
			0, 8, 6, -1, -1,
			5,
			1, 5,
			0, 3, 9, -1, -1,
			12,
			2, R.string.TUT_2_10,
			7, 140,
			3, 2, 4, 0, 10, 0,
			0, 7, 4, -1, -1,
			5,
			2, R.string.TUT_2_14,
			11, 90,
			2, R.string.NEW_TUTORIAL_TEXT_1_2,
			11, 90,
			7, 255,
			9, 17,
			12,
			13,
		},
		//Tutorial 2
		{
			11, 2,
			7, 3327,
			9, 17,
			0, 6, 0, -1, -1,
			0, 6, 0, -1, -1,
			11, 30,
			2, R.string.hfg_moveboat,
			0, 10, 0, -1, -1,
			0, 10, 1, -1, -1,
			2, R.string.hfg_moveboat_complete,
			11, 60,
			2, R.string.hfg_cast,
			0, 11, -1, -1, -1,
			2, R.string.hfg_cast_complete,
			11, 60,
			1, 6,
			2, R.string.hfg_firstfish,
			0, 13, -1, -1, -1,
			5,
			0, 14, -1, -1, -1,
			2, R.string.hfg_firstfish_complete,
			9, 1024,
			11, 60,
			2, R.string.hfg_fishes,
			0, 14, -1, -1, -1,
			0, 14, -1, -1, -1,
			2, R.string.hfg_fishes_complete,
			11, 60,
			2, R.string.hfg_big,
			0, 14, 1, -1, -1,
			2, R.string.hfg_big_complete,
			11, 90,
			7, 255,
			1, 7,
			12,
			13,
		},
		//Tutorial 3
		{
			11, 3,
			2, R.string.NEW_TUTORIAL_TEXT_1_3,
			11, 150,
			12,
			13,
		},
	};

	/*
		Each dialog: gfx, x, y, flip, gfx, x, y, flip, text, x, y, width, text, x, y, width
	*/
	static int dialog[][] = {
		//Dialog 1
		{
			214, -147, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_01_03, -120, -140, 220,
			R.string.SPEECH_01_03_sara, -65, -50, 180,
		},
		//Dialog 2
		{
			214, -147, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_01_04, -120, -140, 220,
			R.string.SPEECH_01_04_sara, -65, -50, 180,
		},
		//Dialog 3
		{
			214, -147, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_01_05, -120, -140, 220,
			R.string.SPEECH_01_05_sara, -65, -50, 180,
		},
		//Dialog 4
		{
			206, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_02_01, -120, -140, 220,
			R.string.SPEECH_02_01_sara, -65, -50, 180,
		},
		//Dialog 5
		{
			206, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_02_02, -120, -140, 220,
			R.string.SPEECH_02_02_sara, -65, -50, 180,
		},
		//Dialog 6
		{
			206, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_02_03, -120, -140, 220,
			R.string.SPEECH_02_03_sara, -65, -50, 180,
		},
		//Dialog 7
		{
			206, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_02_04, -120, -140, 220,
			R.string.SPEECH_02_04_sara, -65, -50, 180,
		},
		//Dialog 8
		{
			206, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_02_05, -120, -140, 220,
			R.string.SPEECH_02_05_sara, -65, -50, 180,
		},
		//Dialog 9
		{
			217, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_03_01, -120, -140, 220,
			R.string.SPEECH_03_01_sara, -65, -50, 180,
		},
		//Dialog 10
		{
			217, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_03_02, -120, -140, 220,
			R.string.SPEECH_03_02_sara, -65, -50, 180,
		},
		//Dialog 11
		{
			217, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_03_03, -120, -140, 220,
			R.string.SPEECH_03_03_sara, -65, -50, 180,
		},
		//Dialog 12
		{
			217, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_03_04, -120, -140, 220,
			R.string.SPEECH_03_04_sara, -65, -50, 180,
		},
		//Dialog 13
		{
			217, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_03_05, -120, -140, 220,
			R.string.SPEECH_03_05_sara, -65, -50, 180,
		},
		//Dialog 14
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_04_01, -120, -140, 220,
			R.string.SPEECH_04_01_sara, -65, -50, 180,
		},
		//Dialog 15
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_04_02, -120, -140, 220,
			R.string.SPEECH_04_02_sara, -65, -50, 180,
		},
		//Dialog 16
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_04_03, -120, -140, 220,
			R.string.SPEECH_04_03_sara, -65, -50, 180,
		},
		//Dialog 17
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_04_04, -120, -140, 220,
			R.string.SPEECH_04_04_sara, -65, -50, 180,
		},
		//Dialog 18
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_04_05, -120, -140, 220,
			R.string.SPEECH_04_05_sara, -65, -50, 180,
		},
		//Dialog 19
		{
			224, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_05_01, -120, -140, 220,
			R.string.SPEECH_05_01_sara, -65, -50, 180,
		},
		//Dialog 20
		{
			224, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_05_02, -120, -140, 220,
			R.string.SPEECH_05_02_sara, -65, -50, 180,
		},
		//Dialog 21
		{
			224, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_05_03, -120, -140, 220,
			R.string.SPEECH_05_03_sara, -65, -50, 180,
		},
		//Dialog 22
		{
			224, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_05_04, -120, -140, 220,
			R.string.SPEECH_05_04_sara, -65, -50, 180,
		},
		//Dialog 23
		{
			224, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_05_05, -120, -140, 220,
			R.string.SPEECH_05_05_sara, -65, -50, 180,
		},
		//Dialog 24
		{
			214, -147, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_06_01, -120, -140, 220,
			-1, -65, -50, 180,
		},
		//Dialog 25
		{
			214, -147, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_06_02, -120, -140, 220,
			R.string.SPEECH_06_02_sara, -65, -50, 180,
		},
		//Dialog 26
		{
			214, -147, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_06_03, -120, -140, 220,
			R.string.SPEECH_06_03_sara, -65, -50, 180,
		},
		//Dialog 27
		{
			214, -147, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_06_04, -120, -140, 220,
			R.string.SPEECH_06_04_sara, -65, -50, 180,
		},
		//Dialog 28
		{
			214, -147, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_06_05, -120, -140, 220,
			R.string.SPEECH_06_05_sara, -65, -50, 180,
		},
		//Dialog 29
		{
			225, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_07_01, -120, -140, 220,
			R.string.SPEECH_07_01_sara, -65, -50, 180,
		},
		//Dialog 30
		{
			225, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_07_02, -120, -140, 220,
			R.string.SPEECH_07_02_sara, -65, -50, 180,
		},
		//Dialog 31
		{
			225, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_07_03, -120, -140, 220,
			R.string.SPEECH_07_03_sara, -65, -50, 180,
		},
		//Dialog 32
		{
			225, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_07_04, -120, -140, 220,
			R.string.SPEECH_07_04_sara, -65, -50, 180,
		},
		//Dialog 33
		{
			225, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_07_05, -120, -140, 220,
			R.string.SPEECH_07_05_sara, -65, -50, 180,
		},
		//Dialog 34
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_08_01, -120, -140, 220,
			R.string.SPEECH_08_01_sara, -65, -50, 180,
		},
		//Dialog 35
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_08_02, -120, -140, 220,
			R.string.SPEECH_08_02_sara, -65, -50, 180,
		},
		//Dialog 36
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_08_03, -120, -140, 220,
			R.string.SPEECH_08_03_sara, -65, -50, 180,
		},
		//Dialog 37
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_08_04, -120, -140, 220,
			R.string.SPEECH_08_04_sara, -65, -50, 180,
		},
		//Dialog 38
		{
			203, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_08_05, -120, -140, 220,
			R.string.SPEECH_08_05_sara, -65, -50, 180,
		},
		//Dialog 39
		{
			226, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_09_01, -120, -140, 220,
			R.string.SPEECH_09_01_sara, -65, 0, 180,
		},
		//Dialog 40
		{
			226, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_09_02, -120, -140, 220,
			R.string.SPEECH_09_02_sara, -65, -50, 180,
		},
		//Dialog 41
		{
			226, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_09_03, -120, -140, 220,
			R.string.SPEECH_09_03_sara, -65, 0, 180,
		},
		//Dialog 42
		{
			226, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_09_04, -120, -140, 220,
			R.string.SPEECH_09_04_sara, -65, -50, 180,
		},
		//Dialog 43
		{
			226, -167, -12, 0,
			208, 163, 18, 0,
			R.string.SPEECH_09_05, -120, -140, 220,
			R.string.SPEECH_09_05_sara, -65, -50, 180,
		},
	};

	/**
	 * Starts cutscene row cs at its first value, resets the playback state and runs the row's
	 * opening commands at once through UpdateCutscene. cstype starts at 1 until the row's type
	 * command replaces it. The link command and the skip-scene button re-enter here with another
	 * row; csshowbuttons and the marker fields are left unchanged.
	 */
	static void InitCutscene(int cs, boolean test)
	{
		csnum = cs;
		cspos = 0;
		csdelay = 0;
		cstext = "";
		cstextheight = 0;
		cstype = 1;
		cstest = test;
		cswaitbutton = -1;
		csfinished = false;
		cscentretext = false;

		//Reset HUD objects
		Game.ResetHUDObjs();

		// Index 0 of a row is its initial delay, so cspos ends on the first command. Every row in
		// the table starts with 0, so the UpdateCutscene call below runs commands in this same
		// call.
		csdelay = script[csnum][cspos++];
		UpdateCutscene();

		// Paired with SetCanSleep(true) in EndCutscene.
		Engine.SetCanSleep(false);
	}

	/**
	 * Advances the cutscene by one frame: handles skip input, clears the screen, then either
	 * watches for an awaited button, counts down csdelay, or runs commands until one leaves a
	 * nonzero delay. Returns the result of EndCutscene when the cutscene ends or is skipped, and
	 * false on every other path, including handing over to another row.
	 */
	static boolean UpdateCutscene()
	{
		// Skip input is handled for any type other than 1, or for every type in test mode.
		if (cstype != 1 || cstest)
		{
			//Tapping the screen shows the skip buttons
			if (Game.pressed == -1 && Engine.released)
				csshowbuttons = 120;

			// The skip buttons only act during the 120 frames after the last tap.
			if (csshowbuttons > 0)
			{
				csshowbuttons--;

				//Skip scene
				if (Game.pressed == 30)
				{
					// Only sounds are stopped here, so music keeps playing into the next scene;
					// skipping the whole cutscene below also stops music.
					Engine.StopSfx();

					//Short circuit if on last scene
					if (csnum == 6 || csnum == 9 || csnum == 12)
						return EndCutscene();

					// The press must be cleared first: InitCutscene calls UpdateCutscene straight
					// away while csshowbuttons is still counting, and a press of 30 left set would
					// skip again from inside that call.
					Game.pressed = -1;
					InitCutscene(csnum + 1, cstest);

					return false;
				}

				//Skip cutscene
				else if (Game.pressed == 31)
				{
					Engine.StopSfx();
					Engine.StopMusic();
					return EndCutscene();
				}
			}
		}

		Engine.ClearScreen(COL_BLACK);
		Engine.ResetColour();

		// While a wait button exists, the else branch below only watches for its press; neither
		// csdelay nor cspos moves.
		if (cswaitbutton == -1)
		{
			if (csdelay > 0)
			{
				csdelay--;
				// A delay of N is counted over the next N calls: calls 1 to N-1 return here and
				// call N reaches 0 and runs the following commands. Example: a trailing delay of
				// 20 lets the next command run on the 20th call after it.
				if (csdelay > 0)
					return false;
			}

			//Iterate through commands
			while (csdelay == 0)
			{
				// Commands whose trailing delay is 0 chain within one call; the loop stops once a
				// command leaves a nonzero delay or returns. Every row ends with an end,
				// wait-forever or link command, so reads never pass the row's end. A value with no
				// case consumes only itself and the loop reads the next value as a command.
				switch (script[csnum][cspos++])
				{
					//Set cutscene type
					case CSCMD_RESET:
						// Example: the opening '0, 1, 0' of row 0 sets type 1 with no delay, so no
						// letterbox or skip buttons are made for that row.
						cstype = script[csnum][cspos++];
						Game.ResetHUDObjs();

						// The letterbox and buttons take fixed HUD indexes 20, 30 and 31, which
						// the skip checks above compare with Game.pressed; cutscene sprites in the
						// table use refs 0 to 4 and 21 to 26, so they never take these indexes.
						if (cstype == 0)
						{
							//Create letter-box overlay
							Game.ConfirmHUDObj(20, HUDTYPE_CS_FRAME, 0, 0, 0, LAYER_FRONT_1, "");

							//Create next scene button
							Game.ConfirmHUDObj(30, HUDTYPE_BUT_3, 80, 20, 0, LAYER_PANEL_9, Engine.GetString(R.string.b_nextscene));
							Game.hudobj[30].subtype = HUDSUBTYPE_CUTSCENE_BUTTON;
							Game.hudobj[30].misc1 = 256;

							//Create skip cutscene button
							Game.ConfirmHUDObj(31, HUDTYPE_BUT_3, Game.scr_width - 80, 20, 0, LAYER_PANEL_9, Engine.GetString(R.string.b_skipscene));
							Game.hudobj[31].subtype = HUDSUBTYPE_CUTSCENE_BUTTON;
							Game.hudobj[31].misc1 = 256;
						}

						//Clean-up room for text
						cstext = "";
						cstextheight = 0;
						// Commands only start while csdelay is 0, so each += here and in the cases
						// below sets the delay outright from 0.
						csdelay += script[csnum][cspos++];
						break;

					//Load gfx
					case CSCMD_LOADGFX:
						// The same numbers are given as the gfx value of sprite creation; row 0
						// loads 154 before creating sprite 21 with gfx 154.
						Game.LoadGfxResource(script[csnum][cspos++]);
						csdelay += script[csnum][cspos++];
						break;

					//Dump gfx
					case CSCMD_REMOVEGFX:
						Game.DumpGfxResource(script[csnum][cspos++]);
						csdelay += script[csnum][cspos++];
						break;

					//Create sprite
					case CSCMD_GFX_CREATE:
					{
						// Row order is ref, x, y, scale, gfx, layer, delay. Example: '3, 21, 0, 0,
						// 300, 154, 0, 0' confirms HUD object 21 at 0, 0 with scale 300, subtype
						// 154, layer 0 and no delay.
						int ref = script[csnum][cspos++];
						// x and y are read in order because Java evaluates arguments left to
						// right; the layer passed here is replaced from the script two lines
						// below.
						Game.ConfirmHUDObj(ref, HUDTYPE_CS_GRAPHIC, script[csnum][cspos++], script[csnum][cspos++], 0, LAYER_BACK_1, "");
						// Scale comes before gfx in the row, so it is held in temp2 until subtype
						// has been read.
						int temp2 = script[csnum][cspos++];
						Game.hudobj[ref].subtype = script[csnum][cspos++];
						Game.hudobj[ref].scale = temp2;
						Game.hudobj[ref].layer = script[csnum][cspos++];
						csdelay += script[csnum][cspos++];
						break;
					}

					//Move sprite w.r.t. absolute screen position
					case CSCMD_GFX_MOVE:
						// Java evaluates the array index before the arguments, so the reads run
						// ref, five movement values, then the delay. Example: '4, 22, 50, 0, 256,
						// 32, 1, 0' passes 50, 0, 256, 32, 1 to StartMovement on object 22 and
						// adds no delay.
						Game.hudobj[script[csnum][cspos++]].StartMovement(script[csnum][cspos++], script[csnum][cspos++],
							script[csnum][cspos++], script[csnum][cspos++], script[csnum][cspos++]);
						csdelay += script[csnum][cspos++];
						break;

					//Move sprite w.r.t. current position
					case CSCMD_GFX_MOVEREL:
						// Same layout as the absolute move; only the method called on the object
						// differs.
						Game.hudobj[script[csnum][cspos++]].StartMovementRelative(script[csnum][cspos++],
							script[csnum][cspos++], script[csnum][cspos++], script[csnum][cspos++], script[csnum][cspos++]);
						csdelay += script[csnum][cspos++];
						break;

					//Kill sprite
					case CSCMD_GFX_REMOVE:
						// Example: '6, 4, 0' in row 2 kills the object created with ref 4 and adds
						// no delay.
						Game.hudobj[script[csnum][cspos++]].Kill();
						csdelay += script[csnum][cspos++];
						break;

					//Show narration text
					case CSCMD_TEXT:
						int textref = script[csnum][cspos++];
						// -1 stands in the string slot to clear the text, giving the same result
						// as the no-text command.
						if (textref == -1)
						{
							cstext = "";
							cstextheight = 0;
						}
						else
						{
							// Text is wrapped to the screen width less 40 pixels, and its height
							// is taken from the Engine field this call leaves behind.
							cstext = Engine.ProcessStringRef(textref, FONT_WHITE_JOURNAL, Game.scr_width - 40);
							cstextheight = Engine.processed_string_height;
						}
						csdelay += script[csnum][cspos++];
						break;

					//Remove narration text
					case CSCMD_NO_TEXT:
						cstext = "";
						cstextheight = 0;
						csdelay += script[csnum][cspos++];
						break;

					//Centre text
					case CSCMD_CENTRE_TEXT:
						// Rows 9 and 12 use '9, 1, 0' to turn centring on before their closing
						// lines.
						cscentretext = (script[csnum][cspos++] != 0);
						csdelay += script[csnum][cspos++];
						break;

					//Play SFX
					case CSCMD_SFX:
						Engine.PlaySFX(script[csnum][cspos++], 5);
						csdelay += script[csnum][cspos++];
						break;

					//Start music
					case CSCMD_MUSIC:
						Engine.PlayMusic(script[csnum][cspos++]);
						csdelay += script[csnum][cspos++];
						break;

					//Fade in/out
					case CSCMD_SET_FADE:
						// The table uses 0 after loading graphics and 2 before ending or linking;
						// any nonzero value takes the second branch.
						if (script[csnum][cspos++] == 0)
							Engine.SetFade(0.0f, FADE_UP);
						else
							Engine.SetFade(1.0f, FADE_DOWN_ONLY);

						csdelay += script[csnum][cspos++];
						break;

					//Record marker in script
					case CSCMD_START:
						// cspos now points at the marker's delay value, which the loop command
						// reads again.
						csmarker = cspos;
						csmarkertime = csdelay;
						csdelay += script[csnum][cspos++];
						break;

					//Go back to last script marker and make sure to wait the required time
					case CSCMD_LOOP:
						// Jumping back re-reads the marker's delay; the loop command's own
						// trailing value is not read because cspos has moved first.
						cspos = csmarker;
						csdelay = csmarkertime;
						csdelay += script[csnum][cspos++];
						break;

					//Show a button and wait for it to be pressed
					case CSCMD_WAIT_BUTTON:
						// The button's text comes from the string resource in the row, and its HUD
						// index is kept so the wait branch can match Game.pressed.
						cswaitbutton = Game.CreateHUDObj(HUDTYPE_BUT_4, Game.scr_width - 80, 30, 0, LAYER_PANEL_9, Engine.GetString(script[csnum][cspos++]));
						// The extra 2 makes csdelay nonzero even when the row's delay is 0, so the
						// loop stops here and the next call enters the wait branch instead of
						// running the commands after the button. The 2 plus the row's delay are
						// counted only after the press, so with '15, R.string.b_continue, 0' the
						// next commands run two calls after the press.
						csdelay += 2;
						csdelay += script[csnum][cspos++];
						break;

					//End current cutscene
					case CSCMD_END:
						Engine.StopSfx();
						Engine.StopMusic();
						// A long delay makes any later call count down instead of reading past the
						// end of the row.
						csdelay = 999;
						// Returns true only if this is the first finish since InitCutscene.
						return EndCutscene();

					//Wait forever
					case CSCMD_NEVER_END:
						// Stepping cspos back onto this command makes it run again every 30
						// frames, so the scene holds its last state; row 0 ends this way and
						// nothing in its script leaves it.
						csdelay = 30;
						cspos--;
						break;

					//Go to another cutscene
					case CSCMD_LINKTO:
						Engine.StopSfx();
						// The nested UpdateCutscene has already processed the new row for this
						// frame, so this call returns without touching it.
						InitCutscene(script[csnum][cspos++], cstest);
						return false;
				}
			}
		}

		//Waiting for button
		else
		{
			// Only the awaited button counts; any other press leaves the wait in place.
			if (Game.pressed == cswaitbutton)
			{
				// Removing the button and clearing the wait lets the delay set with the button
				// count down on the following calls.
				Game.hudobj[cswaitbutton].Kill();
				cswaitbutton = -1;
			}

			return false;
		}

		//Done waiting
		return false;
	}

	/**
	 * Allows sleep again and, on the first call since InitCutscene, fades up, marks the cutscene
	 * finished and returns true; later calls return false without fading again.
	 */
	static boolean EndCutscene()
	{
		boolean restart = true;

		Engine.SetCanSleep(true);

		//Make sure done only once
		if (csfinished)
			restart = false;
		else
		{
			Engine.FadeUp();
			csfinished = true;
		}

		return restart;
	}

	/**
	 * Begins tutscript row num, clearing any wait and delay so UpdateTutorial runs its opening
	 * commands at once after leftover tutorial objects are removed. Example: row 0 opens with '7,
	 * 0' and '10, 280, 200', setting Game.active to 0 and the scroll lock to 280, 200, then stops
	 * at its first wait for action 6 with type 0.
	 */
	static void StartTutorial(int num)
	{
		tutnum = num;
		tutpos = 0;
		tut_wait_action = -1;
		tut_delay = 0;

		CleanupTutorial();
		UpdateTutorial();
	}

	/**
	 * Afterwards UpdateTutorial returns true and TutorialAction returns true for every action.
	 */
	static void StopTutorial()
	{
		CleanupTutorial();
		tutnum = -1;
	}

	/**
	 * Every caption, pointer and area marker the tutorial code creates passes 15 as the fourth
	 * argument of CreateHUDObj, the same number passed here.
	 */
	static void CleanupTutorial()
	{
		Game.KillHUDObjsOnLayer(15, true);
	}

	/**
	 * Runs tutorial commands until one must wait. Returns true when no tutorial is running or the
	 * end command is reached, and false while an action wait or a delay is pending. A delay of N
	 * is counted down over N calls and the following commands run on call N+1, one call later than
	 * the cutscene countdown.
	 */
	static boolean UpdateTutorial()
	{
		boolean refresh = false;

		//Return straight away when not in use
		if (tutnum == -1)
			refresh = true;

		//Return when waiting for action
		else if (tut_wait_action != -1)
			return false;

		//Return when delayed
		else if (tut_delay > 0)
		{
			//Don't delay while a panel is open
			if (Game.panel_open == 0)
				tut_delay--;

			return false;
		}
		else
		{
			//Process the next command(s)
			int cmd = tutscript[tutnum][tutpos++];
			// The loop is left only through the wait, delay and end cases; every tutscript row
			// ends with 13, so reads never pass the row's end.
			while (true)
			{
				switch (cmd)
				{
					//Wait for action
					case TUTCMD_WAIT_ACTION:
						// Example: '0, 9, -1, 7, -1' waits for action 9 with info1 equal to 7 and
						// any type and info2.
						tut_wait_action = tutscript[tutnum][tutpos++];
						tut_wait_type = tutscript[tutnum][tutpos++];
						tut_wait_info1 = tutscript[tutnum][tutpos++];
						tut_wait_info2 = tutscript[tutnum][tutpos++];
						return false;

					//Handle next bit of logic in code
					case TUTCMD_LOGIC:
						// Its single argument selects a case in TutorialHardcodedLogic, after
						// which the loop carries on with the next command.
						TutorialHardcodedLogic(tutscript[tutnum][tutpos++]);
						break;

					//Create tutorial text box
					case TUTCMD_CAPTION:
						int obj = Game.CreateHUDObj(HUDTYPE_CAPTION, Game.scr_width - 310, 5, 15, LAYER_PANEL_9, Engine.GetString(tutscript[tutnum][tutpos++]));
						// Placed at scr_width - 310 with width 300, the box leaves 10 pixels at
						// the right edge.
						Game.hudobj[obj].width = 300;
						break;

					//Create tutorial pointer
					case TUTCMD_POINTER:
						// Row order is subtype, parent, direction, x, y; the pointer is created at
						// 0, 0 and xpos and ypos are then overwritten with the row's values.
						// Example: '3, 1, 7, 0, 0, 0' makes subtype 1 with parent 7, state 0 and
						// offset 0, 0.
						obj = Game.CreateHUDObj(HUDTYPE_POINTER, 0, 0, 15, LAYER_PANEL_9, "");
						Game.hudobj[obj].subtype = tutscript[tutnum][tutpos++];
						Game.hudobj[obj].parent = tutscript[tutnum][tutpos++];
						Game.hudobj[obj].state = tutscript[tutnum][tutpos++];
						Game.hudobj[obj].xpos = tutscript[tutnum][tutpos++];
						Game.hudobj[obj].ypos = tutscript[tutnum][tutpos++];
						break;

					//Create tutorial pointer at fixed location
					case TUTCMD_FIXEDPOINTER:
						// Row order is x, y, direction; parent is set to -1 and subtype to
						// POINTER_FIXED. Example: '4, 20, 20, 1' places one at 20, 20 with state
						// 1.
						obj = Game.CreateHUDObj(HUDTYPE_POINTER, tutscript[tutnum][tutpos++], tutscript[tutnum][tutpos++], 15, LAYER_PANEL_9, "");
						Game.hudobj[obj].subtype = POINTER_FIXED;
						Game.hudobj[obj].parent = -1;
						Game.hudobj[obj].state = tutscript[tutnum][tutpos++];
						break;

					//Kill pointer type
					case TUTCMD_KILLPOINTERS:
						// Every pointer here is created as HUDTYPE_POINTER; captions and area
						// markers use other types and are removed by the cleanup command instead.
						Game.KillHUDObjTypes(HUDTYPE_POINTER);
						break;

					//Play SFX
					case TUTCMD_SFX:
						Engine.PlaySFX(tutscript[tutnum][tutpos++], 5);
						break;

					//Set active flags
					case TUTCMD_SET_ACTIVE:
						// Replaces every flag, whereas the next two commands OR bits in or mask
						// them out. Example: row 1 ends with '7, 255' then '9, 17', leaving
						// Game.active at 255 & ~17 = 238.
						Game.active = tutscript[tutnum][tutpos++];
						break;

					//Set active bits
					case TUTCMD_ADD_ACTIVE:
						Game.active |= tutscript[tutnum][tutpos++];
						break;

					//Clear active bits
					case TUTCMD_SUB_ACTIVE:
						Game.active &= ~tutscript[tutnum][tutpos++];
						break;

					//Lock scroll at specific location
					case TUTCMD_SET_SCROLL:
						Game.scroll_lock_x = tutscript[tutnum][tutpos++];
						Game.scroll_lock_y = tutscript[tutnum][tutpos++];
						break;

					//Wait a number of frames
					case TUTCMD_DELAY:
						// Returning hands over to the countdown branch above on later calls.
						tut_delay = tutscript[tutnum][tutpos++];
						return false;

					//Clean up text boxes
					case TUTCMD_CLEANUP:
						CleanupTutorial();
						break;

					//Stop tutorial and resume game
					case TUTCMD_END:
						// Returns true, the same value later calls get while tutnum is -1.
						tutnum = -1;
						return true;

					// An unknown command consumes only itself, so any arguments after it would be
					// read as commands.
					default:
						break;
				}
				cmd = tutscript[tutnum][tutpos++];
			}
		}

		return refresh;
	}

	/**
	 * Reports a player action to the tutorial. Returns true when no tutorial is running or the
	 * action meets the pending wait, which also resumes the script, and false otherwise. While no
	 * wait is pending tut_wait_action is -1, so actions during a delay return false, except for
	 * the waypoint case below.
	 */
	static boolean TutorialAction(int action, int type, int info1, int info2)
	{
		boolean refresh = true;

		//Return straight away when not in use
		if (tutnum != -1)
		{
			//Waiting for an object to be placed in the marked area
			if (tut_wait_action == TUTACTION_MOVE)
			{
				// While waiting for TUTACTION_MOVE, any other action returns false; for a move,
				// type is an index into Game.gameobj.
				if (action != TUTACTION_MOVE)
					refresh = false;
				else
				{
					// Positions carry 8 fractional bits; after removing the object's midgrid
					// offset, division by 24 gives a grid cell. Example: xpos 170 << 8 = 43520
					// with midgridx 2 gives (170 - 2) / 24 = 7.
					int x1 = ((Game.gameobj[type].xpos >> 8) - Game.gameobj[type].midgridx) / 24;
					int y1 = ((Game.gameobj[type].ypos >> 8) - Game.gameobj[type].midgridy) / 24;
					// Only the marker's top-left cell is compared with the object's cell; its
					// xsize and ysize are not consulted here.
					int area = Game.FindHudObj(HUDTYPE_AREA_MARKER, -1);
					if (area == -1)
					{
						Engine.Trace("Can't find area object");
						refresh = false;
					}
					else
					{
						// Example: the marker at 228, 168 gives cell 9, 7, since 228 / 24
						// truncates 9.5 to 9.
						int x2 = Game.hudobj[area].xpos / 24;
						int y2 = Game.hudobj[area].ypos / 24;
						if (x1 == x2 && y1 == y2)
						{
							tut_wait_action = -1;
							// Resumes the script up to its next wait or delay; refresh stays true.
							UpdateTutorial();
						}
						else
							refresh = false;
					}
				}
			}

			//Action 9 is only checked while active flag 0x200 is set
			else if (action != TUTACTION_SETWAYPOINT || (Game.active & ACTIVE_LIMITWAYPOINTS) != 0)
			{
				//Only continue if the action matches (-1 matches anything)
				if (action != tut_wait_action ||
					!(tut_wait_type == -1 || tut_wait_type == type) ||
					!(tut_wait_info1 == -1 || tut_wait_info1 == info1) ||
					!(tut_wait_info2 == -1 || tut_wait_info2 == info2))
				{
					// A TUTACTION_SETWAYPOINT action while the ACTIVE_LIMITWAYPOINTS bit is clear
					// never reaches this test and returns true without resuming the script; a
					// different action or a non-wildcard filter that differs lands here.
					refresh = false;
				}
				else
				{
					// The wait must be cleared before UpdateTutorial is called, because
					// UpdateTutorial returns at once while a wait is pending.
					tut_wait_action = -1;
					UpdateTutorial();
				}
			}
		}

		return refresh;
	}

	/**
	 * True while a row is in progress, including while it waits or delays.
	 */
	static boolean InTutorial()
	{
		return (tutnum != -1);
	}

	/**
	 * Carries out setup steps that tutscript has no command for, selected by a TUTLOGIC constant;
	 * values without a case do nothing. Each marker case creates an area marker at a pixel
	 * position whose cell TutorialAction compares, plus a pointer on it with direction 0 and
	 * offset 24, 16.
	 */
	static void TutorialHardcodedLogic(int ref)
	{
		int pobj;
		switch(ref)
		{
			//Mark a 2x2 area with a pointer
			case TUTLOGIC_PLACE_BANANA_SEEDS:
				// 168, 168 is cell 7, 7 under TutorialAction's division by 24; the other 2x2
				// markers give cells 8, 9 (192, 216), 6, 9 (144, 216), 6, 11 (144, 264) and 12, 7
				// (288, 168).
				pobj = Game.CreateHUDObj(HUDTYPE_AREA_MARKER, 168, 168, 15, LAYER_PANEL_9, "");
				Game.hudobj[pobj].xsize = 2;
				Game.hudobj[pobj].ysize = 2;

				CreateSimpleHUDPointer(pobj, 0, 24, 16);
				break;

			//Mark a 2x2 area with a pointer
			case TUTLOGIC_PLACE_SOIL1:
				pobj = Game.CreateHUDObj(HUDTYPE_AREA_MARKER, 192, 216, 15, LAYER_PANEL_9, "");
				Game.hudobj[pobj].xsize = 2;
				Game.hudobj[pobj].ysize = 2;

				CreateSimpleHUDPointer(pobj, 0, 24, 16);
				break;

			//Mark a 2x2 area with a pointer
			case TUTLOGIC_PLACE_SOIL2:
				pobj = Game.CreateHUDObj(HUDTYPE_AREA_MARKER, 144, 216, 15, LAYER_PANEL_9, "");
				Game.hudobj[pobj].xsize = 2;
				Game.hudobj[pobj].ysize = 2;

				CreateSimpleHUDPointer(pobj, 0, 24, 16);
				break;

			//Mark a 2x2 area with a pointer
			case TUTLOGIC_PLACE_SOIL3:
				pobj = Game.CreateHUDObj(HUDTYPE_AREA_MARKER, 144, 264, 15, LAYER_PANEL_9, "");
				Game.hudobj[pobj].xsize = 2;
				Game.hudobj[pobj].ysize = 2;

				CreateSimpleHUDPointer(pobj, 0, 24, 16);
				break;

			//Mark a 2x2 area with a pointer
			case TUTLOGIC_MOVE_WILDFLOWERS:
				pobj = Game.CreateHUDObj(HUDTYPE_AREA_MARKER, 288, 168, 15, LAYER_PANEL_9, "");
				Game.hudobj[pobj].xsize = 2;
				Game.hudobj[pobj].ysize = 2;

				CreateSimpleHUDPointer(pobj, 0, 24, 16);
				break;

			//Mark a 3x3 area with a pointer
			case TUTLOGIC_MOVE_CRATES:
				// 228 is not a multiple of 24; TutorialAction truncates it to column 9.
				pobj = Game.CreateHUDObj(HUDTYPE_AREA_MARKER, 228, 168, 15, LAYER_PANEL_9, "");
				Game.hudobj[pobj].xsize = 3;
				Game.hudobj[pobj].ysize = 3;

				CreateSimpleHUDPointer(pobj, 0, 24, 16);
				break;

			//Create a fish coming in from the right, with a pointer on it
			case TUTLOGIC_SPAWN_FISH:
				// The fish starts 64 pixels past the right screen edge at y 220, and num_fish is
				// incremented here alongside its creation.
				pobj = Game.CreateGameObj(OBJTYPE_FISH, 0, Game.scr_width + 64, 220);
				Game.gameobj[pobj].speed = 512;
				Game.gameobj[pobj].dir = 1;

				Game.num_fish++;

				// The pointer follows the game object index with direction 1 and no offset.
				CreateSimpleGameObjPointer(pobj, 1, 0, 0);
				break;

			//Open panel 38 and reset bait and collected fish coins
			case TUTLOGIC_END_FISH_TUTORIAL:
				Game.CreatePanel(HUDTYPE_PANEL_TIME_TO_FISH, -1);
				Game.bait_type = 0;
				Game.fishcoinscollected = 0;
				break;

		}
	}

	/**
	 * Creates a pointer whose parent is a HUD object index, with dir in state and the offsets in
	 * xpos and ypos, as the script pointer command does; it differs from
	 * CreateSimpleGameObjPointer only in its subtype.
	 */
	static void CreateSimpleHUDPointer(int pobj, int dir, int xoff, int yoff)
	{
		int obj = Game.CreateHUDObj(HUDTYPE_POINTER, 0, 0, 15, LAYER_PANEL_9, "");
		Game.hudobj[obj].subtype = POINTER_HUDOBJ;
		Game.hudobj[obj].parent = pobj;
		Game.hudobj[obj].state = dir;
		Game.hudobj[obj].xpos = xoff;
		Game.hudobj[obj].ypos = yoff;
	}

	/**
	 * Same as CreateSimpleHUDPointer, but with subtype POINTER_GAMEOBJ and a parent that is an
	 * index from Game.CreateGameObj.
	 */
	static void CreateSimpleGameObjPointer(int pobj, int dir, int xoff, int yoff)
	{
		int obj = Game.CreateHUDObj(HUDTYPE_POINTER, 0, 0, 15, LAYER_PANEL_9, "");
		Game.hudobj[obj].subtype = POINTER_GAMEOBJ;
		Game.hudobj[obj].parent = pobj;
		Game.hudobj[obj].state = dir;
		Game.hudobj[obj].xpos = xoff;
		Game.hudobj[obj].ypos = yoff;
	}

	/**
	 * Draws dialog row num for one frame and returns the state to pass next time. Each row holds
	 * two graphics as gfx, x, y, flip and two texts as string, x, y, width, all positions relative
	 * to the screen middle; -1 in a gfx or string slot skips that part in both setup and drawing.
	 */
	static int UpdateDialog(int num, int state)
	{
		int gfxref1 = dialog[num][DIALOGDATA_GFX1];
		int gfxref2 = dialog[num][DIALOGDATA_GFX2];
		int text1 = dialog[num][DIALOGDATA_TXT1];
		int text2 = dialog[num][DIALOGDATA_TXT2];

		//Darken screen
		Engine.DarkenScreen(COL_BLACK, 0.66f);

		Engine.ResetColour();

		// Setup runs only for state 0 and returns 1; a caller that does not keep the returned
		// value loads the resources and sets up the text boxes again on every call.
		if (state == 0)
		{
			state = 1;

			//Load resources before displaying
			if (gfxref1 != -1)
				Game.LoadGfxResource(gfxref1);
			if (gfxref2 != -1)
				Game.LoadGfxResource(gfxref2);

			//Set up text boxes
			if (text1 != -1)
				Game.SetupTextBox(0, TEXTBOX_PLAIN, Engine.GetString(text1), FONT_WHITE_JOURNAL_TINY, dialog[num][DIALOGDATA_TXT_X1] + Game.scr_midx, dialog[num][DIALOGDATA_TXT_Y1] + Game.scr_midy, dialog[num][DIALOGDATA_TXT_W1]);
			// Example: in the first row the second text box starts at scr_midx - 65, scr_midy - 50
			// with width 180; row 24 has -1 there, so it gets no second box and none is shown
			// below.
			if (text2 != -1)
				Game.SetupTextBox(1, TEXTBOX_PLAIN, Engine.GetString(text2), FONT_WHITE_JOURNAL_TINY, dialog[num][DIALOGDATA_TXT_X2] + Game.scr_midx, dialog[num][DIALOGDATA_TXT_Y2] + Game.scr_midy, dialog[num][DIALOGDATA_TXT_W2]);
		}

		//Display images
		if (gfxref1 != -1)
		{
			// Any flip value above 0 mirrors the sprite with GFXFLAG_FLIPX; every row in the table
			// uses 0.
			if (dialog[num][DIALOGDATA_GFX_F1] > 0)
				Engine.DrawSprite(gfxref1, dialog[num][DIALOGDATA_GFX_X1] + Game.scr_midx, dialog[num][DIALOGDATA_GFX_Y1] + Game.scr_midy, GFXFLAG_FLIPX, 1.0f);
			else
				Engine.DrawSprite(gfxref1, dialog[num][DIALOGDATA_GFX_X1] + Game.scr_midx, dialog[num][DIALOGDATA_GFX_Y1] + Game.scr_midy, GFXFLAG_NONE, 1.0f);
		}

		if (gfxref2 != -1)
		{
			if (dialog[num][DIALOGDATA_GFX_F2] > 0)
				Engine.DrawSprite(gfxref2, dialog[num][DIALOGDATA_GFX_X2] + Game.scr_midx, dialog[num][DIALOGDATA_GFX_Y2] + Game.scr_midy, GFXFLAG_FLIPX, 1.0f);
			else
				Engine.DrawSprite(gfxref2, dialog[num][DIALOGDATA_GFX_X2] + Game.scr_midx, dialog[num][DIALOGDATA_GFX_Y2] + Game.scr_midy, GFXFLAG_NONE, 1.0f);
		}

		//Display text boxes
		if (text1 != -1)
		{
			Game.ShowTextBox(0);
		}

		if (text2 != -1)
		{
			Game.ShowTextBox(1);
		}

		//Draw black part of screen at bottom
		Engine.SetColour(COL_BLACK);
		// Drawn after the sprites and text boxes, this 50-pixel black strip covers the bottom of
		// the screen.
		Engine.DrawRect(0.0f, Game.scr_height - 50, Game.scr_width, 50.0f);

		return state;
	}
}
