package app;

import gui.ServerGui;

/**
 * Spielfeld und Regeln eines Satzes. Zeilen 2 bis 7 bilden das Feld von oben nach unten,
 * jede Zeile haelt ihre 7 Steine in einer Zahl: 2 Bit je Spalte, 0 = leer, 1 = O, 2 = X.
 */
public class Satz {

	public static class Zeile {
		public int zeile = 0;
	}

	/**
	 * Index is the row. Rows 0 and 1 are never filled. ziehen also returns 1 to mean a full
	 * column.
	 */
	public Zeile[] arrZeilen = new Zeile[8];

	private ServerApp server;
	private ServerGui gui;

	public Satz(ServerApp server, ServerGui gui) {
		this.server = server;
		this.gui = gui;
		for (int i = 0; i < 8; i++) {
			arrZeilen[i] = new Zeile();
		}
	}

	private int stein(int zeile, int spalte) {
		// Column c lives in bits 2c and 2c+1. For c = 3 and a row value of 128: (128 >> 6) & 3 =
		// 2, an X.
		return (arrZeilen[zeile].zeile >> (2 * spalte)) & 3;
	}

	public boolean einSteinLiegt(int zeile, int spalte) {
		return stein(zeile, spalte) != 0;
	}

	/**
	 * Legt den Stein des Agenten (1 = O, 2 = X) in die unterste freie Zeile der Spalte
	 * (als Ziffernzeichen) und liefert diese Zeile; bei voller Spalte 1.
	 */
	public int ziehen(int agent, int spaltenzeichen) {
		// Expects a character from '0' to '6', giving column 0 to 6.
		int spalte = spaltenzeichen - '0';
		for (int zeile = 7; zeile >= 2; zeile--) {
			if (!einSteinLiegt(zeile, spalte)) {
				arrZeilen[zeile].zeile |= agent << (2 * spalte);
				return zeile;
			}
		}
		// Row 1 is never a playable row, so this result cannot be mistaken for a played one.
		return 1;
	}

	/**
	 * Vier Steine des Agenten in einer Zeile, Spalte oder Diagonale beenden den Satz.
	 */
	public boolean hatSiegmuster(int agent) {
		int[][] richtungen = { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 } };
		for (int zeile = 2; zeile < 8; zeile++) {
			for (int spalte = 0; spalte < 7; spalte++) {
				for (int[] r : richtungen) {
					int anzahl = 0;
					// Counts up to four matching cells from the start cell. Right, down and both
					// downward diagonals suffice, because every line is also found from its upper
					// or left end.
					while (anzahl < 4) {
						int z = zeile + anzahl * r[0];
						int s = spalte + anzahl * r[1];
						if (z > 7 || s < 0 || s > 6 || stein(z, s) != agent) {
							break;
						}
						anzahl++;
					}
					if (anzahl == 4) {
						// A win ends the set at once, so each true result repeats the state and
						// GUI update.
						satzBeenden(agent == 1 ? server.nameSpielerO.toString() : server.nameSpielerX.toString());
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Ein volles Feld beendet den Satz unentschieden.
	 */
	public boolean istVoll() {
		for (int spalte = 0; spalte < 7; spalte++) {
			// Row 2 is the top row, so a column is full once its top cell is taken.
			if (!einSteinLiegt(2, spalte)) {
				return false;
			}
		}
		satzBeenden("unentschieden");
		return true;
	}

	private void satzBeenden(String sieger) {
		server.nameSieger = sieger;
		server.setzeServerZustand("beendet");
		gui.tfSiegerIst.setText(server.nameSieger);
		gui.tfServerstatus.setText(server.serverZustand);
		gui.btStop.setVisible(false);
		gui.btWeiter.setVisible(false);
		gui.btReset.setVisible(true);
	}
}
