/*
 * Fetches the book list for the stored class and session and shows it in a RecyclerView.
 * callvolley posts a JSON body to the book-list endpoint through VolleyService, which reports back
 * to this activity through volleySuccess. parseJsonlist turns each entry of the resp array into a
 * row map, and runAdapter binds the rows with a TimetableAdaptor. The back image opens the general
 * Dashboard.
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

public class BookListActivity extends AppCompatActivity implements VolleyResult {

    Context context;
    VolleyService myVolleyService;
    Preferences pref;
    TextView tv_fromdate,tv_todate;
    RecyclerView rv_recyclerview;
    /**
     * Rows built from the response; each map holds attachment, date and type keys, and the shown
     * code only ever appends to it.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        context=getApplicationContext();
        pref=new Preferences(context);
        ImageView img_back = findViewById(R.id.back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BookListActivity.this, Dashboard.class);
                startActivity(intent);

            }
        });
        rv_recyclerview = findViewById(R.id.recyclerView);
        callvolley();
    }
    public void callvolley() {
        // The activity itself is passed as the result listener, so the reply arrives in
        // volleySuccess under the tag list.
        myVolleyService= new VolleyService(this,context);
        // The endpoint is joined from four string resources: scheme, server, API path and
        // book-list route.
        String url= getString(R.string.http)+ getString(R.string.server)+getString(R.string.apiPath)+ getString(R.string.booklist);
        myVolleyService.postDataVolley("list",url, createJsonObject());
    }

    public JSONObject createJsonObject(){
        JSONObject mainObj=new JSONObject();
        try {
            // EntryBy is sent as an empty string; class and session ids come from values saved in
            // Preferences.
            mainObj.put("EntryBy","");
            mainObj.put("classid",pref.get("Classid"));
            mainObj.put("sessionid", pref.get("Sessionid"));
            Log.v("request",String.valueOf(mainObj));
        } catch(JSONException e){
            e.printStackTrace();
        }
        return mainObj;
    }

    public void parseJsonlist(JSONObject response) {
        Log.v("response",String.valueOf(response));
        try {
            // A missing resp array, or any entry lacking attachment or date, throws JSONException
            // and ends in the catch below with the No data Found toast.
            JSONArray jsonArray = response.getJSONArray("resp");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                row.put("attachment", c.getString("attachment"));
                row.put("date", c.getString("date"));
                // Each row carries the fixed type value 3 for the adaptor.
                row.put("type", "3");
                RequestHistory.add(row);
            }

            // An empty array leaves the RecyclerView without an adapter, so nothing is shown and
            // no message appears.
            if(RequestHistory.size()>0){
                runAdapter();
            }
        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "No data Found",
                    Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());

        }

    }

    public void runAdapter(){
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // A new adaptor wraps the same list object each time runAdapter runs.
        rv_recyclerview.setAdapter( new TimetableAdaptor(RequestHistory));
    }
    @Override
    public void volleySuccess(String requestID, JSONObject response) {
        parseJsonlist(response);

    }

    /**
     * Failed requests get no handling here: no toast is shown and the list stays empty.
     */
    @Override
    public void volleyError(String requestID, VolleyError error) {

    }
}
