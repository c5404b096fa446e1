/*
 * Shows a single image in ivGallery, loaded with Glide from the path or URL passed as an intent
 * extra under KEY_IMAGE_PATH; with no extras, the view stays empty.
 */
package com.as.myjewishitaly;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GalleryItemViewer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String imagePath = extras.getString(KEY_IMAGE_PATH);
            ImageView iv = findViewById(R.id.ivGallery);
            Glide.with(this).load(imagePath).into(iv);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Takes a View so it can be bound as a click handler; it behaves like the system back action.
     */
    public void onBackBtnClicked(View v){
        onBackPressed();
    }

    /**
     * The key string differs from the constant's name, so senders pass this constant, not a
     * literal of its name.
     */
    public static final String KEY_IMAGE_PATH = "KEY_IMAGE_RESOURCE_ID";
}
