/*
 * Loads the notice board for the logged-in user and shows it in a RecyclerView. onCreateView finds
 * the list view and immediately posts a JSON request with the stored registration number and user
 * group. The response comes back through the VolleyResult callback volleySuccess, which passes it
 * to parseJsonlist. That method fills the shared RequestHistory list with one string map per
 * notice, then either binds StudentNoticeAdapter to the list or hides the list and shows a toast.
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

import greenfield.edu.education.Adaptor.StudentNoticeAdapter;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentNotice extends Fragment implements VolleyResult{

    Context context;
    VolleyService myVolleyService;
    Preferences pref;
    RecyclerView rv_recyclerview;
    /**
     * Holds one map per notice with keys Attachment, id, date, description, title and Day. The
     * adapter is given this same list, not a copy made here.
     */
    ArrayList<HashMap<String,String>> RequestHistory = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_student_notice, container, false);
        context = getActivity();
        pref = new Preferences(context);


        // The RecyclerView must be found before the request starts, because parseJsonlist uses it
        // once the response arrives.
        rv_recyclerview = rootView.findViewById(R.id.recyclerView);
        callvolley();

        return rootView;
    }

    public void callvolley() {

        // Passing this fragment as the VolleyResult routes the reply back to volleySuccess or
        // volleyError.
        myVolleyService = new VolleyService(StudentNotice.this,context);
        // The endpoint is the four string resources joined in order: http, server, apiPath,
        // NoticeBoardList.
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) +
                getString(R.string.NoticeBoardList);
        myVolleyService.postDataVolley("list", url, createJsonObject());
    }

    public JSONObject createJsonObject()
    {
        JSONObject parent = new JSONObject();

        try {
            // rollno comes from the stored Regno preference and type from UserGroup, which the
            // Student logout row removes.
            parent.put("rollno", pref.get("Regno"));
            parent.put("teacherusername", "");
            parent.put("type",pref.get("UserGroup"));
            Log.v("request",String.valueOf(parent));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent;
    }

    public void parseJsonlist(JSONObject response) {

        Log.v("response", String.valueOf(response));
        try {
            // Clearing first stops a second response from adding its notices after the ones
            // already shown.
            RequestHistory.clear();
            JSONArray resp = response.getJSONArray("resp");

            for (int i = 0; i < resp.length(); i++) {

                JSONObject jo = resp.getJSONObject(i);

                HashMap<String,String> hashMap = new HashMap<>();

                // getString throws JSONException when a key is missing, so one incomplete notice
                // skips the rest of the parse and goes to the catch block. No adapter is bound
                // there, even if earlier notices were added.
                hashMap.put("Attachment", jo.getString("Attachment"));

                hashMap.put("id", jo.getString("id"));
                hashMap.put("date", jo.getString("date"));
                hashMap.put("description", jo.getString("description"));
                hashMap.put("title", jo.getString("title"));
                hashMap.put("Day", jo.getString("Day"));
                RequestHistory.add(hashMap);

            }
            // Only one branch runs. For example, a resp array of 3 objects gives size 3, so the
            // list is made visible and bound; an empty array hides it and shows the toast.
            if (RequestHistory.size() > 0) {
                rv_recyclerview.setVisibility(View.VISIBLE);
                runAdapter();
            }

            if (RequestHistory.isEmpty())
            {
                rv_recyclerview.setVisibility(View.GONE);
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "No Data Found",Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }




    public void runAdapter() {
        // A new layout manager and a new adapter are set on each call, replacing any earlier
        // binding.
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new StudentNoticeAdapter(RequestHistory));
    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // The tag is ignored, so every successful response is parsed as a notice list.
        parseJsonlist(response);
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

    }
}
