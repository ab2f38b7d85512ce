/*
 * Base class for Robolectric tests. Before each test, setUpApp starts an HTTP server from
 * stubs/server/data.json, points AppConfig.baseUrl at it, clears the static AppConfig and
 * ActivityHelper state, drops the EventBus default instance, and sets up Picasso's provider. After
 * each test, stopServer shuts the server down. The helpers start MainActivity, run the main
 * looper, poll for async results, read the options menu, go offline, log a user in, create files,
 * and show an adapter in a fixed 1080 by 8000 layout so its rows can be fetched by position.
 */
package com.example.videostatus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Activity.MainActivity;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.server.StubServer;
import com.multifisa.videostatus.R;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh stand-in server on a free port, fresh app state and a fresh event bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected HttpServer server;

    @Before
    public void setUpApp() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back to build the base URL.
        server = StubServer.start(0, Paths.get("stubs/server/data.json"));
        AppConfig.baseUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        // These are static fields that would otherwise carry over between tests in the same JVM.
        AppConfig.appSettings = null;
        AppConfig.downloadFolder = Environment.getExternalStorageDirectory() + "/VideoStatus";
        AppConfig.statusFiles = new ArrayList<>();
        AppConfig.statusVideoFiles = new ArrayList<>();
        AppConfig.downloadFiles = new ArrayList<>();
        AppConfig.downloadedFiles = new ArrayList<>();
        ActivityHelper.currentTitle = null;
        // EventBus keeps its default bus in a static field. Setting it to null makes the next
        // getDefault build a new bus, without subscribers from earlier tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Picasso takes its context from this provider, so it is set up before any adapter loads
        // an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        // Stops with no delay for open exchanges.
        server.stop(0);
    }

    protected MainActivity startMain() {
        // setup drives the activity through create, start and resume, and idle then runs what
        // those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper, where the http answers arrive, until done or ten seconds pass.
     */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms, and the sleep gives the server threads time to answer. If the
        // deadline passes, the final assertTrue fails the test.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The options menu as the activity and its fragments build and prepare it.
     */
    protected Menu optionsMenu(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // The menu is prepared after it is created, so items changed in the prepare step are seen
        // in their final state.
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    protected void setOffline() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app's connectivity check report no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected void logIn(MainActivity activity, String userId) {
        ActivityHelper helper = new ActivityHelper(activity);
        // The id and the logged-in flag are written under the helper's own keys. apply updates the
        // in-memory preferences at once.
        helper.preferences.edit().putString(helper.userIdKey, userId).putBoolean(helper.loggedInKey, true).apply();
    }

    protected File file(File folder, String name) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        // createNewFile returns false when the file already exists, so an existing file is
        // accepted too.
        assertTrue(file.createNewFile() || file.exists());
        return file;
    }

    /**
     * Shows the adapter in a RecyclerView in MainActivity's frame and lays it out.
     */
    protected RecyclerView show(MainActivity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        ((ViewGroup) activity.findViewById(R.id.frameLayout_main)).addView(recyclerView);
        layout(recyclerView);
        return recyclerView;
    }

    protected void layout(View view) {
        // The exact 1080 by 8000 size is tall enough to lay out every row these tests use in one
        // pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    protected <T extends View> T rowView(RecyclerView recyclerView, int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so asking
        // for such a row throws a NullPointerException.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
