/* Stand-in for the server: an online player, with the state a real server takes from the client. */
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffectType;

public interface Player extends Entity, CommandSender {

	UUID getUniqueId();

	Location getEyeLocation();

	GameMode getGameMode();

	boolean getAllowFlight();

	boolean isFlying();

	Entity getVehicle();

	boolean isInsideVehicle();

	boolean isOnGround();

	float getFallDistance();

	double getHealth();

	boolean isBlocking();

	boolean isSneaking();

	boolean isLeashed();

	boolean hasPotionEffect(PotionEffectType type);

	/** The first block along the line of sight that is not transparent (null: only air is), within maxDistance. */
	Block getTargetBlock(Set<Material> transparent, int maxDistance);

	boolean isOnline();

	void kickPlayer(String message);

	void setBanned(boolean banned);

	void sendPluginMessage(Plugin source, String channel, byte[] message);
}
