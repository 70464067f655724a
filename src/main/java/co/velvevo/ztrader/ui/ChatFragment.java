/*
 * Hosts the IRC chat screen. onCreateView reads the server, channel and port from ConfigLoader,
 * replaces any earlier IrcConnection with a new one under a random nick, inflates the layout and
 * wires small listener classes that reach back into this fragment's package-visible fields. The
 * framework calls onActivityCreated after onCreateView, and it attaches the message adapter to the
 * list there. Chat broadcasts are received only between onResume and onPause, and onDestroy closes
 * the connection. Code off the UI thread posts its view work through runOnUi.
 */
package co.velvevo.ztrader.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.adapter.IrcMessageAdapter;
import co.velvevo.ztrader.log.LogEntry;
import co.velvevo.ztrader.util.ConfigLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatFragment extends Fragment
{

	// Global
	NotificationManager notificationManager;
	/**
	 * Default shared preferences, set in onActivityCreated; NickDialogListener and
	 * SendClickListener store pref_nick through it.
	 */
	SharedPreferences preferences;
	int port;
	String channel;

	// Chat-related
	EditText messageInput;
	Button sendButton;
	ListView chatList;
	List<LogEntry> messages;
	/**
	 * Replaced on each onCreateView, so listeners read it through this field each time rather than
	 * keep a reference of their own.
	 */
	IrcConnection connection;
	IrcMessageAdapter chatAdapter;
	String host;
	TextView statusText;
	boolean connecting;
	/**
	 * Reset to false in onCreateView; until it is true, the send button does nothing and the user
	 * list button only shows a warning toast.
	 */
	boolean inChannel;

	// UI
	ImageView logoImage;
	/**
	 * Set by onAttach, or by onCreateView if it is still null; dialogs, toasts and system services
	 * in this package all use it.
	 */
	MainActivity activity;
	private ProgressBar progressBar;
	TextView infoText;
	private TextView errorText;
	private ImageButton disconnectButton;
	private ImageButton userListButton;
	private ImageButton pairButton;

	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws, so the two calls must stay matched.
		getActivity().unregisterReceiver(chatReceiver);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		getActivity().registerReceiver(chatReceiver, new IntentFilter("co.velvevo.ztrader.chat"));
	}

	@Override

	public void onAttach(Activity mainActivity)
	{
		super.onAttach(mainActivity);
		// Keeps the first activity seen; a later attach does not replace it.
		if (activity == null)
		{
			activity = (MainActivity) mainActivity;
		}
	}

	/**
	 * Appends an entry, refreshes the adapter and scrolls to the new last row. It touches views,
	 * so callers off the UI thread go through runOnUi. Once the list holds 251 entries, each new
	 * entry drops the oldest, so the size stays at 251.
	 */
	public void addMessage(LogEntry logEntry)
	{

		// If there are more than 250 messages in the chat screen, remove the
		// first one
		if (messages.size() > 250)
		{
			// ArrayList.remove(0) shifts every remaining entry down by one place.
			messages.remove(0);
			messages.add(logEntry);
		}
		else
		{
			messages.add(logEntry);
		}

		// Refresh ListView
		chatAdapter.notifyDataSetChanged();

		// Scroll ListView to the last message
		chatList.setSelection(chatAdapter.getCount() - 1);

	}

	// Listen for disconnect requests
	private BroadcastReceiver chatReceiver = new ChatReceiver(this);

	// Generate a random string that will be a nick for the user
	private String generateNick(Context context)
	{
		// Four separate digits from 0 to 9 are appended, so leading zeros are kept: for example,
		// the app name followed by "0427".
		return context.getString(R.string.app_name) + new Random().nextInt(10) + new Random().nextInt(10) + new Random().nextInt(10) + new Random().nextInt(10);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// By this point activity has already been set by onAttach or onCreateView.
		preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		chatAdapter = new IrcMessageAdapter(activity, ChatFragment.this);

		// chatList comes from onCreateView and is null only if no view was built.
		if (chatList != null)
		{
			chatList.setAdapter(chatAdapter);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{

		if (activity == null)
		{
			activity = (MainActivity) getActivity();
		}

		// IRC
		host = ConfigLoader.ircServer;
		channel = ConfigLoader.ircChannel;
		port = ConfigLoader.ircPort;
		inChannel = false;
		// A fresh connection is made each time the view is built, so the previous one, left from a
		// destroyed view, is closed first. ConnectClickListener replaces this generated nick with
		// the stored or entered one before connecting.
		if (connection != null)
		{
			connection.disconnect("App closed");
		}
		connection = new IrcConnection(ChatFragment.this, generateNick(activity));

		// UI
		RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.fragment_chat, null);
		this.progressBar = (ProgressBar) root.findViewById(R.id.chatProgressBar);
		this.statusText = (TextView) root.findViewById(R.id.chatTextView);
		this.errorText = (TextView) root.findViewById(R.id.chatError);
		this.sendButton = (Button) root.findViewById(R.id.facebookButton);
		this.messageInput = (EditText) root.findViewById(R.id.editText1);
		this.chatList = (ListView) root.findViewById(R.id.chatListView);
		this.logoImage = (ImageView) root.findViewById(R.id.imageView1);
		this.infoText = (TextView) root.findViewById(R.id.textView1);
		this.disconnectButton = (ImageButton) root.findViewById(R.id.disconnectButton);
		this.userListButton = (ImageButton) root.findViewById(R.id.userListButton);
		this.pairButton = (ImageButton) root.findViewById(R.id.pairButton);

		// Chat stuff
		messages = new ArrayList<LogEntry>();

		// Set fonts
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			// These font families exist from Jelly Bean on; older versions keep the fonts set in
			// the layout.
			statusText.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
			infoText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
		}

		// Disable or enable send button
		if (messageInput.getText().length() < 1)
		{
			// Only the starting state is set here; MessageTextWatcher, attached below, handles
			// later changes to the text.
			sendButton.setEnabled(false);
		}
		else
		{
			sendButton.setEnabled(true);
		}

		// Listen for clicks on send button
		sendButton.setOnClickListener(new SendClickListener(this));

		// Listen for changes in the message edit text
		messageInput.addTextChangedListener(new MessageTextWatcher(this));

		// Listen for clicks on initially displayed logo
		ConnectClickListener connectListener = new ConnectClickListener(this);
		// The logo and the info text both start a connection through one shared listener.
		logoImage.setOnClickListener(connectListener);
		infoText.setOnClickListener(connectListener);

		// Listen for clicks on disconnect button
		disconnectButton.setOnClickListener(new DisconnectClickListener(this));

		// User list button
		userListButton.setOnClickListener(new UserListClickListener(this));

		chatList.setOnItemClickListener(new ChatItemClickListener(this));

		// Pair button
		pairButton.setOnClickListener(new PairButtonClickListener(this));

		return root;

	}

	@Override
	public void onDestroy()
	{
		// Closes the connection when the fragment itself is destroyed, separately from the view
		// being rebuilt.
		if (connection != null)
		{
			connection.disconnect("App closed");
		}
		super.onDestroy();
	}

	public void setConnecting(boolean connecting)
	{
		this.connecting = connecting;

		// Only true changes the screen: the list replaces the logo and info text, and the status
		// reads connecting. False only records the flag.
		if (connecting)
		{
			chatList.setVisibility(View.VISIBLE);
			logoImage.setVisibility(View.INVISIBLE);
			infoText.setVisibility(View.INVISIBLE);
			statusText.setText(R.string.connecting_);
		}
	}

	public void playChatSound()
	{

		// Each call builds a new one-stream SoundPool and loads the sample. Loading is
		// asynchronous, so playback happens in SoundLoadListener once loading completes.
		SoundPool sndp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		final AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		final int sound = sndp.load(activity, R.raw.chat_msg, 1);
		// The current music stream volume is read now and handed to the listener for playback.
		final int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		sndp.setOnLoadCompleteListener(new SoundLoadListener(this, sndp, sound, volume));

	}

	public MainActivity getMainActivity()
	{
		return activity;
	}

	public List<LogEntry> getMessages()
	{
		return messages;
	}

	public void runOnUi(Runnable runnable)
	{
		// Lets listeners and worker threads, such as UserListTask, run their view changes on the
		// UI thread.
		activity.runOnUiThread(runnable);
	}

	public boolean isConnected()
	{
		// Returns false when there is no connection or no session yet, not only after a
		// disconnect.
		return (connection != null && connection.getSession() != null && connection.getSession().isConnected());
	}

	public IrcConnection getConnection()
	{
		return connection;
	}

}
