package greenfield.edu.education.Externalactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import greenfield.edu.education.Adaptor.StudentPaymentAdaptor;
import greenfield.edu.education.Dashboard;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that lists fee records in a RecyclerView, one row per entry of the server's
 * "FeesummaryModel" array.
 */
public class StudentPayment extends AppCompatActivity implements VolleyResult {
    Context context;

    VolleyService myVolleyService;
    RecyclerView rv_recyclerview,rv_recyclerViewsearch;
    Preferences pref;
    /**
     * Records are only appended, never cleared. callvolley runs once, from onCreate.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();
    TextView tv_fromdate;
    TextView tv_todate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_payment);
        context= getApplicationContext();
        pref = new Preferences(context);

        ImageView backbutton = findViewById(R.id.back);
        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This starts a new Dashboard without finishing, so this screen stays on the back
                // stack.
                Intent intent = new Intent(StudentPayment.this, Dashboard.class);
                startActivity(intent);

            }
        });
        rv_recyclerview = findViewById(R.id.recyclerView);
        callvolley();
    }
    public void callvolley() {

        myVolleyService = new VolleyService(this, context);
        String sub_url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.StudentFeeDetails);
        myVolleyService.postDataVolley("list", sub_url, createJsonObject());
    }


    public JSONObject createJsonObject() {
        JSONObject classObject = new JSONObject();

        try {
            classObject.put("classid", "334");
            classObject.put("rollno", "1402");
            classObject.put("sessionid", "28");
            classObject.put("stuid", "2394");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return classObject;
    }
    public void parseJsonlist(JSONObject jsonObject) {
        try {

            JSONArray jsonArray = jsonObject.getJSONArray("FeesummaryModel");

            // Each record must carry all twelve keys. A missing key throws, which skips the
            // remaining records, but the ones already added stay in RequestHistory.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject p = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("AmtToSubmit", p.getString("AmtToSubmit"));
                map.put("Bank", p.getString("Bank"));
                map.put("ConvFee", p.getString("ConvFee"));
                map.put("ChequeDate", p.getString("ChequeDate"));
                map.put("ChequeNo", p.getString("ChequeNo"));
                map.put("Discount", p.getString("Discount"));
                map.put("FeeDate", p.getString("FeeDate"));
                map.put("GrandTotal", p.getString("GrandTotal"));
                map.put("LatePayment", p.getString("LatePayment"));
                map.put("Month", p.getString("Month"));
                map.put("PrevBalance", p.getString("PrevBalance"));
                map.put("TotalAmount", p.getString("TotalAmount"));
                RequestHistory.add(map);

            }
            // An empty reply never sets an adapter, so the list stays blank.
            if (RequestHistory.size() > 0) {
                runAdapter();



            }

        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(context,"Didnt work. Catch. ",Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }

    }
    public void runAdapter() {
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new StudentPaymentAdaptor(RequestHistory));

    }

    public void volleySuccess(String key, JSONObject jsonObject) {
        // There is only one request, so the key is not checked.
        parseJsonlist(jsonObject);


    }

    /**
     * A failed request leaves the list blank and shows no message.
     */
    public void volleyError(String key, VolleyError error) {

    }
}
