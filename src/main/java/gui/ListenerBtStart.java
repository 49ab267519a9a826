/*
 * Handles the Start button: it sets the server to "Satz spielen", hides Start, shows Stop and
 * keeps Weiter hidden.
 */
package gui;

import app.ServerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import misc.Util;

public class ListenerBtStart implements ActionListener {

  public ServerApp server;
  public ServerGui gui;
  
  public ListenerBtStart( ServerApp theServer, ServerGui theGui ) {
    server = theServer;
    gui = theGui;
  }
  
  public void actionPerformed( ActionEvent e ) {

    //ServerZustand auf "Satz spielen" setzen.
    server.setzeServerZustand( "Satz spielen" );
    
    if ( Util.trace1 == true ) {
      System.out.println( "\nNeuer Serverzustand: " + server.serverZustand );
    }
    
    // Hiding Start and showing only Stop leaves stopping as the one control for the running round.
    gui.btStart.setVisible( false );
    gui.tfServerstatus.setText( server.serverZustand );
    gui.btStop.setVisible( true );
    gui.btWeiter.setVisible( false );
  }
}
