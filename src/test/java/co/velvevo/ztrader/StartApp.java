/*
 * Tours the app's screens in a single test. It launches the main screen, then visits each pager
 * page and four menu items in turn, capturing after each. step isolates each visit so that a
 * failure is recorded and the tour continues. showOpened follows newly shown dialogs and started
 * activities recursively, and save both writes a bitmap and prints the text that visibleTexts
 * finds. shot numbers the files in capture order, and seenDialogs keeps a dialog from being saved
 * twice across visits.
 */
package co.velvevo.ztrader;

import static co.velvevo.ztrader.AppHarness.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import co.velvevo.ztrader.activity.MainActivity;
import standin.StandInNetwork;
import standin.StandInServer;

/**
 * The start: runs the app under Robolectric, its host here. Starts the stand-in server (over stubs/data, or the folder
 * of -Dstandin.data) and the stand-in network, launches MainActivity as the launcher does, runs the main looper while
 * the background work completes, and saves a PNG of each pager page and of each screen and dialog the app opens into
 * target/screens/, printing the text each shows. Run by stubs/start; surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    private final File screens = new File("target/screens");
    private final List<Dialog> seenDialogs = new ArrayList<>();
    /**
     * Incremented before each save, so files are numbered 01, 02 and so on in capture order, even
     * when no bitmap is written.
     */
    private int shot;
    /**
     * Only the first failure is kept, and it is rethrown once the server is stopped.
     */
    private AssertionError failure;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        // Emptying the folder keeps older captures with higher numbers from mixing with this
        // run's.
        for (File old : screens.listFiles()) old.delete();
        StandInNetwork.install();
        StandInServer server = StandInServer.start(null);
        System.out.println("stand-in server on port " + server.port() + " over " + System.getProperty("standin.data", "stubs/data"));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
            MainActivity activity = controller.get();
            // Fixed waits are used instead of conditions, so the tour captures whatever has loaded
            // after 8 s.
            settle(8000);
            showOpened(activity);

            ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // A final copy of the index is needed for the lambda.
                final int page = i;
                step("page " + page, () -> {
                    // Passing false skips the scroll animation, so the page is in place when
                    // settle ends.
                    pager.setCurrentItem(page, false);
                    settle(4000);
                    save(activity.getWindow().getDecorView(), "page" + page + "-" + pager.getAdapter().getPageTitle(page));
                    showOpened(activity);
                });
            }

            int[] menu = {R.id.action_settings, R.id.action_help, R.id.action_triggers, R.id.action_history};
            for (int item : menu) {
                // getResourceEntryName gives the id's name, such as action_help, for the step
                // label.
                step("menu " + activity.getResources().getResourceEntryName(item), () -> {
                    shadowOf(activity).clickMenuItem(item);
                    settle(3000);
                    showOpened(activity);
                });
            }
            controller.pause().stop().destroy();
            // Lets the work posted by destroy run before the server stops.
            settle(500);
        } finally {
            server.stop();
        }
        // This is thrown after the finally block, so every step has run and the server has stopped
        // first.
        if (failure != null) throw failure;
    }

    private interface Step {
        void run() throws Exception;
    }

    /** Runs one step of the tour; a failure is printed and the tour goes on, the start failing at its end. */
    private void step(String name, Step step) {
        System.out.println("step: " + name);
        try {
            step.run();
        } catch (Throwable e) {
            System.out.println("step " + name + " failed: " + e);
            e.printStackTrace(System.out);
            // Wrapping the throwable keeps its stack trace as the cause of the final failure.
            if (failure == null) failure = new AssertionError("step " + name + " failed", e);
        }
    }

    /** Saves and prints each dialog newly shown, and opens each screen the activity started, as Android would. */
    @SuppressWarnings("unchecked")
    private void showOpened(Activity activity) throws Exception {
        // getShownDialogs returns every dialog shown so far, so seenDialogs and isShowing narrow
        // it to dialogs that are new and still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (seenDialogs.contains(dialog) || !dialog.isShowing()) continue;
            seenDialogs.add(dialog);
            save(dialog.getWindow().getDecorView(), "dialog");
        }
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // An implicit intent, such as a link or a mail, names no component and cannot be built
            // here, so it is only printed.
            if (next.getComponent() == null) {
                System.out.println("asks to open: " + next.getAction() + " " + next.getData());
                continue;
            }
            // The named activity class is loaded and built from the intent, then explored for its
            // own dialogs and screens before it is destroyed.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen, next).setup();
            settle(3000);
            save(opened.get().getWindow().getDecorView(), screen.getSimpleName());
            showOpened(opened.get());
            opened.pause().stop().destroy();
            settle(200);
        }
    }

    private void save(View root, String name) throws Exception {
        // Each run of non-alphanumeric characters becomes one underscore. For example,
        // "page2-Order Book" after two earlier captures gives 03-page2_Order_Book.png.
        String file = String.format("%02d-%s.png", ++shot, name.replaceAll("[^A-Za-z0-9]+", "_"));
        // A view that was never laid out has zero size and cannot back a bitmap, but its text is
        // still printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, file))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        System.out.println("screen " + file + ": " + String.join(" | ", texts));
    }

    private static void visibleTexts(View view, List<String> texts) {
        // A hidden or fully clipped view is skipped together with its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            // Whitespace runs collapse to one space, so multi-line text prints on one line.
            String text = ((TextView) view).getText().toString().trim().replaceAll("\\s+", " ");
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
