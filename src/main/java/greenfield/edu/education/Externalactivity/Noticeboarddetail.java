/*
 * Shows a list of notices as soon as the screen opens: onCreate wires the back arrow to Principal
 * and at once posts a fixed JSON request through VolleyService. The reply reaches volleySuccess,
 * and parseJsonlist turns each element of its resp array into a map of id, title and description.
 * runAdapter then binds the accumulated RequestHistory list to the RecyclerView, and onDestroy
 * detaches it again.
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

import greenfield.edu.education.Adaptor.PrincipalNotificationdetailAdaptor;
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

public class Noticeboarddetail extends AppCompatActivity implements VolleyResult {
    Context context;
    VolleyService myVolleyService;
    RecyclerView rv_recyclerview, rv_recyclerViewsearch;
    TextView tv_fromdate, tv_todate;
    /**
     * Maps appended by parseJsonlist and passed by reference to the adapter; the list is never
     * cleared, so each parse adds to what is already there.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();
    Preferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeboarddetail);
        context = getApplicationContext();
        pref = new Preferences(context);
        rv_recyclerview = findViewById(R.id.recyclerView);
        ImageView imageView=findViewById(R.id.back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent e = new Intent(Noticeboarddetail.this, Principal.class);
                startActivity(e);
            }
        });
         // Runs on every onCreate, so the request is sent again whenever the activity is
         // recreated.
         callvolley();


    }


    public void callvolley()
    {
        myVolleyService = new VolleyService(this, context);
        String RequestUrl = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.NoticeBoardList);
        myVolleyService.postDataVolley("list", RequestUrl, createJsonObject());
    }
    /**
     * Every call sends the same body, because the values are fixed in code rather than read from
     * preferences; ExamId goes out as an empty string.
     */
    public JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("ClassId","330");
            jsonObject.put("ExamId","");
            jsonObject.put("Regno","1514");
            jsonObject.put("SessionId","28");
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
     * A failed request shows nothing: the screen keeps an empty list with no adapter set.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {

    }
    public void parseJsonlist(JSONObject jobj)
    {
        try {
            // getJSONArray throws when resp is missing or not an array, which lands in the catch
            // below and shows the toast.
            JSONArray jArray = jobj.getJSONArray("resp");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObj = jArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // getString throws if an element lacks id, title or description; maps added before
                // that element stay in RequestHistory, but runAdapter is skipped because it comes
                // after the loop. Non-string values are turned into text, e.g. an id of 7 becomes
                // "7".
                map.put("id", jObj.getString("id"));
                map.put("title", jObj.getString("title"));
                map.put("description", jObj.getString("description"));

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
        // A new layout manager and adapter are created on each call, both built around the same
        // RequestHistory list.
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new PrincipalNotificationdetailAdaptor(RequestHistory));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the list's adaptor releases its download receiver
        rv_recyclerview.setAdapter(null);
    }
}
