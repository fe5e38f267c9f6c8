package beltelin.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.mission.MissionDefinitionAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.List;

import beltelin.crossmod.StandingLinkage;

/**
 * The Standing Linkage's combat ward: the player's ships take reduced hull and
 * armor damage, by the multiplier StandingLinkage provides.
 */
public class LinkageWardPlugin extends BaseEveryFrameCombatPlugin {
	
	private static final String MOD_ID = "beltelin_standing_linkage_ward";
	
	/** Stat refresh cadence, seconds. */
	private static final float MIN_INTERVAL = 0.5f, MAX_INTERVAL = 1f;
	
	private CombatEngineAPI engine;
	private final IntervalUtil interval = new IntervalUtil(MIN_INTERVAL, MAX_INTERVAL);
	
	private final float damageTakenMult;
	
	/**
	 * Static, so the warning is logged at most once while the class stays loaded, not once per
	 * battle.
	 */
	private static boolean warnedOnce = false;
	
	public LinkageWardPlugin(float damageTakenMult) {
		this.damageTakenMult = damageTakenMult;
	}
	
	/**
	 * Adds the ward plugin to this mission if it is a boss fight, the linkage is
	 * owned and the ward reduces damage. Any failure is logged once and the battle runs without it.
	 */
	public static void addIfEarned(MissionDefinitionAPI mission, boolean isBossFight) {
		if (mission == null || !isBossFight) return;
		try {
			if (!StandingLinkage.isOwned()) return;
			float mult = StandingLinkage.wardDamageTakenMult();
			// A multiplier of 1 or more gives no reduction, so no plugin is added.
			if (mult >= 1f) return;
			mission.addPlugin(new LinkageWardPlugin(mult));
		} catch (Throwable ex) {
			if (!warnedOnce) {
				warnedOnce = true;
				Global.getLogger(LinkageWardPlugin.class).warn(
						"Beltelin: could not install the Standing Linkage's ward for this battle, " +
						"most likely a Captain's Quarters version this one does not know. " +
						"The battle runs without the damage reduction; nothing else is affected.", ex);
			}
		}
	}
	
	@Override
	public void init(CombatEngineAPI engine) {
		this.engine = engine;
		// Forcing the interval makes the first advance apply the ward at once instead of after 0.5
		// to 1 second.
		interval.forceIntervalElapsed();
	}
	
	@Override
	public void advance(float amount, List<InputEventAPI> events) {
		if (engine == null || engine.isPaused()) return;
		interval.advance(amount);
		if (!interval.intervalElapsed()) return;
		
		// Re-applied on an interval under a stable id, so newly deployed ships get it too.
		for (ShipAPI ship : engine.getShips()) {
			// Owner 0 is the player's side; hulks are skipped.
			if (ship == null || ship.getOwner() != 0 || ship.isHulk()) continue;
			// modifyMult under the same id replaces the earlier value, so repeated passes never
			// compound the reduction.
			ship.getMutableStats().getHullDamageTakenMult().modifyMult(MOD_ID, damageTakenMult);
			ship.getMutableStats().getArmorDamageTakenMult().modifyMult(MOD_ID, damageTakenMult);
		}
	}
}
