/*
 * Drives MainActivity under Robolectric through its options menu and checks which fragment fills
 * frameLayout_main, the toolbar title, the settings read at start and the login dialog. Each test
 * starts the activity with startMain, clicks a menu item through the activity's shadow, then calls
 * idle so that queued fragment transactions and posted work run before anything is asserted.
 * Results that come from the server arrive later, so those tests poll a condition with waitFor
 * instead of asserting at once. shown and pages read the current screen and, for pager screens,
 * its two child pages.
 */
package com.example.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.videostatus.Activity.MainActivity;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.category.CategoryFragment;
import com.example.videostatus.category.CategoryFragment2;
import com.example.videostatus.category.PagerFragment;
import com.example.videostatus.category.ProfileFragment;
import com.example.videostatus.category.ReferenceCodeFragment;
import com.example.videostatus.category.UserRewardsFragment;
import com.multifisa.videostatus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MainActivityTest extends AppTestSupport {

    /**
     * Gives the fragment now in frameLayout_main, or null if none is there; every screen check in
     * this class reads through it.
     */
    private Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main);
    }

    /**
     * Clicks the item and gives the child pages of the screen it shows. The size check makes a
     * screen with other than two pages fail here, before callers index pages 0 and 1.
     */
    private List<Fragment> pages(MainActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        // Without idle the replace transaction has not yet run, and shown would still give the
        // previous screen.
        idle();
        FragmentManager pages = shown(activity).getChildFragmentManager();
        assertEquals(2, pages.getFragments().size());
        return pages.getFragments();
    }

    @Test
    public void startsWithToolbarAndMenuReachesEveryScreen() {
        MainActivity activity = startMain();
        // toolbar is a static field on MainActivity, so it is read from the class rather than from
        // the activity instance.
        assertTrue(MainActivity.toolbar.isShown());
        assertEquals(activity.getString(R.string.saved_status), MainActivity.toolbar.getTitle().toString());
        assertTrue(shown(activity) instanceof PagerFragment);

        List<Fragment> download = pages(activity, R.id.menu_download_main);
        assertTrue(download.get(0) instanceof CategoryFragment2);
        assertTrue(download.get(1) instanceof CategoryFragment);
        // Both pager screens reuse CategoryFragment and tell it apart by its "type" argument:
        // "download" here, "status" below.
        assertEquals("download", download.get(1).getArguments().getString("type"));
        assertEquals(activity.getString(R.string.downloaded_status), MainActivity.toolbar.getTitle().toString());

        List<Fragment> status = pages(activity, R.id.menu_status_main);
        assertEquals("status", status.get(0).getArguments().getString("type"));

        List<Fragment> user = pages(activity, R.id.menu_account_main);
        assertTrue(user.get(0) instanceof UserRewardsFragment);
        assertTrue(user.get(1) instanceof ProfileFragment);

        shadowOf(activity).clickMenuItem(R.id.menu_reference_main);
        idle();
        assertTrue(shown(activity) instanceof ReferenceCodeFragment);
        assertEquals(activity.getString(R.string.reference_code), MainActivity.toolbar.getTitle().toString());

        // The reference screen sits over the start pager, so one back press brings the
        // PagerFragment back.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof PagerFragment);
    }

    @Test
    public void loadsSettingsAtStart() throws Exception {
        startMain();
        // Settings are loaded after start, so the test polls until the static
        // AppConfig.appSettings has been set from the server's answer.
        waitFor(() -> AppConfig.appSettings != null);
        assertEquals("USD", AppConfig.appSettings.getCurrency());
        assertTrue(AppConfig.appSettings.isBannerAd());
        assertEquals("test-banner-id", AppConfig.appSettings.getBannerAdId());
    }

    @Test
    public void runsWithoutSettingsWhenTheServerIsDown() throws Exception {
        // With the server stopped before start, the settings request fails. The 300 ms sleep lets
        // that failure come back and idle runs any callback it posted. The settings must then
        // still be null, and the activity must not have crashed.
        server.stop(0);
        startMain();
        Thread.sleep(300);
        idle();
        assertNull(AppConfig.appSettings);
    }

    /**
     * The login item opens an AlertDialog, which Robolectric records as the latest dialog. The
     * email and password fields are filled and the positive button is pressed. Nothing is awaited
     * here, so callers wait for the outcome themselves.
     */
    private void submitLogin(MainActivity activity, String email, String password) {
        shadowOf(activity).clickMenuItem(R.id.menu_login_main);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_email_login)).setText(email);
        ((EditText) dialog.findViewById(R.id.editText_password_login)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void logsInAndOutFromTheMenu() throws Exception {
        MainActivity activity = startMain();
        ActivityHelper helper = new ActivityHelper(activity);
        submitLogin(activity, "demo@example.com", "secret");
        // The login answer comes back later, so the test polls the logged-in flag in the
        // preferences that ActivityHelper exposes.
        waitFor(() -> helper.preferences.getBoolean(helper.loggedInKey, false));
        assertEquals("1", helper.preferences.getString(helper.userIdKey, null));
        // After login the menu hides the login item and shows the logout item.
        Menu menu = optionsMenu(activity);
        assertFalse(menu.findItem(R.id.menu_login_main).isVisible());
        assertTrue(menu.findItem(R.id.menu_logout_main).isVisible());

        // Logout clears both the flag and the stored user id at once: they are asserted with no
        // wait.
        shadowOf(activity).clickMenuItem(R.id.menu_logout_main);
        assertFalse(helper.preferences.getBoolean(helper.loggedInKey, false));
        assertNull(helper.preferences.getString(helper.userIdKey, null));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        MainActivity activity = startMain();
        ActivityHelper helper = new ActivityHelper(activity);
        submitLogin(activity, "demo@example.com", "wrong");
        // For the password "wrong" the server refuses. Its message reaches the toast word for
        // word, and the logged-in flag stays false.
        waitFor(() -> "Email or password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(helper.preferences.getBoolean(helper.loggedInKey, false));
    }
}
