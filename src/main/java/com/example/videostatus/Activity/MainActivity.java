/*
 * Hosts the app's screens in frameLayout_main and routes the toolbar menu to them. onCreate
 * installs the toolbar as action bar, hooks fragment view creation to refresh the title from
 * ActivityHelper.currentTitle, starts the settings request and, on first creation only, adds the
 * saved-status pager. Screen picks go through open(), which sets currentTitle before replacing the
 * screen, so the hook shows the new title. Login and logout write the user id and logged-in flag
 * to the shared preferences, and invalidateOptionsMenu makes onPrepareOptionsMenu swap the two
 * menu items.
 */
package com.example.videostatus.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.RequestEncryptor;
import com.example.videostatus.category.PagerFragment;
import com.example.videostatus.category.ReferenceCodeFragment;
import com.example.videostatus.item.AppSettings;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.multifisa.videostatus.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start screen: a toolbar whose menu opens each screen in frameLayout_main, and logs in and
 * out. Loads the app settings from the server at start.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Static, so it holds the toolbar of whichever MainActivity was created last.
     */
    public static Toolbar toolbar;
    private ActivityHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so setTitle and the options menu below act on it.
        setActionBar(toolbar);
        helper = new ActivityHelper(this);

        // Each screen's view shows the title that was current when it was built.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // Runs for direct fragments of this activity's manager only (recursive is false),
                // so pages inside a PagerFragment don't trigger it; it reads currentTitle at the
                // moment the view is built.
                setTitle(ActivityHelper.currentTitle);
            }
        }, false);

        // Runs on every creation, rotation included; the answer comes later, so anything reading
        // AppConfig.appSettings before it arrives sees null.
        loadSettings();
        // On recreation the fragment manager restores the current screen itself; adding here again
        // would stack a second one.
        if (savedInstanceState == null) {
            // Set before commit, since the commit runs later and the view hook reads this title.
            ActivityHelper.currentTitle = getString(R.string.saved_status);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_main, PagerFragment.newInstance("status")).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // False when nobody has logged in yet, so a fresh install shows Login.
        boolean loggedIn = helper.preferences.getBoolean(helper.loggedInKey, false);
        MenuItem login = menu.findItem(R.id.menu_login_main);
        // The reference code screen replaces this menu with its own.
        if (login != null) {
            login.setVisible(!loggedIn);
            // Both items are looked up in the same menu, and the flag makes exactly one of the
            // pair visible.
            menu.findItem(R.id.menu_logout_main).setVisible(loggedIn);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // "status", "download" and "user" become PagerFragment screens; the reference code gets
        // its own fragment.
        if (id == R.id.menu_status_main) {
            open(PagerFragment.newInstance("status"), R.string.saved_status);
        } else if (id == R.id.menu_download_main) {
            open(PagerFragment.newInstance("download"), R.string.downloaded_status);
        } else if (id == R.id.menu_account_main) {
            open(PagerFragment.newInstance("user"), R.string.my_account);
        } else if (id == R.id.menu_reference_main) {
            open(new ReferenceCodeFragment(), R.string.reference_code);
        } else if (id == R.id.menu_login_main) {
            showLogin();
        } else if (id == R.id.menu_logout_main) {
            // Removes the user id and clears the flag in one edit, so screens that read the flag
            // later see logged out.
            helper.preferences.edit().remove(helper.userIdKey).putBoolean(helper.loggedInKey, false).apply();
            // Rebuilds the menu so Login shows again.
            invalidateOptionsMenu();
            helper.showMessage(getString(R.string.logged_out));
        } else {
            // Ids not handled here go to the framework; handled ones return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Sets the title first because the view hook reads it when the new screen's view is built.
     */
    private void open(Fragment fragment, int title) {
        ActivityHelper.currentTitle = getString(title);
        // replace removes the current screen; addToBackStack lets Back return to it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout_main, fragment).addToBackStack(null).commit();
    }

    private void showLogin() {
        // The fields are read when Login is pressed and sent as typed, empty ones included.
        View view = getLayoutInflater().inflate(R.layout.login_dialog, null);
        EditText email = view.findViewById(R.id.editText_email_login);
        EditText password = view.findViewById(R.id.editText_password_login);
        new AlertDialog.Builder(this)
                .setTitle(R.string.login)
                .setView(view)
                .setPositiveButton(R.string.login, (dialog, which) -> login(email.getText().toString(), password.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Stores the user id and the logged-in flag on success; otherwise shows the server's msg.
     */
    private void login(String email, String password) {
        // No request is made offline; the user gets the connection message instead.
        if (!ActivityHelper.isNetworkAvailable(this)) {
            helper.showMessage(getString(R.string.internet_connection));
            return;
        }
        // Sends method_name "user_login" with the email and password pairs in the encoded data
        // field.
        new AsyncHttpClient().post(AppConfig.baseUrl, RequestEncryptor.request("user_login", "email", email, "password", password), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject result = RequestEncryptor.firstResult(bytes);
                    // getString turns a numeric 1 into "1" as well, so either form counts as
                    // success.
                    if (result.getString("success").equals("1")) {
                        helper.preferences.edit().putString(helper.userIdKey, result.getString("user_id"))
                                .putBoolean(helper.loggedInKey, true).apply();
                        invalidateOptionsMenu();
                    }
                    // The server's msg is shown whether or not the login succeeded.
                    helper.showMessage(result.getString("msg"));
                } catch (JSONException e) {
                    // A body that isn't JSON, lacks the result array or the fields, or has an
                    // empty array ends here.
                    helper.showMessage(getString(R.string.internet_connection));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                helper.showMessage(getString(R.string.internet_connection));
            }
        });
    }

    /**
     * Without an answer the app runs with no settings, so banners stay hidden.
     */
    private void loadSettings() {
        // An offline start skips the request, and appSettings stays as it was.
        if (!ActivityHelper.isNetworkAvailable(this)) {
            return;
        }
        new AsyncHttpClient().post(AppConfig.baseUrl, RequestEncryptor.request("app_settings"), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    JSONObject result = RequestEncryptor.firstResult(bytes);
                    // banner_ad counts as on only when it reads exactly "true"; a JSON boolean
                    // true also gives "true" through getString.
                    AppConfig.appSettings = new AppSettings(result.getString("currency"),
                            result.getString("banner_ad").equals("true"), result.getString("banner_ad_id"));
                } catch (JSONException e) {
                    // A malformed answer leaves appSettings as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
            }
        });
    }
}
