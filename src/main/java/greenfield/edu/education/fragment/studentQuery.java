/*
 * Loads complaint records for the signed-in student and lists them in a RecyclerView. onCreateView
 * prepares the context, preferences and list view, then calls callvolley, which posts the stored
 * user id to a URL joined from string resources. The fragment registers itself with VolleyService
 * as the VolleyResult, so the reply reaches volleySuccess and then parseJsonlist. parseJsonlist
 * rebuilds RequestHistory, and if it has any rows runAdapter binds them to the list.
 */
package greenfield.edu.education.fragment;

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

import greenfield.edu.education.Adaptor.Studentqueryadaptor;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Constants;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class studentQuery extends Fragment implements VolleyResult
{

    VolleyService myVolleyService;
    Context context;
    Preferences pref;
    ArrayList<String> Subject;
    RecyclerView recyclerView;
    /**
     * Shared by parseJsonlist and the adapter: each map holds the eight string fields of one
     * record, keyed by the server's field names.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootview = inflater.inflate(R.layout.fragment_student_query, container,false);
        context=rootview.getContext();
        pref = new Preferences(context);
        recyclerView = rootview.findViewById(R.id.recyclerView);
        Subject=new ArrayList<>();
        // Must come after pref and recyclerView are set, since the request body reads pref and the
        // reply path uses recyclerView.
        callvolley();
        return rootview;
    }


    public void callvolley()
    {
        myVolleyService = new VolleyService(this, context);
        // The endpoint is a plain concatenation of four string resources, so each must carry its
        // own separators.
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.ComplaintList);
        myVolleyService.postDataVolley("list", url, createJsonObject());
    }

    public JSONObject createJsonObject()
    {
        JSONObject object = new JSONObject();
        try
        {
            // Add data to object
            object.put("StudentId", pref.get(Constants.USERID));

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return object;
    }

    public void parseJsonlist(JSONObject result)
    {

        Log.v("quereyresponse", String.valueOf(result));
        try
        {
            // Cleared first so a repeated reply replaces the rows instead of appending to them.
            RequestHistory.clear();

            JSONArray array = result.getJSONArray("Response");

            // Extract data from json and store into ArrayList as maps
            for(int i=0;i<array.length();i++)
            {
                JSONObject json_data = array.getJSONObject(i);
                HashMap<String, String> hc = new HashMap<>();

                // getString throws if a key is absent; that ends the loop at that record, skips
                // runAdapter and shows the toast, while earlier records stay in the list.
                hc.put("ComplaintDate", json_data.getString("ComplaintDate"));
                hc.put("Emailid", json_data.getString("Emailid"));
                hc.put("Message", json_data.getString("Message"));
                hc.put("Mobileno", json_data.getString("Mobileno"));
                hc.put("Name", json_data.getString("Name"));
                hc.put("Regno", json_data.getString("Regno"));
                hc.put("RepliedMsg", json_data.getString("RepliedMsg"));
                hc.put("Subject", json_data.getString("Subject"));


                RequestHistory.add(hc);

            }

            // An empty array leaves the list view as it was, with no adapter on a first load.
            if (RequestHistory.size() > 0)
            {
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
        // Each call installs a fresh layout manager and adapter over the same RequestHistory list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Studentqueryadaptor adapter = new Studentqueryadaptor(RequestHistory);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void volleySuccess(String tag, JSONObject result)
    {
        // The tag is ignored, so every successful reply is treated as the complaint list.
        parseJsonlist(result);
    }

    @Override
    public void volleyError(String tag, VolleyError error)
    {

    }


}
