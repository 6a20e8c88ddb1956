/*
 * Holds the game's shared compile-time constants: feature switches, identifiers for screens,
 * objects, items, HUD elements, graphics slots, fonts, tips, dialogs and trophies, column indices
 * into table rows, and a few numeric tuning values. Every field is implicitly public, static and
 * final, and each initializer is a constant expression, so the Java compiler copies the values
 * into the classes that use them; changing one means rebuilding every user. The interface has no
 * access modifier, so only types in this package can implement or name it. Many groups run densely
 * from zero and end with a NUM_ count one past the last id.
 */
package com.ralvolor.ranchrush2;

/**
 * A class that implements this interface can use every constant without qualification; other
 * classes in the package must write the Globals. prefix.
 */
interface Globals
{
	//=========================================================================================================================
	//PRIVATE CONSTANTS
	boolean FULLSCREEN		= true;
	boolean LANDSCAPE		= true;
	boolean LITE			= false;
	
	int DEVICE_GENERIC		= 0;
	int DEVICE_KINDLE_FIRE	= 1;
	int KINDLE_SFX_PRIORITY	= 3;

    boolean COMPATABILITY_MODE  = false;
    boolean USE_CACHE           = true;
    /**
     * TEXTURESX2 feeds SCROLL_BORDER and the STORAGE_HSIZE pair further down. Setting it to true
     * doubles those values (80 to 160, 54 to 108 and 32 to 64) before the full storage sizes are
     * derived from them.
     */
    boolean TEXTURESX2          = false;

    String LOGSTR				= "Game";

//========================================================================================================================
//PUBLIC CONSTANTS
	
	boolean TESTCODE		= false;
	boolean DELETE_SAVEGAME	= false;

    int TEST_LEVEL          = -1;
	/**
	 * The qualified Globals. name is what lets this initializer refer to a field declared further
	 * down, since Java rejects a simple-name forward reference here. SCR_INTRO is itself a
	 * constant, so FIRST_SCREEN is 0.
	 */
	int FIRST_SCREEN		= Globals.SCR_INTRO;
	/**
	 * FIRST_FONT and LAST_FONT equal GFX_FONT_BLACK_TINY (1) and GFX_FONT_WHITE_JOURNAL (11), so
	 * they bound the eleven font graphic ids declared below.
	 */
	int FIRST_FONT			= 1;
 	int LAST_FONT			= 11;
 	boolean JUST_FISHING	= false;
	boolean NO_TIME_LIMIT   = false;
    boolean CHEAT_MENU      = false;
    /**
     * NUM_LEVELS (61) is one more than LAST_LEVEL (60), so the two must be changed together.
     */
    int LAST_LEVEL          = 60;
    int TUT_ALEVEL          = 15;
    int TUT_GLEVEL          = 15;
    boolean SLOW_CUTSCENES  = false;
	
	boolean ALL_AVAILABLE	= false;
    boolean SHOW_BUTTON_DEBUG	= false;
    boolean SHOW_ALL_TROPHIES	= false;
    int MULTITOUCH_MATCH_DIST   = 50;
	
	/**
	 * Screen ids run from 0 to 12 with no gaps, and NUM_SCRS is one past the last id. A new screen
	 * needs the next free number, and NUM_SCRS must be raised to match.
	 */
	int SCR_INTRO					= 0;
	int SCR_FG_LOGO					= 1;
	int SCR_BB_LOGO					= 2;
	int SCR_MAINMENU				= 3;
	int SCR_TROPHYROOM				= 4;
	int SCR_CUTSCENE				= 5;
	int SCR_PROGRESS				= 6;
	int SCR_INGAME					= 7;
	int SCR_INGAME_CUTSCENE			= 8;
	int SCR_FISHING					= 9;
	int SCR_GAME_COMPLETE			= 10;
	int SCR_UPSELL					= 11;
	int SCR_ADVERT					= 12;
	int NUM_SCRS					= 13;
	
	/**
	 * These are column indices into one row of 24 values. The output slot and the three input
	 * slots each take four consecutive columns (x, y, count, order), so input n starts at 9 + 4 *
	 * (n - 1): 9, 13 and 17. Inserting a column shifts every index after it.
	 */
	int MCINFO_SIGNX				= 0;
	int MCINFO_SIGNY				= 1;
	int MCINFO_SIGNNUMX				= 2;
	int MCINFO_SIGNNUMY				= 3;
	int MCINFO_SIGNBEHIND			= 4;
	int MCINFO_OUT_X				= 5;
	int MCINFO_OUT_Y				= 6;
	int MCINFO_OUT_NUM				= 7;
	int MCINFO_OUT_ORDER			= 8;
	int MCINFO_IN1_X				= 9;
	int MCINFO_IN1_Y				= 10;
	int MCINFO_IN1_NUM				= 11;
	int MCINFO_IN1_ORDER			= 12;
	int MCINFO_IN2_X				= 13;
	int MCINFO_IN2_Y				= 14;
	int MCINFO_IN2_NUM				= 15;
	int MCINFO_IN2_ORDER			= 16;
	int MCINFO_IN3_X				= 17;
	int MCINFO_IN3_Y				= 18;
	int MCINFO_IN3_NUM				= 19;
	int MCINFO_IN3_ORDER			= 20;
	int MCINFO_SFX_PRODUCING		= 21;
	int MCINFO_SFX_PRODUCT			= 22;
	int MCINFO_SFX_BROKEN			= 23;
	
	int MAX_NUM_CARRY				= 5;
	
	/**
	 * Carry states describe how much is held: nothing, one item, or several items. MAX_NUM_CARRY,
	 * above, is 5.
	 */
	int CARRYSTATE_EMPTY			= 0;
	int CARRYSTATE_SINGLEITEM  		= 1;
	int CARRYSTATE_MULTIPLE			= 2;
	
	int LEV_DAY						= 0;
	int LEV_TIME					= 1;
	int LEV_BONUS					= 2;
	int LEV_FISHING                 = 3;
	
	int LITE_NONE					= 0;
	int LITE_ADVERT					= 1;
	int LITE_END					= 2;
	
	/**
	 * The map is GRIDWIDTH by GRIDHEIGHT cells, each GRIDSIZE units wide, giving 42 x 24 = 1008 by
	 * 29 x 24 = 696. HALFGRIDSIZE is 24 / 2 = 12.
	 */
	int GRIDWIDTH					= 42;
	int GRIDHEIGHT					= 29;
	int GRIDSIZE					= 24;
	int HALFGRIDSIZE                = GRIDSIZE / 2;
	int SCROLL_SPEED				= 10;
	int SCROLL_DRAG					= 3;
	int SCROLL_MIN_MOVEMENT			= 5;
	/**
	 * The conditional is on a constant, so the compiler fixes SCROLL_BORDER at 80 while TEXTURESX2
	 * is false.
	 */
	int SCROLL_BORDER				= (TEXTURESX2? 160 : 80);
	
	/**
	 * Each creature or machine has its own state numbering that starts at 0. Values therefore
	 * repeat across prefixes; for example, COCOSTATE_WONDER and GOATSTATE_WONDER are both 1, so a
	 * state value is only meaningful together with its object type.
	 */
	int COCOSTATE_IDLE				= 0;
	int COCOSTATE_WONDER			= 1;
	int COCOSTATE_BACKTOTREE		= 2;
	int COCOSTATE_EAT_HARVEST	= 3;
	int COCOSTATE_GO_TO_CROP		= 4;
	int COCOSTATE_EAT_CROP			= 5;
    
    int LLAMASTATE_IDLE             = 0;
    int LLAMASTATE_EATING           = 1;
    
    int PEACOCKSTATE_IDLE			= 0;
    int PEACOCKSTATE_EATING			= 1;
    int PEACOCKSTATE_FULL			= 2;
	
	int GOATSTATE_IDLE				= 0;
	int GOATSTATE_WONDER			= 1;
	int GOATSTATE_GO_TO_CROP		= 2;
	int GOATSTATE_EAT_FLOWERS		= 3;
	int GOATSTATE_BACK_TO_PEN		= 4;
	int GOATSTATE_MILK				= 5;
	int GOATSTATE_RUN_BACK			= 6;
	int GOATSTATE_BUTT				= 7;
    
    int MACHINESTATE_IDLE			= 0;
    int MACHINESTATE_WORKING		= 1;
    int MACHINESTATE_BROKEN			= 2;
    
    int FISHSTATE_SWIMMING			= 0;
    int FISHSTATE_CAUGHT			= 1;
    int FISHSTATE_IN_AIR			= 2;
    
	/**
	 * There are seven fish types: five numbered kinds at 0 to 4, then the scissor and electric
	 * kinds at 5 and 6.
	 */
	int FISHTYPE_1					= 0;
	int FISHTYPE_2					= 1;
	int FISHTYPE_3					= 2;
	int FISHTYPE_4					= 3;
	int FISHTYPE_5					= 4;
	int FISHTYPE_SCISSOR 			= 5;
	int FISHTYPE_ELECTRIC 			= 6;
	
	/**
	 * In terms of the fixed-point scale below, FISH_FLIP_GRAV equals MANTISSA_ONE, FISH_FLIP_SPEED
	 * is -10 * 256, and MAX_BOAT_MOVEMENT is 100 * 256.
	 */
	int FISH_FLIP_GRAV				= 256;
	int FISH_FLIP_SPEED				= -2560;
	int FISHING_END_DELAY			= 90;
	int SEA_LEVEL					= 120;
	int MAX_BOAT_MOVEMENT			= 25600;
	
	int BOATOFFX					= -64;
	int BOATOFFY					= -50;
	int LINEOFFX					= 77;
	int LINEOFFY					= -56;
	
	/**
	 * These are column indices 0 to 4 into one fish frame row.
	 */
	int FISHFRAME_GFX				= 0;
	int FISHFRAME_GRIDX				= 1;
	int FISHFRAME_GRIDY				= 2;
	int FISHFRAME_START				= 3;
	int FISHFRAME_NUMBER			= 4;
	
	int BOATSTATE_NORMAL			= 0;
	int BOATSTATE_REEL_OUT			= 1;
	int BOATSTATE_REEL_IN			= 2;
	int BOATSTATE_PENALTY			= 3;
	int BOATSTATE_ZAPPED			= 4;
	
	int BOAT_SIZE					= 50;
	
	int DUCKSTATE_IDLE				= 0;
	int DUCKSTATE_EATING			= 1;
	int DUCKSTATE_TO_NEST			= 2;
	int DUCKSTATE_ON_NEST			= 3;
	int DUCKSTATE_FROM_NEST			= 4;
	int DUCKSTATE_ATTACK			= 5;
	
	int SARASTATE_IDLE 				= 0;
	int SARASTATE_MOVING 			= 1;
	int SARASTATE_PLANTING 			= 2;
	int SARASTATE_WATERING 			= 3;
	int SARASTATE_HARVESTING 		= 4;
	int SARASTATE_FIXING 			= 5;
	int SARASTATE_GOTHURT	 		= 6;
	int SARASTATE_SHEARING  		= 7;
	int SARASTATE_PLUCKING 			= 8;
	int SARASTATE_GETEGGS 			= 9;
	int SARASTATE_MILKING 			= 10;
	int SARASTATE_DEBUG 			= 11;
	
	/**
	 * Cutscene command codes run from 0 to 18. A code is stored in the CS_CMD column of a cutscene
	 * row.
	 */
	int CSCMD_RESET				= 0;
	int CSCMD_LOADGFX			= 1;
	int CSCMD_REMOVEGFX			= 2;
	int CSCMD_GFX_CREATE		= 3;
	int CSCMD_GFX_MOVE			= 4;	
	int CSCMD_GFX_MOVEREL		= 5;
	int CSCMD_GFX_REMOVE		= 6;
	int CSCMD_TEXT				= 7;
	int CSCMD_NO_TEXT		 	= 8;
	int CSCMD_CENTRE_TEXT		= 9;
	int CSCMD_SFX	 			= 10;
	int CSCMD_MUSIC		 		= 11;
	int CSCMD_SET_FADE	 		= 12;
	int CSCMD_START		 		= 13;
	int CSCMD_LOOP		 		= 14;
	int CSCMD_WAIT_BUTTON 		= 15;
	int CSCMD_END		 		= 16;
	int CSCMD_NEVER_END	 		= 17;
	int CSCMD_LINKTO			= 18;
	
	/**
	 * A cutscene row is eight ints: the frame, the command code, and six parameters P0 to P5.
	 * Which parameters a command reads depends on the command.
	 */
	int CS_FRAME				= 0;
	int CS_CMD					= 1;
	int CS_P0					= 2;
	int CS_P1					= 3;
	int CS_P2					= 4;
	int CS_P3					= 5;
	int CS_P4					= 6;
	int CS_P5					= 7;
	
	int CUTSCENETYPE_NORMAL		= 0;
	int CUTSCENETYPE_BACKGROUND	= 1;
    
    int COL_BLACK 				= 0;
	int COL_WHITE 				= 1;
	int COL_RED					= 2;
	int COL_GREEN				= 3;
	int COL_BLUE 				= 4;
	int COL_YELLOW				= 5;
	int COL_PURPLE				= 6;
	int COL_ORANGE				= 7;
	int COL_GREY				= 8;
	int COL_VDARK_GREY			= 9;
    int COL_DARK_GREY			= 10;
    int COL_LIGHT_GREY			= 11;
    int COL_BRIGHT              = 12;
	
	/**
	 * PATH_COLLIDE is negative like NONE (-1), and it has the same value, -2, as CANCEL, LASTPOS
	 * and TREASURE_SUBTYPE. The four can't be told apart by value alone.
	 */
	int PATH_COLLIDE			= -2;	
	int MAX_NUM_WAYPOINTS		= 32;	
	int WAYPOINT_MAIN			= 0;
	/**
	 * The pickup waypoints are -1 and +1 on either side of WAYPOINT_MAIN at 0.
	 */
	int WAYPOINT_PICKUP_LEFT	= -1;
	int WAYPOINT_PICKUP_RIGHT	= 1;
	int MAX_ROUTE_SIZE			= 256;
	
	/**
	 * Item ids run from 0 to 24; NUM_ITEMS counts all of them, including the tool and seed items.
	 */
	int ITEM_WILDFLOWER			= 0;

	int ITEM_BANANA				= 1;
	int ITEM_POMEGRANATE		= 2;
	int ITEM_SUGARCANE			= 3;
	int ITEM_ORANGE				= 4;
	int ITEM_ACAIBERRY			= 5;
	/**
	 * These column names use the values 0 to 5, which are also the ids of ITEM_WILDFLOWER through
	 * ITEM_ACAIBERRY. A bare number cannot show which meaning is intended; only its use site can.
	 */
	int ITEM_COST				= 1;
	int ITEM_AVAILABLE			= 2;
	int ITEM_OBJ				= 3;
	int ITEM_SUBTYPE			= 4;
	int ITEM_NUMBER				= 5;
    int ITEM_ICON               = 0;
	int ITEM_PINEAPPLE			= 6;
	int ITEM_MILK				= 7;
	int ITEM_JUICE				= 8;	
	int ITEM_HAIR				= 9;
	int ITEM_ICECREAM			= 10;
	int ITEM_GIFTBASKET			= 11;
	int ITEM_FRUITROLL			= 12;
	int ITEM_FEATHERS			= 13;
	int ITEM_EGGS				= 14;
	int ITEM_CRABS				= 15;
	
	int ITEM_COCONUTPIE			= 16;
	int ITEM_COCONUT			= 17;
	int ITEM_CRATE_EMPTY		= 18;
	int ITEM_SEEDS				= 19;
    int ITEM_SPRAY				= 20;
    int ITEM_WRENCH				= 21;
    /**
     * The values here are not in source order: SHEARS is 22 and GLOVES is 23.
     */
    int ITEM_GLOVES				= 23;
    int ITEM_SHEARS				= 22;
	int ITEM_WATER 				= 24;
	int NUM_ITEMS				= 25;//including seeds
	
	int REEL_IN					= 10;
	int REEL_OUT				= 8;
    
	
	
	/**
	 * Object types are numbered up to 31, and NUM_OBJTYPES is 32. The values 12, 14 and 16 have no
	 * name here, so the count is one past the highest id, not the number of named types.
	 */
	int OBJTYPE_SARA			= 0;
	int OBJTYPE_CROP			= 1;
	int OBJTYPE_SEEDS			= 2;
	int OBJTYPE_CRATES			= 3;	
	int OBJTYPE_BARN			= 4;
	int OBJTYPE_WELL			= 5;
	int OBJTYPE_COCONUT			= 6;
	int OBJTYPE_BANANA			= 7;	
	int OBJTYPE_COCO			= 8;	
	int OBJTYPE_TREE			= 9;
	int OBJTYPE_GOAT			= 10;
	int OBJTYPE_GOAT_PEN		= 11;
	int OBJTYPE_LLAMA_PEN		= 13;
	int OBJTYPE_DUCK_PEN		= 15;	
	int OBJTYPE_PEACOCK_PEN		= 17;
	int OBJTYPE_PESTSPRAY		= 18;
	int OBJTYPE_TOOLKIT			= 19;
	int OBJTYPE_SHEARS 		    = 20;
	int OBJTYPE_GLOVES		    = 21;
	int OBJTYPE_BRIDGE			= 22;
	/**
	 * The five machine types (juice, fruit roll, ice cream, coconut pie, gift basket) follow the
	 * same order as COLLIDE_JUICE to COLLIDE_BASKET (8 to 12) and GFX_MACHINE0 to GFX_MACHINE4 (43
	 * to 47).
	 */
	int OBJTYPE_MACHINE_JUICE			= 23;
	int OBJTYPE_MACHINE_FRUITROLL		= 24;
	int OBJTYPE_MACHINE_ICECREAM		= 25;
	int OBJTYPE_MACHINE_COCONUTPIE		= 26;
	int OBJTYPE_MACHINE_GIFTBASKET		= 27;
	int OBJTYPE_BOAT			= 28;
	int OBJTYPE_FISH			= 29;
	int OBJTYPE_SPRINKLER		= 30;
    
    int OBJTYPE_STORAGE         = 31;
	int NUM_OBJTYPES			= 32;
	
	/**
	 * Collision shape ids run from 0 to 13, and NUM_COLLIDES is 14.
	 */
	int COLLIDE_2X2				= 0;
	int COLLIDE_2X2SOLID		= 1;
	int COLLIDE_3X3				= 2;
	int COLLIDE_BARN			= 3;
	int COLLIDE_TREE			= 4;
	int COLLIDE_GOATPEN			= 5;
	int COLLIDE_LLAMAPEN		= 6;
	int COLLIDE_PEACOCKPEN		= 7;
	int COLLIDE_JUICE			= 8;
	int COLLIDE_FRUITROLL		= 9;
	int COLLIDE_ICECREAM		= 10;
	int COLLIDE_PIE				= 11;
	int COLLIDE_BASKET			= 12;
	int COLLIDE_4X3				= 13;
	int NUM_COLLIDES			= 14;
	
	/**
	 * HUD element types run up to 68. The values 25 and 27 have no name, and NUM_HUDTYPES (69) is
	 * one past the highest id.
	 */
	int HUDTYPE_BUT_MAIN_RED 	= 0;
	int HUDTYPE_BUT_MAIN_BLACK 	= 1;
	int HUDTYPE_BUT_BIG 		= 2;
	int HUDTYPE_BUT_1 			= 3;
	int HUDTYPE_BUT_2 			= 4;
	int HUDTYPE_BUT_3 			= 5;
	int HUDTYPE_BUT_4 			= 6;
	int HUDTYPE_BUT_TEXT 		= 7;
	int HUDTYPE_BUT_PAUSE 		= 8;	
	int HUDTYPE_BUT_BUY 		= 9;
	int HUDTYPE_BUT_SELL 		= 10;
	int HUDTYPE_BUT_MOVE 		= 11;
	int HUDTYPE_BUT_CLEAR 		= 12;
	int HUDTYPE_BUT_SHOPITEM 	= 13;
	int HUDTYPE_BUT_ZOOM 		= 14;
	
	int HUDTYPE_SQR_HIGHLIGHT 	= 15;
	int HUDTYPE_SQR_SELECTION 	= 16;
	
	int HUDTYPE_FLYING_ITEM 	= 17;
	
	int HUDTYPE_PANEL_OPTIONS 	= 18;
	int HUDTYPE_PANEL_SOUNDOPTIONS 	= 19;
	int HUDTYPE_PANEL_CREDITS 	= 20;
	int HUDTYPE_PANEL_CHANGEPLAYER 	= 21;
	int HUDTYPE_PANEL_HIGHSCORES 	= 22;
	int HUDTYPE_PANEL_ACHIEVEMENTS 	= 23;
	int HUDTYPE_PANEL_SELECTMODE 	= 24;
	
	int HUDTYPE_PANEL_PLAYTUTORIAL 	= 26;
	
	int HUDTYPE_PANEL_PAUSE 	= 28;
	int HUDTYPE_PANEL_TIP 	= 29;
	int HUDTYPE_PANEL_CONGRATULATIONS 	= 30;
	int HUDTYPE_PANEL_OUT_OF_TIME 	= 31;
	int HUDTYPE_PANEL_SHOP 	= 32;
	int HUDTYPE_PANEL_LEVELSTART 	= 33;	
	int HUDTYPE_PANEL_REMOVE 	= 34;	
	int HUDTYPE_PANEL_RESTART 	= 35;	
	int HUDTYPE_PANEL_CHEATS 	= 36;	
	int HUDTYPE_PANEL_TROPHY    = 37;
	int HUDTYPE_PANEL_TIME_TO_FISH    = 38;
	int HUDTYPE_PANEL_EXPERT_MODE    = 39;
	int HUDTYPE_PANEL_SELL    = 40;
	int HUDTYPE_PANEL_CANT_SELL    = 41;
	
	int HUDTYPE_INGAME_STATUSBAR    = 42;
	int HUDTYPE_INGAME_BIGWORD    	= 43;
	int HUDTYPE_INGAME_ARROW    	= 44;
	int HUDTYPE_INGAME_TOPCAPTION    	= 45;
	int HUDTYPE_INGAME_GOAL    = 46;
	int HUDTYPE_INGAME_CLOUD    = 47;
    int HUDTYPE_MAIN_MENU       = 48;
    int HUDTYPE_WAYPOINTS       = 49;
    int HUDTYPE_ORDERS          = 50;
    int HUDTYPE_ORDER_COMPLETED = 51;
    int HUDTYPE_COLLECTED       = 52;
    int HUDTYPE_COLLECTED_FISHING       = 53;
    int HUDTYPE_BUT_REEL        = 54;
    int HUDTYPE_PARENT          = 55;
    int HUDTYPE_CS_GRAPHIC      = 56;
    int HUDTYPE_CS_FRAME        = 57;
    int HUDTYPE_SLIDER          = 58;
    int HUDTYPE_INGAME_CUTSCENE = 59;
    int HUDTYPE_KEYBOARD        = 60;
    int HUDTYPE_POPUP_YESNO     = 61;
    int HUDTYPE_POPUP_OK        = 62;
    int HUDTYPE_GOT_TROPHY      = 63;
    int HUDTYPE_SPEEDUP_EFFECT  = 64;
    int HUDTYPE_GAME_COMPLETE   = 65;
    /**
     * The marker has the same value, 66, as HUDTYPE_CAPTION, so a test against the marker also
     * matches a caption; every type from 66 upward sits at or above the marker.
     */
    int HUDTYPE_FIRST_TUTORIAL_ELEMENT = 66;//just a marker
    int HUDTYPE_CAPTION         = 66;
    int HUDTYPE_POINTER         = 67;
    int HUDTYPE_AREA_MARKER     = 68;
	int NUM_HUDTYPES			= 69;
	
	int NUM_SFXS				= 8;
	int NUM_PROFILES			= 5;
	
	int GFXFLAG_NONE			= 0;
	/**
	 * The flags are separate bits, so they can be combined. Flipping both axes is the same as
	 * turning the image 180 degrees, which is why ROTATE180 is FLIPX + FLIPY = 3.
	 */
	int GFXFLAG_FLIPX	 		= 1;
	int GFXFLAG_FLIPY	 		= 2;
	int GFXFLAG_ROTATE180 		= GFXFLAG_FLIPX+GFXFLAG_FLIPY;
	
	int JUST_LEFT 				= 0;
	int JUST_MID 				= 1;
	int JUST_RIGHT 				= 2;
	
	/**
	 * There are two crop scales: health (CROPSTATE) and growth stage (CROPSUPSTATE). Each has its
	 * own DEAD value, 3 and 4 respectively, so the two must not be mixed.
	 */
	int CROPSTATE_NORMAL		= 0;
	int CROPSTATE_NEEDSWATER	= 1;
	int CROPSTATE_NEEDSSPREY 	= 2;
	int CROPSTATE_DEAD			= 3;
	
	int CROPSUPSTATE_PLANTED	= 0;
	int CROPSUPSTATE_GROW1		= 1;
	int CROPSUPSTATE_GROW2		= 2;
	int CROPSUPSTATE_FULLYGROWN	= 3;
	int CROPSUPSTATE_DEAD		= 4;
	
	int PESTS_APPEAR			= 11;
	
	int CHAIN_PLANT 			= 0;
	int CHAIN_HARVEST 			= 1;
	int CHAIN_WATER 			= 2;
	int CHAIN_SPRAY 			= 3;
	int CHAIN_DELIVER 			= 4;
	int CHAIN_CARRY 			= 5;
	int CHAIN_FIX	 			= 6;
	int CHAIN_MILK		 		= 7;
	int CHAIN_SHEAR		 		= 8;
	int CHAIN_DROPOFF	 		= 9;
	int CHAIN_GETEGGS	 		= 10;
	int CHAIN_GETFEATHERS	 	= 11;
	
	/**
	 * 1024 * 6 = 6144, which is numerically GRIDSIZE (24) times MANTISSA_ONE (256).
	 */
	int COORDTOGRID	 			= 1024*6;
	
	//fixed point maths
	int MANTISSA				= 8;
	/**
	 * The fixed-point format has MANTISSA = 8 fractional bits. For example, 3.5 is stored as 3.5 *
	 * 256 = 896; 896 >> 8 gives 3, and 896 & MANTISSA_MASK gives 128, which is MANTISSA_HALF.
	 */
	int MANTISSA_ONE			= 256;
	int MANTISSA_TWO			= 512;
	int MANTISSA_HALF			= 128;
	int MANTISSA_MASK			= 255;
    
    /**
     * The ACTIVE flags are single bits that can be OR-ed together; for example, ACTIVE_TIMER |
     * ACTIVE_BUY = 6. ACTIVE_ALL (255) sets only the eight bits from TIMELIMIT to CANMOVE. It does
     * not include LIMITBUTTONS (256) or any of the three flags after it.
     */
    int ACTIVE_NONE		= 0;
    int ACTIVE_ALL		= 255;
    int ACTIVE_TIMELIMIT 	= 1;
	int ACTIVE_TIMER 		= 2;
	int ACTIVE_BUY 			= 4;
	int ACTIVE_MOVE 		= 8;
    int ACTIVE_SELL 		= 16;
	int ACTIVE_CLEAR 		= 32;
    int ACTIVE_ZOOM 		= 64;
    int ACTIVE_CANMOVE      = 128;
	int ACTIVE_LIMITBUTTONS	= 256;
	int ACTIVE_LIMITWAYPOINTS=512;
    int ACTIVE_NOFISH		= 1024;
	int ACTIVE_FISHING_TUTORIAL		= 2048;
	
	int GAMEMODE_NORMAL 			= 0;
	int GAMEMODE_MOVE 				= 1;
	int GAMEMODE_SELL 				= 2;
	
	int PANEL_OFFSET 				= 20;
	int OK_BUTTON_POS 				= 250;
	
	float SARA_SCALE 				= 1.0f;
	
	/**
	 * 8192 is 32 * MANTISSA_ONE.
	 */
	int WAYPOINT_SPLIT_SIZE	 		= 8192;
	
	int POINTER_FIXED	= 0;
	int POINTER_GAMEOBJ	= 1;
	int POINTER_HUDOBJ  = 2;
	
	int GFX_TIMER 		= 0;
	/**
	 * The font graphic ids from 1 to 11 are ordered differently from the BASEFONT and FONT
	 * numbering further down, so an id from one group cannot be used as an index into another.
	 */
	int GFX_FONT_BLACK_TINY 		= 1;
	int GFX_FONT_GREEN_BIG 			= 2;
	int GFX_FONT_GREY_SMALL 		= 3;
	int GFX_FONT_RED_BIG 			= 4;
	int GFX_FONT_RED_BORDER 		= 5;
	int GFX_FONT_RED_SMALL 			= 6;
	int GFX_FONT_WHITE_BODY 		= 7;
	int GFX_FONT_WHITE_BORDER 		= 8;
	int GFX_FONT_WHITE_SUB 			= 9;
	int GFX_FONT_BLACK_SMALL 		= 10;
	int GFX_FONT_WHITE_JOURNAL 		= 11;
	
    /**
     * The graphic slot ids below are not in numeric order. Before a new id is added, it must be
     * checked against every existing one to make sure it is not already in use.
     */
    int GFX_CROPS 		            = 23;
	int GFX_LOGO_RR2 		        = 12;
	int GFX_LOGO_FG 		        = 13;
	int GFX_LOGO_BB 		        = 78;
	
	int GFX_CARRY 		            = 28;
	int GFX_SEEDS 		            = 27;
    int GFX_TROPHY_BACK 		    = 15;
	int GFX_SHOPITEM_NORM 	        = 29;
	int GFX_SHOPITEM_GREY 		    = 30;
	int GFX_SHOPITEM_OUT 		    = 31;
    
	int GFX_NOTICEBOARD 		    = 33;
	int GFX_ORDERPANEL 	            = 32;
	int GFX_SHOPPANEL 	            = 34;
	int GFX_JOURNAL 	            = 20;
	int GFX_PANEL 	                = 21;
	int GFX_PANEL_CUT 	            = 164;
	
	int GFX_FISH123			 		= 38;
	int GFX_FISH45			 		= 39;
	int GFX_FISHBIG			 		= 40;
	int GFX_FISHBITS		 		= 42;
	int GFX_BONUS_ROUND			 	= 149;
	int GFX_FISHING_ROUND			 = 150;
	int GFX_COMPLETED			 	= 160;
    
    int GFX_MISC 			        = 25;
    
    int GFX_ORDERICONS 		        = 26;
    int GFX_ORDER_PANELS 		        = 230;
    int GFX_FEEDERS              = 48;
    int GFX_FEEDBOX              = 49;
    int GFX_LLAMAFEEDER          = 292;
    int GFX_TREEFEEDER           = 293;

	int GFX_SEA					 	= 35;
	int GFX_CARRY5CRATES 	        = 77;
	int GFX_BOTTOMBAR				 	= 19;
	int GFX_GEAR 	        = 57;
	int GFX_BRIDGE 	        = 56;
	int GFX_TREASURE 	        = 41;
	int GFX_BAIT 	        = 37;
    int GFX_BARN 	                = 198;
    int GFX_BARN_DOORS 	            = 199;
    int GFX_STORAGE				    = 288;
    int GFX_STORAGE_BUBBLE          = 289;
    int GFX_ISLAND1                 = 17;
    int GFX_ISLAND2                 = 18;
	int GFX_SARAFISH			 	= 36;
	
	int GFX_MACHINE0			 	= 43;
	int GFX_MACHINE1			 	= 44;
	int GFX_MACHINE2			 	= 45;
	int GFX_MACHINE3			 	= 46;
	int GFX_MACHINE4			 	= 47;
	
	int GFX_SURFER			 		= 151;
	int GFX_VOLUME 			 		= 162;
    
	int GFX_BUTTONS			 		= 14;
	int GFX_BUTTONSIMPLE		 		= 147;
	int GFX_DUCK 			 		= 54;
	int GFX_MESSAGE_TROPHY	 		= 146;

	int GFX_MM_BACK			 		= 154;
	int GFX_MM_FRONT		 		= 155;
	int GFX_MM_MONKEY		 		= 156;
	int GFX_MM_PALMS		 		= 157;
	int GFX_MM_SARA			 		= 158;
	int GFX_MM_GOAT			 		= 159;

	int GFX_CLOUDS  		 = 181;
	int GFX_GOAT_BUTT 				= 182;
	int GFX_GOAT_EAT 				= 183;
	int GFX_GOAT_MILK 				= 184;
	int GFX_GOAT_RUN  				= 185;
	int GFX_GOAT_STAND 				= 186;
	int GFX_GOAT_WALK 				= 187;
    int GFX_LLAMA                   = 55;
    int GFX_SARA_BUILD				= 165;
    int GFX_SARA_CARRY 				= 166;
    int GFX_SARA_DANCING  			= 167;
    int GFX_SARA_DEBUG   			= 168;
    int GFX_SARA_EXTRACT  			= 169;
    int GFX_SARA_FEEDING  			= 170;
    int GFX_SARA_HARVEST  			= 171;
    int GFX_SARA_ITHURTS  			= 172;
    int GFX_SARA_JUMPBACK  		= 173;
    int GFX_SARA_PICK   			= 174;
    int GFX_SARA_REPAIR  			= 175;
    int GFX_SARA_SHEARING 			= 176;
    int GFX_SARA_STAND   			= 177;
    int GFX_SARA_THUMBSUP		 	= 178;
    int GFX_SARA_WALK   			= 179;
    int GFX_SARA_WATERING 			= 180;
    int GFX_SARA_WITH_ROD	 			= 231;

	int GFX_MONKEY_CLIMB			= 188;
	int GFX_MONKEY_EAT 				= 189;
	int GFX_MONKEY_HARVEST  		= 190;
	int GFX_MONKEY_STAND    		= 191;
	int GFX_MONKEY_WALK   			= 192;
	int GFX_PEACOCK_EAT   			= 193;
	int GFX_PEACOCK_PLUCKED  		= 194;
	int GFX_PEACOCK_PRODUCT 		= 195;
	int GFX_PEACOCK_STAND  			= 196;
	int GFX_SHADOW   				= 197;
	int GFX_TIKI	 				= 200;

	int GFX_DUDE_CAPTAIN_COMP  				= 201;
	int GFX_DUDE_CAPTAIN_FAIL  				= 202;
	int GFX_DUDE_CAPTAIN_START 				= 203;
	int GFX_DUDE_RASTA_COMP  				= 204;
	int GFX_DUDE_RASTA_FAIL  				= 205;
	int GFX_DUDE_RASTA_START 				= 206;
	int GFX_DUDE_SARA   					= 207;
	int GFX_DUDE_SARA_START01  				= 208;
	int GFX_DUDE_SARA_START02  				= 209;
	int GFX_DUDE_SARA_START03 				= 210;
	int GFX_DUDE_SARA_START04 				= 211;
	int GFX_DUDE_SURFER_COMP 				= 212;
	int GFX_DUDE_SURFER_FAIL  				= 213;
	int GFX_DUDE_SURFER_START   			= 214;
	int GFX_DUDE_TEACHER_COMP  				= 215;
	int GFX_DUDE_TEACHER_FAIL  				= 216;
	int GFX_DUDE_TEACHER_START  			= 217;
	int GFX_DUDE_VILLAIN_COMP01 			= 218;
	int GFX_DUDE_VILLAIN_COMP07 			= 219;
	int GFX_DUDE_VILLAIN_COMP10 			= 220;
	int GFX_DUDE_VILLAIN_FAIL01   			= 221;
	int GFX_DUDE_VILLAIN_FAIL07 			= 222;
	int GFX_DUDE_VILLAIN_FAIL10  			= 223;
	int GFX_DUDE_VILLAIN_START01   			= 224;
	int GFX_DUDE_VILLAIN_START07  			= 225;
	int GFX_DUDE_VILLAIN_START10   			= 226;
	
	int GFX_C1S1_BACKGROUND01				= 92;
	int GFX_C1S1_SARA_JIM01					= 93;
	int GFX_C1S1_TABLE01					= 94;
	int GFX_C1S1_WINK01						= 96;
	int GFX_C1S1_WINK02						= 97;
	int GFX_C1S1_WINK03						= 98;
	int GFX_C1S1_WINK2						= 99;
	int GFX_C1S2_MAG01						= 101;
	int GFX_C1S2_MAG02						= 102;
	int GFX_C1S2_MAG03						= 103;
	int GFX_C1S3_LIGHT01					= 104;
	int GFX_C1S3_ROOM01						= 105;
	int GFX_C1S3_SARA01						= 106;
	int GFX_C1S3_STREET01					= 107;
	int GFX_C1S4_BACK01						= 108;
	int GFX_C1S4_COCONUT01					= 109;
	int GFX_C1S4_ISLAND01					= 111;
	int GFX_C1S4_MONKEY01					= 112;
	int GFX_C1S4_MONKEY02					= 113;
	int GFX_C1S4_MONKEY03					= 114;
	int GFX_C1S4_PALM01						= 115;
	int GFX_C1S4_SARA01						= 116;
	int GFX_C1S5_BACK01						= 117;
	int GFX_C1S5_BOAT01						= 119;
	int GFX_C1S5_SARA01						= 120;
	int GFX_C1S5_SOLD01						= 121;
	int GFX_C1S5_VILLAIN01					= 122;
	int GFX_C2S1_BACKGROUND01				= 123;
	int GFX_C2S1_SARA01						= 125;
	int GFX_C2S1_SHADOW01					= 126;
	int GFX_C2S2_BACKGROUND01				= 127;
	int GFX_C2S2_INVENTION01				= 128;
	int GFX_C2S2_SARA01						= 129;
	int GFX_C2S2_VILLAIN01					= 130;
	int GFX_C2S3_BACKGROUND01				= 131;
	int GFX_C2S3_GOERS01					= 132;
	int GFX_C3S1_BACK01						= 133;
	int GFX_C3S1_FRONT01					= 134;
	int GFX_C3S2_BACK01						= 135;
	int GFX_C3S2_FRONT01					= 136;
	int GFX_C3S2_FRONT02					= 137;
	int GFX_C3S2_SARA01						= 138;
	int GFX_C3S3_BACK01						= 139;
	int GFX_C3S3_LEAVES01					= 140;
	int GFX_C3S3_MONKEY01					= 142;
	int GFX_C3S3_MONKEY02					= 143;
	int GFX_C3S3_MONKEY03					= 144;
	int GFX_C3S3_SARA01						= 145;
	
	int GFX_PENS   							= 50;
	int GFX_GOATMILK   						= 51;
	int GFX_REGULATOR   					= 163;
	int GFX_PINS  							= 161;
	int GFX_KEYBOARDBRIGHT  				= 152;
	int GFX_KEYBOARDDARK  					= 153;
	int GFX_NEW_FLASH  						= 287;
    int GFX_LOADING							= 291;
    int GFX_GOOD_JOB						= 233;
    int GFX_SARA_YAY					 	= 290;

	
	int GFX_SARA_WITH_BOXES	 			= 232;
	int GFX_TREE_SIGN	 				= 229;
	int GFX_SPRINKLER_TURRET  			= 234;
	int GFX_SPRINKLER_WATER  			= 235;
	int GFX_PROGRESS_PINS	 			= 236;
	int GFX_PROGRESS_MONKEY	 			= 237;
	/**
	 * NUM_GFX_SLOTS is 306. The highest id named in this interface is GFX_FIRSTFONT at 295; adding
	 * the ten steps from FIRST_FONT to LAST_FONT to 295 gives 305, the last index below the count.
	 */
	int NUM_GFX_SLOTS		 			= 306;



	int GFX_MESSAGES		 			= 24;
	int GFX_PLACEHOLD						= 22;
    int GFX_PROGRESS							= 16;
	int GFX_PROGRESS_NOTEBOOK			= 238;
	int GFX_PROGRESS_BACKGROUND			= 239;
	int GFX_PROGRESS_JOURNAL			= 240;
	
	
	int GFX_TIP_ACAI			 		= 241;
	int GFX_TIP_DUCK			 		= 252;
	int GFX_TIP_FISH			 		= 253;
	int GFX_TIP_LLAMA			 		= 262;
	int GFX_TIP_BONUS_TASK			 	= 242;
	int GFX_TIP_BRIDGE			 		= 246;
	int GFX_TIP_BUY_MORE			 	= 247;
	int GFX_TIP_CRATES			 		= 249;
	int GFX_TIP_CRABS			 		= 248;
	int GFX_TIP_DECOR			 		= 250;
	int GFX_TIP_DESTROYED			 	= 251;
	int GFX_TIP_FRUITROLL			 	= 254;
	int GFX_TIP_GEARS			 		= 255;
	int GFX_TIP_GIFT			 		= 256;
	int GFX_TIP_BOOTS			 		= 245;
	int GFX_TIP_GLOVES			 		= 257;
	int GFX_TIP_GOAT			 		= 258;
	int GFX_TIP_GOATS			 		= 259;
	int GFX_TIP_ICECREAM			 	= 260;
	int GFX_TIP_JUICE			 		= 261;
    int GFX_TIP_MONKEY			 		= 263;
    int GFX_TIP_MOUSE_R_CLICK			 	= 264;
    int GFX_TIP_MISC_WATER			 	= 284;
    int GFX_TIP_MISC_BUGS			 	= 285;
    int GFX_TIP_MISC_SOIL			 	= 286;
    int GFX_TIP_PAUSES			 		= 265;
    int GFX_TIP_MOVE			 		= 266;
	int GFX_TIP_ORANGES			 		= 267;
	int GFX_TIP_PEACOCK			 		= 268;
	int GFX_TIP_PEST			 		= 269;
	int GFX_TIP_PEST1			 		= 270;
	int GFX_TIP_PIE_MACHINE 		 		= 271;
	int GFX_TIP_PINEAPPLES		 		= 272;
	int GFX_TIP_POMEGRANATES	 		= 273;
	int GFX_TIP_SELL			 		= 275;
	int GFX_TIP_SEED			 		= 274;
	int GFX_TIP_SHOT			 		= 276;
	int GFX_TIP_SPRINKLER 				= 277;
	int GFX_TIP_STORAGE		 		= 278;
	int GFX_TIP_SUGAR			 		= 279;
	int GFX_TIP_TIMER			 		= 280;
	int GFX_TIP_TURTLE			 		= 281;
	int GFX_TIP_WAREHOUSE01		 		= 282;
	int GFX_TIP_ZOOM_OUT		 		= 283;
	int GFX_TIP_BONUS_TASK1			 	= 243;
	int GFX_TIP_BONUS_TASK2			 	= 244;
	
	/**
	 * The nineteen trophy images occupy 58 to 76. For names that appear in both lists, the image
	 * id is 58 plus the TROPHY_ id; for example, MASS_MILKER is 11 and its image is 69.
	 */
	int GFX_TROPHY_ACE_ACHIEVER				= 58;
	int GFX_TROPHY_BASS_BUNDLER				= 59;
	int GFX_TROPHY_CASUAL_CRUSHER			= 60;
	int GFX_TROPHY_COIN_COLLECTOR			= 61;
	int GFX_TROPHY_COMPULSIVE_CULTIVATOR	= 62;
	int GFX_TROPHY_DAZZLING_DECORATOR		= 63;
	int GFX_TROPHY_DUCK_DODGER				= 64;
	int GFX_TROPHY_EXPERT_ELIMINATOR		= 65;
	int GFX_TROPHY_FANTASTIC_FARMER			= 66;
	int GFX_TROPHY_FEROCIOUS_FISHER			= 67;
	int GFX_TROPHY_MARKET_MANIAC			= 68;
	int GFX_TROPHY_MASS_MILKER				= 69;
	int GFX_TROPHY_RAPID_REELER				= 70;
	int GFX_TROPHY_RULER_OF_THE_RANCH		= 71;
	int GFX_TROPHY_SUPERSONIC_SARA			= 72;
	int GFX_TROPHY_SWIFT_SOWER				= 73;
	int GFX_TROPHY_TABLET_TYCOON			= 74;
	int GFX_TROPHY_TALENTED_TASKMISTRESS	= 75;
	int GFX_TROPHY_TROPHY_TAKER				= 76;
	
	int GFX_FIRSTFONT					= 295;
	int GFX_FONT_TINY_SIGNS   					= 228;
    int GFX_UPSELL					= 294;
    
    /**
     * NUM_TIPS (8) matches the eight top-level tips TIP_0 to TIP_7. The sub-tips are numbered from
     * 8 up to 47.
     */
    int NUM_TIPS					= 8;
	
	/**
	 * These are column indices 0 to 6 into one tip row.
	 */
	int TIPDATA_TITLE						= 0;
	int TIPDATA_TEXT1						= 1;
	int TIPDATA_TEXT2						= 2;
	int TIPDATA_GRAPHIC						= 3;
	int TIPDATA_ELEMENT						= 4;
	int TIPDATA_NEW_BANK					= 5;
	int TIPDATA_NEW_ITEM					= 6;


	int TIP_0								= 0;
	
	int TIP_1								= 1;
	/**
	 * Sub-tip ids continue on from the top-level tips, so TIP_1_1 is 8, not 1.
	 */
	int TIP_1_1								= 8;
	int TIP_1_2								= 9;
	int TIP_1_3								= 10;
	int TIP_1_4								= 11;
	int TIP_1_5								= 12;
	int TIP_1_6								= 13;

	int TIP_2								= 2;
	int TIP_2_1								= 14;
	int TIP_2_2								= 15;
	int TIP_2_3								= 16;
	int TIP_2_4								= 17;
	int TIP_2_5								= 18;
	int TIP_3								= 3;
	int TIP_3_1								= 19;
	int TIP_3_2								= 20;
	int TIP_3_3								= 21;
	int TIP_3_4								= 22;
	int TIP_3_5								= 23;
	int TIP_4								= 4;
	int TIP_4_1								= 24;
	int TIP_4_2								= 25;
	int TIP_4_3								= 26;
	int TIP_4_4								= 27;
	int TIP_4_5								= 28;
	int TIP_5								= 5;
	int TIP_5_1								= 29;
	int TIP_5_2								= 30;
	int TIP_5_3								= 31;
	int TIP_5_4								= 32;
	int TIP_5_5								= 33;
	int TIP_6								= 6;
	int TIP_6_1								= 34;
	int TIP_6_2								= 35;
	int TIP_6_3								= 36;
	int TIP_6_4								= 37;
	int TIP_7								= 7;
	int TIP_7_1								= 38;
	int TIP_7_2								= 39;
	int TIP_7_4								= 40;
	int TIP_8_1								= 41;
	int TIP_8_2								= 42;
	int TIP_8_4								= 43;
    int TIP_9_1								= 44;
    int TIP_WATER							= 45;
    int TIP_BUGS							= 46;
    int TIP_SOIL							= 47;
   
    /**
     * Each text format code is a slash followed by a single character. Text that contains a
     * literal slash sequence would be read in the same way.
     */
    String FMT_CR               = "/n";
    String FMT_END              = "/0";
    String FMT_BOLD             = "/2";
    String FMT_NORMAL           = "/3";
    String FMT_ITALICS          = "/4";
    String FMT_UNDERSCORE_ON    = "/5";
    String FMT_UNDERSCORE_OFF   = "/6";
    /**
     * FMT_LINK_ON is FMT_UNDERSCORE_ON followed by FMT_LIGHT_BLUE. FMT_LINK_OFF is
     * FMT_UNDERSCORE_OFF followed by FMT_LAST_COLOUR.
     */
    String FMT_LINK_ON          = "/5/K";
    String FMT_LINK_OFF         = "/6/7";
    String FMT_TILDE            = "/8";
    String FMT_LAST_COLOUR      = "/7";
    
    String FMT_BLACK        = "/A";
    String FMT_WHITE        = "/B";
    String FMT_PURPLE       = "/C";
    String FMT_PINK         = "/D";
    String FMT_MID_PURPLE   = "/E";
    String FMT_PALE_GREEN   = "/F";
    String FMT_GREY         = "/G";
    String FMT_LIME         = "/H";
    String FMT_DEEP_PURPLE  = "/I";
    String FMT_YELLOW       = "/J";
    String FMT_LIGHT_BLUE   = "/K";
    String FMT_ORANGE       = "/L";
    String FMT_DARK_ORANGE  = "/M";
    
    /**
     * Each CHARCODE is the character code of the character after the slash in the matching FMT_
     * string; for example, FMT_BOLD "/2" matches 0x32, and FMT_CR "/n" matches 0x6e. The colour
     * codes /A to /M have no CHARCODE entry here.
     */
    int CHARCODE_END         = 0x30;
    int CHARCODE_BOLD        = 0x32;
    int CHARCODE_NORMAL      = 0x33;
    int CHARCODE_ITALICS     = 0x34;
    int CHARCODE_UNDERSCORE_ON      = 0x35;
    int CHARCODE_UNDERSCORE_OFF      = 0x36;
    int CHARCODE_CR         = 0x6e;
    int CHARCODE_TILDE      = 0x38;
    int CHARCODE_LAST_COLOUR      = 0x37;

//universal constants
	int MAX_NUM_GAMEOBJS 		 		= 256;
	/**
	 * INVALID (9876), MIDPOS (9875) and POS_LEFT, POS_MID and POS_RIGHT (9801 to 9803) are large
	 * marker values that are distinct from one another.
	 */
	int INVALID 		 			= 9876;
	int NO_REPEAT_DELAY		=	30;
	int ISLAND_WIDTH		= 1000;
	int ISLAND_HEIGHT		= 684;

//menu
	int MAX_NUM_HUDOBJS		=	64;
	int MAX_NUM_ORDERS		= 16;
	int NUM_LEVELS			= 61;
	int MAX_BUTTONS			= 16;
	
	boolean MOREBUTTON					= true;
	
	/**
	 * The threshold is compared as a square, so 400 corresponds to a distance of 20 without taking
	 * a square root.
	 */
	int DONT_RELEASE_DIST_SQD	= 400;
	
	int TOUCH_NONE				= 0;
	int TOUCH_PRESSED			= 1;
	int TOUCH_MOVED				= 2;
	int TOUCH_HOLD_COUNT		= 10;
    
	/**
	 * NONEL is the long counterpart of NONE, for use where the compared value is a long.
	 */
	int NONE 		 			= -1;
    long NONEL 		 			= -1l;
	int CANCEL 		 			= -2;
    
	int HOOK_SIZE 		 		= 20;
	int MIDPOS 		 			= 9875;
	/**
	 * The end grades rise from NONE (-1) through FAIL (0) and PASS (1) to GOLD (4), so a higher
	 * value means a better result.
	 */
	int END_NONE 		 		= -1;
	int END_FAIL 		 		= 0;
	int END_PASS 		 		= 1;
	int END_BRONZE 	 		= 2;
	int END_SILVER 	 		= 3;
	int END_GOLD   	 		= 4;	
	int END_DELAY  	 		= 60;
	int POS_LEFT  	 		= 9801;
	int POS_MID     	 		= 9802;
	int POS_RIGHT  	 		= 9803;
    
    /**
     * The panel-open values 1, 2 and 4 are separate bits, so more than one can be recorded in a
     * single int.
     */
    int PANEL_OPEN_NONE         = 0;
    int PANEL_OPEN_PAUSE        = 1;
    int PANEL_OPEN_TIP          = 2;
    int PANEL_OPEN_DIALOG       = 4;

	
	int REPORT_EVENT_NONE		= 0;
	int REPORT_EVENT_NEWGAME	= 1;
	int REPORT_EVENT_LEVELCOMPLETE	= 2;
	int REPORT_EVENT_LEVELFAILED= 3;
	int REPORT_EVENT_MAINMENU	= 4;
	int REPORT_EVENT_PAUSED     = 5;
	int REPORT_EVENT_OPENSTORE  = 6;
	
	int DOWNLOADSTATE_NOTSTARTED	= 0;
	int DOWNLOADSTATE_ERROR			= 1;
	int DOWNLOADSTATE_WAITING		= 2;
	int DOWNLOADSTATE_STARTDOWNLOAD	= 3;
	int DOWNLOADSTATE_DOWNLOADING	= 4;
	int MAX_DOWNLOAD_LIST_SIZE		= 20;


	/**
	 * With TEXTURESX2 false, the half sizes are 48 + 6 = 54 and 30 + 2 = 32, which give full sizes
	 * of 108 and 64.
	 */
	int STORAGE_HSIZE_X		=	(TEXTURESX2 ? (48 + 6) * 2 : 48 + 6);
	int STORAGE_HSIZE_Y		=	(TEXTURESX2 ? (30 + 2) * 2 : 30 + 2);
	int STORAGE_SIZE_X		=	STORAGE_HSIZE_X * 2;
	int STORAGE_SIZE_Y		=	STORAGE_HSIZE_Y * 2;
	float STORAGE_SCALE		=	1.25f;
	
	/**
	 * Both branches produce about one fifteenth, and fifteen steps of that size reach 1.0, the
	 * same number as FADE_DURATION.
	 */
	float FADE_SPEED			= (TESTCODE ? 1f / (3 * 5) : 0.066666668f);
	int FADE_DURATION		= 15;
	int CUT_FADE_DURATION		= 25;	
	/**
	 * The fade mode values do not follow source order: NORMAL is 1 and DOWN is 2.
	 */
	int FADE_UP			= 0;
	int FADE_DOWN 		= 2;
	int FADE_NORMAL 		= 1;
	int FADE_SWITCH 		= 3;
	int FADE_DOWN_ONLY 	= 4;
	
	int RESTYPE_MUSIC 		= 0;
	int RESTYPE_SFX 		= 1;
	int RESTYPE_GFX 		= 2;
	
//HUD
	int HUDOBJ_STATE_INIT		= 0;
	
	int HUDSUBTYPE_NORMAL 		= 0;
	int HUDSUBTYPE_CHANGEPLAYER = 1;
    int HUDSUBTYPE_MOREGAMES 	= 2;
	int HUDSUBTYPE_CHEATS 		= 3;
	int HUDSUBTYPE_CUTSCENE_BUTTON 	= 4;
	
	
	int HUDMOVE_LINEAR 		= 0;
	int HUDMOVE_ACCEL 		= 1;
    
	
	int TEXTBOX_PLAIN = 0;
	int TEXTBOX_SPEECH = 1;
	int MAX_WORDWRAP_PARAMS = 20;
	
	int XML_TAG = 0;
	int XML_ATTRIBUTE = 1;
	int XML_CONTENT = 2;	


//objects data
	int GAMEOBJ_STATE_INIT		= 0;
	int GAMEOBJ_STATE_NORMAL	= 1;
    
    /**
     * For wildflower through pineapple, each shop item id is the ITEM_ id plus 3; for example,
     * SHOPITEM_BANANA is 4 and ITEM_BANANA is 1.
     */
    int SHOPITEM_SOIL			= 0;
    int SHOPITEM_SOILX3			= 1;
    int SHOPITEM_SOILX5			= 2;    
    int SHOPITEM_WILDFLOWER		= 3;
    int SHOPITEM_BANANA			= 4;
    int SHOPITEM_POMEGRANATE	= 5;
    int SHOPITEM_SUGARCANE		= 6;
    int SHOPITEM_ORANGE			= 7;
    int SHOPITEM_ACAIBERRY		= 8;
    int SHOPITEM_PINEAPPLE		= 9;
    int SHOPITEM_MONKEYTREE		= 10;
    int SHOPITEM_GOAT			= 11;
    int SHOPITEM_LLAMA			= 12;
    int SHOPITEM_DUCK			= 13;
    int SHOPITEM_PEACOCK		= 14;
    int SHOPITEM_CLIPPERS		= 15;//SHEARS
    int SHOPITEM_PLUCKINGGLOVES = 16;//GLOVES
    int SHOPITEM_WELL			= 17;
    int SHOPITEM_BARN			= 18;
    int SHOPITEM_CRATES			= 19;
    int SHOPITEM_PESTSPRAY		= 20;
    int SHOPITEM_TOOLKIT		= 21;
    int SHOPITEM_BRIDGE			= 22;
    int SHOPITEM_JUICE			= 23;
    int SHOPITEM_FRUITROLL		= 24;
    int SHOPITEM_ICECREAM		= 25;
    int SHOPITEM_COCONUTPIE		= 26;
    int SHOPITEM_GIFTBASKET		= 27;
    /**
     * The last eight shop items, from 28 to 35, are the upgrades in UPGRADE_ order, so each shop
     * id is the UPGRADE_ id plus 28; for example, SPRINKLER is 32 = 4 + 28.
     */
    int SHOPITEM_SPEEDYGLOVES	= 28;
    int SHOPITEM_STORAGE		= 29;
    int SHOPITEM_SPEEDYSHOES	= 30;
    int SHOPITEM_3SEEDS			= 31;
    int SHOPITEM_SPRINKLER		= 32;
    int SHOPITEM_5CRATES		= 33;
    int SHOPITEM_AUTOPEST		= 34;
    int SHOPITEM_MACHINES       = 35;
	 
    
    /**
     * The shop item states rise from NOTAVAILABLE (0) to AVAILABLE (3).
     */
    int SHOPITEMSTATE_NOTAVAILABLE      = 0;
    int SHOPITEMSTATE_ALREADYGOT        = 1;
    int SHOPITEMSTATE_CANTAFFORD        = 2;
    int SHOPITEMSTATE_AVAILABLE         = 3;

	int NUM_FONT_SCALES = 5;

    /**
     * GAME_LAYER_SIZE (16) equals the number of LAYER_ ids, 0 to 15.
     */
    int GAME_LAYER_SIZE = 16;
    
    int LAYER_BACK_0 = 0;
    int LAYER_BACK_1 = 1;
    int LAYER_MID_0 = 2;
    int LAYER_MID_1 = 3;
    int LAYER_FRONT_0 = 4;
    int LAYER_FRONT_1 = 5;
    int LAYER_PANEL_0 = 6;
    int LAYER_PANEL_1 = 7;
    int LAYER_PANEL_2 = 8;
    int LAYER_PANEL_3 = 9;
    int LAYER_PANEL_4 = 10;
    int LAYER_PANEL_5 = 11;
    int LAYER_PANEL_6 = 12;
    int LAYER_PANEL_7 = 13;
    int LAYER_PANEL_8 = 14;
    int LAYER_PANEL_9 = 15;


	/**
	 * The startup phases are numbered in the order 0 to 3, from INIT to RUNNING.
	 */
	int STARTUP_INIT = 0;
	int STARTUP_DRAWIMAGE = 1;
	int STARTUP_LOADDATA = 2;
	int STARTUP_RUNNING = 3;

	int RES_TYPE = 0;
	int RES_FILEREF = 1;
	int RES_XORIG = 2;
	int RES_YORIG = 3;
	
	int MAX_NUM_GAME_LAYERS = 64;
	int MAX_NUM_HUD_LAYERS = 16;	
	int MAX_NUM_CHILDREN = 20;
	/**
	 * These are column indices 0 to 10 into one game object setup row; the HUD object setup row
	 * below has only columns 0 to 4.
	 */
	int GAMEOBJ_SETUP_XSIZE = 0;
	int GAMEOBJ_SETUP_YSIZE = 1;
	int GAMEOBJ_SETUP_XOFF = 2;
	int GAMEOBJ_SETUP_YOFF = 3;
	int GAMEOBJ_SETUP_WAYOFFSET = 4;
	int GAMEOBJ_SETUP_SORT_OFFSET = 5;
	int GAMEOBJ_SETUP_COLLIDEMAP = 6;
	int GAMEOBJ_SETUP_STARTSTATE = 7;
	int GAMEOBJ_SETUP_SPLIT = 8;
	int GAMEOBJ_SETUP_GRIDLOCK = 9;
	int GAMEOBJ_SETUP_NAME = 10;	
	
	int HUDOBJ_SETUP_XSIZE = 0;
	int HUDOBJ_SETUP_YSIZE = 1;
	int HUDOBJ_SETUP_LAYER = 2;
	int HUDOBJ_SETUP_CANTOUCH = 3;
	int HUDOBJ_SETUP_STARTSTATE = 4;
	
	int MAX_NUM_TEXT_BOXES = 10;
	
	int LASTPOS = -2;
	
	int FONTDATA_BASE				= 0;
	int FONTDATA_SPACING			= 1;
	int FONTDATA_LINE_SPACING		= 2;
	
	/**
	 * NUM_BASEFONTS (11) counts BASEFONT ids 0 to 10, while NUM_FONTS at the end counts FONT ids 0
	 * to 14. BLACK_SMALL is 0 here but 10 as a GFX_FONT id.
	 */
	int BASEFONT_BLACK_SMALL		= 0;
	int BASEFONT_BLACK_TINY			= 1;
	int BASEFONT_GREEN_BIG			= 2;
	int BASEFONT_GREY_SMALL			= 3;
	int BASEFONT_RED_BIG			= 4;
	int BASEFONT_RED_BORDER			= 5;
	int BASEFONT_RED_SMALL			= 6;
	int BASEFONT_WHITE_BODY			= 7;
	int BASEFONT_WHITE_BORDER		= 8;
	int BASEFONT_WHITE_JOURNAL		= 9;
	int BASEFONT_WHITE_SUB			= 10;
	int NUM_BASEFONTS				= 11;
	
	int FONT_BLACK_TINY				= 0;
	int FONT_BLACK_TINY_EXP			= 1;
	int FONT_BLACK_TINY_EMAIL		= 2;
	int FONT_GREEN_BIG				= 3;
	int FONT_GREY_SMALL				= 4;
	int FONT_RED_BIG				= 5;
	int FONT_RED_BORDER				= 6;
	int FONT_RED_SMALL				= 7;
	int FONT_BLACK_SMALL			= 8;
	int FONT_WHITE_BODY				= 9;
	int FONT_WHITE_BORDER			= 10;
	int FONT_WHITE_SUB				= 11;
	int FONT_WHITE_JOURNAL			= 12;
	int FONT_WHITE_JOURNAL_CLOSE	= 13;
	int FONT_WHITE_JOURNAL_TINY		= 14;
	
	/**
	 * These font choices are numerically equal to FONT_RED_BIG (5), FONT_WHITE_JOURNAL (12) and
	 * FONT_WHITE_JOURNAL_CLOSE (13).
	 */
	int BUTTON_FONT					= 5;
	int CUTSCENE_FONT				= 12;
	int TIP_FONT					= 13;
	
	int TUTORIAL_0					= 0;
	int TUTORIAL_1					= 1;
	int TUTORIAL_2					= 2;
	int TUTORIAL_3					= 3;
	
	/**
	 * Tutorial command codes run from 0 to 13. Action codes (0 to 16) and logic codes (0 to 7) are
	 * separate numberings that reuse the same small values.
	 */
	int TUTCMD_WAIT_ACTION			= 0;
	int TUTCMD_LOGIC				= 1;
	int TUTCMD_CAPTION				= 2;
	int TUTCMD_POINTER				= 3;
	int TUTCMD_FIXEDPOINTER			= 4;
	int TUTCMD_KILLPOINTERS			= 5;
	int TUTCMD_SFX					= 6;
	int TUTCMD_SET_ACTIVE			= 7;
	int TUTCMD_ADD_ACTIVE			= 8;
	int TUTCMD_SUB_ACTIVE			= 9;
	int TUTCMD_SET_SCROLL			= 10;
	int TUTCMD_DELAY				= 11;
	int TUTCMD_CLEANUP				= 12;
	int TUTCMD_END					= 13;
	
	int TUTACTION_PICKUP			= 0;
	int TUTACTION_BUY				= 1;
	int TUTACTION_BARN				= 2;
	int TUTACTION_MOVE				= 3;
	int TUTACTION_HARVEST			= 4;
	int TUTACTION_SOW				= 5;
	int TUTACTION_SET_ACTIVE_LEVEL	= 6;
	int TUTACTION_PRESSED_BUTTON	= 7;
	int TUTACTION_START_MOVING		= 8;
	int TUTACTION_SETWAYPOINT		= 9;
	int TUTACTION_MOVEDBOAT			= 10;
	int TUTACTION_CAST				= 11;
	int TUTACTION_REELIN			= 12;
	int TUTACTION_CAUGHTFISH		= 13;
	int TUTACTION_LANDEDFISH		= 14;
	int TUTACTION_OPEN_SHOP			= 15;
	int TUTACTION_CLOSE_SHOP		= 16;
	
	int TUTLOGIC_PLACE_BANANA_SEEDS	= 0;
	int TUTLOGIC_PLACE_SOIL1		= 1;
	int TUTLOGIC_PLACE_SOIL2		= 2;
	int TUTLOGIC_PLACE_SOIL3		= 3;
	int TUTLOGIC_MOVE_WILDFLOWERS	= 4;
	int TUTLOGIC_MOVE_CRATES		= 5;
	int TUTLOGIC_SPAWN_FISH			= 6;
	int TUTLOGIC_END_FISH_TUTORIAL	= 7;

	/**
	 * The crop data columns come in min/max pairs, and the pest columns are not in source order
	 * (PEST is 6 and 7, PESTDELAY is 8 and 9). NUM_CROPDATAS counts all fourteen columns.
	 */
	int CROPDATA_GROW_MIN			= 0;
	int CROPDATA_GROW_MAX			= 1;
	int CROPDATA_WATER_MIN			= 2;
	int CROPDATA_WATER_MAX			= 3;
	int CROPDATA_WATERDELAY_MIN		= 4;
	int CROPDATA_WATERDELAY_MAX		= 5;
	int CROPDATA_PESTDELAY_MIN		= 8;
	int CROPDATA_PESTDELAY_MAX		= 9;
	int CROPDATA_PEST_MIN			= 6;
	int CROPDATA_PEST_MAX			= 7;
	int CROPDATA_PESTDEAD_MIN		= 10;
	int CROPDATA_PESTDEAD_MAX		= 11;
	int CROPDATA_WILT_MIN			= 12;
	int CROPDATA_WILT_MAX			= 13;
	int NUM_CROPDATAS				= 14;
    
    /**
     * Trophy ids run from 0 to 18, and NUM_TROPHIES is 19.
     */
    int TROPHY_ACE_ACHIEVER             	= 0;
    int TROPHY_BASS_BUNDLER             	= 1;
    int TROPHY_CASUAL_CRUSHER            	= 2;
    int TROPHY_COIN_COLLECTOR           	= 3;
    int TROPHY_COMPULSIVE_CULTIVATOR    	= 4;
    int TROPHY_DAZZLING_DECORATOR       	= 5;
    int TROPHY_DUCK_DODGER              	= 6;
    int TROPHY_EXPERT_ELIMINATOR        	= 7;
    int TROPHY_FANTASTIC_FARMER         	= 8;
    int TROPHY_FEROCIOUS_FISHER         	= 9;
    int TROPHY_MARKET_MANIAC            	= 10;
    int TROPHY_MASS_MILKER              	= 11;
    int TROPHY_RAPID_REELER             	= 12;
    int TROPHY_RULER_OF_THE_RANCH       	= 13;
    int TROPHY_SUPERSONIC_SARA          	= 14;
    int TROPHY_SWIFT_SOWER              	= 15;
    int TROPHY_TABLET_TYCOON            	= 16;
    int TROPHY_TALENTED_TASKMISTRESS    	= 17; 
    int TROPHY_TIME_BANDIT            		= 18;
    //current count
    int NUM_TROPHIES		 = 19;
    
    /**
     * These are column indices 0 to 4 into one trophy row.
     */
    int TROPHYDATA_X             			= 0;
    int TROPHYDATA_Y             			= 1;
    int TROPHYDATA_TARGET             		= 2;
    int TROPHYDATA_PANEL_SCALE             	= 3;
    int TROPHYDATA_TEXT             		= 4;
    
	/**
	 * Integer division gives 33, so thirty steps come to 990 and not 1000.
	 */
	int UPDATEMS		 = (1000/30);
	
	int TROPHY_TOUCH_SIZE		 = 32;
	
	 /**
	  * Each name spells the binary digits of its value from the highest bit to the lowest; for
	  * example, _1_0_1_1 is 8 + 2 + 1 = 11.
	  */
	 int  _0_0_0_0			 = 0;
	 int  _0_0_0_1			 = 1;
	 int  _0_0_1_0			 = 2;
	 int  _0_0_1_1			 = 3;
	 int  _0_1_0_0			 = 4;
	 int  _0_1_0_1			 = 5;
	 int  _0_1_1_0			 = 6;
	 int  _0_1_1_1			 = 7;
	 int  _1_0_0_0			 = 8;
	 int  _1_0_0_1			 = 9;
	 int  _1_0_1_0			 = 10;
	 int  _1_0_1_1			 = 11;
	 int  _1_1_0_0			 = 12;
	 int  _1_1_0_1			 = 13;
	 int  _1_1_1_0			 = 14;
	 int  _1_1_1_1			 = 15;
	 
	 /**
	  * 1218 is GRIDWIDTH * GRIDHEIGHT, 42 * 29, which is the number of grid cells.
	  */
	 int MAX_NUM_NODES			= 1218;
	 
    /**
     * Cutscene ids run from 0 to 12, and NUM_CUTSCENES is 13.
     */
    int CUTSCENE_MAINMENU=0	;
    int CUTSCENE_PROGRESS=1	;
    int CUTSCENE_1A=2	;
    int CUTSCENE_1B=3	;
    int CUTSCENE_1C=4	; 
    int CUTSCENE_1D=5	;  
    int CUTSCENE_1E=6	; 
    int CUTSCENE_2A=7	; 
    int CUTSCENE_2B=8	; 
    int CUTSCENE_2C=9	;  
    int CUTSCENE_3A=10	;   
    int CUTSCENE_3B=11	;
    int CUTSCENE_3C=12;
    int NUM_CUTSCENES = 13;
    
    //debug stuff
    boolean DUMP_OBJECTS     = false;
    boolean DRAW_PATHS     = false;
    boolean TEST_OBJECTS     = false;
    boolean SHOW_GRID_USAGE  = false;//show what objects are taking up grids
    boolean SHOW_REF_NUMBERS     = false;//draw IDs on gfx
	
    /**
     * Upgrade ids 0 to 7 line up with SHOPITEM_SPEEDYGLOVES to SHOPITEM_MACHINES, offset by 28.
     */
    int UPGRADE_SPEEDYGLOVES= 0;
 	int UPGRADE_STORAGE		= 1;
 	int UPGRADE_SPEEDYSHOES	= 2;
 	int UPGRADE_3SEEDS		= 3;
 	int UPGRADE_SPRINKLER	= 4;
 	int UPGRADE_5CRATES		= 5;
 	int UPGRADE_AUTOPEST	= 6;
 	int UPGRADE_MACHINES	= 7;
 	int NUM_UPGRADES		= 8;
    
    int TREASURE_SUBTYPE     = -2;
	
	/**
	 * A dialog row has sixteen columns: 0 to 3 and 4 to 7 describe two graphics (id, x, y, frame),
	 * and 8 to 11 and 12 to 15 describe two texts (text, x, y, width).
	 */
	int DIALOGDATA_TXT_X1			= 9 ;	
	int DIALOGDATA_TXT_Y1			= 10;	
	int DIALOGDATA_TXT_W1			= 11;
	int DIALOGDATA_TXT_X2			= 13;	
	int DIALOGDATA_TXT_Y2			= 14;	
	int DIALOGDATA_TXT_W2			= 15;
	int DIALOGDATA_TXT1				= 8;
	int DIALOGDATA_TXT2				= 12;
	int DIALOGDATA_GFX1				= 0	;
	int DIALOGDATA_GFX_X1			= 1	;
	int DIALOGDATA_GFX_Y1			= 2;	
	int DIALOGDATA_GFX_F1			= 3;
	int DIALOGDATA_GFX2				= 4	;
	int DIALOGDATA_GFX_X2			= 5	;
	int DIALOGDATA_GFX_Y2			= 6;	
	int DIALOGDATA_GFX_F2			= 7;
	
	int NUM_DIALOGS					= 43;
	
	
    /**
     * Dialog ids run from 0 to 42 with no gaps, and NUM_DIALOGS is 43.
     */
    int DIALOG_13  			= 0;
    int DIALOG_14 			= 1;
    int DIALOG_15 			= 2;
    int DIALOG_21			= 3; 
    int DIALOG_22 			= 4;
    int DIALOG_23 			= 5;
    int DIALOG_24 			= 6;
    int DIALOG_25 			= 7;
 
    int DIALOG_31 			= 8;
    int DIALOG_32 			= 9;
    int DIALOG_33 			= 10;
    int DIALOG_34 			= 11;
    int DIALOG_35 			= 12;
    
    int DIALOG_41 			= 13;
    int DIALOG_42 			= 14;
    int DIALOG_43 			= 15;
    int DIALOG_44 			= 16;
    int DIALOG_45 			= 17;
    
    int DIALOG_51 			= 18;
    int DIALOG_52 			= 19;
    int DIALOG_53 			= 20;
    int DIALOG_54 			= 21;
    int DIALOG_55 			= 22;
    
    int DIALOG_61 			= 23;
    int DIALOG_62 			= 24;
    int DIALOG_63 			= 25;
    int DIALOG_64 			= 26;
    int DIALOG_65 			= 27;
    
    
    int DIALOG_71 			= 28;
    int DIALOG_72 			= 29;
    int DIALOG_73 			= 30;
    int DIALOG_74 			= 31;
    int DIALOG_75 			= 32;
    
    int DIALOG_81 			= 33;
    int DIALOG_82 			= 34;
    int DIALOG_83 			= 35;
    int DIALOG_84 			= 36;
    int DIALOG_85 			= 37;
    
    int DIALOG_91 			= 38;
    int DIALOG_92 			= 39;
    int DIALOG_93 			= 40;
    int DIALOG_94 			= 41;
    int DIALOG_95 			= 42;
    
	/**
	 * NUM_FONTS counts the FONT ids 0 to 14, which is a different count from NUM_BASEFONTS.
	 */
	int NUM_FONTS           = 15;
}
