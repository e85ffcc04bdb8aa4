/*
 * Fragment that lets a teacher filter student attendance by class, section, date range,
 * registration number, student name and a status chosen in a dialog, then lists the matching rows.
 * When the view is created it fires two requests: one for the section list and one for the
 * teacher's classes. Their replies fill the two spinners. The search button fires a third request
 * built from the current filter values. All three replies come back through volleySuccess, which
 * uses the string tag given with each request to pick the parser, while spinner choices and picked
 * dates wait in fields until the search request reads them.
 */
package greenfield.edu.education;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import greenfield.edu.education.Adaptor.TeacherattendancedetailAdaptor;
import greenfield.edu.education.library.CustomLoader;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.StudentattendenceModel;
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
 * Serves as the VolleyResult callback for every request it starts, passing itself to each new
 * VolleyService.
 */
public class Teacherattendencedetail extends Fragment implements VolleyResult {
    ImageView cloud;
    CustomLoader loader;
    Context context;
    /**
     * Rows of the last attendance search, one map per student keyed by the JSON field names;
     * cleared and refilled by parseJsonlist and handed to the list adapter.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();
    RecyclerView recyclerView;
    EditText edtStudentName;
    Spinner llspinner, llsectionspinner;
    RadioButton selectedRadioButton;
    VolleyService myvolleyservice;
    /**
     * Server ids of the chosen class and section; they stay null until a real entry is picked and
     * keep their old value when the placeholder row is reselected.
     */
    String ids, sectionid;
    ArrayList<StudentattendenceModel> questions;
    String item;
    Spinner spinner;
    EditText username;
    TextView empty,tv_usertype;
    /**
     * Schoolname holds class ids, not names, in the same order as the class spinner labels with
     * the placeholder at index 0, so a spinner position indexes it directly; Sectionname does the
     * same for section ids.
     */
    ArrayList<String> Schoolname;
    ArrayList<String> Sectionname;
    ArrayList<String> Subject;
    RecyclerView rcvstudentlist;
    /**
     * One calendar shared by both date pickers, so either picker opens on whichever date, from or
     * to, was picked last.
     */
    final Calendar myCalendar = Calendar.getInstance();
    Preferences pref;
    TextView tv_fromdate,tv_todate;
    RelativeLayout rlSubmit;
    RelativeLayout search;
    private ArrayList<HashMap<String, String>> arrayStudentlist = new ArrayList<HashMap<String, String>>();
    /**
     * The picker month arrives zero-based, which is also what Calendar.MONTH expects, so it is
     * stored unchanged before the from-date label is refreshed.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };
    /**
     * Same as date, but refreshes the to-date label instead.
     */
    final DatePickerDialog.OnDateSetListener date1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel1();
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teacherattendencedetail, container, false);
        // The hosting activity serves as context for Preferences, adapters, toasts and dialogs
        // throughout.
        context = getActivity();
        pref = new Preferences(context);
        questions = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        Subject = new ArrayList<String>();
        llspinner = view.findViewById(R.id.selectclass);
        llsectionspinner = view.findViewById(R.id.spinnersection);
        search = view.findViewById(R.id.search);
        rcvstudentlist = view.findViewById(R.id.rcvstudentlist);
        empty = view.findViewById(R.id.empty);
        cloud = view.findViewById(R.id.cloud);
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        Schoolname = new ArrayList<String>();
        Sectionname = new ArrayList<String>();
        // Both list requests start here back to back; their replies may arrive in either order,
        // and each parser touches only its own spinner and id list.
        hitsectionlist();
        hitschoollist();


        tv_usertype = view.findViewById(R.id.logintype);
        // Tapping the user-type label opens the status dialog, whose choice is later sent as
        // Status in the search.
        tv_usertype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertstatus();
            }
        });
        edtStudentName = view.findViewById(R.id.edtStudentName);
        username = view.findViewById(R.id.username);
        tv_fromdate = view.findViewById(R.id.fromdate);
        tv_todate = view.findViewById(R.id.todate);


        tv_fromdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Search reads the filter fields as they stand when tapped; empty text fields are sent as
        // empty strings.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callvolley();

            }
        });
        llspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder label, and selecting it leaves ids unchanged.
                // Example: with class reply res = [{classid: "7", classname: "VII-A"}], the labels
                // are [Select Class, VII-A] and Schoolname is [Select Class, 7], so choosing
                // position 1 sets ids to 7.
                if (!parent.getItemAtPosition(position).toString().equals("Select Class")) {

                    // Guards against a selection event that fires before the class reply has
                    // filled the id list.
                    if (Schoolname.size() != 0) {
                        ids = Schoolname.get(llspinner.getSelectedItemPosition());

                        Log.v("classid", ids);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        llsectionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same placeholder rule as the class spinner, mapping the position into
                // Sectionname.
                if (!parent.getItemAtPosition(position).toString().equals("Select Section")) {

                    if (Sectionname.size() != 0) {
                        sectionid = Sectionname.get(llsectionspinner.getSelectedItemPosition());

                        Log.v("sectionid", sectionid);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tv_todate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return view;
    }

    /**
     * Shows a radio-button dialog; on OK with a button checked, its text becomes the label and is
     * saved under UserStatus in Preferences, which createJsonObject later sends as Status.
     */
    public void alertstatus() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View formElementsView = inflater.inflate(R.layout.status,
                null, false);
        final RadioGroup genderRadioGroup = formElementsView.findViewById(R.id.genderRadioGroup);

        new AlertDialog.Builder(context)
                .setView(formElementsView)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // get selected radio button from radioGroup
                                int selectedId = genderRadioGroup.getCheckedRadioButtonId();
                                selectedRadioButton = formElementsView.findViewById(selectedId);
                                Log.v("selected", selectedId + "aa");
                                // getCheckedRadioButtonId gives -1 when nothing is checked, so
                                // there is no button to read and the dialog is just closed.
                                if (selectedId == -1) {
                                    dialog.cancel();
                                } else {
                                    tv_usertype.setText(selectedRadioButton.getText());
                                    // The search reads the status back from Preferences, not from
                                    // the label, so this stored value is what gets sent.
                                    pref.set("UserStatus", selectedRadioButton.getText().toString());
                                    pref.commit();
                                }
                            }
                        }).show();
    }

    /**
     * Formats as two-digit day, three-letter month and four-digit year joined by dashes. Locale.US
     * keeps the month abbreviation in English whatever the device language, and this text is sent
     * unchanged as Fromdate.
     */
    private void updateLabel() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Same format as updateLabel, producing the Todate value.
     */
    private void updateLabel1() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Posts the logged-in teacher's Regno to the teacher-wise class list endpoint, with the URL
     * joined from four string resources in order; the reply arrives in volleySuccess under the
     * schoollist tag.
     */
    public void hitschoollist() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.teacher_wise_classlist);
        myvolleyservice.postDataVolley("schoollist", url, createschoollist());
    }

    public JSONObject createschoollist() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("teacherusername", pref.get("Regno"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }

    /**
     * Builds two parallel lists from the res array: display labels for the spinner and class ids
     * in Schoolname, both starting with the placeholder so positions line up. A missing res key or
     * field throws JSONException, which is shown in a toast, and the spinner adapter is then not
     * set.
     */
    private void parseJson(JSONObject result) {

        Log.v("response", result.toString());
        JSONArray jarray = null;
        try {
            jarray = result.getJSONArray("res");

            ArrayList<String> array = new ArrayList<>();
            array.add("Select Class");
            // Appends without clearing; onCreateView makes a fresh list before its single request,
            // which keeps indexes aligned with the labels.
            Schoolname.add("Select Class");
            for (int l = 0; l < jarray.length(); l++) {
                JSONObject object = jarray.getJSONObject(l);
                Schoolname.add(object.getString("classid"));
                array.add(object.getString("classname"));


            }
            ArrayAdapter socity_adapter = new ArrayAdapter(context,
                    android.R.layout.simple_spinner_dropdown_item, array);
            llspinner.setAdapter(socity_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sections are fetched with a GET and no body, so this list does not depend on the teacher;
     * the reply is tagged sectionlist.
     */
    public void hitsectionlist() {
        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.SectionList);
        myvolleyservice.getDataVolley("sectionlist", url);
    }

    /**
     * Mirrors parseJson for the Response array, filling Sectionname with SectionId values in
     * spinner order and the labels with SectionName.
     */
    private void parseJsonsection(JSONObject result) {

        JSONArray jarray = null;
        try {
            jarray = result.getJSONArray("Response");

            ArrayList<String> array = new ArrayList<>();
            array.add("Select Section");
            Sectionname.add("Select Section");
            for (int l = 0; l < jarray.length(); l++) {
                JSONObject object = jarray.getJSONObject(l);
                Sectionname.add(object.getString("SectionId"));
                array.add(object.getString("SectionName"));


            }
            ArrayAdapter socity_adapter = new ArrayAdapter(context,
                    android.R.layout.simple_spinner_dropdown_item, array);
            llsectionspinner.setAdapter(socity_adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Posts the current filters to the staff student attendance list endpoint under the attendence
     * tag.
     */
    public void callvolley() {

        myvolleyservice = new VolleyService(this, context);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.Staff_StudentAttendancelist);
        myvolleyservice.postDataVolley("attendence", url, createJsonObject());

    }

    /**
     * Collects eight filter values: class and section ids from the spinner fields, Status and
     * Username from Preferences, and the rest from on-screen text. If ids or sectionid is still
     * null, org.json drops that key instead of sending a null.
     */
    public JSONObject createJsonObject() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("Classid", ids);
            jobj.put("Fromdate", tv_fromdate.getText().toString());
            jobj.put("Regno", username.getText().toString());
            jobj.put("Sectionid", sectionid);
            jobj.put("Status",pref.get("UserStatus"));
            jobj.put("Studentname", edtStudentName.getText().toString());
            jobj.put("Todate", tv_todate.getText().toString());
            jobj.put("Username", pref.get("Username"));
            Log.v("request", String.valueOf(jobj));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj;
    }

    /**
     * Clears the previous rows, sets list visibility from the Status flag, then copies ten string
     * fields from each Response element into a map. A false Status hides the list and shows a
     * message, but the Response array is still read. A reply lacking that array, the Status flag
     * or any row field therefore ends in the catch branch.
     */
    public void parseJsonlist(JSONObject jObj1) {
        Log.v("response", String.valueOf(jObj1));

        try {
            RequestHistory.clear();


            if (!jObj1.getBoolean("Status")) {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);

            }
            JSONArray responseData1 = jObj1.getJSONArray("Response");
            // Displays the whole raw reply as a long toast on every parse that gets this far.
            Toast.makeText(getContext(), jObj1 + "", Toast.LENGTH_LONG).show();

            for (int i = 0; i < responseData1.length(); i++) {
                JSONObject c = responseData1.getJSONObject(i);


                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("Absent", c.getString("Absent"));
                map1.put("Attendancedate", c.getString("Attendancedate"));
                map1.put("ClassName", c.getString("ClassName"));
                map1.put("ContactNo", c.getString("ContactNo"));
                map1.put("Leave", c.getString("Leave"));
                map1.put("Regno", c.getString("Regno"));
                map1.put("SectionName", c.getString("SectionName"));
                map1.put("StuId", c.getString("StuId"));
                map1.put("StudentName", c.getString("StudentName"));
                map1.put("Present", c.getString("Present"));

                //add the hashmap into arrayList
                RequestHistory.add(map1);
            }
            // The adapter is replaced only when at least one row arrived; with zero rows the list
            // keeps whatever adapter it already had.
            if (RequestHistory.size() > 0) {
                runAdapter();
            }

        } catch (JSONException e) {
            Log.e("error", e.toString());
            e.printStackTrace();
            Toast.makeText(getActivity(), "Didnt work. Catch. ", Toast.LENGTH_LONG).show();

            Log.d(VolleyLog.TAG, "Didnt work. Error : " + e.toString());
        }

    }

    /**
     * Each call installs a new layout manager and a new adapter over RequestHistory rather than
     * updating the existing ones.
     */
    public void runAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        TeacherattendancedetailAdaptor myLessonAdaptor = new TeacherattendancedetailAdaptor(RequestHistory);
        recyclerView.setAdapter(myLessonAdaptor);
    }
    /**
     * Every reply closes the loader first; the tag passed when the request was made selects the
     * parser, and an unknown tag is ignored.
     */
    @Override
    public void volleySuccess(String type, JSONObject response) {
        loader.cancel();

        switch (type) {
            case "schoollist":
                parseJson(response);
                break;
            case "sectionlist":
                parseJsonsection(response);
                break;
            case "attendence":
                parseJsonlist(response);
                break;

        }
    }

    /**
     * The same retry toast is shown for all three requests, since the tag is not checked.
     */
    @Override
    public void volleyError(String type, VolleyError error) {
        loader.cancel();
        Toast.makeText(context, "Please try again..", Toast.LENGTH_LONG).show();
    }
}
