// Stand-in for BGAPhotoPicker: the photo preview. It shows nothing and returns the selected photos
// it was given, unchanged (RESULT_OK), for getSelectedPhotos(Intent).
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends Activity {
    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        /**
         * This argument is ignored in this stub, and so are those of maxChooseCount,
         * currentPosition and isFromTakePhoto below; the library stores each of them in the
         * preview intent.
         */
        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED, photos);
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean fromTakePhoto) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent data) {
        return data.getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> selected = getIntent().getStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED, selected));
        finish();
    }
}
