/*
 * Shows a fixed notice-board web page in a WebView. A progress dialog stays up until a page
 * finishes loading. When the site navigates to its exact "Notice Created Successfully" address,
 * the screen shows a toast and starts Principal. The top bar opens Dashboard. With no active
 * network, the screen only shows a toast and loads nothing.
 */
package greenfield.edu.education;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

public class PrincipalNoticeBoard extends AppCompatActivity {
    WebView webview;
    ProgressDialog progressDialog;
    Preferences pref;
    Context context;
    public ValueCallback<Uri[]> uploadMessage;
    private static final int PERMISSION_REQUEST_CODE = 100;
    private final static int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_notice_board);
        context=getApplicationContext();
        pref = new Preferences(context);
        webview = findViewById(R.id.webview);
        openURL();
        LinearLayout ll_topbar=findViewById(R.id.topbar);
        ll_topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrincipalNoticeBoard.this, Dashboard.class);
                startActivity(intent);
            }
        });
   }

    private void openURL() {

        if (!isNetworkAvailable()) {
            Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is created only on this branch, so it exists whenever the WebView clients
            // below can run.
            progressDialog = new ProgressDialog(PrincipalNoticeBoard.this);
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();

            WebSettings settings = webview.getSettings();
            // JavaScript is enabled for the page. Wide viewport together with overview mode fits
            // the page to the screen width, and LOAD_NO_CACHE always fetches from the network.
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            String customURL = "https://school.example/Website/NoticeBoard?id=28";
           Log.v("url",customURL);
            webview.loadUrl(customURL);
            webview.setWebChromeClient(new WebChromeClient() {
                // Returning true claims the file-chooser request; the callback is not called here.
                @Override
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback,
                        FileChooserParams fileChooserParams) {
                    return true;
                }
            });
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Log.v("url", url);
                    Log.v("url", url);
                    // the site redirects here once a notice has been saved
                    if (url.equalsIgnoreCase("https://school.example/Website/NoticeBoard?message=Notice%20Created%20Successfully")) {
                        Toast.makeText(context, "Submit Successfully", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(context, Principal.class);
                        startActivity(intent);

                    }
                    view.loadUrl(url);
                    return true;
                }

                // Fires for every page that finishes. The isShowing check keeps later pages from
                // dismissing the dialog a second time.
                public void onPageFinished(WebView view, String url) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Toast.makeText(PrincipalNoticeBoard.this, "Error:" + description, Toast.LENGTH_SHORT).show();
                }

            });
        }

    } //end of openurl

    /**
     * A null active network means no connection. A network that is still connecting also counts as
     * available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
