/*
 * Shared static state for the checks: strike counts keyed first by check display name and then by
 * player name, other per-player maps and lists, and tuning values read from the config.
 * registerMaps must run before strikes can build up, because addCount only updates a check's map
 * once it exists. getConfigData must run before the checks read the tuning fields, which hold 0
 * until then.
 */
package me.galrolio.Manager;

import java.util.HashMap;
import java.util.LinkedList;

import me.galrolio.antihack.Main;

import org.bukkit.Location;
import org.bukkit.util.NumberConversions;

public class Util {
	
	public static HashMap<String, Integer> KILLAURACOUNT = new HashMap<>();
	public static HashMap<String, Long> openInv = new HashMap<>();
	
	public static LinkedList<String> swingPacketInComing = new LinkedList<>();
	public static HashMap<String, FakePlayer> npc = new HashMap<>();
	public static HashMap<String, FakePlayer> npc2 = new HashMap<>();
	
	public static LinkedList<String> noFall = new LinkedList<>();
	
	public static HashMap<String, Double> falling = new HashMap<>();
	public static HashMap<String, Location> fallingLoc = new HashMap<>();
	
	
	/**
	 * Outer key is ModuleType.getName, inner key is the player name, and the value is the strike
	 * count.
	 */
	public static HashMap<String, HashMap<String, Integer>> maps = new HashMap<>();
	
	public static double SpeedChecker;
	public static float NoFallCheckDistance;
	public static double NoFallCheckBlocks;
	public static int AutoClickerInMillisecond;
	public static int FastHealInMillisecond;
	public static int FastEatInMillisecond;
	public static int FastBowInMillisecond;
	public static double FastLadderCheckSpeed;
	public static double GlideChecker;
	public static int AutoRespawnInMillisecond;
	public static int MaxPingToCheck;
	
	public static void getConfigData() {
		SpeedChecker = Main.config.getDouble("SpeedChecker");
		// Uses NumberConversions.toFloat on the raw value because the field is a float and the
		// configuration API has no float getter.
		NoFallCheckDistance = NumberConversions.toFloat(Main.config.get("NoFallCheckDistance"));
		NoFallCheckBlocks = Main.config.getDouble("NoFallCheckBlocks");
		AutoClickerInMillisecond = Main.config.getInt("AutoClickerInMillisecond");
		FastHealInMillisecond = Main.config.getInt("FastHealInMillisecond");
		FastEatInMillisecond = Main.config.getInt("FastEatInMillisecond");
		FastBowInMillisecond = Main.config.getInt("FastBowInMillisecond");
		GlideChecker = Main.config.getDouble("GlideChecker");
		AutoRespawnInMillisecond = Main.config.getInt("AutoRespawnInMillisecond");
		FastLadderCheckSpeed = Main.config.getDouble("FastLadderCheckSpeed");
		MaxPingToCheck = Main.config.getInt("MaxPingToCheck");
	}
	
	/**
	 * Returns 0 both when the check has no map and when the player has no entry, so an unseen
	 * player and a reset player read the same.
	 */
	public static int getCount(ModuleType type, String name) {
		if(maps.containsKey(type.getName())) {
			HashMap<String, Integer> counts = maps.get(type.getName());
			if(counts.containsKey(name)) {
				return counts.get(name);
			}
		}
		return 0;
	}
	
	/**
	 * A first strike stores 1. If registerMaps has not created this check's map, the call has no
	 * effect.
	 */
	public static void addCount(ModuleType type, String name) {
		if(maps.containsKey(type.getName())) {
			HashMap<String, Integer> counts = maps.get(type.getName());
			if(counts.containsKey(name)) {
				int count = counts.get(name);
				count++;
				counts.put(name, count);
				maps.put(type.getName(), counts);
			}else {
				counts.put(name, 1);
				maps.put(type.getName(), counts);
			}
		}
	}
	
	/**
	 * Only decrements an existing entry, and keeps the entry even at zero or below.
	 */
	public static void rmvCount(ModuleType type, String name) {
		if(maps.containsKey(type.getName())) {
			HashMap<String, Integer> counts = maps.get(type.getName());
			if(counts.containsKey(name)) {
				int count = counts.get(name);
				count--;
				counts.put(name, count);
				maps.put(type.getName(), counts);
			}
		}
	}
	
	/**
	 * Removes the entry rather than storing 0, so the next getCount falls back to 0.
	 */
	public static void resetCount(ModuleType type, String name) {
		if(maps.containsKey(type.getName())) {
			HashMap<String, Integer> counts = maps.get(type.getName());
			if(counts.containsKey(name)) {
				counts.remove(name);
				maps.put(type.getName(), counts);
			}
		}
	}
	
	/**
	 * Creates one empty map per check; calling it again replaces every map and discards all strike
	 * counts.
	 */
	public static void registerMaps() {
		for(ModuleType type : ModuleType.values()) {
			maps.put(type.getName(), new HashMap<String, Integer>());
		}
	}
	
}
