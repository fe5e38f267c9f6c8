package beltelin.crossmod;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * Reflective access to Captain's Quarters. The API class and its static methods
 * isAvailable / isKnownFurnishing / isOwned / grant are resolved once; when CQ or
 * a method is missing, the matching call simply answers false.
 */
public final class CqSeam {
	
	private static final String API = "cq.api.CaptainsQuartersAPI";
	
	/**
	 * Must stay above the handles: static fields initialize in order, and method() reads CQ.
	 */
	private static final Class<?> CQ = find();
	private static final MethodHandle IS_AVAILABLE = method("isAvailable");
	private static final MethodHandle IS_KNOWN_FURNISHING = method("isKnownFurnishing", String.class);
	private static final MethodHandle IS_OWNED = method("isOwned", String.class);
	private static final MethodHandle GRANT = method("grant", String.class);
	
	private CqSeam() {}
	
	/** Is the Captain's Quarters API class present? */
	public static boolean isInstalled() {
		return CQ != null;
	}
	
	/** Does CQ report itself available? False when CQ or the method is missing. */
	public static boolean isAvailable() {
		return ask(IS_AVAILABLE);
	}
	
	/** Is the furnishing known to CQ? */
	public static boolean isKnownFurnishing(String furnishingId) {
		return ask(IS_KNOWN_FURNISHING, furnishingId);
	}
	
	/** Is the furnishing already owned? */
	public static boolean isOwned(String furnishingId) {
		return ask(IS_OWNED, furnishingId);
	}
	
	/**
	 * Asks CQ to grant the furnishing.
	 *
	 * @return CQ's answer, or false when CQ or the method is missing or the call fails.
	 */
	public static boolean grant(String furnishingId) {
		return ask(GRANT, furnishingId);
	}
	
	private static Class<?> find() {
		try {
			return Class.forName(API);
		} catch (Throwable ex) {
			return null;
		}
	}
	
	/**
	 * Finds only public static methods returning boolean with exactly these parameter types; any
	 * other signature leaves the handle null.
	 */
	private static MethodHandle method(String name, Class<?>... args) {
		if (CQ == null) return null;
		try {
			return MethodHandles.publicLookup().findStatic(CQ, name,
					MethodType.methodType(boolean.class, args));
		} catch (Throwable ex) {
			// Method missing: the handle stays null and every call answers false.
			return null;
		}
	}
	
	private static boolean ask(MethodHandle method, Object... args) {
		if (method == null) return false;
		try {
			// A null result fails to unbox and is caught like any other failure, so it answers
			// false.
			return (Boolean) method.invokeWithArguments(args);
		} catch (Throwable ex) {
			return false;
		}
	}
}
