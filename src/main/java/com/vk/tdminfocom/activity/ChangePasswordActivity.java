/*
 * Collects passwords from a form, checks them locally and sends a change-password request whose
 * parameters depend on the mode fixed in onCreate. Validation stores the trimmed field values in
 * instance fields, and the two request builders then read them, so Validation must run before
 * either builder. A single response callback handles both modes. It shows a non-cancelable success
 * dialog whose confirm button opens the login screen, or else it shows the server's message as a
 * toast.
 */
package com.vk.tdminfocom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Runs in one of two modes chosen by the "isFromOtp" extra. In OTP mode the old password row is
 * hidden and the mobile number and the code sent to it are sent with the new password. Otherwise
 * the old, new and confirmed passwords are sent. On success the user is sent to LoginFlowActivity.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    public EditText et_password, et_con_password, et_new_password;
    public TextView txt_update;
    public ImageView img_back;
    public LinearLayout lin_old;
    public String password, n_password, c_password, mobile, otp;
    public boolean isFromOtp;
    /**
     * Holds this activity so that anonymous listeners can pass it wherever a Context is needed.
     */
    public ChangePasswordActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        instance = ChangePasswordActivity.this;
        // getExtras() is dereferenced directly, so the launching Intent must carry extras.
        // "mobile" and "otp" are read in both modes but are only sent in OTP mode.
        isFromOtp = getIntent().getExtras().getBoolean("isFromOtp");
        mobile = getIntent().getExtras().getString("mobile");
        otp = getIntent().getExtras().getString("otp");

        txt_update = findViewById(R.id.txt_update);
        lin_old = findViewById(R.id.lin_old);
        et_con_password = findViewById(R.id.et_con_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_password = findViewById(R.id.et_password);
        img_back = findViewById(R.id.img_back);

        txt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validation();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Only the row's visibility changes. et_password still exists and Validation still reads
        // it, but in OTP mode its value is never checked or sent.
        if(isFromOtp){
            lin_old.setVisibility(View.GONE);
        }else{
            lin_old.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Checks the fields in order and stops at the first failure, focusing that field and setting
     * its error. For example, new "abc" with confirm "abd" puts the mismatch error on the confirm
     * field and sends nothing. Because values are trimmed, a field holding only spaces counts as
     * empty.
     */
    public void Validation() {
        password = et_password.getText().toString().trim();
        n_password = et_new_password.getText().toString().trim();
        c_password = et_con_password.getText().toString().trim();

        if(isFromOtp) {
            if (TextUtils.isEmpty(n_password)) {
                et_new_password.requestFocus();
                et_new_password.setError("Please enter password");
            } else if (TextUtils.isEmpty(c_password)) {
                et_con_password.requestFocus();
                et_con_password.setError("Please enter password");
            } else if (!n_password.equals(c_password)) {
                et_con_password.requestFocus();
                et_con_password.setError("Password dos't match");
            } else {
                doChangePasswordWithOtp();
            }
        }else{
            // Outside OTP mode the old password must also be non-empty, and it is checked first.
            if (TextUtils.isEmpty(password)) {
                et_password.requestFocus();
                et_password.setError("Please enter password");
            } else if (TextUtils.isEmpty(n_password)) {
                et_new_password.requestFocus();
                et_new_password.setError("Please enter password");
            } else if (TextUtils.isEmpty(c_password)) {
                et_con_password.requestFocus();
                et_con_password.setError("Please enter password");
            } else if (!n_password.equals(c_password)) {
                et_con_password.requestFocus();
                et_con_password.setError("Password dos't match");
            } else {
                doChangePassword();
            }
        }
    }


    /**
     * Sends c_password as the new password. It equals n_password here, because Validation calls
     * this only after the two match.
     */
    public void doChangePasswordWithOtp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("otp", otp);
        params.put("password", c_password);
        new NetworkCall(instance, Services.CHANGE_PASSWORD, params, true, multiPartRequest);
    }


    /**
     * Sends all three values. Locally, the old password is only checked for being non-empty.
     */
    public void doChangePassword() {
        HashMap<String, String> params = new HashMap<>();
        params.put("old_password", password);
        params.put("new_password", n_password);
        params.put("confirm_new_password", c_password);
        new NetworkCall(instance, Services.CHANGE_PASSWORD, params, true, multiPartRequest);
    }

    /**
     * Serves both request builders, because both use the same service name.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String serviceName, String response) {
            try {
                 if (serviceName.equalsIgnoreCase(Services.CHANGE_PASSWORD)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("status") == true) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(instance, SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setContentText(jsonObject.getString("message"));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                startActivity(new Intent(instance, LoginFlowActivity.class));
                                finish();
                            }
                        });
                        // Not cancelable, so the only way out is the confirm button, which moves
                        // on to login and finishes this screen.
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.show();
                    } else {
                        Utils.showToast(jsonObject.getString("message"), instance);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a missing key ends here with only a stack trace, so the user
                // sees nothing.
                e.printStackTrace();
            }
        }
    };

}
