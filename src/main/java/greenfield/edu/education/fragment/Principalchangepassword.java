/*
 * Lets a principal change their password. Tapping submit checks that the old, new and confirm
 * fields are filled in and that new matches confirm, and only then posts the old and new passwords
 * with the stored user name to the change-password endpoint. The reply comes back through
 * volleySuccess, which shows a toast and opens the Principal screen when respmsg reads success.
 */
package greenfield.edu.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;

import greenfield.edu.education.Principal;
import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.VolleyResult;
import greenfield.edu.education.library.VolleyService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing VolleyResult lets the fragment pass itself to VolleyService, which calls
 * volleySuccess or volleyError when a request finishes.
 */
public class Principalchangepassword extends Fragment implements VolleyResult {
    RelativeLayout rl_submit;
    VolleyService myvolleyservice;
    EditText tv_oldpassword,tv_newpassword,tv_confermpassword;
    Context context;
    Preferences pref;
    public Principalchangepassword() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_principalchangepassword, container, false);
        // The hosting activity serves as the context for toasts, Preferences and VolleyService, so
        // it is null while the fragment is detached.
        context=getActivity();
        pref = new Preferences(context);
        tv_oldpassword=view.findViewById(R.id.oldpassword) ;
        tv_newpassword=view.findViewById(R.id.newpassword) ;
        tv_confermpassword=view.findViewById(R.id.confirmpassword) ;
        tv_confermpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String oldPassword=tv_oldpassword.getText().toString();
                if ( editable.length() > 0 && oldPassword.length()>0) {
                    tv_confermpassword.equals(oldPassword);
                }

            }
        });
        rl_submit=view.findViewById(R.id.submit) ;
        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first failure, so a tap shows at most
                // one toast; if both the old and new fields are empty, only the old-password
                // message appears.
                if (tv_oldpassword.getText().toString().isEmpty())
                {
                    Toast.makeText(context, "Please Enter Your old Password", Toast.LENGTH_SHORT).show();
                }
                else  if (tv_newpassword.getText().toString().isEmpty())
                {
                    Toast.makeText(context, "Please Enter Your New Password", Toast.LENGTH_SHORT).show();
                }
                else  if (tv_confermpassword.getText().toString().isEmpty())
                {
                    Toast.makeText(context, "Please Enter Your Confirm Password", Toast.LENGTH_SHORT).show();
                }
                else if(!tv_newpassword.getText().toString().equals(tv_confermpassword.getText().toString()))
                {
                    // The comparison is exact String equality with no trimming, so "abc " and
                    // "abc" count as a mismatch.
                    Toast.makeText(context, "Password not match Please enter your correct Password", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    // Reached only when all three fields are non-empty and the new password equals
                    // the confirmation.
                    hitchangepasswordapi();
                }


            }});






        return view;
    }

    /**
     * The URL is the four string resources joined with no separator, so any slashes must already
     * be in them. The "changepassword" tag comes back unchanged to volleySuccess.
     */
    public void hitchangepasswordapi()
    {
        myvolleyservice=new VolleyService(this,context);
        String url=getString(R.string.http) + getString(R.string.server)+getString(R.string.apiPath) + getString(R.string.PrinciplaChangepassword);

        myvolleyservice.postDataVolley("changepassword",url,createchangepassword());

    }
    /**
     * Builds the body {newpassword, oldpassword, userid}, with userid read from the "Username"
     * preference. On a JSONException the object is still returned, holding whatever keys were set
     * before the failure.
     */
    public JSONObject createchangepassword()
    {
        JSONObject senddata=new JSONObject();
        try {
                senddata.put("newpassword",tv_newpassword.getText().toString());
                senddata.put("oldpassword",tv_oldpassword.getText().toString());
                senddata.put("userid",pref.get("Username"));

            pref.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return senddata;
    }

    @Override
    public void volleySuccess(String tag, JSONObject response) {
        // Only one request type is sent from here, so the tag is not checked.
        parseJsonchangepassword(response);
    }

    @Override
    public void volleyError(String tag, VolleyError error) {

    }

    private void parseJsonchangepassword(JSONObject response) {
        Log.v("response",response.toString());
        try {

            // The match ignores case, so "SUCCESS" also counts. A reply without respmsg throws
            // JSONException, which the catch below shows as an error toast.
            if (response.getString("respmsg").equalsIgnoreCase("success")) {
                Toast.makeText(context, "Password Change Successfully", Toast.LENGTH_LONG).
                        show();
                Intent i=new Intent(getActivity(), Principal.class);
                startActivity(i);

            }
            else
            {
                Toast.makeText(context, "Something wrong please try again...", Toast.LENGTH_LONG).show();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
