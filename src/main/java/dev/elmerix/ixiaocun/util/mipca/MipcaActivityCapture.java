package dev.elmerix.ixiaocun.util.mipca;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import dev.elmerix.ixiaocun.R;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * 扫描二维码. This device has no camera, so a stand-in camera looks at the file that the system
 * property ixiaocun.scan_file names: an image (PNG, JPEG, GIF, BMP, WebP) whose QR or bar code is
 * read with ZXing, or a text file whose trimmed content is the code. A frame is taken each time
 * handler_view gets what 0 (CaptureMessageRunnable): at start, then every second while there is
 * no such file. The result is RESULT_OK with boolean "status" (true when a code was read, false
 * when the file shows none) and String "scanCode"; cancel leaves RESULT_CANCELED.
 */
public class MipcaActivityCapture extends Activity implements View.OnClickListener {

    /** what 0 takes a frame. */
    Handler handler_view = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && !isFinishing()) {
                scan();
            }
        }
    };

    private TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        hint = (TextView) findViewById(R.id.tv_capture_hint);
        findViewById(R.id.bt_capture_cancel).setOnClickListener(this);
        handler_view.post(new CaptureMessageRunnable(this));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        handler_view.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void scan() {
        String path = System.getProperty("ixiaocun.scan_file");
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            hint.setText(R.string.capture_waiting);
            handler_view.postDelayed(new CaptureMessageRunnable(this), 1000);
            return;
        }
        String code = decode(file);
        Intent data = new Intent();
        data.putExtra("status", code != null && code.length() > 0);
        data.putExtra("scanCode", code == null ? "" : code);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The code the file shows, "" when it shows none, null when it cannot be read. */
    private static String decode(File file) {
        byte[] bytes;
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                bytes = new byte[(int) in.length()];
                in.readFully(bytes);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        if (!isImage(bytes)) {
            return new String(bytes, Charset.forName("UTF-8")).trim();
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }

    private static boolean isImage(byte[] b) {
        return b.length > 4 && ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G'
                || (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8
                || b[0] == 'G' && b[1] == 'I' && b[2] == 'F'
                || b[0] == 'B' && b[1] == 'M'
                || b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F');
    }
}
