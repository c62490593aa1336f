/*
 * Start screen that launches the random system, the custom-planet editor or the settings. It also
 * holds the session settings that other screens read as statics: the planet count kolvoP, the sun
 * mass and three flags. onCreate seeds them from the Settings screen's statics, onResume then
 * replaces them with saved preferences when any exist, and onPause writes them back. Each launch
 * sets timer and timerB first.
 */
package ru.jalbetor.spacesimulator2d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

public class StartDisplay extends Activity implements View.OnClickListener {
    public static final String APP_PREFERENCES="mysettings";
    public static final String KOLVO="kolvo";
    public static final String MASSASOLNCA="massasolnca";
    public static final String flag1="flag1";
    public static final String flag2="flag2";
    public static final String flag3="flag3";
    private SharedPreferences mSettings;
    static int kolvoP;
    static float massaSolnca;
    static boolean minimalis;
    static boolean vhod;
    static boolean vZem;
    static boolean fulldisplay;
    static int timer;
    static int timerB;
    Button randomPlanets, settings, customPlanets;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start);
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        customPlanets = findViewById(R.id.button7);
        randomPlanets = findViewById(R.id.button6);
        settings = findViewById(R.id.button8);
        customPlanets.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        randomPlanets.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        settings.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/9853.otf"));
        settings.setOnClickListener(this);
        customPlanets.setOnClickListener(this);
        randomPlanets.setOnClickListener(this);
        // Settings.kolvo ≥ 1 means the Settings screen has supplied values, so its chSoot, chMini
        // and polnek boxes must exist at this point. vhod is set only here.
        if(!(Settings.kolvo<1)) {
            vhod=true;
            kolvoP = Settings.kolvo;
            massaSolnca=Settings.massaSol;
            if (Settings.chSoot.isChecked()) vZem = true;
            else vZem = false;
            if (Settings.chMini.isChecked()) minimalis = true;
            else minimalis = false;
            if(Settings.polnek.isChecked()) fulldisplay = true;
            else fulldisplay = false;
        }
        else{
            // Defaults when no settings exist: five planets, sun mass 1, all flags off.
            kolvoP = 5;
            massaSolnca=1;
            vZem = false;
            minimalis = false;
            fulldisplay = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button6:
                openRandomSolar();
                break;
            case R.id.button7:
                Intent intent=new Intent(this, MainActivity.class);
                // timerB tags the target screen (1 random, 2 custom, 3 settings); the custom
                // screen gets a fixed timer of 500.
                timerB=2;
                timer=500;
                startActivity(intent);
                break;
            case R.id.button8:
                Intent intent3=new Intent(this, Settings.class);
                timerB=3;
                startActivity(intent3);
                break;
        }
    }
    private void openRandomSolar() {
        Intent intent2 = new Intent(this, RandomSolar.class);
        // The timer grows with planet count: 5 planets give 5·40+30 = 230.
        timer = kolvoP*40+30;
        timerB=1;
        startActivity(intent2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate, so saved preferences take precedence over the Settings
        // statics; KOLVO is present once onPause has saved.
        if (mSettings.contains(KOLVO)) {
            kolvoP = mSettings.getInt(KOLVO, 0);
            massaSolnca = mSettings.getFloat(MASSASOLNCA, 0);
            // Flags are stored as ints 1 or 0, not as booleans.
            if(mSettings.getInt(flag1, 0)==1) vZem = true;
            else vZem = false;
            if(mSettings.getInt(flag2, 0)==1) minimalis = true;
            else minimalis = false;
            if(mSettings.getInt(flag3, 0)==1) fulldisplay = true;
            else fulldisplay = false;
        }
        else{
            kolvoP = 5;
            massaSolnca=1;
            vZem = false;
            minimalis = false;
            fulldisplay = false;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(KOLVO, kolvoP);
        if(vZem) editor.putInt(flag1, 1);
        else editor.putInt(flag1, 0);
        if(minimalis) editor.putInt(flag2, 1);
        else editor.putInt(flag2, 0);
        if(fulldisplay) editor.putInt(flag3, 1);
        else editor.putInt(flag3, 0);
        editor.putFloat(MASSASOLNCA, massaSolnca);
        // apply writes the preferences asynchronously, and all five values are saved together.
        editor.apply();
    }
}
