// Stands in for the restaurant's POS server (PosApi, port 15959): one store with its tables; keeps the
// bills of each table (SetOrderData adds items and payments to the table's open bill, a bill paid in full
// is closed), and records customer calls, receipt prints, e-receipt requests and device states. Its
// version is answered by GetPosVersion. Starting state: "pos" of the start JSON.
package harness;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PosServer extends Servers.StandIn {
    private final String version;
    private final String companyID;
    private final String storeCode;
    private final Map<String, String> tableNames = new LinkedHashMap<>();
    /**
     * Bills live only in this map for the life of the process, unlike a real POS server's stored
     * sales: a restart goes back to the tables and orders of the start JSON.
     */
    private final Map<String, List<JsonObject>> bills = new HashMap<>();   // per table, oldest first
    private final Set<JsonObject> closed = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<Map<String, String>> calls = new ArrayList<>();
    private final List<Map<String, String>> prints = new ArrayList<>();
    private final List<Map<String, String>> eReceipts = new ArrayList<>();
    private final Map<String, JsonElement> deviceStates = new HashMap<>();   // per POS ID
    private int lastBillNo;

    public PosServer(JsonObject state) {
        super("pos");
        version = state.get("version").getAsString();
        companyID = state.get("companyID").getAsString();
        storeCode = state.get("storeCode").getAsString();
        for (Map.Entry<String, JsonElement> entry : state.getAsJsonObject("tables").entrySet()) {
            JsonObject table = entry.getValue().getAsJsonObject();
            tableNames.put(entry.getKey(), table.get("name").getAsString());
            bills.put(entry.getKey(), new ArrayList<>());
            if (table.has("orders")) {
                for (JsonElement order : table.getAsJsonArray("orders")) {
                    JsonObject data = order.getAsJsonObject().deepCopy();
                    data.addProperty("Tab_Code", entry.getKey());
                    addOrder(data, "");
                }
            }
        }
    }

    @Override
    synchronized Servers.Reply answer(String method, String path, Map<String, String> query, String body, URI uri) {
        if (path.equals("api/GetPosVersion")) return result(0, version, new JsonPrimitive(0));
        if (!path.startsWith("api/")) return null;
        if (!companyID.equals(query.get("CompanyID")) || !storeCode.equals(query.get("StoreCode"))) {
            return result(1, "매장 정보가 일치하지 않습니다.", null);
        }
        switch (path) {
            case "api/SetOrderData":
                return addOrder(JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("DATA"), query.get("PosID"));
            case "api/SetDeviceState":
                deviceStates.put(query.get("PosID"), JsonParser.parseString(body));
                return result(0, "", new JsonPrimitive(deviceStates.size()));
        }
        String table = query.get("TabCode");
        if (!tableNames.containsKey(table)) return result(1, "테이블 정보가 없습니다.", null);
        List<JsonObject> tableBills = bills.get(table);
        switch (path) {
            case "api/GetOrderData":
                return result(0, "", openBill(table));
            case "api/GetOrderDataByHdate": {
                String hdate = query.getOrDefault("Hdate", ""), hno = query.getOrDefault("Hno", "");
                return result(0, "", hdate.isEmpty() && hno.isEmpty() ? openBill(table) : find(table, hdate, hno));
            }
            case "api/CustomerCall":
                return record(calls, query, table);
            case "api/PrintReceipt":
            case "api/RequestEReceipt":
                if (tableBills.isEmpty()) return result(1, "주문 내역이 없습니다.", null);
                JsonObject last = tableBills.get(tableBills.size() - 1);
                query.put("HDate", last.get("HDate").getAsString());
                query.put("HNO", last.get("HNO").getAsString());
                return record(path.equals("api/PrintReceipt") ? prints : eReceipts, query, table);
        }
        return null;
    }

    /** Adds an order's items and payments to the bill it names, else to the table's open bill, else to a new one. */
    private Servers.Reply addOrder(JsonObject order, String posID) {
        String table = order.get("Tab_Code").getAsString();
        if (!tableNames.containsKey(table)) return result(1, "테이블 정보가 없습니다.", null);
        JsonObject bill = find(table, text(order, "HDate"), text(order, "HNO"));
        if (bill == null) bill = openBill(table);
        if (bill == null) {
            bill = new JsonObject();
            bill.addProperty("Tab_Code", table);
            bill.addProperty("TableName", tableNames.get(table));
            bill.addProperty("HDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            bill.addProperty("HNO", String.format("%04d", ++lastBillNo));
            bill.addProperty("POS_CODE", text(order, "Pos_Code").isEmpty() ? posID : text(order, "Pos_Code"));
            bill.addProperty("CustomerCnt", 0);
            bill.add("Items", new JsonArray());
            bill.add("Payments", new JsonArray());
            bills.get(table).add(bill);
        } else if (closed.contains(bill)) {
            return result(1, "이미 결제가 끝난 주문입니다.", null);
        }
        if (order.has("CustomerCnt") && order.get("CustomerCnt").getAsInt() > 0) {
            bill.addProperty("CustomerCnt", order.get("CustomerCnt").getAsInt());
        }
        if (order.has("Items")) bill.getAsJsonArray("Items").addAll(order.getAsJsonArray("Items"));
        if (order.has("Payments")) bill.getAsJsonArray("Payments").addAll(order.getAsJsonArray("Payments"));
        double amount = sum(bill.getAsJsonArray("Items"), "Amt");
        double paid = sum(bill.getAsJsonArray("Payments"), "PayAmt");
        bill.addProperty("AMT", amount);
        bill.addProperty("Tax", (double) Math.round(amount / 11));   // prices include 10 % VAT
        bill.addProperty("TotalPaymentValue", paid);
        if (amount > 0 && paid >= amount) closed.add(bill);
        return result(0, "", new JsonPrimitive(Integer.parseInt(bill.get("HNO").getAsString())));
    }

    private JsonObject openBill(String table) {
        for (JsonObject bill : bills.get(table)) if (!closed.contains(bill)) return bill;
        return null;
    }

    private JsonObject find(String table, String hdate, String hno) {
        for (JsonObject bill : bills.get(table)) {
            if (bill.get("HDate").getAsString().equals(hdate) && bill.get("HNO").getAsString().equals(hno)) return bill;
        }
        return null;
    }

    /** Records a request of the table; DATA is how many of that kind the table has had. */
    private Servers.Reply record(List<Map<String, String>> list, Map<String, String> query, String table) {
        list.add(query);
        int count = 0;
        for (Map<String, String> r : list) if (table.equals(r.get("TabCode"))) count++;
        return result(0, "", new JsonPrimitive(count));
    }

    private static Servers.Reply result(int code, String message, JsonElement data) {
        JsonObject json = new JsonObject();
        json.addProperty("RET_CODE", code);
        json.addProperty("RET_MSG", message);
        json.add("DATA", data == null ? JsonNull.INSTANCE : data);
        return Servers.Reply.json(json);
    }

    private static double sum(JsonArray rows, String key) {
        double total = 0;
        for (JsonElement row : rows) total += row.getAsJsonObject().get(key).getAsDouble();
        return total;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
