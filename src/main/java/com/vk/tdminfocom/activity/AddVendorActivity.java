/*
 * Collects a business listing in two steps and posts it, with a banner and work photos, as one
 * multipart request that adds or updates a vendor shop. Step one takes the category, name, contact
 * and about text. Step two takes service tags and a country, state, district and city, chosen
 * through chained lookups where each choice loads the next level. Every network reply arrives in
 * one callback that branches on the service string, so lookups, category loading, saving and the
 * user refresh that follows a save all share the activity's fields. When App.shopeDetail is set at
 * start, the form opens prefilled for editing, and App.isShopEdit steers both validation and the
 * save request.
 */
package com.vk.tdminfocom.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vk.tdminfocom.App;
import com.vk.tdminfocom.Interface.RemoveServicesListner;
import com.vk.tdminfocom.Paytm.Paytm;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.MyAutoCompleteTextView;
import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.adapter.ServicesTagsAdapter;
import com.vk.tdminfocom.model.CategoryDetails;
import com.vk.tdminfocom.model.City;
import com.vk.tdminfocom.model.Country;
import com.vk.tdminfocom.model.Districts;
import com.vk.tdminfocom.model.ImageEdit;
import com.vk.tdminfocom.model.MyDetails;
import com.vk.tdminfocom.model.ShopEdit;
import com.vk.tdminfocom.model.State;
import com.vk.tdminfocom.model.UserModel;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVendorActivity extends AppCompatActivity implements RemoveServicesListner, PaytmPaymentTransactionCallback {
    /**
     * Set to this activity in onCreate. It serves as the Context for views, dialogs and network
     * calls, and as the payment callback.
     */
    public AddVendorActivity instance;
    public MyDetails myDetailsObj;

    public ImageButton img_back;
    /**
     * Each label is shown when its field fails validation. A later check hides only the label of
     * the check just before it.
     */
    public TextView tv_error_category, tv_error_salecode, tv_error_bname, tv_error_number, tv_error_email, tv_error_website, tv_error_about,
            tv_error_services, tv_error_country, tv_error_state, tv_error_district, tv_error_city;
    public RelativeLayout lin_banner;
    public ImageView img_banner;
    public EditText et_Bname, et_mobile, et_email, et_website, et_about, et_salescode;
    public MyAutoCompleteTextView ac_country, ac_state, ac_distict, ac_city;
    private ServicesTagsAdapter searchTagsAdapter;

    public Uri selectedUri;

    public LinearLayout lin_stepOne, lin_stepTwo;

    public TextView detailNext, servicesNext, btn_add_services;
    public EditText name;

    public TextView tv_category;

    public ScrollView layoutContentDetail, layoutContentServices;
    public ImageView imageTabAdmission, imageTabPatient;
    public RecyclerView recyclerViewSearchTags;
    public RecyclerView rv_add_image_list;
    public ImageListAdapter imageListAdapter;
    public Uri BannerImage;

    public ImageView img_add;
    /**
     * Thumbnail sources for the photo strip: local paths of picked files and, when editing, the
     * saved shop's image URLs. The adapter holds this same list, so removals in the adapter shrink
     * it too. The add button is hidden at five entries.
     */
    public ArrayList<String> ImageArrayList = new ArrayList<>();

    public PopupMenu popup;

    /**
     * Ids taken from the lookup lists or from the saved shop. An empty string means nothing has
     * been chosen, and stepTwo treats an empty CategoryID as missing.
     */
    public String CategoryID = "", CountryID = "", StateID = "", DistrictsID = "", CityID = "";

    /**
     * Form values copied from the inputs in stepTwo and sent by doAddVendor. City holds the chosen
     * city's name, not its id.
     */
    public String BusnessName = "", AboutUs = "", Service = "", Website = "", City = "",
            MobileNo = "", Emailid = "", BusnessBaner = "", SalesCode = "";
    public ArrayList<String> removeImagesList = new ArrayList<>();
    /**
     * Newly picked local image files. Only these are uploaded as image[n]. Server images already
     * on the shop are not in this list.
     */
    public ArrayList<ImageFile> list = new ArrayList<>();
    /**
     * The four name lists mirror the model lists below index for index. A dropdown's text is
     * looked up here to find the model at the same position.
     */
    List<String> strCountry = new ArrayList<>();
    List<String> strState = new ArrayList<>();
    List<String> strDistricts = new ArrayList<>();
    List<String> strCity = new ArrayList<>();
    /**
     * ShopImageID values of saved server images the user closed. They are sent comma-joined as
     * ShopImageID[] when editing.
     */
    ArrayList<String> removedImageID = new ArrayList<>();

    List<Country> country = new ArrayList<>();
    List<State> state = new ArrayList<>();
    List<Districts> districts = new ArrayList<>();
    List<City> city = new ArrayList<>();
    /**
     * Filled from the CATEGORY reply. A popup item's id is its index in this list.
     */
    List<CategoryDetails> mainCategoriesList = new ArrayList<>();
    /**
     * File path of the cropped banner. It stays empty until a crop succeeds, and a new shop cannot
     * pass step one while it is empty.
     */
    public String profImagePath = "";
    /**
     * Filled from the payment response in onTransactionResponse.
     */
    public String Response, TXTID, TXNAMOUNT, ORDERID;
    public String CHECKSUMHASH;
    public String actualAmount = "";
    public String codeOwner = "";
    public String payableAmount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vendor);
        instance = this;
        img_back = findViewById(R.id.img_back);

        tv_error_category = findViewById(R.id.tv_error_category);
        tv_error_salecode = findViewById(R.id.tv_error_salecode);
        tv_error_bname = findViewById(R.id.tv_error_bname);
        tv_error_number = findViewById(R.id.tv_error_number);
        tv_error_email = findViewById(R.id.tv_error_email);
        tv_error_website = findViewById(R.id.tv_error_website);
        tv_error_about = findViewById(R.id.tv_error_about);
        tv_category = findViewById(R.id.tv_category);
        tv_error_services = findViewById(R.id.tv_error_services);
        tv_error_country = findViewById(R.id.tv_error_country);
        tv_error_state = findViewById(R.id.tv_error_state);
        tv_error_district = findViewById(R.id.tv_error_district);
        tv_error_city = findViewById(R.id.tv_error_city);
        et_salescode = findViewById(R.id.et_salescode);
        img_banner = findViewById(R.id.img_banner);
        lin_banner = findViewById(R.id.lin_banner);
        et_Bname = findViewById(R.id.et_Bname);
        et_mobile = findViewById(R.id.et_mobile);
        et_email = findViewById(R.id.et_email);
        et_website = findViewById(R.id.et_website);
        et_about = findViewById(R.id.et_about);
        ac_country = findViewById(R.id.ac_country);
        ac_state = findViewById(R.id.ac_state);
        ac_distict = findViewById(R.id.ac_district);
        ac_city = findViewById(R.id.ac_city);
        imageTabAdmission = findViewById(R.id.imageTabAdmission);
        imageTabPatient = findViewById(R.id.imageTabPatient);
        lin_stepOne = findViewById(R.id.lin_stepOne);
        lin_stepTwo = findViewById(R.id.lin_stepTwo);
        recyclerViewSearchTags = findViewById(R.id.recyclerViewSearchTags);
        layoutContentDetail = findViewById(R.id.layoutContentDetail);
        layoutContentServices = findViewById(R.id.layoutContentServices);
        detailNext = findViewById(R.id.detailNext);
        servicesNext = findViewById(R.id.servicesNext);
        btn_add_services = findViewById(R.id.btn_add_services);
        img_add = findViewById(R.id.img_add);
        name = findViewById(R.id.name);
        rv_add_image_list = findViewById(R.id.rv_add_image_list);

        // The picker is told how many more images fit under five. For example, with two thumbnails
        // shown it may return at most three.
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_upload = new Intent(instance, ImagePickActivity.class);
                intent_upload.putExtra("IS_NEED_CAMERA", true);
                intent_upload.putExtra("MaxNumber", (5 - ImageArrayList.size()));
                // Request code 256 marks the photo picker's result in onActivityResult.
                startActivityForResult(intent_upload, 256);

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // Categories and countries are requested at once, so the category popup and the country
        // dropdown fill only when their replies arrive.
        getCategorys();
        stepOne(null);
        getCountry();

        // Both adapters must exist before Setdata runs below, because Setdata adds service tags
        // and image thumbnails through them.
        setRecyclerview();

        searchTagsAdapter = new ServicesTagsAdapter(instance, 0);
        recyclerViewSearchTags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSearchTags.setHasFixedSize(true);
        recyclerViewSearchTags.setAdapter(searchTagsAdapter);

        btn_add_services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchTagsAdapter.addDataFirst(name.getText().toString());
                searchTagsAdapter.notifyDataSetChanged();
                name.setText("");

            }
        });
        lin_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectImage();

            }
        });

        // The presence of a saved shop decides the mode. Setdata fills the form and requests the
        // state, district and city lists for the saved location.
        if (App.shopeDetail != null) {
            App.isShopEdit = true;
            Setdata();
        } else {
            App.isShopEdit = false;
        }

        // CHECKSUMHASH starts from a fixed value. onTransactionResponse replaces it with the value
        // carried in the payment response.
        CHECKSUMHASH = "VaGfVWm4lEwooFu+s06tNf654+BVJaQLYUfnUi6dOn6cLdgI+gMDNOrNK+qumCuVMCORjIVlNgA8kKvrNF0KvCxpgfUCfnrcmTE7+YdjKOc=";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the edit flag as the screen closes. App.shopeDetail itself is left as it is.
        App.isShopEdit = false;
    }

    public void selectImage() {
        // The chooser result comes back to onActivityResult with the library's pick request code,
        // CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE.
        CropImage.startPickImageActivity(instance);

    }


    /**
     * Shows the details page and its Next button, and hides the services page. onCreate calls it
     * with a null view.
     */
    public void stepOne(View v) {
        layoutContentDetail.setVisibility(View.VISIBLE);
        layoutContentServices.setVisibility(View.INVISIBLE);
        imageTabAdmission.setVisibility(View.VISIBLE);
        imageTabPatient.setVisibility(View.GONE);
        detailNext.setVisibility(View.VISIBLE);
        servicesNext.setVisibility(View.INVISIBLE);
    }

    /**
     * Validates step one before showing step two. Checks run in order, and only the first failure
     * is reported. Website is read but never required. A new shop also needs a cropped banner. In
     * edit mode the saved banner is already shown, so none is asked for.
     */
    public void stepTwo(View v) {

        BusnessName = et_Bname.getText().toString();
        MobileNo = et_mobile.getText().toString();
        Emailid = et_email.getText().toString();
        Website = et_website.getText().toString();
        AboutUs = et_about.getText().toString();

        // The category must have been picked from the popup, since only setWagePopup or Setdata
        // sets CategoryID.
        if (CategoryID.equalsIgnoreCase("")) {
            tv_error_category.setVisibility(View.VISIBLE);


        } else if (BusnessName.equalsIgnoreCase("")) {
            et_Bname.requestFocus();
            tv_error_category.setVisibility(View.GONE);
            tv_error_bname.setVisibility(View.VISIBLE);

        } else if (MobileNo.equalsIgnoreCase("")) {
            et_mobile.requestFocus();
            tv_error_bname.setVisibility(View.GONE);
            tv_error_number.setVisibility(View.VISIBLE);

        } else if (Emailid.equalsIgnoreCase("")) {
            et_email.requestFocus();
            tv_error_number.setVisibility(View.GONE);
            tv_error_email.setVisibility(View.VISIBLE);

        } else if (AboutUs.equalsIgnoreCase("")) {

            tv_error_email.setVisibility(View.GONE);
            tv_error_about.setVisibility(View.VISIBLE);
            et_about.requestFocus();

        } else if (!App.isShopEdit ) {
            if (profImagePath.equalsIgnoreCase("")) {
                Utils.showToast("Please add your shop banner", AddVendorActivity.this);
            }else {
                layoutContentServices.setVisibility(View.VISIBLE);
                layoutContentDetail.setVisibility(View.INVISIBLE);
                imageTabAdmission.setVisibility(View.GONE);
                imageTabPatient.setVisibility(View.VISIBLE);
                servicesNext.setVisibility(View.VISIBLE);
                detailNext.setVisibility(View.INVISIBLE);
            }
        }else {
            layoutContentServices.setVisibility(View.VISIBLE);
            layoutContentDetail.setVisibility(View.INVISIBLE);
            imageTabAdmission.setVisibility(View.GONE);
            imageTabPatient.setVisibility(View.VISIBLE);
            servicesNext.setVisibility(View.VISIBLE);
            detailNext.setVisibility(View.INVISIBLE);
        }




    }

    /**
     * Validates step two and then sends the save request. Each place field needs both a tag,
     * meaning a model chosen from its dropdown, and text equal to that model's name ignoring case.
     * Typing over a chosen entry therefore fails with a "proper" message. Country is checked
     * first, then state, district and city. When the checks pass, the form values and place ids go
     * out as strings, and the banner and photos go out as files.
     */
    public void doAddVendor(View view) {
        // Tags are read before the null checks, but the casts are only dereferenced after their
        // own tag has been checked for null.
        Country country = (Country) ac_country.getTag();
        State state = (State) ac_state.getTag();
        Districts districts = (Districts) ac_distict.getTag();
        City city = (City) ac_city.getTag();

        // The adapter's tags joined into one string. An empty result means no service was added.
        Service = searchTagsAdapter.getServices();
        if (Service.equalsIgnoreCase("")) {
            name.requestFocus();
            tv_error_services.setVisibility(View.VISIBLE);
        } else if (ac_country.getTag() == null) {
            ac_country.requestFocus();
            tv_error_services.setVisibility(View.GONE);
            tv_error_country.setVisibility(View.VISIBLE);

        } else if (!country.getCountryName().equalsIgnoreCase(ac_country.getText().toString())) {
            ac_country.requestFocus();
            tv_error_services.setVisibility(View.GONE);
            tv_error_country.setVisibility(View.VISIBLE);
            tv_error_country.setText("Please select proper country");
        } else if (ac_state.getTag() == null) {
            ac_state.requestFocus();
            tv_error_country.setVisibility(View.GONE);
            tv_error_state.setVisibility(View.VISIBLE);

        } else if (!state.getStateName().equalsIgnoreCase(ac_state.getText().toString())) {
            ac_state.requestFocus();
            tv_error_country.setVisibility(View.GONE);
            tv_error_state.setVisibility(View.VISIBLE);
            tv_error_state.setText("Please select proper state");

        } else if (ac_distict.getTag() == null) {
            ac_distict.requestFocus();
            tv_error_state.setVisibility(View.GONE);
            tv_error_district.setVisibility(View.VISIBLE);

        } else if (!districts.getDistrictsName().equalsIgnoreCase(ac_distict.getText().toString())) {
            ac_distict.requestFocus();
            tv_error_state.setVisibility(View.GONE);
            tv_error_district.setVisibility(View.VISIBLE);
            tv_error_district.setText("Please select proper district");

        } else if (ac_city.getTag() == null) {
            tv_error_district.setVisibility(View.GONE);
            ac_city.requestFocus();
            tv_error_city.setVisibility(View.VISIBLE);

        } else if (!city.getCityName().equalsIgnoreCase(ac_city.getText().toString())) {
            ac_city.requestFocus();
            tv_error_district.setVisibility(View.GONE);
            tv_error_city.setVisibility(View.VISIBLE);
            tv_error_city.setText("Please select proper city");

        } else if (list.size() < 0) {
            tv_error_district.setVisibility(View.GONE);
            Utils.showToast("Please atlest one photo of our work", AddVendorActivity.this);

        } else {
            SalesCode = et_salescode.getText().toString();

            HashMap<String, String> params = new HashMap<>();
            int i = 0;
            // Each tag becomes an indexed field. For example, tags "Tiles" and "Paint" give
            // Services[0]=Tiles and Services[1]=Paint.
            for (int j = 0; j < searchTagsAdapter.getServicesArray().size(); j++) {
                String values = searchTagsAdapter.getServicesArray().get(j);
                params.put("Services[" + i + "]", values);
                i++;
            }
            params.put("BusnessName", BusnessName);
            params.put("AboutUs", AboutUs);
            params.put("Services[]", Service);
            params.put("Website", Website);
            params.put("City", City);
            params.put("MobileNo", MobileNo);
            params.put("Emailid", Emailid);
            params.put("CategoryID", CategoryID);
            params.put("SalesCode", SalesCode);
            params.put("CountryID", CountryID);
            params.put("StateID", StateID);
            params.put("DisctictID", DistrictsID);
            params.put("CityID", CityID);

            // Only edit requests carry ShopID and the removed image ids, so the server can tell an
            // update from a new shop.
            if (App.isShopEdit) {
                params.put("ShopID", App.shopeDetail.getShopID());
                params.put("ShopImageID[]", TextUtils.join(",", removedImageID));

                HashMap<String, File> files = new HashMap<>();
                if (!profImagePath.equalsIgnoreCase("")) {
                    files.put("BusnessBaner", new File(profImagePath));
                }
                if (list.size() > 0) {
                    int j = 0;
                    for (int i1 = 0; i1 < list.size(); i1++) {
                        File imageFile = new File(list.get(i1).getPath());
                        files.put("image[" + j + "]", imageFile);
                        j++;

                    }
                }

            }

            // The files sent are the banner, if one was cropped, plus every newly picked photo
            // keyed image[0], image[1] and so on. The toast for zero photos does not stop the
            // request that follows.
            HashMap<String, File> files = new HashMap<>();
            if (!profImagePath.equalsIgnoreCase("")) {
                files.put("BusnessBaner", new File(profImagePath));

            }
            if (list.size() > 0) {
                int j = 0;
                for (int i1 = 0; i1 < list.size(); i1++) {
                    File imageFile = new File(list.get(i1).getPath());
                    files.put("image[" + j + "]", imageFile);
                    j++;

                }
            } else {
                Utils.showToast("Please atlest one photo of our work", AddVendorActivity.this);
            }
            // Sent with multiPartRequest as the callback. A successful ADD_VENDOR reply triggers
            // getUserDetail.
            new NetworkCall(instance, Services.ADD_VENDOR, params, files, true, multiPartRequest);

        }


    }

    public void getCategorys() {
        new NetworkCall(instance, Services.CATEGORY,

                true, multiPartRequest);
    }
    /**
     * The single reply handler for every request in this activity. It compares whichService
     * against each known service string, and the location ones include the id they were requested
     * for. A reply for a country, state or district that is no longer current therefore matches
     * nothing and is dropped. A malformed reply is printed and otherwise ignored.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String whichService, String response) {
            try {
                // Runs after a successful save. It refreshes the stored user and shop, shows the
                // server's message, and closes the screen on confirm.
                if (whichService.equalsIgnoreCase(Services.USER_DETAIL)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        JsonParserUniversal jsonParser = new JsonParserUniversal();
                        App.userModel = (UserModel) jsonParser.parseJson(jsonObject.getJSONObject("data").getJSONArray("Userlist").getJSONObject(0), new UserModel());
                         // With several shops, each one overwrites App.shopeDetail, so the last
                         // shop in the array is the one kept. With none, no dialog appears and the
                         // screen stays open.
                         JSONArray jsonArray=jsonObject.getJSONObject("data").getJSONArray("Shop");
                         if (jsonArray.length()>0){
                             App.isShopEdit=true;
                             for (int i = 0; i <jsonArray.length() ; i++) {
                                 ShopEdit shop = (ShopEdit) jsonParser.parseJson(jsonArray.getJSONObject(i), new ShopEdit());
                                 JSONArray imageArray = jsonArray.getJSONObject(i).getJSONArray("Image");
                                 for (int j = 0; j <imageArray.length() ; j++) {
                                     ImageEdit imageEdit = (ImageEdit) jsonParser.parseJson(imageArray.getJSONObject(j), new ImageEdit());
                                     shop.Image.add(imageEdit);
                                 }
                                 App.shopeDetail=shop;

                             }
                             final SweetAlertDialog alertDialog2 = new SweetAlertDialog(instance, SweetAlertDialog.SUCCESS_TYPE);
                             alertDialog2.setContentText(jsonObject.getString("message"));
                             alertDialog2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                 @Override
                                 public void onClick(SweetAlertDialog sweetAlertDialog) {
                                     sweetAlertDialog.dismissWithAnimation();
                                     finish();
                                 }
                             });
                             // Not cancelable, so the only way out is the confirm button, which
                             // finishes the activity.
                             alertDialog2.setCancelable(false);
                             alertDialog2.show();



                         }


                    }

                }
                // Categories are appended, not replaced. The popup lists whatever has arrived so
                // far.
                if (whichService.equalsIgnoreCase(Services.CATEGORY)) {
                    JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getBoolean("status")) {
                        JsonParserUniversal jsonParser1 = new JsonParserUniversal();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("category_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CategoryDetails categoryDetails = (CategoryDetails) jsonParser1.parseJson(jsonArray.getJSONObject(i), new CategoryDetails());
                            mainCategoriesList.add(categoryDetails);
                        }

                    } else {
                        Utils.showToast(jsonObject.getString("message"), instance);
                    }

                }

                if (whichService.equalsIgnoreCase(Services.ADD_VENDOR)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        getUserDetail();

                    }
                }

                // Countries are appended and then bound to the country dropdown.
                if (whichService.equalsIgnoreCase(Services.COUNTRY)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        JsonParserUniversal jsonParser = new JsonParserUniversal();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("CountryList");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            Country country = (Country) jsonParser.parseJson(jsonArray.getJSONObject(i), new Country());
                            AddVendorActivity.this.country.add(country);
                        }
                        setCountry();
                    }

                }

                // Matches only while CountryID still equals the one the request was built with.
                // The old states are cleared before the new ones are added.
                if (whichService.equalsIgnoreCase(Services.STATE + CountryID)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        JsonParserUniversal jsonParser = new JsonParserUniversal();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("StateList");
                        AddVendorActivity.this.state.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            State state = (State) jsonParser.parseJson(jsonArray.getJSONObject(i), new State());
                            AddVendorActivity.this.state.add(state);
                        }
                        setState();
                    }

                }

                // Districts are read from an array keyed StateList, and matched against the
                // current StateID.
                if (whichService.equalsIgnoreCase(Services.DISTRICTS + StateID)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        JsonParserUniversal jsonParser = new JsonParserUniversal();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("StateList");
                        AddVendorActivity.this.districts.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            Districts districts = (Districts) jsonParser.parseJson(jsonArray.getJSONObject(i), new Districts());
                            AddVendorActivity.this.districts.add(districts);
                        }
                        setDistrict();
                    }

                }

                // Cities are also read from a StateList array, and matched against the current
                // DistrictsID.
                if (whichService.equalsIgnoreCase(Services.CITY + DistrictsID)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status")) {
                        JsonParserUniversal jsonParser = new JsonParserUniversal();
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("StateList");
                        AddVendorActivity.this.city.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            City city = (City) jsonParser.parseJson(jsonArray.getJSONObject(i), new City());
                            AddVendorActivity.this.city.add(city);
                        }
                        setCity();
                    }

                }


            } catch (
                    JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Shows the thumbnail strip from a list it shares by reference with the activity. Removing an
     * item here also shrinks ImageArrayList.
     */
    public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.MyViewHolder> {
        public Context context;
        ArrayList<String> imageArray = new ArrayList<>();
        public ImageListAdapter(ArrayList<String> imageArray) {
            this.imageArray = imageArray;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_add_item, parent, false);
            return new MyViewHolder(itemView);
        }

        /**
         * Glide loads local paths and remote URLs alike into a centre-cropped view. A load failure
         * is printed and the row still gets its close handler.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            try {
                RequestOptions requestOptions = new RequestOptions();
                Glide
                        .with(instance)
                        .load(imageArray.get(position))
                        .apply(requestOptions
                                .centerCrop())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.img_add);

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing a picked thumbnail drops the matching picked file. Closing a server
                    // image records its ShopImageID so the save request asks for its removal.
                    if (list.size() > 0) {
                        for (int i = 0; i < AddVendorActivity.this.list.size(); i++) {
                            if (AddVendorActivity.this.list.get(i).getPath().equalsIgnoreCase(imageArray.get(position))) {
                                AddVendorActivity.this.list.remove(i);
                            }
                        }
                    }
                    if (App.shopeDetail != null) {
                        for (int i = 0; i < App.shopeDetail.Image.size(); i++) {
                            if (App.shopeDetail.Image.get(i).getImage().equalsIgnoreCase(imageArray.get(position))) {
                                AddVendorActivity.this.removedImageID.add(App.shopeDetail.Image.get(i).getShopImageID());
                            }
                        }
                    }
                    // The whole list is refreshed afterwards, so each row is bound again and the
                    // position captured by its close handler matches the shortened list.
                    imageArray.remove(position);
                    // After any removal there is room for at least one more image.
                    img_add.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });

        }


        @Override
        public int getItemCount() {
            return imageArray.size();
        }

        public String getItem(int position) {
            return imageArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // An item's id is simply its row position.
            return position;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView img_add, img_close;

            public MyViewHolder(View view) {
                super(view);
                img_add = view.findViewById(R.id.img_add);
                img_close = view.findViewById(R.id.img_close);

            }
        }
    }

    /**
     * Tag removal is handled inside ServicesTagsAdapter, and this callback does nothing.
     */
    @Override
    public void onRemove(String item, int pos) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled pickers and crops are ignored.
        if (resultCode == RESULT_OK) {
            // A result from the library's image chooser. The picked image is cropped before it
            // becomes the banner.
            if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(instance, result);

                // The picked image may need the external storage permission before it can be read.
                boolean requirePermissions = CropImage.isReadExternalStoragePermissionsRequired(instance, imageUri);

                if (requirePermissions) {
                    // The uri is kept for onRequestPermissionsResult, which starts the crop once
                    // the permission is granted.
                    selectedUri = imageUri;

                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri);
                }
            }
            // The crop library's result. The cropped file becomes the banner and replaces any
            // earlier path.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult activityResult = CropImage.getActivityResult(result);
                if (resultCode == RESULT_OK) {

                    img_banner.setImageURI(activityResult.getUri());
                    selectedUri = activityResult.getUri();
                    profImagePath = activityResult.getUri().getPath();

                }
            }
            // A result from the multi-image picker started with request code 256.
            if (requestCode == 256 && resultCode == RESULT_OK) {
                // The new files are added after the thumbnails already shown, which may include
                // the saved shop's server images.
                final ArrayList<ImageFile> list = result.getParcelableArrayListExtra("ResultPickImage");
                this.list.addAll(list);
                if (this.list.size() > 0) {
                    for (ImageFile imageFile : list) {
                        ImageArrayList.add(imageFile.getPath());
                    }
                }
                // Five is the cap. For example, three shown plus two picked gives five, and the
                // add button hides.
                if (ImageArrayList.size() == 5) {
                    img_add.setVisibility(View.GONE);
                } else {
                    img_add.setVisibility(View.VISIBLE);
                }

                imageListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any request code is accepted. When the first permission is granted, the crop starts with the
     * uri saved in onActivityResult. When it is denied, nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(selectedUri);
        }
    }

    /**
     * The crop frame is fixed at 2:1. A 1000-pixel-wide crop, for example, comes out 500 pixels
     * high.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(2, 1)
                .setFixAspectRatio(true)
                .setMultiTouchEnabled(true)
                .start(instance);
    }

    /**
     * Builds the category popup each time it opens. Each item's id is its index, so picking an
     * item sets CategoryID and the label from the same list entry. Before the category reply
     * arrives, the popup is empty.
     */
    public void setWagePopup(View v) {
        popup = new PopupMenu(instance, v);
        for (int i = 0; i < mainCategoriesList.size(); i++) {
            popup.getMenu().add(0, i, i, mainCategoriesList.get(i).getCategoryName());
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                CategoryID = mainCategoriesList.get(item.getItemId()).getCategoryID();
                tv_category.setText(mainCategoriesList.get(item.getItemId()).getCategoryName());

                return false;
            }
        });


        popup.show();
    }

    /**
     * Binds the photo strip to ImageArrayList. At onCreate no files have been picked, so the add
     * button starts visible.
     */
    private void setRecyclerview() {
        rv_add_image_list.setVisibility(View.VISIBLE);
        rv_add_image_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageListAdapter = new ImageListAdapter(ImageArrayList);
        rv_add_image_list.setHasFixedSize(true);
        rv_add_image_list.setItemViewCacheSize(20);
        rv_add_image_list.setDrawingCacheEnabled(true);
        rv_add_image_list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rv_add_image_list.setItemAnimator(null);
        rv_add_image_list.setAdapter(imageListAdapter);
        if (list.size() == 5) {
            img_add.setVisibility(View.GONE);
        } else {
            img_add.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the order map from a Paytm object's values and starts a transaction. Results come
     * back to the PaytmPaymentTransactionCallback methods below. The callback URL has the order id
     * appended, for example base URL plus "ORD1".
     */
    private void initializePaytmPayment(String orderId, Paytm paytm) {
        //getting paytm service
        PaytmPGService Service = PaytmPGService.getStagingService("");
        //creating a hashmap and adding all the values required
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", paytm.getmId());
        paramMap.put("ORDER_ID", paytm.getOrderId());
        paramMap.put("CUST_ID", paytm.getCustId());
        paramMap.put("INDUSTRY_TYPE_ID", paytm.getIndustryTypeId());
        paramMap.put("CHANNEL_ID", paytm.getChannelId());
        paramMap.put("TXN_AMOUNT", paytm.getTxnAmount());
        paramMap.put("WEBSITE", paytm.getWebsite());
        paramMap.put("EMAIL", paytm.getEMAIL());
        paramMap.put("MOBILE_NO", paytm.getMOBILE_NO());
        paramMap.put("CALLBACK_URL", paytm.getCallBackUrl() + paytm.getOrderId());
        paramMap.put("CHECKSUMHASH", "PwSApXRSwt/G/sUVXJsvKtoX/vx7e7BA493w04maPF7/JCx8l5+zUUBvHuRSO2I7g8GBhuJuQdhsWcDqp5qyLbn477OC5WS19k//pFgfM8o=");
        //creating a paytm order object using the hashmap
        PaytmOrder order = new PaytmOrder(paramMap);
        //initializing the paytm service
        Service.initialize(order, null);
        //finally starting the payment transaction
        Service.startPaymentTransaction(instance, true, false, instance);
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {
        try {
            Response = inResponse.toString();
            Response = Response.substring(7, Response.length() - 1);
            TXTID = inResponse.getString("TXNID");
            TXNAMOUNT = inResponse.getString("TXNAMOUNT");
            ORDERID = inResponse.getString("ORDERID");
            CHECKSUMHASH = inResponse.getString("CHECKSUMHASH");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void networkNotAvailable() {
        Toast.makeText(this, "Network error", Toast.LENGTH_LONG).show();
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        Toast.makeText(this, inErrorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {
        Toast.makeText(this, inErrorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
        Toast.makeText(this, inErrorMessage, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBackPressedCancelTransaction() {
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        Toast.makeText(this, inErrorMessage + inResponse.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Country, state, district and city lists are each requested with the parent id appended to
     * the service string. The reply handler uses that same string to match the reply.
     */
    public void getCountry() {
        new NetworkCall(instance, Services.COUNTRY,

                true, multiPartRequest);
    }

    public void getState() {
        new NetworkCall(instance, Services.STATE + CountryID,

                true, multiPartRequest);
    }

    public void getDistricts() {
        new NetworkCall(instance, Services.DISTRICTS + StateID,

                true, multiPartRequest);
    }

    public void getCity() {
        new NetworkCall(instance, Services.CITY + DistrictsID,

                true, multiPartRequest);
    }

    /**
     * Binds country names to the dropdown. On a pick, the model is found by the field's text, not
     * by the adapter position, because the position refers to the filtered suggestion list. With
     * duplicate names, indexOf returns the first match.
     */
    public void setCountry() {
        strCountry.clear();
        for (Country country : country) {
            strCountry.add(country.getCountryName());
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance, android.R.layout.simple_dropdown_item_1line, strCountry);
        ac_country.setThreshold(3);//suggestions start after three characters
        ac_country.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        ac_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = strCountry.indexOf(ac_country.getText().toString());
                CountryID = country.get(pos).getCountryID();
                ac_country.setTag(country.get(pos));
                // Choosing a country clears the state, district and city picked under the last one
                // and loads its states. The same chain continues from state to district and from
                // district to city.
                ac_state.setTag(null);
                ac_distict.setTag(null);
                ac_city.setTag(null);
                ac_state.setText("");
                ac_distict.setText("");
                ac_city.setText("");
                getState();
            }
        });

    }


    /**
     * The same pattern one level down. Picking a state stores it, clears the district and city,
     * and loads the districts for that state.
     */
    public void setState() {
        strState.clear();
        for (State state : state) {
            strState.add(state.getStateName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance, android.R.layout.simple_dropdown_item_1line, strState);
        ac_state.setThreshold(3);//suggestions start after three characters
        ac_state.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        ac_state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = strState.indexOf(ac_state.getText().toString());
                StateID = state.get(pos).getStateID();
                ac_state.setTag(state.get(pos));
                ac_distict.setTag(null);
                ac_city.setTag(null);
                ac_distict.setText("");
                ac_city.setText("");
                getDistricts();
            }
        });

    }

    /**
     * Picking a district stores it, clears the city, and loads the cities for that district.
     */
    public void setDistrict() {
        strDistricts.clear();
        for (Districts districts : districts) {
            strDistricts.add(districts.getDistrictsName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance, android.R.layout.simple_dropdown_item_1line, strDistricts);
        ac_distict.setThreshold(3);//suggestions start after three characters
        ac_distict.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        ac_distict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = strDistricts.indexOf(ac_distict.getText().toString());
                DistrictsID = districts.get(pos).getDistrictsID();
                ac_distict.setTag(districts.get(pos));
                ac_city.setTag(null);
                ac_city.setText("");
                getCity();
            }
        });

    }

    /**
     * Picking a city sets both its name, sent as City, and its id, sent as CityID. There is no
     * level below to clear.
     */
    public void setCity() {
        strCity.clear();
        for (City city : city) {
            strCity.add(city.getCityName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance, android.R.layout.simple_dropdown_item_1line, strCity);
        ac_city.setThreshold(3);//suggestions start after three characters
        ac_city.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        ac_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = strCity.indexOf(ac_city.getText().toString());
                City = city.get(pos).getCityName();
                CityID = city.get(pos).getCityID();
                ac_city.setTag(city.get(pos));
            }
        });

    }

    /**
     * Fills both steps from App.shopeDetail for editing. It needs searchTagsAdapter and
     * imageListAdapter to exist already.
     */
    public void Setdata() {

        // The banner is loaded from the saved URL, with a placeholder shown on failure.
        // profImagePath stays empty, so no banner file is sent unless a new one is cropped.
        Picasso.with(instance).load(App.shopeDetail.getBusnessBaner()).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(img_banner);
        CategoryID = App.shopeDetail.getCategoryID();
        tv_category.setText(App.shopeDetail.getCategoryName());
        et_Bname.setText(App.shopeDetail.getShopName());
        et_mobile.setText(App.shopeDetail.getMobileNo());
        et_email.setText(App.shopeDetail.getEmailid());
        et_website.setText(App.shopeDetail.getWebsite());
        et_about.setText(App.shopeDetail.getAboutUs());
        // The saved services string is split on commas, trimming the spaces around them. For
        // example, "Tiles , Paint" gives Tiles and Paint.
        List servicesList = Arrays.asList(App.shopeDetail.getServices().split("\\s*,\\s*"));
        for (int i = 0; i < servicesList.size(); i++) {
            searchTagsAdapter.addDataFirst(servicesList.get(i).toString());
            searchTagsAdapter.notifyDataSetChanged();

        }
        // The tags are built from the saved shop, so doAddVendor's tag and name checks pass
        // without the user choosing again.
        Country country = new Country();
        country.setCountryID(App.shopeDetail.getCountryID());
        country.setCountryName(App.shopeDetail.getCountryName());
        ac_country.setTag(country);
        State state = new State();
        state.setStateID(App.shopeDetail.getStateID());
        state.setStateName(App.shopeDetail.getStateName());
        ac_state.setTag(state);
        Districts districts = new Districts();
        districts.setDistrictsID(App.shopeDetail.getDisctictID());
        districts.setDistrictsName(App.shopeDetail.getDistrictsName());

        ac_distict.setTag(districts);
        City city = new City();
        city.setCityID(App.shopeDetail.getCityID());
        city.setCityName(App.shopeDetail.getCityName());
        ac_city.setTag(city);
        ac_country.setText(App.shopeDetail.getCountryName());
        ac_state.setText(App.shopeDetail.getStateName());
        ac_distict.setText(App.shopeDetail.getDistrictsName());
        ac_city.setText(App.shopeDetail.getCityName());
        CountryID = App.shopeDetail.getCountryID();
        DistrictsID = App.shopeDetail.getDisctictID();
        StateID = App.shopeDetail.getStateID();
        CityID = App.shopeDetail.getCityID();
        City = App.shopeDetail.getCityName();
        // These lists load for the saved ids, so the dropdowns work if the user changes a lower
        // level without first changing the country.
        getState();
        getDistricts();
        getCity();

        // Saved images are shown as thumbnails only. They are not added to the picked file list,
        // so they are never uploaded again.
        for (int i = 0; i <App.shopeDetail.Image.size() ; i++) {
                ImageArrayList.add(App.shopeDetail.Image.get(i).getImage());
            }
        imageListAdapter.notifyDataSetChanged();

    }


    /**
     * Asks for the current user's details, using the id stored in shared preferences or an empty
     * string if none is stored. The USER_DETAIL branch of multiPartRequest handles the reply.
     */
    public void getUserDetail() {

        HashMap<String, String> params = new HashMap<>();
        params.put("id", (App.mySharedPref.getString(MySharedPref.USER_ID, "")));
        new NetworkCall(this, Services.USER_DETAIL,

                params, true, multiPartRequest);
    }
}
