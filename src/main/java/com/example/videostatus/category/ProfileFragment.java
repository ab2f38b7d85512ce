/*
 * Shows the profile of the stored user. onCreateView binds the views and picks one of three
 * states: offline, not logged in, or a user_profile request with the stored user id. showNoData is
 * the single way into the failure state, hiding content and progress; the request callback fills
 * name, email and points.
 */
package com.example.videostatus.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.RequestEncryptor;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.multifisa.videostatus.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's name, email and points, loaded from the server.
 */
public class ProfileFragment extends Fragment {

    private ProgressBar progressBar;
    private LinearLayout contentLayout;
    private TextView nameText, emailText, pointText, noDataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_fragment, container, false);
        ActivityHelper session = new ActivityHelper(getActivity());

        progressBar = rootView.findViewById(R.id.progressbar_profile);
        contentLayout = rootView.findViewById(R.id.linearLayout_profile);
        nameText = rootView.findViewById(R.id.textView_name_profile);
        emailText = rootView.findViewById(R.id.textView_email_profile);
        pointText = rootView.findViewById(R.id.textView_point_profile);
        noDataText = rootView.findViewById(R.id.textView_noData_profile);

        // The same three states as the reference code screen.
        if (ActivityHelper.isNetworkAvailable(getActivity())) {
            // Reads the flag MainActivity writes on login, from the same preferences file.
            if (session.preferences.getBoolean(session.loggedInKey, false)) {
                noDataText.setVisibility(View.GONE);
                // The no-data text is hidden before the request; it comes back only on failure.
                loadProfile(session.preferences.getString(session.userIdKey, null));
            } else {
                showNoData(R.string.you_have_not_login);
            }
        } else {
            showNoData(R.string.no_data_found);
            // Offline shows both the no-data text and a connection toast.
            session.showMessage(getString(R.string.internet_connection));
        }
        return rootView;
    }

    /**
     * Hides the content too, so no half-filled profile stays visible.
     */
    private void showNoData(int text) {
        noDataText.setText(text);
        noDataText.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void loadProfile(String userId) {
        // The spinner shows until the answer is handled.
        progressBar.setVisibility(View.VISIBLE);
        new AsyncHttpClient().post(AppConfig.baseUrl, RequestEncryptor.request("user_profile", "user_id", userId), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // The answer can arrive after the fragment has left its activity; getString would
                // throw then.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject user = RequestEncryptor.firstResult(bytes);
                    nameText.setText(user.getString("name"));
                    emailText.setText(user.getString("email"));
                    // With points "120" the text reads the user_point string, a space, then 120.
                    pointText.setText(getString(R.string.user_point) + " " + user.getString("points"));
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // A missing field or an empty result array lands here; texts set before the
                    // failing field are hidden with the layout.
                    showNoData(R.string.no_data_found);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Same detachment guard as onSuccess.
                if (getActivity() != null) {
                    showNoData(R.string.no_data_found);
                }
            }
        });
    }
}
