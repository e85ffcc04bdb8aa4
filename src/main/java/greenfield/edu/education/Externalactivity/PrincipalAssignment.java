/*
 * Lets a principal filter submitted assignments by class, section, subject, teacher and a from/to
 * date range, then lists the matching records. At start-up the class and section lists are fetched
 * without a request body and the teacher list is posted. Choosing a class refetches its subjects,
 * and choosing a section refetches the teachers for the current class and section; each reply
 * refills a spinner. Every request goes through a new VolleyService with a string tag, and
 * volleySuccess routes the reply by that tag to its parser. Parsers fill a list of ids in the same
 * order as the spinner labels, so a selected position maps straight to the id sent on submit.
 */
package greenfield.edu.education.Externalactivity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import greenfield.edu.education.Adaptor.PrincipalAssignmentAdaptor;
import greenfield.edu.education.Principal;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VolleyResult so every request issued here reports back through volleySuccess or
 * volleyError, carrying the tag it was sent with.
 */
public class PrincipalAssignment extends AppCompatActivity implements VolleyResult {
    Context context;
    Preferences pref;
    RecyclerView rv_recyclerview, rv_recyclerViewsearch;
    CardView cardview;
    RelativeLayout rl_submit;
    private static final int REQUEST_PERMISSIONS = 100;
    private static final int PICK_IMAGE_REQUEST = 1;
    private String filePath;
    private Bitmap bitmap;
    private final String Document_img1 = "";
    Spinner ll_subjectspinner, llspinner, llsectionspinner, llspinnerwork, llsessionspinner;
    /**
     * Despite the names, these lists hold server ids, not display names: each is filled in the
     * same order as its spinner's label list, so index i of a list is the id of spinner entry i.
     */
    ArrayList<String> Schoolname, Sectionname, Workname, Subjectname, Sessionname;
    TextView tv_todate, tv_fromdate;
    /**
     * One map per assignment row from the last search, holding the eight string fields copied from
     * the response; it is cleared at the start of each parse.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();
    /**
     * Ids of the current spinner selections; each stays null until its spinner first reports a
     * selection, and createJsonObject sends whatever value is held at submit time.
     */
    String teacherid, subjectId, sectionid, ids;
    ImageView imageView;
    TextView upload;
    /**
     * Shared by both date pickers, so each picker opens on the date last chosen in either one.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Replaced with a new instance on every request, so the field only refers to the latest one.
     */
    VolleyService myvolleyservice;
    String item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_assignment);
        context = getApplicationContext();
        // Starts Principal as a new activity rather than finishing this one.
        ImageView menu = findViewById(R.id.back);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PrincipalAssignment.this, Principal.class);
                startActivity(i);
            }
        });
        rl_submit = findViewById(R.id.submit);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callvolley();
            }
        });

        pref = new Preferences(context);
        rv_recyclerview = findViewById(R.id.recyclerView);
        llspinner = findViewById(R.id.selectclass);
        llsectionspinner = findViewById(R.id.spinnersection);
        ll_subjectspinner = findViewById(R.id.spinnersubject);
        llspinnerwork = findViewById(R.id.spinnerwork);
        llsessionspinner = findViewById(R.id.spinnersession);

        // Made visible by parseJsonsubject once at least one subject arrives.
        cardview = findViewById(R.id.cardview);
        Schoolname = new ArrayList<String>();
        Sectionname = new ArrayList<String>();
        Subjectname = new ArrayList<String>();
        Workname = new ArrayList<String>();
        Sessionname = new ArrayList<String>();
        // The teacher list is requested here before any class or section is chosen, so ids and
        // sectionid are still null and org.json's put drops those keys from the body.
        hitsectionlist();
        hitschoollist();
        hitworklist();

        ll_subjectspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the spinner's selected position, which refers to the same entry as i; it
                // indexes Subjectname, which parseJsonsubject rebuilds in step with the adapter.
                subjectId = Subjectname.get(ll_subjectspinner.getSelectedItemPosition());
                Log.v("subjectid", subjectId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        llspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new class makes the subject list stale, so it is refetched for ids; the reply
                // replaces both the subject ids and the spinner adapter.
                ids = Schoolname.get(llspinner.getSelectedItemPosition());
                Log.v("classid", ids);
                hitsubjectlist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        llsectionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Teachers depend on class and section, so the teacher list is refetched with the
                // current ids and the new sectionid.
                sectionid = Sectionname.get(llsectionspinner.getSelectedItemPosition());
                Log.v("sectionid", sectionid);
                hitworklist();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        llspinnerwork.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The teacher spinner shows FirstName values, while Workname holds the matching
                // Teacherid values at the same index.
                teacherid = Workname.get(llspinnerwork.getSelectedItemPosition());
                Log.v("teacherid", teacherid);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tv_todate = findViewById(R.id.todate);
        tv_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // date1 writes the picked day into myCalendar and then into the to-date label.
                DatePickerDialog datePickerDialog1 = new DatePickerDialog(PrincipalAssignment.this, date1, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog1.show();
            }
        });
        tv_fromdate = findViewById(R.id.fromdate);
        tv_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // date fills the from-date label; both listeners write to the same myCalendar.
                DatePickerDialog datePickerDialog = new DatePickerDialog(PrincipalAssignment.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is; picking the
            // third month passes 2, and the MM pattern later prints 03.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel1();
        }

    };
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };


    /**
     * Formats with Locale.US so the label uses ASCII digits; the label text is sent unchanged as
     * fromdate by createJsonObject, so this dd-MM-yyyy pattern is the format the server receives.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same pattern as updateLabel, written to the to-date label and sent as todate.
     */
    private void updateLabel1() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Posts the class and section ids to the teacher-list endpoint; the reply comes back under tag
     * work.
     */
    public void hitworklist() {
        myvolleyservice = new VolleyService(PrincipalAssignment.this, context);
        String stringUrl = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.Web_TeacherList);
        myvolleyservice.postDataVolley("work", stringUrl, createteacher());
    }

    /**
     * Body keys are lowercase classid and sectionid, unlike the capitalised Classid in
     * createsubject.
     */
    public JSONObject createteacher() {
        JSONObject json = new JSONObject();
        try {
            json.put("classid", ids);
            json.put("sectionid",sectionid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads the Response array; a missing array or field raises JSONException, which is only
     * printed.
     */
    private void parseWorkListJson(JSONObject response) {
        Log.v("responselistteacher", String.valueOf(response));
        try {
            JSONArray jsonArray = response.getJSONArray("Response");
            ArrayList<String> arraySpinner = new ArrayList<String>();
            // Keep teacher ids aligned with the freshly built spinner entries
            Workname.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                Workname.add(jsonobject.getString("Teacherid"));
                arraySpinner.add(jsonobject.getString("FirstName"));
            }
            // An empty array yields an empty adapter, so no teacher can be picked and teacherid
            // keeps its previous value.
            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, arraySpinner);
            llspinnerwork.setAdapter(adapter1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches sessions without a request body; the reply comes back under tag session.
     */
    public void hitsessionlist() {
        myvolleyservice = new VolleyService(PrincipalAssignment.this, context);
        String stringUrl = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.GetAllSession);
        myvolleyservice.getDataVolley("session", stringUrl);
    }

    /**
     * Builds a body whose only key, checkon, maps to an empty object.
     */
    public JSONObject createsessionlist() {
        JSONObject json = new JSONObject();
        JSONObject jObject = new JSONObject();
        try {
            json.put("checkon", jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void parsesessionListJson(JSONObject response) {
        Log.v("responsesection", String.valueOf(response));
        try {
            boolean status = response.getBoolean("Status");
            // A false Status only shows a toast; parsing goes on, so a missing Response array then
            // lands in the catch with a second toast.
            if(!status){
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
            }
            JSONArray jsonArray = response.getJSONArray("Response");
            ArrayList<String> arraySpinner = new ArrayList<String>();
            // Both lists start with the same placeholder, so real session ids begin at index 1;
            // the first session in the array sits at position 1 in both the spinner and
            // Sessionname.
            arraySpinner.add("Select Subject");
            Sessionname.add("Select Subject");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                Sessionname.add(jsonobject.getString("Sessionid"));
                arraySpinner.add(jsonobject.getString("Sessionname"));
            }

            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, arraySpinner);
            llsessionspinner.setAdapter(adapter1);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Submits the current filters to the assignment endpoint under tag list; the reply is handled
     * by parseJsonlist.
     */
    public void callvolley() {
        myvolleyservice = new VolleyService(PrincipalAssignment.this, context);

        String stringUrl = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.principalassignment);
        myvolleyservice.postDataVolley("list", stringUrl, createJsonObject());
    }

    /**
     * The dates are the label texts, so until a date is picked they carry whatever text the layout
     * sets; any id still null is dropped from the body by put.
     */
    public JSONObject createJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("classid", ids);
            json.put("fromdate", tv_fromdate.getText().toString());
            json.put("secid", sectionid);
            json.put("subid", subjectId);
            json.put("teacherid", teacherid);
            json.put("todate", tv_todate.getText().toString());
            Log.v("request", String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void parseJsonlist(JSONObject response) {
        Log.v("responselistsubject", String.valueOf(response));
        try {
            // Cleared before msg is checked, so the rows are emptied whichever branch runs; if msg
            // is absent, getString throws and the catch shows a toast.
            RequestHistory.clear();
            // msg is compared case-insensitively; either error or failed hides the list and
            // returns before resp is read.
            if (response.getString("msg").equalsIgnoreCase("error")) {
                rv_recyclerview.setVisibility(View.GONE);
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                return;
            }
            if (response.getString("msg").equalsIgnoreCase("failed")) {
                rv_recyclerview.setVisibility(View.GONE);
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                return;
            }rv_recyclerview.setVisibility(View.VISIBLE);
            JSONArray jsonArray = response.getJSONArray("resp");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<String, String>();
                // Each field is read with getString, so a row missing any of the eight keys throws
                // into the catch after earlier rows were added but before runAdapter runs.
                map.put("attachment", jsonobject.getString("attachment"));
                map.put("classname", jsonobject.getString("classname"));
                map.put("date", jsonobject.getString("date"));
                map.put("teacher", jsonobject.getString("teacher"));
                map.put("subject", jsonobject.getString("subject"));
                map.put("title", jsonobject.getString("title"));
                map.put("worktype", jsonobject.getString("worktype"));
                map.put("section", jsonobject.getString("section"));
                RequestHistory.add(map);
            }
            runAdapter();
        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(context, "Didnt work. Catch. ", Toast.LENGTH_LONG).show();
            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }
    }

    /**
     * Installs a new layout manager and a new adapter over RequestHistory on each call, instead of
     * notifying an existing adapter, so the view is rebuilt from the current rows.
     */
    public void runAdapter() {
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        rv_recyclerview.setAdapter(new PrincipalAssignmentAdaptor(RequestHistory));
    }

    /**
     * Called on each class selection; the body comes from createsubject and the reply returns
     * under tag subject.
     */
    public void hitsubjectlist() {
        myvolleyservice = new VolleyService(PrincipalAssignment.this, context);

        String stringUrl = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.SubjectList);
        myvolleyservice.postDataVolley("subject", stringUrl, createsubject());
    }

    /**
     * The key is capitalised Classid here, while createteacher and createJsonObject use classid.
     */
    public JSONObject createsubject() {
        JSONObject json = new JSONObject();
        try {
            json.put("Classid", ids);
            Log.v("request", String.valueOf(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void parseJsonsubject(JSONObject response) {
        Log.v("responselistsubjectname", String.valueOf(response));
        try {
            JSONArray jsonArray = response.getJSONArray("Response");
            ArrayList<String> arraySpinner = new ArrayList<String>();
            // Keep subject ids aligned with the freshly built spinner entries
            Subjectname.clear();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                Subjectname.add(jsonobject.getString("SubjectId"));
                arraySpinner.add(jsonobject.getString("SubjectName"));
                // Set inside the loop, so the card appears only when at least one subject arrives;
                // an empty array leaves its visibility unchanged and installs an empty subject
                // spinner.
                cardview.setVisibility(View.VISIBLE);

            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, arraySpinner);
            ll_subjectspinner.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onCreate; fetches the class list without a body, with the reply under tag
     * schoollist.
     */
    public void hitschoollist() {
        myvolleyservice = new VolleyService(PrincipalAssignment.this, context);
        String stringUrl = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.ClassList);
        myvolleyservice.getDataVolley("schoollist", stringUrl);
    }

    /**
     * Same shape as createsessionlist: a single checkon key holding an empty object.
     */
    public JSONObject createschoollist() {
        JSONObject json = new JSONObject();
        JSONObject jObject = new JSONObject();
        try {
            json.put("checkon", jObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Unlike the subject and teacher parsers, this appends to Schoolname without clearing it; ids
     * stay aligned with the labels because the class list is loaded once per activity.
     */
    private void parseJson(JSONObject response) {
        Log.v("responselistsubject1", String.valueOf(response));
        try {
            JSONArray jsonArray = response.getJSONArray("Response");
            ArrayList<String> arraySpinner = new ArrayList<String>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                // ClassId goes to Schoolname and ClassName to the label list at the same index;
                // the third class in the array is spinner position 2 and Schoolname.get(2).
                Schoolname.add(jsonobject.getString("ClassId"));
                arraySpinner.add(jsonobject.getString("ClassName"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, arraySpinner);
            llspinner.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called only from onCreate; fetches sections without a body, with the reply under tag
     * sectionlist.
     */
    public void hitsectionlist() {
        myvolleyservice = new VolleyService(PrincipalAssignment.this, context);
        String stringUrl = context.getString(R.string.http) + context.getString(R.string.server) + context.getString(R.string.apiPath) + context.getString(R.string.SectionList);
        myvolleyservice.getDataVolley("sectionlist", stringUrl);
    }

    /**
     * Like parseJson, this appends to Sectionname without clearing it first, relying on the single
     * load from onCreate.
     */
    private void parseJsonsection(JSONObject response) {
        Log.v("responselistsubject", String.valueOf(response));
        try {
            JSONArray jsonArray = response.getJSONArray("Response");
            ArrayList<String> arraySpinner = new ArrayList<String>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                Sectionname.add(jsonobject.getString("SectionId"));
                arraySpinner.add(jsonobject.getString("SectionName"));
            }
            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, arraySpinner);
            llsectionspinner.setAdapter(adapter1);

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Routes each reply by the tag given when the request was made: schoollist to parseJson,
     * sectionlist to parseJsonsection, subject to parseJsonsubject, list to parseJsonlist, work to
     * parseWorkListJson and session to parsesessionListJson. A tag matching no case is ignored.
     */
    @Override
    public void volleySuccess(String tag, JSONObject response) {
        switch (tag) {

            case "schoollist":
                parseJson(response);
                break;
            case "sectionlist":
                parseJsonsection(response);
                break;
            case "subject":
                parseJsonsubject(response);
                break;
            case "list":
                parseJsonlist(response);
                break;
            case "work":
                parseWorkListJson(response);
                break;
            case "session":
                parsesessionListJson(response);
                break;


        }
    }

    /**
     * Failures for every tag end here with no toast or view change, so the spinners and the list
     * keep their previous contents.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the list's adaptor releases its download receiver
        rv_recyclerview.setAdapter(null);
    }
}
