// Stand-in for the B4A Network library's SocketWrapper, ServerSocketWrapper and UDPSocket, written
// from the callers, on java.net sockets; events go to the main looper through BA.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class SocketWrapper extends AbsObjectWrapper<Socket> {
	private String eventName;

	public void Initialize(String EventName) {
		eventName = String.valueOf(EventName).toLowerCase(BA.cul);
		setObject(new Socket());
	}

	/** Connects on a background thread and raises eventname_connected(success). */
	public void Connect(final BA ba, final String Host, final int Port, final int TimeOut) {
		final Socket s = getObject();
		new Thread(new Runnable() {
			public void run() {
				boolean ok;
				try {
					s.connect(new InetSocketAddress(Host, Port), TimeOut);
					ok = true;
				} catch (Exception e) {
					ba.setLastException(e);
					ok = false;
				}
				ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false, new Object[] {ok});
			}
		}).start();
	}

	public InputStream getInputStream() throws IOException {
		return getObject().getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return getObject().getOutputStream();
	}

	public void Close() throws IOException {
		Socket s = getObjectOrNull();
		if (s != null)
			s.close();
	}

	static String localIp(boolean wifiOnly) throws IOException {
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			if (ni.isLoopback() || !ni.isUp())
				continue;
			if (wifiOnly && !ni.getName().startsWith("wlan"))
				continue;
			for (InetAddress a : Collections.list(ni.getInetAddresses())) {
				if (a instanceof Inet4Address)
					return a.getHostAddress();
			}
		}
		return "127.0.0.1";
	}

	public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {
		private BA ba;
		private String eventName;

		public void Initialize(BA ba, int Port, String EventName) throws IOException {
			this.ba = ba;
			eventName = String.valueOf(EventName).toLowerCase(BA.cul);
			ServerSocket ss = new ServerSocket();
			ss.setReuseAddress(true);
			ss.bind(new InetSocketAddress(Port));
			setObject(ss);
		}

		/** Waits for one connection on a background thread and raises eventname_newconnection(success, socket). */
		public void Listen() {
			final ServerSocket ss = getObject();
			new Thread(new Runnable() {
				public void run() {
					SocketWrapper sw = new SocketWrapper();
					boolean ok;
					try {
						Socket s = ss.accept();
						sw.eventName = "";
						sw.setObject(s);
						ok = true;
					} catch (Exception e) {
						if (ss.isClosed())
							return;
						ba.setLastException(e);
						ok = false;
					}
					ba.raiseEventFromDifferentThread(ServerSocketWrapper.this, null, 0, eventName + "_newconnection", false, new Object[] {ok, sw});
				}
			}).start();
		}

		public void Close() throws IOException {
			ServerSocket ss = getObjectOrNull();
			if (ss != null)
				ss.close();
		}

		public String GetMyIP() throws IOException {
			return localIp(false);
		}

		/** The address of a wlan interface, or 127.0.0.1 when there is none. */
		public String GetMyWifiIP() throws IOException {
			return localIp(true);
		}
	}

	public static class UDPSocket extends AbsObjectWrapper<DatagramSocket> {
		private BA ba;
		private String eventName;

		/** Port 0 takes any free port; a receive buffer size of 0 means 8192. */
		public void Initialize(BA ba, String EventName, int Port, int ReceiveBufferSize) throws IOException {
			this.ba = ba;
			eventName = String.valueOf(EventName).toLowerCase(BA.cul);
			final DatagramSocket ds = new DatagramSocket(null);
			ds.setReuseAddress(true);
			ds.setBroadcast(true);
			ds.bind(new InetSocketAddress(Port));
			setObject(ds);
			final int size = ReceiveBufferSize > 0 ? ReceiveBufferSize : 8192;
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (!ds.isClosed()) {
						DatagramPacket dp = new DatagramPacket(new byte[size], size);
						try {
							ds.receive(dp);
						} catch (IOException e) {
							return;
						}
						UDPPacket p = new UDPPacket();
						p.setObject(dp);
						UDPSocket.this.ba.raiseEventFromDifferentThread(UDPSocket.this, null, 0, eventName + "_packetarrived", false, new Object[] {p});
					}
				}
			});
			t.setDaemon(true);
			t.start();
		}

		public void Send(UDPPacket Packet) throws IOException {
			getObject().send(Packet.getObject());
		}

		public void Close() {
			DatagramSocket ds = getObjectOrNull();
			if (ds != null)
				ds.close();
		}

		/** The broadcast address of the first IPv4 interface that has one, or 255.255.255.255. */
		public String GetBroadcastAddress() throws IOException {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isLoopback() || !ni.isUp())
					continue;
				for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
					if (ia.getBroadcast() != null)
						return ia.getBroadcast().getHostAddress();
				}
			}
			return "255.255.255.255";
		}

		public static class UDPPacket extends AbsObjectWrapper<DatagramPacket> {
			public void Initialize(byte[] Data, String Host, int Port) throws IOException {
				setObject(new DatagramPacket(Data, Data.length, InetAddress.getByName(Host), Port));
			}

			public byte[] getData() {
				return getObject().getData();
			}

			public int getOffset() {
				return getObject().getOffset();
			}

			public int getLength() {
				return getObject().getLength();
			}
		}
	}
}
