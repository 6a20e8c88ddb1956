/*
 * Android activity that hosts the game and passes lifecycle, touch and back-key input to Engine's
 * static state. It creates the Engine and uses it as the renderer of a full-screen landscape
 * GLSurfaceView. Touches are scaled into game coordinates, with -1 meaning no pointer. Pause and
 * resume stop and restart the engine, the accelerometer listener and the GL view, and pause also
 * stops sound. Ads go to ChartBoost first and fall back to PlayHaven when an interstitial fails to
 * load; game events are logged to Flurry.
 */
package com.ralvolor.ranchrush2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.flurry.android.FlurryAgent;
import com.playhaven.src.common.PHAPIRequest;
import com.playhaven.src.common.PHConfig;
import com.playhaven.src.publishersdk.content.PHContent;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;

import org.json.JSONObject;

public class RanchRush2 extends Activity implements Globals,SensorEventListener {

    Handler mHandler = new Handler(); 
    int     button_pressed = -1;
    static Engine        engine;
    static GLSurfaceView oglview;
    /**
     * Static code such as Fonts.FontsInit opens resources through this context.
     */
    static Context       context;
    static SensorManager    mSensorManager;
    static Sensor           mAccelerometer;    
    /**
     * Created in onCreate but not acquired there; SetCanSleep acquires and releases it.
     */
    static PowerManager.WakeLock	wakelock;
    ChartBoost				chartboost;
    PHPublisherContentRequest.ContentDelegate contentdelegate;
    PHPublisherContentRequest.FailureDelegate  failuredelegate;
    /**
     * Decides whether onResume and onPause register and unregister this activity as a sensor
     * listener.
     */
    static boolean				got_accelerometer = false;
    
    @Override
    protected void onStart() {
            super.onStart();
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
            super.onStop();
            FlurryAgent.onEndSession(this);
    }
    
    @Override
    public void onCreate(Bundle b)
    {
        super.onCreate(b);
        Log.d("Game", " ========== Ranch Rush 2 ==========");
        // Assigned before Engine is constructed, so any static code reached from the constructor
        // finds it set.
        context = this;
        engine = new Engine(this);
        // Window features must be requested before setContentView, which is called further down.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "RanchRush2");  
        Init();
        oglview = new GLSurfaceView(this);
        // The renderer is set before the view is attached and before onResume calls
        // oglview.onResume.
        oglview.setRenderer(engine);
        setContentView(oglview);
        got_accelerometer = InitAccelerometer();
        InitChartboost();
        InitPlayHaven();
        Log.d("Game","End Create");
    }

    @Override
    public void onPause()
    {
        // The engine is paused and sound stopped before the GL view pauses, and super.onPause runs
        // last. onResume reverses this order.
        Engine.Pause();
        if (got_accelerometer)
        	mSensorManager.unregisterListener(this);
        Engine.StopMusic();
        Engine.StopSfx();
        oglview.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ChartBoost.getSharedChartBoost(this);
        oglview.onResume();
    	if (got_accelerometer)
    		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        Engine.Resume();
    }
    
    void SetCanSleep(boolean cansleep)
    {
    	// true releases the lock and false acquires it. The lock is reference-counted by default,
    	// so each acquire needs its own release.
    	if (cansleep)
    		wakelock.release();
    	else
    		wakelock.acquire();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Log.d("Game", "Config Changed");
        super.onConfigurationChanged(newConfig);
    }
    
  // Touch types: 0 = released, 1 = tapped, 2 = pressed/dragging
  @Override
  public boolean onTouchEvent(MotionEvent evt)
  {
	// Support MULTITOUCH
	int num = evt.getPointerCount();
	int action = evt.getAction();
	// Coordinates are divided by Engine's screen scale to map device pixels into game space. Once
	// the gesture is lifted or cancelled, the pointer fields are set to -1.
	if ((num>0) && (action !=MotionEvent.ACTION_UP) && (action != MotionEvent.ACTION_CANCEL)) {
	  Engine.multitouchx0 = (int) (evt.getX(0)/Engine.scr_scalex);
	  Engine.multitouchy0 = (int) (evt.getY(0)/Engine.scr_scaley);
	} else {
	  Engine.multitouchx0 = -1;
	  Engine.multitouchy0 = -1;
	}
	// The second pointer is tracked only while at least two are down.
	if ((num>1) && (action !=MotionEvent.ACTION_UP) &&  (action != MotionEvent.ACTION_CANCEL)) {
	  Engine.multitouchx1 = (int) (evt.getX(1)/Engine.scr_scalex);
	  Engine.multitouchy1 = (int) (evt.getY(1)/Engine.scr_scaley);
	} else {
	  Engine.multitouchx1 = -1;
	  Engine.multitouchy1 = -1;
	}
	  
      Engine.touchx = (int)(evt.getX()/Engine.scr_scalex);
      Engine.touchy = (int)(evt.getY()/Engine.scr_scaley);
      // With several pointers, getAction also carries the pointer index. Secondary pointer down
      // and up events therefore match no case and leave the touch flags unchanged.
      switch(evt.getAction())
      {
          case MotionEvent.ACTION_DOWN: 
            // A new press always starts as a tap (type 1).
            Engine.touch_tapped = true;
            Engine.touch_type = 1;
            break;
          case MotionEvent.ACTION_MOVE:
        	  // Moves report type 1 while touch_tapped is set and type 2 only after it has been
        	  // cleared; this handler never clears it.
        	  if (Engine.touch_tapped) {
        		  Engine.touch_type = 1;
        	  } else {
        		  Engine.touch_type = 2;
        	  }
            break;
          case MotionEvent.ACTION_CANCEL:
          // A cancel is handled the same way as lifting the finger.
          case MotionEvent.ACTION_UP: 
             Engine.touch_released = true;
             Engine.touch_type = 0;
            break;
          default: break;
      }
      // Returning true consumes every event, so the move and up events of the gesture keep
      // arriving.
      return true;
  }
  
  @Override
  public void onBackPressed() {
      // super is not called, so the back key does not finish the activity; it only raises
      // Engine.back_pressed.
      Engine.back_pressed = true;
  }
  
  void ExitApp() {
      finish();
  }

    void Init()
    {
    }
    
    void Update()
    {
        oglview.invalidate();
    }
 	
    void OpenBrowser(String url,boolean closeapp)
    {
	    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
	    startActivity(i);               
	    // With closeapp set, the activity finishes right after starting the browser.
	    if (closeapp)
		    finish();	
    }
    
  boolean InitAccelerometer() {
      mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
      mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      // Returns true whatever getDefaultSensor found, so got_accelerometer is set after every
      // onCreate.
      return true;
  }
  
   public void onAccuracyChanged(Sensor sensor, int accuracy) {
   }

   public void onSensorChanged(SensorEvent event) {
	   float pitch = event.values[0];
	   float roll  = event.values[1];
  	   float yaw   = event.values[2];
   }
  
  public void GoToURL(String url){
      Uri uriUrl = Uri.parse( url );
      Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
      startActivity(launchBrowser);
  } 
	
  public boolean isNetworkAvailable()
   {
     ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
     // A missing NetworkInfo for a type counts as not connected. A connected Wi-Fi or mobile
     // network makes the result true.
     boolean wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
     boolean mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
     return (wifi|mobile);
  }
   
   void InitChartboost()
   {
	   chartboost = ChartBoost.getSharedChartBoost(this);
	   chartboost.setAppId("YOUR_CHARTBOOST_APP_ID");
	   chartboost.setAppSignature("YOUR_CHARTBOOST_APP_SIGNATURE");
	   chartboost.install();
	   // shouldDisplayInterstitial resets the engine and returns true so the ad shows. A load
	   // failure also resets the engine and then falls back to PlayHaven.
	   chartboost.setDelegate(new ChartBoostDelegate() {
		   @Override
		   public boolean shouldDisplayInterstitial(View interstitialView) {
				Engine.Trace("Should Display Interstitial?");
				Engine.ResetAfterAd();
				return true;
		   }
		   @Override 
		   public void didFailToLoadInterstitial() {
				Engine.Trace("Failed to Load Interstitial");
				Engine.ResetAfterAd();
				PlayHavenShowAdd();
		   }
		});
   }
   
   void ChartboostShowAdd()
   {
		Engine.Trace("Displaying ChartBoost Add");
		// The flag is set before the request, so it stays true even if loading fails and PlayHaven
		// takes over.
		Engine.displayed_ad = true;
	    chartboost.showInterstitial(); 
   }

   void InitPlayHaven()
   {
		PHConfig.token = "YOUR_PLAYHAVEN_TOKEN";
		PHConfig.secret = "YOUR_PLAYHAVEN_SECRET";
		// Both delegates are built once here and attached to every request from PlayHavenShowAdd,
		// so this must run before that method.
		contentdelegate = new PHPublisherContentRequest.ContentDelegate()
		{
			@Override
			public void requestFailed(PHAPIRequest request, Exception exception)
			{
				Engine.Trace("PlayHaven - requestFailed");
			}
			@Override
			public void requestSucceeded(PHAPIRequest request,JSONObject response)
			{
				Engine.Trace("PlayHaven - requestSucceeded");
			}
			@Override
			public void didDismissContent(PHPublisherContentRequest request,PHPublisherContentRequest.PHDismissType type) 
			{
				Engine.Trace("PlayHaven - didDismissContent");
				// Both dismissing and displaying content reset the engine; the other callbacks
				// only trace.
				Engine.ResetAfterAd();
			}
			@Override
			public void didDisplayContent(PHPublisherContentRequest request,PHContent content) 
			{
				Engine.Trace("PlayHaven - didDisplayContent");
				Engine.ResetAfterAd();
			}
			@Override
			public void willDisplayContent(PHPublisherContentRequest request,PHContent content) 
			{
				Engine.Trace("PlayHaven - willDisplayContent");
			}
			@Override
			public void willGetContent(PHPublisherContentRequest request) 
			{		
				Engine.Trace("PlayHaven - willGetContent - "+request);
			}
		};
		// Failure callbacks only trace and do not call Engine.ResetAfterAd.
		failuredelegate = new PHPublisherContentRequest.FailureDelegate()
		{
			@Override
			public void contentDidFail(PHPublisherContentRequest request,Exception exception) 
			{
				Engine.Trace("PlayHaven - contentDidFail");
			}
			@Override
			public void didFail(PHPublisherContentRequest request,String error) 
			{
				Engine.Trace("PlayHaven - didFail");
			}
		};
	}
   
   void PlayHavenShowAdd()
   {
		Engine.Trace("Displaying PlayHaven Add");
		Engine.displayed_ad = true;
		// Each call builds and sends a new request for the main_menu placement.
		PHPublisherContentRequest request = new PHPublisherContentRequest(this,"main_menu"); 
		request.content_delegate = contentdelegate;							
		request.failure_delegate = failuredelegate;	
		request.send();
   }

   void ReportEvent(int event_)
   {
	    // Codes with no matching case are ignored and nothing is logged.
	    switch (event_)
	    {
	    	case REPORT_EVENT_NEWGAME: FlurryAgent.logEvent("game_launch", null); break;
	    	case REPORT_EVENT_LEVELCOMPLETE: FlurryAgent.logEvent("level_complete", null); break;
	    	case REPORT_EVENT_LEVELFAILED: FlurryAgent.logEvent("level_failed", null); break;
	    	case REPORT_EVENT_MAINMENU: FlurryAgent.logEvent("main_menu", null); break;
	    	case REPORT_EVENT_PAUSED: FlurryAgent.logEvent("pause_menu", null); break;
	    	case REPORT_EVENT_OPENSTORE: FlurryAgent.logEvent("store_open", null); break;	    
	    }
   }
	
}
