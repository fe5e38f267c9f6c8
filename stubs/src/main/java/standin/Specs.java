// Stand-in for the game's specs (hull mods, weapons and slots, fighter wings) and sprites: plain objects holding what they are given.
package standin;

import com.fs.starfarer.api.characters.MutableCharacterStatsAPI;
import com.fs.starfarer.api.combat.HullModEffect;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.api.loading.*;

import java.util.*;

public class Specs {
    public static class HullMod implements HullModSpecAPI {
        private final String id, name, manufacturer, desc, sprite;
        private final Map<ShipAPI.HullSize, Integer> costs;
        private final HullModEffect effect;
        public HullMod(String id, String name, Map<ShipAPI.HullSize, Integer> costs, String manufacturer, String desc, String sprite, HullModEffect effect) {
            this.id = id; this.name = name; this.costs = costs; this.manufacturer = manufacturer; this.desc = desc; this.sprite = sprite; this.effect = effect;
        }
        public String getId() { return id; }
        public int getFrigateCost() { return getCostFor(ShipAPI.HullSize.FRIGATE); }
        public int getCostFor(ShipAPI.HullSize size) { return costs.getOrDefault(size, 0); }
        public String getSpriteName() { return sprite; }
        public String getDisplayName() { return name; }
        public String getManufacturer() { return manufacturer; }
        public String getDescriptionFormat() { return desc; }
        public HullModEffect getEffect() { return effect; }
    }

    /** A weapon, its slot, its spec, or a fighter wing spec: one plain object serves each. */
    public static class Weapon implements WeaponSlotAPI, WeaponAPI, WeaponSpecAPI, FighterWingSpecAPI {
        public final String id;
        public final WeaponType type;
        public final WeaponSize size;
        public final EnumSet<AIHints> hints = EnumSet.noneOf(AIHints.class);
        public final Set<String> tags = new HashSet<>();
        public boolean builtIn, firing;
        public int ammo = -1, maxAmmo = -1;
        public float op = 10f;
        public Weapon(String id, WeaponType type, WeaponSize size) { this.id = id; this.type = type; this.size = size; }
        public boolean isDecorative() { return type == WeaponType.DECORATIVE; }
        public boolean isBuiltIn() { return builtIn; }
        public boolean isSystemSlot() { return type == WeaponType.SYSTEM; }
        public WeaponType getWeaponType() { return type; }
        public String getId() { return id; }
        public WeaponSize getSlotSize() { return size; }
        public WeaponType getType() { return type; }
        public boolean usesAmmo() { return maxAmmo >= 0; }
        public int getAmmo() { return ammo; }
        public int getMaxAmmo() { return maxAmmo; }
        public void setAmmo(int ammo) { this.ammo = ammo; }
        public boolean isFiring() { return firing; }
        public WeaponSize getSize() { return size; }
        public EnumSet<AIHints> getAIHints() { return hints; }
        public Set<String> getTags() { return tags; }
        public float getOrdnancePointCost(MutableCharacterStatsAPI stats) { return op; }
        public String getWeaponId() { return id; }
        public float getOpCost(MutableShipStatsAPI stats) { return op; }
    }

    public static class ProjectileWeapon extends Weapon implements ProjectileWeaponSpecAPI {
        public final int burstSize;
        public ProjectileWeapon(String id, WeaponType type, WeaponSize size, int burstSize) { super(id, type, size); this.burstSize = burstSize; }
        public int getBurstSize() { return burstSize; }
    }

    public static class Sprite implements SpriteAPI {
        public final String name;
        /**
         * The size starts at 64 by 64 here, not at the size of a loaded texture as in the game.
         */
        private float w = 64f, h = 64f, tx, ty, tw = 1f, th = 1f;
        public Sprite(String name) { this.name = name; }
        public float getWidth() { return w; }
        public float getHeight() { return h; }
        public float getTexX() { return tx; }
        public float getTexY() { return ty; }
        public float getTexWidth() { return tw; }
        public float getTexHeight() { return th; }
        public void setTexX(float x) { tx = x; }
        public void setTexY(float y) { ty = y; }
        public void setTexWidth(float v) { tw = v; }
        public void setTexHeight(float v) { th = v; }
        public void setSize(float w, float h) { this.w = w; this.h = h; }
        public void setAlphaMult(float alphaMult) {}
        /**
         * Draws nothing, unlike the game's sprite, which renders its texture at the given point.
         */
        public void render(float x, float y) {}
        /**
         * Draws nothing here, while the game renders that region of the texture.
         */
        public void renderRegion(float x, float y, float tx, float ty, float tw, float th) {}
    }
}
