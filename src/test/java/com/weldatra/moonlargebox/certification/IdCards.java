package com.weldatra.moonlargebox.certification;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** ID-card-like pictures drawn with a CJK font (needs Robolectric's native graphics) so OCR reads real text. */
public final class IdCards {

    static final String FONT = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc";

    private IdCards() {
    }

    /** A card's front: large black text on white; no lines at all when lines is empty. */
    public static byte[] jpeg(String... lines) {
        int width = 800;
        Bitmap bitmap = Bitmap.createBitmap(width, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.createFromFile(FONT));
        for (int i = 0; i < lines.length; i++) {
            paint.setTextSize(lines[i].length() > 14 ? 40 : 50);
            canvas.drawText(lines[i], 30, 75 + i * 80, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The front of 王小明's card. */
    public static byte[] wangXiaoming() {
        return jpeg("姓名 王小明", "性别 女  民族 汉", "出生 1992年3月8日", "住址 深圳市南山区科技园", "公民身份号码 440305199203080022");
    }

    static File write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
