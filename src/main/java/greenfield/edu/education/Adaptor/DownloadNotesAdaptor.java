/*
 * Lists study notes and gives each row three actions on the URL stored under "Notesname". The
 * actions are: open it in another app, queue it with the system DownloadManager, or stream it to
 * external storage on a background thread. A "#" value marks a row with no attachment, and the
 * first two actions stop with a toast in that case. Ids of queued downloads go into list, and the
 * onComplete receiver removes each finished id and posts one notification and toast once none
 * remain. onAttachedToRecyclerView must run before the receiver can fire or be unregistered,
 * because both use the context it sets.
 */
package greenfield.edu.education.Adaptor;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import greenfield.edu.education.R;
import greenfield.edu.education.library.Preferences;
import greenfield.edu.education.library.RequestQueueSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadNotesAdaptor extends RecyclerView.Adapter<DownloadNotesAdaptor.Testview>  {
    Context context;
    /**
     * Rows are read by "DateOrDay", "Notesname", "Subject", "Title" and "Description". "Notesname"
     * holds the attachment URL or "#".
     */
    ArrayList<HashMap<String,String>> tt;
    RequestQueue requestQueue;
    DownloadManager downloadManager;
    static final String REQ_TAG = "VACTIVITY";
    Preferences pref;
    /**
     * Ids returned by enqueue, each removed when the DownloadManager broadcasts its completion.
     */
    ArrayList<Long> list = new ArrayList<>();
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("IN", "" + referenceId);
            // The long argument boxes to Long, so this removes the id by value rather than by
            // index.
            list.remove(referenceId);
            // Example: after two downloads are queued, the first completion leaves one id and
            // posts nothing, while the second empties the list and posts the notice. A completion
            // that arrives while the list is already empty also posts it.
            if (list.isEmpty()) {
                Log.e("INSIDE", "" + referenceId);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Greenfield")
                        .setContentText("All Download completed");
                Toast.makeText(ctxt, "All Downloaded completed", Toast.LENGTH_SHORT).show();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Reusing id 455 replaces any earlier notice instead of stacking a new one.
                notificationManager.notify(455, mBuilder.build());

            }
        }
    };
    public  class  Testview extends RecyclerView.ViewHolder{
        LinearLayout llRow,llDownload;
        TextView tv_DateOrDay,tv_Notesname,tv_Notesurl,tv_Title,tv_Youtubeurl,tv_Subject,Description;

        public Testview(View views) {
            super(views);
            llRow = views.findViewById(R.id.row);
            tv_DateOrDay = views.findViewById(R.id.DateOrDay);
            tv_Notesname = views.findViewById(R.id.Notesname);
            tv_Notesurl = views.findViewById(R.id.Notesurl);
            tv_Title = views.findViewById(R.id.title);
            tv_Youtubeurl = views.findViewById(R.id.Youtubeurl);
            tv_Subject = views.findViewById(R.id.subject);
            llDownload = views.findViewById(R.id.llDownload);
            Description = views.findViewById(R.id.Discription);
        }
    }
    public DownloadNotesAdaptor(ArrayList<HashMap<String,String>> tt) {
        this.tt = tt;
    }

    // one registration while the list shows this adaptor, released when it is replaced or dropped
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        context = recyclerView.getContext();
        context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Uses the context saved on attach, which is the one the receiver was registered with.
        context.unregisterReceiver(onComplete);
    }

    @Override
    public Testview onCreateViewHolder(ViewGroup parent, int viewType) {
        View views = LayoutInflater.from(parent.getContext()).inflate(R.layout.studuntdownloadnotes, parent, false);
        // Reassigned from the parent for each new holder; the toasts, the startActivity call and
        // the DownloadManager lookup use it.
        context = parent.getContext();
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        pref = new Preferences(context);
        requestQueue = RequestQueueSingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        pref = new Preferences(context);
        return new Testview(views);
    }

    @Override
    public void onBindViewHolder(Testview holder, int position) {
        holder.tv_DateOrDay.setText(tt.get(position).get("DateOrDay"));
        holder.tv_Notesname.setText(tt.get(position).get("Notesname"));
        holder.tv_Subject.setText(tt.get(position).get("Subject"));
        holder.tv_Title.setText(tt.get(position).get("Title"));
        // Description is treated as HTML, so its tags are rendered as formatting instead of
        // literal text.
        holder.Description.setText(Html.fromHtml(tt.get(position).get("Description")));
        final int i  = position;

        holder.tv_Notesurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "#" is the no-attachment marker, compared case-insensitively.
                if (tt.get(i).get("Notesname").equalsIgnoreCase("#")) {
                    Toast.makeText(context,"No Attachment Uploaded",Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_VIEW lets the system pick an app that can handle the URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tt.get(i).get("Notesname")));
                    context.startActivity(intent);
                }
            }
        });
        holder.tv_Youtubeurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tt.get(i).get("Notesname").equalsIgnoreCase("#")) {
                    Toast.makeText(context,"No Attachment Uploaded",Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri Download_Uri = Uri.parse(tt.get(i).get("Notesname"));
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                // Allows Wi-Fi or mobile data, but not roaming.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setAllowedOverRoaming(false);
                request.setTitle("Green Field  notes.png");
                Toast.makeText(context, "Please wait download files..", Toast.LENGTH_SHORT).show();
                // file extension taken from the URL's file name
                String name = String.valueOf(Download_Uri.getLastPathSegment());
                // Example: a segment "week1.pdf" gives ".pdf", and "a.b.docx" gives ".docx"
                // because lastIndexOf is used. A segment without a dot gives an empty string, and
                // so does a null segment, which String.valueOf turns into "null".
                String extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
                Log.v("extension", extension);
                request.setVisibleInDownloadsUi(true);
                // Saved under the public Downloads directory as GreenFields/diary plus the
                // extension, so ".pdf" gives "/GreenFields//diary.pdf". The title shown in the
                // downloads list is fixed whatever the file type.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/GreenFields//diary" + extension);
                // The returned id is kept so the receiver can match this download's completion.
                list.add(downloadManager.enqueue(request));
            }
        });
        holder.llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the download runs off the main thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This action has no "#" check. A "#" value has no protocol, so URL
                            // parsing fails and the MalformedURLException handler catches it.
                            URL url = new URL(tt.get(i).get("Notesname"));

                            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                            urlConnection.setRequestMethod("GET");
                            urlConnection.setDoOutput(true);
                            urlConnection.connect();
                            //path where we store file
                            File SDCardRoot = Environment.getExternalStorageDirectory();

                            // The file is named after the URL path's last segment and written
                            // directly under the external storage root. FileOutputStream truncates
                            // any existing file of that name.
                            File file = new File(SDCardRoot, new File(url.getPath()).getName());

                            FileOutputStream fileOutput = new FileOutputStream(file);

                            InputStream inputStream = urlConnection.getInputStream();

                            urlConnection.getContentLength();

                            //create a buffer
                            byte[] buffer = new byte[1024];
                            int buffLen = 0;

                            // Copies in 1 KB chunks; read returns -1 at end of stream, which ends
                            // the loop.
                            while ((buffLen = inputStream.read(buffer)) > 0 ){
                                fileOutput.write(buffer,0,buffLen);
                            }
                            fileOutput.close();

                        } catch (MalformedURLException e) {

                            // Failures are only printed; this thread gives the user no feedback.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
            });
        }
    @Override
    public int getItemCount() {
        // The row count comes straight from the caller's list.
        return tt.size();
    }

}
