/*
 * Shows the signed-in student's due fee instalments and a running amount. onCreateView requests
 * the due-fee list at once, and the reply fills RequestHistory and a DueFeesAdaptor. Meanwhile a
 * timer copies the Preferences value under "storeno" into the price label every second, so the
 * label follows whatever code writes that key. The timer started in callAsynchronousTask is
 * cancelled in onDestroyView. The pay button opens the Payment activity.
 */
package greenfield.edu.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import greenfield.edu.education.Adaptor.DueFeesAdaptor;
import greenfield.edu.education.Externalactivity.Payment;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Duefees extends Fragment implements VolleyResult {
    Context context;
    VolleyService myVolleyService;
    RecyclerView rv_recyclerview;
    Preferences pref;
    RelativeLayout rl_submit;
    TextView tv_price;
    Thread thread;
    /**
     * Created by callAsynchronousTask and cancelled in onDestroyView, which relies on onCreateView
     * having already created it.
     */
    Timer timer;
    public Duefees() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_duefees, container, false);
        context = getActivity();
        pref = new Preferences(context);
        tv_price=view.findViewById(R.id.price);
        rl_submit=view.findViewById(R.id.submit);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, Payment.class);
                startActivity(intent);
            }
        });
        rv_recyclerview = view.findViewById(R.id.recyclerView);
        callvolley();
        // The request is sent before polling starts, but the two run independently, so the label
        // may change before the list arrives.
        callAsynchronousTask();
        return view;
    }
    public void callAsynchronousTask() {
        // The Handler is created while onCreateView runs on the main thread. Its posted Runnables
        // therefore run there and can touch tv_price, while TimerTask.run itself runs on the
        // Timer's background thread.
        final Handler handler = new Handler();
        timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {

                        // Rereads the stored value on each tick, so a change made elsewhere shows
                        // within about a second. Any exception is only logged, so one bad tick
                        // does not stop the timer.
                        tv_price.setText(pref.get("storeno"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // The first run happens at once (delay 0), then every 1000 ms until the timer is
        // cancelled.
        timer.schedule(doAsynchronousTask,0, 1000); //execute every 1000 ms
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks from posting to a destroyed view. If the view is created
        // again, onCreateView starts a new timer.
        timer.cancel();
    }
    public void callvolley()
    {
        myVolleyService=new VolleyService(Duefees.this,context);
        String Url=getString(R.string.http)+getString(R.string.server)+getString(R.string.apiPath)+getString(R.string.StudentdueFee);
        myVolleyService.postDataVolley("list", Url, createJsonObject());
    }
    public JSONObject createJsonObject()
    {
        JSONObject obj = new JSONObject();
        try {
            // Four stored values identify the student: class, roll number taken from the Username
            // key, session, and user id.
            obj.put("classid",pref.get("Classid"));
            obj.put("rollno",pref.get("Username"));
            obj.put("sessionid",pref.get("Sessionid"));
            obj.put("stuid",pref.get("USERID"));
            Log.v("request",String.valueOf(obj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    ArrayList<HashMap<String, String>> RequestHistory=new ArrayList<HashMap<String, String>>();
    public void parseJsonlist(JSONObject response){
        try {
            RequestHistory.clear();

            Log.v("response",String.valueOf(response));

            JSONArray jsonArray = response.getJSONArray("StudentdueFeeDetail");

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("QName",jsonObject1.getString("QName"));
                // Each instalment starts with status "false". This value is set here for the
                // adaptor and is not read from the server.
                hashMap.put("status","false");
                hashMap.put("QuarterAmount",jsonObject1.getString("QuarterAmount"));
                hashMap.put("quarter",jsonObject1.getString("quarter"));
                RequestHistory.add(hashMap);

            }
            // When the list is empty no adaptor is set, so the RecyclerView keeps whatever it
            // showed before and no message appears.
            if (RequestHistory.size()>0) {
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
        rv_recyclerview.setAdapter(new DueFeesAdaptor(RequestHistory));
    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        parseJsonlist(response);
    }

    /**
     * Errors are ignored, and only the timer-driven price label keeps refreshing.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {

    }
}
