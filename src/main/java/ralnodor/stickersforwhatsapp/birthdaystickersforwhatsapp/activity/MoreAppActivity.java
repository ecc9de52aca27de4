/*
 * Shows the developer's other apps in a grid, from a JSON list fetched once in onCreate with
 * Volley. Volley calls back on the main thread. On success, the parsed list, without this app,
 * replaces apps, and a new CategoryAdapter goes on the grid; a tap opens that app's Play Store
 * page. Any other server answer shows its message and an empty adapter, and a failed request shows
 * only its HTTP status. An AdMob banner is rebuilt on every resume.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.R;

public class MoreAppActivity extends Activity {

    /**
     * Null until a successful response, then the same list the adapter shows, so a grid position
     * indexes it directly.
     */
    private ArrayList<AppItem> apps;
    CategoryAdapter adapter;
    String developerId;
    String packageName;
    ImageView backButton;
    GridView categoryGrid;
    AdView adView;
    LinearLayout adContainer;
    private void setupGrid() {
        adapter = new CategoryAdapter(apps, MoreAppActivity.this);
        categoryGrid.setAdapter(adapter);
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The subtitle holds the package id read from vid_url, which forms the store link.
                Uri uri = Uri.parse("market://details?id=" + apps.get(position).getSubtitle());
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(gotoMarket);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
    }

    private void fetchCategory(String devID) {
        // The developer id from resources is sent as the category query parameter.
        final String url = getString(R.string.moreapplink) + "api/video_subcategory.php?category="+devID;
        Log.e("Name Url", url);
        Log.w(getClass().getName(), url);
        StringRequest request = new StringRequest(StringRequest.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Only a success value equal to the text "1" counts. A missing key
                            // throws and lands in the catch, which leaves the grid unchanged.
                            if(Objects.equals(obj.getString("success"), "1")) {
                                // A fresh list for each response, so entries from an earlier
                                // response are never kept.
                                apps = new ArrayList<>();
                                JSONArray appsArray = obj.getJSONArray("video");
                                for (int i = 0; i < appsArray.length(); i++) {
                                    AppItem model = new AppItem();
                                    JSONObject object = appsArray.getJSONObject(i);

                                    String txt_app_url = object.getString("vid_url");
                                    String txt_app_title = object.getString("subcategory");
                                    String txt_app_icon = object.getString("subcategory_icon");

                                    // Spaces become %20 so the name fits in a URL: "my icon.png"
                                    // becomes "my%20icon.png".
                                    model.setImageName(txt_app_icon.replace(" ", "%20"));
                                    Log.e("appName", txt_app_title);
                                    Log.e("appUrl", txt_app_url);
                                    Log.e("appIcon", txt_app_icon);

                                    model.setTitle(txt_app_title);
                                    model.setSubtitle(txt_app_url);

                                    Log.e("pckName", packageName);
                                    Log.e("txt_app_url", txt_app_url);
                                    // leave this app itself out of the list
                                    if (!packageName.equalsIgnoreCase(txt_app_url)) {
                                        apps.add(model);
                                        Log.e("array_size", apps.size() + "");
                                    }

                                }
                                MoreAppActivity.this.setupGrid();
                            }else{
                                // On a non-success answer, the value under "video" is shown as the
                                // message, and the grid then gets an adapter with no list.
                                Toast.makeText(MoreAppActivity.this,obj.getString("video"),Toast.LENGTH_SHORT).show();
                           showEmptyState();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse response = error.networkResponse;
                        // Errors with no HTTP answer, such as a timeout, carry no network response
                        // and show nothing.
                        if (response != null) {
                            Log.e("Status code", String.valueOf(response.statusCode));
                            Toast.makeText(getApplicationContext(), String.valueOf(response.statusCode), Toast.LENGTH_SHORT).show();

                        }
                    }
                }
        );

        // Each call builds a new request queue just for this request.
        Volley.newRequestQueue(this).add(request);
    }

    private void showEmptyState() {
        adapter = new CategoryAdapter(null, MoreAppActivity.this);
        categoryGrid.setAdapter(adapter);

    }

    /**
     * MainActivity finished itself when it opened this screen, so back must start it again before
     * this one ends.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    /**
     * Adds a banner to adContainer. onResume empties the container first, so it holds only one
     * banner at a time.
     */
    private void loadAds(){
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdConfig.amBannerId);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adContainer.addView(adView);
        adView.loadAd(adRequest);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);

        adContainer = findViewById(R.id.adv);
        adContainer.setOrientation(LinearLayout.VERTICAL);

        developerId = getResources().getString(R.string.devAc);
        // Compared case-insensitively against each entry's vid_url.
        packageName = getPackageName();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);

        backButton = findViewById(R.id.backbtn);
        categoryGrid = findViewById(R.id.list_category);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreAppActivity.this.onBackPressed();
            }
        });

        categoryGrid.setVisibility(View.VISIBLE);
        //getting category
        fetchCategory(developerId);

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Views are removed and the old banner destroyed before loadAds, so resuming does not
        // stack banners.
        adContainer.removeAllViews();

        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadAds();
    }
}
