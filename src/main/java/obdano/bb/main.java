/*
 * Runs the single Android screen of an app that links two endpoints, device A and device B held by
 * starter._bridge, and forwards data between them in the directions chosen on a spinner. Android
 * callbacks feed a BA runtime: onCreate builds the process runtime, WaitForLayout polls until the
 * root layout has a size, and afterFirstLayout then raises globals, activity_create and
 * activity_resume, while keys, menus, pauses and permission results become named events. Those
 * events reach the static underscore subs, which touch views only through mostCurrent and share
 * static state such as _currentpage and the two bridge direction flags. Longer flows (startup,
 * choosing a connection task, permission requests, consent, dialogs) are ResumableSub state
 * machines whose resume loop advances state, returns while it waits for an event, and is
 * re-entered with that event's values in result. The screen's pages are five panels in _pages,
 * shown one at a time by _set_visiblepage.
 */
package obdano.bb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.objects.usb.UsbManagerWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * Foreground instance, set in onCreate and onResume and cleared in onPause unless dontPause is
	 * true. The static subs below reach every view through it, so code that runs while it is null
	 * (no visible activity) must not touch views; isAnyActivityVisible reports exactly this state.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured root layout and reset by each onCreate, so every new
	 * instance waits for its own layout before afterFirstLayout runs.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until activity_create has been raised once in this process; afterFirstLayout passes it
	 * as the FirstTime argument and then clears it, so later recreations of the screen get false.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the process-wide defaults are set once per process rather
     * than on every recreation of the activity.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime created by the first onCreate and reused by every later instance;
	 * events, hooks and the paused flag all go through it.
	 */
	public static BA processBA;
	/**
	 * Runtime bound to this instance's layout; stays null until afterFirstLayout, and onResume
	 * uses that to tell whether the first layout pass has happened.
	 */
	BA activityBA;
    /**
     * Sender for key events and target for layout loading; created in afterFirstLayout, so onPause
     * treats null as a pause that came before the screen was ready.
     */
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it still exists and is not the new instance, so an old screen does not linger beside the
     * new one. Cleared by onDestroy.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves processBA unpaused and mostCurrent
     * set.
     */
    public static boolean dontPause;
    /**
     * Cached result of looking up an activity_keypress handler (and onKeyUpSubExist below for
     * activity_keyup); null means not looked up yet, so each lookup runs on the first matching key
     * event only.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	
	/**
	 * On the first creation in a process it builds processBA and loads the event subs; on later
	 * ones it finishes a lingering previous instance. It then marks the runtime paused, installs
	 * an empty BALayout and starts the layout wait; activity_create is not raised here but after
	 * the layout has a size.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "obdano.bb", "obdano.bb.main");
			processBA.loadHtSubs(this.getClass());
	        // The display density is handed to BALayout once per process so dip conversions use
	        // this device's scale.
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Stays paused until afterFirstLayout or a posted ResumeMessage unpauses it.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// includeTitle is the constant false, so the title feature is always removed;
		// requestFeature must come before setContentView below, which Android enforces with an
		// exception.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
		
        // Drops the reference to the previous activity runtime so nothing reaches it until
        // afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset for this instance so WaitForLayout does not return early just because an earlier
		// instance already finished its layout.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll is handed to the starter helper; only when that call returns true is the
        // first poll scheduled here, 5 ms later.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms on the main handler until the root layout has a nonzero width, then writes
	 * the measured size into its layout params and calls afterFirstLayout once. It stops quietly
	 * if the layout was already handled or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout pass has not happened yet, so the runnable reposts
			// itself and tries again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the measured pixel size in the params, e.g. a root area of 1080 by 1920
			// becomes width 1080 and height 1920.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Set before the call so any poll still queued returns at the first check.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Creates the activity runtime and then raises events in a fixed order: optional shell events,
	 * process globals, globals, activity_create, and finally activity_resume with the runtime
	 * unpaused. Returns without doing anything if another instance became current during the wait.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "obdano.bb", "obdano.bb.main");
        
        // Published as a weak reference through the shared process runtime, so holders of that
        // runtime can reach the activity runtime without keeping the activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from 0 for each new layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode only: raises SHELL on the first creation and CREATE with both runtimes, then
        // rebinds the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "obdano.bb.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must exist before _globals and Activity_Create read them; the guard flag
        // makes this call a no-op for every instance after the first.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // isFirst is read here, before the next line clears it.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have replaced the current instance; if so, the resume below is left
		// to that instance.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection on API 11 and later so items added
        // during activity_create appear in the menu; a failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects menu items registered before the menu is built; the list is created on first use
	 * and read by onCreateOptionsMenu.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action-bar home button when an activity_actionbarhomeclick handler exists, lets
	 * an oncreateoptionsmenu hook take over, and otherwise adds one Android item per registered
	 * B4AMenuItem. Returns false when nothing was registered, so no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A hook returning true has built the menu itself, so the registered items are not added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
            android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                try {
                    if (bmi.addToBar) {
				        // The value 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, applied through
				        // reflection only to items flagged addToBar.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			// Event names are lowercased with the runtime's locale, so an item named Save raises
			// save_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
	/**
	 * Only the home button is handled here, raising activity_actionbarhomeclick; regular items use
	 * their own click listeners, so everything else goes to the platform.
	 */
	@Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
        	processBA.raiseEvent(null, "activity_actionbarhomeclick");
        	return true;
        }
        else
            return super.onOptionsItemSelected(item); 
    }
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Returning true keeps the menu displayable after the hook has run.
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
        
    }
    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler exists, skipping dispatch otherwise.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Holds the lowercased event name; a click raises name_click from the UI thread with the item
	 * title as sender and reports the click as consumed.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Decides whether a key press is consumed. An onkeydown hook wins first; otherwise, when an
     * activity_keypress handler exists, the back key on API 18 and later is consumed at once and
     * handled later by a posted HandleKeyDelayed, while other keys are handled now and consumed
     * only if the handler says so. Without a handler nothing is consumed.
     */
    private Boolean onKeyDownHandler(int keyCode, KeyEvent event) {
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
			return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// The back key is answered true immediately and the handler runs on a later turn of
			// the message loop, so a finish it triggers happens outside the key dispatch.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return false;
	}
	/**
	 * Runs activity_keypress for one key code, either directly or as a posted runnable with kc set
	 * beforehand.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A handler result of true, or no result at all, counts as consumed. False for the back
		 * key finishes the activity here and also counts as consumed; false for any other key
		 * returns false so the platform default runs. Example: a second quick back press makes
		 * _rqst_backpressed return false, so this finishes the activity.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Falls back to platform handling only when onKeyDownHandler did not consume the key.
        return onKeyDownHandler(keyCode, event) ? true : super.onKeyDown(keyCode, event);
	}
	/**
	 * Same pattern as key down but without deferral: hook first, then a cached check for
	 * activity_keyup, whose true or missing result consumes the key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)  {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
			return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it instead of the one that started
		// the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Ignores pauses before the first layout and pauses of an instance that is no longer current.
     * It dismisses open message boxes, raises activity_pause with isFinishing as UserClosed, and
     * then, unless dontPause is set, marks the runtime paused and clears mostCurrent. An instance
     * that is not finishing is kept in previousOne so a later onCreate can finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared so the next onCreate does not try to finish this destroyed instance.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this instance current at once but posts the resume event instead of raising it; before
     * the first layout activityBA is null and afterFirstLayout raises the resume itself.
     */
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null until the first layout has completed
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
     @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          // The runtime receives the full result first; the hook gets only the two codes.
          processBA.onActivityResult(requestCode, resultCode, data);
         processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
     }
    /**
     * Posted resume that holds its activity weakly. When it runs it does nothing unless that same
     * activity is still current, so a resume queued for an instance that was paused or replaced
     * meanwhile is dropped; otherwise it unpauses the runtime and raises activity_resume.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    // Rechecked after unpausing and logging; the raise uses mc's own wrapper as sender.
		    if (mc != mostCurrent)
		    	return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * Raises the globals event, which runs _globals and gives this instance fresh view wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * Raises one activity_permissionresult event per permission with its name and whether it was
	 * granted, since a grant result of 0 equals PackageManager.PERMISSION_GRANTED. The two arrays
	 * are indexed together. The permission-check state machines below wait for this event.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
			int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
			processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
			
		}
            
	}
    /**
     * True from onCreate or onResume until a pause clears mostCurrent.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Double-press exit window: enabled by the first back press on a page without its own back
 * handling and disabled by its own tick 2000 ms later or by a second press.
 */
public static anywheresoftware.b4a.objects.Timer _tmr_backbtnwtchdg = null;
/**
 * User settings with defaults from _process_globals; _userset_autostartlogclose selects how
 * _autostart_hasfinished closes the autostart page (1 only after both tasks succeed, 2 always).
 */
public static int _userset_autostartlogclose = 0;
public static int _userset_linebreakintextmode = 0;
public static int _userset_logfontsize = 0;
public static int _userset_msgidtype = 0;
public static int _userset_msglimit = 0;
public static int _userset_msgsendershow = 0;
public static int _userset_recmsgformat = 0;
public static int _userset_recortransmsg = 0;
/**
 * Index of the visible panel in _pages; written only by _set_visiblepage and compared with the cns
 * page constants.
 */
public static int _currentpage = 0;
public static anywheresoftware.b4a.phone.Phone _phone = null;
/**
 * Forwarding directions derived from the direction spinner in _update_managementlayout and copied
 * into each device's forwardtoother.
 */
public static boolean _bridgeatob = false;
public static boolean _bridgebtoa = false;
/**
 * One-second ticker enabled on resume and disabled on pause; each tick refreshes the
 * transferred-size display.
 */
public static anywheresoftware.b4a.objects.Timer _timer1supdate = null;
public static String _pendinglogtext = "";
/**
 * Version code for which the what's-new dialog last ran; Activity_Create compares it with the
 * installed version code, and _rqst_showwhatsnew updates and saves it.
 */
public static int _lastversioncode = 0;
public static int _pendingstate = 0;
public static int _defaultmode = 0;
/**
 * True in a fresh process; the first activity_resume logs the hints and clears it, so they appear
 * once per process.
 */
public static boolean _showstartuphints = false;
/**
 * Banner height in pixels from _computeadheight; reserved at the bottom by _loadbannerad and
 * subtracted from the page heights when an ad arrives.
 */
public static int _adheight = 0;
public static int _usblibraryuse = 0;
/**
 * Per-instance view wrappers, replaced by fresh empty ones in _globals for each new activity
 * instance.
 */
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _bannerad = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_management = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_settings = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_lv3_management = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_remote1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_remote2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_bridge = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_log = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_status1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_dvcname1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_bridgename = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_status3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_dvcname2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_status2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_transferedbytesize = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_apptitle = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_connect1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_connect2 = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrlvw_lv2_management = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnr_bridgedir = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgvw_dvcsymbol1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgvw_dvcsymbol2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_dvclabel1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_dvclabel2 = null;
/**
 * Custom view objects whose root panels are attached to the page panels during Activity_Create.
 */
public cv_settings _view_settings = null;
public cv_traffic _view_traffic = null;
public cv_autostartlog _view_autostartlog = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_autostartlog = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imgvw_phone = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_autostartendis = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_titlebar = null;
/**
 * Page panels in index order: settings 0, management 1, log 2, autostart log 3, activation 4.
 * _set_visiblepage compares its target with these positions, so the add order in Activity_Create
 * fixes which page constant shows which panel.
 */
public anywheresoftware.b4a.objects.collections.List _pages = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_activationpage = null;
public cv_activationpage _view_activationpage = null;
public starter _starter = null;
public cns _cns = null;
public creator _creator = null;
public functions _functions = null;
public loadsaveroutines _loadsaveroutines = null;
public storagemanager _storagemanager = null;
public urllinks _urllinks = null;
public b4xcollections _b4xcollections = null;
public httputils2service _httputils2service = null;

/**
 * Runs the process-global initialisers of this class and each module in a fixed order. The flag is
 * set before the calls, so a failure is not retried, and checked exceptions are rethrown
 * unchecked.
 */
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		try {
		        _process_globals();
starter._process_globals();
cns._process_globals();
creator._process_globals();
functions._process_globals();
loadsaveroutines._process_globals();
storagemanager._process_globals();
urllinks._process_globals();
b4xcollections._process_globals();
httputils2service._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
// Decodes an obfuscated string: the bytes are XORed with keys derived from the package name, version and the given number.
public static String decodeString(byte[] b, int m) throws Exception {
// The first three keys are built once and cached: package name bytes, version name bytes, and the
// version code cast to a byte, which keeps only its lowest 8 bits (version code 300 gives 44).
if (_xorKeys==null) {_xorKeys = new byte[4][];
_xorKeys[0] = BA.packageName.getBytes("UTF8");
_xorKeys[1] = BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionName.getBytes("UTF8");
if (_xorKeys[1].length == 0) _xorKeys[1] = "".getBytes("UTF8");
_xorKeys[2] = new byte[1]; _xorKeys[2][0] = (byte)BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0).versionCode;
}
// The fourth key depends on m and is rebuilt on every call; integer division means m from 10 to 14
// all give k = 2 + 400004 = 400006.
int k = m / 5 + 400004;
// The four bytes of k, most significant first.
_xorKeys[3] = new byte[] { (byte) (k >>> 24), (byte) (k >>> 16), (byte) (k >>> 8), (byte) k };
// XORs all four keys over b in turn, each key repeated cyclically by z modulo its length. b itself
// is overwritten, so a second call on the same array with the same m undoes the first.
for (int i = 0; i< 4; i++) {
	try {
		for (int z = 0; z < b.length; z++)
			b[z] ^= _xorKeys[i][z % _xorKeys[i].length];
	} catch (Exception e) {
		throw new RuntimeException(e);
	}
}
// The resulting bytes are read as UTF-8.
return new String(b, "UTF8");}
/**
 * Cache for the three fixed keys; slot 3 is overwritten by each call.
 */
private static byte[][] _xorKeys;
/**
 * Refreshes the device rows, returns to the main page and resets the handles of both devices.
 */
public static String _activation_finished() throws Exception{
_update_managementlayout();
_set_visiblepage(mostCurrent._cns._page_main);
_resetdevices();
return "";
}
/**
 * Starts the startup state machine without a parent instance; it reaches the screen only through
 * mostCurrent.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * Startup flow. On the first creation it prepares the two timers; on later ones it asks the
 * starter for consent if the service is ready. It then loads the main layout and settings, builds
 * the pages, chooses the autostart or main page, resets the devices, and shows what's new when the
 * installed version code is newer than the stored one.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(obdano.bb.main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
obdano.bb.main parent;
boolean _firsttime;
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one case and sets the next state; a case that calls WaitFor returns, and the
    // runtime calls resume again later with the event values. State -1 ends the flow.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 14;
if (_firsttime) { 
this.state = 3;
}else {
this.state = 9;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
// The watchdog is a process global, so it is initialised with its 2000 ms interval only if not
// done yet, then held disabled until a back press enables it.
if (!_tmr_backbtnwtchdg.IsInitialized()) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
_tmr_backbtnwtchdg.Initialize(processBA,"tmr_BackBtnWtchdg",(long) (2000));
break;

case 7:
this.state = 14;
_tmr_backbtnwtchdg.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// A 1000 ms tick raising Timer1sUpdate; activity_resume enables it.
_timer1supdate.Initialize(processBA,"Timer1sUpdate",(long) (1000));
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 13;
// Consent is requested through the starter only when it reports ready; the first creation never
// takes this branch.
if (starter._serviceready) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
_debugtoastshow("get consent",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,starter.getObject(),"GetConsent");
break;

case 13:
this.state = 14;
break;

case 14:
this.state = 15;
// The main layout loads after both branches, so first and later creations alike rebuild the views.
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
break;

case 15:
this.state = 18;
// A false result from loading saved settings falls back to the defaults.
if (!loadsaveroutines._loadsettings(mostCurrent.activityBA)) { 
this.state = 17;
}
break;

case 17:
this.state = 18;
loadsaveroutines._setdefaultsettings(mostCurrent.activityBA);
break;

case 18:
this.state = 19;
mostCurrent._cns._setlogcolormode(mostCurrent.activityBA);
mostCurrent._cns._updatelinebreaktext(mostCurrent.activityBA);
starter._bridge._resetdevicecolors();
// Each custom view is initialised before its panel is attached below.
mostCurrent._view_settings._initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Null,"");
mostCurrent._view_traffic._initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Null,"");
mostCurrent._view_autostartlog._initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Null,"");
mostCurrent._view_activationpage._initialize(mostCurrent.activityBA,anywheresoftware.b4a.keywords.Common.Null,"");
// Each custom view's root panel fills its page panel: placed at 0,0 with 100% of the activity
// width and height.
mostCurrent._pnl_settings.AddView((android.view.View)(mostCurrent._view_settings._getpanel().getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._scrlvw_lv2_management.getPanel().LoadLayout("managementLayout",mostCurrent.activityBA);
// The scroll view's inner panel is made as tall as the management content panel so all of that
// content can scroll.
mostCurrent._scrlvw_lv2_management.getPanel().setHeight(mostCurrent._pnl_lv3_management.getHeight());
mostCurrent._pnl_log.AddView((android.view.View)(mostCurrent._view_traffic._getrootpanel().getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._pnl_autostartlog.AddView((android.view.View)(mostCurrent._view_autostartlog._get_root().getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._pnl_activationpage.AddView((android.view.View)(mostCurrent._view_activationpage._getbasepanel().getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._pages.Initialize();
mostCurrent._pages.Add((Object)(mostCurrent._pnl_settings.getObject()));
mostCurrent._pages.Add((Object)(mostCurrent._pnl_management.getObject()));
mostCurrent._pages.Add((Object)(mostCurrent._pnl_log.getObject()));
mostCurrent._pages.Add((Object)(mostCurrent._pnl_autostartlog.getObject()));
mostCurrent._pages.Add((Object)(mostCurrent._pnl_activationpage.getObject()));
mostCurrent._lbl_apptitle.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Application.getLabelName()+" "+anywheresoftware.b4a.keywords.Common.Application.getVersionName()));
mostCurrent._lbl_dvclabel1.setText(BA.ObjectToCharSequence("Device A"));
mostCurrent._lbl_dvclabel2.setText(BA.ObjectToCharSequence("Device B"));
_initbridgesection();
mostCurrent._view_settings._styledetailedlistitemsinpanel();
mostCurrent._view_settings._rendermainmenu(anywheresoftware.b4a.keywords.Common.False);
break;

case 19:
this.state = 24;
// switchObjectToInt maps the isenabled result to 0 for true and 1 for false.
switch (BA.switchObjectToInt(starter._autostart._isenabled(),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False)) {
case 0: {
this.state = 21;
break; }
case 1: {
this.state = 23;
break; }
}
break;

case 21:
this.state = 24;
_set_visiblepage(mostCurrent._cns._page_autostartlog);
// With autostart on, the autostart log page is shown and the autostart sequence starts from here.
starter._bridge._runautostart_onappstartup();
mostCurrent._view_autostartlog._updatestatuslabels();
break;

case 23:
this.state = 24;
_set_visiblepage(mostCurrent._cns._page_main);
starter._bridge._addtoautostartlog("Autostart is disabled.",mostCurrent._cns._textcolor_info);
starter._bridge._addtoautostartlog("Available only in PRO version.",mostCurrent._cns._textcolor_info);
break;

case 24:
this.state = 25;
_resetdevices();
break;

case 25:
this.state = 28;
// Example: a stored code of 34 with an installed code of 35 runs _updateoldsettings and the
// what's-new dialog; equal codes skip both.
if (anywheresoftware.b4a.keywords.Common.Application.getVersionCode()>_lastversioncode) { 
this.state = 27;
}
break;

case 27:
this.state = 28;
_updateoldsettings();
// Suspends until _rqst_showwhatsnew completes; state 29 stores its Boolean and moves to the end
// state.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _rqst_showwhatsnew());
this.state = 29;
return;

case 28:
this.state = -1;
break;

case 29:
this.state = 28;
_result = (Boolean) result[0];
break;

            }
        }
    }
}
/**
 * Back goes to _rqst_backpressed, whose result decides whether the activity finishes, and the menu
 * key opens the options menu. Every other key returns true, which HandleKeyDelayed treats as
 * consumed.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
return _rqst_backpressed();
 }else if (_keycode==KeyCodes.KEYCODE_MENU) { 
mostCurrent._activity.OpenMenu();
 }
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Stops logging only once the starter has finished startup, releases the keep-alive and stops the
 * 1 s ticker. A user close resets both bridge devices; device A set to BLE but not connected is
 * cleared; the banner is paused only if it was created.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (starter._startupdone) { 
mostCurrent._view_traffic._stoplog();}
starter._wakestate.ReleaseKeepAlive();
_timer1supdate.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (_userclosed) { 
starter._resetbridgedevices();
 }
if (starter._bridge._device_a._core._deviceindex==mostCurrent._cns._devicetype_ble_device) { 
if (starter._bridge._device_a._device_ble._connected==anywheresoftware.b4a.keywords.Common.False) { 
starter._bridge._device_a._clearactivedevice();
 }
 }
if (mostCurrent._bannerad.IsInitialized()) { 
mostCurrent._bannerad.Pause();
 }
return "";
}
/**
 * Counterpart of the pause: prints the startup hints once per process, reapplies the keep-alive,
 * refreshes the management page, restarts the ticker, flushes pending autostart log lines and
 * resumes the banner if it exists.
 */
public static String  _activity_resume() throws Exception{
if (_showstartuphints) { 
starter._log._log_simpletext("Use long click on message to copy it to clipboard.",mostCurrent._cns._clr_infotext);
starter._log._log_simpletext("Click start to begin logging.",mostCurrent._cns._clr_infotext);
_showstartuphints = anywheresoftware.b4a.keywords.Common.False;
 }
functions._applyphonekeepalive(mostCurrent.activityBA);
_update_managementlayout();
_timer1supdate.setEnabled(anywheresoftware.b4a.keywords.Common.True);
starter._flushautostartlog();
mostCurrent._view_autostartlog._updatestatuslabels();
if (mostCurrent._bannerad.IsInitialized()) { 
mostCurrent._bannerad.Resume();
 }
return "";
}
/**
 * Acts only when the autostart log page is visible. Setting 1 returns to the main page only if
 * both devices report task success, setting 2 always does, and any other value leaves the page
 * open.
 */
public static String  _autostart_hasfinished() throws Exception{
mostCurrent._view_autostartlog._updatestatuslabels();
if (_currentpage!=mostCurrent._cns._page_autostartlog) { 
return "";
 }
switch (_userset_autostartlogclose) {
case 1:
if (starter._bridge._device_a._core._autostarttask==mostCurrent._cns._autostart_task_success && starter._bridge._device_b._core._autostarttask==mostCurrent._cns._autostart_task_success) { 
_set_visiblepage(mostCurrent._cns._page_main);
 }
 break;
case 2:
_set_visiblepage(mostCurrent._cns._page_main);
 break;
}
return "";
}
public static String  _bannerad_failedtoreceivead(String _errorcode) throws Exception{
_debugtoastshow(" Error: "+_errorcode,anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Shrinks every page to leave room for the banner: with an activity height of 1920 px and a 150 px
 * ad the pages become 1770 px, and the management scroll view 1770 minus the title bar height.
 * Each custom view is resized to the same height.
 */
public static String  _bannerad_receivead() throws Exception{
int _newheight = 0;
_debugtoastshow("Ad received.",anywheresoftware.b4a.keywords.Common.True);
_newheight = (int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_adheight);
mostCurrent._pnl_management.setHeight(_newheight);
mostCurrent._scrlvw_lv2_management.setHeight((int) (_newheight-mostCurrent._pnl_titlebar.getHeight()));
mostCurrent._pnl_log.setHeight(_newheight);
mostCurrent._view_traffic._resizelog(_newheight);
mostCurrent._pnl_autostartlog.setHeight(_newheight);
mostCurrent._view_autostartlog._resizeheight(_newheight);
mostCurrent._pnl_settings.setHeight(_newheight);
mostCurrent._view_settings._setlistheight(_newheight);
mostCurrent._pnl_activationpage.setHeight(_newheight);
mostCurrent._view_activationpage._updatelayoutheight(_newheight);
return "";
}
public static String  _btn_autostart_click() throws Exception{
mostCurrent._view_autostartlog._updatestatuslabels();
_set_visiblepage(mostCurrent._cns._page_autostartlog);
return "";
}
/**
 * Both connect buttons share one handler, passing device A or device B.
 */
public static String  _btn_connect1_click() throws Exception{
_buttonhandling_selecttask(starter._bridge._device_a);
return "";
}
public static String  _btn_connect2_click() throws Exception{
_buttonhandling_selecttask(starter._bridge._device_b);
return "";
}
/**
 * When the saved logAutostart setting is 0 or absent, the traffic view's autostartlog runs before
 * the traffic page is shown.
 */
public static String  _btn_showlog_click() throws Exception{
if ((int)(BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault((Object)("logAutostart"),(Object)(0))))==0) { 
mostCurrent._view_traffic._autostartlog();
 }
_set_visiblepage(mostCurrent._cns._page_traffic);
return "";
}
public static String  _btn_showmenu_click() throws Exception{
// Records the current page in the settings view before showing settings.
mostCurrent._view_settings._visiblepage = _currentpage;
_set_visiblepage(mostCurrent._cns._page_settings);
return "";
}
/**
 * Starts the task-selection flow for one device.
 */
public static void  _buttonhandling_selecttask(t_device _device) throws Exception{
ResumableSub_ButtonHandling_SelectTask rsub = new ResumableSub_ButtonHandling_SelectTask(null,_device);
rsub.resume(processBA, null);
}
/**
 * Acts as connect or disconnect. A device that already has a type is cleared. Otherwise the user
 * picks one of eight tasks; PRO types show the trial notice, or stop when the trial has expired;
 * Bluetooth and BLE tasks require permissions and Bluetooth turned on; the chosen connection view
 * then opens on the activation page. Early returns skip the layout refresh in state 72.
 */
public static class ResumableSub_ButtonHandling_SelectTask extends BA.ResumableSub {
public ResumableSub_ButtonHandling_SelectTask(obdano.bb.main parent,t_device _device) {
this.parent = parent;
this._device = _device;
}
obdano.bb.main parent;
t_device _device;
anywheresoftware.b4a.objects.collections.List _alltasks = null;
int _requesteddevicetype = 0;
boolean _permissionsgranted = false;
anywheresoftware.b4a.phone.Phone _phonetmp = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 72;
// Any device type other than none means the button disconnects.
if (_device._core._deviceindex!=mostCurrent._cns._devicetype_none) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 72;
_device._clearactivedevice();
break;

case 5:
this.state = 6;
_alltasks = new anywheresoftware.b4a.objects.collections.List();
_requesteddevicetype = 0;
_alltasks.Initialize();
// List order is significant: the chosen index plus one is matched against the device-type
// constants in the switch below, listed in the same order.
_alltasks.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"Open Bluetooth listening socket","Connect to classic Bluetooth device","Connect to BLE device [PRO]","Connect to USB-serial device [PRO]","Start TCP server","Start TCP client","Open UDP socket [PRO]","Start MQTT client [PRO]"}));
// -1 preselects nothing; the chosen index arrives as inputlist_result and is stored in state 73.
anywheresoftware.b4a.keywords.Common.InputListAsync(_alltasks,BA.ObjectToCharSequence("Select task"),(int) (-1),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 73;
return;

case 6:
this.state = 71;
// Cancelling the list skips the setup but still reaches the layout refresh.
if (_requesteddevicetype!=DialogResponse.CANCEL) {
this.state = 8;
}
break;

case 8:
this.state = 9;
// Index 0 becomes 1 and index 2 becomes 3, turning the list position into a device type.
_requesteddevicetype = (int) (_requesteddevicetype+1);
break;

case 9:
this.state = 18;
if (_isprodevicetype(_requesteddevicetype)) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
break;

case 12:
this.state = 17;
// With an expired trial the message is shown and the flow ends; otherwise the trial notice is
// shown without waiting and setup continues.
if (starter._trialexpired) { 
this.state = 14;
}else {
this.state = 16;
}
break;

case 14:
this.state = 17;
_show_trialexpiredmessage();
return;

case 16:
this.state = 17;
_showtimetrialmessage();
break;

case 17:
this.state = 18;
break;

case 18:
this.state = 70;
switch (BA.switchObjectToInt(_requesteddevicetype,mostCurrent._cns._devicetype_bt_socket,mostCurrent._cns._devicetype_bt_device,mostCurrent._cns._devicetype_ble_device,mostCurrent._cns._devicetype_usb,mostCurrent._cns._devicetype_tcp_server,mostCurrent._cns._devicetype_tcp_client,mostCurrent._cns._devicetype_udp_socket,mostCurrent._cns._devicetype_mqtt_client)) {
case 0: {
this.state = 20;
break; }
case 1: {
this.state = 32;
break; }
case 2: {
this.state = 41;
break; }
case 3: {
this.state = 57;
break; }
case 4: {
this.state = 63;
break; }
case 5: {
this.state = 65;
break; }
case 6: {
this.state = 67;
break; }
case 7: {
this.state = 69;
break; }
}
break;

case 20:
this.state = 21;
// Waits for the Bluetooth permission check; state 74 stores whether it succeeded.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _checkandrequestpermission_bluetooth());
this.state = 74;
return;

case 21:
this.state = 24;
// A denied permission ends the flow; the check itself already showed a toast.
if (anywheresoftware.b4a.keywords.Common.Not(_permissionsgranted)) { 
this.state = 23;
}
break;

case 23:
this.state = 24;
return;

case 24:
this.state = 27;
// With Bluetooth off the user is sent toward the settings prompt and this flow ends, so the task
// must be chosen again.
if (anywheresoftware.b4a.keywords.Common.Not(starter._isbluetoothenabled())) { 
this.state = 26;
}
break;

case 26:
this.state = 27;
_promptusertoenablebluetooth();
return;

case 27:
this.state = 30;
// Only a warning; the listening socket view still opens.
if (_device._ptr_otherdevice._core._deviceindex==mostCurrent._cns._devicetype_ble_device) { 
this.state = 29;
}
break;

case 29:
this.state = 30;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Listening might not work properly if BLE device is connected"),anywheresoftware.b4a.keywords.Common.True);
break;

case 30:
this.state = 70;
mostCurrent._view_activationpage._showconnectionview(_device._device_btsocket);
_set_visiblepage(mostCurrent._cns._page_activation);
break;

case 32:
this.state = 33;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _checkandrequestpermission_bluetooth());
this.state = 75;
return;

case 33:
this.state = 36;
if (anywheresoftware.b4a.keywords.Common.Not(_permissionsgranted)) { 
this.state = 35;
}
break;

case 35:
this.state = 36;
return;

case 36:
this.state = 39;
if (anywheresoftware.b4a.keywords.Common.Not(starter._isbluetoothenabled())) { 
this.state = 38;
}
break;

case 38:
this.state = 39;
_promptusertoenablebluetooth();
return;

case 39:
this.state = 70;
mostCurrent._view_activationpage._showconnectionview(_device._device_bt);
_set_visiblepage(mostCurrent._cns._page_activation);
break;

case 41:
this.state = 42;
_phonetmp = new anywheresoftware.b4a.phone.Phone();
break;

case 42:
this.state = 45;
// BLE needs SDK 18 or later; older systems get a message and the flow ends.
if (_phonetmp.getSdkVersion()<18) { 
this.state = 44;
}
break;

case 44:
this.state = 45;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Bluetooth Low Energy (BLE) is available only in Android 4.3 and later."),BA.ObjectToCharSequence("Unsupported Android version"),processBA);
return;

case 45:
this.state = 46;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _checkandrequestpermission_blowenergy());
this.state = 76;
return;

case 46:
this.state = 49;
if (anywheresoftware.b4a.keywords.Common.Not(_permissionsgranted)) { 
this.state = 48;
}
break;

case 48:
this.state = 49;
return;

case 49:
this.state = 52;
if (anywheresoftware.b4a.keywords.Common.Not(starter._isbluetoothenabled())) { 
this.state = 51;
}
break;

case 51:
this.state = 52;
_promptusertoenablebluetooth();
return;

case 52:
this.state = 55;
// A Bluetooth listening socket on the other side is closed before the BLE view opens.
if (_device._ptr_otherdevice._core._deviceindex==mostCurrent._cns._devicetype_bt_socket) { 
this.state = 54;
}
break;

case 54:
this.state = 55;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Listening Bluetooth socked closed for BLE scan to work properly"),BA.ObjectToCharSequence("Socket closed"),processBA);
_device._ptr_otherdevice._clearactivedevice();
break;

case 55:
this.state = 70;
mostCurrent._view_activationpage._showconnectionview(_device._device_ble);
_set_visiblepage(mostCurrent._cns._page_activation);
break;

case 57:
this.state = 58;
break;

case 58:
this.state = 61;
// Only one side may use USB-serial; a second request is refused with a toast and a message box.
if (_device._ptr_otherdevice._core._deviceindex==mostCurrent._cns._devicetype_usb) { 
this.state = 60;
}
break;

case 60:
this.state = 61;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("USB-serial already connected. Only one can be connected at the same time"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("USB-serial already connected. Only one can be connected at the same time."),BA.ObjectToCharSequence("USB-serial connected"),processBA);
return;

case 61:
this.state = 70;
mostCurrent._view_activationpage._showconnectionview(_device._device_usb);
_set_visiblepage(mostCurrent._cns._page_activation);
break;

case 63:
this.state = 70;
mostCurrent._view_activationpage._showconnectionview(_device._device_tcpserver);
_set_visiblepage(mostCurrent._cns._page_activation);
break;

case 65:
this.state = 70;
mostCurrent._view_activationpage._showconnectionview(_device._device_tcpclient);
_set_visiblepage(mostCurrent._cns._page_activation);
break;

case 67:
this.state = 70;
mostCurrent._view_activationpage._showconnectionview(_device._device_udpsocket);
_set_visiblepage(mostCurrent._cns._page_activation);
break;

case 69:
this.state = 70;
mostCurrent._view_activationpage._showconnectionview(_device._device_mqttclient);
_set_visiblepage(mostCurrent._cns._page_activation);
break;

case 70:
this.state = 71;
break;

case 71:
this.state = 72;
break;

// Reached on every path without an early return, so the labels reflect the new state.
case 72:
this.state = -1;
_update_managementlayout();
break;

// Resume points after each wait: 73 stores the chosen list index, 74 to 76 the permission results
// of the three Bluetooth-type paths.
case 73:
this.state = 6;
_requesteddevicetype = (Integer) result[0];
break;

case 74:
this.state = 21;
_permissionsgranted = (Boolean) result[0];
break;

case 75:
this.state = 33;
_permissionsgranted = (Boolean) result[0];
break;

case 76:
this.state = 46;
_permissionsgranted = (Boolean) result[0];
break;

            }
        }
    }
}
/**
 * Starts the BLE permission check and returns its wrapper, so callers can wait for complete and
 * receive true when every permission was granted.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checkandrequestpermission_blowenergy() throws Exception{
ResumableSub_CheckAndRequestPermission_BLowEnergy rsub = new ResumableSub_CheckAndRequestPermission_BLowEnergy(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Requests each needed permission in turn and stops at the first denial, recording denied in the
 * starter and returning false; if all pass it records granted and returns true.
 */
public static class ResumableSub_CheckAndRequestPermission_BLowEnergy extends BA.ResumableSub {
public ResumableSub_CheckAndRequestPermission_BLowEnergy(obdano.bb.main parent) {
this.parent = parent;
}
obdano.bb.main parent;
anywheresoftware.b4a.objects.collections.List _permissions = null;
anywheresoftware.b4a.phone.Phone _phone = null;
String _per = "";
String _permission = "";
boolean _result = false;
/**
 * Loop state lives in fields because the loop is suspended at every request.
 */
BA.IterableList permissionGroup;
int permissionIndex;
int permissionCount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
// Fresh list and Phone objects for each run.
_permissions = new anywheresoftware.b4a.objects.collections.List();
_phone = new anywheresoftware.b4a.phone.Phone();
break;

case 1:
this.state = 6;
if (_phone.getSdkVersion()>=31) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
// On SDK 31 and later the scan and connect permissions are requested first and location last;
// below 31 only location is requested.
_permissions = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("android.permission.BLUETOOTH_SCAN"),(Object)("android.permission.BLUETOOTH_CONNECT"),(Object)("android.permission.ACCESS_FINE_LOCATION")});
break;

case 5:
this.state = 6;
_permissions = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("android.permission.ACCESS_FINE_LOCATION")});
break;

case 6:
this.state = 13;
permissionGroup = _permissions;
permissionIndex = 0;
permissionCount = permissionGroup.getSize();
this.state = 14;
break;

case 8:
this.state = 9;
// Each request is followed by waiting on activity_permissionresult, raised from
// onRequestPermissionsResult; state 16 stores the permission name and its result.
starter._obj_rp.CheckAndRequest(processBA,_per);
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 16;
return;

case 9:
this.state = 12;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 11;
}
break;

case 11:
this.state = 12;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission: "+_permission),anywheresoftware.b4a.keywords.Common.True);
// The denial is recorded in the starter before returning false.
starter._permissionresult_blowenergy = mostCurrent._cns._permission_result_denied;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 12:
this.state = 15;
break;

case 13:
this.state = -1;
starter._permissionresult_blowenergy = mostCurrent._cns._permission_result_granted;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

// Loop test: while permissionIndex is below the count the next permission is requested; after the
// last one state 13 reports success.
case 14:
this.state = 13;
if (permissionIndex < permissionCount) {
this.state = 8;
_per = BA.ObjectToString(permissionGroup.Get(permissionIndex));
}
break;

case 15:
this.state = 14;
permissionIndex++;
break;

case 16:
this.state = 9;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

            }
        }
    }
}
/**
 * Starts the classic-Bluetooth permission check and returns its wrapper so callers can wait for
 * complete.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _checkandrequestpermission_bluetooth() throws Exception{
ResumableSub_CheckAndRequestPermission_Bluetooth rsub = new ResumableSub_CheckAndRequestPermission_Bluetooth(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * On SDK 31 and later it requests BLUETOOTH_CONNECT and returns whether it was granted, recording
 * the outcome in the starter.
 */
public static class ResumableSub_CheckAndRequestPermission_Bluetooth extends BA.ResumableSub {
public ResumableSub_CheckAndRequestPermission_Bluetooth(obdano.bb.main parent) {
this.parent = parent;
}
obdano.bb.main parent;
anywheresoftware.b4a.phone.Phone _phone = null;
String _permission = "";
boolean _result = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_phone = new anywheresoftware.b4a.phone.Phone();
break;

case 1:
this.state = 10;
if (_phone.getSdkVersion()>=31) { 
this.state = 3;
}else {
this.state = 9;
}
break;

case 3:
this.state = 4;
starter._obj_rp.CheckAndRequest(processBA,"android.permission.BLUETOOTH_CONNECT");
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 11;
return;

case 4:
this.state = 7;
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}
break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No permission: "+_permission),anywheresoftware.b4a.keywords.Common.True);
starter._permissionresult_bluetooth = mostCurrent._cns._permission_result_denied;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 7:
this.state = 10;
starter._permissionresult_bluetooth = mostCurrent._cns._permission_result_granted;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 9:
this.state = 10;
// Below SDK 31 nothing is requested; the starter records not required and the result is true.
starter._permissionresult_bluetooth = mostCurrent._cns._permission_result_notrequired;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 10:
this.state = -1;
break;

case 11:
this.state = 4;
_permission = (String) result[0];
_result = (Boolean) result[1];
break;

            }
        }
    }
}
public static void  _consentchange() throws Exception{
ResumableSub_ConsentChange rsub = new ResumableSub_ConsentChange(null);
rsub.resume(processBA, null);
}
/**
 * Shows the consent form on demand, but only for requests in the EEA or an unknown region. After a
 * successful form it logs the consent state; if the user chose the ad-free option it tries to open
 * a browser link and then exits the application. A failed form logs the last exception, and
 * outside the region a toast explains the form is not needed.
 */
public static class ResumableSub_ConsentChange extends BA.ResumableSub {
public ResumableSub_ConsentChange(obdano.bb.main parent) {
this.parent = parent;
}
obdano.bb.main parent;
anywheresoftware.b4a.admobwrapper.ConsentManager _consent = null;
boolean _success = false;
boolean _userprefersadfreeoption = false;
anywheresoftware.b4a.phone.Phone.PhoneIntents _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    // The state machine runs inside try: an exception while catchState is 0 propagates; otherwise
    // state jumps to catchState, the exception is stored as the last exception and the loop
    // continues.
    while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_consent = starter._consentmanager;
break;

case 1:
this.state = 22;
if (_consent.getIsRequestLocationInEeaOrUnknown()) { 
this.state = 3;
}else {
this.state = 21;
}
break;

case 3:
this.state = 4;
_consent.ShowConsentForm(processBA,"https://privacy.example/policy",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("consent_formresult", processBA, this, null);
this.state = 23;
return;

case 4:
this.state = 19;
if (_success) { 
this.state = 6;
}else {
this.state = 18;
}
break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.LogImpl("","Consent form result: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_consent.getConsentState())+", AdFree: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_userprefersadfreeoption),(int) (0));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Consent updated"),anywheresoftware.b4a.keywords.Common.False);
break;

case 7:
this.state = 16;
if (_userprefersadfreeoption) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_p = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
break;

case 10:
this.state = 15;
// catchState 14 covers the StartActivity call, so failing to open the browser shows a toast
// instead of propagating.
this.catchState = 14;
this.state = 12;
break;

case 12:
this.state = 15;
this.catchState = 14;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(anywheresoftware.b4a.phone.Phone.PhoneIntents.OpenBrowser("https://apps.example/details?id=com.example.proapp")));
break;

case 14:
this.state = 15;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Link opening failed"),anywheresoftware.b4a.keywords.Common.False);
break;

case 15:
this.state = 16;
this.catchState = 0;
// Reached both after the link opened and after the failure toast, so an ad-free choice exits the
// app either way.
anywheresoftware.b4a.keywords.Common.ExitApplication();
break;

case 16:
this.state = 19;
break;

case 18:
this.state = 19;
anywheresoftware.b4a.keywords.Common.LogImpl("","Error: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getObject()),(int) (0));
break;

case 19:
this.state = 22;
break;

case 21:
this.state = 22;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Consent for ad personalization is required only in EEA (European Economic Area)"),anywheresoftware.b4a.keywords.Common.False);
break;

case 22:
this.state = -1;
break;

case 23:
this.state = 4;
// Form result: the success flag and whether the user prefers the ad-free option.
_success = (Boolean) result[0];
_userprefersadfreeoption = (Boolean) result[1];
break;

            }
        }
    } 
       catch (Exception e) {
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				processBA.setLastException(e);}
            }
        }
}
}
public static void  _consentstateavailable() throws Exception{
ResumableSub_ConsentStateAvailable rsub = new ResumableSub_ConsentStateAvailable(null);
rsub.resume(processBA, null);
}
/**
 * Runs once the consent state is available. The form appears only when no consent is recorded yet
 * and the request is in the EEA or an unknown region, and its outcome is handled as in
 * ResumableSub_ConsentChange. Every path that reaches state 20 marks the starter service ready and
 * loads the banner.
 */
public static class ResumableSub_ConsentStateAvailable extends BA.ResumableSub {
public ResumableSub_ConsentStateAvailable(obdano.bb.main parent) {
this.parent = parent;
}
obdano.bb.main parent;
anywheresoftware.b4a.admobwrapper.ConsentManager _consent = null;
boolean _success = false;
boolean _userprefersadfreeoption = false;
anywheresoftware.b4a.phone.Phone.PhoneIntents _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_debugtoastshow("Consent availible",anywheresoftware.b4a.keywords.Common.False);
_consent = starter._consentmanager;
break;

case 1:
this.state = 20;
// Any other combination goes straight to state 20.
if (_consent.getConsentState().equals(_consent.STATE_UNKNOWN) && _consent.getIsRequestLocationInEeaOrUnknown()) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_consent.ShowConsentForm(processBA,"https://privacy.example/policy",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("consent_formresult", processBA, this, null);
this.state = 21;
return;

case 4:
this.state = 19;
if (_success) { 
this.state = 6;
}else {
this.state = 18;
}
break;

case 6:
this.state = 7;
_debugtoastshow(_consent.getConsentState(),anywheresoftware.b4a.keywords.Common.False);
break;

case 7:
this.state = 16;
if (_userprefersadfreeoption) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
_p = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
break;

case 10:
this.state = 15;
this.catchState = 14;
this.state = 12;
break;

case 12:
this.state = 15;
this.catchState = 14;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(anywheresoftware.b4a.phone.Phone.PhoneIntents.OpenBrowser("https://apps.example/details?id=com.example.proapp")));
break;

case 14:
this.state = 15;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Link opening failed"),anywheresoftware.b4a.keywords.Common.False);
break;

case 15:
this.state = 16;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ExitApplication();
break;

case 16:
this.state = 19;
break;

case 18:
this.state = 19;
_debugtoastshow(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),anywheresoftware.b4a.keywords.Common.False);
break;

case 19:
this.state = 20;
break;

case 20:
this.state = -1;
// Once ready is set, later runs of Activity_Create request consent through the starter.
starter._serviceready = anywheresoftware.b4a.keywords.Common.True;
_loadbannerad();
break;

case 21:
this.state = 4;
_success = (Boolean) result[0];
_userprefersadfreeoption = (Boolean) result[1];
break;

            }
        }
    } 
       catch (Exception e) {
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				processBA.setLastException(e);}
            }
        }
}
}
/**
 * Converts the device height to dips and picks a banner height: up to 400 dip gives 32 dip, up to
 * 720 gives 50, above that 90, returned in pixels. Example: 1920 px at scale 3 is 640 dip, so 50
 * dip, which is 150 px.
 */
public static int  _computeadheight() throws Exception{
int _adheight = 0;
float _height = 0f;
_height = (float) (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Height/(double)anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).Scale);
if (_height<=400) { 
_adheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32));}
else if(_height>400 && _height<=720) { 
_adheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));}
else if(_height>720) { 
_adheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90));}
return _adheight;
}
/**
 * Gives this instance fresh, empty wrappers for every view and custom view; it runs for each new
 * instance through the globals event, and also resets the static _adheight to 0.
 */
public static String  _globals() throws Exception{
mostCurrent._bannerad = new anywheresoftware.b4a.admobwrapper.AdViewWrapper();
_adheight = (int) (0);
mostCurrent._pnl_management = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_settings = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_lv3_management = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_remote1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_remote2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_bridge = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pnl_log = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._lbl_status1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_dvcname1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_bridgename = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_status3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_dvcname2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_status2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_transferedbytesize = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_apptitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btn_connect1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn_connect2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._scrlvw_lv2_management = new anywheresoftware.b4a.objects.ScrollViewWrapper();
mostCurrent._spnr_bridgedir = new anywheresoftware.b4a.objects.SpinnerWrapper();
mostCurrent._imgvw_dvcsymbol1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imgvw_dvcsymbol2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbl_dvclabel1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lbl_dvclabel2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._view_settings = new cv_settings();
mostCurrent._view_traffic = new cv_traffic();
mostCurrent._view_autostartlog = new cv_autostartlog();
mostCurrent._pnl_autostartlog = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._imgvw_phone = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._lbl_autostartendis = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._pnl_titlebar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._pages = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._pnl_activationpage = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._view_activationpage = new cv_activationpage();
return "";
}
/**
 * Before device A is active the dialog title comes from devicevalues at the none index; afterwards
 * it shows the active configuration text from functions._describeconfig. The handler for device B
 * below works the same way.
 */
public static String  _imgvw_dvcsymbol1_click() throws Exception{
if (starter._bridge._device_a._core._deviceindex==mostCurrent._cns._devicetype_none) { 
_show_messagebox("Once the device is active, you can check its configuration here.",mostCurrent._cns._devicevalues[starter._bridge._device_a._core._deviceindex]);
 }else {
String _config = functions._describeconfig(mostCurrent.activityBA,starter._bridge._device_a._core._ptr_config);
_show_messagebox(_config,mostCurrent._cns._devicevalues[starter._bridge._device_a._core._deviceindex]);
 }
return "";
}
public static String  _imgvw_dvcsymbol2_click() throws Exception{
if (starter._bridge._device_b._core._deviceindex==mostCurrent._cns._devicetype_none) { 
_show_messagebox("Once the device is active, you can check its configuration here.",mostCurrent._cns._devicevalues[starter._bridge._device_b._core._deviceindex]);
 }else {
String _config = functions._describeconfig(mostCurrent.activityBA,starter._bridge._device_b._core._ptr_config);
_show_messagebox(_config,mostCurrent._cns._devicevalues[starter._bridge._device_b._core._deviceindex]);
 }
return "";
}
/**
 * The spinner entries must stay in this order, since _update_managementlayout maps index 0 to both
 * directions, 1 to A to B, 2 to B to A and 3 to none. Index 0 is preselected, so both directions
 * start enabled.
 */
public static String  _initbridgesection() throws Exception{
mostCurrent._lbl_bridgename.setText(BA.ObjectToCharSequence(starter._bridge._device_a._device_bt._getdevicename()));
mostCurrent._imgvw_phone.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(File.getDirAssets(),"symbolPhone.png").getObject()));
mostCurrent._spnr_bridgedir.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"both ways","A->B only","B->A only","disabled"}));
mostCurrent._spnr_bridgedir.setSelectedIndex((int) (0));
mostCurrent._lbl_transferedbytesize.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * True for the BLE, USB-serial, UDP and MQTT types, the ones that trigger the trial messages and
 * the trial timer.
 */
public static boolean  _isprodevicetype(int _devtype) throws Exception{
if (_devtype==mostCurrent._cns._devicetype_ble_device || _devtype==mostCurrent._cns._devicetype_usb || _devtype==mostCurrent._cns._devicetype_udp_socket || _devtype==mostCurrent._cns._devicetype_mqtt_client) {
return anywheresoftware.b4a.keywords.Common.True;
}
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Resets the bridge's transferred-byte total; the next tick shows 0.
 */
public static String  _lbl_transferedbytesize_click() throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Counter cleared"),anywheresoftware.b4a.keywords.Common.False);
starter._bridge._transferredbytes = (long) (0);
return "";
}
/**
 * Loads the banner when consent allows it. The view is created only if not yet initialised, sized
 * by _computeadheight, placed along the bottom edge across the full width and then loaded with the
 * built request.
 */
public static String  _loadbannerad() throws Exception{
anywheresoftware.b4a.admobwrapper.AdViewWrapper.AdRequestBuilderWrapper _builder = null;
anywheresoftware.b4a.admobwrapper.ConsentManager _consent = null;
_builder = new anywheresoftware.b4a.admobwrapper.AdViewWrapper.AdRequestBuilderWrapper();
_consent = starter._consentmanager;
_builder.Initialize();
if (_consent.getIsRequestLocationInEeaOrUnknown()) { 
// In the EEA or an unknown region a non-personalized choice limits the request and an unknown
// state skips loading entirely; any other state loads a normal request.
if (_consent.getConsentState().equals(_consent.STATE_NON_PERSONALIZED)) { 
_builder.NonPersonalizedAds();
 }else if(_consent.getConsentState().equals(_consent.STATE_UNKNOWN)) { 
return "";
 }
 }
_debugtoastshow("loading ad begin",anywheresoftware.b4a.keywords.Common.False);
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._bannerad.IsInitialized())) { 
mostCurrent._bannerad.Initialize2(mostCurrent.activityBA,"bannerAd","",AdViewWrapper.SIZE_SMART_BANNER);}
_adheight = _computeadheight();
// The top edge is 100%y minus the ad height, e.g. 1920 - 150 = 1770 px.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bannerad.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_adheight),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_adheight);
mostCurrent._bannerad.LoadAdWithBuilder(_builder);
return "";
}
/**
 * Process-wide defaults, set once through initializeProcessGlobals; for example the message limit
 * starts at 300 and the log font size at 12.
 */
public static String  _process_globals() throws Exception{
_phone = new anywheresoftware.b4a.phone.Phone();
_showstartuphints = true;
_currentpage = 0;
_bridgeatob = false;
_bridgebtoa = false;
_userset_recmsgformat = 0;
_userset_recortransmsg = 0;
_timer1supdate = new anywheresoftware.b4a.objects.Timer();
_pendinglogtext = "";
_tmr_backbtnwtchdg = new anywheresoftware.b4a.objects.Timer();
_userset_msgsendershow = 1;
_userset_msgidtype = 1;
_userset_msglimit = 300;
_userset_autostartlogclose = 1;
_userset_logfontsize = 12;
_userset_linebreakintextmode = 0;
_lastversioncode = 0;
_pendingstate = 0;
_defaultmode = 1;
_usblibraryuse = 1;
return "";
}
/**
 * Asks the user to enable Bluetooth manually; Turn ON opens the system Bluetooth settings, and the
 * flow does not wait for the user to return.
 */
public static void  _promptusertoenablebluetooth() throws Exception{
ResumableSub_PromptUserToEnableBluetooth rsub = new ResumableSub_PromptUserToEnableBluetooth(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_PromptUserToEnableBluetooth extends BA.ResumableSub {
public ResumableSub_PromptUserToEnableBluetooth(obdano.bb.main parent) {
this.parent = parent;
}
obdano.bb.main parent;
Object _warn1 = null;
int _res = 0;
anywheresoftware.b4a.objects.IntentWrapper _i = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Turn ON is the positive button and Cancel the cancel button; the dialog is cancelable.
_warn1 = anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("App can no longer turn ON Bluetooth on Android 13+. Please enable Bluetooth manually."),BA.ObjectToCharSequence("Enable Bluetooth"),"Turn ON","Cancel","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) anywheresoftware.b4a.keywords.Common.Null),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result",processBA,this,_warn1);
this.state = 5;
return;

case 1:
this.state = 4;
if (_res==DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// The action android.settings.BLUETOOTH_SETTINGS opens the system Bluetooth settings screen.
_i.Initialize("android.settings.BLUETOOTH_SETTINGS","");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_i.getObject()));
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_res = (Integer) result[0];
break;

            }
        }
    }
}
public static String  _resetdevices() throws Exception{
starter._bridge._device_a._resetdevicehandles();
starter._bridge._device_b._resetdevicehandles();
return "";
}
public static String  _request_addtoautostartlog(CSBuilder _builder) throws Exception{
mostCurrent._view_autostartlog._addlogentry(_builder);
return "";
}
/**
 * Requests access to the given USB device through the serial object's USB manager; the answer
 * arrives later, not from this call.
 */
public static String  _request_permissionusb(t_usbserial _usbserial,UsbManagerWrapper.UsbDeviceWrapper _usbdevice) throws Exception{
_usbserial._usbmanager.RequestPermission(_usbdevice.getObject());
return "";
}
public static String  _request_updateautostartview() throws Exception{
mostCurrent._view_autostartlog._updatestatuslabels();
return "";
}
/**
 * Empty event subs for msgbox_result, complete and consent_formresult (and the two further below);
 * their values reach the waiting state machines through the result array instead.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _complete(boolean _complete) throws Exception{
}
public static void  _consent_formresult(boolean _success,boolean _userprefersadfreeoption) throws Exception{
}
/**
 * Back handling by page: the autostart log stops a running autostart and returns to main;
 * activation steps back inside its view or returns to main; traffic stops logging and returns to
 * main; settings steps back within its own menu. Any other page uses the double-press exit.
 */
public static boolean  _rqst_backpressed() throws Exception{
if (_currentpage==mostCurrent._cns._page_autostartlog) { 
if (starter._bridge._autostartrunning) { 
starter._bridge._stopautostart();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Autostart interrupted by user!"),anywheresoftware.b4a.keywords.Common.False);
 }
_set_visiblepage(mostCurrent._cns._page_main);
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_currentpage==mostCurrent._cns._page_activation) { 
// _back_request returns true when the activation view handled the back step itself.
if (anywheresoftware.b4a.keywords.Common.Not(mostCurrent._view_activationpage._back_request())) { 
_update_managementlayout();
_set_visiblepage(mostCurrent._cns._page_main);
 }
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_currentpage==mostCurrent._cns._page_traffic) { 
mostCurrent._view_traffic._stoplog();
_update_managementlayout();
_set_visiblepage(mostCurrent._cns._page_main);
return anywheresoftware.b4a.keywords.Common.True;
 }else if(_currentpage==mostCurrent._cns._page_settings) { 
mostCurrent._view_settings._gobacktomenu();
return anywheresoftware.b4a.keywords.Common.True;
 }
// a second back press while the watchdog timer runs exits the app
if (_tmr_backbtnwtchdg.getEnabled()) { 
// Second press within 2000 ms: the window is closed and false makes runDirectly finish the
// activity.
_tmr_backbtnwtchdg.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
 }else {
// First press opens the 2000 ms window and consumes the key.
_tmr_backbtnwtchdg.setEnabled(anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Press back again to exit"),anywheresoftware.b4a.keywords.Common.False);
 }
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Shows the what's-new dialog and returns a wrapper that completes with true.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _rqst_showwhatsnew() throws Exception{
ResumableSub_Rqst_ShowWhatsNew rsub = new ResumableSub_Rqst_ShowWhatsNew(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * The new version code is stored and saved before waiting, so the dialog appears once per version
 * even if it is never answered. User Guide is the negative button; only that result opens the
 * guide link, with a toast if the browser cannot be started.
 */
public static class ResumableSub_Rqst_ShowWhatsNew extends BA.ResumableSub {
public ResumableSub_Rqst_ShowWhatsNew(obdano.bb.main parent) {
this.parent = parent;
}
obdano.bb.main parent;
anywheresoftware.b4a.phone.Phone.PhoneIntents _p = null;
Object _m1 = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
try {

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_p = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
// Got it! is the positive button and User Guide the negative one; the title is the version name.
_m1 = anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("- Performance improvements.\n- App can no longer turn ON Bluetooth on Android 13+. User is now prompted to enable Bluetooth when needed.\n- PC (Windows) version available (link in settings).\n- User guide available (link in settings)"),BA.ObjectToCharSequence(""+anywheresoftware.b4a.keywords.Common.Application.getVersionName()+""),"Got it!","","User Guide",anywheresoftware.b4a.keywords.Common.LoadBitmap(File.getDirAssets(),"iconpro.png"),processBA,anywheresoftware.b4a.keywords.Common.True);
_lastversioncode = anywheresoftware.b4a.keywords.Common.Application.getVersionCode();
loadsaveroutines._savesettings(mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result",processBA,this,_m1);
this.state = 11;
return;

case 1:
this.state = 10;
if (_res==DialogResponse.NEGATIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 9;
this.catchState = 8;
this.state = 6;
break;

case 6:
this.state = 9;
this.catchState = 8;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Opening browser..."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(anywheresoftware.b4a.phone.Phone.PhoneIntents.OpenBrowser(urllinks._urllink1)));
break;

case 8:
this.state = 9;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Link opening failed"),anywheresoftware.b4a.keywords.Common.False);
break;

case 9:
this.state = 10;
this.catchState = 0;
break;

case 10:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

case 11:
this.state = 1;
_res = (Integer) result[0];
break;

            }
        }
    } 
       catch (Exception e) {
			if (catchState == 0)
				throw e;
			else {
				state = catchState;
				processBA.setLastException(e);}
            }
        }
}
}
/**
 * Shows one page: the target panel fades in over 500 ms and all others are hidden at once. A
 * target outside 0 to size minus 1 hides every panel but is still stored as _currentpage.
 */
public static String  _set_visiblepage(int _targetpage) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _pnl_current = null;
int _p = 0;
_currentpage = _targetpage;
_pnl_current = new anywheresoftware.b4a.objects.PanelWrapper();
{
final int step14 = 1;
final int limit14 = (int) (mostCurrent._pages.getSize()-1);
_p = (int) (0) ;
// The step is the constant 1, so only the upward half of the condition matters; with five pages _p
// runs from 0 to 4.
for (;(step14 > 0 && _p <= limit14) || (step14 < 0 && _p >= limit14) ;_p = ((int)(0 + _p + step14))  ) {
// Each stored panel is wrapped again as a PanelWrapper before its visibility is set.
_pnl_current = (anywheresoftware.b4a.objects.PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (ViewGroup)(mostCurrent._pages.Get(_p)));
if (_targetpage==_p) { 
_pnl_current.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.True);
 }else {
_pnl_current.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }
 }
}
return "";
}
/**
 * Message boxes are suppressed while autostart is running.
 */
public static String  _show_messagebox(String _msg,String _title) throws Exception{
if (!starter._bridge._autostartrunning) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(_msg),BA.ObjectToCharSequence(_title),processBA);
}
return "";
}
/**
 * Trial-expired dialog; a POSITIVE result opens the PRO link in a browser.
 */
public static void  _show_trialexpiredmessage() throws Exception{
ResumableSub_Show_TrialExpiredMessage rsub = new ResumableSub_Show_TrialExpiredMessage(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Show_TrialExpiredMessage extends BA.ResumableSub {
public ResumableSub_Show_TrialExpiredMessage(obdano.bb.main parent) {
this.parent = parent;
}
obdano.bb.main parent;
Object _m_dis = null;
int _res = 0;
anywheresoftware.b4a.phone.Phone.PhoneIntents _p2 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_m_dis = anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Restart the app to test again or unlock all featuers with PRO version."),BA.ObjectToCharSequence("Trial expired"),"","","Continue",anywheresoftware.b4a.keywords.Common.LoadBitmap(File.getDirAssets(),"iconpro.png"),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result",processBA,this,_m_dis);
this.state = 5;
return;

case 1:
this.state = 4;
if (_res==DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_p2 = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(anywheresoftware.b4a.phone.Phone.PhoneIntents.OpenBrowser("https://apps.example/details?id=com.example.proapp")));
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_res = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Trial notice stating cns._trial_time_minutes; a POSITIVE result opens the same link as the
 * expired dialog.
 */
public static void  _showtimetrialmessage() throws Exception{
ResumableSub_ShowTimeTrialMessage rsub = new ResumableSub_ShowTimeTrialMessage(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ShowTimeTrialMessage extends BA.ResumableSub {
public ResumableSub_ShowTimeTrialMessage(obdano.bb.main parent) {
this.parent = parent;
}
obdano.bb.main parent;
Object _m_ble = null;
int _res = 0;
anywheresoftware.b4a.phone.Phone.PhoneIntents _p2 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_m_ble = anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("You can test this connection for "+BA.NumberToString(mostCurrent._cns._trial_time_minutes)+" minutes. All connections and features are fully supported in PRO version. "),BA.ObjectToCharSequence("Communication Bridge Pro"),"","","Continue",anywheresoftware.b4a.keywords.Common.LoadBitmap(File.getDirAssets(),"iconpro.png"),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result",processBA,this,_m_ble);
this.state = 5;
return;

case 1:
this.state = 4;
if (_res==DialogResponse.POSITIVE) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
_p2 = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(anywheresoftware.b4a.phone.Phone.PhoneIntents.OpenBrowser("https://apps.example/details?id=com.example.proapp")));
break;

case 4:
this.state = -1;
break;

case 5:
this.state = 1;
_res = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Any spinner change recomputes the forwarding flags through _update_managementlayout.
 */
public static String  _spnr_bridgedir_itemclick(int _position,Object _value) throws Exception{
_update_managementlayout();
return "";
}
/**
 * Opens settings with the activation page recorded as the page it was opened from, rendering the
 * main menu with true.
 */
public static String  _switch_tosettings() throws Exception{
mostCurrent._view_settings._visiblepage = mostCurrent._cns._page_activation;
mostCurrent._view_settings._rendermainmenu(anywheresoftware.b4a.keywords.Common.True);
_set_visiblepage(mostCurrent._cns._page_settings);
return "";
}
/**
 * Converts the byte counter to kilobytes of 1000 bytes: 123456 bytes gives 123.456, shown as
 * 123.46 on the main page; on the traffic page the unrounded value goes to the view.
 */
public static String  _timer1supdate_tick() throws Exception{
double _kb = 0;
_kb = (double)(starter._bridge._transferredbytes/(double)1000);
if (_currentpage==mostCurrent._cns._page_main) { 
mostCurrent._lbl_transferedbytesize.setText(BA.ObjectToCharSequence(BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_kb,(int) (2)))+""));
 }
if (_currentpage==mostCurrent._cns._page_traffic) { 
mostCurrent._view_traffic._showtransferredsize(_kb);
 }
return "";
}
/**
 * Closes the double-press window 2000 ms after the first back press.
 */
public static String  _tmr_backbtnwtchdg_tick() throws Exception{
_tmr_backbtnwtchdg.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Refreshes both device rows from their core fields, picking each icon by device index from
 * cns._devicelabels, and sets the bridge status: all connected gives Bridge active, all ready
 * gives Ready, anything else Inactive. It also starts or stops the trial timer, turns the spinner
 * index into the two forwarding flags and shows whether autostart is enabled.
 */
public static String  _update_managementlayout() throws Exception{
mostCurrent._lbl_dvcname1.setText(BA.ObjectToCharSequence(starter._bridge._device_a._core._devicetype));
mostCurrent._lbl_status1.setText(BA.ObjectToCharSequence(starter._bridge._device_a._core._devicelabel));
mostCurrent._btn_connect1.setText(BA.ObjectToCharSequence(starter._bridge._device_a._core._subtitle));
mostCurrent._imgvw_dvcsymbol1.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(File.getDirAssets(),mostCurrent._cns._devicelabels[starter._bridge._device_a._core._deviceindex]).getObject()));
mostCurrent._lbl_dvcname2.setText(BA.ObjectToCharSequence(starter._bridge._device_b._core._devicetype));
mostCurrent._lbl_status2.setText(BA.ObjectToCharSequence(starter._bridge._device_b._core._devicelabel));
mostCurrent._btn_connect2.setText(BA.ObjectToCharSequence(starter._bridge._device_b._core._subtitle));
mostCurrent._imgvw_dvcsymbol2.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(File.getDirAssets(),mostCurrent._cns._devicelabels[starter._bridge._device_b._core._deviceindex]).getObject()));
// The checks run in order, so Bridge active takes precedence over Ready.
if (starter._bridge._checkalldevicesconnected()) { 
mostCurrent._lbl_status3.setText(BA.ObjectToCharSequence("Bridge active"));
 }else {
if (starter._bridge._checkalldevicesready()) { 
mostCurrent._lbl_status3.setText(BA.ObjectToCharSequence("Ready"));
 }else {
mostCurrent._lbl_status3.setText(BA.ObjectToCharSequence("Inactive"));
 }
 }
// the trial timer runs only while at least one device is a PRO type
if (!_isprodevicetype(starter._bridge._device_a._core._deviceindex)) { 
if (!_isprodevicetype(starter._bridge._device_b._core._deviceindex)) { 
starter._stoptrialtimer();
 }else {
starter._starttrialtimer();
 }
 }else {
starter._starttrialtimer();
 }
// An index outside 0 to 3, such as -1 with nothing selected, leaves both flags as they were.
switch (BA.switchObjectToInt(mostCurrent._spnr_bridgedir.getSelectedIndex(),(int) (0),(int) (1),(int) (2),(int) (3))) {
case 0:
_bridgeatob = anywheresoftware.b4a.keywords.Common.True;
_bridgebtoa = anywheresoftware.b4a.keywords.Common.True;
 break;
case 1:
_bridgeatob = anywheresoftware.b4a.keywords.Common.True;
_bridgebtoa = anywheresoftware.b4a.keywords.Common.False;
 break;
case 2:
_bridgeatob = anywheresoftware.b4a.keywords.Common.False;
_bridgebtoa = anywheresoftware.b4a.keywords.Common.True;
 break;
case 3:
_bridgeatob = anywheresoftware.b4a.keywords.Common.False;
_bridgebtoa = anywheresoftware.b4a.keywords.Common.False;
 break;
}
// Each device takes the flag for its outgoing direction: A uses A to B, B uses B to A.
starter._bridge._device_a._forwardtoother = _bridgeatob;
starter._bridge._device_b._forwardtoother = _bridgebtoa;
if (starter._autostart._isenabled()) { 
mostCurrent._lbl_autostartendis.setText(BA.ObjectToCharSequence("Enabled"));
 }else {
mostCurrent._lbl_autostartendis.setText(BA.ObjectToCharSequence("Disabled"));
 }
return "";
}
/**
 * Runs only when the installed version code is newer than the stored one; for a stored code of 34
 * or lower it sets ipDetection to 1, re-renders the settings menu and saves.
 */
public static String  _updateoldsettings() throws Exception{
if (_lastversioncode<=34) { 
loadsaveroutines._settingsmap.Put((Object)("ipDetection"),(Object)(1));
mostCurrent._view_settings._rendermainmenu(anywheresoftware.b4a.keywords.Common.False);
loadsaveroutines._savesettings(mostCurrent.activityBA);
 }
return "";
}
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static String  _debugtoastshow(String _txt,boolean _longshow) throws Exception{
return "";
}
public static void  _inputlist_result(int _index) throws Exception{
}
/**
 * Record types share one shape: an IsInitialized flag, Initialize setting it and giving each field
 * an empty or zero default, and toString listing the fields through BA.TypeToString.
 */
public static class _t_nameidpair{
public boolean IsInitialized;
public String name;
public String id;
public void Initialize() {
IsInitialized = true;
name = "";
id = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _t_activationviewconfig{
public boolean IsInitialized;
public boolean requiresScroll;
public String title;
public String buttonText;
public String key_lastConfig;
public void Initialize() {
IsInitialized = true;
requiresScroll = false;
title = "";
buttonText = "";
key_lastConfig = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * One configuration record per connection kind for each side, A and B, plus the enabled flag and
 * each side's device type. Initialize creates all sixteen records but does not call their
 * Initialize, so their IsInitialized stays false.
 */
public static class _t_autostartdata{
public boolean IsInitialized;
public boolean enabled;
public int deviceType_A;
public int deviceType_B;
public _t_btsocketdata btSocketData_A;
public _t_btsocketdata btSocketData_B;
public _t_btdevicedata btDeviceData_A;
public _t_btdevicedata btDeviceData_B;
public _t_bledevicedata bleDeviceData_A;
public _t_bledevicedata bleDeviceData_B;
public _t_usbdevicedata usbDeviceData_A;
public _t_usbdevicedata usbDeviceData_B;
public _t_tcpserverdata tcpServerData_A;
public _t_tcpserverdata tcpServerData_B;
public _t_tcpclientdata tcpClientData_A;
public _t_tcpclientdata tcpClientData_B;
public _t_udpsocketdata udpSocketData_A;
public _t_udpsocketdata udpSocketData_B;
public _t_mqttclientdata mqttClientData_A;
public _t_mqttclientdata mqttClientData_B;
public void Initialize() {
IsInitialized = true;
enabled = false;
deviceType_A = 0;
deviceType_B = 0;
btSocketData_A = new _t_btsocketdata();
btSocketData_B = new _t_btsocketdata();
btDeviceData_A = new _t_btdevicedata();
btDeviceData_B = new _t_btdevicedata();
bleDeviceData_A = new _t_bledevicedata();
bleDeviceData_B = new _t_bledevicedata();
usbDeviceData_A = new _t_usbdevicedata();
usbDeviceData_B = new _t_usbdevicedata();
tcpServerData_A = new _t_tcpserverdata();
tcpServerData_B = new _t_tcpserverdata();
tcpClientData_A = new _t_tcpclientdata();
tcpClientData_B = new _t_tcpclientdata();
udpSocketData_A = new _t_udpsocketdata();
udpSocketData_B = new _t_udpsocketdata();
mqttClientData_A = new _t_mqttclientdata();
mqttClientData_B = new _t_mqttclientdata();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _t_mqttclientdata{
public boolean IsInitialized;
public String remoteHost;
public int remotePort;
public String clientID;
public String publishTopic;
public anywheresoftware.b4a.objects.collections.List subscribeTopics;
public int qosLevel;
public String username;
public String password;
public boolean retained;
public String connectionProtocol;
public void Initialize() {
IsInitialized = true;
remoteHost = "";
remotePort = 0;
clientID = "";
publishTopic = "";
// The topic list is created but not initialised here.
subscribeTopics = new anywheresoftware.b4a.objects.collections.List();
qosLevel = 0;
username = "";
password = "";
retained = false;
connectionProtocol = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _t_udpsocketdata{
public boolean IsInitialized;
public int localPort;
public String remoteIp;
public int remotePort;
public void Initialize() {
IsInitialized = true;
localPort = 0;
remoteIp = "";
remotePort = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _t_tcpclientdata{
public boolean IsInitialized;
public String remoteIp;
/**
 * remotePort is a String here, while the other records hold ports as int.
 */
public String remotePort;
public boolean autoreconnect;
public long reconnectIntervalMs;
public String connectString;
public void Initialize() {
IsInitialized = true;
remoteIp = "";
remotePort = "";
autoreconnect = false;
reconnectIntervalMs = 0L;
connectString = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _t_tcpserverdata{
public boolean IsInitialized;
public int localPort;
public boolean allowOverwrite;
public boolean allowUdpBroadcast;
public String udpBroadcastRemoteIP;
public int udpBroadcastRemotePort;
public String udpBroadcastData;
public String udpBroadcastDataType;
public int clientWatchdogTImeout;
public int clientCountLimit;
public void Initialize() {
IsInitialized = true;
localPort = 0;
allowOverwrite = false;
allowUdpBroadcast = false;
udpBroadcastRemoteIP = "";
udpBroadcastRemotePort = 0;
udpBroadcastData = "";
udpBroadcastDataType = "";
clientWatchdogTImeout = 0;
clientCountLimit = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * The device index and serial parameters all start at 0.
 */
public static class _t_usbdevicedata{
public boolean IsInitialized;
public int deviceIndex;
public int baud;
public int dataBits;
public int parity;
public int stopBits;
public int flowCtrl;
public void Initialize() {
IsInitialized = true;
deviceIndex = 0;
baud = 0;
dataBits = 0;
parity = 0;
stopBits = 0;
flowCtrl = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _t_bledevicedata{
public boolean IsInitialized;
public String deviceName;
public String serviceUuid;
public String rxCharacteristic;
public String serviceUuid_TX;
public String txCharacteristic;
public void Initialize() {
IsInitialized = true;
deviceName = "";
serviceUuid = "";
rxCharacteristic = "";
serviceUuid_TX = "";
txCharacteristic = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _t_btdevicedata{
public boolean IsInitialized;
public String deviceName;
public String deviceMac;
public boolean autoreconnect;
public void Initialize() {
IsInitialized = true;
deviceName = "";
deviceMac = "";
autoreconnect = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _t_btsocketdata{
public boolean IsInitialized;
public boolean keepListening;
public void Initialize() {
IsInitialized = true;
keepListening = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
