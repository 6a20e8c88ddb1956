package com.ralvolor.ranchrush2;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One pooled world object (player, crop patches, pens, machines, fish, boat and so on). Its
 * behaviour is chosen by type, and its fields are reused per type. Instances are created once per
 * slot and recycled through Setup and Kill.
 */
class GameObj implements Globals {

	boolean active;			// whether the obj is used or not - set to false by a call to kill
	int idx;				// the objects idx in the game objects array
			
	// state stuff
	int type;				// type of object
	int subtype;			// sometimes a object has a subtype - for example crop type on a soil patch
	int state;				// what state the object is in
	int superstate;			// a higher level of state, sometimes two objs share a state (e.g. trees, and monkeys) 
	int state_count;		// a counter that tells you how long you have been in the current state
	int parent;				// handle back to a parent object
	int child[] = new int[20]; // objects reference for child objects	
	
	// target stuff
	int targ_xpos;			// a targeted x and y position
	int targ_ypos;
	int targ_obj;			// a handle for the target obj
	
	// draw stuff
	int dir;				// dir the object is currently facing/moving in
	/**
	 * World positions are fixed point with 8 fractional bits, so 24 pixels is 24<<8 = 6144 units.
	 * Screen positions in sxpos/sypos are whole pixels.
	 */
	int xpos, ypos;			// position of object in world (8 bits of fraction)
	int sxpos, sypos;		// position on screen
	int xoff, yoff, wayoff;// displacement from the world position needed to draw the sprite
	int element_set;		// element set and flag defines the current sprite gfx to draw
	int flag_set;

	// placement stuff
	boolean gridlock;		// whether this object can only be placed on a grid (e.g. crops always aligned with tile)
	int xsize, ysize;		// size of object in grid squares
	int midgridx;			// half the width of the object in pixels
	int midgridy;			// half the height of the object in pixels
	int firstgridx;			// first grid square in the xpos, ypos of this object
	int firstgridy;
	boolean validpos = true;	// whether an gridlocked obj is in a valid pos on the map
	int valid_xpos;			// last known valid position of object on map
	int valid_ypos;
	int sort_offset;		// distance from ypos to sort this object relative to other objects
	int splittype;
	int path_collide_map;	// collide map to use for path finding (-1 for none)
	
	// selection stuff
	int highlight;			// if non zero, this object is showing a touch box
	int highlightside;		// which side of the obj the hightlight box is on	
	
	// movement stuff
	int speed;				// speed of movement in x and y (subpixel accuracy)
	int vspeed;
	int drawnext;
	
	// single object targetstuff
	int act_on_obj;			// the object being acted on in the current state
	int old_act_on;
	
	// stuff for the processing machines and animal pens
	int machine_type;
	int feedertype[] = new int[4];
	int feedernum[] = new int[4];
	int feederreq[] = new int[4];
	
	// misc variable
	int misc1, misc2;
	
	// defintion stuff
	static int speedmod[] = {256, 192, 144, 108, 81, 60};
	static int setupdata[][];
	static int machineinfo[][];
	static int order2stack[];
	static char collidemap[][]; 
	static int fishframes[][];
	static int cropdata[];
	static int treasure_coins[];
		
	// crop information
	int crop_grow_time;
	int crop_water_max_cycles;
	int crop_water_delay_time;
	int crop_pest_max_cycles;
	int crop_pest_delay_time;
	int crop_pest_dead_time;
	int crop_wilt_max_cycles;
	int crop_water_cycle;
	int crop_pest_cycle;
	int crop_wilt_cycle;
	
	// delay times for the machines
	int productiontime;
	int breakdowntime;
	
	// chain of repeated actions speeding sara up
	int speedchain_act;		// what the last action was
	int speedchain_subact;	// action subact
	int speedchain_cnt;		// the number of consecutive times this action has been done
	int speedchain;			// the speed change applied	
	
	// sara only stuff
	int carry_state;	// 0 = carrying nothing, 1 = carrying one single item, 2 = carrying multiple items
	int carry_number;	// number of items the objects is currently carrying (max 3 without upgrades, 5 with)
	int carry_type[] = new int[5];
	int carry_subtype[] = new int[5];
	int carry_num_seeds;
	
	// path finding stuff
	int num_path_nodes;			// number of nodes on current path
	int pathnodex[] = new int[256];	// positions of nodes on path
	int pathnodey[] = new int[256];

	// fishing stuff
	int line_len;				// current length of line
	boolean hooked_fish;
	boolean hooked_treasure;
	boolean line_cut;	
	int boatpos_ref;
	int boatpos_firsttouch;
	boolean was_pressing_reel;
	
	// sprinkler stuff
	boolean in_sprinkler_range = false;
	
	// store info about total value of plant
	int sell_val;
	
	
	// constructor
	GameObj(int set_idx)
	{
		idx = set_idx;
		active = false;
	}
		

	// object setup data
	static
	{
		int setup[][] =
		{
			// xsize, ysize, xoff, yoff, wayoff, sort_offset, path collision, start state, splittype, gridlock, name
			{1,1,    0, 0,  20,   8,  -1, 0,  0, 0, R.string.NAME_SARA     },
			{2,2,    0, 0,  20, -64,  -1, 0,  0, 1, R.string.NAME_SOIL     },
			{2,2,    0,15,  20,   0,  -1, 0,  0, 1, R.string.NAME_SEEDS    },
			{3,3,    0,20,  55,   0,   2, 0,  0, 1, R.string.NAME_CRATES   },
			{5,4,    0,15,  45,   0,   3, 0,  0, 1, R.string.NAME_BARN     },
			{3,3,    0,15,  40,   0,   2, 0,  0, 1, R.string.NAME_WELL     },
			{1,1,    0, 0,  20,   0,  -1, 0,  0, 1, R.string.NAME_COCONUT  },
			{1,1,    0, 0,  20,   0,  -1, 0,  0, 0, R.string.NAME_BANANA   },
			{1,1,    0, 0,  20,   8,  -1, 0,  0, 0, R.string.NAME_COCO     },
			{4,5,  -16,40,  50,   0,   4, 0,  1, 1, R.string.NAME_TREE     },
			{1,1,    0, 0,  20,   0,  -1, 0,  0, 0, R.string.NAME_GOAT     },
			{4,4,    0,20,  30, -64,   5, 0,  0, 1, R.string.NAME_GOATPEN  },
			{1,1,    0, 0,  20,   0,  -1, 0,  0, 0, R.string.NAME_BLANK    },
			{4,4,    0,10,  30,   0,   6, 0, -1, 1, R.string.NAME_LLAMA    },
			{1,1,    0, 0,  20,   0,  -1, 0,  0, 0, R.string.NAME_BLANK    },
			{4,3,    0,10,  30,   0,  13, 0, -1, 1, R.string.NAME_DUCK     },
			{1,1,    0, 0,  20,   0,  -1, 0,  0, 0, R.string.NAME_BLANK    },
			{3,4,    0,10,  30,   0,   7, 0,  1, 1, R.string.NAME_PEACOCK  },
			{2,2,    0,15,  20,   0,   0, 0,  0, 1, R.string.NAME_PESTSPRAY},
			{2,2,    0,15,  20,   0,   0, 0,  0, 1, R.string.NAME_TOOLKIT  },
			{2,2,    0,15,  20,   0,   1, 0,  0, 1, R.string.NAME_CLIPPERS },
			{2,2,    0,15,  20,   0,   1, 0,  0, 1, R.string.NAME_PLUCKINGGLOVES },
			{3,1,    0, 0,  20, -64,  -1, 0,  0, 1, R.string.NAME_BRIDGE   },
			{5,4,    0,15,  45,   0,   8, 0,  1, 1, R.string.NAME_JUICE    },
			{5,4,    0,15,  45,   0,   9, 0,  1, 1, R.string.NAME_FRUITROLL},
			{5,4,    0, 5,  45,   0,  10, 0,  1, 1, R.string.NAME_ICECREAM },
			{5,4,    0, 0,  45,   0,  11, 0,  1, 1, R.string.NAME_COCONUTPIE },
			{5,4,    0,10,  45,   0,  12, 0,  1, 1, R.string.NAME_GIFTBASKET },
			{1,1,    0, 0,  20,   0,  -1, 0,  0, 0, R.string.NAME_BOAT     },
			{1,1,    0, 0,  20,   0,  -1, 0,  0, 0, R.string.NAME_FISH     },
			{2,2,    0, 0,  20,   0,  -1, 0,  0, 1, R.string.NAME_SPRINKLER},
			{2,2,    0, 0,  20,   0,  -1, 0,  0, 1, R.string.NAME_STORAGE  },
		};
		setupdata = setup;
	}
	
	
	// object collide map data
	static
	{
		char collisionmap[][] =
			{			
				{ 0,0,1,0, },
				{ 1,0,1,0, },
				{ 0,0,0,1,1,0,1,1,0, },
				{ 0,0,0,0,0,0,0,0,0,0, 0,1,1,1,1,0,0,1,0,0, },
				{ 0,0,0,0,0,1,1,0,0,1, 1,0,0,1,1,0,0,1,0,0, },
				{ 0,0,0,0,0,1,1,0,1,1, 1,0,0,0,0,0, },
				{ 0,0,0,0,1,1,1,0,1,1, 1,0,0,1,0,0, },
				{ 0,0,0,1,1,0,1,1,0,1, 0,0, },
				{ 0,0,0,0,0,0,1,1,1,0, 0,1,1,1,0,0,1,0,0,0, },
				{ 0,0,0,0,0,0,1,1,1,0, 0,1,1,1,1,0,1,0,0,0, },
				{ 0,0,0,0,0,0,0,0,0,0, 0,1,1,1,0,0,1,0,0,0, },
				{ 0,0,0,0,0,0,1,1,1,0, 0,1,1,1,1,0,0,0,0,0, },
				{ 0,0,0,0,0,0,1,1,1,0, 0,1,1,1,1,0,1,0,0,0, },
				{ 0,0,0,0,1,1,1,0,0,1, 0,0, },
		};
		collidemap = collisionmap;
	}
	
	
	// fish drawing info - graphic, xgrid, ygrid, first frame, number of frames
	static
	{
		int fishdata[][] =
			{
				{38,8,4, 0,6,},
				{38,8,4, 8,8,},
				{38,8,4, 16,8,},
				{39,4,4, 0,6,},
				{39,4,4, 8,6,},
				{40,4,4, 8,4,},
				{40,4,4, 0,8,},
			};
		fishframes = fishdata;
	}
	
	
	// machine info - sign offset x/y, feed icon offset x/y, sign drawn first, product offset x/y, unused, product type,
	// feed 1 offset x/y, feed 1 num, feed 1 type, feed 2 offset x/y, feed 2 num, feed 2 type,
	// feed 3 offset x/y, feed 3 num, feed 3 type, producing sound, product ready sound, broken sound
	static
	{
		int machinedata[][] =
			{
				{ -9,-10,  0,-12, 0, 40,25, 1,  8, -50,10,3, 2, -1,-1,0,-1, -1,-1,0,-1,
					R.raw.game_juice_machine_producing, R.raw.game_juice_machine_product_ready, R.raw.game_juice_machine_broken },
				{ 30,-25, 37,-46, 1, 35,25, 1, 12, -45, 5,1, 3, -35,30,2, 4, -1,-1,0,-1,
					R.raw.game_fruit_roll_producing, R.raw.game_fruit_roll_product_ready, R.raw.game_fruit_roll_broken },
				{ 25,-25, 32,-50, 1, 30,30, 1, 10, -44,38,2, 5, -51, 0,1, 7, -1,-1,0,-1,
					R.raw.game_ice_cream_producing, R.raw.game_ice_cream_product_ready, R.raw.game_ice_cream_broken },
				{ 35,-25, 42,-55, 1, 32,38, 1, 16, -15,45,1, 3, -35,30,1,17, -50,-5,1,14,
					R.raw.game_pie_producing, R.raw.game_pie_product_ready, R.raw.game_pie_broken },
				{ 41,-25, 52,-55, 0, 40,35, 1, 11, -50,10,1,12, -40,35,1,13, -15,50,1, 6,
					R.raw.game_gift_basket_producing, R.raw.game_gift_basket_product_ready, R.raw.game_gift_basket_broken },
				{  0,-10,  7, 10, 0, 28, 0, 1, 17, -30, 5,1, 1,  -1,-1,0,-1, -1,-1,0,-1,
					R.raw.game_monkey_eat, R.raw.game_monkey_eat, R.raw.game_monkey_eat },
			};
		machineinfo = machinedata;
		
		// order type to feeder stack graphic (-1 for none)
		order2stack = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 14, -1, 15, 11, 8, 9, 10, -1, 12, 13};
		
		// per crop min/max pairs - grow time, water cycles, water delay, pest cycles, pest delay, pest dead time, wilt cycles
		cropdata = new int[] {8, 15, 13, 33, 8, 13, 16, 33, 40, 60, 50, 70, 26, 36, 19, 25, 9, 24, 10, 33, 9, 20, 40,
				600, 80, 120, 14, 20, 25, 30, 6, 12, 10, 28, 11, 15, 40, 80, 60, 90, 11, 16, 20, 40, 9, 13, 15, 25, 7,
				9, 20, 900, 25, 40, 8, 11, 35, 50, 8, 21, 5, 70, 7, 17, 20, 600, 90, 180, 8, 21, 40, 60, 4, 7, 20, 60,
				12, 16, 5, 300, 40, 60, 9, 12, 55, 70, 12, 16, 10, 70, 4, 7, 20, 180, 20, 15, 7, 10};
		
		treasure_coins = new int[] {40, 60, 80, 100, 100, 100};
	}
	
	
	void Setup(int getobjtype, int getobjsubtype, int setxpos, int setypos)
	{
		int i;		
		active = true;
		type = getobjtype;			
		subtype = getobjsubtype;
		parent = -1;
		for (i = 0; i < 20; i++)
			child[i] = -1;
		superstate = 0;				
		targ_xpos = -1;
		targ_ypos = -1;
		targ_obj = -1;
		dir = 0;					
		element_set = 0;
		flag_set = 0;
		validpos = false;
		valid_xpos = -1;
		valid_ypos = -1;
		highlight = 0;
		highlightside = 0;
		speed = 0;
		vspeed = 0;
		drawnext = -1;
		act_on_obj = -1;
		misc1 = 0;
		misc2 = 0;
		carry_state = CARRYSTATE_EMPTY;
		carry_number = 0;
		carry_num_seeds = 0;
		line_len = 0;
		hooked_fish = false;
		hooked_treasure = false;
		line_cut = false;
		was_pressing_reel = false; 
		num_path_nodes = 0;
		in_sprinkler_range = false;
		sell_val = 0;

		// fill in dimensions, size, offset needed for gridlock, etc.
		SetDefaultSetupData();
		
		// is this item gridlocked - check if its in a valid position
		if (gridlock)
		{
			// align the position with an offset
			int alignx = Engine.Align(setxpos - midgridx, 24) + midgridx;
			int aligny = Engine.Align(setypos - midgridy, 24) + midgridy;
			xpos = alignx<<8;
			ypos = aligny<<8;	
							
			CalcFirstGrid();
			
			// check the layout of this object fits onto the map grid
			if (!CheckGridEmpty(firstgridx, firstgridy))
				validpos = false;
			else
			{
				validpos = true;
				FillGrid(idx);
				StoreValidPosition();
			}
		}
		else
		{
			xpos = setxpos<<8;
			ypos = setypos<<8;
			validpos = true;
		}
				
		// set the initial state of the object
		SetState(setupdata[type][GAMEOBJ_SETUP_STARTSTATE]);		
		ResetSpeedChain();
		
		// reset values
		for (i = 0; i < 4; i++)
			feedernum[i] = 0;
		
		switch (type)
		{
			case OBJTYPE_SARA:		// sara
				Game.saraobj = idx;
				break;
								
			case OBJTYPE_SEEDS:		// seeds
				// For a seed pack, state holds the number of packets left. Each take decrements
				// it, and the pack is killed when it reaches 0.
				state = 25;
				break;
				
			case OBJTYPE_COCO:		// monkey
				feederreq[0] = Engine.RandInRange(1, 3);
				superstate = 0;
				break;
				
			case OBJTYPE_TREE:		// tree
				// create the monkey
				AddChild(0, Game.CreateGameObj(OBJTYPE_COCO, -1, setxpos, setypos));
				// The tree's feeder types come from machine table row 5: column 12 for the first
				// feed, column 8 for the product.
				feedertype[0] = machineinfo[5][MCINFO_IN1_ORDER];
				feedertype[3] = machineinfo[5][MCINFO_OUT_ORDER];
				feederreq[0] = Engine.RandInRange(1, 3);
				break;
				
			case OBJTYPE_GOAT_PEN:	// goat pen
				// create the goat
				AddChild(0, Game.CreateGameObj(OBJTYPE_GOAT, -1, setxpos, setypos));
				break;
		
			case OBJTYPE_LLAMA_PEN:	// llama
				feedertype[0] = 3;
				feederreq[0] = 3;
				feedernum[0] = 0;
				// feedertype[3] is the product
				feedertype[3] = 9;
				feederreq[3] = 3;
				feedernum[3] = 0;				
				superstate = Engine.RandInRange(0, 2);
				break;
				
			case OBJTYPE_DUCK_PEN:	// duck
				feedertype[0] = 0;
				feederreq[0] = 3;
				feedernum[0] = 0;
				misc2 = Engine.RandInRange(1, 3);
				break;
				
			case OBJTYPE_PEACOCK_PEN:	// peacock
				SetPeacockRequest();	
				// feedertype[3] is the product
				feedertype[3] = 13;
				feederreq[3] = 3;
				feedernum[3] = 0;				
				break;
				
			case OBJTYPE_MACHINE_JUICE:	// processing machines
			case OBJTYPE_MACHINE_FRUITROLL:
			case OBJTYPE_MACHINE_ICECREAM:
			case OBJTYPE_MACHINE_COCONUTPIE:
			case OBJTYPE_MACHINE_GIFTBASKET:				
				// Types 23..27 map to machine rows 0..4. The columns read are feed types 12, 16,
				// 20; required counts 11, 15, 19; and product type 8.
				machine_type = type - 23;
				feedertype[0] = machineinfo[machine_type][MCINFO_IN1_ORDER];
				feedertype[1] = machineinfo[machine_type][MCINFO_IN2_ORDER];
				feedertype[2] = machineinfo[machine_type][MCINFO_IN3_ORDER];
				feedertype[3] = machineinfo[machine_type][MCINFO_OUT_ORDER];
				feederreq[0] = machineinfo[machine_type][MCINFO_IN1_NUM];
				feederreq[1] = machineinfo[machine_type][MCINFO_IN2_NUM];
				feederreq[2] = machineinfo[machine_type][MCINFO_IN3_NUM];
				// Table times are multiplied by 30 to get state_count ticks. The breakdown delay
				// is a random 70..100 scaled the same way.
				productiontime = Game.productiontime[machine_type]*30;				
				// pick a random time for the next breakdown
				breakdowntime = Engine.RandInRange(70, 100)*30;
				break;
		
			case OBJTYPE_BOAT:	// boat
				boatpos_ref = -1;
				boatpos_firsttouch = -1;				
				break;
				
			case OBJTYPE_STORAGE:	// store
				for (i = 0; i < 3; i++)
					feedertype[i] = -1;
				break;
		}
	}
	
	
	void SetDefaultSetupData()
	{
		xsize = setupdata[type][GAMEOBJ_SETUP_XSIZE];
		ysize = setupdata[type][GAMEOBJ_SETUP_YSIZE];
		xoff = setupdata[type][GAMEOBJ_SETUP_XOFF];
		yoff = setupdata[type][GAMEOBJ_SETUP_YOFF];
		wayoff = setupdata[type][GAMEOBJ_SETUP_WAYOFFSET]<<8;
		sort_offset = setupdata[type][GAMEOBJ_SETUP_SORT_OFFSET];
		gridlock = (setupdata[type][GAMEOBJ_SETUP_GRIDLOCK] != 0 ? true : false);
		splittype = setupdata[type][GAMEOBJ_SETUP_SPLIT];
		path_collide_map = setupdata[type][GAMEOBJ_SETUP_COLLIDEMAP];

		// set the middle offset for draw insertion into a grid square for gridlocked objects
		midgridx = (xsize*24)>>1;
		midgridy = (ysize*24)>>1;
		
		CalcFirstGrid();		
	}

	
	void SaveState(ObjectOutputStream out) throws IOException
	{	
		try
		{
			int i;

			out.writeBoolean(active);
			out.writeInt(type);
			out.writeInt(subtype);
			out.writeInt(xpos);
			out.writeInt(ypos);
			out.writeInt(xoff);
			out.writeInt(yoff);
			out.writeInt(0); // unused
			out.writeInt(wayoff);
			out.writeInt(state);
			out.writeInt(state_count);
			out.writeInt(superstate);
			out.writeInt(parent);
			for (i = 0; i < 20; i++)
				out.writeInt(child[i]);
			out.writeInt(targ_xpos);
			out.writeInt(targ_ypos);
			out.writeInt(targ_obj);
			out.writeInt(dir);
			out.writeInt(element_set);
			out.writeInt(flag_set);
			out.writeBoolean(false); // unused
			out.writeBoolean(validpos);
			out.writeInt(valid_xpos);
			out.writeInt(valid_ypos);
			out.writeInt(highlight);
			out.writeInt(speed);
			out.writeInt(vspeed);
			out.writeInt(drawnext);
			out.writeInt(act_on_obj);
			out.writeInt(carry_state);
			out.writeInt(carry_number);
			out.writeInt(carry_num_seeds);
			out.writeInt(0); // unused
			out.writeInt(0); // unused
			out.writeInt(0); // unused
			out.writeInt(0); // unused
			out.writeBoolean(false); // unused
			out.writeBoolean(false); // unused
			out.writeBoolean(false); // unused
			out.writeBoolean(false); // unused
			for (i = 0; i < 5; i++)
			{
				out.writeInt(carry_type[i]);
				out.writeInt(carry_subtype[i]);
			}
			out.writeInt(crop_grow_time);
			out.writeInt(crop_water_max_cycles);
			out.writeInt(crop_water_delay_time);
			out.writeInt(crop_pest_max_cycles);
			out.writeInt(crop_pest_delay_time);
			out.writeInt(crop_pest_dead_time);
			out.writeInt(crop_wilt_max_cycles);
			out.writeInt(crop_water_cycle);
			out.writeInt(crop_pest_cycle);
			out.writeInt(crop_wilt_cycle);
			out.writeInt(productiontime);
			out.writeInt(breakdowntime);			
			out.writeInt(misc1);
			out.writeInt(misc2);
			out.writeInt(sell_val);
			out.writeInt(num_path_nodes);
			for (i = 0; i < num_path_nodes; i++)
			{
				out.writeInt(pathnodex[i]);
				out.writeInt(pathnodey[i]);
			}
			out.writeInt(machine_type);
			for (i = 0; i < 4; i++)
			{
				out.writeInt(feedertype[i]);
				out.writeInt(feedernum[i]);
				out.writeInt(feederreq[i]);				
			}
		}
		
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	
	void LoadState(ObjectInputStream in) throws IOException
	{
		try
		{
			int i;
			
			active = in.readBoolean();
						
			type = in.readInt();			
			subtype = in.readInt();
			xpos = in.readInt();
			ypos = in.readInt();
			xoff = in.readInt();
			yoff = in.readInt();
			in.readInt(); // unused
			wayoff = in.readInt();
			state = in.readInt();
			state_count = in.readInt();
			superstate = in.readInt();
			parent = in.readInt();
			for (i = 0; i < 20; i++)
				child[i] = in.readInt();
			targ_xpos = in.readInt();
			targ_ypos = in.readInt();
			targ_obj = in.readInt();
			dir = in.readInt();
			element_set = in.readInt();
			flag_set = in.readInt();
			in.readBoolean(); // unused
			validpos = in.readBoolean();
			valid_xpos = in.readInt();
			valid_ypos = in.readInt();
			highlight = in.readInt();
			speed = in.readInt();
			vspeed = in.readInt();
			drawnext = in.readInt();
			act_on_obj = in.readInt();
			carry_state = in.readInt();
			carry_number = in.readInt();
			carry_num_seeds = in.readInt();
			in.readInt(); // unused
			in.readInt(); // unused
			in.readInt(); // unused
			in.readInt(); // unused
			in.readBoolean(); // unused
			in.readBoolean(); // unused
			in.readBoolean(); // unused
			in.readBoolean(); // unused
			for (i = 0; i < 5; i++)
			{
				carry_type[i] = in.readInt();
				carry_subtype[i] = in.readInt();
			}			
			crop_grow_time = in.readInt();
			crop_water_max_cycles = in.readInt();
			crop_water_delay_time = in.readInt();
			crop_pest_max_cycles = in.readInt();
			crop_pest_delay_time = in.readInt();
			crop_pest_dead_time = in.readInt();
			crop_wilt_max_cycles = in.readInt();
			crop_water_cycle = in.readInt();
			crop_pest_cycle = in.readInt();
			crop_wilt_cycle = in.readInt();
			productiontime = in.readInt();
			breakdowntime = in.readInt();		
			misc1 = in.readInt();
			misc2 = in.readInt();
			sell_val = in.readInt();
			// The node loop that follows runs num_path_nodes times into the 256-entry path arrays,
			// so the saved count has to stay within that size.
			num_path_nodes = in.readInt();
			for (i = 0; i < num_path_nodes; i++)
			{
				pathnodex[i] = in.readInt();
				pathnodey[i] = in.readInt();				
			}		
			machine_type = in.readInt();
			for (i = 0; i < 4; i++)
			{
				feedertype[i] = in.readInt();
				feedernum[i] = in.readInt();
				feederreq[i] = in.readInt();				
			}			
		
			// default values dependent on type
			SetDefaultSetupData();							
		}
		
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
	
	void SetState(int new_state)
	{
		state = new_state;
		state_count = 0;	
	}
	
	
	void SetPos(int set_xpos, int set_ypos)
	{
		xpos = set_xpos;
		ypos = set_ypos;	
	}
	
	
	// show the touch highlight on the object
	void Highlight(int side)
	{
		highlight = 2;
		highlightside = side;
	}

	
	void Kill()
	{
		// only kill the obj if it is active
		if (active == true)
		{	
			// remove from waypoint list
			Game.RemoveWaypointForRef(idx);
			
			// if the obj is gridlockable and has been validly positioned, then remove it from the map
			if (gridlock == true && validpos == true)
				FillGrid(-1);
			
			// finally set the object to not active
			active = false;
			
			// kill all any children
			for (int i = 0; i < 20; i++)
				if (child[i] != -1)
					KillChild(i);
		}
	}
	
	
	void AddChild(int childslot, int objidx)
	{
		child[childslot] = objidx;
		Game.gameobj[objidx].parent = idx;
	}
	
	
	void RemoveChild(int childslot)
	{
		child[childslot] = -1;
	}
		
	
	void KillChild(int childslot)
	{
		Game.gameobj[child[childslot]].Kill();
		child[childslot] = -1;
	}
	
	
	void Draw(boolean process, int scrx, int scry)
	{
		int a;
		float zscale;
		
		if (active == true)
		{
			// timers advance only if we are not paused
			if (process == true)
				state_count++;			
			
			// calc scale and screen position applied to the draw sprite, dependent on whether we are zoomed or not
			if (Game.zoomed == true)
			{				
				// Zoomed view halves world coordinates and ignores scrolling. The normal view
				// subtracts the scroll position.
				sxpos = (((xpos>>8) + xoff)>>1) + Game.zoomposx;
				sypos = (((ypos>>8) + yoff)>>1) + Game.zoomposy;
				zscale = 0.5f;
			}
			else
			{
				sxpos = ((xpos>>8) - scrx) + xoff;
				sypos = ((ypos>>8) - scry) + yoff;		
				zscale = 1.0f;
			}
				
			// draw the grid box or the touch area
			if (idx == Game.editobj) // the selected object being moved
			{
				if (validpos == true)
					DrawGridBox(xpos, ypos, xsize, ysize, 3);
				else
					DrawGridBox(xpos, ypos, xsize, ysize, 2);
			}
			else
			{
				// highlight is a countdown set to 2 by Highlight, so the touch box stays drawn for
				// two more draws unless it is refreshed.
				if (highlight > 0)
				{
					highlight--;
					DrawTouchRegion(xpos, ypos, xsize, ysize, 3, highlightside);
				}
			}

			SetHighlightColour();
			
			// check the type of object to be drawn		
			switch (type)
			{
				case OBJTYPE_SARA:		// sara
					if (Game.zoomed == true)
						Engine.DrawSpriteFromGrid(GFX_SARA_STAND, 0, 16, 2, sxpos, sypos, GFXFLAG_NONE, 0.5f, true);
					else
						UpdateSara(process);
					break;
					
				case OBJTYPE_CROP:		// soil patch
					Engine.DrawSpriteFromGrid(GFX_CROPS, 28, 4, 8, sxpos, sypos, GFXFLAG_NONE, zscale, false);
					if (subtype != -1)
					{
						if (state == 3)
						{
							Engine.DrawSpriteFromGrid(GFX_CROPS, 29, 4, 8, sxpos, sypos, GFXFLAG_NONE, zscale, true);
						}
						else
						{
							// Crop frame is the crop type times 4 plus the growth stage 0..3.
							Engine.DrawSpriteFromGrid(GFX_CROPS, (subtype<<2) + superstate, 4, 8, sxpos, sypos, GFXFLAG_NONE, zscale, true);
							switch (state)
							{								
								case 0:		// growing
									// Growth stage rises evenly to 3 over crop_grow_time ticks.
									// For example, with a grow time of 300, tick 150 gives 450/300
									// = 1.
									superstate = Engine.Min((state_count*3)/crop_grow_time, 3);
									break;
									
								case 1:		// needs water
									Engine.DrawSpriteFromGrid(GFX_CLOUDS, 2, 4, 2, sxpos, sypos - 10, GFXFLAG_NONE, zscale, true);
									if (in_sprinkler_range == true)
										SetState(0);
									break;
									
								case 2:		// has pests
									Engine.DrawSpriteFromGrid(GFX_CLOUDS, 3, 4, 2, sxpos, sypos - 10, GFXFLAG_NONE, zscale, true);									
									// Pests are cleared by the sprinkler only with upgrade 6. A
									// pest patch left past crop_pest_delay_time withers.
									if (in_sprinkler_range == true && Game.upgrades[6] != 0)
										SetState(0);
									if (state_count >= crop_pest_delay_time)
										KillCrop();
									break;
							}
													
							// fading watered effect
							if (misc1 > 0)
							{
								// misc1 and misc2 are fade-out alphas set to 256 by watering and
								// spraying. They fall by 8 per draw, so each effect lasts 32
								// draws.
								Engine.SetColour(COL_WHITE, misc1/256.0f);
								Engine.DrawSpriteFromGrid(GFX_CROPS, 30, 4, 8, sxpos, sypos, GFXFLAG_NONE, zscale, true);
								misc1 -= 8;
							}		

							// fading pest spray effect
							if (misc2 > 0)
							{
								Engine.SetColour(COL_WHITE, misc2/256.0f);
								Engine.DrawSpriteFromGrid(GFX_CROPS, 31, 4, 8, sxpos, sypos, GFXFLAG_NONE, zscale, true);
								misc2 -= 8;
							}							
						}							
					}
					break;					
					
				case OBJTYPE_SEEDS:		// seed bags
					Engine.DrawSpriteFromGrid(GFX_SEEDS, GetSeedBagFrame(subtype, state), 4, 8, sxpos, sypos, GFXFLAG_NONE, 1.1f*zscale, true);
					break;
															
				case OBJTYPE_CRATES:		// crates
					if (Game.upgrades[5] != 0)
						Engine.DrawSpriteFromGrid(GFX_PLACEHOLD, 0, 4, 1, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					else
						Engine.DrawSpriteFromGrid(GFX_PLACEHOLD, 2, 4, 1, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					break;

				case OBJTYPE_BARN:		// barn
					if (Game.zoomed == true)
					{
						Engine.DrawSpriteFromGrid(GFX_BARN, 0, 2, 1, sxpos, sypos, GFXFLAG_NONE, zscale, true);
						Engine.DrawSpriteFromGrid(GFX_TIKI, 0, 16, 2, sxpos - 40, sypos - 31, GFXFLAG_NONE, zscale, true);
					}
					else					
					{
						// Every seventh level, starting at level 5, uses the alternate barn stand
						// graphics and offsets.
						if (Game.level % 7 == 5)
						{
							int stand_offx = -60;
							int stand_offy = -35;
							int stand_off2x = -87;
							int stand_off2y = -70;
							
							Engine.DrawSpriteFromGrid(GFX_BARN, 1, 2, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
							if (state == 0)
							{
								Engine.DrawSpriteFromGrid(GFX_BARN_DOORS, 4, 8, 1, sxpos + stand_offx, sypos + stand_offy, GFXFLAG_NONE, 1.0f, true);
								Engine.DrawSpriteFromGrid(GFX_TIKI, 7, 16, 2, sxpos + stand_off2x, sypos + stand_off2y, GFXFLAG_NONE, 1.0f, true);
							}
							else
							{
								// Stand frame goes 0,1,2,3 and then back 3,2,1,0, since frame =
								// state_count/2 is folded at 4. It is only used for the first 8
								// ticks.
								int frame = state_count>>1;
								if (frame > 3)
									frame = 7 - frame;
								if (state_count < 8)
								{
									frame+=4;
									Engine.DrawSpriteFromGrid(GFX_BARN_DOORS, frame, 8, 1, sxpos + stand_offx, sypos + stand_offy, GFXFLAG_NONE, 1.0f, true);
								}
								else
									Engine.DrawSpriteFromGrid(GFX_BARN_DOORS, 4, 8, 1, sxpos + stand_offx, sypos + stand_offy, GFXFLAG_NONE, 1.0f, true);
								
								int offset = state_count%21;																
								Engine.DrawSpriteFromGrid(GFX_TIKI, 7+offset, 16, 2, sxpos + stand_off2x, sypos + stand_off2y, GFXFLAG_NONE, 1.0f, true);
							}						
						}
						else
						{
							int stand_offx = -34;
							int stand_offy = -30;
							int stand_off2x = -80;
							int stand_off2y = -62;
							
							Engine.DrawSpriteFromGrid(GFX_BARN, 0, 2, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
							if (state == 0)
							{
								Engine.DrawSpriteFromGrid(GFX_BARN_DOORS, 0, 8, 1, sxpos + stand_offx, sypos + stand_offy, GFXFLAG_NONE, 1.0f, true);
								Engine.DrawSpriteFromGrid(GFX_TIKI, 0, 16, 2, sxpos + stand_off2x, sypos + stand_off2y, GFXFLAG_NONE, 1.0f, true);
							}
							else
							{
								int frame = state_count>>1;
								if (frame > 3)
									frame = 7 - frame;
								if (state_count < 8)
									Engine.DrawSpriteFromGrid(GFX_BARN_DOORS, frame, 8, 1, sxpos + stand_offx, sypos + stand_offy, GFXFLAG_NONE, 1.0f, true);
								else
									Engine.DrawSpriteFromGrid(GFX_BARN_DOORS, 0, 8, 1, sxpos + stand_offx, sypos + stand_offy, GFXFLAG_NONE, 1.0f, true);								
								Engine.DrawSpriteFromGrid(GFX_TIKI, state_count%7, 16, 2, sxpos + stand_off2x, sypos + stand_off2y, GFXFLAG_NONE, 1.0f, true);
							}
						}
						// State 1 is the drop-off animation. It returns to idle after 64 ticks.
						if (state == 1 && state_count >= 64)
							SetState(0);
					}
					break;
					
				case OBJTYPE_WELL:		// well
					Engine.DrawSpriteFromGrid(GFX_PLACEHOLD, 3, 4, 1, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					break;
					
				case OBJTYPE_COCONUT:		// coconut
					Engine.DrawSpriteFromGrid(GFX_ORDERICONS, 17, 4, 8, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					break;
					
				case OBJTYPE_COCO:		// monkey
					UpdateCoco(process);
					break;
					
				case OBJTYPE_TREE:		// tree
					UpdateTree(5, process);
					break;					
					
				case OBJTYPE_GOAT:	// goat
					UpdateGoat(process);
					break;
					
				case OBJTYPE_GOAT_PEN:	// goat pen
					Engine.DrawSpriteFromGrid(GFX_PENS, 0, 2, 2, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					if (Game.zoomed == false)
						Engine.DrawSpriteFromGrid(GFX_GOATMILK, state, 4, 1, sxpos - 8, sypos - 25, GFXFLAG_NONE, 1.0f, true);
					break;
					
				case OBJTYPE_LLAMA_PEN:
					UpdateLlama(process);
					break;	
					
				case OBJTYPE_DUCK_PEN:
					UpdateDuck(process);
					break;	
					
				case OBJTYPE_PEACOCK_PEN:
					UpdatePeacock(process);
					break;	
					
				case OBJTYPE_PESTSPRAY:
					Engine.DrawSpriteFromGrid(GFX_GEAR, 0, 4, 1, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					break;
									
				case OBJTYPE_TOOLKIT:
					Engine.DrawSpriteFromGrid(GFX_GEAR, 1, 4, 1, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					break;
									
				case OBJTYPE_SHEARS:
					Engine.DrawSpriteFromGrid(GFX_GEAR, 2, 4, 1, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					break;
									
				case OBJTYPE_GLOVES:
					Engine.DrawSpriteFromGrid(GFX_GEAR, 3, 4, 1, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					break;
									
				case OBJTYPE_BRIDGE:	// bridge
					if (state == 1)					
						sxpos -= (int)(24*zscale);					
					Engine.DrawSpriteFromGrid(GFX_BRIDGE, state, 2, 1, sxpos, sypos, GFXFLAG_NONE, 1.2f*zscale, true);					
					break;
					
				case OBJTYPE_MACHINE_JUICE:					
					UpdateMachine(0, process);
					break;
					
				case OBJTYPE_MACHINE_FRUITROLL:
					UpdateMachine(1, process);
					break;
					
				case OBJTYPE_MACHINE_ICECREAM:
					UpdateMachine(2, process);
					break;
										
				case OBJTYPE_MACHINE_COCONUTPIE:
					UpdateMachine(3, process);
					break;
					
				case OBJTYPE_MACHINE_GIFTBASKET:
					UpdateMachine(4, process);
					break;
					
				case OBJTYPE_BOAT:
					UpdateBoat(process);
					break;
					
				case OBJTYPE_FISH:	// fish					
					DrawFish(subtype, sxpos, sypos);
					if (process == true)
					{
						switch (state)
						{
							case 0:		// swimming
								if (subtype != -2)
								{
									if (dir == 0)
									{										
										xpos += speed;										
										// Fish leave the screen 64 pixels past an edge. If bit
										// 0x400 of Game.active is set they wrap to the other side;
										// otherwise they are removed and the fish count drops.
										if (xpos > ((Game.scr_width + 64)<<8))
										{
											if ((Game.active&0x400) > 0)
											{
												// wrap round to the other side
												xpos = -(64<<8);
											}
											else
											{
												Kill();
												Game.num_fish--;											
											}
										}
									}
									else
									{
										xpos -= speed;									
										if (xpos < -(64<<8))
										{
											if ((Game.active&0x400) > 0)
											{
												// wrap round to the other side
												xpos = (Game.scr_width + 64)<<8;
											}
											else
											{
												Kill();
												Game.num_fish--;
											}
										}											
									}									
								}
								else
								{
									// treasure chest sinks to the bottom
									if (ypos < ((Game.scr_height-40)<<8))
										ypos+=256;
								}
								break;
								
							case 1:		// on the line
								// A hooked fish follows the end of the line on object 0 (the boat
								// in the fishing scene). Once the line is fully reeled in, it
								// jumps out with an upward speed of 10 pixels per tick.
								xpos = Game.gameobj[0].xpos + (77<<8);
								ypos = Game.gameobj[0].ypos + ((Game.gameobj[0].line_len - 56)<<8);
								if (Game.gameobj[0].line_len == 0)
								{
									SetState(2);
									vspeed = -10*256;
									Engine.PlaySFX(R.raw.fish_splash, 5);
								}
								break;
								
							case 2:		// flying out of the water
								// Gravity adds one pixel per tick to the fall speed.
								vspeed += 256;
								ypos += vspeed;
								
								if (ypos >= (120<<8))
								{									
									int diffx = Math.abs(Game.gameobj[0].xpos - xpos)>>8;
									// It lands if it is within 50 pixels of the boat horizontally.
									// A miss drops it back underwater to swim again.
									if (diffx < 50) // landed in the boat
									{
										if (subtype != -2)
										{
											Scripts.TutorialAction(TUTACTION_LANDEDFISH, subtype, -1, -1);
											
											Engine.PlaySFX(R.raw.fish_catch_fish, 5);
											Kill();
											// Coin animations scale with fish subtype, for example
											// subtype 2 gives 6.
											int num_on_screen = (subtype+1)*2;																						
											Game.CaughtAFish(subtype, num_on_screen);
											for (a = 0; a < num_on_screen; a++)
											{
												CreateCollectedAnimFishing(sxpos, sypos, Game.createdcoins*2, 1);
												Game.createdcoins++;
											}
										}									
										else
										{
											Engine.PlaySFX(R.raw.fish_catch_treasure, 5);
											Game.num_fish--;
											Kill();
											int numcoins = treasure_coins[superstate];
											// Each chest animation is worth 10, so a chest value
											// of 60 gives 6 animations.
											for (a = 0; a < numcoins/10; a++)
											{
												CreateCollectedAnimFishing(sxpos, sypos, Game.createdcoins*2, 10);
												Game.createdcoins++;
											}									
										}
									}
									else
									{
										ypos = 150<<8;	// reset position to underwater	
										SetState(0);
									}
								}
								break;
								
						}							
					}
					break;
					
				case OBJTYPE_SPRINKLER:	// sprinkler
					{
						int frameoff = 0;
						if (Game.upgrades[6] > 0)
							frameoff = 8;
						
						// The sprinkler runs during alternate 256-tick halves of process_cycle,
						// and its sound starts at the beginning of each active half.
						if ((Game.process_cycle & 256) > 0)
						{
							// play a sound effect for the water sprinkler
							if ((Game.process_cycle&255) == 0)
							{
								if (Game.upgrades[6] > 0)
									Engine.PlaySFX(R.raw.game_auto_pest_spray, 2);
								else
									Engine.PlaySFX(R.raw.game_water_sprinkler, 2);
							}
							
							int frame = (Game.process_cycle>>1)&7;
							Engine.DrawSpriteFromGrid(GFX_SPRINKLER_TURRET, frameoff+frame, 8, 2, sxpos, sypos, GFXFLAG_NONE, zscale, true);
							Engine.SetColour(COL_WHITE, 0.33f);
							Engine.DrawSpriteFromGrid(GFX_SPRINKLER_WATER, (Game.process_cycle>>1)&7, 8, 1, sxpos, sypos, GFXFLAG_NONE, zscale, true);
							Engine.ResetColour();
						}
						else
							Engine.DrawSpriteFromGrid(GFX_SPRINKLER_TURRET, frameoff, 8, 2, sxpos, sypos, GFXFLAG_NONE, zscale, true);
					}
					break;
										
				case OBJTYPE_STORAGE:	// store
					Engine.DrawSprite(GFX_STORAGE, sxpos, sypos, GFXFLAG_NONE, 1.25f*zscale);
					
					// if the store is active, draw it below the store object
					if (Game.store_obj == idx && Game.zoomed == false)
					{
						// The open store panel is only kept while the store's screen position is
						// on screen. Otherwise it closes. The panel position is clamped inside the
						// screen.
						if (sxpos >= 0 && sxpos <= Game.scr_width && sypos >= 0 && sypos <= Game.scr_height)
						{							
							Game.store_x = Engine.Clamp(sxpos, 45, Game.scr_width-45);						
							Game.store_y = Engine.Clamp(sypos - 16, 48, Game.scr_height-64);
							Engine.DrawSprite(GFX_STORAGE_BUBBLE, Game.store_x, Game.store_y, GFXFLAG_NONE, 1.25f);
							for (a = 0; a < 3; a++)
							{
								if (feedertype[a] != -1)
									Engine.DrawSpriteFromGrid(GFX_CARRY, feedertype[a], 4, 8, Game.store_x + (a-1)*108/3, Game.store_y, GFXFLAG_NONE, 1.0f, true);
							}
							
							// draw the waypoints queued on this store
							Engine.SetColour(COL_GREEN);
							for (a = 0; a < Game.num_waypoints; a++)
								if (Game.waypointref[a] == idx)
									Engine.DrawSpriteFromGrid(GFX_MISC, 2, 4, 4, Game.store_x + Game.waypointside[a]*108/4, Game.store_y-2, GFXFLAG_NONE, 1.0f, true);
						}
						else
							Game.store_obj = -1;
					}
					else
					{
						for (a = 0; a < 3; a++)
						{
							if (feedertype[a] != -1)
							{
								Engine.DrawSpriteFromGrid(GFX_CARRY, feedertype[a], 4, 8, sxpos, sypos, GFXFLAG_NONE, zscale, true);
								if (Game.zoomed == true)
									sypos -= 5;
								else
									sypos -= 10;
							}
						}
					}					
					break;										
			}
		}
	}
	
	
	void SetHighlightColour()
	{		
		if (highlight > 0)
			Engine.SetColour(COL_BRIGHT);
		else
			Engine.SetColour(COL_WHITE);
	}
	
	
	void DrawFish(int fishtype, int sxpos, int sypos)
	{
		// treasure chest
		if (fishtype == -2)
		{
			Engine.DrawSpriteFromGrid(GFX_TREASURE, superstate, 2, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);		
		}
		else
		{
			int g = fishframes[fishtype][FISHFRAME_GFX];
			// Frame is the first frame plus a step every 4 ticks, wrapping at the fish's frame
			// count.
			int f = fishframes[fishtype][FISHFRAME_START] + (state_count>>2)%fishframes[fishtype][FISHFRAME_NUMBER];
			int gx = fishframes[fishtype][FISHFRAME_GRIDX];
			int gy = fishframes[fishtype][FISHFRAME_GRIDY];
			if (dir == 0)
				Engine.DrawSpriteFromGrid(g, f, gx, gy, sxpos, sypos, GFXFLAG_NONE, 0.8f, true);
			else
				Engine.DrawSpriteFromGrid(g, f, gx, gy, sxpos, sypos, GFXFLAG_FLIPX, 0.8f, true);
		}
	}
	
	
	// returns the correct seed bag frame for this order
	int GetSeedBagFrame(int order, int num)
	{
		int frame;
		// Four frames per order. Slot +1 is used when 2 or fewer packets remain, and +2 with
		// upgrade 3.
		frame = order<<2;
		if (num <= 2)
			frame++;
				
		if (Game.upgrades[3] > 0)
			frame += 2;
		
		return frame;
	}
		
	
	void UpdateSara(boolean process)
	{			
		Engine.DrawSprite(197, sxpos, sypos);
		
		// draw the carried items that are behind sara
		DrawCarriedStuff(false);
		
		
		if (process == true)
		{
			switch (state)
			{
				// standing still
				case 0:
					dir = 4;						
					DrawSaraStanding();
					
					// do we have any waypoints on the queue
					if (Game.num_waypoints > 0)					
						SetState(1);
					break;
					
				// moving along to a destination
				case 1:
					if (Game.num_waypoints > 0)
					{
						// speed of movement depends on the speed upgrade
						if (Game.upgrades[2] > 0)
							speed = 2048;
						else
							speed = 1536;
						
						// save the obj reference and side before the waypoint is removed
						if (MoveTowardsPoint(Game.waypointx[0], Game.waypointy[0], speed) == true)
						{							
							int targ_obj_side = Game.waypointside[0];
							int targref = Game.waypointref[0];
							Game.RemoveFirstWaypoint();
									
							CheckSarasWaypointAction(targref, targ_obj_side);
						}
					}
								
					// Walk frames repeat every 12 steps, with 16 frames per direction row.
					SetElementAndFlag(dir, state_count>>1, 12, 16);	

					if (carry_number == 0)
						Engine.DrawSpriteFromGrid(GFX_SARA_WALK, element_set, 16, 8, sxpos, sypos, flag_set, 1.0f, true);
					else
						Engine.DrawSpriteFromGrid(GFX_SARA_CARRY, element_set, 16, 8, sxpos, sypos, flag_set, 1.0f, true);
					
					
					// reset back to waiting
					if (state == 1 && Game.num_waypoints == 0)
						SetState(0);						
					break;
					
				// planting seeds	
				case 2:
					dir = 0;
					Engine.DrawSpriteFromGrid(GFX_SARA_BUILD, state_count>>1 & 15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					if (Game.upgrades[0] > 0)
						CheckSaraEndAction(30, 21);
					else
						CheckSaraEndAction(60, 21);
					break;
					
				case 3:
					dir = 0;
					Engine.DrawSpriteFromGrid(GFX_SARA_WATERING, state_count&15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					CheckSaraEndAction(60, 22);
					break;
					
				// harvesting
				case 4:
					dir = 0;
					Engine.DrawSpriteFromGrid(GFX_SARA_HARVEST, state_count>>1 & 15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					if (Game.upgrades[0] > 0)
						CheckSaraEndAction(30, Game.gameobj[act_on_obj].subtype);
					else
						CheckSaraEndAction(60, Game.gameobj[act_on_obj].subtype);					
					break;
					
				// repairing a machine
				case 5:
					dir = 0;
					Engine.DrawSpriteFromGrid(GFX_SARA_REPAIR, state_count&15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					if (CheckSaraEndAction(30, 23) == true)
					{
						Game.gameobj[old_act_on].SetState(1);
					}
					break;
					
				// knocked over by the goat
				case 6:
					// Knockdown bounces the drawn sprite using a sine of the tick count. Only the
					// screen position moves.
					sypos-= (Engine.Sin(state_count*4))>>2;
					Engine.DrawSpriteFromGrid(GFX_SARA_JUMPBACK, state_count>>2, 8, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					CheckSaraEndAction(32, -1);
					break;
					
				// shearing the llama
				case 7:	
					dir = 0;
					Engine.DrawSpriteFromGrid(GFX_SARA_SHEARING, state_count&15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					if (CheckSaraEndAction(60, 24) == true)
					{						
						Game.gameobj[old_act_on].feedernum[3]++;
						Engine.PlaySFX(R.raw.game_llama_product_ready, 5);
					}
					break;
					
				// plucking the peacock
				case 8:
					dir = 0;
					Engine.DrawSpriteFromGrid(GFX_SARA_PICK, state_count>>1 & 3, 4, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					if (CheckSaraEndAction(30, 15) == true)
					{
						Game.gameobj[old_act_on].feedernum[3]++;
						Engine.PlaySFX(R.raw.game_peacock_product_ready, 4);
					}
					break;
					
				case 9:
					dir = 0;
					Engine.DrawSpriteFromGrid(GFX_SARA_PICK, state_count>>1 & 3, 4, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					CheckSaraEndAction(60, 14);
					break;
					
				// milking the goat
				case 10:
					dir = 0;
					Engine.DrawSpriteFromGrid(GFX_SARA_PICK, state_count>>2 & 3, 4, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					if (CheckSaraEndAction(60, -1) == true)
					{
						// The pen drops back to empty once the milk is carried.
						Game.gameobj[old_act_on].state = 0;
						CarryAddItem(false, 7, -1, true);
					}
					break;
					
				// spraying pests
				case 11:
					dir = 0;
					Engine.DrawSpriteFromGrid(GFX_SARA_DEBUG, state_count>>1 & 15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					CheckSaraEndAction(60, 25);
					break;
			}
		}
		else
		{
			// if not processing, always draw sara standing
			DrawSaraStanding();
		}
		
		// draw the carried items that are in front of sara
		DrawCarriedStuff(true);		
	}
	

	void CheckMapLimits()
	{
		xpos = Engine.Clamp(xpos, 6144, 249855);
		ypos = Engine.Clamp(ypos, 6144, 168959);
	}
		
		
	void CheckSarasWaypointAction(int targref, int side)
	{
		int a;
		
		act_on_obj = targref;
		
		// if the target object is not -1 then we have a target object
		if (act_on_obj != -1)
		{
			// Target fields are read before any action runs, because the actions below change
			// them. Later checks deliberately test these old values.
			int targ_obj_state = Game.gameobj[act_on_obj].state;
			int targ_obj_superstate = Game.gameobj[act_on_obj].superstate;
			int targ_obj_type = Game.gameobj[act_on_obj].type;
			int targ_obj_subtype = Game.gameobj[act_on_obj].subtype;
			int targ_obj_idx = Game.gameobj[act_on_obj].idx;
			
			// move sara next to the object
			MoveBelowObject(act_on_obj, side);
			
			switch (targ_obj_type)
			{
				case OBJTYPE_CROP:		// soil patch
					// planting
					if (targ_obj_subtype == -1 || targ_obj_state == 3)	// empty or withered soil patch
					{
						a = CarryCheckHaveItem(true, 19, -1);
						if (a != -1)
						{
							if (Scripts.TutorialAction(TUTACTION_SOW, carry_subtype[a], targ_obj_idx, -1) == true)
							{
								// remove from seed bag
								CarryRemoveItem(a);
								
								// plant the crop
								SetState(2);
								Game.gameobj[act_on_obj].PlantCrop(carry_subtype[a]);

								// check speed chain
								CheckSpeedChain(CHAIN_PLANT, -1);
														
								// sequence of planting sound effects
								Engine.PlaySFX(2130968699 + speedchain, 3);
							}
						}							
					}						
					else
					{							
						// harvesting						
						if (targ_obj_superstate == 3)
						{							
							a = CarryCheckHaveItem(false, 18, -1);
							if (a != -1)
							{
								if (Scripts.TutorialAction(TUTACTION_HARVEST, carry_subtype[a], Game.gameobj[act_on_obj].idx, -1) == true)
								{							
									// harvest the soil patch
									Game.gameobj[act_on_obj].HarvestCrop();
									
									// fill the empty crate with the crop
									carry_type[a] = targ_obj_subtype;
									carry_subtype[a] = -1;
									SetState(4);									
																			
									// check speed chain
									CheckSpeedChain(CHAIN_HARVEST, targ_obj_subtype);
										
									// sequence of harvest sound effects								
									Engine.PlaySFX(2130968708 + speedchain, 5);
								}
							}
						}							
					}						
					
					// the soil patch needs water
					if (targ_obj_state == 1)
					{
						a = CarryCheckHaveItem(true, 24, -1);
						if (a != -1)
						{
							Engine.PlaySFX(R.raw.game_sara_watering, 4);
							
							CarryRemoveItem(a);
							Game.gameobj[act_on_obj].SetState(0);
							Game.gameobj[act_on_obj].misc1 = 256;							
						}
					}
					
					// the soil patch has pests
					if (targ_obj_state == 2)
					{
						a = CarryCheckHaveItem(true, 20, -1);
						if (a != -1)
						{
							CarryRemoveItem(a);
							Game.gameobj[act_on_obj].SetState(0);
							Game.gameobj[act_on_obj].misc2 = 256;
							SetState(11);
							Engine.PlaySFX(R.raw.game_sara_debug, 4);
						}
					}
					break;
					
				// the seed pack
				case OBJTYPE_SEEDS:
					if (Scripts.TutorialAction(TUTACTION_PICKUP, 2, targ_obj_idx, -1) == true)
					{						
						// take 1 or 3 seeds from the seed pack
						CarryAddItem(true, 19, targ_obj_subtype, true);
						// The packet count is set after CarryAddItem, which resets carry_num_seeds
						// to 1.
						if (Game.upgrades[3] > 0)
							carry_num_seeds = 3;
						else
							carry_num_seeds = 1;						
						Engine.PlaySFX(R.raw.game_seed_take, 3);
						
						// down the number of packets here
						Game.gameobj[act_on_obj].state--;
						if (Game.gameobj[act_on_obj].state <= 0)
							Game.gameobj[act_on_obj].Kill();
					}
					break;
					
				// the crate pile
				case OBJTYPE_CRATES:
					if (Scripts.TutorialAction(TUTACTION_PICKUP, 3, targ_obj_idx, -1) == true)
					{
						if (carry_state == CARRYSTATE_EMPTY)
							Engine.PlaySFX(R.raw.game_crates_take, 5);
						CarryAddItem(false, 18, -1, true);
					}					
					break;
					
				// barn
				case OBJTYPE_BARN:
					if (Scripts.TutorialAction(TUTACTION_BARN, -1, -1, -1) == true)
					{
						if (carry_number != 0 && carry_state != CARRYSTATE_SINGLEITEM)
						{
							Engine.PlaySFX(R.raw.game_warehouse_put, 5);
							int delay = 0;
							// Walks the stack from the top down, so removing a slot never shifts
							// an item that has not been visited yet. Empty crates (18) stay
							// carried. The delay staggers the collect animations 5 ticks apart.
							for (a = carry_number-1; a >= 0; a--)
								if (carry_type[a] != 18)
								{									
									CreateCollectedAnim(carry_type[a], carry_subtype[a], sxpos, sypos-20, delay);
									delay+=5;
									CarryRemoveItem(a);
									Game.gameobj[act_on_obj].SetState(1);
								}
						}
					}					
					break;
					
				// well
				case OBJTYPE_WELL:
					if (Scripts.TutorialAction(TUTACTION_PICKUP, 5, targ_obj_idx, -1) == true)
					{
						CarryAddItem(true, 24, -1, true);
						Engine.PlaySFX(R.raw.game_water_take, 2);
					}
					break;
					
				// tree
				case OBJTYPE_TREE:
					if (side == 1)
					{						
						// take the product
						if (Game.gameobj[act_on_obj].feedernum[3] > 0)
						{
							if (CarryAddItem(false, Game.gameobj[act_on_obj].feedertype[3], -1, true) == true)
								Game.gameobj[act_on_obj].feedernum[3]--;
						}
					}
					else
					{
						// The tree accepts bananas only from level 3, and holds at most 3.
						if (Game.gameobj[act_on_obj].feedernum[0] < 3 && Game.level >= 3)
						{
							// deposit a banana
							for (a = 0; a < carry_number; a++)
								if (carry_type[a] == 1)
								{
									Game.gameobj[act_on_obj].feedernum[0]++;
									CarryRemoveItem(a);
									Engine.PlaySFXNoRepeat(R.raw.vo_drop_banana2, 3);
									break;
								}																
						}							
					}
					break;
				
				// goat pen
				case OBJTYPE_GOAT_PEN:
					a = Game.gameobj[act_on_obj].child[0];
					// Milk is taken only when the pen is full (state 3) and the goat is not
					// producing (state 5).
					if (Game.gameobj[a].state != 5 && Game.gameobj[act_on_obj].state == 3)
					{
						if (CarryAddItem(false, 7, -1, false) == true)
						{
							Engine.PlaySFX(R.raw.game_product_take, 5);
							SetState(10);
							CheckSpeedChain(CHAIN_MILK, -1);
							Game.IncrementTrophies(TROPHY_MASS_MILKER, 1);
						}
					}
					break;
					
				// llama pen
				case OBJTYPE_LLAMA_PEN:
					if (side == -1)
					{
						// take the wool
						if (Game.gameobj[act_on_obj].feedernum[3] > 0)
						{
							if (CarryAddItem(false, 9, -1, true) == true)
								Game.gameobj[act_on_obj].feedernum[3]--;
						}
					}
					else
					{
						if (CheckAnimalDropOff(act_on_obj) == true)
							Engine.PlaySFX(R.raw.game_llama_feed, 4);	
					}
					
					// shear the llama when the wool has grown
					if (targ_obj_superstate == 3 && Game.gameobj[act_on_obj].feedernum[3] < 3)					
					{
						a = CarryCheckHaveItem(true, 22, -1);
						if (a != -1)
						{									
							Game.gameobj[act_on_obj].superstate = Engine.RandInRange(0, 2);
							CarryRemoveItem(a);
							SetState(7);
							Engine.PlaySFX(R.raw.sara_shearing, 5);
							CheckSpeedChain(CHAIN_SHEAR, -1);
						}
					}					
					break;
					
				// duck pen
				case OBJTYPE_DUCK_PEN:
					if (side == -1)
					{
						// Eggs can be taken only while the duck is not drinking (states 3 and 5).
						// Otherwise the duck bites and the egg trophy streak resets.
						if (targ_obj_state != 3 && targ_obj_state != 5)
						{
							// take the eggs
							if (Game.gameobj[act_on_obj].superstate > 0 && CarryAddItem(false, 14, -1, true) == true)
							{
								Game.gameobj[act_on_obj].superstate--;
								Game.IncrementTrophies(TROPHY_DUCK_DODGER, 1);
							}
						}
						else
						{
							// bitten by the duck
							Game.gameobj[act_on_obj].SetState(5);
							switch (Engine.Rand()%3)
							{
								case 0:
									Engine.PlaySFX(R.raw.vo_bit_by_duck1, 3);
									break;
									
								case 1:
									Engine.PlaySFX(R.raw.vo_bit_by_duck2, 3);
									break;
									
								case 2:
									Engine.PlaySFX(R.raw.vo_bit_by_duck3, 3);
									break;
							}
							Game.ResetTrophies(TROPHY_DUCK_DODGER);
						}
					}
					else
					{
						// feed the duck
						if (CheckAnimalDropOff(act_on_obj) == true)
							Engine.PlaySFX(R.raw.game_duck_feed, 1);
					}				
					break;
					
				// peacock pen
				case OBJTYPE_PEACOCK_PEN:
					if (side == 1)
					{
						// take the product
						if (Game.gameobj[act_on_obj].feedernum[3] > 0)
							if (CarryAddItem(false, 13, -1, true) == true)
								Game.gameobj[act_on_obj].feedernum[3]--;
					}
					else
					{
						if (CheckAnimalDropOff(act_on_obj) == true)
							Engine.PlaySFX(R.raw.game_peacock_feed, 4);
					}
												
					if (targ_obj_state == 2 && Game.gameobj[act_on_obj].feedernum[3] < 3)
					{
						// pluck the peacock
						a = CarryCheckHaveItem(true, 23, -1);
						if (a != -1)
						{
							CarryRemoveItem(a);
							Game.gameobj[act_on_obj].SetPeacockRequest();
							SetState(8);																
							Engine.PlaySFX(R.raw.vo_plucking, 4);
							CheckSpeedChain(CHAIN_GETFEATHERS, -1);
						}
					}
					break;
					
				// pest spray
				case OBJTYPE_PESTSPRAY:
					CarryAddItem(true, 20, -1, true);											
					Engine.PlaySFX(R.raw.game_gas_take, 2);							
					break;
					
				// toolkit
				case OBJTYPE_TOOLKIT:
					CarryAddItem(true, 21, -1, true);											
					Engine.PlaySFX(R.raw.game_wrench_take, 2);							
					break;
					
				// clippers
				case OBJTYPE_SHEARS:
					CarryAddItem(true, 22, -1, true);
					Engine.PlaySFX(R.raw.game_shears_take, 2);							
					break;
				
				// plucking gloves
				case OBJTYPE_GLOVES:
					CarryAddItem(true, 23, -1, true);											
					Engine.PlaySFX(R.raw.game_plucking_gloves_take, 2);							
					break;
					
				// processing machines
				case OBJTYPE_MACHINE_JUICE:
				case OBJTYPE_MACHINE_FRUITROLL:
				case OBJTYPE_MACHINE_ICECREAM:
				case OBJTYPE_MACHINE_COCONUTPIE:
				case OBJTYPE_MACHINE_GIFTBASKET:
					if (targ_obj_state == 2)
					{
						a = CarryCheckHaveItem(true, 21, -1);
						if (a != -1)
						{									
							// repair the machine
							Engine.PlaySFX(R.raw.game_sara_repair, 4);									
							CarryRemoveItem(a);
							SetState(5);
							CheckSpeedChain(CHAIN_FIX, -1);
							break;
						}							
					}
					
					if (side != 1)
					{
						// drop off any ingredients the machine needs
						for (a = 0; a < carry_number; a++)
							if (Game.gameobj[act_on_obj].CheckOrderDrop(carry_type[a]) == true)
							{
								CarryRemoveItem(a);
								a--;
							}
					}
					else					
					{						
						// take a finished product
						if (Game.gameobj[act_on_obj].feedernum[3] > 0)
						{
							if (CarryAddItem(false, Game.gameobj[act_on_obj].feedertype[3], -1, true) == true)
							{
								Game.gameobj[act_on_obj].feedernum[3]--;
								Engine.PlaySFX(R.raw.game_product_take, 5);
							}
						}
					}
					break;
					
				// store
				case OBJTYPE_STORAGE:
					// a single carried item is dropped
					if (carry_state == CARRYSTATE_SINGLEITEM)
					{
						carry_state = CARRYSTATE_EMPTY;
						carry_number = 0;
					}					
					
					// The touched side (-1, 0, 1) selects store slot 0, 1 or 2.
					int slot = side + 1;
					int ctype = Game.gameobj[act_on_obj].feedertype[slot];								
					
					// nothing carried, so take the stored item
					if (carry_number == 0)
					{
						if (ctype != -1)
						{
							CarryAddItem(false, ctype, -1, true);
							Game.gameobj[act_on_obj].feedertype[slot] = -1;
						}
					}
					else
					{
						// the slot is free, so store the item
						if (ctype == -1)
						{
							Game.gameobj[act_on_obj].feedertype[slot] = carry_type[0];
							CarryRemoveItem(0);
						}
						else
						{
							// There is room, so the stored item is picked up and the carried stack
							// is left alone.
							if ((carry_number < 3 && Game.upgrades[5] == 0) ||
								(carry_number < 5 && Game.upgrades[5] != 0))
							{
								Game.gameobj[act_on_obj].feedertype[slot] = -1;
								CarryAddItem(false, ctype, -1, true);
							}
							else
							{
								// swap the first carried item with the stored item
								Game.gameobj[act_on_obj].feedertype[slot] = carry_type[0];
								CarryRemoveItem(0);
								if (ctype != -1)							
									CarryAddItem(false, ctype, -1, true);
							}
						}
					}
					break;
			}
		}
	}

	
	void SetPeacockRequest()
	{
		superstate = Engine.RandInRange(1, 3);
		feedertype[0] = Engine.RandInRange(0, 6);
		feederreq[0] = 1;
		feedernum[0] = 0;		
		SetState(0);
	}
	
	
	void ResetSpeedChain()
	{
		speedchain_act = -1;
		speedchain_cnt = 0;
		speedchain = 0;
	}
	
	void CheckSpeedChain(int type, int subtype)
	{
		// is this the same action as before
		if (type == speedchain_act && subtype == speedchain_subact)						
		{

			// increase speed chain total
			speedchain_cnt++;
			if (speedchain_cnt > 25)
				Game.IncrementTrophies(TROPHY_SUPERSONIC_SARA, 1);
			if (speedchain_cnt > 15)
				Game.IncrementTrophies(TROPHY_SWIFT_SOWER, 1);					
		}
		else
		{
			// different action, so start a new speed chain					
			speedchain_cnt = 1;					
			speedchain_act = type;
			speedchain_subact = subtype;
		}
		
		// set the current speed chain level
		speedchain = Engine.Clamp(speedchain_cnt-1, 0, 4);
		
		// if this is not the first action in the chain then play a sequence
		if (speedchain_cnt > 1)
			Engine.PlaySFX(2130968644 + speedchain, 4);			
	}
	

	void DrawSaraStanding()
	{
		// every now and then sara plays her idle anim when empty handed								
		if ((((state_count+32)&0x60) == 0) && carry_number == 0)
			Engine.DrawSpriteFromGrid(GFX_SARA_STAND, state_count&31, 16, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
		else
			Engine.DrawSpriteFromGrid(GFX_SARA_STAND, 0, 16, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
	}
	
	
	
	void DrawCarriedStuff(boolean draw_dir_only)
	{		
		int a, b, d;
				
		// only draw the items when standing or walking
		if (state <= 1)
		{
			// items are drawn in front when sara faces these directions
			if (((dir >= 2) && (dir <= 6)) == draw_dir_only)
			{							
				int basex, basey;
				int ax, ay;
				int carry_gfx;
				
				// Offsets the stack toward the facing direction, using dir times 32 as the Sin and
				// Cos input.
				d = dir<<5;
				ax = Engine.Sin(d)>>4;
				ay = Engine.Cos(d)>>5;
				basex = (sxpos + ax) + (ax>>1);
				basey = (sypos + ay) + (ay>>1);
				basey -= 27;				
				
				// use the big crate graphics if the crate upgrade has been collected
				if (Game.upgrades[5] != 0)
					carry_gfx = 77;
				else
					carry_gfx = 28;				
				
				for (a = 0; a < carry_number; a++)
				{
					switch (carry_type[a])
					{					
						case 17:
							Engine.DrawSpriteFromGrid(GFX_ORDERICONS, 17, 4, 8, basex, basey, GFXFLAG_NONE, 1.0f, true);							
							break;
							
						case 18:
							Engine.DrawSpriteFromGrid(carry_gfx, 20, 4, 8, basex, basey, GFXFLAG_NONE, 1.0f, true);
							break;
							
						case 19:
							for (b = 0; b < carry_num_seeds; b++)
							{
								Engine.DrawSpriteFromGrid(GFX_SEEDS, GetSeedBagFrame(carry_subtype[a], 10), 4, 8, basex, basey, GFXFLAG_NONE, 1.0f, true);					
								basey -= 8;
							}
							break;
							
						case 20:
							Engine.DrawSpriteFromGrid(carry_gfx, 25, 4, 8, basex, basey, GFXFLAG_NONE, 1.0f, true);
							break;
							
						case 21:
							Engine.DrawSpriteFromGrid(carry_gfx, 23, 4, 8, basex, basey, GFXFLAG_NONE, 1.0f, true);
							break;
							
						case 22:
							Engine.DrawSpriteFromGrid(carry_gfx, 24, 4, 8, basex, basey, GFXFLAG_NONE, 1.0f, true);
							break;
							
						case 23:
							Engine.DrawSpriteFromGrid(GFX_ORDERICONS, 15, 4, 8, basex, basey, GFXFLAG_NONE, 1.0f, true);
							break;
							
						case 24:
							Engine.DrawSpriteFromGrid(carry_gfx, 22, 4, 8, basex, basey, GFXFLAG_NONE, 1.0f, true);
							break;
							
						default:
							Engine.DrawSpriteFromGrid(carry_gfx, carry_type[a], 4, 8, basex, basey, GFXFLAG_NONE, 1.0f, true);
							break;
					}
					basey -= 10;
				}			
			}
		}
	}	

	
	boolean CarryAddItem(boolean single, int type, int subtype, boolean check_valid)
	{
		boolean successful = true;
		
		// carrystate 0 = empty
		if (carry_state == CARRYSTATE_EMPTY)
		{
			if (check_valid == true)
			{
				// From empty, the new item always succeeds. Both branches start a one-item load
				// and differ only in carry_state.
				if (single == true)
				{				
					carry_state = CARRYSTATE_SINGLEITEM;
					carry_type[0] = type;
					carry_subtype[0] = subtype;
					carry_number = 1;				
					carry_num_seeds = 1;
				}
				else			
				{
					carry_state = CARRYSTATE_MULTIPLE;
					carry_type[0] = type;
					carry_subtype[0] = subtype;
					carry_number = 1;
					carry_num_seeds = 1;
				}
			}
		}
		else	// carrystate 1 = a single item
		{
			// A held single item is simply replaced by the new item, whatever kind it is.
			if (carry_state == CARRYSTATE_SINGLEITEM)
			{
				if (check_valid == true)
				{					
					if (single == true)
					{
						carry_state = CARRYSTATE_SINGLEITEM;
						carry_type[0] = type;
						carry_subtype[0] = subtype;
						carry_number = 1;
					}
					else									
					{
						carry_state = CARRYSTATE_MULTIPLE;
						carry_type[0] = type;
						carry_subtype[0] = subtype;
						carry_number = 1;
					}
				}
			}
			else
			{
				int a;
				boolean has_non_crates = false;
				
				// we cant take single items when carrying multiple items
				if (single == true)
				{
					// check there is only empty crates, so we can over write them
					for (a = 0; a < carry_number; a++)
					{
						if (carry_type[a] != 18)
							has_non_crates = true;
					}
					
					// there is only crates to over write
					if (has_non_crates == false)
					{

						if (check_valid == true)
						{
							carry_state = CARRYSTATE_SINGLEITEM;
							carry_type[0] = type;
							carry_subtype[0] = subtype;
							carry_number = 1;
						}
					}
					else
						successful = false;
				}
				else			
				{
					// fill an empty crate if there is one
					if (type != 18)	
					{							
						a = CarryCheckHaveItem(false, 18, -1);
						if (a != -1)
						{																		
							if (check_valid == true)
							{
								carry_state = CARRYSTATE_MULTIPLE;
								carry_type[a] = type;
								carry_subtype[a] = subtype;
							}
							return successful;
						}
					}					
					
					// The stack limit is 5 with upgrade 5 and 3 without. carry_type has 5 slots,
					// so the larger limit matches the array size.
					if (Game.upgrades[5] != 0)				
					{
						if (carry_number >= 5)
							successful = false;
					}
					else
					{
						if ((carry_number >= 3))
							successful = false;
					}					
					
					if (successful == true)
					{	
						if (check_valid == true)
						{
							carry_state = CARRYSTATE_MULTIPLE;
							carry_type[carry_number] = type;
							carry_subtype[carry_number] = subtype;
							carry_number++;
						}
					}
				}			
			}
		}
		
		return successful;
	}
	

	boolean CarryCheckEmpty()
	{		
		if (carry_state == CARRYSTATE_EMPTY)
			return true;		
		
		return false;
	}
	
	
	int CarryCheckHaveItem(boolean single, int type, int subtype)
	{
		boolean found = false;
		int a = 0;
		
		// check we in the correct state for single / multi check
		if (single == true)
		{
			if (carry_state != CARRYSTATE_SINGLEITEM)
				a = -1;					
			else			
			{				
				// match the required details
				if (type == -1 || type == carry_type[0])
					if (subtype == -1 || subtype == carry_subtype[0])							
						found = true;							
				if (found == false)
					a = -1;
			}
		}
		else
		{
			found = false;
			if (carry_state != CARRYSTATE_SINGLEITEM)
			{
				for (a = 0; a < carry_number; a++)
				{
					// match the required details
					if (type == -1 || type == carry_type[a])
					{
						if (subtype == -1 || subtype == carry_subtype[a])
						{							
							found = true;								
							break;
						}
					}
				}
			}
			if (found == false)
				a = -1;
		}
		
		return a;
	}

	
	boolean CarryRemoveItem(int slot)
	{
		boolean successful = true;
		if (carry_state == CARRYSTATE_EMPTY || (carry_state == CARRYSTATE_SINGLEITEM && slot != 0))
		{				
			Log.d("Game", "Stupid carry remove request");			
			successful = false;
		}
		else
		{
			if (carry_state == CARRYSTATE_SINGLEITEM)
			{
				if (carry_type[0] == 19)
				{
					carry_num_seeds--;
					if (carry_num_seeds > 0)
						return true;
				}
					
				carry_state = CARRYSTATE_EMPTY;
				carry_number = 0;			
			}
			else
			{
				// remove the requested item
				for (int a = slot; a < (carry_number-1); a++)
				{
					carry_type[a] = carry_type[a+1];
					carry_subtype[a] = carry_subtype[a+1];
				}
				
				// decrease the number of items being carried
				carry_number--;
				if (carry_number == 0)
					carry_state = CARRYSTATE_EMPTY;
			}
		}
		
		return successful;
	}

	
	boolean MoveTowardsPoint(int dx, int dy, int speed)
	{
		boolean reached_dest;
				
		// if there no path nodes on the current path - then calculate a new path
		if (num_path_nodes == 0)
		{
			boolean found = CalcPathToTarget(dx, dy);
			if (found == false)				
				return true;
		}
		
		// follow the path down to its last node
		reached_dest = FollowPath(speed);
		
		// return whether we reached the destination node in the path
		return reached_dest;
	}
	
	
	boolean CheckSaraEndAction(int period, int speed_effect)
	{
		boolean action_finished = true;
		int i;
		int duration;

		// the duration is shortened by the speed chain
		duration = (speedmod[speedchain]*period)>>8;
		
		// create a speed effect animation on the first frame, if there is a speed chain
		if (state_count == 1 && speed_effect != -1 && speedchain > 0)
		{
			i = Game.CreateHUDObj(HUDTYPE_SPEEDUP_EFFECT, xpos>>8, (ypos>>8)-20, 0, LAYER_BACK_1, "");
			Game.hudobj[i].subtype = speed_effect;
			Game.hudobj[i].misc1 = speedchain+1;
			Game.hudobj[i].misc2 = duration;			
		}
		
		// action finishes once the duration has passed							
		if (state_count > duration)							
		{
			// act_on_obj is moved to old_act_on so callers that get true can still reach the
			// object they acted on, such as the llama, peacock or machine.
			old_act_on  = act_on_obj;
			act_on_obj = -1;
			if (Game.num_waypoints == 0)
				SetState(0);
			else
				SetState(1);
		}
		else
			action_finished = false;
		
		return action_finished;
	}
		
	
	void MoveBelowObject(int objidx, int side)
	{
		// place sara at this object, to the requested side
		xpos = Game.gameobj[objidx].xpos;
		xpos += side*8192;
		ypos = Game.gameobj[objidx].ypos;
		
		// drop sara down to the object's waypoint offset
		ypos+=Game.gameobj[objidx].wayoff;			
	}
	
	
	void SetElementAndFlag(int dir, int anim_timer, int xframes, int gridwidth)
	{
		element_set = anim_timer%xframes;
		
		if (dir <= 4)
		{
			flag_set = 0;
			element_set += (dir*gridwidth);
		}
		else
		{
			flag_set = 1;
			element_set += ((8-dir)*gridwidth);
		}
	}
	
	
	void DrawGridBox(int xpos, int ypos, int xsize, int ysize, int colour)
	{		
		int x1, y1, dx, dy;
		
		// special case of the bridge laid downwards
		if (type == OBJTYPE_BRIDGE && state == 1)
		{
			dx = xsize;
			dy = ysize;
			xsize = dy;
			ysize = dx;
			ypos--;
		}
		
		x1 = Engine.Align((xpos>>8)-midgridx, 24) - Game.scrollx;
		y1 = Engine.Align((ypos>>8)-midgridy, 24) - Game.scrolly;
		dx = xsize*24;
		dy = ysize*24;
		Engine.SetColour(colour, 0.25f);
		Engine.DrawRect(x1, y1, dx, dy);
		Engine.SetColour(colour, 0.5f);		
		Engine.DrawEmptyRect(x1-1, y1-1, dx+2, dy+2, 2.0f);
		Engine.ResetColour();		
	}
	
	
	void DrawTouchRegion(int xpos, int ypos, int xsize, int ysize, int colour, int side)
	{
		int x1, y1, dx, dy;
		
		// special case of the bridge laid downwards
		if (type == OBJTYPE_BRIDGE && state == 1)
		{
			dx = xsize;
			dy = ysize;
			xsize = dy;
			ysize = dx;
			ypos--;
		}
		
		x1 = Engine.Align((xpos>>8)-midgridx, 24) - Game.scrollx - 2;
		y1 = Engine.Align((ypos>>8)-midgridy, 24) - Game.scrolly - 2;	
		dx = xsize*24 + 4;
		dy = ysize*24 + 4;
					
		Engine.SetColour(colour, 0.5f);
		switch (side)
		{
			// Side -1 outlines the lower-left quarter, side 1 the lower-right quarter, and side 0
			// the whole area.
			case -1:
				Engine.DrawEmptyRect(x1, y1 + midgridy, midgridx, midgridy, 2.0f);
				break;
				
			case 0:
				Engine.DrawEmptyRect(x1, y1, dx, dy, 2.0f);
				break;
				
			case 1:
				Engine.DrawEmptyRect(x1 + midgridx, y1 + midgridy, midgridx, midgridy, 2.0f);
				break;
		}
		Engine.ResetColour();		
	}

	
	void CalcFirstGrid()
	{		
		// calculate the first grid that the gridlocked obejct occuppies on the map
		firstgridx = ((xpos>>8)-midgridx)/24;
		firstgridy = ((ypos>>8)-midgridy)/24;
	}
	
	
	void FillPathMap(int value)
	{
		int a;
		
		// special case the bridge, it always blocks its own squares
		if (type == OBJTYPE_BRIDGE)
		{
			Game.pathgrid[firstgridy][firstgridx] = -1;
			if (state == 0)
				Game.pathgrid[firstgridy][firstgridx+1] = -1;
			else
				Game.pathgrid[firstgridy+1][firstgridx] = -1;
		}
		else
		{
			a = 0;
			if (path_collide_map != -1)
			{
				for (int my = firstgridy; my < (firstgridy + ysize); my++)
					for (int mx = firstgridx; mx < (firstgridx + xsize); mx++)
					{
						if (collidemap[path_collide_map][a++] != 0)
							Game.pathgrid[my][mx] = value;
					}
			}
		}
	}
	

	boolean CheckGridEmpty(int check_firstgridx, int check_firstgridy)
	{
		boolean success = true;
		
		// bridge handled as a special case, it must span a two square gap
		if (type == OBJTYPE_BRIDGE)
		{
			// A bridge needs free ground at both ends of a two-square gap. The bounds keep the
			// x-1..x+2 and y-1..y+2 lookups inside the map. The match also sets state: 0 for a
			// horizontal bridge, 1 for a vertical one.
			if ((check_firstgridy < 1) || (check_firstgridy > 26) || (check_firstgridx < 1) || (check_firstgridx > 39))
				success = false;
			else
			{
				if (Game.mapgrid[check_firstgridy][check_firstgridx-1] == -1 && Game.mapgrid[check_firstgridy][check_firstgridx] == -2 &&
					Game.mapgrid[check_firstgridy][check_firstgridx+1] == -2 && Game.mapgrid[check_firstgridy][check_firstgridx+2] == -1)
					state = 0;	
				else if (Game.mapgrid[check_firstgridy-1][check_firstgridx] == -1 && Game.mapgrid[check_firstgridy][check_firstgridx] == -2 &&
					Game.mapgrid[check_firstgridy+1][check_firstgridx] == -2 && Game.mapgrid[check_firstgridy+2][check_firstgridx] == -1)
					state = 1;
				else
					success = false;
			}
		}
		else if (Game.num_bridges == 0)
		{
			// without bridges the object may not be placed on the other side of the map
			for (int my = check_firstgridy; my < (check_firstgridy + ysize); my++)
				for (int mx = check_firstgridx; mx < (check_firstgridx + xsize); mx++)			
					if (Game.whichside[my*42+mx] == 2)
						return false;
							
			// check the grid positions are free
			for (int my = check_firstgridy; my < (check_firstgridy + ysize); my++)
				for (int mx = check_firstgridx; mx < (check_firstgridx + xsize); mx++)			
					if (Game.mapgrid[my][mx] != -1 && Game.mapgrid[my][mx] != idx)											
						return false;
		}
		else
		{
			// check the grid positions are free
			for (int my = check_firstgridy; my < (check_firstgridy + ysize); my++)
				for (int mx = check_firstgridx; mx < (check_firstgridx + xsize); mx++)
					if (Game.mapgrid[my][mx] != -1 && Game.mapgrid[my][mx] != idx)											
						return false;
		}
		
		return success;
	}
	

	void FillGrid(int value)
	{				
		// special case the bridge, its squares go back to being a gap when emptied
		if (type == OBJTYPE_BRIDGE)
		{
			if (value == -1)
				value = -2;
				
			Game.mapgrid[firstgridy][firstgridx] = value;
			if (state == 0)
				Game.mapgrid[firstgridy][firstgridx+1] = value;
			else
				Game.mapgrid[firstgridy+1][firstgridx] = value;				
		}
		else
		{
			// fill the layout grid with an object identifier
			for (int my = firstgridy; my < (firstgridy + ysize); my++)
				for (int mx = firstgridx; mx < (firstgridx + xsize); mx++)
					Game.mapgrid[my][mx] = value;
		}
	}
	
	
	// moves the game object, with a check of the validity of the new position
	boolean MoveWithValidityCheck(int nxpos, int nypos)
	{
		int newgridx, newgridy;
		boolean successful = false;
		
		// remove from the map before checking the new position
		if (validpos == true)
			FillGrid(-1);		
		
		// align to the 24 grid
		nxpos = Engine.Align(nxpos - midgridx, 24) + midgridx;
		nypos = Engine.Align(nypos - midgridy, 24) + midgridy;
		xpos = nxpos<<8;
		ypos = nypos<<8;
	
		newgridx = (nxpos - midgridx)/24;
		newgridy = (nypos - midgridy)/24;
		
		// check area on map fits onto the layout grid
		if (CheckGridEmpty(newgridx, newgridy) == true)			
		{
			// object is in a valid position, copy into the object layout grid
			CalcFirstGrid();			
			FillGrid(idx);
			validpos = true;
			successful = true;
		}
		else
		{
			// object is not in a vaild position
			validpos = false;
		}
		
		return successful;
	}
	
	
	void StoreValidPosition()
	{
		// store last valid position
		valid_xpos = xpos;
		valid_ypos = ypos;	
	}
	
	
	void UpdateCoco(boolean process)
	{		
		int a;
		
		if (Game.zoomed == true)
		{
			Engine.DrawSpriteFromGrid(GFX_MONKEY_STAND, 0, 16, 2, sxpos, sypos, GFXFLAG_NONE, 0.5f, true);
		}
		else			
		{
			if (process == true)
			{
				switch (state)
				{
					// idle, checking for jobs in the tree
					case 0:
						dir = 4;
						Engine.DrawSpriteFromGrid(GFX_SHADOW, 0, 1, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
						Engine.DrawSpriteFromGrid(GFX_MONKEY_STAND, (Game.process_cycle>>1)%19, 16, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
						
						// check if the tree has food for us and room for product
						if ((Game.gameobj[parent].feedernum[0] > 0) && (Game.gameobj[parent].feedernum[3] < 3))
						{
							targ_xpos = Game.gameobj[parent].xpos;
							targ_ypos = Game.gameobj[parent].ypos;
							SetState(2);
						}

						// occasionally wander off, or go for a banana crop							
						if (((Game.process_cycle&1) == 0) && (Engine.Rand()&63) == 0)
						{
							misc1++;
							if (misc1 > 10 && Game.level >= 2)
							{
								misc1 = 0;
								
								// check if there is any harvestable bananas
								a = Game.GetNearestGameObj(xpos, ypos, 1, 1, 0, 3);
								if (a != -1)
								{
									targ_obj = a;
									targ_xpos = Game.gameobj[a].xpos;
									targ_ypos = Game.gameobj[a].ypos;
									SetState(4);
									break;
								}
							}									
							GetRandomTargetPos(100);
							SetState(1);
						}							
						break;
						
					// wandering, or walking to a banana
					case 1:
					case 4:
						Engine.DrawSpriteFromGrid(GFX_SHADOW, 0, 1, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
						SetElementAndFlag(dir, state_count>>1, 16, 16);							
						Engine.DrawSpriteFromGrid(GFX_MONKEY_WALK, element_set, 16, 8, sxpos, sypos, flag_set, 1.0f, true);
						
						if (MoveTowardsPoint(targ_xpos, targ_ypos, 512) == true)
						{
							if (state == 1)
							{
								SetState(0);								
							}
							else if (state == 4)
							{
								// check the banana is still ready
								if (Game.gameobj[targ_obj].subtype == 1 && Game.gameobj[targ_obj].superstate == 3)
								{
									Game.gameobj[targ_obj].HarvestCrop();
									
									// eat the banana
									SetState(5);
									Engine.PlaySFX(R.raw.game_monkey_eat_soil, 1);
								}
								else
									SetState(0);
							}						
						}
						break;
					
					// walking to the tree
					case 2:
						Engine.DrawSpriteFromGrid(GFX_SHADOW, 0, 1, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
						SetElementAndFlag(dir, state_count>>1, 16, 16);
						Engine.DrawSpriteFromGrid(GFX_MONKEY_WALK, element_set, 16, 8, sxpos, sypos, flag_set, 1.0f, true);
						if (MoveTowardsPoint(targ_xpos, targ_ypos, 512) == true)
						{
							// One banana is taken on arrival. superstate counts bananas eaten
							// toward feederreq[0].
							Game.gameobj[parent].feedernum[0]--;
							superstate++;
							xpos = Game.gameobj[parent].xpos - (20<<8);
							ypos = Game.gameobj[parent].ypos + (40<<8);
							SetState(3);									
						}
						break; 
					
					// eating and climbing the tree for a coconut
					case 3:
						int f;
						
						if (state_count == 1)
							Engine.PlaySFX(R.raw.game_monkey_eat, 5);
						else if (state_count == 90)
							Engine.PlaySFX(R.raw.game_monkey_work, 3);
						else if (state_count == 100)
							Engine.PlaySFX(R.raw.game_monkey_drop_coconut, 5);
						
						// The climb sequence: eat until tick 63, climb to 96, pick, add the
						// coconut to the tree exactly once at tick 108, climb down until 141, then
						// go idle.
						if (state_count < 64)
						{
							f = state_count;
							Engine.DrawSpriteFromGrid(GFX_SHADOW, 0, 1, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
							Engine.DrawSpriteFromGrid(GFX_MONKEY_EAT, (f>>1)&15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
							if (state_count == 63)
							{
								// When enough bananas have been eaten it climbs for a coconut.
								// Otherwise it eats another one if the tree still has bananas and
								// room, restarting the eating ticks.
								if (superstate >= feederreq[0])
								{										
									// reset the number of bananas needed
									feederreq[0] = Engine.RandInRange(1, 3);										
									superstate = 0;											
								}	
								else
								{
									// eat the next banana
									if (Game.gameobj[parent].feedernum[0] > 0 && Game.gameobj[parent].feedernum[3] < 3)
									{
										Game.gameobj[parent].feedernum[0]--;
										superstate++;											
										state_count = 0;											
									}
									else
									{
										SetState(0);
									}
								}									
							}
						}
						else if (state_count < 96)
						{								
							f = state_count-64;						
							Engine.DrawSpriteFromGrid(GFX_MONKEY_CLIMB, (f>>1)%6, 8, 1, sxpos, sypos-(f*2), GFXFLAG_NONE, 1.0f, true);
						}
						else if (state_count < 108)
						{
							Engine.DrawSpriteFromGrid(GFX_MONKEY_HARVEST, (state_count - 92)%32, 16, 2, sxpos, sypos-64, GFXFLAG_NONE, 1.0f, true);
						}						
						else if (state_count < 109)
						{
							Engine.DrawSpriteFromGrid(GFX_MONKEY_HARVEST, (state_count - 108)%32, 16, 2, sxpos, sypos-64, GFXFLAG_NONE, 1.0f, true);
							Game.gameobj[parent].feedernum[3]++;									
						}						
						else if (state_count < 141)
						{	
							f = state_count - 109;
							Engine.DrawSpriteFromGrid(GFX_MONKEY_CLIMB, (f>>1)%6, 8, 1, sxpos, sypos-64+(f*2), GFXFLAG_NONE, 1.0f, true);									
						}						
						else
						{
							SetState(0);
							Engine.DrawSpriteFromGrid(GFX_SHADOW, 0, 1, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);								
							Engine.DrawSpriteFromGrid(GFX_MONKEY_STAND, (Game.process_cycle>>1)%19, 16, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
						}
						break;								
						
					// eating a banana crop
					case 5:
						Engine.DrawSpriteFromGrid(GFX_SHADOW, 0, 1, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
						Engine.DrawSpriteFromGrid(GFX_MONKEY_EAT, (state_count>>1)&15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
						if (state_count > 120)
						{						
							SetState(0);
						}
						break;						
				}
			}
			else
			{
				Engine.DrawSpriteFromGrid(GFX_SHADOW, 0, 1, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
				Engine.DrawSpriteFromGrid(GFX_MONKEY_STAND, (Game.process_cycle>>1)%19, 16, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
			}
		}
	}
		
	
	void UpdateGoat(boolean process)
	{
		int sara_obj;
		
		if (Game.zoomed == true)
		{
			Engine.DrawSpriteFromGrid(GFX_GOAT_STAND, 0, 16, 1, sxpos, sypos, GFXFLAG_NONE, 0.5f, true);
		}
		else			
		{
			Engine.DrawSpriteFromGrid(GFX_SHADOW, 0, 1, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
			if (process == true)
			{
				int a;
				// If Sara is working at this goat's pen, the goat runs back and rams her unless it
				// is already running or ramming.
				sara_obj = Game.gameobj[Game.saraobj].act_on_obj; 
				if (sara_obj == parent && (state != 6 && state != 7))
				{								
					// sara is at the pen, so run back to it
					ResetPathNodes();					
					targ_xpos = Game.gameobj[parent].xpos;
					targ_ypos = Game.gameobj[parent].ypos;
					SetState(6);
					Engine.PlaySFX(R.raw.game_goat_run, 1);
				}
				
				switch (state)
				{					
					case 0:
						dir = 4;							
						Engine.DrawSpriteFromGrid(GFX_GOAT_STAND, (state_count>>1)&15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);							
						// occasionally go for a flower crop or wander
						if ((Engine.Rand()&0x3f) == 0)
						{
							a = Game.GetNearestGameObj(xpos, ypos, 1, 0, 0, 3);
							if (a != -1)
							{
								targ_obj = a;
								targ_xpos = Game.gameobj[a].xpos;
								targ_ypos = Game.gameobj[a].ypos;
								SetState(2);
								break;
							}									
							
							GetRandomTargetPos(100);
							SetState(1);														
						}
						break;
						
					case 1:
					case 2:
					case 4:
						SetElementAndFlag(dir, state_count, 16, 16);
						Engine.DrawSpriteFromGrid(GFX_GOAT_WALK, element_set, 16, 8, sxpos, sypos, flag_set, 1.0f, true);
						if (MoveTowardsPoint(targ_xpos, targ_ypos, 512) == true)
						{
							switch (state)
							{
								case 1:
									SetState(0);
									break;
									
								case 2:
									if (Game.gameobj[targ_obj].subtype == 0 && Game.gameobj[targ_obj].superstate == 3)
									{
										Game.gameobj[targ_obj].HarvestCrop();
										SetState(3);
									}
									else
										SetState(0);
									break;
									
								case 4:
									flag_set = 1;										
									// misc1 marks a return after eating. Only then does reaching
									// the pen start milk production.
									if (misc1 == 1)	 // back at the pen after eating, so produce milk
									{
										misc1 = 0;
										SetState(5);
										Engine.PlaySFX(R.raw.game_goat_milking, 4);										
									}
									else
										SetState(0);
									break;
							}								
						}
						break;
						
					// eating
					case 3:
						Engine.DrawSpriteFromGrid(GFX_GOAT_EAT, (state_count>>1)%20, 16, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true); 
						if (state_count > 120)							
						{
							// head back to the pen
							targ_xpos = Game.gameobj[parent].xpos;
							targ_ypos = Game.gameobj[parent].ypos;
							SetState(4);
							misc1 = 1;
						}
						break;
						
					// producing milk
					case 5:
						Engine.DrawSpriteFromGrid(GFX_GOAT_MILK, (state_count>>1)%7, 8, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);																				
						if (state_count > 120)
						{
							if (Game.gameobj[parent].state == 2)
								Engine.PlaySFX(R.raw.game_goat_milk_ready, 5);
							// The pen state counts milk toward full at 3. The ready sound plays on
							// the step from 2 to 3.
							if (Game.gameobj[parent].state < 3)
								Game.gameobj[parent].state++;							
							SetState(0);
						}
						break;
						
					// running back to the pen
					case 6:
						SetElementAndFlag(dir, state_count, 8, 8);						
						Engine.DrawSpriteFromGrid(GFX_GOAT_RUN, element_set, 8, 8, sxpos, sypos, flag_set, 1.0f, true);							
						if (MoveTowardsPoint(targ_xpos, targ_ypos, 1024) == true)
						{
							// if sara is still at the pen, knock her over
							if (sara_obj == parent && Game.gameobj[Game.saraobj].state != 6)
							{
								Game.gameobj[Game.saraobj].SetState(6);
								sara_obj = -1;
							}
							if (sara_obj == parent)
							{
								SetState(7);
								Game.ResetTrophies(TROPHY_MASS_MILKER);
								Engine.PlaySFX(R.raw.game_goat_ram, 4);
							}
							else
								SetState(0);	// return back to waiting
						}
						break;
						
					// ramming
					case 7:
						if (state_count < 10)
							Engine.DrawSpriteFromGrid(GFX_GOAT_BUTT, 0, 2, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
						else
							Engine.DrawSpriteFromGrid(GFX_GOAT_BUTT, 1, 2, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);							
						if (state_count > 30)							
							SetState(0);	// return back to waiting
						break;
				}
			}
			else
			{
				Engine.DrawSpriteFromGrid(GFX_GOAT_STAND, 0, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
			}
			
			// cloud shown while wandering
			if (state == 1)
				DrawCloud(0, -1, 0, -40);
		}		
	}
	
	
	void CheckValidTargetPos()
	{
		targ_xpos = Engine.Clamp(targ_xpos, 6144, 249856);
		targ_ypos = Engine.Clamp(targ_ypos, 6144, 168960);
	}
	
	
	void GetRandomTargetPos(int range)
	{
		boolean OK = false;
		while (OK == false)
		{
			targ_xpos = Game.gameobj[parent].xpos + ((((Engine.Rand()%(range*2)) - range))<<8);
			targ_ypos = Game.gameobj[parent].ypos + ((((Engine.Rand()%(range*2)) - range))<<8);

			CheckValidTargetPos();
			
			if (Game.mapgrid[targ_ypos/6144][targ_xpos/6144] == -1)
				OK = true;
		}
	}
	
	
	void UpdateLlama(boolean process)
	{
		int a, gfx_off;
		
		// Wool stage superstate 1..3 selects a 16-frame block. Stage 0 uses block 0.
		gfx_off = (superstate-1)*16;
		if (gfx_off < 0)
			gfx_off = 0;
		
		if (Game.zoomed == false)
		{
			Engine.DrawSpriteFromGrid(GFX_PENS, 1, 2, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
			if (process == false)
			{
				Engine.DrawSpriteFromGrid(GFX_LLAMA, gfx_off, 16, 4, sxpos, sypos-10, GFXFLAG_NONE, 1.0f, true);
			}
			else
			{
				switch (state)
				{
					case 0:
						Engine.DrawSpriteFromGrid(GFX_LLAMA, gfx_off + 7 + ((Game.process_cycle>>3)&3), 16, 4, sxpos, sypos - 10, GFXFLAG_NONE, 1.0f, true);
						// start eating if there is feed
						if (feedernum[0] > 0)
						{
							if (superstate < 3)
							{									
								SetState(1);
								Engine.PlaySFX(R.raw.game_llama_eat, 2);
							}
						}							
						break;
						
					case 1:
						Engine.DrawSpriteFromGrid(GFX_LLAMA, ((Game.process_cycle>>3)&3) + gfx_off, 16, 4, sxpos, sypos - 10, GFXFLAG_NONE, 1.0f, true);
						// Each 120-tick meal uses one feed and grows the wool one stage, up to 3
						// (ready to shear).
						if (state_count > 120)
						{
							SetState(0);
							feedernum[0]--;
							if (superstate < 3)
							{
								superstate++;
								if (superstate == 3)
								{									
									Engine.PlaySFX(R.raw.game_llama_ready_to_shear, 4);
								}
							}
						}												
						break;
				}
			}
				
			// draw the feed pile			
			Engine.DrawSpriteFromGrid(GFX_LLAMAFEEDER, feedernum[0], 2, 2, sxpos + 18, sypos + 20, GFXFLAG_NONE, 1.0f, true);
			
			// draw the stack of wool
			for (a = 0; a < feedernum[3]; a++)
				Engine.DrawSpriteFromGrid(GFX_ORDERICONS, 9, 4, 8, sxpos - 25, sypos+20 - a*10, GFXFLAG_NONE, 1.0f, true);										
			
			// draw any outstanding requests
			if (superstate == 3)
			{
				DrawCloud(24, -1, 0, -60);
			}
			else
			{
				// draw the cloud if there is no feed in the pen
				if (feedernum[0] == 0)
					DrawCloud(feedertype[0], 3-superstate, 0, -60);
			}
		}
		else
			Engine.DrawSpriteFromGrid(GFX_PENS, 1, 2, 2, sxpos, sypos, GFXFLAG_NONE, 0.5f, true);
	}
	
	
	void UpdatePeacock(boolean process)
	{
		if (Game.zoomed == true)
		{
			Engine.DrawSpriteFromGrid(GFX_PENS, 3, 2, 2, sxpos, sypos, GFXFLAG_NONE, 0.5f, true);
		}
		else			
		{
			Engine.DrawSpriteFromGrid(GFX_PENS, 3, 2, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
			switch (state)
			{
				case 0:
					Engine.DrawSpriteFromGrid(GFX_PEACOCK_STAND, (Game.process_cycle>>2)&15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					if (feedernum[0] > 0)
					{
						SetState(1);
						Engine.PlaySFX(R.raw.game_peacock_eat, 5);
					}
					else
					{
						// draw the cloud if there is no feed in the pen
						DrawCloud(feedertype[0], -1, 0, -60);
					}	
					break;
				
				case 1:
					Engine.DrawSpriteFromGrid(GFX_PEACOCK_EAT, (Game.process_cycle>>2)&15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					if (state_count > 120)
					{
						feedernum[0]--;										
						
						// ask for a new random feed type
						feedertype[0] = Engine.RandInRange(0, 6);						
						// superstate counts the feedings left. At zero the peacock is ready to
						// pluck.
						superstate--;
						
						// ready to pluck once all the requests are fed
						if (superstate > 0)
							SetState(0);
						else
						{
							SetState(2);
							Engine.PlaySFX(R.raw.game_peacock_ready, 5);
						}
					}
					break;

				case 2:
					Engine.DrawSpriteFromGrid(GFX_PEACOCK_PRODUCT, (Game.process_cycle>>2)&15, 16, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
					DrawCloud(15, -1, 0, -60);							
					break;
			}
			
			Drawfeeder(feedertype[0], feedernum[0], -30, 30);
			Drawfeeder(feedertype[3], feedernum[3], 30, 30);
		}			
	}
		

	void UpdateDuck(boolean process)
	{	
		int egg_off = 5, egg_yoff = -5;
		int drink_off = -25, drink_yoff = 5;
		int mx, my = 0;	

		if (Game.zoomed == true)
		{
			Engine.DrawSpriteFromGrid(GFX_PENS, 2, 2, 2, sxpos, sypos, GFXFLAG_NONE, 0.5f, true);
		}
		else			
		{
			Engine.DrawSpriteFromGrid(GFX_PENS, 2, 2, 2, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
			
			// draw the number of eggs
			if (state != 3)
			{
				for (int a = 0; a < superstate; a++)
					Engine.DrawSpriteFromGrid(GFX_ORDERICONS, 14, 4, 8, sxpos - 30 + a*6, sypos - 10 + a*6, GFXFLAG_NONE, 1.0f, true);
			}

			switch (state)
			{
				case 0:
					Engine.DrawSpriteFromGrid(GFX_DUCK, 28, 16, 4, sxpos + egg_off, sypos + egg_yoff, GFXFLAG_NONE, 1.0f, true);
					if ((Game.cycle&127) == 0)
					{
						switch (Engine.Rand()%3)
						{
							case 0:
								Engine.PlaySFX(R.raw.game_duck_quack_1, 1);
								break;
								
							case 1:
								Engine.PlaySFX(R.raw.game_duck_quack_2, 1);
								break;
								
							case 2:
								Engine.PlaySFX(R.raw.game_duck_quack_3, 1);
								break;								
						}
					}
					
					// can we feed the duck?
					if ((feedernum[0] > 0) && (superstate < 3))
					{
						SetState(1);
						Engine.PlaySFX(R.raw.game_duck_eat, 3);
					}
					
					if (state_count > 180)
					{
						misc1 = 0;
						SetState(2);
					}
					
					// ask for feed
					if (feedernum[0] == 0 && superstate < 3)
						DrawCloud(feedertype[0], misc2, 0, -40);
					break;
					
				case 1:
					// Eating lasts 120 ticks. Every misc2 meals (1..3) an egg is laid, unless 3
					// eggs are already held.
					Engine.DrawSpriteFromGrid(GFX_DUCK, ((Game.process_cycle>>2)&15) + 16, 8, 4, sxpos + egg_off - 2, sypos + egg_yoff, GFXFLAG_NONE, 1.0f, true);
					if (state_count > 120)
					{
						feedernum[0]--;
						misc2--;
						if (misc2 == 0)
						{
							// fed enough, so lay an egg
							misc2 = Engine.RandInRange(1, 3);
							if (superstate < 3)
								misc1 = 1;
							SetState(2);
						}
						else
							SetState(0);
					}
					break;
					
				case 2:
					// Walks 30 pixels left over 32 ticks. State 4 walks the same path back.
					mx = (state_count*-30)/32;
					Engine.DrawSpriteFromGrid(GFX_DUCK, (Game.process_cycle>>2)&7, 16, 4, sxpos + mx, sypos + my, GFXFLAG_FLIPX, 1.0f, true);										
					if (state_count >= 32)
					{
						if (misc1 == 1)
						{
							superstate++;
							Engine.PlaySFX(R.raw.game_duck_egg_ready, 5);
							misc1 = 0;
						}						
						SetState(3);
					}					
					break;					
					
				case 3:
					Engine.DrawSpriteFromGrid(GFX_DUCK, ((Game.process_cycle>>2)&7) + 8, 16, 4, sxpos + drink_off, sypos + drink_yoff, GFXFLAG_NONE, 1.0f, true);
					if (state_count >= 180)
					{
						SetState(4);
					}						
					break;
				
				case 4:
					mx = ((32-state_count)*-30)/32;
					Engine.DrawSpriteFromGrid(GFX_DUCK, (Game.process_cycle>>2)&7, 16, 4, sxpos + mx, sypos + my, GFXFLAG_NONE, 1.0f, true);
					if (state_count >= 32)
					{
						SetState(0);
					}						
					break;
				
				case 5:
					Engine.DrawSpriteFromGrid(GFX_DUCK, ((Game.process_cycle>>1)&15) + 16, 16, 4, sxpos + drink_off, sypos + drink_yoff, GFXFLAG_NONE, 1.0f, true);
					if (state_count >= 32)
					{
						SetState(3);
					}						
					break;
			}	
			
			Drawfeeder(feedertype[0], feedernum[0], 30, 30);
		}			
	}
		
	
	void UpdateMachine(int type, boolean process)
	{
		int frame = 3;			
				
		if (Game.zoomed == true)
		{
			Engine.DrawSpriteFromGrid(type+43, 3, 4, 4, sxpos, sypos, GFXFLAG_NONE, 0.55f, true);
		}
		else
		{
			switch (state)
			{
				case 0:
					frame = 3;
					// start working if all the ingredients are there
					if (process == true && CheckStartWorking() == true)
					{						
						SetState(1);
						Engine.PlaySFX(machineinfo[type][MCINFO_SFX_PRODUCING], 4);
					}					
					break;
					
				case 2:
					frame = 7;
					break;
					
				case 1:
					// Production frames skip 3 and 7 (the idle and broken frames). Values 0..8 map
					// to 0,1,2,4,5,6,8,9,10.
					frame = (Game.process_cycle>>1)%9;
					frame += frame/3;
					if (process == true)
					{
						// Upgrade 7 halves production time. The breakdown timer only runs during
						// production ticks.
						if (state_count >= productiontime || (Game.upgrades[7] > 0 && state_count >= productiontime>>1))
						{
							feedernum[3]++;
							SetState(0);
							Engine.PlaySFX(machineinfo[type][MCINFO_SFX_PRODUCT], 5);
						}
						else
						{
							breakdowntime--;
							if (breakdowntime <= 0)
							{
								SetState(2);
								breakdowntime = Engine.RandInRange(70, 100)*30;
								Engine.PlaySFX(machineinfo[type][MCINFO_SFX_BROKEN], 5);
							}
						}
					}
					break;						
			}
						
			// check if the sign is drawn behind the machine
			if (machineinfo[type][MCINFO_SIGNBEHIND] != 0)
			{
				DrawMachineSign(type);				
				Engine.DrawSpriteFromGrid(type+43, frame, 4, 4, sxpos, sypos, GFXFLAG_NONE, 1.1f, true);				
			}
			else
			{			
				Engine.DrawSpriteFromGrid(type+43, frame, 4, 4, sxpos, sypos, GFXFLAG_NONE, 1.1f, true);
				DrawMachineSign(type);
			}
			
			// draw stored ingredients
			Drawfeeder(feedertype[0], feedernum[0], machineinfo[type][MCINFO_IN1_X], machineinfo[type][MCINFO_IN1_Y]);
			Drawfeeder(feedertype[1], feedernum[1], machineinfo[type][MCINFO_IN2_X], machineinfo[type][MCINFO_IN2_Y]);
			Drawfeeder(feedertype[2], feedernum[2], machineinfo[type][MCINFO_IN3_X], machineinfo[type][MCINFO_IN3_Y]);						

			// draw stored products
			Drawfeeder(feedertype[3], feedernum[3], machineinfo[type][MCINFO_OUT_X], machineinfo[type][MCINFO_OUT_Y]);								
			
			if (state == 2)
				Engine.DrawSpriteFromGrid(GFX_CLOUDS, 4, 4, 2, sxpos, sypos - 30, GFXFLAG_NONE, 1.0f, true);								
		}
	}
	

	void DrawMachineSign(int type)
	{
		// draw the sign
		int ax = sxpos + machineinfo[type][MCINFO_SIGNX];
		int ay = sypos + machineinfo[type][MCINFO_SIGNY];
		Engine.DrawSpriteFromGrid(type+43, 11, 4, 4, ax, ay, GFXFLAG_NONE, 1.0f, true);											
		
		// draw the number of each ingredient still needed
		ax = sxpos + machineinfo[type][MCINFO_SIGNNUMX];
		ay = sypos + machineinfo[type][MCINFO_SIGNNUMY];
		for (int a = 0; a < 3; a++)
		{
			if (feedertype[a] != -1)
			{
				// Shows only the feeds still missing. Sprite frame n-1 shows n.
				int num_needed = feederreq[a] - feedernum[a];
				if (num_needed > 0)
					Engine.DrawSpriteFromGrid(GFX_FONT_TINY_SIGNS, num_needed-1, 4, 1, ax, ay + a*10, GFXFLAG_NONE, 1.0f, true);
			}
		}
		
		// reset colour
		SetHighlightColour();
	}
	
	void UpdateTree(int type, boolean process)
	{
		if (Game.zoomed == true)
		{
			Engine.DrawSpriteFromGrid(GFX_PLACEHOLD, 1, 4, 1, sxpos, sypos, GFXFLAG_NONE, 0.5f, true);
		}
		else			
		{
			Engine.DrawSpriteFromGrid(GFX_PLACEHOLD, 1, 4, 1, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
			
			// number of bananas the monkey still wants
			int mon = child[0];
			int reqnum = Game.gameobj[mon].feederreq[0];
			int avilnum = Game.gameobj[mon].superstate;
			int sack_num = reqnum-avilnum;
			
			// draw the request sign
			Engine.DrawSprite(229, sxpos, sypos - 36);
			if (sack_num > 0)				
				Engine.DrawSpriteFromGrid(GFX_FONT_TINY_SIGNS, sack_num-1, 4, 1, sxpos + 4, sypos - 24, GFXFLAG_NONE, 1.0f, true);
			
			// draw the banana pile feeder
			Engine.DrawSpriteFromGrid(GFX_TREEFEEDER, feedernum[0], 4, 2, sxpos + machineinfo[type][MCINFO_IN1_X],
					  sypos + machineinfo[type][MCINFO_IN1_Y], GFXFLAG_NONE, 1.0f, true);
			
			// draw the coconut product feeder
			Engine.DrawSpriteFromGrid(GFX_TREEFEEDER, feedernum[3]+4, 4, 2, sxpos + machineinfo[type][MCINFO_OUT_X],
					  sypos + machineinfo[type][MCINFO_OUT_Y], GFXFLAG_NONE, 1.0f, true);
		}			
	}

	
	
	void Drawfeeder(int type, int num, int ox, int oy)
	{
		// the tree doesn't show an empty feeder
		if (type != -1 && (this.type != OBJTYPE_TREE || num != 0))
		{				
			type = order2stack[type];
			if (type != -1)
				Engine.DrawSpriteFromGrid(GFX_FEEDERS, type*4 + num, 16, 4, sxpos + ox, sypos + oy, GFXFLAG_NONE, 1.0f, true);
		}
	}
	
	
	boolean CheckOrderDrop(int type)
	{
		boolean drop = false;
		for (int a = 0; a < 3; a++)
			if (feedertype[a] == type && feedernum[a] < 3)
			{
				drop = true;
				feedernum[a]++;
				break;
			}		
		
		return drop;
	}
	
	
	Boolean CheckAnimalDropOff(int animalobj)
	{
		Boolean drop = false;
		int a = CarryCheckHaveItem(false, Game.gameobj[animalobj].feedertype[0], -1);
		if (a != -1)
		{
			if (Game.gameobj[animalobj].feedernum[0] < Game.gameobj[animalobj].feederreq[0])
			{
				CarryRemoveItem(a);
				Game.gameobj[animalobj].feedernum[0]++;
				drop = true;
			}
		}
		return drop;
	}
		
	
	boolean CheckStartWorking()
	{		
		boolean start = false;
		
		// check whether we have enough product space to store anything (max 3)
		if (feedernum[3] >= 3)
			return start;
		
		// check we have enough feed
		for (int a = 0; a < 3; a++)
		{
			if (feedertype[a] == -1)
				continue;
			
			if (feedernum[a] < feederreq[a])
				return start;
		}
		
		// use up the ingredients				
		for (int a = 0; a < 3; a++)
			if (feedertype[a] != -1)
				feedernum[a] -= feederreq[a];
		
		return true;
	}
	
	
	void DrawCloud(int type, int num, int ox, int oy)
	{
		// draw the request cloud
		Engine.DrawSpriteFromGrid(GFX_MISC, 0, 4, 4, sxpos + ox, sypos + oy, GFXFLAG_NONE, 1.0f, true);
		
		if (type != -1)
		{
			// With num -1 only the item is shown. Otherwise a count of 1..4 is drawn beside it.
			if (num == -1)
			{
				Engine.DrawSpriteFromGrid(GFX_ORDERICONS, type, 4, 8, sxpos + ox, sypos + oy, GFXFLAG_NONE, 0.66f, true);
			}
			else						
			{
				Engine.DrawSpriteFromGrid(GFX_ORDERICONS, type, 4, 8, sxpos + ox - 5, sypos + oy, GFXFLAG_NONE, 0.66f, true);											
				if (num >= 1 && num <= 4)
					Engine.DrawSpriteFromGrid(GFX_FONT_TINY_SIGNS, num-1, 4, 1, sxpos + ox + 8, sypos + oy + 1, GFXFLAG_NONE, 1.0f, true);
			}
		}						
	}
	
	void ResetPathNodes()
	{
		num_path_nodes = 0;
	}
	
	
	
	void AddPathNode(int x, int y)
	{
		pathnodex[num_path_nodes] = x;
		pathnodey[num_path_nodes++] = y;
	}
	
	
	boolean CalcPathToTarget(int destxpos, int destypos)
	{
		boolean found;
			
		// make sure the object is inside the map
		CheckMapLimits();
		found = Game.FindPath(idx, (xpos/6144), (ypos/6144), (destxpos/6144), (destypos/6144));

		return found;
	}
	
	
	boolean FollowPath(int speed)
	{
		int a, targx, targy;
		boolean reached_node = true;

		// are we on the last path node
		if (num_path_nodes != 0)
		{
			a = num_path_nodes-1;
			
			// work our the grid centre target x and y to aim for
			targx = 3072 + pathnodex[a]*6144;
			targy = 3072 + pathnodey[a]*6144;
			
			// move the object towards the target node
			if (xpos < targx - speed)
				xpos += speed;
			else if (xpos > targx + speed)
				xpos -= speed;
			if (ypos < targy - speed)
				ypos += speed;
			else if (ypos > targy + speed)
				ypos -= speed;
			
			targx -= xpos;
			targy -= ypos;

			// work out the direction it should be facing
			if (a > 0)
				dir = Engine.Get8Dir(pathnodex[a-1] - pathnodex[a], pathnodey[a-1] - pathnodey[a]);
			
			// if we arrived at the grid centre target, drop back one node
			if (targx >= -speed && targx <= speed)
				if (targy >= -speed && targy <= speed)
					if (--num_path_nodes == 0)
						return true;
			
			// destination node still has not been reached
			reached_node = false;
		}
		
		return reached_node;
	}
	
	
	void DebugDrawPath()
	{
	}
	
	
	void PlantCrop(int order)
	{
		// set the order, growstate and setup the growing information
		int seed, base; 
		int timescale = 30;
		
		subtype = order;		
		SetState(0);				
		superstate = 0;
		
		// grow details
		base = subtype*14;
		seed = base; // number of grow seconds long
		crop_grow_time = Engine.RandInRange(cropdata[seed], cropdata[seed+1])*timescale;
		seed += 2; // number of times before needed water
		crop_water_max_cycles = Engine.RandInRange(cropdata[seed], cropdata[seed+1]);
		seed += 2;
		crop_water_delay_time = Engine.RandInRange(cropdata[seed], cropdata[seed+1])*timescale;
		seed+=2;
		crop_pest_max_cycles = Engine.RandInRange(cropdata[seed], cropdata[seed+1]);
		seed+=2;
		crop_pest_delay_time = Engine.RandInRange(cropdata[seed], cropdata[seed+1])*timescale;			
		seed+=2;
		crop_pest_dead_time = Engine.RandInRange(cropdata[seed], cropdata[seed+1])*timescale;
		seed+=2;
		crop_wilt_max_cycles = Engine.RandInRange(cropdata[seed], cropdata[seed+1]);
		
		crop_water_cycle = 0;
		crop_pest_cycle = 0;
		crop_wilt_cycle = 0;
	}
	

	void HarvestCrop()
	{
		// only a growing crop can be harvested, otherwise quietly ignore the request
		if (state == 0)
		{
			SetState(0);
			superstate = 0;
			if (Game.force_water > 0)
			{
				Game.force_water--;
				if (Game.force_water == 0)
				{
					crop_water_cycle = 0;
					SetState(1);
					Game.CreateTipPanel(45);
					return;
				}
			}
			
			if (Game.force_bugs > 0)
			{
				Game.force_bugs--;
				if (Game.force_bugs == 0)
				{
					crop_pest_cycle = 0;
					SetState(2);
					Game.CreateTipPanel(46);
					return;
				}
			}
			
			if (in_sprinkler_range == false)
			{
				crop_water_cycle++;				
				if (crop_water_cycle >= crop_water_max_cycles)
				{
					crop_water_cycle = 0;
					SetState(1);
					return;
				}
			}
			
			if (Game.level >= 11 && (in_sprinkler_range == false || Game.upgrades[6] == 0))
			{
				crop_pest_cycle++;
				if (crop_pest_cycle >= crop_pest_max_cycles)
				{
					crop_pest_cycle = 0;
					SetState(2);
					return;
				}
			}
							
			crop_wilt_cycle++;				
			if (crop_wilt_cycle >= crop_wilt_max_cycles)
				KillCrop();	
		}		
	}


	void KillCrop()
	{
		SetState(3);
		superstate = 4;
		if (Game.show_withered_popup == true)
		{
			Game.show_withered_popup = false;
			Game.CreateTipPanel(47);
		}
	}
	
	
	void UpdateBoat(boolean process)
	{
		int swidth, sheight;
		int linex, liney;
		int touch;
		boolean reeling = false;  
		int touchsize = 70;
		
		// find screen dimensions
		swidth = Game.scr_width;
		sheight = Game.scr_height;
		
		// set the line start
		linex = sxpos + 77;
		liney = sypos - 56;
		
		// Screen position is shifted to the boat sprite's corner after the line start was taken
		// from the unshifted point.
		sxpos-=64;
		sypos-=50;
		
		if (process == true)
		{
			// dragging the boat
			if (Engine.CheckMTouchInRegion(0, swidth, 50, sheight - touchsize) || Engine.CheckMTouchInRegion(touchsize, swidth - touchsize, sheight - touchsize, sheight))
			{
				int delta_xpos;
	
				// start of a touch - sets the reference position
				if (boatpos_ref == -1)
				{
					boatpos_ref = xpos;
					boatpos_firsttouch = Engine.validmtouchx<<8;
				}
							
				// work out the delta from the starting position
				delta_xpos = (Engine.validmtouchx<<8) - boatpos_firsttouch;
	
				// changed touch input, or too big a move - reset the new baseline position
				if (misc1 != Engine.validmtouch_source || Math.abs(delta_xpos) > (100<<8))
				{
					misc1 = Engine.validmtouch_source;
					boatpos_ref = xpos;
					boatpos_firsttouch = Engine.validmtouchx<<8;
					delta_xpos = 0;							
				}
				
				xpos = boatpos_ref + delta_xpos;
				xpos = Engine.Clamp(xpos, 0, (swidth-80)<<8);
								
				// whether a player has moved left or right
				if (delta_xpos < -(20<<8))
				{
					Scripts.TutorialAction(TUTACTION_MOVEDBOAT, 0, -1, -1);
				}
				else if (delta_xpos > (20<<8))
				{
					Scripts.TutorialAction(TUTACTION_MOVEDBOAT, 1, -1, -1);
				}
									
			}
			else
			{
				// no touch, so the next touch starts a new drag
				boatpos_ref = -1;
				boatpos_firsttouch = -1;
			}

			if (Game.endtimer == 0)
			{
				// reel and casting input, triggered on release of a button
				if (state != 3 && state != 4)
				{						
					if (Engine.CheckMTouchInRegion(0, touchsize, sheight - touchsize, sheight) || Engine.CheckMTouchInRegion(swidth - touchsize, swidth, sheight - touchsize, sheight))
					{
						was_pressing_reel = true;
					}
					else
					{
						// Input fires on release: reeling is true only on the tick after a press
						// ends.
						if (was_pressing_reel == true)
							reeling = true;
						was_pressing_reel = false;
					}
				}
			}
			
			
			// run the state behaviour of the boat and hook
			switch (state)
			{
				case 0:		// idle
					if (reeling == true)
					{
						Scripts.TutorialAction(TUTACTION_CAST, -1, -1, -1);										
						SetState(1);
						Engine.PlaySFX(R.raw.fish_cast, 5);								
					}
					break;
					
				case 1:		// casting
					// Casting lowers the line 8 pixels per tick up to 200. It reels when the
					// button is released or the limit is reached.
					line_len = Engine.Min(line_len+8, 200);							
					if (reeling == true)
						Scripts.TutorialAction(TUTACTION_REELIN, -1, -1, -1);
					if (reeling == true || line_len == 200)
					{
						Engine.PlaySFX(R.raw.fish_reel, 5);
						SetState(2);
					}							
					break;
	
				case 2:		// reeling in
					if (hooked_treasure == true)
						line_len = Engine.Max(line_len-5, 0);
					else
						line_len = Engine.Max(line_len-10, 0);
					if (line_len <= 0)
					{	
						line_len = 0;
						hooked_fish = false; 
						hooked_treasure = false;								
						if (line_cut == true)
							SetState(3);
						else	
							SetState(0);
					}
					break;
	
				case 3:		// line cut
					line_cut = false;
					if (state_count >= 60)
						SetState(0);
					break;
	
				case 4:		// shocked
					line_len = Engine.Max(line_len-10, 0);
					if (line_len <= 0)
					{	
						line_len = 0;
						hooked_fish = false; 
						hooked_treasure = false;	
					}
					if (state_count >= 60)
						SetState(0);
					break;
			}
			
			// test the fish hook position if possible
			if (hooked_treasure == false && line_cut == false && state != 3 && state != 4)
			{
				touch = CheckForHook(linex, liney+line_len+10);
				if (touch != -1)
				{
					if (Game.gameobj[touch].subtype == -2)
					{
						// hooked a treasure chest
						hooked_treasure = true;
						Engine.PlaySFX(R.raw.fish_chest_bite, 5);
					}
					else
					{
						Scripts.TutorialAction(TUTACTION_CAUGHTFISH, Game.gameobj[touch].subtype, -1, -1);
						
						hooked_treasure = false;
						Engine.PlaySFX(R.raw.fish_fish_bite, 5);
					}
					
					// check whether you can catch this fish with your bait
					if (Game.gameobj[touch].subtype > Game.bait_type)
					{
						if (Game.gameobj[touch].subtype == 6)
						{
							// electric fish shocks you
							Engine.PlaySFX(R.raw.fish_shocked, 5);
							SetState(4);
							hooked_fish = true;						
						}
						else
						{ 
							// the fish is too big for the bait and cuts the line
							hooked_fish = true;
							line_cut = true;
							Engine.PlaySFX(R.raw.fish_lost_lure, 5);
						}
					}
					else
					{
						hooked_fish = true;
						Game.gameobj[touch].state = 1;
					}
					if (state != 4)
						SetState(2);
				}
			}
		}											
		
		
		// draw the shocked or normal fisherman
		if (state == 4)
		{					
			Engine.DrawSpriteFromGrid(GFX_SARAFISH, 12 + (state_count&1), 4, 4, sxpos+22, sypos-26-52, GFXFLAG_NONE, 1.0f, true);						
		}
		else
		{			
			int frame = (state_count>>2)%12;
			Engine.DrawSpriteFromGrid(GFX_SARAFISH, frame, 4, 8, sxpos+32, sypos-26, GFXFLAG_NONE, 1.0f, true);
		}
		
		// draw the boat
		Engine.DrawSpriteFromGrid(GFX_SARAFISH, 26, 4, 8, sxpos, sypos, GFXFLAG_NONE, 1.0f, true);
		
		// draw the fishing line
		Engine.SetColour(COL_WHITE);
		Engine.DrawRect(linex, liney, 2.0f, line_len);
	
		// draw the bait you have selected at the end of the line
		if (hooked_fish == false && state != 3)
		{								
			Engine.DrawSpriteFromGrid(GFX_BAIT, Game.bait_type, 4, 2, linex - 14, line_len + liney, GFXFLAG_NONE, 0.75f, true);
		}
		
		// draw and update the water
		int offset = Game.process_cycle%86;
		for (int a = 0; a < 3; a++)
			Engine.DrawSpriteFromGrid(GFX_FISHBITS, 1, 1, 4, a*256 - offset, 110, GFXFLAG_NONE, 1.0f, true);
	}
	
	
	int CheckForHook(int x, int y)
	{
		int a, fx, fy;
		
		for (a = 0; a < Game.num_gameobjs; a++)
			if (Game.gameobj[a].active == true)
				if (Game.gameobj[a].type == OBJTYPE_FISH)
					if (Game.gameobj[a].state == 0)										
					{
						fx = Game.gameobj[a].xpos>>8;
						fy = Game.gameobj[a].ypos>>8;
						if ((x > fx - 20) && (x < fx + 20))
							if ((y > fy - 20) && (y < fy + 20))
								return a;							
					}
	
		return -1;
	}

	
	void CreateCollectedAnim(int type, int subtype, int xpos, int ypos, int delay)
	{
		int hud_obj = Game.CreateHUDObj(HUDTYPE_COLLECTED, xpos, ypos, 0, LAYER_BACK_1, "");
		
		if (subtype != -1)
			Game.hudobj[hud_obj].subtype = subtype;
		else
			Game.hudobj[hud_obj].subtype = type;
		Game.hudobj[hud_obj].misc1 = type;
		Game.hudobj[hud_obj].misc2 = subtype;		
		// A negative state_count delays the animation start by delay ticks.
		Game.hudobj[hud_obj].state_count = -delay;
	}
	
	
	void CreateCollectedAnimFishing(int xpos, int ypos, int delay, int size)
	{
		int hud_obj = Game.CreateHUDObj(HUDTYPE_COLLECTED_FISHING, xpos, ypos, 0, LAYER_BACK_1, "");		
		Game.hudobj[hud_obj].subtype = size;
		Game.hudobj[hud_obj].state_count = -delay;
	}
	

}
