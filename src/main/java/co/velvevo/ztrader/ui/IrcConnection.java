/*
 * Each IrcConnection owns one jerklib connection and is its event listener. connect clears the
 * chat, builds a fresh ConnectionManager with the current nickname and registers this object on
 * the new session. receiveEvent first updates the shared state (session, channel, chat.inChannel)
 * and then posts a runnable for each event type it handles. sendMessage and disconnect are the
 * outgoing paths.
 */
package co.velvevo.ztrader.ui;

import android.view.View;
import android.widget.Toast;

import co.velvevo.ztrader.KillNotificationService;
import co.velvevo.ztrader.R;

import jerklib.Channel;
import jerklib.ConnectionManager;
import jerklib.Profile;
import jerklib.Session;
import jerklib.events.IRCEvent;
import jerklib.events.IRCEvent.Type;
import jerklib.events.JoinCompleteEvent;
import jerklib.events.MessageEvent;
import jerklib.events.NickChangeEvent;
import jerklib.events.NickInUseEvent;
import jerklib.events.NoticeEvent;
import jerklib.listeners.IRCEventListener;

/**
 * Bridges one jerklib session to a ChatFragment. Each event's UI work is wrapped in a Runnable and
 * handed to chat.runOnUi instead of touching views here.
 */
public class IrcConnection implements IRCEventListener {

	/**
	 * Shared with every runnable, which reach the chat's views and fields through it.
	 */
	final ChatFragment chat;
	String nickname;
	ConnectionManager connectionManager;
	Session session;
	Channel channel;
	
	/**
	 * The manager built here is replaced on each connect.
	 */
	public IrcConnection(ChatFragment chat, String nick) {
		this.chat = chat;
		nickname = nick;
		connectionManager = new ConnectionManager(new Profile(nick));
	}
	
	public Channel getChannel() {
		return channel;
	}

	public Session getSession() {
		return session;
	}

	public void connect(String chatServer, int port) {
		// Posted before the request, so the cleared log and connecting state are queued ahead of
		// any event runnables.
		chat.runOnUi(new ClearChatRunnable(this));
		
		try {
			// A new manager per connect picks up any nickname set through setNickname since the
			// last connection.
			connectionManager = new ConnectionManager(new Profile(nickname));
			session = connectionManager.requestConnection(chatServer, port);
			session.addIRCEventListener(IrcConnection.this);
		} catch (Exception e) {
			Toast.makeText(chat.activity, R.string.unable_to_connect_to_chat,
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Touches chat views directly, so callers must be on the UI thread.
	 */
	public void disconnect(String message) {
		// quit runs at once on a thread of its own, which ends with it, so it doesn't run on the
		// caller's thread.
		new Thread(new QuitTask(this, message)).start();

		chat.inChannel = false;
		chat.setConnecting(false);

		chat.chatList.setVisibility(View.INVISIBLE);
		chat.logoImage.setVisibility(View.VISIBLE);
		chat.infoText.setVisibility(View.VISIBLE);
		chat.statusText.setText(chat.channel);
		chat.messageInput.setEnabled(false);
		chat.sendButton.setEnabled(false);

		// Cancels the ongoing notification from KillServiceConnection, as ConnectionLostRunnable
		// also does.
		chat.notificationManager.cancel(KillNotificationService.notificationId);
	}

	@Override
	public void receiveEvent(IRCEvent event) {
		try {

			// Joining right after connect completes means JOIN_COMPLETE follows without any user
			// step.
			if (event.getType() == Type.CONNECT_COMPLETE) {
				session = event.getSession();
				session.join(chat.channel);

				chat.runOnUi(new ConnectedRunnable(this));

			} else if (event.getType() == Type.CONNECTION_LOST) {
				chat.runOnUi(new ConnectionLostRunnable(this));
			} else if (event.getType() == Type.NOTICE) {
				final NoticeEvent e = (NoticeEvent) event;
				chat.runOnUi(new NoticeRunnable(this, e));
			} else if (event.getType() == Type.JOIN_COMPLETE) {
				JoinCompleteEvent joinEvent = (JoinCompleteEvent) event;
				channel = joinEvent.getChannel();
				// Set here, before JoinedRunnable is posted, so the channel and flag are ready
				// when that runnable runs.
				chat.inChannel = true;

				chat.runOnUi(new JoinedRunnable(this));
			} else if (event.getType() == Type.CHANNEL_MESSAGE) {
				final MessageEvent e = (MessageEvent) event;
				chat.runOnUi(new ChannelMessageRunnable(this, e));
			} else if (event.getType() == Type.NICK_CHANGE) {
				final NickChangeEvent e = (NickChangeEvent) event;
				chat.runOnUi(new NickChangeRunnable(this, e));
			} else if (event.getType() == Type.NICK_IN_USE) {
				final NickInUseEvent e = (NickInUseEvent) event;
				chat.runOnUi(new NickInUseRunnable(this, e));
			} else if (event.getType() == Type.PRIVATE_MESSAGE) {
				final MessageEvent e = (MessageEvent) event;
				chat.runOnUi(new PrivateMessageRunnable(this, e));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Messages are silently dropped until a channel is joined on a live session.
	 */
	public void sendMessage(String string) {
		if (channel != null && session != null && session.isConnected())
			channel.say(string);

	}
	
	/**
	 * Only affects the next connect; the current session keeps its nick.
	 */
	public void setNickname(String nick) {
		nickname = nick;
	}


}
