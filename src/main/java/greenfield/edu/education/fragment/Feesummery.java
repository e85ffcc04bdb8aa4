/*
 * Loads the logged-in student's fee summary as soon as the view is created and lists it in a
 * RecyclerView. onCreateView removes the stored "storeno" key, then callvolley posts class, roll
 * number, session and student id to the StudentFeeSummary endpoint, with this fragment as the
 * VolleyResult receiver. volleySuccess passes the reply to parseJsonlist, which rebuilds
 * RequestHistory from the "FeesummaryModel" array and binds it through runAdapter.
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

import greenfield.edu.education.Adaptor.FeesumeryAdaptor;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feesummery extends Fragment implements VolleyResult {
    /**
     * Holds one map per fee record, keyed by the JSON field names; every parse clears and refills
     * it.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<>();
    Context context;
    RecyclerView rv_recyclerview;
    Preferences pref;
    VolleyService myVolleyService;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_feesummery, container, false);

        context = getActivity();

        pref = new Preferences(context);

        rv_recyclerview = v.findViewById(R.id.recyclerView);


        pref.removeKey("storeno");
        pref.commit();


        // Runs on every view creation, so returning to this fragment fetches the list again.
        callvolley();
        return v;
    }

    public void callvolley() {
        myVolleyService = new VolleyService(this, context);
        String Url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) +
                getString(R.string.StudentFeeSummary);

        myVolleyService.postDataVolley("list", Url, createJsonObject());
    }

    public JSONObject createJsonObject() {

        JSONObject PackageObject = new JSONObject();
        try {

            PackageObject.put("classid", pref.get("Classid"));
            // The roll number sent is the stored "Username" value, not a separate roll-number key.
            PackageObject.put("rollno", pref.get("Username"));
            PackageObject.put("sessionid", pref.get("Sessionid"));
            PackageObject.put("stuid",pref.get("USERID"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return PackageObject;
    }

    public void parseJsonlist(JSONObject response) {

        try {
            // Cleared first so a repeated fetch does not append duplicate rows.
            RequestHistory.clear();


            JSONArray arr = response.getJSONArray("FeesummaryModel");



            for (int i = 0; i < arr.length(); i++) {
                JSONObject getDetails = arr.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                // getString throws on any missing field and ends the loop. Maps already added stay
                // in the list, but no adapter is set, and the catch below logs the error and shows
                // a toast.
                map.put("transactiondate",getDetails.getString("transactiondate"));
                map.put("paymentgatewayid",getDetails.getString("paymentgatewayid"));
                map.put("paymentstatus",getDetails.getString("paymentstatus"));
                map.put("TotalAmount",getDetails.getString("TotalAmount"));
                map.put("PaymentMode",getDetails.getString("PaymentMode"));
                map.put("transactionid",getDetails.getString("transactionid"));
                map.put("ExamFee",getDetails.getString("ExamFee"));

                RequestHistory.add(map);

            }

            // An empty array, such as a student with no transactions, sets no adapter at all.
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
        // A new layout manager and a new adapter are created on every non-empty parse.
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new FeesumeryAdaptor(RequestHistory));
    }

    @Override
    public void volleySuccess(String requestcode, JSONObject response) {
        // requestcode is not checked, because "list" is the only request this fragment sends.
        parseJsonlist(response);
    }

    @Override
    public void volleyError(String requestcode, VolleyError error) {

    }
}
