/*
 * Shows the activity_xrvldemo layout and nothing else, with no state, listeners or further calls.
 */
package com.calleria.liketalk.videochat.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calleria.liketalk.videochat.R;

public class DemoHrsVloActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xrvldemo);
    }
}
