/*
 * Shows one shop, passed in the launching Intent as a serialized ShopeDetail under the "obj" key,
 * as text fields, a Glide-loaded banner and three lists for photos, services and reviews. onCreate
 * reads that extra before filling any view, and setupAdapter and every click handler read the same
 * shopeDetail field. The add-review button opens a feedback dialog whose star rating and comment
 * are posted with NetworkCall. The multiPartRequest callback then closes the dialog and shows the
 * server's message. The dialog listeners and that callback share the dialogFeedback and
 * rating_feel_count fields.
 */
package com.vk.tdminfocom.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hedgehog.ratingbar.RatingBar;
import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.adapter.PhotoListAdapter;
import com.vk.tdminfocom.adapter.ReviewListAdapter;
import com.vk.tdminfocom.adapter.SubServicesListAdapter;
import com.vk.tdminfocom.model.ShopeDetail;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ServiceDetailActivity extends AppCompatActivity {

    public ImageButton img_back;
    RecyclerView category_recycler;
    RecyclerView services_recycler;
    RecyclerView review_recycler;
    public ShopeDetail shopeDetail;

    public SubServicesListAdapter subservicesListAdapter;
    public ReviewListAdapter reviewsListAdapter;
    public TextView tv_city,tv_busness_name,tv_about,tv_website,btn_addreview;
    public TextView tv_mobileno,tv_category_name;
    public ImageView img_banner;
    public PhotoListAdapter photoListAdapter;
    /**
     * Holds this activity so the anonymous listeners and NetworkCall can use it as the Context.
     */
    public ServiceDetailActivity instance;
    public ImageView img_menu,img_review,img_noti;
    ProgressBar progress;
    /**
     * Points at the most recently built feedback dialog; the rating response callback dismisses
     * whichever dialog this field holds when the reply arrives.
     */
    public Dialog dialogFeedback = null;
    public int rating_info_count;
    /**
     * Whole stars chosen on the look rating bar; 0 means no star has been picked in the current
     * dialog.
     */
    public int rating_feel_count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        instance = this;
        img_back = findViewById(R.id.img_back);
        shopeDetail = (ShopeDetail)getIntent().getSerializableExtra("obj");
        category_recycler = findViewById(R.id.categories_recycler);
        services_recycler = findViewById(R.id.services_recycler);
        review_recycler = findViewById(R.id.review_recycler);
        tv_city = findViewById(R.id.tv_city);
        tv_busness_name = findViewById(R.id.tv_busness_name);
        tv_about = findViewById(R.id.tv_about);
        tv_website = findViewById(R.id.tv_website);
        btn_addreview = findViewById(R.id.btn_addreview);
        tv_mobileno = findViewById(R.id.tv_mobileno);
        img_banner = findViewById(R.id.img_banner);
        tv_category_name = findViewById(R.id.tv_category_name);


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The same placeholder icon shows while the banner loads and stays if loading fails.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.icon_image);
        options.error(R.drawable.icon_image);
        Glide.with(this).applyDefaultRequestOptions(options).load(shopeDetail.getBusnessBaner()).into(img_banner);
        tv_busness_name.setText(shopeDetail.getBusnessName());
        tv_category_name.setText(shopeDetail.getCategoryName());
        tv_city.setText(shopeDetail.getCityName());
        tv_about.setText(shopeDetail.getAboutUs());
        tv_mobileno.setText(shopeDetail.getMobileNo());
        tv_mobileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The dialer gets the number as currently displayed, so a text of "12345" becomes
                // the URI tel:12345; ACTION_DIAL opens the dialer without placing the call.
                intent.setData(Uri.parse("tel:" + tv_mobileno.getText().toString()));
                startActivity(intent);
            }
        });
        tv_website.setText(shopeDetail.getWebsite());
        // Must run after shopeDetail is read, since all three adapters take their data from it.
        setupAdapter();
        btn_addreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeedbackPopup();
            }
        });
    }

    /**
     * Builds a new dialog on every call. setCancelable(false) means Back and outside taps don't
     * close it, so it closes only through the close icon or a parsed rating response.
     */
    private void openFeedbackPopup() {

        Log.i("TAG","in dialog");
        rating_feel_count = 0;
        dialogFeedback = new Dialog(instance);
        dialogFeedback.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background shape show instead of
        // the default dialog frame.
        dialogFeedback.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogFeedback.setCancelable(false);
        dialogFeedback.setContentView(R.layout.fragment_feedback);
        final ImageView img_next = dialogFeedback.findViewById(R.id.img_next);
        final ImageView img_close = dialogFeedback.findViewById(R.id.img_close);
        final TextView tv_title_coment = dialogFeedback.findViewById(R.id.tv_title_coment);
        // Stores the dialog's progress bar in the activity field, so each new dialog overwrites
        // the reference to the previous one.
        progress = dialogFeedback.findViewById(R.id.progress);
        final EditText et_comment = dialogFeedback.findViewById(R.id.et_comment);
        final LinearLayout lin_rate = dialogFeedback.findViewById(R.id.lin_rate);
        final LinearLayout lin_give_cmmt = dialogFeedback.findViewById(R.id.lin_give_cmmt);
        final RatingBar rb_look = dialogFeedback.findViewById(R.id.rb_look);
        // rb_info gets no listener here; only rb_look sets the rating that is sent.
        final RatingBar rb_info = dialogFeedback.findViewById(R.id.rb_info);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFeedback.dismiss();
            }
        });

        rb_look.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The cast drops any fraction, so a rating of 3.5 is stored as 3.
                rating_feel_count = (int)ratingCount;
                // The comment area appears as soon as any rating is chosen and stays visible for
                // later changes.
                lin_give_cmmt.setVisibility(View.VISIBLE);
                // Both checks must pass: 4.0 gives the positive prompt, while 3.0, and 3.5
                // (truncated to 3), both give the negative one.
                if (ratingCount > 3 && rating_feel_count >3){
                    tv_title_coment.setText("Describ your experience");
                }else {
                    tv_title_coment.setText("What you feel bad?");
                }

            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rating_feel_count is reset each time the dialog opens, so it holds only the
                // rating chosen in this dialog.
                if (rating_feel_count == 0){
                    Utils.showToast("please select one star",instance);
                }else {

                    // Sends the shop id, the whole-star rating, the comment text (which may be
                    // empty) and the user's full name; App.userModel must be set, or this line
                    // throws a NullPointerException.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("shopID", shopeDetail.getShopID());
                    hashMap.put("rating", String.valueOf(rating_feel_count));
                    hashMap.put("comment", et_comment.getText().toString());
                    hashMap.put("userName", App.userModel.getFull_name());
                    // The reply comes back to multiPartRequest tagged with Services.rating.
                    new NetworkCall(instance, Services.rating, hashMap, true, multiPartRequest);
                }
            }
        });

        dialogFeedback.show();

    }

    /**
     * Handles only the rating tag. The dialog is dismissed and the message is shown whatever the
     * status value is; a parse error is printed and leaves the dialog open.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String nameTag, String response) {
            try {
                if (nameTag.equalsIgnoreCase(Services.rating)) {

                    JSONObject mainObject=new JSONObject(response);
                    boolean status=mainObject.getBoolean("status");
                    dialogFeedback.dismiss();
                    Utils.showToast(mainObject.getString("message"), instance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Wires the photo, service and review recyclers from shopeDetail; onCreate calls it once,
     * after the text views are filled.
     */
    public void setupAdapter(){
        // Shop photos go into the recycler with id categories_recycler and scroll horizontally.
        photoListAdapter = new PhotoListAdapter(this,shopeDetail.Image);
        category_recycler.setAdapter(photoListAdapter);
        category_recycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        category_recycler.setHasFixedSize(true);
        photoListAdapter.notifyDataSetChanged();

        // for subServices
        List<String> list = Arrays.asList(shopeDetail.getServices().split("\\s*,\\s*"));
        // Services are laid out as a grid two columns wide.
        services_recycler.setLayoutManager(new GridLayoutManager(this,2));
        services_recycler.setHasFixedSize(true);
        subservicesListAdapter = new SubServicesListAdapter(this,list);
        services_recycler.setAdapter(subservicesListAdapter);
        subservicesListAdapter.notifyDataSetChanged();

        // for review and Rating
        review_recycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        review_recycler.setHasFixedSize(true);
        // Reviews come from the Rating list that the list screen filled when it parsed this shop.
        reviewsListAdapter  = new ReviewListAdapter(this,shopeDetail.Rating);
        review_recycler.setAdapter(reviewsListAdapter);
        reviewsListAdapter.notifyDataSetChanged();

    }


}
