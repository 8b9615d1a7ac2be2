/*
 * Runs a Bluetooth server socket as one device type for the owning t_device. It listens for one
 * incoming connection, wraps the socket streams in AsyncStreams, forwards received bytes to the
 * device and writes outgoing bytes only while connected. On a lost connection it either listens
 * again or ends the task, depending on the activation data's keepListening flag. Shared state
 * lives in _core: the activated and connected flags, the labels and the autostart substate, status
 * and timer. _initialize must run first, because it creates every helper object and binds the
 * Serial event prefix that routes the Connected event back to this class.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.reflect.Method;
import java.util.HashMap;

public class t_bluetoothsocket extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub-method cache shared by all instances; it is loaded from the class once, on the first
     * instance's initialization, and reused afterwards.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public t_devicetype_commoncore _core = null;
    public t_device _ptr_device = null;
    /**
     * Filled by AutoStart_Prepare and handed to the activation request when the autostart reaches
     * its listen substate.
     */
    public main._t_btsocketdata _autostartdata = null;
    /**
     * Data used by the last activation; its keepListening flag decides whether a dropped
     * connection goes back to listening.
     */
    public main._t_btsocketdata _activationdata = null;
    public t_interface _deviceinterface = null;
    public Serial _serial = null;
    public AsyncStreams _asyncstreams = null;
    public boolean _listening = false;
    public t_btchecker _btchecker = null;
    public main _mainmodule = null;
    public starter _startermodule = null;
    public cns _cns = null;
    public creator _creatorhelper = null;
    public functions _functionshelper = null;
    public loadsaveroutines _loadsaveroutines = null;
    public storagemanager _storagemanager = null;
    public urllinks _urllinks = null;
    public b4xcollections _collections = null;
    public httputils2service _httputilsservice = null;

    /**
     * Creates this instance's BA once, then runs _class_globals, either by reflection in shell
     * mode or as the class_globals event, so every field holds a fresh object before _initialize
     * uses _core.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "obdano.bb.t_bluetoothsocket");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", t_bluetoothsocket.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Resets the core state first and then hands the socket error text to the device, which
     * reports it.
     */
    public String _activatedevice_fail(String socketErrorMessage) throws Exception {
        Common.LogImpl("133882113", "ActivateDevice_Fail", 0);
        _core._resetstate();
        _ptr_device._handlemessage(socketErrorMessage);
        return "";
    }

    /**
     * Stores the data both as the activation data and as the core config before listening starts,
     * so a later relisten reads the same keepListening flag. The response is returned unchanged so
     * the autostart listen substate can branch on _success.
     */
    public t_taskresponse _activatedevice_rqst(main._t_btsocketdata btSocketData) throws Exception {
        _activationdata = btSocketData;
        _core._ptr_config = btSocketData;
        t_taskresponse taskResponse = _startlisteningtask();
        if (taskResponse._success) {
            _activatedevice_success();
        } else {
            _activatedevice_fail(taskResponse._responsetext);
        }
        return taskResponse;
    }

    /**
     * Marks the device activated but not connected, since it is only listening, and registers this
     * object as the device's active device.
     */
    public String _activatedevice_success() throws Exception {
        Common.LogImpl("133816577", "Bt socket: ActivateDevice_Success", 0);
        _core._setdevicetypeandlabel("Bluetooth socket", "Listening...");
        _core._setdevicekey("Bluetooth socket");
        _core._setactivated(true);
        _core._setconnected(false);
        _ptr_device._setactivedevice(this);
        return "";
    }

    /**
     * An AsyncStreams error is handled as a lost connection, so it may restart listening.
     */
    public String _astreams_btsocket_error() throws Exception {
        _connection_terminated("Connection lost");
        return "";
    }

    public String _astreams_btsocket_newdata(byte[] buffer) throws Exception {
        _ptr_device._handleincomingdata(buffer);
        return "";
    }

    /**
     * Unlike the error handler, termination always closes the socket and ends the task without
     * consulting keepListening.
     */
    public String _astreams_btsocket_terminated() throws Exception {
        _closesocket();
        _ptr_device._activedevice_taskterminated("Connection lost");
        return "";
    }

    /**
     * The argument must be a _t_btsocketdata; any other type makes the cast throw.
     */
    public String _autostart_prepare(Object data) throws Exception {
        _autostartdata = (main._t_btsocketdata) data;
        _core._resetautostart();
        return "";
    }

    /**
     * Runs one autostart tick and returns the task status, which stays in progress until a
     * substate sets success or failed. Substate moves are written to _substate_autostart_new, not
     * to the current substate.
     */
    public int _autostart_statemachine() throws Exception {
        // The substate timer advances before dispatch, so this tick's substate handler sees the
        // updated elapsed time.
        _core._tickautostart();
        // Maps init, permission check, permission wait, Bluetooth check and listen to indexes 0 to
        // 4 in that order; any other substate matches no branch and leaves the status unchanged.
        int substateIndex = BA.switchObjectToInt(_core._substate_autostart, cns._substate_init,
                cns._substate_permission_check, cns._substate_permission_wait, cns._substate_bt_check,
                cns._substate_bt_listen);
        if (substateIndex != 0) {
            if (substateIndex != 1) {
                if (substateIndex != 2) {
                    if (substateIndex != 3) {
                        if (substateIndex == 4) {
                            // Listen substate: one activation attempt ends the autostart either
                            // way, with a matching log line.
                            if (_activatedevice_rqst(_autostartdata)._success) {
                                _ptr_device._addtoautostartlog("Socket opened and listening", cns._textcolor_ok);
                                _core._autostarttask = cns._autostart_task_success;
                            } else {
                                _ptr_device._addtoautostartlog("Failed to open socket", cns._textcolor_error);
                                _core._autostarttask = cns._autostart_task_failed;
                            }
                        }
                    } else {
                        // The adapter checker's result maps failed to 0 and success to 1; any
                        // other result keeps the Bluetooth-check substate, so the next tick polls
                        // the adapter again.
                        int adapterState = BA.switchObjectToInt(_btchecker._statemachine_checkbtadapter(),
                                cns._autostart_task_failed, cns._autostart_task_success);
                        if (adapterState != 0) {
                            if (adapterState == 1) {
                                _core._substate_autostart_new = cns._substate_bt_listen;
                            }
                        } else {
                            _core._autostarttask = cns._autostart_task_failed;
                        }
                    }
                } else {
                    // Permission wait: granted and not-required both advance to the Bluetooth
                    // check, and denied fails the task.
                    int permissionState = BA.switchObjectToInt(starter._permissionresult_bluetooth,
                            cns._permission_result_unknown, cns._permission_result_denied,
                            cns._permission_result_granted, cns._permission_result_notrequired);
                    if (permissionState != 0) {
                        if (permissionState != 1) {
                            if (permissionState != 2) {
                                if (permissionState == 3) {
                                    _ptr_device._addtoautostartlog("Permision not required", cns._textcolor_ok);
                                    _core._substate_autostart_new = cns._substate_bt_check;
                                }
                            } else {
                                _ptr_device._addtoautostartlog("Permision granted", cns._textcolor_ok);
                                _core._substate_autostart_new = cns._substate_bt_check;
                            }
                        } else {
                            _ptr_device._addtoautostartlog("Permission denied", cns._textcolor_error);
                            _core._autostarttask = cns._autostart_task_failed;
                        }
                    } else if (_core._substate_time1ms > cns._timeout_permission_wait) {
                        _ptr_device._addtoautostartlog("Permission request timeout ("
                                + BA.NumberToString(cns._timeout_permission_wait) + " ms)", cns._textcolor_error);
                        _core._autostarttask = cns._autostart_task_failed;
                    }
                }
            } else {
                // Clears any earlier result before asking, so a stale grant cannot pass the wait
                // substate before the new request answers.
                starter._permissionresult_bluetooth = cns._permission_result_unknown;
                _ptr_device._addtoautostartlog("Checking permission...", cns._textcolor_info);
                // Asks the main module to check and request the Bluetooth permission; the answer
                // is read in the wait substate.
                Common.CallSubNew(ba, main.getObject(), "CheckAndRequestPermission_Bluetooth");
                _core._substate_autostart_new = cns._substate_permission_wait;
            }
        } else {
            // Init substate: starts the task and moves straight on to the permission check.
            _core._substate_autostart_new = cns._substate_permission_check;
            _core._autostarttask = cns._autostart_task_in_progerss;
        }
        return _core._autostarttask;
    }

    /**
     * Allocates placeholders for every object field; _ptr_device is replaced by the real device in
     * _initialize.
     */
    public String _class_globals() throws Exception {
        _core = new t_devicetype_commoncore();
        _ptr_device = new t_device();
        _autostartdata = new main._t_btsocketdata();
        _activationdata = new main._t_btsocketdata();
        _deviceinterface = new t_interface();
        _serial = new Serial();
        _asyncstreams = new AsyncStreams();
        _listening = false;
        _btchecker = new t_btchecker();
        return "";
    }

    /**
     * Shared teardown for every end-task path. AsyncStreams is closed only if it was initialized,
     * because a socket that never connected has no streams.
     */
    public String _closesocket() throws Exception {
        _core._resetstate();
        if (_asyncstreams.IsInitialized()) {
            _asyncstreams.Close();
        }
        _serial.Disconnect();
        _listening = false;
        return "";
    }

    /**
     * Notifies the device first. With keepListening set, it drops the old streams and serial link
     * and listens again; if Bluetooth is off, listening fails and the task ends with "Bluetooth is
     * disabled.". Without keepListening, the task ends with an empty message.
     */
    public String _connection_terminated(String message) throws Exception {
        _ptr_device._activedevice_disconnected("Socket connection terminated. " + message);
        // Restart listening when the activation asked to keep the socket open
        if (_activationdata.keepListening) {
            if (_asyncstreams.IsInitialized()) {
                _asyncstreams.Close();
            }
            _serial.Disconnect();
            t_taskresponse taskResponse = _startlisteningtask();
            if (!taskResponse._success) {
                _task_terminated(taskResponse._responsetext);
            } else {
                _core._setconnected(false);
                _core._setdevicelabel("Listening");
                _ptr_device._activedevice_reconnecting("Bluetooth socket listenig...");
            }
        } else {
            _task_terminated("");
        }
        return "";
    }

    /**
     * Returns the text the caller reports; the unfinished-connection path returns an empty string.
     */
    public String _endtask_externalfactor() throws Exception {
        Common.LogImpl("134078721", "EndTask_ExternalFactor", 0);
        _closesocket();
        return "Bluetooth socket terminated. Bluetooth turned off.";
    }

    public String _endtask_unfinishedconnection() throws Exception {
        _closesocket();
        return "";
    }

    public String _endtask_userrqst() throws Exception {
        _closesocket();
        return "Bluetooth socket closed on user request";
    }

    public t_devicetype_commoncore _get_core() throws Exception {
        return _core;
    }

    /**
     * innerInitialize must come before the _core calls because it creates _core. The Serial prefix
     * "Remote_BtSocket" routes the Connected event to _remote_btsocket_connected.
     */
    public String _initialize(BA ba, t_device device) throws Exception {
        innerInitialize(ba);
        _core._initialize(this.ba, cns._devicetype_bt_socket, "", "");
        _core._usesbluetooth = true;
        _core._subtitle = "Close";
        _ptr_device = device;
        _deviceinterface._initialize(this.ba);
        _btchecker._initialize(this.ba);
        _serial.Initialize("Remote_BtSocket");
        _listening = false;
        return "";
    }

    /**
     * On success, any earlier AsyncStreams is closed before new streams are bound to this socket
     * under the prefix "AStreams_BtSocket", which routes to the three AStreams handlers. Listening
     * then stops, so only one client is served at a time.
     */
    public String _remote_btsocket_connected(boolean success) throws Exception {
        if (success) {
            if (_asyncstreams.IsInitialized()) {
                _asyncstreams.Close();
            }
            _asyncstreams.Initialize(ba, _serial.getInputStream(),
                    _serial.getOutputStream(), "AStreams_BtSocket");
            _core._setdevicelabel("Connected");
            _core._setconnected(true);
            _ptr_device._activedevice_connectionestablished("Incoming Bluetooth connection");
            _stoplisteningsocket();
        } else if (!_serial.IsEnabled()) {
            _serial.Disconnect();
        } else {
            Common.CallSubNew3(ba, main.getObject(), "Show_MessageBox",
                    "Connection attempt from remote device was unsuccesfull.", "Remote device can`t connect");
        }
        return "";
    }

    public String _send_data(byte[] buffer) throws Exception {
        // Writes are dropped without notice while no client is connected (_connected is set on
        // connect). A write error is only logged, and the sent-byte count is not increased.
        if (Common.Not(_core._connected)) {
            return "";
        }
        try {
            _asyncstreams.Write(buffer);
            // The shared byte counter grows only when Write returns without throwing.
            starter._bridge._transferredbytes = starter._bridge._transferredbytes + buffer.length;
        } catch (Exception e) {
            ba.setLastException(e);
            Common.LogImpl("133947654", Common.LastException(getActivityBA()).getMessage(), 0);
        }
        return "";
    }

    /**
     * Listens only when the Serial reports Bluetooth enabled; the response carries the success
     * flag and the text that callers pass to the fail or termination paths.
     */
    public t_taskresponse _startlisteningtask() throws Exception {
        t_taskresponse taskResponse = new t_taskresponse();
        boolean started;
        String responseText;
        if (!_serial.IsEnabled()) {
            started = false;
            responseText = "Bluetooth is disabled.";
        } else {
            _startlisteningsocket();
            started = true;
            responseText = "";
        }
        taskResponse._initialize(ba, started, responseText);
        return taskResponse;
    }

    public String _stoplistening() throws Exception {
        _stoplisteningsocket();
        return "";
    }

    /**
     * The device is told about the termination before the socket is closed and the core state
     * reset.
     */
    public String _task_terminated(String message) throws Exception {
        _ptr_device._activedevice_taskterminated("Bluetooth socket closed. " + message);
        _closesocket();
        return "";
    }

    public String _stoplisteningsocket() throws Exception {
        _serial.StopListening();
        _listening = false;
        return "";
    }

    /**
     * Listen returns at once; an incoming connection is reported later through the Connected
     * event.
     */
    public String _startlisteningsocket() throws Exception {
        _serial.Listen(ba);
        _listening = true;
        return "";
    }

    /**
     * Dispatches dynamic calls by sub name to the six exposed subs and stores the sender first.
     * AUTOSTART_PREPARE and SEND_DATA read args[0]; unknown names return SubNotFound.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "AUTOSTART_PREPARE")) {
            return _autostart_prepare(args[0]);
        }
        if (BA.fastSubCompare(sub, "AUTOSTART_STATEMACHINE")) {
            return _autostart_statemachine();
        }
        if (BA.fastSubCompare(sub, "ENDTASK_EXTERNALFACTOR")) {
            return _endtask_externalfactor();
        }
        if (BA.fastSubCompare(sub, "ENDTASK_USERRQST")) {
            return _endtask_userrqst();
        }
        if (BA.fastSubCompare(sub, "GET_CORE")) {
            return _get_core();
        }
        if (BA.fastSubCompare(sub, "SEND_DATA")) {
            return _send_data((byte[]) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }
}
