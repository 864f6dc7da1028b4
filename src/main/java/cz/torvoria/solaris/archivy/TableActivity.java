package cz.torvoria.solaris.archivy;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class TableActivity extends Activity {
    private Channel channel;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.table);
        
        //objekt kanálu získaný z předchozí aktivity
        channel = getIntent().getParcelableExtra("channel");
        
        //lokální reference na tuto aktivitu pro inline listener
        final TableActivity activity = this;
        
        //listener na události tlačítek
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	//v tagu je uložena url pořadu
            	String url = (String)v.getTag();
                //spustí načítání dat vybraného pořadu
                new DataLoader(activity).execute(url);
            }
        };
        
    	//současný zdroj aplikace
    	Resources res = getResources();
    	
    	// Item i goes into the layout cell with id celli, so the layout must define cell0 upward
    	// for as many items as the channel has; R lists cell0 to cell11.
    	int length = channel.items.size();
    	
    	//v channel.items jsou uloženy položky ze kterých mají být vygenerována tlačítka 
    	for(int i = 0; i < length; i++){
    		//reference na linearlayout této kolonky
    		String view = "cell" + Integer.toString(i);
    		int id = res.getIdentifier(view, "id", "cz.torvoria.solaris.archivy");
    		LinearLayout cell = (LinearLayout)findViewById(id);
    		ChannelItem item = channel.items.get(i);
    		//id ikony ze drawable
    		int image = res.getIdentifier(item.image, "drawable", "cz.torvoria.solaris.archivy");
    		
    		//vygeneruje do cellu tlačítko s ikonou odpovídající pořadu
    		ImageButton btn = new ImageButton(this);
    		//odstraní aktivní a neaktivní stav
    		btn.setBackgroundColor(Color.TRANSPARENT);
    		btn.setImageResource(image);
    		btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		// The tag carries the item link that the shared click listener passes to DataLoader.
    		btn.setTag(item.link);
    		btn.setOnClickListener(click);
    		
    		cell.addView(btn);
    	}
    }
}
