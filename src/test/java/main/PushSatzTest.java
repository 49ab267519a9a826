/*
 * Runs the PUSH interface end to end against the local Pusher-protocol server from the stubs
 * folder. Before the tests it starts that server on a free port and writes agents.json for teams
 * g1 and g2. One test lets two agents play a set while a third connection listens on g2's channel.
 * The other feeds a ClientEventListener directly and then through a piped keyboard.
 */
package main;

import static app.ServerTestHilfe.imHintergrund;
import static app.ServerTestHilfe.klick;
import static app.ServerTestHilfe.starte;
import static app.ServerTestHilfe.warte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ServerApp;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannelEventListener;

import gui.ListenerBtStart;
import gui.ServerGui;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;

import misc.ClientEventListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.PusherStandIn;
import util.ClientMessageEvent;

public class PushSatzTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static PusherStandIn standIn = new PusherStandIn();

	@BeforeClass
	public static void standInStarten() throws Exception {
		System.setProperty("pusher.host", "localhost");
		// start(0) binds any free port. The port goes into the system property pusher.port, which
		// the listening connection below reads back.
		System.setProperty("pusher.port", String.valueOf(standIn.start(0)));
		// One JSON object per line, one line per team.
		Files.writeString(new File("agents.json").toPath(),
				"{\"teamName\":\"g1\",\"appName\":\"g1\",\"appId\":\"1\",\"appKey\":\"YOUR_APP_KEY_G1\",\"appSecret\":\"YOUR_APP_SECRET_G1\"}\n"
						+ "{\"teamName\":\"g2\",\"appName\":\"g2\",\"appId\":\"2\",\"appKey\":\"YOUR_APP_KEY_G2\",\"appSecret\":\"YOUR_APP_SECRET_G2\"}\n");
	}

	@AfterClass
	public static void standInStoppen() {
		standIn.stop();
	}

	private static void agent(String... args) {
		imHintergrund(() -> {
			AgentStart.main(args);
			return null;
		});
	}

	@Test
	public void satzUeberPushMitZweiTestagenten() throws Exception {
		// Liest mit, was der Server dem Team g2 schickt.
		List<String> anG2 = new CopyOnWriteArrayList<>();
		// setEncrypted(false) connects over plain ws, which this server speaks.
		PusherOptions options = new PusherOptions().setHost("localhost").setWsPort(Integer.getInteger("pusher.port")).setEncrypted(false);
		// A fixed auth string is enough, because this server checks no signatures.
		options.setAuthorizer((channel, socket) -> "{\"auth\":\"YOUR_APP_KEY_G2:x\"}");
		Pusher mithoerer = new Pusher("YOUR_APP_KEY_G2", options);
		mithoerer.connect();
		mithoerer.subscribePrivate("private-channel", new PrivateChannelEventListener() {
			public void onEvent(String channel, String event, String data) {
				anG2.add(data);
			}

			public void onSubscriptionSucceeded(String channel) {
			}

			public void onAuthenticationFailure(String message, Exception e) {
			}
		}, "MoveToAgent");

		// Agents run in daemon threads and start before the server.
		agent("1", "1", "g1", "0", "0");
		agent("1", "2", "g2", "0", "0");
		ListenerBtStart start = starte("PUSH", tmp.newFolder("kontakt"), 1000, "g1", "g2");
		ServerGui gui = start.gui;
		klick(gui.btKonFix);
		klick(gui.btStartFix);
		Thread.sleep(1000);
		klick(gui.btStart);

		// g1 spielt 0,1,2,3 und g2 6,1,5: O gewinnt in der untersten Zeile.
		warte(() -> start.server.serverZustand == "beendet");
		assertEquals("g1", gui.tfSiegerIst.getText());
		for (int spalte = 0; spalte < 4; spalte++) {
			assertEquals("iconO7.gif", ((ImageIcon) gui.spielfeld[7][spalte].getIcon()).getDescription());
		}
		// The data is also the assert message, so a failure shows what g2 received.
		assertTrue(anG2.get(0), anG2.get(0).contains("true # Satz spielen # 0 # offen"));
		mithoerer.disconnect();
	}

	@Test
	public void getippterZugErreichtDenServer_fremderWirdIgnoriert() throws Exception {
		ServerApp server = new ServerApp();
		server.aktiverAgent = 1;
		// -2 is a marker for checking whether a listener changed the value.
		server.letzterZug = -2;

		// Nur der Listener des aktiven Agenten nimmt den Zug.
		new ClientEventListener(server, 2).handleClientEvent(new ClientMessageEvent(this, "client-event", "{\"move\": \"5\"}"));
		assertEquals(-2, server.letzterZug);
		new ClientEventListener(server, 1).handleClientEvent(new ClientMessageEvent(this, "client-event", "{\"move\": \"5\"}"));
		assertEquals(5, server.letzterZug);

		PusherServerActions g1 = new PusherServerActions("g1", "1", "YOUR_APP_KEY_G1", "YOUR_APP_SECRET_G1");
		g1.addClientEventHandler(new ClientEventListener(server, 1));
		PipedOutputStream tastatur = new PipedOutputStream();
		// TastaturLeser wraps the first System.in it sees in a static reader, so this pipe is read
		// only if no keyboard read happened earlier in the JVM.
		System.setIn(new PipedInputStream(tastatur));
		agent();
		tastatur.write("g1\n".getBytes(StandardCharsets.UTF_8));
		tastatur.flush();
		Thread.sleep(3000);
		tastatur.write("4\n".getBytes(StandardCharsets.UTF_8));
		tastatur.flush();
		// The typed move 4 must travel from the agent through the Pusher server to listener 1.
		warte(() -> server.letzterZug == 4);
	}
}
