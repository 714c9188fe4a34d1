// Stand-in for CityPicker's OnPickListener (com.zaaach:citypicker), which Maven Central does not serve.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /** A city was tapped; position is its row in the list shown (0 for the located city). */
    void onPick(int position, City data);

    /** The located-city row was tapped while no location is known. */
    void onLocate();

    void onCancel();
}
