// Stand-in for the B4A runtime's B4AActivity: what an activity module offers the runtime; written from the callers.
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
