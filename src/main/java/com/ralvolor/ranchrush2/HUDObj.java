package com.ralvolor.ranchrush2;

/**
 * Implementing Globals brings in the upper-case type, graphic, font, colour and flag constants
 * that the code below uses without qualification.
 */
class HUDObj implements Globals {
    // Per object type: xsize, ysize, (unused here), touchable flag, initial state
    static int[][] setupdata = new int[][]{
            new int[]{-120, 32, 0, 1, 0}, new int[]{-120, 32, 0, 1, 0}, new int[]{-160, 32, 0, 1, 0},
            new int[]{-58, 32, 0, 1, 0}, new int[]{-80, 32, 0, 1, 0}, new int[]{-94, 32, 0, 1, 0},
            new int[]{-128, 32, 0, 1, 0}, new int[]{-60, -60, 0, 1, 0}, new int[]{-60, -60, 0, 1, 0},
            new int[]{-60, -60, 0, 1, 0}, new int[]{-60, -60, 0, 1, 0}, new int[]{-60, -60, 0, 1, 0},
            new int[]{-60, -60, 0, 1, 0}, new int[]{50, 50, 0, 1, 0}, new int[]{-60, -60, 0, 1, 0},
            new int[]{40, 40, 0, 1, 0}, new int[]{40, 40, 0, 1, 0}, new int[]{40, 40, 0, 1, 0},
            new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0},
            new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0},
            new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0},
            new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0},
            new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0},
            new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0},
            new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0},
            new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0}, new int[]{40, 40, 2, 0, 0},
            new int[]{40, 40, 0, 0, 0}, new int[]{40, 40, 0, 1, 0}, new int[]{40, 40, 0, 1, 0},
            new int[]{40, 40, 0, 1, 0}, new int[]{40, 40, 0, 1, 0}, new int[]{40, 40, 0, 1, 0},
            new int[]{0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0}, new int[]{0, 0, 1, 0, 0},
            new int[]{0, 0, 2, 0, 0}, new int[]{0, 0, 2, 0, 0}, new int[]{0, 0, 2, 0, 0},
            new int[]{-64, -64, 2, 0, 0}, new int[]{0, 0, 2, 0, 0}, new int[]{0, 0, 2, 0, 0},
            new int[]{0, 0, 3, 0, 0}, new int[]{220, 40, 3, 0, 0}, new int[]{0, 0, 3, 0, 0},
            new int[]{0, 0, 3, 0, 0}, new int[]{0, 0, 3, 0, 0}, new int[]{0, 0, 3, 0, 0},
            new int[]{0, 0, 3, 0, 0}, new int[]{0, 0, 3, 0, 0}, new int[]{0, 0, 3, 0, 0},
            new int[]{0, 0, 15, 0, 0}, new int[]{0, 0, 15, 0, 0}, new int[]{0, 0, 15, 0, 0}};
    // On-screen keyboard key positions, one per character of keychars
    static int[][] keys = new int[][]{new int[]{4, 23}, new int[]{52, 23}, new int[]{100, 23}, new int[]{148, 23}, new int[]{196, 23}, new int[]{244, 23}, new int[]{292, 23}, new int[]{340, 23}, new int[]{388, 23}, new int[]{436, 23}, new int[]{28, 64}, new int[]{76, 64}, new int[]{124, 64}, new int[]{172, 64}, new int[]{220, 64}, new int[]{268, 64}, new int[]{316, 64}, new int[]{364, 64}, new int[]{412, 64}, new int[]{76, 104}, new int[]{124, 104}, new int[]{172, 104}, new int[]{220, 104}, new int[]{268, 104}, new int[]{316, 104}, new int[]{364, 104}, new int[]{412, 104}, new int[]{444, 104}, new int[]{398, 144}, new int[]{430, 144}};
    /**
     * Pin positions for the progress map drawn by one cutscene graphic branch, one entry per week.
     * Pins go at (gx - 128 + pinoffsetx[a], gy + 24 - pinoffsety[a]) and their joining lines at gy
     * + 26, so a larger y offset places a pin higher. With week 3, lines join pins 0–1 and 1–2,
     * pin 2 uses its own frame of the pins strip, and pins 3 to 9 are drawn darkened.
     */
    static int[] pinoffsetx = new int[]{0, 39, 73, 109, 144, 177, 212, 246, 285, 327, 999};
    /**
     * Vertical pin offsets, read at the same index as pinoffsetx; index 0 is the map origin, with
     * both offsets zero.
     */
    static int[] pinoffsety = new int[]{0, 9, 30, 52, 70, 71, 92, 110, 130, 136, 999};
    /**
     * Character returned for each key index from GetKey, so its order must match the keys table
     * entry by entry. Letters fill indices 0 to 25. The two '<' at 26–27 and the two '>' at 28–29
     * give the delete and confirm keys two neighbouring hit areas each: x 412 and 444 on the third
     * row, and x 398 and 430 on the bottom row.
     */
    static String keychars = "QWERTYUIOPASDFGHJKLZXCVBNM<<>>";
    /**
     * Draw scale for the main menu buttons, indexed by subtype. The main menu gives its buttons
     * subtypes 1, 2, 3 and 3 (0.95, 0.8, 0.7, 0.7), while the Continue button keeps subtype 0 and
     * full size. Red button text shrinks with the sprite, but black buttons keep their text at
     * scale 1.
     */
    static float[] buttonscale = new float[]{1.0f, 0.95f, 0.8f, 0.7f, 0.6f, 0.5f};
    /**
     * Layer this object belongs to, compared with Game.active_layer; children are created with the
     * same value, so a panel and its buttons share one layer.
     */
    int actlayer;
    boolean active;
    boolean can_touch;
    /**
     * Pool indices of child objects, -1 for an empty slot. The slot number, not the pool index, is
     * what GetChildPressed returns and what each panel's switch in Draw tests, so the order of
     * AddChild calls in Setup fixes the meaning of each button.
     */
    int[] child = new int[20];
    int drawnext;
    boolean highlight;
    int idx;
    /**
     * Draw depth passed in to Setup; children are created one deeper, at layer + 1.
     */
    int layer;
    /**
     * Per-type scratch value: a 0–256 slide offset for sliding buttons, the 0–256 volume for
     * sliders, the scroll offset for credits, the NEW flag for shop tabs, the game-object index
     * for the sell panels, the icon count for the speed-up effect, the horizontal speed for the
     * game-complete icon, an init flag for the tip panel, and the first argument to
     * Game.RemoveFromOrder for collected icons.
     */
    int misc1;
    /**
     * Second scratch value: the total credits height, the lifetime limit of the speed-up effect,
     * the vertical speed of the game-complete icon, and the second argument to
     * Game.RemoveFromOrder for collected icons.
     */
    int misc2;
    float moveends;
    float moveendx;
    float moveendy;
    /**
     * Frame counter and length of the move started by StartMovement. HandleMovement treats
     * moveframes_total <= 0 as no move in progress and sets it to zero when a move ends.
     */
    float moveframes_current;
    float moveframes_total;
    /**
     * Scale in 1/256 units produced by HandleMovement; the cutscene graphic draws at movescale /
     * 256.
     */
    float movescale;
    float movestarts;
    float movestartx;
    float movestarty;
    int movetype;
    /**
     * Current animated position from HandleMovement. The cutscene graphic adds it to the screen
     * centre, so for that type it is an offset from the middle of the screen.
     */
    float movexpos;
    float moveypos;
    /**
     * Pool index of the owning object, or -1. Draw adds the parent's sxpos/sypos to this object's
     * position, while the pointer type instead reads parent as a game-object or HUD-object index,
     * depending on its subtype.
     */
    int parent;
    /**
     * Text prepared once by Engine.ProcessString or ProcessStringRef for a given font and a 300-px
     * width, then redrawn each frame; used by the restart and tip panels.
     */
    String ptext1 = "";
    String ptext2 = "";
    /**
     * Setup resets this to -1; it is handed to Game.RemoveActiveLayer whenever this panel closes
     * its layer.
     */
    int retref;
    /**
     * Scale that StartMovement takes as its starting point and that HandleMovement writes back as
     * the move runs.
     */
    float scale;
    /**
     * Per-type mode: greyed look when non-zero for simple buttons, selected tab for the shop,
     * casual or expert page for high scores, buy status for shop items, direction for the palms
     * graphic, and a one-shot init flag for several other types.
     */
    int state;
    /**
     * Counts since the last SetState. Draw advances it when updatestates is true, and the timed
     * animations and lifetimes below are driven by it.
     */
    int state_count;
    int subtype;
    /**
     * Screen position recomputed at the start of Draw from xpos/ypos plus the parent's screen
     * position; a few types overwrite it with world coordinates minus the scroll.
     */
    float sxpos;
    float sypos;
    int type;
    String text = "";
    /**
     * Text box width handed to Game.SetupTextBox by the caption type; Setup resets it to 0.
     */
    int width;
    int xpos;
    /**
     * Hit box size taken from setupdata. A negative value means the box is centred on sxpos/sypos
     * on that axis (see HasTouched), and for the area marker the size counts 24-pixel tiles.
     */
    int xsize;
    int ypos;
    int ysize;

    /**
     * Creates an idle pool slot. idx is its fixed index in Game.hudobj and is the value AddChild
     * stores as the parent of children.
     */
    HUDObj(int i) {
        this.idx = i;
        this.active = false;
    }

    /**
     * Reinitialises a pooled slot for a new use, so most per-use fields are reset here rather than
     * in the constructor. The type switch then creates child buttons through Game.CreateHUDObj,
     * using this object's actlayer and depth layer + 1, and attaches each with AddChild, which
     * records the child's pool index and sets the child's parent.
     */
    void Setup(int chosentype, int x, int y, int chosenlayer, int depth, String chosentext) {
        this.active = true;
        this.type = chosentype;
        this.subtype = 0;
        this.xpos = x;
        this.ypos = y;
        this.text = chosentext;
        this.actlayer = chosenlayer;
        this.misc2 = 0;
        this.misc1 = 0;
        this.retref = -1;
        this.width = 0;
        // Sizes and the touch flag come from the type's row in setupdata, so a new type needs a
        // row at the index of its constant.
        this.xsize = setupdata[this.type][HUDOBJ_SETUP_XSIZE];
        this.ysize = setupdata[this.type][HUDOBJ_SETUP_YSIZE];
        this.layer = depth;
        this.can_touch = setupdata[this.type][HUDOBJ_SETUP_CANTOUCH] != 0;
        this.highlight = false;
        this.moveframes_total = 0.0f;
        // SetState also clears state_count, which restarts any timed animation for the reused
        // slot.
        SetState(setupdata[this.type][HUDOBJ_SETUP_STARTSTATE]);
        // parent is cleared here. A creating panel's AddChild, called after Game.CreateHUDObj
        // returns, sets it again.
        this.parent = -1;
        // All 20 child slots are emptied before the type switch adds new children, so stale
        // indices from the slot's previous use are not tested by GetChildPressed.
        for (int a = 0; a < 20; a++) {
            this.child[a] = -1;
        }
        // The child slot numbers chosen here are the button identifiers that the matching case in
        // Draw switches on; changing one means changing both.
        switch (this.type) {
            case HUDTYPE_PANEL_OPTIONS:
                // Options: slot 0 closes the panel, slot 1 opens sound options and slot 2 opens
                // the credits.
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_4, 200, 90, this.actlayer, this.layer + 1, Engine.GetString(R.string.SOUND_OPTIONS)));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_4, 200, 130, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_credits)));
                return;
            case HUDTYPE_PANEL_SOUNDOPTIONS:
                // Slots 0 and 1 are OK and Cancel; slots 2 to 4 are the master, music and sound
                // effect sliders.
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 290, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_2, 110, 250, this.actlayer, this.layer + 1, "Cancel"));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_SLIDER, 90, 70, this.actlayer, this.layer + 1, Engine.GetString(R.string.VOL_MASTER)));
                AddChild(3, Game.CreateHUDObj(HUDTYPE_SLIDER, 90, 130, this.actlayer, this.layer + 1, Engine.GetString(R.string.VOL_MUSIC)));
                AddChild(4, Game.CreateHUDObj(HUDTYPE_SLIDER, 90, 190, this.actlayer, this.layer + 1, Engine.GetString(R.string.VOL_SFX)));
                // Each slider starts at the stored volume, on its 0–256 misc1 scale. Draw applies
                // slider values live, and Cancel puts these stored values back.
                Game.hudobj[this.child[2]].misc1 = Game.vol_master;
                Game.hudobj[this.child[3]].misc1 = Game.vol_music;
                Game.hudobj[this.child[4]].misc1 = Game.vol_sfx;
                return;
            case HUDTYPE_PANEL_CREDITS:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_back)));
                return;
            case HUDTYPE_PANEL_CHANGEPLAYER:
                // Slots 0, 1 and 2 are delete, new and OK, matching the switch in the change
                // player case of Draw.
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 95, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_deleteplayer)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_newplayer)));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_2, 305, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                return;
            case HUDTYPE_PANEL_HIGHSCORES:
                // High scores are checked before the table is first drawn.
                Game.CheckHighScores();
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                // Slots 1 and 2 switch between the casual and expert pages; Draw greys the arrow
                // for the page already shown.
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_1, 100, 250, this.actlayer, this.layer + 1, "<"));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_1, 300, 250, this.actlayer, this.layer + 1, ">"));
                return;
            case HUDTYPE_PANEL_ACHIEVEMENTS:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                return;
            case HUDTYPE_PANEL_SELECTMODE:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_back)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_3, 100, 100, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_story_casual_mode)));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_3, 100, 160, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_story_expert_mode)));
                // A locked expert mode is shown greyed (state 1). Draw still checks
                // Game.expert_available before acting on a press of slot 2.
                if (!Game.expert_available) {
                    Game.hudobj[this.child[2]].state = 1;
                    return;
                }
                return;
            case HUDTYPE_PANEL_PLAYTUTORIAL:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 110, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_no)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_2, 290, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_yes)));
                return;
            case HUDTYPE_PANEL_PAUSE:
                // The pause, tip and dialog panels each set a bit in Game.panel_open, and their
                // close paths in Draw clear it again. Captions, pointers and area markers only
                // draw while panel_open is 0.
                Game.panel_open |= PANEL_OPEN_PAUSE;
                Engine.ReportEvent(REPORT_EVENT_PAUSED);
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_4, 200, 80, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_continue)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_4, 200, 130, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_options)));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_4, 200, 180, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_tips)));
                AddChild(3, Game.CreateHUDObj(HUDTYPE_BUT_4, 200, 230, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_mainmenu)));
                return;
            case HUDTYPE_PANEL_TIP:
                Game.panel_open |= PANEL_OPEN_TIP;
                return;
            case HUDTYPE_PANEL_CONGRATULATIONS:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_3, 195, 235, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_continue)));
                return;
            case HUDTYPE_PANEL_OUT_OF_TIME:
                // out_of_time_image holds two entries per week: the graphic at (level / 7) * 2 and
                // a flip flag just after it, which Draw reads again. For level 15, week index 2
                // gives entry 4 and flag 5.
                Game.LoadGfxResource(Game.out_of_time_image[(Game.level / 7) * 2]);
                // A dialog entry of -1 means no text box. Otherwise text box 0 is prepared here
                // and shown on each Draw.
                int strref = Game.out_of_time_dialog[Game.level];
                if (strref != -1) {
                    Game.SetupTextBox(0, TEXTBOX_PLAIN, Engine.GetString(strref), FONT_BLACK_TINY, 280, 100, 150);
                }
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_3, 290, 230, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_continue)));
                return;
            case HUDTYPE_PANEL_SHOP:
                Game.ReCalcGameObjects();
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_3, 350, 275, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_close)));
                // Slots 1 to 4 are the category tabs. CreateBuyPanelItems fills slots 5 to 19 with
                // the items of the tab selected by state.
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_TEXT, 84, 27, this.actlayer, this.layer + 1, Engine.GetString(R.string.CROPS)));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_TEXT, 188, 27, this.actlayer, this.layer + 1, Engine.GetString(R.string.ANIMALS)));
                AddChild(3, Game.CreateHUDObj(HUDTYPE_BUT_TEXT, 290, 27, this.actlayer, this.layer + 1, Engine.GetString(R.string.GEAR)));
                AddChild(4, Game.CreateHUDObj(HUDTYPE_BUT_TEXT, 392, 27, this.actlayer, this.layer + 1, Engine.GetString(R.string.UPGRADES)));
                // new_bank is a tab number 0–3, so its tab sits in slot new_bank + 1; setting
                // misc1 to 1 makes that tab draw the NEW flash.
                if (Game.new_bank != -1) {
                    Game.hudobj[this.child[Game.new_bank + 1]].misc1 = 1;
                }
                // Direct assignment selects the first tab without resetting state_count.
                this.state = 0;
                CreateBuyPanelItems();
                return;
            case HUDTYPE_PANEL_LEVELSTART:
                // Slot 0 starts the day and slot 1 returns to the main menu.
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_3, 245, 284, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_start)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_3, 388, 284, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_mainmenu)));
                return;
            case HUDTYPE_PANEL_REMOVE:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                return;
            case HUDTYPE_PANEL_RESTART:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 110, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_2, 290, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_back)));
                // The restart warning text is processed once here for a 300-px width; Draw only
                // writes it out.
                this.ptext1 = Engine.ProcessString(Engine.GetString(R.string.throw_all_away3), FONT_WHITE_BODY, 300);
                return;
            case HUDTYPE_PANEL_CHEATS:
                // Save data is reloaded with SaveGame_Load(false, true) before this panel shows
                // its values.
                Game.SaveGame_Load(false, true);
                // Slot 0 saves and closes. The Down/Up pairs adjust money (slots 1, 2), level (3,
                // 4), dialog number (5, 6) and cut scene number (8, 9), and slots 7 and 10 play
                // the chosen dialog or cut scene.
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 210, 250, this.actlayer, this.layer + 1, "Done"));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_1, 210, 80, this.actlayer, this.layer + 1, "Down"));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_1, 270, 80, this.actlayer, this.layer + 1, "Up"));
                AddChild(3, Game.CreateHUDObj(HUDTYPE_BUT_1, 210, 120, this.actlayer, this.layer + 1, "Down"));
                AddChild(4, Game.CreateHUDObj(HUDTYPE_BUT_1, 270, 120, this.actlayer, this.layer + 1, "Up"));
                AddChild(5, Game.CreateHUDObj(HUDTYPE_BUT_1, 210, 160, this.actlayer, this.layer + 1, "Down"));
                AddChild(6, Game.CreateHUDObj(HUDTYPE_BUT_1, 270, 160, this.actlayer, this.layer + 1, "Up"));
                AddChild(7, Game.CreateHUDObj(HUDTYPE_BUT_1, 330, 160, this.actlayer, this.layer + 1, "Play"));
                AddChild(8, Game.CreateHUDObj(HUDTYPE_BUT_1, 210, 200, this.actlayer, this.layer + 1, "Down"));
                AddChild(9, Game.CreateHUDObj(HUDTYPE_BUT_1, 270, 200, this.actlayer, this.layer + 1, "Up"));
                AddChild(10, Game.CreateHUDObj(HUDTYPE_BUT_1, 330, 200, this.actlayer, this.layer + 1, "Play"));
                return;
            case HUDTYPE_PANEL_TROPHY:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                return;
            case HUDTYPE_PANEL_EXPERT_MODE:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_3, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_continue)));
                return;
            case HUDTYPE_PANEL_SELL:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 110, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_no)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_2, 290, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_yes)));
                return;
            case HUDTYPE_PANEL_CANT_SELL:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                return;
            case HUDTYPE_INGAME_STATUSBAR:
                // Status bar slots 0 to 5 are pause, clear, buy, move, sell and zoom, the order
                // that the input switch in Draw uses. Negative x offsets place pause and zoom to
                // the left of the bar's origin.
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_PAUSE, -190, 25, this.actlayer, this.layer + 1, ""));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_CLEAR, 50, 25, this.actlayer, this.layer + 1, ""));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_BUY, 90, 25, this.actlayer, this.layer + 1, ""));
                AddChild(3, Game.CreateHUDObj(HUDTYPE_BUT_MOVE, 136, 25, this.actlayer, this.layer + 1, ""));
                AddChild(4, Game.CreateHUDObj(HUDTYPE_BUT_SELL, 182, 25, this.actlayer, this.layer + 1, ""));
                AddChild(5, Game.CreateHUDObj(HUDTYPE_BUT_ZOOM, -100, 25, this.actlayer, this.layer + 1, ""));
                return;
            case HUDTYPE_MAIN_MENU:
                // Slot 0 is left free for the Continue button, which Draw adds or removes
                // depending on whether a save can be continued.
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_MAIN_RED, 0, 50, this.actlayer, this.layer + 1, Engine.GetString(R.string.START_NEW_RANCH)));
                AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_MAIN_BLACK, 0, 95, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_trophy_room)));
                AddChild(3, Game.CreateHUDObj(HUDTYPE_BUT_MAIN_BLACK, 0, 140, this.actlayer, this.layer + 1, Engine.GetString(R.string.HIGH_SCORES)));
                AddChild(4, Game.CreateHUDObj(HUDTYPE_BUT_MAIN_BLACK, 0, 180, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_options)));
                // These subtypes index buttonscale, so the lower buttons are drawn smaller.
                Game.hudobj[this.child[1]].subtype = 1;
                Game.hudobj[this.child[2]].subtype = 2;
                Game.hudobj[this.child[3]].subtype = 3;
                Game.hudobj[this.child[4]].subtype = 3;
                return;
            case HUDTYPE_INGAME_CUTSCENE:
                Game.panel_open |= PANEL_OPEN_DIALOG;
                // The Continue button uses the fixed LAYER_PANEL_9 depth and a position taken from
                // the screen size, rather than layer + 1 and panel-relative coordinates.
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_4, Game.scr_width - 100, Game.scr_height - 35, this.actlayer, LAYER_PANEL_9, Engine.GetString(R.string.b_continue)));
                return;
            case HUDTYPE_KEYBOARD:
                // The keyboard ignores the requested position and sits at the left edge, 176 px
                // above the bottom of the screen; GetKey measures touches from this corner.
                this.xpos = 0;
                this.ypos = Game.scr_height - 176;
                return;
            case HUDTYPE_POPUP_YESNO:
                // Slot 0 is Yes and slot 1 is No; Draw records the answer in Game.enteredyes.
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 110, 230, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_yes)));
                AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_2, 290, 230, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_no)));
                return;
            case HUDTYPE_POPUP_OK:
                AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 230, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                return;
            case HUDTYPE_GAME_COMPLETE:
                // Picks a random icon frame and random x and y speeds in 1/256-px steps. Draw adds
                // speed >> 8 to the position each time, slows x and adds gravity to y.
                this.subtype = Engine.RandInRange(0, 17);
                this.misc1 = Engine.RandInRange(-3000, 3000);
                this.misc2 = Engine.RandInRange(-3000, 1000);
                return;
            default:
                return;
        }
    }

    /**
     * Rebuilds the item buttons for the tab held in state (0–3). It kills the old items, moves the
     * tab highlight, and places one shop-item button per entry in the tab's inclusive range from
     * Game.shopitemrange, in a four-column grid. Only slots 5 to 19 exist, so a range must hold at
     * most 15 items.
     */
    void CreateBuyPanelItems() {
        // Killing slots 5–19 first means switching tabs never leaves items from the previous tab
        // on screen.
        for (int a = 5; a < 20; a++) {
            KillChild(a);
        }
        for (int a = 1; a < 5; a++) {
            Game.hudobj[this.child[a]].highlight = false;
        }
        Game.hudobj[this.child[this.state + 1]].highlight = true;
        // shopitemrange holds a first and a last item id per tab, both inclusive, so first 4 and
        // last 9 give num 6.
        int first = Game.shopitemrange[this.state * 2];
        int num = (Game.shopitemrange[(this.state * 2) + 1] - first) + 1;
        int child_idx = 0;
        for (int a = 0; a < num; a++) {
            int item = first + a;
            // Columns are 90 px apart and rows 70 px. Item a = 5 lands in column 1, row 1, at x
            // 170, y 135 relative to the panel.
            int x = ((a & 3) * 90) + 80;
            int y = ((a / 4) * 70) + 65;
            int itemobj = Game.CreateHUDObj(HUDTYPE_BUT_SHOPITEM, x, y, this.actlayer, this.layer + 1, Engine.GetString(Game.shopitemname[item]));
            AddChild(child_idx + 5, itemobj);
            // The item id is stored in subtype. Draw uses it for the icon, cost and name, and the
            // shop panel reads it back on purchase.
            Game.hudobj[itemobj].subtype = item;
            child_idx++;
        }
    }

    /**
     * Changing state always restarts state_count, which many types use as an animation clock.
     */
    void SetState(int chosenstate) {
        this.state = chosenstate;
        this.state_count = 0;
    }

    void SetPos(int x, int y) {
        this.xpos = x;
        this.ypos = y;
    }

    /**
     * Deactivates the slot and recursively kills its children; the active check keeps a repeated
     * kill from walking the children again. To also empty the parent's slot, call KillChild on the
     * parent.
     */
    void Kill() {
        if (this.active) {
            this.active = false;
            KillAllChildren();
        }
    }

    /**
     * Stores the pool index in the given slot and points the child's parent back at this object,
     * which makes Draw position the child relative to this one. Any object already in that slot is
     * overwritten without being killed.
     */
    void AddChild(int childref, int hudobj) {
        this.child[childref] = hudobj;
        Game.hudobj[hudobj].parent = this.idx;
    }

    /**
     * Unlinks a slot without killing the object, which stays active with its parent field still
     * set.
     */
    void RemoveChild(int childref) {
        this.child[childref] = -1;
    }

    /**
     * Kills the object in the slot, if there is one, and empties the slot; an empty slot just
     * stays -1.
     */
    void KillChild(int childnum) {
        if (this.child[childnum] != -1) {
            Game.hudobj[this.child[childnum]].Kill();
        }
        this.child[childnum] = -1;
    }

    /**
     * Kills each occupied child slot. Because Kill calls back into KillAllChildren, this removes
     * the whole subtree.
     */
    void KillAllChildren() {
        for (int a = 0; a < 20; a++) {
            if (this.child[a] != -1) {
                KillChild(a);
            }
        }
    }

    /**
     * Renders the object by type and handles input for panels. updatestates controls whether
     * state_count advances, so animations and lifetimes pause when it is false. Each case returns
     * at its end, so children are not drawn from here: they are drawn as their own pool entries,
     * from the screen position this object computed on its latest Draw.
     */
    void Draw(boolean updatestates) {
        // True only while this object's layer is the active one. The change player panel uses it
        // to ignore touches and returned results while a popup or keyboard layer sits above it.
        boolean currentlayer_objs = this.actlayer == Game.active_layer;
        // The screen position is computed even for inactive objects, before the active check.
        if (this.parent == -1) {
            this.sxpos = this.xpos;
            this.sypos = this.ypos;
        } else {
            // Children add their offset to the parent's screen position from the parent's latest
            // Draw. Because the main menu changes its own sypos, its buttons move with it.
            this.sxpos = this.xpos + Game.hudobj[this.parent].sxpos;
            this.sypos = this.ypos + Game.hudobj[this.parent].sypos;
        }
        if (this.active) {
            if (updatestates) {
                this.state_count++;
            }
            Engine.ResetColour();
            switch (this.type) {
                case HUDTYPE_BUT_MAIN_RED:
                    // The sprite is raised by 20 px times the scale, so a shrunk button keeps its
                    // place relative to the text: subtype 1 gives 0.95 * 20 = 19 px.
                    Engine.DrawSpriteFromGrid(GFX_BUTTONS, 0, 1, 2, this.sxpos, this.sypos - ((int) (buttonscale[this.subtype] * 20.0f)), GFXFLAG_NONE, buttonscale[this.subtype], true);
                    Engine.WriteText(this.text, FONT_RED_BIG, this.sxpos, this.sypos + 4.0f, JUST_MID, COL_WHITE, buttonscale[this.subtype]);
                    return;
                case HUDTYPE_BUT_MAIN_BLACK:
                    Engine.DrawSpriteFromGrid(GFX_BUTTONS, 0, 1, 2, this.sxpos, this.sypos - ((int) (buttonscale[this.subtype] * 20.0f)), GFXFLAG_NONE, buttonscale[this.subtype], true);
                    Engine.WriteText(this.text, FONT_GREY_SMALL, this.sxpos, 4.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                    return;
                case HUDTYPE_BUT_BIG:
                    Engine.DrawSpriteFromGrid(GFX_BUTTONS, 2, 1, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                    Engine.WriteText(this.text, FONT_RED_BIG, this.sxpos, this.sypos + 7.0f, JUST_MID, COL_WHITE, 1.0f);
                    return;
                case HUDTYPE_BUT_1:
                case HUDTYPE_BUT_2:
                case HUDTYPE_BUT_3:
                case HUDTYPE_BUT_4:
                    // Sliding buttons: misc1 moves 16 per Draw between 0 and 256 (16 steps end to
                    // end), and Engine.Ramp turns it into a 0–75 px offset. Change-player and
                    // more-games buttons slide down while any layer other than 0 is active. Cheat
                    // buttons slide up in that case, and the cut scene button slides up while
                    // Scripts.csshowbuttons is 0 or less.
                    switch (this.subtype) {
                        case HUDSUBTYPE_CHANGEPLAYER:
                        case HUDSUBTYPE_MOREGAMES:
                            if (Game.active_layer == 0) {
                                this.misc1 -= 16;
                            } else {
                                this.misc1 += 16;
                            }
                            this.misc1 = Engine.Clamp(this.misc1, 0, 256);
                            this.sypos += Engine.Ramp(0, 75, this.misc1);
                            break;
                        case HUDSUBTYPE_CHEATS:
                            if (Game.active_layer == 0) {
                                this.misc1 -= 16;
                            } else {
                                this.misc1 += 16;
                            }
                            this.misc1 = Engine.Clamp(this.misc1, 0, 256);
                            this.sypos += -Engine.Ramp(0, 75, this.misc1);
                            break;
                        case HUDSUBTYPE_CUTSCENE_BUTTON:
                            if (Scripts.csshowbuttons > 0) {
                                this.misc1 -= 16;
                            } else {
                                this.misc1 += 16;
                            }
                            this.misc1 = Engine.Clamp(this.misc1, 0, 256);
                            this.sypos += -Engine.Ramp(0, 75, this.misc1);
                            break;
                    }
                    // A non-zero state draws the button greyed. This look is used for locked or
                    // unavailable choices, such as the high-score arrow for the page already
                    // shown.
                    if (this.state == 0) {
                        // The grid frame is derived from the type value, giving each of the four
                        // simple button types its own cell of the 1×4 strip. The sprite sits 7 px
                        // below the anchor and the text 5 px above it.
                        Engine.DrawSpriteFromGrid(GFX_BUTTONSIMPLE, 3 - (this.type - 3), 1, 4, this.sxpos, this.sypos + 7.0f, GFXFLAG_NONE, 1.0f, true);
                        Engine.WriteText(this.text, FONT_RED_BIG, this.sxpos, this.sypos - 5.0f, JUST_MID, COL_WHITE, 1.0f);
                    } else {
                        Engine.SetColour(COL_GREY);
                        Engine.DrawSpriteFromGrid(GFX_BUTTONSIMPLE, 3 - (this.type - 3), 1, 4, this.sxpos, this.sypos + 7.0f, GFXFLAG_NONE, 1.0f, true);
                        Engine.WriteText(this.text, FONT_RED_BIG, this.sxpos, this.sypos - 5.0f, JUST_MID, COL_GREY, 1.0f);
                    }
                    if (this.subtype == HUDSUBTYPE_CHANGEPLAYER) {
                        // The change player button also shows the current player's name above its
                        // left edge.
                        Engine.WriteText("" + Game.playername.toUpperCase(), FONT_WHITE_SUB, this.sxpos - 30.0f, this.sypos - 30.0f, JUST_LEFT, COL_WHITE, 1.0f);
                        return;
                    }
                    return;
                case HUDTYPE_BUT_TEXT:
                    // The selected shop tab is white and the others light grey; misc1 == 1 adds
                    // the NEW flash set up from Game.new_bank.
                    if (this.highlight) {
                        Engine.WriteText(this.text, FONT_RED_BIG, this.sxpos, this.sypos + 6.0f, JUST_MID, COL_WHITE, 1.0f);
                    } else {
                        Engine.WriteText(this.text, FONT_RED_BIG, this.sxpos, this.sypos + 6.0f, JUST_MID, COL_LIGHT_GREY, 1.0f);
                    }
                    if (this.misc1 == 1) {
                        Engine.ResetColour();
                        Engine.DrawSpriteFromGrid(GFX_NEW_FLASH, 1, 2, 1, this.sxpos - 20.0f, this.sypos + 20.0f, GFXFLAG_NONE, 1.0f, true);
                        return;
                    }
                    return;
                case HUDTYPE_BUT_PAUSE:
                    // Day 6 uses a different pause icon frame (7) from the other days (8).
                    switch (Game.day) {
                        case 6:
                            Engine.DrawSpriteFromGrid(GFX_MISC, 7, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                            return;
                        default:
                            Engine.DrawSpriteFromGrid(GFX_MISC, 8, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                            return;
                    }
                case HUDTYPE_BUT_BUY:
                    // Each tool icon is drawn only while its Game.active bit is set. The status
                    // bar input code tests the same bits before acting on a press.
                    if ((Game.active & ACTIVE_BUY) > 0) {
                        Engine.DrawSpriteFromGrid(GFX_MISC, 9, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                        // A throbbing NEW flash appears while Game.new_item is not -1; buying that
                        // item resets it to -1.
                        if (Game.new_item != -1) {
                            Engine.DrawSpriteFromGrid(GFX_NEW_FLASH, 0, 2, 1, this.sxpos + 2.0f, this.sypos - 5.0f, GFXFLAG_NONE, Game.Throb(1.0f, 1.2f), true);
                            return;
                        }
                        return;
                    }
                    return;
                case HUDTYPE_BUT_SELL:
                    if ((Game.active & ACTIVE_SELL) > 0) {
                        // While sell mode is on, a cloud is drawn above the icon and the icon is
                        // tinted grey.
                        if (Game.gamemode == GAMEMODE_SELL) {
                            Engine.DrawSpriteFromGrid(GFX_CLOUDS, 1, 4, 2, this.sxpos, this.sypos - 38.0f, GFXFLAG_NONE, 1.0f, true);
                            Engine.SetColour(COL_GREY);
                        }
                        Engine.DrawSpriteFromGrid(GFX_MISC, 11, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                        return;
                    }
                    return;
                case HUDTYPE_BUT_MOVE:
                    if ((Game.active & ACTIVE_MOVE) > 0) {
                        if (Game.gamemode == GAMEMODE_MOVE) {
                            Engine.DrawSpriteFromGrid(GFX_CLOUDS, 0, 4, 2, this.sxpos, this.sypos - 38.0f, GFXFLAG_NONE, 1.0f, true);
                            Engine.SetColour(COL_GREY);
                        }
                        Engine.DrawSpriteFromGrid(GFX_MISC, 10, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                        return;
                    }
                    return;
                case HUDTYPE_BUT_CLEAR:
                    if ((Game.active & ACTIVE_CLEAR) > 0) {
                        Engine.DrawSpriteFromGrid(GFX_MISC, 12, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                        return;
                    }
                    return;
                case HUDTYPE_BUT_SHOPITEM:
                    // Items flagged as new throb between scale 0.8 and 0.9 instead of staying at a
                    // fixed 0.8.
                    float iscale = 0.8f;
                    if (Game.new_item == this.subtype) {
                        iscale = Game.Throb(0.8f, 0.9f);
                    }
                    // Shop item state is recomputed on every draw from level, stock, money and
                    // ownership, and the shop panel reads this state to decide whether a press
                    // buys. Order matters: cannot-afford overrides available, and already-got
                    // overrides both, so an owned upgrade is never shown as unaffordable.
                    if (Game.level < Game.shopitem[this.subtype][ITEM_AVAILABLE]) {
                        this.state = SHOPITEMSTATE_NOTAVAILABLE;
                    } else if (this.subtype != SHOPITEM_STORAGE || Game.num_stores != 4) {
                        this.state = SHOPITEMSTATE_AVAILABLE;
                        if (Game.money < Game.GetShopItemCost(this.subtype)) {
                            this.state = SHOPITEMSTATE_CANTAFFORD;
                        }
                        // Items from SHOPITEM_SPEEDYGLOVES upward are upgrades, stored in
                        // Game.upgrades at item - SHOPITEM_SPEEDYGLOVES.
                        if (this.subtype >= SHOPITEM_SPEEDYGLOVES && Game.upgrades[this.subtype - SHOPITEM_SPEEDYGLOVES] > 0) {
                            this.state = SHOPITEMSTATE_ALREADYGOT;
                        }
                    } else {
                        this.state = SHOPITEMSTATE_NOTAVAILABLE;
                    }
                    // Only purchasable items use the normal icon sheet; every other state uses the
                    // grey sheet at the same grid frame.
                    if (this.state == SHOPITEMSTATE_AVAILABLE) {
                        Engine.DrawSpriteFromGrid(GFX_SHOPITEM_NORM, Game.shopitem[this.subtype][ITEM_ICON], 8, 8, this.sxpos + 32.0f, this.sypos + 30.0f, GFXFLAG_NONE, iscale, true);
                    } else {
                        Engine.DrawSpriteFromGrid(GFX_SHOPITEM_GREY, Game.shopitem[this.subtype][ITEM_ICON], 8, 8, this.sxpos + 30.0f, this.sypos + 30.0f, GFXFLAG_NONE, iscale, true);
                    }
                    Engine.WriteText("$" + Engine.NumWithComma(Game.GetShopItemCost(this.subtype)), FONT_RED_BIG, this.sxpos + 30.0f, this.sypos - 5.0f, JUST_MID, COL_WHITE, 1.0f);
                    Engine.WriteText(Engine.GetString(Game.shopitemname[this.subtype]), FONT_WHITE_JOURNAL, this.sxpos + 32.0f, this.sypos + 47.0f, JUST_MID, COL_BLACK, 1.0f);
                    return;
                case HUDTYPE_BUT_ZOOM:
                    if ((Game.active & ACTIVE_ZOOM) > 0) {
                        // The zoom icon frame shows whichever of the two zoom states is current.
                        if (Game.zoomed) {
                            Engine.DrawSpriteFromGrid(GFX_MISC, 13, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                            return;
                        } else {
                            Engine.DrawSpriteFromGrid(GFX_MISC, 14, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                            return;
                        }
                    } else {
                        return;
                    }
                case HUDTYPE_PANEL_OPTIONS:
                    // Options panel: slot 0 closes this layer, and slots 1 and 2 open sound
                    // options and credits on top of it.
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.OPTIONS), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 3.0f);
                    switch (GetChildPressed(3)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        case 1:
                            Game.CreatePanel(HUDTYPE_PANEL_SOUNDOPTIONS, -1);
                            return;
                        case 2:
                            Game.CreatePanel(HUDTYPE_PANEL_CREDITS, -1);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_SOUNDOPTIONS:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.SOUND_OPTIONS_CAPS), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 3.0f);
                    // Slider values are applied through Game.SetVolumes on every draw, so changes
                    // are heard while dragging. Only OK copies them into Game.vol_* and saves the
                    // app state; Cancel reapplies the stored values before closing.
                    int master = Game.hudobj[this.child[2]].misc1;
                    int music = Game.hudobj[this.child[3]].misc1;
                    int sfx = Game.hudobj[this.child[4]].misc1;
                    Game.SetVolumes(master, music, sfx);
                    switch (GetChildPressed(3)) {
                        case 0:
                            Game.vol_master = Game.hudobj[this.child[2]].misc1;
                            Game.vol_music = Game.hudobj[this.child[3]].misc1;
                            Game.vol_sfx = Game.hudobj[this.child[4]].misc1;
                            Game.SaveAppState_Save();
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        case 1:
                            Game.SetVolumes(Game.vol_master, Game.vol_music, Game.vol_sfx);
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_CREDITS:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    // Credits scroll inside a 320×180 clip window that starts 40 px below the
                    // panel top. misc1 is the scroll offset in pixels, so the first line is drawn
                    // misc1 pixels above the window top.
                    int top = ((int) this.sypos) + 40;
                    int ty = top - this.misc1;
                    Engine.SetClipRect(Game.scr_midx - 160, top, 320, 180);
                    // Each PrintCredit call returns the y for the next line, so the order of calls
                    // is the order on screen. Lines outside the visible band are skipped but still
                    // advance y.
                    ty = PrintCredit(R.string.CREDITS_00, ty);
                    ty = PrintCredit(R.string.CREDITS_01, ty);
                    ty = PrintCredit(R.string.CREDITS_02, ty);
                    ty = PrintCredit(Engine.GetString(R.string.CREDITS_03A) + Engine.version_name + Engine.GetString(R.string.CREDITS_03B), ty);
                    ty = PrintCredit(R.string.CREDITS_04, ty);
                    ty = PrintCredit(R.string.CREDITS_05, ty);
                    ty = PrintCredit(R.string.CREDITS_06, ty);
                    ty = PrintCredit(R.string.CREDITS_07, ty);
                    ty = PrintCredit(R.string.CREDITS_08, ty);
                    ty = PrintCredit(R.string.CREDITS_09, ty);
                    ty = PrintCredit(R.string.CREDITS_10, ty);
                    ty = PrintCredit(R.string.CREDITS_11, ty);
                    ty = PrintCredit(R.string.CREDITS_12, ty);
                    ty = PrintCredit(R.string.CREDITS_13, ty);
                    ty = PrintCredit(R.string.CREDITS_14, ty);
                    ty = PrintCredit(R.string.CREDITS_15, ty);
                    ty = PrintCredit(R.string.CREDITS_16, ty);
                    ty = PrintCredit(R.string.CREDITS_17, ty);
                    ty = PrintCredit(R.string.CREDITS_18, ty);
                    ty = PrintCredit(R.string.CREDITS_19, ty);
                    ty = PrintCredit(R.string.CREDITS_20, ty);
                    ty = PrintCredit(R.string.CREDITS_21, ty);
                    ty = PrintCredit(R.string.CREDITS_22, ty);
                    ty = PrintCredit(R.string.CREDITS_23, ty);
                    ty = PrintCredit(R.string.CREDITS_24, ty);
                    ty = PrintCredit(R.string.CREDITS_27, ty);
                    ty = PrintCredit(R.string.CREDITS_28, ty);
                    ty = PrintCredit(R.string.CREDITS_29, ty);
                    ty = PrintCredit(R.string.CREDITS_30, ty);
                    ty = PrintCredit(R.string.CREDITS_31, ty);
                    ty = PrintCredit(R.string.CREDITS_32, ty);
                    ty = PrintCredit(R.string.CREDITS_33, ty);
                    ty = PrintCredit(R.string.CREDITS_34, ty);
                    ty = PrintCredit(R.string.CREDITS_35, ty);
                    ty = PrintCredit(R.string.CREDITS_36, ty);
                    ty = PrintCredit(R.string.CREDITS_37, ty);
                    ty = PrintCredit(R.string.CREDITS_38, ty);
                    ty = PrintCredit(R.string.CREDITS_39, ty);
                    ty = PrintCredit(R.string.CREDITS_40, ty);
                    ty = PrintCredit(R.string.CREDITS_41, ty);
                    ty = PrintCredit(R.string.CREDITS_42, ty);
                    ty = PrintCredit(R.string.CREDITS_43, ty);
                    ty = PrintCredit(R.string.CREDITS_44, ty);
                    // misc2 becomes the full content height, independent of scrolling: the last
                    // returned y minus top, plus the misc1 that was subtracted at the start. If
                    // the lines added up to 900 px, scrolling would stop at 900 - 180 = 720, when
                    // the last line reaches the bottom of the window.
                    this.misc2 = (PrintCredit(R.string.CREDITS_45, ty) - top) + this.misc1;
                    Engine.ResetClipRect();
                    // Once state_count passes 60, scrolling advances one pixel per draw, and the
                    // panel closes itself when the end is reached; the back button can close it at
                    // any time.
                    if (this.state_count++ > 60) {
                        if (this.misc1++ >= this.misc2 - 180) {
                            Game.RemoveActiveLayer(this.retref);
                        }
                    }
                    switch (GetChildPressed(3)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_CHANGEPLAYER:
                    // Profiles are listed in 30-px rows starting 70 px below the panel top, with
                    // the current profile shaded.
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.PLAYERS), FONT_RED_BORDER, 200.0f + this.sxpos, 36.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                    Engine.SetColour(COL_WHITE);
                    Engine.DrawEmptyRect(this.sxpos + 50.0f, this.sypos + 65.0f, 300.0f, 170.0f, 2.0f);
                    Engine.DrawRect(this.sxpos + 320.0f, this.sypos + 65.0f, 2.0f, 170.0f);
                    for (int a = 0; a < Game.num_profiles; a++) {
                        int rowy = ((int) this.sypos) + 70 + (a * 30);
                        if (a == Game.current_profile) {
                            Engine.SetColour(COL_BLACK, 0.25f);
                            Engine.DrawRect(this.sxpos + 50.0f, rowy, 270.0f, 30.0f);
                        }
                        Engine.WriteText(Game.profile[a], FONT_WHITE_BODY, 180.0f + this.sxpos, rowy + 5, JUST_MID, COL_BLACK, 1.0f);
                    }
                    // Input is handled only while this panel's layer is active, so touches meant
                    // for the keyboard or popups opened above it are not read here.
                    if (currentlayer_objs) {
                        // The keyboard is opened below with 0 and the delete confirmation with 1.
                        // These checks pick up their results through Game.enteredtext and
                        // Game.enteredyes, and a failed Game.AddProfile shows a message containing
                        // the typed name.
                        if (Game.CheckRemovedPanel(0)) {
                            if (!Game.AddProfile(Game.enteredtext)) {
                                Game.CreateMessagePopup(Engine.GetString(R.string.PROF_THE_NAME1) + Game.enteredtext + Engine.GetString(R.string.PROF_THE_NAME2), -1);
                                return;
                            }
                            return;
                        } else if (Game.CheckRemovedPanel(1)) {
                            // The profile is deleted only if the yes/no popup set Game.enteredyes.
                            if (Game.enteredyes) {
                                Game.RemoveProfile(Game.current_profile);
                            }
                            return;
                        }
                        if (Engine.released && Engine.touchx > this.sxpos + 50.0f && Engine.touchx < this.sxpos + 50.0f + 300.0f) {
                            // Row under the touch: with the panel top at 0, touchy 135 gives (135
                            // - 70) / 30 = 2, the third profile. The range check discards rows
                            // past the last profile.
                            int slot = ((Engine.touchy - ((int) this.sypos)) - 70) / 30;
                            if (slot >= 0 && slot < Game.num_profiles) {
                                Game.SelectProfile(slot);
                            }
                        }
                        switch (GetChildPressed(3)) {
                            case 0:
                                // At least one profile must remain, so deleting is refused when
                                // only one exists.
                                if (Game.num_profiles > 1) {
                                    Game.CreateYesNoPopup(Engine.GetString(R.string.PROF_ARE_YOU_SURE1) + Game.playername + Engine.GetString(R.string.PROF_ARE_YOU_SURE2), 1);
                                    return;
                                } else {
                                    Game.CreateMessagePopup(Engine.GetString(R.string.PROF_YOU_MUST), -1);
                                    return;
                                }
                            case 1:
                                // At most five profiles: the name keyboard opens only when fewer
                                // than five exist.
                                if (Game.num_profiles < 5) {
                                    Game.CreatePanel(HUDTYPE_KEYBOARD, 0);
                                    return;
                                } else {
                                    Game.CreateMessagePopup(Engine.GetString(R.string.PROF_THE_MAXIMUM), -1);
                                    return;
                                }
                            case 2:
                                Game.RemoveActiveLayer(this.retref);
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                case HUDTYPE_PANEL_HIGHSCORES:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    // state 0 shows casual scores and 1 shows expert scores, and the arrow for the
                    // current page is greyed. Rows are 30 px apart, with five entries per mode.
                    if (this.state == 0) {
                        Engine.WriteText(Engine.GetString(R.string.CASUAL_HIGHSCORES), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 3.0f);
                        Game.hudobj[this.child[1]].state = 1;
                        Game.hudobj[this.child[2]].state = 0;
                    } else {
                        Engine.WriteText(Engine.GetString(R.string.EXPERT_HIGHSCORES), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 3.0f);
                        Game.hudobj[this.child[2]].state = 1;
                        Game.hudobj[this.child[1]].state = 0;
                    }
                    for (int a = 0; a < 5; a++) {
                        Engine.WriteText((a + 1) + ".- " + Game.hiscores_name[this.state][a], FONT_WHITE_BODY, 50.0f + this.sxpos, 80.0f + this.sypos + (a * 30), JUST_LEFT, COL_BLACK, 2.0f);
                        Engine.WriteText("" + Game.hiscores[this.state][a], FONT_WHITE_BODY, 350.0f + this.sxpos, 80.0f + this.sypos + (a * 30), JUST_RIGHT, COL_BLACK, 2.0f);
                    }
                    switch (GetChildPressed(3)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        case 1:
                            // Switching pages assigns state directly, so state_count keeps
                            // running.
                            this.state = 0;
                            Engine.PlaySFX(R.raw.menu_switch_screen1, 5);
                            return;
                        case 2:
                            this.state = 1;
                            Engine.PlaySFX(R.raw.menu_switch_screen2, 5);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_ACHIEVEMENTS:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.ACHIEVEMENTS), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 3.0f);
                    switch (GetChildPressed(3)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_SELECTMODE:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.SELECT_GAME_MODE), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 3.0f);
                    Engine.WriteText(Engine.GetString(R.string.mm_casual_mode_unlocked_text), FONT_WHITE_BODY, 170.0f + this.sxpos, this.sypos + 90.0f + 10.0f, JUST_LEFT, COL_BLACK, 1.5f);
                    if (Game.expert_available) {
                        Engine.WriteText(Engine.GetString(R.string.mm_expert_mode_unlocked_text), FONT_WHITE_BODY, 170.0f + this.sxpos, this.sypos + 150.0f + 10.0f, JUST_LEFT, COL_BLACK, 1.5f);
                    } else {
                        Engine.WriteText(Engine.GetString(R.string.mm_expert_mode_locked_text), FONT_WHITE_BODY, 170.0f + this.sxpos, this.sypos + 150.0f + 10.0f, JUST_LEFT, COL_BLACK, 1.5f);
                    }
                    switch (GetChildPressed(3)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        // Both modes close the panel and set Game.expertmode. When there is no
                        // save, or it cannot be continued, play starts from level 0 with the
                        // opening cut scene; otherwise the restart panel asks first.
                        case 1:
                            Game.RemoveActiveLayer(this.retref);
                            Game.expertmode = false;
                            if (!Game.SaveGame_IsPresent() || !Game.can_continue) {
                                Game.level = 0;
                                Game.JumpToScreen(SCR_CUTSCENE);
                                return;
                            }
                            Game.CreatePanel(HUDTYPE_PANEL_RESTART, -1);
                            return;
                        // Expert mode acts only when unlocked; otherwise the press is ignored.
                        case 2:
                            if (Game.expert_available) {
                                Game.RemoveActiveLayer(this.retref);
                                Game.expertmode = true;
                                if (!Game.SaveGame_IsPresent() || !Game.can_continue) {
                                    Game.level = 0;
                                    Game.JumpToScreen(SCR_CUTSCENE);
                                    return;
                                }
                                Game.CreatePanel(HUDTYPE_PANEL_RESTART, -1);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_PLAYTUTORIAL:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.gi_panel_hint_2_text_title), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 3.0f);
                    Engine.WriteText(Engine.GetString(R.string.gi_panel_hint_2_text_message), FONT_WHITE_BODY, 200.0f + this.sxpos, 140.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    // Slot 0 (No) skips the tutorial by starting at level 2 with force_setup 1.
                    // Slot 1 (Yes) starts at level 0 with the tutorial on and force_setup 0.
                    switch (GetChildPressed(2)) {
                        case 0:
                            Engine.ReportEvent(REPORT_EVENT_NEWGAME);
                            Game.RemoveActiveLayer(this.retref);
                            Game.playtutorial = false;
                            Game.level = 2;
                            Game.force_setup = 1;
                            Game.JumpToScreen(SCR_INGAME);
                            return;
                        case 1:
                            Engine.ReportEvent(REPORT_EVENT_NEWGAME);
                            Game.RemoveActiveLayer(this.retref);
                            Game.playtutorial = true;
                            Game.level = 0;
                            Game.force_setup = 0;
                            Game.JumpToScreen(SCR_INGAME);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_PAUSE:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.PAUSE), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 3.0f);
                    // Pause panel: slots 0–3 are continue, options, tips and main menu. Each path
                    // that leaves the panel clears the PANEL_OPEN_PAUSE bit set in Setup.
                    switch (GetChildPressed(5)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            Game.panel_open &= ~PANEL_OPEN_PAUSE;
                            // Move mode survives a pause; any other mode returns to normal.
                            if (Game.gamemode != GAMEMODE_MOVE) {
                                Game.gamemode = GAMEMODE_NORMAL;
                            }
                            Game.was_paused = false;
                            return;
                        case 1:
                            Game.CreatePanel(HUDTYPE_PANEL_OPTIONS, -1);
                            return;
                        case 2:
                            // The tip panel is configured after it is created: state 0 shows
                            // navigation arrows and subtype 0 is the first tip. That is why it
                            // builds its children on its first draw.
                            int hud = Game.CreatePanel(HUDTYPE_PANEL_TIP, -1);
                            Game.hudobj[hud].state = 0;
                            Game.hudobj[hud].subtype = 0;
                            return;
                        case 3:
                            Game.RemoveActiveLayer(this.retref);
                            Game.panel_open &= ~PANEL_OPEN_PAUSE;
                            Game.gamemode = GAMEMODE_NORMAL;
                            Game.JumpToScreen(SCR_MAINMENU);
                            return;
                        case 4:
                            // Slot 4 saves, closes the panel and resets the game mode.
                            Game.SaveGame_Save(true, true);
                            Game.RemoveActiveLayer(this.retref);
                            Game.panel_open &= ~PANEL_OPEN_PAUSE;
                            Game.gamemode = GAMEMODE_NORMAL;
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_TIP:
                    // Built on the first draw rather than in Setup because the creator sets state
                    // and subtype only after the panel exists; misc1 marks that this has been
                    // done.
                    if (this.misc1 == 0) {
                        this.misc1 = 1;
                        AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_2, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.b_ok)));
                        if (this.state == 0) {
                            AddChild(1, Game.CreateHUDObj(HUDTYPE_BUT_1, 100, 250, this.actlayer, this.layer + 1, "<"));
                            AddChild(2, Game.CreateHUDObj(HUDTYPE_BUT_1, 300, 250, this.actlayer, this.layer + 1, ">"));
                        }
                        // A tip entry of -1 leaves that text empty. Texts are processed once for a
                        // 300-px width and kept in ptext1 and ptext2.
                        if (Game.tip[this.subtype][TIPDATA_TEXT1] == -1) {
                            this.ptext1 = "";
                        } else {
                            this.ptext1 = Engine.ProcessStringRef(Game.tip[this.subtype][TIPDATA_TEXT1], FONT_WHITE_JOURNAL_CLOSE, 300);
                        }
                        if (Game.tip[this.subtype][TIPDATA_TEXT2] == -1) {
                            this.ptext2 = "";
                        } else {
                            this.ptext2 = Engine.ProcessStringRef(Game.tip[this.subtype][TIPDATA_TEXT2], FONT_WHITE_JOURNAL_CLOSE, 300);
                        }
                        // The tip's picture is loaded before it is first drawn, and again whenever
                        // the tip changes.
                        Game.LoadGfxResource(Game.tip[this.subtype][TIPDATA_GRAPHIC]);
                    }
                    Engine.DarkenScreen(COL_BLACK, 0.66f);
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    // Tips without a title use the generic tip label followed by the 1-based tip
                    // number, so subtype 2 shows number 3.
                    if (Game.tip[this.subtype][TIPDATA_TITLE] == -1) {
                        Engine.WriteText(Engine.GetString(R.string.TIP_NUM) + (this.subtype + 1), FONT_RED_BORDER, 200.0f + this.sxpos, 30.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                    } else {
                        Engine.WriteText(Engine.GetString(Game.tip[this.subtype][TIPDATA_TITLE]), FONT_RED_BORDER, 200.0f + this.sxpos, 30.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                    }
                    Engine.DrawSprite(Game.tip[this.subtype][TIPDATA_GRAPHIC], Game.scr_midx, Game.scr_midy - 8.0f, GFXFLAG_NONE, 0.8f);
                    Engine.WriteText(this.ptext1, FONT_WHITE_JOURNAL_CLOSE, Game.scr_midx, Game.scr_midy - 87.0f, JUST_MID, COL_BLACK, 1.0f);
                    Engine.WriteText(this.ptext2, FONT_WHITE_JOURNAL_CLOSE, Game.scr_midx, Game.scr_midy + 43.0f, JUST_MID, COL_BLACK, 1.0f);
                    switch (GetChildPressed(3)) {
                        case 0:
                            Game.panel_open &= ~PANEL_OPEN_TIP;
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        case 1:
                            // Tips run from 0 to 7. The arrows step within that range and reload
                            // the text and picture.
                            if (this.subtype > 0) {
                                this.subtype--;
                                this.ptext1 = Engine.ProcessStringRef(Game.tip[this.subtype][TIPDATA_TEXT1], FONT_WHITE_JOURNAL_CLOSE, 300);
                                this.ptext2 = Engine.ProcessStringRef(Game.tip[this.subtype][TIPDATA_TEXT2], FONT_WHITE_JOURNAL_CLOSE, 300);
                                Game.LoadGfxResource(Game.tip[this.subtype][TIPDATA_GRAPHIC]);
                            }
                            break;
                        case 2:
                            if (this.subtype < 7) {
                                this.subtype++;
                                this.ptext1 = Engine.ProcessStringRef(Game.tip[this.subtype][TIPDATA_TEXT1], FONT_WHITE_JOURNAL_CLOSE, 300);
                                this.ptext2 = Engine.ProcessStringRef(Game.tip[this.subtype][TIPDATA_TEXT2], FONT_WHITE_JOURNAL_CLOSE, 300);
                                Game.LoadGfxResource(Game.tip[this.subtype][TIPDATA_GRAPHIC]);
                                break;
                            }
                            break;
                    }
                    // When arrows are present, the left one is greyed on tip 0 and the right one
                    // on tip 7.
                    if (this.state == 0) {
                        if (this.subtype == 0) {
                            Game.hudobj[this.child[1]].state = 1;
                        } else {
                            Game.hudobj[this.child[1]].state = 0;
                        }
                        if (this.subtype == 7) {
                            Game.hudobj[this.child[2]].state = 1;
                            return;
                        } else {
                            Game.hudobj[this.child[2]].state = 0;
                            return;
                        }
                    } else {
                        return;
                    }
                case HUDTYPE_PANEL_CONGRATULATIONS:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    // Day 5 shows money and coins earned, day 6 shows the coins from fishing, and
                    // other days show the order summary with bonuses.
                    if (Game.day == 5) {
                        Engine.WriteText(Engine.GetString(R.string.TIMES_UP), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_GREEN, 1.0f);
                        Engine.WriteText(Engine.GetString(R.string.MONEY_EARNED), FONT_WHITE_BODY, 200.0f + this.sxpos, 102.0f + this.sypos, JUST_RIGHT, COL_BLACK, 1.0f);
                        Engine.WriteText("" + Game.moneyearnedthislevel, FONT_RED_BORDER, 220.0f + this.sxpos, 100.0f + this.sypos, JUST_LEFT, COL_WHITE, 1.0f);
                        Engine.WriteText(Engine.GetString(R.string.COINS_COLLECTED), FONT_WHITE_BODY, 200.0f + this.sxpos, 152.0f + this.sypos, JUST_RIGHT, COL_BLACK, 1.0f);
                        Engine.WriteText("" + Game.coinscollectedthislevel, FONT_RED_BORDER, 220.0f + this.sxpos, 150.0f + this.sypos, JUST_LEFT, COL_WHITE, 1.0f);
                    } else if (Game.day == 6) {
                        Engine.DrawSprite(GFX_SARA_WITH_ROD, this.sxpos + 380.0f, this.sypos + 140.0f, GFXFLAG_NONE, 1.0f);
                        Engine.DrawSprite(GFX_GOOD_JOB, this.sxpos + 200.0f, this.sypos + 170.0f, GFXFLAG_NONE, 1.0f);
                        Engine.WriteText(Engine.GetString(R.string.FANTASTIC_FISHING), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_GREEN, 1.0f);
                        Engine.WriteText(Engine.GetString(R.string.COLLECTED_COINS), FONT_WHITE_BODY, 200.0f + this.sxpos, 102.0f + this.sypos, JUST_RIGHT, COL_BLACK, 1.0f);
                        Engine.WriteText("" + Game.coinscollectedthislevel, FONT_RED_BORDER, 220.0f + this.sxpos, 100.0f + this.sypos, JUST_LEFT, COL_WHITE, 1.0f);
                    } else {
                        Engine.WriteText(Engine.GetString(R.string.CONGRATULATIONS), FONT_GREEN_BIG, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                        float textpos = this.sypos + 75.0f;
                        Engine.WriteText(Engine.GetString(R.string.ORDER), FONT_WHITE_BODY, 200.0f + this.sxpos, textpos, JUST_RIGHT, COL_BLACK, 1.0f);
                        Engine.WriteText("$" + Engine.NumWithComma(Game.orderbonus[Game.level]), FONT_RED_BORDER, 220.0f + this.sxpos, textpos - 6.0f, JUST_LEFT, COL_WHITE, 1.0f);
                        int timebonus = Game.GetTimeBonus();
                        textpos += 30.0f;
                        Engine.WriteText(Engine.GetString(R.string.TIME_BONUS), FONT_WHITE_BODY, 200.0f + this.sxpos, textpos, JUST_RIGHT, COL_BLACK, 1.0f);
                        // The time and coin bonuses show a placeholder text before level 2.
                        if (Game.level >= 2) {
                            Engine.WriteText("$" + Engine.NumWithComma(timebonus), FONT_RED_BORDER, 220.0f + this.sxpos, textpos - 6.0f, JUST_LEFT, COL_WHITE, 1.0f);
                        } else {
                            Engine.WriteText(Engine.GetString(R.string.NOT_YET), FONT_WHITE_BODY, 220.0f + this.sxpos, textpos, JUST_LEFT, COL_BLACK, 1.0f);
                        }
                        textpos += 30.0f;
                        Engine.WriteText(Engine.GetString(R.string.COIN_BONUS), FONT_WHITE_BODY, 200.0f + this.sxpos, textpos, JUST_RIGHT, COL_BLACK, 1.0f);
                        if (Game.level < 2) {
                            Engine.WriteText(Engine.GetString(R.string.NOT_YET), FONT_WHITE_BODY, 220.0f + this.sxpos, textpos, JUST_LEFT, COL_BLACK, 1.0f);
                        } else if (Game.end_type >= 2) {
                            // Coin bonuses are looked up by end type, with end type 2 using row 0;
                            // end types below 2 show none.
                            Engine.WriteText("" + Game.coinbonus[Game.end_type - 2][Game.level], FONT_RED_BORDER, 220.0f + this.sxpos, textpos - 6.0f, JUST_LEFT, COL_WHITE, 1.0f);
                        } else {
                            Engine.WriteText(Engine.GetString(R.string.NONE), FONT_RED_BORDER, 220.0f + this.sxpos, textpos - 6.0f, JUST_LEFT, COL_WHITE, 1.0f);
                        }
                        textpos += 30.0f;
                        Engine.WriteText(Engine.GetString(R.string.TOTAL), FONT_WHITE_BODY, 200.0f + this.sxpos, textpos, JUST_RIGHT, COL_BLACK, 1.0f);
                        Engine.WriteText("$" + Engine.NumWithComma(Game.orderbonus[Game.level] + timebonus), FONT_RED_BORDER, 220.0f + this.sxpos, textpos - 6.0f, JUST_LEFT, COL_WHITE, 1.0f);
                        textpos += 30.0f;
                        Engine.WriteText(Engine.GetString(R.string.YOUR_TIME), FONT_WHITE_BODY, 200.0f + this.sxpos, textpos, JUST_RIGHT, COL_BLACK, 1.0f);
                        // Game.timer is divided by 30 to give whole seconds for display, the same
                        // divisor the status bar clock uses.
                        Engine.WriteText(Engine.TimeStringFromSeconds(Game.timer / 30, ":"), FONT_WHITE_BODY, 220.0f + this.sxpos, textpos, JUST_LEFT, COL_BLACK, 1.0f);
                    }
                    // Continuing advances the level, recalculates day and week, saves, and unlocks
                    // expert mode on reaching level 45. It then picks the next screen: game
                    // complete after LAST_LEVEL, a cut scene or the progress screen on day 0
                    // depending on the week, fishing on day 6, and otherwise the next level.
                    if (GetChildPressed(1) != -1) {
                        Game.RemoveActiveLayer(this.retref);
                        Game.level++;
                        Game.CalcDayWeek();
                        // Both save flags are computed from the new level and day.
                        Game.SaveGame_Save(Game.level <= LAST_LEVEL, Game.day != 0);
                        if (Game.level == 45 && !Game.expert_available) {
                            Game.expert_available = true;
                            Game.SaveAppState_Save();
                        }
                        Game.start_new_game = false;
                        if (Game.level > LAST_LEVEL) {
                            Game.JumpToScreen(SCR_GAME_COMPLETE);
                            return;
                        }
                        switch (Game.day) {
                            case 0:
                                if (Game.week == 5) {
                                    Game.JumpToScreen(SCR_CUTSCENE);
                                    return;
                                } else {
                                    Game.JumpToScreen(SCR_PROGRESS);
                                    return;
                                }
                            case 6:
                                Game.JumpToScreen(SCR_FISHING);
                                return;
                            default:
                                Game.JumpToScreen(SCR_INGAME);
                                return;
                        }
                    } else {
                        return;
                    }
                case HUDTYPE_PANEL_OUT_OF_TIME:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.OUT_OF_TIME), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                    // Same two-entries-per-week layout as in Setup: a non-zero second entry draws
                    // the picture mirrored.
                    int imgidx = (Game.level / 7) * 2;
                    if (Game.out_of_time_image[imgidx + 1] == 0) {
                        Engine.DrawSprite(Game.out_of_time_image[imgidx], 110.0f + this.sxpos, 170.0f + this.sypos, GFXFLAG_NONE, 1.0f);
                    } else {
                        Engine.DrawSprite(Game.out_of_time_image[imgidx], 110.0f + this.sxpos, 170.0f + this.sypos, GFXFLAG_FLIPX, 1.0f);
                    }
                    // Shows text box 0, which Setup filled only when this level has dialog.
                    Game.ShowTextBox(0);
                    // Continuing saves and goes back to the in-game screen without changing
                    // Game.level.
                    if (GetChildPressed(1) != -1) {
                        Game.RemoveActiveLayer(this.retref);
                        Game.SaveGame_Save(true, true);
                        Game.start_new_game = false;
                        Game.JumpToScreen(SCR_INGAME);
                        return;
                    }
                    return;
                case HUDTYPE_PANEL_SHOP:
                    Engine.DrawSprite(GFX_SHOPPANEL, Game.scr_midx, Game.scr_midy, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText("$" + Engine.NumWithComma(Game.money), FONT_RED_BORDER, this.sxpos + 150.0f, this.sypos + 272.0f, JUST_MID, COL_WHITE, 1.0f);
                    // Up to 20 slots are scanned because the items occupy slots 5–19, after the
                    // close button and the tabs.
                    switch (GetChildPressed(20)) {
                        case 0:
                            // Closing and buying are gated by Scripts.TutorialAction, and tab
                            // switching is blocked during a tutorial, so these presses may be
                            // ignored while a tutorial runs.
                            if (Scripts.TutorialAction(TUTACTION_CLOSE_SHOP, -1, -1, -1)) {
                                Game.RemoveActiveLayer(this.retref);
                                Game.gamemode = GAMEMODE_NORMAL;
                                return;
                            }
                            return;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            if (!Scripts.InTutorial()) {
                                // Tab slots 1–4 map to state 0–3, and then the items are rebuilt.
                                this.state = GetChildPressed(20) - 1;
                                CreateBuyPanelItems();
                                return;
                            }
                            return;
                        default:
                            if (GetChildPressed(20) >= 5) {
                                int item = Game.hudobj[this.child[GetChildPressed(20)]].subtype;
                                int itemstate = Game.hudobj[this.child[GetChildPressed(20)]].state;
                                // A press buys only when the item's state, computed in its own
                                // Draw, is AVAILABLE. The cost is deducted and the shop closes
                                // before the item takes effect.
                                if (itemstate == SHOPITEMSTATE_AVAILABLE && Scripts.TutorialAction(TUTACTION_BUY, item, -1, -1)) {
                                    Engine.PlaySFX(R.raw.ui_object_buy, 5);
                                    Game.money -= Game.GetShopItemCost(item);
                                    Game.RemoveActiveLayer(this.retref);
                                    // Buying the flagged new item clears both new markers, which
                                    // stops the NEW flashes.
                                    if (item == Game.new_item) {
                                        Game.new_item = -1;
                                        Game.new_bank = -1;
                                    }
                                    // Items below the upgrade range, plus the sprinkler and
                                    // storage, go through Game.CreateBoughtItem. Before that call,
                                    // Game.num_bought is set to one less than the item's unit
                                    // count and the cost is kept in Game.refundval.
                                    if (item < SHOPITEM_SPEEDYGLOVES || item == SHOPITEM_SPRINKLER || item == SHOPITEM_STORAGE) {
                                        Game.num_bought = Game.shopitem[item][ITEM_NUMBER] - 1;
                                        Game.CreateBoughtItem(item);
                                        Game.refundval = Game.GetShopItemCost(item);
                                        return;
                                    }
                                    // The remaining items are upgrades: owning one is a 1 in
                                    // Game.upgrades, and a voice line confirms it.
                                    Game.upgrades[item - SHOPITEM_SPEEDYGLOVES] = 1;
                                    Game.gamemode = GAMEMODE_NORMAL;
                                    switch (item) {
                                        case SHOPITEM_SPEEDYGLOVES:
                                            Engine.PlaySFX(R.raw.vo_gloves_upgrade, 3);
                                            return;
                                        case SHOPITEM_SPEEDYSHOES:
                                            Engine.PlaySFX(R.raw.vo_boots_upgrade, 3);
                                            return;
                                        case SHOPITEM_5CRATES:
                                            Engine.PlaySFX(R.raw.vo_crates_upgrade, 3);
                                            return;
                                        case SHOPITEM_AUTOPEST:
                                            Engine.PlaySFX(R.raw.vo_auto_pest_upgrade, 3);
                                            return;
                                        case SHOPITEM_MACHINES:
                                            Engine.PlaySFX(R.raw.vo_machines_upgrade, 3);
                                            return;
                                        default:
                                            return;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                    }
                case HUDTYPE_PANEL_LEVELSTART:
                    Engine.DrawSprite(GFX_NOTICEBOARD, Game.scr_midx, Game.scr_midy, GFXFLAG_NONE, 1.0f);
                    // The week is level / 7 + 1 and the day within the week is level % 7, so level
                    // 9 is week 2, day index 2.
                    Engine.WriteText(Engine.GetString(R.string.WEEK) + ((Game.level / 7) + 1), FONT_RED_BIG, Game.scr_midx, 4.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                    int day = Game.level % 7;
                    // Three notices are drawn: the previous day in grey, the current day in white
                    // and the next day in grey. The previous notice shows its order with a
                    // completed stamp only when it falls in the same week (day > 0). The next
                    // notice shows its order only when the current day index is below 6.
                    if (day > 0) {
                        DrawOrderPanel(Game.level - 1, 40.0f + this.sxpos, 32.0f + this.sypos, COL_GREY, 0, true);
                        Engine.ResetColour();
                        Engine.DrawSpriteRotated(GFX_COMPLETED, 100.0f + this.sxpos, 150.0f + this.sypos, GFXFLAG_NONE, 1.0f, -50.0f);
                    } else {
                        DrawOrderPanel(Game.level - 1, 40.0f + this.sxpos, 32.0f + this.sypos, COL_GREY, 0, false);
                    }
                    DrawOrderPanel(Game.level, 180.0f + this.sxpos, 28.0f + this.sypos, COL_WHITE, 1, true);
                    if (day < 6) {
                        DrawOrderPanel(Game.level + 1, 320.0f + this.sxpos, 32.0f + this.sypos, COL_GREY, 2, true);
                    } else {
                        DrawOrderPanel(Game.level + 1, 320.0f + this.sxpos, 32.0f + this.sypos, COL_GREY, 2, false);
                    }
                    switch (GetChildPressed(2)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            Game.gamemode = GAMEMODE_NORMAL;
                            // On day 6 the fishing intro panel opens instead; level 6 uses its
                            // tutorial variant (subtype 1).
                            if (Game.day == 6) {
                                int panobj = Game.CreatePanel(HUDTYPE_PANEL_TIME_TO_FISH, -1);
                                if (Game.level == 6) {
                                    Game.hudobj[panobj].subtype = 1;
                                    return;
                                }
                                return;
                            } else {
                                // Other days show the start banner, start tutorial 3 on level 2,
                                // and check for an in-game cut scene, showing a tip only when
                                // there is none.
                                Game.CreateHUDObj(HUDTYPE_INGAME_BIGWORD, 0, 0, 0, LAYER_MID_1, "");
                                if (Game.level == 2) {
                                    Scripts.StartTutorial(TUTORIAL_3);
                                }
                                if (!Game.CheckInGameCutscene()) {
                                    Game.CheckTipPanel();
                                }
                                return;
                            }
                        case 1:
                            Game.RemoveActiveLayer(this.retref);
                            Game.gamemode = GAMEMODE_NORMAL;
                            Game.JumpToScreen(SCR_MAINMENU);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_REMOVE:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    if (GetChildPressed(1) != -1) {
                        Game.RemoveActiveLayer(this.retref);
                        return;
                    }
                    return;
                case HUDTYPE_PANEL_RESTART:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.throw_all_away1), FONT_WHITE_BODY, 200.0f + this.sxpos, 60.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.throw_all_away2), FONT_WHITE_BODY, 200.0f + this.sxpos, 80.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    Engine.WriteText(this.ptext1, FONT_WHITE_BODY, 200.0f + this.sxpos, 140.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    switch (GetChildPressed(2)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            // Restarting reinitialises all save data but carries
                            // Game.playedtutorials over before saving, then begins at level 0 with
                            // the opening cut scene.
                            boolean playedtutorials = Game.playedtutorials;
                            Game.SaveGame_InitData();
                            Game.playedtutorials = playedtutorials;
                            Game.SaveGame_Save(false, true);
                            Game.level = 0;
                            Game.JumpToScreen(SCR_CUTSCENE);
                            return;
                        case 1:
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_CHEATS:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText("CHEATS", FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_GREEN, 1.0f);
                    Engine.WriteText("$" + Engine.NumWithComma(Game.money), FONT_WHITE_BODY, 40.0f + this.sxpos, 80.0f + this.sypos - 2.0f, JUST_LEFT, COL_BLACK, 1.0f);
                    Engine.WriteText("Week " + ((Game.level / 7) + 1) + " Day " + ((Game.level % 7) + 1), FONT_WHITE_BODY, 40.0f + this.sxpos, 120.0f + this.sypos - 2.0f, JUST_LEFT, COL_BLACK, 1.0f);
                    Engine.WriteText("Dialog " + Game.debug_dialog_num, FONT_WHITE_BODY, 40.0f + this.sxpos, 160.0f + this.sypos - 2.0f, JUST_LEFT, COL_BLACK, 1.0f);
                    Engine.WriteText("Cut scene " + Game.debug_cutscene_num, FONT_WHITE_BODY, 40.0f + this.sxpos, 200.0f + this.sypos - 2.0f, JUST_LEFT, COL_BLACK, 1.0f);
                    // Debug panel: values change on each press and are clamped afterwards to money
                    // 0–1,000,000, level 0–60, dialog 0–42 and cut scene 0–12.
                    switch (GetChildPressed(12)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            Game.SaveGame_Save(true, true);
                            break;
                        case 1:
                            Game.money -= 1000;
                            break;
                        case 2:
                            Game.money += 1000;
                            break;
                        case 3:
                            Game.level--;
                            break;
                        case 4:
                            Game.level++;
                            break;
                        case 5:
                            Game.debug_dialog_num--;
                            break;
                        case 6:
                            Game.debug_dialog_num++;
                            break;
                        case 7:
                            Game.SaveAppState_Save();
                            // Slot 7 opens an in-game dialog panel showing dialog number
                            // Game.debug_dialog_num.
                            Game.hudobj[Game.CreatePanel(HUDTYPE_INGAME_CUTSCENE, -1)].subtype = Game.debug_dialog_num;
                            break;
                        case 8:
                            Game.debug_cutscene_num--;
                            break;
                        case 9:
                            Game.debug_cutscene_num++;
                            break;
                        case 10:
                            Game.SaveAppState_Save();
                            // Slot 10 clears all layers, the music and the game and HUD objects,
                            // sets Game.scr itself and starts the chosen cut scene directly.
                            Game.RemoveAllActiveLayers();
                            Game.StopMusic();
                            Game.scr = 5;
                            Game.ResetGameObjs();
                            Game.ResetHUDObjs();
                            Scripts.InitCutscene(Game.debug_cutscene_num, true);
                            break;
                    }
                    Game.money = Engine.Clamp(Game.money, 0, 1000000);
                    Game.level = Engine.Clamp(Game.level, 0, 60);
                    Game.debug_dialog_num = Engine.Clamp(Game.debug_dialog_num, 0, 42);
                    Game.debug_cutscene_num = Engine.Clamp(Game.debug_cutscene_num, 0, 12);
                    return;
                case HUDTYPE_PANEL_TROPHY:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    // The panel scale is stored in 1/256 units, so 128 draws the trophy at half
                    // size.
                    float imgscale = Game.trophy[this.subtype][TROPHYDATA_PANEL_SCALE] / 256.0f;
                    // Earned trophies are drawn normally under one title; the others are tinted
                    // black at half alpha under a different title.
                    if (Game.trophygot[this.subtype]) {
                        Engine.WriteText(Engine.GetString(R.string.MY_TROPHY), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                        Engine.DrawSprite(this.subtype + 58, 200.0f + this.sxpos, 120.0f + this.sypos, GFXFLAG_NONE, imgscale);
                    } else {
                        Engine.WriteText(Engine.GetString(R.string.TROPHY), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                        Engine.SetColour(COL_BLACK, 0.5f);
                        Engine.DrawSprite(this.subtype + 58, 200.0f + this.sxpos, 120.0f + this.sypos, GFXFLAG_NONE, imgscale);
                    }
                    Engine.WriteText(Engine.GetString(Game.trophy[this.subtype][TROPHYDATA_TEXT]), FONT_WHITE_JOURNAL, 200.0f + this.sxpos, 180.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    if (GetChildPressed(1) == 0) {
                        Game.RemoveActiveLayer(this.retref);
                        return;
                    }
                    return;
                case HUDTYPE_PANEL_TIME_TO_FISH:
                    // The button is created on the first draw because the creator sets subtype
                    // after the panel exists. Subtype 1 is the tutorial variant, with a learn
                    // button and text.
                    if (this.state == 0) {
                        this.state = 1;
                        if (this.subtype == 1) {
                            AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_3, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.LEARN)));
                        } else {
                            AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_3, 200, 250, this.actlayer, this.layer + 1, Engine.GetString(R.string.GO_FISH)));
                        }
                    }
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.DrawSprite(GFX_SARA_WITH_ROD, this.sxpos + 380.0f, this.sypos + 140.0f, GFXFLAG_NONE, 1.0f);
                    if (this.subtype == 1) {
                        Engine.WriteText(Engine.GetString(R.string.TUTORIAL), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_GREEN, 1.0f);
                        Engine.WriteText(Engine.GetString(R.string.LEARN_TO_FISH), FONT_WHITE_BODY, 200.0f + this.sxpos, 100.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    } else {
                        Engine.WriteText(Engine.GetString(R.string.TIME_TO_FISH), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_GREEN, 1.0f);
                        // The fishing time comes from Game.leveltimes[0] for this level.
                        Engine.WriteText("You have " + Game.leveltimes[0][Game.level] + " seconds!/n/nTIP: Tap the menu button to/npause fishing.", FONT_WHITE_BODY, 200.0f + this.sxpos, 100.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    }
                    if (GetChildPressed(1) != -1) {
                        Game.RemoveActiveLayer(this.retref);
                        return;
                    }
                    return;
                case HUDTYPE_PANEL_EXPERT_MODE:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.DrawSprite(GFX_SARA_WITH_BOXES, 100.0f + this.sxpos, 125.0f + this.sypos, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.CONGRATULATIONS), FONT_RED_BORDER, 200.0f + this.sxpos, 40.0f + this.sypos, JUST_MID, COL_GREEN, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.fg_panel_unlock_message_expert), FONT_WHITE_BODY, 250.0f + this.sxpos, 100.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    if (GetChildPressed(1) != -1) {
                        Game.RemoveActiveLayer(this.retref);
                        return;
                    }
                    return;
                case HUDTYPE_PANEL_SELL:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.SELL), FONT_RED_BORDER, Game.scr_midx, 40.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                    // misc1 holds an index into Game.gameobj; Setup resets it to 0, so it must be
                    // assigned after the panel is created.
                    int objtype = Game.gameobj[this.misc1].type;
                    // Objects of type 1 whose subtype is not -1 are not sold: the panel offers to
                    // remove the crop, and Yes only sets subtype to -1, leaving the object and the
                    // money unchanged. Any other object is sold for its sell_val and killed.
                    if (objtype != 1 || Game.gameobj[this.misc1].subtype == -1) {
                        Engine.WriteText(Engine.GetString(R.string.Q_SELL) + Engine.GetString(GameObj.setupdata[objtype][GAMEOBJ_SETUP_NAME]) + Engine.GetString(R.string.Q_FOR) + Game.gameobj[this.misc1].sell_val + "?", FONT_WHITE_BODY, Game.scr_midx, 100.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    } else {
                        Engine.WriteText(Engine.GetString(R.string.REMOVE_CROP), FONT_WHITE_BODY, Game.scr_midx, 100.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    }
                    switch (GetChildPressed(2)) {
                        case 0:
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        case 1:
                            if (objtype != 1 || Game.gameobj[this.misc1].subtype == -1) {
                                Game.money += Game.gameobj[this.misc1].sell_val;
                                Game.gameobj[this.misc1].Kill();
                            } else {
                                Game.gameobj[this.misc1].subtype = -1;
                            }
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_PANEL_CANT_SELL:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.CANT_SELL), FONT_RED_BORDER, Game.scr_midx, 40.0f + this.sypos, JUST_MID, COL_WHITE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.delete_blocked) + " " + Engine.GetString(GameObj.setupdata[Game.gameobj[this.misc1].type][GAMEOBJ_SETUP_NAME]) + "!", FONT_WHITE_BODY, Game.scr_midx, 100.0f + this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    if (GetChildPressed(1) != -1) {
                        Game.RemoveActiveLayer(this.retref);
                        return;
                    }
                    return;
                case HUDTYPE_INGAME_STATUSBAR:
                    // The bar's ends come from the first and last cells of an eight-cell strip,
                    // drawn 64 px left of the origin and 512 px right of it.
                    Engine.DrawSpriteFromGrid(GFX_BOTTOMBAR, 0, 8, 1, this.sxpos - 64.0f, this.sypos, GFXFLAG_NONE, 1.0f, true);
                    Engine.DrawSpriteFromGrid(GFX_BOTTOMBAR, 7, 8, 1, this.sxpos + 512.0f, this.sypos, GFXFLAG_NONE, 1.0f, true);
                    Engine.DrawSprite(19, this.sxpos, this.sypos);
                    if ((Game.active & ACTIVE_TIMER) > 0) {
                        float clock_x = this.sxpos - 180.0f;
                        float clock_y = this.sypos - 6.0f;
                        // Seconds left are (time_limit - timer) / 30: a limit of 2700 with timer
                        // 2490 gives 7.0.
                        float timeleft = (((float) Game.time_limit) - Game.timer) / 30.0f;
                        boolean ticking = false;
                        // ticking is true in the first tenth of each second. At 7.05 s, 705 % 100
                        // = 5 is under 10, so the countdown text turns orange for that moment.
                        if ((100.0f * timeleft) % 100.0f < 10.0f) {
                            ticking = true;
                        }
                        String seconds = "0:0" + ((int) timeleft);
                        // The warnings at exactly 60 and 30 seconds left only play on levels
                        // longer than 1800 ticks.
                        if (Game.time_limit > 1800) {
                            if (timeleft == 60.0f || timeleft == 30.0f) {
                                Engine.PlaySFX(R.raw.ui_timer_warning_1, 5);
                            }
                        }
                        // Under 15 seconds the clock shifts one pixel on alternate cycles, so it
                        // shakes.
                        if (timeleft < 15.0f && timeleft > 0.0f) {
                            clock_x += Game.cycle & 1;
                        }
                        // Frames 0–31 show order progress: 3 of 8 orders give 3 * 32 / 8 = 12. The
                        // timer ring uses timer * 32 / time_limit in the same way.
                        Engine.DrawSpriteFromGrid(GFX_PROGRESS, Engine.Clamp((Game.order_progress * 32) / Game.order_total, 0, 31), 4, 8, clock_x, clock_y, GFXFLAG_NONE, 1.0f, true);
                        Engine.DrawSpriteFromGrid(GFX_TIMER, Engine.Clamp((Game.timer * 32) / Game.time_limit, 0, 31), 4, 8, clock_x, clock_y, GFXFLAG_NONE, 1.0f, true);
                        // Under 10 seconds the seconds are written twice, one pixel apart, with
                        // the black copy underneath as a shadow, and a tick sound plays on each
                        // whole second.
                        if (timeleft < 10.0f) {
                            if (timeleft > 0.0f && Game.timer > 0) {
                                Engine.WriteText(seconds, FONT_WHITE_SUB, clock_x + 33.0f, this.sypos + 13.0f, JUST_MID, COL_BLACK, 1.0f);
                                Engine.WriteText(seconds, FONT_WHITE_SUB, clock_x + 32.0f, this.sypos + 12.0f, JUST_MID, ticking ? COL_ORANGE : COL_YELLOW, 1.0f);
                                if ((Game.time_limit - Game.timer) % 30 == 0) {
                                    Engine.PlaySFX(R.raw.ui_timer01, 5);
                                }
                            }
                        }
                    }
                    Engine.WriteText("$" + Engine.NumWithComma(Game.money), FONT_RED_BIG, this.sxpos - 24.0f, this.sypos + 15.0f, JUST_MID, COL_WHITE, 1.0f);
                    // Any status bar press plays the button sound, even when the action below is
                    // disabled.
                    int userdecision = GetChildPressed(6);
                    if (userdecision != -1) {
                        Engine.PlaySFX(R.raw.menu_activate_button, 5);
                    }
                    switch (userdecision) {
                        case 0:
                            Game.CreatePanel(HUDTYPE_PANEL_PAUSE, -1);
                            return;
                        case 1:
                            // Tools are ignored while zoomed, except zoom itself and pause.
                            if ((Game.active & ACTIVE_CLEAR) > 0 && !Game.zoomed) {
                                Game.ResetSaraPathFollowing();
                                return;
                            }
                            return;
                        case 2:
                            // Opening the shop first drops any object selection, then needs the
                            // buy bit, no zoom and tutorial permission.
                            Game.EditObj_ForceDeselect();
                            if ((Game.active & ACTIVE_BUY) > 0 && !Game.zoomed && Scripts.TutorialAction(TUTACTION_OPEN_SHOP, -1, -1, -1)) {
                                Engine.ReportEvent(REPORT_EVENT_OPENSTORE);
                                Game.CreatePanel(HUDTYPE_PANEL_SHOP, -1);
                                return;
                            }
                            return;
                        case 3:
                            if ((Game.active & ACTIVE_MOVE) > 0 && !Game.zoomed) {
                                // The move and sell buttons toggle their mode; entering a mode
                                // first resets path following.
                                if (Game.gamemode == GAMEMODE_MOVE) {
                                    Game.gamemode = GAMEMODE_NORMAL;
                                    return;
                                } else {
                                    Game.ResetSaraPathFollowing();
                                    Game.gamemode = GAMEMODE_MOVE;
                                    Game.editobj = -1;
                                    return;
                                }
                            } else {
                                return;
                            }
                        case 4:
                            if ((Game.active & ACTIVE_SELL) > 0 && !Game.zoomed) {
                                if (Game.gamemode == GAMEMODE_SELL) {
                                    Game.gamemode = GAMEMODE_NORMAL;
                                    return;
                                } else {
                                    Game.ResetSaraPathFollowing();
                                    Game.gamemode = GAMEMODE_SELL;
                                    return;
                                }
                            } else {
                                return;
                            }
                        case 5:
                            if ((Game.active & ACTIVE_ZOOM) > 0) {
                                Game.zoomed = !Game.zoomed;
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_INGAME_BIGWORD:
                    // The darkening fades from 0.66 at count 0 to 0 at count 60: at count 30,
                    // alpha is 30 * 0.66 / 60 = 0.33. Only subtype 0 darkens the screen and plays
                    // the start sound.
                    float alpha = (60 - this.state_count) * 0.66f;
                    if (this.subtype == 0) {
                        Engine.DarkenScreen(COL_BLACK, alpha / 60.0f);
                    }
                    if (this.subtype == 0 && this.state_count == 2) {
                        // Bonus days (level % 7 == 5) get a different start sound.
                        if (Game.level % 7 == 5) {
                            Engine.PlaySFX(R.raw.ui_bonus_level_start, 5);
                        } else {
                            Engine.PlaySFX(R.raw.ui_letsgo, 5);
                        }
                    }
                    if (this.state_count > 1) {
                        float col = 1.0f;
                        // The message stays fully opaque until count 40, then fades to 0 at count
                        // 60: count 50 gives -(50 - 60) / 20 = 0.5. It bobs using a sine of
                        // state_count * 9, and the object kills itself at count 60.
                        if (this.state_count > 40) {
                            col = -((this.state_count - 60) / 20.0f);
                        }
                        Engine.SetColour(COL_WHITE, col);
                        Engine.DrawSpriteFromGrid(GFX_MESSAGES, this.subtype, 1, 2, Game.scr_midx, Game.scr_midy + ((float) (Engine.Sin((this.state_count * 9) & 255) / 6)), GFXFLAG_NONE, 1.0f, true);
                        if (this.state_count >= 60) {
                            Kill();
                            return;
                        }
                        return;
                    }
                    return;
                case HUDTYPE_MAIN_MENU:
                    // The Continue button (slot 0) exists only when a save can be continued.
                    // Without it the whole menu moves up 50 px, and since children are placed from
                    // this object's sypos, the buttons move too.
                    if (!Game.SaveGame_IsPresent() || !Game.can_continue) {
                        if (this.child[0] != -1) {
                            KillChild(0);
                        }
                        this.sypos -= 50.0f;
                    } else if (this.child[0] == -1) {
                        AddChild(0, Game.CreateHUDObj(HUDTYPE_BUT_MAIN_RED, 0, 0, this.actlayer, this.layer + 1, Engine.GetString(R.string.CONTINUE_RANCH)));
                    }
                    // For the first 8 counts the menu slides in from above: Ramp(200, 0, count *
                    // 32) starts at 200 px and shrinks as count * 32 approaches 256.
                    if (this.state_count < 8) {
                        this.sypos -= Engine.Ramp(200, 0, this.state_count * 32);
                    }
                    int tx = GetChildPressed(5);
                    switch (tx) {
                        case 0:
                            Game.start_new_game = false;
                            // Continue resumes on the fishing screen when the saved level falls on
                            // day index 6, and in game otherwise.
                            if (Game.level % 7 == 6) {
                                Game.JumpToScreen(SCR_FISHING);
                                return;
                            } else {
                                Game.JumpToScreen(SCR_INGAME);
                                return;
                            }
                        case 1:
                            // New game sets start_new_game before the mode selection panel opens.
                            Game.start_new_game = true;
                            Game.CreatePanel(HUDTYPE_PANEL_SELECTMODE, -1);
                            return;
                        case 2:
                            Game.JumpToScreen(SCR_TROPHYROOM);
                            return;
                        case 3:
                            Game.CreatePanel(HUDTYPE_PANEL_HIGHSCORES, -1);
                            return;
                        case 4:
                            Game.CreatePanel(HUDTYPE_PANEL_OPTIONS, -1);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_WAYPOINTS:
                    if (!Game.zoomed) {
                        Engine.SetColour(COL_WHITE, 1.0f);
                        for (int a = 0; a < Game.num_waypoints; a++) {
                            // Waypoint coordinates are fixed point with 8 fraction bits, so >> 8
                            // gives pixels before the scroll is subtracted.
                            Engine.DrawSpriteFromGrid(GFX_MISC, 2, 4, 4, ((float) (Game.waypointgx[a] >> 8)) - Game.scrollx, ((float) (Game.waypointgy[a] >> 8)) - Game.scrolly, GFXFLAG_NONE, 1.0f, true);
                        }
                        return;
                    }
                    return;
                case HUDTYPE_ORDERS:
                    // Bonus levels show a money amount per order in 90-px columns; other levels
                    // show counts in 53-px columns. Each entry has its order icon below it.
                    boolean bonus_level = Game.level % 7 == 5;
                    for (int a = 0; a < Game.num_orders; a++) {
                        int oy = (int) this.sypos;
                        int ox;
                        if (bonus_level) {
                            ox = ((int) this.sxpos) + 28 + (a * 90);
                            Engine.DrawSpriteFromGrid(GFX_ORDER_PANELS, 1, 1, 2, (float) (ox + 18), (float) (oy - 8), GFXFLAG_NONE, 1.0f, true);
                            Engine.WriteText("$" + Game.order_num[a], FONT_RED_SMALL, ox + 6, oy + 12, JUST_LEFT, COL_WHITE, 1.0f);
                        } else {
                            ox = ((int) this.sxpos) + 28 + (a * 53);
                            Engine.DrawSpriteFromGrid(GFX_ORDER_PANELS, 0, 1, 2, (float) ox, (float) (oy - 8), GFXFLAG_NONE, 1.0f, true);
                            Engine.WriteText("" + Game.order_num[a], FONT_RED_SMALL, ox + 6, oy + 12, JUST_LEFT, COL_WHITE, 1.0f);
                        }
                        Engine.ResetColour();
                        Engine.DrawSpriteFromGrid(GFX_ORDERICONS, Game.order_type[a], 4, 8, (float) (ox - 8), (float) (oy + 19), GFXFLAG_NONE, 0.9f, true);
                    }
                    return;
                case HUDTYPE_ORDER_COMPLETED:
                    // Over 16 counts the icon fades and grows: at count 8 alpha is 0.5 and scale
                    // is 3.0, and at 16 the object is killed.
                    Engine.SetColour(COL_WHITE, (16 - this.state_count) / 16.0f);
                    Engine.DrawSpriteFromGrid(GFX_ORDERICONS, this.subtype, 4, 8, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f + (this.state_count / 4.0f), true);
                    if (this.state_count >= 16) {
                        Kill();
                        return;
                    }
                    return;
                case HUDTYPE_COLLECTED:
                    if (this.state_count == 1) {
                        Engine.PlaySFX(R.raw.ui_product_to_market, 5);
                    }
                    if (this.state_count >= 0) {
                        // The icon moves in a straight line from its start to (40, 40) over 16
                        // counts, plus a half-sine arc on y. sxpos is recomputed from xpos on each
                        // draw, so the start stays fixed. At count 8 it is halfway: a start x of
                        // 200 gives 200 + (40 - 200) * 8 / 16 = 120.
                        int px = ((int) this.sxpos) + ((40 - ((int) this.sxpos)) * this.state_count) / 16;
                        int py = ((int) this.sypos) + ((40 - ((int) this.sypos)) * this.state_count) / 16;
                        py += Engine.CurveHalfSin(0, 50, this.state_count * 16);
                        Engine.DrawSpriteFromGrid(GFX_ORDERICONS, this.subtype, 4, 8, (float) px, (float) py, GFXFLAG_NONE, 1.0f, true);
                        if (this.state_count >= 16) {
                            // The order is decremented only when the icon arrives, using the misc1
                            // and misc2 values assigned after creation.
                            Game.RemoveFromOrder(this.misc1, this.misc2, 1);
                            Kill();
                            return;
                        }
                        return;
                    }
                    return;
                case HUDTYPE_COLLECTED_FISHING:
                    if (this.state_count >= 0) {
                        // Coins fly over 16 counts to a point 20 px left of centre and 50 px above
                        // the bottom. On arrival, subtype is the coin value added to both coin
                        // totals and to the coin trophy.
                        int px = ((int) this.sxpos) + (((Game.scr_midx - 20) - ((int) this.sxpos)) * this.state_count) / 16;
                        int py = ((int) this.sypos) + (((Game.scr_height - 50) - ((int) this.sypos)) * this.state_count) / 16;
                        Engine.DrawSpriteFromGrid(GFX_FISHBITS, 7, 8, 8, (float) px, (float) py, GFXFLAG_NONE, 1.0f, true);
                        if (this.state_count >= 16) {
                            Game.coinscollected += this.subtype;
                            Game.coinscollectedthislevel += this.subtype;
                            Game.IncrementTrophies(TROPHY_COIN_COLLECTOR, this.subtype);
                            Kill();
                            return;
                        }
                        return;
                    }
                    return;
                case HUDTYPE_BUT_REEL:
                    Engine.DrawSpriteFromGrid(GFX_FISHBITS, 2, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                    return;
                case HUDTYPE_CS_GRAPHIC:
                    // The graphic is drawn at the screen centre plus the movement offset, at
                    // movescale / 256, so StartMovement positions are relative to the centre.
                    HandleMovement();
                    float dx = Game.scr_midx + this.movexpos;
                    float dy = Game.scr_midy + this.moveypos;
                    int gx = (int) dx;
                    int gy = (int) dy;
                    Engine.DrawSpriteFromGrid(this.subtype, 0, 1, 1, dx, dy, GFXFLAG_NONE, this.movescale / 256.0f, true);
                    switch (this.subtype) {
                        case GFX_MM_PALMS:
                            // A monkey crosses once every 256 counts. The wait ends at count 256;
                            // the crossing lasts 32 counts, moving 24 px per count from -384 to
                            // +384, while the angle goes from -48 to +48 through 0 at
                            // mid-crossing. SetState then flips the direction and restarts the
                            // wait.
                            int monkey_cycle = this.state_count - 256;
                            if (monkey_cycle == 0) {
                                Engine.PlaySFX(R.raw.monkey_lr, 5);
                            }
                            if (monkey_cycle >= 0) {
                                float ang = (monkey_cycle - 16.0f) * 3.0f;
                                int dist = (monkey_cycle - 16) * 24;
                                if (this.state == 0) {
                                    Engine.DrawSpriteRotated(GFX_MM_MONKEY, Game.scr_midx + dist, Game.scr_midy - 50, GFXFLAG_NONE, 1.0f, -ang);
                                } else {
                                    Engine.DrawSpriteRotated(GFX_MM_MONKEY, Game.scr_midx - dist, Game.scr_midy - 50, GFXFLAG_FLIPX, 1.0f, ang);
                                }
                                if (monkey_cycle >= 32) {
                                    SetState(1 - this.state);
                                    return;
                                }
                                return;
                            }
                            return;
                        // On its first count this graphic loads a text chosen by week from a base
                        // string id, then draws the points total and a map of pins. Pins before
                        // the current week are small dots joined by lines (white 8 px under green
                        // 6 px), the current week's pin has its own frame, and later weeks up to
                        // index 9 are darkened.
                        case 238:
                            if (this.state_count == 1) {
                                this.text = Engine.ProcessString(Engine.GetString(2131034263 + Game.week), FONT_BLACK_TINY_EMAIL, 220);
                            }
                            Engine.WriteText(this.text, FONT_BLACK_TINY_EMAIL, gx - 10, gy + 56, JUST_LEFT, COL_WHITE, 1.0f);
                            Engine.WriteText(Engine.NumWithComma(Game.GetPoints()), FONT_WHITE_BODY, gx - 92, gy + 70, JUST_MID, COL_BLACK, 1.0f);
                            Engine.SetColour(COL_WHITE);
                            for (int a = 1; a < Game.week; a++) {
                                Engine.DrawLine(gx - 128 + pinoffsetx[a - 1], gy + 26 - pinoffsety[a - 1], gx - 128 + pinoffsetx[a], gy + 26 - pinoffsety[a], 8.0f);
                            }
                            Engine.SetColour(COL_GREEN);
                            for (int a = 1; a < Game.week; a++) {
                                Engine.DrawLine(gx - 128 + pinoffsetx[a - 1], gy + 26 - pinoffsety[a - 1], gx - 128 + pinoffsetx[a], gy + 26 - pinoffsety[a], 6.0f);
                            }
                            Engine.ResetColour();
                            for (int a = 0; a < Game.week; a++) {
                                if (a == Game.week - 1) {
                                    Engine.DrawSpriteFromGrid(GFX_PROGRESS_PINS, a, 16, 1, gx - 128 + pinoffsetx[a], gy + 24 - pinoffsety[a], GFXFLAG_NONE, 1.0f, true);
                                } else {
                                    Engine.DrawSpriteFromGrid(GFX_MISC, 15, 4, 4, gx - 128 + pinoffsetx[a], gy + 24 - pinoffsety[a], GFXFLAG_NONE, 0.5f, true);
                                }
                            }
                            Engine.SetColour(COL_BLACK, 0.33f);
                            for (int a = Game.week; a < 10; a++) {
                                Engine.DrawSpriteFromGrid(GFX_MISC, 15, 4, 4, gx - 128 + pinoffsetx[a], gy + 24 - pinoffsety[a], GFXFLAG_NONE, 0.5f, true);
                            }
                            return;
                        // This graphic loads a week-dependent text once and writes it above the
                        // graphic.
                        case 240:
                            if (this.state_count == 1) {
                                this.text = Engine.ProcessString(Engine.GetString(2131034252 + Game.week), FONT_WHITE_JOURNAL, 190);
                            }
                            Engine.WriteText(this.text, FONT_WHITE_JOURNAL, gx + 20 - 90, gy - 110, JUST_LEFT, COL_BLACK, 1.0f);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_CS_FRAME:
                    Engine.SetColour(COL_BLACK);
                    // A 55-px black bar covers the bottom of the screen. Cut scene text is centred
                    // vertically, using half its height, either on the screen or on the bar.
                    Engine.DrawRect(0.0f, Game.scr_height - 55, Game.scr_width, 55.0f);
                    if (Scripts.cstextheight > 0) {
                        if (Scripts.cscentretext) {
                            Engine.WriteText(Scripts.cstext, FONT_WHITE_JOURNAL, Game.scr_midx, Game.scr_midy - (Scripts.cstextheight >> 1), JUST_MID, COL_WHITE, 1.0f);
                            return;
                        } else {
                            Engine.WriteText(Scripts.cstext, FONT_WHITE_JOURNAL, Game.scr_midx, (Game.scr_height - 28) - (Scripts.cstextheight >> 1), JUST_MID, COL_WHITE, 1.0f);
                            return;
                        }
                    } else {
                        return;
                    }
                case HUDTYPE_SLIDER:
                    Engine.WriteText(this.text, FONT_WHITE_JOURNAL, Game.scr_midx, this.sypos, JUST_MID, COL_BLACK, 1.0f);
                    Engine.ResetColour();
                    Engine.DrawSprite(GFX_VOLUME, Game.scr_midx, this.sypos + 30.0f, GFXFLAG_NONE, 1.0f);
                    // misc1 runs 0–256 across a 150-px track centred on the screen, so 128 puts
                    // the knob at the centre.
                    int kpos = (this.misc1 * 150) / 256;
                    Engine.DrawSprite(GFX_REGULATOR, (Game.scr_midx - 75) + kpos, this.sypos + 30.0f, GFXFLAG_NONE, 1.0f);
                    if (Engine.touch_type != 0) {
                        int touch_x = Engine.touchx - Game.scr_midx;
                        int touch_y = Engine.touchy - ((int) this.sypos);
                        // Touches 10–50 px below the label and within 90 px of centre set the
                        // value. The band is wider than the 75-px half track so the ends can be
                        // reached, and the result is clamped: touch_x 0 gives 75 * 256 / 150 =
                        // 128, and touch_x 90 gives 281, clamped to 256.
                        if (touch_y >= 10 && touch_y <= 50 && touch_x >= -90 && touch_x <= 90) {
                            this.misc1 = Engine.Clamp(((touch_x + 75) * 256) / 150, 0, 256);
                            return;
                        }
                        return;
                    }
                    return;
                case HUDTYPE_INGAME_CUTSCENE:
                    // Scripts.UpdateDialog advances the dialog numbered by subtype and returns the
                    // new state.
                    this.state = Scripts.UpdateDialog(this.subtype, this.state);
                    if (GetChildPressed(1) != -1) {
                        Game.panel_open &= ~PANEL_OPEN_DIALOG;
                        Game.RemoveActiveLayer(this.retref);
                        Game.CheckTipPanel();
                        return;
                    }
                    return;
                case HUDTYPE_KEYBOARD:
                    // Keyboard art is scaled down on screens narrower than 480 px, never up: a
                    // width of 400 gives 0.833. The same scale is passed to GetKey so that the hit
                    // areas match the drawing.
                    float kscale = Game.scr_width / 480.0f;
                    if (kscale > 1.0f) {
                        kscale = 1.0f;
                    }
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.new_player), FONT_RED_BORDER, Game.scr_midx, 47.0f, JUST_MID, COL_WHITE, 1.0f);
                    Engine.WriteText(Engine.GetString(R.string.new_player_create), FONT_BLACK_TINY, Game.scr_midx, 80.0f, JUST_MID, COL_WHITE, 1.0f);
                    Engine.ResetColour();
                    Engine.DrawSprite(GFX_KEYBOARDBRIGHT, this.sxpos, this.sypos, GFXFLAG_NONE, kscale);
                    DrawTextBox(this.text, Game.scr_midx, 104);
                    if (Engine.released) {
                        // Key hits are measured from the keyboard's top-left corner.
                        int key = GetKey(Engine.touchx - ((int) this.sxpos), Engine.touchy - ((int) this.sypos), kscale);
                        if (key != -1) {
                            int c = keychars.charAt(key);
                            // '>' confirms the name, '<' deletes the last character
                            if (c == 62) {
                                // Confirming needs at least one character. It stores the name in
                                // Game.enteredtext for the panel below and adds the profile
                                // directly only when there are no profiles yet.
                                if (this.text.length() > 0) {
                                    Game.RemoveActiveLayer(this.retref);
                                    Game.enteredtext = this.text;
                                    if (Game.num_profiles == 0) {
                                        Game.AddProfile(this.text);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            } else if (c == 60) {
                                if (this.text.length() > 0) {
                                    this.text = this.text.substring(0, this.text.length() - 1);
                                    return;
                                }
                                return;
                            } else if (this.text.length() < 12) {
                                this.text += keychars.substring(key, key + 1);
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                case HUDTYPE_POPUP_YESNO:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(this.text, FONT_WHITE_BODY, Game.scr_midx, this.sypos + 60.0f, JUST_MID, COL_BLACK, 1.0f);
                    // The answer is written to Game.enteredyes before the layer closes, so the
                    // panel that opened the popup can read it.
                    switch (GetChildPressed(2)) {
                        case 0:
                            Game.enteredyes = true;
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        case 1:
                            Game.enteredyes = false;
                            Game.RemoveActiveLayer(this.retref);
                            return;
                        default:
                            return;
                    }
                case HUDTYPE_POPUP_OK:
                    Engine.DrawSprite(GFX_PANEL, Game.scr_midx, Game.scr_midy + 20, GFXFLAG_NONE, 1.0f);
                    Engine.WriteText(this.text, FONT_WHITE_BODY, this.sxpos + 60.0f, this.sypos + 60.0f, JUST_LEFT, COL_BLACK, 1.0f);
                    if (GetChildPressed(1) != -1) {
                        Game.RemoveActiveLayer(this.retref);
                        return;
                    }
                    return;
                case HUDTYPE_GOT_TROPHY:
                    // When state_count reaches 90 the object kills itself, and then
                    // Game.CheckRulerOfRanch runs.
                    Engine.DrawSprite(146, Game.scr_midx, Game.scr_midy - 80 + Engine.Sin((this.state_count * 8) & 255) / 16);
                    Game.LoadGfxResource(this.subtype + 58);
                    Engine.DrawSprite(this.subtype + 58, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f);
                    this.state_count++;
                    if (this.state_count == 90) {
                        Kill();
                        Game.CheckRulerOfRanch();
                        return;
                    }
                    return;
                case HUDTYPE_SPEEDUP_EFFECT:
                    if (!Game.zoomed) {
                        // Positioned from world coordinates minus the scroll, 16 px above the
                        // point; nothing is drawn while zoomed.
                        this.sxpos = ((float) this.xpos) - Game.scrollx;
                        this.sypos = (((float) this.ypos) - Game.scrolly) - 16.0f;
                        // Alpha follows a half-sine over the effect's life.
                        Engine.SetColour(1.0f, 1.0f, 1.0f, Engine.CurveHalfSin(0.0f, 0.666f, this.state_count << 3));
                        // misc1 icons are spread evenly around a circle on a 256-step angle, so 4
                        // icons are 64 steps apart, a quarter turn. They turn 12 steps per
                        // Game.process_cycle, and misc1 must not be 0.
                        int n_gap = 256 / this.misc1;
                        for (int a = 0; a < this.misc1; a++) {
                            int start_pos = (Game.process_cycle * 12) + (a * n_gap);
                            Engine.DrawSpriteFromGrid(GFX_ORDERICONS, this.subtype, 4, 8, this.sxpos + (Engine.Sin(start_pos) >> 3), this.sypos + (Engine.Cos(start_pos) >> 3), GFXFLAG_NONE, 0.666f, true);
                        }
                        // The effect lives for at most 32 counts, or fewer if misc2 is smaller.
                        if (this.state_count >= 32 || this.state_count >= this.misc2) {
                            Kill();
                            return;
                        }
                        return;
                    }
                    return;
                case HUDTYPE_GAME_COMPLETE:
                    Engine.DrawSpriteFromGrid(GFX_ORDERICONS, this.subtype, 4, 8, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                    // Speeds are in 1/256 px: a misc2 of -3000 moves y by -3000 >> 8 = -12 px, and
                    // adding 128 each draw turns it downward after about 24 draws. The x speed is
                    // cut by Engine.Reduce with step 64, and the icon dies once it is below the
                    // screen.
                    this.xpos += this.misc1 >> 8;
                    this.misc1 = Engine.Reduce(this.misc1, 64);
                    this.ypos += this.misc2 >> 8;
                    this.misc2 += 128;
                    if (this.ypos > Game.scr_height) {
                        Kill();
                        return;
                    }
                    return;
                case HUDTYPE_CAPTION:
                    if (this.state == 0) {
                        // The text box is set up once, on the first draw, with box number subtype
                        // and this object's screen position and width. It is then shown only while
                        // no panel is open.
                        Game.SetupTextBox(this.subtype, TEXTBOX_PLAIN, this.text, FONT_BLACK_TINY, (int) this.sxpos, (int) this.sypos, this.width);
                        this.state = 1;
                    }
                    if (Game.panel_open == 0) {
                        Game.ShowTextBox(this.subtype);
                        return;
                    }
                    return;
                case HUDTYPE_POINTER:
                    if (Game.panel_open == 0) {
                        switch (this.subtype) {
                            // For POINTER_GAMEOBJ, parent is an index into Game.gameobj. The
                            // target is its fixed-point position (>> 8 for pixels) minus the
                            // scroll, and xpos/ypos add an offset.
                            case POINTER_GAMEOBJ:
                                this.sxpos = ((float) (Game.gameobj[this.parent].xpos >> 8)) - Game.scrollx;
                                this.sypos = ((float) (Game.gameobj[this.parent].ypos >> 8)) - Game.scrolly;
                                this.sxpos += this.xpos;
                                this.sypos += this.ypos;
                                break;
                            case POINTER_HUDOBJ:
                                // For POINTER_HUDOBJ, a target that has a parent of its own is
                                // located by the raw xpos sums of target and grandparent. Area
                                // markers are in world space, so the scroll is subtracted for
                                // them.
                                int grandparent = Game.hudobj[this.parent].parent;
                                if (grandparent != -1) {
                                    this.sxpos = Game.hudobj[this.parent].xpos + Game.hudobj[grandparent].xpos + this.xpos;
                                    this.sypos = Game.hudobj[this.parent].ypos + Game.hudobj[grandparent].ypos + this.ypos;
                                    break;
                                }
                                if (Game.hudobj[this.parent].type == HUDTYPE_AREA_MARKER) {
                                    this.sxpos = Game.hudobj[this.parent].xpos + this.xpos - Game.scrollx;
                                    this.sypos = Game.hudobj[this.parent].ypos + this.ypos - Game.scrolly;
                                } else {
                                    this.sxpos = Game.hudobj[this.parent].xpos + this.xpos;
                                    this.sypos = Game.hudobj[this.parent].ypos + this.ypos;
                                }
                                break;
                        }
                        // The bobbing offset runs 0–15 and changes every other cycle. State 0
                        // draws the arrow 49–64 px above the target; any other state flips it and
                        // draws it 49–64 px below.
                        int sc = (Game.cycle >> 1) & 15;
                        if (this.state == 0) {
                            this.sypos += sc - 64;
                            Engine.DrawSpriteFromGrid(GFX_MISC, 1, 4, 4, this.sxpos, this.sypos, GFXFLAG_NONE, 1.0f, true);
                            return;
                        }
                        this.sypos += 64 - sc;
                        Engine.DrawSpriteFromGrid(GFX_MISC, 1, 4, 4, this.sxpos, this.sypos, GFXFLAG_FLIPY, 1.0f, true);
                        return;
                    }
                    return;
                case HUDTYPE_AREA_MARKER:
                    if (Game.panel_open == 0) {
                        // The first draw converts the centre position to a top-left corner aligned
                        // to 24-px tiles: xpos 300 with xsize 3 gives 300 - 36 = 264, already a
                        // multiple of 24. Sizes count tiles.
                        if (this.state == 0) {
                            this.state = 1;
                            this.xpos = this.xpos - ((this.xsize * 24) >> 1);
                            this.xpos = Engine.Align(this.xpos, 24);
                            this.ypos = this.ypos - ((this.ysize * 24) >> 1);
                            this.ypos = Engine.Align(this.ypos, 24);
                        }
                        this.sxpos = ((float) this.xpos) - Game.scrollx;
                        this.sypos = ((float) this.ypos) - Game.scrolly;
                        Engine.SetColour(COL_VDARK_GREY, 0.5f);
                        Engine.DrawRect(this.sxpos, this.sypos, this.xsize * 24, this.ysize * 24);
                        Engine.ResetColour();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Resolves the string id and hands the text to the String overload.
     */
    int PrintCredit(int strref, int y) {
        return PrintCredit(Engine.GetString(strref), y);
    }

    /**
     * Draws a credit line only when y lies strictly between 20 and 240 px below the panel top. It
     * always returns y advanced by the font height, so the layout stays correct for lines that are
     * not drawn.
     */
    int PrintCredit(String str, int y) {
        int fnt = 12;
        int tlimit = ((int) this.sypos) + 20;
        if (y > tlimit && y < tlimit + 220) {
            Engine.WriteText(str, fnt, Game.scr_midx, y, JUST_MID, COL_BLACK, 1.0f);
        }
        return ((int) Engine.GetFontHeight(fnt)) + y;
    }

    /**
     * Fills, then outlines, and leaves the current colour set to bordercol.
     */
    void DrawRectWithBorder(int xx, int yy, int x, int y, int border, int fillcol, int bordercol) {
        Engine.SetColour(fillcol);
        Engine.DrawRect(xx, yy, x, y);
        Engine.SetColour(bordercol);
        Engine.DrawEmptyRect(xx, yy, x, y, border);
    }

    /**
     * Tests a touch against the hit box. A negative size means the box is centred on sxpos/sypos;
     * instead of moving the box, the touch is shifted by half the size. With xsize -120 and sxpos
     * 200, a touch at 150 becomes 210, inside 200–320, so the real box spans 140–260. Edges count
     * as hits, and inactive or non-touchable objects never match.
     */
    boolean HasTouched(int tx, int ty) {
        if (!this.active || !this.can_touch) {
            return false;
        }
        int xs = this.xsize;
        if (xs < 0) {
            xs = -xs;
            tx += xs >> 1;
        }
        int ys = this.ysize;
        if (ys < 0) {
            ys = -ys;
            ty += ys >> 1;
        }
        if (tx < this.sxpos || tx > this.sxpos + xs || ty < this.sypos || ty > this.sypos + ys) {
            return false;
        }
        return true;
    }

    /**
     * Returns the slot number of the first child, among the first maxchildren slots, whose pool
     * index equals Game.pressed, or -1. Empty slots are skipped so they cannot match a -1 in
     * Game.pressed. Several cases call this more than once per draw, so it must stay free of side
     * effects.
     */
    int GetChildPressed(int maxchildren) {
        for (int a = 0; a < maxchildren; a++) {
            if (this.child[a] != -1 && this.child[a] == Game.pressed) {
                return a;
            }
        }
        return -1;
    }

    /**
     * Draws the hit box as a translucent blue rectangle. For negative sizes it centres the box
     * like HasTouched does, but by moving the rectangle rather than the touch.
     */
    void DrawTouch(int tx, int ty) {
        if (this.active && this.can_touch) {
            int x = (int) this.sxpos;
            int y = (int) this.sypos;
            int xs = this.xsize;
            int ys = this.ysize;
            if (xs < 0) {
                xs = -xs;
                x -= xs >> 1;
            }
            if (ys < 0) {
                ys = -ys;
                y -= ys >> 1;
            }
            Engine.SetColour(COL_BLUE, 0.4f);
            Engine.DrawRect(x, y, xs, ys);
            Engine.ResetColour();
        }
    }

    /**
     * Draws one day's notice. arrow_state picks the panel and pin frame (0 previous, 1 current and
     * 2 next in the level start panel), and with show_order false only the panel and pin are
     * drawn. Bonus days (orderday % 7 == 5) and fishing days (6) show a picture; other days list
     * the time, reward, optional bonus and ordered items.
     */
    void DrawOrderPanel(int orderday, float corner_x, float corner_y, int panel_col, int arrow_state, boolean show_order) {
        boolean bonus_level = orderday % 7 == 5;
        Engine.SetColour(panel_col);
        if (arrow_state == 0) {
            Engine.DrawSpriteFromGrid(GFX_ORDERPANEL, 0, 2, 1, corner_x, corner_y, GFXFLAG_NONE, 1.0f, true);
        } else {
            Engine.DrawSpriteFromGrid(GFX_ORDERPANEL, 1, 2, 1, corner_x, corner_y, GFXFLAG_NONE, 1.0f, true);
        }
        Engine.ResetColour();
        Engine.DrawSpriteFromGrid(GFX_PINS, arrow_state, 4, 1, 60.0f + corner_x, 5.0f + corner_y, GFXFLAG_NONE, 1.0f, true);
        if (show_order) {
            Engine.WriteText(Engine.GetString(Game.daystr[orderday % 7]), FONT_WHITE_SUB, 60.0f + corner_x, 14.0f + corner_y, JUST_MID, COL_RED, 1.0f);
            Engine.SetColour(panel_col);
            if (bonus_level) {
                Engine.SetColour(panel_col);
                Engine.DrawSprite(GFX_BONUS_ROUND, corner_x, 40.0f + corner_y, GFXFLAG_NONE, 1.0f);
            } else if (orderday % 7 == 6) {
                Engine.SetColour(panel_col);
                Engine.DrawSprite(GFX_FISHING_ROUND, corner_x, 10.0f + corner_y, GFXFLAG_NONE, 1.0f);
            } else {
                boolean drawbonuspanel = true;
                float fy = corner_y + 173.0f;
                // The bonus line appears only on the current notice for a normal day from level 2
                // on. Without it, the text block starts 20 px lower so it ends in the same place.
                if (arrow_state != 1 || bonus_level || orderday < 2) {
                    drawbonuspanel = false;
                    fy = corner_y + 193.0f;
                }
                Engine.WriteText(Engine.GetString(R.string.task_slot_time), FONT_WHITE_JOURNAL, 35.0f + corner_x, fy, JUST_MID, COL_BLACK, 1.0f);
                Engine.WriteText(Engine.TimeStringFromSeconds(Game.leveltimes[0][orderday], ":"), FONT_WHITE_JOURNAL, 90.0f + corner_x, fy, JUST_MID, COL_BLACK, 1.0f);
                fy += 20.0f;
                Engine.WriteText(Engine.GetString(R.string.task_slot_reward), FONT_WHITE_JOURNAL, 35.0f + corner_x, fy, JUST_MID, COL_BLACK, 1.0f);
                Engine.WriteText("$" + Engine.NumWithComma(Game.orderbonus[orderday]), FONT_WHITE_JOURNAL, 90.0f + corner_x, fy, JUST_MID, COL_BLUE, 1.0f);
                if (drawbonuspanel) {
                    fy += 20.0f;
                    Engine.WriteText(Engine.GetString(R.string.BONUS), FONT_WHITE_JOURNAL, 35.0f + corner_x, fy, JUST_MID, COL_BLACK, 1.0f);
                    Engine.WriteText("$" + Engine.NumWithComma(Game.level_bonus[orderday]), FONT_WHITE_JOURNAL, 90.0f + corner_x, fy, JUST_MID, COL_BLUE, 1.0f);
                }
                float xx = corner_x + 22.0f;
                float yy = corner_y + 54.0f;
                // Order items are listed in columns of five
                int shown = 0;
                // orders_cas holds 17 counts per day, and only positive counts are listed, each 23
                // px below the last. After the fifth, the list moves 58 px right and 115 px (5 *
                // 23) back up.
                for (int o = 0; o < 17; o++) {
                    int num = Game.orders_cas[(orderday * 17) + o];
                    if (num > 0) {
                        int ordertype = Game.order_data_types[o];
                        Engine.SetColour(panel_col);
                        Engine.DrawSpriteFromGrid(GFX_ORDERICONS, ordertype, 4, 8, xx, yy + 2.0f, GFXFLAG_NONE, 0.7f, true);
                        Engine.WriteText("" + num, FONT_WHITE_BODY, 16.0f + xx, yy - 8.0f, JUST_LEFT, COL_BLUE, 1.0f);
                        yy += 23.0f;
                        if (shown == 4) {
                            yy -= 115.0f;
                            xx += 58.0f;
                        }
                        shown++;
                    }
                }
            }
        }
    }

    /**
     * Starts an absolute move from the current position and scale to the target over the given
     * number of frames; HandleMovement carries it out.
     */
    void StartMovement(int x, int y, int chosenscale, int frames, int mtype) {
        this.moveframes_total = frames;
        this.moveframes_current = 0.0f;
        this.movestartx = this.xpos;
        this.movestarty = this.ypos;
        this.movestarts = this.scale;
        this.moveendx = x;
        this.moveendy = y;
        this.moveends = chosenscale;
        this.movetype = mtype;
    }

    /**
     * Like StartMovement, but the target position and scale are offsets added to the current
     * values.
     */
    void StartMovementRelative(int x, int y, int chosenscale, int frames, int mtype) {
        this.moveframes_total = frames;
        this.moveframes_current = 0.0f;
        this.movestartx = this.xpos;
        this.movestarty = this.ypos;
        this.movestarts = this.scale;
        this.moveendx = this.xpos + x;
        this.moveendy = this.ypos + y;
        this.moveends = this.scale + chosenscale;
        this.movetype = mtype;
    }

    /**
     * Advances a move by one frame, or copies the resting position into
     * movexpos/moveypos/movescale when no move is active. Results are written back to
     * xpos/ypos/scale as integers, and the move ends when the counter reaches the total. Linear
     * example: from 0 to 100 over 4 frames gives 25, 50, 75, 100.
     */
    void HandleMovement() {
        if (this.moveframes_total <= 0.0f) {
            this.movexpos = this.xpos;
            this.moveypos = this.ypos;
            this.movescale = this.scale;
            return;
        }
        this.moveframes_current += 1.0f;
        switch (this.movetype) {
            case HUDMOVE_LINEAR:
                this.movexpos = this.movestartx + ((this.moveendx - this.movestartx) * this.moveframes_current) / this.moveframes_total;
                this.moveypos = this.movestarty + ((this.moveendy - this.movestarty) * this.moveframes_current) / this.moveframes_total;
                this.movescale = this.movestarts + ((this.moveends - this.movestarts) * this.moveframes_current) / this.moveframes_total;
                this.xpos = (int) this.movexpos;
                this.ypos = (int) this.moveypos;
                this.scale = (int) this.movescale;
                break;
            case HUDMOVE_ACCEL:
                // HUDMOVE_ACCEL passes the completed fraction (0 to 1) to Engine.Ramp instead of
                // interpolating linearly.
                float pos = this.moveframes_current / this.moveframes_total;
                this.movexpos = Engine.Ramp(this.movestartx, this.moveendx, pos);
                this.moveypos = Engine.Ramp(this.movestarty, this.moveendy, pos);
                this.movescale = Engine.Ramp(this.movestarts, this.moveends, pos);
                this.xpos = (int) this.movexpos;
                this.ypos = (int) this.moveypos;
                this.scale = (int) this.movescale;
                break;
            default:
                this.movexpos = this.xpos;
                this.moveypos = this.ypos;
                this.movescale = this.scale;
                break;
        }
        if (this.moveframes_current >= this.moveframes_total) {
            this.moveframes_total = 0.0f;
        }
    }

    /**
     * Maps a touch relative to the keyboard corner to an index into keys and keychars, or -1. Each
     * key accepts touches from 6 px before its scaled corner to 45 px right and 35 px down, and
     * the first match wins where areas overlap. At scale 1, touch (60, 30) misses key 0 (x 4, up
     * to 49) and hits key 1 at (52, 23), the W.
     */
    int GetKey(int tx, int ty, float scale) {
        if (ty < 0) {
            return -1;
        }
        for (int a = 0; a < keys.length; a++) {
            int bx = (int) (keys[a][0] * scale);
            int by = (int) (keys[a][1] * scale);
            if (tx >= bx - 6 && tx <= bx + 45 && ty >= by - 6 && ty <= by + 35) {
                return a;
            }
        }
        return -1;
    }

    /**
     * The text sits 5 px below the given y.
     */
    void DrawTextBox(String str, int tx, int ty) {
        Engine.WriteText(str, FONT_WHITE_BODY, tx, ty + 5, JUST_MID, COL_BLACK, 1.0f);
    }
}
