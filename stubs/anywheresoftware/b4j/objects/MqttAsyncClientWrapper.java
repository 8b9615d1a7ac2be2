// Stand-in for the B4X jMQTT library's MqttAsyncClientWrapper, written from the callers: hands on to
// Eclipse Paho's MqttAsyncClient; events are raised on the main looper through BA.
package anywheresoftware.b4j.objects;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class MqttAsyncClientWrapper extends AbsObjectWrapper<MqttAsyncClient> {
	private BA ba;
	private String eventName;

	/** Raises eventname_connected(success), eventname_disconnected and eventname_messagearrived(topic, payload). */
	public void Initialize(final BA ba, String EventName, String ServerURI, String ClientId) throws MqttException {
		this.ba = ba;
		eventName = EventName.toLowerCase(BA.cul);
		MqttAsyncClient c = new MqttAsyncClient(ServerURI, ClientId, new MemoryPersistence());
		c.setCallback(new MqttCallback() {
			public void connectionLost(Throwable cause) {
				raise("_disconnected");
			}

			public void messageArrived(String topic, MqttMessage message) {
				raise("_messagearrived", topic, message.getPayload());
			}

			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
		setObject(c);
	}

	private void raise(String event, Object... params) {
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
	}

	public void Connect2(MqttConnectOptions Options) throws MqttException {
		getObject().connect(Options, null, new IMqttActionListener() {
			public void onSuccess(IMqttToken token) {
				raise("_connected", true);
			}

			public void onFailure(IMqttToken token, Throwable e) {
				if (e instanceof Exception)
					ba.setLastException((Exception) e);
				raise("_connected", false);
			}
		});
	}

	public boolean getConnected() {
		MqttAsyncClient c = getObjectOrNull();
		return c != null && c.isConnected();
	}

	public void Subscribe(String Topic, int QOS) throws MqttException {
		getObject().subscribe(Topic, QOS);
	}

	public void Publish2(String Topic, byte[] Payload, int QOS, boolean Retained) throws MqttException {
		getObject().publish(Topic, Payload, QOS, Retained);
	}

	/** Disconnects when connected (raising eventname_disconnected) and releases the client. */
	public void Close() {
		final MqttAsyncClient c = getObjectOrNull();
		if (c == null)
			return;
		setObject(null);
		new Thread(new Runnable() {
			public void run() {
				try {
					if (c.isConnected()) {
						c.disconnect().waitForCompletion();
						raise("_disconnected");
					}
					c.close();
				} catch (MqttException e) {
				}
			}
		}).start();
	}

	public static class MqttConnectOptionsWrapper extends AbsObjectWrapper<MqttConnectOptions> {
		/** Empty user name means no credentials. */
		public void Initialize(String UserName, String Password) {
			MqttConnectOptions o = new MqttConnectOptions();
			if (UserName != null && UserName.length() > 0) {
				o.setUserName(UserName);
				o.setPassword(Password.toCharArray());
			}
			setObject(o);
		}
	}
}
