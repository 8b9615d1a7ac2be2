/*
 * Runs as the app's starter service: it builds the process-wide BA context once, routes the
 * service_create, service_start and service_taskremoved events to the static handlers below, and
 * holds globals that other modules share, such as the bridge devices, Bluetooth admin, GPS,
 * analytics and the trial timer. On create it initializes those globals, starts a resumable
 * consent request and prepares a one-minute timer that counts trial minutes once it is started.
 * When the count reaches the configured limit, both bridge devices are cleared, the trial is
 * flagged as expired and main is asked to show a message.
 */
package obdano.bb;

import anywheresoftware.b4a.BA;

public class starter extends  android.app.Service{
	/**
	 * Forwards any broadcast it receives to the starter service, carrying the received intent
	 * along as the b4a_internal_intent extra.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
		}

	}
    /**
     * Set to the live instance in onCreate; the static handlers reach instance fields such as
     * _main, _service and _trialconfig through it.
     */
    static starter mostCurrent;
	/**
	 * Shared process context; a null value is what triggers the one-time setup in onCreate.
	 */
	public static BA processBA;
    private anywheresoftware.b4a.objects.ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Runs only for the first service instance in the process; later onCreate calls reuse
        // processBA and only rebind the service helper.
        if (processBA == null) {
            processBA = new BA(this, null, null, "obdano.bb", "obdano.bb.starter");
            if (BA.isShellModeRuntimeCheck(processBA))
                processBA.raiseEvent2(null, true, "SHELL", false);
            try {
                // Calls main.initializeProcessGlobals by reflection before any event is raised;
                // any failure is rethrown unchecked, so the service does not come up with globals
                // missing.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Indexes this class's handler methods so raiseEvent and the htSubs lookup in
            // handleStart can find them by name.
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
		if (BA.isShellModeRuntimeCheck(processBA))
            processBA.raiseEvent2(null, true, "CREATE", true, "obdano.bb.starter",
                processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Older start callback; routes to onStartCommand with zero flags and startId.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If StarterHelper.onStartCommand returns true it has taken the runnable that calls
    	// handleStart; otherwise start handling is queued until layouts are ready, and that queued
    	// path raises service_create before handleStart and removes its wait entry afterwards.
    	if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: after the system kills the service it is not restarted until a new
		// start request arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Reaches _service_taskremoved, which clears the trial flag and disposes the bridge
        // devices.
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// The handler's signature chooses the call: with parameters it gets an IntentWrapper built
    	// from the start intent, without them it is raised bare, and with no handler nothing is
    	// raised.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs; processBA and all process globals stay set.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported; the service can only be started.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _bluetoothadmin = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _obj_rp = null;
public static anywheresoftware.b4a.phone.Phone.PhoneWakeState _wakestate = null;
public static boolean _startupdone = false;
public static t_bridge _bridge = null;
public static t_autostart _autostart = null;
public static anywheresoftware.b4a.gps.GPS _gps = null;
public static int _permissionresult_blowenergy = 0;
public static int _permissionresult_bluetooth = 0;
/**
 * Filled from main's phone object in service_create.
 */
public static int _sdkversion = 0;
public static t_log _log = null;
public static t_analytics _analytics = null;
public static boolean _serviceready = false;
public static anywheresoftware.b4a.admobwrapper.ConsentManager _consentmanager = null;
/**
 * Raises tmr_testPeriod_tick every 60000 ms while enabled; _starttrialtimer and _stoptrialtimer
 * switch it.
 */
public static anywheresoftware.b4a.objects.Timer _tmr_testperiod = null;
/**
 * Minutes counted since the trial timer was last started; set to 0 on each start and stop.
 */
public static int _trialminutecounter = 0;
/**
 * Set once the counter reaches the trial limit; cleared again on task removal.
 */
public static boolean _trialexpired = false;
public obdano.bb.main _main = null;
public obdano.bb.cns _trialconfig = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
/**
 * Only the new enabled state is checked, the two state arguments are not read: once the adapter is
 * not enabled, each bridge device checks whether its task must end.
 */
public static String  _bluetoothadmin_statechanged(int _oldstate,int _newstate) throws Exception{
if (_bluetoothadmin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
_bridge._device_a._checktaskterminationfromexternfactors_bluetooth();
_bridge._device_b._checktaskterminationfromexternfactors_bluetooth();
 };
return "";
}
public static String  _enablebluetooth() throws Exception{
_bluetoothadmin.Enable();
// The toast appears at once, before the adapter has finished switching on.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Enabling Bluetooth..."),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static boolean  _isbluetoothenabled() throws Exception{
return _bluetoothadmin.IsEnabled();
}
public static String  _resetbridgedevices() throws Exception{
_bridge._device_a._clearactivedevice();
_bridge._device_b._clearactivedevice();
return "";
}
/**
 * Starts the consent state machine; it returns at its first wait, so the caller is not blocked.
 */
public static void  _getconsent() throws Exception{
ResumableSub_GetConsent rsub = new ResumableSub_GetConsent(null);
rsub.resume(processBA, null);
}
/**
 * Replaces each process global with a fresh object and resets flags and counters to 0 or false.
 */
public static String  _process_globals() throws Exception{
_bluetoothadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_obj_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_wakestate = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_startupdone = false;
_bridge = new t_bridge();
_autostart = new t_autostart();
_gps = new anywheresoftware.b4a.gps.GPS();
_permissionresult_blowenergy = 0;
_permissionresult_bluetooth = 0;
_sdkversion = 0;
_log = new t_log();
_analytics = new t_analytics();
_serviceready = false;
_consentmanager = new anywheresoftware.b4a.admobwrapper.ConsentManager();
_tmr_testperiod = new anywheresoftware.b4a.objects.Timer();
_trialminutecounter = (int) (0);
_trialexpired = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _service_create() throws Exception{
_analytics._initialize(processBA);
// Read through main's phone object, so mostCurrent and its _main must already be set here.
_sdkversion = mostCurrent._main._phone.getSdkVersion();
anywheresoftware.b4a.keywords.Common.LogImpl("","Detected sdk = "+BA.NumberToString(_sdkversion),0);
mostCurrent._storagemanager._initialize(processBA);
_bridge._initialize(processBA);
_log._initialize(processBA);
_bluetoothadmin.Initialize(processBA,"BluetoothAdmin");
_autostart._initialize(processBA);
_gps.Initialize("gps");
new anywheresoftware.b4a.admobwrapper.AdViewWrapper.MobileAdsWrapper().Initialize(processBA);
// The "consent" prefix makes update results arrive as consent_infoupdated, which the WaitFor in
// ResumableSub_GetConsent receives.
_consentmanager.Initialize(processBA,"consent");
_getconsent();
// ticks once per minute
_tmr_testperiod.Initialize(processBA,"tmr_testPeriod",60000L);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}

public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Leaves automatic foreground mode on every start.
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _service_taskremoved() throws Exception{
// Clears the expiry flag and releases both bridge devices when the task is removed.
_trialexpired = anywheresoftware.b4a.keywords.Common.False;
_bridge._disposedevices();
return "";
}
// Requests the consent info until it succeeds, then waits until main is active
public static class ResumableSub_GetConsent extends BA.ResumableSub {
public ResumableSub_GetConsent(obdano.bb.starter parent) {
this.parent = parent;
}
obdano.bb.starter parent;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case is one step; break re-enters the switch with the new state, and return suspends
    // until WaitFor or Sleep resumes the object at states 21 to 24.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
if (true) break;

case 1:
//do while
this.state = 16;
this.state = 3;
if (true) break;

case 3:
//C
this.state = 4;
// Requests an update with a list holding one empty string, then suspends; the event resumes at
// state 21 with the success flag in result[0].
_consentmanager.RequestInfoUpdate(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)("")}));
anywheresoftware.b4a.keywords.Common.WaitFor("consent_infoupdated", processBA, this, null);
this.state = 21;
return;
case 21:
//C
this.state = 4;
_success = (Boolean) result[0];
;
if (true) break;

case 4:
//if
this.state = 15;
// On failure it logs, shows a toast, waits 15 s if main is paused or 10 s otherwise, and loops
// back to state 1 for another request; on success it leaves the loop at state 16.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}else {
this.state = 14;
}if (true) break;

case 6:
//C
this.state = 7;
anywheresoftware.b4a.keywords.Common.LogImpl("","Error getting consent state: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(processBA).getObject()),0);
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._main.getObject()),"DebugToastShow",(Object)("Error getting consent state"),(Object)(anywheresoftware.b4a.keywords.Common.False));
if (true) break;

case 7:
//if
this.state = 12;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._main.getObject()))) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
//C
this.state = 12;
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._main.getObject()),"DebugToastShow",(Object)("Main paused"),(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,15000);
this.state = 22;
return;
case 22:
//C
this.state = 12;
;
 if (true) break;
case 11:
//C
this.state = 12;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,10000);
this.state = 23;
return;
case 23:
//C
this.state = 12;
;
 if (true) break;

case 12:
//C
this.state = 15;
;
 if (true) break;

case 14:
//C
this.state = 15;
this.state = 16;
;
 if (true) break;

case 15:
//loop
this.state = 1;
;
 if (true) break;

case 16:
//C
this.state = 17;
// Reports the consent state and the EEA-or-unknown flag through main's DebugToastShow.
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._main.getObject()),"DebugToastShow",(Object)("Consent state: "+_consentmanager.getConsentState()),(Object)(anywheresoftware.b4a.keywords.Common.False));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._main.getObject()),"DebugToastShow",(Object)(""+BA.ObjectToString(_consentmanager.getIsRequestLocationInEeaOrUnknown())),(Object)(anywheresoftware.b4a.keywords.Common.False));
if (true) break;

case 17:
//do while
this.state = 20;
// Polls every 100 ms while main is paused, so ConsentStateAvailable is queued only once main is
// active.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._main.getObject()))) {
this.state = 19;
}
if (true) break;

case 19:
//C
this.state = 17;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 24;
return;
case 24:
//C
this.state = 17;
;
 if (true) break;

case 20:
//C
this.state = -1;
;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"ConsentStateAvailable");
if (true) break;

            }
        }
    }
}
/**
 * Runs once per minute while enabled. With a trial_time_minutes of 30, ticks 1 to 29 only log the
 * count, and tick 30 disables the timer, sends an analytics event, clears both bridge devices,
 * sets _trialexpired and queues main's expiry message.
 */
public static String  _tmr_testperiod_tick() throws Exception{
_trialminutecounter = (int) (_trialminutecounter+1);
if (_trialminutecounter>=mostCurrent._trialconfig._trial_time_minutes) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","Trial_Expired "+mostCurrent._functions._getcurrenttime /*String*/ (processBA),anywheresoftware.b4a.keywords.Common.Colors.Green);
_tmr_testperiod.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Each bridge device's core index selects its entry in _devicevalues, so both indexes must be in
// range.
_analytics._sendevent("trial_expired",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)(""),(Object)(mostCurrent._trialconfig._devicevalues[_bridge._device_a._core._deviceindex]),(Object)(""),(Object)(mostCurrent._trialconfig._devicevalues[_bridge._device_b._core._deviceindex])}));
_resetbridgedevices();
_trialexpired = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._main.getObject()),"Show_TrialExpiredMessage");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("","trialMinuteCounter = "+BA.NumberToString(_trialminutecounter)+" "+mostCurrent._functions._getcurrenttime /*String*/ (processBA),anywheresoftware.b4a.keywords.Common.Colors.Green);
 };
return "";
}
public static String  _starttrialtimer() throws Exception{
// Only a disabled timer is started, with its count reset to 0; calling this while it runs keeps
// the current count.
if (_tmr_testperiod.getEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","StartTrialTimer "+mostCurrent._functions._getcurrenttime /*String*/ (processBA),anywheresoftware.b4a.keywords.Common.Colors.Green);
_tmr_testperiod.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_trialminutecounter = (int) (0);
 };
return "";
}
public static String  _stoptrialtimer() throws Exception{
// A running timer is stopped and its count zeroed, so the next start begins a fresh period; if it
// is already stopped nothing changes.
if (_tmr_testperiod.getEnabled()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","StopTrialTimer "+mostCurrent._functions._getcurrenttime /*String*/ (processBA),anywheresoftware.b4a.keywords.Common.Colors.Green);
_tmr_testperiod.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_trialminutecounter = (int) (0);
 };
return "";
}

/**
 * Left empty; the update result is taken by the WaitFor in ResumableSub_GetConsent.
 */
public static void  _consent_infoupdated(boolean _success) throws Exception{
}
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
// Returning True keeps the runtime's default handling of the uncaught error.
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Hands buffered autostart log entries to main one at a time, oldest first; if main is paused, at
 * the start or between entries, it returns and the rest stay buffered.
 */
public static String  _flushautostartlog() throws Exception{
anywheresoftware.b4a.objects.CSBuilder _csb = null;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._main.getObject()))) { 
return "";};
while (_bridge._lst_autostartlogbuffer.getSize()!=0) {
if (((anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._main.getObject())))))) { 
_csb = new anywheresoftware.b4a.objects.CSBuilder();
_csb = (anywheresoftware.b4a.objects.CSBuilder) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.CSBuilder(), (android.text.SpannableStringBuilder)(_bridge._lst_autostartlogbuffer.Get((int) (0))));
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"Request_AddToAutostartLog",(Object)(_csb));
// Removed only after main's handler returns, so an entry whose call throws stays in the buffer.
_bridge._lst_autostartlogbuffer.RemoveAt((int) (0));
 }else {
return "";
 };
 }
;
return "";
}
}
