/*
 * Checks the QR code path end to end: getEncryptedFilePath derives a per-user PNG path under the
 * app's files directory, createQRCode writes the image and reports through the Handler, and
 * QRCodeDialog shows that file. ZXing then decodes the shown pixels back to the original text. The
 * handler keeps a copy of every message in answers, so each call's reply is checked by its
 * position in that list.
 */
package com.calvivik.m.qrCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.calvivik.m.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** QR codes: made into a PNG that reads back as the content, shown in the dialog; file names and the edge cases. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {
    private final List<Message> answers = new ArrayList<>();
    /**
     * The handler is bound to the main looper, so replies arrive only when the test idles that
     * looper. Message.obtain copies msg because the looper recycles the original once
     * handleMessage returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answers.add(Message.obtain(msg));
        }
    };

    @Test
    public void aQRCodeIsMadeShownAndReadBack() throws Exception {
        File root = RuntimeEnvironment.getApplication().getFilesDir();
        String path = QRCodeUtils.getEncryptedFilePath(root.getPath(), "7", "card.png", "k");
        // The path must sit in a folder named by the user id ("7") under the root and keep the
        // .png ending; the rest of the name is not checked.
        assertTrue(path.startsWith(new File(root, "7").getPath() + File.separator) && path.endsWith(".png"));
        // The same file name and key with another user id ("8") must give a different path.
        assertNotEquals(path, QRCodeUtils.getEncryptedFilePath(root.getPath(), "8", "card.png", "k"));

        QRCodeUtils.createQRCode("http://card.example/7?name=张三", path, handler);
        // Polls for up to five seconds, idling the main looper each round, because createQRCode
        // answers from outside the test thread.
        long end = System.currentTimeMillis() + 5000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(QRCodeUtils.MSG_SUCCESS, answers.get(0).what);
        // obj carries the path of the file that was written.
        assertEquals(path, answers.get(0).obj);

        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        QRCodeDialog dialog = new QRCodeDialog(host);
        dialog.setFilePath(path);
        dialog.show();
        // The cast expects the dialog to have put a BitmapDrawable into its ImageView.
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.qr_code_dialog_image)).getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // Decoding the displayed pixels, not the file, checks both the encoding of the non-ASCII
        // query and the dialog's loading.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        assertEquals("http://card.example/7?name=张三", read);
        dialog.findViewById(R.id.qr_code_dialog_cancel).performClick();
        assertTrue(!dialog.isShowing());

        // an existing file is handed back as it is; no content gives an empty path
        QRCodeUtils.createQRCode("other", path, handler);
        QRCodeUtils.createQRCode("", new File(root, "none.png").getPath(), handler);
        // Only one idle is done here, so the test expects both replies to be queued by now, in
        // call order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(path, answers.get(1).obj);
        assertEquals("", answers.get(2).obj);
    }
}
