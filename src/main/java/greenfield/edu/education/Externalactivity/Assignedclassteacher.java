/*
 * Fills a session spinner from the server, and on every session selection posts that session's id
 * to fetch class, section and teacher rows for a RecyclerView. `hitsessionlist` fills
 * `Sessionname` in spinner order, and `volleySuccess` sends each reply by its tag. The spinner
 * listener looks up the selected id and calls `callvolley`. `parseJsonlist` then rebuilds
 * `RequestHistory` and attaches a new adapter.
 */
package greenfield.edu.education.Externalactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import greenfield.edu.education.Adaptor.AssignedclassteacherAdaptor;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Assignedclassteacher extends AppCompatActivity implements VolleyResult {
    Context context;
    Preferences pref;
    Spinner llspinner;
    VolleyService myvolleyservice;
    ArrayList<String> Schoolname, Workname, Sectionname, Subjectname, Sessionname;
    String item, sessionid, ids;
    Spinner llsessionspinner, llsectionspinner, ll_subjectspinner, llspinnerwork;
    RecyclerView rv_recyclerview, rv_recyclerViewsearch;
    TextView tv_fromdate, tv_todate, upload;
    RelativeLayout rl_submit;
    private String Document_img1 = "";
    final Calendar myCalendar = Calendar.getInstance();
    private static final int REQUEST_PERMISSIONS = 100;
    private String filePath;
    private static final int PICK_IMAGE_REQUEST = 1;
    private Bitmap bitmap;
    ImageView imageView;
    /**
     * Rows shown in the list, one map per entry with the keys `Class`, `Section`, `Teacher` and
     * `Id`. It is cleared on every successful reply.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignedclassteacher);
        context = getApplicationContext();
        pref = new Preferences(context);
        Sessionname = new ArrayList<>();
        rv_recyclerview = findViewById(R.id.recyclerView);
        llsessionspinner = findViewById(R.id.spinnersession);
        // The session request is sent before the listener is set. The selection handler only runs
        // once the spinner has items.
        hitsessionlist();


        // A spinner also reports its first automatic selection once an adapter is set. The rows
        // for the first session therefore load without any user action.
        llsessionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes `Sessionname` directly, because the session list has no
                // placeholder entry.
                sessionid = Sessionname.get(llsessionspinner.getSelectedItemPosition());
                Log.v("sessionid", sessionid);
                callvolley();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    public void callvolley() {
        myvolleyservice = new VolleyService(this, context);
        String upath = getString(R.string.http) + getString(R.string.server)
                + getString(R.string.apiPath) + getString(R.string.Viewclassteacher);
        // The reply comes back under the tag "list" and is handled by `parseJsonlist`.
        myvolleyservice.postDataVolley("list", upath, createJsonObject());

    }

    public JSONObject createJsonObject() {

        JSONObject outer = new JSONObject();
        try {

            // If no session has been selected yet, `sessionid` is null, and `JSONObject.put` with
            // a null value removes the key instead of adding it.
            outer.put("SessionId", sessionid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outer;
    }

    public void parseJsonlist(JSONObject response) {
        try {
            // Clearing first makes each selection replace the rows instead of adding to them. If
            // parsing then fails, the earlier rows are gone from the data, but the old adapter
            // stays on screen.
            RequestHistory.clear();
            // The rows are read from the `resp` array, while the session list uses `Response`.
            JSONArray jArray = response.getJSONArray("resp");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object = jArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();


                map.put("Class", object.getString("Class"));
                map.put("Section", object.getString("Section"));
                map.put("Teacher", object.getString("Teacher"));
                map.put("Id", object.getString("Id"));


                RequestHistory.add(map);
            }

            // A new adapter and layout manager are set on every reply, so the whole list is
            // redrawn.
            runAdapter();

        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "Didnt work. Catch. ", Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }

    public void runAdapter() {

        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new AssignedclassteacherAdaptor(RequestHistory));

    }

    public void hitsessionlist() {
        myvolleyservice = new VolleyService(this, context);
        String upath = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.GetAllSession);
        myvolleyservice.getDataVolley("session", upath);
    }

    public JSONObject createsessionlist() {
        JSONObject json = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            json.put("checkon", jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void parsesessionListJson(JSONObject response) {

        try {
            // The ids are appended in the same order as the labels, so `Sessionname` index i
            // matches spinner position i.
            JSONArray jArray = response.getJSONArray("Response");
            ArrayList<String> stringArrayList = new ArrayList<String>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject object = jArray.getJSONObject(i);
                Sessionname.add(object.getString("Sessionid"));
                stringArrayList.add(object.getString("Sessionname"));

            }
            ArrayAdapter adapter2 = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, stringArrayList);
            llsessionspinner.setAdapter(adapter2);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // "session" fills the spinner and "list" fills the rows. Other tags are ignored.
        switch (tag) {

            case "session":
                parsesessionListJson(response);
                break;
            case "list":
                parseJsonlist(response);
                break;

        }
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

    }
}
