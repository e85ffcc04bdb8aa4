/*
 * Shows the exam schedule layout, with no data loading or event handling.
 */
package greenfield.edu.education.Externalactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import greenfield.edu.education.R;

public class ExamSchdeual extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_schdeual);
    }
}
