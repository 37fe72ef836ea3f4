/*
 * Draws a world-progress panel (era, threat, difficulty, profile and derived mob multipliers read
 * from ClientWorldState) on the in-game HUD, and offers several ways of getting it drawn there.
 * The ways are two mixin entry points, Forge GUI-layer registration events and a layer-render
 * event found by reflection, and a layer pushed by reflection into the vanilla Gui's LayeredDraw
 * field. Every drawing path ends in render, which turns the stored fractional position and
 * getHudScale into screen coordinates and then draws renderContents in an unscaled 232×166 space.
 * All state is static and shared: enabled, position and size are changed by the public setters,
 * frame stamps stop repeat draws, and lastSuccessfulRenderTime holds off the vanilla injection
 * while another path is already drawing.
 */
package com.fenreto.thekingskill.client;

import com.fenreto.thekingskill.TheKingSkill;
import com.fenreto.thekingskill.data.WorldEra;
import com.fenreto.thekingskill.data.WorldEraBalance;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;

/**
 * The constructor is private and every member is static, so all entry points share one HUD
 * position, one size and one set of timers.
 */
public class WorldHudOverlay {
    /**
     * Unscaled panel size in GUI units; renderContents lays out in this space and the pose scale
     * shrinks it, so at scale 0.5 the panel covers about 116×83.
     */
    private static final int WIDTH = 232;
    private static final int HEIGHT = 166;
    /**
     * Gap kept between panel and screen edge; getScreenX and getScreenY start at it and take it
     * twice off the free space.
     */
    private static final int PADDING = 6;

    private static final float MIN_HUD_SCALE = 0.35F;
    private static final float MAX_HUD_SCALE = 0.65F;

    /**
     * Read by shouldRenderInGame, so when false every drawing path draws nothing; changed by
     * toggle and setEnabled.
     */
    private static boolean enabled = true;
    /**
     * Position as fractions 0..1 of the free space left beside the panel; X 1 with Y 0 puts it in
     * the top-right corner.
     */
    private static float positionX = 1.0F;
    private static float positionY = 0.0F;
    /**
     * User size factor multiplied into getHudScale; increaseSize and decreaseSize keep it within
     * 0.70..1.60.
     */
    private static float sizeMultiplier = 1.0F;

    /**
     * Makes registerLayerCompat run its registration only once, however often it is called.
     */
    private static boolean layerRegistrationAttempted = false;
    private static boolean vanillaLayerInstallAttempted = false;
    /**
     * Once true, installIntoVanillaGuiIfNeeded returns at once, so the layer is added to the
     * vanilla Gui at most once.
     */
    private static boolean vanillaLayerInstalled = false;
    /**
     * Time of the last vanilla-install warning, used to allow at most one such warning per 5000
     * ms.
     */
    private static long lastVanillaLayerInstallLog = 0L;
    /**
     * Time of the first eligible install check; injection waits 2500 ms after it.
     */
    private static long firstVanillaFallbackCheck = 0L;
    /**
     * Set by every call to render, whatever path made it; a render within the last 3000 ms stops
     * the vanilla injection.
     */
    private static long lastSuccessfulRenderTime = 0L;
    /**
     * Frame stamp for onRenderGuiLayerFallback, so repeat events within one stamp draw only once.
     */
    private static long lastFallbackFrame = -1L;
    /**
     * Shared by both mixin entry points, so when both fire with the same stamp only the first one
     * draws.
     */
    private static long lastDirectHudFrame = -1L;
    /**
     * Keeps the direct-render failure to a single log entry instead of one per frame.
     */
    private static boolean directHudErrorLogged = false;

    private WorldHudOverlay() {
    }

    /**
     * Entry point that draws into a GuiGraphics owned by the caller, so nothing is flushed here.
     */
    public static void renderFromHudMixin(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (!shouldRenderInGame(mc)) return;

        // Two calls get the same stamp when getFrameTimeNs reports the same value or, without that
        // method, in the same millisecond; a match means either mixin path has already drawn with
        // this stamp.
        long approxFrame = getApproxFrame(mc);
        if (approxFrame == lastDirectHudFrame) return;
        lastDirectHudFrame = approxFrame;

        render(graphics, mc);
    }

    /**
     * Renderiza direto com um GuiGraphics próprio, sem depender de eventos do Forge.
     */
    public static void renderFromGameRendererMixin() {
        Minecraft mc = Minecraft.getInstance();
        if (!shouldRenderInGame(mc)) return;

        long approxFrame = getApproxFrame(mc);
        if (approxFrame == lastDirectHudFrame) return;
        lastDirectHudFrame = approxFrame;

        try {
            // Builds its own GuiGraphics over the client's shared buffer source; the flush below
            // submits what render queued, and it is skipped if render throws.
            GuiGraphics graphics = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
            render(graphics, mc);
            graphics.flush();
        } catch (Throwable error) {
            // Only the first failure is logged; later failures are swallowed so a path that fails
            // every frame stays quiet.
            if (!directHudErrorLogged) {
                directHudErrorLogged = true;
                TheKingSkill.LOGGER.warn("TheKingSkill HUD: falha no render direto via GameRenderer.", error);
            }
        }
    }

    /**
     * Meant to be called again and again; it does real work only when nothing has drawn the HUD
     * for a while, and stops for good after a successful install.
     */
    public static void installIntoVanillaGuiIfNeeded() {
        if (vanillaLayerInstalled) return;

        Minecraft mc = Minecraft.getInstance();
        // Needs a loaded world, as the HUD is only drawn with a player and level present.
        if (mc == null || mc.gui == null || mc.player == null || mc.level == null) return;

        long now = System.currentTimeMillis();
        // Any path that drew in the last 3000 ms means no injection is needed; for example, a last
        // render at 10 000 and now at 12 000 gives 2000 < 3000, so it returns.
        if (lastSuccessfulRenderTime > 0L && now - lastSuccessfulRenderTime < 3000L) return;

        // The first eligible call only records the time, so the earliest attempt happens 2500 ms
        // later; with a first check at 5000, calls return until 7500.
        if (firstVanillaFallbackCheck == 0L) {
            firstVanillaFallbackCheck = now;
            return;
        }

        if (now - firstVanillaFallbackCheck < 2500L) return;

        try {
            Object gui = mc.gui;
            // Looks only at fields declared on the Gui's own class, matching by type name so no
            // LayeredDraw class is needed at compile time; setAccessible reaches private fields,
            // and the first field that accepts the layer wins.
            for (Field field : gui.getClass().getDeclaredFields()) {
                String typeName = field.getType().getName();
                if (!typeName.contains("LayeredDraw")) continue;

                field.setAccessible(true);
                Object layeredDraw = field.get(gui);
                if (layeredDraw == null) continue;

                if (tryAddDirectVanillaLayer(layeredDraw)) {
                    vanillaLayerInstalled = true;
                    vanillaLayerInstallAttempted = true;
                    TheKingSkill.LOGGER.info("TheKingSkill HUD: fallback instalado direto no Gui vanilla via {}.", typeName);
                    return;
                }
            }

            // Installation is not marked, so the next call that passes the timers scans again; the
            // throttled logger keeps this from flooding the log.
            vanillaLayerInstallAttempted = true;
            logVanillaInstallWarning("TheKingSkill HUD: fallback ainda nao encontrou LayeredDraw compativel dentro do Gui vanilla.", null);
        } catch (Throwable error) {
            vanillaLayerInstallAttempted = true;
            logVanillaInstallWarning("TheKingSkill HUD: falha ao instalar fallback direto no Gui vanilla.", error);
        }
    }

    /**
     * Allows at most one warning per 5000 ms; with the previous warning at 20 000, a call at 23
     * 000 is dropped along with its error.
     */
    private static void logVanillaInstallWarning(String message, Throwable error) {
        long now = System.currentTimeMillis();
        if (now - lastVanillaLayerInstallLog < 5000L) return;
        lastVanillaLayerInstallLog = now;
        if (error == null) {
            TheKingSkill.LOGGER.warn(message);
        } else {
            TheKingSkill.LOGGER.warn(message, error);
        }
    }

    /**
     * The layer interface is the last parameter type of the first add-style method found that ends
     * in an interface with a render method. The proxy implements that interface, and the first
     * method whose last parameter accepts the proxy is called. The layer always goes last. A
     * String gets "world_hud", a ResourceLocation gets thekingskill:world_hud, and a
     * BooleanSupplier always answers true. A boolean gets true, other primitives get zero, and any
     * other reference gets null.
     */
    private static boolean tryAddDirectVanillaLayer(Object layeredDraw) throws ReflectiveOperationException {
        Class<?> layeredDrawClass = layeredDraw.getClass();
        Class<?> layerType = findLayerInterface(layeredDrawClass);
        // Without a layer interface no proxy can be built, so the caller goes on to the next
        // field.
        if (layerType == null) return false;

        Object layer = makeLayerProxy(layerType);
        ResourceLocation layerId = ResourceLocation.fromNamespaceAndPath("thekingskill", "world_hud");

        // getMethods includes inherited public methods in an unspecified order, so when several
        // add-style methods fit, which one is used is not fixed.
        for (Method method : layeredDrawClass.getMethods()) {
            String name = method.getName();
            if (!(name.equals("add")
                    || name.equals("addLayer")
                    || name.equals("addAbove")
                    || name.equals("addBelow")
                    || name.equals("addAboveAll")
                    || name.equals("addBelowAll"))) {
                continue;
            }

            Class<?>[] params = method.getParameterTypes();
            if (params.length == 0) continue;

            Class<?> last = params[params.length - 1];
            // The proxy implements only layerType, so this admits a method whose last parameter is
            // layerType or one of its superinterfaces.
            if (!last.isInterface() || !last.isAssignableFrom(layer.getClass())) continue;

            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                if (i == params.length - 1) {
                    args[i] = layer;
                } else {
                    Class<?> param = params[i];
                    if (param == String.class) {
                        args[i] = "world_hud";
                    } else if (ResourceLocation.class.isAssignableFrom(param)) {
                        args[i] = layerId;
                    } else if (param.getName().equals("java.util.function.BooleanSupplier")) {
                        args[i] = (BooleanSupplier) () -> true;
                    } else if (param == boolean.class || param == Boolean.class) {
                        args[i] = true;
                    } else if (param.isPrimitive()) {
                        args[i] = defaultValue(param);
                    } else {
                        args[i] = null;
                    }
                }
            }

            // An exception from the invoked method propagates to installIntoVanillaGuiIfNeeded,
            // which logs it through the throttled warning.
            method.invoke(layeredDraw, args);
            TheKingSkill.LOGGER.info("TheKingSkill HUD: layer adicionada direto usando LayeredDraw#{}.", name);
            return true;
        }

        return false;
    }

    /**
     * Takes the mod event bus as Object so that no Forge bus type is needed at compile time; a
     * second call does nothing.
     */
    public static void registerLayerCompat(Object modEventBus) {
        if (layerRegistrationAttempted) return;
        layerRegistrationAttempted = true;

        // The |= operator does not short-circuit, so all three registrations are tried even after
        // one succeeds, and more than one path may end up drawing.
        boolean registered = false;
        registered |= registerGuiLayerEvent(modEventBus, "net.minecraftforge.client.event.RegisterGuiLayersEvent");
        registered |= registerGuiLayerEvent(modEventBus, "net.minecraftforge.client.event.AddGuiOverlayLayersEvent");
        // This listener goes on MinecraftForge.EVENT_BUS rather than on the passed mod bus.
        registered |= registerRenderLayerFallback("net.minecraftforge.client.event.RenderGuiLayerEvent$Post");

        if (registered) {
            TheKingSkill.LOGGER.info("TheKingSkill HUD: registro de HUD iniciado.");
        } else {
            TheKingSkill.LOGGER.warn("TheKingSkill HUD: nao encontrei API de HUD compativel nesse Forge. Use Forge 1.21.1 52.1.14.");
        }
    }

    /**
     * Tries the given bus first and then a public static BUS field on the event class; an absent
     * event class is silently false, and other errors are logged and also give false.
     */
    private static boolean registerGuiLayerEvent(Object modEventBus, String eventClassName) {
        try {
            Class<?> eventClass = Class.forName(eventClassName);
            Consumer<Object> listener = WorldHudOverlay::onRegisterGuiLayerEvent;

            if (addListenerReflectively(modEventBus, eventClass, listener)) {
                TheKingSkill.LOGGER.info("TheKingSkill HUD: listener registrado em {}.", eventClassName);
                return true;
            }

            // BUS can hold null or be absent, and either case yields null here, so the second
            // attempt is skipped.
            Object staticBus = getStaticField(eventClass, "BUS");
            if (staticBus != null && addListenerReflectively(staticBus, eventClass, listener)) {
                TheKingSkill.LOGGER.info("TheKingSkill HUD: listener registrado via {}.BUS.", eventClassName);
                return true;
            }
        } catch (ClassNotFoundException ignored) {
        } catch (Throwable error) {
            TheKingSkill.LOGGER.warn("TheKingSkill HUD: falha ao registrar " + eventClassName + ".", error);
        }
        return false;
    }

    /**
     * Registers onRenderGuiLayerFallback by reflection; false when the event class is absent or no
     * addListener overload fits.
     */
    private static boolean registerRenderLayerFallback(String eventClassName) {
        try {
            Class<?> eventClass = Class.forName(eventClassName);
            Consumer<Object> listener = WorldHudOverlay::onRenderGuiLayerFallback;
            if (addListenerReflectively(MinecraftForge.EVENT_BUS, eventClass, listener)) {
                TheKingSkill.LOGGER.info("TheKingSkill HUD: fallback registrado em {}.", eventClassName);
                return true;
            }
        } catch (ClassNotFoundException ignored) {
        } catch (Throwable error) {
            TheKingSkill.LOGGER.warn("TheKingSkill HUD: falha ao registrar fallback " + eventClassName + ".", error);
        }
        return false;
    }

    /**
     * The first public addListener overload that takes the event class, in one of two shapes, is
     * used. The single-consumer overload can't be told the event class, so it is used only when
     * neither shape exists. Returns false for a null bus or when nothing matches.
     */
    private static boolean addListenerReflectively(Object bus, Class<?> eventClass, Consumer<Object> listener) throws ReflectiveOperationException {
        if (bus == null) return false;

        Method consumerOnly = null;
        for (Method method : bus.getClass().getMethods()) {
            if (!method.getName().equals("addListener")) continue;

            Class<?>[] params = method.getParameterTypes();

            // Shape (Class, Consumer): the event class and the listener are passed directly.
            if (params.length == 2
                    && Class.class.isAssignableFrom(params[0])
                    && Consumer.class.isAssignableFrom(params[1])) {
                method.invoke(bus, eventClass, listener);
                return true;
            }

            // Shape (priority, second parameter, Class, Consumer): NORMAL and false go into the
            // first two slots.
            if (params.length == 4
                    && Class.class.isAssignableFrom(params[2])
                    && Consumer.class.isAssignableFrom(params[3])) {
                Object priority = getNormalPriority(params[0]);
                // A null priority is passed only to a reference parameter; a primitive slot would
                // fail when invoke unboxes null, so such an overload is skipped.
                if (priority != null || !params[0].isPrimitive()) {
                    method.invoke(bus, priority, false, eventClass, listener);
                    return true;
                }
            }

            // Only remembered here; it is used after the loop if neither shape was found.
            if (params.length == 1 && Consumer.class.isAssignableFrom(params[0])) {
                consumerOnly = method;
            }
        }
        if (consumerOnly != null) {
            consumerOnly.invoke(bus, listener);
            return true;
        }
        return false;
    }

    /**
     * asSubclass throws for a type that is not an enum and valueOf throws when no NORMAL constant
     * exists; both cases return null.
     */
    private static Object getNormalPriority(Class<?> priorityType) {
        try {
            @SuppressWarnings({"unchecked", "rawtypes"})
            Enum value = Enum.valueOf((Class<? extends Enum>) priorityType.asSubclass(Enum.class), "NORMAL");
            return value;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Listener for the layer-registration events: named register methods first, then a LayeredDraw
     * obtained from the event; errors are logged and not rethrown.
     */
    private static void onRegisterGuiLayerEvent(Object event) {
        try {
            if (tryRegisterLayerByNamedMethods(event)) return;
            if (tryRegisterLayerByLayeredDraw(event)) return;

            TheKingSkill.LOGGER.warn("TheKingSkill HUD: nao achei metodo de registro de layer em {}.", event.getClass().getName());
        } catch (Throwable error) {
            TheKingSkill.LOGGER.warn("TheKingSkill HUD: erro ao registrar layer.", error);
        }
    }

    /**
     * Only the four register* names are tried, and only in the shape of a key and a layer. A form
     * that also needs a layer to place against is passed over, as this mod has no id for one. A key
     * that is neither String nor ResourceLocation gets null.
     */
    private static boolean tryRegisterLayerByNamedMethods(Object event) throws ReflectiveOperationException {
        ResourceLocation layerId = ResourceLocation.fromNamespaceAndPath("thekingskill", "world_hud");

        for (Method method : event.getClass().getMethods()) {
            String name = method.getName();
            if (!(name.equals("registerAboveAll")
                    || name.equals("registerBelowAll")
                    || name.equals("registerAbove")
                    || name.equals("registerBelow"))) {
                continue;
            }

            Class<?>[] params = method.getParameterTypes();
            // Only the two-argument (key, layer) form is accepted.
            if (params.length != 2) continue;

            Class<?> layerType = params[params.length - 1];
            if (!layerType.isInterface()) continue;

            // A new proxy is built for each candidate, matching that method's own layer type.
            Object layer = makeLayerProxy(layerType);
            Object[] args = new Object[params.length];

            for (int i = 0; i < params.length; i++) {
                if (i == params.length - 1) {
                    args[i] = layer;
                } else if (params[i] == String.class) {
                    args[i] = "world_hud";
                } else if (ResourceLocation.class.isAssignableFrom(params[i])) {
                    args[i] = layerId;
                } else {
                    args[i] = null;
                }
            }

            // Stops at the first name that fits; the remaining register methods are not called.
            method.invoke(event, args);
            TheKingSkill.LOGGER.info("TheKingSkill HUD: layer registrado usando {}.", name);
            return true;
        }
        return false;
    }

    /**
     * Same approach as tryAddDirectVanillaLayer, but the LayeredDraw comes from the event through
     * the first getter found of getLayeredDraw, getGuiLayers and getLayers, addLayer is not among
     * the names, and any leading argument that is neither String nor ResourceLocation gets null.
     */
    private static boolean tryRegisterLayerByLayeredDraw(Object event) throws ReflectiveOperationException {
        Method getter = findNoArgMethod(event.getClass(), "getLayeredDraw", "getGuiLayers", "getLayers");
        if (getter == null) return false;

        Object layeredDraw = getter.invoke(event);
        if (layeredDraw == null) return false;

        Class<?> layeredDrawClass = layeredDraw.getClass();
        Class<?> layerType = findLayerInterface(layeredDrawClass);
        if (layerType == null) return false;

        Object layer = makeLayerProxy(layerType);
        ResourceLocation layerId = ResourceLocation.fromNamespaceAndPath("thekingskill", "world_hud");

        for (Method method : layeredDrawClass.getMethods()) {
            String name = method.getName();
            if (!(name.equals("add") || name.equals("addAbove") || name.equals("addBelow") || name.equals("addAboveAll") || name.equals("addBelowAll"))) {
                continue;
            }

            Class<?>[] params = method.getParameterTypes();
            if (params.length == 0) continue;
            if (!params[params.length - 1].isInterface() || !params[params.length - 1].isAssignableFrom(layer.getClass())) continue;

            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                if (i == params.length - 1) {
                    args[i] = layer;
                } else if (params[i] == String.class) {
                    args[i] = "world_hud";
                } else if (ResourceLocation.class.isAssignableFrom(params[i])) {
                    args[i] = layerId;
                } else {
                    args[i] = null;
                }
            }

            method.invoke(layeredDraw, args);
            TheKingSkill.LOGGER.info("TheKingSkill HUD: layer adicionado usando ForgeLayeredDraw#{}.", name);
            return true;
        }
        return false;
    }

    /**
     * Returns the interface of the first add-style method in getMethods order whose last parameter
     * declares or inherits a public render method, or null when none does.
     */
    private static Class<?> findLayerInterface(Class<?> layeredDrawClass) {
        for (Method method : layeredDrawClass.getMethods()) {
            String name = method.getName();
            if (!(name.equals("add") || name.equals("addAbove") || name.equals("addBelow") || name.equals("addAboveAll") || name.equals("addBelowAll"))) {
                continue;
            }

            // Another draw's condition, a BooleanSupplier, can come last too; the layer type is the
            // interface with the render method that the proxy answers.
            Class<?>[] params = method.getParameterTypes();
            if (params.length > 0 && params[params.length - 1].isInterface()
                    && Arrays.stream(params[params.length - 1].getMethods()).anyMatch(m -> m.getName().equals("render"))) {
                return params[params.length - 1];
            }
        }
        return null;
    }

    /**
     * Builds a dynamic proxy that stands in for the layer interface, drawing the HUD whenever
     * render is called.
     */
    private static Object makeLayerProxy(Class<?> layerType) {
        return Proxy.newProxyInstance(
                layerType.getClassLoader(),
                new Class<?>[]{layerType},
                (proxy, method, args) -> {
                    // A render call with arguments draws into its first GuiGraphics argument if
                    // the game state allows it; unlike the mixin paths, no frame stamp is checked
                    // here.
                    if (method.getName().equals("render") && args != null) {
                        GuiGraphics graphics = findGuiGraphics(args);
                        if (graphics != null) {
                            Minecraft mc = Minecraft.getInstance();
                            if (shouldRenderInGame(mc)) {
                                render(graphics, mc);
                            }
                        }
                        return null;
                    }

                    // Object methods keep identity semantics; any other method returns its type's
                    // zero value, so a boolean method answers false and an int method answers 0.
                    return switch (method.getName()) {
                        case "toString" -> "TheKingSkillWorldHudLayer";
                        case "hashCode" -> System.identityHashCode(proxy);
                        case "equals" -> args != null && args.length > 0 && proxy == args[0];
                        default -> defaultValue(method.getReturnType());
                    };
                }
        );
    }

    /**
     * Listener for the layer-render fallback; when the event fires more than once within one stamp
     * only the first draws, and a missing GuiGraphics getter means nothing is drawn.
     */
    private static void onRenderGuiLayerFallback(Object event) {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (!shouldRenderInGame(mc)) return;

            long approxFrame = getApproxFrame(mc);
            if (approxFrame == lastFallbackFrame) return;
            lastFallbackFrame = approxFrame;

            GuiGraphics graphics = getGuiGraphicsFromEvent(event);
            if (graphics != null) render(graphics, mc);
        } catch (Throwable error) {
            TheKingSkill.LOGGER.warn("TheKingSkill HUD: erro no fallback de render.", error);
        }
    }

    /**
     * Looks up a public getFrameTimeNs on each call; a missing method, an exception or a
     * non-Number result falls back to milliseconds, so nanoTime 5 000 123 456 gives 5000.
     */
    private static long getApproxFrame(Minecraft mc) {
        try {
            Method method = mc.getClass().getMethod("getFrameTimeNs");
            Object value = method.invoke(mc);
            if (value instanceof Number number) return number.longValue();
        } catch (Throwable ignored) {
        }
        return System.nanoTime() / 1_000_000L;
    }

    /**
     * Getter names are tried in order; a non-GuiGraphics result or a failing call gives null.
     */
    private static GuiGraphics getGuiGraphicsFromEvent(Object event) {
        Method getter = findNoArgMethod(event.getClass(), "getGuiGraphics", "guiGraphics", "graphics");
        if (getter == null) return null;

        try {
            Object value = getter.invoke(event);
            return value instanceof GuiGraphics graphics ? graphics : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the first GuiGraphics among the arguments, or null when none is present.
     */
    private static GuiGraphics findGuiGraphics(Object[] args) {
        for (Object arg : args) {
            if (arg instanceof GuiGraphics graphics) return graphics;
        }
        return null;
    }

    /**
     * Returns the public no-argument method, including inherited ones, for the first name that
     * exists, in the order given; null when none does.
     */
    private static Method findNoArgMethod(Class<?> type, String... names) {
        for (String name : names) {
            try {
                Method method = type.getMethod(name);
                if (method.getParameterCount() == 0) return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /**
     * Reads the first public static field, including inherited ones, whose name resolves; its
     * value may be null, and a missing or unreadable field moves on to the next name.
     */
    private static Object getStaticField(Class<?> type, String... names) {
        for (String name : names) {
            try {
                Field field = type.getField(name);
                return field.get(null);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    /**
     * Zero values for primitives, null for void and reference types; used for proxy return values
     * and for primitive arguments that have no better value.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == void.class) return null;
        if (type == boolean.class) return false;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0.0F;
        if (type == double.class) return 0.0D;
        if (type == char.class) return '\0';
        return null;
    }

    /**
     * Drawing needs the HUD enabled, a player and a level, no open screen, and the options'
     * hideGui flag off.
     */
    private static boolean shouldRenderInGame(Minecraft mc) {
        return enabled && mc != null && mc.player != null && mc.level != null && mc.screen == null && !mc.options.hideGui;
    }

    /**
     * Flips the flag and reports the new state as an action-bar message; with no player it flips
     * silently.
     */
    public static void toggle() {
        enabled = !enabled;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable(enabled ? "worldhud.thekingskill.enabled" : "worldhud.thekingskill.disabled"), true);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Back to the top-right corner, as in the field defaults.
     */
    public static void resetPosition() {
        positionX = 1.0F;
        positionY = 0.0F;
    }

    /**
     * Steps of 0.10 clamped to 0.70..1.60; 1.55 becomes 1.65 and is cut back to 1.60.
     */
    public static void increaseSize() {
        sizeMultiplier = clamp(sizeMultiplier + 0.10F, 0.70F, 1.60F);
    }

    public static void decreaseSize() {
        sizeMultiplier = clamp(sizeMultiplier - 0.10F, 0.70F, 1.60F);
    }

    public static void resetSize() {
        sizeMultiplier = 1.0F;
    }

    /**
     * Size as a whole percent for display; 1.3 gives 130.
     */
    public static int getSizePercent() {
        return Math.round(sizeMultiplier * 100.0F);
    }

    /**
     * Inverse of getScreenX and getScreenY, turning a top-left pixel into fractions of the free
     * space; on a 480-wide screen with a 92-wide panel, maxX is 376 and x = 194 gives (194 − 6) /
     * 376 = 0.5.
     */
    public static void setPositionFromScreen(Minecraft mc, double x, double y) {
        float scale = getHudScale(mc);
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        int scaledW = Math.round(WIDTH * scale);
        int scaledH = Math.round(HEIGHT * scale);

        // The floor of 1 avoids dividing by zero when the panel is as wide as the screen or wider.
        int maxX = Math.max(1, screenW - scaledW - PADDING * 2);
        int maxY = Math.max(1, screenH - scaledH - PADDING * 2);

        positionX = clamp((float) (x - PADDING) / maxX, 0.0F, 1.0F);
        positionY = clamp((float) (y - PADDING) / maxY, 0.0F, 1.0F);
    }

    /**
     * With screen width 480 and scaled width 92, maxX = 480 − 92 − 12 = 376, so positionX 1 gives
     * 382 and leaves 6 units at the right edge.
     */
    public static int getScreenX(Minecraft mc) {
        float scale = getHudScale(mc);
        int screenW = mc.getWindow().getGuiScaledWidth();
        int scaledW = Math.round(WIDTH * scale);
        int maxX = Math.max(1, screenW - scaledW - PADDING * 2);
        return PADDING + Math.round(maxX * positionX);
    }

    /**
     * With screen height 270 and scaled height 66, maxY = 270 − 66 − 12 = 192, so positionY 0
     * gives 6 and positionY 1 gives 198.
     */
    public static int getScreenY(Minecraft mc) {
        float scale = getHudScale(mc);
        int screenH = mc.getWindow().getGuiScaledHeight();
        int scaledH = Math.round(HEIGHT * scale);
        int maxY = Math.max(1, screenH - scaledH - PADDING * 2);
        return PADDING + Math.round(maxY * positionY);
    }

    /**
     * Fits the panel into a target box of 13% of the width (clamped to 92..150) by 24% of the
     * height (clamped to 72..112), then applies sizeMultiplier.
     */
    public static float getHudScale(Minecraft mc) {
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        float targetW = clamp(screenW * 0.13F, 92.0F, 150.0F);
        float targetH = clamp(screenH * 0.24F, 72.0F, 112.0F);

        // At 480×270 the targets become 92 and 72, giving min(92/232, 72/166) = min(0.397, 0.434)
        // = 0.397 at size 1.0.
        float scale = Math.min(targetW / WIDTH, targetH / HEIGHT);
        // The final scale is held within about 0.245..1.04 whatever sizeMultiplier is.
        scale = clamp(scale * sizeMultiplier, 0.24499999F, 1.04F);
        return scale;
    }

    public static int getScaledWidth(Minecraft mc) {
        return Math.round(WIDTH * getHudScale(mc));
    }

    public static int getScaledHeight(Minecraft mc) {
        return Math.round(HEIGHT * getHudScale(mc));
    }

    /**
     * Draws the panel at any given point, using the current scale; push and pop restore the pose
     * so later draws are not shifted or scaled.
     */
    public static void renderPreview(GuiGraphics g, Minecraft mc, int x, int y) {
        float scale = getHudScale(mc);

        g.pose().pushPose();
        g.pose().translate(x, y, 0.0F);
        g.pose().scale(scale, scale, 1.0F);
        renderContents(g, mc);
        g.pose().popPose();
    }

    /**
     * Stamps the time, which holds off the vanilla injection, then draws at the stored position.
     */
    private static void render(GuiGraphics g, Minecraft mc) {
        lastSuccessfulRenderTime = System.currentTimeMillis();
        int x = getScreenX(mc);
        int y = getScreenY(mc);
        renderPreview(g, mc, x, y);
    }

    /**
     * Lays out top to bottom in unscaled units: the title takes 13, the era 12, each bar 23 and
     * each info row 11, so the seven rows start at 78 through 144, inside the 166-unit panel.
     */
    private static void renderContents(GuiGraphics g, Minecraft mc) {
        Font font = mc.font;
        // Clamped to 0..100 for the bars and the threat bands; the multiplier rows read
        // ClientWorldState.worldThreat directly instead.
        int eraProgress = clamp(ClientWorldState.eraProgressPercent, 0, 100);
        int threat = clamp(ClientWorldState.worldThreat, 0, 100);

        drawPanel(g, 0, 0, WIDTH, HEIGHT);

        int centerX = WIDTH / 2;
        int yy = 7;

        g.drawCenteredString(font, Component.translatable("worldprogress.thekingskill.title"), centerX, yy, 0xFF7DEBFF);
        yy += 13;

        g.drawCenteredString(font, Component.translatable(getEraTranslationKey()), centerX, yy, 0xFFE8D4FF);
        yy += 12;

        drawBarLine(g, font, 12, yy, WIDTH - 24, Component.translatable("worldprogress.thekingskill.era_progress"), eraProgress, 0xFF00E5FF);
        yy += 23;

        drawBarLine(g, font, 12, yy, WIDTH - 24, Component.translatable("worldprogress.thekingskill.threat"), threat, getThreatColor(threat));
        yy += 23;

        // Labels start at x 14 and values line up in one column at x 118.
        int labelX = 14;
        int valueX = 118;

        drawInfoLine(g, font, labelX, valueX, yy, Component.translatable("worldprogress.thekingskill.threat_status"), Component.translatable(getThreatTranslationKey(threat)).getString(), getThreatColor(threat));
        yy += 11;

        drawInfoLine(g, font, labelX, valueX, yy, Component.translatable("worldprogress.thekingskill.next_era"), getNextEraText(), 0xFFFFCC66);
        yy += 11;

        drawInfoLine(g, font, labelX, valueX, yy, Component.translatable("worldinfo.thekingskill.difficulty"), Component.translatable(ClientWorldState.difficulty.nameKey).getString(), getDifficultyColor());
        yy += 11;

        drawInfoLine(g, font, labelX, valueX, yy, Component.translatable("worldinfo.thekingskill.profile"), getProfileName(), 0xFF88CCFF);
        yy += 11;

        drawInfoLine(g, font, labelX, valueX, yy, Component.translatable("worldprogress.thekingskill.mob_health"), "x" + format(getMobHealthMultiplier()), 0xFF55FFAA);
        yy += 11;

        drawInfoLine(g, font, labelX, valueX, yy, Component.translatable("worldprogress.thekingskill.mob_damage"), "x" + format(getMobDamageMultiplier()), 0xFFFFAA33);
        yy += 11;

        drawInfoLine(g, font, labelX, valueX, yy, Component.translatable("worldprogress.thekingskill.boss_health"), "x" + format(getBossHealthMultiplier()), 0xFFFF5555);
        yy += 11;

        drawInfoLine(g, font, labelX, valueX, yy, Component.translatable("worldprogress.thekingskill.elite_chance"), format(getEliteChance() * 100.0D) + "%", 0xFFAA88FF);
    }

    /**
     * Two translucent ARGB fills form the background, then a one-unit purple border runs round all
     * four edges, with short cyan accents near the top-left and bottom-right corners.
     */
    private static void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, 0x6602030A);
        g.fill(x + 5, y + 5, x + w - 5, y + h - 5, 0x33000000);

        int purple = 0xAA5B21C9;
        int cyan = 0x8844DFFF;

        g.fill(x, y, x + w, y + 1, purple);
        g.fill(x, y + h - 1, x + w, y + h, purple);
        g.fill(x, y, x + 1, y + h, purple);
        g.fill(x + w - 1, y, x + w, y + h, purple);

        g.fill(x + 10, y + 2, x + 58, y + 3, cyan);
        g.fill(x + w - 58, y + h - 3, x + w - 10, y + h - 2, cyan);
    }

    /**
     * Centres the label with its percent over a 5-unit bar drawn 10 units lower; the filled length
     * uses integer division, so w = 208 at 37% gives 7696 / 100 = 76.
     */
    private static void drawBarLine(GuiGraphics g, Font font, int x, int y, int w, Component label, int percent, int color) {
        String text = label.getString() + ": " + percent + "%";
        g.drawCenteredString(font, text, x + w / 2, y, color);

        int barY = y + 10;
        int progress = w * percent / 100;

        g.fill(x, barY, x + w, barY + 5, 0xAA02030A);
        g.fill(x, barY, x + w, barY + 1, 0x553B1D77);
        g.fill(x, barY + 4, x + w, barY + 5, 0x553B1D77);

        // At 0% only the empty track and its edge lines are drawn.
        if (progress > 0) {
            g.fill(x, barY, x + progress, barY + 5, color);
            g.fill(x, barY, x + progress, barY + 1, 0xCCFFFFFF);
        }
    }

    /**
     * Draws the label with a colon in fixed cyan and the value in its own colour, both without
     * shadow.
     */
    private static void drawInfoLine(GuiGraphics g, Font font, int labelX, int valueX, int y, Component label, String value, int valueColor) {
        g.drawString(font, label.copy().append(":"), labelX, y, 0xFF7DEBFF, false);
        g.drawString(font, value, valueX, y, valueColor, false);
    }

    /**
     * Ids 1..5 name their eras; 0 and any other value fall back to the genesis key.
     */
    private static String getEraTranslationKey() {
        return switch (ClientWorldState.eraId) {
            case 1 -> "era.thekingskill.awakening";
            case 2 -> "era.thekingskill.corruption";
            case 3 -> "era.thekingskill.ruin";
            case 4 -> "era.thekingskill.cataclysm";
            case 5 -> "era.thekingskill.apocalypse";
            default -> "era.thekingskill.genesis";
        };
    }

    /**
     * Ids 0..4 show the era after them; 5 and any other value show the max text.
     */
    private static String getNextEraText() {
        String key = switch (ClientWorldState.eraId) {
            case 0 -> "era.thekingskill.awakening";
            case 1 -> "era.thekingskill.corruption";
            case 2 -> "era.thekingskill.ruin";
            case 3 -> "era.thekingskill.cataclysm";
            case 4 -> "era.thekingskill.apocalypse";
            default -> null;
        };
        return key == null ? Component.translatable("gui.thekingskill.max").getString() : Component.translatable(key).getString();
    }

    /**
     * Bands: 0–20 calm, 21–40 unstable, 41–60 dangerous, 61–80 chaos, 81–100 catastrophic; 60 is
     * dangerous and 61 is chaos. getThreatColor uses the same bands.
     */
    private static String getThreatTranslationKey(int threat) {
        if (threat >= 81) return "threat.thekingskill.catastrophic";
        if (threat >= 61) return "threat.thekingskill.chaos";
        if (threat >= 41) return "threat.thekingskill.dangerous";
        if (threat >= 21) return "threat.thekingskill.unstable";
        return "threat.thekingskill.calm";
    }

    private static int getThreatColor(int threat) {
        if (threat >= 81) return 0xFFFF2222;
        if (threat >= 61) return 0xFFFF5555;
        if (threat >= 41) return 0xFFFFAA33;
        if (threat >= 21) return 0xFFFFCC66;
        return 0xFF55FFAA;
    }

    /**
     * This switch expression has no default, so it compiles only because the four cases cover
     * every constant of the difficulty enum.
     */
    private static int getDifficultyColor() {
        return switch (ClientWorldState.difficulty) {
            case NORMAL -> 0xFF7DEBFF;
            case HARD -> 0xFFFFAA33;
            case INFERNAL -> 0xFFFF5555;
            case APOCALYPSE -> 0xFFFF2222;
        };
    }

    private static String getProfileName() {
        return ClientWorldState.balanceProfile.displayName;
    }

    /**
     * (era health + threat/100 × 0.25 × difficulty threatMultiplier) × profile factor; with era
     * 1.2, threat 40 and both factors 1.0 this is 1.2 + 0.1 = 1.3, shown as x1.30.
     */
    private static double getMobHealthMultiplier() {
        WorldEraBalance era = WorldEraBalance.of(WorldEra.byId(ClientWorldState.eraId));
        double threat = ClientWorldState.worldThreat / 100.0D;
        return (era.mobHealthMultiplier() + threat * 0.25D * ClientWorldState.difficulty.threatMultiplier)
                * ClientWorldState.balanceProfile.mobHealthMultiplier;
    }

    /**
     * Same form as the health multiplier with a threat weight of 0.18; with era 1.0, threat 50 and
     * factors 1.0 it gives 1.09.
     */
    private static double getMobDamageMultiplier() {
        WorldEraBalance era = WorldEraBalance.of(WorldEra.byId(ClientWorldState.eraId));
        double threat = ClientWorldState.worldThreat / 100.0D;
        return (era.mobDamageMultiplier() + threat * 0.18D * ClientWorldState.difficulty.threatMultiplier)
                * ClientWorldState.balanceProfile.mobDamageMultiplier;
    }

    /**
     * Same form with a threat weight of 0.35; with era 1.0, threat 100 and factors 1.0 it gives
     * 1.35.
     */
    private static double getBossHealthMultiplier() {
        WorldEraBalance era = WorldEraBalance.of(WorldEra.byId(ClientWorldState.eraId));
        double threat = ClientWorldState.worldThreat / 100.0D;
        return (era.bossHealthMultiplier() + threat * 0.35D * ClientWorldState.difficulty.threatMultiplier)
                * ClientWorldState.balanceProfile.bossHealthMultiplier;
    }

    /**
     * Era chance plus threat/100 × 0.08 × difficulty factor, raised by 1.35 for the MODPACK
     * profile and capped at 0.65; 0.20 at threat 50 gives 0.24, then 0.324 with MODPACK, shown as
     * 32.40%.
     */
    private static double getEliteChance() {
        WorldEraBalance era = WorldEraBalance.of(WorldEra.byId(ClientWorldState.eraId));
        double threat = ClientWorldState.worldThreat / 100.0D;
        double chance = era.eliteChance() + threat * 0.08D * ClientWorldState.difficulty.threatMultiplier;
        if (ClientWorldState.balanceProfile.name().equals("MODPACK")) chance *= 1.35D;
        return Math.min(0.65D, chance);
    }

    /**
     * Locale.ROOT keeps the dot as decimal separator whatever the player's locale; two decimals
     * are shown.
     */
    private static String format(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /**
     * Bounds are inclusive; clamp(130, 0, 100) gives 100.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
