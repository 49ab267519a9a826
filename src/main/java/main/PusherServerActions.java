/*
 * Links the game server to the agents over one Pusher private channel. Outgoing text goes through
 * the REST client pusherServer as "MoveToAgent" events with a {"message": ...} payload. The socket
 * client subscribes to the same channel, receives the agents' "client-event" replies and hands
 * each reply to every registered listener as a ClientMessageEvent. Both constructors must create
 * pusherServer before buildTheServersClient, which may point it at another host. The state string
 * turns "gotit" when a reply arrives and "ready" when a message is sent, which lets the blocking
 * run loop pair each message with one reply.
 */
package main;

import com.pusher.client.AuthorizationFailureException;
import com.pusher.client.Authorizer;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PrivateChannelEventListener;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.pusher.rest.Pusher;

import java.util.Collections;
import java.util.Vector;

import misc.ClientEventListener;
import util.ClientEventListenerInterface;
import util.ClientMessageEvent;
import util.HmacSHA256;
import util.TastaturLeser;
import util.Util;

public class PusherServerActions {
	
	/**
	 * Used only in trace output; the no-argument constructor leaves it null.
	 */
	private String appName;
	private String appId;
	private String appKey;
	private String appSecret;
	
	/**
	 * Takes its credentials from the literals below and otherwise follows the same steps as the
	 * four-argument constructor.
	 */
	public PusherServerActions() {
        this.appId = "YOUR_APP_ID";
        this.appKey = "YOUR_APP_KEY";
		this.appSecret = "YOUR_APP_SECRET";
		if(Util.trace)System.out.println("Im Test-Konstruktor von PusherServerActions.");
        // Must come before buildTheServersClient, which calls setHost on this object when the host
        // properties are set.
        pusherServer 
		= new Pusher(appId, appKey, appSecret);
        buildTheServersClient();
	}
	
	public PusherServerActions(String appName, String appId, String appKey, String appSecret) {
		this.appName = appName;
        this.appId = appId;
        this.appKey = appKey;
		this.appSecret = appSecret;
		if(Util.trace)System.out.println("Im Konstruktor von PusherServerActions.");
        pusherServer 
		= new Pusher(appId, appKey, appSecret);
        buildTheServersClient();
	}

	public static void main(String[] args) throws InterruptedException {
		
		
    }

	/**
	 * Receivers of client events, called in registration order; adding the same listener twice
	 * makes it receive each event twice, and one remove call takes out only its first occurrence.
	 */
	private Vector<ClientEventListenerInterface> listeners = new Vector<ClientEventListenerInterface>();
	
		public void addClientEventHandler(ClientEventListenerInterface listener) {
		listeners.addElement(listener);
	}
	
	public void removeClientEventHandler(ClientEventListener listener) {
		listeners.remove(listener);
	}
	
	private Pusher pusherServer;
	/**
	 * Socket connection that receives the agents' client events; run replaces it with a new one.
	 */
	private com.pusher.client.Pusher client;
	
	// Wird auf "gotit" gesetzt, sobald ein Client-Event eingetroffen ist.
	private String state = "ready"; 
	
	/**
	 * Interactive loop for up to 10000 messages: it reads a line, sends it, then polls state every
	 * 100 ms until an agent's reply has been forwarded, so at most one message is outstanding. It
	 * first drops the current socket and builds fresh REST and socket clients; registered
	 * listeners stay because they live in a field.
	 */
	@Deprecated
	public void run() throws InterruptedException {
		if(Util.trace)
		System.out.println("In PusherServerLibV2a.main.ServerStart.run().");
        client.disconnect();
        pusherServer = new Pusher(appId, appKey, appSecret);
        buildTheServersClient();
        Thread.sleep(1000);
	    
        if(Util.trace)
        System.out.println("Server started.");
        
        Thread.sleep(1000);
        for(int i = 0; i <10000; i++){
        	String message = TastaturLeser.leseString("Server message to client: ");
        	pusherServer.trigger("private-channel","MoveToAgent", Collections.singletonMap("message", message));
        	// "exit" is still sent to the agents before the loop ends, and no reply is awaited for
        	// it.
        	if (message.equals("exit")) {
        		break;
        	}
		while (!state.equals("gotit")) {
				Thread.sleep(100);
			}
			// Reset so the next message waits for a new reply rather than the one just consumed.
			state = "ready";
        }
        if(Util.trace)
        System.out.println("Server stopped.");
	}
	
	/**
	 * Sends one message and returns without waiting; callers learn of replies only through the
	 * registered listeners.
	 */
	public void triggerServerEvent(String messageToClient) {
		if(Util.trace) System.out.println("\nIn PusherServerActions.triggerServerEvent().");
		    	pusherServer.trigger("private-channel","MoveToAgent", Collections.singletonMap("message", messageToClient));
		    	// For "exit" the JVM stops after the trigger call returns, so the agents are sent
		    	// the exit message first.
		    	if (messageToClient.equals("exit")) {
		    		System.exit(0);
		    	}
				// Marks a new message as outstanding and clears any "gotit" left by an earlier
				// reply.
				state = "ready";
				if(Util.trace) System.out.println("ServerMessageToClient: " + messageToClient);
				if(Util.trace) System.out.println("End of PusherServerActions.triggerServerEvent().");
		    }
	
	private void buildTheServersClient() {
		    	
        PusherOptions options = new PusherOptions(); 

        // Mit pusher.host und pusher.port laufen beide Seiten ueber diesen Server statt ueber Pusher.
        String host = System.getProperty("pusher.host");
        String port = System.getProperty("pusher.port");
        // With both properties set, REST calls go to host:port and the socket goes to the same
        // host and port, both without TLS, matching the agents' setting.
        if (host != null && port != null) {
        	pusherServer.setHost(host + ":" + port);
        	pusherServer.setEncrypted(false);
        	options.setHost(host).setWsPort(Integer.parseInt(port)).setEncrypted(false);
        }

        // Signs socketId:channelName with the app secret, the same way the agent does, so the
        // server's own socket can join the private channel without an auth endpoint.
        options.setAuthorizer(new Authorizer() {
            @Override
            public String authorize(String channelName, String socketId) throws AuthorizationFailureException {
            	if(Util.trace)	System.out.println("The channelName: " + channelName);
            	if(Util.trace)	System.out.println("The socketId: " + socketId);
                String theData = socketId + ":" + channelName;
                String hashStr =
                        HmacSHA256.getHmacSHA256HexDigest(appSecret, theData);
                String authString = "{\"auth\":\"" + appKey + ":" + hashStr + "\"}"; 

                return authString;
            }
        });
        
        client = 
            	new com.pusher.client.Pusher(appKey, options);
        
        // Verlangte ConnectionEventListener Implementierung.
        client.connect(new ConnectionEventListener() {
        	
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
            	if(Util.trace)	System.out.println("State changed to " + change.getCurrentState() +
                                   " from " + change.getPreviousState());
                // Holds the library's callback thread for 100 ms after each state change; an
                // interrupt is only printed.
                try {
                	Thread.sleep(100);
                }
                catch (InterruptedException e) {
                e.printStackTrace();
                }

            }

            @Override
            public void onError(String message, String code, Exception e) {
                System.err.println("There was a problem connecting!");
                System.err.println("Message: " + message);
                System.err.println("Code: " + code);
                System.err.println("Exception: " + e.toString());
            }
        }, ConnectionState.ALL);
        
        String channelName = "private-channel";
        // Same channel name the agents subscribe to; this general listener only traces, and the
        // real handling is in the client-event binding below.
        PrivateChannel channel = 
        		client.subscribePrivate(channelName, new PrivateChannelEventListener() {
            
			@Override
			public void onEvent(
					String channel
					, String event, String serverMessage) {
                if(Util.trace)	System.out.println("server side: Server Received event from client with message: " + serverMessage);

            }

			@Override
			public void onSubscriptionSucceeded(String channelName) {
				if(Util.trace)	System.out.println("server side: onSubscriptionSucceeded");
			}

			@Override
			public void onAuthenticationFailure(String message, Exception e) {
				System.err.println("server side: onAuthenticationFailure");
                System.err.println(message);
                System.err.println(e.getMessage());
			}
            
        });
        
		// Agents trigger their moves under this event name.
		String eventType = "client-event";
        channel.bind(eventType, new PrivateChannelEventListener() {

			@Override
			public void onEvent(String channel, String event, String clientMessage) {
				if(Util.trace)	System.out.println("\nServer received event from client " + appName 
						+ " with message: " + clientMessage);
				// Listeners run before state changes, so a waiting run loop resumes only after
				// every listener has handled the reply.
				forwardClientEvent(channel,event,clientMessage);
                state = "gotit";
			}
			
			// Builds a separate ClientMessageEvent for each listener, with this anonymous channel
			// listener as its source rather than the PusherServerActions instance; it runs on the
			// Pusher client's callback thread.
			private void forwardClientEvent(String channel, String event, String clientMessage) {
				if(Util.trace)	System.out.println("In PusherServerActions.PrivateChannelEventListener.forwardClientEvent().");
			for (ClientEventListenerInterface listener : listeners) {
				if(Util.trace)	System.out.println("ClientEventListener-Nr.: " + listeners.indexOf(listener));
				ClientMessageEvent clientMessageEvent = new ClientMessageEvent(this,event,clientMessage);
				listener.handleClientEvent(clientMessageEvent);
			} 
			}

			@Override
			public void onSubscriptionSucceeded(String channelName) {
				if(Util.trace)	System.out.println("Server.channel.bind.onSubscriptionSucceeded");
			}

			@Override
			public void onAuthenticationFailure(String message, Exception e) {
				System.err.println("Server.channel.bind.onAuthenticationFailure");
			}
        });
        
    }
	
	/**
	 * Connects with default options, so there is no host override and no authorizer; it subscribes
	 * to the public channel ChannelFromX and sets state to "gotit" on each MoveToO event without
	 * informing the listeners.
	 */
	@Deprecated
	private void buildClient(String secToken) {
        
        com.pusher.client.Pusher pusherClient = new com.pusher.client.Pusher(appKey);
        
        // Verlangte ConnectionEventListener Implementierung.
        pusherClient.connect(new ConnectionEventListener() {
        	
            @Override
            public void onConnectionStateChange(ConnectionStateChange change) {
            	if(Util.trace)	System.out.println("State changed to " + change.getCurrentState() +
                                   " from " + change.getPreviousState());
            }

            @Override
            public void onError(String message, String code, Exception e) {
                System.err.println("There was a problem connecting!");
            }
        }, ConnectionState.ALL);
        
        Channel channelToMe = pusherClient.subscribe("ChannelFromX");
        
        channelToMe.bind("MoveToO", new SubscriptionEventListener() {

			@Override
			public void onEvent(String channel, String event, String clientMessage) {
				if(Util.trace)	System.out.println("Server. Received event with message: " + clientMessage);
                state = "gotit";
			}
        });
    }
}
