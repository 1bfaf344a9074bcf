/*
 * Stand-in backend, part of stubs/backend (see Backend.java): the paths of meter reading, rental audit and attendance.
 * Meters: chargeItems, meterBuildings, meterRooms, meters (a meter is read for this period once readCount/thisMonthUse is set).
 * Meter writes refuse (error code, nothing saved): 10001 unknown meter or no value, 10002 read this period already, 10003 a
 * reading below the meter's last one, 10004 a new meter number another meter has.
 * Rentals: rentHouses (auditState 1 to audit, 2 audited, 3 to handle, 4 handled = listType), rentStaff.
 * Attendance: attendanceShifts, attendanceSigns (seeded with daysAgo, turned into a date at start).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.Backend.day;
import static standin.Backend.find;
import static standin.Backend.obj;
import static standin.Backend.page;
import static standin.Backend.str;

class MeterRentAttendanceRoutes {
	static final int RENT_PAGE = 10;
	static final String[] RENT_STATUS = {"", "待审核", "已撤回", "审核不通过", "审核通过", "已撤租", "托管成功"};

	static void register(final Backend b) {
		// ---- meters ----
		b.route("fee/getChargeItem", (p, u) -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : b.records(u, "chargeItems", null, null)) {
				list.add(obj("standardId", str(c, "standardId"), "standardName", str(c, "standardName"), "useType", str(c, "useType")));
			}
			return obj("dataList", list);
		});
		b.route("fee/getPropertyList", (p, u) -> {
			JsonArray list = new JsonArray();
			rooms(b, u, p.get("standardId")).forEach(list::add);
			return obj("total", String.valueOf(list.size()), "dataList", list);
		});
		b.route("fee/adressList", (p, u) -> {
			List<JsonObject> rooms = rooms(b, u, p.get("standardId"));
			JsonArray list = new JsonArray();
			for (JsonObject bd : b.records(u, "meterBuildings", null, null)) {
				JsonArray houses = new JsonArray();
				for (JsonObject r : rooms) {
					if (str(bd, "buildingId").equals(str(r, "buildingId"))) {
						houses.add(r);
					}
				}
				if (houses.size() > 0) {
					list.add(obj("buildingId", str(bd, "buildingId"), "buildingName", str(bd, "buildingName"), "houseList", houses));
				}
			}
			return obj("total", String.valueOf(list.size()), "dataList", list);
		});
		b.route("fee/goCreateMeterRecord", (p, u) -> {
			JsonArray list = new JsonArray();
			for (JsonObject m : meters(b, u, p.get("standardId"), p.get("propertyId"))) {
				JsonObject row = m.deepCopy();
				row.remove("communityId");
				row.remove("propertyId");
				boolean read = str(m, "readCount") != null || str(m, "thisMonthUse") != null;
				row.addProperty("checkStatus", read ? "Y" : "N");
				row.addProperty("checkStatusName", read ? "已录入" : "未录入");
				list.add(row);
			}
			return obj("total", String.valueOf(list.size()), "dataList", list);
		});
		b.route("fee/createReadCount", (p, u) -> read(b, u, p, "readCount"));
		b.route("fee/createMonthUse", (p, u) -> read(b, u, p, "thisMonthUse"));
		b.route("fee/changeReadCount", (p, u) -> change(b, u, p));
		b.route("fee/changeUseCount", (p, u) -> change(b, u, p));

		// ---- rentals ----
		b.route("rent/getSelfRentAuditList", (p, u) -> {
			List<JsonObject> all = b.records(u, "rentHouses", "auditState", p.get("listType"));
			JsonObject data = page(p, RENT_PAGE, all, "matchList", h -> obj("rentInfoId", str(h, "rentInfoId"), "houseDetail", str(h, "houseDetail"),
					"createTime", str(h, "createTime"), "rentResult", str(h, "statusCode"), "communityName", str(StartRoutes.community(b, u), "name")));
			data.addProperty("totalPage", (all.size() + RENT_PAGE - 1) / RENT_PAGE);
			return data;
		});
		b.route("rent/viewDetailOREdit", (p, u) -> {
			JsonObject h = house(b, u, p.get("rentInfoId"));
			JsonObject d = h.deepCopy();
			for (String k : new String[] {"pics", "logs", "auditState", "communityId"}) {
				d.remove(k);
			}
			JsonArray pics = b.pics(h.getAsJsonArray("pics"));
			for (int i = 0; i < pics.size(); i++) {
				pics.get(i).getAsJsonObject().addProperty("id", str(h, "rentInfoId") + "-" + (i + 1));
			}
			d.add("picList", pics);
			d.addProperty("communityName", str(StartRoutes.community(b, u), "name"));
			d.addProperty("statusDesc", RENT_STATUS[Integer.parseInt(str(h, "statusCode"))]);
			return d;
		});
		b.route("rent/viewBusinessLogDetail", (p, u) -> {
			JsonObject h = house(b, u, p.get("rentInfoId"));
			return obj("houseDetail", str(StartRoutes.community(b, u), "name") + str(h, "houseDetail"), "businessLogList", h.get("logs"));
		});
		b.route("rent/findPropertiesEmployeeList", (p, u) -> {
			JsonArray departs = new JsonArray();
			for (JsonObject s : b.records(u, "rentStaff", null, null)) {
				JsonObject depart = null;
				for (JsonElement d : departs) {
					if (d.getAsJsonObject().get("departId").getAsInt() == s.get("departId").getAsInt()) {
						depart = d.getAsJsonObject();
					}
				}
				if (depart == null) {
					depart = obj("departId", s.get("departId"), "departName", str(s, "departName"), "employeeList", new JsonArray());
					departs.add(depart);
				}
				JsonObject e = s.deepCopy();
				e.remove("communityId");
				depart.getAsJsonArray("employeeList").add(e);
			}
			return obj("dataList", departs);
		});
		b.route("rent/rentHouseInfoAudit", (p, u) -> {
			JsonObject h = house(b, u, p.get("rentInfoId"));
			if (h == null || !"1".equals(str(h, "auditState"))) {
				return obj("updateResult", 1, "updateDescript", "该房源不在待审核状态");
			}
			boolean pass = "01".equals(p.get("auditResult"));
			JsonObject staff = pass ? b.record(u, "rentStaff", "userId", p.get("contactPersonId")) : null;
			if (pass && staff == null) {
				return obj("updateResult", 1, "updateDescript", "物业联系人不存在");
			}
			h.addProperty("auditState", pass ? "3" : "2");
			h.addProperty("statusCode", pass ? "04" : "03");
			String opinion = p.get("auditOpinion") == null ? "" : p.get("auditOpinion");
			if (pass) {
				h.addProperty("traceUserName", str(staff, "name"));
				h.addProperty("traceUserPhone", str(staff, "mobileNo"));
				h.addProperty("hasKey", p.get("hasKey"));
				opinion = ("Y".equals(p.get("hasKey")) ? "有钥匙 " : "无钥匙 ") + opinion;
			}
			log(h, pass ? "审核通过" : "审核不通过", pass ? str(staff, "name") : str(u, "username"),
					pass ? str(staff, "mobileNo") : "", opinion.trim());
			return obj("updateResult", 0);
		});
		b.route("rent/closedRentHouseInfo", (p, u) -> {
			JsonObject h = house(b, u, p.get("rentInfoId"));
			if (h == null || !"3".equals(str(h, "auditState"))) {
				return obj("updateResult", 1, "updateDescript", "该房源不在待处理状态");
			}
			String commision = p.get("commision") == null ? "" : p.get("commision").trim();
			boolean rented = !commision.isEmpty() && Double.parseDouble(commision) > 0;
			h.addProperty("auditState", "4");
			h.addProperty("statusCode", rented ? "06" : "05");
			h.addProperty("commision", commision);
			log(h, rented ? "托管成功" : "已撤租", str(u, "username"), "",
					(rented ? "佣金" + commision + "元 " : "") + (p.get("rentDescript") == null ? "" : p.get("rentDescript")));
			return obj("updateResult", 0);
		});

		// ---- attendance ----
		for (JsonElement e : b.table("attendanceSigns")) {
			JsonObject s = e.getAsJsonObject();
			s.addProperty("date", day(-s.remove("daysAgo").getAsInt()));
		}
		b.route("attendance/listTotal", (p, u) -> {
			JsonArray list = new JsonArray();
			String today = day(0);
			for (String d = p.get("workDate") + "-01"; d.startsWith(p.get("workDate")) && d.compareTo(today) <= 0;
					d = LocalDate.parse(d).plusDays(1).toString()) {
				boolean normal = true;
				for (JsonObject s : shifts(b, u, d)) {
					normal &= str(s, "hadName").isEmpty();
				}
				list.add(obj("employeeName", str(u, "username"), "employeeSerial", str(u, "userId"), "workDate", d, "normal", normal ? "Y" : "N"));
			}
			return obj("matchTotal", list.size(), "matchList", list);
		});
		b.route("attendance/listDetail", (p, u) -> {
			JsonArray sorts = new JsonArray();
			shifts(b, u, p.get("workDate")).forEach(sorts::add);
			JsonArray times = new JsonArray();
			for (String t : signTimes(b, u, p.get("workDate"))) {
				times.add(obj("workTime", t));
			}
			return obj("sortTotal", sorts.size(), "sortList", sorts, "workTimeTotal", times.size(), "workTimeList", times);
		});
		b.route("attendance/getAttendance", (p, u) -> {
			JsonArray schedule = new JsonArray();
			for (JsonObject s : b.records(u, "attendanceShifts", null, null)) {
				schedule.add(obj("sortName", str(s, "sortName"), "sortTime1", str(s, "sortStartTime"), "sortTime2", str(s, "sortEndTime")));
			}
			JsonArray signs = new JsonArray();
			for (String t : signTimes(b, u, day(0))) {
				signs.add(obj("attendance", t));
			}
			return obj("nowTime", Backend.now(), "scheduleList", schedule, "attendanceList", signs);
		});
		b.route("attendance/createAttendance", (p, u) -> {
			boolean known = false;
			for (JsonElement d : u.getAsJsonArray("attendanceDevices")) {
				known |= str(d.getAsJsonObject(), "attendanceMacAddr").equalsIgnoreCase(p.get("deviceNo"));
			}
			if (!known) {
				return obj("createResult", 1, "createDescript", "不在考勤点范围内");
			}
			String id = "K" + (b.table("attendanceSigns").size() + 1);
			b.table("attendanceSigns").add(obj("id", id, "communityId", str(u, "current"), "userId", str(u, "userId"),
					"date", day(0), "time", Backend.now().substring(11, 16)));
			return obj("createResult", 0, "createDescript", "签到成功", "attendanceRecordId", id);
		});
		b.route("attendance/uploadAttendancePic", (p, u) -> {
			JsonObject s = find(b.table("attendanceSigns"), "id", p.get("attendanceRecordId"));
			if (s == null || !str(u, "userId").equals(str(s, "userId")) || !b.uploads.containsKey(p.get("tempFileId"))) {
				return obj("createResult", 1, "createDescript", "考勤记录或图片不存在");
			}
			s.addProperty("photoFileId", p.get("tempFileId"));
			return obj("createResult", 0, "createDescript", "图片已关联");
		});
	}

	/** The rooms with a meter of the charge item, in the user's community. */
	static List<JsonObject> rooms(Backend b, JsonObject u, String standardId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject r : b.records(u, "meterRooms", null, null)) {
			if (!meters(b, u, standardId, str(r, "id")).isEmpty()) {
				JsonObject room = r.deepCopy();
				room.remove("communityId");
				list.add(room);
			}
		}
		return list;
	}

	static List<JsonObject> meters(Backend b, JsonObject u, String standardId, String propertyId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : b.records(u, "meters", "standardId", standardId)) {
			if (str(m, "propertyId").equals(propertyId)) {
				list.add(m);
			}
		}
		return list;
	}

	/**
	 * Records this period's reading (or usage) of each meter in recordList. Refused whole (nothing saved) when a meter was read
	 * this period meanwhile (10002, which the app takes as "move on") or a reading is below the meter's last one (10003).
	 */
	static Object read(Backend b, JsonObject u, Map<String, String> p, String key) throws Backend.Refusal {
		List<JsonObject[]> rows = rows(b, u, p);
		for (JsonObject[] r : rows) {
			String no = str(r[1], "deviceNo");
			if (str(r[1], key) != null) {
				throw new Backend.Refusal(10002, "仪表" + no + "本期已抄录");
			}
			String v = str(r[0], key);
			if (v == null || v.isEmpty()) {
				throw new Backend.Refusal(10001, "仪表" + no + "读数为空");
			}
			if ("readCount".equals(key) && Double.parseDouble(v) < Double.parseDouble(str(r[1], "lastReadCount"))) {
				throw new Backend.Refusal(10003, "仪表" + no + "本次读数" + v + "小于上次读数" + str(r[1], "lastReadCount"));
			}
		}
		for (JsonObject[] r : rows) {
			r[1].addProperty(key, str(r[0], key));
		}
		return obj("saved", rows.size());
	}

	/** A meter change: the old meter's final reading (not below its last one) and the new meter's number and first reading. */
	static Object change(Backend b, JsonObject u, Map<String, String> p) throws Backend.Refusal {
		List<JsonObject[]> rows = rows(b, u, p);
		for (JsonObject[] r : rows) {
			String read = str(r[0], "readCount");
			if (read != null && Double.parseDouble(read) < Double.parseDouble(str(r[1], "lastReadCount"))) {
				throw new Backend.Refusal(10003, "旧表读数" + read + "小于上次读数" + str(r[1], "lastReadCount"));
			}
			JsonObject same = b.record(u, "meters", "deviceNo", str(r[0], "newDeviceNo"));
			if (same != null && same != r[1]) {
				throw new Backend.Refusal(10004, "表号" + str(r[0], "newDeviceNo") + "已被使用");
			}
		}
		for (JsonObject[] r : rows) {
			JsonObject m = r[1];
			m.addProperty("isAgain", "Y");
			m.addProperty("againDate", day(0));
			m.addProperty("deviceNo", str(r[0], "newDeviceNo"));
			if (str(r[0], "readCount") != null) {
				m.addProperty("oldReadCount", str(r[0], "readCount"));
				m.addProperty("newReadCount", str(r[0], "newReadCount"));
				m.addProperty("lastReadCount", str(r[0], "newReadCount"));
			}
		}
		return obj("saved", rows.size());
	}

	/** recordList's rows, each with its meter of the user's community; an unknown meter refuses the whole list. */
	static List<JsonObject[]> rows(Backend b, JsonObject u, Map<String, String> p) throws Backend.Refusal {
		List<JsonObject[]> rows = new ArrayList<JsonObject[]>();
		for (JsonElement e : JsonParser.parseString(p.get("recordList")).getAsJsonArray()) {
			JsonObject m = b.record(u, "meters", "deviceId", str(e.getAsJsonObject(), "deviceId"));
			if (m == null) {
				throw new Backend.Refusal(10001, "仪表不存在");
			}
			rows.add(new JsonObject[] {e.getAsJsonObject(), m});
		}
		return rows;
	}

	static JsonObject house(Backend b, JsonObject u, String id) {
		return b.record(u, "rentHouses", "rentInfoId", id);
	}

	static void log(JsonObject h, String node, String person, String phone, String desc) {
		h.getAsJsonArray("logs").add(obj("updateTime", Backend.now().substring(0, 16), "nodeCodeDesc", node,
				"statusCode", str(h, "statusCode"), "contactPerson", person, "contactPhone", phone, "descInfo", desc));
	}

	/** The user's shifts on a day, each with hadName: "" when signed by its start, 迟到 when signed later, 缺勤 with no sign. */
	static List<JsonObject> shifts(Backend b, JsonObject u, String date) {
		List<String> times = signTimes(b, u, date);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject s : b.records(u, "attendanceShifts", null, null)) {
			String had = times.isEmpty() ? "缺勤" : times.get(0).compareTo(str(s, "sortStartTime")) > 0 ? "迟到" : "";
			list.add(obj("sortName", str(s, "sortName"), "sortStartTime", str(s, "sortStartTime"), "hadName", had));
		}
		return list;
	}

	/** The user's sign times on a day, earliest first. */
	static List<String> signTimes(Backend b, JsonObject u, String date) {
		List<String> times = new ArrayList<String>();
		for (JsonObject s : b.records(u, "attendanceSigns", "date", date)) {
			if (str(u, "userId").equals(str(s, "userId"))) {
				times.add(str(s, "time"));
			}
		}
		times.sort(null);
		return times;
	}

}
