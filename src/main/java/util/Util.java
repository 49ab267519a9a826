package util;

/* ....................................................................
 * Sammlung von statischen Variablen und Methoden,
 * auf die in allen Projekt-Paketen zugegriffen wird.
................................................................... */

public class Util {
	
	// ----------------------------------------------------------------
	// -------------------------[  VARIABLEN  ]------------------------
	// ----------------------------------------------------------------
	public static boolean trace = false;

}
