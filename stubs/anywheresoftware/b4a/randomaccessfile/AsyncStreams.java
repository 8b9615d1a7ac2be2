// Stand-in for the B4A RandomAccessFile library's AsyncStreams, written from the callers: a reader
// thread and a writer thread over the given streams, events raised on the main looper.
package anywheresoftware.b4a.randomaccessfile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
	private static final byte[] STOP = new byte[0];
	private BA ba;
	private String eventName;
	private InputStream in;
	private OutputStream out;
	private LinkedBlockingQueue<byte[]> queue;
	private volatile Object session;
	private boolean initialized;

	/** Starts reading: raises eventname_newdata(bytes), eventname_terminated at end of stream, eventname_error on failure.
	 *  May be called again after Close; the threads of the earlier streams then raise nothing. */
	public void Initialize(BA ba, InputStream In, OutputStream Out, String EventName) {
		this.ba = ba;
		eventName = EventName.toLowerCase(BA.cul);
		final InputStream in = this.in = In;
		final OutputStream out = this.out = Out;
		final LinkedBlockingQueue<byte[]> queue = this.queue = new LinkedBlockingQueue<byte[]>();
		final Object me = session = new Object();
		initialized = true;
		if (in != null)
			startThread(new Runnable() {
				public void run() {
					byte[] buf = new byte[8192];
					try {
						while (true) {
							int n = in.read(buf);
							if (session != me)
								return;
							if (n < 0) {
								raise("_terminated");
								return;
							}
							if (n > 0)
								raise("_newdata", Arrays.copyOf(buf, n));
						}
					} catch (Exception e) {
						failed(e, me);
					}
				}
			});
		if (out != null)
			startThread(new Runnable() {
				public void run() {
					try {
						while (true) {
							byte[] b = queue.take();
							if (b == STOP || session != me)
								return;
							out.write(b);
							out.flush();
						}
					} catch (Exception e) {
						failed(e, me);
					}
				}
			});
	}

	private void startThread(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private void failed(Exception e, Object me) {
		if (session != me)
			return;
		ba.setLastException(e);
		raise("_error");
	}

	private void raise(String event, Object... params) {
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
	}

	public boolean IsInitialized() {
		return initialized;
	}

	/** Queues the bytes for the writer thread. */
	public boolean Write(byte[] Buffer) {
		if (session == null || out == null)
			return false;
		queue.add(Buffer.clone());
		return true;
	}

	/** Stops both threads and closes the streams; no event follows. */
	public void Close() {
		if (session == null)
			return;
		session = null;
		queue.add(STOP);
		try {
			if (in != null)
				in.close();
		} catch (Exception e) {
		}
		try {
			if (out != null)
				out.close();
		} catch (Exception e) {
		}
	}
}
