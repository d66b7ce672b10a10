// Stand-in for the device's crop app (a host app, not part of this product): answers
// com.android.camera.action.CROP, cuts the centre of the input image to aspectX:aspectY, scales it to
// outputX x outputY when given, and writes it as JPEG to MediaStore.EXTRA_OUTPUT.
package standin.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream is = getContentResolver().openInputStream(in.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int ax = in.getIntExtra("aspectX", 0), ay = in.getIntExtra("aspectY", 0);
            if (ax > 0 && ay > 0) {
                if (w * ay > h * ax) w = h * ax / ay;
                else h = w * ay / ax;
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            int ox = in.getIntExtra("outputX", 0), oy = in.getIntExtra("outputY", 0);
            if (ox > 0 && oy > 0) bitmap = Bitmap.createScaledBitmap(bitmap, ox, oy, true);
            try (OutputStream os = getContentResolver().openOutputStream(output)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
