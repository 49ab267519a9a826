/*
 * Runs one Netty server that speaks part of the Pusher protocol: WebSocket connections at
 * /app/{key} and event delivery by REST POST. It routes by app key and channel name, so
 * connections under different keys never see each other's events.
 */
package stubs;

import com.google.gson.Gson;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.MultiThreadIoEventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioIoHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketServerHandshakerFactory;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the hosted Pusher service, which these machines can't reach: a small server of the
 * project's own for its server and agents. One port serves both sides:
 * - WebSocket at /app/{key}: connection_established, pusher:subscribe, pusher:ping, and client-
 *   events passed unchanged to the channel's other connections of the same app key;
 * - REST POST /apps/{appId}/events?auth_key={key}: delivers the event to every connection on the
 *   named channels of that app key.
 * Signatures are not checked. Start: stubs.PusherStandIn [port] (6001 if none is given).
 */
public class PusherStandIn {

	private final Gson gson = new Gson();
	/** app key + "/" + channel name -> the connections subscribed to it */
	private final Map<String, Set<Channel>> kanaele = new ConcurrentHashMap<>();
	private final AtomicLong socketIds = new AtomicLong();
	private EventLoopGroup gruppe;

	public static void main(String[] args) throws InterruptedException {
		int port = new PusherStandIn().start(args.length > 0 ? Integer.parseInt(args[0]) : 6001);
		System.out.println("Pusher stand-in listening on port " + port);
	}

	/** Starts on the port (0: a free one) and returns the port it listens on. */
	public int start(int port) throws InterruptedException {
		gruppe = new MultiThreadIoEventLoopGroup(NioIoHandler.newFactory());
		Channel server = new ServerBootstrap().group(gruppe).channel(NioServerSocketChannel.class)
				.childHandler(new ChannelInitializer<SocketChannel>() {
					@Override
					protected void initChannel(SocketChannel ch) {
						ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(65536), new Verbindung());
					}
				}).bind(port).sync().channel();
		return ((InetSocketAddress) server.localAddress()).getPort();
	}

	public void stop() {
		gruppe.shutdownGracefully();
	}

	private void sende(Channel ch, String event, String channel, String data) {
		Map<String, String> nachricht = new LinkedHashMap<>();
		nachricht.put("event", event);
		if (channel != null) {
			nachricht.put("channel", channel);
		}
		nachricht.put("data", data);
		ch.writeAndFlush(new TextWebSocketFrame(gson.toJson(nachricht)));
	}

	private Set<Channel> kanal(String appKey, String channel) {
		return kanaele.computeIfAbsent(appKey + "/" + channel, k -> ConcurrentHashMap.newKeySet());
	}

	private class Verbindung extends SimpleChannelInboundHandler<Object> {

		private String appKey;
		private WebSocketServerHandshaker handshaker;

		@Override
		protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
			if (msg instanceof FullHttpRequest) {
				anfrage(ctx, (FullHttpRequest) msg);
			} else if (msg instanceof TextWebSocketFrame) {
				nachricht(ctx.channel(), ((TextWebSocketFrame) msg).text());
			} else if (msg instanceof PingWebSocketFrame) {
				ctx.writeAndFlush(new PongWebSocketFrame(((PingWebSocketFrame) msg).content().retain()));
			} else if (msg instanceof CloseWebSocketFrame) {
				handshaker.close(ctx.channel(), ((CloseWebSocketFrame) msg).retain());
			}
		}

		private void anfrage(ChannelHandlerContext ctx, FullHttpRequest req) {
			QueryStringDecoder uri = new QueryStringDecoder(req.uri());
			String pfad = uri.path();
			if (pfad.startsWith("/app/")) {
				appKey = pfad.substring("/app/".length());
				handshaker = new WebSocketServerHandshakerFactory("ws://" + req.headers().get(HttpHeaderNames.HOST) + pfad, null, false)
						.newHandshaker(req);
				if (handshaker == null) {
					WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel());
					return;
				}
				String socketId = socketIds.incrementAndGet() + "." + System.identityHashCode(ctx.channel());
				handshaker.handshake(ctx.channel(), req).addListener(f -> sende(ctx.channel(), "pusher:connection_established", null,
						gson.toJson(Map.of("socket_id", socketId, "activity_timeout", 120))));
			} else if (req.method() == HttpMethod.POST && pfad.matches("/apps/[^/]+/events") && uri.parameters().containsKey("auth_key")) {
				String key = uri.parameters().get("auth_key").get(0);
				Map<?, ?> event = gson.fromJson(req.content().toString(StandardCharsets.UTF_8), Map.class);
				for (Object channel : (List<?>) event.get("channels")) {
					for (Channel ch : kanal(key, (String) channel)) {
						sende(ch, (String) event.get("name"), (String) channel, (String) event.get("data"));
					}
				}
				antworte(ctx, HttpResponseStatus.OK, "{}");
			} else {
				antworte(ctx, HttpResponseStatus.NOT_FOUND, "{}");
			}
		}

		private void antworte(ChannelHandlerContext ctx, HttpResponseStatus status, String text) {
			FullHttpResponse res = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
					Unpooled.copiedBuffer(text, StandardCharsets.UTF_8));
			res.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json");
			res.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, res.content().readableBytes());
			ctx.writeAndFlush(res);
		}

		private void nachricht(Channel ich, String text) {
			Map<?, ?> m = gson.fromJson(text, Map.class);
			String event = (String) m.get("event");
			if ("pusher:ping".equals(event)) {
				sende(ich, "pusher:pong", null, "{}");
			} else if ("pusher:subscribe".equals(event)) {
				Object data = m.get("data");
				if (data instanceof String) {
					data = gson.fromJson((String) data, Map.class);
				}
				String channel = (String) ((Map<?, ?>) data).get("channel");
				// Joins any channel on request, private ones included, without checking the auth
				// field, whereas the hosted service rejects a private subscription with a wrong
				// signature.
				kanal(appKey, channel).add(ich);
				sende(ich, "pusher_internal:subscription_succeeded", channel, "{}");
			} else if (event != null && event.startsWith("client-")) {
				for (Channel ch : kanal(appKey, (String) m.get("channel"))) {
					if (ch != ich) {
						ch.writeAndFlush(new TextWebSocketFrame(text));
					}
				}
			}
		}

		@Override
		public void channelInactive(ChannelHandlerContext ctx) {
			kanaele.values().forEach(s -> s.remove(ctx.channel()));
		}
	}
}
