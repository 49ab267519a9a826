/*
 * Handles the Weiter button: it sets the server back to "Satz spielen", shows the state, and swaps
 * Weiter for Stop, mirroring the Stop handler.
 */
package gui;

import app.ServerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import misc.Util;

public class ListenerBtWeiter implements ActionListener {

  ServerApp server;
  ServerGui gui;
  
  public ListenerBtWeiter( ServerApp theServer, ServerGui theGui ) {
    server = theServer;
    gui = theGui;
  }
  
  public void actionPerformed( ActionEvent e ) {

    //ServerZustand auf "Satz spielen" setzen.
    server.setzeServerZustand( "Satz spielen" );

    if (Util.trace1 == true) {
      System.out.println( "\nNeuer Serverzustand: " + server.serverZustand );
    }
    
    gui.tfServerstatus.setText( server.serverZustand );
    gui.btStop.setVisible( true );
    gui.btWeiter.setVisible( false );
  }
}
