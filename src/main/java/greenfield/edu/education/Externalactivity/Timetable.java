/*
 * Loads a timetable list from the server and shows it in a RecyclerView. onCreate wires the back
 * icon to Dashboard and calls callvolley, which posts a JSON body holding the stored class and
 * session ids to a URL built from string resources. The activity implements VolleyResult, so the
 * result arrives in volleySuccess, which hands it to parseJsonlist. That method turns each entry
 * of the "resp" array into a string map in RequestHistory and calls runAdapter once the list has
 * rows.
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

import greenfield.edu.education.Adaptor.TimetableAdaptor;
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

public class Timetable extends AppCompatActivity implements VolleyResult {

    Preferences pref;
    TextView tv_fromdate, tv_todate;
    Context context;
    RecyclerView rv_recyclerview;
    /**
     * Rows shown by the adapter. parseJsonlist only appends, so rows from an earlier response stay
     * in the list.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();
    VolleyService myVolleyService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        // The application context is kept for preferences, toasts and the layout manager.
        context = getApplicationContext();
        pref = new Preferences(context);
        ImageView onbackpress = findViewById(R.id.back);
        onbackpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Timetable.this, Dashboard.class);
                startActivity(i);
            }
        });
        rv_recyclerview = findViewById(R.id.recyclerView);
        // Runs on each onCreate, so the list is fetched again whenever the activity is recreated.
        callvolley();
    }

    public void callvolley() {
        myVolleyService = new VolleyService(Timetable.this, context );
        // The URL joins four string resources in order: http, server, apiPath, then timetable.
        String url =
                getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.timetable);
        // "list" is the request type; volleySuccess does not check it and always parses the
        // response as a list.
        myVolleyService.postDataVolley("list", url, createJsonObject());
    }

    public JSONObject createJsonObject() {
        JSONObject root = new JSONObject();
        try {
            // Reads the ids saved under "Classid" and "Sessionid". If a JSONException is thrown
            // here, the partly filled body is still returned and sent.
            root.put("classid", pref.get("Classid"));
            root.put("sessionid", pref.get("Sessionid"));
            Log.v("request", String.valueOf(root));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    public void parseJsonlist(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            // Throws JSONException if "resp" is missing or not an array, which lands in the catch
            // and shows "No data Found". The same happens if any row lacks one of the five keys
            // read below; rows read before it stay in the list.
            JSONArray array = response.getJSONArray("resp");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("attachment", object.getString("attachment"));
                map.put("date", object.getString("date"));
                map.put("Class", object.getString("Class"));
                map.put("Title", object.getString("Title"));
                map.put("Section", object.getString("Section"));
                // Every row gets type "1", a fixed tag passed to the adapter with the row data.
                map.put("type", "1");
                RequestHistory.add(map);
            }
            // An empty "resp" array leaves the list empty, binds no adapter and shows no message.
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

    public void runAdapter() {
        // Sets a new layout manager and adapter on each call, replacing any previous ones.
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        TimetableAdaptor adapter = new TimetableAdaptor(RequestHistory);
        rv_recyclerview.setAdapter(adapter);
    }

    @Override
    public void volleySuccess(String requestType, JSONObject response) {
        // Every successful response goes to parseJsonlist, whatever the requestType.
        parseJsonlist(response);
    }

    @Override
    public void volleyError(String requestType, VolleyError error) {

    }
}
