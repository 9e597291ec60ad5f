/*
 * Shows the sales user's profile, loaded once from the sales-detail service, and lets the user log
 * out. onCreate binds the views and calls getSalesDetail. The callback parses the first Userlist
 * entry into userObj and collects the non-empty document image URLs into imagesList. setupAdapter
 * then fills the text fields, loads the profile picture with Picasso and shows the documents in a
 * horizontal list. Logout clears the stored preferences and closes every activity in the task.
 */
package com.vk.tdminfocom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.adapter.PhotoListAdapter;
import com.vk.tdminfocom.model.SalesUser;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesProfileActivity extends AppCompatActivity {
    public SalesProfileActivity instance;
    public ImageView img_back, img_profile;
    public TextView tv_logout, tv_name, tv_mobile, tv_email, tv_code, tv_city;
    RecyclerView category_recycler;
    /**
     * Null until a successful response; setupAdapter reads it and so must only run after the
     * callback has set it.
     */
    SalesUser userObj;

    /**
     * Document image URLs in the order AddressProof, AdharCard, PanCard, with empty values
     * skipped; it is filled only by the response callback.
     */
    ArrayList<String> imagesList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_profile);
        instance = SalesProfileActivity.this;
        category_recycler = findViewById(R.id.categories_recycler);

        tv_name = findViewById(R.id.tv_name);
        img_profile = findViewById(R.id.img_profile);
        tv_email = findViewById(R.id.tv_email);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_city = findViewById(R.id.tv_city);
        tv_code = findViewById(R.id.tv_code);
        img_back = findViewById(R.id.img_back);
        tv_logout = findViewById(R.id.tv_logout);

        // Called only from onCreate, so the profile is fetched once per activity instance and not
        // again on resume.
        getSalesDetail();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored preferences, including the saved user id that the request
                // methods send.
                App.mySharedPref.clearApp();
                startActivity(new Intent(instance, LoginFlowActivity.class));
                // Closes this activity and the activities below it in the task, so Back cannot
                // return to the signed-in screens after logout.
                finishAffinity();
            }
        });
    }

    public void getSalesDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", App.mySharedPref.getString(MySharedPref.USER_ID, ""));
        // Sends the saved user id to SALES_DETAIL; the reply comes back in multiPartRequest.
        new NetworkCall(instance, Services.SALES_DETAIL, map, true, multiPartRequest);
    }

    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String tag, String response) {
            try {
                if (tag.equalsIgnoreCase(Services.SALES_DETAIL)) {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        JsonParserUniversal jsonParser = new JsonParserUniversal();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("Userlist");
                        userObj = (SalesUser) jsonParser.parseJson(jsonArray.getJSONObject(0), new SalesUser());
                        // equalsIgnoreCase("") matches only an empty string; a null field throws
                        // here instead, the exception is caught below and setupAdapter never runs.
                        if (!userObj.AddressProof.equalsIgnoreCase(""))
                            imagesList.add(userObj.AddressProof);
                        if (!userObj.AdharCard.equalsIgnoreCase(""))
                            imagesList.add(userObj.AdharCard);
                        if (!userObj.PanCard.equalsIgnoreCase(""))
                            imagesList.add(userObj.PanCard);
                        // Runs only after userObj has been parsed, which setupAdapter depends on.
                        setupAdapter();
                    } else {
                        Utils.showToast(jsonObject.getString("message"), instance);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void setupAdapter() {
        tv_code.setText("Sales Code : " + userObj.getSales_code());
        tv_name.setText(userObj.getFull_name());
        tv_mobile.setText(userObj.getMobile());
        tv_email.setText(userObj.getEmail());
        // The three names are joined with commas, e.g. "Pune", "MH" and "India" give "Pune, MH,
        // India".
        tv_city.setText(userObj.getCityName() + ", " + userObj.getStateName() + ", " + userObj.getCountryName());

        // Picasso shows icon_image both while loading and when the image fails to load.
        Picasso.with(this).load(userObj.getUserImage()).placeholder(R.drawable.icon_image)
                .error(R.drawable.icon_image).into(img_profile);


        // If all three document fields were empty, imagesList is empty and the horizontal list
        // shows nothing.
        PhotoListAdapter profileAdapter = new PhotoListAdapter(this,imagesList);
        category_recycler.setAdapter(profileAdapter);
        category_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        category_recycler.setHasFixedSize(true);
        profileAdapter.notifyDataSetChanged();
    }
}
