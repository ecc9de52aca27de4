/*
 * Splash screen that fetches ad unit ids from a server, stores them, loads interstitials, and
 * after three seconds opens MainActivity and shows whichever interstitial is ready. onCreate
 * queues checkTestMode, whose response decides which package fetchAdIds queries; that second
 * response writes the first record's ids to the "AdIds" preferences. Separately, onResume
 * schedules loadAds two seconds later, which copies the preferences into AdConfig's static fields
 * and starts AdMob and Facebook interstitial loads. Because the requests are asynchronous, loadAds
 * may read ids stored on an earlier launch, or empty ids on a first launch.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.R;

public class StartActivity extends AppCompatActivity implements InterstitialAdListener {

    /**
     * Rebuilt on each successful fetchAdIds response; only its first record reaches the
     * preferences.
     */
    private ArrayList<AdConfig> adConfigs;
    private ArrayList<AdConfig> testConfigs;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Shared by both requests; each call overwrites requestUrl before logging it.
     */
    String testModeValue, requestUrl;
    SharedPreferences prefs;
    // One queue for all launches, so that its worker threads are started only once.
    private static RequestQueue requestQueue;

    /**
     * Queries the same endpoint as fetchAdIds, but reads only each record's "testmode" field.
     */
    private void checkTestMode(String packageName) {
        requestUrl = getString(R.string.link) + "api/video_subcategory.php?a=" + packageName;
        Log.w(getClass().getName(), requestUrl);
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                try {
                    JSONObject resObj = new JSONObject(response);
                    // Success is the string "1". Any other value shows the "video" field as a
                    // toast. A missing key throws JSONException, which is only printed.
                    String success = resObj.getString("success");
                    if (Objects.equals(success, "1")) {
                        testConfigs = new ArrayList<>();
                        JSONArray jsonArray = resObj.getJSONArray("body");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject configResult = jsonArray.getJSONObject(i);
                            AdConfig config = new AdConfig();
                            config.setTestMode(configResult.getString("testmode"));
                            testConfigs.add(config);
                            // Always taken from the first record, whatever i is.
                            testModeValue = testConfigs.get(0).getTestMode();
                            // In test mode the ad ids of the dummy package are loaded instead
                            if (testModeValue.equals("true")) {
                                fetchAdIds("com.dummyapptesting");
                            } else {
                                fetchAdIds(packageName);
                            }
                        }
                    } else {
                        String msg = resObj.getString("video");
                        Toast.makeText(StartActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley leaves networkResponse null when no HTTP response arrived, as on a
                // timeout or lost connection, so those failures show nothing.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e("Status code", String.valueOf(networkResponse.statusCode));
                    Toast.makeText(getApplicationContext(), String.valueOf(networkResponse.statusCode), Toast.LENGTH_SHORT).show();
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * Parses seven id fields per record. A missing key throws at getString, so that record and the
     * rest are skipped and nothing more is stored.
     */
    private void fetchAdIds(String packageName) {
        requestUrl = getString(R.string.link) + "api/video_subcategory.php?a=" + packageName;
        Log.w(getClass().getName(), requestUrl);
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                try {
                    JSONObject resObj = new JSONObject(response);
                    String success = resObj.getString("success");
                    if (Objects.equals(success, "1")) {
                        adConfigs = new ArrayList<>();
                        JSONArray jsonArray = resObj.getJSONArray("body");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject configResult = jsonArray.getJSONObject(i);
                            AdConfig config = new AdConfig();
                            String admobAppId = configResult.getString("admob_appid");
                            String admobBanner = configResult.getString("admobbanner");
                            String admobInt = configResult.getString("admobint");
                            String admobRewarded = configResult.getString("admobrewarded");
                            String fbBanner = configResult.getString("fbbanner");
                            String fbInt = configResult.getString("fbint");
                            String fbRewarded = configResult.getString("fbrewarded");
                            config.setAdmobAppId(admobAppId);
                            config.setAdmobBanner(admobBanner);
                            config.setAdmobInt(admobInt);
                            config.setAdmobRewarded(admobRewarded);
                            config.setFbBanner(fbBanner);
                            config.setFbInt(fbInt);
                            config.setFbRewarded(fbRewarded);
                            adConfigs.add(config);
                            // Persist the ad ids so that loadAds() can read them later
                            SharedPreferences.Editor editor = prefs.edit();
                            // Every pass writes index 0, so the stored ids are always those of the
                            // first record.
                            editor.putString("appId", adConfigs.get(0).getAdmobAppId());
                            editor.putString("amBannerid", adConfigs.get(0).getAdmobBanner());
                            editor.putString("amIntid", adConfigs.get(0).getAdmobInt());
                            editor.putString("amRewardid", adConfigs.get(0).getAdmobRewarded());
                            editor.putString("fbBannerid", adConfigs.get(0).getFbBanner());
                            editor.putString("fbIntid", adConfigs.get(0).getFbInt());
                            editor.putString("fbRewardid", adConfigs.get(0).getFbRewarded());
                            // commit writes to storage synchronously before returning, on the
                            // thread Volley delivers responses to.
                            editor.commit();
                        }
                    } else {
                        String msg = resObj.getString("video");
                        Toast.makeText(StartActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    Log.e("Status code", String.valueOf(networkResponse.statusCode));
                    Toast.makeText(getApplicationContext(), String.valueOf(networkResponse.statusCode), Toast.LENGTH_SHORT).show();
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * Facebook takes priority and AdMob is the fallback. If neither has finished loading, nothing
     * is shown and the launch goes on without an ad.
     */
    private void showInterstitial() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Destroying and nulling the ad means showInterstitial and onDestroy skip it afterwards.
        fbInterstitial.destroy();
        fbInterstitial = null;
    }

    /**
     * Runs two seconds after each onResume. Any id never stored reads as an empty string.
     */
    public void loadAds() {
        AdConfig.appId = prefs.getString("appId", "");
        AdConfig.amBannerId = prefs.getString("amBannerid", "");
        AdConfig.amIntId = prefs.getString("amIntid", "");
        AdConfig.amRewardId = prefs.getString("amRewardid", "");
        AdConfig.fbBannerId = prefs.getString("fbBannerid", "");
        AdConfig.fbIntId = prefs.getString("fbIntid", "");
        AdConfig.fbRewardId = prefs.getString("fbRewardid", "");
        Log.e("AdServer.aId", AdConfig.appId);
        Log.e("AdServer.aBanner", AdConfig.amBannerId);
        Log.e("AdServer.aInt", AdConfig.amIntId);
        Log.e("AdServer.aReward", AdConfig.amRewardId);
        Log.e("AdServer.fBanner", AdConfig.fbBannerId);
        Log.e("AdServer.fInt", AdConfig.fbIntId);
        Log.e("AdServer.fReward", AdConfig.fbRewardId);

        // A new AdMob interstitial is created on every call and replaces the previous reference.
        adMobInterstitial = new InterstitialAd(this);
        adMobInterstitial.setAdUnitId(AdConfig.amIntId);
        if (!adMobInterstitial.isLoading() && !adMobInterstitial.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adMobInterstitial.loadAd(adRequest);
        }

        // onResume can run more than once, so an earlier Facebook ad is destroyed before being
        // replaced.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, AdConfig.fbIntId);
        fbInterstitial.setAdListener(this);
        // CacheFlag.VIDEO asks the Facebook SDK to prefetch video assets along with the ad.
        fbInterstitial.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // The static queue survives this activity, so a later launch in the same process reuses
        // it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        checkTestMode(getPackageName());
        // This is set after checkTestMode is queued. It still precedes any response, because
        // Volley delivers responses on the main thread, which is busy running onCreate until it
        // returns.
        prefs = getSharedPreferences("AdIds", Context.MODE_PRIVATE);
        // Three seconds after onCreate, and with loadAds at about two seconds after onResume, the
        // interstitials get roughly one second to load before showInterstitial checks them.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(StartActivity.this, MainActivity.class);
                // CLEAR_TOP removes any instances above an existing MainActivity, and NEW_TASK
                // starts it in its own task if needed.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                // Runs after MainActivity is started and before this activity finishes.
                showInterstitial();
                finish();
            }

        }, 3000);

    }

    @Override
    public void onDestroy() {
        // Releases a Facebook ad that was never dismissed, for example when the splash closes
        // before it was shown.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so coming back to this screen reloads both interstitials.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAds();
            }
        }, 2000);
    }
}
