/*
 * Fetches message records for the stored username and lists them in a RecyclerView, along the same
 * request-and-parse path as studentQuery. onCreateView prepares the context, preferences and list
 * view, then calls callvolley to post the request. The fragment registers itself with
 * VolleyService as the VolleyResult, so the reply comes back through volleySuccess into
 * parseJsonlist, which rebuilds RequestHistory and hands any rows to runAdapter.
 */
package greenfield.edu.education.library;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import greenfield.edu.education.Adaptor.StudentprincipalmessageAdaptor;
import greenfield.edu.education.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teacherprincipalmessage extends Fragment implements VolleyResult {

    VolleyService myVolleyService;
    Context context;
    Preferences pref;
    RecyclerView rv_recyclerview;
    /**
     * One map per record with the five keys copied from the reply, read by
     * StudentprincipalmessageAdaptor.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.fragment_studentprincipalmessage, container,false);
        // Taken from the host activity; the fragment is attached during onCreateView, so this is
        // set for the request and any toast.
        context=getActivity();
        pref = new Preferences(context);
        rv_recyclerview = rootview.findViewById(R.id.recyclerView);
        // Called last, after pref and rv_recyclerview exist, because the request and its reply use
        // both.
        callvolley();
        return rootview;
    }


    public void callvolley()
    {
        myVolleyService = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.Principalmsg);
        myVolleyService.postDataVolley("list", url, createJsonObject());
    }

    public JSONObject createJsonObject()
    {
        JSONObject object = new JSONObject();
        try
        {
            // Add data to object
            object.put(Constants.Username, pref.get(Constants.Username));

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return object;
    }

    public void parseJsonlist(JSONObject result) {


        try {
            // Cleared before refilling so a repeated reply does not duplicate rows.
            RequestHistory.clear();
            // A reply without a "res" array, or an element missing any of the five keys, throws
            // into the catch: no adapter is set, rows parsed before the failing one stay in the
            // list, and a toast appears.
            JSONArray array = result.getJSONArray("res");

            // Extract data from json and store into ArrayList as maps
            for(int i=0;i<array.length();i++) {
                JSONObject json_data = array.getJSONObject(i);
                HashMap<String, String> hc = new HashMap<>();

                hc.put("classname", json_data.getString("classname"));
                hc.put("date", json_data.getString("date"));
                hc.put("message", json_data.getString("message"));
                hc.put("regno", json_data.getString("regno"));
                hc.put("sectionname", json_data.getString("sectionname"));


                RequestHistory.add(hc);

            }

            // An empty array sets no adapter, so nothing new is shown.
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

    public void runAdapter()
    {
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        StudentprincipalmessageAdaptor adapter = new StudentprincipalmessageAdaptor(RequestHistory);
        rv_recyclerview.setAdapter(adapter);

    }

    @Override
    public void volleySuccess(String tag, JSONObject result) {
        parseJsonlist(result);
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

    }


}
