/*
 * Shows the signed-in sales user's shops in a searchable vertical list and reloads them from the
 * server each time the screen resumes. onResume calls getUserDetail, which sends the stored user
 * id to the user-detail service. The response callback parses the user into App.userModel, refills
 * shopEditsList with each shop and its images, and sets a new SalesShopListAdapter on the list.
 * Both the search field and the callback apply the current search text through the adapter's
 * filter, so the filter carries over to fresh data. The add button opens the vendor form with
 * App.shopeDetail cleared, and the settings button opens the profile screen.
 */
package com.vk.tdminfocom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.tdminfocom.App;
import com.vk.tdminfocom.Interface.OnEmptyListListener;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.adapter.SalesShopListAdapter;
import com.vk.tdminfocom.model.ImageEdit;
import com.vk.tdminfocom.model.ShopEdit;
import com.vk.tdminfocom.model.UserModel;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesDashboardActivity extends AppCompatActivity implements OnEmptyListListener {

    /**
     * Set in onCreate before any listener is attached, so the anonymous listeners and the network
     * callback can use it as a Context.
     */
    public SalesDashboardActivity instance;
    public ImageView img_add;
    public ImageButton img_setting;
    public EditText et_search;
    public RecyclerView shop_recycler;
    /**
     * The same list object is cleared and refilled on each successful response and is passed to
     * each new adapter.
     */
    public ArrayList<ShopEdit> shopEditsList = new ArrayList<>();
    public LinearLayout lin_empty;
    /**
     * Null until the first response that holds at least one shop, which is why the search watcher
     * and the callback both check it before filtering.
     */
    public SalesShopListAdapter shopListAdapter;
    public RelativeLayout rl_add;
    public TextView tv_count;
    public TextView text_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_dashboard);
        instance = SalesDashboardActivity.this;

        img_add = findViewById(R.id.img_add);
        et_search = findViewById(R.id.et_search);
        shop_recycler = findViewById(R.id.categories_recycler);
        img_setting = findViewById(R.id.img_setting);

        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(instance, SalesProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                // The adapter exists only after the first response that contains shops, so
                // typing before then filters nothing. An empty field shows every shop again.
                if (shopListAdapter != null) {
                    // Filter the shop list by the current search text
                    shopListAdapter.getFilter().filter(cs.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SalesShopDetailActivity puts the shop being edited in App.shopeDetail; clearing
                // it here means the vendor screen is not handed a shop left over from an earlier
                // edit.
                App.shopeDetail = null;
                startActivity(new Intent(instance, AddVendorActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than only in onCreate picks up server changes made while another
        // screen was in front, such as after returning from the vendor form.
        getUserDetail();
    }

    /**
     * Sends the saved user id, or an empty string if none is stored, to USER_DETAIL; the reply
     * arrives in multiPartRequest, tagged with the service name.
     */
    public void getUserDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", App.mySharedPref.getString(MySharedPref.USER_ID, ""));
        new NetworkCall(instance, Services.USER_DETAIL, map, true, multiPartRequest);
    }

    @Override
    public void onListEmpty(boolean empty) {

    }

    /**
     * Handles only replies tagged USER_DETAIL; any JSON or parse error is caught and only printed,
     * with no message shown to the user.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String tag, String response) {
            try {
                if (tag.equalsIgnoreCase(Services.USER_DETAIL)) {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        // Clearing first stops shops from piling up, because the same list is
                        // refilled on every resume.
                        shopEditsList.clear();
                        JsonParserUniversal jsonParser = new JsonParserUniversal();

                        JSONArray userlist = jsonObject.getJSONObject("data").getJSONArray("Userlist");
                        // Only the first Userlist entry is read; if the array is empty this
                        // throws, and the shops in this response are not shown.
                        App.userModel = (UserModel) jsonParser.parseJson(userlist.getJSONObject(0), new UserModel());

                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("Shop");
                        // With zero shops no new adapter is built; the filter below then empties
                        // the current one.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ShopEdit shopEdit = (ShopEdit) jsonParser.parseJson(jsonArray.getJSONObject(i), new ShopEdit());
                                // Every shop object must carry an Image array, or getJSONArray
                                // throws and the rest of the response is dropped after the list
                                // has already been cleared.
                                JSONArray array = jsonArray.getJSONObject(i).getJSONArray("Image");
                                for (int j = 0; j < array.length(); j++) {
                                    ImageEdit imageEdit = (ImageEdit) jsonParser.parseJson(array.getJSONObject(j), new ImageEdit());
                                    shopEdit.Image.add(imageEdit);
                                }
                                shopEditsList.add(shopEdit);
                            }
                            // A new adapter and layout manager are set on each non-empty response
                            // rather than updating the old adapter.
                            shopListAdapter = new SalesShopListAdapter(instance, shopEditsList);
                            shop_recycler.setAdapter(shopListAdapter);
                            shop_recycler.setLayoutManager(new LinearLayoutManager(instance, LinearLayoutManager.VERTICAL, false));
                            shop_recycler.setHasFixedSize(true);
                            shopListAdapter.notifyDataSetChanged();
                        }
                        if (shopListAdapter != null) {
                            // Reapplying the text in the search field keeps the user's search in
                            // force on the new data, so the list shows only shops that still match
                            // what was typed.
                            shopListAdapter.getFilter().filter(et_search.getText().toString());
                        }


                    } else {
                        // With status false the server's message is shown as a toast and the list
                        // is not touched.
                        Utils.showToast(jsonObject.getString("message"), instance);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
