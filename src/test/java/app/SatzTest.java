/*
 * Tests Satz on its own, with one ServerApp shared by all tests and a fresh Satz before each one.
 * Moves go in as column characters, and each test checks the result of a win, a draw or a full
 * column together with the state the set leaves on the server and window.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SatzTest {

	private static ServerApp server;
	private Satz satz;

	@BeforeClass
	public static void fenster() throws Exception {
		server = new ServerApp();
		server.nameSpielerO = new StringBuffer("anna");
		server.nameSpielerX = new StringBuffer("bert");
	}

	@Before
	public void neuerSatz() {
		satz = new Satz(server, server.gui);
		server.setzeServerZustand("Satz spielen");
		server.gui.btReset.setVisible(false);
	}

	private void ziehe(int agent, int... spalten) {
		for (int spalte : spalten) {
			satz.ziehen(agent, '0' + spalte);
		}
	}

	private void pruefeSieg(int agent, String name) {
		// The loser is checked first, because a found win already ends the set. 3 - agent turns 1
		// into 2 and 2 into 1.
		assertFalse(satz.hatSiegmuster(3 - agent));
		assertTrue(satz.hatSiegmuster(agent));
		assertEquals(name, server.nameSieger);
		assertEquals("beendet", server.serverZustand);
		assertEquals(name, server.gui.tfSiegerIst.getText());
		assertTrue(server.gui.btReset.isVisible());
	}

	@Test
	public void dreiInEinerZeileSindKeinSieg_vierSchon() {
		ziehe(1, 0, 1, 2);
		ziehe(2, 0, 1, 2);
		ziehe(1, 4);
		assertFalse(satz.hatSiegmuster(1));
		// O lies in row 7 at columns 0, 1, 2 and 4, and column 3 closes the row.
		ziehe(1, 3);
		pruefeSieg(1, "anna");
	}

	@Test
	public void vierInEinerSpalte() {
		ziehe(1, 6);
		ziehe(2, 6, 6, 6);
		assertFalse(satz.hatSiegmuster(2));
		ziehe(2, 6);
		pruefeSieg(2, "bert");
	}

	@Test
	public void steigendeDiagonale() {
		// X stacks 1, 2 and 3 stones in columns 1 to 3, so O lands in rows 7, 6, 5 and 4 along a
		// rising diagonal.
		ziehe(2, 1, 2, 2, 3, 3, 3);
		ziehe(1, 0, 1, 2, 3);
		pruefeSieg(1, "anna");
	}

	@Test
	public void fallendeDiagonale() {
		ziehe(1, 3, 3, 3, 4, 4, 5);
		ziehe(2, 6, 5, 4, 3);
		pruefeSieg(2, "bert");
	}

	@Test
	public void volleSpalteLiefertEins() {
		for (int zeile = 7; zeile >= 2; zeile--) {
			// 1 + zeile % 2 alternates X and O, so the column fills up to row 2 with no four
			// alike.
			assertEquals(zeile, satz.ziehen(1 + zeile % 2, '4'));
		}
		assertTrue(satz.einSteinLiegt(2, 4));
		int vorher = satz.arrZeilen[2].zeile;
		assertEquals(1, satz.ziehen(1, '4'));
		assertEquals(vorher, satz.arrZeilen[2].zeile);
	}

	@Test
	public void vollesFeldOhneSiegIstUnentschieden() {
		// Filled bottom up, two rows follow the pattern, three are inverted and one more follows
		// the pattern, so no line of four appears.
		int[] muster = { 1, 1, 2, 1, 1, 2, 1 };
		for (int zeile = 0; zeile < 6; zeile++) {
			assertFalse(satz.istVoll());
			for (int spalte = 0; spalte < 7; spalte++) {
				satz.ziehen(zeile >= 2 && zeile <= 4 ? 3 - muster[spalte] : muster[spalte], '0' + spalte);
			}
		}
		assertFalse(satz.hatSiegmuster(1));
		assertFalse(satz.hatSiegmuster(2));
		assertTrue(satz.istVoll());
		assertEquals("unentschieden", server.nameSieger);
		assertEquals("beendet", server.serverZustand);
		assertTrue(server.gui.btReset.isVisible());
	}
}
