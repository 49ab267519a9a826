/*
 * Plays sets against a real server started from server.ini with the FILE interface, acting as both
 * agents through the contact folder. The server writes the release file server2spieler{o,x}.xml,
 * and the test answers in spieler{o,x}2server.txt, then waits for the release to disappear. The
 * tests cover a rejected configuration, a full win with Reset, a stop on an invalid move, pausing
 * the move time, the timeout move and the About dialog.
 */
package app;

import static app.ServerTestHilfe.klick;
import static app.ServerTestHilfe.starte;
import static app.ServerTestHilfe.steine;
import static app.ServerTestHilfe.warte;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.ListenerBtStart;
import gui.ServerGui;

import java.awt.Color;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSatzTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Wartet auf die Freigabe des Spielers und schreibt seine Antwort. */
	private String antworte(File kontakt, String spieler, String zug) throws Exception {
		// Player letters are lowercase here. Release files end in .xml and answers in .txt.
		File freigabe = new File(kontakt, "server2spieler" + spieler + ".xml");
		warte(freigabe::exists);
		String inhalt = Files.readString(freigabe.toPath());
		Files.writeString(new File(kontakt, "spieler" + spieler + "2server.txt").toPath(), zug);
		// Waiting for the release to vanish keeps the next call from reading the same file again.
		warte(() -> !freigabe.exists());
		return inhalt;
	}

	@Test
	public void satzUeberFileBisZumSiegDannReset() throws Exception {
		File kontakt = tmp.newFolder("kontakt");
		// A leftover file that the server must delete when it starts.
		Files.writeString(new File(kontakt, "alt.txt").toPath(), "x");
		ListenerBtStart start = starte("FILE", kontakt, 1, "anna", "bert");
		ServerApp server = start.server;
		ServerGui gui = start.gui;
		assertEquals("1", gui.tfZugzeit.getText());
		assertEquals("anna", gui.tfSpielerO.getText());
		assertEquals("bert", gui.tfSpielerX.getText());
		assertFalse(new File(kontakt, "alt.txt").exists());
		assertFalse(gui.btStart.isVisible());

		// Ohne ganze Zahl als Zugzeit bleibt alles offen und server.ini unberuehrt.
		String ini = Files.readString(new File("server.ini").toPath());
		gui.tfZugzeit.setText("");
		klick(gui.btKonFix);
		assertTrue(gui.btKonFix.isVisible() && gui.tfZugzeit.isEditable());
		assertEquals(ini, Files.readString(new File("server.ini").toPath()));
		assertEquals("konfigurieren", server.serverZustand);

		gui.tfZugzeit.setText("1");
		gui.tfSpielerX.setText("berta");
		klick(gui.btKonFix);
		assertEquals("Satzbeginn eingeben", gui.tfServerstatus.getText());
		assertTrue(gui.btStartFix.isVisible());
		// server.ini keeps each value between two identical tags, with lines ended by CRLF. The
		// changed name berta must be saved there.
		assertTrue(Files.readString(new File("server.ini").toPath()).contains("<interface>FILE<interface>\r\n<kontaktpfad>" + kontakt
				+ "<kontaktpfad>\r\n<zugzeit>1<zugzeit>\r\n<nameSpielerO>anna<nameSpielerO>\r\n<nameSpielerX>berta<nameSpielerX>\r\n"));

		klick(gui.btSpielerX);
		klick(gui.btStartFix);
		warte(() -> gui.tfStartspieler.getText().equals("berta"));
		assertTrue(gui.btStart.isVisible());
		klick(gui.btStart);

		// X legt Spalte 0 voll, O antwortet in Spalte 1 und erfaehrt X' letzte Spalte.
		antworte(kontakt, "x", "0");
		assertTrue(antworte(kontakt, "o", "1").contains("<gegnerzug>0</gegnerzug>"));
		for (int i = 0; i < 2; i++) {
			antworte(kontakt, "x", "0");
			antworte(kontakt, "o", "1");
		}
		// This is the fourth X in column 0, so X fills rows 7 to 4 and wins. O holds rows 7 to 5
		// of column 1, which makes 7 stones in all, with the last X in row 4.
		antworte(kontakt, "x", "0");
		warte(() -> server.serverZustand == "beendet");
		assertEquals("berta", gui.tfSiegerIst.getText());
		assertEquals("beendet", gui.tfServerstatus.getText());
		assertTrue(gui.btReset.isVisible());
		assertEquals(7, steine(gui));
		assertEquals("iconX7.gif", ((ImageIcon) gui.spielfeld[4][0].getIcon()).getDescription());

		// Another leftover file, which Reset must clear from the contact folder.
		Files.writeString(new File(kontakt, "rest.txt").toPath(), "x");
		klick(gui.btReset);
		assertEquals("konfigurieren", gui.tfServerstatus.getText());
		assertEquals(0, steine(gui));
		assertEquals("offen", gui.tfSiegerIst.getText());
		assertFalse(new File(kontakt, "rest.txt").exists());
		// Der naechste Satz beginnt wieder mit der Konfiguration.
		klick(gui.btKonFix);
		warte(() -> server.serverZustand == "Satzbeginn eingeben");
	}

	@Test
	public void ungueltigerZugStopptTimeoutGibtZufallszug() throws Exception {
		File kontakt = tmp.newFolder("kontakt");
		ListenerBtStart start = starte("FILE", kontakt, 1, "anna", "bert");
		ServerGui gui = start.gui;
		klick(gui.btKonFix);
		// No start player is chosen; the test expects O, anna, to begin.
		klick(gui.btStartFix);
		warte(() -> gui.tfStartspieler.getText().equals("anna"));
		klick(gui.btStart);

		// Ungueltige Spalte: der Satz steht bis "Weiter", dann folgt ein Zufallszug.
		antworte(kontakt, "o", "9");
		warte(() -> start.server.serverZustand == "Satz gestoppt");
		assertTrue(gui.btWeiter.isVisible());
		// Waiting while the set is stopped must not produce a move.
		Thread.sleep(1500);
		assertEquals(0, steine(gui));
		klick(gui.btWeiter);
		warte(() -> steine(gui) == 1);

		// Stop haelt die Zugzeit von X an, Weiter laesst sie weiterlaufen.
		warte(new File(kontakt, "server2spielerx.xml")::exists);
		klick(gui.btStop);
		assertEquals("Satz gestoppt", gui.tfServerstatus.getText());
		// After two seconds while stopped there is still one stone, so X's move time does not run
		// out during Stop.
		Thread.sleep(2000);
		assertEquals(1, steine(gui));
		klick(gui.btWeiter);

		// X antwortet nicht: Zufallszug und rotes Feld.
		warte(() -> steine(gui) == 2);
		// A timed-out player's field turns this exact colour, and "  -  Timeout!" is appended to
		// the name.
		assertEquals(new Color(249, 66, 4), gui.tfSpielerX.getBackground());
		assertEquals("bert  -  Timeout!", gui.tfSpielerX.getText());
	}

	@Test
	public void aboutZeigtInformation() throws Exception {
		ServerApp server = new ServerApp();
		// invokeLater, not invokeAndWait, lets the test thread go on to find and close the dialog
		// even if showing it blocks the event thread.
		SwingUtilities.invokeLater(server.gui.btAbout::doClick);
		warte(() -> dialog() != null);
		assertEquals("  About 4gServer", dialog().getTitle());
		SwingUtilities.invokeAndWait(dialog()::dispose);
	}

	/**
	 * Returns the first showing JDialog among all windows, or null.
	 */
	private static JDialog dialog() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				return (JDialog) w;
			}
		}
		return null;
	}
}
