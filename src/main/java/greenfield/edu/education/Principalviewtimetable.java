/*
 * Loads the principal's timetable list and shows it in a RecyclerView. onCreate wires the back
 * button and calls callvolley, which posts the body from createJsonObject through VolleyService.
 * The activity is its own VolleyResult, so the reply comes back to volleySuccess, which passes it
 * to parseJsonlist. parseJsonlist fills RequestHistory and, if any rows were read, runAdapter
 * binds them.
 */
package greenfield.edu.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import greenfield.edu.education.Adaptor.PrincipalviewtimetableAdaptor;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Principalviewtimetable extends AppCompatActivity implements VolleyResult {
    /**
     * Rows for the adaptor, one map per entry with the keys id, date and attachment; parseJsonlist
     * appends to this same list.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();
    RecyclerView rv_recyclerview;
    Context context;
    Preferences pref;
    VolleyService myVolleyService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_timetable);
        // The application context, not the activity, is what Preferences, VolleyService and the
        // toasts receive.
        context = getApplicationContext();
        pref = new Preferences(context);
        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Principalviewtimetable.this, Principal.class);
                startActivity(intent);
            }
        });
        rv_recyclerview = findViewById(R.id.recyclerView);
        callvolley();
    }

    public void callvolley() {
        myVolleyService = new VolleyService(this, context);
        // The URL joins four string resources in order (scheme, server, API path, endpoint), so
        // each must carry its own separators.
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.timetable);
        // The tag "list" comes back to volleySuccess, which ignores it.
        myVolleyService.postDataVolley("list", url, createJsonObject());
    }

    public JSONObject createJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // classid is sent as an empty string; sessionid is the stored "Sessionid", or "" if it
            // was never saved, since Preferences.get defaults to "".
            json.put("classid", "");
            json.put("sessionid", pref.get("Sessionid"));
            Log.v("request",String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void parseJsonlist(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            // A missing or non-array "resp", or an element lacking id, date or attachment, throws
            // into the catch. Rows added before the failing element stay in the list, but no
            // adapter is set and "No data Found" is shown.
            JSONArray jsonArray = response.getJSONArray("resp");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", jsonObject.getString("id"));
                hashMap.put("date", jsonObject.getString("date"));
                hashMap.put("attachment", jsonObject.getString("attachment"));
                RequestHistory.add(hashMap);
            }
            // An empty array adds no rows and shows no toast, so the list stays blank.
            if (RequestHistory.size() > 0) {
                runAdapter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "No data Found", Toast.LENGTH_LONG).show();
        }
    }

    public void runAdapter() {
        // Each call sets a fresh layout manager and a new adaptor over the same RequestHistory
        // instance.
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new PrincipalviewtimetableAdaptor(RequestHistory));
    }

    @Override
    public void volleySuccess(String method, JSONObject response) {
        parseJsonlist(response);
    }

    @Override
    public void volleyError(String method, VolleyError error) {

    }
}
