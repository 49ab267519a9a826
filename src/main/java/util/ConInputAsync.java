package util;

import java.util.Observable;

/**
 * Liest in einem eigenen Thread Zeile um Zeile von der Standardeingabe und reicht jede an
 * die Beobachter weiter; zwischen zwei Prompts liegt die angegebene Pause.
 */
public class ConInputAsync extends Observable implements Runnable {

	private String prompt;
	private int pause;

	public ConInputAsync(String prompt, int pause) {
		this.prompt = prompt;
		this.pause = pause;
	}

	@Override
	public void run() {
		String zeile;
		// Stops when leseString returns null, which happens at end of input or after a read error.
		while ((zeile = TastaturLeser.leseString(prompt)) != null) {
			setChanged();
			notifyObservers(zeile);
			try {
				Thread.sleep(pause);
			} catch (InterruptedException e) {
				// An interrupt during the pause ends the thread.
				return;
			}
		}
	}
}
