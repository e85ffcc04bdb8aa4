/*
 * Shows the fee stored under "storeno" and lets the user pick one of five payment modes. Each pick
 * records a mode code, recomputes a convenience charge and total, and restarts the fetch of
 * gateway details. A successful details reply starts a second request whose txnid is written to
 * "transactionid", and the submit button needs that value before it opens Paymentgateway. The
 * steps share state only through Preferences, with later steps reading back what earlier ones
 * stored.
 */
package greenfield.edu.education.Externalactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment extends AppCompatActivity {

    Context context;
    Preferences pref;
    /**
     * Empty until a mode is picked; the submit handler reads the empty string as "no selection".
     * rdbCredit, rdbdbedit, rdbrupay, rdbNetBanbking and rdbWallet set "1" to "5" in that order.
     */
    String paymethod="";
    TextView tv_fees,tv_convienencecharge,tv_total_amount;
    RadioButton  rdbdbedit, rdbCredit, rdbWallet,rdbrupay,rdbNetBanbking;
    RelativeLayout rl_submit;
    ImageView back;
    /**
     * Rate applied per hundred of the fee: charge = storeno / 100 * ePer. rdbCredit sets 1.2,
     * rdbWallet 2 and the other three 0; it starts at 0 for the first total in onCreate.
     */
    double ePer = 0.0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        context = getApplicationContext();
        pref = new Preferences(context);

          tv_fees=(TextView)findViewById(R.id.price) ;
        back=(ImageView)findViewById(R.id.back);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
          tv_convienencecharge=(TextView)findViewById(R.id.convienencecharge);
          tv_total_amount=(TextView)findViewById(R.id.total_amount);
          // The fee is shown as stored text; every charge calculation below parses the same key
          // with Double.parseDouble, which throws NumberFormatException if the text is not a
          // number.
          tv_fees.setText(pref.get("storeno"));


        rl_submit=(RelativeLayout)findViewById(R.id.submit);
        rdbCredit = (RadioButton) findViewById(R.id.rdbCredit);
        rdbdbedit = (RadioButton) findViewById(R.id.rdbdbedit);
        rdbrupay = (RadioButton) findViewById(R.id.rdbrupay);
        rdbNetBanbking = (RadioButton) findViewById(R.id.rdbNetBanbking);
        rdbWallet = (RadioButton) findViewById(R.id.rdbWallet);



        // Every mode handler keeps the same order: store the code, refetch gateway details, set
        // the rate, check only its own button, then recompute. The code is committed before the
        // fetch because the later transaction request reads "paymethod" back from preferences.
        rdbCredit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                paymethod="1";
                pref.set("paymethod",paymethod);
                pref.commit();
                // The fetch runs asynchronously, so the charge and total below are updated before
                // any reply arrives.
                getPayumoneyDetails();

                ePer = 1.2;

                // All five checked states are set explicitly so that only the tapped button shows
                // as selected.
                rdbCredit.setChecked(true);
                rdbdbedit.setChecked(false);
                rdbrupay.setChecked(false);
                rdbNetBanbking.setChecked(false);
                rdbWallet.setChecked(false);

                // With storeno "500": eAmt = 5.0, dd = 5.0 * 1.2 = 6.0, total_amt = 506.0, and
                // payprice becomes "506.0".
                double eAmt = Double.parseDouble(pref.get("storeno"))/100;
                double dd = eAmt * ePer;
                // Only this handler formats the charge with "##.##": at most two decimals, no
                // trailing zeros, so 6.0 shows as "6" and 6.125 as "6.12"; the other handlers use
                // String.valueOf and show "0.0".
                tv_convienencecharge.setText(new DecimalFormat("##.##").format(dd));

                 double  total_amt = Double.parseDouble(pref.get("storeno")) + dd;

                 // The total is shown unformatted, so it keeps Java's double text form such as
                 // "506.0".
                 tv_total_amount.setText(String.valueOf(total_amt));
                    pref.set("payprice",String.valueOf(total_amt));
                    pref.commit();





            }
        });
        rdbdbedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                paymethod="2";
                pref.set("paymethod",paymethod);
                pref.commit();
                getPayumoneyDetails();

                // Rate 0 makes the charge 0.0 and the total equal to the fee, e.g. "500" gives
                // "500.0".
                ePer = 0;

                rdbCredit.setChecked(false);
                rdbdbedit.setChecked(true);
                rdbrupay.setChecked(false);
                rdbNetBanbking.setChecked(false);
                rdbWallet.setChecked(false);

                double eAmt = Double.parseDouble(pref.get("storeno"))/100;
                double dd = eAmt * ePer;
                tv_convienencecharge.setText(String.valueOf(dd));

                double total_amt = Double.parseDouble(pref.get("storeno")) + dd;

                tv_total_amount.setText(String.valueOf(total_amt));
                pref.set("payprice",String.valueOf(total_amt));
                pref.commit();



            }
        });
        rdbrupay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                paymethod="3";
                pref.set("paymethod",paymethod);
                pref.commit();
                getPayumoneyDetails();

                ePer = 0;

                rdbCredit.setChecked(false);
                rdbdbedit.setChecked(false);
                rdbrupay.setChecked(true);
                rdbNetBanbking.setChecked(false);
                rdbWallet.setChecked(false);

                double eAmt = Double.parseDouble(pref.get("storeno"))/100;
                double dd = eAmt * ePer;
                tv_convienencecharge.setText(String.valueOf(dd));

                double total_amt = Double.parseDouble(pref.get("storeno")) + dd;

                tv_total_amount.setText(String.valueOf(total_amt));
                pref.set("payprice",String.valueOf(total_amt));
                pref.commit();
            }
        });
        rdbNetBanbking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 paymethod="4";
                pref.set("paymethod",paymethod);
                pref.commit();
                getPayumoneyDetails();

                ePer = 0;

                rdbCredit.setChecked(false);
                rdbdbedit.setChecked(false);
                rdbrupay.setChecked(false);
                rdbNetBanbking.setChecked(true);
                rdbWallet.setChecked(false);

                double eAmt = Double.parseDouble(pref.get("storeno"))/100;
                double dd = eAmt * ePer;
                tv_convienencecharge.setText(String.valueOf(dd));

                double total_amt = Double.parseDouble(pref.get("storeno")) + dd;

                tv_total_amount.setText(String.valueOf(total_amt));
                pref.set("payprice",String.valueOf(total_amt));
                pref.commit();
            }
        });

        rdbWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 paymethod="5";
                pref.set("paymethod",paymethod);
                pref.commit();
                getPayumoneyDetails();

                // With storeno "500": 5.0 * 2 gives a charge of 10.0 and a total of 510.0.
                ePer = 2;

                rdbCredit.setChecked(false);
                rdbdbedit.setChecked(false);
                rdbrupay.setChecked(false);
                rdbNetBanbking.setChecked(false);
                rdbWallet.setChecked(true);

                double eAmt = Double.parseDouble(pref.get("storeno"))/100;
                double dd = eAmt * ePer;
                tv_convienencecharge.setText(String.valueOf(dd));
                tv_convienencecharge.setText(dd + "");
                double total_amt = Double.parseDouble(pref.get("storeno")) + dd;

                tv_total_amount.setText(String.valueOf(total_amt));
                pref.set("payprice",String.valueOf(total_amt));
                pref.commit();
            }
        });

        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: first a mode must be chosen, then parseSendOtpJSON must
                // have stored a transaction id; only when both pass does Paymentgateway open.
                if(paymethod.equalsIgnoreCase(""))
                {
                    Toast.makeText(context, "Please Select Payment Mode", Toast.LENGTH_SHORT).show();
                }
                else if (pref.get("transactionid").isEmpty()) {
                    // Each mode tap clears the id before refetching, so an empty id covers both a
                    // reply still pending and a failed request; the message is the same either
                    // way.
                    Toast.makeText(context, "Please Wait...", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent e = new Intent(Payment.this, Paymentgateway.class);
                    startActivity(e);
                }
            }
        });


        // Runs once with ePer 0.0, so before any mode is picked the charge shows 0.0 and payprice
        // holds the fee itself, e.g. "500.0".
        double eAmt = Double.parseDouble(pref.get("storeno"))/100;
        double dd = eAmt * ePer;
        tv_convienencecharge.setText(String.valueOf(dd));
        tv_convienencecharge.setText(dd + "");
        double total_amt = Double.parseDouble(pref.get("storeno")) + dd;

        tv_total_amount.setText(String.valueOf(total_amt));
        pref.set("payprice",String.valueOf(total_amt));
        pref.commit();

    }


    public void getPayumoneyDetails() {
        // a new transaction is fetched for this choice; submit waits for it
        pref.set("transactionid", "").commit();
        String getAppsURL = "https://api.payments.example/Service/getPayumoneyDetails";


        Log.v("#####", getAppsURL);
        // A GET with no parameters; the reply goes to parseJsonn, and any exception escaping it is
        // swallowed here, which skips only the log line after the call.
        AndroidNetworking.get(getAppsURL)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            parseJsonn(response);
                            Log.d("ihddss1", "response received");
                        } catch (Exception e) {

                        }
                    }


                    @Override
                    public void onError(ANError anError) {
                        // A zero error code means no server response was received, e.g. a
                        // connection failure, so only the detail is logged. Either way nothing is
                        // shown to the user and transactionid stays empty.
                        if (anError.getErrorCode() != 0) {
                            Log.v("tyu", anError.getMessage());
                            // received error from server
                            Log.d("onError errorCode ", "onError errorCode : " + anError.getErrorCode());
                            Log.d("onError errorBody", "onError errorBody : " + anError.getErrorBody());
                            Log.d("onError errorDetail", "onError errorDetail : " + anError.getErrorDetail());


                        } else {


                            Log.d("onError errorDetail", "onError errorDetail : " + anError.getErrorDetail());


                        }
                    }
                });

    }

    private void parseJsonn(JSONObject response) {
        Log.v("responseGetCat", "response received");
        try {

            // getString throws if respmsg is absent, which goes to the catch and shows a toast;
            // any value other than "success" does nothing.
            String status = response.getString("respmsg");
            if (status.equals("success")) {


                // The transaction request is sent before the resp fields are read, so it goes out
                // even if one of them is missing and the catch below fires.
                TransactionId_generate();


                JSONObject jsonRespon = response.getJSONObject("resp");
                String mMerchantKey = jsonRespon.getString("merchantkey");
                String IsLive = jsonRespon.getString("IsLive");
                String test_url = jsonRespon.getString("test_url");
                String live_url = jsonRespon.getString("live_url");
               pref.set("mMerchantKey", mMerchantKey);
               // IsLive is kept as text; any value other than "false", ignoring case, picks
               // live_url below.
               pref.set("IsLive",IsLive);

                // "test_url" holds whichever gateway URL is active
                if(IsLive.equalsIgnoreCase("false")){
                    pref.set("test_url",test_url);
                }else{
                    pref.set("test_url",live_url);

                }
                // One commit covers the key, flag and URL set above.
                pref.commit();

                Log.v("pricee", pref.get("test_url"));


            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Asks the server for a transaction id and hash for the current fee, student and mode; txnid
     * is sent empty. The amount is the fee text from tv_fees, not the total with charge, so with
     * storeno "500" the server gets "500" rather than "506.0".
     */
    private void TransactionId_generate() {

        String sendOtpApi = "https://api.payments.example/Service/transactionid_and_hash";
        Log.v("sendOtpApi-URL", sendOtpApi);
        JSONObject jsonObject = new JSONObject();
        try {


            JSONObject jsonObject1 = new JSONObject();


            jsonObject.put("amount",tv_fees.getText().toString());
            // Both values are read back from preferences, so the mode handler's committed
            // paymethod is what goes out as mode.
            jsonObject.put("studid",pref.get("USERID"));
            jsonObject.put("mode",pref.get("paymethod"));
            jsonObject.put("txnid","");

            Log.v("requestsent", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts the body as JSON; success goes to parseSendOtpJSON, and errors with a zero code
        // are dropped without any log.
        AndroidNetworking.post(sendOtpApi)
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.HIGH)
                .setTag("requestsent")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject response) {

                                parseSendOtpJSON(response);

                            }


                            @Override
                            public void onError(ANError error) {
                                if (error.getErrorCode() != 0) {
                                    // received error from server
                                    Log.d("onError errorCode ", "onError errorCode : " + error.getErrorCode());
                                    Log.d("onError errorBody", "onError errorBody : " + error.getErrorBody());
                                    Log.d("onError errorDetail", "onError errorDetail : " + error.getErrorDetail());


                                }
                            }


                        }

                );
    }


    private void parseSendOtpJSON(JSONObject response) {



        Log.d("responseggggg", "response received");

        try {
            // This reply reports status under msg, unlike respmsg in the details reply; getString
            // throws if msg is absent.
            String status = response.getString("msg");

            if (status.equals("success")) {
                JSONObject jsonRespon = response.getJSONObject("resp");

                // The displayed total is replaced by the server's amount, overwriting the one
                // computed locally.
                String amount = jsonRespon.getString("amount");
                tv_total_amount.setText(amount);
                String email = jsonRespon.getString("email");
                String  firstName = jsonRespon.getString("firstName");
                String key = jsonRespon.getString("key");
                String mobile = jsonRespon.getString("mobile");
                String productInfo = jsonRespon.getString("productInfo");
                String txnid = jsonRespon.getString("txnid");
                String udf5 = jsonRespon.getString("udf5");
                String hashKey = jsonRespon.getString("hashKey");

                   // Every field is read before anything is stored, so a missing field throws
                   // first and no preference changes; transactionid then stays empty and submit
                   // keeps showing "Please Wait...".
                   pref.set("amount", amount);
                pref.set("email", email);
                 pref.set("firstName",firstName);
                pref.set("key",key);
                pref.set("mobile",mobile);
                     pref.set("productInfo",productInfo);
                pref.set("txnid",txnid);
                pref.set("udf5",udf5);
                pref.set("hashKey",hashKey);
                // transactionid mirrors txnid and is the key the submit button checks; all these
                // values are committed by the single call below.
                pref.set("transactionid",txnid);
                 pref.commit();

            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }





    }



}
