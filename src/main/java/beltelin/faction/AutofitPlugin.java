/*
 * Before each fight, restores whatever the previous battle refitted, then refits the enemy fleet's
 * beltelin ships. The first boss found is rebuilt from the stock boss variant, with each of its
 * modules randomly dropped or refitted. When no boss is present, other beltelin ships get a random
 * loadout with a crisis hull mod instead. The boss scan runs before any transform because
 * shouldTransform reads the flag it sets, and each member's prior variant is registered so the
 * next cleanup can restore it.
 */
package beltelin.faction;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BattleCreationContext;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.combat.BattleCreationPluginImpl;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;

import java.util.List;
import java.util.Map;

import beltelin.combat.LinkageWardPlugin;

/**
 * Battle creation hook that reshapes beltelin enemy ships before each fight.
 */
public class AutofitPlugin extends BattleCreationPluginImpl {
    private void transformBoss(FleetMemberAPI member) {
        ShipVariantAPI variant = Global.getSettings().getVariant("beltelin_boss").clone();
        variant.setSource(VariantSource.REFIT);
        Autofit.registerMemberOriginal(member, member.getVariant());
        member.setVariant(variant, false, false);
        // Adds the tier-2 hull mod for the current boss difficulty.
        variant.addMod(LUtils.getHullmodForDifficulty(LUtils.getBossDifficulty(), 2));
        Map<String, String> stationModules = variant.getStationModules();
        // Module slots are named WS 001 to WS 120 (i = 7 gives WS 007). Each is removed with the
        // skip probability, otherwise its module is refitted; slots without a module are passed
        // over.
        for (int i=1;i<=120;i++) {
            String slot = "WS " + String.format("%03d", i);
            if (Math.random() < LUtils.getBossModuleSkipProbability()) {
                stationModules.remove(slot);
            } else {
                ShipVariantAPI module = variant.getModuleVariant(slot);
                if (module == null) continue;
                module = module.clone();
                module.setSource(VariantSource.REFIT);
                variant.setModuleVariant(slot, module);
                // Modules are capital hulls, except on EASY and STANDARD where each is a cruiser
                // or capital with equal odds.
                ShipAPI.HullSize hullSize = ShipAPI.HullSize.CAPITAL_SHIP;
                LUtils.Difficulty bossDifficulty = LUtils.getBossDifficulty();
                if (bossDifficulty.equals(LUtils.Difficulty.EASY) || bossDifficulty.equals(LUtils.Difficulty.STANDARD)) {
                    if (Math.random() < 0.5) hullSize = ShipAPI.HullSize.CRUISER;
                    else hullSize = ShipAPI.HullSize.CAPITAL_SHIP;
                }
                // EASY keeps each slot's own size, while harder difficulties force large weapons.
                // The skip probability doubles as crisisLevel, so higher values also leave more
                // module slots empty.
                Autofit.outfitVariant(module, hullSize, bossDifficulty.equals(LUtils.Difficulty.EASY) ? null : WeaponAPI.WeaponSize.LARGE, false, new String[]{"beltelin_boss_module_hullmod", LUtils.getHullmodForDifficulty(LUtils.getBossDifficulty(), 1), "always_detaches"}, slot, LUtils.getBossModuleSkipProbability(), true, true, false);
            }
        }
    }

    /**
     * Keeps the variant's own hull size and slot sizes and fills fighter bays. crisisLevel 0 means
     * every slot gets a weapon whenever the drawn pool has one.
     */
    private static void transformShip(ShipVariantAPI variant, String crisisHullmod) {
        Autofit.outfitVariant(variant, null, null, true, new String[]{crisisHullmod}, null, 0, false, false, false);
    }

    /**
     * A hull mod containing "beltelin_connection" overrides the default crisis hull mod. Only the
     * clone is refitted, and the member's previous variant is registered for restoring.
     */
    public static void transformShipMember(FleetMemberAPI member) {
        ShipVariantAPI variant = member.getVariant();
        String crisisHullmod = LUtils.getCrisisHullmod();
        for (String mod : variant.getHullMods()) {
            if (mod.contains("beltelin_connection")) {
                crisisHullmod = mod;
                break;
            }
        }
        ShipVariantAPI clone = variant.clone();
        clone.setSource(VariantSource.REFIT);
        // Registered before setVariant, so the recorded original is the member's current variant
        // rather than the clone.
        Autofit.registerMemberOriginal(member, variant);
        member.setVariant(clone, false, false);
        transformShip(clone, crisisHullmod);
    }

    @Override
    public void initBattle(BattleCreationContext context, MissionDefinitionAPI missionDefinition) {
        super.initBattle(context, missionDefinition);

        // Fleets flagged to fight to the last cannot retreat and deploy everything.
        if (context.getOtherFleet().getMemoryWithoutUpdate().getBoolean("$core_fightToTheLast")) {
            context.aiRetreatAllowed = false;
            context.fightToTheLast = true;
            context.enemyDeployAll = true;
        }

        // Restores last battle's refits and resets the boss flags before this fleet is scanned.
        Autofit.cleanup();
        List<FleetMemberAPI> members = context.getOtherFleet().getFleetData().getMembersListCopy();
        boolean isBoss = false;
        // Finds any boss first, so shouldTransform knows before the first member is checked.
        for (FleetMemberAPI member : members) {
            if (member.getVariant().getHullVariantId().contains("beltelin_boss")) {
                Autofit.setFightingBoss(true);
                isBoss = true;
            }
        }
        for (FleetMemberAPI member : members) {
            ShipVariantAPI variant = member.getVariant();
            if (Autofit.shouldTransform(variant)) {
                Global.getLogger(getClass()).info("Transforming " + variant.getHullVariantId());
                if (variant.getHullVariantId().contains("beltelin_boss")) {
                    transformBoss(member);
                } else {
                    transformShipMember(member);
                }
            }
        }
        // Passes whether a boss was present to the ward plugin.
        LinkageWardPlugin.addIfEarned(missionDefinition, isBoss);
    }
}
