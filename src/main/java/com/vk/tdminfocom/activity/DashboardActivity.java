/*
 * Builds the home screen: a navigation drawer, the logged-in user's name and photo, a three-column
 * grid of up to six categories, and a horizontal strip of top deals that scrolls by itself.
 * onCreate wires the views and the drawer, then fires two independent requests. Each callback
 * parses its own JSON array into a field list, creates a fresh adapter for its RecyclerView and
 * sets it. The deals callback also starts a Handler loop that scrolls the strip one item every two
 * seconds. The explore button opens the full category list.
 */
package com.vk.tdminfocom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.paytm.pgsdk.easypay.manager.PaytmAssist;
import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.ScrollingLinearLayoutManager;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.adapter.CategoryListAdapter;
import com.vk.tdminfocom.adapter.TopDealListAdapter;
import com.vk.tdminfocom.drawer.FragmentDrawer;
import com.vk.tdminfocom.model.CategoryDetails;
import com.vk.tdminfocom.model.ShopeDetail;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Taken from the layout by fragment id; setupDrawer uses it, so the lookup has to come first.
     */
    private FragmentDrawer drawerFragment;
    public TextView tv_name, tv_explore;
    public ImageView img_menu, img_profile, nav_img_profile;
    public NestedScrollView mainLay;
    RecyclerView category_recycler;
    List<CategoryDetails> mainCategoriesList = new ArrayList<>();
    public CategoryListAdapter categoryListAdapter;
    public TopDealListAdapter topDealListAdapter;
    ArrayList<ShopeDetail> shopeDetailArrayList = new ArrayList<>();
    RecyclerView deals_recycler;
    public String[] name = {
            "The Rock", "Messi", "Cristiano Ronaldo", "David Warner", "Dhoni", "Edric Warner", "Rohit sharma", "Virat Kohli", "Edric Warner", "Edric Warner", "Justin Bieebr",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        mainLay = findViewById(R.id.mainLay);
        tv_explore = findViewById(R.id.tv_explore);
        tv_name = findViewById(R.id.tv_name);
        img_profile = findViewById(R.id.img_profile);
        drawerFragment =
                (FragmentDrawer) getFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        img_menu = findViewById(R.id.img_menu);

        // Must follow the lookups of drawerFragment, img_menu and mainLay, since setUp receives
        // all three.
        setupDrawer();

        nav_img_profile = findViewById(R.id.nav_img_profile);
        category_recycler = findViewById(R.id.categories_recycler);
        deals_recycler = findViewById(R.id.deals_recycler);

        // The trailing 5000 is passed to the custom layout manager. This instance is replaced by
        // an identical new one when the deals arrive.
        deals_recycler.setLayoutManager(new ScrollingLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false, 5000));

        // Three columns, so six categories fill two rows. The context comes from PaytmAssist
        // rather than from this activity.
        category_recycler.setLayoutManager(new GridLayoutManager(PaytmAssist.getContext(), 3));

        // Each callback touches only its own list and RecyclerView, so neither depends on the
        // other's result.
        getCategories();
        getTopDeals();


        // Name and photo are filled in only for a logged-in user; otherwise the layout's defaults
        // remain.
        if (App.mySharedPref.getIsLoggedIn()) {
            tv_name.setText(App.userModel.getFull_name());
            // One set of options gives both image views the same placeholder while loading and the
            // same drawable if the load fails.
            RequestOptions placeholderOption = new RequestOptions();
            placeholderOption.placeholder(R.drawable.icon_image);
            placeholderOption.error(R.drawable.icon_image);
            Log.i("TAG", "PROFILE :->" + App.userModel.getImage());
            Glide.with(DashboardActivity.this).
                    applyDefaultRequestOptions(placeholderOption)
                    .load(App.userModel.getImage())
                    .into(img_profile);

            Glide.with(DashboardActivity.this).
                    applyDefaultRequestOptions(placeholderOption)
                    .load(App.userModel.getImage())
                    .into(nav_img_profile);

        }


        tv_explore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full, searchable list, which requests all categories again rather than
                // reusing the six shown here.
                startActivity(new Intent(DashboardActivity.this, CategoryListActivity.class));
            }
        });
    }


    /**
     * Parses "data.VendorDetail" into ShopeDetail objects. Each entry's "Image" array is copied
     * string by string into its Image list, which is filled separately after parseJson.
     */
    NetworkCall.MultiPartRequest topDealsRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String serviceName, String response) {
            try {
                if (serviceName.equalsIgnoreCase(Services.TOP_DEALS)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status") == true) {
                        JsonParserUniversal jsonParser = new JsonParserUniversal();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("VendorDetail");
                        // An empty array leaves the strip without an adapter and starts no
                        // scrolling.
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                ShopeDetail shopeDetail = (ShopeDetail) jsonParser.parseJson(jsonArray.getJSONObject(i), new ShopeDetail());

                                JSONArray imageArray = jsonArray.getJSONObject(i).getJSONArray("Image");
                                for (int j = 0; j < imageArray.length(); j++) {
                                    shopeDetail.Image.add(imageArray.get(j).toString());

                                }

                                shopeDetailArrayList.add(shopeDetail);
                            }
                            // The adapter is created only after every item is parsed, then set on
                            // the RecyclerView.
                            topDealListAdapter = new TopDealListAdapter(DashboardActivity.this, shopeDetailArrayList);
                            deals_recycler.setAdapter(topDealListAdapter);
                            deals_recycler.setLayoutManager(new ScrollingLinearLayoutManager(DashboardActivity.this, LinearLayoutManager.HORIZONTAL, false, 5000));
                            topDealListAdapter.notifyDataSetChanged();
                            final Handler handler = new Handler();

                            // Auto-scrolls the deals list one item every two seconds until the end
                            Runnable runnable = new Runnable() {
                                // Index of the next item to scroll to. It persists across runs
                                // because the same Runnable reposts itself. With 5 deals, the runs
                                // at 2, 4, 6, 8 and 10 seconds scroll to items 0 through 4. At 12
                                // seconds count is 5, which is not below the size, so nothing more
                                // is posted.
                                int count = 0;

                                @Override
                                public void run() {
                                    // Size is read on every run, so deals added to the list later
                                    // extend the scrolling. It stops once the screen is destroyed.
                                    if (count < shopeDetailArrayList.size() && !isDestroyed()) {
                                        deals_recycler.smoothScrollToPosition(count++);
                                        handler.postDelayed(this, 2000);
                                    }
                                }
                            };
                            // The first run is delayed too, so even item 0 is scrolled to only
                            // after two seconds.
                            handler.postDelayed(runnable, 2000);

                        }
                    } else {
                        // On a false status the server's message is shown and the strip stays
                        // empty.
                        Utils.showToast(jsonObject.getString("message"), DashboardActivity.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void getTopDeals() {
        // Reply goes to topDealsRequest, which ignores any other service name.
        new NetworkCall(DashboardActivity.this, Services.TOP_DEALS, false, topDealsRequest);

    }

    /**
     * Parses "data.category_list" but keeps only the first six entries for the grid; later entries
     * are parsed and then dropped. For example, 10 categories keep indexes 0 to 5, which fill two
     * rows of three.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String serviceName, String response) {
            try {
                if (serviceName.equalsIgnoreCase(Services.CATEGORY)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status") == true) {
                        JsonParserUniversal jsonParser = new JsonParserUniversal();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("category_list");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CategoryDetails categoryDetails = (CategoryDetails) jsonParser.parseJson(jsonArray.getJSONObject(i), new CategoryDetails());
                                if (i < 6) {
                                    mainCategoriesList.add(categoryDetails);
                                }
                            }

                            // A new adapter is built for each response, once the list is complete.
                            categoryListAdapter = new CategoryListAdapter(DashboardActivity.this, mainCategoriesList, false);
                            category_recycler.setAdapter(categoryListAdapter);
                            categoryListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Utils.showToast(jsonObject.getString("message"), DashboardActivity.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void getCategories() {
        new NetworkCall(DashboardActivity.this, Services.CATEGORY, false, multiPartRequest);

    }


    /**
     * Passes the drawer its own fragment id, the drawer layout, the menu button and the main
     * content, so it can connect them.
     */
    public void setupDrawer() {
        drawerFragment.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout),
                img_menu, mainLay);
    }

}
