// Stand-in for the B4A runtime's B4AClass: the base of the program's own classes; written from the callers.
package anywheresoftware.b4a;

public interface B4AClass {
	BA getBA();
	boolean IsInitialized();

	public abstract static class ImplB4AClass implements B4AClass {
		public BA ba;

		public BA getBA() {
			return ba;
		}

		public boolean IsInitialized() {
			return ba != null;
		}

		/** The BA of the current activity of the class's module, else the class's own BA. */
		public BA getActivityBA() {
			java.lang.ref.WeakReference<BA> w = ba.sharedProcessBA.activityBA;
			BA a = w == null ? null : w.get();
			return a != null ? a : ba;
		}
	}
}
