/*
 * Lists the vendors for one category, whose id arrives as the "id" extra, narrowed by location ids
 * kept in static App fields. The filter button opens FilterActivity. Because onResume calls
 * getVendors on every return, the list reloads with whatever location ids are current. The
 * response callback refills shopeDetailArrayList with each shop's images and ratings, builds a new
 * adapter, and reapplies the search text through the adapter's filter. onListEmpty, implemented
 * for OnEmptyListListener, sets the result count text from an emptiness flag.
 */
package com.vk.tdminfocom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.tdminfocom.App;
import com.vk.tdminfocom.Interface.OnEmptyListListener;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.adapter.ServicesListAdapter;
import com.vk.tdminfocom.model.Ratting;
import com.vk.tdminfocom.model.ShopeDetail;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicesListActivity extends AppCompatActivity implements OnEmptyListListener {


    /**
     * Reused across responses; it is cleared before each refill so repeated onResume calls don't
     * add the same shops twice.
     */
    public ArrayList<ShopeDetail> shopeDetailArrayList = new ArrayList<>();
    RecyclerView category_recycler;
    public RelativeLayout rl_count,rl_filter;
    public EditText et_search;
    public ImageButton img_back;
    /**
     * Stays null until a response contains at least one vendor, which is why the text watcher and
     * the response handler both check it.
     */
    public ServicesListAdapter servicesListAdapter;
    public ServicesListActivity instance;
    @Override
    public void onListEmpty(boolean isEmpty) {
        // An empty result writes the count; any other result clears it.
        if (isEmpty){
            tv_count.setText("0 Result found.");
        } else {
            tv_count.setText("");
        }
    }

    public TextView tv_count;
    /**
     * onCreate replaces the empty default with the "id" extra, so a missing extra leaves it null.
     */
    public String CategoryID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_list);
        instance = this;
        category_recycler = findViewById(R.id.categories_recycler);
        CategoryID = getIntent().getStringExtra("id");
        rl_filter = findViewById(R.id.rl_filter);
        et_search = findViewById(R.id.et_search);
        img_back = findViewById(R.id.img_back);
        tv_count = findViewById(R.id.tv_count);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // An empty field shows every shop again. Filtering needs an adapter, which exists
                // only after the first response with at least one vendor.
                if (servicesListAdapter != null) {
                    servicesListAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(instance,FilterActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first showing too, so the first load and every reload after
        // FilterActivity take this one path.
        getVendors();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The location ids are static on App and outlive this screen; clearing them on Back makes
        // the next visit start without location filters.
        App.CountryID = "";
        App.DistrictsID = "";
        App.StateID = "";
        App.CityID = "";
    }

    /**
     * Sends the category plus the four location ids; a location field cleared on Back is sent as
     * "".
     */
    public void getVendors(){
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("CategoryID", CategoryID);
        hashMap.put("CountryID", App.CountryID);
        hashMap.put("DisctictID", App.DistrictsID);
        hashMap.put("StateID", App.StateID);
        hashMap.put("CityID", App.CityID);
        new NetworkCall(instance,Services.VENDOR_DETAIL,hashMap,true,multiPartRequest);
    }

    /**
     * Acts only on the VENDOR_DETAIL tag and rebuilds the list from data.VendorDetail when status
     * is true.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String nameTag, String response) {
            try {
                if (nameTag.equalsIgnoreCase(Services.VENDOR_DETAIL)) {

                    JSONObject mainObject = new JSONObject(response);
                    if (mainObject.getBoolean("status") == true) {
                        shopeDetailArrayList.clear();
                        JsonParserUniversal jsonParserUniversal = new JsonParserUniversal();

                        JSONArray VendorDetailArray = mainObject.getJSONObject("data").getJSONArray("VendorDetail");

                        // An empty VendorDetail array builds no new adapter; the filter below then
                        // empties the current one.
                        if (VendorDetailArray.length() > 0) {


                            for (int i = 0; i < VendorDetailArray.length(); i++) {
                                // JsonParserUniversal fills the plain fields of a new ShopeDetail;
                                // the nested Image and Rating arrays are copied in by the loops
                                // below.
                                ShopeDetail shopeDetail = (ShopeDetail) jsonParserUniversal.parseJson(VendorDetailArray.getJSONObject(i), new ShopeDetail());

                                // for shop images
                                JSONArray ImageArray = VendorDetailArray.getJSONObject(i).getJSONArray("Image");
                                for (int k = 0; k < ImageArray.length(); k++) {
                                    // Each image entry is taken in its string form and appended to
                                    // the shop's Image list.
                                    String image = ImageArray.get(k).toString();
                                    shopeDetail.Image.add(image);
                                }

                                // for ratings
                                JSONArray RatingArray = VendorDetailArray.getJSONObject(i).getJSONArray("Rating");
                                for (int j = 0; j < RatingArray.length(); j++) {
                                    // Each rating object is parsed into a new Ratting and appended
                                    // to the shop's Rating list, which the detail screen later
                                    // shows.
                                    Ratting ratting = (Ratting) jsonParserUniversal.parseJson(RatingArray.getJSONObject(j), new Ratting());
                                    shopeDetail.Rating.add(ratting);
                                }

                                shopeDetailArrayList.add(shopeDetail);
                            }
                            // Each non-empty response gets a new adapter over the shared list,
                            // replacing the one set before.
                            servicesListAdapter = new ServicesListAdapter(ServicesListActivity.this, shopeDetailArrayList);
                            category_recycler.setAdapter(servicesListAdapter);
                            category_recycler.setLayoutManager(new LinearLayoutManager(instance,LinearLayoutManager.VERTICAL,false));
                            category_recycler.setHasFixedSize(true);
                            servicesListAdapter.notifyDataSetChanged();

                        }
                        // Shows the new list through the search field's text and updates the count.
                        if (servicesListAdapter != null) {
                            servicesListAdapter.getFilter().filter(et_search.getText().toString());
                        }
                    } else {
                        // When status is false, only the server message is shown and the list
                        // built so far stays as it is.
                        Utils.showToast(mainObject.getString("message"), instance);
                    }
                }
            } catch (Exception e) {
                // A missing key, such as an Image array, throws a JSONException that is only
                // printed; shops parsed before it stay in shopeDetailArrayList.
                e.printStackTrace();

            }

        }
    };


}
