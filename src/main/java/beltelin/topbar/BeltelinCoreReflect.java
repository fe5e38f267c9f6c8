package beltelin.topbar;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignUIAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.ui.UIComponentAPI;
import com.fs.starfarer.api.ui.UIPanelAPI;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandleProxies;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reflection helpers for Beltelin's top-bar: field / method lookup by name and
 * invocation of the found members.
 *
 * <p>Implemented with {@link MethodHandle}s over the {@code java.lang.reflect}
 * API; the reflection objects (Field, Method) are held and passed around as
 * {@code Object}.</p>
 *
 * <p>The selected Intel tab is read and written through
 * {@code CampaignEngine.getInstance().getUIData().getIntelData()}.</p>
 */
final class BeltelinCoreReflect {

    // -- reflection handles, resolved once in the static initializer ---------

    private static final MethodHandle GET_DECLARED_FIELDS;
    private static final MethodHandle FIELD_GET_NAME;
    private static final MethodHandle FIELD_SET_ACCESSIBLE;
    private static final MethodHandle FIELD_GET;
    private static final MethodHandle FIELD_GET_MODIFIERS;
    private static final MethodHandle GET_DECLARED_METHODS;
    private static final MethodHandle METHOD_GET_NAME;
    private static final MethodHandle METHOD_GET_PARAM_COUNT;
    private static final MethodHandle METHOD_GET_PARAM_TYPES;
    private static final MethodHandle METHOD_SET_ACCESSIBLE;
    private static final MethodHandle METHOD_INVOKE;
    private static final MethodHandle MODIFIER_IS_STATIC;

    // -- discovery state ------------------------------------------------------

    private static Object coreField;        // Field for the campaign UI's 'core'
    private static Class<?> coreFieldClass; // receiver class the field was resolved against
    /**
     * Same single-entry rule as the core field, keyed by the panel's runtime class.
     */
    private static Object childrenMethod;        // Method for the children accessor
    private static Class<?> childrenClass;       // receiver class the accessor was resolved against
    /**
     * Sentinel for a cached miss, because HashMap.get returns null both for a miss and for an
     * absent key.
     */
    private static final Object METHOD_ABSENT = new Object();
    private static final Map<String, Object> METHOD_CACHE = new HashMap<String, Object>();
    private static Class<?> campaignEngineClass;

    static {
        try {
            MethodHandles.Lookup lookup = MethodHandles.lookup();
            // Types are named only as strings and held as Object. Array types need JVM descriptor
            // names such as "[Ljava.lang.reflect.Field;". The false flag skips running their
            // static initializers.
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            Class<?> Field = Class.forName("java.lang.reflect.Field", false, loader);
            Class<?> FieldArr = Class.forName("[Ljava.lang.reflect.Field;", false, loader);
            Class<?> Method = Class.forName("java.lang.reflect.Method", false, loader);
            Class<?> MethodArr = Class.forName("[Ljava.lang.reflect.Method;", false, loader);
            Class<?> Modifier = Class.forName("java.lang.reflect.Modifier", false, loader);

            GET_DECLARED_FIELDS    = lookup.findVirtual(Class.class, "getDeclaredFields",
                    MethodType.methodType(FieldArr));
            FIELD_GET_NAME         = lookup.findVirtual(Field, "getName",
                    MethodType.methodType(String.class));
            FIELD_SET_ACCESSIBLE   = lookup.findVirtual(Field, "setAccessible",
                    MethodType.methodType(void.class, boolean.class));
            FIELD_GET              = lookup.findVirtual(Field, "get",
                    MethodType.methodType(Object.class, Object.class));
            FIELD_GET_MODIFIERS    = lookup.findVirtual(Field, "getModifiers",
                    MethodType.methodType(int.class));

            GET_DECLARED_METHODS   = lookup.findVirtual(Class.class, "getDeclaredMethods",
                    MethodType.methodType(MethodArr));
            METHOD_GET_NAME        = lookup.findVirtual(Method, "getName",
                    MethodType.methodType(String.class));
            METHOD_GET_PARAM_COUNT = lookup.findVirtual(Method, "getParameterCount",
                    MethodType.methodType(int.class));
            METHOD_GET_PARAM_TYPES = lookup.findVirtual(Method, "getParameterTypes",
                    MethodType.methodType(Class[].class));
            METHOD_SET_ACCESSIBLE  = lookup.findVirtual(Method, "setAccessible",
                    MethodType.methodType(void.class, boolean.class));
            METHOD_INVOKE          = lookup.findVirtual(Method, "invoke",
                    MethodType.methodType(Object.class, Object.class, Object[].class));

            MODIFIER_IS_STATIC     = lookup.findStatic(Modifier, "isStatic",
                    MethodType.methodType(boolean.class, int.class));
        } catch (Throwable t) {
            // A failure here fails class initialization, so every later use of this class throws
            // NoClassDefFoundError.
            throw new RuntimeException("beltelin: core-tab reflection bootstrap failed", t);
        }
    }

    private BeltelinCoreReflect() {}

    // -- public API -----------------------------------------------------------

    /** The campaign UI's core panel, read from its 'core' field. */
    static UIPanelAPI getCore() throws Exception {
        SectorAPI sector = Global.getSector();
        if (sector == null) return null;
        CampaignUIAPI ui = sector.getCampaignUI();
        if (ui == null) return null;

        // Resolved against the runtime class of the UI object, including its superclasses.
        Object field = coreFieldFor(ui.getClass());
        Object core;
        try {
            core = FIELD_GET.invoke(field, ui);
        } catch (Throwable t) {
            throw asException(t);
        }
        if (core == null) return null;
        // Throws ClassCastException if the field holds something other than a panel.
        return (UIPanelAPI) core;
    }

    /**
     * The open encounter dialog's core UI if there is one and it is a panel,
     * otherwise the campaign core panel.
     */
    static UIPanelAPI getHostCore() throws Exception {
        SectorAPI sector = Global.getSector();
        if (sector == null) return null;
        CampaignUIAPI ui = sector.getCampaignUI();
        if (ui == null) return null;

        // A missing getEncounterDialog method falls through to the campaign core. An exception
        // thrown by the method itself still propagates.
        Object dialog = invokeNoArgOrNull("getEncounterDialog", ui);
        if (dialog != null) {
            Object dialogCore = invokeNoArgOrNull("getCoreUI", dialog);
            // A dialog core that is null or not a panel also falls back to the campaign core.
            if (dialogCore instanceof UIPanelAPI) return (UIPanelAPI) dialogCore;
        }
        return getCore();
    }

    /** True when {@code panel}'s children contain {@code child} by reference. */
    static boolean isChild(UIPanelAPI panel, UIComponentAPI child) throws Exception {
        if (panel == null || child == null) return false;
        // Identity comparison. An equal but distinct component does not count.
        for (Object o : childrenList(panel)) if (o == child) return true;
        return false;
    }

    /**
     * The children of {@code panel}, fetched via the located children accessor
     * (the no-copy variant whenever available). Empty for a null panel.
     */
    static List<?> childrenList(UIPanelAPI panel) throws Exception {
        if (panel == null) return Collections.emptyList();
        // If panels of different classes alternate, the accessor is looked up again on each
        // switch.
        Object method = childrenMethodFor(panel.getClass());
        Object result;
        try {
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException,
            // and that wrapper reaches the caller unchanged.
            result = METHOD_INVOKE.invoke(method, panel, new Object[0]);
        } catch (Throwable t) {
            throw asException(t);
        }
        // Guards the cast below; a null result is also rejected.
        if (!(result instanceof List)) {
            throw new NoSuchMethodException("beltelin: children accessor returned "
                    + (result == null ? "null" : result.getClass().getName())
                    + ", not a List");
        }
        return (List<?>) result;
    }

    /** The core's current tab, via its getCurrentTab() method looked up by name. */
    static Object getCurrentTab(UIPanelAPI core) throws Exception {
        if (core == null) return null;
        return invokeNoArg("getCurrentTab", core);
    }

    /**
     * Invoke the no-arg method {@code methodName} on {@code target}, looked up
     * by name. Returns null if {@code target} is null; throws
     * {@link NoSuchMethodException} if not found.
     */
    static Object invokeNoArg(String methodName, Object target) throws Exception {
        if (target == null) return null;
        // If several methods share the name and parameter count, the first one found wins.
        // getDeclaredMethods returns them in no specified order.
        Object m = findMethodCached(target.getClass(), methodName, 0);
        if (m == null) throw new NoSuchMethodException(
                "beltelin: no " + methodName + "() on " + target.getClass().getName());
        try {
            return METHOD_INVOKE.invoke(m, target, new Object[0]);
        } catch (Throwable t) {
            throw asException(t);
        }
    }

    /**
     * Invoke the one-arg method {@code methodName} on {@code target} with
     * {@code arg}, looked up by name. Returns null if {@code target} is null;
     * throws {@link NoSuchMethodException} if not found.
     */
    static Object invokeOneArg(String methodName, Object target, Object arg) throws Exception {
        if (target == null) return null;
        Object m = findMethodCached(target.getClass(), methodName, 1);
        if (m == null) throw new NoSuchMethodException(
                "beltelin: no " + methodName + "(x) on " + target.getClass().getName());
        try {
            return METHOD_INVOKE.invoke(m, target, new Object[]{arg});
        } catch (Throwable t) {
            throw asException(t);
        }
    }

    /** Same as {@link #invokeNoArg} but returns null if the method is not found. */
    private static Object invokeNoArgOrNull(String methodName, Object target) throws Exception {
        if (target == null) return null;
        Object m = findMethodCached(target.getClass(), methodName, 0);
        if (m == null) return null;
        try {
            return METHOD_INVOKE.invoke(m, target, new Object[0]);
        } catch (Throwable t) {
            throw asException(t);
        }
    }

    /**
     * The engine's intel data, reached through
     * {@code CampaignEngine.getInstance().getUIData().getIntelData()}, or null
     * if any hop yields null.
     */
    static Object intelTabData() throws Exception {
        if (campaignEngineClass == null) {
            // Resolved once with this class's loader and then kept. A failed lookup is retried and
            // throws ClassNotFoundException on every call.
            campaignEngineClass = Class.forName("com.fs.starfarer.campaign.CampaignEngine");
        }

        Object getInstanceMethod = findMethodCached(campaignEngineClass, "getInstance", 0);
        if (getInstanceMethod == null) {
            throw new NoSuchMethodException("beltelin: CampaignEngine.getInstance() not found");
        }
        Object engine;
        try {
            // A null receiver is used because getInstance is called as a static method.
            engine = METHOD_INVOKE.invoke(getInstanceMethod, (Object) null, new Object[0]);
        } catch (Throwable t) {
            throw asException(t);
        }
        if (engine == null) return null;

        Object uiData = invokeNoArg("getUIData", engine);
        if (uiData == null) return null;
        return invokeNoArg("getIntelData", uiData);
    }

    /** The engine's selected Intel tab index, or -1 if unavailable. */
    static int getSelectedTabIndex() throws Exception {
        Object tabData = intelTabData();
        if (tabData == null) return -1;
        Object v = invokeNoArg("getSelectedTabIndex", tabData);
        // A null or non-Integer result maps to -1, the same as missing intel data.
        return v instanceof Integer ? (Integer) v : -1;
    }

    /** Select an Intel tab via the engine's setter. No-op if the intel data is unavailable. */
    static void setSelectedTabIndex(int index) throws Exception {
        Object tabData = intelTabData();
        if (tabData == null) return;
        // The int is boxed to Integer here, and Method.invoke unboxes it for an int parameter.
        invokeOneArg("setSelectedTabIndex", tabData, index);
    }

    // -- internals ------------------------------------------------------------

    private static Object coreFieldFor(Class<?> uiClass) throws Exception {
        // Compares Class references, so a same-named class from another loader is resolved
        // separately.
        if (coreField != null && coreFieldClass == uiClass) return coreField;

        Object f = findField(uiClass, "core");
        if (f == null) {
            throw new NoSuchFieldException(
                    "beltelin: campaign 'core' field not found on " + uiClass.getName());
        }
        coreField = f;
        coreFieldClass = uiClass;
        return f;
    }

    private static Object childrenMethodFor(Class<?> panelClass) throws Exception {
        if (childrenMethod != null && childrenClass == panelClass) return childrenMethod;

        // The non-copy accessor is preferred, with the copying one as fallback. Both are matched
        // as zero-argument methods.
        Object m = findMethod(panelClass, "getChildrenNonCopy");
        if (m == null) m = findMethod(panelClass, "getChildrenCopy");
        if (m == null) {
            throw new NoSuchMethodException(
                    "beltelin: no children accessor on " + panelClass.getName());
        }

        childrenMethod = m;
        childrenClass = panelClass;
        return m;
    }

    /**
     * Walk {@code owner} and its superclasses for the first declared field
     * named {@code name}, made accessible; null if none.
     */
    private static Object findField(Class<?> owner, String name) throws Exception {
        try {
            // Subclass first, so a subclass field shadows a same-named superclass field. The Field
            // is made accessible once and then reused by callers.
            for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
                Object[] fields = (Object[]) GET_DECLARED_FIELDS.invoke(c);
                for (Object fh : fields) {
                    if (name.equals(FIELD_GET_NAME.invoke(fh))) {
                        FIELD_SET_ACCESSIBLE.invoke(fh, true);
                        return fh;
                    }
                }
            }
        } catch (Throwable t) {
            throw asException(t);
        }
        return null;
    }

    private static Object findMethod(Class<?> owner, String name) throws Exception {
        return findMethod(owner, name, 0);
    }

    private static Object findMethod(Class<?> owner, String name, int paramCount) throws Exception {
        try {
            for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
                Object[] methods = (Object[]) GET_DECLARED_METHODS.invoke(c);
                for (Object mh : methods) {
                    // Overloads with the same name but a different parameter count are skipped.
                    if (name.equals(METHOD_GET_NAME.invoke(mh))
                            && (Integer) METHOD_GET_PARAM_COUNT.invoke(mh) == paramCount) {
                        METHOD_SET_ACCESSIBLE.invoke(mh, true);
                        return mh;
                    }
                }
            }
        } catch (Throwable t) {
            throw asException(t);
        }
        return null;
    }

    /**
     * Cached variant of {@link #findMethod}; misses are remembered with the
     * {@link #METHOD_ABSENT} marker.
     */
    private static Object findMethodCached(Class<?> owner, String name, int paramCount) throws Exception {
        // A key looks like "a.B#getCurrentTab#0". Classes are keyed by name, not identity.
        String key = owner.getName() + '#' + name + '#' + paramCount;
        Object cached = METHOD_CACHE.get(key);
        // The sentinel is checked before the null test; otherwise a remembered miss would trigger
        // a fresh search every time.
        if (cached == METHOD_ABSENT) return null;
        if (cached != null) return cached;
        Object fresh = findMethod(owner, name, paramCount);
        // Misses are remembered for the life of the process, so each class is searched at most
        // once per name and arity.
        METHOD_CACHE.put(key, fresh != null ? fresh : METHOD_ABSENT);
        return fresh;
    }

    /** Cached method lookup by name and parameter count, for sibling classes. */
    static Object methodNamed(Class<?> owner, String name, int paramCount) throws Exception {
        return findMethodCached(owner, name, paramCount);
    }

    /** Pass an {@link Exception} through; wrap any other throwable in a {@link RuntimeException}. */
    private static Exception asException(Throwable t) {
        // Checked exceptions keep their own type; Errors and other throwables become unchecked.
        return t instanceof Exception ? (Exception) t : new RuntimeException(t);
    }

    /** The parameter types of a method found by this class. */
    static Class<?>[] paramTypes(Object method) throws Exception {
        try {
            return (Class<?>[]) METHOD_GET_PARAM_TYPES.invoke(method);
        } catch (Throwable t) {
            throw asException(t);
        }
    }

    /** Invoke a method found by this class on {@code target} with {@code args}. */
    static Object invokeMethod(Object method, Object target, Object[] args) throws Exception {
        try {
            // Arguments must match the parameter types. A wrong count or type throws
            // IllegalArgumentException.
            return METHOD_INVOKE.invoke(method, target, args);
        } catch (Throwable t) {
            throw asException(t);
        }
    }

    /**
     * Build an instance of the single-method interface {@code samInterface}
     * that routes its method to {@code handle}.
     */
    @SuppressWarnings("unchecked")
    static Object samProxy(Class<?> samInterface, MethodHandle handle) {
        // asSubclass always succeeds and only adjusts the generic type. asInterfaceInstance throws
        // IllegalArgumentException unless the interface has exactly one abstract method.
        Class<? extends Object> iface = samInterface.asSubclass(Object.class);
        return MethodHandleProxies.asInterfaceInstance(iface, handle);
    }

    /**
     * The values of the non-static fields of {@code panel}'s class and its
     * superclasses (up to, but excluding, {@code Enum} and {@code Object}) that currently hold an
     * {@code Integer}. Empty for a null panel.
     */
    static List<Integer> instanceIntFieldValues(Object panel) throws Exception {
        List<Integer> out = new ArrayList<Integer>();
        if (panel == null) return out;
        try {
            // Walks from the runtime class up to, but excluding, Enum and Object, whose private
            // fields cannot be made accessible. Subclass fields come first, and order within a
            // class is unspecified.
            for (Class<?> c = panel.getClass(); c != null && c != Object.class && c != Enum.class; c = c.getSuperclass()) {
                Object[] fields = (Object[]) GET_DECLARED_FIELDS.invoke(c);
                for (Object fh : fields) {
                    int mods = (Integer) FIELD_GET_MODIFIERS.invoke(fh);
                    // Static fields are skipped so that only this instance's state is read.
                    if ((Boolean) MODIFIER_IS_STATIC.invoke(mods)) continue;
                    // Every instance field is made accessible, including those that end up not
                    // matching.
                    FIELD_SET_ACCESSIBLE.invoke(fh, true);
                    Object v = FIELD_GET.invoke(fh, panel);
                    // Primitive int fields are boxed by Field.get and are included. Null values
                    // and other types are dropped.
                    if (v instanceof Integer) out.add((Integer) v);
                }
            }
        } catch (Throwable t) {
            throw asException(t);
        }
        return out;
    }
}
