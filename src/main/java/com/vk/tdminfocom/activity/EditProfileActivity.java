/*
 * Lets the user edit the name, email, mobile and address taken from App.userModel, optionally pick
 * and square-crop a new photo, and send everything as a multipart request to
 * Services.UPDATE_PROFILE. onCreate fills the form through SetData and wires the buttons; the
 * update button runs Validation, which calls doUpdateProfile only when every field passes. Picking
 * a photo runs from selectImage to onActivityResult for the picker result, then through an
 * optional storage-permission request to startCropImageActivity, and back to onActivityResult for
 * the crop result, which stores the cropped file path in profImagePath. The server reply arrives
 * in multiPartRequest, which shows a success dialog or a toast with the server message.
 */
package com.vk.tdminfocom.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity {

    /**
     * Holds this activity so anonymous listeners, where `this` means the listener, can pass it as
     * the Context for the cropper, network call, dialog and toasts.
     */
    public EditProfileActivity instance;
    public ImageView img_back, img_profile;
    /**
     * Validation fills name, email, mobile and address from the form just before doUpdateProfile
     * reads them into the request.
     */
    public String name, email, mobile, password, confirmPassword, address, profileImage;
    public EditText et_name, et_email, et_mobile,et_address;
    public TextView tv_error_name, tv_error_email, tv_error_number, tv_error_city,tv_login,txt_update;
    public RelativeLayout rel_image;
    /**
     * File path of the last cropped image. It stays empty until a crop succeeds, and while it is
     * empty doUpdateProfile sends no Image part.
     */
    public String profImagePath = "";
    /**
     * Last picked or cropped image URI, kept so onRequestPermissionsResult can start the crop
     * after the permission dialog returns.
     */
    public Uri selectedUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        instance=this;
        img_back = findViewById(R.id.img_back);

        img_profile=findViewById(R.id.img_profile);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_mobile = findViewById(R.id.et_mobile);
        tv_error_name = findViewById(R.id.tv_error_name);
        tv_error_email = findViewById(R.id.tv_error_email);
        tv_error_number = findViewById(R.id.tv_error_number);
        tv_error_city = findViewById(R.id.tv_error_city);
        rel_image = findViewById(R.id.rel_image);
        et_address = findViewById(R.id.et_address);
        tv_login = findViewById(R.id.tv_login);
        txt_update = findViewById(R.id.txt_update);
        // SetData writes into the views, so it has to run after every findViewById above.
        SetData();

        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validation();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rel_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }

    public void selectImage()
    {
        // The picker's result comes back through onActivityResult under PICK_IMAGE_CHOOSER_REQUEST_CODE.
        CropImage.startPickImageActivity(instance);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored, so the current
        // photo and profImagePath stay as they were.
        if(resultCode==RESULT_OK){
            if(requestCode==CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE &&resultCode==RESULT_OK)
            {
                Uri imageUri = CropImage.getPickImageResultUri(instance, data);

                // When storage read permission is still needed, the uncropped image is shown and
                // onRequestPermissionsResult starts the crop once the permission is granted.
                if (CropImage.isReadExternalStoragePermissionsRequired(instance, imageUri)) {
                    // show the picked image uncropped and ask for storage permission
                    selectedUri = imageUri;
                    Log.i("profImagePath", "==>" + profImagePath);
                    img_profile.setImageURI(selectedUri);
                    // Request code 0 is used here. onRequestPermissionsResult does not check the
                    // request code, so a grant of the first permission starts the crop on
                    // selectedUri.
                    requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 0);
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri);
                }
            }

            // The crop screen reports back here under its own request code. The picker case and
            // the crop case are separate ifs, each matching one code.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (resultCode == RESULT_OK) {
                    selectedUri = result.getUri();
                    // The crop result's URI path is used as a filesystem path, which
                    // doUpdateProfile later wraps in a File for upload.
                    profImagePath = selectedUri.getPath();
                    Log.i("profImagePath", "==>" + profImagePath);
                    img_profile.setImageURI(result.getUri());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Log.i("profImagePath", "==> error");
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission is denied, or the result array is empty, the uncropped preview stays
        // on screen and profImagePath is unchanged, so no image is uploaded.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(selectedUri);
        }
    }

    /**
     * Opens the cropper with guidelines, a fixed 1:1 aspect ratio so the profile photo is always
     * square, and multi-touch enabled. Its result returns to onActivityResult under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1,1)
                .setFixAspectRatio(true)
                .setMultiTouchEnabled(true)
                .start(instance);
    }

    /**
     * Prefills the form from the shared App.userModel. Glide shows icon_image while the profile
     * image loads and also if the load fails.
     */
    public void SetData(){
        et_name.setText(App.userModel.getFull_name());
        et_email.setText(App.userModel.getEmail());
        et_mobile.setText(App.userModel.getMobile());
        et_address.setText(App.userModel.getAddress());
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.icon_image);
        options.error(R.drawable.icon_image);
        Log.i("TAG","PROFILE :->"+App.userModel.getImage());
        Glide.with(this).applyDefaultRequestOptions(options).load(App.userModel.getImage()).into(img_profile);
    }

    /**
     * Checks the fields in the order name, email, mobile, address and stops at the first failure,
     * focusing that field and showing its error label. Email fails when it is empty or
     * Utils.isValidEmail rejects it, and a missing address shows tv_error_city. For example, with
     * an empty name and a bad email, only tv_error_name is shown.
     */
    public void Validation(){
        name=et_name.getText().toString().trim();
        email=et_email.getText().toString().trim();
        mobile=et_mobile.getText().toString().trim();
        address=et_address.getText().toString().trim();
        // All four error labels are hidden first, so only the current failure stays visible after
        // a resubmit.
        tv_error_name.setVisibility(View.GONE);
        tv_error_email.setVisibility(View.GONE);
        tv_error_number.setVisibility(View.GONE);
        tv_error_city.setVisibility(View.GONE);
        if(TextUtils.isEmpty(name)){
            et_name.requestFocus();
            tv_error_name.setVisibility(View.VISIBLE);
        }else if(TextUtils.isEmpty(email) || !Utils.isValidEmail(email)){
            et_email.requestFocus();
            tv_error_email.setVisibility(View.VISIBLE);
        }else if(TextUtils.isEmpty(mobile)){
            et_mobile.requestFocus();
            tv_error_number.setVisibility(View.VISIBLE);
        }else if(TextUtils.isEmpty(address)){
            et_address.requestFocus();
            tv_error_city.setVisibility(View.VISIBLE);
        }else{
            doUpdateProfile();
        }
    }

    /**
     * Builds the text parts under the server's field names and puts the optional photo in a
     * separate file map under "Image". The reply is delivered to multiPartRequest.
     */
    public void doUpdateProfile() {
        HashMap<String, String> params = new HashMap<>();
        params.put("FullName", name);
        params.put("EmailID", email);
        params.put("MobileNo", mobile);
        params.put("Password", password);
        params.put("Address", address);

        HashMap<String, File> files = new HashMap<String, File>();
        if (!profImagePath.equalsIgnoreCase("")) {
            File file = new File(profImagePath);
            files.put("Image", file);
        }

        new NetworkCall(instance, Services.UPDATE_PROFILE, params, files, true, multiPartRequest);
    }
    /**
     * Handles the NetworkCall reply and acts only when the url is UPDATE_PROFILE. The JSON must
     * carry a boolean "status" and a string "message"; a parse error or a missing key is caught
     * and only printed, so the user sees nothing.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String url, String result) {
            try {
                if (url.equalsIgnoreCase(Services.UPDATE_PROFILE)) {
                    JSONObject obj = new JSONObject(result);
                    boolean status = obj.getBoolean("status");
                    if (status) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(instance, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setContentText(obj.getString("message"));
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                               onBackPressed();
                            }
                        });
                        // The dialog cannot be cancelled, so its confirm button, which leaves the
                        // screen through onBackPressed, is the only way to close it.
                        pDialog.setCancelable(false);
                        pDialog.show();
                    } else {
                        Utils.showToast(obj.getString("message"), instance);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
