/*
 * Runs the principal's student attendance search screen. On creation it requests the class and
 * section lists to fill two spinners. Picking a spinner row stores the matching id in ids or
 * sectionid, and the status dialog saves its label in preferences. The search button posts these
 * values with the dates, name and register number. Every reply reaches volleySuccess, which routes
 * it by tag to a parser; the attendance parser refills RequestHistory and rebinds the list.
 */
package greenfield.edu.education.fragment;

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
import greenfield.edu.education.R;
import greenfield.edu.education.library.CustomLoader;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.StudentattendenceModel;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinciplaStudentDetails  extends Fragment implements VolleyResult{
    TextView tv_usertype;
    Context context;
    Preferences pref;
    RadioButton selectedRadioButton;
    RecyclerView recyclerView;
    VolleyService myvolleyservice;
    TextView tv_fromdate,tv_todate;
    CustomLoader loader;
    /**
     * ids and sectionid hold the class and section ids picked in the spinners. They stay null
     * until a row is chosen and are then sent as they are.
     */
    String ids,sectionid,item;
    /**
     * Schoolname and Sectionname hold ids, not display names, kept in step with the spinner rows.
     * Index 0 is the placeholder, so index n holds the id for spinner row n.
     */
    ArrayList<String> Schoolname,Sectionname,Subject;
    Spinner llspinner,llsectionspinner;
    TextView empty;
    ArrayList<StudentattendenceModel> questions;
    RelativeLayout rlSubmit;
    ImageView cloud;
    Spinner spinner;
    /**
     * One map per attendance row. It is cleared on each attendance reply and handed to the
     * adapter.
     */
    ArrayList<HashMap<String, String>> RequestHistory = new ArrayList<HashMap<String, String>>();
    RecyclerView rcvstudentlist;
    EditText edtStudentName,edtRegisterNumber;
    RelativeLayout search;
    /**
     * One Calendar is shared by both date pickers, so each picker opens on the last date chosen in
     * either field.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private ArrayList<HashMap<String, String>> arrayStudentlist = new ArrayList<HashMap<String, String>>();
    public PrinciplaStudentDetails() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=  inflater.inflate(R.layout.fragment_principla_student_details, container, false);
        context = getActivity();
        pref = new Preferences(context);
        questions = new ArrayList<>();
        recyclerView=view.findViewById(R.id.recyclerView);
        Subject = new ArrayList<String>();
        llspinner=view.findViewById(R.id.selectclass) ;
        llsectionspinner=view.findViewById(R.id.spinnersection) ;
        search=view.findViewById(R.id.search) ;
        rcvstudentlist=view.findViewById(R.id.rcvstudentlist);
        empty=view.findViewById(R.id.empty);
        cloud=view.findViewById(R.id.cloud);
        edtStudentName=view.findViewById(R.id.edtStudentName);
        edtRegisterNumber=view.findViewById(R.id.edtRegisterNumber);
        // The loader is cancelled in volleySuccess whenever any reply arrives.
        loader=new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        Schoolname=new ArrayList<String>();
        Sectionname=new ArrayList<String>();
        // Both list requests go out together. Their replies may arrive in either order, which
        // works because each tag fills only its own spinner and id list.
        hitsectionlist();
        hitschoollist();


        tv_usertype=view.findViewById(R.id.logintype) ;


        // Tapping the user type label opens the status dialog. The choice becomes the Status value
        // of the next search.
        tv_usertype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertstatus();
            }
        });
        tv_fromdate=view.findViewById(R.id.fromdate);
        tv_todate=view.findViewById(R.id.todate);
        tv_fromdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new DatePickerDialog(context, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields left blank are sent as empty strings. Android's JSONObject.put drops a
                // key whose value is null, so an unpicked class or section leaves that key out of
                // the request.
                callvolley();
            }
        });
        // Spinner click listener
        llspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View v, int position, long id) {


                if (view.getItemAtPosition(position).toString() == "Select Class"
                        || Schoolname.size() == 0) {

                    // Do nothing.
                } else {
                    // Indexes the id list by spinner position, which lines up because both lists
                    // start with the placeholder. Picking the third row (position 2) gives the
                    // second class id from the reply.
                    ids = Schoolname.get(llspinner.getSelectedItemPosition());

                    Log.v("classid", ids);


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        llsectionspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> view, View v, int position, long id) {
                if (view.getItemAtPosition(position).toString() == "Select Section"
                        || Sectionname.size() == 0) {
                    // Do nothing.
                } else {
                    // Uses the same position alignment as the class spinner, with Sectionname
                    // index 0 as the placeholder.
                    sectionid = Sectionname.get(llsectionspinner.getSelectedItemPosition());

                    Log.v("sectionid", sectionid);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        tv_todate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new DatePickerDialog(context, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return view;
    }

    /**
     * Shows a dialog of status radio buttons. When OK is tapped, the checked button's label goes
     * on tv_usertype and into preferences.
     */
    public void alertstatus()
    {
        // Create new Instance of AlertDialog Builder class.
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View formElementsView = li.inflate(R.layout.status, null, false);
        final RadioGroup statusRadioGroup = formElementsView.findViewById(R.id.genderRadioGroup);
        new AlertDialog.Builder(context).setView(formElementsView)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                int selectedId = statusRadioGroup.getCheckedRadioButtonId();
                                selectedRadioButton = formElementsView.findViewById(selectedId);
                                Log.v("selected", selectedId + "aa");
                                // getCheckedRadioButtonId returns -1 when nothing is checked. In
                                // that case the dialog just closes and any earlier stored status
                                // is kept.
                                if (selectedId == -1) {
                                    dialog.cancel();
                                } else {
                                    tv_usertype.setText(selectedRadioButton.getText());
                                    // Stored under "UserStatus" so that createJsonObject can read
                                    // it back when building the search body.
                                    pref.set("UserStatus",selectedRadioButton.getText().toString());
                                    pref.commit();

                                }
                            }
                        }).show();
    }
    /**
     * Listener for the from-date field; date1 below does the same for the to-date field. Both
     * write into the shared calendar before formatting.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            // DatePicker months are zero-based, as Calendar.MONTH is, so the value is stored with
            // no adjustment.
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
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
    /**
     * Formats with the US locale so month names stay English; day 5 of month index 2 renders as
     * "05-Mar-" followed by the four-digit year.
     */
    private void updateLabel() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_fromdate.setText(sdf.format(myCalendar.getTime()));
    }

    private void updateLabel1() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tv_todate.setText(sdf.format(myCalendar.getTime()));
    }
    /**
     * Sends a GET to the ClassList endpoint under the "schoollist" tag, and the reply fills the
     * class spinner.
     */
    public void hitschoollist()
    {
        myvolleyservice=new VolleyService(this,context);
        String url=getString(R.string.http) + getString(R.string.server)+getString(R.string.apiPath) + getString(R.string.ClassList);
        myvolleyservice.getDataVolley("schoollist",url);
    }
    /**
     * Builds a body whose "checkon" key holds an empty JSON object.
     */
    public JSONObject createschoollist()
    {
        JSONObject senddata=new JSONObject();
        JSONObject getdata=new JSONObject();
        try {
            senddata.put("checkon",getdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return senddata;
    }
    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // The loader is cancelled before dispatch, whatever the tag. A tag not listed here is
        // ignored.
        loader.cancel();

        switch (tag) {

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
    @Override
    public void volleyError(String tag, VolleyError error) {

    }
    /**
     * Adds the placeholder, then each class's ClassId to Schoolname and its ClassName to the
     * display list, in parallel. With two classes A and B, the spinner shows [Select Class, A, B]
     * and Schoolname holds [Select Class, idA, idB]. A missing key throws partway through, so the
     * adapter is not set.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONArray array = response.getJSONArray("Response");
            List<String> list = new ArrayList<String>();
            list.add("Select Class");
            Schoolname.add("Select Class");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Schoolname.add(obj.getString("ClassId"));
                list.add(obj.getString("ClassName"));
            }
            ArrayAdapter<String> adapterschool = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, list);
            llspinner.setAdapter(adapterschool);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Sends a GET to the SectionList endpoint under the "sectionlist" tag, and the reply fills the
     * section spinner.
     */
    public void hitsectionlist()
    {
        myvolleyservice=new VolleyService(this,context);
        String url=getString(R.string.http) + getString(R.string.server)+getString(R.string.apiPath) + getString(R.string.SectionList);
        myvolleyservice.getDataVolley("sectionlist",url);
    }
    /**
     * Same pattern as parseJson, with SectionId feeding Sectionname and SectionName feeding the
     * display list.
     */
    private void parseJsonsection(JSONObject response) {
        try {


            JSONArray array = response.getJSONArray("Response");
            List<String> list = new ArrayList<String>();
            list.add("Select Section");
            Sectionname.add("Select Section");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Sectionname.add(obj.getString("SectionId"));
                list.add(obj.getString("SectionName"));
            }
            ArrayAdapter<String> adaptersection = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, list);
            llsectionspinner.setAdapter(adaptersection);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a POST to the attendance-list endpoint under the "attendence" tag, using the body from
     * createJsonObject.
     */
    public void callvolley()
    {

        myvolleyservice=new VolleyService(this,context);
        String url=getString(R.string.http) + getString(R.string.server)+getString(R.string.apiPath) + getString(R.string.Staff_StudentAttendancelist);
        myvolleyservice.postDataVolley("attendence",url,createJsonObject());
    }
    /**
     * Collects the current filters. Status comes from the "UserStatus" preference set in the
     * dialog, and Username is always sent empty.
     */
    public JSONObject createJsonObject()
    {
        JSONObject senddata=new JSONObject();
        try {
            senddata.put("Classid",ids);
            senddata.put("Fromdate",tv_fromdate.getText().toString());

            senddata.put("Regno",edtRegisterNumber.getText().toString());
            senddata.put("Sectionid",sectionid);
            senddata.put("Status",pref.get("UserStatus"));
            senddata.put("Studentname",edtStudentName.getText().toString());
            senddata.put("Todate",tv_todate.getText().toString());
            senddata.put("Username","");
            Log.v("request",String.valueOf(senddata));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return senddata;
    }


    /**
     * Rows are rebuilt from scratch on every reply. If Status is false, the list is hidden and the
     * adapter is rebound to the now-empty RequestHistory, so earlier results are dropped.
     */
    public void parseJsonlist(JSONObject response) {
        Log.v("response",String.valueOf(response));
        try {
            RequestHistory.clear();

            if (response.getBoolean("Status") == false) {
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();
                recyclerView.setVisibility(View.GONE);
                runAdapter();
                return;
            }
            recyclerView.setVisibility(View.VISIBLE);


            JSONArray jsonArray = response.getJSONArray("Response");
            // Each row must carry all ten keys. Otherwise getString throws, the catch shows a
            // toast, and RequestHistory is left partly filled without being rebound.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject datavalue = jsonArray.getJSONObject(i);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Absent", datavalue.getString("Absent"));
                map.put("Attendancedate", datavalue.getString("Attendancedate"));
                map.put("ClassName", datavalue.getString("ClassName"));
                map.put("ContactNo", datavalue.getString("ContactNo"));
                map.put("Leave", datavalue.getString("Leave"));
                map.put("Regno", datavalue.getString("Regno"));
                map.put("SectionName", datavalue.getString("SectionName"));
                map.put("StuId", datavalue.getString("StuId"));
                map.put("StudentName", datavalue.getString("StudentName"));
                map.put("Present", datavalue.getString("Present"));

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
     * A new layout manager and a new adapter are set on each call, so the whole list is rebound
     * rather than updated in place.
     */
    public void runAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        TeacherattendancedetailAdaptor adapter = new TeacherattendancedetailAdaptor(RequestHistory);
        recyclerView.setAdapter(adapter);
    }
}
