/*
 * GATT UUIDs and one-byte protocol codes for talking to the Bluetooth device. Command bytes run
 * from 0xA0 to 0xA5, each followed by the value constants grouped under it.
 */
package com.fenvolio.mld.bluetooth;

public class Constant {

    /**
     * Write pair: service FF10 with characteristic FF11, both 16-bit values expanded into the
     * Bluetooth base UUID.
     */
    public static String CHARACTERISTIC_WRITE_UUID = "0000FF11-0000-1000-8000-00805f9b34fb";
    public static String SERVICE_UUID = "0000FF10-0000-1000-8000-00805f9b34fb";

    //读特征值
    public static String READ_SERVICE_UUID = "0000FF00-0000-1000-8000-00805f9b34fb";
    /**
     * Read pair: service FF00 with characteristic FF01.
     */
    public static String READ_CHARACTERISTIC_WRITE_UUID = "0000FF01-0000-1000-8000-00805f9b34fb";

    //模式
    public static byte CMD_SETMODE = (byte) 0XA1;
    /**
     * Mode values for CMD_SETMODE run from MODE_CLOSE 0x00 to MODE_ZIDINGYI 0x0a, eleven in all.
     */
    public static byte MODE_CLOSE = (byte) 0X00;
    public static byte MODE_FENGXIONG = (byte) 0X01;
    public static byte MODE_LILIAO = (byte) 0X02;
    public static byte MODE_SHUTONG = (byte) 0X03;
    public static byte MODE_FUMO = (byte) 0X04;
    public static byte MODE_ROUPAI = (byte) 0X05;
    public static byte MODE_ZHIROU = (byte) 0X06;
    public static byte MODE_TUINA = (byte) 0X07;
    public static byte MODE_JIHUO = (byte) 0X08;
    public static byte MODE_ZIDONG = (byte) 0X09;
    public static byte MODE_ZIDINGYI = (byte) 0X0a;

    //时间
    public static byte CMD_SETTIME = (byte) 0XA3;

    //加热
    public static byte CMD_SETHEAT = (byte) 0XA2;
    /**
     * Heat levels for CMD_SETHEAT run from HEAT_CLOSE 0x00 to HEAT_HIGH 0x03.
     */
    public static byte HEAT_CLOSE = (byte) 0X00;
    public static byte HEAT_LOW = (byte) 0X01;
    public static byte HEAT_MEDIUM = (byte) 0X02;
    public static byte HEAT_HIGH = (byte) 0X03;

    //震动
    public static byte CMD_SETSHAKE = (byte) 0XA4;
    /**
     * Shake levels start at 0x01; no zero value is declared for CMD_SETSHAKE.
     */
    public static byte SHAKE_LOW = (byte) 0X01;
    public static byte SHAKE_MEDIUM = (byte) 0X02;
    public static byte SHAKE_HIGH = (byte) 0X03;

    //光疗:
    public static byte CMD_SETLIGHTCURE = (byte) 0XA5;
    public static byte LIGHT_CLOSE = (byte) 0X00;
    public static byte LIGHT_OPEN = (byte) 0X01;

    /**
     * The (byte) casts are needed because values such as 0xA0 (160) exceed byte's range; it is
     * stored as -96 with the same bit pattern.
     */
    public static byte CMD_GETNEWS = (byte) 0XA0;
}
