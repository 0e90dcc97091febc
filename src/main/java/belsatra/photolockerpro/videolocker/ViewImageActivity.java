/*
 * Finds the first file in the shared MainActivity.items whose name equals the extra and decodes it
 * scaled down, in two passes. With no match, or a null extra, the screen stays blank.
 */
package belsatra.photolockerpro.videolocker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import belsatra.photolockerpro.R;

/**
 * Shows the photo of MainActivity.items named by extra "name".
 */
public class ViewImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);
        String name=getIntent().getStringExtra("name");
        for(LockedItem item:MainActivity.items){
            if(item.isFile&&item.name.equals(name)){
                BitmapFactory.Options options=new BitmapFactory.Options();
                // The first pass reads only the dimensions into outWidth and outHeight, without
                // allocating pixels.
                options.inJustDecodeBounds=true;
                BitmapFactory.decodeFile(item.path, options);
                // Sampled below 4096 pixels a side, the most a bitmap can have to be drawn.
                options.inSampleSize=Math.max(options.outWidth, options.outHeight)/2048+1;
                // The second pass decodes the pixels. A 5000-pixel side gives inSampleSize 3,
                // which the decoder rounds down to the power of two 2, about 2500 pixels, while a
                // side under 2048 gives 1, full size.
                options.inJustDecodeBounds=false;
                ((ImageView)findViewById(R.id.ivPhoto)).setImageBitmap(BitmapFactory.decodeFile(item.path, options));
                return;
            }
        }
    }
}
