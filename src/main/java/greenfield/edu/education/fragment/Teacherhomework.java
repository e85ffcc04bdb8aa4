/*
 * Inflates the homework layout into the given container without attaching it, and loads no data of
 * its own.
 */
package greenfield.edu.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import greenfield.edu.education.R;

public class Teacherhomework extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_teacherhomework, container,false);
    }
}
