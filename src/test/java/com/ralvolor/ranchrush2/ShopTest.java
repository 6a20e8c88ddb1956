/*
 * Checks buying, placing, moving and selling on a day at level 31 opened with 10000 money. Buy
 * opens the shop from hud object 3 and taps an item by its name, after which the bought object is
 * Game.editobj and waits in move mode. PlaceAtFreeSpot sets it down by tapping the middle of free
 * land found by Phone.FreeSpot, and Count tells how many objects of a type are placed.
 */
package com.ralvolor.ranchrush2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest
	{
	Phone phone = new Phone();

	/**
	 * The money is set before ContinueAt saves and continues the game; sixty frames then let the
	 * day settle.
	 */
	void OnADayWithMoney()
		{
		phone.ToMainMenu("ANNA");
		Game.money = 10000;
		phone.ContinueAt(31);
		phone.ClosePanels();
		phone.Frames(60);
		}

	/**
	 * Items from shopitemrange[6] on sit behind the Upgrades tab, which has to be opened before
	 * their button can be found by text.
	 */
	void Buy(int item)
		{
		phone.TapHud(3);
		if (item >= Game.shopitemrange[6])
			phone.TapText(Engine.GetString(R.string.UPGRADES));
		phone.TapText(Engine.GetString(Game.shopitemname[item]));
		}

	void PlaceAtFreeSpot(int w, int h)
		{
		int[] f = Phone.FreeSpot(w, h);
		phone.Tap(f[0], f[1]);
		}

	/**
	 * Inactive objects and those still being placed, with validpos false, are not counted.
	 */
	int Count(int type)
		{
		int n = 0;
		for (int i=0;i<Game.num_gameobjs;i++)
			if (Game.gameobj[i].active && Game.gameobj[i].type == type && Game.gameobj[i].validpos)
				n++;
		return n;
		}

	@Test
	public void boughtThingsArePlacedMovedAndSold()
		{
		OnADayWithMoney();
		Buy(Game.SHOPITEM_BANANA);
		assertEquals(10000 - Game.GetShopItemCost(Game.SHOPITEM_BANANA), Game.money);
		int seeds = Game.editobj;
		assertEquals(Game.GAMEMODE_MOVE, Game.gamemode);
		PlaceAtFreeSpot(2, 2);
		assertTrue(Game.gameobj[seeds].validpos);
		assertEquals(Game.HUDTYPE_PANEL_SHOP, Game.hudobj[Game.TopPanel()].type);

		int soils = Count(Game.OBJTYPE_CROP);
		phone.TapText(Engine.GetString(Game.shopitemname[Game.SHOPITEM_SOILX3]));
		int soil = Game.editobj;
		// Tapping the seeds' spot cannot place the soil, so it stays unplaced and remains the edit
		// object.
		phone.TapObj(seeds);
		assertFalse(Game.gameobj[soil].validpos);
		assertEquals(soil, Game.editobj);
		for (int i=0;i<3;i++)
			PlaceAtFreeSpot(2, 2);
		assertEquals(soils + 3, Count(Game.OBJTYPE_CROP));
		phone.TapText(Engine.GetString(R.string.b_close));
		assertEquals(Game.GAMEMODE_NORMAL, Game.gamemode);

		phone.TapHud(4);
		GameObj s = Game.gameobj[soil];
		// FreeSpot gives a screen point but DragObj wants a world point, so the scroll is added
		// back. Positions have 8 fraction bits, so an xpos of 73728 is pixel 288.
		int[] f = Phone.FreeSpot(2, 2);
		int oldx = s.xpos, oldy = s.ypos;
		phone.DragObj(soil, f[0] + Game.scrollx, f[1] + Game.scrolly);
		assertTrue(s.xpos != oldx || s.ypos != oldy);
		assertEquals(f[0], (s.xpos>>8) - Game.scrollx);
		assertEquals(f[1], (s.ypos>>8) - Game.scrolly);
		// The grid cell at the moved object's first cell must hold its index.
		assertEquals(soil, Game.mapgrid[s.firstgridy][s.firstgridx]);
		phone.TapHud(4);

		phone.TapHud(5);
		int money = Game.money;
		phone.TapObj(soil);
		assertEquals(Game.HUDTYPE_PANEL_SELL, Game.hudobj[Game.TopPanel()].type);
		phone.TapText(Engine.GetString(R.string.b_yes));
		// Selling pays exactly sell_val and sets the freed grid cell back to -1.
		assertEquals(money + s.sell_val, Game.money);
		assertTrue(s.sell_val > 0);
		assertFalse(s.active);
		assertEquals(-1, Game.mapgrid[s.firstgridy][s.firstgridx]);
		// Object 8 cannot be sold; tapping it opens the can't-sell panel instead.
		phone.TapObj(8);
		assertEquals(Game.HUDTYPE_PANEL_CANT_SELL, Game.hudobj[Game.TopPanel()].type);
		}

	@Test
	public void anUpgradeIsOwnedAtOnce()
		{
		OnADayWithMoney();
		Buy(Game.SHOPITEM_SPEEDYSHOES);
		assertEquals(1, Game.upgrades[Game.UPGRADE_SPEEDYSHOES]);
		phone.TapHud(3);
		phone.TapText(Engine.GetString(R.string.UPGRADES));
		// Two frames let the upgrade buttons lay out before their state is read.
		phone.Frames(2);
		assertEquals(Game.SHOPITEMSTATE_ALREADYGOT, Game.hudobj[Game.FindHudObj(Game.HUDTYPE_BUT_SHOPITEM, Game.SHOPITEM_SPEEDYSHOES)].state);
		}

	@Test
	public void aStorageOpensItsBubbleAndTakesAVisit()
		{
		OnADayWithMoney();
		Buy(Game.SHOPITEM_STORAGE);
		int store = Game.editobj;
		PlaceAtFreeSpot(2, 2);
		phone.TapText(Engine.GetString(R.string.b_close));
		assertEquals(1, Game.num_stores);
		phone.TapObj(store);
		phone.Frames(2);
		assertEquals(store, Game.store_obj);
		// A tap 36 pixels left of the storage bubble must close it and make a pickup from the
		// store's left side the first waypoint.
		phone.Tap(Game.store_x - 36, Game.store_y);
		assertEquals(-1, Game.store_obj);
		assertEquals(store, Game.waypointref[0]);
		assertEquals(Game.WAYPOINT_PICKUP_LEFT, Game.waypointside[0]);
		}

	@Test
	public void aPurchaseNeverPlacedIsRefunded()
		{
		OnADayWithMoney();
		Buy(Game.SHOPITEM_SOIL);
		int soil = Game.editobj;
		phone.TapObj(8);
		assertFalse(Game.gameobj[soil].validpos);
		// Reopening the shop while the soil is still unplaced drops it and gives back its full
		// price.
		phone.TapHud(3);
		assertFalse(Game.gameobj[soil].active);
		assertEquals(10000, Game.money);
		}

	@Test
	public void placesMustBeFreeLandAndTheFarSideNeedsABridge()
		{
		OnADayWithMoney();
		Buy(Game.SHOPITEM_SOIL);
		GameObj soil = Game.gameobj[Game.editobj];
		// off the island, on another object, over the river, on the far side
		assertFalse(Game.MoveEditObj(-500, -500));
		// A refused move leaves the soil where it was, with xpos>>8 still equal to midgridx.
		assertEquals(soil.midgridx, soil.xpos>>8);
		assertFalse(Game.MoveEditObj(Game.gameobj[8].xpos>>8, Game.gameobj[8].ypos>>8));
		// Points are given in pixels built from 24-pixel cells: 28*24 + 24 is pixel 696.
		assertFalse(Game.MoveEditObj(28*24 + 24, 10*24 + 24));
		assertFalse(Game.MoveEditObj(33*24 + 24, 10*24 + 24));
		Game.EditObj_ForceDeselect();

		phone.TapHud(3);
		phone.TapText(Engine.GetString(R.string.GEAR));
		phone.TapText(Engine.GetString(Game.shopitemname[Game.SHOPITEM_BRIDGE]));
		GameObj bridge = Game.gameobj[Game.editobj];
		assertFalse(Game.MoveEditObj(20*24 + 36, 10*24 + 12));
		// The bridge is refused at column 20 but taken at 28. Once it is placed, a path from cell
		// 20,10 to 35,10 must exist, and soil can then go at column 33.
		assertTrue(Game.MoveEditObj(28*24 + 36, 10*24 + 12));
		Game.EditObj_ForceDeselect();
		phone.Frames(2);
		assertEquals(1, Game.num_bridges);
		assertTrue(bridge.validpos);
		assertTrue(Game.FindPath(Game.saraobj, 20, 10, 35, 10));

		phone.TapHud(3);
		phone.TapText(Engine.GetString(Game.shopitemname[Game.SHOPITEM_SOIL]));
		assertTrue(Game.MoveEditObj(33*24 + 24, 10*24 + 24));
		assertNotEquals(-1, Game.mapgrid[10][33]);
		}
	}
