/*
 * Fills each list row with a ChannelItem's title and hands the item's image value, together with
 * the row's ImageView, to ImageDownloader.download. Rows are inflated from the layout id given to
 * the constructor, and old rows that the list passes back are reused.
 */
package cz.torvoria.solaris.archivy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class VideoItemAdapter extends ArrayAdapter<ChannelItem>{
	private List<ChannelItem> items;
	private LayoutInflater inflater;
    private int viewResourceId;
	private final ImageDownloader imageDownloader = new ImageDownloader();
    
	public VideoItemAdapter(Context context, int viewResourceId, List<ChannelItem> objects){
		super(context, viewResourceId, objects);
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = objects;
		this.viewResourceId = viewResourceId;
	}
	
	public int getCount(){
		return items.size();
	}
	
	public ChannelItem getItem(int i){
		return items.get(i);
	}

	public long getItemId(int i){
		return i;
	}
	
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row is inflated only when convertView is null. A reused row gets its text and
        // image overwritten below, so it shows the current item rather than the old one.
        if (view == null) {
        	view = inflater.inflate(viewResourceId, null);
        }
        
        // Get the image and text view
        ImageView iv = (ImageView)view.findViewById(R.id.video_image);
        TextView tv = (TextView)view.findViewById(R.id.video_text);
 
        ChannelItem item = items.get(position);
        tv.setText(item.title);
        imageDownloader.download(item.image, iv);
        
        return view;
    }
}
