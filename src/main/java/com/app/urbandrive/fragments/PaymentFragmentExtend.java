/*
 * Lets the user pay for extending an existing car booking, through either Paytm or CCAvenue, and
 * then records the payment on the server. onCreateView reads the booking details and amount from
 * the fragment arguments and shows the amount. Tapping one of five payment rows stores the chosen
 * gateway and posts a payment request tagged 1. A positive reply launches the matching gateway.
 * Both gateways' success paths end in saveBookingPaymentDetails, which posts the result tagged 2;
 * a non-null reply to that opens ConfirmationActivity and finishes the host activity. gatewayName,
 * uniqueId, bookingId, bookingCode and totalPrice are fields set early and read by every later
 * step.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.ConfirmationActivity;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.ccavenue.Utility.ServiceUtility;
import com.app.urbandrive.ccavenue.WebViewActivity;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.models.ModelCarDetail;
import com.app.urbandrive.utils.AppUtils;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaymentFragmentExtend extends Fragment implements ListenerPostData{

    /**
     * Root view inflated in onCreateView; init looks up every widget inside it, so init can only
     * run after inflation.
     */
    View view;
    /**
     * Host activity captured in onCreateView and reused for AppUtils lookups, toasts, async posts
     * and intents.
     */
    Context context;
    ImageView imgCar;
    ModelCarDetail carDetails;
    TextView txtStartDate,txtStartTime,txtEndDate,txtEndTime,txtTotalPrice,txtCarName,txtAutomaticManual,txtEngine,txtLuggage,txtSeats,txtCity,txtLocation, txtRequestLogin, txtForgotPassword;
    RelativeLayout rlNetBanking,rlCreditCard,rlDebitCard,rlWallet,rlInternationalCard;
    /**
     * Amount taken from the arguments after AppUtils.convertToTwoDecimalDigit. It is shown on
     * screen, sent to either gateway as a string and stored as Amount in the payment record.
     */
    double totalPrice;
    /**
     * gatewayName is set by the clicked row before the first post. It is read again when the reply
     * arrives, to pick the gateway, and when saving details, as GatewayName. uniqueId is the order
     * id sent to both gateways.
     */
    String endDate, gatewayName = "", bookingId= "", uniqueId, bookingCode = "";
    Button btnLogin;
    CheckBox chckbxRemember;
    EditText etMobile,etPassword;

    public PaymentFragmentExtend() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_payment_extend, container, false);
        context = getActivity();

        // Expected arguments are "ModelCarDetail" (serializable), "amount" (double), "uniqueId"
        // and "endDateTime". Without arguments the fields keep their defaults: "" for bookingId
        // and bookingCode, 0.0 for totalPrice and null for uniqueId.
        Bundle b = getArguments();
        if (b != null) {

            carDetails = (ModelCarDetail) getArguments().getSerializable("ModelCarDetail");
            totalPrice = AppUtils.convertToTwoDecimalDigit(b.getDouble("amount"));
            uniqueId = b.getString("uniqueId");
            endDate = b.getString("endDateTime");
            // The booking code and id come from the car detail object, not from separate
            // arguments.
            bookingCode = carDetails.getBookingCode();
            bookingId = carDetails.getBookingId();

        }

        // init must run before setListener, because the listeners are attached to rows that init
        // looks up.
        init();
        setListener();

        return view;
    }

    private void init() {

        imgCar = (ImageView) view.findViewById(R.id.imgCar);
        txtCarName = (TextView) view.findViewById(R.id.txtCarName);
        txtAutomaticManual = (TextView) view.findViewById(R.id.txtAutomaticManual);
        txtEngine = (TextView) view.findViewById(R.id.txtEngine);
        txtSeats = (TextView) view.findViewById(R.id.txtSeats);
        txtLuggage = (TextView) view.findViewById(R.id.txtLuggage);
        txtLocation = (TextView) view.findViewById(R.id.txtLocation);
        txtTotalPrice = (TextView) view.findViewById(R.id.txtTotalPayableAmount);
        txtCity  = (TextView) view.findViewById(R.id.txtCity);
        txtStartDate = (TextView) view.findViewById(R.id.txtDateBeforeDrive);
        txtStartTime = (TextView) view.findViewById(R.id.txtTimeBeforeDrive);
        txtEndDate = (TextView) view.findViewById(R.id.txtDateAfterDrive);
        txtEndTime = (TextView) view.findViewById(R.id.txtTimeAfterDrive);
        rlNetBanking = (RelativeLayout) view.findViewById(R.id.rlNetBanking);
        rlCreditCard = (RelativeLayout) view.findViewById(R.id.rlCreditCard);
        rlDebitCard = (RelativeLayout) view.findViewById(R.id.rlDebitCard);
        rlWallet = (RelativeLayout) view.findViewById(R.id.rlWallet);
        rlInternationalCard = (RelativeLayout) view.findViewById(R.id.rlInternationalCard);

        // setData is called only after txtTotalPrice has been found, since it writes into it.
        setData();
    }

    private void setData() {

        // String concatenation uses Double.toString, so 1500.0 shows as "1500.0" and 1234.5 as
        // "1234.5".
        txtTotalPrice.setText(totalPrice+"");
    }

    public void setListener()
    {
        // The net banking, credit card, debit card and wallet rows all choose "PayTm"; only the
        // international card row chooses "ccavenue". The gateway is stored before posting because
        // the reply handler reads it to decide which payment flow to launch.
        rlNetBanking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gatewayName = "PayTm";
                savePaymentRequest();
            }
        });
        rlCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gatewayName = "PayTm";
                savePaymentRequest();
            }
        });
        rlDebitCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gatewayName = "PayTm";
                savePaymentRequest();
            }
        });
        rlWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gatewayName = "PayTm";
                savePaymentRequest();
            }
        });
        rlInternationalCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gatewayName = "ccavenue";
                savePaymentRequest();
            }
        });
    }


    /**
     * Builds {"Obj": {BookingCode, BookingId, UniqueId, BookingPaymentRequest: {...}}} and posts
     * it tagged 1. With no network nothing is sent and no message is shown; a JSON error is
     * printed and swallowed.
     */
    private void savePaymentRequest(){
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                JSONObject BookingPaymentRequest = new JSONObject();

                BookingPaymentRequest.put("CustomerId", AppUtils.getUserId(context));
                BookingPaymentRequest.put("Email", AppUtils.getUseremail(context));
                BookingPaymentRequest.put("Phone", AppUtils.getUsermobile(context));
                BookingPaymentRequest.put("UniqueId", uniqueId);
                BookingPaymentRequest.put("BookingId", bookingId);
                BookingPaymentRequest.put("PaymentLinkId", "");
                BookingPaymentRequest.put("PaymentGateWay", gatewayName);
                // UpdateType "4" and an empty PaymentLinkId are sent as constants on every
                // request.
                BookingPaymentRequest.put("UpdateType", "4");
                BookingPaymentRequest.put("VehicleType", AppUtils.getVehicleType(context));

                JSONObject data = new JSONObject();

                data.put("BookingCode",bookingCode);
                data.put("BookingId",bookingId);
                data.put("UniqueId",uniqueId);
                data.put("BookingPaymentRequest",BookingPaymentRequest);

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                // The full URL is the base URL resource followed by the endpoint resource. The tag
                // 1 is what onPostRequestSucess matches to treat a reply as this request's.
                new AsyncPostDataFragmentJsonResponse(context, PaymentFragmentExtend.this,1, obj, getString(R.string.url_base_new) + getString(R.string.url_SaveExtendBookingDetailsPayment));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Routes the reply by tag: 1 is the payment request, 2 is the saved payment details. A
     * malformed body, or a missing "Result" or "Error" key, throws and ends in the catch, which
     * shows message_problem.
     */
    @Override
    public void onPostRequestSucess(int method, String response) {
        try{
            if(method == 1){

                Log.e("booking save","***"+response);
                JSONObject jObject = new JSONObject(response);
                // org.json's getString returns the text "null" for a JSON null, so this test
                // rejects a null Result and shows the server's Error instead.
                if(!jObject.getString("Result").equalsIgnoreCase("null")&&jObject.getString("Result")!=null){

                    // getInt accepts a number or a numeric string. For example, Result 57 passes
                    // the check and launches a gateway, while 0 or a negative number shows Error;
                    // non-numeric text throws into the catch.
                    int result = jObject.getInt("Result");
                    if(result > 0){
                        Log.e("uniqueId","****"+uniqueId);
                        // The comparison ignores case, so only the "ccavenue" set by the
                        // international card row goes to CCAvenue; "PayTm" and any other value go
                        // to Paytm.
                        if(gatewayName.equalsIgnoreCase("ccavenue"))
                            ccAvenueTransaction();
                        else
                            paytmTransaction();
                    }else
                        Toast.makeText(context,jObject.getString("Error"),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,jObject.getString("Error"),Toast.LENGTH_SHORT).show();
                }
            }else if(method == 2){

                Log.e("booking save","***"+response);
                JSONObject jObject = new JSONObject(response);
                // For tag 2, any non-null Result counts as success, including 0, since no numeric
                // check follows.
                if(!jObject.getString("Result").equalsIgnoreCase("null")&&jObject.getString("Result")!=null){

                    // A broadcast with this action goes to any receivers registered for it before
                    // the confirmation screen opens.
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.package.ACTION_LOGOUT");
                    context.sendBroadcast(broadcastIntent);
                    Intent intent = new Intent(context, ConfirmationActivity.class);
                    intent.putExtra("Message","Booking extended successfully");
                    // The confirmation screen receives bookingCode under the "BookingId" key.
                    intent.putExtra("BookingId",""+bookingCode);
                    startActivity(intent);
                    // Finishing the host activity means Back from the confirmation screen does not
                    // return to this payment screen.
                    getActivity().finish();

                }else{
                    Toast.makeText(context,jObject.getString("Error"),Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context,getResources().getString(R.string.message_problem),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostRequestFailed(int method, String message) {
        // A failed post for either tag only shows the message prefixed with asterisks; nothing is
        // retried and the shared fields are left unchanged.
        Toast.makeText(context,"*****"+message,Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the access code and merchant id (read from resources through chkNull and trimmed),
     * uniqueId as the order id, INR as a fixed currency and the amount as the text form of
     * totalPrice to WebViewActivity. Request code 511 is what onActivityResult matches, together
     * with result code 512.
     */
    private void ccAvenueTransaction(){
        String vAccessCode  = ServiceUtility.chkNull(getResources().getString(R.string.accessCode)).toString().trim();
        String vMerchantId  = ServiceUtility.chkNull(getResources().getString(R.string.merchantId)).toString().trim();
        String vCurrency    = "INR";
        String vAmount      = ""+totalPrice;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("access_code", vAccessCode);
        intent.putExtra("merchant_id", vMerchantId);
        intent.putExtra("order_id", uniqueId);
        intent.putExtra("currency", vCurrency);
        intent.putExtra("amount", vAmount);

        intent.putExtra("redirect_url", ServiceUtility.chkNull(getResources().getString(R.string.redirectUrl)).toString().trim());
        intent.putExtra("cancel_url", ServiceUtility.chkNull(getResources().getString(R.string.cancelUrl)).toString().trim());
        intent.putExtra("rsa_key_url", ServiceUtility.chkNull(getResources().getString(R.string.rsaKeyUrl)).toString().trim());

        startActivityForResult(intent, 511);
    }

    /**
     * Builds the Paytm order map from resources, user details from AppUtils, uniqueId and the text
     * form of totalPrice. The CheckSumVerify resource serves both as CALLBACK_URL and as the
     * merchant's verify URL. Only onTransactionSuccess goes on to save details; every other
     * callback shows a toast, and cancelling with Back does nothing.
     */
    private void paytmTransaction(){

        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<>();
        Log.e("paytmTransaction", "****" +totalPrice);
        paramMap.put( "ORDER_ID" , uniqueId);
        paramMap.put( "MID" , getResources().getString(R.string.MID));
        paramMap.put( "CUST_ID" , AppUtils.getUserId(context));
        paramMap.put( "CHANNEL_ID" , getResources().getString(R.string.CHANNEL_ID));
        paramMap.put( "INDUSTRY_TYPE_ID" , getResources().getString(R.string.INDUSTRY_TYPE_ID));
        paramMap.put( "WEBSITE" , getResources().getString(R.string.WEBSITE) );
        paramMap.put( "TXN_AMOUNT" , ""+totalPrice);
        paramMap.put( "THEME" , getResources().getString(R.string.THEME));
        paramMap.put( "EMAIL" , AppUtils.getUseremail(context));
        paramMap.put( "MOBILE_NO" , AppUtils.getUsermobile(context));

        paramMap.put( "CALLBACK_URL" , getResources().getString(R.string.CheckSumVerify));

        PaytmOrder Order = new PaytmOrder(paramMap);

        PaytmMerchant Merchant = new PaytmMerchant(getResources().getString(R.string.CheckSumGenerate), getResources().getString(R.string.CheckSumVerify));
        Service.initialize(Order,Merchant,null);


        Service.startPaymentTransaction(context, true, true,new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                // This toast uses the application context rather than the fragment's stored
                // context.
                Toast.makeText(context.getApplicationContext(), "Some UI Error Occurred, " +inErrorMessage,Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionSuccess(Bundle inResponse) {

                Log.d("LOG", "Payment Transaction is successful " + inResponse);
                // Values from the Paytm response bundle go straight into the payment record. The
                // payment type is always "CREDIT", and the amount is the local totalPrice rather
                // than a value from the response.
                saveBookingPaymentDetails(inResponse.getString("TXNID"), ""+totalPrice, inResponse.getString("STATUS"), inResponse.getString("RESPMSG"),"CREDIT", inResponse.getString("PAYMENTMODE"), inResponse.getString("CURRENCY"), inResponse.getString("BANKTXNID"), inResponse.getString("RESPCODE"), inResponse.getString("TXNDATE"), inResponse.getString("BANKNAME"));
            }

            @Override
            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                Toast.makeText(context, "Payment Transaction Failed, " + inErrorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void networkNotAvailable() {
                Toast.makeText(context, "Network Not Available", Toast.LENGTH_LONG).show();
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Toast.makeText(context, "Client Authentication Failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Toast.makeText(context, inErrorMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {
            }
        });
    }

    /**
     * Both gateways end here. Posts {"Obj": {UniqueId, BookingPayment: {...}, UserQueryModel: {}}}
     * tagged 2, with UserQueryModel sent as an empty object. Network and exception handling match
     * savePaymentRequest: no network means no post, and errors are printed.
     */
    private void saveBookingPaymentDetails(String transactionCode, String amount, String status, String responseMsg, String paymentType, String paymentMode, String currency, String bankTrasactionId, String responseCode, String transactionDate, String bankName){
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                JSONObject UserQueryModel = new JSONObject();

                JSONObject BookingPayment = new JSONObject();

                BookingPayment.put("TransactionCode",transactionCode);
                BookingPayment.put("Amount",amount);
                BookingPayment.put("Status",status);
                BookingPayment.put("ResponseMsg",responseMsg);
                BookingPayment.put("PaymentType",paymentType);
                BookingPayment.put("PaymentMode",paymentMode);
                // gatewayName still holds the value set when the row was clicked, so it names the
                // gateway that produced this result.
                BookingPayment.put("GatewayName",gatewayName);
                BookingPayment.put("Currency",currency);
                BookingPayment.put("BankTrasactionId",bankTrasactionId);
                BookingPayment.put("ResponseCode",responseCode);
                BookingPayment.put("TransactionDate",transactionDate);
                BookingPayment.put("BankName",bankName);

                JSONObject data = new JSONObject();
                data.put("UniqueId",uniqueId);
                data.put("BookingPayment",BookingPayment);
                data.put("UserQueryModel",UserQueryModel);

                JSONObject obj = new JSONObject();
                obj.put("Obj", data);

                new AsyncPostDataFragmentJsonResponse(context, PaymentFragmentExtend.this,2, obj, getString(R.string.url_base_new) + getString(R.string.url_SaveBookingPaymentDetails));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the Paytm merchant and customer parameters as a JSON string, without ORDER_ID and
     * CALLBACK_URL. If building the JSON throws, it returns "".
     */
    public String getPayTmRequestDetail(){
        String result = "";
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MID" , getResources().getString(R.string.MID));
            jsonObject.put("INDUSTRY_TYPE_ID" , getResources().getString(R.string.INDUSTRY_TYPE_ID));
            jsonObject.put("CHANNEL_ID" , getResources().getString(R.string.CHANNEL_ID));
            jsonObject.put("WEBSITE" , getResources().getString(R.string.WEBSITE));
            jsonObject.put("THEME" , getResources().getString(R.string.THEME));
            jsonObject.put("CUST_ID" , AppUtils.getUserId(context));
            jsonObject.put("TXN_AMOUNT" , ""+totalPrice);
            jsonObject.put("EMAIL" , AppUtils.getUseremail(context));
            jsonObject.put("MOBILE_NO" , AppUtils.getUsermobile(context));
            result = jsonObject.toString();
            Log.e("getPayTmRequestDetail","****"+result);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the CCAvenue web view's reply with result code 512 is handled; any other request or
        // result code is ignored without a message.
        if(requestCode == 511 && resultCode ==512) {
            Bundle bundle = data.getExtras();
            if(bundle != null){
                // The status must equal this exact phrase, ignoring case; any other status shows
                // "Transaction Failed" and saves nothing.
                if(bundle.getString("status").equalsIgnoreCase("Transaction Successful!")){

                    // Extract the payment fields from the CCAvenue response page
                    String html = bundle.getString("html");
                    // Each field is cut from the response HTML between its own label and the label
                    // that follows it on the page, then the label and the escaped line break are
                    // removed and the text trimmed. For example, "tracking_id =
                    // 1234&lt;br&gt;bank_ref_no = ..." yields "1234". If a label is absent,
                    // indexOf returns -1 and substring throws StringIndexOutOfBoundsException,
                    // which this method does not catch.
                    String TXNID = html.substring(html.indexOf("tracking_id ="),html.indexOf("bank_ref_no")).replace("&lt;br&gt;","").replace("tracking_id =","").trim();
                    String RESPMSG = html.substring(html.indexOf("status_message ="),html.indexOf("currency")).replace("&lt;br&gt;","").replace("status_message =","").trim();
                    // End markers such as "failure_messa", "bin_coun" and "status_co" are
                    // prefixes, so each slice ends wherever that prefix first appears.
                    String STATUS = html.substring(html.indexOf("order_status ="),html.indexOf("failure_messa")).replace("&lt;br&gt;","").replace("order_status =","").trim();
                    String PAYMENTMODE = html.substring(html.indexOf("payment_mode ="),html.indexOf("card_name")).replace("&lt;br&gt;","").replace("payment_mode =","").trim();
                    String CURRENCY = html.substring(html.indexOf("currency ="),html.indexOf("amount")).replace("&lt;br&gt;","").replace("currency =","").trim();
                    String BANKTXNID = html.substring(html.indexOf("bank_ref_no ="),html.indexOf("order_status")).replace("&lt;br&gt;","").replace("bank_ref_no =","").trim();
                    String RESPCODE = html.substring(html.indexOf("status_code ="),html.indexOf("status_message")).replace("&lt;br&gt;","").replace("status_code =","").trim();
                    String TXNDATE = html.substring(html.indexOf("trans_date ="),html.indexOf("bin_coun")).replace("&lt;br&gt;","").replace("trans_date =","").trim();
                    String BANKNAME = html.substring(html.indexOf("card_name ="),html.indexOf("status_co")).replace("&lt;br&gt;","").replace("card_name =","").trim();

                    Log.e("TXNID","TXNID "+TXNID);
                    Log.e("STATUS","STATUS "+STATUS);
                    Log.e("RESPMSG","RESPMSG "+RESPMSG);
                    Log.e("PAYMENTMODE","PAYMENTMODE "+PAYMENTMODE);
                    Log.e("CURRENCY","CURRENCY "+CURRENCY);
                    Log.e("BANKTXNID","BANKTXNID "+BANKTXNID);
                    Log.e("RESPCODE","RESPCODE "+RESPCODE);
                    Log.e("TXNDATE","TXNDATE "+TXNDATE);
                    Log.e("BANKNAME","BANKNAME "+BANKNAME);

                    // The fixed "CREDIT" type and local totalPrice match the Paytm path, so
                    // records from both gateways have the same shape.
                    saveBookingPaymentDetails(TXNID, ""+totalPrice, STATUS, RESPMSG,"CREDIT", PAYMENTMODE, CURRENCY, BANKTXNID, RESPCODE, TXNDATE, BANKNAME);

                }else{
                    Toast.makeText(context,"Transaction Failed",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
