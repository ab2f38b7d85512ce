/*
 * Shows the logged-in user's reference code, fetched from the server, and lets the user copy or
 * share it. onCreateView checks network and login state, then either starts loadUserCode or shows
 * the no-data text with a reason. loadUserCode posts an encoded "user_profile" request. On success
 * it stores the code in referenceCode and shows it, then calls invalidateOptionsMenu so that
 * onCreateOptionsMenu runs again and can reveal the share item. The copy click handler is set only
 * after a response parses.
 */
package com.example.videostatus.category;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.videostatus.Activity.MainActivity;
import com.example.videostatus.Activity.UploadActivity;
import com.example.videostatus.Util.ActivityHelper;
import com.example.videostatus.Util.AppConfig;
import com.example.videostatus.Util.RequestEncryptor;
import com.example.videostatus.listener.UploadListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.multifisa.videostatus.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * referenceCode is shared by the response handler, the menu, the share action and the copy
 * handler. It stays null until a response is parsed.
 */
public class ReferenceCodeFragment extends Fragment {
    private ProgressBar progressBar;
    private RelativeLayout contentLayout;
    private TextView codeText, noDataText;
    private LinearLayout copyLayout;
    private String referenceCode;
    /**
     * Starts UploadActivity when invoked. Here it is only handed to the ActivityHelper
     * constructor.
     */
    private UploadListener uploadListener;
    /**
     * Gives access to the preferences and the key names used to read the login flag and the user
     * id.
     */
    private ActivityHelper session;
    private Menu menu;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.reference_code_fragment, container, false);

        // MainActivity.toolbar is a static field, so the activity must have set it before this
        // view is created.
        MainActivity.toolbar.setTitle(getResources().getString(R.string.reference_code));

        uploadListener = new UploadListener() {
            @Override
            public void onUpload(String type) {
                startActivity(new Intent(getActivity(), UploadActivity.class));
            }
        };

        session = new ActivityHelper(getActivity(), uploadListener);

        progressBar = rootView.findViewById(R.id.progressbar_reference_code);
        contentLayout = rootView.findViewById(R.id.relativeLayout_reference_code_fragment);
        copyLayout = rootView.findViewById(R.id.linearLayout_copy_reference_code);
        codeText = rootView.findViewById(R.id.textView_reference_code);
        noDataText = rootView.findViewById(R.id.textView_noDataFound_reference_code);


        if (ActivityHelper.isNetworkAvailable(getActivity())) {
            // A missing login flag counts as logged out.
            if (session.preferences.getBoolean(session.loggedInKey, false)) {

                contentLayout.setVisibility(View.VISIBLE);
                // The user id is null if its key is missing. The progress bar is left to
                // loadUserCode, which shows it immediately.
                loadUserCode(session.preferences.getString(session.userIdKey, null));
                noDataText.setVisibility(View.GONE);
            } else {
                noDataText.setText(getResources().getString(R.string.you_have_not_login));
                contentLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // Offline: the content is hidden, the no-data text keeps its default visibility, and a
            // separate message asks for a connection.
            noDataText.setText(getResources().getString(R.string.no_data_found));
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            session.showMessage(getResources().getString(R.string.internet_connection));
        }

        setHasOptionsMenu(true);

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        this.menu = menu;

        // Removes items already in the menu before inflating, so only the share menu's items
        // remain.
        menu.clear();

        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.share_menu, menu);

        MenuItem item = menu.findItem(R.id.action_share);
        // The share item is shown only while logged in and once referenceCode has loaded, so
        // offline or before the answer there is nothing to share.
        if (session.preferences.getBoolean(session.loggedInKey, false) && referenceCode != null) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The text is the localized label, then ":-", the code, a blank line and a store link
            // built from the package name. Example: label "Code" and code "AB12" give "Code:-AB12"
            // followed by the link.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.your_reference_code) + ":-" + referenceCode + "\n\n" + "https://play.google.com/store/apps/details?id=" + getActivity().getApplication().getPackageName());
            startActivity(Intent.createChooser(sharingIntent, "Share link using"));
        }

        // Fragment's default returns false, so the share click is still reported as not consumed.
        return super.onOptionsItemSelected(item);
    }


    /**
     * Requires the views found in onCreateView, because it shows progressBar at once and the
     * handlers write to the text and layout views.
     */
    public void loadUserCode(String userId) {
        progressBar.setVisibility(View.VISIBLE);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        Gson objGson = new Gson();
        // Gson serializes RequestEncryptor's fields into an object, and the method name and user
        // id are added to it. The whole JSON string is then encoded into the single "data" form
        // parameter.
        JsonObject jsonObject = (JsonObject) objGson.toJsonTree(new RequestEncryptor());
        jsonObject.addProperty("method_name", "user_profile");
        jsonObject.addProperty("user_id", userId);

        String data = jsonObject.toString();
        params.put("data", RequestEncryptor.encode(data));

        client.post(AppConfig.baseUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // Skips all view work when getActivity() returns null, since the copy handler and the toast
                // below call it.
                if (getActivity() != null) {
                    Log.d("Response", new String(bytes));
                    String response = new String(bytes);

                    try {
                        JSONObject mainJson = new JSONObject(response);
                        JSONArray mainJsonArray = mainJson.getJSONArray(AppConfig.resultKey);

                        JSONObject jsonObject;
                        // Each element overwrites referenceCode, so the last entry wins. With an
                        // empty array, referenceCode stays null and the share item stays hidden on
                        // the first load.
                        for (int i = 0; i < mainJsonArray.length(); i++) {
                            jsonObject = mainJsonArray.getJSONObject(i);

                            referenceCode = jsonObject.getString("user_code");

                            codeText.setText(referenceCode);
                        }

                        progressBar.setVisibility(View.GONE);
                        // Rebuilds the options menu so the share item's visibility is checked
                        // again now that referenceCode may be set.
                        getActivity().invalidateOptionsMenu();

                        // Set only after a successful parse. The handler reads referenceCode at
                        // tap time, not when it is attached.
                        copyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("label", referenceCode);
                                assert clipboard != null;
                                clipboard.setPrimaryClip(clip);

                                Toast.makeText(getActivity(), getResources().getString(R.string.copy_text), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } catch (JSONException e) {
                        // A malformed response or a missing key only hides the progress bar; the
                        // content stays visible with whatever text it already had.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Loopj routes transport errors and non-success status codes here. This path
                // replaces the content with the no-data text.
                progressBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                noDataText.setText(R.string.no_data_found);
                noDataText.setVisibility(View.VISIBLE);
            }
        });
    }

}
