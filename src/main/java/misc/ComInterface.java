package misc;

/**
 * Schnittstelle zwischen Server und Agenten: Dateien im Kontaktpfad oder Pusher-Kanaele.
 */
public enum ComInterface {
	/**
	 * The names match the radio buttons and the <interface> entry in server.ini.
	 */
	FILE, PUSH
}
