/*
 * Runs the Updater against a local HTTP server from the JDK: one context serves the version page
 * and another the jar, so needsUpdate, update and checkUpdate work on the loopback address only.
 * The version field is read on each request, so a test changes the served version between calls;
 * stop shuts the server after each test.
 */
package me.galrolio.antihack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import me.galrolio.PluginTest;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.After;
import org.junit.Test;

public class UpdaterTest extends PluginTest {

	/**
	 * Created inside a test; stays null for a test that never creates it, which stop allows for.
	 */
	private HttpServer http;
	private String version;

	private void serve(String path, byte[] body) {
		http.createContext(path, exchange -> {
			// A null body marks the version page: the version current at request time plus a
			// newline.
			byte[] bytes = body == null ? (version + "\n").getBytes("UTF-8") : body;
			// The exact length is sent, so the client reads the whole body and no more.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
	}

	private static Updater updater(int port) {
		// The page path matches the context that serve registers for it.
		return new Updater(Main.getInstance(), "http://127.0.0.1:" + port + "/MineSecure/minesecure.html");
	}

	@After
	public void stop() {
		if (http != null) http.stop(0);
	}

	@Test
	public void newerVersionIsDownloadedAndAnnouncedToStaff() throws Exception {
		start();
		// Port 0 lets the system choose a free port, read back after start.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] jar = { 'P', 'K', 3, 4, 42 };
		serve("/MineSecure/minesecure.html", null);
		serve("/MineSecure.jar", jar);
		http.start();
		int port = http.getAddress().getPort();
		CraftPlayer op = server.join("Op"), plain = server.join("Plain");
		op.op = true;
		// 2.0 counts as newer, so needsUpdate is true.
		version = "2.0";
		Updater updater = updater(port);
		assertTrue(updater.needsUpdate());
		updater.update();
		// update writes the downloaded bytes unchanged to plugins/update/MineSecure.jar under the
		// server folder.
		assertArrayEquals(jar, Files.readAllBytes(new File(server.folder, "plugins/update/MineSecure.jar").toPath()));
		updater.checkUpdate();
		String news = "§aMineSecure 2.0 is out! §4Download Update : §ehttp://127.0.0.1:" + port + "/MineSecure.jar";
		// Only the operator gets the news; the console gets it as its last line and the plain
		// player gets nothing.
		assertEquals(Arrays.asList(news), op.messages);
		List<String> console = server.console.messages;
		assertEquals(news, console.get(console.size() - 1));
		assertTrue(plain.messages.isEmpty());
		version = "1.0";
		int lines = console.size();
		// With 1.0 served there is no update, and checkUpdate adds no console line and no message
		// for the operator.
		assertFalse(updater.needsUpdate());
		updater.checkUpdate();
		assertEquals(lines, console.size());
		assertEquals(1, op.messages.size());
	}

	@Test
	public void unreadablePageIsNoUpdateAndTheConsoleIsTold() throws Exception {
		start();
		// Binding to port 0 and closing again yields a port on which nothing listens, so the
		// update check cannot read the page.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		int lines = server.console.messages.size();
		assertFalse(updater(port).needsUpdate());
		assertEquals(lines + 1, server.console.messages.size());
		// The failure counts as no update and adds exactly one console line, which starts with
		// this text.
		assertTrue(server.console.messages.get(lines).startsWith("§4Update check failed"));
	}
}
