/*
 * Handles a teacher's password change. The submit button validates the three fields in order,
 * shows a blocking loader and posts the old and new passwords with a fixed role code and the
 * stored username. The reply arrives in volleySuccess or volleyError, and each of them dismisses
 * the loader. On a true Status the fragment starts MainActivity. The loader, Preferences and views
 * are created in onCreateView, which must run before hitchangepasswordapi.
 */
package greenfield.edu.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import greenfield.edu.education.MainActivity;
import greenfield.edu.education.R;
import greenfield.edu.education.library.CustomLoader;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONException;
import org.json.JSONObject;

public class Changepasswordteacher extends Fragment implements VolleyResult {

EditText confirmpassword,newpassword,oldpassword;
    RelativeLayout rlsubmit;
    Preferences pref;
    CustomLoader loader;
    VolleyService myVolleyService;
    Context context;
    public Changepasswordteacher() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_changepasswordteacher, container, false);
        context= getActivity();
        confirmpassword=view.findViewById(R.id.confirmpassword);
        oldpassword=view.findViewById(R.id.oldpassword);
        newpassword=view.findViewById(R.id.newpassword);
        rlsubmit=view.findViewById(R.id.rlsubmit);
        loader = new CustomLoader(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        pref = new Preferences(getActivity());
        rlsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: old, then new, then confirm, then whether confirm matches
                // new. The first check that fails shows its toast and stops. For example, with old
                // filled and new empty, only "Please enter new password" appears, even if confirm
                // is also empty.
                if (oldpassword.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter old password", Toast.LENGTH_SHORT).show();
                } else if (newpassword.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter new password", Toast.LENGTH_SHORT).show();
                }
                else if (confirmpassword.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please enter confirm password", Toast.LENGTH_SHORT).show();
                }
                else if (confirmpassword.getText().toString().
                        equals(newpassword.getText().toString())) {
                        hitchangepasswordapi();
                }
                else {
                    Toast.makeText(getActivity(), "Password not match try again", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return view;
    }

    public void hitchangepasswordapi()
    {
        // A non-cancelable loader keeps the user from dismissing it while the request is in
        // flight. Only the Volley callbacks close it.
        loader.setCancelable(false);
        loader.show();
        myVolleyService=new VolleyService(Changepasswordteacher.this,context);
        String Url=getString(R.string.http)+getString(R.string.server)+getString(R.string.apiPath)+getString(R.string.Changepassword);
        myVolleyService.postDataVolley("changepassword", Url, createchangepassword());
    }
    public JSONObject createchangepassword()
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Newpassword",newpassword.getText().toString());
            obj.put("Oldpassword",oldpassword.getText().toString());
            // Unlike the student screen, the role is sent as the constant "T" rather than read
            // from Preferences.
            obj.put("Rolename","T");
            // Username is read from Preferences under "Username", so the teacher must have signed
            // in and had it stored first.
            obj.put("Username",pref.get("Username"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private void parseJsonchangepassword(JSONObject response) {
        Log.v("response",String.valueOf(response));
        loader.cancel();

        try  {
            // Status is read as a string and compared ignoring case. A JSON boolean true becomes
            // "true" through getString, so both it and a string such as "True" count as success.
            if (response.getString("Status").equalsIgnoreCase("true")) {
                Toast.makeText(getActivity(),"Password Change successfully", Toast.LENGTH_LONG).show();
              // Success starts MainActivity as a new activity. This fragment's host activity is
              // not finished here.
              startActivity(new Intent(context, MainActivity.class));
            }
            else {

                Toast.makeText(getActivity(), "Something wrong please Try agin", Toast.LENGTH_LONG).show();
            }
        }  catch (JSONException e) {
            e.printStackTrace();
            // A missing Status key ends up here, and the exception message is shown to the user.
            Toast.makeText(context, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }  catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // The loader is dismissed on every successful reply, whatever parsing then finds.
        loader.cancel();
        parseJsonchangepassword(response);
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

        // On a network error only the loader is dismissed. No message is shown, and the form stays
        // filled so the user can press submit again.
        loader.cancel();
    }
}
