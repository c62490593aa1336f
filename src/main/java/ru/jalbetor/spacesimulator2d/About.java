/*
 * Shows a full-screen screen with no title bar, inflates the about layout and sets a font loaded
 * from the app's assets on its text view.
 */
package ru.jalbetor.spacesimulator2d;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Shows a short text about the app. It is opened from Settings.
 */
public class About extends Activity {
    TextView txAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so the title bar is removed
        // here, ahead of inflating the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.about);
        txAbout = findViewById(R.id.textView12);
        txAbout.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
    }
}
