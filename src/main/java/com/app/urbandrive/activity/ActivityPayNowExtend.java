/*
 * Declares an activity that adds nothing to AppCompatActivity's behavior.
 */
package com.app.urbandrive.activity;

import android.support.v7.app.AppCompatActivity;

public class ActivityPayNowExtend extends AppCompatActivity {
}
