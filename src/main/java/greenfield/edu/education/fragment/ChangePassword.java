/*
 * Lets a signed-in user change their password. The submit button checks that the confirm field
 * matches the new-password field, then posts the old and new passwords with the stored user group
 * and username to the change-password endpoint. The reply comes back through volleySuccess, which
 * reads a Status flag and, on success, sends the host Dashboard back to its first view. Views and
 * Preferences are bound in onCreateView, so hitchangepasswordapi and createchangepassword can only
 * run after the view exists.
 */
package greenfield.edu.education.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import greenfield.edu.education.Dashboard;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements VolleyResult so the VolleyService built in hitchangepasswordapi can hand the server
 * reply back to this fragment.
 */
public class ChangePassword extends Fragment implements VolleyResult {
    Context context;
    EditText tv_oldpassword,tv_newpassword,tv_confermpassword;
    RelativeLayout rl_submit;
    Preferences pref;
    VolleyService myvolleyservice;
    public ChangePassword() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_change_password, container, false);
        context=getActivity();
        pref = new Preferences(context);
        tv_oldpassword=view.findViewById(R.id.oldpassword);
        tv_newpassword=view.findViewById(R.id.newpassword);
        tv_confermpassword=view.findViewById(R.id.confirmpassword);
        tv_confermpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String old=tv_oldpassword.getText().toString();
                if (s.length()>0 && old.length()>0)
                {
                    tv_confermpassword.equals(old);
                }
            }
        });
        rl_submit=view.findViewById(R.id.submit);
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the confirm and new passwords are compared, and no field is checked for
                // emptiness. If the new and confirm fields are both blank, the two strings match
                // and the request is still sent.
                if (tv_confermpassword.getText().toString().equals(tv_newpassword.getText().toString())) {
                    hitchangepasswordapi();
                } else {
                    Toast.makeText(context, "Password not match try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
    public void hitchangepasswordapi()
    {
        myvolleyservice=new VolleyService(ChangePassword.this,context);
        // The endpoint URL joins four string resources in order: scheme, server, API path, then
        // the change-password route.
        String Url=getString(R.string.http)+getString(R.string.server)+getString(R.string.apiPath)+getString(R.string.Changepassword);
        // The tag "changepassword" is passed through to volleySuccess and volleyError, but both
        // callbacks here ignore it.
        myvolleyservice.postDataVolley("changepassword", Url, createchangepassword());
    }
    public JSONObject createchangepassword()
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Newpassword",tv_newpassword.getText().toString());
            obj.put("Oldpassword",tv_oldpassword.getText().toString());
            // Rolename and Username come from the Preferences keys "UserGroup" and "Username".
            // Both must have been stored during sign-in for the request to identify the user.
            obj.put("Rolename",pref.get("UserGroup"));
            obj.put("Username",pref.get("Username"));
            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
    private void parseJsonchangepassword(JSONObject response){

        try  {

            // getBoolean throws JSONException when Status is missing or not a boolean value. That
            // lands in the catch below, which shows the exception message in a toast.
            boolean value=response.getBoolean("Status");
            if (value==true) {

                Toast.makeText(context, "Password Change Successfully", Toast.LENGTH_LONG).show();
                // The cast expects the host activity to be Dashboard. displayView(0) then switches
                // it back to its first view after a successful change.
                Dashboard dashboard = ((Dashboard)getActivity());
                dashboard.displayView(0);

            }
            else{
                Toast.makeText(context,"Please enter password",Toast.LENGTH_LONG).show();
            }
        }  catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void volleySuccess(String tag, JSONObject response) {
        parseJsonchangepassword(response);
    }

    /**
     * Network failures are not reported to the user, and the form stays as it was.
     */
    @Override
    public void volleyError(String tag, VolleyError error) {

    }
}
