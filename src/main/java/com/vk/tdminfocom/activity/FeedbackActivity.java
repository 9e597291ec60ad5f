/*
 * Collects a feedback message, a feedback type and the sender's first name, last name and email,
 * then posts them to Services.FEEDBACK. The submit listener trims the four text fields into the
 * fields, checks them in order, and calls doFeedBack only when all of them pass. The reply comes
 * to multiPartRequest, which either shows a success dialog that closes the screen or shows the
 * server's message as a toast.
 */
package com.vk.tdminfocom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Holds this activity, used as the Context inside anonymous listeners where `this` means the
     * listener.
     */
    public FeedbackActivity instance;
    public ImageView img_back;
    public EditText et_feedback,et_last_name,et_email,et_name;
    public TextView txt_submit;
    public RadioGroup rg_type;
    String email,feedback,last_name,name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        instance=this;
        img_back = findViewById(R.id.img_back);
        et_feedback = findViewById(R.id.et_feedback);
        et_name = findViewById(R.id.et_name);
        et_last_name = findViewById(R.id.et_last_name);
        et_email = findViewById(R.id.et_email);
        rg_type = findViewById(R.id.rg_type);
        txt_submit = findViewById(R.id.txt_submit);


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email=et_email.getText().toString().trim();
                name=et_name.getText().toString().trim();
                feedback=et_feedback.getText().toString().trim();
                last_name=et_last_name.getText().toString().trim();

                // Checks run in the order feedback, email, first name, last name. Email fails when
                // it is empty or Utils.isValidEmail rejects it. Only the first failing field gets
                // focus and a toast; the rest are not checked until the next tap.
                if(TextUtils.isEmpty(feedback)){
                    et_feedback.requestFocus();
                    Utils.showToast("Please enter your feedback", instance);
                }else if(TextUtils.isEmpty(email) || !Utils.isValidEmail(email)){
                    et_email.requestFocus();
                    Utils.showToast("Please enter valid email", instance);
                }else if(TextUtils.isEmpty(name)){
                    et_name.requestFocus();
                    Utils.showToast("Please enter your name", instance);
                }else if(TextUtils.isEmpty(last_name)){
                    et_last_name.requestFocus();
                    Utils.showToast("Please enter your last name", instance);
                }else{
                    doFeedBack();
                }
            }
        });
    }
    public void doFeedBack() {

        // Maps the checked radio button to a type label. If no button is checked,
        // getCheckedRadioButtonId returns -1, none of the branches match, and FeedbackType is sent
        // as an empty string.
        int radio_id = rg_type.getCheckedRadioButtonId();
        String Feedback_type="";
        if(radio_id == R.id.rb_que){
            Feedback_type="Questions";
        }else if(radio_id == R.id.rb_bug){
            Feedback_type="Bug Reports";
        }else if(radio_id == R.id.rb_comment){
            Feedback_type="Comment";
        }

        HashMap<String,String> params=new HashMap<>();
        params.put("FeedbackType", Feedback_type);
        params.put("Description", feedback);
        params.put("FirstName", name);
        params.put("LastName", last_name);
        params.put("Email", email);
        // This NetworkCall overload takes no file map, so only the text fields are sent. The reply
        // goes to multiPartRequest.
        new NetworkCall(instance, Services.FEEDBACK,params,true,multiPartRequest);
    }
    /**
     * Handles the reply only when the url is FEEDBACK. A "status" of false shows the server's
     * "message" as a toast, and JSON errors are only printed.
     */
    NetworkCall.MultiPartRequest multiPartRequest=new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String url, String result) {
            try {
                if (url.equalsIgnoreCase(Services.FEEDBACK)) {
                    JSONObject obj = new JSONObject(result);
                    boolean status = obj.getBoolean("status");
                    if (status) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(instance, SweetAlertDialog.SUCCESS_TYPE);
                        // On success the dialog shows fixed text instead of the server's message.
                        pDialog.setContentText("Your Feddback submited");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The dialog is dismissed before finish() closes the activity and
                                // returns to the previous screen.
                                sweetAlertDialog.dismissWithAnimation();
                                finish();
                            }
                        });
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
