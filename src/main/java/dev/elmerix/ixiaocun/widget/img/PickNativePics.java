/*
 * Shows no screen of its own. It opens the photo picker at once, turns the picker's selection into
 * this activity's result, and finishes.
 */
package dev.elmerix.ixiaocun.widget.img;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

/**
 * Picks up to "picsLimit" pictures of this device through the photo picker and returns RESULT_OK
 * with their file paths in "photos" (ArrayList<String>). Nothing picked returns RESULT_CANCELED.
 */
public class PickNativePics extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated, so a restored instance does not open a second
        // picker. The first picker's result still arrives here.
        if (savedInstanceState == null) {
            Intent intent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .maxChooseCount(getIntent().getIntExtra("picsLimit", 1))
                    .build();
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // Cancelling, missing data and an empty selection all end as RESULT_CANCELED.
        ArrayList<String> photos = resultCode == RESULT_OK && data != null
                ? BGAPhotoPickerActivity.getSelectedPhotos(data) : null;
        if (photos != null && !photos.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
