/*
 * Lets a user pick a class and lists the subject teachers of that class. On start it requests the
 * class list with a GET tagged schoollist; parseJson fills the spinner with class names and keeps
 * the matching class ids in Sessionname at the same positions. Each selection posts the chosen id,
 * tagged list, to the subject-teacher report endpoint. parseJsonlist then rebuilds the
 * RecyclerView from the subject and teacher fields of the reply. Both replies share volleySuccess,
 * which dispatches on the tag.
 */
package greenfield.edu.education;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import greenfield.edu.education.Adaptor.ClasswiseteacherAdaptor;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Classwiseteacher extends AppCompatActivity implements VolleyResult {
    Context context;
    VolleyService myvolleyservice;
    Preferences pref;
    RelativeLayout rl_submit;
    Spinner llspinner;
    Spinner llspinnerwork;
    Spinner ll_subjectspinner;
    Spinner llsectionspinner;
    Spinner llsessionspinner;
    String item;
    final Calendar myCalendar = Calendar.getInstance();
    TextView tv_fromdate;
    TextView tv_todate;
    RecyclerView rv_recyclerview;
    RecyclerView rv_recyclerViewsearch;
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();
    ArrayList<String> Subjectname;
    ArrayList<String> Sectionname;
    /**
     * Class ids, index-aligned with the class names in the spinner adapter and filled by
     * parseJson.
     */
    ArrayList<String> Sessionname;
    ArrayList<String> Workname;
    String ids;
    /**
     * Id of the class picked last; createJsonObject reads it when building the report request.
     */
    String sectionid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classwiseteacher);
        context=getApplicationContext();
        pref=new Preferences(context);
        // Created before hitschoollist so parseJson can append to it when the reply arrives.
        Sessionname = new ArrayList<>();
        rv_recyclerview = findViewById(R.id.recyclerView);
        llsessionspinner=findViewById(R.id.spinnerclass);
        // The request only starts here; the spinner stays empty until the reply reaches parseJson.
        hitschoollist();

        llsessionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position maps straight into Sessionname: choosing the third name, position
                // 2, sends the third ClassId. A spinner also reports its first item once an
                // adapter is set, so the report for the first class loads without a tap.
                sectionid = Sessionname.get(llsessionspinner.getSelectedItemPosition());
                Log.v("classid",sectionid);
                callvolley();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    public void hitschoollist() {
        // Each call builds a new VolleyService with this activity as its listener.
        myvolleyservice = new VolleyService(this,context);
        String url= getString(R.string.http)+ getString(R.string.server)+getString(R.string.apiPath)+ getString(R.string.ClassList);
        // GET with no body; the reply is routed back by the tag schoollist.
        myvolleyservice.getDataVolley("schoollist",url);

    }
    public JSONObject createschoollist() {
        JSONObject mainobj = new JSONObject();
        JSONObject subobj = new JSONObject();
        try {
            mainobj.put("checkon", subobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mainobj;
    }
    @Override
    public void volleySuccess(String taskcode, JSONObject response) {
        // Replies with any other tag are ignored.
        switch (taskcode) {
            case "schoollist":
                parseJson(response);
                break;
            case "list":
                parseJsonlist(response);
                break;
        }
    }
    /**
     * Errors for either request are dropped, so the spinner or list stays as it was.
     */
    @Override
    public void volleyError(String taskcode, VolleyError error) {

    }
    private void parseJson(JSONObject response) {
        try {
            // Expects a Response array of objects with ClassId and ClassName; an entry lacking
            // either stops the loop, leaving earlier ids added but no adapter set, and the error
            // message is shown.
            JSONArray jsonArray = response.getJSONArray("Response");
            ArrayList<String> Groupings = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                Sessionname.add(c.getString("ClassId"));
                Groupings.add(c.getString("ClassName"));
            }
            // Setting the adapter triggers the first selection callback, which starts the report
            // request.
            ArrayAdapter<String> adapter=new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item,Groupings);
            llsessionspinner.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context,
                    "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
    public void callvolley() {
        myvolleyservice= new VolleyService(this,context);
        String url= getString(R.string.http)+ getString(R.string.server)+getString(R.string.apiPath)+ getString(R.string.subjectteacherreport);
        // The reply is tagged list and reaches parseJsonlist.
        myvolleyservice.postDataVolley("list",url, createJsonObject());
    }
    public JSONObject createJsonObject(){
        JSONObject mainObj=new JSONObject();
        try {
            // sectionid is always set before this runs, since callvolley is only called from the
            // spinner listener.
            mainObj.put("classid",sectionid);
        } catch(JSONException e){
            e.printStackTrace();
        }
        return mainObj;
    }
    public void parseJsonlist(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("resp");
            // Start a fresh list so rows of a previously selected class are not kept
            RequestHistory = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                row.put("subject", c.getString("subject"));
                row.put("teacher", c.getString("teacher"));
                RequestHistory.add(row);
            }
            // Runs even for an empty array, so choosing a class with no teachers clears the
            // earlier rows.
            runAdapter();
        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            // Reached on a missing resp array or an entry lacking subject or teacher; the adapter
            // still holds the previous class's rows, so they stay on screen.
            Toast.makeText(context, "Didnt work. Catch. ",
                    Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }
    public void runAdapter(){
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // A new layout manager and adapter are set on each reply, and the adapter gets the freshly
        // built list.
        rv_recyclerview.setAdapter( new ClasswiseteacherAdaptor(RequestHistory));
    }
    private static final int REQUEST_PERMISSIONS = 100;
    private Bitmap bitmap;
    private String filePath;
    ImageView imageView;
    TextView upload;
    private String Document_img1="";
    private static final int PICK_IMAGE_REQUEST = 1;
}
