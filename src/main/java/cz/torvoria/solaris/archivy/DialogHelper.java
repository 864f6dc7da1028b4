package cz.torvoria.solaris.archivy;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {
	//zobrazí chybový dialog s daným titulkem a zprávou
	public static void ShowErrorDialog(Context context, String title, String message){
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle(title);
		alert.setMessage(message);
		alert.show();
	}
}
