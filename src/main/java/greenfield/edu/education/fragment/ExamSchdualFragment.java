/*
 * Shows the exam-schedule documents for the signed-in student. onCreateView binds the views, then
 * posts the stored username as StudentId to a fixed exam endpoint. The reply reaches parseJsonlist
 * through volleySuccess, which rebuilds RequestHistory. It then either shows the list with a
 * ScdualStudentNoticeAdapter, or hides it and shows a "No Data Found" toast.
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

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamSchdualFragment extends Fragment implements VolleyResult {
    RecyclerView rcvExamSchdual;
    Context context;
    VolleyService myVolleyService;
    Preferences pref;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_schdual, container, false);
        findViewById(view);
        callvolley();
        return view;
    }


    /**
     * Besides binding the RecyclerView, this sets context and pref, which callvolley and
     * createJsonObject need, so it must run before them.
     */
    private void findViewById(View view) {
        context = getActivity();
        pref = new Preferences(context);
        rcvExamSchdual = view.findViewById(R.id.rcvExamSchdual);
    }

    public void callvolley() {
        myVolleyService = new VolleyService(ExamSchdualFragment.this, context);
        // The endpoint is a single fixed full URL, not built from string resources as in the other
        // fragments here.
        String url = "https://api.school-portal.example/Service/StudentExame";
        myVolleyService.postDataVolley("list", url, createJsonObject());
    }

    public JSONObject createJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            // StudentId is filled from the "Username" key, not "USERID" as the notes list uses.
            obj.put("StudentId", pref.get("Username"));
            Log.v("request", String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }


    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();

    public void parseJsonlist(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            RequestHistory.clear();
            // A missing Response array or item key throws JSONException. The catch below shows the
            // same toast but does not hide the list.
            JSONArray jsonArray = response.getJSONArray("Response");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("EntryDate", jsonObject1.getString("EntryDate"));
                hashMap.put("ID", jsonObject1.getString("ID"));
                hashMap.put("PdfName", jsonObject1.getString("PdfName"));
                hashMap.put("Title", jsonObject1.getString("Title"));
                RequestHistory.add(hashMap);
            }
            // Exactly one of these two branches runs. A non-empty list is made visible and bound,
            // while an empty one hides the RecyclerView and shows a toast.
            if (RequestHistory.size() > 0) {
                rcvExamSchdual.setVisibility(View.VISIBLE);
                runAdapter();
            }
            if (RequestHistory.isEmpty()) {
                rcvExamSchdual.setVisibility(View.GONE);
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "No Data Found", Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }

    public void runAdapter() {
        rcvExamSchdual.setLayoutManager(new LinearLayoutManager(context));
        rcvExamSchdual.setAdapter(new ScdualStudentNoticeAdapter(RequestHistory));
    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        parseJsonlist(response);
    }

    /**
     * Request failures are silent, and the list stays as it was.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {
    }
}
