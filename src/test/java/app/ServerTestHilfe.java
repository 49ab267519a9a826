package app;

import controller.Start;

import gui.ListenerBtStart;
import gui.ServerGui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Startet den Server ueber controller.Start in einem eigenen Thread und holt Server und
 * Fenster ueber den Listener des Start-Knopfs.
 */
public class ServerTestHilfe {

	public static ListenerBtStart starte(String schnittstelle, File kontakt, int zugzeit, String o, String x) throws Exception {
		// Overwrites server.ini in the working directory, so tests using it must not run in
		// parallel.
		Files.writeString(new File("server.ini").toPath(), "<interface>" + schnittstelle + "<interface>\r\n<kontaktpfad>" + kontakt
				+ "<kontaktpfad>\r\n<zugzeit>" + zugzeit + "<zugzeit>\r\n<nameSpielerO>" + o + "<nameSpielerO>\r\n<nameSpielerX>" + x
				+ "<nameSpielerX>\r\n");
		JFrame alt = ServerGui.serverFrame;
		imHintergrund(() -> {
			Start.main(null);
			return null;
		});
		// Waits for a showing frame that differs from the one of any earlier test.
		warte(() -> ServerGui.serverFrame != alt && ServerGui.serverFrame != null && ServerGui.serverFrame.isShowing());
		ListenerBtStart start = suche(ServerGui.serverFrame.getContentPane());
		// Zuletzt fuellt der Server das Feld fuer X und leert den Kontaktpfad.
		warte(() -> start.gui.tfSpielerX.getText().equals(x) && kontakt.list().length == 0);
		return start;
	}

	/** Laesst ein Programm in einem Daemon-Thread laufen. */
	public static void imHintergrund(Callable<?> programm) {
		// A daemon thread, so a server left running does not keep the test JVM alive.
		Thread t = new Thread(() -> {
			try {
				programm.call();
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Depth-first search through nested containers. Returns null when no Start button is found.
	 */
	private static ListenerBtStart suche(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton) {
				for (ActionListener l : ((AbstractButton) k).getActionListeners()) {
					if (l instanceof ListenerBtStart) {
						return (ListenerBtStart) l;
					}
				}
			}
			ListenerBtStart gefunden = k instanceof Container ? suche((Container) k) : null;
			if (gefunden != null) {
				return gefunden;
			}
		}
		return null;
	}

	/** Klickt wie ein Mensch: der Server fragt seinen Zustand nur alle 300 ms ab. */
	public static void klick(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
		// 700 ms spans more than two of the server's 300 ms polls.
		Thread.sleep(700);
	}

	public static void warte(BooleanSupplier bedingung) throws InterruptedException {
		// 600 polls of 50 ms, so the wait gives up after about 30 s.
		for (int i = 0; i < 600 && !bedingung.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		if (!bedingung.getAsBoolean()) {
			throw new AssertionError("Zeit abgelaufen");
		}
	}

	/** Zahl der Felder, auf denen ein Stein liegt. */
	public static int steine(ServerGui gui) {
		int n = 0;
		for (int i = 2; i < 8; i++) {
			for (int j = 0; j < 7; j++) {
				// Counts by icon description: any icon other than iconVoid7.gif is a stone.
				n += ((ImageIcon) gui.spielfeld[i][j].getIcon()).getDescription().equals("iconVoid7.gif") ? 0 : 1;
			}
		}
		return n;
	}
}
