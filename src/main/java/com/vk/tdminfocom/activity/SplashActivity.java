/*
 * Startup screen that reads the installed version name, fetches the app's Play Store page on a
 * background thread with Jsoup to read the published version, and compares the two with
 * VersionHelper. A result of -1 shows an update panel and nothing else happens. Otherwise, or if
 * the version can't be read, a three-second timer picks the next screen: DashboardActivity when
 * logged out, SalesDashboardActivity for role "5", and for other roles a USER_DETAIL request. That
 * request's reply stores the user and shop in App and opens SubscriptionActivity or
 * DashboardActivity, depending on isActive. onCreate sets currentVersion before starting the task
 * that reads it.
 */
package com.vk.tdminfocom.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.Utils.VersionHelper;
import com.vk.tdminfocom.model.ImageEdit;
import com.vk.tdminfocom.model.ShopEdit;
import com.vk.tdminfocom.model.UserModel;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class SplashActivity extends Activity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;
    public SplashActivity instance;
    ImageView img_logo;
    public RelativeLayout rel_circle, rel_splash;
    public View rel_new_version;
    public TextView buttonUpdate;
    /**
     * Set from the server's isActive string: 0 sends the user to SubscriptionActivity and any
     * other number to DashboardActivity.
     */
    public int isActive = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        instance = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_IN_SCREEN lets the window lay out across the whole screen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }


        rel_splash = findViewById(R.id.rel_splash);
        rel_new_version = findViewById(R.id.rel_new_version);
        buttonUpdate = findViewById(R.id.buttonUpdate);

        // Function for check version
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            currentVersion = pInfo.versionName;
            versionCode = pInfo.versionCode;
            // Started only after currentVersion is set, because onPostExecute compares against it;
            // the "" argument is not read by doInBackground.
            new GetPlayStoreVersion().execute("");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without package info no version check is possible, so the splash goes straight to
            // the timer.
            startTimerForGoToNextScreen();
            rel_new_version.setVisibility(View.GONE);
            rel_splash.setVisibility(View.VISIBLE);
        }

    }

    public int versionCode;
    public String currentVersion = "";


    /**
     * new Handler() is created on the main thread here, so the routing Runnable runs on the UI
     * thread after SPLASH_TIME_OUT.
     */
    private void startTimerForGoToNextScreen() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Nothing opens once the user has left this screen, e.g. with Back.
                if (isFinishing()) {
                    return;
                }
                // The user model is restored from the JSON stored in prefs. Role "5" opens the
                // sales dashboard; any other role first reloads the user from the server.
                if (App.mySharedPref.getIsLoggedIn()){
                    // Rebuilds the user from the JSON kept in prefs; the role id is then compared
                    // ignoring case.
                    App.userModel = new Gson().fromJson(App.mySharedPref.getUserModel(), UserModel.class);
                    if (App.userModel.getRole_id().equalsIgnoreCase("5")) {
                        // Sales Dashboard
                        Intent i = new Intent(instance, SalesDashboardActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        // Other roles stay on the splash until the USER_DETAIL reply picks the
                        // next screen.
                        getUserDetail();
                    }
                }else {
                    Intent i = new Intent(instance, DashboardActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Requests the stored user by USER_ID, which is "" if no id was saved; the reply arrives in
     * multiPartRequest.
     */
    public void getUserDetail() {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("id", App.mySharedPref.getString(MySharedPref.USER_ID, ""));
        new NetworkCall(instance,Services.USER_DETAIL,hashMap,false,multiPartRequest);
    }
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String nameTag, String response) {
            try {
                if (nameTag.equalsIgnoreCase(Services.USER_DETAIL)) {
                    JSONObject mainObject=new JSONObject(response);

                    if (mainObject.getBoolean("status") == true) {
                        JsonParserUniversal jsonParserUniversal = new JsonParserUniversal();
                        JSONArray userArray = mainObject.getJSONObject("data").getJSONArray("Userlist");
                        // Only the first entry of Userlist is used; an empty array throws, which
                        // lands in the catch below.
                        UserModel userModel = (UserModel) jsonParserUniversal.parseJson(userArray.getJSONObject(0), new UserModel());
                        App.userModel = userModel;

                        JSONArray shopArray = mainObject.getJSONObject("data").getJSONArray("Shop");
                        if (shopArray.length() > 0){
                            // isShopEdit is set when at least one shop exists. App.shopeDetail is
                            // overwritten on each pass, so with two shops the second one is kept.
                            App.isShopEdit = true;
                            for (int i=0;i<shopArray.length();i++){
                                ShopEdit shopEdit = (ShopEdit) jsonParserUniversal.parseJson(shopArray.getJSONObject(i),
                                        new ShopEdit());
                                JSONArray ImageArray = shopArray.getJSONObject(i).getJSONArray("Image");
                                for (int k=0;k<ImageArray.length();k++){
                                    ImageEdit imageEdit = (ImageEdit) jsonParserUniversal.parseJson(ImageArray.getJSONObject(k),
                                            new ImageEdit());
                                    shopEdit.Image.add(imageEdit);
                                }
                                App.shopeDetail = shopEdit;
                            }
                        }

                        // isActive arrives as a string; a non-numeric value throws
                        // NumberFormatException and goes to the catch below.
                        isActive = Integer.parseInt(userArray.getJSONObject(0).getString("isActive"));
                        if (isActive == 0) {
                            Intent i = new Intent(instance, SubscriptionActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(instance, DashboardActivity.class);
                            startActivity(i);
                            finish();
                        }
                    }else {
                        // When status is false, only the message is shown and nothing is opened,
                        // so the splash stays on screen.
                        Utils.showToast(mainObject.getString("message"),instance);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or navigation error clears the stored preferences through clearApp and
                // then opens the dashboard.
                App.mySharedPref.clearApp();
                Intent i = new Intent(instance, DashboardActivity.class);
                startActivity(i);
                finish();
            }
        }
    };

    /**
     * Background fetch of the store listing: doInBackground returns the version text, or "" when
     * the element is absent or an IOException occurs, and onPostExecute runs on the UI thread.
     */
    private class GetPlayStoreVersion extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String url = "https://play.google.com/store/apps/details?id="
                        + getPackageName() + "&hl=en";
                // Fetches the page with a 30-second timeout, a fixed user agent and a referrer,
                // then keeps the first element that matches the CSS selector path; if the page
                // layout changes, the result is null.
                Element versionElement = Jsoup
                        .connect(url)
                        .timeout(30000)
                        .userAgent(
                                "Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com").get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first();
                // page layout without the version element
                if (versionElement == null) {
                    return "";
                }
                // ownText returns only the element's direct text, not the text of its children.
                return versionElement.ownText();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String playStoreVersion) {
            try {
                // Only a result of exactly -1 shows the update panel; any other result, or a
                // NumberFormatException from compare, goes on to the timer.
                if (VersionHelper.compare(currentVersion, playStoreVersion) == -1) {
                    rel_new_version.setVisibility(View.VISIBLE);
                    rel_splash.setVisibility(View.GONE);

                    // No timer starts on this branch, so the user stays on the update panel until
                    // they leave the screen.
                    buttonUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String packageName = getPackageName();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            }
                        }
                    });
                }
                else {
                    rel_new_version.setVisibility(View.GONE);
                    rel_splash.setVisibility(View.VISIBLE);
                    startTimerForGoToNextScreen();
                }

            } catch (
                    NumberFormatException ex) {
                ex.printStackTrace();
                rel_new_version.setVisibility(View.GONE);
                rel_splash.setVisibility(View.VISIBLE);
                startTimerForGoToNextScreen();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

}
