/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix. The device and Baidu's server are not
 * rebuilt; the coordinates and the address come from the Java system properties
 * bdlocation.latitude, bdlocation.longitude, bdlocation.province, bdlocation.city,
 * bdlocation.district, bdlocation.street and bdlocation.address. Without bdlocation.latitude and
 * bdlocation.longitude there is no fix and both read 4.9E-324, as the SDK reports a failed fix.
 */
package com.baidu.location;

public class BDLocation {

    private static final String NO_FIX = String.valueOf(Double.MIN_VALUE);

    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String addrStr;

    /** Reads the fix with its address (the app always asks for the address). */
    BDLocation() {
        latitude = Double.parseDouble(System.getProperty("bdlocation.latitude", NO_FIX));
        longitude = Double.parseDouble(System.getProperty("bdlocation.longitude", NO_FIX));
        province = System.getProperty("bdlocation.province");
        city = System.getProperty("bdlocation.city");
        district = System.getProperty("bdlocation.district");
        street = System.getProperty("bdlocation.street");
        addrStr = System.getProperty("bdlocation.address");
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
