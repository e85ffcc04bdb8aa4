/*
 * Shows the syllabus entries for the current session in a list. onCreate posts one request tagged
 * "list", and volleySuccess hands every reply to parseJsonlist. parseJsonlist turns the "resp"
 * array into row maps and attaches a TimetableAdaptor. The rows carry type "2"; the same adapter
 * class also receives type "1" rows from TeacherTimetable.
 */
package greenfield.edu.education;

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

import greenfield.edu.education.Adaptor.TimetableAdaptor;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherSllyabus extends AppCompatActivity implements VolleyResult {
    /**
     * Row maps for the adapter. The list is only ever appended to, and it is filled once per
     * onCreate because callvolley runs only there.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();
     RecyclerView rv_recyclerview;
    Context context;
    Preferences pref;
    VolleyService myVolleyService;
    TextView tv_fromdate, tv_todate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_sllyabus);
        context = getApplicationContext();
        pref = new Preferences(context);
        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts TeacherDashboard as a new activity.
                Intent intent = new Intent(TeacherSllyabus.this, TeacherDashboard.class);
                startActivity(intent);
            }
        });
         rv_recyclerview = findViewById(R.id.recyclerView);
        callvolley();
    }
    /**
     * Posts the syllabus request under the tag "list"; the URL is built from the shared protocol,
     * server and API path strings plus the syllabus endpoint.
     */
    public void callvolley() {
        myVolleyService = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.syllabus);
        myVolleyService.postDataVolley("list", url, createJsonObject());
    }

    /**
     * classid is always sent empty, and the session comes from the "Sessionid" preference.
     */
    public JSONObject createJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("classid", "");
            json.put("sessionid", pref.get("Sessionid" ));
            Log.v("request",String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    /**
     * Each "resp" entry becomes a map of its attachment, date, Class and Title, plus a fixed type
     * "2". A missing "resp" or field throws JSONException, which shows "No data Found"; rows
     * parsed before the failure stay in RequestHistory, but no adapter is set. An empty array also
     * leaves the list without an adapter.
     */
    public void parseJsonlist(final JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            JSONArray jsonArray = response.getJSONArray("resp");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("attachment", jsonObject.getString("attachment"));
                hashMap.put("date", jsonObject.getString("date"));
                hashMap.put("Class", jsonObject.getString("Class"));
                hashMap.put("Title", jsonObject.getString("Title"));
                hashMap.put("type", "2");

                RequestHistory.add(hashMap);
            }
            if (RequestHistory.size() > 0) {
                runAdapter();
            }

        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "No data Found", Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }
    /**
     * Creates the layout manager and adapter over RequestHistory; it runs only when at least one
     * row was parsed.
     */
    public void runAdapter(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_recyclerview.setLayoutManager(layoutManager);
        TimetableAdaptor myadapter = new TimetableAdaptor(RequestHistory);
        rv_recyclerview.setAdapter(myadapter);
    }

    /**
     * Only one request is ever sent, so the default branch routes every reply to parseJsonlist.
     */
    @Override
    public void volleySuccess(String method, JSONObject response) {
        switch (method) {

            default:
                parseJsonlist(response);
                break;
        }
    }

    /**
     * Errors are ignored: a failed request shows no message, and the list stays without an
     * adapter.
     */
    @Override
    public void volleyError(String method, VolleyError error) {

    }
}
