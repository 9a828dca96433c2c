/*
 * An activity that listens on the Firebase location formed from the firebase_link string plus
 * "Link" and opens the URL stored there when the button is pressed. Each data change stores the
 * value in the static valeurlin and in the shared UnitStock's lin, which btn_gp reads. The
 * listener is registered in onCreate and removed in onDestroy. Back presses are ignored, so the
 * user stays on this screen.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class Update extends AppCompatActivity {

    public static String valeurlin = "";
    public final UnitStock unitStock = UnitStock.getInstance();
    public Firebase ref;
    public ValueEventListener linkListener;

    public void btn_gp(View view) {

        // The link is loaded asynchronously and may not be there yet
        if (unitStock.lin == null) {
            return;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(unitStock.lin));
        PackageManager packageManager = getPackageManager();
        // The intent is started only when an installed app can handle the URL, which avoids an
        // ActivityNotFoundException.
        if(browserIntent.resolveActivity(packageManager) != null){
            startActivity(browserIntent);
        }

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update);

        Firebase.setAndroidContext (this);

        ref = new Firebase(getResources().getString(R.string.firebase_link)+"Link");
        linkListener = ref.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                valeurlin = snapshot.getValue(String.class) ;
                unitStock.lin = valeurlin;

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }

        });
    }

    @Override
    public void onDestroy() {
        // Detaching here stops callbacks from writing into UnitStock after the activity is gone.
        ref.removeEventListener(linkListener);
        super.onDestroy();
    }
}
