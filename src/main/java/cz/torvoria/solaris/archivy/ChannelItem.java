package cz.torvoria.solaris.archivy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a channel page: a title, an image (a drawable name or a URL), the link it opens
 * and whether that link is a video.
 */
public class ChannelItem implements Parcelable{
	public String title;
	public String image;
	public String link;
	public boolean isVideo;
	
	public ChannelItem(){
	}
	
	private ChannelItem(Parcel in){
		title = in.readString();
		image = in.readString();
		link = in.readString();
		isVideo = in.readInt() != 0;
	}
	
	//ArrayAdapter zobrazuje položku jejím názvem
	@Override
	public String toString(){
		return title;
	}
	
	public int describeContents(){
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flags){
		out.writeString(title);
		out.writeString(image);
		out.writeString(link);
		out.writeInt(isVideo ? 1 : 0);
	}
	
	public static final Parcelable.Creator<ChannelItem> CREATOR = new Parcelable.Creator<ChannelItem>(){
		public ChannelItem createFromParcel(Parcel in){
			return new ChannelItem(in);
		}
		
		public ChannelItem[] newArray(int size){
			return new ChannelItem[size];
		}
	};
}
