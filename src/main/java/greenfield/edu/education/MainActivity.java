/*
 * Runs the login screen. The user picks a role in a radio dialog, and the role is saved as
 * "UserGroup" in Preferences. Pressing the login layout maps that role to a one-letter "gid",
 * checks the three inputs, and posts the JSON from createlogin through VolleyService, with this
 * activity as the VolleyResult callback. volleySuccess hands the reply to parseJsonlogin, which
 * copies the returned user fields into Preferences and opens Dashboard when a user type came back.
 * The FCM token is fetched asynchronously in onCreate and sent as FcmId, so it stays null until
 * that listener has fired.
 */
package greenfield.edu.education;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import greenfield.edu.education.library.CustomLoader;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements VolleyResult {

    EditText et_username, et_password;
    ImageView iv_showpass;
    TextView tv_usertype,tv_forgetpassword;
    RelativeLayout rl_login;
    /**
     * Set by the role dialog's OK handler to the radio button checked when OK was pressed.
     */
    RadioButton selectedRadioButton;
    Preferences pref;
    Context context;
    CustomLoader loader;
    VolleyService myVolleyService;
    /**
     * gid holds the Usertype from the last parsed login response. token holds the FCM instance
     * token once the success listener has run.
     */
    String gid, token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        et_username = findViewById(R.id.username);
        et_password = findViewById(R.id.password);

        // The application context is used for the toasts in parseJsonlogin.
        context = getApplicationContext();
        pref = new Preferences(MainActivity.this);

        // The translucent loader covers the screen while the login request is in flight; both
        // Volley callbacks cancel it.
        loader = new CustomLoader(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        tv_forgetpassword=findViewById(R.id.forgetpassword);
        tv_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MainActivity.this,ForgetPassword.class);
                startActivity(i);
            }
        });
        // The listener is tied to this activity through the Tasks API, so the Tasks API removes it
        // when the activity stops.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        token= instanceIdResult.getToken();
                        Log.e("fcmtoken", token);
                    }
                });
        tv_usertype = findViewById(R.id.logintype);
        tv_usertype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertusertype();
            }
        });
        iv_showpass = findViewById(R.id.show_pass_btn);
        iv_showpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is attached only to the show-password icon, so this single case is
                // the only one that can match.
                switch (v.getId()) {

                    case R.id.show_pass_btn:

                        // This toggles between the shared PasswordTransformationMethod singleton
                        // (masked) and HideReturnsTransformationMethod (plain text), and swaps the
                        // icon to match.
                        if (et_password.getTransformationMethod()
                                .equals(PasswordTransformationMethod.getInstance())) {
                            ((ImageView) (v)).setImageResource(R.drawable.ic_hide_password);

                            //Show Password
                            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            // Places the cursor after the last character again once the
                            // transformation has changed.
                            et_password.setSelection(et_password.getText().length());
                        } else {
                            ((ImageView) (v)).setImageResource(R.drawable.ic_visibility);
                            //Hide Password
                            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            et_password.setSelection(et_password.getText().length());
                        }
                        break;
                }
            }
        });
        rl_login = findViewById(R.id.login);
        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any previous gid is dropped first, so a UserGroup outside the three known labels
                // leaves no code from an earlier attempt. The mapping is Student to S, Teacher to
                // T and Principal to W, and the labels must match these spellings exactly.
                pref.removeKey("gid");
                if (pref.get("UserGroup").equals("Student")) {
                    pref.set("gid", "S");
                    pref.commit();
                } else if (pref.get("UserGroup").equals("Teacher")) {
                    pref.set("gid", "T");
                    pref.commit();
                } else if (pref.get("UserGroup").equals("Principal")) {
                    pref.set("gid", "W");
                    pref.commit();
                }

                // Checks run in order: username, then password, then role label. The first empty
                // one shows a toast and stops, and hitloginapi runs only when all three are
                // non-empty.
                if (et_username.getText().toString().length() == 0 ) {
                    Toast.makeText(MainActivity.this, "Please enter your username.", Toast.LENGTH_SHORT).show();
                    et_username.requestFocus();
                } else if (et_password.getText().toString().length() == 0) {
                    Toast.makeText(MainActivity.this, "Please enter your password.", Toast.LENGTH_SHORT).show();
                    et_username.requestFocus();
                }  else if (tv_usertype.getText().toString().length() == 0) {
                    Toast.makeText(MainActivity.this, "Please select user type", Toast.LENGTH_SHORT).show();
                    tv_usertype.requestFocus();
                } else {
                    hitloginapi();
                }
            }
        });

    }

    /**
     * Shows the role picker. The layout is inflated with no parent because the AlertDialog
     * supplies the container. On OK, the checked radio button's label becomes both the visible
     * role text and the stored UserGroup, which the login click later maps to gid.
     */
    public void alertusertype() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") final View formElementsView = inflater.inflate(R.layout.usertype, null, false);
        final RadioGroup genderRadioGroup = formElementsView.findViewById(R.id.genderRadioGroup);
        new AlertDialog.Builder(MainActivity.this)
                .setView(formElementsView)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog,
                                    int which) {
                                int selectedId = genderRadioGroup
                                        .getCheckedRadioButtonId();
                                selectedRadioButton = formElementsView.findViewById(selectedId);
                                Log.v("selected", selectedId + "aa");
                                // RadioGroup reports -1 when nothing is checked. In that case the
                                // dialog just closes and no role is stored.
                                if (selectedId == -1) {

                                    dialog.cancel();
                                } else {
                                    tv_usertype.setText(selectedRadioButton.getText());
                                    pref.set("UserGroup", selectedRadioButton.getText().toString());
                                    pref.commit();
                                }

                            }
                        }).show();
    }
    /**
     * The loader is made non-cancelable so it stays up until volleySuccess or volleyError cancels
     * it. The endpoint is built by concatenating four string resources, and "login" is passed as
     * the service code.
     */
    public void hitloginapi() {
        loader.setCancelable(false);
        loader.show();
        myVolleyService = new VolleyService(MainActivity.this, MainActivity.this);
        String url = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) +
                getString(R.string.apilogin);
        myVolleyService.postDataVolley("login", url, createlogin());

     }
    /**
     * Builds the request body. Usertype reads the gid that the login click wrote just before this
     * call, and Loginstatus is always "0". The typed username and password are also written to
     * Preferences before the object is returned.
     */
    public JSONObject createlogin() {

        JSONObject event_obj = new JSONObject();

        try {
            event_obj.put("FcmId",token);
            event_obj.put("Loginstatus","0");
            event_obj.put("Password",et_password.getText().toString());
            event_obj.put("Username", et_username.getText().toString());
            event_obj.put("Usertype", pref.get("gid"));

            pref.set("Username",et_username.getText().toString());
            pref.set("userPassword",et_password.getText().toString());
            pref.commit();


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return event_obj;
    }
    /**
     * Processes the login reply. A false Status only shows a toast, and parsing then carries on
     * into Response.
     */
    private void parseJsonlogin(JSONObject response) {
        Log.v("response", String.valueOf(response));
        loader.cancel();
        pref.removeKey("Username");
        pref.commit();
        try {
            Boolean status = response.getBoolean("Status");
            if (status == false){
                Toast.makeText(context,"Please check Username or Password",Toast.LENGTH_LONG).show();

            }
            // getJSONArray throws JSONException when Response is missing or not an array, and that
            // exception lands in the catch below, which shows its message.
            JSONArray jArray = response.getJSONArray("Response");
            // The emptiness check is made on the string form of Response, not on the array length.
            if (response.getString("Response").isEmpty()){
                Toast.makeText(context,"Username or Password is Incorrect", Toast.LENGTH_LONG).show();

            }else {
                // Every entry writes the same preference keys, so with several entries the last
                // one wins. With no entries, gid keeps the value it had before.
                for (int j = 0; j < jArray.length(); j++) {
                    JSONObject jobj1 = jArray.getJSONObject(j);
                    String username = jobj1.getString("Username");

                    gid = jobj1.getString("Usertype");
                    pref.set("UserGroup", gid);
                    pref.set("Username", username);
                    pref.set("Regno", jobj1.getString("Regno"));
                    pref.set("Classid", jobj1.getString("classid"));
                    pref.set("Sessionid", jobj1.getString("SessionId"));
                    pref.set("USERID", jobj1.getString("StudentId"));
                    pref.set("studentname", jobj1.getString("stuname"));
                    pref.set("email", jobj1.getString("email"));
                    pref.set("mobile", jobj1.getString("mobile"));
                    pref.commit();
                }
                // An empty Usertype is treated as a failed login. Any other value opens Dashboard.
                if (gid.isEmpty()) {

                    Toast.makeText(context, "Username or Password is Incorrect", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(MainActivity.this, Dashboard.class);
                    startActivity(intent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(MainActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * serviceCode is not inspected because this activity only ever sends the "login" request.
     */
    @Override
    public void volleySuccess(String serviceCode, JSONObject responseData) {
        loader.cancel();
        parseJsonlogin(responseData);

    }

    /**
     * Only hides the loader; the user gets no message and can try again.
     */
    @Override
    public void volleyError(String serviceCode, VolleyError error) {
        loader.cancel();
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and every activity below it in the task, so Back
        // leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }
}
