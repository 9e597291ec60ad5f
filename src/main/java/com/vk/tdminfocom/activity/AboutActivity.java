/*
 * Static about screen whose only behaviour is its back arrow.
 */
package com.vk.tdminfocom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.vk.tdminfocom.R;

public class AboutActivity extends AppCompatActivity {
    public ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        img_back = findViewById(R.id.img_back);
        // The arrow goes through onBackPressed, so it closes the screen the same way the system
        // Back button does.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
