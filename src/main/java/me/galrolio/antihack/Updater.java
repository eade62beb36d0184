/*
 * Checks a plain-text update page and can fetch a newer jar. needsUpdate reads and stores
 * newVersion, which checkUpdate and update then use in their messages, so needsUpdate must run
 * first or newVersion stays null. Both network reads go through open, which limits connecting and
 * reading to five seconds each. Failures go to the console as messages instead of being thrown.
 */
package me.galrolio.antihack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import me.galrolio.Manager.Manager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Reads the newest version from the first line of the update page, and downloads the newest jar
 * from the same host into the server's update folder, where the server puts it in place at its
 * next start.
 */
public class Updater {

	private Plugin plugin;
	private String url;
	/**
	 * Null until needsUpdate has read the page.
	 */
	private String newVersion;

	public Updater(Plugin plugin, String url) {
		this.plugin = plugin;
		this.url = url;
	}

	/**
	 * True when the page names another version than the running one. A page that can't be read
	 * counts as no update, and the console is told.
	 */
	public boolean needsUpdate() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(open(new URL(url)), "UTF-8"));
			try {
				String line = reader.readLine();
				// An empty page is turned into an IOException so that it is handled like a failed
				// read.
				if (line == null) throw new IOException("the update page is empty");
				newVersion = line.trim();
			} finally {
				reader.close();
			}
			// Any difference counts, not only a higher number, so a page naming an older version
			// also reports an update.
			return !newVersion.equals(plugin.getDescription().getVersion());
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("§4Update check failed: §e" + e);
			return false;
		}
	}

	public void update() {
		try {
			File folder = Bukkit.getUpdateFolderFile();
			folder.mkdirs();
			File jar = new File(folder, "MineSecure.jar");
			InputStream in = open(getDownloadUrl());
			try {
				// REPLACE_EXISTING overwrites a jar left by an earlier download instead of
				// failing.
				Files.copy(in, jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} finally {
				in.close();
			}
			Bukkit.getConsoleSender().sendMessage("§aMineSecure " + newVersion + " was downloaded to §e" + jar.getPath() + "§a and is installed at the next start");
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage("§4Update download failed: §e" + e);
		}
	}

	public void checkUpdate() {
		if (needsUpdate()) {
			try {
				// getDownloadUrl declares IOException, because building a URL can throw
				// MalformedURLException, hence the catch here.
				Manager.announce("§aMineSecure " + newVersion + " is out! §4Download Update : §e" + getDownloadUrl());
			} catch (IOException e) {
				Bukkit.getConsoleSender().sendMessage("§4Update check failed: §e" + e);
			}
		}
	}

	/**
	 * The jar lies at /MineSecure.jar on the host of the update page.
	 */
	private URL getDownloadUrl() throws IOException {
		// A leading slash replaces the whole path of the page URL but keeps its scheme, host and
		// port, so a page at /dir/version.txt on a host gives /MineSecure.jar on that same host.
		return new URL(new URL(url), "/MineSecure.jar");
	}

	private InputStream open(URL address) throws IOException {
		URLConnection connection = address.openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		return connection.getInputStream();
	}
}
