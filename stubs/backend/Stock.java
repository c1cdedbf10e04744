/*
 * Stand-in back-end (see ShopServer): the stock-document service that BillStorageActivity and
 * BillStorageDataActivity call with GET on erp-server.example:446 and stock-server.example:446.
 */
package backend;

import backend.ShopData.StockLine;
import backend.ShopData.StockRecord;
import backend.ShopData.StockUser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Stock extends ShopServer.Service {

    private final ShopData data;

    Stock(ShopData data) {
        this.data = data;
    }

    @Override
    Object answer(String name, Map<String, String> params) {
        String id = params.get("RecordId");
        switch (name) {
            case "LoadInStockRecords":
                return records(data.InStock, params, false);
            case "LoadOutStockRecords":
                return records(data.OutStock, params, false);
            case "LoadInventoryRecords":
                return records(data.Inventory, params, true);
            case "LoadTransferStockRecords":
                return records(data.Transfer, params, false);
            case "LoadStockDetail":
                return lines(find(id, data.InStock, data.OutStock), false);
            case "LoadInventoryDetails":
                return lines(find(id, data.Inventory), true);
            case "LoadTransferStockDetail":
                return lines(find(id, data.Transfer), false);
            case "ToVoidInStockRecords":
                return toVoid(find(id, data.InStock));
            case "ToVoidOutStockRecords":
                return toVoid(find(id, data.OutStock));
            case "ToVoidInventoryRecords":
                return toVoid(find(id, data.Inventory));
            case "ToVoidTransferStockRecords":
                return toVoid(find(id, data.Transfer));
            default:
                return null;
        }
    }

    /**
     * The documents of the login's shops (only ShopCode's, if given) dated from StarDate to
     * EndDate, both included, newest first. Inventories count the counted stock.
     */
    private Object records(List<StockRecord> records, Map<String, String> params, boolean counted) {
        List<String> shops = new ArrayList<String>();
        for (StockUser user : data.StockUsers) {
            if (user.LoginUserCode.equals(params.get("LoginUserCode"))) {
                shops = user.Shops;
            }
        }
        String shop = params.get("ShopCode");
        LocalDate from = day(params.get("StarDate"));
        LocalDate to = day(params.get("EndDate"));
        List<StockRecord> found = new ArrayList<StockRecord>();
        for (StockRecord record : records) {
            LocalDate date = date(record);
            if (shops.contains(record.ShopCode) && (shop == null || shop.equals(record.ShopCode))
                    && !date.isBefore(from) && !date.isAfter(to)) {
                found.add(record);
            }
        }
        Collections.sort(found, new Comparator<StockRecord>() {
            @Override
            public int compare(StockRecord a, StockRecord b) {
                return a.DaysAgo != b.DaysAgo ? a.DaysAgo - b.DaysAgo : b.Time.compareTo(a.Time);
            }
        });
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (StockRecord record : found) {
            int total = 0;
            for (StockLine line : record.Lines) {
                total += counted ? line.ActualInventory : line.Amount;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("RecordId", record.RecordId);
            row.put("SystemDocumentNumber", record.SystemDocumentNumber);
            row.put("DocumentTime", date(record) + " " + record.Time);
            row.put("DocumentStatus", record.DocumentStatus);
            // a transfer (it has warehouses in and out) counts the allocated amount
            row.put(record.InHouse == null ? "TotalAmount" : "AllocationAmount", total);
            row.put("HappenHouse", record.HappenHouse);
            row.put("OutTypeName", record.OutTypeName);
            row.put("DealMemo", record.DealMemo);
            row.put("InHouse", record.InHouse);
            row.put("OutHouse", record.OutHouse);
            rows.add(row);
        }
        return ShopServer.reply(true, "", rows);
    }

    /** The goods of a document; an inventory's show the difference between counted and booked. */
    private Object lines(StockRecord record, boolean counted) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (record == null) {
            return ShopServer.reply(false, "单据不存在", rows);
        }
        for (StockLine line : record.Lines) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("CommodityName", line.CommodityName);
            if (counted) {
                row.put("SystemInventory", line.SystemInventory);
                row.put("ActualInventory", line.ActualInventory);
                row.put("InventoryDifference", line.ActualInventory - line.SystemInventory);
            } else {
                row.put("Amount", line.Amount);
                row.put("Money", String.format(Locale.ROOT, "%.2f", line.Money));
            }
            rows.add(row);
        }
        return ShopServer.reply(true, "", rows);
    }

    private Object toVoid(StockRecord record) {
        if (record == null) {
            return ShopServer.reply(false, "单据不存在", null);
        }
        if (!record.DocumentStatus.equals("1")) {
            return ShopServer.reply(false, "单据已作废", null);
        }
        record.DocumentStatus = "0";
        return ShopServer.reply(true, "作废成功", null);
    }

    @SafeVarargs
    private static StockRecord find(String id, List<StockRecord>... lists) {
        for (List<StockRecord> records : lists) {
            for (StockRecord record : records) {
                if (record.RecordId.equals(id)) {
                    return record;
                }
            }
        }
        return null;
    }

    private static LocalDate date(StockRecord record) {
        return LocalDate.now().minusDays(record.DaysAgo);
    }

    /** A date as the screen sends it, "2025-3-5" or "2025-03-05". */
    private static LocalDate day(String text) {
        String[] parts = text.split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }
}
