/*
 * A splash activity that animates an image and a text view, then compares a string resource with
 * the lowercase hex MD5 of the app's package name and throws if they differ. When they match, a
 * background thread waits 2.5 seconds, starts Enter and finishes this activity. getPushText and
 * getPackageHash supply the two sides of that comparison, and md5Hex does the hashing.
 */
package com.FENRARO.tariqat.i3dad.mokamilat;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Screen extends AppCompatActivity {

    public Animation topAnim, bottomAnim;
    public ImageView image;
    public TextView logo;

    public static String md5Hex(final String text) {
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes(Charset.forName("US-ASCII")), 0, text.length());
            final byte[] digest = messageDigest.digest();
            final BigInteger bigInt = new BigInteger(1, digest);
            // For MD5, digest.length << 1 is 32, so the format is %032x. This pads back any
            // leading zero bytes that BigInteger drops, and the result is 32 hex digits.
            return String.format("%0" + (digest.length << 1) + "x", bigInt);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // This is reached only if the MD5 algorithm is unavailable.
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        MultiDex.install(this);

        image = findViewById(R.id.imageView);
        logo = findViewById(R.id.textView);
        topAnim = AnimationUtils.loadAnimation(this, R.anim.top);
        bottomAnim = AnimationUtils.loadAnimation(this, R.anim.bottom);
        image.setAnimation(topAnim);
        logo.setAnimation(bottomAnim);

        // If the package name changes without the resource being updated, the check below fails.
        String x = getPushText();
        String y = getPackageHash();

        // Abort when the configured string does not match the MD5 of the package name
        if(!x.equals(y)) {
            throw new RuntimeException("This is a crash");
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    // The sleep runs off the UI thread, so the animations keep playing during the
                    // delay.
                    sleep(2500);
                    startActivity(new Intent(Screen.this, Enter.class));
                    finish();

                } catch(InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public String getPackageHash() {
        String x = getPackageName();
        return md5Hex(x);
    }

    public String getPushText() {
        return getResources().getString(R.string.notif_push);
    }

}
