/*
 * Shows the activity_privacy__policy layout and adds no toolbar, menu or other behaviour.
 */
package com.soldaro.funnyemoji.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soldaro.funnyemoji.R;

public class Privacy_Policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy__policy);

    }
}
