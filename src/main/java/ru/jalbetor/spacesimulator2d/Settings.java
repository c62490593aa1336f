/*
 * Runs a settings screen that edits the planet count, star mass and three on/off options, holds
 * them in static fields, and saves them in the private preferences "mysettings". onCreate loads
 * the layout and sets start values. onResume then copies any stored values into both the statics
 * and the widgets, and the done button copies the widgets back into the statics after checking the
 * count. onPause and onStop write the statics to storage, so widget edits never confirmed with
 * done are not saved.
 */
package ru.jalbetor.spacesimulator2d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Settings extends Activity {
	private SharedPreferences mSettings;
	static boolean vZemlyah, minimalism, polniy; static int kolvo; static float massaSol;
    static CheckBox polnek; TextView txON; EditText etKOLVO, massasSol; 
    TextView t1, t2, t3, t4, t5; Button done, reset, aboutas; 
    static CheckBox chSoot, chMini;
	 protected void onCreate(Bundle savedInstanceState) {
		   
		      super.onCreate(savedInstanceState);
		   
		 	requestWindowFeature(Window.FEATURE_NO_TITLE);
		 	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		 	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 	
		 	
		    mSettings = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
		    setContentView(R.layout.settings);
		    
		    t1 = findViewById(R.id.textView5); t2 = findViewById(R.id.textView10);
			t3 = findViewById(R.id.textView8); t4 = findViewById(R.id.textView6);
			t5 = findViewById(R.id.textView11);
			reset = findViewById(R.id.button19); done = findViewById(R.id.button4);
			aboutas = findViewById(R.id.button9);
			
			Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/9853.otf");
			aboutas.setTypeface(myfont);
			reset.setTypeface(myfont);
    		chSoot = findViewById(R.id.checkBox);
    		chMini = findViewById(R.id.checkBox2);
    		etKOLVO = findViewById(R.id.editText5);
    		txON = findViewById(R.id.textView5);
    		massasSol = findViewById(R.id.editText6);
    		polnek = findViewById(R.id.checkBox3);
    		
    		t1.setTypeface(myfont);
    		t2.setTypeface(myfont);
    		t3.setTypeface(myfont);
    		t4.setTypeface(myfont);
    		t5.setTypeface(myfont);
    		etKOLVO.setTypeface(myfont);
    		massasSol.setTypeface(myfont);
    		done.setTypeface(myfont);
    		
    		    // Flags start false, and massaSol starts at 1. onResume later restores the widgets,
    		    // the flags, kolvo and massaSol from storage.
    		    minimalism = false; vZemlyah = false; polniy = false;
    		    // kolvo starts as the number in the count field's layout text, until onResume
    		    // replaces it.
    		    kolvo = Integer.parseInt(etKOLVO.getText().toString());
    		    massaSol = 1;
    		    
    		    // Reset changes only the widgets, to 5 planets, mass 1.0 and all boxes off; the
    		    // statics change only when done is accepted.
    		    reset.setOnClickListener(new OnClickListener(){
    				public void onClick(View v) {
    					etKOLVO.setText("5"); massasSol.setText("1.0");
    					polnek.setChecked(false); chSoot.setChecked(false);
    					chMini.setChecked(false);
    				}
    			});
    		    
    		    // Opens the About screen on top of this one.
    		    aboutas.setOnClickListener(new OnClickListener(){
    			 public void onClick(View v) {
    				 Intent intent12 = new Intent(Settings.this, About.class);
    				 startActivity(intent12);
    			 }
    		 });
    		    
    		    done.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
                     try {
                     // The count is parsed again for each check. A value over 100 or exactly 0
                     // shows a toast and leaves every static unchanged; any other number is
                     // accepted.
                     if (Integer.parseInt(etKOLVO.getText().toString()) > 100){
                    	 Toast.makeText(Settings.this, "Слишком много планет", Toast.LENGTH_SHORT).show();
                     }else if (Integer.parseInt(etKOLVO.getText().toString()) == 0){
                    	 Toast.makeText(Settings.this, "Ноль планет!", Toast.LENGTH_SHORT).show();
                     }else{
                     // Static flags and values are copied from the widgets only on an accepted
                     // done. The mass is read first, so an empty field changes none of them.
                     massaSol = Float.parseFloat(massasSol.getText().toString());
                     // polnek sets polniy, chMini sets minimalism and chSoot sets vZemlyah; these
                     // pairs match the keys flag3, flag2 and flag1 used when saving.
                     if (polnek.isChecked()) {polniy = true;} else {polniy = false;}
                     if (chMini.isChecked()) {minimalism = true;} else {minimalism = false;}
              		 if (chSoot.isChecked()){ vZemlyah = true;} else {vZemlyah = false;}
                      kolvo = Integer.parseInt(etKOLVO.getText().toString());
                       
                      // Closing the screen runs onPause and onStop, which store the values just
                      // accepted.
                      finish();
                       
                     }
                     } catch (NumberFormatException e) {
                    	 // An empty field is no number; the screen stays open.
                    	 Toast.makeText(Settings.this, "Error", Toast.LENGTH_SHORT).show();
                     }
					}
           });
	 }

@Override
protected void onPause() {
super.onPause();
// Stores kolvo, flag1 for vZemlyah, flag2 for minimalism and flag3 for polniy as 1 or 0, plus
// massasolnca. apply writes in the background.
SharedPreferences.Editor editor = mSettings.edit();
editor.putInt("kolvo", kolvo);
if (vZemlyah == true){ editor.putInt("flag1", 1); } else {editor.putInt("flag1", 0);}
if (minimalism == true){ editor.putInt("flag2", 1); } else {editor.putInt("flag2", 0);}
if (polniy == true){ editor.putInt("flag3", 1); } else {editor.putInt("flag3", 0);}
editor.putFloat("massasolnca", massaSol);
editor.apply();
}
   /**
    * Writes the same values as onPause, so storage holds them whichever callback runs last.
    */
   @Override
	protected void onStop() {
    super.onStop();
	SharedPreferences.Editor editor = mSettings.edit();
	editor.putInt("kolvo", kolvo);
	if (vZemlyah == true){ editor.putInt("flag1", 1); } else {editor.putInt("flag1", 0);}
	if (minimalism == true){ editor.putInt("flag2", 1); } else {editor.putInt("flag2", 0);}
	if (polniy == true){ editor.putInt("flag3", 1); } else {editor.putInt("flag3", 0);}
	editor.putFloat("massasolnca", massaSol);
	editor.apply();
	}

   protected void onResume() {
	    super.onResume();
	 // Values are restored only if kolvo was stored, so on first run the onCreate values stay. A
	 // missing flag reads as 0 and a missing mass as 0. Each flag sets both its check box and its
	 // static.
	 if (mSettings.contains("kolvo")){
		 kolvo = mSettings.getInt("kolvo", 0 );
		 massaSol = mSettings.getFloat("massasolnca", 0 );
		 if (mSettings.getInt("flag1", 0) == 1) {chSoot.setChecked(true); vZemlyah = true;} else {chSoot.setChecked(false); vZemlyah = false;}
 		 if (mSettings.getInt("flag2", 0) == 1) {chMini.setChecked(true); minimalism = true;} else {chMini.setChecked(false); minimalism = false;}
		 if (mSettings.getInt("flag3", 0) == 1) {polnek.setChecked(true); polniy = true;} else {polnek.setChecked(false); polniy = false;}
		 etKOLVO.setText(String.valueOf(kolvo));
		 massasSol.setText(String.valueOf(massaSol));
	 }
   }

}
