/*
 * Builds the server window on null layouts: a configuration panel on the left, control buttons and
 * status fields on the right, and a 6 by 7 grid of icon labels for the board. Its fields are
 * public, so the server, Satz and the button listeners change texts and visibility directly.
 * createMainPanel runs after serverFrame is set and gives each button a listener that holds the
 * server and this window.
 */
package gui;

import app.ServerApp;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Das Fenster des Servers: links die Konfiguration, rechts die Steuerung und das Spielfeld.
 * Die Icons werden aus dem Arbeitsverzeichnis geladen.
 */
public class ServerGui {

	/**
	 * Static and set from outside. createMainPanel calls setLocation on it, so it must hold a
	 * frame first. The tests detect a new start by this field changing.
	 */
	public static JFrame serverFrame;

	private ServerApp server;

	/**
	 * With a null layout every child needs setBounds, or it keeps size zero and cannot be seen.
	 */
	public JPanel mainPanel = new JPanel(null);
	public JPanel configPanel = new JPanel(null);

	public JTextField tfServerstatus = new JTextField();
	public JTextField tfPath = new JTextField();
	public JTextField tfZugzeit = new JTextField();
	public JTextField tfSpielerO = new JTextField();
	public JTextField tfSpielerX = new JTextField();
	public JTextField tfStartspieler = new JTextField("offen");
	public JTextField tfAmZugIst = new JTextField("offen");
	public JTextField tfSiegerIst = new JTextField("offen");
	public JTextField tfRestZugzeit = new JTextField("100");

	public JRadioButton btSstFile = new JRadioButton("FILE");
	public JRadioButton btSstPush = new JRadioButton("PUSH");
	public JRadioButton btSpielerO = new JRadioButton("Spieler O");
	public JRadioButton btSpielerX = new JRadioButton("Spieler X");
	public JRadioButton btZufall = new JRadioButton("Zufall");

	public JButton btKonFix = new JButton("Konfiguration fixieren");
	public JButton btStartFix = new JButton("Satzbeginn fixieren");
	public JButton btStart = new JButton("Start");
	public JButton btStop = new JButton("Stop");
	public JButton btWeiter = new JButton("Weiter");
	public JButton btReset = new JButton("Reset");
	public JButton btAbout = new JButton("About");

	/**
	 * Indexed [row][column] as in Satz. Only rows 2 to 7 get labels, so rows 0 and 1 stay null and
	 * setStein there throws a NullPointerException.
	 */
	public JLabel[][] spielfeld = new JLabel[8][7];

	/**
	 * Relative names resolve against the working directory. A missing file gives an empty icon,
	 * not an exception. The file name becomes the icon's description, which the tests compare.
	 */
	private ImageIcon iconVoid = new ImageIcon("iconVoid7.gif");
	private ImageIcon iconO = new ImageIcon("iconO7.gif");
	private ImageIcon iconX = new ImageIcon("iconX7.gif");

	public ServerGui(ServerApp theServer) {
		server = theServer;
	}

	public JComponent createMainPanel() {
		// Hier erwarten die Systemtests in ixrinex das Fenster und klicken seine Knoepfe an.
		serverFrame.setLocation(700, 100);
		// A null layout gives the panel no preferred size of its own, so the frame can only be
		// packed to this value.
		mainPanel.setPreferredSize(new Dimension(1000, 500));
		configPanel.setBounds(0, 0, 480, 500);
		mainPanel.add(configPanel);

		ButtonGroup sst = new ButtonGroup();
		sst.add(btSstFile);
		sst.add(btSstPush);
		ButtonGroup beginn = new ButtonGroup();
		beginn.add(btSpielerO);
		beginn.add(btSpielerX);
		beginn.add(btZufall);

		zeile(configPanel, "Schnittstelle:", 10);
		configPanel.add(btSstFile).setBounds(130, 10, 80, 22);
		configPanel.add(btSstPush).setBounds(220, 10, 80, 22);
		// zeile returns the panel, so the field is added in the same expression. Labels span x 10
		// to 120, and fields start at 130.
		zeile(configPanel, "Kontaktpfad:", 40).add(tfPath).setBounds(130, 40, 330, 22);
		zeile(configPanel, "Zugzeit:", 70).add(tfZugzeit).setBounds(130, 70, 330, 22);
		zeile(configPanel, "Spieler O:", 100).add(tfSpielerO).setBounds(130, 100, 330, 22);
		zeile(configPanel, "Spieler X:", 130).add(tfSpielerX).setBounds(130, 130, 330, 22);
		zeile(configPanel, "Serverstatus:", 160).add(tfServerstatus).setBounds(130, 160, 330, 22);
		tfServerstatus.setEditable(false);
		configPanel.add(btKonFix).setBounds(10, 205, 200, 40);

		zeile(configPanel, "Satzbeginn:", 280);
		configPanel.add(btSpielerO).setBounds(10, 310, 200, 22);
		configPanel.add(btSpielerX).setBounds(10, 340, 200, 22);
		configPanel.add(btZufall).setBounds(10, 370, 200, 22);
		configPanel.add(btStartFix).setBounds(10, 405, 200, 40);

		mainPanel.add(btStart).setBounds(510, 15, 110, 40);
		// Stop and Weiter share one place on screen; Satz.satzBeenden hides both and shows Reset.
		mainPanel.add(btStop).setBounds(630, 15, 110, 40);
		mainPanel.add(btWeiter).setBounds(630, 15, 110, 40);
		mainPanel.add(btReset).setBounds(750, 15, 110, 40);
		mainPanel.add(btAbout).setBounds(870, 15, 110, 40);

		zeile(mainPanel, "Startspieler:", 75, 510).add(tfStartspieler).setBounds(610, 75, 130, 22);
		zeile(mainPanel, "Am Zug ist:", 75, 750).add(tfAmZugIst).setBounds(860, 75, 120, 22);
		zeile(mainPanel, "Sieger ist:", 105, 510).add(tfSiegerIst).setBounds(610, 105, 130, 22);
		zeile(mainPanel, "Restzugzeit %:", 105, 750).add(tfRestZugzeit).setBounds(860, 105, 120, 22);
		for (JTextField tf : new JTextField[] { tfStartspieler, tfAmZugIst, tfSiegerIst, tfRestZugzeit }) {
			tf.setEditable(false);
		}

		for (int i = 2; i < 8; i++) {
			for (int j = 0; j < 7; j++) {
				spielfeld[i][j] = new JLabel(iconVoid);
				// Row i, column j sits at x = 570 + 55j, y = 140 + 55(i - 2), with 50 px cells and
				// 5 px gaps. For example, row 7, column 6 gives (900, 415) and ends at (950, 465),
				// inside the 1000 by 500 panel.
				mainPanel.add(spielfeld[i][j]).setBounds(570 + j * 55, 140 + (i - 2) * 55, 50, 50);
			}
		}

		btKonFix.addActionListener(new ListenerBtKonFix(server, this));
		btStartFix.addActionListener(new ListenerBtStartFix(server, this));
		btStart.addActionListener(new ListenerBtStart(server, this));
		btStop.addActionListener(new ListenerBtStop(server, this));
		btWeiter.addActionListener(new ListenerBtWeiter(server, this));
		btReset.addActionListener(new ListenerBtReset(server, this));
		btAbout.addActionListener(new ListenerBtAbout(server, this));

		// Zu Beginn sind nur "Konfiguration fixieren" und "About" zu sehen.
		for (JComponent c : new JComponent[] { btSpielerO, btSpielerX, btZufall, btStartFix, btStart, btStop, btWeiter, btReset }) {
			c.setVisible(false);
		}
		return mainPanel;
	}

	private JPanel zeile(JPanel panel, String text, int y) {
		return zeile(panel, text, y, 10);
	}

	private JPanel zeile(JPanel panel, String text, int y, int x) {
		panel.add(new JLabel(text)).setBounds(x, y, 110, 22);
		return panel;
	}

	public void setKontaktpfad(String pfad) {
		tfPath.setText(pfad);
	}

	public void setZugzeit(String zugzeit) {
		tfZugzeit.setText(zugzeit);
	}

	public void setSpielerO(String name) {
		tfSpielerO.setText(name);
	}

	public void setSpielerX(String name) {
		tfSpielerX.setText(name);
	}

	public void setRestZugzeit(String prozent) {
		tfRestZugzeit.setText(prozent);
	}

	/**
	 * Setzt den Stein "O" oder "X" auf das Feld.
	 */
	public void setStein(int zeile, int spalte, String steinzeichen) {
		// Any text other than "O" gives the X icon; this method never sets a field back to empty.
		spielfeld[zeile][spalte].setIcon(steinzeichen.equals("O") ? iconO : iconX);
	}
}
