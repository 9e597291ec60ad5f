package com.vk.tdminfocom.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vk.tdminfocom.R;

/**
 * Where an account without an active subscription stops. It only says so.
 */
public class SubscriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
    }
}
