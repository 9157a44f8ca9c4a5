/*
 * Runs a card payment in a WebView in two background steps. First it posts the access code and
 * order id to get the order's RSA key, encrypts the amount and currency with that key, and posts
 * the form into the WebView on the main thread. Then, once the gateway lands on the redirect or
 * cancel page, it requests that URL again to read order_status. A failure in either step shows a
 * toast and closes the screen without setting a result.
 */
package com.app.urbandrive.ccavenue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.ccavenue.Utility.AvenuesParams;
import com.app.urbandrive.ccavenue.Utility.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * The card gateway's page. It fetches the order's RSA key from rsa_key_url, encrypts
 * "amount=..&currency=.." with it into enc_val and posts the order to Constants.TRANS_URL in a
 * WebView. When a page under redirect_url or cancel_url has loaded, that page is read and handed
 * back as result 512 with "status" ("Transaction Successful!" only for a paid order) and "html".
 */
public class WebViewActivity extends AppCompatActivity {
    WebView webView;
    /**
     * Worker threads use this handler to reach the WebView and to finish the activity, because
     * views may only be touched on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A prefix match, so result URLs that carry query strings still count. This runs
                // after every page load, and the gateway's own pages do not match, so they are
                // ignored.
                if (url.startsWith(extra(AvenuesParams.REDIRECT_URL)) || url.startsWith(extra(AvenuesParams.CANCEL_URL))) {
                    readResult(url);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The key request is a URL-encoded form POST of the access code and order id.
                    // Its reply body is the key text, which encrypt strips down to bare base64.
                    String key = fetch(extra(AvenuesParams.RSA_KEY_URL), param(AvenuesParams.ACCESS_CODE, extra(AvenuesParams.ACCESS_CODE))
                            + Constants.PARAMETER_SEP + param(AvenuesParams.ORDER_ID, extra(AvenuesParams.ORDER_ID)));
                    // The plain text joins two name/value pairs, amount and then currency, with
                    // the form's separators. Unlike the form fields, these values are not
                    // URL-encoded.
                    String plain = AvenuesParams.AMOUNT + Constants.PARAMETER_EQUALS + extra(AvenuesParams.AMOUNT)
                            + Constants.PARAMETER_SEP + AvenuesParams.CURRENCY + Constants.PARAMETER_EQUALS + extra(AvenuesParams.CURRENCY);
                    // enc_val comes first in the form. Base64 text can contain +, / and =, so it
                    // is URL-encoded like every other value.
                    final StringBuilder post = new StringBuilder(param(AvenuesParams.ENC_VAL, encrypt(plain, key)));
                    for (String name : new String[]{AvenuesParams.ACCESS_CODE, AvenuesParams.MERCHANT_ID, AvenuesParams.ORDER_ID,
                            AvenuesParams.REDIRECT_URL, AvenuesParams.CANCEL_URL}) {
                        // Each remaining field is copied from the launch extra of the same name.
                        post.append(Constants.PARAMETER_SEP).append(param(name, extra(name)));
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // postUrl sends the URL-encoded form as the body of a POST to
                            // TRANS_URL.
                            webView.postUrl(Constants.TRANS_URL, post.toString().getBytes());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure in any step (key fetch, key parsing or encryption) ends the screen
                    // through fail.
                    fail();
                }
            }
        }).start();
    }

    private String extra(String name) {
        String value = getIntent().getStringExtra(name);
        // A missing extra becomes "", so param and startsWith never get null.
        return value == null ? "" : value;
    }

    private static String param(String name, String value) throws Exception {
        // Only the value is encoded; the name goes in as given.
        return name + Constants.PARAMETER_EQUALS + URLEncoder.encode(value, "UTF-8");
    }

    /** RSA/ECB/PKCS1Padding with the base64 X.509 public key, as base64 text. */
    private static String encrypt(String plain, String key) throws Exception {
        // Removes PEM armour lines such as -----BEGIN PUBLIC KEY----- and all whitespace, leaving
        // the base64 DER body that X509EncodedKeySpec expects.
        String body = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // NO_WRAP keeps the ciphertext on one line, so it travels as a single form value.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** The text at url: a POST of the form when one is given, else a GET. */
    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send a POST. With a null form the request stays a
        // GET.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads to the end of the stream. An error status throws from getInputStream and reaches
        // the caller's catch.
        for (int n; (n = in.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        in.close();
        return text.toString("UTF-8");
    }

    /** Reads the gateway's reply page; its order_status tells the status. */
    private void readResult(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The page is requested again with HttpURLConnection rather than read out of
                    // the WebView.
                    final String html = fetch(url, null);
                    // Finds the first order_status=word anywhere in the page text, with spaces
                    // allowed around the =. For example, "order_status = Success" captures
                    // Success.
                    Matcher orderStatus = Pattern.compile("order_status\\s*=\\s*(\\w+)").matcher(html);
                    String state = orderStatus.find() ? orderStatus.group(1) : "";
                    // The match ignores case. Success means paid and Aborted means cancelled;
                    // anything else, including no match at all, counts as declined.
                    final String status = state.equalsIgnoreCase("Success") ? "Transaction Successful!"
                            : state.equalsIgnoreCase("Aborted") ? "Transaction Cancelled!" : "Transaction Declined!";
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent data = new Intent();
                            data.putExtra("status", status);
                            // The whole page text goes back as an intent extra.
                            data.putExtra("html", html);
                            setResult(512, data);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }
        }).start();
    }

    private void fail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WebViewActivity.this, "The payment page could not be reached", Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
