/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient
 * locates with. Only the address request changes what this stand-in delivers.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    private LocationMode locationMode;
    private boolean isNeedAddress;
    private String addrType;
    private String coorType;
    private String prodName;

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** "all" asks for the address too. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    boolean needsAddress() {
        return isNeedAddress || "all".equals(addrType);
    }
}
