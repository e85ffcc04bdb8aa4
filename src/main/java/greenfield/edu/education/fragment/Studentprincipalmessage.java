/*
 * Fetches the principal's messages for the stored user and shows them in a vertical list. When the
 * view is created, callvolley posts a body holding the saved username through VolleyService, with
 * the fragment as the callback. The reply reaches volleySuccess, and parseJsonlist turns each
 * entry of its "res" array into a string map in RequestHistory. runAdapter then binds that list,
 * while an empty or unreadable reply hides the list and shows a "No Data Found" toast.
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

import greenfield.edu.education.Adaptor.StudentprincipalmessageAdaptor;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Studentprincipalmessage extends Fragment implements VolleyResult {

    Context context;
    VolleyService myVolleyService;
    Preferences pref;
    RecyclerView rv_recyclerview;
    /**
     * One map per message row; the adapter receives this same list object, which is refilled in
     * place on each reply.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_studentprincipalmessage, container, false);
        // context and pref must be set before callvolley, because createJsonObject reads the
        // username through pref.
        context = getActivity();
        pref = new Preferences(context);
        rv_recyclerview = rootView.findViewById(R.id.recyclerView);
        //send volley call
        callvolley();
        return rootView;

    }

    //Send volley
    public void callvolley() {
        // Passing this makes the fragment the VolleyResult receiver, so the reply comes back
        // through volleySuccess or volleyError.
        myVolleyService = new VolleyService(this, context);
        // The four resources are joined with no separator, so any slashes must already be inside
        // them.
        String Url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.Principalmsg);
        myVolleyService.postDataVolley("list", Url, createJsonObject());
    }

    //create json package with json object and post url
    public JSONObject createJsonObject() {
        JSONObject sendData = new JSONObject();
        try {
            // A failed put is only printed; the body is still returned and sent.
            sendData.put("Username", pref.get("Username"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sendData;
    }


    //parse json for principal messages
    public void parseJsonlist(JSONObject resp) {
        Log.v("response", String.valueOf(resp));
        try {

            // Cleared first so a second reply replaces the rows instead of appending to them.
            RequestHistory.clear();
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonRarray = resp.getJSONArray("res");

            // getString throws JSONException on a missing key, which ends the loop early;
            // runAdapter is then skipped and the catch shows the toast.
            for (int i = 0; i < jsonRarray.length(); i++) {
                JSONObject jsonObject = jsonRarray.getJSONObject(i);
                final HashMap<String, String> map = new HashMap<>();
                map.put("classname", jsonObject.getString("classname"));
                map.put("date", jsonObject.getString("date"));
                map.put("message", jsonObject.getString("message"));
                map.put("regno", jsonObject.getString("regno"));
                map.put("sectionname", jsonObject.getString("sectionname"));
                map.put("teachername", jsonObject.getString("teachername"));
                RequestHistory.add(map);

            }

            // For example, three entries give three rows and a visible list, while an empty array
            // takes the second branch.
            if (RequestHistory.size() > 0) {
                rv_recyclerview.setVisibility(View.VISIBLE);
                runAdapter();

            }
            if (RequestHistory.isEmpty()) {
                rv_recyclerview.setVisibility(View.GONE);
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "No Data Found", Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }

    }

    public void runAdapter() {
        //set layout
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        //set recycler view adapter
        StudentprincipalmessageAdaptor adapter = new StudentprincipalmessageAdaptor(RequestHistory);
        rv_recyclerview.setAdapter(adapter);
    }

    // response data in json format
    @Override
    public void volleySuccess(String tag, JSONObject resp) {

        // The tag is not checked, so every successful reply is parsed as a message list.
        parseJsonlist(resp);

    }

    @Override
    public void volleyError(String tag, VolleyError error) {
    }

}
