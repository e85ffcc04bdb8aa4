/*
 * Shows the teacher notice-board page of the school portal inside a WebView, signing in by posting
 * the stored username and password as a form body. openURL checks connectivity, shows a progress
 * dialog, configures the WebView and installs two clients. The chrome client hands HTML5 file
 * inputs to a system picker launched with request code 100, and the view client watches navigation
 * and load errors. onActivityResult passes the picked files back to the page callback held in
 * uploadMessage, which links the two steps. Reaching the portal's assignment page, or any load
 * error, sends the user to the teacher dashboard.
 */
package greenfield.edu.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import greenfield.edu.education.library.Preferences;

public class AddNoticeTeacher extends AppCompatActivity {
    Context context;
    WebView webview;
    Preferences pref;
    ProgressDialog progressDialog;
    /**
     * Pending callback of the page's file input, held from onShowFileChooser until
     * onActivityResult answers it and clears the field.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Request code that the pre-Lollipop branch of onActivityResult accepts; the Lollipop branch
     * expects 100 instead.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notice_teacher);
        context = getApplicationContext();
        pref = new Preferences(context);
        webview = findViewById(R.id.webview);
        // Runs before the top bar listener is set; with no network it only shows a toast and the
        // WebView stays empty.
        openURL();
        LinearLayout topbar = findViewById(R.id.topbar);
        // Tapping the top bar starts Dashboard on top of this activity without finishing it, so
        // back returns here.
        topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddNoticeTeacher.this, Dashboard.class);
                AddNoticeTeacher.this.startActivity(intent);
            }
        });
    }
    private void openURL() {
        if (isNetworkAvailable()) {
            // Dismissed in onPageFinished once a page load completes.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webview.getSettings().setPluginState(WebSettings.PluginState.ON);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            // Cached copies are not used, so the notice board is fetched from the server on each
            // load.
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            String Urls = "https://school-portal.example/Teacher/noticeBoard";
            // Load the URL, the teacher's credentials in the form body rather than in the URL
            webview.postUrl(Urls, ("id=" + Uri.encode(pref.get("Username")) + "&pwd=" + Uri.encode(pref.get("userPassword"))).getBytes());
            // Enable HTML5 file upload support
            webview.setWebChromeClient(new WebChromeClient() {

                // Accepts a new file request from the page; an earlier callback still pending is
                // first answered with null so that page request is not left waiting.
                public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(null);
                        uploadMessage = null;
                    }

                    uploadMessage = filePathCallback;

                    // The intent is built from the page's file input settings; if starting it
                    // throws, the callback is dropped and false tells the WebView that no chooser
                    // opened.
                    Intent intent = fileChooserParams.createIntent();
                    try {
                        startActivityForResult(intent, 100);
                    } catch (Exception e) {
                        uploadMessage = null;
                        return false;
                    }
                    return true;
                }


            });
            webview.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Log.v("url",url);
                    // Example: a navigation to the Assignment URL, compared ignoring case, is
                    // taken to mean the notice was saved; the toast and dashboard launch happen,
                    // yet the URL is still loaded below.
                    if(url.equalsIgnoreCase("https://school-portal.example/Teacher/Assignment")) {
                        Toast.makeText(AddNoticeTeacher.this.context, "Notice Board Add successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AddNoticeTeacher.this.context, TeacherDashboard.class);
                        AddNoticeTeacher.this.startActivity(intent);

                    }
                    // Other URLs are loaded in this same WebView too, and returning true means the
                    // app has handled the navigation itself, so links open here rather than in a
                    // browser.
                    view.loadUrl(url);
                    return true;
                }
                public void onPageFinished(WebView view, String url) {
                    // onPageFinished runs for every page, while the dialog only needs closing
                    // once.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        Log.v("url",url);
                    }
                }
                // Older error callback with a numeric code; any reported load error shows its
                // description and opens the teacher dashboard.
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {

                    Toast.makeText(AddNoticeTeacher.this, "Error:" + description, Toast.LENGTH_SHORT).show();
                    Log.v("error",description);
                    Log.v("url",failingUrl);
                    Intent intent = new Intent(AddNoticeTeacher.this.context, TeacherDashboard.class);
                    AddNoticeTeacher.this.startActivity(intent);
                }

            });
        }
        else {

            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }
    }

    private boolean isNetworkAvailable() {
        // Legacy NetworkInfo check: true only when an active network exists and is connected or
        // still connecting.
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On Lollipop and later only request code 100, used by onShowFileChooser, is handled;
        // other codes are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(requestCode==100) {
                if (uploadMessage == null)
                    return;
                // parseResult gives null when the picker was cancelled, telling the page no file
                // was chosen; clearing the field lets the next request start clean.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE ){
                if (null == mUploadMessage) return;
                // A missing intent or a result other than OK yields null, so the page still gets
                // an answer.
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }else
                Toast.makeText(getApplicationContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
    }
}
