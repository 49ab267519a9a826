/*
 * Starts the server and two agent clients on their own threads and then drives them with synthetic
 * mouse input. Class setup replaces the shared Robot in Globals4AllTest, drags the window at
 * (300,15) to (700,100) and starts the clients 500 ms apart. The click helpers add fixed offsets
 * to the instance origin x, y, so the drag target and that origin must change together or every
 * click misses.
 */
package ixrinex;

import controller.Start;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.IOException;

import main.AgentStart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// STARTS 2 Clients.

public class SystemtestHappy1 {
	
	/**
	 * This origin equals the drag target in setup, so Konfix is clicked at (780,335).
	 */
	private int x = 700;
	private int y = 100;

	@BeforeClass
	public static void setUpBeforeClass() throws Exception {

		// 1. Create a Runnable 
		Runnable runnableServer = new Runnable() { 
		    public void run() { 
		    	try {
					// Start.main blocks only this thread; the message after it prints only once
					// main returns.
					Start.main(null);
					System.out.println("Try to start the 4gServer.");
				} catch (IOException | InterruptedException e) {
					e.printStackTrace();
				} 
		    } 
		}; 
		
		// 2. Create the Thread.
		Thread at = new Thread(runnableServer); // Einen neuen Thread erzeugen 
		// 3. Start the Thread.
		at.start(); // Thread starting.	
		// Printed right after start(), with no wait for the server to be ready.
		System.out.println("4gServer has been started."); 
		
		// Move Client to server.
		Globals4AllTest.rob = new Robot();
		// Each generated event is followed by a 300 ms pause; then 1000 ms (SLOW) gives the
		// windows time to appear.
		Globals4AllTest.rob.setAutoDelay(Globals4AllTest.DELAY);
		Globals4AllTest.rob.delay(Globals4AllTest.SLOW);
		
		// Move Client-Window to server.
		Globals4AllTest.rob.mouseMove(300, 15);
		// Press, move and release together form one drag, and the autodelay still spaces each
		// step.
		Globals4AllTest.rob.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		Globals4AllTest.rob.mouseMove(700, 100);
		Globals4AllTest.rob.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Globals4AllTest.rob.delay(Globals4AllTest.DELAY);
			
		// 4. Create a Runnable 
		Runnable runnableClientG1 = new Runnable() { 
		    public void run() { 
				try {
					// The first client gets "g2" and the second "g1"; the values go unchanged to
					// AgentStart.main.
					String[] args1G1 = new String[] {"1", "1", "g2", "0", "0"};	// Pass all other Params for Client.
					AgentStart.main(args1G1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
		    } 
		}; 
			
		// 5. Create the Thread.
		Thread c1 = new Thread(runnableClientG1); // Einen neuen Thread erzeugen 
		// 6. Start the Thread.
		c1.start(); // Thread starting.
		// Half of SLOW, 500 ms, passes before the next client starts.
		Globals4AllTest.rob.delay(Globals4AllTest.SLOW/2);
		System.out.println("Client for g1 has been started."); 
		
		// 7. Create a Runnable 
		Runnable runnableClientG2 = new Runnable() { 
		    public void run() { 
				try {
					String[] args2G2 = new String[] {"1", "1", "g1", "0", "0"};	// Pass all other Params for Client.
					AgentStart.main(args2G2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
		    } 
		}; 
		
		// 8. Create the Thread.
		Thread c2 = new Thread(runnableClientG2); // Einen neuen Thread erzeugen 
		// 9. Start the Thread.
		c2.start(); // Thread starting.
		Globals4AllTest.rob.delay(Globals4AllTest.SLOW/2);	
		System.out.println("Client for g2 has been started.");	
		
	}
	

	@AfterClass
	public static void tearDownAfterClass() throws Exception {

	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void startAll() throws InterruptedException {
		// With the default origin the clicks land at (780,335), (760,536) and (1240,145), in that
		// order.
		klickBtKonfix();
		klickBtSatzbeginnfix();
		klickBtStart();
		// No assertion follows, so the test passes unless a Robot call throws; the 10000 ms wait
		// lets the agents run.
		delay(10000);	// To let play agents.
	}

	@Test
	public final void test2() throws InterruptedException {
		Assert.assertTrue(true);
		System.out.println("1");
	}
	
	@Test
	public final void test3() throws InterruptedException {
		System.out.println("2");
		Assert.assertTrue(true);
	}

	// 4. Helpers.
	// For Mainframe helpers e.g. for gui.
	//----------------------------------------------------------
	private void klickBtKonfix() {
		Globals4AllTest.rob.mouseMove(x + 80, y + 235);
		delay(); klickLeft(); delay();
	}

	private void klickBtSatzbeginnfix() {
		Globals4AllTest.rob.mouseMove(x + 60, y + 436);
		delay(); klickLeft(); delay();
	}

	private void klickBtStart() {
		Globals4AllTest.rob.mouseMove(x + 540, y + 45);
		delay(); klickLeft(); delay();
	}

	private void klickBtBeenden() {
		Globals4AllTest.rob.mouseMove(x + 610, y + 505);
		delay(); klickLeft(); delay();
	}
	
	/**
	 * Uses the absolute point (1310,605), which equals x+610, y+505 for the default origin,
	 * because a static method cannot read x and y.
	 */
	private static void klickBtBeendenStatic() {
		Globals4AllTest.rob.mouseMove(1310, 605);
		delayStatic(); Globals4AllTest.rob.mousePress(InputEvent.BUTTON1_DOWN_MASK); Globals4AllTest.rob.mouseRelease(InputEvent.BUTTON1_DOWN_MASK); delayStatic();
	}
	
	/**
	 * Only the Robot autodelay separates press and release.
	 */
	private void klickLeft() {
		Globals4AllTest.rob.mousePress(InputEvent.BUTTON1_DOWN_MASK); Globals4AllTest.rob.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	
	private void delay() {
		Globals4AllTest.rob.delay(Globals4AllTest.DELAY);
	}
	
	private static void delayStatic() {
		Globals4AllTest.rob.delay(Globals4AllTest.DELAY);
	}
	
	private void delay(int ms) {
		Globals4AllTest.rob.delay(ms);
	}

}
