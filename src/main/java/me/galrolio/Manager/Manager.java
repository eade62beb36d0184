/*
 * Static helpers for the cheat checks: punishment, staff messaging, exemption tests and block
 * probes around a location. checkModule reads whether a check is enabled, the hasBypass methods
 * decide whether a player is exempt, the block probes report what surrounds a location, and
 * punish, kick, ban and syncAction act on a finding. kick and ban never touch the player
 * themselves; they only fire MSKickEvent or MSBanEvent through the plugin manager, so the outcome
 * depends on the listeners for those events. Strike counts live in Util's static maps, which
 * punish reads and updates by check name and player name.
 */
package me.galrolio.Manager;

import me.galrolio.Events.MSBanEvent;
import me.galrolio.Events.MSKickEvent;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class Manager {
	
	/**
	 * Fires MSKickEvent through the plugin manager, which runs its listeners before returning;
	 * nothing here disconnects the player.
	 */
	public static void kick(Player player, ModuleType type) {
		Bukkit.getPluginManager().callEvent(new MSKickEvent(type, player));
	}
	
	/**
	 * Fires MSBanEvent the same way kick fires its event; the ban itself is left to the event's
	 * listeners.
	 */
	public static void ban(Player player, ModuleType type) {
		Bukkit.getPluginManager().callEvent(new MSBanEvent(type, player));
	}
	
	/**
	 * One strike for the check; past type.getCount() strikes the count resets and the player is
	 * kicked.
	 */
	public static void punish(Player player, ModuleType type) {
		// For SPAM, built with 6, the threshold is 5, so calls one to five raise the stored
		// strikes from 0 to 5, and the sixth call finds 5, which is not below 5, and kicks. For a
		// check built with 0 the threshold is -1, so every call kicks at once. Strikes only build
		// up after Util.registerMaps has created the check's map; until then addCount does nothing
		// and getCount stays 0.
		if(Util.getCount(type, player.getName()) < type.getCount()) {
			Util.addCount(type, player.getName());
		}else {
			// Clearing the strikes before kicking makes the player start again from zero
			// afterwards.
			Util.resetCount(type, player.getName());
			kick(player, type);
		}
	}
	
	/**
	 * Sends msg to each online player who passes hasBypassOP, meaning the minesecure.allow
	 * permission or operator status, and also to the console.
	 */
	public static void announce(String msg) {
		for(Player pl : Bukkit.getOnlinePlayers()) {
			if(hasBypassOP(pl)) {
				pl.sendMessage(msg);
			}
		}
		ConsoleCommandSender c = Bukkit.getConsoleSender();
		c.sendMessage(msg);
	}
	
	public static void announceKick(String msg) {
		for(Player pl : Bukkit.getOnlinePlayers()) {
			// Setting announceKickToAll widens delivery from staff to every online player; the
			// console gets the message either way.
			if(hasBypassOP(pl) || Main.config.getBoolean("announceKickToAll")) {
				pl.sendMessage(msg);
			}
		}
		ConsoleCommandSender c = Bukkit.getConsoleSender();
		c.sendMessage(msg);
	}
	
	public static void announceBan(String msg) {
		for(Player pl : Bukkit.getOnlinePlayers()) {
			// Same delivery as announceKick, controlled by announceBanToAll instead.
			if(hasBypassOP(pl) || Main.config.getBoolean("announceBanToAll")) {
				pl.sendMessage(msg);
			}
		}
		ConsoleCommandSender c = Bukkit.getConsoleSender();
		c.sendMessage(msg);
	}
	
	public static boolean checkModule(ModuleType type) {
		// The key comes from the check's display name, so KILLAURA reads Check-KillAura and
		// ANTISPEED reads Check-Speed.
		return Main.config.getBoolean("Check-" + type.getName());
	}
	
	/**
	 * Exempts holders of minesecure.allow, creative-mode players and operators. Spectator mode is
	 * not considered here, so this test needs no version branch.
	 */
	public static boolean hasBypassNormal(Player player) {
		if(player.hasPermission("minesecure.allow")) {
			return true;
		}
		if(player.getGameMode() == GameMode.CREATIVE || player.isOp()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Staff test with no game-mode exemption. The three announce methods use it to choose which
	 * players receive messages.
	 */
	public static boolean hasBypassOP(Player player) {
		if(player.hasPermission("minesecure.allow")) {
			return true;
		}
		if(player.isOp()) {
			return true;
		}
		return false;
	}
	
	/**
	 * The ping is read from the server's internal player handle, and that needs the CraftPlayer
	 * class of the exact server build, so Main.version is matched against each supported build
	 * name in turn. The result is true when the ping is at or above Util.MaxPingToCheck: with 300
	 * configured, 300 gives true and 299 gives false. An unmatched build returns false.
	 * MaxPingToCheck stays 0 until Util.getConfigData runs.
	 */
	public static boolean checkPing(Player player) {
		if(Main.version.contains("v1_7_R4")) {
			return ((CraftPlayer) player).getHandle().ping >= Util.MaxPingToCheck; 
		}else 
		if(Main.version.contains("v1_8_R1")) {
			return ((org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer) player).getHandle().ping >= Util.MaxPingToCheck;
		}else
		if(Main.version.contains("v1_8_R2")) {
			return ((org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer) player).getHandle().ping >= Util.MaxPingToCheck;
		}else 
		if(Main.version.contains("v1_8_R3")) {
			return ((org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer) player).getHandle().ping >= Util.MaxPingToCheck;
		}else 
		if(Main.version.contains("v1_9_R1")) {
			return ((org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer) player).getHandle().ping >= Util.MaxPingToCheck;
		}else 
		if(Main.version.contains("v1_10_R1")) {
			return ((org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer) player).getHandle().ping >= Util.MaxPingToCheck;
		}
		return false;
		
	}
	
	/**
	 * On newer servers spectator mode is exempt as well. The 1.7 branch keeps GameMode.SPECTATOR
	 * out, because the 1.7 API has no such constant.
	 */
	public static boolean hasBypassGM(Player player) {
		if(player.hasPermission("minesecure.allow")) {
			return true;
		}
		if(Main.is1_7) {
			if(player.getGameMode() == GameMode.CREATIVE || player.isOp()) {
				return true;
			}
		}else if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR || player.isOp()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Widest exemption. Besides the hasBypassGM cases, it also exempts players allowed to fly and
	 * players in a vehicle, checking both getVehicle and isInsideVehicle.
	 */
	public static boolean hasBypassALL(Player player) {
		if(player.hasPermission("minesecure.allow")) {
			return true;
		}
		if(Main.is1_7) {
			if(player.getGameMode() == GameMode.CREATIVE || player.isOp() || player.getAllowFlight() || player.getVehicle() != null || player.isInsideVehicle()) {
				return true;
			}
		}else if(player.getGameMode() == GameMode.CREATIVE || player.getGameMode() == GameMode.SPECTATOR || player.isOp() || player.getAllowFlight() || player.getVehicle() != null || player.isInsideVehicle()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Fires the kick or ban event two ticks later through the Bukkit scheduler. The scheduler runs
	 * the task on the main server thread, so a caller off that thread can still trigger these
	 * events. Any action other than KICK or BAN does nothing.
	 */
	public static void syncAction(final Action action,final Player player, final ModuleType type) {
		Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
			public void run() {
				if(action.equals(Action.KICK)) {
					Manager.kick(player, type);
				}
				if(action.equals(Action.BAN)) {
					Manager.ban(player, type);
				}
			}
		}, 2L);
	}
	
	// Samples points along the line of sight, up to 5 blocks ahead of the eyes
	public static boolean isBlockInSight(Player player,Material type) {
	    Location pointA = player.getEyeLocation();
	    // The end point is five blocks from the eyes along the unit view direction.
	    Location pointB = player.getEyeLocation().add(player.getEyeLocation().getDirection().normalize().multiply(5));
	    // The segment is 5 blocks long, so each step is 5/12, about 0.42 blocks. The twelve
	    // samples sit at 0, 0.42, 0.83 and so on up to 4.58 blocks from the eyes; the end point at
	    // exactly 5 blocks is never sampled.
	    int numberOfPointsBetweenAAndB = 12;
	    World tempWorld = pointA.getWorld();
	    int timeIterated = 0;
	    double xIncrement = 0;
	    double yIncrement = 0;
	    double zIncrement = 0;
	    double currentX = 0;
	    double currentY = 0;
	    double currentZ = 0;
	 
	    for (int i = 0; i < numberOfPointsBetweenAAndB; i++) {
	        if (timeIterated > numberOfPointsBetweenAAndB) {
	            return false;
	        }
	        if (timeIterated == 0) {
	            currentX = pointA.getX();
	            currentY = pointA.getY();
	            currentZ = pointA.getZ();
	            // Each increment is A minus B and is later subtracted, so every step moves from
	            // the eyes toward B.
	            xIncrement = (currentX - pointB.getX()) / numberOfPointsBetweenAAndB;
	            yIncrement = (currentY - pointB.getY()) / numberOfPointsBetweenAAndB;
	            zIncrement = (currentZ - pointB.getZ()) / numberOfPointsBetweenAAndB;
	 
	            Location thisLoc = new Location(tempWorld, currentX, currentY, currentZ);
	            // getBlockAt floors the coordinates, so each sample tests the whole block it falls
	            // in, and the first match anywhere on the path returns true.
	            Block block = tempWorld.getBlockAt(thisLoc);
	            if (block.getType() == type) {
	                return true;
	            } else {
	                timeIterated++;
	            }
	        } else {
	            currentX = currentX - xIncrement;
	            currentY = currentY - yIncrement;
	            currentZ = currentZ - zIncrement;
	 
	            Location thisLoc = new Location(tempWorld, currentX, currentY, currentZ);
	            Block block = tempWorld.getBlockAt(thisLoc);
	            if (block.getType() == type) {
	                return true;
	            } else {
	                timeIterated++;
	            }
	        }
	    }
	    return false;
	}
	
	/**
	 * Tests the block one below the location and its four side neighbours (north, east, south,
	 * west, no diagonals); a match in any of these five returns true.
	 */
	public static boolean isStandingOnBlock(Location location, Material type) {
		Block block = location.clone().getBlock().getRelative(0,-1,0);
		Block north = block.getRelative(BlockFace.NORTH);
		Block east = block.getRelative(BlockFace.EAST);
		Block south = block.getRelative(BlockFace.SOUTH);
		Block west = block.getRelative(BlockFace.WEST);
		if(block.getType() == type) {
			return true;
		}
		if(north.getType() == type) {
			return true;
		}
		if(east.getType() == type) {
			return true;
		}
		if(south.getType() == type) {
			return true;
		}
		if(west.getType() == type) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same five-block pattern as isStandingOnBlock, but at the location's own block level rather
	 * than one below.
	 */
	public static boolean isOnBlock(Location location, Material type) {
		Block block = location.clone().getBlock();
		Block north = block.getRelative(BlockFace.NORTH);
		Block east = block.getRelative(BlockFace.EAST);
		Block south = block.getRelative(BlockFace.SOUTH);
		Block west = block.getRelative(BlockFace.WEST);
		if(block.getType() == type) {
			return true;
		}
		if(north.getType() == type) {
			return true;
		}
		if(east.getType() == type) {
			return true;
		}
		if(south.getType() == type) {
			return true;
		}
		if(west.getType() == type) {
			return true;
		}
		return false;
	}
	
	/**
	 * Uses Block.isLiquid instead of a single material, so any liquid in the location's block or
	 * its four side neighbours counts.
	 */
	public static boolean isInLiquid(Location location) {
		Block block = location.clone().getBlock();
		Block north = block.getRelative(BlockFace.NORTH);
		Block east = block.getRelative(BlockFace.EAST);
		Block south = block.getRelative(BlockFace.SOUTH);
		Block west = block.getRelative(BlockFace.WEST);
		if(block.isLiquid()) {
			return true;
		}
		if(north.isLiquid()) {
			return true;
		}
		if(east.isLiquid()) {
			return true;
		}
		if(south.isLiquid()) {
			return true;
		}
		if(west.isLiquid()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Liquid test on the layer one below the location, using the same five blocks as
	 * isStandingOnBlock.
	 */
	public static boolean isOnLiquid(Location location) {
		Block block = location.clone().getBlock().getRelative(0,-1,0);
		Block north = block.getRelative(BlockFace.NORTH);
		Block east = block.getRelative(BlockFace.EAST);
		Block south = block.getRelative(BlockFace.SOUTH);
		Block west = block.getRelative(BlockFace.WEST);
		if(block.isLiquid()) {
			return true;
		}
		if(north.isLiquid()) {
			return true;
		}
		if(east.isLiquid()) {
			return true;
		}
		if(south.isLiquid()) {
			return true;
		}
		if(west.isLiquid()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Searches the block one below the location and its four side neighbours for any of the
	 * thirteen listed stair materials, or for the raw type id held in id. Every test returns true
	 * on its first hit, so the order of the tests never changes the result.
	 */
	public static boolean isOnStair(Location location) {
		Material woodStairs = Material.WOOD_STAIRS;
		Material cobbleStairs = Material.COBBLESTONE_STAIRS;
		Material brickStairs = Material.BRICK_STAIRS;
		Material sandstoneStairs = Material.SANDSTONE_STAIRS;
		Material acaciaStairs = Material.ACACIA_STAIRS;
		Material birchStairs = Material.BIRCH_WOOD_STAIRS;
		Material darkOakStairs = Material.DARK_OAK_STAIRS;
		Material jungleStairs = Material.JUNGLE_WOOD_STAIRS;
		Material netherBrickStairs = Material.NETHER_BRICK_STAIRS;
		Material redSandstoneStairs = Material.RED_SANDSTONE_STAIRS;
		Material smoothStairs = Material.SMOOTH_STAIRS;
		Material spruceStairs = Material.SPRUCE_WOOD_STAIRS;
		Material quartzStairs = Material.QUARTZ_STAIRS;
		
		int id = 203;
		Block block = location.clone().getBlock().getRelative(0,-1,0);
		Block north = block.getRelative(BlockFace.NORTH);
		Block east = block.getRelative(BlockFace.EAST);
		Block south = block.getRelative(BlockFace.SOUTH);
		Block west = block.getRelative(BlockFace.WEST);
		
		if(block.getType() == woodStairs) {
			return true;
		}
		if(north.getType() == woodStairs) {
			return true;
		}
		if(east.getType() == woodStairs) {
			return true;
		}
		if(south.getType() == woodStairs) {
			return true;
		}
		if(west.getType() == woodStairs) {
			return true;
		}
		
		
		if(block.getType() == cobbleStairs) {
			return true;
		}
		if(north.getType() == cobbleStairs) {
			return true;
		}
		if(east.getType() == cobbleStairs) {
			return true;
		}
		if(south.getType() == cobbleStairs) {
			return true;
		}
		if(west.getType() == cobbleStairs) {
			return true;
		}
		
		if(block.getType() == brickStairs) {
			return true;
		}
		if(north.getType() == brickStairs) {
			return true;
		}
		if(east.getType() == brickStairs) {
			return true;
		}
		if(south.getType() == brickStairs) {
			return true;
		}
		if(west.getType() == brickStairs) {
			return true;
		}
		
		if(block.getType() == sandstoneStairs) {
			return true;
		}
		if(north.getType() == sandstoneStairs) {
			return true;
		}
		if(east.getType() == sandstoneStairs) {
			return true;
		}
		if(south.getType() == sandstoneStairs) {
			return true;
		}
		if(west.getType() == sandstoneStairs) {
			return true;
		}
		
		if(block.getType() == acaciaStairs) {
			return true;
		}
		if(north.getType() == acaciaStairs) {
			return true;
		}
		if(east.getType() == acaciaStairs) {
			return true;
		}
		if(south.getType() == acaciaStairs) {
			return true;
		}
		if(west.getType() == acaciaStairs) {
			return true;
		}
		
		if(block.getType() == birchStairs) {
			return true;
		}
		if(north.getType() == birchStairs) {
			return true;
		}
		if(east.getType() == birchStairs) {
			return true;
		}
		if(south.getType() == birchStairs) {
			return true;
		}
		if(west.getType() == birchStairs) {
			return true;
		}
		
		if(block.getType() == darkOakStairs) {
			return true;
		}
		if(north.getType() == darkOakStairs) {
			return true;
		}
		if(east.getType() == darkOakStairs) {
			return true;
		}
		if(south.getType() == darkOakStairs) {
			return true;
		}
		if(west.getType() == darkOakStairs) {
			return true;
		}
		
		if(block.getType() == jungleStairs) {
			return true;
		}
		if(north.getType() == jungleStairs) {
			return true;
		}
		if(east.getType() == jungleStairs) {
			return true;
		}
		if(south.getType() == jungleStairs) {
			return true;
		}
		if(west.getType() == jungleStairs) {
			return true;
		}
		
		if(block.getType() == netherBrickStairs) {
			return true;
		}
		if(north.getType() == netherBrickStairs) {
			return true;
		}
		if(east.getType() == netherBrickStairs) {
			return true;
		}
		if(south.getType() == netherBrickStairs) {
			return true;
		}
		if(west.getType() == netherBrickStairs) {
			return true;
		}
		
		if(block.getType() == redSandstoneStairs) {
			return true;
		}
		if(north.getType() == redSandstoneStairs) {
			return true;
		}
		if(east.getType() == redSandstoneStairs) {
			return true;
		}
		if(south.getType() == redSandstoneStairs) {
			return true;
		}
		if(west.getType() == redSandstoneStairs) {
			return true;
		}
		
		if(block.getType() == smoothStairs) {
			return true;
		}
		if(north.getType() == smoothStairs) {
			return true;
		}
		if(east.getType() == smoothStairs) {
			return true;
		}
		if(south.getType() == smoothStairs) {
			return true;
		}
		if(west.getType() == smoothStairs) {
			return true;
		}
		
		if(block.getType() == spruceStairs) {
			return true;
		}
		if(north.getType() == spruceStairs) {
			return true;
		}
		if(east.getType() == spruceStairs) {
			return true;
		}
		if(south.getType() == spruceStairs) {
			return true;
		}
		if(west.getType() == spruceStairs) {
			return true;
		}
		
		if(block.getType() == quartzStairs) {
			return true;
		}
		if(north.getType() == quartzStairs) {
			return true;
		}
		if(east.getType() == quartzStairs) {
			return true;
		}
		if(south.getType() == quartzStairs) {
			return true;
		}
		if(west.getType() == quartzStairs) {
			return true;
		}
		
		
		
		// Last test: the same five blocks compared by numeric type id against id.
		if(block.getTypeId() == id) {
			return true;
		}
		if(north.getTypeId() == id) {
			return true;
		}
		if(east.getTypeId() == id) {
			return true;
		}
		if(south.getTypeId() == id) {
			return true;
		}
		if(west.getTypeId() == id) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isClimbing(Player player) {
		// True only while the block at the player's feet has type id 65 or 106 and the player is
		// not reported on the ground; standing on the ground inside such a block gives false.
		if(player.getLocation().getBlock().getTypeId() == 65 || player.getLocation().getBlock().getTypeId() == 106) {
			if(!player.isOnGround()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Looser than isClimbing. It looks for a ladder or vine in ten blocks (the location's block
	 * and the one below, each with its four side neighbours) and ignores whether the player is on
	 * the ground.
	 */
	public static boolean isByPassClimbing(Location location) {
		Material ladder = Material.LADDER;
		Material vine = Material.VINE;
		Block below = location.clone().getBlock().getRelative(0,-1,0);
		Block belowNorth = below.getRelative(BlockFace.NORTH);
		Block belowEast = below.getRelative(BlockFace.EAST);
		Block belowSouth = below.getRelative(BlockFace.SOUTH);
		Block belowWest = below.getRelative(BlockFace.WEST);
		Block here = location.clone().getBlock();
		Block hereNorth = here.getRelative(BlockFace.NORTH);
		Block hereEast = here.getRelative(BlockFace.EAST);
		Block hereSouth = here.getRelative(BlockFace.SOUTH);
		Block hereWest = here.getRelative(BlockFace.WEST);
		
		if(below.getType() == ladder) {
			return true;
		}
		if(belowNorth.getType() == ladder) {
			return true;
		}
		if(belowEast.getType() == ladder) {
			return true;
		}
		if(belowSouth.getType() == ladder) {
			return true;
		}
		if(belowWest.getType() == ladder) {
			return true;
		}
		
		
		if(below.getType() == vine) {
			return true;
		}
		if(belowNorth.getType() == vine) {
			return true;
		}
		if(belowEast.getType() == vine) {
			return true;
		}
		if(belowSouth.getType() == vine) {
			return true;
		}
		if(belowWest.getType() == vine) {
			return true;
		}
		
		if(here.getType() == ladder) {
			return true;
		}
		if(hereNorth.getType() == ladder) {
			return true;
		}
		if(hereEast.getType() == ladder) {
			return true;
		}
		if(hereSouth.getType() == ladder) {
			return true;
		}
		if(hereWest.getType() == ladder) {
			return true;
		}
		if(here.getType() == vine) {
			return true;
		}
		if(hereNorth.getType() == vine) {
			return true;
		}
		if(hereEast.getType() == vine) {
			return true;
		}
		if(hereSouth.getType() == vine) {
			return true;
		}
		if(hereWest.getType() == vine) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Finds web in the location's block or any of its four side neighbours; isInWeb tests the
	 * location's block alone.
	 */
	public static boolean isNearWeb(Location location) {
		Material web = Material.WEB;
		Block block = location.clone().getBlock();
		Block north = block.getRelative(BlockFace.NORTH);
		Block east = block.getRelative(BlockFace.EAST);
		Block south = block.getRelative(BlockFace.SOUTH);
		Block west = block.getRelative(BlockFace.WEST);
		if(block.getType() == web) {
			return true;
		}
		if(north.getType() == web) {
			return true;
		}
		if(east.getType() == web) {
			return true;
		}
		if(south.getType() == web) {
			return true;
		}
		if(west.getType() == web) {
			return true;
		}
		return false;
	}
	
	public static boolean isInWeb(Location location) {
		Material web = Material.WEB;
		Block block = location.clone().getBlock();
		if(block.getType() == web) {
			return true;
		}
		return false;
	}
}
