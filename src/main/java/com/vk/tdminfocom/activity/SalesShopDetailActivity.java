/*
 * Shows one shop that is passed as a ShopEdit in the Intent extra "obj": its banner, name, city,
 * about text, phone, website, photos, services and ratings. Nothing is fetched from the network,
 * so every value on screen comes from that object. The edit button hands the same object to
 * AddVendorActivity through App.shopeDetail and sets App.isShopEdit. setupAdapter builds three
 * lists: a horizontal photo strip, a two-column services grid and a vertical review list.
 */
package com.vk.tdminfocom.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.adapter.PhotoListAdapter;
import com.vk.tdminfocom.adapter.ReviewListAdapter;
import com.vk.tdminfocom.adapter.SubServicesListAdapter;
import com.vk.tdminfocom.model.ShopEdit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalesShopDetailActivity extends AppCompatActivity {
    public SalesShopDetailActivity instance;
    public ImageButton img_back;
    public ImageView img_menu, img_noti, img_banner, img_edit;
    public TextView tv_category_name, tv_city, tv_busness_name, btn_addreview, tv_about, tv_website, tv_mobileno;
    public int rating_info_count, rating_feel_count;
    RecyclerView category_recycler, services_recycler, review_recycler;
    ProgressBar progress;
    public PhotoListAdapter photoListAdapter;
    public ReviewListAdapter reviewsListAdapter;
    public ShopEdit shopeDetail;
    public SubServicesListAdapter subservicesListAdapter;
    public Dialog dialogFeedback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_shop_detail);
        instance = SalesShopDetailActivity.this;
        // A missing extra gives null and the first use below throws NullPointerException, so any
        // caller must always pass the shop under "obj".
        shopeDetail = (ShopEdit) getIntent().getSerializableExtra("obj");
        category_recycler = findViewById(R.id.categories_recycler);
        services_recycler = findViewById(R.id.services_recycler);
        img_edit = findViewById(R.id.img_edit);
        img_edit.setVisibility(View.VISIBLE);
        review_recycler = findViewById(R.id.review_recycler);
        tv_city = findViewById(R.id.tv_city);
        tv_busness_name = findViewById(R.id.tv_busness_name);
        tv_about = findViewById(R.id.tv_about);
        btn_addreview = findViewById(R.id.btn_addreview);

        tv_website = findViewById(R.id.tv_website);
        tv_mobileno = findViewById(R.id.tv_mobileno);
        img_banner = findViewById(R.id.img_banner);
        tv_category_name = findViewById(R.id.tv_category_name);
        // Picasso shows no_image while the banner loads and when it fails.
        Picasso.with(this).load(shopeDetail.getBusnessBaner()).placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(img_banner);
        tv_busness_name.setText(shopeDetail.getShopName());
        tv_category_name.setText("");
        tv_city.setText(shopeDetail.getCityName());
        tv_about.setText(shopeDetail.getAboutUs());
        tv_mobileno.setText(shopeDetail.getMobileNo());
        tv_website.setText(shopeDetail.getWebsite());
        img_back = findViewById(R.id.img_back);

        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.isShopEdit = true;
                // The shop is passed through static App fields rather than the Intent; the
                // dashboard's add button clears App.shopeDetail again before a new shop is added.
                App.shopeDetail = shopeDetail;
                startActivity(new Intent(instance, AddVendorActivity.class));
            }
        });

        btn_addreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "on click");

            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs at the end of onCreate, after shopeDetail has been read, because every list below
        // is built from it.
        setupAdapter();
    }

    public void setupAdapter() {
        // PhotoListAdapter takes URL strings, so each ImageEdit's image is copied into a plain
        // list first, keeping the shop's image order.
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < shopeDetail.Image.size(); i++)
            stringArrayList.add(shopeDetail.Image.get(i).getImage());

        photoListAdapter = new PhotoListAdapter(SalesShopDetailActivity.this, stringArrayList);
        category_recycler.setAdapter(photoListAdapter);
        category_recycler.setLayoutManager(new LinearLayoutManager(SalesShopDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
        category_recycler.setHasFixedSize(true);
        photoListAdapter.notifyDataSetChanged();

        // Splits on commas and trims the spaces around them, e.g. "AC Repair , Wiring,Plumbing"
        // gives "AC Repair", "Wiring" and "Plumbing". An empty string gives one empty item, and a
        // null services value throws. Arrays.asList returns a fixed-size list, so the adapter
        // cannot add items to it or remove them.
        List<String> items = Arrays.asList(shopeDetail.getServices().split("\\s*,\\s*"));
        // Lays out the services in two columns.
        services_recycler.setLayoutManager(new GridLayoutManager(SalesShopDetailActivity.this, 2));
        services_recycler.setHasFixedSize(true);
        subservicesListAdapter = new SubServicesListAdapter(SalesShopDetailActivity.this, items);
        services_recycler.setAdapter(subservicesListAdapter);
        subservicesListAdapter.notifyDataSetChanged();

        review_recycler.setLayoutManager(new LinearLayoutManager(SalesShopDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        review_recycler.setHasFixedSize(true);
        // Passes the shop's rattings list straight to the review adapter.
        reviewsListAdapter = new ReviewListAdapter(SalesShopDetailActivity.this, shopeDetail.rattings);
        review_recycler.setAdapter(reviewsListAdapter);
        reviewsListAdapter.notifyDataSetChanged();
    }
}
