/*
 * Shows the logged-in staff member's profile. On creation it posts the stored Username to the
 * staff profile endpoint behind a loader that cannot be dismissed. The reply fills the text views
 * and loads the profile picture, and the image address is also saved in Preferences under
 * profileimage.
 */
package greenfield.edu.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import greenfield.edu.education.library.CustomLoader;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Teacherprofile extends AppCompatActivity implements VolleyResult {
    Context context;
    VolleyService myvolleyservice;
    CustomLoader loader;
    TextView Higheducation;
    ImageView iv_back;
    TextView tv_firstname, tv_designation, tv_education, txt_fullname,tvGender, tvEmail, tvMobile, tvAdharNumber, tvDob, tvState,tvCity;
    Preferences pref;
    ImageView profile_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherprofile);
        // Preferences is built from the application context, while the loader and the Volley
        // service use the activity itself.
        context = getApplicationContext();
        pref=new Preferences(context);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        tv_firstname = findViewById(R.id.Firstname);
        tv_designation = findViewById(R.id.Designation);
        tv_education = findViewById(R.id.Higheducation);
        txt_fullname = findViewById(R.id.txt_fullname);
        tvGender = findViewById(R.id.tvGender);
        tvEmail = findViewById(R.id.tvEmail);
        tvMobile = findViewById(R.id.tvMobile);
        tvAdharNumber = findViewById(R.id.tvAdharNumber);
        tvDob = findViewById(R.id.tvDob);
        tvState = findViewById(R.id.tvState);
        tvCity = findViewById(R.id.tvCity);
        Higheducation = findViewById(R.id.Higheducation);
        iv_back = findViewById(R.id.back);
        profile_image = findViewById(R.id.profile_image);

        // Starts TeacherDashboard with a fresh intent; this activity is not finished here, so it
        // stays on the back stack beneath it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(Teacherprofile.this, TeacherDashboard.class);
                startActivity(intent);
            }
        });
        hitprofileapi();

    }
    public void hitprofileapi() {
        // Made non-cancelable so the spinner stays up until volleySuccess or volleyError closes
        // it.
        loader.setCancelable(false);
        loader.show();
        // The activity is passed both as the result callback and as the context.
        myvolleyservice = new VolleyService(this, this);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.Staff_Profile);
        myvolleyservice.postDataVolley("profile", url, createprofile());

    }

    public JSONObject createprofile() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("Username",pref.get("Username") );

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jobj;
    }

    /**
     * Each element of the Response array overwrites the same views, so with several entries the
     * last one is what remains on screen. The full name joins Firstname and Lastname with a single
     * space.
     */
    private void parseJsonprofile(JSONObject result) {
        Log.v("response", String.valueOf(result));
        loader.cancel();
        JSONArray jarray = null;
        try {
            jarray = result.getJSONArray("Response");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jo = jarray.getJSONObject(i);

                tv_designation.setText(jo.getString("Designation"));
                Higheducation.setText(jo.getString("Higheducation"));
                tv_firstname.setText(jo.getString("Firstname"));
                tvGender.setText(jo.getString("Gender"));
                txt_fullname.setText(jo.getString("Firstname")+" "+jo.getString("Lastname"));
                tvEmail.setText(jo.getString("EmailId"));
                tvMobile.setText(jo.getString("Mobile"));
                tvAdharNumber.setText(jo.getString("PanOrAadharno"));
                tvDob.setText(jo.getString("Dob"));
                tvState.setText(jo.getString("State"));
                tvCity.setText(jo.getString("City"));
                // Picasso shows the user drawable until the remote image finishes loading into
                // profile_image; the same address is then stored under profileimage and committed.
                Picasso.get()
                        .load(jo.getString("profileimage"))
                        .placeholder(R.drawable.user)
                        .into(profile_image);
                pref.set("profileimage",jo.getString("profileimage")).commit();

            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the profile tag is handled; the loader is closed here and again at the start of
     * parseJsonprofile.
     */
    @Override
    public void volleySuccess(String type, JSONObject response) {
        loader.cancel();

        switch (type) {
            case "profile":
                parseJsonprofile(response);
                break;
        }

    }


    /**
     * Any request failure closes the loader and asks the user to retry, leaving the fields with
     * their layout defaults.
     */
    @Override
    public void volleyError(String type, VolleyError error) {
        loader.cancel();
        Toast.makeText(this, "Please try again..", Toast.LENGTH_LONG).show();
    }
}
