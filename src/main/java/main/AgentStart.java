/*
 * Runs a console agent that joins the shared private channel, answers "MoveToAgent" events from
 * the server with a "client-event" carrying a move, and quits when a payload equals "exit". main
 * takes the test mode, team, timeout settings and team name from five command-line arguments or,
 * without arguments, asks only for the team name. The team name then picks the app key here and
 * the secret inside the authorizer. buildClient wires the connection and both channel listeners
 * and then blocks. Without arguments, moves come from console input through update; with test type
 * 1 they come from a preset sequence.
 */
package main;

import com.pusher.client.AuthorizationFailureException;
import com.pusher.client.Authorizer;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import java.util.Observable;
import java.util.Observer;

import util.ConInputAsync;
import util.HmacSHA256;
import util.TastaturLeser;

public class AgentStart implements Observer {
	
	/**
	 * When true, the authorizer and the MoveToAgent listener print channel, socket and message
	 * details.
	 */
	private boolean trace = false;
	/**
	 * Only "g1" and "g2" select credentials; any other value leaves both key and secret null and
	 * prints an error on stderr.
	 */
	private String teamName;
	
	private String appKeyG1 = "YOUR_APP_KEY_G1";
	private String appSecretG1 = "YOUR_APP_SECRET_G1";
	private String appKeyG2 = "YOUR_APP_KEY_G2";
	private String appSecretG2 = "YOUR_APP_SECRET_G2";
	/**
	 * Key of the selected team, read by the Pusher constructor and by the authorizer when it
	 * builds the auth string.
	 */
	private String appKey;
	
	// Der Channel der benutzt werden soll
	private PrivateChannel channel;

	/**
	 * Non-null only when command-line arguments were given; buildClient starts console input only
	 * while it is null, so moves come either from the console or from the sequence.
	 */
	private String[] argsCopy = null;
	static int move = 1000;
	
	/**
	 * Expects args as test type, team number, team name, timeout in milliseconds and the move
	 * number to delay; fewer than five entries throw ArrayIndexOutOfBoundsException, and
	 * non-numeric entries at positions 0, 1, 3 or 4 throw NumberFormatException.
	 */
	public static void main(String[] args) throws InterruptedException {
		System.out.println("Generic pusher client has been startet.");
		// The sequence arrays are declared below main but are instance fields, so this constructor
		// call has already filled them when the switch below reads them.
		AgentStart agent = new AgentStart();
		if (args != null && args.length > 0) {

		agent.argsCopy = args;
		
		agent.testType = Integer.parseInt(args[0]);
		
		int teamNo = Integer.parseInt(args[1]);
		
		// Team numbers 1 to 6 choose a preset array; 0 and any other number keep the default
		// sequence of 21 zeros.
		switch(teamNo) {
		case 0:agent.sequence = agent.sequence;break;
		case 1:agent.sequence = agent.sequence1;break;
		case 2:agent.sequence = agent.sequence2;break;		
		case 3:agent.sequence = agent.sequence3;break;
		case 4:agent.sequence = agent.sequence4;break;
		case 5:agent.sequence = agent.sequence5;break;
		case 6:agent.sequence = agent.sequence6;break;
		}
		
		agent.teamName = args[2];
		
		agent.timeout = Integer.parseInt(args[3]);
		
		agent.moveNumberForTimeout = Integer.parseInt(args[4]);
		
		} else {
				agent.teamName = TastaturLeser.leseString("Type team name (same as in server): ");
				// Keeps the first two characters, so "g1-team" becomes "g1"; input shorter than
				// two characters throws StringIndexOutOfBoundsException.
				agent.teamName = agent.teamName.substring(0, 2);
		}

		switch (agent.teamName) {
			case "g1":agent.appKey = agent.appKeyG1;break;
			case "g2":agent.appKey = agent.appKeyG2;break;
			default:System.err.println("Something went wrong in the clients appKey selection.");break;
		};
			
			// buildClient returns only after its own loop of 1000 one-minute sleeps, so the dot
			// loop below starts only after that.
			agent.buildClient(agent.appKey);
			
			// Der Hauptthread wird mit einer Schleife beschaeftigt gehalten.
			for(int i = 0;i<1000;i++) {
				System.out.print(".");
				Thread.sleep(1000);
			}
		}

	
	private void buildClient(String theAppKey) throws InterruptedException {
		
        PusherOptions options = new PusherOptions(); 
        
        // Mit pusher.host und pusher.port verbindet sich der Agent mit diesem Server statt mit Pusher.
        String host = System.getProperty("pusher.host");
        String port = System.getProperty("pusher.port");
        // Both properties must be set; the socket then goes to that host and port without TLS, for
        // example -Dpusher.host=localhost -Dpusher.port=8080.
        if (host != null && port != null) {
        	options.setHost(host).setWsPort(Integer.parseInt(port)).setEncrypted(false);
        }
        
        // The client library calls this when subscribing to a private channel; the signature is
        // computed locally with the team secret rather than fetched from an auth endpoint.
        options.setAuthorizer(new Authorizer() {
            @Override
            public String authorize(String channelName, String socketId) throws AuthorizationFailureException {
            	
            	if(trace) {
	                System.out.println("The clients channelName: " + channelName);
	                System.out.println("The clients socketId: " + socketId);
	            }
                // The signed text is socketId:channelName, for example "123.456:private-channel",
                // and the reply has the form {"auth":"key:hexdigest"} that the private-channel
                // handshake expects.
                String theData = socketId + ":" + channelName;
                String appSecret = null;
    			// Uses the same team-name rule as the appKey choice in main, so key and secret
    			// always belong to the same team.
    			switch (teamName) {
    				case "g1":appSecret = appSecretG1;break;
    				case "g2":appSecret = appSecretG2;break;
    				default:System.err.println("Something went wrong in the clients appSecret selection.");break;
    			};            	
                String hashStr =
                        HmacSHA256.getHmacSHA256HexDigest(appSecret, theData);
                String authString = "{\"auth\":\"" + appKey + ":" + hashStr + "\"}"; 

                return authString;
            }
        });
        
        Pusher pusherClient = 
        	new Pusher(appKey, options); 
        
        // Verlangte ConnectionEventListener Implementierung.
        pusherClient.connect(new ConnectionEventListener() {
        	
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
                System.out.println("State changed to " + change.getCurrentState() +
                                   " from " + change.getPreviousState());
            }

            @Override
            public void onError(String message, String code, Exception e) {
                System.err.println("There was a problem connecting!");
                System.err.println("Message: " + message);
                System.err.println("Code: " + code);
                System.err.println("Exception: " + e.toString());
            }
        }, ConnectionState.ALL);
        
        // The server side subscribes to the same channel name, and Pusher allows client events
        // only on private or presence channels, which is why this channel is private.
        String channelName = "private-channel";
        channel =
        		pusherClient.subscribePrivate(channelName, new PrivateChannelEventListener() {
            
			@Override
			public void onEvent(String channel, String event, String serverMessage) {
                System.out.println("Agent zzzzzzz - fff: Wann verwendet? - zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz"
						+ teamName + ". Client received event from Server on "
				        			+ "private-channel with message: " + serverMessage);
                // Compares the whole payload, so only a message that is exactly "exit" ends the
                // process.
                if(serverMessage.equals("exit")) System.exit(0);

            }

			@Override
			public void onSubscriptionSucceeded(String channelName) {
				System.out.println("Client subscription to " + channelName + " succeeded.");
			}

			@Override
			public void onAuthenticationFailure(String message, Exception e) {
				System.out.println("onAuthenticationFailure");
                System.out.println(message);
                System.out.println(e.getMessage());
			}
            
        });
        
        // Each MoveToAgent event can produce at most one reply on this same channel.
        channel.bind("MoveToAgent", new PrivateChannelEventListener() {

			@Override
			public void onEvent(String eventChannel, String event, String serverMessage) {
				if(trace) {
                System.out.println("Agent" + teamName + ". Received event from Server with message: " + serverMessage);
                }
				
				// Verzoegert die Antwort beim eingestellten Zug, um ein Timeout zu testen.
				if(timeout != 0 && moveNumber == moveNumberForTimeout) {
					// The delay applies only when the timeout is nonzero and moveNumber matches;
					// with timeout 5000 and move number 3, the fourth reply in test type 1 is held
					// back five seconds. moveNumber only grows in test type 1, so in other modes a
					// match delays every event.
					try {
						Thread.sleep(timeout);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
                if(testType == 1) {
                	// The index wraps modulo the length, so the whole sequence is played in turn.
                	int move = sequence[moveNumber % sequence.length];
                	// The index above uses the count before this increment: with sequence2 and
                	// moveNumber 23, index 23 % 21 = 2 gives move 5, and moveNumber becomes 24.
                	moveNumber = moveNumber + 1;
                	// The local move hides the static field of the same name, and the JSON carries
                	// it as a string, for example {"move": "5"}.
                	channel.trigger("client-event", "{\"move\": \"" + move + "\"}");
                }
                
                // The reply is sent before this check, so in test type 1 an "exit" payload still
                // gets one move back.
                if(serverMessage.equals("exit")) System.exit(0);
			}

			@Override
			public void onSubscriptionSucceeded(String channelName) {
				System.out.println("onSubscriptionSucceeded");
			}

			@Override
			public void onAuthenticationFailure(String message, Exception e) {
				System.out.println("onAuthenticationFailure");
			}
        });
        
        if(argsCopy == null) { 
	        // In interactive mode ConInputAsync runs on its own thread and reports each typed move
	        // to update through the Observer mechanism.
	        ConInputAsync conInput =
	        		new ConInputAsync("Type move: ",2000);
	        conInput.addObserver(this);
	        Thread conInputThread = new Thread(conInput);
	        conInputThread.start();
        }
        
        // Keeps this thread busy for about 1000 minutes while the library's threads deliver
        // events, with a heartbeat line each minute.
        for(int i = 0; i<1000;i++) {
        Thread.sleep(60000);
        	System.out.println("Agent " + teamName + " is alive.");
        }
        
}
	
	// Rufen der ConInputAsync items.
    @Override
	public void update(Observable o,Object arg) {
		// Runs on the ConInputAsync thread and writes arg's string form into the same JSON shape
		// as the automatic replies; channel is assigned before this observer is registered, so it
		// is already set here.
		channel.trigger("client-event", "{\"move\": \"" + arg + "\"}");
	}

	/**
	 * Default of 21 zeros, used for team number 0 or an unknown number; like the presets, it is
	 * read modulo its length.
	 */
	private int[] sequence = new int[21];
	
	/**
	 * Each preset holds 21 entries in rows of seven: sequences 1, 5 and 6 repeat 0 to 6, while 3
	 * and 4 repeat a single value.
	 */
	private int[] sequence1 = {
			
			0, 1, 2, 3, 4, 5, 6,
			
			0, 1, 2, 3, 4, 5, 6,
			
			0, 1, 2, 3, 4, 5, 6
			
	};
	
	private int[] sequence2 = {
			
			6, 1, 5, 2, 4, 3, 6,
			
			0, 1, 2, 6, 1, 5, 2,
			
			4, 3, 2, 3, 4, 5, 6
			
	};
	
	private int[] sequence3 = {
			
			3, 3, 3, 3, 3, 3, 3,
			
			3, 3, 3, 3, 3, 3, 3,
			
			3, 3, 3, 3, 3, 3, 3
			
	};
	
	private int[] sequence4 = {
			
			4, 4, 4, 4, 4, 4, 4,
			
			4, 4, 4, 4, 4, 4, 4,
			
			4, 4, 4, 4, 4, 4, 4
			
	};
	
	private int[] sequence5 = {
			
			0, 1, 2, 3, 4, 5, 6,
			
			0, 1, 2, 3, 4, 5, 6,
			
			0, 1, 2, 3, 4, 5, 6
			
	};
	
	private int[] sequence6 = {
			
			0, 1, 2, 3, 4, 5, 6,
			
			0, 1, 2, 3, 4, 5, 6,
			
			0, 1, 2, 3, 4, 5, 6
			
	};
	
	/**
	 * Index of the next sequence entry; it starts at 0 and only the test type 1 branch increments
	 * it.
	 */
	private int moveNumber = 0;
	
	/**
	 * Only the value 1 makes the agent answer automatically from sequence; it is set only from
	 * args[0].
	 */
	private int testType = 0;
	
	/**
	 * Delay in milliseconds for one chosen move; 0 turns the delay off.
	 */
	private int timeout = 0;
	
	/**
	 * The default of -1 never equals moveNumber, which starts at 0 and only grows.
	 */
	private int moveNumberForTimeout = -1;



}
