/*
 * Checks the screens that load per-user data from the server: the reference code screen and the
 * account screen's two tabs, rewards and profile. open starts MainActivity, logs in the given user
 * id if there is one, picks a menu item and returns the view of the fragment then in
 * frameLayout_main. userTabs uses open for the account screen and returns its child pages. Each
 * screen is tried logged in, logged out, with the server stopped and offline. Loaded data is
 * polled with waitFor because it appears after the screen does.
 */
package com.example.videostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.videostatus.Activity.MainActivity;
import com.multifisa.videostatus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ServerScreensTest extends AppTestSupport {

    /**
     * Set by each open call; later steps read strings, the toolbar menu and the clipboard through
     * it.
     */
    private MainActivity activity;

    /**
     * A null userId leaves the app logged out. Login happens before the menu click, so the screen
     * already sees the user when it first loads.
     */
    private View open(String userId, int menuItem) {
        activity = startMain();
        if (userId != null) {
            logIn(activity, userId);
        }
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main).getView();
    }

    /**
     * Casts the found view to TextView, so it only works for ids of text views.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void referenceCodeLoadsCopiesAndShares() throws Exception {
        View root = open("1", R.id.menu_reference_main);
        // The code arrives from the server for user "1" after the screen shows, so the test polls
        // until it appears.
        waitFor(() -> text(root, R.id.textView_reference_code).equals("REF1234"));

        // Copy puts the code on the clipboard as the first item of the primary clip and shows the
        // copy_text toast.
        root.findViewById(R.id.linearLayout_copy_reference_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("REF1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_text), ShadowToast.getTextOfLatestToast());

        // The share action is visible once logged in, while in the logged-out case below it is
        // hidden.
        assertTrue(optionsMenu(activity).findItem(R.id.action_share).isVisible());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        // Share starts a chooser, and the send intent carrying the text is nested in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("REF1234"));
    }

    @Test
    public void referenceCodeLoggedOutAndOffline() {
        View root = open(null, R.id.menu_reference_main);
        // Logged out, the screen shows you_have_not_login and hides the content layout, with no
        // wait because nothing is fetched.
        assertEquals(activity.getString(R.string.you_have_not_login), text(root, R.id.textView_noDataFound_reference_code));
        assertEquals(View.GONE, root.findViewById(R.id.relativeLayout_reference_code_fragment).getVisibility());
        assertFalse(optionsMenu(activity).findItem(R.id.action_share).isVisible());

        setOffline();
        View offline = open("1", R.id.menu_reference_main);
        // Offline and logged in, the screen shows no_data_found and a connection toast, already
        // set when open returns.
        assertEquals(activity.getString(R.string.no_data_found), text(offline, R.id.textView_noDataFound_reference_code));
        assertEquals(activity.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
    }

    private List<Fragment> userTabs(String userId) {
        open(userId, R.id.menu_account_main);
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main).getChildFragmentManager().getFragments();
    }

    @Test
    public void rewardsAndProfileOfTheLoggedInUser() throws Exception {
        // Tab 0 holds rewards and tab 1 holds the profile, the order asserted in MainActivityTest.
        List<Fragment> tabs = userTabs("1");
        RecyclerView rewards = tabs.get(0).getView().findViewById(R.id.recyclerView_user_rm_fragment);
        // The rewards adapter is attached only after the server answers, so the test waits for it
        // and then lays out the list to create its rows.
        waitFor(() -> rewards.getAdapter() != null);
        layout(rewards);
        // User "1" gets three rewards. Row 0 is a "Watch video" reward titled "Sunset Beach", and
        // row 1 is worth 100 points.
        assertEquals(3, rewards.getAdapter().getItemCount());
        assertEquals("Sunset Beach", text(rewards.findViewHolderForAdapterPosition(0).itemView, R.id.textView_title_reward_point_adapter));
        assertEquals("Watch video", text(rewards.findViewHolderForAdapterPosition(0).itemView, R.id.textView_type_reward_point_adapter));
        assertEquals("100", text(rewards.findViewHolderForAdapterPosition(1).itemView, R.id.textView_point_reward_point_adapter));

        View profile = tabs.get(1).getView();
        waitFor(() -> text(profile, R.id.textView_name_profile).equals("Demo User"));
        assertEquals("demo@example.com", text(profile, R.id.textView_email_profile));
        // The points text only has to end with the number, so a label before "120" still passes.
        assertTrue(text(profile, R.id.textView_point_profile).endsWith("120"));
    }

    @Test
    public void noRewardsShowTheEmptyText() throws Exception {
        // For user "2" the server returns no rewards, so the empty text appears once the answer
        // arrives.
        View rewards = userTabs("2").get(0).getView();
        waitFor(() -> rewards.findViewById(R.id.textView_user_rm_fragment).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.no_data_found), text(rewards, R.id.textView_user_rm_fragment));
    }

    @Test
    public void userTabsLoggedOutOfflineAndOnAFailedRequest() throws Exception {
        List<Fragment> loggedOut = userTabs(null);
        assertEquals(activity.getString(R.string.you_have_not_login), text(loggedOut.get(0).getView(), R.id.textView_user_rm_fragment));
        assertEquals(activity.getString(R.string.you_have_not_login), text(loggedOut.get(1).getView(), R.id.textView_noData_profile));

        // With the server stopped, each tab hides or empties itself once its request fails: the
        // profile layout goes GONE and the rewards empty text becomes visible.
        server.stop(0);
        List<Fragment> failed = userTabs("1");
        View noProfile = failed.get(1).getView().findViewById(R.id.linearLayout_profile);
        waitFor(() -> noProfile.getVisibility() == View.GONE);
        View rewardsText = failed.get(0).getView().findViewById(R.id.textView_user_rm_fragment);
        waitFor(() -> rewardsText.getVisibility() == View.VISIBLE);

        setOffline();
        List<Fragment> offline = userTabs("1");
        // Offline, both tabs show no_data_found with no polling, and a connection toast is shown.
        assertEquals(activity.getString(R.string.no_data_found), text(offline.get(0).getView(), R.id.textView_user_rm_fragment));
        assertEquals(activity.getString(R.string.no_data_found), text(offline.get(1).getView(), R.id.textView_noData_profile));
        assertEquals(activity.getString(R.string.internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
