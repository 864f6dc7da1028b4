package cz.torvoria.solaris.archivy;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.net.URLEncoder;

public class ChannelListActivity extends ListActivity {
	private Channel channel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		//objekt kanálu získaný z předchozí aktivity
		channel = getIntent().getParcelableExtra("channel");
		
		//v ListActivity musí být vždy ListAdapter (zde ArrayAdapter)
		setListAdapter(new ArrayAdapter<ChannelItem>(this, R.layout.listitem, channel.items));
	}
	
	//při kliknutí na seznam videí
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		ChannelItem item = channel.items.get(position);
		// Video items go to an external player through the local stream server; other items are
		// loaded as a new channel page.
		if(item.isVideo){
			try{
				//volá přehrávač videa externím intentem
				//url stream streaming serveru
				Intent i = new Intent();
				i.setClassName("com.skyviia.VideoPlayer", "com.skyviia.VideoPlayer.Player.VideoPlayerUI_OSD");
				String data = "r=" + URLEncoder.encode(item.link, "UTF-8");
				data += "&b=400&q=1&v=1";
				Uri uri = Uri.parse("http://127.0.0.1:1234/?" + data); 
				i.setData(uri);
				startActivity(i);
			}catch(Exception e){
				// Any failure, such as the player activity not being found, ends in an error
				// dialog.
				DialogHelper.ShowErrorDialog(this, "Chyba", "Video se nepodařilo přehrát");
			}
		}else{
			//spustí načítání dat vybraného pořadu
			new DataLoader(this).execute(item.link);
		}
		super.onListItemClick(l, v, position, id);
	}
}
