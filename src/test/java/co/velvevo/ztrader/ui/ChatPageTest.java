/*
 * Drives the chat page of MainActivity in Robolectric, with a raw socket in the test logged in as
 * a second user of #ztrader so both sides of each exchange can be checked. setUp starts the
 * harness server, launches the activity, hands it a KillNotificationService binder, opens the chat
 * page and then joins the peer. tearDown closes the peer, the activity and the server, in that
 * order. Tests act through the fragment's views, then read what reached the peer with expect and
 * what the app shows through log(), dialogs, toasts, preferences and the notification. The peer's
 * reader is shared, so each expect only sees lines that arrived after the previous match.
 */
package co.velvevo.ztrader.ui;

import static android.os.Looper.getMainLooper;
import static co.velvevo.ztrader.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import co.velvevo.ztrader.AppHarness;
import co.velvevo.ztrader.KillNotificationService;
import co.velvevo.ztrader.R;
import co.velvevo.ztrader.activity.MainActivity;
import co.velvevo.ztrader.keep.Instrument;
import co.velvevo.ztrader.log.LogEntry;
import standin.StandInServer;

/** The chat page against ngircd on 127.0.0.1:6667 (stubs/ircd), with a second client in the test as the peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatPageTest {

    /**
     * JUnit builds a new instance per test, so each test takes its own suffix of up to six digits
     * from the clock. For a nanoTime ending in 789012, the app's nick is "app789012" and the
     * peer's is "peer789012".
     */
    private final String suffix = String.valueOf(System.nanoTime() % 1000000);
    private final String me = "app" + suffix;
    private StandInServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ChatFragment chat;
    /**
     * The peer's connection and its UTF-8 line reader and writer; closing peer in tearDown also
     * closes both streams.
     */
    private Socket peer;
    private BufferedReader peerIn;
    private Writer peerOut;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        controller = AppHarness.launch();
        activity = controller.get();
        // The host's part of binding: Android creates the service and hands its binder to the connection.
        KillNotificationService service = Robolectric.buildService(KillNotificationService.class).create().get();
        // Maps the component to the binder of the service built above, so the app's bindService
        // for KillNotificationService is handed that binder; the disconnect test later reads the
        // notification under KillNotificationService.notificationId.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, KillNotificationService.class), service.onBind(null));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(7, false);
        // Page 7 has just been selected without animation; the fragment reference is taken only
        // once isFragmentReady holds, so its view fields are set before the tests use them.
        waitFor("the chat page", () -> MainActivity.isFragmentReady(activity.getChatFragment()));
        chat = activity.getChatFragment();
        // The peer connects straight to port 6667 on the loopback, separately from the app's own
        // connection.
        peer = new Socket("127.0.0.1", 6667);
        // With this read timeout, readLine in expect throws SocketTimeoutException after
        // PATIENCE_MS instead of blocking for good when an awaited line never comes.
        peer.setSoTimeout((int) AppHarness.PATIENCE_MS);
        peerIn = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
        peerOut = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8);
        say("NICK peer" + suffix);
        say("USER peer 0 * :peer");
        say("JOIN #ztrader");
        // The peer registers with NICK and USER, then joins. Numeric reply 366 ends the names list
        // for the join, so once it is read the peer is in the channel, will be in the app's user
        // list and will receive its channel messages.
        expect(" 366 ");
    }

    @After
    public void tearDown() throws Exception {
        peer.close();
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Each command ends with CR LF as the protocol requires; flush pushes it out at once, since
     * the writer buffers.
     */
    private void say(String line) throws Exception {
        peerOut.write(line + "\r\n");
        peerOut.flush();
    }

    /** Reads the peer's lines until one contains text (answering PING). */
    private String expect(String text) throws Exception {
        String line;
        while ((line = peerIn.readLine()) != null) {
            // A PING is answered by swapping "PING " (five characters) for "PONG ", so "PING :srv"
            // becomes "PONG :srv" and the server keeps the peer connected during long waits. Lines
            // that match nothing are dropped. A PING that contains text is both answered and
            // returned.
            if (line.startsWith("PING")) say("PONG " + line.substring(5));
            if (line.contains(text)) return line;
        }
        // readLine returns null only when the server has closed the stream.
        throw new AssertionError("peer connection closed before " + text);
    }

    /**
     * Flattens the fragment's messages to "title: text". Concatenation writes a null title as
     * "null", which is why entries without a sender are matched with a "null: " prefix further
     * down.
     */
    private List<String> log() {
        List<String> lines = new ArrayList<>();
        for (LogEntry e : chat.getMessages()) lines.add(e.getTitle() + ": " + e.getText());
        return lines;
    }

    /** Connects with a saved nick and waits until the channel is joined. */
    private void connect() throws Exception {
        // commit writes synchronously, so the nick is saved before the click. With a nick saved,
        // the logo click is expected to connect without the nick dialog that
        // connectAsksNickJoinsAndListsUsers fills in.
        chat.preferences.edit().putString("pref_nick", me).commit();
        chat.logoImage.performClick();
        // The input stays disabled until the join, as the first test asserts, so its enabling
        // marks the channel as joined.
        waitFor("the channel to be joined", () -> chat.messageInput.isEnabled());
    }

    private void send(String text) throws Exception {
        chat.messageInput.setText(text);
        chat.sendButton.performClick();
        // Idling the main looper runs whatever the click posted, such as clearing the input or
        // showing a toast, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void connectAsksNickJoinsAndListsUsers() throws Exception {
        assertFalse(chat.messageInput.isEnabled());
        chat.logoImage.performClick();
        AlertDialog nick = ShadowAlertDialog.getLatestAlertDialog();
        View ok = nick.getButton(DialogInterface.BUTTON_POSITIVE);
        // OK stays disabled both for an empty nick and for one made only of blanks, here two
        // spaces.
        assertFalse(ok.isEnabled());
        EditText input = (EditText) nick.findViewById(R.id.editText1);
        input.setText("  ");
        assertFalse(ok.isEnabled());
        input.setText(me);
        ok.performClick();
        waitFor("the channel to be joined", () -> chat.messageInput.isEnabled());
        // The peer sees the app's JOIN prefixed with the app's nick, showing the join reached the
        // channel and not just the fragment's state; the typed nick is also saved to pref_nick.
        expect(":" + me + "!");
        assertEquals(me, chat.preferences.getString("pref_nick", ""));
        assertEquals("#ztrader", chat.statusText.getText().toString());
        assertTrue(chat.messageInput.isEnabled());

        activity.findViewById(R.id.userListButton).performClick();
        // The user list dialog may appear after the click returns, so the test waits until the
        // latest dialog is no longer the nick dialog.
        waitFor("the user list", () -> ShadowAlertDialog.getLatestAlertDialog() != nick);
        AlertDialog users = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = users.getListView();
        List<String> nicks = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) nicks.add(list.getAdapter().getItem(i).toString());
        // Both the app's nick and the peer's, joined in setUp, must be listed.
        assertTrue(nicks.contains(me) && nicks.contains("peer" + suffix));
    }

    @Test
    public void sendsAndReceivesChannelAndPrivateMessages() throws Exception {
        connect();
        send("hello all");
        // The peer reads the app's channel message with the text after the last colon, and the
        // input is cleared after sending.
        assertTrue(expect("PRIVMSG #ztrader").endsWith(":hello all"));
        assertEquals("", chat.messageInput.getText().toString());
        say("PRIVMSG #ztrader :hi there");
        // A private message to the app's nick, checked below through a dialog.
        say("PRIVMSG " + me + " :psst");
        waitFor("the peer's channel message", () -> log().contains("peer" + suffix + ": hi there"));
        // The app's own message is logged under its own nick.
        assertTrue(log().contains(me + ": hello all"));
        // an entry with no text is shown while connected, not a crash of the list
        chat.addMessage(new LogEntry("peer" + suffix, null));
        chat.chatAdapter.getView(chat.chatAdapter.getCount() - 1, null, chat.chatList);

        // String.valueOf turns a dialog without a message into "null", so the check cannot throw
        // while another dialog is the latest.
        waitFor("the private message dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "psst".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog pm = ShadowAlertDialog.getLatestAlertDialog();
        // The title is the sender's nick, a space and the says string.
        assertEquals("peer" + suffix + " " + activity.getString(R.string.says), shadowOf(pm).getTitle().toString());
        pm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button prefills a /msg command for the sender, ending in a space ready for
        // the text.
        assertEquals("/msg peer" + suffix + " ", chat.messageInput.getText().toString());
        send("/msg peer" + suffix + " back to you");
        // "/msg nick text" goes out as a PRIVMSG to that nick.
        assertTrue(expect("PRIVMSG peer" + suffix).endsWith(":back to you"));

        // After /nick, pref_nick follows the new name and the log gets an entry with no sender
        // naming both nicks; me still holds the old nick.
        send("/nick new" + suffix);
        expect("NICK");
        assertEquals("new" + suffix, chat.preferences.getString("pref_nick", ""));
        waitFor("the nick change in the log", () -> log().contains("null: " + me + " " + activity.getString(R.string.has_changed_nick_to) + " new" + suffix));
        send("/kick peer");
        // An unknown command such as /kick gets the not-supported toast.
        assertEquals(activity.getString(R.string.that_command_is_not_supported), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void insertsAndOpensPairLink() throws Exception {
        connect();
        activity.findViewById(R.id.pairButton).performClick();
        shadowOf(getMainLooper()).idle();
        // The pair button opens a list of instruments. Picking the last one puts
        // Instrument.toParseableString of it in the input, and sending delivers that same text to
        // the peer.
        ListView pairs = ShadowAlertDialog.getLatestAlertDialog().getListView();
        int last = pairs.getAdapter().getCount() - 1;
        Instrument pick = (Instrument) pairs.getAdapter().getItem(last);
        // performItemClick is given a row drawn by the adapter for that position; position and id
        // are both the index.
        pairs.performItemClick(pairs.getAdapter().getView(last, null, pairs), last, last);
        shadowOf(getMainLooper()).idle();
        String link = Instrument.toParseableString(pick);
        assertEquals(link, chat.messageInput.getText().toString());
        send(link);
        expect(link);

        int row = chat.chatAdapter.getCount() - 1;
        // Tapping the newest row, the app's own link message, offers "@" plus the sender's nick
        // first and the linked instrument second. Choosing the instrument switches to pager page 3
        // and sets MainActivity's static currentExchange and currencyPair to the instrument's
        // values.
        chat.chatList.performItemClick(chat.chatAdapter.getView(row, null, chat.chatList), row, row);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals("@" + me, choices.getAdapter().getItem(0).toString());
        assertEquals(pick.toString(), choices.getAdapter().getItem(1).toString());
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(pick.getExchange(), MainActivity.currentExchange);
        assertEquals(pick.getCurrencyPair(), MainActivity.currencyPair);
    }

    @Test
    public void disconnectsByButtonAndByNotificationAction() throws Exception {
        connect();
        activity.findViewById(R.id.disconnectButton).performClick();
        // The peer reads the app's QUIT ending in the reason "User quit" and a closing quote. Once
        // isConnected is false, the logo shows again and the input is disabled.
        assertTrue(expect("QUIT").endsWith("User quit\""));
        waitFor("the session to close", () -> !chat.isConnected());
        assertEquals(View.VISIBLE, chat.logoImage.getVisibility());
        assertFalse(chat.messageInput.isEnabled());

        // A second session in the same test. While it is connected, the notification under
        // KillNotificationService.notificationId carries a first action titled with the disconnect
        // string.
        connect();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(KillNotificationService.notificationId);
        assertEquals(activity.getString(R.string.disconnect), shown.actions[0].title.toString());
        // Firing that action's PendingIntent and idling the looper ends the session with the
        // reason "User disconnected.", and the notification is gone afterwards.
        shown.actions[0].actionIntent.send();
        shadowOf(getMainLooper()).idle();
        assertTrue(expect("QUIT").endsWith("User disconnected.\""));
        waitFor("the session to close", () -> !chat.isConnected());
        assertEquals(null, shadowOf(manager).getNotification(KillNotificationService.notificationId));
    }

    @Test
    public void rebuiltViewQuitsTheOldSession() throws Exception {
        connect();
        // detached and attached again, as the pager does beyond its page limit: the view is rebuilt, the fragment lives on
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().detach(chat).commit();
        // executePendingTransactions runs each commit at once, so the detach has torn down the
        // view before attach rebuilds it.
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(chat).commit();
        fragments.executePendingTransactions();
        String quit;
        // QUIT lines from other nicks are skipped. The loop ends only at one prefixed with the
        // app's nick; expect's timeout fails the test if none comes.
        do quit = expect(" QUIT "); while (!quit.startsWith(":" + me + "!"));
    }

    @Test
    public void connectsToConfiguredPortAndShowsLostConnection() throws Exception {
        // Port 0 takes any free loopback port, with a backlog of one. The accept timeout fails the
        // test instead of hanging if the app never connects.
        try (ServerSocket other = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            other.setSoTimeout((int) AppHarness.PATIENCE_MS);
            // Setting port before the click points the app's connection at this socket rather than
            // port 6667.
            chat.port = other.getLocalPort();
            chat.preferences.edit().putString("pref_nick", me).commit();
            chat.logoImage.performClick();
            try (Socket client = other.accept()) {
                // The first line the app sends is NICK with the saved nick.
                assertEquals("NICK " + me, new BufferedReader(new InputStreamReader(client.getInputStream())).readLine());
            }
        }
        // Leaving the try blocks closes both sockets, so the app loses its connection, logs the
        // disconnected string without a sender and shows the logo again.
        waitFor("the lost connection in the log", () -> log().contains("null: " + activity.getString(R.string.disconnected)));
        assertEquals(View.VISIBLE, chat.logoImage.getVisibility());
    }
}
