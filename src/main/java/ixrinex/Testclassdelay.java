package ixrinex;

import org.junit.Test;

/**
 * Wartet zwischen zwei Systemtestklassen, damit der laufende Satz weitergespielt werden kann.
 */
public class Testclassdelay {

	/**
	 * A test method only so a suite can schedule this pause between classes.
	 */
	@Test
	public final void warten() {
		Globals4AllTest.see();
		Globals4AllTest.delayAfterDb();
	}
}
