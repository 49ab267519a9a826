package app;

import agent.Agent;

import com.google.gson.Gson;

import gui.ServerGui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.UIManager;

import main.PusherServerActions;

import misc.ClientEventListener;
import misc.ComInterface;
import misc.Util;

import util.ClientEventListenerInterface;

/**
 * Drives one set of the game: reads server.ini, waits for the GUI to move serverZustand forward,
 * then alternates turns between agent O and X over a file exchange or over Push until the state
 * becomes "beendet".
 */
public class ServerApp {
	//* ServerApp *

	// ===============================================
	// Abschnitt "Variablendeklaration" - Anfang
	public volatile String	serverZustand		= "nicht existent";
	public boolean			trace				= true;
	public Satz				satz;
	public ServerGui		gui;

	public ComInterface		comInterface;		// kann Push oder File sein.
	
	PusherServerActions	pusherServerActionsO;
	PusherServerActions	pusherServerActionsX;
	
	ClientEventListenerInterface	agentEventListenerO;
	ClientEventListenerInterface	agentEventListenerX;
	
	//	File-spezifisches
	public StringBuffer		kontaktpfad;
	private File			dateiServer2spieler;
	private File			dateiSpieler2server;
	private FileReader		readerSpieler2server;
	private FileWriter		writerServer2spieler;
	//	Gemeinsames Ende
	
	public StringBuffer		nameSpielerO;
	public StringBuffer		nameSpielerX;
	public String			nameSieger;
	/**
	 * 0 until the set start is fixed.
	 */
	public int				aktiverAgent		= 0;	// 1 = O, 2 = X

	Agent					pusherAgentO;
	Agent			 		pusherAgentX;
	
	public int				zugzeit;
	public boolean			zugzeitIstUm		= false;
	
	// Hilfsvariable
	private boolean			zeichenGueltig		= false;
	/**
	 * -1 before the first move. The Push interface also uses -2 for "no move received".
	 */
	public int				letzterZug			= -1;		// zuletzt gespielte Spalte

	// Abschnitt "Variablendeklaration" - Ende
	// ===============================================

	public ServerApp() throws IOException, InterruptedException {
		try {
			/*
			 * Das Look and Feel wird auf Crossplattform gestellt, da die GUI auf
			 * allen Plattformen laufen koennen soll.
			 */
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception ex) {
			/* Bei Fehler bleibt das bisherige Look and Feel erhalten. */
		}
		gui = new ServerGui(this);
		satz = new Satz(this, gui);

		ServerGui.serverFrame = new JFrame("4gPushServer");
		ServerGui.serverFrame.setSize(1000, 500); // (Breite, Hoehe) in Pixel.

		Component contents = gui.createMainPanel();
		ServerGui.serverFrame.getContentPane().add(contents, BorderLayout.BEFORE_LINE_BEGINS);

		ServerGui.serverFrame.addWindowListener(new WindowAdapter() {
			/* Auswertung des Schliessen des Hauptfensters */
			@Override
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole process, including a set that is still
				// running.
				System.exit(0);
			}
		});

		/*
		 * Werden die Komponenten mit ihren bevorzugten Groessen dargestellt, sieht das Layout besser aus
		 */
		ServerGui.serverFrame.pack();
		ServerGui.serverFrame.setVisible(true);
	}

	// ============================================================
	// ============================================================
	// Abschnitt "serverApp-spezifische Basismethoden" - Anfang
	// . konfigurieren
	// . satzbeginnEingeben
	// . satzbeginnFixeren
	// . satzSpielen
	// . schreibeServerfile
	// ==> ggf. weitere Unterstuetzungsmethoden
	// Abschnitt "serverApp-spezifische Basismethoden" - Ende
	// ============================================================
	
	/*******************************************************************************************
	 ** Unterprogramm konfigurieren
	 **	Liest die Einstellungen aus server.ini.
	 **	Startet den Server im Wartezustand Satzbeginn.
	 *******************************************************************************************/
	public void konfigurieren() throws IOException {
		int length = 0;
		int startindex = 0;

		setzeServerZustand("konfigurieren");
		if (Util.trace1) {
			System.out.println("\nNeuer Serverzustand: " + serverZustand);
		}
		gui.tfServerstatus.setText(serverZustand);
		nameSieger = "offen";
		letzterZug = -1;
		
		//	Einstellungen stammen aus server.ini, entweder fuer File-Anbindung oder
		//	fuer Push-Anbindung.
		File dateiServerIni = new File("server.ini");
		if(!dateiServerIni.exists()){
			System.err.println("server.ini nicht gefunden.");
		}
		FileReader readerServerIni = new FileReader(dateiServerIni);
		StringBuffer contentServerIni = new StringBuffer(1000);
		// server.ini is read with a single read into 500 characters, so only the first 500
		// characters are parsed. If the file is shorter, the rest of the array stays zero
		// characters.
		char[] input = new char[500];
		readerServerIni.read(input);
		readerServerIni.close();
		contentServerIni.append(input);
		// Each entry has the form <tag>value<tag> followed by a two-character line break. The
		// value is the text between the first tag and the next identical tag; after it is taken,
		// the second tag and the two break characters are removed. Example:
		// "<zugzeit>30<zugzeit>\r\n" gives 30.
		length = "<interface>".length();
		contentServerIni.delete(0, length);
		startindex = contentServerIni.indexOf("<interface>");
		StringBuffer sbComInterface = new StringBuffer();
		sbComInterface.append(contentServerIni.substring(0, startindex));
		contentServerIni.delete(0, startindex);
		contentServerIni.delete(0, length);
		contentServerIni.delete(0, 2);
		// Any value other than the FILE name selects PUSH.
		if(sbComInterface.toString().equals(ComInterface.FILE.toString())){
			comInterface = ComInterface.FILE;
		}else{
			comInterface = ComInterface.PUSH;
		}
		
		kontaktpfad = new StringBuffer(200);
		length = "<kontaktpfad>".length();
		contentServerIni.delete(0, length);
		startindex = contentServerIni.indexOf("<kontaktpfad>");
		kontaktpfad.append(contentServerIni.substring(0, startindex));
		contentServerIni.delete(0, startindex);
		contentServerIni.delete(0, length);
		contentServerIni.delete(0, 2);
		
		length = "<zugzeit>".length();
		contentServerIni.delete(0, length);
		startindex = contentServerIni.indexOf("<zugzeit>");
		// Throws NumberFormatException when the entry is not a plain integer.
		zugzeit = Integer.parseInt(contentServerIni.substring(0, startindex));
		contentServerIni.delete(0, startindex);
		contentServerIni.delete(0, length);
		contentServerIni.delete(0, 2);
		
		nameSpielerO = new StringBuffer(20);
		length = "<nameSpielerO>".length();
		contentServerIni.delete(0, length);
		startindex = contentServerIni.indexOf("<nameSpielerO>");
		nameSpielerO.append(contentServerIni.substring(0, startindex));
		contentServerIni.delete(0, startindex);
		contentServerIni.delete(0, length);
		contentServerIni.delete(0, 2);
		
		nameSpielerX = new StringBuffer(20);
		length = "<nameSpielerX>".length();
		contentServerIni.delete(0, length);
		startindex = contentServerIni.indexOf("<nameSpielerX>");
		nameSpielerX.append(contentServerIni.substring(0, startindex));
		contentServerIni.delete(0, startindex);
		contentServerIni.delete(0, length);
		contentServerIni.delete(0, 2);

		gui.setKontaktpfad(kontaktpfad.toString());	//	Belegt Pfadfeld in Gui
		gui.setZugzeit(String.valueOf(zugzeit));
		gui.setSpielerO(nameSpielerO.toString());
		gui.setSpielerX(nameSpielerX.toString());

		// Empties the contact directory before the set so that files left over from an earlier set
		// are not taken as moves.
		deleteInKontaktpfad();
		
		// Warten auf Benutzereingabe "Satzbeginn eingeben" ...
		while (serverZustand != "Satzbeginn eingeben") {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Push connections are set up only after the user has confirmed the set start.
		if(comInterface == ComInterface.PUSH){
			initPusherServerActions();
		}
	}	//	Ende von void konfigurieren()

	/*******************************************************************************************
	 ** Besorgt sich Agentdaten aus agents.json und instanziiert die PusherServerActions
	 ** mit zugeordneter agentEventListener-Instanz
	 *******************************************************************************************/
	private void initPusherServerActions() {
		
		if(Util.trace3){
			System.out.println("In initPusherServerActions()");
		}
		
		ArrayList<String> agentsJson = new ArrayList<String>();
		ArrayList<Agent> agents = new ArrayList<Agent>();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader( new FileReader("agents.json"));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		String group;
		try {
			// agents.json holds one JSON agent object per line.
			while((group = bufferedReader.readLine()) != null){
				agentsJson.add(group);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bufferedReader.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Gson gson = new Gson();
		for(String agentJson : agentsJson){
			agents.add(gson.fromJson(agentJson, Agent.class));
		}
		if(Util.trace3){
			// With trace3 on, at least two agents must be present, otherwise get throws.
			System.out.println("g1: " + agents.get(0).toString());
		}
		if(Util.trace3){
			System.out.println("g1: " + agents.get(1).toString());
		}
		if(Util.trace3){
			System.out.println("Fetching the group data from groups.json has been done.");
		}
		
		// The first agent whose team name equals the configured player name is used. Without a
		// match pusherAgentO stays null and creating its actions below fails.
		for(Agent agent : agents){
			if(agent.getTeamName().equals(nameSpielerO.toString())){
				pusherAgentO = agent;
				break;
			}
		}
		for(Agent agent : agents){
			if(agent.getTeamName().equals(nameSpielerX.toString())){
				pusherAgentX = agent;
				break;
			}
		}
		
		pusherServerActionsO = new PusherServerActions(pusherAgentO.getAppName(),pusherAgentO.getAppId(),pusherAgentO.getAppKey(),pusherAgentO.getAppSecret());
		pusherServerActionsX = new PusherServerActions(pusherAgentX.getAppName(),pusherAgentX.getAppId(),pusherAgentX.getAppKey(),pusherAgentX.getAppSecret());

		// Reaktion auf Ereignisse der Agenten an die EventListener delegieren
		agentEventListenerO = new ClientEventListener(this,1);
		// The second argument is the player number, matching aktiverAgent: 1 for O, 2 for X.
		agentEventListenerX = new ClientEventListener(this,2);
		pusherServerActionsO.addClientEventHandler(agentEventListenerO);
		pusherServerActionsX.addClientEventHandler(agentEventListenerX);
	}	//	Ende von initPusherServerActions

	@Deprecated
	private void pusherServerLibTesten() {
		
		if(Util.trace3){
			System.out.println("In pusherServerLibTesten()");
		}
		
		PusherServerActions				server						= new PusherServerActions();
		ClientEventListenerInterface	listenerUnderTest			= new ClientEventListener(this,1);
		server.addClientEventHandler(listenerUnderTest);
		
		try {
			server.run();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}	//	Ende von pusherServerLibTesten

	/*******************************************************************************************
	 ** Wartet auf Eingabe "Satzbeginn fixieren"
	 *******************************************************************************************/
	public void satzbeginnEingeben() {
		// Warten auf Benutzereingabe "Satzbeginn fixieren" ...
		while (serverZustand != "Satzbeginn fixiert") {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/*******************************************************************************************
	 ** Unterprogramm satzbeginnFixeren
	 **
	 ** Fixiert den Satzbeginn entsprechend Auswahl O, X oder zufaellig.
	 *******************************************************************************************/
	public void satzbeginnFixieren() {

		if (gui.btSpielerO.isSelected()) {
			aktiverAgent = 1;
			gui.tfStartspieler.setText(gui.tfSpielerO.getText());
		}
		if (gui.btSpielerX.isSelected()) {
			aktiverAgent = 2;
			gui.tfStartspieler.setText(gui.tfSpielerX.getText());
		}
		if (gui.btZufall.isSelected()) {
			Random randGen = new Random();
			// nextInt(2)+1 yields 1 or 2. If no button is selected, aktiverAgent keeps its old
			// value.
			aktiverAgent = randGen.nextInt(2) + 1;
			if (aktiverAgent == 1) {
				gui.tfStartspieler.setText(gui.tfSpielerO.getText());
			} else {
				gui.tfStartspieler.setText(gui.tfSpielerX.getText());
			}
		}
		
		// Warten auf Benutzereingabe "Satz spielen" ...
		while (serverZustand != "Satz spielen") {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/*******************************************************************************************
	 ** Unterprogramm satzSpielen
	 **
	 ** Die Kommunikation erfolgt mit Push oder File.
	 ** Abwechselnd wird auf den Zug des aktiven Agenten gewartet und dieser ausgewertet,
	 ** bis der Satz beendet ist.
	 *******************************************************************************************/
	public void satzSpielen() throws IOException, InterruptedException {
		
		// Each pass is one turn: wait for the move, then evaluate it. evaluation sets "beendet" to
		// leave the loop.
		while (serverZustand != "beendet") {
				serverZustand = "auf Zug warten";
				switch(comInterface){
				case FILE:
					aufZugWartenFile();
					break;
				case PUSH:
					aufZugWartenPush();
					break;
				default:
					System.err.println("Falsches ComInterface!");
				}
				serverZustand = "Zug auswerten";
				switch(comInterface){
				case FILE:
					zugAuswertenFile();
					break;
				case PUSH:
					zugAuswertenPush();
					break;
				default:
					System.err.println("Falsches ComInterface!");
				}
			}
	}

	// Abschnitt "serverApp-spezifische Basismethoden" - Ende
	// ============================================================
	// ============================================================

	// ============================================================
	// Abschnitt "weitere Methoden" - Anfang
	// . schreibeServerfile
	// . aufZugWartenFile
	// . aufZugWartenPush
	// . zugAuswertenFile
	// . zugAuswertenPush
	// . setzeServerZustand
	// . falschesZeichenBehandeln
	// . deleteInKontaktpfad
	// Abschnitt "weitere Methoden" - Ende
	// ============================================================

	/*******************************************************************************************
	 ** Unterprogramm schreibeServerfile
	 **
	 ** Schreibt Informationen zum Satzstatus in die Datei Serverfile.
	 *******************************************************************************************/
	public void schreibeServerfile(boolean freigabe, String satzstatus, int gegnerzug, String sieger) throws IOException {

		if (aktiverAgent == 1) {
			// The file name depends on the player who is about to move.
			dateiServer2spieler = new File(kontaktpfad + File.separator + "server2spielero.xml");
		} else {
			dateiServer2spieler = new File(kontaktpfad + File.separator + "server2spielerx.xml");
		}
		FileWriter writerServer2spieler = new FileWriter(dateiServer2spieler);
		/**
		 * Folgende Inhalte werden geschrieben: <?xml version='1.0' encoding='utf-8'?>
		 * <freigabe> </freigabe> <satzstatus> </satzstatus> <gegnerzug> </gegnerzug> <sieger> </sieger>
		 */
		writerServer2spieler.write("<?xml version='1.0' encoding='utf-8'?>\r\n" + "<content>\r\n" + "\t<freigabe>" + freigabe
				+ "</freigabe>\r\n" + "\t<satzstatus>" + satzstatus + "</satzstatus>\r\n" + "\t<gegnerzug>" + gegnerzug + "</gegnerzug>\r\n"
				+ "\t<sieger>" + sieger + "</sieger>\r\n" + "</content>\r\n");
		writerServer2spieler.close();
	}

	/*******************************************************************************************
	 ** Unterprogramm aufZugWartenFile
	 **
	 ** Schreibt die Freigabe in server2spielero.xml bzw. server2spielerx.xml und wartet die
	 ** Zugzeit ab. Solange der Satz gestoppt ist, wird die Zeit angehalten.
	 *******************************************************************************************/
	public void aufZugWartenFile() throws IOException, InterruptedException {
		if (comInterface == ComInterface.FILE) {
			// Always true here, since this method is called only for the FILE interface.
			schreibeServerfile(true, "Satz spielen", letzterZug, nameSieger);
		}
		switch (aktiverAgent) {
		case 1:
			gui.tfAmZugIst.setText("Spieler O");
			break;
		case 2:
			gui.tfAmZugIst.setText("Spieler X");
			break;
		default:
			gui.tfAmZugIst.setText("Fehler!!!");
		}
		/*
		 * Restzugzeit in Prozent herunterzaehlen.
		 */
		for (int i = zugzeit * 50; i >= 0; i--) {
			// Counts zugzeit*50 steps of 20 ms, so the wait lasts about zugzeit seconds, and
			// i*2/zugzeit is the remaining percent. With zugzeit = 3 there are 150 steps: i = 150
			// shows 100, i = 75 shows 50. A stop freezes the countdown without using up the turn.
			gui.setRestZugzeit(String.valueOf(i * 2 / zugzeit));
			while (serverZustand == "Satz gestoppt") {
				Thread.sleep(100);
			}
			Thread.sleep(20);
		}

		// Erzeuge Dateizeiger spielero2server.txt bzw. spielerx2server.txt ...
		if (aktiverAgent == 1) {
			dateiSpieler2server = new File(kontaktpfad + File.separator + "spielero2server.txt");
		} else {
			dateiSpieler2server = new File(kontaktpfad + File.separator + "spielerx2server.txt");
		}
		/* ... und pruefe, ob Datei vorhanden. */
		if (dateiSpieler2server.exists()) {
			zugzeitIstUm = false;
		} else {
			zugzeitIstUm = true;
		}

		// Loesche Datei server2spielerXx.xml
		if (comInterface == ComInterface.FILE) {
			// Removes the release file so the agent does not read a stale release during the
			// opponent's turn.
			dateiServer2spieler.delete();
		}
	}

	/*******************************************************************************************
	 ** Unterprogramm aufZugWartenPush
	 **
	 ** Schickt die Freigabe an den aktiven Agenten und wartet die Zugzeit ab.
	 ** Solange der Satz gestoppt ist, wird die Zeit angehalten.
	 *******************************************************************************************/
	public void aufZugWartenPush() throws IOException, InterruptedException {

		// The message carries the opponent's last column, as the FILE interface does.
		String messageToClient = "true # Satz spielen # " + letzterZug + " # " + nameSieger;
		// -2 markiert, dass noch kein Zug des Agenten empfangen wurde
		// Any other value in letzterZug at the end of the wait means a move arrived.
		letzterZug = -2;
		if(aktiverAgent == 1){
			pusherServerActionsO.triggerServerEvent(messageToClient);
		}else{
			pusherServerActionsX.triggerServerEvent(messageToClient);
		}

		switch (aktiverAgent) {
		case 1:
			gui.tfAmZugIst.setText("Spieler O");
			break;
		case 2:
			gui.tfAmZugIst.setText("Spieler X");
			break;
		default:
			gui.tfAmZugIst.setText("Fehler!!!");
		}
		/*
		 * Restzugzeit in Prozent herunterzaehlen.
		 */
		for (int i = zugzeit / 50; i >= 0; i--) {
			// Here zugzeit is read as milliseconds: zugzeit/50 steps of 45 ms each. With zugzeit =
			// 3000 there are 60 steps and i*100/60 runs from 100 down to 0. Because zugzeit/50 is
			// also the divisor, zugzeit must be at least 50.
			gui.setRestZugzeit(String.valueOf(i * 100 / (zugzeit / 50)));
			if(Util.trace3){
				System.out.println("Restzugzeit: " + String.valueOf(i * 100 / (zugzeit / 50)));
			}
			while (serverZustand == "Satz gestoppt") {
				Thread.sleep(100);
			}
			Thread.sleep(45);
		}

		// The full turn time is always waited out, even when a move came in early. Only the final
		// value of letzterZug decides whether a timeout happened.
		if (letzterZug == -2) {
			zugzeitIstUm = true;
		} else {
			zugzeitIstUm = false;
		}
	}

	/*******************************************************************************************
	 ** Unterprogramm zugAuswertenFile
	 **
	 ** Liest den Zug des aktiven Agenten aus dessen Datei und setzt ihn.
	 ** Bei Zeitablauf oder ungueltigem Zeichen wird ein Zufallszug ausgefuehrt.
	 *******************************************************************************************/
	public void zugAuswertenFile() throws IOException, InterruptedException {
		int zeile = 0;
		int spalte = 35;
		int falschesZeichen = 102;

		if (aktiverAgent == 1) {
			dateiSpieler2server = new File(kontaktpfad + File.separator + "spielero2server.txt");
		} else {
			dateiSpieler2server = new File(kontaktpfad + File.separator + "spielerx2server.txt");
		}

		String steinzeichen = "z";
		if (aktiverAgent == 1) {
			steinzeichen = "O";
		} else {
			steinzeichen = "X";
		}

		// Wenn Agentfile nicht kommt oder Ergebnisfile falsche Daten enthaelt, wird
		// hier das Spiel mit einem Zufallszug fortgesetzt.

		if (zugzeitIstUm) {
			// Zufallszug.
			if (Util.trace3) {
				System.out.println("\nzugAuswerten(): \n\tZugzeit ist verstrichen!!!\n\tKein Agentfile gelesen.\n\tZufallszug wird ausgefuehrt.");
			}

			zeile = 1;
			Random randGen = new Random();

			while (zeile == 1) {
				spalte = randGen.nextInt(7);
				// Columns go to satz.ziehen as digit characters, i.e. column plus 48. The loop
				// keeps drawing new columns as long as ziehen returns 1.
				zeile = satz.ziehen(aktiverAgent, spalte + 48);
			}
			gui.setStein(zeile, spalte, steinzeichen);

			Color lightRed = new Color(249, 66, 4);
			if (aktiverAgent == 1) {
				if (Util.trace2) {
					System.out.println("\nTimeout von Spieler O: " + nameSpielerO);
				}
				gui.tfSpielerO.setBackground(lightRed);
				gui.tfSpielerO.setText(nameSpielerO + "  -  Timeout!");
			} else {
				if (Util.trace2) {
					System.out.println("\nTimeout von Spieler X: " + nameSpielerX);
				}
				gui.tfSpielerX.setBackground(lightRed);
				gui.tfSpielerX.setText(nameSpielerX + "  -  Timeout!");
			}
		} else {
			if (Util.trace3) {
				System.out.println("\nzugAuswerten(): \n\tAgentfile gelesen.\n\tZugzeit ist nicht verstrichen.\n\tAgentfile wird ausgewertet.");
			}

			readerSpieler2server = new FileReader(dateiSpieler2server);
			// Only the first character is read and turned from a digit into a column ('3' gives
			// 3). An empty file yields -1 and then -49, which the range check rejects.
			spalte = readerSpieler2server.read() - 48;
			readerSpieler2server.close();
			
			// Loesche Datei spielero2server.txt bzw. spielerx2server.txt
			dateiSpieler2server.delete();
			
			// A column is refused when it lies outside 0..6 or when satz.einSteinLiegt(2, spalte)
			// is true for it. A refused column stops the set first and is then replaced by a
			// random move.
			if (spalte < 0 || spalte > 6) {
				zeichenGueltig = false;
				// Stores the raw character again so the error message can show exactly what the
				// agent sent.
				falschesZeichen = 48+spalte;
			} else if (satz.einSteinLiegt(2, spalte)) {
				zeichenGueltig = false;
				falschesZeichen = 48+spalte;
			} else {
				zeichenGueltig = true;
			}
			
			if (zeichenGueltig) {
				zeile = satz.ziehen(aktiverAgent, spalte + 48);
				// Mit Kommando zur Graphik-Methode wird der Stein auf der richtigen Stelle gesetzt.
				gui.setStein(zeile, spalte, steinzeichen);
			} else {
				falschesZeichenBehandeln(falschesZeichen);
				// The random move replaces the refused column, so letzterZug below holds the
				// column actually played.
				spalte = zufallszug(steinzeichen);
			}
		}
		// Reset here so the next turn starts out as valid.
		zeichenGueltig = true;

		// unabhaengig davon, ob es ein Zufallszug oder ein Agentenzug war, ist
		// die Spalte bestimmt.
		letzterZug = spalte;

		// hatSiegmuster can end the set. Fullness is checked only while the set is still running.
		satz.hatSiegmuster(aktiverAgent);
		if (serverZustand != "beendet") {
			satz.istVoll();
		}

		// Wechsel von Spieler O auf Spieler X bzw. umgekehrt
		if (aktiverAgent == 1) {
			aktiverAgent = 2;
		} else {
			aktiverAgent = 1;
		}
	}	// Ende von zugAuswertenFile

	/*******************************************************************************************
	 ** Unterprogramm zugAuswertenPush
	 */
	public void zugAuswertenPush() throws IOException, InterruptedException {
		int zeile = 0;
		int spalte = 35;
		int falschesZeichen = 102;

		String steinzeichen = "z";
		if (aktiverAgent == 1) {
			steinzeichen = "O";
		} else {
			steinzeichen = "X";
		}

		// Wenn Agentevent nicht kommt oder Ergebnisevent falsche Daten enthaelt, wird
		// hier das Spiel mit einem Zufallszug fortgesetzt.

		if (zugzeitIstUm) {
			// Zufallszug.
			if (Util.trace3) {
				System.err.println("\nzugAuswerten(): \n\tZugzeit ist verstrichen!!!\n\tKein Agentevent empfangen.\n\tZufallszug wird ausgefuehrt.");
			}

			zeile = 1;
			Random randGen = new Random();

			while (zeile == 1) {
				spalte = randGen.nextInt(7);
				zeile = satz.ziehen(aktiverAgent, spalte + 48);
			}
			gui.setStein(zeile, spalte, steinzeichen);

			Color lightRed = new Color(249, 66, 4);
			if (aktiverAgent == 1) {
				if (Util.trace2) {
					System.out.println("\nTimeout von Spieler O: " + nameSpielerO);
				}
				gui.tfSpielerO.setBackground(lightRed);
				gui.tfSpielerO.setText(nameSpielerO + "  -  Timeout!");
			} else {
				if (Util.trace2) {
					System.out.println("\nTimeout von Spieler X: " + nameSpielerX);
				}
				gui.tfSpielerX.setBackground(lightRed);
				gui.tfSpielerX.setText(nameSpielerX + "  -  Timeout!");
			}
		} else {
			if (Util.trace3) {
				System.out.println("\nIn zugAuswertenPush(): \n\tZugzeit ist nicht verstrichen.\n\tAgentevent wird ausgewertet.");
			}

			spalte = letzterZug;
			
			if (spalte < 0 || spalte > 6) {
				zeichenGueltig = false;
				falschesZeichen = 48+spalte;
			} else if (satz.einSteinLiegt(2, spalte)) {
				zeichenGueltig = false;
				falschesZeichen = 48+spalte;
			} else {
				zeichenGueltig = true;
			}
			
			if (zeichenGueltig) {
				zeile = satz.ziehen(aktiverAgent, spalte + 48);
				// Mit Kommando zur Graphik-Methode wird der Stein auf der richtigen Stelle gesetzt.
				gui.setStein(zeile, spalte, steinzeichen);
			} else {
				falschesZeichenBehandeln(falschesZeichen);
				spalte = zufallszug(steinzeichen);
			}
		}
		zeichenGueltig = true;

		// unabhaengig davon, ob es ein Zufallszug oder ein Agentenzug war, ist
		// die Spalte bestimmt.
		letzterZug = spalte;

		satz.hatSiegmuster(aktiverAgent);
		if (serverZustand != "beendet") {
			satz.istVoll();
		}

		// Wechsel von Spieler O auf Spieler X bzw. umgekehrt
		if (aktiverAgent == 1) {
			aktiverAgent = 2;
		} else {
			aktiverAgent = 1;
		}
	}	// Ende von zugAuswertenPush

	/*******************************************************************************************
	 ** Unterprogramm setzeServerZustand
	 **
	 ** Keine Belegungs- oder Inhaltspruefung
	 *******************************************************************************************/
	public void setzeServerZustand(String einZustand) {
		serverZustand = einZustand;
	}

	/*******************************************************************************************
	 ** Unterprogramm zufallszug
	 **
	 ** Fuehrt den Zufallszug durch
	 *******************************************************************************************/
	private int zufallszug(String steinzeichen) throws IOException {
		int zeile = 1;
		int spalte = 0;

		// Zufallszug.
		Random randGen = new Random();

		while (zeile == 1) {
			spalte = randGen.nextInt(7);
			zeile = satz.ziehen(aktiverAgent, spalte+48);
		}
		gui.setStein(zeile, spalte, steinzeichen);
		return spalte;
	}

	/*******************************************************************************************
	 ** Unterprogramm falschesZeichenBehandeln
	 **
	 ** Stoppt den Satz und wartet, bis er fortgesetzt wird
	 *******************************************************************************************/
	private void falschesZeichenBehandeln(int falschesZeichen) throws InterruptedException {
		// The set stays stopped until the GUI changes serverZustand, for example through "Weiter".
		// Only after that does the caller make the random move.
		serverZustand = "Satz gestoppt";
		if (Util.trace1) {
			System.out.println("\nNeuer Serverzustand: " + serverZustand);

			System.err.println("\nFehler in Datei " + dateiSpieler2server + "!!!" + "\n\tErstes falsches Zeichen: "+(char) falschesZeichen
					+ "\n\tAuf 'Weiter' folgt Zufallszug und es geht sofort weiter.");
		}

		gui.tfServerstatus.setText(serverZustand);
		// Stop and Weiter share one place, and only one of them is visible at a time.
		gui.btStop.setVisible(false); // Wegen toggle.
		gui.btWeiter.setVisible(true); // Wegen toggle.

		// Warte, bis der Zustand "Satz gestoppt" verlassen wird
		while (serverZustand == "Satz gestoppt") {
			Thread.sleep(100);
		}
	}

	/*******************************************************************************************
	 ** Unterprogramm deleteInKontaktpfad
	 *******************************************************************************************/
	public void deleteInKontaktpfad() {
		File kommDir = new File(kontaktpfad.toString());
		// Dateienliste sammeln
		File[] files = kommDir.listFiles();
		// listFiles returns null when kontaktpfad is not a readable directory. Then nothing is
		// deleted.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if(Util.trace3){
				System.out.println("\nDatei " + files[i].getName() + " wird geloescht.");
			}
			// Deletes every entry directly in the directory. A subdirectory that is not empty
			// stays, because delete does not recurse.
			files[i].delete();
		}
	}
}
// Abschnitt "weitere Methoden" - Ende
