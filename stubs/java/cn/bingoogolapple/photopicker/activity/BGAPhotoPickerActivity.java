// Stand-in for BGAPhotoPicker: the photo chooser. It shows no grid: it picks the image files
// (jpg/jpeg/png, by name) of the camera folder it was given, or of the public Pictures folder when
// that has none, after any photos already selected, up to the max count, and returns them at once
// (RESULT_OK) for getSelectedPhotos(Intent).
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BGAPhotoPickerActivity extends Activity {
    static final String EXTRA_SELECTED = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_DIR = "EXTRA_CAMERA_FILE_DIR";

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPickerActivity.class);
        }

        public IntentBuilder cameraFileDir(File dir) {
            intent.putExtra(EXTRA_DIR, dir);
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            intent.putExtra(EXTRA_MAX, count);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_SELECTED, photos);
            return this;
        }

        /**
         * The flag is ignored in this stub, unlike the library, which puts it in the intent so the
         * picker pauses image loading while its grid scrolls.
         */
        public IntentBuilder pauseOnScroll(boolean pause) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    public static ArrayList<String> getSelectedPhotos(Intent data) {
        return data.getStringArrayListExtra(EXTRA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_MAX, 1);
        ArrayList<String> picked = new ArrayList<>();
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (selected != null) {
            picked.addAll(selected);
        }
        List<File> files = images((File) getIntent().getSerializableExtra(EXTRA_DIR));
        if (files.isEmpty()) {
            files = images(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        }
        for (File file : files) {
            if (picked.size() >= max) {
                break;
            }
            if (!picked.contains(file.getAbsolutePath())) {
                picked.add(file.getAbsolutePath());
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED, picked));
        finish();
    }

    private static List<File> images(File dir) {
        List<File> result = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    result.add(file);
                }
            }
        }
        return result;
    }
}
