/*
 * A single button on this screen stores "1" as the first-run flag through AppUtils and then opens
 * CityList.
 */
package com.app.urbandrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.urbandrive.R;
import com.app.urbandrive.utils.AppUtils;

/**
 * First-run screen: its button records that the app has run and opens the city list.
 */
public class TeaserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaser);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.setFirstTime(TeaserActivity.this, "1");
                startActivity(new Intent(TeaserActivity.this, CityList.class));
                // Finishing here takes this screen off the back stack, so Back from the city list
                // does not bring it back.
                finish();
            }
        });
    }
}
