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

public class Timeouttest1s {
	
	private int x = 700;
	private int y = 100;

	/**
	 * Startup matches the happy tests, but the clients get 1100 and a count of 2 or 3 as their
	 * last arguments.
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {

		// 1. Create a Runnable 
		Runnable runnableServer = new Runnable() { 
		    public void run() { 
		    	try {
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
		System.out.println("4gServer has been started."); 
		
		// Move Client to server.

		Globals4AllTest.rob = new Robot();
		Globals4AllTest.rob.setAutoDelay(Globals4AllTest.DELAY);
		// One second so the server window is up before the drag.
		Globals4AllTest.rob.delay(Globals4AllTest.SLOW);
		
		// Move Client-Window to server.
		Globals4AllTest.rob.mouseMove(300, 15);
		Globals4AllTest.rob.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		Globals4AllTest.rob.mouseMove(700, 100);
		Globals4AllTest.rob.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		Globals4AllTest.rob.delay(Globals4AllTest.DELAY);
			
		// 4. Create a Runnable 
		Runnable runnableClientG1 = new Runnable() { 
		    public void run() { 
				try {
					// The last two arguments differ from the happy tests: 1100 and 2 here, 1100
					// and 3 for the second client.
					String[] args1G1 = new String[] {"1", "1", "g2", "1100", "2"};	// Pass all other Params for Client.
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
		// Half a second between client starts.
		Globals4AllTest.rob.delay(Globals4AllTest.SLOW/2);
		System.out.println("Client for g1 has been started."); 
		
		// 7. Create a Runnable 
		Runnable runnableClientG2 = new Runnable() { 
		    public void run() { 
				try {
					String[] args2G2 = new String[] {"1", "1", "g1", "1100", "3"};	// Pass all other Params for Client.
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
		klickBtKonfix();
		klickBtSatzbeginnfix();
		klickBtStart();
		// Waits 15 seconds for the agents; the test asserts nothing about the result.
		delay(15000);	// To let play agents.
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
	// For Mainframe helpers e.g. for startGui.
	//----------------------------------------------------------
	private void klickBtKonfix() {
		// Offsets relative to the window origin set by the drag in setUpBeforeClass.
		Globals4AllTest.rob.mouseMove(x + 80, y + 235);
		delay(); klickLeft(); delay(Globals4AllTest.DELAY);
	}

	private void klickBtSatzbeginnfix() {
		Globals4AllTest.rob.mouseMove(x + 60, y + 436);
		delay(); klickLeft(); delay(Globals4AllTest.DELAY);
	}

	private void klickBtStart() {
		Globals4AllTest.rob.mouseMove(x + 540, y + 45);
		delay(); klickLeft(); delay(Globals4AllTest.DELAY);
	}
	
	private void klickLeft() {
		Globals4AllTest.rob.mousePress(InputEvent.BUTTON1_DOWN_MASK); Globals4AllTest.rob.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	
	private void delay() {
		Globals4AllTest.rob.delay(Globals4AllTest.DELAY);
	}
	
	private void delay(int ms) {
		Globals4AllTest.rob.delay(ms);
	}

}
