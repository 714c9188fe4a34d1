// Stand-in for CityPicker's LocatedCity (com.zaaach:citypicker), which Maven Central does not
// serve: the city the device is in, shown at the top of the picker.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
