/*
 * Handles the Stop button: it sets the server to "Satz gestoppt", shows the new state, and swaps
 * Stop for Weiter so that only resuming is offered.
 */
package gui;

import app.ServerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import misc.Util;

public class ListenerBtStop implements ActionListener {

  ServerApp server;
  ServerGui gui;

  public ListenerBtStop( ServerApp theServer, ServerGui theGui ) {
    server = theServer;
    gui = theGui;
  }

  public void actionPerformed( ActionEvent e ) {

    //ServerZustand auf "Satz gestoppt" setzen.
    server.setzeServerZustand("Satz gestoppt");

    if ( Util.trace1 == true ) {
      System.out.println( "\nNeuer Serverzustand: " + server.serverZustand );
    }

    gui.tfServerstatus.setText( server.serverZustand );
    gui.btStop.setVisible( false );
    gui.btWeiter.setVisible( true );
  }
}
