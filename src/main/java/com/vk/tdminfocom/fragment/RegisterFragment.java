/*
 * Collects a new user's name, email, mobile, password and city, plus an optional square-cropped
 * profile photo, and checks them on the device before asking the server whether the email and
 * mobile may register. Tapping the photo goes through CropImage's picker, then an optional
 * storage-permission request, then the cropper. Those results come back through onActivityResult
 * and onRequestPermissionsResult, and the cropped file path is kept in profImagePath. The terms
 * checkbox can become checked only through the OK button of the terms dialog. Sign-up runs
 * Validation and then doRegister, and a successful server answer hands every collected value and
 * the image path to VerifyOtpFragment.
 */
package com.vk.tdminfocom.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.FragmentState;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterFragment extends Fragment {

    /**
     * Set to this fragment in onCreateView; dialogs, the cropper and network calls reach the host
     * activity through it, so it is null until the view exists.
     */
    public RegisterFragment instance = null;
    public View rootView;
    public Context context;

    public ImageView img_back;
    public TextView tv_error_name,tv_error_email,tv_error_number,tv_error_password,tv_error_city;
    public EditText et_name,et_email,et_mobile,et_password,et_city;
    public TextView tv_login;
    public Button btn_signup;
    /**
     * Filled by Validation from the trimmed fields and read later by the network callback, so they
     * hold the form as it was when sign-up was tapped.
     */
    public String name,email,mobile,password,confirmPassword,address,profileImage;
    /**
     * Starts as "" so that, when no photo was cropped, VerifyOtpFragment receives an empty path
     * and sends no image file; it changes only after a successful crop.
     */
    public String profImagePath = "";
    /**
     * Latest picked or cropped image; it is kept across the permission request so
     * onRequestPermissionsResult can start the crop with it.
     */
    public Uri selectedUri;
    public ImageView img_add;
    public CheckBox agree;
    public RegisterFragment() {
        // Required empty public constructor
    }


    /**
     * Neither parameter is stored; the fragment gets an empty argument bundle.
     */
    public static RegisterFragment newInstance(String param1, String param2) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_register, container, false);
        // Assigned before any listener can fire, because the dialog, crop and network code
        // dereference it.
        instance =this;

        agree=rootView.findViewById(R.id.check_box);
        img_back =rootView.findViewById(R.id.img_back);
        et_name =rootView.findViewById(R.id.et_name);
        et_email =rootView.findViewById(R.id.et_email);
        et_mobile =rootView.findViewById(R.id.et_mobile);
        et_password =rootView.findViewById(R.id.et_password);
        et_city =rootView.findViewById(R.id.et_city);
        tv_error_name =rootView.findViewById(R.id.tv_error_name);
        tv_error_email =rootView.findViewById(R.id.tv_error_email);
        tv_error_number =rootView.findViewById(R.id.tv_error_number);
        tv_error_password =rootView.findViewById(R.id.tv_error_password);
        tv_error_city =rootView.findViewById(R.id.tv_error_city);
        tv_login =rootView.findViewById(R.id.tv_login);
        btn_signup = rootView.findViewById(R.id.btn_signup);
        img_add = rootView.findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validation();
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Each tap first unchecks the box and then shows the terms, so the user cannot tick it
        // directly; only the dialog's OK checks it, and Cancel or closing the dialog leaves it
        // unchecked.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree.setChecked(false);
                openTermsAndCondition();
            }
        });


        return rootView;
    }

    private void openTermsAndCondition() {
        // Built on the host activity through instance, which onCreateView has already set by the
        // time the checkbox can be tapped.
        final Dialog dialog = new Dialog(instance.getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Back press or an outside touch closes the dialog without touching the checkbox, so this
        // also counts as not agreeing.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_privacy);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final Button btnOk;
        final Button btnCancel;

        btnOk = dialog.findViewById(R.id.btn_ok);
        btnCancel = dialog.findViewById(R.id.btn_cancel);

        // buttons appear only after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after the dialog is built, on the looper of the thread that created
                // the Handler, here the UI thread.
                btnOk.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
            }
        }, 2000);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree.setChecked(true);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The fragment is passed as the target, so the chooser's result comes back to this fragment's
     * onActivityResult with PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    public void selectImage() {
        // start picker to get image for cropping and then use the image in cropping activity
       CropImage.startPickImageActivity(getActivity(),this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled picker or cropper results are ignored, so any earlier image and path stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                // Works out the chosen image's URI from the chooser result, which may come from
                // the camera or the gallery.
                Uri imageUri = CropImage.getPickImageResultUri(instance.getActivity(), data);
                if (CropImage.isReadExternalStoragePermissionsRequired(instance.getActivity(), imageUri)) {
                    // show the picked image and request the storage permission; the crop starts
                    // once it is granted
                    selectedUri=imageUri;
                    Log.i("profImagePath","==>"+profImagePath);
                    img_add.setImageURI(selectedUri);
                  // Request code 0 is not checked in onRequestPermissionsResult, which reacts to
                  // the first grant result only.
                  requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri);
                }

            }
            // A successful crop replaces selectedUri, and its file path becomes profImagePath, the
            // value later uploaded as the profile image.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    selectedUri=result.getUri();
                    profImagePath=result.getUri().getPath();
                    Log.i("profImagePath","==>"+profImagePath);
                    img_add.setImageURI(result.getUri());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Log.i("profImagePath","==> error");

                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked; on denial nothing
        // happens, the picked image stays shown but uncropped, and profImagePath keeps its old
        // value.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(selectedUri);
        }
    }

    /**
     * Opens the cropper with guidelines, a locked 1:1 ratio and multi-touch; its result returns to
     * this fragment with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1,1)
                .setFixAspectRatio(true)
                .setMultiTouchEnabled(true)
                .start(getActivity(),instance);
    }

    /**
     * Reads every field trimmed and hides all error labels, then checks name, email, mobile,
     * password and city in that order, stopping at the first failure with focus on it and its
     * label shown. For example, an empty name together with a bad email shows only the name error.
     * Mobile, password and city are checked only for being non-empty; the terms checkbox is
     * checked last, before doRegister.
     */
    public void Validation() {
        name =et_name.getText().toString().trim();
        email = et_email.getText().toString().trim();
        password = et_password.getText().toString().trim();
        mobile = et_mobile.getText().toString().trim();
        address = et_city.getText().toString().trim();
        tv_error_name.setVisibility(View.GONE);
        tv_error_email.setVisibility(View.GONE);
        tv_error_number.setVisibility(View.GONE);
        tv_error_password.setVisibility(View.GONE);
        tv_error_city.setVisibility(View.GONE);
        if(TextUtils.isEmpty(name))
        {
            et_name.requestFocus();
            tv_error_name.setVisibility(View.VISIBLE);
            return;
        }

        // A value of only spaces trims to "" and fails here, as does any text that
        // Utils.isValidEmail rejects.
        if(TextUtils.isEmpty(email) || !Utils.isValidEmail(email))
        {
            et_email.requestFocus();
            tv_error_name.setVisibility(View.GONE);
            tv_error_email.setVisibility(View.VISIBLE);
            return;
        }
        if(TextUtils.isEmpty(mobile))
        {
            et_mobile.requestFocus();
            tv_error_email.setVisibility(View.GONE);
            tv_error_number.setVisibility(View.VISIBLE);
            return;
        }

        if(TextUtils.isEmpty(password))
        {
            et_password.requestFocus();
            tv_error_number.setVisibility(View.GONE);
            tv_error_password.setVisibility(View.VISIBLE);
            return;
        }
        if(TextUtils.isEmpty(address))
        {
            et_city.requestFocus();
            tv_error_password.setVisibility(View.GONE);
            tv_error_city.setVisibility(View.VISIBLE);
            return;
        }
        tv_error_city.setVisibility(View.GONE);
        // Reached only when all five fields pass; without agreement a toast is shown and nothing
        // is sent.
        if (!agree.isChecked()) {
            Utils.showToast("Please accept the terms and conditions", getActivity());
            return;
        }
        doRegister();
    }
    /**
     * Sends only the email and mobile to CHECK_USER_REGISTER; the other values stay in fields
     * until the callback passes them on.
     */
    public void doRegister(){
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("EmailID", email);
        parameters.put("MobileNo", mobile);
        new NetworkCall(instance.getActivity(), Services.CHECK_USER_REGISTER, parameters, true, multiPartRequest);
    }
    /**
     * Handles only the CHECK_USER_REGISTER answer: on status true it shows the server message and
     * moves to OTP entry, otherwise it shows the server message. Parse errors are only printed, so
     * the user then sees nothing.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String  responseServiceName, String response) {
            try {
                if (responseServiceName.equalsIgnoreCase(Services.CHECK_USER_REGISTER)) {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean Success = jsonObject.getBoolean("status");
                    if (Success) {
                        Utils.showToast(jsonObject.getString("message"), getActivity());
                        // Passes the values saved by Validation together with profImagePath, which
                        // is "" when no photo was cropped.
                        LoginFlowActivity.fragmentChange(VerifyOtpFragment.newInstance(name,email,mobile,password,address,profImagePath), FragmentState.ADD);

                    } else {
                        Utils.showToast(jsonObject.getString("message"), instance.getActivity());
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
}
