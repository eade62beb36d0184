/*
 * Shows one player a fake player entity that exists only on that player's client, by building raw
 * server packets for whichever of five server versions Main.version names. The constructor fixes
 * an entity id, a random profile UUID and a position. spawn, destroy, addToTablist and
 * rmvFromTablist each run the block matching the version string, fill packet fields by name
 * through the reflective get and set helpers, and hand the result to sendPacket, which writes it
 * to the player's own connection. The entity is never added to the server's world. destroy and
 * rmvFromTablist undo spawn and addToTablist by reusing the same id and profile, and spawn and
 * getLocation stand down when Manager.isByPassClimbing flags the player's current location.
 */
package me.galrolio.Manager;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import me.galrolio.antihack.Main;

import net.minecraft.server.v1_8_R1.DataWatcher;
import net.minecraft.server.v1_8_R1.EnumGamemode;
import net.minecraft.server.v1_8_R1.EnumPlayerInfoAction;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R1.PlayerInfoData;
import net.minecraft.server.v1_8_R2.WorldSettings;
import net.minecraft.server.v1_9_R1.DataWatcherObject;
import net.minecraft.server.v1_9_R1.DataWatcherRegistry;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.util.CraftChatMessage;
import org.bukkit.entity.Player;

public class FakePlayer {
	/**
	 * The only recipient: sendPacket writes every packet to this player's connection, and this
	 * player's live location drives the isByPassClimbing checks.
	 */
	Player player;
	/**
	 * Where the fake body appears; spawn reads it each time it runs, so all spawns from one
	 * instance use this position unless the field is changed.
	 */
	Location location;
	/**
	 * Random UUID with an empty name; the spawn packet and both tab-list packets carry this same
	 * profile, which is what ties the body and the list entry to one fake player.
	 */
	GameProfile gameprofil;
	int id;
	/**
	 * Stored from the constructor and returned by getKillAura; nothing else in this class reads
	 * it.
	 */
	Boolean KillAura = true;
	
	public FakePlayer(Location location, Player player, boolean killaura) {
		// nextInt(9999) yields 0 to 9998, so ids fall in the top 9999 ints, far above the ids the
		// server counts up from 0 for real entities. Each spawn and destroy reuses this one id, so
		// a destroy only matches an entity spawned by this same instance.
		this.id = Integer.MAX_VALUE - new Random().nextInt(9999);
		this.location = location;
		this.player=player;
		this.gameprofil = new GameProfile(UUID.randomUUID(), "");
		this.KillAura=killaura;
	}
	public Boolean getKillAura() {
		return KillAura;
	}
	/**
	 * When Manager.isByPassClimbing is true for the player's current location, returns a new
	 * Location at 0,0,0 in the player's world instead of the stored one; spawn skips sending in
	 * that same case.
	 */
	public Location getLocation() {
		if (Manager.isByPassClimbing(player.getLocation()))
			return new Location(player.getWorld(), 0, 0, 0);
		return location;
	}

	public int getId() {
		return id;
	}

	/**
	 * Builds a named-entity spawn packet for this instance's id and profile UUID at the stored
	 * location and sends it to the player. Each version block is tested on its own with contains,
	 * so a version string that matches none of them sends nothing. Any failure inside a block is
	 * caught and dropped with no output, so a failed spawn leaves no log trace.
	 */
	public void spawn(boolean invisible) {
		// Checked against the player's live position, not the stored location.
		if (Manager.isByPassClimbing(player.getLocation()))
			return;
		if (Main.version.contains("v1_8_R1")) {
			try {
				// Position goes out as fixed-point ints at 32 units per block: x = 100.7 gives
				// (int) 3222.4 = 3222, truncating toward zero. Angles become 256 steps per turn:
				// yaw 90 gives 64, and yaw 270 gives 192, which the byte cast wraps to -64.
				PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn();
				set(packet, "a", id);
				set(packet, "b", this.gameprofil.getId());
				set(packet, "c", (int) (this.location.getX() * 32.0D));
				set(packet, "d", (int) (this.location.getY() * 32.0D));
				set(packet, "e", (int) (this.location.getZ() * 32.0D));
				
				set(packet, "f", (byte) (this.location.getYaw() * 256.0F / 360.0F));
				set(packet, "g", (byte) (this.location.getPitch() * 256.0F / 360.0F));
				
				set(packet, "h", 0);

				// The watcher holds the entity metadata: index 0 gets 32 when invisible is true
				// and 0 otherwise, and index 10 gets 127. Null is passed because no server entity
				// stands behind the fake body.
				DataWatcher w = new DataWatcher(null);
				if (invisible)
					w.a(0, (byte) 32);
				else
					w.a(0, (byte) 0);
				w.a(10, (byte) 127);
				set(packet, "i", w);
				sendPacket(packet);
			} catch (Exception e) {
			}
		}
		// Same field layout as the v1_8_R1 block, built from v1_8_R2 classes. The packet types
		// differ per version, so each block has to name its own.
		if (Main.version.contains("v1_8_R2")) {
			try {
				net.minecraft.server.v1_8_R2.PacketPlayOutNamedEntitySpawn packet = new net.minecraft.server.v1_8_R2.PacketPlayOutNamedEntitySpawn();
				set(packet, "a", id);
				set(packet, "b", this.gameprofil.getId());
				set(packet, "c", (int) (this.location.getX() * 32.0D));
				set(packet, "d", (int) (this.location.getY() * 32.0D));
				set(packet, "e", (int) (this.location.getZ() * 32.0D));
				
				set(packet, "f", (byte) (this.location.getYaw() * 256.0F / 360.0F));
				set(packet, "g", (byte) (this.location.getPitch() * 256.0F / 360.0F));
				
				set(packet, "h", 0);

				net.minecraft.server.v1_8_R2.DataWatcher w = new net.minecraft.server.v1_8_R2.DataWatcher(null);
				if (invisible)
					w.a(0, (byte) 32);
				else
					w.a(0, (byte) 0);
				w.a(10, (byte) 127);
				set(packet, "i", w);
				sendPacket(packet);
			} catch (Exception e) {
			}
		}
		// Same steps again with the v1_8_R3 classes.
		if (Main.version.contains("v1_8_R3")) {
			try {
				net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn packet = new net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn();
				set(packet, "a", id);
				set(packet, "b", this.gameprofil.getId());
				set(packet, "c", (int) (this.location.getX() * 32.0D));
				set(packet, "d", (int) (this.location.getY() * 32.0D));
				set(packet, "e", (int) (this.location.getZ() * 32.0D));
				
				set(packet, "f", (byte) (this.location.getYaw() * 256.0F / 360.0F));
				set(packet, "g", (byte) (this.location.getPitch() * 256.0F / 360.0F));
				
				set(packet, "h", 0);

				net.minecraft.server.v1_8_R3.DataWatcher w = new net.minecraft.server.v1_8_R3.DataWatcher(null);
				if (invisible)
					w.a(0, (byte) 32);
				else
					w.a(0, (byte) 0);
				w.a(10, (byte) 127);
				set(packet, "i", w);
				sendPacket(packet);
			} catch (Exception e) {
			}
		}
		// From 1.9 on, the position goes out as plain doubles with no scaling. Metadata is
		// registered through DataWatcherObject keys, and the watcher goes into field "h" instead
		// of "i".
		if (Main.version.contains("v1_9_R1")) {
			try {
				// The doubles pass straight through, so x = 100.7 stays 100.7, while the angle
				// bytes still use the 256-steps-per-turn scaling.
				net.minecraft.server.v1_9_R1.PacketPlayOutNamedEntitySpawn packet = new net.minecraft.server.v1_9_R1.PacketPlayOutNamedEntitySpawn(
						);
				set(packet, "a", id);
				set(packet, "b", this.gameprofil.getId());
				set(packet, "c", this.location.getX());
				set(packet, "d", this.location.getY());
				set(packet, "e", this.location.getZ());
				
				set(packet, "f", (byte) (this.location.getYaw() * 256.0F / 360.0F));
				set(packet, "g", (byte) (this.location.getPitch() * 256.0F / 360.0F));


				net.minecraft.server.v1_9_R1.DataWatcher w = new net.minecraft.server.v1_9_R1.DataWatcher(null);
				if (invisible)
					w.register(new DataWatcherObject(0,DataWatcherRegistry.a), (byte) 32);
				else
					w.register(new DataWatcherObject(0,DataWatcherRegistry.a), (byte) 0);
				// Each key pairs a slot number with a serializer from DataWatcherRegistry; all
				// three byte values use the same registry entry a.
				w.register(new DataWatcherObject(10,DataWatcherRegistry.a), (byte) 127);
				set(packet, "h", w);
				sendPacket(packet);
			} catch (Exception e) {
			}
		}
		// Follows the 1.9 layout with v1_10_R1 classes, but registers index 10 with 0 rather than
		// 127.
		if (Main.version.contains("v1_10_R1")) {
			try {
				net.minecraft.server.v1_10_R1.PacketPlayOutNamedEntitySpawn packet = new net.minecraft.server.v1_10_R1.PacketPlayOutNamedEntitySpawn(
						);
				set(packet, "a", id);
				set(packet, "b", this.gameprofil.getId());
				set(packet, "c", this.location.getX());
				set(packet, "d", this.location.getY());
				set(packet, "e", this.location.getZ());
				
				set(packet, "f", (byte) (this.location.getYaw() * 256.0F / 360.0F));
				set(packet, "g", (byte) (this.location.getPitch() * 256.0F / 360.0F));


				net.minecraft.server.v1_10_R1.DataWatcher w = new net.minecraft.server.v1_10_R1.DataWatcher(null);
				if (invisible)
					w.register(new net.minecraft.server.v1_10_R1.DataWatcherObject(0, net.minecraft.server.v1_10_R1.DataWatcherRegistry.a), (byte) 32);
				else
					w.register(new net.minecraft.server.v1_10_R1.DataWatcherObject(0, net.minecraft.server.v1_10_R1.DataWatcherRegistry.a), (byte) 0);
				w.register(new net.minecraft.server.v1_10_R1.DataWatcherObject(10, net.minecraft.server.v1_10_R1.DataWatcherRegistry.a), (byte) 0);
				set(packet, "h", w);
				sendPacket(packet);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sends an entity-destroy packet listing only this instance's id, so it removes just the body
	 * that spawn sent. It has no try block and no isByPassClimbing check, so it is sent even when
	 * spawn was skipped, and any exception from building the packet reaches the caller.
	 */
	public void destroy() {
		if (Main.version.contains("v1_8_R1")) {
			PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[] { id });
			sendPacket(packet);
		}
		if (Main.version.contains("v1_8_R2")) {
			net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy packet = new net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy(new int[] { id });
			sendPacket(packet);
		}
		if (Main.version.contains("v1_8_R3")) {
			net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy packet = new net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy(new int[] { id });
			sendPacket(packet);
		}
		if (Main.version.contains("v1_9_R1")) {
			net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy packet = new net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy(new int[] { id });
			sendPacket(packet);
		}
		if (Main.version.contains("v1_10_R1")) {
			net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy packet = new net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy(new int[] { id });
			sendPacket(packet);
		}
	}

	/**
	 * Announces the profile to the client as a new player-list entry in spectator mode. The packet
	 * is built with the no-argument constructor and its entry list is read from field b. One entry
	 * is appended, action field a is set to ADD_PLAYER, and the list is written back. A failure
	 * prints a stack trace, and nothing is sent for that version.
	 */
	public void addToTablist() {
		if (Main.version.contains("v1_8_R1")) {
			try {
				PacketPlayOutPlayerInfo packet = new PacketPlayOutPlayerInfo();
				// In v1_8_R1 the entry takes the packet as its first argument and a latency of 0;
				// the later blocks build it as an inner class with packet.new and a latency of 1.
				// The display text comes from the profile's empty name, and the first element of
				// the array that fromString returns is used.
				PlayerInfoData data = new PlayerInfoData(packet, this.gameprofil, 0, EnumGamemode.SPECTATOR,
						CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				// Unchecked cast: the element type of the list is never checked, only relied on by
				// add.
				List<PlayerInfoData> players = (List<PlayerInfoData>) get(packet, "b");
				players.add(data);
				set(packet, "a", EnumPlayerInfoAction.ADD_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Main.version.contains("v1_8_R2")) {
			try {
				net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo packet = new net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo();
				// From v1_8_R2 on, PlayerInfoData and EnumPlayerInfoAction are nested inside the
				// packet class. The gamemode enum comes from WorldSettings up to v1_9_R1 and from
				// the version package in v1_10_R1.
				net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(this.gameprofil, 1, WorldSettings.EnumGamemode.SPECTATOR,
						org.bukkit.craftbukkit.v1_8_R2.util.CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				List<net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo.PlayerInfoData>) get(packet, "b");
				players.add(data);
				set(packet, "a", net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Main.version.contains("v1_8_R3")) {
			try {
				net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo packet = new net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo();
				net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(this.gameprofil, 1, net.minecraft.server.v1_8_R3.WorldSettings.EnumGamemode.SPECTATOR,
						org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				List<net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.PlayerInfoData>) get(packet, "b");
				players.add(data);
				set(packet, "a", net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Main.version.contains("v1_9_R1")) {
			try {
				net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo packet = new net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo();
				net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(this.gameprofil, 1, net.minecraft.server.v1_9_R1.WorldSettings.EnumGamemode.SPECTATOR,
						org.bukkit.craftbukkit.v1_9_R1.util.CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				List<net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo.PlayerInfoData>) get(packet, "b");
				players.add(data);
				set(packet, "a", net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Main.version.contains("v1_10_R1")) {
			try {
				net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo packet = new net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo();
				net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(this.gameprofil, 1, net.minecraft.server.v1_10_R1.EnumGamemode.SPECTATOR,
						org.bukkit.craftbukkit.v1_10_R1.util.CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				List<net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo.PlayerInfoData>) get(packet, "b");
				players.add(data);
				set(packet, "a", net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mirrors addToTablist with REMOVE_PLAYER, matching the entry by the same profile, so the
	 * client drops what addToTablist added. It has no isByPassClimbing check, and failures print a
	 * stack trace just as in addToTablist.
	 */
	public void rmvFromTablist() {
		if (Main.version.contains("v1_8_R1")) {
			try {
				PacketPlayOutPlayerInfo packet = new PacketPlayOutPlayerInfo();
				PlayerInfoData data = new PlayerInfoData(packet, this.gameprofil, 0, EnumGamemode.SPECTATOR,
						CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				List<PlayerInfoData> players = (List<PlayerInfoData>) get(packet, "b");
				players.add(data);
				set(packet, "a", EnumPlayerInfoAction.REMOVE_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Main.version.contains("v1_8_R2")) {
			try {
				net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo packet = new net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo();
				net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(this.gameprofil, 1, WorldSettings.EnumGamemode.SPECTATOR,
						org.bukkit.craftbukkit.v1_8_R2.util.CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				List<net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo.PlayerInfoData>) get(packet, "b");
				players.add(data);
				players.add(data);
				set(packet, "a",
						net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Main.version.contains("v1_8_R3")) {
			try {
				net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo packet = new net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo();
				net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(this.gameprofil, 1, net.minecraft.server.v1_8_R3.WorldSettings.EnumGamemode.SPECTATOR,
						org.bukkit.craftbukkit.v1_8_R3.util.CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				List<net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.PlayerInfoData>) get(packet, "b");
				players.add(data);
				players.add(data);
				set(packet, "a",
						net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Main.version.contains("v1_9_R1")) {
			try {
				net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo packet = new net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo();
				net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(this.gameprofil, 1, net.minecraft.server.v1_9_R1.WorldSettings.EnumGamemode.SPECTATOR,
						org.bukkit.craftbukkit.v1_9_R1.util.CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				List<net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo.PlayerInfoData>) get(packet, "b");
				players.add(data);
				players.add(data);
				set(packet, "a",
						net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Main.version.contains("v1_10_R1")) {
			try {
				net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo packet = new net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo();
				net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo.PlayerInfoData data = packet.new PlayerInfoData(this.gameprofil, 1, net.minecraft.server.v1_10_R1.EnumGamemode.SPECTATOR,
						org.bukkit.craftbukkit.v1_10_R1.util.CraftChatMessage.fromString(this.gameprofil.getName())[0]);
				List<net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo.PlayerInfoData> players = (List<net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo.PlayerInfoData>) get(packet, "b");
				players.add(data);
				players.add(data);
				set(packet, "a",
						net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER);
				set(packet, "b", players);
				sendPacket(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Delivers any packet object through the player's connection by reflection, so one method
	 * serves every version block. The version comes from the running server's class package: a
	 * server class in org.bukkit.craftbukkit.v1_8_R3 yields v1_8_R3, the text after the last dot.
	 * That server version, not Main.version, chooses the Packet type the send method is looked up
	 * with. Failures are printed, not thrown.
	 */
	public void sendPacket(Object packet) {
		String path = Bukkit.getServer().getClass().getPackage().getName();
		String version = path.substring(path.lastIndexOf(".") + 1, path.length());

		try {
			// getHandle is looked up on the runtime class of the player and returns the
			// server-side player object behind the Bukkit one.
			Method getHandle = player.getClass().getMethod("getHandle");
			Object entityPlayer = getHandle.invoke(player);

			// getField finds public fields only, inherited ones included. The connection is read
			// again on every send rather than cached.
			Object pConnection = entityPlayer.getClass().getField("playerConnection").get(entityPlayer);

			Class<?> packetClass = Class.forName("net.minecraft.server." + version + ".Packet");

			// getMethod matches the exact parameter type, so the lookup uses the loaded Packet
			// type rather than the concrete packet's class.
			Method sendMethod = pConnection.getClass().getMethod("sendPacket", packetClass);
			sendMethod.invoke(pConnection, packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getDeclaredField searches only the instance's own class, not its superclasses, so every name
	 * passed in must be declared by the packet class itself. setAccessible allows private fields
	 * to be read, and a missing name throws NoSuchFieldException to the caller.
	 */
	private Object get(Object instance, String field) throws Exception {
		Field f = instance.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(instance);
	}

	/**
	 * Uses the same lookup as get. A primitive field accepts its boxed value, so an Integer
	 * unboxes into an int field, while a mismatched type, such as a double for an int field,
	 * throws IllegalArgumentException, which the spawn blocks swallow.
	 */
	private void set(Object instance, String name, Object value) throws Exception {
		Field field = instance.getClass().getDeclaredField(name);
		field.setAccessible(true);

		field.set(instance, value);
	}
}
