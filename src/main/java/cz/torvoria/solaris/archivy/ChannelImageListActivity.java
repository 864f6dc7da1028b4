package cz.torvoria.solaris.archivy;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

public class ChannelImageListActivity extends ListActivity {
	private Channel channel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		//objekt kanálu získaný z předchozí aktivity
		channel = getIntent().getParcelableExtra("channel");
		
		//v ListActivity musí být vždy ListAdapter (zde VideoItemAdapter)
		setListAdapter(new VideoItemAdapter(this, R.layout.listvideoitem, channel.items));
	}
	
	//při kliknutí na seznam videí
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		//spustí načítání dat vybraného pořadu
		String url = channel.items.get(position).link;
		// Position indexes channel.items directly because the adapter shows that same list.
		new DataLoader(this).execute(url);
		super.onListItemClick(l, v, position, id);
	}
}
