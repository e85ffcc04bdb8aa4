/*
 * Runs a fee payment through a hosted gateway page inside a WebView. onCreate reads the student,
 * amount, key, transaction id and hash from Preferences and builds a map of form fields.
 * webViewClientPost turns that map into an auto-submitting HTML form that posts to the "_payment"
 * action URL. The WebViewClient watches finished page loads, and when the gateway lands on the
 * success or failure URL it opens Dashboard with the outcome and stores PAYMENT_ID and RESULT. It
 * then calls hitregistrationapi, which posts a record built by createregistration and
 * getMYJSonArray to the FeePay endpoint and receives the reply through the VolleyResult callbacks.
 */
package greenfield.edu.education.Externalactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.VolleyError;

import greenfield.edu.education.Dashboard;
import greenfield.edu.education.R;
import greenfield.edu.education.Util.Helper;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Paymentgateway extends Activity implements VolleyResult {
    /**
     * Filled from the "test_url" preference, and mAction is this value with "_payment" appended,
     * so "<base>" yields "<base>_payment".
     */
    String base_url = "";

    String mMerchantKey = "";
    String mBaseURL = "";

    private String mHash;
    private String mAction = "";

    /**
     * Parsed from the "payprice" preference and then rounded up to a whole number in onCreate.
     */
    private double mAmount;
    private String mProductInfo = "Cab Ride";
    private String mFirstName;
    private String mTXNId;
    private String mPhone;
    private String mEmailId;

    /**
     * Sent unchanged as the "service_provider" form field.
     */
    private String mServiceProvider = "payu_paisa";

    WebView webView;
    Context activity;
    Preferences pref;

    /**
     * Sent as "surl" and compared by exact string equality in onPageFinished, so a redirect that
     * adds a query string or trailing slash will not match.
     */
    String SUCCESS_URL = "https://www.payumoney.com/mobileapp/payumoney/success.php";
    String FAILED_URL = "https://www.payumoney.com/mobileapp/payumoney/failure.php";


    /**
     * Stays true in this class and is forwarded to Dashboard as the "isFromOrder" extra.
     */
    boolean isFromOrder = true;
    /**
     * Built on the main thread when the activity is constructed; the JavaScript bridge posts
     * through it so its work runs on that thread.
     */
    Handler mHandler = new Handler();
    int mId;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, which is why this comes
        // before super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paymentgateway);
        webView = (WebView) findViewById(R.id.payumoney_webview);
        activity = getApplicationContext();
        pref = new Preferences(activity);
        // Checkout starts only when the intent carries no extras; an intent with any extras shows
        // only the error toast.
        if (getIntent().getExtras() == null) {
            mFirstName = pref.get("studentname");
            mEmailId = pref.get("Email");
            //Case to Double Values.
            String amount = pref.get("payprice");
            // "payprice" must hold a numeric string, because parseDouble throws on null or
            // non-numeric text.
            mAmount = Double.parseDouble(amount);
            mPhone = pref.get("mobile");
            mMerchantKey = pref.get("mMerchantKey");
            base_url = pref.get("test_url");
            Log.v("dadadada", base_url);

            // Fixed value, passed to Dashboard as the "id" extra for both outcomes.
            mId = 12;
            // the school's transaction id and hash, which the gateway and FeePay are given
            mTXNId = pref.get("transactionid");
            // RoundingMode.UP rounds away from zero before the integer is widened back to a
            // double, so 1500.25 becomes 1501.0 and 1500.0 stays 1500.0.
            mAmount = new BigDecimal(mAmount).setScale(0, RoundingMode.UP).intValue();
            mHash = pref.get("hashKey");
            mAction = base_url.concat("_payment");
            Log.v("hdhfdjhfdgdf", mAction);
            webView.setWebViewClient(new WebViewClient() {

                @SuppressLint("NewApi")
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Toast.makeText(activity, "Oh no! " + error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Never load a page whose certificate failed validation
                    handler.cancel();
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Returning the default (false) lets the WebView itself follow each gateway
                    // redirect, which onPageFinished relies on to see the result URLs.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    // The gateway's redirect to surl or furl is the only signal of the outcome
                    // that this client reads.
                    if (url.equals(SUCCESS_URL)) {
                        Intent intent = new Intent(Paymentgateway.this, Dashboard.class);
                        intent.putExtra("status", true);
                        intent.putExtra("transaction_id", mTXNId);
                        intent.putExtra("id", mId);
                        intent.putExtra("isFromOrder", isFromOrder);
                        // CLEAR_TOP closes any activities stacked above an existing Dashboard
                        // instead of adding another copy on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // RESULT must be committed before hitregistrationapi runs, because
                        // createregistration reads the record's status back from Preferences.
                        pref.set("PAYMENT_ID", mTXNId);
                        pref.set("RESULT", "Success");
                        pref.commit();
                        hitregistrationapi();
                        Toast.makeText(activity, "Successfull", Toast.LENGTH_LONG).show();
                        finish();
                    } else if (url.equals(FAILED_URL)) {
                        Intent intent = new Intent(Paymentgateway.this, Dashboard.class);
                        intent.putExtra("status", false);
                        intent.putExtra("transaction_id", mTXNId);
                        intent.putExtra("id", mId);
                        intent.putExtra("isFromOrder", isFromOrder);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // finish only schedules the close, so the preference writes and the
                        // registration call below still run.
                        finish();
                        pref.set("PAYMENT_ID", mTXNId);
                        pref.set("RESULT", "Failed");
                        pref.commit();
                        hitregistrationapi();
                        Toast.makeText(activity, "Unsuccessfull", Toast.LENGTH_LONG).show();
                    }

                    super.onPageFinished(view, url);
                }

            });
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setBuiltInZoomControls(true);
            // No-cache mode together with the history and cache clearing below keeps a stale
            // gateway page from being shown for a new transaction.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setDomStorageEnabled(true);

            webView.clearHistory();
            webView.clearCache(true);

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setLoadWithOverviewMode(false);
            // Page scripts can reach the bridge object under the name "PayUMoney".
            webView.addJavascriptInterface(new PayUJavaScriptInterface(Paymentgateway.this), "PayUMoney");

            // txnid and hash come from the same "transactionid" and "hashKey" preferences as
            // mTXNId and mHash, while amount comes from the separate "amount" preference.
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("key", pref.get("key"));
            mapParams.put("txnid", pref.get("transactionid"));
            mapParams.put("amount", pref.get("amount"));
            mapParams.put("productInfo", pref.get("productInfo"));
            mapParams.put("firstname", pref.get("firstName"));
            mapParams.put("email", pref.get("email"));
            mapParams.put("phone", pref.get("mobile"));
            mapParams.put("udf5", pref.get("udf5"));
            mapParams.put("surl", SUCCESS_URL);
            mapParams.put("furl", FAILED_URL);
            mapParams.put("hash", pref.get("hashKey"));
            mapParams.put("service_provider", mServiceProvider);
            mapParams.put("action", mAction);

            // Codes "1" to "5" select one payment method, and any other value leaves
            // enforce_paymethod out of the form.
            if ((pref.get("paymethod")).equalsIgnoreCase("1")) {
                mapParams.put("enforce_paymethod", "CC");//for CREDIT CARD
            } else if ((pref.get("paymethod")).equalsIgnoreCase("2")) {
                mapParams.put("enforce_paymethod", "DC"); //for DEBIT CARD
            } else if ((pref.get("paymethod")).equalsIgnoreCase("3")) {
                mapParams.put("enforce_paymethod", "UPI");//for UPI
            } else if ((pref.get("paymethod")).equalsIgnoreCase("4")) {
                mapParams.put("enforce_paymethod", "NB");//for NETBANKING
            } else if ((pref.get("paymethod")).equalsIgnoreCase("5")) {
                mapParams.put("enforce_paymethod", "CASHCARD");
            }

            // HashMap gives no fixed order, so the hidden inputs can appear in any sequence; each
            // one is sent under its own name.
            webViewClientPost(webView, mAction, mapParams.entrySet());
        } else {
            Toast.makeText(activity, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Values are placed between single quotes exactly as given, so a value that contains a quote
     * ends its attribute early. The body's onload handler submits the form as soon as the page is
     * rendered.
     */
    public void webViewClientPost(WebView webView, String url, Collection<Map.Entry<String, String>> postData) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head></head>");
        sb.append("<body onload='form1.submit()'>");
        sb.append(String.format("<form id='form1' action='%s' method='%s'>", url, "post"));
        for (Map.Entry<String, String> item : postData) {
            sb.append(String.format("<input name='%s' type='hidden' value='%s' />", item.getKey(), item.getValue()));
        }
        sb.append("</form></body></html>");
        Log.d("TAG", "webViewClientPost called");
        // With no base URL, the posted form's action must be an absolute URL.
        webView.loadData(sb.toString(), "text/html", "utf-8");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Exposed to the page's JavaScript. Its methods are called off the main thread, which is why
     * success hands its work to mHandler.
     */
    public class PayUJavaScriptInterface {

        Context mContext;

        PayUJavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Logs the payment id and shows a toast on the main thread, then sets mHandler to null
         * inside the posted task.
         */
        public void success(long id, final String paymentId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mHandler = null;
                    Log.e("Paymentid", paymentId);
                    Toast.makeText(Paymentgateway.this, "Payment Successfully.", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }



    VolleyService myvolleyService;


    /**
     * The activity is its own VolleyResult, so the "Registration" reply arrives in volleySuccess
     * or volleyError. The URL is joined from four string resources.
     */
    public void hitregistrationapi() {

        myvolleyService = new VolleyService(Paymentgateway.this,activity);
        String address = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.FeePay);
        myvolleyService.postDataVolley("Registration",address,createregistration());
    }

    /**
     * paymentid, referenceno and transactionid all read the "txnid" preference. On a JSONException
     * the object is returned holding only the fields put so far.
     */
    public JSONObject createregistration() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        Log.e("rr",pref.get("PAYMENT_ID"));
        try {
            jsonObject.put("entryby", pref.get("Username"));
            jsonObject.put("paidamount", pref.get("payprice"));
            jsonObject.put("paymentid", pref.get("txnid"));
            jsonObject.put("fullresponse", "");
            jsonObject.put("paymentmode", "Online");
            jsonObject.put("quarterlist", pref.get("querter"));
            // A second put under the same key replaces the string stored just above, so the record
            // carries the array.
            jsonObject.put("quarterlist",getMYJSonArray());
            jsonObject.put("referenceno", pref.get("txnid"));
            jsonObject.put("requestamount", pref.get("payprice"));
            jsonObject.put("rollno", pref.get("Username"));
            jsonObject.put("sessionid", pref.get("Sessionid"));
            jsonObject.put("status", pref.get("RESULT"));
            jsonObject.put("stuid", pref.get("USERID"));
            jsonObject.put("transactionid", pref.get("txnid"));

            Log.v("requestsend", String.valueOf(jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Only rows whose "status" equals "true" in any letter case contribute a {"quarter": ...}
     * object. For rows [{status:"TRUE", quarter:"Q1"}, {status:"false", quarter:"Q2"}] this
     * returns [{"quarter":"Q1"}]. Any exception returns the array built so far.
     */
    public JSONArray getMYJSonArray() {
        JSONArray ReglarShedual = new JSONArray();
        try {
            Helper mhhelper = new Helper(Paymentgateway.this);

            ArrayList<HashMap<String, String>> mycontact = mhhelper.getMyContactsArray();
            for (int i = 0; i < mycontact.size(); i++) {
                if (mycontact.get(i).get("status").equalsIgnoreCase("true")) {
                    JSONObject RCObj = new JSONObject();
                    RCObj.put("quarter", mycontact.get(i).get("quarter"));
                    ReglarShedual.put(RCObj);
                }
            }
            Log.v("MyArrayCheck", "Json" + ReglarShedual);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return ReglarShedual;
    }

    /**
     * Only one request is sent from this class, so the tag is not checked.
     */
    @Override
    public void volleySuccess(String requestTag, JSONObject result) {
        Log.v("dsghsdghfd",String.valueOf(result));
        parseJsonregistration(result);
    }


    /**
     * Opens Dashboard without extras or flags once the registration reply arrives.
     */
    private void parseJsonregistration(JSONObject response) {

        Log.v("dsghsdghfd",String.valueOf(response));
            startActivity(new Intent(Paymentgateway.this,Dashboard.class));
        }


    @Override
    public void volleyError(String requestTag, VolleyError error) {
        // Any failure of the registration post only shows this toast; the stored RESULT is left as
        // it was.
        Toast.makeText(activity, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
    }
}
