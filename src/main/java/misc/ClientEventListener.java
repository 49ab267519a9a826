package misc;

import app.ServerApp;

import util.ClientEventListenerInterface;

/**
 * Turns client messages into moves for the server, accepting a move only from the agent that is
 * active at the moment.
 */
public class ClientEventListener implements ClientEventListenerInterface {
	private int activeAgentNumber;
	private boolean trace = true;
	private ServerApp serverApp;

	public ClientEventListener(ServerApp serverApp, int activeAgentNumber) {
		this.activeAgentNumber = activeAgentNumber;
		this.serverApp = serverApp;
	}

	@Override
	public void handleClientEvent(util.ClientMessageEvent event) {
		// Takes the single character at index 10 of {"move": "3"} as the move, so a message
		// shorter than eleven characters throws, and only the digits 0 to 9 parse.
		String move = event.getMessage().substring(10,11); 
		if (Util.trace3) {
			System.out.println("In 4g.ClientEventListener.handleClientEvent().event.getMessage(): " + move);
			System.out.println("\nactivAgentNumber: " + activeAgentNumber);
		}
		// A move from an agent that is not active is only logged, leaving letzterZug unchanged.
		if (serverApp.aktiverAgent == activeAgentNumber) serverApp.letzterZug = Integer.parseInt(move);
		else System.err.println("Agent Nr. "+ activeAgentNumber + " darf keine Ereignisse triggern! Move: " + move);		
	}



}
