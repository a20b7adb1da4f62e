package dev.elmerix.ixiaocun.util.img;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import dev.elmerix.ixiaocun.widget.img.PickNativePics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device's pictures and the photo picker, for the tests of the upload path. */
public final class Pictures {
    private Pictures() {
    }

    /** Puts the stand-in server's catalog pictures (e.g. "p10001.png") in the public Pictures folder. */
    public static File[] onDevice(String... names) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, names[i]);
            Files.copy(new File("stubs/server/data/files/img", names[i]).toPath(), files[i].toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return files;
    }

    /**
     * Runs the PickNativePics screen that the caller started (and the photo picker it starts)
     * and hands its result back to the caller, as the system does.
     */
    public static void pick(Activity caller) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PickNativePics.class.getName(), started.intent.getComponent().getClassName());
        PickNativePics pick = Robolectric.buildActivity(PickNativePics.class, started.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(pick).getNextStartedActivityForResult();
        BGAPhotoPickerActivity chooser = Robolectric.buildActivity(BGAPhotoPickerActivity.class, picker.intent).setup().get();
        shadowOf(pick).receiveResult(picker.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        Intent photos = shadowOf(pick).getResultIntent();
        shadowOf(caller).receiveResult(started.intent, shadowOf(pick).getResultCode(), photos);
    }
}
