package ixrinex;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;

public class Globals4AllTest {

	// 1. Global system vars.
	public static final  int          SLOW = 1000;
	/**
	 * The speed constants are in milliseconds, as passed to Robot.delay.
	 */
	public static final  int          TRACE = 300;
	public static final  int          FAST = 25;
	public static final  int          DELAY = 300;

	/**
	 * DELAYAFTERMENU is not read anywhere in this class.
	 */
	public static final int DELAYAFTERMENU = 1000;
	public static final int DELAYAFTERDB = 1000;

	// 2. Accuracy.
	public static final double accuracy = 0.05;	// 5% zulassen.

	// 7. For detection of mouse-position-coordinates.
	public static final boolean MOUSETRACKER_ON = false;

	// 9. Global tools for Keyboard
	public static Robot rob = null;

	// 10. For Clipboard.
	public static Clipboard clipboard = null;

	// 11. Shared initialisation for all Systemtestcases.
	static {
		// If Robot creation fails, class init fails with that cause.
		try {
			rob = new Robot();

		} catch (AWTException ex) {
			throw new ExceptionInInitializerError(ex);
		}

		// Auto delay adds 300 ms after every Robot event, on top of the explicit delay calls in
		// each helper.
		rob.setAutoDelay(DELAY);

		// 10. For Clipboard.
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

	}

	// 101. Zahlen.
	public static void k0() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_0);
		rob.keyRelease(KeyEvent.VK_0);
		rob.delay(DELAY);
	}

	/**
	 * Each digit helper presses and releases the key, then waits DELAY so the target field can
	 * take the keystroke.
	 */
	public static void k1() {
		rob.keyPress(KeyEvent.VK_1);
		rob.keyRelease(KeyEvent.VK_1);
		rob.delay(DELAY);
	}

	public static void k2() {
		rob.keyPress(KeyEvent.VK_2);
		rob.keyRelease(KeyEvent.VK_2);
		rob.delay(DELAY);
	}

	public static void k3() {
		rob.keyPress(KeyEvent.VK_3);
		rob.keyRelease(KeyEvent.VK_3);
		rob.delay(DELAY);
	}

	public static void k4() {
		rob.keyPress(KeyEvent.VK_4);
		rob.keyRelease(KeyEvent.VK_4);
		rob.delay(DELAY);
	}

	public static void k5() {
		rob.keyPress(KeyEvent.VK_5);
		rob.keyRelease(KeyEvent.VK_5);
		rob.delay(DELAY);
	}

	public static void k6() {
		rob.keyPress(KeyEvent.VK_6);
		rob.keyRelease(KeyEvent.VK_6);
		rob.delay(DELAY);
	}

	public static void k7() {
		rob.keyPress(KeyEvent.VK_7);
		rob.keyRelease(KeyEvent.VK_7);
		rob.delay(DELAY);
	}

	public static void k8() {
		rob.keyPress(KeyEvent.VK_8);
		rob.keyRelease(KeyEvent.VK_8);
		rob.delay(DELAY);
	}

	public static void k9() {
		rob.keyPress(KeyEvent.VK_9);
		rob.keyRelease(KeyEvent.VK_9);
		rob.delay(DELAY);
	}

	// 105. Keys.
	public static void kA() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_A);
		rob.keyRelease(KeyEvent.VK_A);
		rob.delay(DELAY);
	}

	public static void kE() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_E);
		rob.keyRelease(KeyEvent.VK_E);
		rob.delay(DELAY);
	}

	public static void kF() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_F);
		rob.keyRelease(KeyEvent.VK_F);
		rob.delay(DELAY);
	}

	public static void kI() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_I);
		rob.keyRelease(KeyEvent.VK_I);
		rob.delay(DELAY);
	}

	public static void kK() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_K);
		rob.keyRelease(KeyEvent.VK_K);
		rob.delay(DELAY);
	}

	public static void kL() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_L);
		rob.keyRelease(KeyEvent.VK_L);
		rob.delay(DELAY);
	}

	public static void kN() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_N);
		rob.keyRelease(KeyEvent.VK_N);
		rob.delay(DELAY);
	}

	public static void kR() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_R);
		rob.keyRelease(KeyEvent.VK_R);
		rob.delay(DELAY);
	}

	public static void kU() {
		// If there is a KEY event, a delay will be added here.
		rob.keyPress(KeyEvent.VK_U);
		rob.keyRelease(KeyEvent.VK_U);
		rob.delay(DELAY);
	}

	/**
	 * The modifier is pressed first and released last, so the letter arrives as Alt plus letter.
	 */
	public static void kAltA() {
		rob.keyPress(KeyEvent.VK_ALT);
		rob.keyPress(KeyEvent.VK_A);
		rob.keyRelease(KeyEvent.VK_A);
		rob.keyRelease(KeyEvent.VK_ALT);
		rob.delay(DELAY);
	}

	public static void kAltE() {
		rob.keyPress(KeyEvent.VK_ALT);
		rob.keyPress(KeyEvent.VK_E);
		rob.keyRelease(KeyEvent.VK_E);
		rob.keyRelease(KeyEvent.VK_ALT);
		rob.delay(DELAY);
	}

	public static void kAltV() {
		rob.keyPress(KeyEvent.VK_ALT);
		rob.keyPress(KeyEvent.VK_V);
		rob.keyRelease(KeyEvent.VK_V);
		rob.keyRelease(KeyEvent.VK_ALT);
		rob.delay(DELAY);
	}

	/**
	 * Holding Shift around L types an upper case L without depending on Caps Lock.
	 */
	public static void kShiftL() {
		rob.keyPress(KeyEvent.VK_SHIFT);
		rob.keyPress(KeyEvent.VK_L);
		rob.keyRelease(KeyEvent.VK_L);
		rob.keyRelease(KeyEvent.VK_SHIFT);
		rob.delay(DELAY);
	}

	/**
	 * Sends num backspaces, 310 ms apart; zero or a negative count sends none.
	 */
	public static void kBack(int num) {
		while (num > 0) {
			rob.keyPress(KeyEvent.VK_BACK_SPACE);
			rob.keyRelease(KeyEvent.VK_BACK_SPACE);
			rob.delay(DELAY+10);
			num--;
		}
	}

	public static void kEnter() {
		rob.keyPress(KeyEvent.VK_ENTER);
		rob.keyRelease(KeyEvent.VK_ENTER);
		rob.delay(DELAY);
	}

	public static void kPeriod() {
		rob.keyPress(KeyEvent.VK_PERIOD);
		rob.keyRelease(KeyEvent.VK_PERIOD);
		rob.delay(DELAY);
	}

	public static void kDown() {
		rob.keyPress(KeyEvent.VK_DOWN);
		rob.keyRelease(KeyEvent.VK_DOWN);
		rob.delay(DELAY);
	}

	/**
	 * Sends num arrow-down presses; a count of zero or less sends nothing.
	 */
	public static void kDown(int num) {
		while (num > 0) {
			rob.keyPress(KeyEvent.VK_DOWN);
			rob.keyRelease(KeyEvent.VK_DOWN);
			rob.delay(DELAY);
			num--;
		}
	}

	public static void kComma() {
		rob.keyPress(KeyEvent.VK_COMMA);
		rob.keyRelease(KeyEvent.VK_COMMA);
		rob.delay(DELAY);
	}

	public static void kTab() {
		rob.keyPress(KeyEvent.VK_TAB);
		rob.keyRelease(KeyEvent.VK_TAB);
		rob.delay(DELAY);
	}

	/**
	 * Sends num tab presses to move focus; a count of zero or less sends nothing.
	 */
	public static void kTab(int num) {
		while (num > 0) {
			rob.keyPress(KeyEvent.VK_TAB);
			rob.keyRelease(KeyEvent.VK_TAB);
			rob.delay(DELAY);
			num--;
		}
	}

	/**
	 * Moves, presses and releases with a pause after each step, so the target sees a plain single
	 * click.
	 */
	public static void clickLeft(int x_coord, int y_coord) {
		// Klicks on screenposition with Left-Mouse-Taste.
		rob.mouseMove(x_coord, y_coord);
		rob.delay(DELAY);
		rob.mousePress(InputEvent.BUTTON1_MASK);
		rob.delay(DELAY);
		rob.mouseRelease(InputEvent.BUTTON1_MASK);
		rob.delay(DELAY);
	}

	/**
	 * Two quick clicks with no delay between them are meant to be seen as a double click that
	 * selects the number.
	 */
	public static void copyTfNumToClip(int x_coord, int y_coord) {

		// Text is markiert indem der Cursor auf die TF gepustert wird.
		// Number sollte dadurch automatisch markiert werden.
		rob.mouseMove(x_coord, y_coord);
		rob.mousePress(InputEvent.BUTTON1_MASK);
		rob.mouseRelease(InputEvent.BUTTON1_MASK);
		rob.mousePress(InputEvent.BUTTON1_MASK);
		rob.mouseRelease(InputEvent.BUTTON1_MASK);

		// Markiertes gerade in der TF wird in Clipboard kopiert.
		rob.keyPress(KeyEvent.VK_CONTROL);
		// Ctrl+C only copies once the selection is made, so it must follow the clicks.
		rob.keyPress(KeyEvent.VK_C);
		rob.keyRelease(KeyEvent.VK_C);
		rob.keyRelease(KeyEvent.VK_CONTROL);
	}

	/**
	 * Expects a String flavor on the clipboard; with none, fieldContent stays null and parsing
	 * throws NullPointerException.
	 */
	public static double getDoubleFromClip() {

		System.out.println("In getDoubleFromClip:");
		double fieldValue;
		Transferable data = clipboard.getContents(null);

		// Go through all DataFlavor's and seek for relevant content.
		Object content = null;
		String fieldContent = null;

		// A flavor that fails to load leaves content at its previous value, so a later String
		// check can reuse stale data.
		for (DataFlavor flavor : data.getTransferDataFlavors()) {

			System.out.println("In getDoubleFromClip.DataFlavor: " + flavor.getMimeType());

			try {
				content = data.getTransferData(flavor);
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (content instanceof String) {
				fieldContent = content.toString();
				break;	// if string is found, there is no need to look another type.
			}
		}

		// A decimal comma becomes a point before parsing, e.g. "12,5" gives 12.5; any other text
		// throws NumberFormatException.
		fieldValue = Double.parseDouble(fieldContent.replace(',', '.'));

		System.out.println("In getDoubleFromClip.fieldValue:" + fieldValue);

		return fieldValue;
	}

	/**
	 * Copies the field at the screen position and reads it back as a number in one call.
	 */
	public static double getDoubleFromTfNum(int x_coord, int y_coord) {
		// Fasst die Methodenaufrufe für das Helpertool zusammen, damit die Parameter nicht immer geändert werden müssen.
		copyTfNumToClip(x_coord, y_coord);
		return getDoubleFromClip();
	}

	public static void type_100() {
		k1();k0();k0();
	}

	public static void type_600() {
		k6();k0();k0();
	}

	public static void type_4444() {
		k4();k4();k4();k4();
	}

	/**
	 * Typed with periods as separators, e.g. 01.01.2008.
	 */
	public static void type_01_01_2008() {
		k0();k1();kPeriod();
		k0();k1();kPeriod();
		k2();k0();k0();k1();
	}

	public static void type_03_03_2003() {
		k0();k3();kPeriod();
		k0();k3();kPeriod();
		k2();k0();k0();k3();
	}

	public static void type_07_07_2007() {
		k0();k7();kPeriod();
		k0();k7();kPeriod();
		k2();k0();k0();k7();
	}

	public static void type_kefir() {
		kK();kE();kF();kI();kR();
	}

	/**
	 * Types "Laufen" with a leading capital via Shift.
	 */
	public static void type_Laufen() {
	kShiftL();kA();kU();kF();kE();kN();
}

	public static void delayAfterDb() {
		rob.delay(DELAYAFTERDB);
	}

	/**
	 * Pauses 3 times SLOW, 3000 ms, so a person can watch the screen.
	 */
	public static void see() {
		rob.delay(SLOW*3);
	}

}
