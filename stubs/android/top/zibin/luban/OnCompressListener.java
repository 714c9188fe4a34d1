// Stand-in for Luban's OnCompressListener (top.zibin:Luban), which Maven Central does not serve.
package top.zibin.luban;

import java.io.File;

/**
 * Called on the main thread: onStart before the work, then onSuccess or onError once per file.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
