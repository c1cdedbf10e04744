/*
 * Stand-in back-end (see ShopServer): the community, profile and smart-mask service that the ys
 * screens call through util.HttpUtils.submitPostData (form POST) on api.example:446,
 * app.example:446 and mask.example:446.
 */
package backend;

import backend.ShopData.Care;
import backend.ShopData.Comment;
import backend.ShopData.Customer;
import backend.ShopData.MaskSession;
import backend.ShopData.Shop;
import backend.ShopData.Trend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Beauty extends ShopServer.Service {

    /** The endpoints that act as the caller: they need a known CurUserCode. */
    private static final List<String> OWN = Arrays.asList("PersonCenter", "SetHeight", "SetWeight",
            "SetTWeight", "MyFans", "MyCares", "TrendsCareAdd", "CencelTrendsCare", "TrendsHitAdd",
            "CencelTrendsHit", "DynamicPublish", "MaskInsert");

    private final ShopData data;
    private final Bucket bucket;

    Beauty(ShopData data, Bucket bucket) {
        this.data = data;
        this.bucket = bucket;
    }

    @Override
    Object answer(String name, Map<String, String> params) {
        String user = params.get("CurUserCode");
        Customer me = customer(user);
        if (me == null && OWN.contains(name)) {
            return ShopServer.reply(false, "用户不存在", null);
        }
        switch (name) {
            case "PersonCenter":
                return ShopServer.reply(true, "", personCenter(me));
            case "SetHeight":
                me.Height = params.get("Height");
                return ShopServer.reply(true, "保存成功", null);
            case "SetWeight":
                me.Weight = params.get("Weight");
                return ShopServer.reply(true, "保存成功", null);
            case "SetTWeight":
                me.TargetWeight = params.get("TargetWeight");
                return ShopServer.reply(true, "保存成功", null);
            case "MyFans":
                return page(people(me, true, params.get("search")), params);
            case "MyCares":
                return page(people(me, false, params.get("search")), params);
            case "TrendsCareAdd":
            case "CencelTrendsCare":
                return care(me, customer(params.get("TrendsCreateCode")), name.equals("TrendsCareAdd"));
            case "DynamicList":
                return dynamicList(params.get("type"), user, params);
            case "DynamicDetail":
                return dynamicDetail(trend(params.get("Id")), user);
            case "TrendsHitAdd":
            case "CencelTrendsHit":
                return hit(trend(params.get("TrendsId")), me.CustCode, name.equals("TrendsHitAdd"));
            case "GetSTSToken":
                return ShopServer.reply(true, "", bucket.issue());
            case "DynamicPublish":
                return publish(me, params);
            case "MaskInsert":
                return maskInsert(me, params);
            case "MaskDataList":
                return maskDataList(user, Integer.parseInt(params.get("top")));
            default:
                return null;
        }
    }

    private Map<String, Object> personCenter(Customer me) {
        int hits = 0;
        List<Map<String, Object>> trends = new ArrayList<Map<String, Object>>();
        for (Trend trend : newestFirst()) {
            if (trend.CreatorCode.equals(me.CustCode)) {
                hits += trend.Hits.size();
                trends.add(row(trend, me.CustCode));
            }
        }
        Map<String, Object> profile = new LinkedHashMap<String, Object>();
        profile.put("Id", me.Id);
        profile.put("CustCode", me.CustCode);
        profile.put("CustImg", me.CustImg);
        profile.put("CustName", me.CustName);
        profile.put("FansCount", count(me.CustCode, true));
        profile.put("CaresCount", count(me.CustCode, false));
        profile.put("Height", me.Height);
        profile.put("Weight", me.Weight);
        profile.put("TargetWeight", me.TargetWeight);
        profile.put("HitCount", hits);
        profile.put("Intro", me.Intro);
        profile.put("BTrends", trends);
        return profile;
    }

    /** Type "0": every post; "1": posts of the users the caller follows; "2": the cases. */
    private Object dynamicList(String type, String user, Map<String, String> params) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Trend trend : newestFirst()) {
            if (type.equals("0") || type.equals("1") && following(user, trend.CreatorCode) != null
                    || type.equals("2") && trend.IsCase) {
                rows.add(row(trend, user));
            }
        }
        return page(rows, params);
    }

    /** A post with its text and comments; each look counts as a view. */
    private Object dynamicDetail(Trend trend, String user) {
        if (trend == null) {
            return ShopServer.reply(false, "动态不存在", null);
        }
        trend.ViewCount++;
        List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
        for (Comment comment : trend.Comments) {
            Customer commentor = customer(comment.CommentorCode);
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("PicOn", commentor.CustImg);
            row.put("CommentorOn", commentor.CustName);
            row.put("CommentsOn", comment.CommentsOn);
            row.put("OnTimeStr", comment.OnTimeStr);
            comments.add(row);
        }
        Map<String, Object> detail = row(trend, user);
        detail.put("Detail", trend.Detail);
        detail.put("Comments", comments);
        return ShopServer.reply(true, "", detail);
    }

    private Object hit(Trend trend, String user, boolean add) {
        if (trend == null) {
            return ShopServer.reply(false, "动态不存在", null);
        }
        if (trend.Hits.contains(user) == add) {
            return ShopServer.reply(false, add ? "已点赞" : "未点赞", null);
        }
        if (add) {
            trend.Hits.add(user);
        } else {
            trend.Hits.remove(user);
        }
        return ShopServer.reply(true, add ? "点赞成功" : "已取消点赞", null);
    }

    private Object care(Customer me, Customer other, boolean add) {
        if (other == null) {
            return ShopServer.reply(false, "用户不存在", null);
        }
        Care care = following(me.CustCode, other.CustCode);
        if ((care != null) == add) {
            return ShopServer.reply(false, add ? "已关注" : "未关注", null);
        }
        if (add) {
            data.Cares.add(new Care(me.CustCode, other.CustCode));
        } else {
            data.Cares.remove(care);
        }
        return ShopServer.reply(true, add ? "关注成功" : "已取消关注", null);
    }

    /** The caller's fans, or the users the caller follows, whose name holds search. */
    private List<Map<String, Object>> people(Customer me, boolean fans, String search) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Care care : data.Cares) {
            if (!me.CustCode.equals(fans ? care.TrendsUserCode : care.Noticer)) {
                continue;
            }
            Customer other = customer(fans ? care.Noticer : care.TrendsUserCode);
            if (other.CustName.contains(search)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("CustImg", other.CustImg);
                row.put("CustName", other.CustName);
                row.put("Count", count(other.CustCode, true));
                row.put("TrendsUserCode", care.TrendsUserCode);
                row.put("Noticer", care.Noticer);
                row.put("IsCare", following(me.CustCode, other.CustCode) != null ? 1 : 0);
                rows.add(row);
            }
        }
        return rows;
    }

    /** A new post by the caller; the reply's Data is its Id. */
    private Object publish(Customer me, Map<String, String> params) {
        Trend trend = new Trend();
        for (Trend other : data.Trends) {
            trend.Id = Math.max(trend.Id, other.Id);
        }
        trend.Id++;
        trend.CreatorCode = me.CustCode;
        trend.ShopCode = params.get("CurShopCode");
        trend.TrendsTitle = params.get("title");
        trend.Detail = "";
        trend.PhoneType = params.get("phoneType");
        trend.PushPosition = params.get("position");
        trend.Imgs = params.get("imgs");
        trend.CreateTimeStr = now();
        trend.Hits = new ArrayList<String>();
        trend.Comments = new ArrayList<Comment>();
        data.Trends.add(trend);
        return ShopServer.reply(true, "发表成功", trend.Id);
    }

    private Object maskInsert(Customer me, Map<String, String> params) {
        MaskSession session = new MaskSession();
        session.CustCode = me.CustCode;
        session.BeforeOil = Integer.parseInt(params.get("beforeOil"));
        session.AfterOil = Integer.parseInt(params.get("afterOil"));
        session.BeforeWater = Integer.parseInt(params.get("beforeWater"));
        session.AfterWater = Integer.parseInt(params.get("afterWater"));
        session.CreateTimeStr = now();
        data.MaskSessions.add(session);
        return ShopServer.reply(true, "保存成功", null);
    }

    /** The user's last top mask sessions, oldest first, as water and oil series. */
    private Object maskDataList(String user, int top) {
        List<MaskSession> sessions = new ArrayList<MaskSession>();
        for (MaskSession session : data.MaskSessions) {
            if (session.CustCode.equals(user)) {
                sessions.add(session);
            }
        }
        List<Map<String, Object>> water = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> oil = new ArrayList<Map<String, Object>>();
        for (MaskSession session : sessions.subList(Math.max(0, sessions.size() - top), sessions.size())) {
            water.add(part(session.BeforeWater, session.AfterWater, session.CreateTimeStr));
            oil.add(part(session.BeforeOil, session.AfterOil, session.CreateTimeStr));
        }
        Map<String, Object> parts = new LinkedHashMap<String, Object>();
        parts.put("WaterParts", water);
        parts.put("OilParts", oil);
        return ShopServer.reply(true, "", parts);
    }

    private static Map<String, Object> part(int before, int after, String time) {
        Map<String, Object> part = new LinkedHashMap<String, Object>();
        part.put("Before", before);
        part.put("After", after);
        part.put("CreateTimeStr", time);
        return part;
    }

    /** A post as the feeds show it to user: IsCare and IsHit are 1 when user follows or likes. */
    private Map<String, Object> row(Trend trend, String user) {
        Customer creator = customer(trend.CreatorCode);
        String shopName = "";
        for (Shop shop : data.Shops) {
            if (shop.Code.equals(trend.ShopCode)) {
                shopName = shop.Name;
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("Id", trend.Id);
        row.put("ShopName", shopName);
        row.put("TrendsTitle", trend.TrendsTitle);
        row.put("PhoneType", trend.PhoneType);
        row.put("PushPosition", trend.PushPosition);
        row.put("Imgs", trend.Imgs);
        row.put("CreateTimeStr", trend.CreateTimeStr);
        row.put("IsCare", following(user, trend.CreatorCode) != null ? 1 : 0);
        row.put("IsHit", trend.Hits.contains(user) ? 1 : 0);
        row.put("PicUrl", creator.CustImg);
        row.put("Creator", creator.CustName);
        row.put("HitCount", trend.Hits.size());
        row.put("CommentCount", trend.Comments.size());
        row.put("ViewCount", trend.ViewCount);
        row.put("CreatorCode", trend.CreatorCode);
        return row;
    }

    /** "no" in Tips: more rows follow, so the list may ask for the next page. */
    private static Object page(List<Map<String, Object>> rows, Map<String, String> params) {
        int size = Integer.parseInt(params.get("pageSize"));
        int from = Math.min((Integer.parseInt(params.get("pageIndex")) - 1) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        return ShopServer.reply(true, to < rows.size() ? "no" : "yes", new ArrayList<Map<String, Object>>(rows.subList(from, to)));
    }

    private List<Trend> newestFirst() {
        List<Trend> trends = new ArrayList<Trend>(data.Trends);
        Collections.sort(trends, new Comparator<Trend>() {
            @Override
            public int compare(Trend a, Trend b) {
                return b.CreateTimeStr.compareTo(a.CreateTimeStr);
            }
        });
        return trends;
    }

    /** noticer's follow of user, or null. */
    private Care following(String noticer, String user) {
        for (Care care : data.Cares) {
            if (care.Noticer.equals(noticer) && care.TrendsUserCode.equals(user)) {
                return care;
            }
        }
        return null;
    }

    /** How many users follow user (fans), or how many user follows. */
    private int count(String user, boolean fans) {
        int count = 0;
        for (Care care : data.Cares) {
            if (user.equals(fans ? care.TrendsUserCode : care.Noticer)) {
                count++;
            }
        }
        return count;
    }

    private Customer customer(String code) {
        for (Customer customer : data.Customers) {
            if (customer.CustCode.equals(code)) {
                return customer;
            }
        }
        return null;
    }

    private Trend trend(String id) {
        for (Trend trend : data.Trends) {
            if (String.valueOf(trend.Id).equals(id)) {
                return trend;
            }
        }
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }
}
