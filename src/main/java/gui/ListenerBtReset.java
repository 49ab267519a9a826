/*
 * Returns the server to configuring. It sets the state, deletes the content of the contact path,
 * reopens the form fields, restores the start-player choice, zeroes the round's rows and blanks
 * the board display.
 */
package gui;

import app.ServerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class ListenerBtReset implements ActionListener {

  ServerApp server;
  ServerGui gui;
  
  public ListenerBtReset(ServerApp theServer, ServerGui theGui) {
    server = theServer;
    gui = theGui;
  }
  public void actionPerformed(ActionEvent e) {
    
    //ServerZustand auf "konfigurieren" setzen.
    server.setzeServerZustand("konfigurieren");
    
    
    //Inhalt im Kontaktpfad löschen.
    server.deleteInKontaktpfad();
    
    //Aktuelle Parameter rückgängig machen: Buttons und Spielerfelder.
    gui.tfPath.setEditable(true);
    gui.tfZugzeit.setEditable(true);
    gui.tfSpielerO.setEditable(true);
    gui.tfSpielerX.setEditable(true);
    gui.btKonFix.setVisible(true);
    // The player fields get the move-time field's background, so any color set on them is removed.
    gui.tfSpielerO.setBackground(gui.tfZugzeit.getBackground());
    gui.tfSpielerX.setBackground(gui.tfZugzeit.getBackground());
    
    gui.btSpielerO.setVisible(true);
    gui.btSpielerO.setSelected(true);
    gui.btSpielerX.setVisible(true);
    gui.btSpielerX.setSelected(false);
    gui.btZufall.setVisible(true);
    gui.btZufall.setSelected(false);
    gui.btStartFix.setVisible(false);
    gui.tfStartspieler.setText("offen");
    
    
    //Satz löschen; alle Zeilenpositionen auf 0 setzen.
    for (int i = 0; i < 8; i++) {
      server.satz.arrZeilen[i].zeile = 0;
    }
    
    //Anzeige löschen
    ImageIcon iconVoid = new ImageIcon("iconVoid7.gif");
    for (int i = 2; i < 8; i++) {
      for (int j = 0; j < 7; j++) {
        gui.spielfeld[i][j].setIcon(iconVoid);
      }
    }
    
    
    //Restliche Initialisierungen.
    gui.btStop.setVisible(false);
    gui.btWeiter.setVisible(false);
    gui.btReset.setVisible(false);
    gui.tfAmZugIst.setText("offen");
    gui.tfServerstatus.setText(server.serverZustand);
    gui.tfSiegerIst.setText("offen");
    // The remaining move-time display is set back to the text "100".
    gui.setRestZugzeit("100");
  }
}
