package com.soldaro.funnyemoji.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.soldaro.funnyemoji.R;

/**
 * Entry screen that asks for phone-state and storage permissions and opens MainActivity 3000 ms
 * after they are granted, or after the system refuses them for good.
 */
public class SpalshScreenActivity extends AppCompatActivity {
String[] permissions;
    FrameLayout frameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = new String[] {
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        setContentView(R.layout.activity_spalsh_screen);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        frameLayout=(FrameLayout)findViewById(R.id.framLayout);
        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.hyperspace_jump);

        setSupportActionBar(toolbar);
        // When both permissions are already held, skips the prompt and starts the timer.
        if (!hasPermissions(this, permissions)) {
            // Request code 1 is the one matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            openMainAfterDelay();
        }

    }
    /**
     * Below API 23, or with a null context or list, reports true, since runtime checks apply only
     * from M.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On refusal, the request is repeated with the same code while the system may still ask;
        // once it refuses for good (never ask again), the main screen opens as on a grant.
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults.length > 0) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                openMainAfterDelay();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[0]) || ActivityCompat.shouldShowRequestPermissionRationale(this, this.permissions[1])) {
                ActivityCompat.requestPermissions(this, this.permissions, 1);
            } else {
                openMainAfterDelay();
            }
        }
    }
    /**
     * Waits on a background thread so the UI thread is not blocked. The finally block opens
     * MainActivity and finishes this screen even if the sleep is interrupted, unless the user has
     * left this screen or it is being recreated, as on rotation.
     */
    private void openMainAfterDelay() {
        Thread splashThread;
        splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!isFinishing() && !isChangingConfigurations()) {
                        Intent intent = new Intent(SpalshScreenActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };
        splashThread.start();
    }
}
