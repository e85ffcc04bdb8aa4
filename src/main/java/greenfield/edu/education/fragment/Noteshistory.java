package greenfield.edu.education.fragment;

import android.app.ProgressDialog;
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

import greenfield.edu.education.Adaptor.TeacherNoteshistoryAaptor;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists all notes for the stored "Username", shown through TeacherNoteshistoryAaptor.
 */
public class Noteshistory extends Fragment implements VolleyResult {
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();
    Context context;
    RecyclerView rv_recyclerview;
    Preferences pref;
    VolleyService myVolleyService;
    ProgressDialog progress;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_noteshistory, container, false);

        context = getActivity();

        pref = new Preferences(context);
        // Created here because callvolley, called a few lines below, shows it straight away.
        progress = new ProgressDialog(context);

        rv_recyclerview = v.findViewById(R.id.recyclerView);



        callvolley();
        return v;
    }

    public void callvolley() {
        // Both parseJsonlist and volleyError dismiss this dialog, so it does not stay on screen
        // after a reply or error.
        progress.setMessage("Loading data, please wait");
        progress.show();
        myVolleyService = new VolleyService(this, context);
        String Url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) +
                getString(R.string.Staff_AllNotesData);
        myVolleyService.postDataVolley("list", Url, createJsonObject());
    }

    public JSONObject createJsonObject() {

        JSONObject PackageObject = new JSONObject();
        try {

            PackageObject.put("Username", pref.get("Username"));

            Log.v("request", String.valueOf(PackageObject));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PackageObject;
    }

    public void parseJsonlist(JSONObject response) {
        progress.dismiss();
        Log.v("response", String.valueOf(response));

        try {

            RequestHistory.clear();
            // A false Status only shows a toast; parsing continues. If "Response" is then absent,
            // the catch shows "No Data Found" a second time.
            if (!response.getBoolean("Status")) {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }


            JSONArray arr = response.getJSONArray("Response");


            // Every row must contain all six keys. One missing key aborts the rest of the list.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject getDetails = arr.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("ClassName", getDetails.getString("ClassName"));
                map.put("DateOrDay", getDetails.getString("DateOrDay"));
                map.put("Notesurl", getDetails.getString("Notesurl"));
                map.put("Postedby", getDetails.getString("Postedby"));
                map.put("SubjectName", getDetails.getString("SubjectName"));
                map.put("WorkName", getDetails.getString("WorkName"));
                RequestHistory.add(map);

            }

            // If the list is empty, no adapter is attached.
            if (RequestHistory.size() > 0) {
                runAdapter();
            }


        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

        }

    }

    public void runAdapter() {
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new TeacherNoteshistoryAaptor(RequestHistory));
    }

    @Override
    public void volleySuccess(String requestcode, JSONObject response) {
        parseJsonlist(response);
    }

    @Override
    public void volleyError(String requestcode, VolleyError error) {
        // An error only closes the dialog. The user gets no message.
        progress.dismiss();
    }
}
