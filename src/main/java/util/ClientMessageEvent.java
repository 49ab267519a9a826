package util;

import java.util.EventObject;

/**
 * Ein Client-Event eines Agenten: Name des Events und seine Nachricht.
 */
public class ClientMessageEvent extends EventObject {

	private String eventName;
	private String message;

	/**
	 * EventObject rejects a null source with IllegalArgumentException, so a sender is required.
	 */
	public ClientMessageEvent(Object source, String eventName, String message) {
		super(source);
		this.eventName = eventName;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
