/*
 * Lets a user ask the server to reset a password. A dialog picks the user type, a field takes the
 * username, and the login button posts both to the forget-password endpoint through VolleyService.
 * The chosen type is kept in Preferences under UserGroup, the same key Dashboard routes on, and is
 * turned into a one-letter gid code just before the request is built. The server's reply comes
 * back through volleySuccess and is shown as a toast.
 */
package greenfield.edu.education;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity  implements VolleyResult {

    ImageView iv_back;
    EditText et_password, et_username;
    VolleyService myVolleyService;
    Context context;
    Preferences pref;
    ImageView iv_showpass;
     RadioButton selectedRadioButton;
    TextView tv_usertype;

    RelativeLayout rl_login;

    String gid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        et_username = findViewById(R.id.username);
        iv_back = findViewById(R.id.back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ForgetPassword.this, MainActivity.class);
                startActivity(i);
            }
        });



        context = this.getApplicationContext();
        pref = new Preferences(ForgetPassword.this);

        tv_usertype = findViewById(R.id.logintype);
        tv_usertype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertusertype();
            }
        });

        rl_login = findViewById(R.id.login);
        rl_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so that when no type matches, no gid from an earlier attempt stays
                // stored.
                pref.removeKey("gid");
                // Maps the stored group to the code sent as Usertype: Student gives S, Teacher
                // gives T and Principal gives W. Any other value, including no selection at all,
                // shows a toast and stops here.
                if(pref.get("UserGroup").equals("Student")){

                    pref.set("gid", "S");
                    pref.commit();
                } else if(pref.get("UserGroup").equals("Teacher")) {
                    pref.set("gid", "T");
                    pref.commit();

                } else if(pref.get("UserGroup").equals("Principal")){
                    pref.set("gid", "W");
                    pref.commit();
                }
                else {
                    Toast.makeText(ForgetPassword.this, "Please select user type", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a completely empty field is rejected; spaces alone still reach the request.
                if (et_username.getText().toString().length()==0) {
                    Toast.makeText(ForgetPassword.this,"Please enter your username.", Toast.LENGTH_SHORT).show();
                    et_username.requestFocus();
                }
                else {
                    hitforgetpasswordapi();

                }
            }
        });



    }




    /**
     * Shows the user-type radio dialog. On OK, the checked button's label is copied into
     * tv_usertype and saved as UserGroup.
     */
    public void alertusertype(){


        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View formElementsView = li.inflate(R.layout.usertype, null, false);

        final RadioGroup genderRadioGroup = formElementsView.findViewById(R.id.genderRadioGroup);

        new AlertDialog.Builder(this).setView(formElementsView).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int id) {
                        int selectedId = genderRadioGroup.getCheckedRadioButtonId();
                        // -1 means no button is checked, so the dialog closes and the stored group
                        // is left as it was.
                        if (selectedId == -1) {
                            dialog.cancel();
                            return;
                        }
                          selectedRadioButton = formElementsView.findViewById(selectedId);
                         tv_usertype.setText(selectedRadioButton.getText());
                        // The label text itself becomes the UserGroup value, so labels must read
                        // exactly Student, Teacher or Principal for the login button to accept
                        // them.
                        pref.set("UserGroup", selectedRadioButton.getText().toString());
                        pref.commit();
                        dialog.cancel();
                    }
                }).show();


    }




    /**
     * Builds the endpoint URL by joining four string resources in order and posts the request body
     * under the tag "forgetpassword". This activity is passed as both constructor arguments.
     */
    public void hitforgetpasswordapi() {

        myVolleyService = new VolleyService(ForgetPassword.this, ForgetPassword.this);
        String baseUrl = getString(R.string.http) + getString(R.string.server) + getString(R.string.apiPath) + getString(R.string.ForgetPassword);
        myVolleyService.postDataVolley("forgetpassword", baseUrl, createforgetpassword());
    }

    /**
     * The body carries the typed username and the gid code stored by the login click, so that
     * click must run first. If an exception occurs, it is logged and the object is returned with
     * whatever fields were already set.
     */
    public JSONObject createforgetpassword() {
        JSONObject params = new JSONObject();

        try {
            params.put("Username", et_username.getText().toString());
            params.put("Usertype" , pref.get("gid"));
            Log.v("request", String.valueOf(params));
            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void parseJsonforgetpassword(JSONObject response) {

        Log.v("response", String.valueOf(response));

        try {
            // Status is compared case-insensitively, so "True" also counts as success; any other
            // value shows the second message. A missing Status key throws JSONException, which
            // shows the error toast.
            if (response.getString("Status").equalsIgnoreCase("true")) {

                Toast.makeText(context, "Password Change Successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Please enter password", Toast.LENGTH_LONG).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ForgetPassword.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void volleySuccess(String tag, JSONObject result) {
        parseJsonforgetpassword(result);
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

    }
}
