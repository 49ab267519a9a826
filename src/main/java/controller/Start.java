/*
 * Runs the server as an endless sequence of rounds ("Satz"), each taking one ServerApp through
 * configuring, entering and fixing the round's start, and playing it, in that fixed order. A
 * banner and an end marker are printed only when Util.trace1 is set.
 */
package controller;

import app.ServerApp;

import java.io.IOException;

import misc.Util;

public class Start {
  
  public static void main (String[] args) throws IOException, InterruptedException {


    ServerApp server = new ServerApp();

    // Each pass is one round, and the loop has no exit, so the program runs until the process is
    // stopped.
    for (;;) {
      
      if (Util.trace1 == true) {
        System.out.println("\n\n\n*******************");
        System.out.println("*                 *");
        System.out.println("*   Neuer Satz.   *");
        System.out.println("*                 *");
        System.out.println("*******************");
      }
      
      server.konfigurieren();
      
      server.satzbeginnEingeben();
      
      server.satzbeginnFixieren();
      
      server.satzSpielen();
    
      
      if (Util.trace1 == true)
        System.out.println("\nSatzEnde.\n\n\n");
      
      // After a round, this polls every 500 ms while serverZustand is the "beendet" string, so the
      // next round starts only after another part of the program sets a different state.
      while (server.serverZustand == "beendet")
        Thread.sleep(500);
    }
  }
}
