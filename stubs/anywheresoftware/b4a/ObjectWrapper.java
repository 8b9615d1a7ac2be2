// Stand-in for the B4A runtime's ObjectWrapper: a wrapper around one Android object; written from the callers.
package anywheresoftware.b4a;

public interface ObjectWrapper<T> {
	T getObject();
	void setObject(T o);
}
