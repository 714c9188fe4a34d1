// Stand-in for Android-PickerView's OnOptionsSelectListener (com.contrarywind:Android-PickerView),
// which Maven Central does not serve.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called when the user confirms the picker, with the chosen position of each wheel (0 for a
 * wheel that is not shown) and the view that confirmed.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
