package util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Liest Zeilen von der Standardeingabe. Alle Leser teilen sich diesen einen Puffer,
 * damit keiner dem anderen Zeilen wegnimmt.
 */
public class TastaturLeser {

	private static BufferedReader eingabe;

	/**
	 * Gibt den Prompt aus und liefert die eingegebene Zeile, am Ende der Eingabe null.
	 */
	public static synchronized String leseString(String prompt) {
		if (eingabe == null) {
			eingabe = new BufferedReader(new InputStreamReader(System.in));
		}
		System.out.print(prompt);
		try {
			return eingabe.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			// To callers, a read error looks like end of input.
			return null;
		}
	}
}
