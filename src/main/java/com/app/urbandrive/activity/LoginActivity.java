package com.app.urbandrive.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.asynctask.AsyncPostDataResponseJsonFormat;
import com.app.urbandrive.fragments.ForgotPasswordFragment;
import com.app.urbandrive.fragments.SignUpFragment;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.utils.AppUtils;

import org.json.JSONObject;

/**
 * Logs a customer in with e-mail or mobile number and password, and hosts the sign-up and
 * forgot-password forms. Results reach the hosted fragments through super.onActivityResult.
 */
public class LoginActivity extends AppCompatActivity implements ListenerPostData {

    EditText etLoginId, etLoginPassword;
    Toolbar toolbar;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.login);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        etLoginId = (EditText) findViewById(R.id.etLoginId);
        etLoginPassword = (EditText) findViewById(R.id.etLoginPassword);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.txtSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new SignUpFragment());
            }
        });
        findViewById(R.id.txtForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new ForgotPasswordFragment());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.loginContainer, fragment)
                .addToBackStack(null).commit();
    }

    private void login() {
        String id = etLoginId.getText().toString().trim();
        String password = etLoginPassword.getText().toString();
        if (id.isEmpty()) {
            Toast.makeText(this, R.string.email_address, Toast.LENGTH_SHORT).show();
        } else if (id.matches("\\d+") ? id.length() != 10 : !AppUtils.isEmailValid(id)) {
            Toast.makeText(this, id.matches("\\d+") ? R.string.validMobile : R.string.validEmail, Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            Toast.makeText(this, R.string.enterPassword, Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject data = new JSONObject();
                data.put("EMail", id);
                data.put("Password", password);
                data.put("DeviceToken", AppUtils.getFcmRegistrationKey(this));
                data.put("DeviceType", "ANDROID");
                JSONObject obj = new JSONObject();
                obj.put("Obj", data);
                new AsyncPostDataResponseJsonFormat(this, 1, obj, getString(R.string.url_base_new) + getString(R.string.url_login));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int method, String response) {
        if (method == 1) {
            try {
                JSONObject jObject = new JSONObject(response);
                if (jObject.getString("Success").equalsIgnoreCase("1")) {
                    JSONObject result = jObject.getJSONObject("Result");
                    AppUtils.setUserId(this, result.getString("Id"));
                    AppUtils.setUseremail(this, result.getString("EMail"));
                    AppUtils.setUsermobile(this, result.getString("Phone"));
                    AppUtils.setUsername(this, result.getString("Name"));
                    sendBroadcast(new Intent("com.package.ACTION_LOGIN"));
                    sendBroadcast(new Intent("com.package.ACTION_SIGNUP"));
                    finish();
                } else {
                    Toast.makeText(this, jObject.getJSONObject("Error").getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int method, String message) {
        Toast.makeText(this, R.string.problem_server, Toast.LENGTH_SHORT).show();
    }
}
