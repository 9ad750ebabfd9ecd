/*
 * Feeds the flag grid a fixed 194 image cells. Each cell shows a flag picture when that flag is
 * marked enabled in the private MATCHFLAG preferences, and a placeholder card image otherwise. The
 * cell at position p reads the int stored under the key p+1, written as a decimal string, and maps
 * it to a drawable named by that number. The thumbnail size comes from the setters, which
 * Collection calls before it attaches the adapter.
 */
package com.ellalor.game.match_flags_plus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ellalor.game.match_flags.R;
import com.ellalor.game.match_flags_plus.card.Define;
import com.ellalor.game.match_flags_plus.common.Log;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;

    private int THUMB_HEGHT ;

   private int THUMB_WIDTH ;
   public int getTHUMB_HEGHT() {
	return THUMB_HEGHT;
    }

    public void setTHUMB_HEGHT(int tHUMB_HEGHT) {
	THUMB_HEGHT = tHUMB_HEGHT;
    }

    public int getTHUMB_WIDTH() {
	return THUMB_WIDTH;
    }

    public void setTHUMB_WIDTH(int tHUMB_WIDTH) {
	THUMB_WIDTH = tHUMB_WIDTH;
    }
  
 
    public ImageAdapter(Context c) {
        mContext = c;      
    }

    public int getCount() {
        return 194;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	Log.d("ImageAdapter","GetView");
        ImageView imageView;
        // Size, scale type and padding are applied only to newly made views; a recycled
        // convertView keeps the ones it was built with.
        if (convertView == null) {
            imageView = new ImageView(mContext);                   
            // Collection sets both thumbnail fields to the same value, so the cell is square.
            imageView.setLayoutParams(new AbsListView.LayoutParams(THUMB_HEGHT, THUMB_WIDTH));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }       
		SharedPreferences sharePrefs = mContext.getSharedPreferences("MATCHFLAG", Context.MODE_PRIVATE);

       // A missing key reads as 0, so a flag that was never saved shows the placeholder; only the
       // value 1 counts as enabled.
       int flag_enable = sharePrefs.getInt(""+(position+1),0);
       for(int index=Define.OLYMPIC_FLAG_START_NUMBER ;index<=Define.OLYMPIC_FLAG_END_NUMBER;index++){
    	    sharePrefs.getInt(""+index,0);
    	}
        
        // Cells from flag number Define.SKIP_FLAG_START_NUMBER onward always show the placeholder,
        // whatever is stored for them.
        if ((position+1)<Define.SKIP_FLAG_START_NUMBER){
        	Log.d("ImageAdapter","GetView 2");
        	if (flag_enable==1)
        	{
        		String fileName="";
            	// The name is padded to three digits: position 4 gives flag005, position 41 gives
            	// flag042 and position 149 gives flag150.
            	if((position+1)<10)
            	{
            		fileName="flag00"+(position+1);
            	}    		
                else if((position+1)<=99){
            	    fileName="flag0"+(position+1);
                }
                else if((position+1)<=192){
                 fileName="flag"+(position+1);
                }   
                Log.d("ImageAdapter----------",fileName+" ::: "+mContext.getResources());
    		
    		Bitmap bMap = null;
    		try {
    		  bMap = BitmapFactory.decodeResource(mContext.getResources(),
    		  mContext.getResources().getIdentifier(fileName,"drawable",mContext.getPackageName()));
    		  
    		  // decodeResource returns null when the image cannot be decoded, and the cell then
    		  // shows the placeholder instead.
    		  if(bMap  != null){
    			  imageView.setImageBitmap(bMap	);	  
    		  }
    		  else{
    		  
        	      imageView.setImageResource(R.drawable.poker_flag);
    		  }
    	
    		} 
    		catch (Exception e) {
    		  Log.e("Error BitmapFactory.decodeResource", e.toString());
    		  System.gc();    		
    		  
    		}
        		
        	}
        	else{
        		   Log.d("ImageAdapter------:::::",""+position);
        		 
        	       
        		imageView.setImageResource(R.drawable.poker_flag);
        	}
     
        }
        else{
        	 imageView.setImageResource(R.drawable.poker_flag);
        }     
        
        return imageView;
    }  
}
