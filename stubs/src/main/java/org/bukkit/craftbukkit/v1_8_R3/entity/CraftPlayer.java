/* Stand-in for the server: an online player. What a real server takes from the client (location,
 * on-ground, flying, sneaking and so on) the host side sets in the public fields; what the plugin tells
 * the player is kept. */
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CraftPlayer extends CraftEntity implements Player {

	private final CraftServer server;
	private final UUID uuid;
	private final EntityPlayer handle = new EntityPlayer();
	public final Set<String> permissions = new HashSet<>();
	public final Set<PotionEffectType> potionEffects = new HashSet<>();
	public final List<String> messages = new CopyOnWriteArrayList<>();
	public final List<byte[]> pluginMessages = new CopyOnWriteArrayList<>();
	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean op, allowFlight, flying, onGround = true, sneaking, blocking, leashed, online = true, banned;
	public Entity vehicle;
	public float fallDistance;
	public double health = 20;
	public String kickMessage;

	public CraftPlayer(CraftServer server, String name, Location location) {
		super(name, location, new Vector(0, 0, 0));
		this.server = server;
		// Offline-mode id, as a server without authentication gives it
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public Location getEyeLocation() {
		// The eye is always 1.62 above the feet here, even when sneaking, when the server lowers
		// it by 0.08.
		return getLocation().add(0, 1.62, 0);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public boolean isOp() {
		return op;
	}

	/** An op holds every permission that is not set otherwise, as minesecure.allow (default op) is. */
	public boolean hasPermission(String name) {
		return op || permissions.contains(name);
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public boolean isInsideVehicle() {
		return vehicle != null;
	}

	public boolean isOnGround() {
		return onGround;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public double getHealth() {
		return health;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public boolean isLeashed() {
		return leashed;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return potionEffects.contains(type);
	}

	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		Location eye = getEyeLocation();
		Vector direction = eye.getDirection();
		Block block = eye.getBlock();
		for (double distance = 0; distance <= maxDistance; distance += 0.05) {
			block = eye.clone().add(direction.clone().multiply(distance)).getBlock();
			boolean seeThrough = transparent == null ? block.getType() == Material.AIR : transparent.contains(block.getType());
			if (!seeThrough) break;
		}
		return block;
	}

	public void sendMessage(String message) {
		messages.add(message);
	}

	public boolean isOnline() {
		return online;
	}

	public void kickPlayer(String message) {
		// No kick event fires here, unlike CraftBukkit, where PlayerKickEvent can cancel the kick.
		kickMessage = message;
		online = false;
		server.removePlayer(this);
	}

	public void setBanned(boolean banned) {
		// Only the flag changes here, while CraftBukkit also puts the name on the server's ban
		// list.
		this.banned = banned;
	}

	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Plugin " + source.getName() + " has not registered to send on " + channel);
		}
		// Kept whatever channels the client listens on, while CraftBukkit sends only on channels
		// the client has registered.
		pluginMessages.add(message);
	}
}
