package cz.torvoria.solaris.archivy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images off the main thread and shows them in ImageViews. The view's tag holds the URL
 * it was last asked to show, so a recycled row never ends with an earlier item's image.
 */
public class ImageDownloader {
	public void download(String url, ImageView imageView){
		imageView.setTag(url);
		imageView.setImageDrawable(null);
		new BitmapDownloaderTask(imageView).execute(url);
	}
	
	private static class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap>{
		private ImageView imageView;
		private String url;
		
		BitmapDownloaderTask(ImageView imageView){
			this.imageView = imageView;
		}
		
		@Override
		protected Bitmap doInBackground(String... urls){
			url = urls[0];
			HttpURLConnection connection = null;
			try{
				connection = (HttpURLConnection)new URL(url).openConnection();
				connection.setConnectTimeout(5000);
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			}catch(Exception e){
				return null;
			}finally{
				if(connection != null){
					connection.disconnect();
				}
			}
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap){
			//zobrazí obrázek jen pokud view stále patří této url
			if(bitmap != null && url.equals(imageView.getTag())){
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
