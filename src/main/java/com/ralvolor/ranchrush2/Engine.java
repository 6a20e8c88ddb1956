/*
 * Runs the game's OpenGL ES 1.0 render loop and supplies the static drawing, text, sound, maths,
 * persistence and download helpers the rest of the game calls. The GL thread drives it:
 * onSurfaceCreated makes buffers and texture names and, after Pause has set reinitialise, reloads
 * the texture slots flagged as loaded; onSurfaceChanged sets a pixel projection and derives scale
 * factors from a 530 by 320 logical screen; onDrawFrame advances the startup stages one per frame
 * and then runs UpdateTouch and Game.UpdateGame at up to about 30 frames a second. The drawing
 * helpers share the static vertices and texcoords arrays and the direct buffers filled from them,
 * so they must run on the GL thread one call at a time, and most colours they set are scaled by
 * global_fade. A single background AsyncTask handles downloads, exchanging requests and results
 * with the game through volatile static fields.
 */
package com.ralvolor.ranchrush2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All engine state lives in static fields, so the one instance matters only as the
 * GLSurfaceView.Renderer object; the STARTUP_, FADE_, GFX_, TOUCH_, COL_ and DOWNLOADSTATE_
 * constants used unqualified here come from Globals.
 */
class Engine implements GLSurfaceView.Renderer, Globals
	{
	/**
	 * Refreshed at the start of every renderer callback; the static helpers below draw through it,
	 * so they depend on being called from the GL thread while a surface exists.
	 */
	static GL10			ogl;
	/**
	 * Direct, native-order float views used as vertex, texture-coordinate and colour arrays;
	 * InitOpenGLTextures rebuilds all three each time a surface is created, and the draw helpers
	 * copy a static scratch array into one before pointing GL at it.
	 */
	static FloatBuffer	vertexBuffer;
	static FloatBuffer	textureBuffer;
	static FloatBuffer	colourBuffer;
	static ByteBuffer	vertexByteBuffer;
	static ByteBuffer	colourByteBuffer;
	static IntBuffer	dynamic_image;
	static InputStream		inputstream;
	/**
	 * The one music player; PlayMusic and StopMusic stop and release it before it is replaced or
	 * cleared.
	 */
	static MediaPlayer		musicplayer;

	/**
	 * Set by the constructor; used for string resources, package info and the browser, exit, sleep
	 * and event calls forwarded to the activity.
	 */
	static RanchRush2				activity;

	/**
	 * Read from the package info in the constructor; they keep their defaults, null and 0, if that
	 * lookup throws.
	 */
	static String		version_name;
	static int			version_num;

	static float		col = 0;
	/**
	 * Set by Pause unless displayed_ad was set, in which case Pause clears displayed_ad instead.
	 */
	static boolean		was_paused = false;
	static boolean		displayed_ad = false;
	/**
	 * Set by Pause and consumed by onSurfaceCreated, which then reloads the flagged textures and
	 * the fonts into the new context.
	 */
	static boolean		reinitialise = false;
    static int			device = 0;							// 0 = unknown, 1 = kindle fire

	/**
	 * Logical screen size, fixed by SetScreenSizes at 530 by 320 whatever the physical surface;
	 * scr_scalex and scr_scaley convert logical units to pixels and stay 1 until a surface of at
	 * least 100 by 100 arrives.
	 */
	static int			scr_width, scr_height;
	static float		scr_scalex = 1, scr_scaley = 1;
	static int			scr_midx, scr_midy;

	/**
	 * Source for ReadDataInt and ReadDataPixel; it has to be set to an open stream before either
	 * is called.
	 */
	static InputStream	stream = null;
	static Random		random = new Random();
    /**
     * Advanced by one in each CheckStartup call until it reaches STARTUP_RUNNING.
     */
    static int 			startup_stage = STARTUP_INIT;
	static boolean 		back_pressed = false;

	/**
	 * All gfx_ arrays are indexed by texture slot: slots below GFX_FIRSTFONT follow the rows of
	 * resource_graphics and the slots from GFX_FIRSTFONT up hold font banks, which get no origin
	 * or size entries.
	 */
	static int			gfx_glname[] = new int[306];				// gl texture names to match resources
	static int			gfx_origx[] = new int[306];				// sprites origin
	static int			gfx_origy[] = new int[306];
	static int			gfx_sizex[] = new int[306];				// sprites size
	static int			gfx_sizey[] = new int[306];
	static int			gfx_sizex_pix[] = new int[306];			// sprites size (actual pixel size)
	static int			gfx_sizey_pix[] = new int[306];
	static boolean		gfx_resource_ref[] = new boolean[306];	// flag to reload resource after pause

	static Bitmap		fnt_bitmap[] = new Bitmap[15];
	static int			fnt_blitdata[][] = new int[15][256*256];

	/**
	 * Ring of eight players reused in turn by PlaySFX; nextsfx is the slot the next sound will
	 * take.
	 */
	static MediaPlayer[] sfxplayer = new MediaPlayer[8];
	static int			nextsfx = 0;
	/**
	 * Frames left before PlaySFXNoRepeat may play again; onDrawFrame counts it down by one per
	 * running frame.
	 */
	static int			sfx_delay = 0;
	static float		sfxvol = 1, musicvol = 1;

    /**
     * touched, released and move_released are true only on the frame in which UpdateTouch consumes
     * the matching event; moved is true whenever the current position is more than 20 units from
     * the last start position.
     */
    static boolean		touched = false;				// flags if screen was just touched
    static boolean		released = false;				// flags if screen was just released
    static boolean		moved = false;					// flags if screen touch moved
    static boolean		move_released = false;			// flags if move released
    static int			hold_count = 0;					// counts number of frames touch held for
    static int			touchx = 0;						// current last real touch screen position
    static int			touchy = 0;
    static int			start_touchx = 0;				// last start touch screen position
    static int			start_touchy = 0;
    static int			touch_type = TOUCH_NONE;					// non-zero while the screen is held
    /**
     * Event latches that UpdateTouch reads and clears on the GL thread; volatile so that a write
     * from another thread is seen there.
     */
    static volatile boolean	touch_tapped = false;		// flags touched state
    static volatile boolean	touch_released = false;		// flags released state
    static int			multitouchx0 = -1;				// 1st point of multi touch (-1 indicates not used)
    static int			multitouchy0 = -1;
    static int			multitouchx1 = -1;				// 2nd point of multi touch (-1 indicates not used)
    static int			multitouchy1 = -1;
    /**
     * Written by CheckMTouchInRegion: the coordinates of whichever touch point fell inside the
     * last region tested, or -1 when none did.
     */
    static int			validmtouchx = -1;				// result of last multitouch check
    static int			validmtouchy = -1;
    static int			validmtouch_source = 0;			// which multitouch is valid

    /**
     * Set by WriteText: the number of lines printed, and that count times the font's fontdata
     * line-displacement value.
     */
    static int			printed_lines = 0;
    static int			printed_height = 0;
    static int			processed_string_height = 0;	// height of processed string
    /**
     * SetColour, ResetColour, ClearScreen and SetRectColours multiply RGB by this and leave alpha
     * alone, so lowering it fades towards black rather than towards transparent.
     */
    static float		global_fade = 0.0f;				// global fade percentage (1 = no fade, 0 = totally faded out)
	static int			fadestate = FADE_UP;					// 0 = fading up, 1 = no fade, 2 = fading out, 3 = faded out, 4 = fading out and holding
	/**
	 * Width bands for GetWordWrapWidth: entry i gives the width to use from height
	 * wordwrap_height[i] onward; at most 20 bands, wordwrap_num of them in use.
	 */
	static int			wordwrap_height[] = new int[20];
	static int 			wordwrap_width[] = new int[20];
	static int 			wordwrap_num = 0;
	/**
	 * The constructor installs ',' as the grouping separator for NumWithComma.
	 */
	static DecimalFormat   df = new DecimalFormat();
	static DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	static int			testthis = 0;
	/**
	 * When true, SetVertices and SetLineVertices pass coordinates through unscaled, so callers
	 * supply pixel positions.
	 */
	static boolean		disable_scr_scale = false;

	/**
	 * Created in the STARTUP_INIT stage; xpp stays null if creation fails, and XMLParse reuses the
	 * one parser for every document.
	 */
	static XmlPullParserFactory	xppfactory;
	static XmlPullParser	xpp;

    /**
     * Runs before any renderer callback can, so it sets up only state that needs no GL context:
     * activity, device, version, number format, texture flags and fonts.
     */
    public Engine(RanchRush2 parent)
        {
		activity = parent;

	    // Device detection comes first so PlaySFX's device filter is right from the first sound.
	    GetDevice();
    	
        startup_stage = STARTUP_INIT;
        back_pressed = false;

	    // get game version
	    try
	    	{
			// versionCode and versionName come from the installed package's manifest; on
			// NameNotFoundException the trace is printed and the fields keep their defaults.
			PackageInfo pinfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0);
			version_num = pinfo.versionCode;
			version_name = pinfo.versionName;
			}
		catch (PackageManager.NameNotFoundException e) 
			{
			e.printStackTrace();
			}
    	

	    // DecimalFormat keeps its own copy of the symbols it is given, so the separator is set on
	    // dfs before dfs is installed into df.
	    dfs.setGroupingSeparator(',');
	    df.setDecimalFormatSymbols(dfs);
	    
	    // Texture flags are cleared before fonts or game code can mark any slot as loaded.
	    InitResources();
	    Fonts.FontsInit();
        }

	/**
	 * Sets device to 1 only when both Build.MANUFACTURER and Build.MODEL match the two names,
	 * ignoring case; every other device stays 0, for which PlaySFX plays all priorities.
	 */
	static void GetDevice()
		{
		device = 0;
		if (Build.MANUFACTURER.equalsIgnoreCase("Amazon") && Build.MODEL.equalsIgnoreCase("Kindle Fire"))
			device = 1;
		}
	
	/**
	 * Runs on the GL thread whenever a new context is made, including after the app comes back
	 * from a pause, when the old texture objects are gone.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
        {
        // Called before onSurfaceChanged()
        ogl = gl;
        
	    ogl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
	    // Fresh buffers and 306 texture names are made for every context, and gfx_glname is
	    // overwritten with the new names.
	    InitOpenGLTextures();
	    
	    // Rebuild all textures after the game was paused
	    if (reinitialise)
	    	{
	    	Log.d("Game","Re-initialising OpenGL and Textures");
	    	reinitialise = false;
	    	// Deletes all 306 slot names before ReloadAllGfxResources uploads bitmaps again for
	    	// the slots flagged in gfx_resource_ref; unflagged slots stay empty until
	    	// LoadGfxResource is called for them.
	    	gl.glDeleteTextures(306, gfx_glname, 0);
	    	ReloadAllGfxResources();
	    	}
	    }
	
	/**
	 * Runs after onSurfaceCreated and again whenever the surface size changes, so projection and
	 * scales are redone for each new size.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
        {
        // Called after OpenGL has been initialized or when the screen changed
        ogl = gl;
	    
	    ogl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);

		Log.d("Game","Surface Changed to " + w + ", " + h);
        // A zero height is raised to 1 before it reaches the projection and viewport;
        // SetScreenSizes then ignores it as being under 100.
        if (h == 0) {h = 1;}

        // The projection is set in pixels first; SetScreenSizes then derives the scales and
        // reloads fonts for the new size.
        InitOpenGLScreenSize(w, h);
	    
	    SetScreenSizes(w,h);
	    }

	static void SetScreenSizes(int xsize, int ysize)
		{
		// Derives the factors that map the fixed 530 by 320 logical screen onto the surface, e.g.
		// 1280 by 720 gives scr_scalex 2.415 and scr_scaley 2.25. A size under 100 on either axis
		// returns early and keeps the previous scales and fonts.
		if (xsize < 100 || ysize < 100)
			return;
    	
		scr_scalex = (float)xsize / 530;
		scr_scaley = (float)ysize / 320;

		int width = 530;
		int height = 320;
    	
	    Log.d("Game","X & Y screen scales = " + scr_scalex + ", " + scr_scaley);
    
	    // Fonts use the smaller of the two scales so text fits on both axes; in the 1280 by 720
	    // case that is 2.25.
	    if (scr_scalex < scr_scaley)
	    	Fonts.FontsSetScreenSize(scr_scalex);
	    else
	    	Fonts.FontsSetScreenSize(scr_scaley);
	    	
	    // Font textures are reloaded at the new size here, on every accepted surface change.
	    Fonts.FontsLoadResources();
    	
	    scr_width = width;
	    scr_midx = width / 2;
	    scr_height = height;
	    scr_midy = height / 2;

	    // Game keeps its own copies of the logical size, so they are pushed across after each
	    // change.
	    Game.scr_width = scr_width;
	    Game.scr_midx = scr_midx;
	    Game.scr_height = scr_height;
	    Game.scr_midy = scr_midy;
		}

	static void SetCanSleep(boolean cansleep)
		{
		// Forwards to the activity, letting static game code reach it without holding a reference.
		activity.SetCanSleep(cansleep);
		}				

	static void ReportEvent(int event)
		{
		activity.ReportEvent(event);
		}				

	@Override
	public void onDrawFrame(GL10 gl)
        {
        // called to draw the current frame
		long starttime;
		
        // Called for each frame on the GL thread; during startup each call runs one stage and
        // returns without updating the game or sleeping.
        ogl = gl;
	    ogl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
	    
	    // The start time is taken before the update so the sleep below pads the whole frame, not
	    // just what is left after it.
	    starttime = System.currentTimeMillis();
        
        // are we starting up?
        if (CheckStartup())
        	{
            // Counted down only once startup has finished, so sounds from PlaySFXNoRepeat are
            // spaced by running frames.
            if (sfx_delay > 0)
                sfx_delay--;
	        
        	// Touch flags are rebuilt before the game update so Game.UpdateGame sees this frame's
        	// events.
        	UpdateTouch();

        	// handle game
	        Game.UpdateGame(gl);
	       
	        // limit the frame rate to about 30 fps
	    	long deltatime = System.currentTimeMillis() - starttime;

	    	// Pads each frame to 33 ms: an update that took 20 ms sleeps 13 ms, while one that
	    	// took 33 ms or more is not slowed further.
	    	if (deltatime < 33)
	    		{
				try {Thread.sleep(33 - deltatime);}
				catch (InterruptedException e){e.printStackTrace();}			
	    		}
        	}

        }
    
    static void UpdateTouch()
        {
        // Turns the latched touch events into per-frame flags; it has to run once per frame before
        // the game reads touched, released, moved, move_released or hold_count.
        int movedist;
    	
        // has the screen been touched?
        if (touch_tapped)
            {
            // Consuming the latch makes touched true for this frame only and fixes the start point
            // that later movement is measured from.
            touch_tapped = false;
            touched = true;
            start_touchx = touchx;
            start_touchy = touchy;
            }
        else
            {
            touched = false;
            }
    	
        // has the screen moved?
        movedist = ((start_touchx-touchx)*(start_touchx-touchx)+(start_touchy-touchy)*(start_touchy-touchy));
        // movedist is the squared distance from the start point, so 400 means 20 units: from
        // (100,100) to (112,116) gives 144+256 = 400, still not moved, while (113,116) gives 425
        // and counts as a drag. The start point is kept after release, so moved reflects the last
        // touch until a new one begins.
        if (movedist > 400)
            moved = true;
        else
            moved = false;
    	
        // has the screen been released?
        if (touch_released)
            {
            // A release after a drag sets only move_released; a release without one also sets
            // released, so callers can treat it as a tap.
            touch_released = false;
            if (moved)
                released = false;
            else
                released = true;
            move_released = true;
            }
        else
            {
            released = false;
            move_released = false;
            }
    	
        // hold_count grows by one per frame while touch_type shows a touch held within 20 units of
        // its start, and drops to 0 once touch_type is TOUCH_NONE or the touch drags; at the frame
        // cap, 30 is about one second held.
        if (touch_type != TOUCH_NONE && movedist <= 400)
            hold_count++;
        else
            hold_count = 0;
        }
	
    static boolean CheckStartup()
        {
        // Runs one startup step per call and then advances startup_stage, so INIT, DRAWIMAGE and
        // LOADDATA each take one frame and return false; only once STARTUP_RUNNING is reached does
        // it return true, without advancing. The increment relies on the stage constants being
        // consecutive in that order.
        boolean ready = false;
        
        switch (startup_stage)
            {
            case STARTUP_INIT:
            	// The XML parser is set up in the first frame, ahead of the game data load.
            	InitXMLParser();
            	break;

            case STARTUP_DRAWIMAGE:
                Log.d("Game","Loading Screen");
                // A black frame is presented on this call, so the screen is cleared before the
                // slower Game.InitGame step on the next frame.
                ClearScreen(COL_BLACK);
                break;

            case STARTUP_LOADDATA:
                // init game
                Game.InitGame();
                break;
    	            
            case STARTUP_RUNNING:
                // startup finished, stay in this stage
                return true;
            }
        
        // The stage moves on after its work, so each stage's work runs once.
        startup_stage++;
        
        return ready;
        }
    
	static void Pause()
        {
        // An ad display accounts for one pause: the pause that follows it only clears
        // displayed_ad, so was_paused is set only for other pauses.
        if (displayed_ad == false)
            was_paused = true;
        else
            displayed_ad = false;

        // rebuild all openGL textures when game resumed
        reinitialise = true;
        Game.GamePause();
        }
            
	static void Resume()
		{
        // game resumed
        Game.GameResume();
		}
	
    static void InitOpenGLScreenSize(int w, int h)
        {
	    ogl.glEnable(GL10.GL_TEXTURE_2D);			//Enable texture-mapping.
	    ogl.glMatrixMode(GL10.GL_PROJECTION);
	    ogl.glLoadIdentity();
	    // The projection maps x 0..w left to right and y 0..h top to bottom, so y grows downward.
	    GLU.gluOrtho2D(ogl, 0, w, h, 0);
	    ogl.glMatrixMode(GL10.GL_MODELVIEW);
	    ogl.glLoadIdentity();
	    
	    // The viewport covers the whole surface; with the projection above, one unit is one pixel.
	    ogl.glViewport(0, 0, w, h);
	    // Source colour is added unscaled and the destination is kept by one minus source alpha,
	    // i.e. premultiplied alpha; SetColour(int, float) scales RGB by alpha to match.
	    ogl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA); 
	    ogl.glEnable(GL10.GL_BLEND);
	    }
	    
    static void InitOpenGLTextures()
        {
	    // Each buffer is 200 bytes, room for 50 floats: enough for the 8-float quads, the 16-float
	    // vertcols and DisplayTriStrip strips of up to 25 vertices.
	    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(8 * 25);
	
	    byteBuffer.order(ByteOrder.nativeOrder());
	
	    // allocate float buffer for texture coords
	    textureBuffer = byteBuffer.asFloatBuffer();
	    // The texture buffer starts with whatever texcoords holds; draws that change the
	    // coordinates rewrite it.
	    textureBuffer.put(texcoords);
	    textureBuffer.position(0);
	
	    // allocate float buffer for vertices                                  
	    vertexByteBuffer = ByteBuffer.allocateDirect(8 * 25);
	    vertexByteBuffer.order(ByteOrder.nativeOrder());
	    vertexBuffer = vertexByteBuffer.asFloatBuffer();
	
	    // allocate float buffer for colours                                 
	    colourByteBuffer = ByteBuffer.allocateDirect(8 * 25);
	    colourByteBuffer.order(ByteOrder.nativeOrder());
	    colourBuffer = colourByteBuffer.asFloatBuffer();
	    
	    
	    // One name per slot is generated up front, so loading a slot later only binds and fills
	    // its name.
	    ogl.glGenTextures(306, gfx_glname, 0); // create tex names for all slots
	    }
	
    static void InitResources()
	    {
	    // Marks every slot as unloaded; called by the constructor, before any GL context exists.
	    int i;
    	
	    for (i=0;i<306;i++)
		    gfx_resource_ref[i] = false;
	    }

    static void LoadGfxResource(int ref)
	    {
	    // Loads the slot now and flags it so ReloadAllGfxResources restores it after a context
	    // loss.
	    LoadGLTexture(ref);
	    gfx_resource_ref[ref] = true;
	    }

    static void DumpGfxResource(int ref)
	    {
	    // Deletes the slot's GL texture only if it is flagged, passing ref as the offset into
	    // gfx_glname so exactly that slot's name is freed; a second call for the same slot does
	    // nothing.
	    if (gfx_resource_ref[ref] == true)
		    {
			ogl.glDeleteTextures(1, gfx_glname, ref);
		    gfx_resource_ref[ref] = false;
		    }
	    }

    static void ReloadAllGfxResources()
	    {
	    // Re-uploads every flagged slot into the current context; the fonts follow because
	    // gfx_resource_ref does not track them.
	    int i;
    	
	    for (i=0;i<306;i++)
		    {
		    if (gfx_resource_ref[i] == true)
			    {
			    LoadGLTexture(i);
			    }
		    }
	    
	    // fonts are not automatically loaded
	    Fonts.FontsLoadResources();
	    }

    static void LoadGLTexture(int slot)
	    {
	    // Decodes the slot's bitmap and uploads it to the slot's texture name, then, for non-font
	    // slots, records its size and origin in pixels for the draw helpers.
	    int resource;
	    
	    // slots from 295 upwards hold font images
	    if (slot >= GFX_FIRSTFONT)
	    	resource = Fonts.basefontres[Fonts.fontbankstart + (slot - GFX_FIRSTFONT)];
	    else
	    	{
		    // Column 1 of a resource_graphics row is the drawable id; font slots instead take
		    // basefontres at fontbankstart plus the slot's distance above GFX_FIRSTFONT, so
		    // GFX_FIRSTFONT+2 reads basefontres[fontbankstart+2].
		    resource = resource_graphics[slot][1];
		    // Returning here leaves the slot's texture empty and its size and origin unchanged,
		    // zero unless set earlier; slots 0 and 10 still load.
		    switch (slot)
		        {
		        case 1 :
		        case 2 :
		        case 3 :
		        case 4 :
		        case 5 :
		        case 6 :
		        case 7 :
		        case 8 :
		        case 9 :
		        case 11 :
		        	return;		// these tip slots are never loaded
		        }
	    	}
    	
	    // Decoding goes through the resources of the static context, which can scale bitmaps for
	    // screen density; the sizes recorded below are those of the decoded bitmap.
	    Bitmap bitmap = BitmapFactory.decodeResource(RanchRush2.context.getResources(), resource);
	    ogl.glBindTexture(GL10.GL_TEXTURE_2D, gfx_glname[slot]);
        // Clamping stops linear filtering from sampling the opposite edge at sprite borders.
        ogl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
        ogl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
        ogl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
        ogl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
	    // GL keeps its own copy of the pixels, which is why the bitmap can be recycled at the end.
	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	    
	    if (slot < GFX_FIRSTFONT)
		    {
		    int bm_width = bitmap.getWidth();
		    int bm_height = bitmap.getHeight();

		    // work out origin position in pixels (9801 = left/top, 9802 = middle, 9803 = right/bottom)
		    int centrex = resource_graphics[slot][2];
		    // Origin example: a 128 by 64 bitmap with 9802, 9802 gets origin (64,32), and 9803 on
		    // x gives 128; any other value is used as a pixel offset as it stands.
		    if (centrex == 9801) {centrex = 0;}
		    else if (centrex == 9802) {centrex = bm_width/2;}
		    else if (centrex == 9803) {centrex = bm_width;}

		    int centrey = resource_graphics[slot][3];
		    if (centrey == 9801) {centrey = 0;}
		    else if (centrey == 9802) {centrey = bm_height/2;}
		    else if (centrey == 9803) {centrey = bm_height;}

		    // Both size pairs get the decoded bitmap size; the draw helpers read gfx_sizex and
		    // gfx_sizey.
		    gfx_origx[slot] = centrex;
		    gfx_origy[slot] = centrey;
		    gfx_sizex[slot] = bm_width;
		    gfx_sizey[slot] = bm_height;
		    gfx_sizex_pix[slot] = bm_width;
		    gfx_sizey_pix[slot] = bm_height;
		    }
	    
	    bitmap.recycle();
	    }
	
    static void StartQuickDraw()
        {
        // Sets up batched drawing: saves the modelview matrix and loads a unit square into
        // vertexBuffer so QuickDrawSprite can size each sprite with glScalef alone. It must be
        // paired with EndQuickDraw, and the other draw helpers overwrite vertexBuffer, so they
        // cannot be mixed in between.
        ogl.glPushMatrix();
        ogl.glLoadIdentity();
        
	    ogl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    ogl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    ogl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
	    // The texture buffer is used as it stands, so full-texture coordinates must be current, as
	    // after ResetTexCoords, for whole sprites to appear.
	    ogl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
	    
        vertices[0] = 0.0f;
        vertices[1] = 0.0f;

        vertices[2] = 1.0f;
        vertices[3] = 0.0f;

        vertices[4] = 0.0f;
        vertices[5] = 1.0f;

        vertices[6] = 1.0f;
        vertices[7] = 1.0f;

        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        }

    static void EndQuickDraw()
        {
        ogl.glPopMatrix();
        }
    
    // note: just draws sprite origin at screen pixel coords x, y with no screen scaling
    static void QuickDrawSprite(int sprite, int x, int y) 
        {
        // Example: a 64 by 32 sprite with origin (32,16) at (100,50) is translated to (68,34) and
        // scaled to cover 68..132 by 34..66 in pixels; screen scaling is not applied here.
        ogl.glLoadIdentity();
        ogl.glTranslatef(x-gfx_origx[sprite], y-gfx_origy[sprite], 0.0f);
        ogl.glScalef(gfx_sizex[sprite],gfx_sizey[sprite],1.0f);
        ogl.glBindTexture(GL10.GL_TEXTURE_2D,gfx_glname[sprite]); 
	    ogl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        }

    static int DrawSprite(int sprite, float x, float y)
        {
        // Draws at scale 1, unflipped, and returns the sprite's height.
        return DrawSprite(sprite, x, y, GFXFLAG_NONE, 1.0f);
        }
    
    // note: draws sprite origin at x, y
    // applies scr_scale to the sprite size
    static int DrawSprite(int sprite, float x, float y, int flags, float scale)
        {
    	// SetSpriteVertex places the origin at (x, y) and applies scale and then screen scale; the
    	// texture buffer is used as it stands, so a region left by a draw with reset false would
    	// be drawn instead of the whole sprite.
    	SetSpriteVertex(sprite, x, y, flags, scale);
    	
    	// draw arrays method of transforming individual and non-indexed sprites
        ogl.glLoadIdentity();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        ogl.glBindTexture(GL10.GL_TEXTURE_2D,gfx_glname[sprite]); 
	    ogl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        ogl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        ogl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        ogl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
	    ogl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	    
	    // The returned height is in logical units before screen scaling: a 40-pixel-high bitmap at
	    // scale 1.5 returns 60.
	    return (int)(gfx_sizey[sprite]*scale);
        }

    // draw sprite using a grid
    static int DrawSpriteFromGrid(int sprite, int element, int gridsizex, int gridsizey, int x, int y, int flags, float scale, boolean reset)
        {
        // Cuts the sprite into a grid of equal cells and draws cell element, counted left to right
        // and then top to bottom. Example: 256 by 128 with a 4 by 2 grid gives 64 by 64 cells;
        // element 5 is column 1, row 1, source (64,64). Returns the cell height.
        float px, py, pixsizex, pixsizey;

        // element == element number, gridsize = width & height in elements
        pixsizex = (float)gfx_sizex[sprite]/gridsizex;
        pixsizey = (float)gfx_sizey[sprite]/gridsizey;
        
	    // source area to read image data from pixels
        px = element % gridsizex;
        // Integer division gives the row before it is stored as a float.
        py = element / gridsizex;
        
        DrawSpriteRegion(sprite, x, y, (int)(px*pixsizex), (int)(py*pixsizey), (int)pixsizex, (int)pixsizey, flags, scale, reset);
        
        return (int)pixsizey;
        }

    // draw sprite using a grid
    static int DrawSpriteFromGrid(int sprite, int element, int gridsizex, int gridsizey, float x, float y, int flags, float scale, boolean reset)
        {
        // Same as the int version, which also reaches the float DrawSpriteRegion after widening x
        // and y.
        float px, py, pixsizex, pixsizey;

        // element == element number, gridsize = width & height in elements
        pixsizex = (float)gfx_sizex[sprite]/gridsizex;
        pixsizey = (float)gfx_sizey[sprite]/gridsizey;
        
	    // source area to read image data from pixels
        px = element % gridsizex;
        py = element / gridsizex;
        
        DrawSpriteRegion(sprite, x, y, (int)(px*pixsizex), (int)(py*pixsizey), (int)pixsizex, (int)pixsizey, flags, scale, reset);
        
        return (int)pixsizey;
        }

    // draw a sprite region using pixel coordinates
    static int DrawSpriteRegion(int sprite, float x, float y, float tx, float ty, float xsize, float ysize, int flags, float scale, boolean reset)
        {
		// Draws the tx, ty, xsize, ysize pixel area of the sprite with the whole sprite's origin,
		// scaled by scale, and returns ysize unscaled.
		float imgsizex = gfx_sizex[sprite];
		float imgsizey = gfx_sizey[sprite];
		ogl.glLoadIdentity();

		// set vertex
		SetSpriteElementVertex(sprite, x, y, xsize, ysize, flags, scale);

		vertexBuffer.put(vertices);
	    vertexBuffer.position(0);

	    // set texture picture blit area with pixel offsets
	    SetTexCoords((0.5f+tx)/imgsizex,(0.5f+ty)/imgsizey,(tx+xsize-0.5f)/imgsizex,(ty+ysize-0.5f)/imgsizey);

	    textureBuffer.put(texcoords);
	    textureBuffer.position(0);

	    ogl.glBindTexture(GL10.GL_TEXTURE_2D,gfx_glname[sprite]); 
	    ogl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    ogl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    ogl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
	    ogl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
	    ogl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	    
	    // With reset false the region stays in the texture buffer and is used by the next draw
	    // that does not set its own coordinates.
	    if (reset)
	    	ResetTexCoords();

	    return (int)ysize;
        }

    // draw any texture region using texture coordinates
    static void DrawTextureRegion(int sprite, float x, float y, float xsize, float ysize, float tx, float ty, float txsize, float tysize, int flags, float scale, boolean reset)
        {
		// Like DrawSpriteRegion but takes texture coordinates directly in the 0..1 range with no
		// half-pixel inset, while xsize and ysize give the drawn size in logical units before
		// scale.
		ogl.glLoadIdentity();

		// set vertex
		SetSpriteElementVertex(sprite, x, y, xsize, ysize, flags, scale);

		vertexBuffer.put(vertices);
	    vertexBuffer.position(0);

	    // set texture picture blit area
	    SetTexCoords(tx,ty,tx+txsize,ty+tysize);

	    textureBuffer.put(texcoords);
	    textureBuffer.position(0);

	    ogl.glBindTexture(GL10.GL_TEXTURE_2D,gfx_glname[sprite]); 
	    ogl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	    ogl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    ogl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
	    ogl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
	    ogl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	    
	    if (reset)
	    	ResetTexCoords();
        }

    static void DrawSpriteRotated(int sprite, float x, float y, int flags, float scale, float angle)
        {
    	// Builds the quad around (0,0) so the rotation pivots on the sprite origin; the
    	// translation then applies screen scale itself, because SetSpriteVertex has scaled only
    	// the offsets.
    	SetSpriteVertex(sprite, 0.0f, 0.0f, flags, scale);
    	
    	// draw arrays method of transforming individual and non-indexed sprites
        ogl.glLoadIdentity();
        ogl.glTranslatef(scr_scalex*x, scr_scaley*y, 0.0f);			// translate after set load identity
        // The angle is in degrees about the z axis; with y growing downward, positive angles turn
        // clockwise on screen.
        ogl.glRotatef(angle,0.0f, 0.0f, 1.0f);
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
        ogl.glBindTexture(GL10.GL_TEXTURE_2D,gfx_glname[sprite]); 
	    ogl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        ogl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        ogl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        ogl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
	    ogl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        }
	
	static void DrawRect(float x1, float y1, float xs, float ys)
	    {
		// Untextured quad in the current glColor; texturing is switched off only for this draw
		// because the sprite helpers expect it on.
		SetVertices(x1, y1, x1+xs, y1+ys);
		
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
	    
		ogl.glDisable(GL10.GL_TEXTURE_2D);
	    ogl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        ogl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
	    ogl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	    ogl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		ogl.glEnable(GL10.GL_TEXTURE_2D);
	    }
	
	static void DrawEmptyRect(float x1, float y1, float xs, float ys, float width)
	    {
		// Draws the outline as four filled strips lying inside the rectangle: for (10,10,100,50)
		// with width 2, top and bottom cover y 10..12 and 58..60, left and right cover x 10..12
		// and 108..110.
		float x2 = x1 + xs;
		float y2 = y1 + ys;
		
		DrawRect(x1, y1, xs, width);
		DrawRect(x1, y2-width, xs, width);
		DrawRect(x1, y1, width, ys);
		DrawRect(x2-width, y1, width, ys);
		}
	
	static void DrawLine(float x1, float y1, float x2, float y2, float width)
	    {
		// Only the first four vertex floats are set, for the two GL_LINES points; width is in
		// pixels and is not screen-scaled.
		SetLineVertices(x1, y1, x2, y2);

        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
	    
		ogl.glDisable(GL10.GL_TEXTURE_2D);
	    ogl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        ogl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
        ogl.glLineWidth(width);
	    ogl.glDrawArrays(GL10.GL_LINES, 0, 2);
	    ogl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		ogl.glEnable(GL10.GL_TEXTURE_2D);
	    }
	
	static void DarkenScreen(int col, float amount)
	    {
	    // SetColour premultiplies, so amount 0.5 with black blends the screen halfway to black;
	    // the colour is reset afterwards for the draws that follow.
	    SetColour(col, amount);
	    
	    DrawRect(0,0,scr_width,scr_height);
	    
	    ResetColour();
	    }
	
	static void DrawRedMarker(int x, int y)
	    {
	    // 20 by 20 logical units with its top-left corner at (x, y).
	    SetColour(COL_RED);
	    DrawRect(x,y,20,20);
	    ResetColour();
	    }
	
	static void SetRectColours(float r1, float g1, float b1, float a1, float r2, float g2, float b2, float a2, float r3, float g3, float b3, float a3, float r4, float g4, float b4, float a4)
		{
		// One RGBA per corner in SetVertices order: top-left, top-right, bottom-left,
		// bottom-right. RGB is scaled by global_fade and alpha is not; only DrawRectColored reads
		// these.
		vertcols[0] = global_fade*r1;
		vertcols[1] = global_fade*g1;
		vertcols[2] = global_fade*b1;
		vertcols[3] = a1;

		vertcols[4] = global_fade*r2;
		vertcols[5] = global_fade*g2;
		vertcols[6] = global_fade*b2;
		vertcols[7] = a2;

		vertcols[8] = global_fade*r3;
		vertcols[9] = global_fade*g3;
		vertcols[10] = global_fade*b3;
		vertcols[11] = a3;

		vertcols[12] = global_fade*r4;
		vertcols[13] = global_fade*g4;
		vertcols[14] = global_fade*b4;
		vertcols[15] = a4;
		}
	
	static void DrawRectColored(int x1, int y1, int xs, int ys)
	    {
		// Integer arguments select the int SetVertices, which truncates after screen scaling.
		SetVertices(x1, y1, x1+xs, y1+ys);
		
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        colourBuffer.put(vertcols);
        colourBuffer.position(0);
	    
		ogl.glDisable(GL10.GL_TEXTURE_2D);
	    ogl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        ogl.glColorPointer(4, GL10.GL_FLOAT, 0, colourBuffer);
	    ogl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        ogl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
	    ogl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	    
	    // The colour array is turned off again so later draws go back to the single glColor.
	    ogl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	    ogl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		ogl.glEnable(GL10.GL_TEXTURE_2D);
	    }
    
	// set sprite vertex data - called by DrawSprite and DrawSpriteRotated
	// flags: 0 = normal, 1 = flip x, 2 = flip y, 3 = flip x and y
	static void SetSpriteVertex(int sprite, float x, float y, int flags, float scale)
		{
        // Turns origin, size and flip flags into quad corners: for a 64 by 32 sprite with origin
        // (32,16) at (100,50) and scale 1, GFXFLAG_NONE gives 68,34 to 132,66, while GFXFLAG_FLIPX
        // runs x from 132 to 68, mirroring the texture around the same origin point. Any other
        // flags value leaves x2 and y2 at 0.
        float x2 = 0;
        float y2 = 0;

    	float ox, oy, sx, sy;
    	
    	ox = gfx_origx[sprite]*scale;
    	oy = gfx_origy[sprite]*scale;
    	sx = gfx_sizex[sprite]*scale;
    	sy = gfx_sizey[sprite]*scale;
    	
	    switch (flags)
	    	{
	    	case GFXFLAG_NONE :
	    		x -= ox;
	    		y -= oy;
	    		x2 = x + sx;
	    		y2 = y + sy;
	    		break;
	    	case GFXFLAG_FLIPX :
	    		x += ox;
	    		y -= oy;
	    		x2 = x - sx;
	    		y2 = y + sy;
	    		break;
	    	case GFXFLAG_FLIPY :
	    		x -= ox;
	    		y += oy;
	    		x2 = x + sx;
	    		y2 = y - sy;
	    		break;
	    	case 3 :
	    		x += ox;
	    		y += oy;
	    		x2 = x - sx;
	    		y2 = y - sy;
	    		break;
	    	}
		SetVertices(x, y, x2, y2);
		}
	
	// set sprite element vertex data with integer coordinates
	static void SetSpriteElementVertex(int sprite, int x, int y, int xsize, int ysize, int flags, float scale)
		{
    	// Integer variant: origin and size are truncated after scaling, e.g. origin 33 at scale
    	// 0.5 becomes 16, before the int SetVertices scales to pixels.
    	int x2 = 0;
    	int y2 = 0;
    	int ox = (int)(gfx_origx[sprite]*scale);
    	int oy = (int)(gfx_origy[sprite]*scale);

    	int sx = (int)(xsize*scale);
    	int sy = (int)(ysize*scale);
    	
	    switch (flags)
	    	{
	    	case GFXFLAG_NONE :
	    		x -= ox;
	    		y -= oy;
	    		x2 = x + sx;
	    		y2 = y + sy;
	    		break;
	    	case GFXFLAG_FLIPX :
	    		x += ox;
	    		y -= oy;
	    		x2 = x - sx;
	    		y2 = y + sy;
	    		break;
	    	case GFXFLAG_FLIPY :
	    		x -= ox;
	    		y += oy;
	    		x2 = x + sx;
	    		y2 = y - sy;
	    		break;
	    	case 3 :
	    		x += ox;
	    		y += oy;
	    		x2 = x - sx;
	    		y2 = y - sy;
	    		break;
	    	}

		SetVertices(x, y, x2, y2);
		}
	
	// set sprite element vertex data - called by DrawSpriteRegion and DrawTextureRegion
	static void SetSpriteElementVertex(int sprite, float x, float y, float xsize, float ysize, int flags, float scale)
		{
    	// Uses the whole sprite's origin with the region's own size, so a grid cell is placed as
    	// if it were the full sprite at the same origin.
    	float x2 = 0;
    	float y2 = 0;
    	float ox = gfx_origx[sprite];
    	ox *= scale;
    	float oy = gfx_origy[sprite];
    	oy *= scale;

    	float sx = xsize;
    	sx *= scale;
    	float sy = ysize;
    	sy *= scale;
    	
	    switch (flags)
	    	{
	    	case GFXFLAG_NONE :
	    		x -= ox;
	    		y -= oy;
	    		x2 = x + sx;
	    		y2 = y + sy;
	    		break;
	    	case GFXFLAG_FLIPX :
	    		x += ox;
	    		y -= oy;
	    		x2 = x - sx;
	    		y2 = y + sy;
	    		break;
	    	case GFXFLAG_FLIPY :
	    		x -= ox;
	    		y += oy;
	    		x2 = x + sx;
	    		y2 = y - sy;
	    		break;
	    	case 3 :
	    		x += ox;
	    		y += oy;
	    		x2 = x - sx;
	    		y2 = y - sy;
	    		break;
	    	}

		SetVertices(x, y, x2, y2);
		}
	
	static void SetVertices(int x1, int y1, int x2, int y2)
		{
		// Compound assignment on ints casts each product back to int, so 101 at scale 2.415
		// becomes 243, not 243.9.
		if (disable_scr_scale == false)
			{
		    x1 *= scr_scalex;
		    y1 *= scr_scaley;
		    x2 *= scr_scalex;
		    y2 *= scr_scaley;
			}
    	
	    // The corner order top-left, top-right, bottom-left, bottom-right gives GL_TRIANGLE_STRIP
	    // two triangles and matches SetTexCoords.
	    vertices[0] = x1;
	    vertices[1] = y1;

	    vertices[2] = x2;
	    vertices[3] = y1;

	    vertices[4] = x1;
	    vertices[5] = y2;

	    vertices[6] = x2;
	    vertices[7] = y2;
		}
	
	static void SetVertices(float x1, float y1, float x2, float y2)
		{
		// Float variant with the same corners and no truncation.
		if (disable_scr_scale == false)
			{
		    x1 *= scr_scalex;
		    y1 *= scr_scaley;
		    x2 *= scr_scalex;
		    y2 *= scr_scaley;
			}
    	
	    vertices[0] = x1;
	    vertices[1] = y1;

	    vertices[2] = x2;
	    vertices[3] = y1;

	    vertices[4] = x1;
	    vertices[5] = y2;

	    vertices[6] = x2;
	    vertices[7] = y2;
		}
	
	static void SetLineVertices(float x1, float y1, float x2, float y2)
		{
		// Screen scaling matches SetVertices; only two points are written.
		if (disable_scr_scale == false)
			{
		    x1 *= scr_scalex;
		    y1 *= scr_scaley;
		    x2 *= scr_scalex;
		    y2 *= scr_scaley;
			}
    	
	    vertices[0] = x1;
	    vertices[1] = y1;

	    vertices[2] = x2;
	    vertices[3] = y2;

		}
	
	static void SetTexCoords(float x1, float y1, float x2, float y2)
		{
		// set texture picture blit area
		texcoords[0] = x1;
		// (x1, y1) lands on the first vertex corner, so giving x2 before x1 mirrors the image.
		// Only the array changes; callers copy it into textureBuffer.
		texcoords[1] = y1;

		texcoords[2] = x2;
		texcoords[3] = y1;

		texcoords[4] = x1;
		texcoords[5] = y2;

		texcoords[6] = x2;
		texcoords[7] = y2;
		}
	
	static void ResetTexCoords()
		{
		// Restores the whole texture and pushes it to the buffer at once, since DrawSprite and
		// QuickDrawSprite read the buffer without setting it.
		SetTexCoords(0, 0, 1, 1);
	    textureBuffer.put(texcoords);
	    textureBuffer.position(0);
		}

	static void ResetColour()
	    {
		// White at the current fade brightness, the neutral tint for textured draws.
		ogl.glColor4f(global_fade, global_fade, global_fade, 1.0f);
	    }

	static void SetColour(float r, float g, float b, float a)
	    {
		// Alpha is left unfaded, so fading darkens rather than making things transparent.
		ogl.glColor4f(global_fade*r, global_fade*g, global_fade*b, a);
	    }

	static void SetColourForced(float r, float g, float b, float a)
	    {
		// Sets the colour exactly, ignoring global_fade.
		ogl.glColor4f(r,g,b,a);
	    }
	
	static void SetColour(int ir, int ig, int ib, int ia)
	    {
		// Divides by 256, so 255 gives 0.996 rather than 1.0, and 256 gives exactly 1.0.
		float r = ir/256.0f;
		float g = ig/256.0f;
		float b = ib/256.0f;
		float a = ia/256.0f;
		
		ogl.glColor4f(global_fade*r, global_fade*g, global_fade*b, a);
	    }
	
	static void SetColour(int colour, float alpha_mod)
	    {
		// Premultiplied: RGB is scaled by alpha_mod and global_fade, alpha by alpha_mod only.
		// White at alpha_mod 0.5 and full fade gives (0.5, 0.5, 0.5, 0.5), a half blend under the
		// ONE, ONE_MINUS_SRC_ALPHA blend function.
		float alpha = alpha_mod * global_fade;
		
		ogl.glColor4f(std_colour[colour][0]*alpha, std_colour[colour][1]*alpha, std_colour[colour][2]*alpha, std_colour[colour][3]*alpha_mod);
	    }
	
	static void SetColour(int colour)
	    {
		// Uses the table's own alpha unmodified.
		ogl.glColor4f(std_colour[colour][0]*global_fade, std_colour[colour][1]*global_fade, std_colour[colour][2]*global_fade, std_colour[colour][3]);
	    }
	
	static void ClearScreen(int colour)
		{
		// Clear alpha is fixed at 1 and RGB follows global_fade, so a faded-out screen clears to
		// black.
		ogl.glClearColor(std_colour[colour][0]*global_fade, std_colour[colour][1]*global_fade, std_colour[colour][2]*global_fade, 1);
		ogl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		}
    
	static void SetupVerts(float[] verts, float r, float g, float b, float a)
		{
	    // Sets an unfaded colour and loads verts into vertexBuffer but draws nothing; verts has to
	    // fit the 50-float buffer.
	    ogl.glColor4f(r,g,b,a);

        vertexBuffer.put(verts);
        vertexBuffer.position(0);
		}
	
	static void DisplayTriStrip(float[] verts, float r, float g, float b, float a, int numverts)
		{
	    // Vertices are taken as given, with no screen scaling or fade; numverts up to 25 fits the
	    // buffer.
	    ogl.glColor4f(r,g,b,a);

        vertexBuffer.put(verts);
        vertexBuffer.position(0);
	    
		ogl.glDisable(GL10.GL_TEXTURE_2D);
	    ogl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        ogl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
	    ogl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, numverts);
	    ogl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		ogl.glEnable(GL10.GL_TEXTURE_2D);
		}
	
	static void FlipVertsInY(float[] verts)
		{
		// Negates every odd index, the y of each x,y pair, in place: {1,2,3,4} becomes
		// {1,-2,3,-4}.
		for (int v=1;v<verts.length;v+=2)
			{
			verts[v] = -verts[v];
			}
		}

	static void SetClipRect(int x, int y, int xs, int ys)
		{
		// Scissor boxes count from the bottom-left in pixels, so the top edge is converted: with y
		// 20, ys 100 and scr_scaley 2.25 the box bottom is (320-120)*2.25 = 450. The test stays on
		// until ResetClipRect.
		ogl.glEnable(GL10.GL_SCISSOR_TEST);
		ogl.glScissor((int)(x*scr_scalex), (int)((scr_height-(y+ys))*scr_scaley), (int)(xs*scr_scalex), (int)(ys*scr_scaley));
		}

	static void ResetClipRect()
		{
		ogl.glDisable(GL10.GL_SCISSOR_TEST);
		}
	
    static float GetFontHeight(int fnt)
    	{
    	// The height from Fonts is divided by scr_scaley to return to logical units, then the
    	// font's fontdata line displacement is added.
    	return Fonts.GetFontHeight(fontdata[fnt][0])/scr_scaley + fontdata[fnt][2];
    	}
    
    static float GetFontAnchor(int fnt)
    	{
    	return Fonts.GetFontAnchor(fontdata[fnt][0]);
    	}
    
    // note: assumed chr has offset already removed (chr - 32)
    static float GetFontCharWidth(int fnt, int chr)
    	{
    	// Indices 102 and above fall back to 0, the space.
    	if (chr >= 102)
			chr = 0;
    	return Fonts.GetCharWidth(fontdata[fnt][0], chr);
    	}

    static float GetStringWidth(String str, int fnt)
    	{
    	// Sums character widths plus the screen-scaled spacing, then divides by scr_scalex to give
    	// the width in logical units.
    	float length = 0;
    	float adj;
    	float scaledval;

    	int i;
    	
    	adj = fontdata[fnt][1]*scr_scalex;
    	
    	for (i=0;i<str.length();i++)
    		{
    		length += (GetFontCharWidth(fnt, ((int)str.charAt(i))-32) + adj);
    		}
    	
    	scaledval = length / scr_scalex;
    	
    	return scaledval;
        }
    
    // just: 0 = left, 2 = right, anything else = centred
    static int WriteText(String str, int fnt, float xpos, float ypos, int just, int colour, float alpha)
        {
        // Draws str in font fnt at a logical position, with '/' followed by 'n' splitting lines.
        // Returns the width only for right or centred text; left-justified text returns 0.
        int i;
        int charnum;
        float strwidth = 0.0f;
        float offset;
        float adj;
        int tstr_idx;
        float orig_xpos;
        float space_width;
        
        // Spaces advance by the width of index 0 without the extra spacing, and tabs by four of
        // those.
        space_width = GetFontCharWidth(fnt, 0);
        
        adj = fontdata[fnt][1]*scr_scalex;

        orig_xpos = xpos;

        // check for newlines
        while ((tstr_idx = str.indexOf("/n")) > -1)
        	{
			// The text before each '/n' pair is drawn by a recursive call with the same
			// justification, then ypos moves down one GetFontHeight, so each line is justified on
			// its own.
			String tstr = str.substring(0,tstr_idx);
			WriteText(tstr, fnt, xpos, ypos, just, colour, alpha);
        	str = str.substring(tstr_idx+2);
        	ypos += GetFontHeight(fnt);
        	}

        SetColour(colour,alpha);
        printed_lines = 1;
        
        // Right-justified text ends at xpos and centred text is centred on it: a 100-wide string
        // centred at 265 starts at 215.
        if (just != 0)
            {
       	    strwidth = GetStringWidth(str, fnt);

            if (just == 2)
                xpos -= strwidth;
            else
                xpos -= strwidth/2;
            }

        // From here xpos and ypos are in pixels, because the advance from Fonts.DrawFontChar is
        // added to them directly together with the screen-scaled spacing adj.
        xpos *= scr_scalex;
        ypos *= scr_scaley;

        for (i=0; i<str.length(); i++)
            {
          	charnum = str.charAt(i);
          	
          	offset = 0;
          	
            if (charnum == 32)
            	offset = space_width;
            else if (charnum == 9)
            	offset = space_width*4;
            else if (charnum == '/' && i+1 < str.length() && str.charAt(i+1) == 'n')
            	{
        		xpos = orig_xpos;
            	ypos += fontdata[fnt][2];
            	printed_lines++;
            	i++;
            	}
            else
                {
          	    // Characters outside 32..133 are drawn as index 0.
          	    charnum -= 32;
          	    if (charnum < 0 || charnum >= 102)
          	    	charnum = 0;
                offset = Fonts.DrawFontChar(fontdata[fnt][0], charnum, xpos, ypos);
                offset += adj;
                }
            
            xpos += offset;
        	}

        // Full-texture coordinates are restored so later sprite draws use the whole texture.
        ResetTexCoords();
        
        printed_height = printed_lines * fontdata[fnt][2];
        
        return (int)strwidth;
        }
    
    static String ProcessStringRef(int ref, int fnt, int maxwidth)
    	{
    	String str = activity.getString(ref);
    	return ProcessString(str, fnt, maxwidth);
    	}
    
    // inserts "/n" line breaks so that no line is wider than maxwidth
    static String ProcessString(String str, int fnt, int maxwidth)
    	{
    	// Walks the string summing character widths in screen-scaled units against maxwidth times
    	// scr_scalex; when a line reaches the limit, the last space on that line is replaced by
    	// '/n'. A line with no space is left as it is and counting restarts at the next space.
    	// Also sets processed_string_height to the truncated font height times the number of
    	// lines.
    	int width = 0;
    	int chr;
    	int linecount = 0;
    	int orig_fnt = fnt;
    	int adj = fontdata[fnt][1];
    	float maximum_width;
    	int numlines = 1;
    	int i;
    	
    	maximum_width = (maxwidth*scr_scalex);
    	
    	for (i=0;i<str.length();i++)
    		{
			chr = str.charAt(i);
			linecount++;
			
			// Existing '/n' pairs are stepped over and start a new line count.
			if (chr == '/' && i+1 < str.length() && str.charAt(i+1) == 'n')
				{
       			i++;
       			width = 0;
				linecount = 0;
				numlines++;
				}
			else
				{
				// map characters?
				if (chr < 32 || chr >= 134)
					{
					// Out-of-range characters are logged and measured as a space but left in the
					// string.
					Log.d("Game",str);
					Log.d("Game","Invalid ascii character " + chr);
					chr = 32;
					}
				width += (GetFontCharWidth(fnt, chr-32) + adj);
				}
			
    		if (width >= maximum_width)
    			{
	    		// too long, so seek back and find space
	    		while (str.charAt(i) != ' ' && linecount > 0)
	    			{
	    			// Backs up through the current line only; linecount stops it at the start of
	    			// the line.
	    			i--;
	    			linecount--;
	    			}
    			
	    		if (linecount <= 0)
	    			{
	    			// found no spaces, so look forward instead
	    			i++;
	    			// No space on this line: skip ahead to the next space, leaving the long word
	    			// unbroken.
	    			while (i < str.length() && str.charAt(i) != ' ')
	    				i++;
	    			}
	    		else
	    			str = ReplaceInString(str,"/n",i,1);
	    		
	    		 width = 0;
	    		 linecount = 0;
	    		 numlines++;
    			}
    		}

    	// Uses the original font and truncates GetFontHeight before multiplying.
    	processed_string_height = (int)GetFontHeight(orig_fnt) * numlines;

    	return str;
    	}
    
    static String ReplaceInString(String basestr, String repstr, int pos, int len)
    	{
    	// Replaces len characters at pos: ("ab cd", "/n", 2, 1) gives "ab/ncd", one character
    	// longer.
    	return basestr.substring(0,pos) + repstr + basestr.substring(pos + len);
    	}
    
    static void InitWordWrap(int width)
    	{
    	// Starts the band table with a single band that applies from height 0 down.
    	wordwrap_height[0] = 0;
    	wordwrap_width[0] = width;
    	wordwrap_num = 1;
    	}
    
    static void AddWordWrap(int height, int width)
    	{
    	// A 21st band is dropped; heights have to be added in increasing order for
    	// GetWordWrapWidth to find the right band.
    	if (wordwrap_num != 20)
    		{
	    	wordwrap_height[wordwrap_num] = height;
	    	wordwrap_width[wordwrap_num] = width;
	    	wordwrap_num++;
    		}
    	}
    
    static int GetWordWrapWidth(int height)
    	{
    	int i;
    	
    	// Returns the width of the band a height falls in: after InitWordWrap(300) and
    	// AddWordWrap(100, 200), heights up to 100 give 300 and anything above gives 200.
    	for (i=0;i<wordwrap_num-1;i++)
    		{
    		if (height <= wordwrap_height[i+1])
    			return wordwrap_width[i];
    		}
    	
    	return wordwrap_width[wordwrap_num-1];
    	}
	
	static boolean CheckMTouchInRegion(int xmin, int xmax, int ymin, int ymax)
		{
		// Tests point 0 first with inclusive bounds, so when both points are inside, point 0 wins;
		// validmtouch_source keeps its old value when neither is.
		boolean inside = true;
		
		if ((multitouchx0 >= xmin) && (multitouchx0 <= xmax) && (multitouchy0 >= ymin) && (multitouchy0 <= ymax))
			{
			validmtouchx = multitouchx0;
			validmtouchy = multitouchy0;
			validmtouch_source = 0;
			}
		else
		if ((multitouchx1 >= xmin) && (multitouchx1 <= xmax) && (multitouchy1 >= ymin) && (multitouchy1 <= ymax))
			{
			validmtouchx = multitouchx1;
			validmtouchy = multitouchy1;
			validmtouch_source = 1;
			}
		else
			{
			inside = false;
			validmtouchx = -1;
			validmtouchy = -1;
			}

		return inside;
		}
	
	static void CriticalError(String str)
		{
		// The division by zero throws ArithmeticException, so nothing after a CriticalError call
		// runs unless a caller catches it.
		Log.e("Game","Critical Error - " + str);
		// deliberately crash
		int i = 1 / 0;
		}
	
	static String GetString(int ref)
		{
		return activity.getString(ref);
		}
	
	static boolean CheckOglExtension(String extension)
		{
		// search for extension in GL_EXTENSIONS
		String extensions = " " + ogl.glGetString(GL10.GL_EXTENSIONS) + " ";
		// Spaces around both strings make only whole names match, so a name that is a prefix of a
		// longer listed extension is not found by mistake.
		String searchName = " " + extension + " ";
		return extensions.indexOf(searchName) >= 0;
		}	

	static void OpenBrowser(String url, boolean closeapp)
		{
		activity.OpenBrowser(url, closeapp);
		}	
	
	static void ExitApp()
		{
		activity.ExitApp();
		}	

	// does nothing on Android
	static void SetView(int type)
		{
		}	

	// does nothing on Android
	static void SetTextViewContent(String str)
		{
		}	

	// does nothing on Android
	static void SetWebViewUrl(String str)
		{
		}	
	
	// does nothing on Android
	static void SetWebViewContent(String str)
	{
	}	

	static void PlaySFXNoRepeat(int res, int priority)
		{
	    // After playing, further calls are ignored for 30 running frames, about one second at the
	    // frame cap, even when PlaySFX filtered the sound out.
	    if (sfx_delay == 0)
	        {
	        PlaySFX(res, priority);
	        sfx_delay = 30;
	        }
		}
	
	static void PlaySFX(int res, int priority)
		{
        // on Kindle Fire only sounds with priority 3 or more are played
		if (device == 1 && priority < 3)
			return;
		
        // players are reused in rotation
        if (sfxplayer[nextsfx] != null)
            {
            // The player in this slot is stopped and released before reuse, so the ninth sound in
            // a row cuts off the first if it is still playing.
            sfxplayer[nextsfx].stop();
            sfxplayer[nextsfx].release();
            sfxplayer[nextsfx] = null;
            }
        
        sfxplayer[nextsfx] = MediaPlayer.create(RanchRush2.context,res);
        // Volume is fixed when the sound starts; SetVolume does not change sounds already playing.
        sfxplayer[nextsfx].setVolume(sfxvol, sfxvol);
        sfxplayer[nextsfx].setLooping(false);
        sfxplayer[nextsfx].start();

        nextsfx++;
        
        if (nextsfx >= 8)
        	nextsfx = 0;
		}
	
	static void StopSfx()
		{
		int i;
    	
	    // Frees every player; the next PlaySFX creates a new one in whichever slot nextsfx points
	    // to.
	    for (i=0;i<8;i++)
	        {
	        if (sfxplayer[i] != null)
	            {
	            sfxplayer[i].stop();
	            sfxplayer[i].release();
	            sfxplayer[i] = null;
	            }
	        }
		}

	static void PlayMusic(int res)
		{
        if (musicplayer != null)
            {
            musicplayer.stop();
            musicplayer.release();
            musicplayer = null;
            }
        
        // Loops until StopMusic or another PlayMusic call replaces it.
        musicplayer = MediaPlayer.create(RanchRush2.context,res);
        musicplayer.setVolume(musicvol,musicvol);
        musicplayer.setLooping(true);
        musicplayer.start();
		}

	static void StopMusic()
		{
        if (musicplayer != null)
            {
            musicplayer.stop();
            musicplayer.release();
            musicplayer = null;
            }
		}
	
	static void SetVolume(float newmusicvol, float newsfxvol)
		{
	    musicvol = newmusicvol;
	    sfxvol = newsfxvol;

	    // Music takes the new volume at once; effects use sfxvol from their next PlaySFX.
	    if (musicplayer != null)
	        musicplayer.setVolume(musicvol,musicvol);
		}
	
	static int Rand()
		{
		// Returns 0 to 32767 inclusive.
		return random.nextInt(32768);
		}
	
	static int RandInRange(int start, int end)
		{
		// Inclusive at both ends: (5, 10) takes a value mod 6 plus 5, giving 5 to 10.
		return random.nextInt(32768) % (end-start+1) + start;
		}
      
	static int ReadDataInt() throws IOException
        {
        int dat;
        
        // Reads four bytes most significant first, discards the top one and sign-extends the
        // remaining 24 bits: bytes 00 FF FF FE give 16777214, which is at least 8388608, so the
        // result is -2.
        stream.read();			// skip MSB
        dat = (stream.read()<<16) | (stream.read()<<8) | stream.read();
        
        if (dat >= 8388608)
        	dat = dat - 16777216;
        
        return dat;
        }
    
	static int ReadDataPixel() throws IOException
        {
        int dat;
        
        // First byte goes to bits 24..31, second to 0..7, third to 8..15 and fourth to 16..23.
        dat = (stream.read()<<24) | stream.read() | (stream.read()<<8) | (stream.read()<<16);
        
        return dat;
        }
    
	static int RoundToFactorOfTwo(int val)
		{
		int i;
	
		// Rounds up to a power of two: 100 becomes 99, whose top bit is 64, returning 128; 64
		// becomes 63, returning 64; 1 becomes 0 with no bit set and returns 1.
		val--;
		for (i=30;i>=0;i--)
			{
			if ((val & (1<<i)) != 0)
				return 2 << i;
			}
	
		return val+1;
		}	
	
	// min - max inclusive
	static int Clamp(int val, int min, int max)
		{
		if (val < min)
			return min;
		if (val > max)
			return max;

		return val;
		}

	// min - max inclusive
	static float Clampf(float val, float min, float max)
		{
		if (val < min)
			return min;
		if (val > max)
			return max;

		return val;
		}

	static int Max(int val1, int val2)
		{
		if (val1 > val2)
			return val1;
		
		return val2;
		}

	static float Maxf(float val1, float val2)
		{
		if (val1 > val2)
			return val1;
		
		return val2;
		}

	static int Min(int val1, int val2)
		{
		if (val1 < val2)
			return val1;
		
		return val2;
		}

	static float Minf(float val1, float val2)
		{
		if (val1 < val2)
			return val1;
		
		return val2;
		}

	static int CyclePingPong(int count, int range)
		{
		// Counts 0 up to range-1 and back down with both ends repeated: range 4 maps 0..7 to
		// 0,1,2,3,3,2,1,0.
		count = count % (range*2);
		if (count >= range)
			count = range * 2 - count - 1;

		return count;
		}
	
	static int Sin(int ang)
		{
		// Angles run 0..255 per turn and are wrapped with & 255; the 64-entry table covers one
		// quarter, mirrored for 64..127 and negated for the second half. Example: 300 wraps to 44
		// and reads sin[44], while 200 reads -sin[55]. CurveHalfSin treats results as fractions of
		// 256.
		int n = ang & 255;
		
		if (n < 64)
			return sin[n];
		else if (n < 128)
			return sin[127-n];
		else if (n < 192)
			return -sin[n-128];
			
		return -sin[255-n];
		}	
	
	static int Cos(int ang)
		{
		// Shifts by 192 steps, three quarters of a turn, before Sin; the short cast can go
		// negative past 32767, but the & 255 in Sin still takes the low eight bits.
		return Sin((short)(ang+192));	
		}	
	
	static int EightWayFromDir(int dir)
		{
		// Splits the 256-step turn into 8 sectors of 32 centred on multiples of 32: 0..15 and
		// 240..255 give 0, 16..47 give 1.
		return (((dir+16)>>5)&7);
		}
	
	static int Ramp(int min, int max, int val)
		{
		double v;
		
		// Cosine ease from min at val 0 to max at val 256: val 64 with 0..100 gives (1 - 0.707)/2
		// = 0.146, so 14.
		v = Math.cos(Math.PI * val / 256.0);
		v = (1.0-v)/2.0;
		
		return (int)(v * (max-min)) + min;
		}
	
	static float Ramp(float min, float max, float val)
		{
		double v;
		
		// Same ease with val running from 0 to 1.
		v = Math.cos(Math.PI * val);
		v = (1.0-v)/2.0;
	
		return (float)(v * (max-min)) + min;
		}
	
	static int CurveHalfSin(int min, int max, int val)
		{
		// val is halved and wrapped to 0..127, the rising and falling half of Sin, so the result
		// climbs from min to max and back as val goes 0..255 and repeats after that; the >> 8
		// divides by 256.
		int n = ((val>>1)&127);
		
		return (((max-min)*Sin(n))>>8) + min;	
		}
		
	static float CurveHalfSin(float min, float max, int val)
		{
		// Float result of the same curve, dividing by 256.0 instead of shifting.
		int n = ((val>>1)&127);
		
		return ((max-min)*Sin(n))/256.0f + min;	
		}
		
	static int GetAngle(int dx, int dy)
		{
		// Passes dy first, so inside ATan2 xx is dy and yy is dx.
		return ATan2(dy, dx);
		}
	
	static int ATan2(int xx, int yy)
		{
	    // fast integer ATan2 approximation
	    int angle;
	
	    int axx = Math.abs(xx);
	    int ayy = Math.abs(yy);
	    
	    if (xx == 0 && yy == 0)		// atan2(0,0) = undefined, but lets return 0 instead of crashing
	    	angle = 0;
	    else
	    	{
	    	int result;
	    	int quad;
	
	    	// Picks one of eight octants from the signs and which magnitude is larger, adds its
	    	// 256-step offset to the smaller-over-larger ratio in 8.8 fixed point, then scales the
	    	// 0..2048 total to 0..255 with * 32 >> 8. The ratio is linear, so angles between
	    	// octant edges are approximate; a yy of 0 takes the yy <= 0 branches.
	    	if (xx < 0)
	    		{
		        if (yy > 0)
		            {
		            if (axx < ayy)
		            	{
		            	quad = 256;
		            	result = 256-FPDiv(axx,ayy);
		            	}
		            else
		            	{
		            	quad = 0;
		            	result = FPDiv(ayy,axx);
		            	}
		            }
		        else
		            {
		            if (axx < ayy)
		            	{
		            	quad = 256*6;
		            	result = FPDiv(axx, ayy);
		            	}
		            else
		            	{
		            	quad = 256*7;
		            	result = 256-FPDiv(ayy, axx);
		            	}
		            }
	    		}
	    	else
	    		{
		        if (yy > 0)
		            {
		            if (axx < ayy)
		            	{
		            	quad = 256*2;
		            	result = FPDiv(axx, ayy);
		            	}
		            else
		            	{
		            	quad = 256*3;
		            	result = 256-FPDiv(ayy, axx);
		            	}
		            }
		        else
		            {
		            if (axx < ayy)
		            	{
		            	quad = 256*5;
		            	result = 256-FPDiv(axx, ayy);
		            	}
		            else
		            	{
		            	quad = 256*4;
		            	result = FPDiv(ayy, axx);
		            	}
		            }
	    		}
	
	    	// Example: xx 10, yy 10 gives quad 768 and result 256-256 = 0, so (768 * 32) >> 8 =
	    	// 96.
	    	angle = ((result + quad) * 32 >> 8) & 255;
	    	}
	
	    return angle;
		}

	static int FPMul(int x, int y)
	    {
	    // 8.8 fixed-point multiply: 384 (1.5) times 128 (0.5) is 49152 >> 8 = 192 (0.75); the long
	    // product avoids int overflow.
	    return (int)(((long)x*(long)y) >> 8);
	    }
	
	static int FPDiv(int x, int y)
	    {
	    long vr;
	    int sdw;
	    
	    vr = x;
	    vr = vr << 8;
	    // x is shifted 8 bits first so the quotient is 8.8: FPDiv(1, 2) = 256/2 = 128, i.e. 0.5. A
	    // zero divisor is treated as 1.
	    sdw = (int)(vr / (y == 0 ? 1 : y));
	    
	    return sdw;
	    }

	static int Get8Dir(int dx, int dy)
	    {
	    int dir = 1;
	    int adx,ady;
	    
	    // normalised directions (8 ways)
	
	 /*7  0  1
	   6     2
	   5  4  3*/
	  
	    if (dx > 0)
	    	adx = dx;
	    else
	    	adx = -dx;
	    if (dy > 0)
	    	ady = dy;
	    else
	    	ady = -dy;
	    
	    // A component no more than a quarter of the other counts as zero: dx 10, dy 2 is straight
	    // across (2), while dx 10, dy -3 is diagonal (1). Positive dy mirrors to the lower half
	    // and negative dx to the left, e.g. dx -10, dy 5 goes 1, then 3, then 5; dx 0, dy 0
	    // returns 0.
	    if (adx <= (ady>>2))
	    	{
	    	dir = 0;				// up or down
	    	}
	    else if (ady <= (adx>>2))
	    	{
	    	dir = 2;				// left or right
	    	}
	    if (dy > 0)
	    	dir = 4 - dir;
	    if (dx < 0)
	    	dir = 8 - dir;
	    dir &= 7;
	    
	    return dir;
	    }
	
	static int Align(int val, int step)
		{
	    // Integer division truncates toward zero: Align(37, 10) is 30 and Align(-37, 10) is -30.
	    val = (val/step)*step;
	    
	    return val;
		}

	static int Sign(int val)
		{
		return (val > 0 ? 1 : (val < 0 ? -1 : 0));
		}

	static int Reduce(int val, int by)
		{
		// Moves val toward zero by by without crossing it: (5,3) gives 2, (2,3) gives 0, (-5,3)
		// gives -2.
		if (val > 0)
			{
			val -= by;
			if (val < 0)
				val = 0;
			}
		else
			{
			val += by;
			if (val > 0)
				val = 0;
			}
		
		return val;
		}

	static String TimeStringFromSeconds(int secs, String sep)
		{
		// Seconds are zero-padded and minutes are not: 125 with ":" gives "2:05".
		int mins = secs / 60;
		String sec = "" + (secs % 60);
		
		if (sec.length() == 1)
			sec = "0" + sec;

		return (mins + sep + sec);
		}

	static String NumWithComma(int num)
		{
		return df.format(num);
		}
	
	static void Trace(String str)
		{
	    Log.d("Game",str);
		}
	
	/**
	 * Cleared by the first TraceOnce, so later calls log nothing for the rest of the process.
	 */
	static boolean	testonce = true;
	
	static void TraceOnce(String str)
		{
		if (testonce)
			{
			testonce = false;
		    Log.d("Game",str);
			}
		}
	
	static int HandleFade()
		{
	    // Steps the fade once per call by FADE_SPEED and returns the state after the step. A fade
	    // down reaches 0, reports FADE_SWITCH for one call, then fades up again; FADE_DOWN_ONLY
	    // stays at 0 until the state is changed.
	    switch (fadestate)
			{
			case FADE_UP :
				// fading up
				global_fade += FADE_SPEED;
				if (global_fade >= 1.0f)
					{
					global_fade = 1.0f;
					fadestate = FADE_NORMAL;
					}
				break;
			case FADE_NORMAL :
				global_fade = 1.0f;
				break;
			case FADE_DOWN :
				// fading down
				global_fade -= FADE_SPEED;
				if (global_fade <= 0.0f)
					{
					global_fade = 0.0f;
					fadestate = FADE_SWITCH;
					}
				break;
			case FADE_SWITCH :
				global_fade = 0.0f;
				fadestate = FADE_UP;
				break;
			case FADE_DOWN_ONLY :
				// fade down until stopped
				global_fade -= FADE_SPEED;
				if (global_fade <= 0.0f)
					{
					global_fade = 0.0f;
					}
				break;
			}
		return fadestate;
		}

	static void StartFade()
		{
		// Relies on fading up and normal being 0 and 1, so a fade already heading down is not
		// restarted.
		if (fadestate <= 1)
			fadestate = FADE_DOWN;
		}

	static void SetFade(float val, int state)
		{
	    // Overrides the current fade at once, with no step.
	    global_fade = val;
	    fadestate = state;
		}

	static void FadeUp()
		{
		fadestate = FADE_UP;
		}

	static boolean NotFading()
		{
		return (fadestate == FADE_NORMAL);
		}

	static void ResetAfterAd()
	    {
		// Clears Game's own was_paused, not Engine's, and clears the screen at the current fade.
		Game.was_paused = false;
		ClearScreen(COL_BLACK);
	    }

	static boolean HashIntPresent(Hashtable<String, Object> table, String key)
		{
		// Typed values are stored under keys prefixed with 'i', 'l' or 's', so one name can hold
		// an int, a long and a string at once, and HashSaveTable picks each value's encoding from
		// that prefix.
		return table.containsKey("i"+key);
		}			
	
		static boolean HashIntPresent(Hashtable<String, Object> table1, Hashtable<String, Object> table2, String key)
		{
		// The two-table forms check table1 first, then table2.
		return table1.containsKey("i"+key) || table2.containsKey("i"+key);
		}			
	
	static boolean HashLongPresent(Hashtable<String, Object> table, String key)
		{
		return table.containsKey("l"+key);
		}			
	
	
	static boolean HashLongPresent(Hashtable<String, Object> table1, Hashtable<String, Object> table2, String key)
		{
		return table1.containsKey("l"+key) || table2.containsKey("l"+key);
		}			
	
	static boolean HashStringPresent(Hashtable<String, Object> table, String key)
		{
		return table.containsKey("s"+key);
		}			
	
	
	static boolean HashStringPresent(Hashtable<String, Object> table1, Hashtable<String, Object> table2, String key)
		{
		return table1.containsKey("s"+key) || table2.containsKey("s"+key);
		}			
	
	static void HashSetObject(Hashtable<String, Object> table, String key, Object obj)
		{
		// Stores under the key exactly as given, with no type prefix; obj is cast to String.
		table.put(key, (String)obj);
		}
	
	static Object HashGetObject(Hashtable<String, Object> table, String key)
		{
		// Returns null when the key is absent and logs it.
		Object hashobj = table.get(key);
		if (hashobj == null)
			{
			Log.d("Game","Can't find '" + key + "' in hash table");
			}
		
		return hashobj;
		}
	
	static Object HashGetObject(Hashtable<String, Object> table1, Hashtable<String, Object> table2, String key)
		{
		// table1's value wins when both tables hold the key.
		Object hashobj = table1.get(key);
		if (hashobj == null)
			{
			hashobj = table2.get(key);
			if (hashobj == null)
				Log.d("Game","Can't find '" + key + "' in both hash tables");
			}
		
		return hashobj;
		}
	
	static void HashSetString(Hashtable<String, Object> table, String key, String str)
		{
		table.put("s"+key, str);
		}
	
	static String HashGetString(Hashtable<String, Object> table, String key)
		{
		// A missing key gives an empty string.
		Object hashobj = HashGetObject(table,"s"+key);
		if (hashobj == null)
			hashobj = "";
		else
			hashobj = (String)hashobj;
		
		return (String)hashobj;
		}
	
	static String HashGetString(Hashtable<String, Object> table1, Hashtable<String, Object> table2, String key)
		{
		Object hashobj = HashGetObject(table1,table2,"s"+key);
		if (hashobj == null)
			hashobj = "";
		else
			hashobj = (String)hashobj;
		
		return (String)hashobj;
		}
	
	static void HashSetInt(Hashtable<String, Object> table, String key, int val)
		{
		table.put("i"+key, Integer.valueOf(val));
		}
	
	static int HashGetInt(Hashtable<String, Object> table, String key)
		{
		// A missing key gives 0; a stored value has to be an Integer.
		Object hashobj = HashGetObject(table,"i"+key);
		if (hashobj == null)
			hashobj = Integer.valueOf(0);
		
		return (int)((Integer)hashobj).intValue();
		}
	
	static int HashGetInt(Hashtable<String, Object> table1, Hashtable<String, Object> table2, String key)
		{
		Object hashobj = HashGetObject(table1,table2,"i"+key);
		if (hashobj == null)
			hashobj = Integer.valueOf(0);
		
		return (int)((Integer)hashobj).intValue();
		}
	
	static void HashSetLong(Hashtable<String, Object> table, String key, long val)
		{
		table.put("l"+key, Long.valueOf(val));
		}
	
	static long HashGetLong(Hashtable<String, Object> table, String key)
		{
		// A missing key gives 0L.
		Object hashobj = HashGetObject(table,"l"+key);
		if (hashobj == null)
			hashobj = Long.valueOf(0);
		
		return ((Long)hashobj).longValue();
		}
	
	static long HashGetLong(Hashtable<String, Object> table1, Hashtable<String, Object> table2, String key)
		{
		Object hashobj = HashGetObject(table1,table2,"l"+key);
		if (hashobj == null)
			hashobj = Long.valueOf(0);
		
		return ((Long)hashobj).longValue();
		}
	
	static boolean HashSaveTable(Hashtable<String, Object> table, String fname)
		{
		// getFilesDir() is concatenated directly with fname, so fname has to begin with a path
		// separator. The object stream writes its own header before this data, so only
		// HashLoadTable (through ObjectInputStream) can read the file back.
		try (FileOutputStream fos = new FileOutputStream(RanchRush2.context.getFilesDir() + fname);
			ObjectOutputStream oos = new ObjectOutputStream(fos))
			{
			// After the object-stream header the format is the key count as 2 bytes little-endian,
			// then per entry a 1-byte key length, the key bytes in the default charset, and a
			// value encoded by the key's first letter.
			byte[] keyStrBytes;
			
			// save number of hash keys - 16 bits
			int length = table.size();
			// The count takes 16 bits, read back by HashLoadTable the same way.
			oos.write(length&255);
			oos.write((length>>8)&255);
			
			Enumeration<String>			e;
			
			for (e=table.keys() ; e.hasMoreElements() ;) 
				{
				// get key as string
				Object key=e.nextElement();
				String keyStr = key.toString();
				keyStrBytes = keyStr.getBytes();
				
				// write key string length first
				oos.write(keyStrBytes.length);
				// write(int) keeps the low 8 bits of the length, so keys are limited to 255 bytes.
				oos.write(keyStrBytes);
				
				if (keyStr.startsWith("i"))
					{
					Integer n = (Integer)table.get(key);
					int myInt = n.intValue();

					// Ints take 4 bytes little-endian: 258 is written 02 01 00 00.
					oos.write(myInt&255);
					oos.write((myInt>>8)&255);
					oos.write((myInt>>16)&255);
					oos.write((myInt>>24)&255);
					}
				else if (keyStr.startsWith("l"))
					{
					Long n = (Long)table.get(key);
					long mylong = n.longValue();

					// Longs take 8 bytes, also little-endian.
					oos.write((int)(mylong&255));
					oos.write((int)((mylong>>8)&255));
					oos.write((int)((mylong>>16)&255));
					oos.write((int)((mylong>>24)&255));
					oos.write((int)((mylong>>32)&255));
					oos.write((int)((mylong>>40)&255));
					oos.write((int)((mylong>>48)&255));
					oos.write((int)((mylong>>56)&255));
					}
				else if (keyStr.startsWith("s"))
					{
					// get string, convert to bytes and write data
					String value = (String)table.get(key);

					byte[] bodyBytes = value.getBytes();
					
					// Strings get a 3-byte little-endian length, so up to 16777215 bytes, followed
					// by their bytes.
					int length1 = bodyBytes.length;
					oos.write(length1&255);
					oos.write((length1>>8)&255);
					oos.write((length1>>16)&255);
					oos.write(bodyBytes);
					}
				}

			// Any IOException lands in the catch below and returns false; the stream is closed
			// either way.
			oos.flush();
			oos.close();
			
			return true;
			} 
		catch (IOException e) 
			{
			Log.e("Game","Error saving hash table - " + e.getLocalizedMessage());
			}

		return false;
		}

	static boolean HashLoadTable(Hashtable<String, Object> table, String fname)
		{
		// Load a hash table from device
		try (FileInputStream fis = new FileInputStream(RanchRush2.context.getFilesDir() + fname);
			ObjectInputStream ois = new ObjectInputStream(fis))
			{
			// Reads the format HashSaveTable writes, replacing the table's contents; if reading
			// fails after the clear, it returns false with the table partly filled.
			byte key[];
			byte body[];
			String keyStr, bodyStr;
			int keyStrLen, myInt, length, i;
			long mylong;
			
			// remove all existing objects and read in number of hash keys
			int numKeys = ois.read();
			numKeys |= (ois.read()<<8);
			// The table is cleared only after the file is open and the count read, so a file that
			// cannot be opened leaves the table as it was.
			table.clear();
			
			for (i=0;i<numKeys;i++)
				{
				// get length of key string
				keyStrLen = ois.read();
				// read string
				key = new byte[keyStrLen];
				// Key bytes are decoded with the default charset, as they were written.
				ois.read(key);
				// change to string
				keyStr = new String(key);
				
				// int?
				if (keyStr.startsWith("i"))
					{
					// Bytes are reassembled least significant first.
					myInt = ois.read();
					myInt |= (ois.read()<<8);
					myInt |= (ois.read()<<16);
					myInt |= (ois.read()<<24);

					table.put(keyStr, new Integer(myInt));
					}
				// long (64bit)?
				else if (keyStr.startsWith("l"))
					{
					mylong = ois.read();
					mylong |= (ois.read()<<8);
					mylong |= (ois.read()<<16);
					mylong |= ((long)ois.read()<<24);
					mylong |= ((long)ois.read()<<32);
					mylong |= ((long)ois.read()<<40);
					mylong |= ((long)ois.read()<<48);
					mylong |= ((long)ois.read()<<56);

					table.put(keyStr, new Long(mylong));
					}
				// string?
				else if (keyStr.startsWith("s"))
					{
					// else read in string
					length = ois.read();
					// 3-byte string length, as written.
					length |= (ois.read()<<8);
					length |= (ois.read()<<16);
					
					// read in string body
					body = new byte[length];
					ois.read(body);
					
					// create string and add to table
					bodyStr = new String(body);
					
					table.put(keyStr, bodyStr);
					}
				}
			
			ois.close();
			
			return true;
			} 
		catch (IOException e) 
			{
			Log.e("Game","Error loading hash table - " + e.getLocalizedMessage());
			}

		return false;
		}
	
	static void InitXMLParser()
		{
		// A namespace-aware parser is shared by every XMLParse call; a failure is logged and
		// leaves xpp as it was.
		try {
			xppfactory = XmlPullParserFactory.newInstance();
			xppfactory.setNamespaceAware(true);
			xpp = xppfactory.newPullParser();
			} 
		catch (Exception e)
			{
			Log.e("Game","Init XML Pull Parser Error - " + e.getLocalizedMessage());
			}
		}
	
	
	static void XMLParse(int callback_ref, InputStream is)
		{
		int eventType;
		int level = 0;
		int i;
		
		try
			{
			// A null encoding lets the parser detect the encoding from the document.
			xpp.setInput(is, null);
			
			eventType = xpp.getEventType();

			// Walks every event up to END_DOCUMENT, raising level on each start tag and lowering
			// it on each end tag; any parse or I/O exception is logged here and ends the walk
			// without reaching the caller.
			while (eventType != XmlPullParser.END_DOCUMENT) 
				{
		        if (eventType == XmlPullParser.START_TAG) 
		        	{
                    level++;
		        	} 
		        else if(eventType == XmlPullParser.END_TAG) 
		        	{
		            level--;
		        	} 
		        
		        for (i=0;i<xpp.getAttributeCount();i++)
		        	{
		        	}
		        
		        eventType = xpp.next();
				} 
			return;
			}
		catch (Exception e)
			{
			Log.e("Game","XML Parse Error - " + e.getLocalizedMessage());
			}
		}
	
	static boolean XMLParseURL(int callback_ref, String fname)
		{
		try 
			{
			// true means the stream opened and was handed to XMLParse; parse errors are logged
			// there and do not change the result.
			URL url = new URL(fname);
			URLConnection conexion = url.openConnection();
			conexion.connect();
			InputStream input = new BufferedInputStream(url.openStream());

			XMLParse(callback_ref,input);

			input.close();
			return true;
			} 
		catch (IOException e) 
			{
			Log.e("Game","Error XMLParseURL - " + e.getLocalizedMessage());
			}
		
		return false;
		}
	
	static boolean XMLParseAsset(int callback_ref, String fname)
		{
		try 
			{
			// fname is a path inside the app's assets.
			InputStream inputstream = RanchRush2.context.getAssets().open(fname);

			XMLParse(callback_ref,inputstream);

			inputstream.close();
			return true;
			} 
		catch (IOException e) 
			{
			Log.e("Game","Error XMLParseAsset - " + e.getLocalizedMessage());
			}
		
		return false;
		}
	
	static boolean XMLParseDownload(int callback_ref, String fname)
		{
		// Reads a file under the files directory, such as one the downloader saved;
		// try-with-resources closes it.
		try (FileInputStream fis = new FileInputStream(RanchRush2.context.getFilesDir() + fname))
			{
			XMLParse(callback_ref,fis);

			return true;
			} 
		catch (IOException e) 
			{
			Log.e("Game","Error XMLParseDownload - " + e.getLocalizedMessage());
			}
		
		return false;
		}
	
	static long GetFileDateStamp(String fname)
		{
		File file = new File(RanchRush2.context.getFilesDir() + fname);
	    // File.lastModified gives 0 for a missing file, so StartDownloadWithCacheCheck treats a
	    // missing file as expired.
	    return file.lastModified();
		}	
		
	static String ReadFileAsString(String fname)
		{
		StringBuilder text = new StringBuilder();
		
	    File file = new File(RanchRush2.context.getFilesDir() + fname);
	    // Each line gets a '\n' appended, the last one included; on an error whatever was read so
	    // far is still returned, possibly empty.
	    try (BufferedReader br = new BufferedReader(new FileReader(file))) {
	        String line;

	        while ((line = br.readLine()) != null) 
	        	{
	            text.append(line);
	            text.append('\n');
	        	}
	       }
	    catch (IOException e)
	    	{
	    	Log.e("Game","Error reading text file - " + e.getLocalizedMessage());
	       }
		
		return text.toString();
		}	

	static void TouchFile(String fname)
		{
		Log.d("Game","Touching file " + fname);
		
		File file = new File(RanchRush2.context.getFilesDir() + fname);
		
		Date date = new Date();
		// Resets the date that StartDownloadWithCacheCheck measures expiry from.
		file.setLastModified(date.getTime());
		}	

	/**
	 * One AsyncTask serves every download; an AsyncTask can be executed only once, so
	 * StartDownload starts it only while downloadstate is DOWNLOADSTATE_NOTSTARTED.
	 */
	static Downloader	downloader = new Downloader();
	/**
	 * These volatile fields carry requests and results between the game thread and the task's
	 * background thread.
	 */
	static volatile boolean	cancel_download = false;
	static volatile String	download_url = "";
	static volatile String	download_file = "";
	/**
	 * -1 means no known server stamp.
	 */
	static volatile Long	download_old_url_stamp = -1L;
	static volatile Long	download_new_url_stamp = -1L;

	/**
	 * Values above 2 mean a request is pending or running, which is what StillDownloading tests.
	 */
	static volatile int	downloadstate = DOWNLOADSTATE_NOTSTARTED;
	
	static void StartDownloadWithCacheCheck(String url, String fname, long expiretime, long last_url_stamp)
		{
		// Requests a download only when the local file is older than expiretime milliseconds: a
		// file touched at T with expiretime 3600000 is fetched again only after T plus one hour.
		// last_url_stamp is passed on for the server-side check.
		Date date = new Date();
		
		if ((GetFileDateStamp(fname) + expiretime) < date.getTime())
			StartDownload(url,fname,last_url_stamp);
		}	
	
	static void StartDownload(String url, String fname, long last_url_stamp)
		{
		// A request made while another is active overwrites its url, file and stamp; only a log
		// line notes it.
		Log.d("Game","Requesting url '" + url + "' to file '" + fname + "'");
	    
	    if (downloadstate >= 3)
	        Log.d("Game","Already Downloading");
	
	    // the downloader task is started once and then polls for requests
	    if (downloadstate == DOWNLOADSTATE_NOTSTARTED)
	        {
			downloader.execute("","");
	        }
	    
    	download_url = url;
    	download_file = RanchRush2.context.getFilesDir() + fname;
	    download_old_url_stamp = last_url_stamp;
	    // downloadstate is written last: because it is volatile, the task that sees the new state
	    // also sees the url, file and stamp written before it.
	    downloadstate = DOWNLOADSTATE_STARTDOWNLOAD;
		}	
	
	static boolean StillDownloading()
		{
		// True while downloadstate is above 2.
		return downloadstate > 2;
		}	
	
	/**
	 * Background task whose doInBackground loops forever, polling downloadstate for requests and
	 * writing its results back into the shared statics.
	 */
	static class Downloader extends AsyncTask <String, Integer, Long>
		{
		int 	idx;
		
		@Override
		protected Long doInBackground(String ... strs) 
			{
	        // Starts equal to the request's stamp, so a cached result reports the old value.
	        download_new_url_stamp = download_old_url_stamp;
	        
			while (true)
				{
		        // This is executed once and
		        // continuously checks for url
		        // requests

		        if (downloadstate > 2)
		            {
		            // Marks the request as taken before any network work.
		            if (downloadstate == DOWNLOADSTATE_STARTDOWNLOAD)
		                downloadstate = DOWNLOADSTATE_DOWNLOADING;
		            
		            try
		                {
		                URL url = new URL(download_url);
		                URLConnection conexion = url.openConnection();
		                conexion.connect();
		                long url_stamp = conexion.getLastModified();
		                
		                // getLastModified gives 0 when the server sends no date. A known caller
		                // stamp at least as new as the server's skips the download: stored 1000
		                // against server 1000 is cached, against 1200 it is fetched. The local
		                // file is touched so its expiry restarts.
		                if (download_old_url_stamp >= url_stamp && download_old_url_stamp != -1)
		                	{
		        	    	Log.d("Game","Already cached current version of " + download_url);
		        	    	downloadstate = DOWNLOADSTATE_WAITING;
		                	
		                	// touch the file to indicate it is current as in cache
		        			File file = new File(download_file);
		        			Date date = new Date();
		        			file.setLastModified(date.getTime());
		                	}
		                else
		                	{
			        	    int lenghtOfFile = conexion.getContentLength();
		                	try (InputStream input = new BufferedInputStream(url.openStream());
		                		OutputStream output = new FileOutputStream(download_file))
		                		{
		                		byte data[] = new byte[1024];
		                		long total = 0;
		                		int count;
	
		                		while ((count = input.read(data)) != -1)
		                			{
		                			total += count;
		                			// Progress is a percentage of the reported length: 512 of 2048
		                			// bytes publishes 25.
		                			publishProgress((int)((total*100)/lenghtOfFile));
		                			output.write(data, 0, count);
		                		
		                			// Cancelling takes effect after the chunk just written; the
		                			// flag is cleared and the partial file is kept, with the same
		                			// finishing state as a full download.
		                			if (cancel_download)
		                				{
		                				cancel_download = false;
		                				break;
		                				}
		                			}
	
		                		output.flush();
		                		output.close();
		                		input.close();
		                		}
		                	downloadstate = DOWNLOADSTATE_WAITING;
		                	// Records the server's stamp for the file just written.
		                	download_new_url_stamp = url_stamp;
		                	}
		                }
		            catch (Exception e)
		                {
		            	// Any failure, including a malformed URL or an I/O error, ends the request
		            	// in DOWNLOADSTATE_ERROR.
		            	Log.d("Game","Download Error  - " + e.getLocalizedMessage());
		                downloadstate = DOWNLOADSTATE_ERROR;
		                }
		            }
				}
			}
		}
		
	static void CancelDownload()
		{
	    // Only the copy loop reads this flag, so a request that is still connecting is not
	    // stopped.
	    cancel_download = true;
		}	
	
	/**
	 * Quarter-wave table of 64 entries read by Sin and, through it, by Cos and the curve helpers.
	 */
	static short[] sin = {0,6,12,19,25,31,37,44,50,56,62,68,74,80,86,92,98,104,110,115,121,126,132,137,142,148,153,158,163,167,172,177,181,186,190,194,198,202,206,210,213,217,220,223,226,229,232,234,237,239,241,243,245,247,248,250,251,252,253,254,255,255,255,256};

	/**
	 * Scratch quad shared by the draw helpers; its starting values are overwritten before any
	 * draw.
	 */
	static float[] vertices = 
		{
		0.0f, 100.0f,
		100.0f, 100.0f,
		0.0f, 0.0f,
		100.0f, 0.0f
		};

	/**
	 * Per-corner colours for DrawRectColored, filled by SetRectColours.
	 */
	static float[] vertcols = 
		{
		1.0f, 0.0f, 0.0f, 1.0f,
		1.0f, 1.0f, 0.0f, 1.0f,
		0.0f, 1.0f, 1.0f, 1.0f,
		1.0f, 0.0f, 1.0f, 1.0f,
		};

	/**
	 * Full-texture coordinates in the same corner order as vertices; ResetTexCoords restores these
	 * values.
	 */
	static float[] texcoords = 
		{
		0.0f, 0.0f,
		1.0f, 0.0f,
		0.0f, 1.0f,
		1.0f, 1.0f
		};

	// these are the standard colours used by most sprites
	// table is intended to be indexed with constants in source code
	static float[][] std_colour = 
		{
		{0.0f, 0.0f, 0.0f, 1.0f},		// black
		{1.0f, 1.0f, 1.0f, 1.0f},		// white
		{1.0f, 0.0f, 0.0f, 1.0f},		// red
		{0.0f, 1.0f, 0.0f, 1.0f},		// green
		{0.0f, 0.0f, 1.0f, 1.0f},		// blue
		{1.0f, 1.0f, 0.0f, 1.0f},		// yellow
		{0.50f, 0.0f, 1.0f, 1.0f},		// purple
		{0.95f, 0.60f, 0.08f, 1.0f},	// orange
		{0.7f, 0.7f, 0.7f, 1.0f},		// grey (light)
		{0.2f, 0.2f, 0.2f, 1.0f},		// grey (dark)
		{0.4f, 0.4f, 0.4f, 1.0f},		// grey (medium)
		{0.8f, 0.8f, 0.8f, 1.0f},		// grey (very light)
		{2.0f, 2.0f, 2.0f, 1.0f},		// white - extra bright
	    };
	
	// each entry: type, drawable resource, origin x, origin y
	// origin is in pixels or 9801 = left/top, 9802 = middle, 9803 = right/bottom
	static int[][] resource_graphics = 
			{
				{2, R.drawable.timer, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.logo_rr2, 9802, 9802},
				{2, R.drawable.logo_fg, 9802, 9802},
				{2, R.drawable.buttons, 128, 0},
				{2, R.drawable.trophy_back, 9802, 9802},
				{2, R.drawable.progress, 0, 0},
				{2, R.drawable.island1, 0, 0},
				{2, R.drawable.island2, 0, 0},
				{2, R.drawable.bottombar, 9802, 0},
				{2, R.drawable.journal, 0, 0},
				{2, R.drawable.panel, 9802, 9802},
				{2, R.drawable.placehold, 64, 100},
				{2, R.drawable.crops, 32, 32},
				{2, R.drawable.messages, 128, 32},
				{2, R.drawable.misc, 32, 32},
				{2, R.drawable.ordericons, 16, 16},
				{2, R.drawable.seeds, 16, 48},
				{2, R.drawable.carry, 16, 16},
				{2, R.drawable.shop_normal, 32, 32},
				{2, R.drawable.shop_grey, 32, 32},
				{2, R.drawable.shop_outline, 32, 32},
				{2, R.drawable.orderpanel, 0, 0},
				{2, R.drawable.noticeboard, 9802, 9802},
				{2, R.drawable.shoppanel, 9802, 9802},
				{2, R.drawable.sea, 9802, 9802},
				{2, R.drawable.sarafish, 0, 0},
				{2, R.drawable.bait, 0, 0},
				{2, R.drawable.fish123, 32, 32},
				{2, R.drawable.fish45, 64, 32},
				{2, R.drawable.fishbig, 64, 32},
				{2, R.drawable.treasure, 64, 32},
				{2, R.drawable.fishbits, 0, 0},
				{2, R.drawable.machine0, 64, 80},
				{2, R.drawable.machine1, 64, 80},
				{2, R.drawable.machine2, 64, 80},
				{2, R.drawable.machine3, 64, 80},
				{2, R.drawable.machine4, 64, 80},
				{2, R.drawable.feeders, 15, 63},
				{2, R.drawable.feedbox, 32, 30},
				{2, R.drawable.pens, 64, 80},
				{2, R.drawable.goatmilk, 16, 58},
				{2, R.drawable.tip_oranges, 32, 48},
				{2, R.drawable.tip_oranges, 32, 52},
				{2, R.drawable.duck, 16, 24},
				{2, R.drawable.llama, 32, 48},
				{2, R.drawable.bridge, 32, 32},
				{2, R.drawable.gear, 32, 48},
				{2, R.drawable.trophy_ace_achiever, 9802, 9802},
				{2, R.drawable.trophy_bass_bundler, 9802, 9802},
				{2, R.drawable.trophy_casual_crusher, 9802, 9802},
				{2, R.drawable.trophy_coin_collector, 9802, 9802},
				{2, R.drawable.trophy_compulsive_cultivator, 9802, 9802},
				{2, R.drawable.trophy_dazzling_decorator, 9802, 9802},
				{2, R.drawable.trophy_duck_dodger, 9802, 9802},
				{2, R.drawable.trophy_expert_eliminator, 9802, 9802},
				{2, R.drawable.trophy_fantastic_farmer, 9802, 9802},
				{2, R.drawable.trophy_ferocious_fisher, 9802, 9802},
				{2, R.drawable.trophy_market_maniac, 9802, 9802},
				{2, R.drawable.trophy_mass_milker, 9802, 9802},
				{2, R.drawable.trophy_rapid_reeler, 9802, 9802},
				{2, R.drawable.trophy_ruler_of_the_ranch, 9802, 9802},
				{2, R.drawable.trophy_supersonic_sara, 9802, 9802},
				{2, R.drawable.trophy_swift_sower, 9802, 9802},
				{2, R.drawable.trophy_tablet_tycoon, 9802, 9802},
				{2, R.drawable.trophy_talented_taskmistress, 9802, 9802},
				{2, R.drawable.trophy_trophy_taker, 9802, 9802},
				{2, R.drawable.carry5crates, 16, 16},
				{2, R.drawable.logo_bb, 9802, 9802},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.c1s1_background01, 0, 0},
				{2, R.drawable.c1s1_sara_jim01, 0, 0},
				{2, R.drawable.c1s1_table01, 0, 0},
				{2, R.drawable.tip_oranges, 0, 0},
				{2, R.drawable.c1s1_wink01, 0, 0},
				{2, R.drawable.c1s1_wink02, 0, 0},
				{2, R.drawable.c1s1_wink03, 0, 0},
				{2, R.drawable.c1s1_wink2, 0, 0},
				{2, R.drawable.tip_oranges, 9802, 9802},
				{2, R.drawable.c1s2_mag01, 9802, 9802},
				{2, R.drawable.c1s2_mag02, 9802, 9802},
				{2, R.drawable.c1s2_mag03, 9802, 9802},
				{2, R.drawable.c1s3_light01, 9802, 9802},
				{2, R.drawable.c1s3_room01, 9802, 9802},
				{2, R.drawable.c1s3_sara01, 9802, 9802},
				{2, R.drawable.c1s3_street01, 9802, 9802},
				{2, R.drawable.c1s4_back01, 9802, 9802},
				{2, R.drawable.c1s4_coconut01, 9802, 9802},
				{2, R.drawable.tip_oranges, 9802, 9802},
				{2, R.drawable.c1s4_island01, 9802, 9802},
				{2, R.drawable.c1s4_monkey01, 9802, 9802},
				{2, R.drawable.c1s4_monkey02, 9802, 9802},
				{2, R.drawable.c1s4_monkey03, 9802, 9802},
				{2, R.drawable.c1s4_palm01, 9802, 9802},
				{2, R.drawable.c1s4_sara01, 9802, 9802},
				{2, R.drawable.c1s5_back01, 9802, 9802},
				{2, R.drawable.tip_oranges, 9802, 9802},
				{2, R.drawable.c1s5_boat01, 9802, 9802},
				{2, R.drawable.c1s5_sara01, 9802, 9802},
				{2, R.drawable.c1s5_sold01, 9802, 9802},
				{2, R.drawable.c1s5_villain01, 9802, 9802},
				{2, R.drawable.c2s1_background01, 9802, 9802},
				{2, R.drawable.tip_oranges, 9802, 9802},
				{2, R.drawable.c2s1_sara01, 9802, 9802},
				{2, R.drawable.c2s1_shadow01, 9802, 9802},
				{2, R.drawable.c2s2_background01, 9802, 9802},
				{2, R.drawable.c2s2_invention01, 9802, 9802},
				{2, R.drawable.c2s2_sara01, 9802, 9802},
				{2, R.drawable.c2s2_villain01, 9802, 9802},
				{2, R.drawable.c2s3_background01, 9802, 9802},
				{2, R.drawable.c2s3_goers01, 9802, 9802},
				{2, R.drawable.c3s1_back01, 9802, 9802},
				{2, R.drawable.c3s1_front01, 9802, 9802},
				{2, R.drawable.c3s2_back01, 9802, 9802},
				{2, R.drawable.c3s2_front01, 9802, 9802},
				{2, R.drawable.c3s2_front02, 9802, 9802},
				{2, R.drawable.c3s2_sara01, 9802, 9802},
				{2, R.drawable.c3s3_back01, 9802, 9802},
				{2, R.drawable.c3s3_leaves01, 9802, 9802},
				{2, R.drawable.tip_oranges, 9802, 9802},
				{2, R.drawable.c3s3_monkey01, 9802, 9802},
				{2, R.drawable.c3s3_monkey02, 9802, 9802},
				{2, R.drawable.c3s3_monkey03, 9802, 9802},
				{2, R.drawable.c3s3_sara01, 9802, 9802},
				{2, R.drawable.message_01, 9802, 9802},
				{2, R.drawable.buttonsimple, 128, 16},
				{2, R.drawable.tip_oranges, 9802, 9802},
				{2, R.drawable.bonus_round, 0, 0},
				{2, R.drawable.fishing_round, 0, 0},
				{2, R.drawable.surfer, 0, 0},
				{2, R.drawable.keyboardbright, 0, 0},
				{2, R.drawable.keyboarddark, 0, 0},
				{2, R.drawable.mm_back, 9802, 9802},
				{2, R.drawable.mm_front, 9802, 9802},
				{2, R.drawable.mm_monkey, 9802, 9802},
				{2, R.drawable.mm_palms, 9802, 9802},
				{2, R.drawable.mm_sara, 9802, 9802},
				{2, R.drawable.mm_goat, 9802, 9802},
				{2, R.drawable.completed, 9802, 9802},
				{2, R.drawable.pins, 16, 16},
				{2, R.drawable.volume, 9802, 9802},
				{2, R.drawable.regulator, 9802, 9802},
				{2, R.drawable.panel_cut, 0, 0},
				{2, R.drawable.sara_build, 67, 90},
				{2, R.drawable.sara_carry, 67, 90},
				{2, R.drawable.sara_dancing, 67, 90},
				{2, R.drawable.sara_debug, 67, 90},
				{2, R.drawable.sara_extract, 67, 90},
				{2, R.drawable.sara_feeding, 67, 90},
				{2, R.drawable.sara_harvest, 67, 90},
				{2, R.drawable.sara_ithurts, 67, 90},
				{2, R.drawable.sara_jumpback, 67, 90},
				{2, R.drawable.sara_pick, 67, 90},
				{2, R.drawable.sara_repair, 67, 90},
				{2, R.drawable.sara_shearing, 67, 90},
				{2, R.drawable.sara_stand, 67, 90},
				{2, R.drawable.sara_thumbsup, 67, 90},
				{2, R.drawable.sara_walk, 67, 90},
				{2, R.drawable.sara_watering, 67, 90},
				{2, R.drawable.clouds, 32, 32},
				{2, R.drawable.goat_butt, 64, 86},
				{2, R.drawable.goat_eat, 64, 86},
				{2, R.drawable.goat_milk, 64, 86},
				{2, R.drawable.goat_run, 64, 86},
				{2, R.drawable.goat_stand, 64, 86},
				{2, R.drawable.goat_walk, 64, 86},
				{2, R.drawable.monkey_climb, 64, 78},
				{2, R.drawable.monkey_eat, 64, 78},
				{2, R.drawable.monkey_harvest, 64, 78},
				{2, R.drawable.monkey_stand, 64, 78},
				{2, R.drawable.monkey_walk, 64, 78},
				{2, R.drawable.peacock_eat, 51, 102},
				{2, R.drawable.peacock_plucked, 51, 102},
				{2, R.drawable.peacock_product, 51, 102},
				{2, R.drawable.peacock_stand, 51, 102},
				{2, R.drawable.shadow, 32, 32},
				{2, R.drawable.barn, 64, 80},
				{2, R.drawable.barn_doors, 0, 0},
				{2, R.drawable.tiki, 0, 0},
				{2, R.drawable.dude_captain_comp, 9802, 9802},
				{2, R.drawable.dude_captain_fail, 9802, 9802},
				{2, R.drawable.dude_captain_start, 9802, 9802},
				{2, R.drawable.dude_rasta_comp, 9802, 9802},
				{2, R.drawable.dude_rasta_fail, 9802, 9802},
				{2, R.drawable.dude_rasta_start, 9802, 9802},
				{2, R.drawable.dude_sara, 9802, 9802},
				{2, R.drawable.dude_sara_start01, 9802, 9802},
				{2, R.drawable.dude_sara_start02, 9802, 9802},
				{2, R.drawable.dude_sara_start03, 9802, 9802},
				{2, R.drawable.dude_sara_start04, 9802, 9802},
				{2, R.drawable.dude_surfer_comp, 9802, 9802},
				{2, R.drawable.dude_surfer_fail, 9802, 9802},
				{2, R.drawable.dude_surfer_start, 9802, 9802},
				{2, R.drawable.dude_teacher_comp, 9802, 9802},
				{2, R.drawable.dude_teacher_fail, 9802, 9802},
				{2, R.drawable.dude_teacher_start, 9802, 9802},
				{2, R.drawable.dude_villain_comp01, 9802, 9802},
				{2, R.drawable.dude_villain_comp07, 9802, 9802},
				{2, R.drawable.dude_villain_comp10, 9802, 9802},
				{2, R.drawable.dude_villain_fail01, 9802, 9802},
				{2, R.drawable.dude_villain_fail07, 9802, 9802},
				{2, R.drawable.dude_villain_fail10, 9802, 9802},
				{2, R.drawable.dude_villain_start01, 9802, 9802},
				{2, R.drawable.dude_villain_start07, 9802, 9802},
				{2, R.drawable.dude_villain_start10, 9802, 9802},
				{2, R.drawable.tip_oranges, 128, 64},
				{2, R.drawable.font_tiny_signs, 4, 8},
				{2, R.drawable.tree_sign, 9802, 9802},
				{2, R.drawable.order_panels, 64, 0},
				{2, R.drawable.sara_with_rod, 9802, 9802},
				{2, R.drawable.sara_with_boxes, 9802, 9802},
				{2, R.drawable.good_job, 9802, 9802},
				{2, R.drawable.sprinkler_turret, 33, 42},
				{2, R.drawable.sprinkler_water, 62, 74},
				{2, R.drawable.progress_pins, 16, 16},
				{2, R.drawable.progress_monkey, 9802, 9802},
				{2, R.drawable.progress_notebook, 9802, 9802},
				{2, R.drawable.progress_background, 9802, 9802},
				{2, R.drawable.progress_journal, 9802, 9802},
				{2, R.drawable.tip_acai, 9802, 9802},
				{2, R.drawable.tip_bonus_task, 9802, 9802},
				{2, R.drawable.tip_bonus_task1, 9802, 9802},
				{2, R.drawable.tip_bonus_task2, 9802, 9802},
				{2, R.drawable.tip_boots, 9802, 9802},
				{2, R.drawable.tip_bridge, 9802, 9802},
				{2, R.drawable.tip_buy_more, 9802, 9802},
				{2, R.drawable.tip_crabs, 9802, 9802},
				{2, R.drawable.tip_crates, 9802, 9802},
				{2, R.drawable.tip_decor, 9802, 9802},
				{2, R.drawable.tip_destroyed, 9802, 9802},
				{2, R.drawable.tip_duck, 9802, 9802},
				{2, R.drawable.tip_fish, 9802, 9802},
				{2, R.drawable.tip_fruitroll, 9802, 9802},
				{2, R.drawable.tip_gears, 9802, 9802},
				{2, R.drawable.tip_gift, 9802, 9802},
				{2, R.drawable.tip_gloves, 9802, 9802},
				{2, R.drawable.tip_goat, 9802, 9802},
				{2, R.drawable.tip_goats, 9802, 9802},
				{2, R.drawable.tip_icecream, 9802, 9802},
				{2, R.drawable.tip_juice, 9802, 9802},
				{2, R.drawable.tip_llama, 9802, 9802},
				{2, R.drawable.tip_monkey, 9802, 9802},
				{2, R.drawable.tip_mouse_r_click, 9802, 9802},
				{2, R.drawable.tip_pauses, 9802, 9802},
				{2, R.drawable.tip_move, 9802, 9802},
				{2, R.drawable.tip_oranges, 9802, 9802},
				{2, R.drawable.tip_peacock, 9802, 9802},
				{2, R.drawable.tip_pest, 9802, 9802},
				{2, R.drawable.tip_pest1, 9802, 9802},
				{2, R.drawable.tip_pie_machine, 9802, 9802},
				{2, R.drawable.tip_pineapples, 9802, 9802},
				{2, R.drawable.tip_pomegranates, 9802, 9802},
				{2, R.drawable.tip_seed, 9802, 9802},
				{2, R.drawable.tip_sell, 9802, 9802},
				{2, R.drawable.tip_shot, 9802, 9802},
				{2, R.drawable.tip_sprinkler, 9802, 9802},
				{2, R.drawable.tip_storage, 9802, 9802},
				{2, R.drawable.tip_sugar, 9802, 9802},
				{2, R.drawable.tip_timer, 9802, 9802},
				{2, R.drawable.tip_turtle, 9802, 9802},
				{2, R.drawable.tip_warehouse01, 9802, 9802},
				{2, R.drawable.tip_zoom_out, 9802, 9802},
				{2, R.drawable.tip_misc_water, 9802, 9802},
				{2, R.drawable.tip_misc_bugs, 9802, 9802},
				{2, R.drawable.tip_misc_soil, 9802, 9802},
				{2, R.drawable.new_flash, 32, 32},
				{2, R.drawable.storage, 9802, 9802},
				{2, R.drawable.storage_bubble, 9802, 9802},
				{2, R.drawable.sara_yay, 9802, 256},
				{2, R.drawable.loading, 128, 128},
				{2, R.drawable.llamafeeder, 32, 32},
				{2, R.drawable.treefeeder, 32, 32},
				{2, R.drawable.upsell, 9802, 9802},
			};

	// each entry: base font index, extra spacing between chars,
	// extra vertical displacement between lines of text
	static int[][] fontdata = 
		{
			{1, 0, 0},
			{1, 1, 0},
			{1, 0, -2},
			{2, 0, 0},
			{3, 0, 0},
			{4, -1, 0},
			{5, 0, 0},
			{6, -2, 0},
			{0, -2, 0},
			{7, 0, 0},
			{8, 0, 0},
			{10, 1, -5},
			{9, 0, 0},
			{9, 0, -2},
			{9, 0, -2},
		};

}
