package com.weldatra.aspect.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.weldatra.aspect.dialog.AspectAlertDialog;
import com.weldatra.moonlargebox.R;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * The around advice of {@link CheckPermission} methods. There is no weaving compiler: each
 * annotated method builds its join point and closure itself and passes them to
 * {@link #checkPermission}.
 */
public class CheckPermissionAop {

    private static final CheckPermissionAop INSTANCE = new CheckPermissionAop();

    public static CheckPermissionAop aspectOf() {
        return INSTANCE;
    }

    /**
     * Runs the method body (joinPoint.proceed()) at once when every permission of the method's
     * {@link CheckPermission} is granted. Otherwise asks for them and runs the body when all are
     * granted; when one is refused, shows the annotation's message and finishes the host activity
     * if the annotation says so. The host is the join point's this: an Activity, a support
     * Fragment or a View.
     *
     * @return the body's result when it ran at once, else null
     */
    public Object checkPermission(final ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        final CheckPermission checkPermission = signature.getMethod().getAnnotation(CheckPermission.class);
        final FragmentActivity activity = findActivity(joinPoint.getThis());

        if (isAllGranted(activity, checkPermission.permissions())) {
            return joinPoint.proceed();
        }
        PermissionRequestFragment.request(activity, checkPermission.permissions(), new PermissionRequestFragment.Callback() {
            @Override
            public void onPermissionsResult(boolean granted) {
                if (granted) {
                    try {
                        joinPoint.proceed();
                    } catch (Throwable throwable) {
                        throw CheckPermissionAop.<RuntimeException>rethrow(throwable);
                    }
                } else {
                    showDeniedDialog(activity, checkPermission);
                }
            }
        });
        return null;
    }

    private static boolean isAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the refusal message with a way to the app's settings page. Either button finishes
     * the activity when the annotation asks for it.
     */
    private static void showDeniedDialog(final Activity activity, final CheckPermission checkPermission) {
        AspectAlertDialog dialog = new AspectAlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.aspect_permission_dialog_title))
                .setContent(activity.getString(checkPermission.message()))
                .build();
        dialog.setNegativeButton(activity.getString(R.string.aspect_permission_dialog_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission.finish()) {
                    activity.finish();
                }
            }
        });
        dialog.setPositiveButton(activity.getString(R.string.aspect_permission_dialog_settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                if (checkPermission.finish()) {
                    activity.finish();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static FragmentActivity findActivity(Object host) {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        Context context = host instanceof View ? ((View) host).getContext() : (Context) host;
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    // rethrows a throwable of the method body without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
