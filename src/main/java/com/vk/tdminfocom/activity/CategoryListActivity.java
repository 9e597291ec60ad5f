/*
 * Shows every category in a vertical list that the user can narrow by typing in a search box.
 * onCreate binds the views and attaches the adapter to mainCategoriesList before the request is
 * sent. The response handler then only has to append parsed items to that same list and notify the
 * adapter. Each keystroke passes the current text to the adapter's filter, and the back button
 * just calls onBackPressed.
 */
package com.vk.tdminfocom.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.tdminfocom.Interface.OnEmptyListListener;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.adapter.CategoryListVerticalAdapter;
import com.vk.tdminfocom.model.CategoryDetails;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListActivity extends AppCompatActivity implements OnEmptyListListener {
    /**
     * The adapter holds this list by reference and the response handler appends to it, so it must
     * stay the same list object the adapter was built with.
     */
    List<CategoryDetails> mainCategoriesList = new ArrayList<>();
    RecyclerView category_recycler;
    public CategoryListVerticalAdapter categoryListAdapter;
    public EditText et_search;
    public ImageButton img_back;


    /**
     * Callback for the category request. It expects a JSON body with a boolean "status"; when it
     * is true, each entry of "data.category_list" is parsed into a CategoryDetails and appended in
     * server order.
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
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CategoryDetails categoryDetails = (CategoryDetails) jsonParser.parseJson(jsonArray.getJSONObject(i), new CategoryDetails());
                            mainCategoriesList.add(categoryDetails);
                        }
                        // One full refresh after the loop, rather than one per item.
                        categoryListAdapter.notifyDataSetChanged();

                    } else {
                        // On a false status the server's "message" is shown as a toast and the
                        // list is left as it was.
                        Utils.showToast(jsonObject.getString("message"), CategoryListActivity.this);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a missing key ends here with only a stack trace, so the user
                // sees no error.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        category_recycler = findViewById(R.id.categories_recycler);
        et_search = findViewById(R.id.et_search);
        img_back = findViewById(R.id.img_back);

        category_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        category_recycler.setHasFixedSize(true);
        // The adapter has to exist before getCategorys runs, because the callback calls
        // notifyDataSetChanged on it.
        categoryListAdapter = new CategoryListVerticalAdapter(this, mainCategoriesList, false);
        category_recycler.setAdapter(categoryListAdapter);

        getCategorys();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              onBackPressed();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field filters by "", which shows every category again.
                if (categoryListAdapter != null) categoryListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public void getCategorys() {
        // Sends the category request with no parameters, and the reply arrives in
        // multiPartRequest. The boolean is true here, while the dashboard passes false for the
        // same service.
        new NetworkCall(CategoryListActivity.this, Services.CATEGORY, true, multiPartRequest);

    }

    /**
     * Required by OnEmptyListListener; this screen does nothing when the list reports itself
     * empty.
     */
    @Override
    public void onListEmpty(boolean empty) {

    }
}
