package cz.torvoria.solaris.archivy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

public class ArchivyActivity extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        //lokální reference na tuto aktivitu pro inline listener
        final ArchivyActivity activity = this;
        
        //listener na události tlačítek
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//v tagu je uložena url vybraného kanálu
            	String url = (String)v.getTag();
                //stažení seznamu pořadu vybraného kanálu
                new DataLoader(activity).execute(url);
            }
        };
        
        //tlačítko pro Českou televizi
        ImageButton btnCZ = (ImageButton)findViewById(R.id.btnCZ);
        // Every channel button shares one listener, which reads the channel URL from the view's
        // tag, so each button must carry its URL as a String tag.
        btnCZ.setOnClickListener(click);
        
        //spustí streaming server mimo hlavní vlákno, start čeká několik sekund
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return StreamingServer.RunServerIfNeeded(activity);
            }

            @Override
            protected void onPostExecute(Boolean running) {
                if(!running && !activity.isFinishing()){
                	//chyba spuštění serveru
                	AlertDialog alert = new AlertDialog.Builder(activity).create();
                	alert.setTitle("Chyba");
                	alert.setMessage("Nepodařilo se spustit stream server");
                	alert.show();
                    // Cancelling the error dialog closes the activity, so the app cannot be used when the
                    // stream server did not start.
                    alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog)
                        {
                            //zavírá aktivitu při zrušení dialogu
                            activity.finish();
                        }
                    });
                }
            }
        }.execute();
    }
}
