/*
 * Posts the student's class, registration number and session, all read from `Preferences`, to the
 * final-result endpoint once the screen opens. Each entry in the returned `Response` array becomes
 * a map of result fields and is shown through `ExamResultAdaptor`. The back arrow opens
 * `Dashboard`.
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

import greenfield.edu.education.Adaptor.ExamResultAdaptor;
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

public class ExamResult extends AppCompatActivity implements VolleyResult {
    Context context;
    Preferences pref;
    VolleyService myVolleyService;
    RecyclerView rv_recyclerview, rv_recyclerViewsearch;
    /**
     * Result rows. This list is never cleared, so each reply adds to what is already here.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();
    TextView tv_fromdate, tv_todate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);

        context = getApplicationContext();
        pref = new Preferences(context);
        rv_recyclerview = findViewById(R.id.recyclerView);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This starts a new `Dashboard` activity and does not finish this screen.
                Intent ik = new Intent(ExamResult.this, Dashboard.class);
                startActivity(ik);
            }
        });

        callvolley();
    }

    public void callvolley() {
        myVolleyService = new VolleyService(this, context);
        String upath = getString(R.string.http) + getString(R.string.server)
                + getString(R.string.apiPath) + getString(R.string.FinalResult);
        myVolleyService.postDataVolley("list", upath, createJsonObject());

    }

    public JSONObject createJsonObject() {

        JSONObject outer = new JSONObject();
        try {


            // Uses the values stored in `Preferences` under `Classid`, `Regno` and `Sessionid`.
            outer.put("ClassId", pref.get("Classid"));
            // `ExamId` is always sent as an empty string.
            outer.put("ExamId", "");
            outer.put("Regno", pref.get("Regno"));
            outer.put("SessionId", pref.get("Sessionid"));
            Log.v("request",String.valueOf(outer));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outer;
    }
    public void parseJsonlist(JSONObject response) {


        Log.v("response", response.toString());
        try {
            // Any missing field in any entry throws `JSONException`. Maps added before that entry
            // stay in `RequestHistory`, but the adapter is not set.
            JSONArray jArray = response.getJSONArray("Response");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object = jArray.getJSONObject(i);


                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Division", object.getString("Division"));
                map.put("Grade", object.getString("Grade"));

                map.put("MaxMarks", object.getString("MaxMarks"));
                map.put("Fathername", object.getString("Fathername"));
                map.put("Name", object.getString("Name"));


                map.put("ObtainedMarks", object.getString("ObtainedMarks"));
                map.put("Percentage", object.getString("Percentage"));
                map.put("PositionInCLassAndSection", object.getString("PositionInCLassAndSection"));
                map.put("Result", object.getString("Result"));
                map.put("ResultUrl", object.getString("ResultUrl"));

                RequestHistory.add(map);
            }

            // The adapter is attached only when at least one row exists. An empty `Response` array
            // leaves the list blank and shows no message.
            if (RequestHistory.size() > 0) {
                runAdapter();

            }

        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            // This message is shown for any JSON parsing error, including a missing `Response`
            // key.
            Toast.makeText(context, "No Data found", Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }

    public void runAdapter() {

        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new ExamResultAdaptor(RequestHistory));

    }
    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // Only one request is sent, so every reply is parsed as the result list whatever its tag.
        parseJsonlist(response);
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

    }
}
