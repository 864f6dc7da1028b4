/*
 * Holds one channel page and carries it between activities through a Parcel: writeToParcel writes
 * the four strings and then the item list, and the private constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package cz.torvoria.solaris.archivy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel page: its screen type, name, neighbouring pages and items. Passed between the
 * activities as the Parcelable extra channel.
 */
public class Channel implements Parcelable{
	public String type;
	public String name;
	public String prevPage;
	public String nextPage;
	public List<ChannelItem> items = new ArrayList<ChannelItem>();
	
	public Channel(){
	}
	
	/**
	 * Fields must be read in exactly writeToParcel's order; readTypedList fills the already
	 * created items list, so any reordering would shift every later value.
	 */
	private Channel(Parcel in){
		type = in.readString();
		name = in.readString();
		prevPage = in.readString();
		nextPage = in.readString();
		in.readTypedList(items, ChannelItem.CREATOR);
	}
	
	public int describeContents(){
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flags){
		out.writeString(type);
		out.writeString(name);
		out.writeString(prevPage);
		out.writeString(nextPage);
		out.writeTypedList(items);
	}
	
	public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>(){
		public Channel createFromParcel(Parcel in){
			return new Channel(in);
		}
		
		public Channel[] newArray(int size){
			return new Channel[size];
		}
	};
}
