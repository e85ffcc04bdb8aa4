/*
 * Shows a principal a list of complaints made by parents. On creation it posts a fixed filter
 * object to the complaint endpoint, and the reply is parsed into rows shown through
 * PrincipleparentcomplaintAdaptor. Every successful reply goes to parseJsonlist whatever its tag,
 * failed requests are ignored, and the back arrow starts Principal.
 */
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

import greenfield.edu.education.Adaptor.PrincipleparentcomplaintAdaptor;
import greenfield.edu.education.Principal;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Principalparentcomplaint extends AppCompatActivity implements VolleyResult {

    RecyclerView rv_recyclerViewsearch, rv_recyclerview;
    VolleyService myVolleyService;
    /**
     * Rows are only appended and never cleared, so a second reply would add to the earlier rows.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();
    Context context;
    TextView  tv_fromdate,tv_todate;
    Preferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principalparentcomplaint);
        context = getApplicationContext();
        pref = new Preferences(context);
        rv_recyclerview = findViewById(R.id.recyclerView);
        final ImageView backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backIntent = new Intent(Principalparentcomplaint.this, Principal.class);
                startActivity(backIntent);
            }
        });

        // The only request, sent once each time the activity is created, with no input from the
        // user.
        callvolley();

    }
    /**
     * Posts under the tag list, although volleySuccess ignores the tag.
     */
    public void callvolley() {

        myVolleyService = new VolleyService(Principalparentcomplaint.this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.complaintByParent);
        myVolleyService.postDataVolley("list", url, createJsonObject());

    }

    /**
     * The class, registration and session ids are literals and ExamId is an empty string, so every
     * opening asks for the same set of complaints.
     */
    public JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
        jsonObject.put("ClassId", "330");
        jsonObject.put("ExamId","");
            jsonObject.put("Regno","1514");
            jsonObject.put("SessionId", "28");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads the resp array; each element needs all eight fields, otherwise JSONException stops the
     * parse, a toast appears and no adapter is set.
     */
    public void parseJsonlist(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {

            JSONArray mJsonArray = response.getJSONArray("resp");

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("Complaint_Subject", jsonObject.getString("Complaint_Subject"));
                map.put("Description", jsonObject.getString("Description"));
                map.put("Reply", jsonObject.getString("Reply"));
                map.put("Created_Date", jsonObject.getString("Created_Date"));
                map.put("Reply_Date", jsonObject.getString("Reply_Date"));
                map.put("Id", jsonObject.getString("Id"));
                map.put("Name", jsonObject.getString("Name"));
                map.put("Sectionname", jsonObject.getString("Sectionname"));
                RequestHistory.add(map);
            }

            // An empty array leaves the list without an adapter and shows no message.
            if (RequestHistory.size() > 0) {
                runAdapter();
            }

        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "Didnt work. Catch. ",Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        parseJsonlist(response);
    }

    /**
     * Failures are ignored, so the list stays empty without any message.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {

    }

    /**
     * Sets a vertical layout manager and a new adapter over RequestHistory.
     */
    public void runAdapter() {

        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        PrincipleparentcomplaintAdaptor histAdapter = new PrincipleparentcomplaintAdaptor(RequestHistory);
        rv_recyclerview.setAdapter(histAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the list's adaptor releases its download receiver
        rv_recyclerview.setAdapter(null);
    }
}
