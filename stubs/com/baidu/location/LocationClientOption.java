/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient
 * locates with. None changes what this stand-in delivers (the one caller asks for the address,
 * which it always delivers), so the setters do nothing.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /**
         * Battery_Saving is the only mode here; the SDK's enum also has Hight_Accuracy and
         * Device_Sensors.
         */
        Battery_Saving
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setProdName(String prodName) {
    }
}
