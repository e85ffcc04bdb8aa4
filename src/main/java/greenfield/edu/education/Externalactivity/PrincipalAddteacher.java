/*
 * Lets a principal assign a teacher to a class, section and session. onCreate starts four GET
 * requests for sessions, sections, classes and teachers, and volleySuccess routes each reply by
 * its tag to a parser. Each parser fills an id list and a matching label list in the same order,
 * then sets the spinner's adapter, so a spinner position indexes straight into its id list. The
 * class, section and teacher lists begin with a "Select ..." entry at position 0, while the
 * session list has none. The submit button checks the selections and posts an "Add" record, whose
 * reply parseJsonaddteacher handles.
 */
package greenfield.edu.education.Externalactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import greenfield.edu.education.Principal;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrincipalAddteacher extends AppCompatActivity implements VolleyResult {
TextView upload, tv_fromdate,tv_todate;
    ImageView imageView;
    Preferences pref;
    /**
     * Holds class ids at the same positions as llspinner's labels, with the placeholder at index
     * 0.
     */
    ArrayList<String> Schoolname;
    ArrayList<String> Subjectname;
    ArrayList<String> Sectionname;
    /**
     * Holds teacher ids in the same order as llspinnerwork's labels.
     */
    ArrayList<String> Workname;
    /**
     * Holds session ids in the same order as llsessionspinner's labels, with no placeholder entry.
     */
    ArrayList<String> Sessionname;
    String item;
    Spinner llspinner,llsessionspinner,llspinnerwork,llsectionspinner,ll_subjectspinner;
    String sectionid,ids;
    Context context;
    RelativeLayout rl_submit;
    VolleyService myvolleyservice;

    final Calendar myCalendar = Calendar.getInstance();
    private String filePath, Document_img1 = "";
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_addteacher);
        context = getApplicationContext();

        rl_submit = findViewById(R.id.submit);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position 0 of the class, section and teacher lists is their "Select ..." entry
                if (llspinner.getSelectedItemPosition() < 1 || llsectionspinner.getSelectedItemPosition() < 1
                        || llsessionspinner.getSelectedItemPosition() < 0 || llspinnerwork.getSelectedItemPosition() < 1) {
                    Toast.makeText(context, "Please select class, section, session and teacher", Toast.LENGTH_SHORT).show();
                } else {
                    hitaddteacherapi();
                }
            }
        });

        // The lists and spinners are assigned further down in onCreate, so this relies on replies
        // arriving after onCreate returns. Each call replaces myvolleyservice, and the tag alone
        // identifies which reply is which.
        hitsessionlist();

        hitsectionlist();
        hitschoollist();
        hitworklist();

        ImageView im_back = findViewById(R.id.back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Principal without finishing this activity, so it stays on the back stack.
                Intent intent = new Intent(PrincipalAddteacher.this, Principal.class);
                startActivity(intent);
            }
        });
        Schoolname = new ArrayList<String>();

        Sectionname = new ArrayList<String>();
        Subjectname = new ArrayList<String>();
        Workname = new ArrayList<String>();
        Sessionname = new ArrayList<String>();
        llspinner = findViewById(R.id.selectclass);
        llsectionspinner = findViewById(R.id.spinnersection);
        ll_subjectspinner = findViewById(R.id.spinnersubject);
        llspinnerwork = findViewById(R.id.spinnerteacher);
        llsessionspinner = findViewById(R.id.spinnersession);



        // Assigned after the requests are sent; createaddteacher uses it, so it must be set before
        // the first submit.
        pref = new Preferences(context);

    }

    public void hitaddteacherapi() {

        myvolleyservice = new VolleyService(PrincipalAddteacher.this, PrincipalAddteacher.this);
        String address = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.AddRemoveteacher);
        myvolleyservice.postDataVolley("add", address, createaddteacher());

    }

    /**
     * Each selected position is turned into an id through its parallel list, so class position 2
     * sends Schoolname.get(2), the id of the second class in the reply. Id is empty for an add.
     */
    public JSONObject createaddteacher() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Action", "Add");
            jsonObject.put("Class", Schoolname.get(llspinner.getSelectedItemPosition()));
            jsonObject.put("Id", "");
            jsonObject.put("Section", Sectionname.get(llsectionspinner.getSelectedItemPosition()));
            jsonObject.put("SessionId", Sessionname.get(llsessionspinner.getSelectedItemPosition()));
            jsonObject.put("Teacher", Workname.get(llspinnerwork.getSelectedItemPosition()));

            Log.v("request", String.valueOf(jsonObject));


            // Commits whatever changes are pending in Preferences; this method makes none of its
            // own.
            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;


    }

    /**
     * "respmsg" is compared to "success" in any letter case. If the key is missing, a
     * JSONException is thrown and its message is shown in a toast.
     */
    private void parseJsonaddteacher(JSONObject response) {
        Log.v("response", String.valueOf(response));
        try {
            String status = response.getString("respmsg");
            if (status.equalsIgnoreCase("success")) {
                Toast.makeText(context, "Teacher Added Successfully", Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(context, "Some problem", Toast.LENGTH_LONG).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent with the "schoollist" tag, which routes its reply to parseJson.
     */
    public void hitschoollist() {

        myvolleyservice = new VolleyService(this, context);
        String address = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.ClassList);
        myvolleyservice.getDataVolley("schoollist", address);

    }

    /**
     * Builds {"checkon": {}} as a request body.
     */
    public JSONObject createschoollist() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            jsonObject.put("checkon", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Adds the placeholder and then each ClassId to Schoolname, and each ClassName to the labels.
     * If a JSONException occurs partway, the ids added so far stay in Schoolname and no adapter is
     * set.
     */
    private void parseJson(JSONObject response) {
        try {
            JSONArray insidearray = response.getJSONArray("Response");
            ArrayList<String> listall = new ArrayList<String>();
            listall.add("Select Class");
            Schoolname.add("Select Class");
            for (int j = 0; j < insidearray.length(); j++) {

                JSONObject jsonObject = insidearray.getJSONObject(j);
                Schoolname.add(jsonObject.getString("ClassId"));

                listall.add(jsonObject.getString("ClassName"));

            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, listall);
            llspinner.setAdapter(adapter);

        } catch (JSONException e) {

            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sent with the "work" tag, which routes its reply to parseWorkListJson.
     */
    public void hitworklist() {

        myvolleyservice = new VolleyService(this, context);
        String address = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.Web_TeacherList);
        myvolleyservice.getDataVolley("work", address);

    }
    /**
     * Builds a body from the ids and sectionid fields as they currently stand.
     */
    public JSONObject createteacher() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("classid", ids);
            jsonObject.put("sectionid", sectionid);



        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;


    }
    /**
     * Pairs Teacherid with FirstName in the same order. A parse error is only printed, and the
     * teacher spinner is left without an adapter.
     */
    private void parseWorkListJson(JSONObject response) {
        try {
            JSONArray insidearray = response.getJSONArray("Response");
            ArrayList<String> listall1 = new ArrayList<String>();
            listall1.add("Select Teacher");
            Workname.add("Select Teacher");
            for (int j = 0; j < insidearray.length(); j++) {

                JSONObject jsonObject = insidearray.getJSONObject(j);
                Workname.add(jsonObject.getString("Teacherid"));

                listall1.add(jsonObject.getString("FirstName"));



            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, listall1);
            llspinnerwork.setAdapter(adapter);


        } catch (JSONException e) {

            e.printStackTrace();

        }

    }
    /**
     * Sent with the "session" tag, which routes its reply to parsesessionListJson.
     */
    public void hitsessionlist() {

        myvolleyservice = new VolleyService(this, context);
        String address = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.GetAllSession);
        myvolleyservice.getDataVolley("session", address);

    }
    /**
     * Builds {"checkon": {}} as a request body.
     */
    public JSONObject createsessionlist() {
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            jsonObject.put("checkon", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Without a placeholder, the first session is selected by default and sits at position 0 in
     * both lists.
     */
    private void parsesessionListJson(JSONObject response) {

        try {
            JSONArray insidearray = response.getJSONArray("Response");
            ArrayList<String> listall2 = new ArrayList<String>();
            for (int j = 0; j < insidearray.length(); j++) {

                JSONObject jsonObject = insidearray.getJSONObject(j);
                Sessionname.add(jsonObject.getString("Sessionid"));
                listall2.add(jsonObject.getString("Sessionname"));


            }


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, listall2);
            llsessionspinner.setAdapter(adapter);


        } catch (JSONException e) {

            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Sent with the "sectionlist" tag, which routes its reply to parseJsonsection.
     */
    public void hitsectionlist() {

        myvolleyservice = new VolleyService(this, context);
        String address = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.SectionList);
        myvolleyservice.getDataVolley("sectionlist", address);

    }

    /**
     * Adds the placeholder and then each SectionId to Sectionname, and each SectionName to the
     * labels, keeping both lists in the same order.
     */
    private void parseJsonsection(JSONObject response) {

        try {
            JSONArray insidearray = response.getJSONArray("Response");
            ArrayList<String> listall2 = new ArrayList<String>();
            listall2.add("Select Section");
            Sectionname.add("Select Section");
            for (int j = 0; j < insidearray.length(); j++) {

                JSONObject jsonObject = insidearray.getJSONObject(j);
                Sectionname.add(jsonObject.getString("SectionId"));

                listall2.add(jsonObject.getString("SectionName"));


            }


            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, listall2);
            llsectionspinner.setAdapter(adapter);


        } catch (JSONException e) {

            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
    @Override
    public void volleySuccess(String requestTag, JSONObject result) {

        // A tag with no matching case is ignored.
        switch (requestTag) {
            case "schoollist": {
                parseJson(result);
                break;
            }
            case "sectionlist": {
                parseJsonsection(result);
                break;
            }
            case "add": {
                parseJsonaddteacher(result);
                break;
            }
            case "work": {
                parseWorkListJson(result);
                break;
            }
            case "session": {
                parsesessionListJson(result);
                break;
            }
        }
    }


    /**
     * Request failures are not reported, so a spinner whose list failed to load stays empty and
     * the submit check keeps rejecting it.
     */
    @Override
    public void volleyError(String requestTag, VolleyError error) {

    }


}
