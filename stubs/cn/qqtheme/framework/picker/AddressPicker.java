/*
 * Stand-in for AndroidPicker's AddressPicker (1.1.x API): three wheels, province, city and
 * county, each following the one before; the listener gets the three names. The beans are filled
 * by fastjson from assets/city.json:
 * [{"areaName":"…","cities":[{"areaName":"…","counties":[{"areaName":"…"}]}]}]
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends WheelPicker {

    private final ArrayList<Province> provinces;
    private int province, city, county;
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    /** Every province needs at least one city, and every city at least one county. */
    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    /** Selects the named places; a name that is not found selects the first entry. */
    public void setSelectedItem(String province, String city, String county) {
        this.province = indexOf(provinces, province);
        List<City> cities = provinces.get(this.province).cities;
        this.city = indexOf(cities, city);
        this.county = indexOf(cities.get(this.city).counties, county);
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        provinceWheel = addWheel(row);
        cityWheel = addWheel(row);
        countyWheel = addWheel(row);
        fill(provinceWheel, names(provinces), province);
        showCities(city, county);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCities(0, 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showCounties(0);
            }
        });
        return row;
    }

    private City selectedCity() {
        return provinces.get(provinceWheel.getValue()).cities.get(cityWheel.getValue());
    }

    private void showCities(int city, int county) {
        fill(cityWheel, names(provinces.get(provinceWheel.getValue()).cities), city);
        showCounties(county);
    }

    private void showCounties(int county) {
        fill(countyWheel, names(selectedCity().counties), county);
    }

    @Override
    protected void onSubmit() {
        City city = selectedCity();
        listener.onAddressPicked(provinces.get(provinceWheel.getValue()).areaName, city.areaName,
                city.counties.get(countyWheel.getValue()).areaName);
    }

    private static List<String> names(List<? extends Area> areas) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.areaName);
        }
        return names;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).areaName.equals(name)) {
                return i;
            }
        }
        return 0;
    }

    public static class Area {
        public String areaName;
    }

    public static class Province extends Area {
        public List<City> cities = new ArrayList<>();
    }

    public static class City extends Area {
        public List<County> counties = new ArrayList<>();
    }

    public static class County extends Area {
    }

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }
}
