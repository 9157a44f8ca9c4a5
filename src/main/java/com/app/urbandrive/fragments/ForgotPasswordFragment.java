/*
 * Lets a user ask for a password reset by typing either a mobile number or an email address into
 * one field. A submit click checks connectivity, then validates; validation also records which
 * kind of identifier was typed in two shared fields. The request is posted with method id 1, and
 * the reply arrives through the ListenerPostData callbacks. A successful reply opens the OTP
 * screen with the recorded values, and when that screen returns with code 511 the host activity is
 * finished.
 */
package com.app.urbandrive.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.ChangePasswordOtp;
import com.app.urbandrive.activity.LoginActivity;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.utils.AppUtils;
import com.app.urbandrive.utils.ConnectionDetector;
import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends Fragment implements ListenerPostData {

    ConnectionDetector cd;
    EditText etMobile;
    Button btnSubmit;
    Context context;
    View view;


    /**
     * Set only by isValidLoginDetails: on success one field holds the trimmed input and the other
     * is emptied; a rejected input leaves both as they were, and both start empty.
     */
    String textToSend = "";
    String textToSendPhone = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        context = getActivity();

        // init needs view assigned above, and setListener needs the button that init looks up.
        init();
        cd = new ConnectionDetector(FacebookSdk.getApplicationContext());
        setListener();

        return view;
    }

    private void init() {

        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        etMobile = (EditText) view.findViewById(R.id.etMobile);
    }

    public void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    if (cd.isConnectingToInternet()) {
                        // Validation must run before the body is built, because it sets
                        // textToSendPhone, which is read just below.
                        if (isValidLoginDetails()) {
                            try {
                                JSONObject data = new JSONObject();
                                data.put("EMail", etMobile.getText().toString().trim());
                                // Phone is "" unless the input is a 10-digit number.
                                data.put("Phone", textToSendPhone);

                                // The fields are nested under Obj, so the input 0123456789 is sent
                                // as {"Obj":{"EMail":"0123456789","Phone":"0123456789"}}.
                                JSONObject obj = new JSONObject();
                                obj.put("Obj", data);

                                String url = getString(R.string.url_base_new) + getString(R.string.url_customer_forgotpassword);
                                // Only the constructor is called; the id 1 passed here is what
                                // onPostRequestSucess matches when the reply arrives.
                                new AsyncPostDataFragmentJsonResponse(context, ForgotPasswordFragment.this, 1, obj, url);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void sendData() {

        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);

    }

    /**
     * Returns true only for input that parses as a long and is 10 characters long, or for text
     * AppUtils accepts as an email; each rejection shows its own toast.
     */
    private boolean isValidLoginDetails() {

        boolean isValidLoginDetails = true;
        String user_email = etMobile.getText().toString().trim();

        if (!user_email.equalsIgnoreCase("")) {


            // Numeric input is treated as a mobile number, anything else as an email address
            try {
                // Any text Long.parseLong accepts counts as a number: 12345 parses, fails the
                // length check and gets the mobile toast, while text containing @ or a number too
                // big for a long throws and falls to the email check.
                Long.parseLong(user_email.trim());
                if (user_email.length() != 10) {
                    isValidLoginDetails = false;
                    Toast.makeText(context, R.string.validMobile, Toast.LENGTH_SHORT).show();
                } else {
                    isValidLoginDetails = true;
                    textToSendPhone = etMobile.getText().toString().trim();
                    textToSend = "";
                }

            } catch (NumberFormatException e) {
                if (!AppUtils.isEmailValid(user_email.trim())) {
                    isValidLoginDetails = false;
                    Toast.makeText(context, R.string.validEmail, Toast.LENGTH_SHORT).show();
                } else {
                    isValidLoginDetails = true;
                    textToSend = etMobile.getText().toString().trim();
                    textToSendPhone = "";
                }
            }
        } else if (user_email.equalsIgnoreCase("")) {
            isValidLoginDetails = false;
            Toast.makeText(context, R.string.email_address, Toast.LENGTH_SHORT).show();
        }

        return isValidLoginDetails;
    }

    @Override
    public void onPostRequestSucess(int method, String response) {


        if (method == 1) {
            try {
                Log.e("jobj", response);
                JSONObject jObject = new JSONObject(response);

                // getString throws JSONException when Result is absent, so such a reply is only
                // logged and neither branch below runs.
                jObject.getString("Result");

                if (jObject.getString("Success").equalsIgnoreCase("1")) {

                    Intent confirm_reg = new Intent(context, ChangePasswordOtp.class);
                    confirm_reg.putExtra("email", textToSend);
                    confirm_reg.putExtra("Phone", textToSendPhone);
                    // Request code 511 pairs with onActivityResult, which acts only when the OTP
                    // screen also returns result code 511.
                    startActivityForResult(confirm_reg, 511);



                } else {
                    // A reply whose Success is not 1 must carry an Error object with a Message; if
                    // either is missing, getJSONObject or getString throws and no toast appears.
                    JSONObject error = jObject.getJSONObject("Error");
                    Toast.makeText(FacebookSdk.getApplicationContext(), error.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int method, String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 511 & resultCode == 511) {
            getActivity().finish();
        }
    }
}
