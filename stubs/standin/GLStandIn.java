package standin;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the device's OpenGL ES driver, which Robolectric does not have. It draws nothing:
 * it hands out ids for glGen and glCreate calls, reports every shader compiled and every program
 * linked, and answers 0, false or null to everything else.
 */
public final class GLStandIn {

	public static GL20 create() {
		AtomicInteger ids = new AtomicInteger();
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
			String name = method.getName();
			if (name.startsWith("glGen") || name.startsWith("glCreate")) {
				if (method.getReturnType() == int.class) return ids.incrementAndGet();
				if (args[args.length - 1] instanceof IntBuffer) {
					IntBuffer out = (IntBuffer) args[args.length - 1];
					for (int i = out.position(); i < out.limit(); i++) out.put(i, ids.incrementAndGet());
				}
			} else if (name.startsWith("glGet") && args != null && args[args.length - 1] instanceof IntBuffer) {
				Object what = args[args.length - 2];
				boolean ok = what.equals(GL20.GL_COMPILE_STATUS) || what.equals(GL20.GL_LINK_STATUS);
				((IntBuffer) args[args.length - 1]).put(0, ok ? 1 : 0);
			}
			Class<?> type = method.getReturnType();
			if (type == boolean.class) return false;
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			return null;
		});
	}
}
