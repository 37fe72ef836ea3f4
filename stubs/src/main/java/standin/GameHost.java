package standin;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.SimpleChannel;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Stand-in for the game and its mod loader (the host), not part of the mod. Loads the mod once per
 * JVM as Forge does at launch, then opens worlds as singleplayer does: an integrated server with an
 * overworld, and the client whose player is the first to log in.
 */
public final class GameHost {
    private static IEventBus modBus;
    private static final ForgeLayeredDraw HUD_LAYERS = new ForgeLayeredDraw();

    public final Path worldDir;
    public final MinecraftServer server;
    public final Minecraft client = Minecraft.getInstance();

    private GameHost(Path worldDir) {
        this.worldDir = worldDir;
        this.server = new MinecraftServer(worldDir);
        client.setSingleplayerServer(server);
        client.gameDirectory = worldDir.toAbsolutePath().getParent().toFile();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
    }

    public static GameHost start(Path worldDir) {
        if (modBus == null) loadMods();
        return new GameHost(worldDir);
    }

    public ServerLevel overworld() { return server.overworld(); }

    /** Constructs each @Mod class, registers its @EventBusSubscriber classes, fires registration and the client set-up. */
    private static void loadMods() {
        // Always CLIENT here, as for a singleplayer client; a dedicated-server launch never
        // happens.
        FMLEnvironment.dist = Dist.CLIENT;
        modBus = BusBuilder.builder();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null) continue;
            Language.getInstance().loadNamespace(mod.value());
            try {
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct " + type, e);
            }
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        BuiltInRegistries.all().forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new RegisterKeyMappingsEvent(Minecraft.getInstance().options.keyMappings));
        modBus.post(new AddGuiOverlayLayersEvent(HUD_LAYERS));
    }

    /** Every class on the classpath root that holds the host, but the host's own packages. */
    private static List<Class<?>> modClasses() {
        try {
            Path root = Path.of(GameHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isRegularFile(root)) root = FileSystems.newFileSystem(root).getPath("/");
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                    if (name.startsWith("net.") || name.startsWith("com.mojang.") || name.startsWith("standin.")) continue;
                    classes.add(Class.forName(name, false, GameHost.class.getClassLoader()));
                }
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not scan the mod classes", e);
        }
    }

    /** A player joins the overworld at its spawn; the first one is the client's own player. */
    public ServerPlayer login(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ServerPlayer player = new ServerPlayer(server, overworld(), profile);
        // Every player starts at this fixed point, where the game picks a spawn position from the
        // level.
        player.setPos(0.5, Level.GROUND_Y, 0.5);
        if (server.getPlayerList().getPlayers().isEmpty()) {
            server.setSingleplayerProfile(profile);
            connectClient(player);
        }
        server.getPlayerList().getPlayers().add(player);
        overworld().addFreshEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private void connectClient(ServerPlayer player) {
        SimpleChannel.clientConnection = player;
        if (client.level == null) client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, player.getGameProfile());
        syncClientPlayer();
    }

    /** What vanilla's own packets keep in step on the client: experience, health and attributes. */
    private void syncClientPlayer() {
        ServerPlayer player = SimpleChannel.clientConnection;
        if (player == null || client.player == null) return;
        client.player.experienceLevel = player.experienceLevel;
        client.player.experienceProgress = player.experienceProgress;
        for (Attribute attribute : BuiltInRegistries.ATTRIBUTE.values()) {
            var holder = BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute);
            client.player.getAttribute(holder).replaceFrom(player.getAttribute(holder));
        }
        client.player.setHealth(player.getHealth());
        client.level.setDayTime(player.level().getDayTime());
    }

    /** n game ticks: server, player and living-entity tick events at START and END, then the client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            for (ServerLevel level : server.getAllLevels()) {
                level.tickTime();
                for (Entity entity : level.getAllEntities()) {
                    if (!(entity instanceof LivingEntity living) || !living.isAlive()) continue;
                    if (living instanceof Player player) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                    // The result of posting is ignored, so a cancelled LivingTickEvent still lets
                    // the entity tick, unlike Forge, where cancelling it skips that entity's tick.
                    MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(living));
                    living.tick();
                    if (living instanceof Player player) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                }
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            syncClientPlayer();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (client.screen != null) client.screen.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(overworld());
        entity.setPos(x, y, z);
        overworld().addFreshEntity(entity);
        return entity;
    }

    /** Health runs out, then death, then drops unless cancelled; false when a listener kept the victim alive. */
    public boolean kill(LivingEntity victim, Entity killer) {
        DamageSource source = new DamageSource(killer);
        victim.setHealth(0.0F);
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, source))) return false;
        List<ItemEntity> drops = new ArrayList<>();
        // Only mobs drop anything here, and a player's inventory never drops. Each loot entry
        // gives a count drawn evenly from min to max: with min 0 and max 2 the count is
        // nextInt(3), and a count of 0 adds nothing. Each worn item drops with its slot's drop
        // chance.
        if (victim instanceof Mob mob) {
            for (EntityType.Loot loot : mob.getType().loot()) {
                int count = loot.min() + mob.getRandom().nextInt(loot.max() - loot.min() + 1);
                if (count > 0) drops.add(new ItemEntity(mob.level(), mob.getX(), mob.getY(), mob.getZ(), new ItemStack(loot.item(), count)));
            }
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack worn = mob.getItemBySlot(slot);
                if (!worn.isEmpty() && mob.getRandom().nextFloat() < mob.getEquipmentDropChance(slot)) {
                    drops.add(new ItemEntity(mob.level(), mob.getX(), mob.getY(), mob.getZ(), worn.copy()));
                }
            }
        }
        ServerLevel level = (ServerLevel) victim.level();
        // The looting level is always 0 here, whatever the killer holds.
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(victim, source, drops, 0))) {
            drops.forEach(level::addFreshEntity);
        }
        if (!(victim instanceof Player)) level.removeEntity(victim);
        return true;
    }

    /** Experience points as the game gives them: XpChange first, whose amount the listeners may change. */
    public void giveXp(ServerPlayer player, int amount) {
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(player, amount);
        if (!MinecraftForge.EVENT_BUS.post(event)) player.giveExperiencePoints(event.getAmount());
        syncClientPlayer();
    }

    public InteractionResult rightClickBlock(ServerPlayer player, BlockPos pos) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, pos);
        // Nothing but the event happens. When it is not cancelled, no block or item use follows
        // and the result is PASS.
        return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : InteractionResult.PASS;
    }

    /** A new player object replaces the old one at the overworld spawn, as after death. */
    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(server, overworld(), old.getGameProfile());
        player.setPos(0.5, Level.GROUND_Y, 0.5);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, !old.isAlive()));
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), player);
        ((ServerLevel) old.level()).removeEntity(old);
        if (SimpleChannel.clientConnection == old) connectClient(player);
        overworld().addFreshEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** Moves the player between the overworld and the nether. */
    public void changeDimension(ServerPlayer player) {
        ServerLevel from = player.serverLevel();
        ServerLevel to = from.dimension() == Level.OVERWORLD
                ? server.createLevel(Level.NETHER, worldDir.resolve("DIM-1").resolve("data"))
                : overworld();
        // The player keeps its coordinates across the move, with no portal search or coordinate
        // scaling, unlike the game.
        from.removeEntity(player);
        to.addFreshEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    public void setDayTime(long dayTime) {
        overworld().setDayTime(dayTime);
    }

    /** Saves each level's saved data and leaves the world; the client returns to no world. */
    public void stop() {
        // Only saved data is written. No chunks, players or level data are saved here.
        for (ServerLevel level : server.getAllLevels()) level.getDataStorage().save();
        SimpleChannel.clientConnection = null;
        client.setScreen(null);
        client.player = null;
        client.level = null;
    }

    /** A key goes down: to the open screen, else to the key mappings bound to it. */
    public void pressKey(int glfwKey) {
        if (client.screen != null) {
            // Keys reach screens and mappings with scan code 0 and no modifiers.
            client.screen.keyPressed(glfwKey, 0, 0);
            return;
        }
        for (KeyMapping mapping : client.options.keyMappings) {
            if (mapping.matches(glfwKey, 0)) mapping.click();
        }
    }

    public void type(String text) {
        for (char c : text.toCharArray()) client.screen.charTyped(c, 0);
    }

    /** The player sees a frame of the screen before using the mouse on it, as in the game. */
    public void click(double x, double y) {
        drawFrame();
        client.screen.mouseClicked(x, y, 0);
        if (client.screen != null) client.screen.mouseReleased(x, y, 0);
    }

    public void drag(double fromX, double fromY, double toX, double toY) {
        drawFrame();
        client.screen.mouseClicked(fromX, fromY, 0);
        client.screen.mouseDragged(toX, toY, 0, toX - fromX, toY - fromY);
        client.screen.mouseReleased(toX, toY, 0);
    }

    public void scroll(double x, double y, double amount) {
        drawFrame();
        client.screen.mouseScrolled(x, y, 0.0, amount);
    }

    /** Draws one frame, the open screen or else the in-game HUD layers, and writes it as a PNG. */
    public BufferedImage screenshot(Path png) throws IOException {
        BufferedImage frame = drawFrame();
        ImageIO.write(frame, "png", png.toFile());
        return frame;
    }

    private BufferedImage drawFrame() {
        BufferedImage frame = new BufferedImage(client.getWindow().getGuiScaledWidth(), client.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        client.startFrame();
        client.renderBuffers().newFrame(frame);
        GuiGraphics graphics = new GuiGraphics(client, client.renderBuffers().bufferSource());
        graphics.fill(0, 0, frame.getWidth(), frame.getHeight(), 0xFF203040);
        if (client.screen != null) {
            // The mouse is always drawn at 0, 0, so hover effects follow that point and not the
            // position of a click.
            client.screen.render(graphics, 0, 0, 1.0F);
        } else {
            HUD_LAYERS.render(graphics, DeltaTracker.ONE);
        }
        return frame;
    }

    /**
     * The project's example: a world in a temporary folder, one player, some ticks, what the player
     * was told; then K is pressed and the screen it opens is written to target/screenshot.png.
     */
    public static void main(String[] args) throws IOException {
        GameHost host = start(Files.createTempDirectory("thekingskill-world"));
        ServerPlayer player = host.login("Steve");
        host.tick(40);
        System.out.println("== What " + player.getScoreboardName() + " was told ==");
        player.messages.forEach(System.out::println);
        host.pressKey(com.mojang.blaze3d.platform.InputConstants.KEY_K);
        host.tick(1);
        Path png = Path.of("target", "screenshot.png").toAbsolutePath();
        host.screenshot(png);
        System.out.println("== Open screen: " + (host.client.screen == null ? "none" : host.client.screen.getClass().getSimpleName()) + ", drawn to " + png);
        host.client.player.messages.forEach(System.out::println);
        host.stop();
    }
}
