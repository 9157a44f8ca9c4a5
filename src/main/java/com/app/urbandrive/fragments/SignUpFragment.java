/*
 * Lets a new user register: onCreateView inflates the sign-up layout, binds the fields and
 * attaches the Register handler. A tap is checked in sequence (field validation, the terms
 * checkbox, network availability) before the fields are posted as JSON to the signup URL. The
 * result comes back through the ListenerPostData callbacks with request code 1. On success, the
 * returned user details are stored through AppUtils, login and signup broadcasts are sent, and the
 * host activity is finished; on a server error, its message is shown as a toast.
 */
package com.app.urbandrive.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.LoginActivity;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.utils.AppUtils;

import org.json.JSONObject;

public class SignUpFragment extends Fragment implements ListenerPostData {

    EditText  etEmail, etPassword, etName,etMobile;
    Button btnRegister;
    CheckBox chckbxTermsConditions;
    /**
     * Taken from getActivity() in onCreateView, so it is only valid while the fragment is
     * attached; every toast and AppUtils call uses it.
     */
    Context context;
    View view;
    public SignUpFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_signup, container, false);
        context = getActivity();
        // init must run before setListener, because setListener dereferences btnRegister, which is
        // null until init has found it.
        init();
        setListener();
        return view;
    }

    private void init(){
        btnRegister = (Button) view.findViewById(R.id.btnRegister);
        etName=(EditText)view.findViewById(R.id.etName);
        etEmail=(EditText)view.findViewById(R.id.etEmail);
        etMobile=(EditText)view.findViewById(R.id.etMobile);
        etPassword = (EditText) view.findViewById(R.id.etPassword);
        chckbxTermsConditions = (CheckBox)view.findViewById(R.id.chckbxTermsConditions);
    }

    public void setListener(){
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each gate shows its own toast and stops the chain. The request is built only
                // when all three pass, so an invalid form never touches the network.
                if(isValidLoginDetails()) {
                    if(chckbxTermsConditions.isChecked()){
                        if(AppUtils.isNetworkAvailable(context)){
                            try{
                                // Name, phone and password are sent exactly as typed. The device
                                // token comes from AppUtils, and the remaining keys are fixed
                                // constants for a plain Android customer signup.
                                JSONObject data = new JSONObject();
                                data.put("EMail",etEmail.getText().toString());
                                data.put("Name",etName.getText().toString());
                                data.put("Phone",etMobile.getText().toString());
                                data.put("Password", etPassword.getText().toString());
                                data.put("DeviceToken", AppUtils.getFcmRegistrationKey(context));
                                data.put("DeviceType", "ANDROID");
                                data.put("CustomerType", "1");
                                data.put("SocialType", "0");

                                // The server expects the fields nested under an "Obj" key, for
                                // example {"Obj":{"EMail":...,"Name":...}}, rather than at the top
                                // level.
                                JSONObject obj = new JSONObject();
                                obj.put("Obj",data);

                                // Request code 1 is what onPostRequestSucess checks for, so the
                                // two must stay in step; the fragment itself is passed as the
                                // listener that receives the response.
                                new AsyncPostDataFragmentJsonResponse(context, SignUpFragment.this, 1, obj, getString(R.string.url_base_new) +getString(R.string.url_signup));

                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        else{
                            Toast.makeText(context,getString(R.string.message_network_problem),Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(context, R.string.message_agree_terms_conditions, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns true only when every check passes, and shows a toast for the first failing check
     * only. Empty fields are reported in the order name, email, phone, password.
     */
    private boolean isValidLoginDetails(){
        boolean isValidLoginDetails=true;
        String user_name=etName.getText().toString();
        // Only the email is trimmed, so an email of spaces counts as empty; a name or password
        // made only of spaces passes the emptiness check.
        String user_email=etEmail.getText().toString().trim();
        String password=etPassword.getText().toString();
        String phone=etMobile.getText().toString();

        // This branch is entered only when name, email, password or phone is empty. The format and
        // length checks below apply only when all four are present.
        if(user_name.equalsIgnoreCase("")||user_email.equalsIgnoreCase("")||password.equalsIgnoreCase("")||phone.equalsIgnoreCase(""))
        {
            if(user_name.equalsIgnoreCase(""))
            {
                isValidLoginDetails=false;
                Toast.makeText(context, R.string.user_name, Toast.LENGTH_SHORT).show();
            }
            else if(user_email.equalsIgnoreCase(""))
            {
                isValidLoginDetails=false;
                Toast.makeText(context, R.string.email_address, Toast.LENGTH_SHORT).show();
            }
            else if(phone.length()==0)
            {
                isValidLoginDetails=false;
                Toast.makeText(context, R.string.message_enter_mobile_number, Toast.LENGTH_SHORT).show();
            }
            else if(password.length()==0)
            {
                isValidLoginDetails=false;
                Toast.makeText(context, R.string.enterPassword, Toast.LENGTH_SHORT).show();
            }

        }
        else{
            if(AppUtils.isEmailValid(user_email.trim()) == false){
                isValidLoginDetails = false;
                Toast.makeText(context, "Please enter valid email address", Toast.LENGTH_SHORT).show();
            }
            else if(phone.length() < 10){
                isValidLoginDetails=false;
                Toast.makeText(context, R.string.message_valid_mobile_number, Toast.LENGTH_SHORT).show();
            }
            else if(password.length()<6)
            {
                Toast.makeText(context, R.string.passwordLength, Toast.LENGTH_SHORT).show();
                isValidLoginDetails=false;
            }
            else
            {
                isValidLoginDetails=true;
            }

        }

        return isValidLoginDetails;
    }

    private void sendLoginData(){
        Intent intent=new Intent(context, LoginActivity.class);

        startActivity(intent);
    }

    @Override
    public void onPostRequestSucess(int method, String response) {
        // Responses for other request codes are ignored.
        if(method == 1){
            try{
                JSONObject jObject=new JSONObject(response);
                // The "Success" flag is compared as a string, case-insensitively, against "1"; any
                // other value takes the error branch.
                if(jObject.getString("Success").equalsIgnoreCase("1")){
                    JSONObject Result = jObject.getJSONObject("Result");
                    if(Result != null){
                        // Each of these calls throws if its key is missing, which skips the
                        // broadcasts and the finish below.
                        AppUtils.setUserId(context, Result.getString("Id"));
                        AppUtils.setUseremail(context, Result.getString("EMail"));
                        AppUtils.setUsermobile(context, Result.getString("Phone"));
                        AppUtils.setUsername(context, Result.getString("Name"));


                        // The login broadcast is sent before the signup broadcast, and both go out
                        // before the activity finishes.
                        Intent loginIntent=new Intent();
                        loginIntent.setAction("com.package.ACTION_LOGIN");
                        context.sendBroadcast(loginIntent);

                        Intent broadcastIntent=new Intent();
                        broadcastIntent.setAction("com.package.ACTION_SIGNUP");
                        context.sendBroadcast(broadcastIntent);
                        getActivity().finish();
                    }
                }
                else{
                    // A missing "Error" object or "Message" key throws here, so no toast appears.
                    JSONObject Error = jObject.getJSONObject("Error");
                    Toast.makeText(context,Error.getString("Message"),Toast.LENGTH_SHORT).show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int method, String message) {

    }
}
