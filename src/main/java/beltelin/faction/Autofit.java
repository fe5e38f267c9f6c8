/*
 * Turns beltelin enemy variants into randomised refits of ordinary stock ships. It lazily builds
 * static pools of eligible stock variants per hull size, weapons per slot size and type, and
 * fighter wings. outfitVariant then moves a variant onto a random pool hull and fills its slots,
 * mods and bays from those pools. Each refit is recorded twice: the variant under its original id
 * in variantToTarget, and the fleet member's prior variant in memberOriginals. cleanup uses these
 * records to put members back and strip refitted variants to their stock hull. shouldTransform and
 * setFightingBoss share two boss flags, which cleanup and resetStaticsForLoad reset while the
 * pools stay cached.
 */
package beltelin.faction;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipHullSpecAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.loading.FighterWingSpecAPI;
import com.fs.starfarer.api.loading.ProjectileWeaponSpecAPI;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.loading.WeaponSpecAPI;
import com.fs.starfarer.api.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;

/**
 * Builds randomised loadouts for beltelin fleets from cached pools of stock variants, weapons and
 * wings. It records what it changed so cleanup can put it back. All state is static and is shared
 * across battles.
 */
public class Autofit {
    /**
     * Hull ids read from the mod's banned hulls spreadsheet; null until first requested, then kept
     * for the session.
     */
    protected static Set<String> bannedBossHulls;

    /**
     * Loads the set once. A read or parse failure is logged and keeps whatever ids were added
     * before it, possibly none, so ship pools are then built with fewer or no bans.
     */
    protected static Set<String> getBannedBossHulls() {
        if (bannedBossHulls == null) {
            bannedBossHulls = new HashSet<>();
            try {
                JSONArray hullsList = Global.getSettings().getMergedSpreadsheetDataForMod("id", "data/config/beltelin/banned_hulls.csv", "beltelin");
                for (int i=0;i<hullsList.length();i++) {
                    String hull = hullsList.getJSONObject(i).getString("id");
                    bannedBossHulls.add(hull);
                }
            } catch (Exception e) {
                Global.getLogger(LUtils.class).error("Error getting banned boss hulls", e);
            }
        }
        return bannedBossHulls;
    }
    /**
     * Pool of eligible stock variants per hull size, built for every size at once on first use.
     */
    protected static Map<ShipAPI.HullSize, List<ShipVariantAPI>> shipsOfSize;
    /**
     * Weapon pools indexed by size, then by the slot type a weapon may fill; allWeaponsForBoss
     * uses the stricter boss filter.
     */
    protected static Map<WeaponAPI.WeaponSize, Map<WeaponAPI.WeaponType, List<WeaponSpecAPI>>> allWeapons;
    protected static Map<WeaponAPI.WeaponSize, Map<WeaponAPI.WeaponType, List<WeaponSpecAPI>>> allWeaponsForBoss;

    /**
     * Scans all variant ids once per hull size, so the first call makes one full pass for each
     * HullSize value.
     */
    private static void loadShip() {
        shipsOfSize = new HashMap<>();
        for (ShipAPI.HullSize hs : ShipAPI.HullSize.values()) {
            shipsOfSize.put(hs, getShipsOfSizeFillCache(hs));
        }
    }

    /**
     * A variant qualifies only if it is not a station, unboardable, hidden or multi-module hull.
     * It must also carry none of the drop-restricting tags, have at least five non-built-in weapon
     * slots, not be on the banned list, and match the requested size.
     */
    private static List<ShipVariantAPI> getShipsOfSizeFillCache(ShipAPI.HullSize hs) {
        List<ShipVariantAPI> result = new ArrayList<>();
        for (String id : Global.getSettings().getAllVariantIds()) {
            ShipVariantAPI variant = Global.getSettings().getVariant(id);
            Set<ShipHullSpecAPI.ShipTypeHints> hints = variant.getHints();
            if (hints.contains(ShipHullSpecAPI.ShipTypeHints.UNBOARDABLE)) continue;
            if (hints.contains(ShipHullSpecAPI.ShipTypeHints.STATION)) continue;
            if (hints.contains(ShipHullSpecAPI.ShipTypeHints.HIDE_IN_CODEX)) continue;
            if (hints.contains(ShipHullSpecAPI.ShipTypeHints.SHIP_WITH_MODULES)) continue;

            Collection<String> tags = variant.getTags();
            if (tags.contains("unrecoverable")) continue;
            if (tags.contains("restricted")) continue;
            if (tags.contains("no_drop")) continue;
            if (tags.contains("no_bp_drop")) continue;
            if (tags.contains("no_drop_salvage")) continue;

            // Example: a hull with four weapon slots is skipped, one with five is kept.
            if (variant.getNonBuiltInWeaponSlots().size() < 5) continue;

            if (getBannedBossHulls().contains(variant.getHullSpec().getHullId())) {
                continue;
            }

            if (!variant.getHullSize().equals(hs)) continue;

            result.add(variant);
        }
        return result;
    }

    /**
     * Returns the cached pool, which may be empty for a size with no qualifying variants.
     */
    private static List<ShipVariantAPI> getShipsOfSize(ShipAPI.HullSize hs) {
        if (shipsOfSize == null) loadShip();
        return shipsOfSize.get(hs);
    }

    /**
     * Fills both maps in one pass over every size and type, so getWeaponsOfSize only needs to test
     * allWeapons for null.
     */
    private static void loadAllWeapons() {
        allWeapons = new HashMap<>();
        for (WeaponAPI.WeaponSize size : WeaponAPI.WeaponSize.values()) {
            allWeapons.put(size, new HashMap<>());
            for (WeaponAPI.WeaponType type : WeaponAPI.WeaponType.values()) {
                allWeapons.get(size).put(type, getWeaponsOfSizeFillCache(size, type, false));
            }
        }
        allWeaponsForBoss = new HashMap<>();
        for (WeaponAPI.WeaponSize size : WeaponAPI.WeaponSize.values()) {
            allWeaponsForBoss.put(size, new HashMap<>());
            for (WeaponAPI.WeaponType type : WeaponAPI.WeaponType.values()) {
                allWeaponsForBoss.get(size).put(type, getWeaponsOfSizeFillCache(size, type, true));
            }
        }
    }

    /**
     * Keeps weapons of the given size that pass the hint, tag, type and cost filters and can sit
     * in a slot of the given type. With isBoss, projectile weapons firing bursts of more than two
     * are also dropped.
     */
    private static List<WeaponSpecAPI> getWeaponsOfSizeFillCache(WeaponAPI.WeaponSize size, WeaponAPI.WeaponType type, boolean isBoss) {
        List<WeaponSpecAPI> result = new ArrayList<>();
        for (WeaponSpecAPI spec : Global.getSettings().getAllWeaponSpecs()) {
            if (!spec.getSize().equals(size)) continue;

            Set<WeaponAPI.AIHints> AIHints = spec.getAIHints();
            if (AIHints.contains(WeaponAPI.AIHints.SYSTEM)) continue;
            if (AIHints.contains(WeaponAPI.AIHints.ANTI_FTR)) continue;
            if (AIHints.contains(WeaponAPI.AIHints.USE_VS_FRIGATES)) continue;
            if (AIHints.contains(WeaponAPI.AIHints.MISSILE_SPREAD)) continue;
            if (isBoss) {
                if (AIHints.contains(WeaponAPI.AIHints.ANTI_FTR)) continue;
                if (AIHints.contains(WeaponAPI.AIHints.USE_VS_FRIGATES)) continue;
                if (AIHints.contains(WeaponAPI.AIHints.MISSILE_SPREAD)) continue;
            }

            Collection<String> tags = spec.getTags();
            if (tags.contains("unrecoverable")) continue;
            if (tags.contains("restricted")) continue;
            if (tags.contains("no_drop")) continue;
            if (tags.contains("no_bp_drop")) continue;
            if (tags.contains("no_drop_salvage")) continue;

            WeaponAPI.WeaponType slotType = spec.getType();
            if (slotType.equals(WeaponAPI.WeaponType.LAUNCH_BAY)) continue;
            if (slotType.equals(WeaponAPI.WeaponType.BUILT_IN)) continue;
            if (slotType.equals(WeaponAPI.WeaponType.DECORATIVE)) continue;
            if (slotType.equals(WeaponAPI.WeaponType.SYSTEM)) continue;
            if (slotType.equals(WeaponAPI.WeaponType.STATION_MODULE)) continue;
            // Cost is read without character stats; a 60-point weapon stays and a 61-point one
            // goes.
            if (spec.getOrdnancePointCost(null) > 60) continue;

            if (isBoss) {
                if (spec instanceof ProjectileWeaponSpecAPI projSpec) {
                    boolean skip = projSpec.getBurstSize() > 2;
                    if (skip) continue;
                }
            }

            // Multi-type weapons are filed under each slot type they can use. A HYBRID weapon
            // lands in both the BALLISTIC and ENERGY lists, so it can be drawn through either
            // weight. A null type skips this check.
            if (type != null) {
                if (slotType.equals(WeaponAPI.WeaponType.HYBRID)) {
                    if (!(type.equals(WeaponAPI.WeaponType.BALLISTIC) || type.equals(WeaponAPI.WeaponType.ENERGY))) continue;
                } else if (slotType.equals(WeaponAPI.WeaponType.COMPOSITE)) {
                    if (!(type.equals(WeaponAPI.WeaponType.BALLISTIC) || type.equals(WeaponAPI.WeaponType.MISSILE))) continue;
                } else if (slotType.equals(WeaponAPI.WeaponType.SYNERGY)) {
                    if (!(type.equals(WeaponAPI.WeaponType.ENERGY) || type.equals(WeaponAPI.WeaponType.MISSILE))) continue;
                } else if (slotType.equals(WeaponAPI.WeaponType.UNIVERSAL)) {
                    if (!(type.equals(WeaponAPI.WeaponType.BALLISTIC) || type.equals(WeaponAPI.WeaponType.ENERGY) || type.equals(WeaponAPI.WeaponType.MISSILE))) continue;
                } else {
                    if (!slotType.equals(type)) continue;
                }
            }

            result.add(spec);
        }
        return result;
    }

    private static List<WeaponSpecAPI> getWeaponsOfSize(WeaponAPI.WeaponSize weaponSize, WeaponAPI.WeaponType weaponType, boolean isBoss) {
        if (allWeapons == null) loadAllWeapons();
        if (isBoss) return allWeaponsForBoss.get(weaponSize).get(weaponType);
        else return allWeapons.get(weaponSize).get(weaponType);

    }

    /**
     * Fighter wing pool, built lazily by loadWings and sampled uniformly.
     */
    private static List<FighterWingSpecAPI> wings;

    private static void loadWings() {
        wings = new ArrayList<>();
        for (FighterWingSpecAPI spec : Global.getSettings().getAllFighterWingSpecs()) {
            Collection<String> tags = spec.getTags();
            if (tags.contains("no_drop")) continue;
            if (tags.contains("restricted")) continue;
            if (tags.contains("no_drop")) continue;
            if (tags.contains("no_bp_drop")) continue;
            if (tags.contains("no_drop_salvage")) continue;
            if (tags.contains("no_sell")) continue;

            // Wings costing more than 60 ordnance points are excluded.
            if (spec.getOpCost(null) > 60) continue;

            wings.add(spec);
        }
    }

    /**
     * Draws uniformly with the shared generator; the pool must be non-empty because Random.nextInt
     * rejects zero.
     */
    public static FighterWingSpecAPI getRandomWing() {
        if (wings == null) loadWings();
        return wings.get(random.nextInt(wings.size()));
    }

    /**
     * Roulette pick: one float in [0,1) is compared against the running sum of weights, and the
     * first list whose cumulative weight exceeds it supplies a uniform random entry. If the draw
     * lands past the total weight, or the chosen list is empty, the result is null.
     */
    private static WeaponSpecAPI getRandomWeapon(List<List<WeaponSpecAPI>> weaponLists, List<Float> weights, Random random) {
        float rand = random.nextFloat();
        float total = 0;
        for (int i=0;i<weaponLists.size();i++) {
            if (i>=weights.size()) break; // All weapons without a weight are not returned
            float weight = weights.get(i);
            total += weight;
            if (rand < total) {
                List<WeaponSpecAPI> list = weaponLists.get(i);
                if (list.isEmpty()) {
                    return null;
                } else return list.get(random.nextInt(list.size()));
            }
        }
        return null;
    }

    private static WeaponSpecAPI getRandomWeaponOfSize(WeaponAPI.WeaponSize weaponSize, float crisisLevel, boolean isBoss) {
        List<WeaponSpecAPI> ballistics = getWeaponsOfSize(weaponSize, WeaponAPI.WeaponType.BALLISTIC, isBoss);
        List<WeaponSpecAPI> energies = getWeaponsOfSize(weaponSize, WeaponAPI.WeaponType.ENERGY, isBoss);
        List<WeaponSpecAPI> missiles = getWeaponsOfSize(weaponSize, WeaponAPI.WeaponType.MISSILE, isBoss);
        // All three weights scale by 1 - crisisLevel, so their sum equals that value. Example:
        // crisisLevel 0.25 gives 0.3, 0.3 and 0.15, totalling 0.75, so about a quarter of draws
        // return null. crisisLevel 0 gives 0.4/0.4/0.2, totalling 1, so a list is always chosen.
        float ballisticWeight = 0.4f * (1 - crisisLevel);
        float energyWeight = 0.4f * (1 - crisisLevel);
        float missileWeight = 0.2f * (1 - crisisLevel);
        List<List<WeaponSpecAPI>> weaponLists = Arrays.asList(ballistics, energies, missiles);
        List<Float> weights = Arrays.asList(ballisticWeight, energyWeight, missileWeight);
        return getRandomWeapon(weaponLists, weights, random);
    }

    /**
     * Fleet member to the variant it had before its first refit in the current battle.
     */
    private static Map<FleetMemberAPI, ShipVariantAPI> memberOriginals;

    /**
     * Only the first registration per member is kept, so a member refitted twice is restored to
     * its state before either refit.
     */
    public static void registerMemberOriginal(FleetMemberAPI member, ShipVariantAPI original) {
        if (memberOriginals == null) memberOriginals = new HashMap<>();
        if (!memberOriginals.containsKey(member)) {
            memberOriginals.put(member, original);
        }
    }

    /**
     * Members get their original variants back first, then the boss flags are reset. Finally each
     * tracked refitted variant is stripped back to its stock hull; with nothing tracked, that last
     * step is skipped.
     */
    public static void cleanup() {
        if (memberOriginals != null) {
            for (Map.Entry<FleetMemberAPI, ShipVariantAPI> entry : memberOriginals.entrySet()) {
                entry.getKey().setVariant(entry.getValue(), false, false);
            }
            memberOriginals = null;
        }
        isFightingBoss = false;
        bossHasTransformed = false;
        if (variantToTarget == null) return;
        Global.getLogger(Autofit.class).info("Cleaning up beltelin variants.");
        for (Map.Entry<String, Pair<ShipVariantAPI, ShipVariantAPI>> entry : variantToTarget.entrySet()) {
            cleanupVariant(entry.getValue().one, entry.getValue().two, entry.getKey());
        }
        variantToTarget = null;
    }

    /**
     * Drops all tracking and the boss flags without restoring any member or variant; the ship,
     * weapon and wing pools stay cached.
     */
    public static void resetStaticsForLoad() {
        memberOriginals = null;
        variantToTarget = null;
        isFightingBoss = false;
        bossHasTransformed = false;
    }

    /**
     * Empties the weapon slots of the target hull. Then, if a stock variant exists under
     * variantId, it restores that hull spec and id and clears weapons, hull mods, the target's
     * built-in slots and every wing. If the lookup returns null, only the slot clearing happens.
     */
    private static void cleanupVariant(ShipVariantAPI shipVariant, ShipVariantAPI targetVariant, String variantId) {
        for (String slot : targetVariant.getNonBuiltInWeaponSlots()) {
            shipVariant.clearSlot(slot);
        }
        ShipVariantAPI variant = Global.getSettings().getVariant(variantId);
        if (variant == null) return;
        shipVariant.setHullSpecAPI(variant.getHullSpec());
        shipVariant.setHullVariantId(variantId);
        shipVariant.clear();
        shipVariant.getHullMods().clear();
        for (String s : targetVariant.getHullSpec().getBuiltInWeapons().keySet()) {
            shipVariant.clearSlot(s);
        }
        // Each bay is nulled before the wing list itself is cleared.
        List<String> oldWings = shipVariant.getWings();
        for (int i=0;i<oldWings.size();i++) {
            shipVariant.setWingId(i, null);
        }
        shipVariant.getWings().clear();
    }

    private static Random random = new Random();

    /**
     * Unless skipHullGeneration is set, the variant is cleared, moved onto a random stock hull of
     * hullSize (or its own size when null) and recorded for cleanup. Slots are then filled from
     * that hull's non-built-in slot list, using weaponSize or each slot's own size. The passed
     * hull mods, then the hull's own mods, are added and flux capacitors and vents are copied.
     * Bays are emptied or given random wings.
     */
    public static void outfitVariant(ShipVariantAPI variant, ShipAPI.HullSize hullSize, WeaponAPI.WeaponSize weaponSize, boolean hasFighters, String[] hullmods, String name, float crisisLevel, boolean reqHullMods, boolean isBoss, boolean skipHullGeneration) {
        // The name only labels the log line.
        if (name == null) name = variant.getHullVariantId();
        ShipVariantAPI target;
        if (!skipHullGeneration) {
            variant.clear();
            List<ShipVariantAPI> candidates = getShipsOfSize(hullSize != null ? hullSize : variant.getHullSize());
            // The pool for this size must be non-empty, or nextInt throws.
            target = candidates.get(random.nextInt(candidates.size()));

            if (variantToTarget == null) variantToTarget = new HashMap<>();

            // Read before setHullVariantId replaces it, so the entry is keyed by the original id
            // that cleanupVariant later looks up.
            String variantId = variant.getHullVariantId();

            // If this id is already tracked, this variant is reverted first and the entry replaced,
            // so each id holds at most one entry. The earlier variant keeps its refit for this
            // battle; cleanup restores its member through memberOriginals.
            if (variantToTarget.containsKey(variantId)) {
                cleanupVariant(variant, variantToTarget.get(variantId).one, variantId);
                variantToTarget.remove(variantId);
            }
            variantToTarget.put(variantId, new Pair<>(variant, target));

            variant.setHullSpecAPI(target.getHullSpec());
            variant.setHullVariantId(target.getHullVariantId());
            Global.getLogger(Autofit.class).info("Setting module " + name + " to " + target.getHullVariantId());
        } else {
            target = variant;
        }

        for (String slot : target.getNonBuiltInWeaponSlots()) {
            // A null pick leaves that slot empty.
            WeaponSpecAPI weaponSpec = getRandomWeaponOfSize(weaponSize != null ? weaponSize : target.getSlot(slot).getSlotSize(), crisisLevel, isBoss);
            if (weaponSpec != null) {
                variant.addWeapon(slot, weaponSpec.getWeaponId());
            }
        }
        for (String mod : hullmods) {
            variant.addMod(mod);
        }
        // Mods already added from the hullmods argument are not added again from the target.
        Collection<String> existingHullMods = variant.getHullMods();
        for (String mod : target.getHullMods()) {
            if (!existingHullMods.contains(mod)) variant.addMod(mod);
        }
        variant.setNumFluxCapacitors(target.getNumFluxCapacitors());
        variant.setNumFluxVents(target.getNumFluxVents());

        if (!hasFighters) {
            List<String> oldWings = variant.getWings();
            for (int i=0;i<oldWings.size();i++) {
                variant.setWingId(i, null);
            }
            variant.getWings().clear();
        } else {
            // Bay count is computed on the refitted variant, so it reflects the new hull and the
            // mods just added.
            int numWings = Global.getSettings().computeNumFighterBays(variant);
            for (int i=0;i<numWings;i++) {
                variant.setWingId(i, getRandomWing().getId());
            }
        }

        // Boss modules skip this, keeping their source and getting no unboardable tag.
        if (!isBoss) {
            variant.addTag("unboardable");
            variant.setSource(VariantSource.REFIT);
        }
    }

    /**
     * Set while a boss is present; together with bossHasTransformed it limits the boss transform
     * to one per fight.
     */
    private static boolean isFightingBoss = false;
    private static boolean bossHasTransformed = false;
    /**
     * Original variant id to the refitted variant and the stock variant it was given.
     */
    private static Map<String, Pair<ShipVariantAPI, ShipVariantAPI>> variantToTarget;

    public static void setFightingBoss(boolean fightingBoss) {
        isFightingBoss = fightingBoss;
    }

    /**
     * Matches by substring of the variant id or hull id.
     */
    public static boolean isBeltelinShipOrBoss(ShipVariantAPI variant) {
        String variantId = variant.getHullVariantId();
        return variantId.contains("beltelin_ship_") || variantId.contains("beltelin_boss") || variant.getHullSpec().getHullId().contains("beltelin_abomination");
    }

    /**
     * A boss transforms at most once per boss fight, because the first true result sets
     * bossHasTransformed. Other beltelin ships transform only when no boss is present.
     */
    public static boolean shouldTransform(ShipVariantAPI variant) {
        String variantId = variant.getHullVariantId();
        // Only the first boss variant checked during a boss fight gets true; later ones see the
        // flag already set.
        if (isFightingBoss && !bossHasTransformed && variantId.contains("beltelin_boss")) {
            bossHasTransformed = true;
            return true;
        }
        // While a boss is present, ordinary beltelin ships and abominations are left unchanged.
        if (!isFightingBoss && (variantId.contains("beltelin_ship_") || variant.getHullSpec().getHullId().contains("beltelin_abomination"))) return true;
        return false;
    }
}
