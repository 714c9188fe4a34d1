package com.weldatra.moonlargebox.app.mybox.qr;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.zxing.qr.QRCodeEncoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * An image of a box's QR code, declared in XML; createQRCode draws the code into it.
 */
public class BoxQRCodeView extends ImageView {

    // join point description of createQRCode(String, int) for the permission aspect
    private static JoinPoint.StaticPart createQRCodeStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BoxQRCodeView.java", BoxQRCodeView.class);
        createQRCodeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "createQRCode",
                        "com.weldatra.moonlargebox.app.mybox.qr.BoxQRCodeView", "java.lang.String:int",
                        "content:size", "", "void"), 51);
    }

    public BoxQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows content as a QR code of size x size pixels, once storage access is granted.
     */
    @CheckPermission(permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE, message = R.string.box_qr_code_permission, finish = false)
    public void createQRCode(String content, int size) {
        try {
            JoinPoint point = Factory.makeJP(createQRCodeStaticPart, this, this, content, Conversions.intObject(size));
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // CreateQRCodeClosure reads the view, the content, the boxed size and the join point
            // in this order.
            Object[] state = {this, content, Conversions.intObject(size), point};
            aop.checkPermission(new CreateQRCodeClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reached only through CreateQRCodeClosure.run.
     */
    static final void createQRCode_aroundBody0(BoxQRCodeView view, String content, int size, JoinPoint point) {
        view.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(content, size, Color.BLACK));
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
