// Stand-in for the B4X JavaObject library: fields and methods by reflection on an object or a class; written from the callers.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
	/** The context of the BA: its activity, or its service, or the application. */
	public void InitializeContext(BA ba) {
		Object o = ba.activity != null ? ba.activity : ba.service != null ? ba.service : ba.context;
		setObject(o);
	}

	/** Static access to a class: the class object itself is held. */
	public void InitializeStatic(String className) throws ClassNotFoundException {
		setObject(Class.forName(className));
	}

	private Class<?> targetClass() {
		Object o = getObject();
		return o instanceof Class ? (Class<?>) o : o.getClass();
	}

	private Object target() {
		Object o = getObject();
		return o instanceof Class ? null : o;
	}

	public Object GetField(String field) throws Exception {
		return targetClass().getField(field).get(target());
	}

	public Object RunMethod(String method, Object[] params) throws Exception {
		if (params == null)
			params = new Object[0];
		for (Method m : targetClass().getMethods()) {
			if (m.getName().equals(method) && fits(m.getParameterTypes(), params)) {
				try {
					m.setAccessible(true);
					return m.invoke(target(), params);
				} catch (java.lang.reflect.InvocationTargetException e) {
					if (e.getCause() instanceof Exception)
						throw (Exception) e.getCause();
					throw e;
				}
			}
		}
		throw new RuntimeException("Method not found: " + method);
	}

	public JavaObject RunMethodJO(String method, Object[] params) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(method, params));
		return jo;
	}

	private static boolean fits(Class<?>[] types, Object[] params) {
		int n = params == null ? 0 : params.length;
		if (types.length != n)
			return false;
		for (int i = 0; i < n; i++) {
			Class<?> t = box(types[i]);
			if (params[i] != null && !t.isInstance(params[i]))
				return false;
			if (params[i] == null && types[i].isPrimitive())
				return false;
		}
		return true;
	}

	private static Class<?> box(Class<?> t) {
		if (!t.isPrimitive()) return t;
		if (t == int.class) return Integer.class;
		if (t == long.class) return Long.class;
		if (t == boolean.class) return Boolean.class;
		if (t == double.class) return Double.class;
		if (t == float.class) return Float.class;
		if (t == short.class) return Short.class;
		if (t == byte.class) return Byte.class;
		return Character.class;
	}
}
