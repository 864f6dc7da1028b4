/*
 * Downloads XML from a URL on a background thread, parses it into a Channel, and opens the
 * activity that matches the channel's type, passing the channel as an extra. A progress dialog
 * that cannot be cancelled is shown in onPreExecute and dismissed in onPostExecute, after either
 * the new screen starts or an error dialog appears. A failed download, a null parse result or an
 * unknown type all end in the same error dialog.
 */
package cz.torvoria.solaris.archivy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

	public class DataLoader extends AsyncTask<String, Void, Channel>{
		//context kdo zavolal načítadlo
		private Context context;
		
		public DataLoader(Context context){
			this.context = context;
		}
		
	    private ProgressDialog dialog;
	          
	    @Override
	    protected void onPreExecute() {
	        //inicializace načítacího dialogu
	    	dialog = ProgressDialog.show(context, null, "Načítám...", true, false);
	    }

	    @Override
	    protected Channel doInBackground(String... urls) {
	    	//stáhne xml ze serveru
	    	String url = urls[0];
	    	// readUrl returns null on any exception, so a network failure stops here without
	    	// parsing.
	    	String xml = readUrl(url);
	    	
	    	if(xml == null){
	    		return null;
	    	}else{
	    		//xml zparsuje
	    		XmlParser parser = new XmlParser();
	    		return parser.parseChannel(xml);
	    	}
	    }

	    @Override
	    protected void onPostExecute(Channel result) {
	        // The short-circuit keeps displayChannel from seeing a null result, and an unknown
	        // type makes it return false, so both cases show the error.
	        if(result == null || !displayChannel(result)){
	        	showError();
	        }
	        //zavře dialog
	        dialog.dismiss();
	    }
	    
	    //zobrazí daný výstup
	    private boolean displayChannel(Channel channel){
	    	Intent intent;
	    	
	    	//v závislosti na typu vybere odpovídající výstup
	    	//pro jednotlivé výstupy jsou používány moduly: TableActivity, ChannelListActivity, ChannelImageListActivity
	    	//přes extry se jim předá channel objekt
	    	if(channel.type.equals("table")){
	    		intent = new Intent(context, TableActivity.class);
	    	}else if(channel.type.equals("list")){
	    		intent = new Intent(context, ChannelListActivity.class);
	    	}else if(channel.type.equals("imagelist")){
	    		intent = new Intent(context, ChannelImageListActivity.class);
	    	}else{
	    		return false;
	    	}
	    	
	    	// Each target activity reads the channel back under the key "channel" with
	    	// getParcelableExtra.
	    	intent.putExtra("channel", channel);
	    	context.startActivity(intent);
	    	return true;
	    }
	    
	    //zobrazí chybový dialog
	    private void showError(){
	    	DialogHelper.ShowErrorDialog(context, "Chyba", "Nepodařilo se načíst data");
	    }
	    
		//stáhne obsah webové stránky
	    private String readUrl(String url) {
	        String result = null;
	        HttpURLConnection LoConnection = null;
	        try {
	            URL UrlObj = new URL(url);
	            LoConnection = (HttpURLConnection)UrlObj.openConnection();
	            // Only the connect wait is limited to 5 seconds; no read timeout is set here.
	            LoConnection.setConnectTimeout(5000);
	            InputStream inp = LoConnection.getInputStream();
	            if(inp != null){
		            BufferedReader inBuff = new BufferedReader(new InputStreamReader( inp ));
		            StringBuilder sb = new StringBuilder();
		            String inLine;        
		            // readLine drops the line breaks, so the lines "<a>" and "</a>" join into
		            // "<a></a>".
		            while ((inLine = inBuff.readLine()) != null)
		                sb.append(inLine);
		            
		            result = sb.toString().trim();
		            inBuff.close();
	            }
	        } catch (Exception e) {result = null;}
	        finally {
	            if(LoConnection != null)
	                LoConnection.disconnect();
	        }
	        return result;
	    }
	}
