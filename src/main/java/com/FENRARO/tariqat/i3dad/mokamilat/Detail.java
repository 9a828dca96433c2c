/*
 * Shows one recipe, looked up by the int extra id_for_detail. onCreate opens DBHelper and starts
 * getDetailTask: its doInBackground fills the five string fields through getDetailFromDatabase,
 * and its onPostExecute reveals the scroll view, renders the fields with showDetail and closes the
 * database. Those fields are shared state: the font SeekBar listener empties the TextViews while
 * dragging and rebuilds them from the fields when released. Text size is kept in this activity's
 * own preferences under fontsize. The text color name is kept in the fontcolor preferences file,
 * written by the options menu and read back on each onCreate.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class Detail extends AppCompatActivity {

//====================================================================================================

    /**
     * Recipe Detail
     * */
    public String recipeName="", imageName="", summary="", ingredients="", directions="";

    /**
     * ID of Recipe
     * */
    public int recipeId;

//====================================================================================================

    /**
     * recipe detail of TextView
     * */
    public TextView recipeNameView, summaryView, ingredientsView, directionsView;

//====================================================================================================
    //==========          Theme              ==========

    /**
     * the SharedPreferences for font
     * */
    public SharedPreferences fontPrefs;

    /**
     * the int for fontSize
     * */
    public int fontSize;

    /**
     * the SharedPreferences for color
     * */
    public SharedPreferences colorPrefs;

    /**
     * the SharedPreferences Editor
     * */
    public SharedPreferences.Editor colorEditor;

    /**
     * the String for colorName
     * */
    public String colorName;

    /**
     * the Recipe Image View
     * */
    public ImageView imageView;

    /**
     * the content ScrollView
     * */
    public ScrollView contentScroll;

    /**
     * the SeekBar
     * */
    public SeekBar fontSizeSeekBar;

    /**
     * the LinearLayout for seekBar container
     * */
    public LinearLayout seekBarLayout;

    /**
     * the ImageView of textsize
     * */
    public ImageView textSizeIcon;

//====================================================================================================
    //==========        Banner Ad            ==========

    /**
     * the banner Ad
     * */
    public AdView adView;

    /**
     * the banner AdLayout
     * */
    public RelativeLayout adLayout;

//====================================================================================================
    //==========        Database            ==========

    /**
     * the DBHelper
     * */
    public DBHelper database;

//====================================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {

        /**
         * (setup on oncreate)
         * */
        super.onCreate(savedInstanceState);

        // setContentView must come before the findViewById calls below, because they only find
        // views in the inflated layout.
        setContentView(R.layout.detail);

//====================================================================================================

        /**
         * setup toolbar
         * */
        Toolbar toolbar = findViewById(R.id.toolbar);

        // Installing the toolbar as the action bar is what lets onCreateOptionsMenu place menu_rd
        // in it.
        setSupportActionBar(toolbar);

//====================================================================================================

        /**
         * (for multidex support)
         * */
        MultiDex.install(this);

//====================================================================================================

        /**
         * receive recipe ID from the intent
         * */
        this.recipeId=getIntent().getIntExtra("id_for_detail",0);

//====================================================================================================

        /**
         * (for banner Ad)
         * */
        adLayout=findViewById(R.id.LayoutadView);

//====================================================================================================

        /**
         * the database
         * */
        database=new DBHelper(this);

//====================================================================================================

        /**
         * recipe detail of TextView
         * */
        recipeNameView=findViewById(R.id.txtRecipeName);

        /**
         * recipe detail of ImageView
         * */
        imageView=findViewById(R.id.imgPreviewDetail);

        /**
         * recipe detail of TextView
         * */
        summaryView=findViewById(R.id.txtSummary);

        /**
         * recipe detail of TextView
         * */
        ingredientsView=findViewById(R.id.txtIngredients);

        /**
         * recipe detail of TextView
         * */
        directionsView=findViewById(R.id.txtDirections);

        /**
         * the content ScrollView
         * */
        contentScroll=findViewById(R.id.sclDetail);

        /**
         * the SeekBar
         * */
        fontSizeSeekBar=findViewById(R.id.seekBar);

        /**
         * the ImageView of textsize
         * */
        textSizeIcon=findViewById(R.id.textsize);

        /**
         * the LinearLayout for seekBar container
         * */
        seekBarLayout=findViewById(R.id.lytSeekbar);

//====================================================================================================

        /**
         * the UnitStock
         * */
        UnitStock stock=UnitStock.getInstance();

//====================================================================================================

        /**
         * (for banner Ad)
         * */
        adView = new AdView(this);

        // The banner unit id comes from UnitStock's bann field, which Enter writes when its
        // Firebase value arrives. The unit id and size are set before loadAd, as the Ads SDK
        // expects.
        adView.setAdUnitId(stock.bann);

        adLayout.addView(adView);

        adView.setAdSize(AdSize.SMART_BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

//====================================================================================================

        /**
         * the SharedPreferences for font
         * */
        fontPrefs=getPreferences(MODE_PRIVATE);

        /**
         * (recall fontsize)
         * */
        float savedFontSize=fontPrefs.getFloat("fontsize",26);

        /**
         * (setup new font size)
         * */
        fontSizeSeekBar.setProgress((int)savedFontSize);

        // setProgress clamps to the SeekBar's range, so fontSize takes the clamped progress rather
        // than the saved float. With nothing saved, the default 26 gives progress 26 and every
        // text view gets 26 pixels. A saved 30.7 would become 30 through the int cast.
        fontSize=fontSizeSeekBar.getProgress();

        /**
         * (setup new font size)
         * */
        recipeNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizeSeekBar.getProgress());

        /**
         * (setup new font size)
         * */
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizeSeekBar.getProgress());

        /**
         * (setup new font size)
         * */
        ingredientsView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizeSeekBar.getProgress());

        /**
         * (setup new font size)
         * */
        directionsView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizeSeekBar.getProgress());

        /**
         * (listener on SeekBar)
         * */
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Every progress change, from the user or from code, resizes all four text views in
            // pixels and keeps fontSize in step, so onStopTrackingTouch reapplies the latest
            // value. The setProgress call in onCreate runs before this listener is attached, so it
            // does not reach here.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                /**
                 * (change font size when you scroll seekbar)
                 */
                fontSize = progress;
                recipeNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
                summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
                ingredientsView.setTextSize(TypedValue.COMPLEX_UNIT_PX,progress);
                directionsView.setTextSize(TypedValue.COMPLEX_UNIT_PX,progress);

//====================================================================================================
            }

            // While the thumb is held, the name view shows a loading text and the three body views
            // are emptied. The real content stays in the string fields and is restored in
            // onStopTrackingTouch.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                  /**
                   * (change text when you touch seekbar)
                   * */
                recipeNameView.setText("تحميل ....");
                summaryView.setText("");
                ingredientsView.setText("");
                directionsView.setText("");

            }

            // The text is restored from the fields getDetailTask filled in. If the drag ends
            // before that task has finished, those fields are still empty, and showDetail fills
            // the texts when it runs.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)  {

                /**
                 * load data when you stop scroll seekbar
                 * */
                recipeNameView.setText(Html.fromHtml(recipeName));
                /**
                 * change font size
                 * */
                recipeNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);

                // Summary, ingredients and directions are parsed as HTML, as in showDetail. Here
                // the name is parsed as HTML too, while showDetail sets it as plain text.
                summaryView.setText(Html.fromHtml(summary));

                /**
                 * change font size
                 * */
                summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
                ingredientsView.setText(Html.fromHtml(ingredients));

                /**
                 * change font size
                 * */
                ingredientsView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
                directionsView.setText(Html.fromHtml(directions));

                /**
                 * change font size
                 * */
                directionsView.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);

//====================================================================================================

                /**
                 * (font size setting)
                 */
                SharedPreferences.Editor fontEditor=fontPrefs.edit();

                // All four puts use the key fontsize, so only the last one, the directions view's
                // size, is stored. getTextSize returns pixels, and the size was just set in
                // pixels, so the stored value equals fontSize: progress 30 stores 30.0, which the
                // next onCreate reads back as progress 30.
                fontEditor.putFloat("fontsize",recipeNameView.getTextSize());

                fontEditor.putFloat("fontsize",summaryView.getTextSize());

                fontEditor.putFloat("fontsize",ingredientsView.getTextSize());

                fontEditor.putFloat("fontsize",directionsView.getTextSize());

                fontEditor.putInt("SEEKBAR",seekBar.getProgress());

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, without blocking the UI thread.
                fontEditor.apply();

//====================================================================================================
            }

        });

//====================================================================================================

        /**
         * (open database and start running task)
         * */
        database.openDataBase();

        // The database must be opened before the task runs, because doInBackground reads from it
        // and onPostExecute closes it. The read runs off the UI thread, so the views stay empty
        // until onPostExecute.
        new getDetailTask().execute();

//====================================================================================================
        /**
         * (check network connection)
         * */
        if (!isNetworkAvailable()) {

            // With no active network, a non-cancelable dialog covers the screen until one of its
            // buttons is pressed. The recipe task has already been started above, so the data
            // still loads behind the dialog.
            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // The transparent window background lets the dialog_internet layout draw without the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            dialog.setCancelable(false);

            dialog.setContentView(R.layout.dialog_internet);

            Button btn_retry = dialog.findViewById(R.id.btn_retry);

            Button btn_cancel = dialog.findViewById(R.id.btn_cancel);

            btn_retry.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    finish();

                    // Retry finishes this activity and starts it again with the same intent, so
                    // recipeId and the whole onCreate path, including this network check, run
                    // afresh.
                    startActivity(getIntent());

                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                    // Cancel closes the recipe screen entirely, and onDestroy then destroys the
                    // banner.
                    finish();

                }
            });

            dialog.show();

        }
        /**
         * (wait 4.5 second!)
         * */
        else if (isNetworkAvailable()) {

            // The 4.5 second sleep happens on a new thread, so it holds up neither onCreate nor
            // the UI thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(4500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

//====================================================================================================

        /**
         * the SharedPreferences color
         * */
        colorPrefs=getSharedPreferences("fontcolor", MODE_PRIVATE);

        /**
         * (color setting)
         * */
        colorEditor=colorPrefs.edit();

        /**
         * the String for color
         * */
        colorName=colorPrefs.getString("color","WHITE");

        /**
         * (recall color)
         * */
        if(colorName.equals("red")){

            /**
             * the resource of color
             * */
            int red = getResources().getColor(R.color.red);

            /**
             * (setup color for textview)
             * */
            recipeNameView.setTextColor(red);

            // Each recognized color name paints all four text views alike. The default WHITE, and
            // any other name, matches none of these branches, so the layout's own colors stay.
            summaryView.setTextColor(red);

            ingredientsView.setTextColor(red);

            directionsView.setTextColor(red);

        }

        /**
         * (recall color)
         * */
        else if(colorName.equals("green")){

            /**
             * the resource of color
             * */
            int green = getResources().getColor(R.color.green);

            /**
             * (setup color for textview)
             * */
            recipeNameView.setTextColor(green);

            summaryView.setTextColor(green);

            ingredientsView.setTextColor(green);

            directionsView.setTextColor(green);

        }

        /**
         * (recall color)
         * */
        else if(colorName.equals("blue")){

            /**
             * the resource of color
             * */
            int blue = getResources().getColor(R.color.blue);

            /**
             * (setup color for textview)
             * */
            recipeNameView.setTextColor(blue);

            summaryView.setTextColor(blue);

            ingredientsView.setTextColor(blue);

            directionsView.setTextColor(blue);

        }

        /**
         * (recall color)
         * */
        else if(colorName.equals("brown")){

            /**
             * the resource of color
             * */
            int brown = getResources().getColor(R.color.brown);

            /**
             * (setup color for textview)
             * */
            recipeNameView.setTextColor(brown);

            summaryView.setTextColor(brown);

            ingredientsView.setTextColor(brown);

            directionsView.setTextColor(brown);

        }

        /**
         * (recall default color)
         * */
        else if(colorName.equals("resetcolor")){

            /**
             * the resource of color
             * */
            int primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);

            /**
             * the resource of color
             * */
            int blackColor = getResources().getColor(R.color.black);

            /**
             * (setup color for textview)
             * */
            recipeNameView.setTextColor(primaryDarkColor);

            // resetcolor applies colorPrimaryDark to the name and black to the body texts, the
            // same pair the reset menu item applies.
            summaryView.setTextColor(blackColor);

            ingredientsView.setTextColor(blackColor);

            directionsView.setTextColor(blackColor);

        }

//====================================================================================================

    }

    /**
     * Only delegates to the superclass; the views and fields are left unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

            /**
             * (the super onConfigurationChanged)
             * */
            super.onConfigurationChanged(newConfig);

//==========================================================

    }

    /**
     * create the menu
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflating menu_rd supplies the item ids handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_rd,menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * (listener on menu items)
     * */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        /**
         * switch item id
         * */
        switch (item.getItemId()){

            // Each color item paints the four views at once and saves its name under color in the
            // fontcolor preferences, so the next onCreate repeats it. It then shows a toast and
            // returns true to mark the click as handled.
            case R.id.red:

                /**
                 * the resource of color
                 * */
                int red = getResources().getColor(R.color.red);

                /**
                 * (setup color for textview)
                 * */
                recipeNameView.setTextColor(red);

                summaryView.setTextColor(red);

                ingredientsView.setTextColor(red);

                directionsView.setTextColor(red);

                /**
                 * (set color setting)
                 * */
                colorEditor.putString("color","red");

                // colorEditor was made once in onCreate and is reused for every choice. Each apply
                // commits the one color key just put.
                colorEditor.apply();

                Toast.makeText(this,"تم تغيير النص للون الأحمر",Toast.LENGTH_SHORT).show();

                return true;

            case R.id.green:

                /**
                 * the resource of color
                 * */
                int green = getResources().getColor(R.color.green);

                /**
                 * (setup color for textview)
                 * */
                recipeNameView.setTextColor(green);

                summaryView.setTextColor(green);

                ingredientsView.setTextColor(green);

                directionsView.setTextColor(green);

                /**
                 * (set color setting)
                 * */
                colorEditor.putString("color","green");

                colorEditor.apply();

                Toast.makeText(this,"تم تغيير النص للون الأخضر",Toast.LENGTH_SHORT).show();

                return true;

            case R.id.blue:

                /**
                 * the resource of color
                 * */
                int blue = getResources().getColor(R.color.blue);

                /**
                 * (setup color for textview)
                 * */
                recipeNameView.setTextColor(blue);

                summaryView.setTextColor(blue);

                ingredientsView.setTextColor(blue);

                directionsView.setTextColor(blue);

                /**
                 * (set color setting)
                 * */
                colorEditor.putString("color","blue");

                colorEditor.apply();

                Toast.makeText(this,"تم تغيير النص للون الأزرق",Toast.LENGTH_SHORT).show();

                return true;

            case R.id.brown:

                /**
                 * the resource of color
                 * */
                int brown = getResources().getColor(R.color.brown);

                /**
                 * (setup color for textview)
                 * */
                recipeNameView.setTextColor(brown);

                summaryView.setTextColor(brown);

                ingredientsView.setTextColor(brown);

                directionsView.setTextColor(brown);

                /**
                 * (set color setting)
                 * */
                colorEditor.putString("color","brown");

                colorEditor.apply();

                Toast.makeText(this,"تم تغيير النص للون البني",Toast.LENGTH_SHORT).show();

                return true;

            case R.id.reset:

                /**
                 * the resource of color
                 * */
                int primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);

                /**
                 * the resource of color
                 * */
                int blackColor = getResources().getColor(R.color.black);

                /**
                 * (setup color for textview)
                 * */
                recipeNameView.setTextColor(primaryDarkColor);

                summaryView.setTextColor(blackColor);

                ingredientsView.setTextColor(blackColor);

                directionsView.setTextColor(blackColor);

                /**
                 * (set color setting)
                 * */
                colorEditor.putString("color","resetcolor");

                colorEditor.apply();

                Toast.makeText(this,"تم تغيير النص للون الافتراضي",Toast.LENGTH_SHORT).show();

                return true;

            // R.id.textsize toggles the SeekBar container. Any visibility other than GONE,
            // including INVISIBLE, hides the container.
            case R.id.textsize:

                /**
                 * (show or hide the font size seekbar)
                 * */
                if (seekBarLayout.getVisibility() == View.GONE) {
                    seekBarLayout.setVisibility(View.VISIBLE);
                } else {
                    seekBarLayout.setVisibility(View.GONE);
                }

                return true;
            default:
                // Ids not handled above go to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

//====================================================================================================

    @Override
    public void onDestroy() {

        /**
         * (when activity is on destroy)
         * */
        adView.destroy();

        // adView is created on every pass through onCreate, so it is non-null here. It is
        // destroyed before the superclass tears the activity down.
        super.onDestroy();
    }

//====================================================================================================

    /**
     * (showDetail Method)
     * */
    public void showDetail(){

        /**
         * recipe name setting
         * */
        recipeNameView.setText(recipeName);

        /**
         * imageView get drawable resource with query from database
         * */
        int imgId=getResources().getIdentifier(imageName,"drawable", getPackageName());

        /**
         * imageView load the image
         * */
        imageView.setImageResource(imgId);

        /**
         * summary setting
         * */
        summaryView.setText(Html.fromHtml(summary));

        /**
         * for url link
         * */
        ingredientsView.setMovementMethod(LinkMovementMethod.getInstance());

        /**
         * ingredients setting
         * */
        ingredientsView.setText(Html.fromHtml(ingredients));

        /**
         * directions setting
         * */
        directionsView.setText(Html.fromHtml(directions));

    }

    /**
     * (getDetailFromDatabase Method)
     * */
    public void getDetailFromDatabase(){

        /**
         * the ArrayList of recipe
         * */
        ArrayList<Object> item=database.getDetail(recipeId);

        /**
         * (getDetail array index)
         * */
        recipeName=item.get(0).toString();
        // The list from getDetail is read by position: 0 is the name, 1 the image name, 2 the
        // summary, 3 the ingredients and 4 the directions. Fewer than five entries throws
        // IndexOutOfBoundsException, and a null entry throws NullPointerException in toString;
        // either happens on the task's background thread.
        imageName=item.get(1).toString();
        summary=item.get(2).toString();
        ingredients=item.get(3).toString();
        directions=item.get(4).toString();

    }

//=============================================  AsyncTask  ==============================================

    /**
     * (AsyncTask for get and setup data from database)
     * */
    public class getDetailTask extends AsyncTask<Void,Void,Void > {

        /**
         * Nothing is prepared before the read. The content scroll view stays as the layout left it
         * until onPostExecute shows it.
         */
        @Override
        public void onPreExecute() {}

        @Override
        public Void doInBackground(Void... voids) {

            // Runs off the UI thread and only writes the string fields. The views are touched
            // later, in onPostExecute on the UI thread, where AsyncTask makes these writes
            // visible.
            getDetailFromDatabase();

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)  {

            /**
             * (scrollview of recipe detail will be visible!)
             * */
            contentScroll.setVisibility(View.VISIBLE);

            // showDetail must run on the UI thread because it sets views. It resolves imageName to
            // a drawable id with getIdentifier, which gives 0 when no drawable has that name, and
            // it makes links in the ingredients text clickable.
            showDetail();

            // The database is closed after this single read, so any further query needs
            // openDataBase first. Retrying from the network dialog restarts the activity, and
            // openDataBase runs again with it.
            database.close();

        }

    }

//===================================================================================================
    //==========================        check network & Internet Access      ====================

    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when the system reports any active network, even one without working internet
        // access. getActiveNetworkInfo returns null when there is none.
        return cm.getActiveNetworkInfo() != null;
    }

//===================================================================================================

}
