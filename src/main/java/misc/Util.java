/*
 * Loads a hand-laid-out config file into static fields, then opens two output files in the contact
 * path it names and writes an XML status block. The static fields are shared state, so the calls
 * must come in the order main uses: readServerIni fills kontaktpfad, init builds the file paths
 * from it, and writeServerFile writes through the writers init opened. writeServerFile closes both
 * writers, so another write needs init to run again first.
 */
package misc;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Util {
	/**
	 * These buffers are only ever appended to, so a second readServerIni call puts the new values
	 * after the old ones.
	 */
	private static StringBuffer kontaktpfad = new StringBuffer(200); 
	private static StringBuffer nameSieger = new StringBuffer(50);
	private static StringBuffer nameSpielerO = new StringBuffer(50);
	private static StringBuffer nameSpielerX = new StringBuffer(50);
	private static int zugzeit = 0;	
	
	/**
	 * trace3 switches on the event printouts in ClientEventListener.handleClientEvent.
	 */
	public static boolean trace1 = false;
	public static boolean trace2 = false;
	public static boolean trace3 = false;
	
	// File handling
	private static File dateiServer2spielerO;
	private static File dateiServer2spielerX;	
	
	private static FileWriter writerServer2spielerO;
	private static FileWriter writerServer2spielerX;
	
	// M a i n
	public static void main(String[] args) throws IOException, InterruptedException {
		readServerIni();
		init();
		writeServerFile(0 , false, "murks", 3, "Buerste");
	}
	
	public static void writeServerFile(int aktiverAgent, boolean freigabe, String satzstatus, int gegnerzug, String sieger) throws IOException {
		// Only the O file receives this block, and the close below flushes it to disk.
		writerServer2spielerO.write(new StringBuilder("<?xml version='1.0' encoding='utf-8'?>")
		     .append("<content>")
		     .append("<freigabe>").append(freigabe).append("</freigabe>\r\n")
			 .append("<satzstatus>").append(satzstatus).append("</satzstatus>\r\n")
			 .append("<gegnerzug>").append(gegnerzug).append("</gegnerzug>\r\n")
		     .append("<sieger>").append(sieger).append("</sieger>\r\n")
		     .append("</content>")
		     .toString());
		writerServer2spielerO.close();
		writerServer2spielerX.close();
	}
	
	
	public static void readServerIni() throws IOException, InterruptedException {
		int length = 0;
		int startindex = 0;
		nameSieger.append("offen");
		File dateiServerIni = new File("pusherServerActionsO.ini");
		// This only prints a notice, and the FileReader below then throws FileNotFoundException.
		if (!dateiServerIni.exists()) System.out.println("pusherServerActionsO.ini nicht gefunden.");
		FileReader readerServerIni = new FileReader(dateiServerIni);
		
		StringBuffer contentServerIni = new StringBuffer(1000);
		
		char[] input = new char[500];
		readerServerIni.read(input);
		readerServerIni.close();
		contentServerIni.append(input);
		
		// Each entry is parsed as tag, value, the same tag again, then two characters. For
		// "<zugzeit>30<zugzeit>\r\n" the first nine characters are dropped, indexOf finds the tag
		// at 2, "30" is taken, and then the value, the tag and two characters are removed. The
		// leading tag is skipped by its length without being checked, and a missing closing tag
		// gives -1 and a StringIndexOutOfBoundsException.
		length = "<kontaktpfad>".length();
		contentServerIni.delete(0, length);
		startindex = contentServerIni.indexOf("<kontaktpfad>");
		kontaktpfad.append(contentServerIni.substring(0, startindex));
		contentServerIni.delete(0, startindex);
		contentServerIni.delete(0, length);
		contentServerIni.delete(0,2);		
		
		
		length = "<zugzeit>".length();
		contentServerIni.delete(0, length);
		startindex = contentServerIni.indexOf("<zugzeit>");
		zugzeit = Integer.parseInt(contentServerIni.substring(0, startindex));
		contentServerIni.delete(0, startindex);
		contentServerIni.delete(0, length);
		contentServerIni.delete(0,2);
		
		length = "<nameSpielerO>".length();
		contentServerIni.delete(0, length);
		startindex = contentServerIni.indexOf("<nameSpielerO>");
		nameSpielerO.append(contentServerIni.substring(0, startindex));
		contentServerIni.delete(0, startindex);
		contentServerIni.delete(0, length);
		contentServerIni.delete(0,2);
		
		length = "<nameSpielerX>".length();
		contentServerIni.delete(0, length);
		startindex = contentServerIni.indexOf("<nameSpielerX>");
		nameSpielerX.append(contentServerIni.substring(0, startindex));
		contentServerIni.delete(0, startindex);
		contentServerIni.delete(0, length);
		contentServerIni.delete(0,2);
		
		
		Thread.sleep(300);
		
		System.out.println("Inhalt von pusherServerActionsO.ini; gelesen von Util.readConfig()");
		System.out.println("-----------------------------------------------------");
		System.out.println("Kontaktpfad: " + kontaktpfad);
		System.out.println("Zugzeit: " + zugzeit);
		System.out.println("Name Spieler O: " + nameSpielerO);
		System.out.println("Name Spieler X: " + nameSpielerX);
	}	
	
	
	public static void init() throws IOException {
		// The files land in the kontaktpfad read by readServerIni, which has to run first.
		dateiServer2spielerO = new File(kontaktpfad + File.separator + "server2spielerO.txt");
		dateiServer2spielerX = new File(kontaktpfad + File.separator + "server2spielerX.txt");
		
		// FileWriter without the append flag empties any existing file here.
		writerServer2spielerO = new FileWriter(dateiServer2spielerO);
		writerServer2spielerX = new FileWriter(dateiServer2spielerX);
	}
}
