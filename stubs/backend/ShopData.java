/*
 * Stand-in back-end (see ShopServer): the store that it works on, read with Gson from
 * stubs/backend/shop-data.json. Field names are those of the data file and of the replies.
 */
package backend;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

class ShopData {

    List<Shop> Shops;
    List<StockUser> StockUsers;
    List<StockRecord> InStock;
    List<StockRecord> OutStock;
    List<StockRecord> Inventory;
    List<StockRecord> Transfer;
    List<Customer> Customers;
    List<Care> Cares;
    List<Trend> Trends;
    List<MaskSession> MaskSessions;
    /** The OSS bucket that GetSTSToken hands out and its seeded objects (key to picture file). */
    String Bucket;
    Map<String, String> Objects;

    static ShopData load(String path) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
        try {
            return new Gson().fromJson(reader, ShopData.class);
        } finally {
            reader.close();
        }
    }

    static class Shop {
        String Code;
        String Name;
    }

    /** An ERP login and the shops whose documents it sees. */
    static class StockUser {
        String LoginUserCode;
        List<String> Shops;
    }

    /** A stock document; its date is DaysAgo days before today. */
    static class StockRecord {
        String RecordId;
        String SystemDocumentNumber;
        String ShopCode;
        String HappenHouse;
        int DaysAgo;
        String Time;
        /** "1" in force, "0" void. */
        String DocumentStatus;
        String OutTypeName;
        String DealMemo;
        String InHouse;
        String OutHouse;
        List<StockLine> Lines;
    }

    static class StockLine {
        String CommodityName;
        int Amount;
        double Money;
        int SystemInventory;
        int ActualInventory;
    }

    static class Customer {
        int Id;
        String CustCode;
        String CustName;
        String CustImg;
        String ShopCode;
        String Height;
        String Weight;
        String TargetWeight;
        String Intro;
    }

    /** Noticer follows TrendsUserCode. */
    static class Care {
        String Noticer;
        String TrendsUserCode;

        Care(String noticer, String trendsUserCode) {
            Noticer = noticer;
            TrendsUserCode = trendsUserCode;
        }
    }

    /** A community post; Hits holds the codes of the users who liked it. */
    static class Trend {
        int Id;
        String CreatorCode;
        String ShopCode;
        boolean IsCase;
        String TrendsTitle;
        String Detail;
        String PhoneType;
        String PushPosition;
        String Imgs;
        String CreateTimeStr;
        int ViewCount;
        List<String> Hits;
        List<Comment> Comments;
    }

    static class Comment {
        String CommentorCode;
        String CommentsOn;
        String OnTimeStr;
    }

    /** One smart-mask session: oil and water before and after. */
    static class MaskSession {
        String CustCode;
        int BeforeOil;
        int AfterOil;
        int BeforeWater;
        int AfterWater;
        String CreateTimeStr;
    }
}
