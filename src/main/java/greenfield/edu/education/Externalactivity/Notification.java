/*
 * Lists notifications for the user whose details are stored in Preferences, as soon as the screen
 * opens: onCreate posts the stored username and group through VolleyService, and the reply comes
 * back in volleySuccess. parseJsonlist turns each element of the resp array into a map of msg,
 * title and date, appends it to RequestHistory, and runAdapter binds that list to the
 * RecyclerView. The back arrow starts Dashboard.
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

import greenfield.edu.education.Adaptor.NotifiactionAdaptor;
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

public class Notification extends AppCompatActivity implements VolleyResult {
    Context context;
    VolleyService myVolleyService;
    RecyclerView rv_recyclerview, rv_recyclerViewsearch;
    TextView tv_fromdate, tv_todate;
    /**
     * Filled only by parseJsonlist and never cleared, so a second parse would append to the first.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();
    Preferences pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ImageView imageView=findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(Notification.this,Dashboard.class);
                startActivity(i);
            }
        });
        // context and pref must be set before callvolley, because createJsonObject reads the
        // stored username and group through pref.
        context = getApplicationContext();
        pref = new Preferences(context);
        rv_recyclerview = findViewById(R.id.recyclerView);
        callvolley();
    }
    public void callvolley()
    {
        myVolleyService = new VolleyService(this, context);
        String RequestUrl = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.GetStudentNotification);
        myVolleyService.postDataVolley("list", RequestUrl, createJsonObject());
    }
    public JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {

            // Stored Username and UserGroup are sent as username and type; with org.json, putting
            // a null value removes the key instead of sending it.
            jsonObject.put("username", pref.get("Username"));
            jsonObject.put("type", pref.get("UserGroup"));

             Log.v("request", String.valueOf(jsonObject));



        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    @Override
    public void volleySuccess(String tag, JSONObject result) {
        parseJsonlist(result);
    }

    /**
     * A failed request shows nothing: the list stays empty and no adapter is set.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {

    }
    public void parseJsonlist(JSONObject jobj)
    {
        Log.v("response",String.valueOf(jobj));

        try {

            // getJSONArray throws when resp is missing or not an array, which goes to the catch
            // and shows the toast.
            JSONArray jArray = jobj.getJSONArray("resp");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // getString throws if an element lacks msg, title or date; maps already added stay
                // in RequestHistory, but runAdapter is skipped since it comes after the loop.
                map.put("msg", jObj.getString("msg"));
                map.put("title", jObj.getString("title"));
                map.put("date", jObj.getString("date"));


                RequestHistory.add(map);

            }
            // An empty resp array leaves the RecyclerView with no layout manager and no adapter.
            if (RequestHistory.size() > 0) {
                runAdapter();
            }



        } catch (JSONException e) {

            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "Didnt work. Catch. ", Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }
    public void runAdapter() {
        // A fresh layout manager and NotifiactionAdaptor are created per call, both sharing the
        // one RequestHistory list.
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new NotifiactionAdaptor(RequestHistory));
    }

}
