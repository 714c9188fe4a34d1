/*
 * Opens the appointment QR code screen with a hand-built order passed as the "orderQr" extra. It
 * checks the shown texts for the box line, the price and the formatted order time. It then reads
 * the rendered QR bitmap back with ZXing and expects the order's code. Native graphics mode gives
 * the ImageView's bitmap real pixels, which the decoder needs.
 */
package com.weldatra.moonlargebox.appointment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.mybox.appointment.SubscribeQrCodeActivity;
import com.weldatra.moonlargebox.entity.Product;
import com.weldatra.moonlargebox.entity.SubscribeNetStation;
import com.weldatra.moonlargebox.entity.SubscribeProduct;
import com.weldatra.moonlargebox.utils.FormatUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.math.BigDecimal;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The appointment's QR code page; the code is drawn for real and read back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscribeQrCodeTest extends ServerTest {

    @Test
    public void theQrCodeCarriesTheAppointmentsCodeBesideItsBoxesAndAmount() throws Exception {
        // The order is the screen's only input: orderQr is what the QR must encode, while items,
        // totalPrice and orderTime feed the text checks.
        SubscribeNetStation order = new SubscribeNetStation();
        order.orderQr = "MB:BK202401050001";
        order.orderTime = 1704420000000L;
        order.totalPrice = new BigDecimal("20.00");
        SubscribeProduct boxes = new SubscribeProduct();
        boxes.product = new Product();
        boxes.product.name = "月光保箱（小号）";
        boxes.num = 2;
        order.items = new ArrayList<>();
        order.items.add(boxes);
        // The whole order object travels under the "orderQr" key, not just its code string.
        Intent intent = new Intent(app, SubscribeQrCodeActivity.class).putExtra("orderQr", order);
        SubscribeQrCodeActivity screen = Robolectric.buildActivity(SubscribeQrCodeActivity.class, intent).setup().get();
        String shown = Views.texts(screen);
        // The product name and count must appear as one text joined by a newline, so a change to
        // that row's format breaks this match. The first argument puts every shown text into the
        // failure message.
        assertTrue(shown, shown.contains("月光保箱（小号）\nx2") && shown.contains("¥20.00"));
        assertTrue(shown.contains(FormatUtils.formatDate(1704420000000L)));

        ImageView qr = screen.findViewById(R.id.subscribe_qr_code_iv_qr);
        // The QR drawable can be set after setup returns, so the test polls until it is a
        // BitmapDrawable instead of reading it at once.
        waitUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Pixels are copied row by row, with the stride equal to the width, into the int array
        // that ZXing's RGB luminance source expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white. decode throws when it finds no
        // QR code, which fails the test.
        assertEquals("MB:BK202401050001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}
