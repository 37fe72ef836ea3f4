package net.minecraft.world.entity;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's EntityType: how to make the entity, its attribute values and its plain loot. */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, Map.of(Attributes.MAX_HEALTH, 20.0, Attributes.ATTACK_DAMAGE, 1.0, Attributes.MOVEMENT_SPEED, 0.1), List.of());
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", null, Map.of(), List.of());
    public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie", Mob::new, Map.of(Attributes.MAX_HEALTH, 20.0, Attributes.ATTACK_DAMAGE, 3.0, Attributes.MOVEMENT_SPEED, 0.23, Attributes.ARMOR, 2.0), List.of(new Loot(Items.ROTTEN_FLESH, 0, 2)));
    public static final EntityType<Animal> COW = new EntityType<>("cow", Animal::new, Map.of(Attributes.MAX_HEALTH, 10.0, Attributes.MOVEMENT_SPEED, 0.2), List.of(new Loot(Items.BEEF, 1, 3), new Loot(Items.LEATHER, 0, 2)));
    public static final EntityType<Animal> SHEEP = new EntityType<>("sheep", Animal::new, Map.of(Attributes.MAX_HEALTH, 8.0, Attributes.MOVEMENT_SPEED, 0.23), List.of(new Loot(Items.WHITE_WOOL, 1, 1), new Loot(Items.MUTTON, 1, 2)));
    public static final EntityType<Mob> ENDER_DRAGON = new EntityType<>("ender_dragon", Mob::new, Map.of(Attributes.MAX_HEALTH, 200.0), List.of());
    public static final EntityType<Mob> WITHER = new EntityType<>("wither", Mob::new, Map.of(Attributes.MAX_HEALTH, 300.0, Attributes.MOVEMENT_SPEED, 0.6), List.of());
    public static final EntityType<Mob> WARDEN = new EntityType<>("warden", Mob::new, Map.of(Attributes.MAX_HEALTH, 500.0, Attributes.ATTACK_DAMAGE, 30.0, Attributes.MOVEMENT_SPEED, 0.3, Attributes.KNOCKBACK_RESISTANCE, 1.0), List.of());

    private final String name;
    private final Factory<T> factory;
    private final Map<Holder<Attribute>, Double> attributes;
    private final List<Loot> loot;

    /**
     * The game keeps default attributes and loot outside EntityType, in attribute suppliers and
     * loot tables.
     */
    private EntityType(String name, Factory<T> factory, Map<Holder<Attribute>, Double> attributes, List<Loot> loot) {
        this.name = name;
        this.factory = factory;
        this.attributes = attributes;
        this.loot = loot;
    }

    /**
     * PLAYER and ITEM have no factory here, so create throws NullPointerException; the game
     * returns null for players and makes an ItemEntity for items.
     */
    public T create(Level level) { return factory.create(this, level); }

    /** The type's own value of an attribute, else the attribute's default. */
    public double attributeValue(Holder<Attribute> attribute) {
        return attributes.getOrDefault(attribute, attribute.value().defaultValue());
    }

    public List<Loot> loot() { return loot; }

    @Override
    public String toString() { return "minecraft:" + name; }

    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    /** One plain loot roll: min to max of an item. */
    public record Loot(Item item, int min, int max) {
    }
}
