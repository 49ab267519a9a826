package util;

/**
 * Empfaenger der Client-Events, die PusherServerActions von einem Agenten erhaelt.
 */
public interface ClientEventListenerInterface {
	/**
	 * ClientEventListener acts only when its agent is the active one.
	 */
	void handleClientEvent(ClientMessageEvent event);
}
