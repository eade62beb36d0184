/*
 * Watches a player's incoming Netty packets to log arm swings and inventory-open commands, and to
 * run a kill-aura check with fake players. A hit on the player's current fake player spawns a
 * nearby replacement, tracked by a per-name stage in Util.KILLAURACOUNT; the third hit raises the
 * KILLAURA count, kicking at the limit.
 */
package me.galrolio.netty;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import java.util.Random;

import me.galrolio.Manager.Action;
import me.galrolio.Manager.FakePlayer;
import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.antihack.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PacketHandler extends ChannelDuplexHandler{
	
	/**
	 * Player for this connection; every shared Util map here is keyed by its name.
	 */
	private Player p = null;
	
	public PacketHandler(Player p) {
		this.p = p;
	}
	/**
	 * Runs 5 ticks later on the server thread; remove(name, fp) only drops the entry if it still
	 * maps to this fp, so a newer replacement survives.
	 */
	public void destroy(final FakePlayer fp, final String name) {
		Bukkit.getScheduler().runTaskLater(Main.getInstance(), new Runnable() {
			public void run() {
				fp.rmvFromTablist();
				fp.destroy();
				if (Util.npc.containsKey(name)) {
					Util.npc.remove(name, fp);
				}
			}
		}, 5);
	}
	
	@Override
	public void channelRead(ChannelHandlerContext c, final Object m) throws Exception {   

		if (m.getClass().getSimpleName().equalsIgnoreCase("PacketPlayInArmAnimation")) {
			Util.swingPacketInComing.add(p.getName());
		}
		if (m.getClass().getSimpleName().equalsIgnoreCase("PacketPlayInUseEntity")) {
			// Field a holds the attacked entity's id.
			final int id = (int) Reflection.getFieldValue(m, "a");
			if (Reflection.getFieldValue(m, "action").toString().equals("ATTACK")) {
				final FakePlayer npc = Util.npc.get(p.getName());
				if(npc != null && (id == npc.getId())) { 
					if (!Util.KILLAURACOUNT.containsKey(p.getName())) {

						// Stage 0: nextInt(2) shifts x and z back by 0 or 1 block, and y drops
						// 0.01; the stage then becomes 1.
						FakePlayer fp = new FakePlayer(npc.getLocation().subtract(new Random().nextInt(2), 0.01, new Random().nextInt(2)), p, true);
						Util.npc.put(p.getName(), fp);
						fp.addToTablist();
						fp.spawn(true);
						destroy(fp, p.getName());
						fp.rmvFromTablist();

						Util.KILLAURACOUNT.put(p.getName(), 1);
						return;
					}
					// Stage 1 repeats stage 0 but adds the offsets, then sets stage 2.
					if (Util.KILLAURACOUNT.containsKey(p.getName()) && Util.KILLAURACOUNT.get(p.getName()) == 1) {

						FakePlayer fp = new FakePlayer(npc.getLocation().add(new Random().nextInt(2), 0.01, new Random().nextInt(2)), p, true);
						Util.npc.put(p.getName(), fp);
						fp.addToTablist();
						fp.spawn(true);
						destroy(fp, p.getName());
						fp.rmvFromTablist();

						Util.KILLAURACOUNT.put(p.getName(), 2);
						return;
					}
					// A hit at stage 2 counts once; at the limit the count resets and the player
					// is kicked.
					if (Util.getCount(ModuleType.KILLAURA, p.getName()) < ModuleType.KILLAURA.getCount())
					    Util.addCount(ModuleType.KILLAURA, p.getName());
	                else {
	                    Util.resetCount(ModuleType.KILLAURA, p.getName());
					    Manager.syncAction(Action.KICK, p, ModuleType.KILLAURA);
	                }

					// Clearing the stage makes the next hit start again at stage 0.
					Util.KILLAURACOUNT.remove(p.getName());
				}
			}
		}
		if (m.getClass().getSimpleName().equalsIgnoreCase("PacketPlayInClientCommand")) {
			String s = Reflection.getFieldValue(m, "a").toString();
			
			if (s.equals("OPEN_INVENTORY_ACHIEVEMENT")) {
				Util.openInv.put(p.getName(), System.currentTimeMillis());
			}
		}
		// The early returns at both stages skip this, so those attack packets never reach the
		// server.
		super.channelRead(c, m);
	}
	public void write(ChannelHandlerContext cc, Object msg,
			ChannelPromise promise) throws Exception {
		super.write(cc, msg, promise);
		
	}
}
