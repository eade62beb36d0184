/*
 * Plugin entry point. It sets up the configuration, per-player kick counters stored in
 * playerData.yml, packet injection and every detection module, then turns MSKickEvent and
 * MSBanEvent into actual punishments. onEnable has to run its steps in order: config defaults come
 * before any reads, and version detection comes before modules are constructed, since some modules
 * are skipped on 1.7. onKick counts kicks per player UUID and escalates to a ban once the count
 * reaches kickToBan. onBan runs the configured ban command or forwards it over the plugin channel.
 * Static fields share this state with other classes.
 */
package me.galrolio.antihack;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;

import me.torvovia.Modules.AntiAutoRespawn;
import me.torvovia.Modules.AntiGlide;
import me.galrolio.Events.MSBanEvent;
import me.galrolio.Events.MSKickEvent;
import me.galrolio.Manager.Manager;
import me.galrolio.Manager.ModuleType;
import me.galrolio.Manager.Util;
import me.galrolio.Modules.AntiAimbot;
import me.galrolio.Modules.AntiAutoClicker;
import me.galrolio.Modules.AntiBedFucker;
import me.galrolio.Modules.AntiCreativeNuker;
import me.galrolio.Modules.AntiFallDamage;
import me.galrolio.Modules.AntiFastBow;
import me.galrolio.Modules.AntiFastEat;
import me.galrolio.Modules.AntiFastHeal;
import me.galrolio.Modules.AntiFastLadder;
import me.galrolio.Modules.AntiFly;
import me.galrolio.Modules.AntiInvWalk;
import me.galrolio.Modules.AntiKillAura;
import me.galrolio.Modules.AntiNoSwing;
import me.galrolio.Modules.AntiPhase;
import me.galrolio.Modules.AntiSpam;
import me.galrolio.Modules.AntiSpeed;
import me.galrolio.Modules.AntiWaterWalk;
import me.galrolio.netty.PacketInjector;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Set first thing in onEnable. getInstance returns null before that, and modules pass it when
	 * registering their listeners.
	 */
	private static Plugin plugin;
	public static ConsoleCommandSender sender;
	public static PacketInjector packetInjector;
	public static FileConfiguration config;
	public static Updater updater;
	public static File file;
	public static YamlConfiguration playerData;

	/**
	 * True when the version token contains "1_7". In that case packetInjector is never created,
	 * and both onJoin and registerModules branch on this flag.
	 */
	public static boolean is1_7 = false;
	/**
	 * Empty until onEnable parses it; onCommand overwrites it with a fresh parse.
	 */
	public static String version = "";

	Metrics metrics;

	public void onEnable() {
		plugin = this;

		// The config object is cached before setupConfig, which adds defaults to this same object
		// and saves it.
		config = getConfig();
		
		setupConfig();
		
		registerMetrics();

		sender = Bukkit.getConsoleSender();

		updater = new Updater(this, "http://updates.example/MineSecure/minesecure.html");
		getServer().getMessenger().registerOutgoingPluginChannel(this, "MineSecure");

		// Server version token from the CraftBukkit package name, e.g. v1_8_R3
		version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];

		// Players already online get no join event, so they are handed to the injector here, each
		// one removed before being added. On 1.7 none of this runs, because no injector exists.
		if (!version.contains("1_7")) {

			packetInjector = new PacketInjector();
			rmvPlayers();
			addPlayers();

			sender.sendMessage("§aSupported Hacks: §eAimbot, BowAimbot, KillAura, Fly (Beta), NoFall, NoSwing, FastEat, FastHeal, InvWalk, Spam, WaterWalk (Jesus), Glide, AutoRespawn, CreativeNuker, FastBow, AutoClicker, BedFucker, Phase, FastLadder");
		} else {
			is1_7 = true;
			sender.sendMessage("§aSupported Hacks: §eFly (Beta), NoFall, NoSwing, FastEat, FastHeal, Spam, WaterWalk (Jesus), Glide, AutoRespawn, CreativeNuker, FastBow, AutoClicker, BedFucker, Phase, FastLadder");
			sender.sendMessage("§4Attention in 1.7 this Plugin will not Support: Aimbot, BowAimbot, KillAura, InvWalk");
		}

		// Both the one-time check and the repeating announcement depend on this flag.
		// runUpdateChecker additionally requires Update-Announce.
		if (config.getBoolean("CheckForUpdates")) {
			checkUpdate();
			runUpdateChecker();
		}

		// Registering this listener is what makes onJoin, onKick and onBan fire. Modules register
		// themselves in their constructors.
		registerEvent();
		registerModules();
		Util.registerMaps();

		// Sets file and playerData, which onJoin, onKick and savePlayerData rely on.
		createPlayerData();

		Util.getConfigData();

	}

	public void createPlayerData() {

		// If the file is missing it is created empty, then loaded and saved straight back. A
		// failed creation only prints the stack trace, and loading continues.
		file = new File(plugin.getDataFolder() + "/playerData.yml");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		playerData = YamlConfiguration.loadConfiguration(file);
		savePlayerData();

	}

	/**
	 * Writes the whole in-memory playerData to file. IO errors are printed and otherwise ignored,
	 * so a failed save never stops the caller.
	 */
	public static void savePlayerData() {
		try {
			playerData.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any IOException from the metrics setup is swallowed, so enabling continues without metrics.
	 */
	public void registerMetrics() {
		
		try {
			metrics = new Metrics(Main.getInstance());
			metrics.start();
		} catch (IOException e) {
			
		}

	}

	/**
	 * AntiNoSwing, AntiPhase and AntiSpeed each call Manager.checkModule and register only when it
	 * passes. A disabled module is still constructed here but stays unregistered.
	 */
	public void registerModules() {

		new AntiFastBow(ModuleType.FASTBOW);
		new AntiAutoClicker(ModuleType.AUTOCLICKER);
		new AntiBedFucker(ModuleType.BEDFUCKER);
		new AntiSpam(ModuleType.SPAM);
		new AntiWaterWalk(ModuleType.WATERWALK);
		new AntiFallDamage(ModuleType.NOFALL);
		new AntiFastEat(ModuleType.FASTEAT);
		new AntiFastHeal(ModuleType.FASTHEAL);
		
		
		// Skipped on 1.7, which matches the hacks reported as unsupported there.
		if(!is1_7) {
			new AntiAimbot(ModuleType.AIMBOT);
			new AntiKillAura(ModuleType.KILLAURA);
			new AntiInvWalk(ModuleType.INVWALK);
		}
			
		
		new AntiAutoRespawn(ModuleType.AUTORESPAWN);
		new AntiGlide(ModuleType.GLIDE);
		new AntiFly(ModuleType.FLY);
		new AntiNoSwing(ModuleType.NOSWING);
		new AntiCreativeNuker(ModuleType.CREATIVENUKER);
		new AntiPhase(ModuleType.ANTIPHASE);
		new AntiFastLadder(ModuleType.ANTIFASTLADDER);
		new AntiSpeed(ModuleType.ANTISPEED);
		
	}

	public static Plugin getInstance() {
		return plugin;
	}

	public void addPlayers() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			packetInjector.addPlayer(p);
		}
	}

	public void rmvPlayers() {
		for (Player p : Bukkit.getOnlinePlayers()) {
			packetInjector.removePlayer(p);
		}
	}

	public void registerEvent() {
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	public void checkUpdate() {
		if (updater.needsUpdate()) {
			if (config.getBoolean("AutoUpdate")) {
				updater.update();
			} else {
				sender.sendMessage("§4Download Update : §ehttp://updates.example/MineSecure.jar");
			}
		}
	}

	public void runUpdateChecker() {
		try {
			if (config.getBoolean("Update-Announce")) {

				// Runs every 12000 ticks, i.e. ten minutes at 20 ticks per second, with the first
				// run immediately. Scheduling failures raised as IllegalPluginAccessException are
				// swallowed.
				Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

					@Override
					public void run() {

						updater.checkUpdate();

					}
				}, 0, 12000);
			}
		} catch (IllegalPluginAccessException e) {
		}
	}

	/**
	 * addDefault only supplies keys missing from the loaded file. With copyDefaults(true),
	 * saveConfig writes those defaults out while keeping any values the user already set.
	 */
	public void setupConfig() {


		config.addDefault("AutoUpdate", true);
		config.addDefault("Update-Announce", true);
		config.addDefault("CheckForUpdates", true);

		config.addDefault("Check-Spam", true);
		config.addDefault("Check-WaterWalk", true);
		config.addDefault("Check-NoFall", true);
		config.addDefault("Check-InvWalk", true);
		config.addDefault("Check-FastHeal", true);
		config.addDefault("Check-FastEat", true);
		config.addDefault("Check-Aimbot", true);
		config.addDefault("Check-KillAura", true);
		config.addDefault("Check-AutoRespawn", true);
		config.addDefault("Check-Glide", true);
		config.addDefault("Check-Fly", true);
		config.addDefault("Check-NoSwing", true);
		config.addDefault("Check-CreativeNuker", true);
		config.addDefault("Check-FastBow", true);
		config.addDefault("Check-AutoClicker", true);
		config.addDefault("Check-BedFucker", true);
		config.addDefault("Check-Phase", true);
		config.addDefault("Check-FastLadder", true);

		config.addDefault("AimbotCheckInSeconds", 2);
		config.addDefault("FlyCheckTicks", 35);
		config.addDefault("NoFallCheckDistance", 1.49F);
		config.addDefault("NoFallCheckBlocks", 2.9D);
		config.addDefault("AutoClickerInMillisecond", 51);
		config.addDefault("FastHealInMillisecond", 490);
		config.addDefault("FastEatInMillisecond", 1000);
		config.addDefault("FastBowInMillisecond", 500);
		config.addDefault("FastLadderCheckSpeed", 0.15D);
		config.addDefault("GlideChecker", -0.125D);
		config.addDefault("AutoRespawnInMillisecond", 200);
		config.addDefault("MaxPingToCheck", 300);

		config.addDefault("kickMessage", "&4You were kicked from the Server!\n&4Reason: &e%hack%");
		config.addDefault("banMessage", "&4You were banned from the Server!\n&4Reason: &e%hack%");
		config.addDefault("announceKickMessage", "&6%player% &4was kicked from the Server! - &4Reason: &e%hack%");
		config.addDefault("announceBanMessage", "&6%player% &4was banned from the Server! - &4Reason: &e%hack%");
		config.addDefault("announceKickToAll", false);
		config.addDefault("announceBanToAll", true);
		// Number of counted kicks that turns into a ban. With 5, the fifth kick bans the player
		// and resets the counter to 0.
		config.addDefault("kickToBan", 5);

		config.addDefault("enableBanCommand", false);
		config.addDefault("enableKickCommand", false);

		config.addDefault("BungeeCord", false);

		// onKick and onBan replace %player% with the player name and %reason% with the module's
		// getName.
		config.addDefault("BanCommand", "ban %player% %reason% 10 days");
		config.addDefault("KickCommand", "kick %player% %reason%");

		config.options().copyDefaults(true);

		this.saveConfig();
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		// packetInjector is null on 1.7, hence this guard.
		if (!is1_7)
			packetInjector.addPlayer(event.getPlayer());

		// Reloaded from disk on every join, so edits made to the file while the server runs are
		// picked up.
		playerData = YamlConfiguration.loadConfiguration(file);

		// New players start at 0 kicks, stored under Players.<uuid>.
		if (!playerData.contains("Players." + event.getPlayer().getUniqueId())) {
			playerData.set("Players." + event.getPlayer().getUniqueId(), 0);
			savePlayerData();
		}

	}

	@EventHandler (priority = EventPriority.HIGHEST)
	public void onKick(MSKickEvent event) {
		
		Player player = event.getPlayer();
		ModuleType hack = null;
		
		// The event's hack is mapped back to a ModuleType by comparing toString values, so only
		// the text has to match.
		for(ModuleType hacks : ModuleType.values()) {
			if(hacks.toString().equals(event.getHack().toString())) {
				hack = hacks;
			}
		}
		
		// Because every step below comes after this check, a cancelled event changes no counter
		// and kicks nobody.
		if(event.isCancelled()) {
			return;
		}
		
		int count = playerData.getInt("Players." + player.getUniqueId());
		count++;
		
		// Too many kicks turn into a ban and reset the counter
		if (count >= config.getInt("kickToBan")) {
			// This path returns here, so the kick command, kick message and kick announcement are
			// all skipped for the kick that triggered the ban.
			Manager.ban(player, hack);
			playerData.set("Players." + player.getUniqueId(), 0);
			savePlayerData();
			return;
		} else {
			playerData.set("Players." + player.getUniqueId(), count);
			savePlayerData();
		}

		if (config.getBoolean("enableKickCommand")) {

			String command = config.getString("KickCommand");
			// When BungeeCord is false, the command runs on this server's console. Otherwise the
			// filled-in command is sent through the player as a plugin message on the channel
			// registered in onEnable.
			if (!config.getBoolean("BungeeCord")) {
				Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
						command.replace("%player%", player.getName()).replace("%reason%", hack.getName()));
			} else {

				// The payload is two UTF strings written in order: first the fixed tag, then the
				// filled-in command. A reader must decode them in the same order.
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF("MineSecure");
				out.writeUTF(command.replace("%player%", player.getName()).replace("%reason%", hack.getName()));
				player.sendPluginMessage(this, "MineSecure", out.toByteArray());

			}

		}


		// A dispatched kick command may already have removed the player, so the kick message is
		// sent only if the player is still online.
		if (player.isOnline()) {

			player.kickPlayer(format(config.getString("kickMessage"), hack, player));
		}

		Manager.announceKick(format(config.getString("announceKickMessage"), hack, player));

	}
	
	/**
	 * Color codes are translated before %hack% and %player% are substituted, so any '&' codes
	 * inside a player name or hack name stay untranslated.
	 */
	public String format(String format, ModuleType hack, Player player) {
		
		return ChatColor.translateAlternateColorCodes('&', format).replace("%hack%", hack.getName()).replace("%player%", player.getName());
		
	}

	@EventHandler (priority = EventPriority.HIGHEST)
	public void onBan(MSBanEvent event) {
		
		Player player = event.getPlayer();
		ModuleType hack = null;
		
		for(ModuleType hacks : ModuleType.values()) {
			if(hacks.toString().equals(event.getHack().toString())) {
				hack = hacks;
			}
		}
		
		if (event.isCancelled())
			return;
		
		if (config.getBoolean("enableBanCommand")) {
			
			String command = config.getString("BanCommand");
			if (!config.getBoolean("BungeeCord")) {
			
			Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(),
					command.replace("%player%", player.getName()).replace("%reason%", hack.getName()));
			
			// Only the local command path marks the player banned here. The forwarded path leaves
			// that to the online check below.
			player.setBanned(true);
			} else {
				
				
				ByteArrayDataOutput out = ByteStreams.newDataOutput();
				out.writeUTF("MineSecure");
				out.writeUTF(command.replace("%player%", player.getName()).replace("%reason%", hack.getName()));
				player.sendPluginMessage(this, "MineSecure", out.toByteArray());
				
			}
		}
		
		// An offline player is neither kicked nor marked banned here, unless the local ban-command
		// path above has already marked them.
		if (player.isOnline()) {

			player.kickPlayer(format(config.getString("banMessage"), hack, player));

			player.setBanned(true);
		}

		Manager.announceBan(format(config.getString("announceBanMessage"), hack, player));

	}

	public static String getVersion() {
		return version;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (label.equalsIgnoreCase("minesecure")) {

			if (sender.isOp() || sender.hasPermission("minesecure.allow")) {
				// Parsed again on every use, with the same logic as onEnable: element 3 of the
				// server's package name split on dots.
				version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
				if (!version.contains("1_7")) {

					sender.sendMessage("§aSupported Hacks: §eAimbot, BowAimbot, KillAura, Fly (Beta), NoFall, NoSwing, FastEat, FastHeal, InvWalk, Spam, WaterWalk (Jesus), Glide, AutoRespawn, CreativeNuker, FastBow, AutoClicker, BedFucker, Phase, FastLadder");
				} else {
					sender.sendMessage("§aSupported Hacks: §eFly (Beta), NoFall, NoSwing, FastEat, FastHeal, Spam, WaterWalk (Jesus), Glide, AutoRespawn, CreativeNuker, FastBow, AutoClicker, BedFucker, Phase, FastLadder");
					sender.sendMessage(
							"§4Attention in 1.7 this Plugin will not Support: Aimbot, BowAimbot, KillAura, InvWalk");
				}
			}

			// Returns true for any sender, so a sender without op or minesecure.allow gets no
			// output and no usage message either.
			return true;
		}

		// Returning false for other labels lets Bukkit show the command's usage text.
		return false;
	}

}
