/*
 * Handles the button that fixes the configuration. It first checks that the move time is a whole
 * number, and a bad value leaves the form untouched. It then locks the configuration fields and
 * shows the start-player choice. Next it writes the settings to server.ini, copies them into the
 * shared ServerApp, and moves the server to "Satzbeginn eingeben".
 */
package gui;

import app.ServerApp;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import misc.ComInterface;
import misc.Util;

public class ListenerBtKonFix implements ActionListener {
  
  private ServerGui gui;
  private ServerApp server;
  
  public ListenerBtKonFix ( ServerApp theServer, ServerGui theGui ) {
    server = theServer;
    gui = theGui;
  }
  
  /**
   * Leaves everything open while the move time is no whole number. Otherwise locks the
   * configuration fields, shows the start-player choice with O preselected, saves and
   * applies the parameters, then moves to "Satzbeginn eingeben".
   */
  public void actionPerformed ( ActionEvent e ) {

    //Zugzeit pruefen, bevor etwas gesperrt oder geschrieben wird
    int zugzeit;
    // Integer.parseInt accepts an optional sign, so "-5" passes. Surrounding spaces or text such
    // as "12a" throw, and the handler returns before any field is locked or written.
    try {
      zugzeit = Integer.parseInt( gui.tfZugzeit.getText() );
    }
    catch ( NumberFormatException e1 ) {
      System.err.println( "Zugzeit ist keine ganze Zahl: " + gui.tfZugzeit.getText() );
      return;
    }

    //Resizeability des main-Frame ausschalten
    ServerGui.serverFrame.setResizable( false );

    //Ändern der Buttons und der Spielerzuordnung
    gui.btSstFile.setEnabled( false );
    gui.btSstPush.setEnabled( false );
    // These two calls shrink the path field and give the config panel a fixed 500 by 500 size at
    // its current position.
    gui.tfPath.setMaximumSize( new Dimension( 50, 20 ) );
    gui.configPanel.setBounds( gui.configPanel.getX(), gui.configPanel.getY(), 500, 500 );
    
    gui.tfPath.setEditable( false );
    gui.tfZugzeit.setEditable( false );
    gui.tfSpielerO.setEditable( false );
    gui.tfSpielerX.setEditable( false );

    gui.btKonFix.setVisible( false );

    // O starts preselected, and X and random start unselected, so a start player is already chosen
    // if the user clicks the start-fix button at once.
    gui.btSpielerO.setVisible( true );
    gui.btSpielerO.setSelected( true );

    gui.btSpielerX.setVisible( true );
    gui.btSpielerX.setSelected( false );
    
    gui.btZufall.setVisible( true );
    gui.btZufall.setSelected( false );
   
    gui.btStartFix.setVisible( true );
    
    //Schreiben der Parameter in die Konfigurationsdatei
    try {
      // A failed write is only printed, so the parameters below are still applied to the server.
      serverIniWrite();
    } 
    catch ( IOException e1 ) {
      e1.printStackTrace();
    }

    //Uebernehmen der geaenderten Parameter
    {
      // Both checks run in turn, so PUSH wins if both buttons are selected. If neither is
      // selected, comInterface keeps its earlier value.
      if ( gui.btSstFile.isSelected() )
        server.comInterface = ComInterface.FILE;

      if ( gui.btSstPush.isSelected() )
        server.comInterface = ComInterface.PUSH;

      // The path and both names are cleared from 0 to their current length and refilled in place,
      // so the server keeps the same objects with new text.
      server.kontaktpfad.delete( 0, server.kontaktpfad.length() );
      server.kontaktpfad.append( gui.tfPath.getText() );

      // The already parsed value is used, so the server gets the same number that passed the check
      // above.
      server.zugzeit = zugzeit;

      server.nameSpielerO.delete( 0, server.nameSpielerO.length() );
      server.nameSpielerO.append( gui.tfSpielerO.getText() );

      server.nameSpielerX.delete( 0, server.nameSpielerX.length() );
      server.nameSpielerX.append( gui.tfSpielerX.getText() );
    }

    // ServerZustand auf "Satzbeginn eingeben" setzen
    server.setzeServerZustand( "Satzbeginn eingeben" );
    
    if ( Util.trace1 == true )
      System.out.println( "\nNeuer Serverzustand: " + server.serverZustand );
    
    gui.tfServerstatus.setText( server.serverZustand );
    gui.tfAmZugIst.setText( "offen" );
  }
  
  
  /**
   * Creates or overwrites server.ini in the working directory and sets comInterface by the same
   * rule as actionPerformed. The file is written with FileWriter's default character encoding.
   */
  public void serverIniWrite () throws IOException {
    
    File fileServerIni = new File( "server.ini" );
    FileWriter serverIni = new FileWriter( fileServerIni );
    
    if ( gui.btSstFile.isSelected() )
      server.comInterface = ComInterface.FILE;

    if ( gui.btSstPush.isSelected() )
      server.comInterface = ComInterface.PUSH;
    
    // Five lines are written in a fixed order: interface, path, move time, name O, name X. Each
    // value sits between two copies of its tag and ends with CRLF, for example
    // "<zugzeit>30<zugzeit>".
    serverIni.write( 
        
      "<interface>" + server.comInterface.toString() + "<interface>\r\n" +
      "<kontaktpfad>" + gui.tfPath.getText() + "<kontaktpfad>\r\n" +
      "<zugzeit>" + gui.tfZugzeit.getText() + "<zugzeit>\r\n" +
      "<nameSpielerO>" + gui.tfSpielerO.getText() + "<nameSpielerO>\r\n" +
      "<nameSpielerX>" + gui.tfSpielerX.getText() + "<nameSpielerX>\r\n"
    );
    serverIni.close();
  }
  
}
