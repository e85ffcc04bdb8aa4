/*
 * Fetches the homework entries for the stored registration number and lists them with
 * StudenthomeworkAdaptor. onCreate calls callvolley, which posts the body from createJsonObject to
 * the GetHomeWorks endpoint. volleySuccess passes the reply to parseJsonlist, which turns each
 * element of "Response" into a row map. onDestroy detaches the adapter.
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

import greenfield.edu.education.Adaptor.StudenthomeworkAdaptor;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Studenthomework extends AppCompatActivity implements VolleyResult {
    /**
     * Row maps with eight string fields each; parseJsonlist appends to this list.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();
    RecyclerView recyclerView;
    Context context;
    Preferences pref;
    VolleyService myvolleyservice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        context = getApplicationContext();
        pref = new Preferences(context);
        ImageView imageView = findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Studenthomework.this, Dashboard.class);
                startActivity(intent);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        callvolley();
    }

    public void callvolley() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.GetHomeWorks);
        // The tag "submit" is passed back to volleySuccess, which does not read it.
        myvolleyservice.postDataVolley("submit", url, createJsonObject());
    }

    public JSONObject createJsonObject() {
        JSONObject json = new JSONObject();
        try {
            // The body carries only regno, taken from the stored "Regno" ("" if unset).
            json.put("regno", pref.get("Regno"));
            Log.v("request", String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void parseJsonlist(JSONObject response) {
        try {
            // A false Status only shows a toast and parsing continues. If "Response" still holds
            // an array, its rows are listed; if it is missing, getJSONArray throws into the catch,
            // which only logs.
            if (response.getBoolean("Status") == false) {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
            JSONArray jsonArray = response.getJSONArray("Response");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap<String, String> hashMap = new HashMap<>();
                // All eight keys are read with getString. One missing field in any element stops
                // the loop there, and earlier rows stay in the list without an adapter being set.
                hashMap.put("ClassName", jsonObject.getString("ClassName"));
                hashMap.put("Date", jsonObject.getString("Date"));
                hashMap.put("FilePath", jsonObject.getString("FilePath"));
                hashMap.put("HwId", jsonObject.getString("HwId"));
                hashMap.put("Regno", jsonObject.getString("Regno"));
                hashMap.put("Remark", jsonObject.getString("Remark"));
                hashMap.put("StudentName", jsonObject.getString("StudentName"));
                hashMap.put("Subject", jsonObject.getString("Subject"));
                RequestHistory.add(hashMap);
            }
            // With no rows the RecyclerView keeps no adapter.
            if (RequestHistory.size() > 0) {
                runAdapter();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void runAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new StudenthomeworkAdaptor(RequestHistory));
    }

    @Override
    public void volleySuccess(String method, JSONObject response) {
        parseJsonlist(response);
    }

    @Override
    public void volleyError(String method, VolleyError error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the list's adaptor releases its download receiver
        recyclerView.setAdapter(null);
    }
}
