/*
 * Stand-in backend, part of stubs/backend (see Backend.java): the paths of patrol rounds.
 * Tables (seed-patrol.json): patrolPoints (the QR-coded places), patrolPlans (one per point: type, cycle of spaceTime days,
 * start, people), patrolRecords (check records), patrolProblems (problems found at a check), patrolTypes.
 * A plan's last check is its point's newest record; it is due once lastTime + spaceTime days (or its startTime when never
 * checked) has come, and overdue (isOver Y) a day after that. Lists are paged by PAGE; a reply's pageIndex is the next page.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.Backend.find;
import static standin.Backend.obj;
import static standin.Backend.str;
import static standin.StartRoutes.records;

class PatrolRoutes {
	static final int PAGE = 5;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final Backend b) {
		b.route("patrol/patrolCheckDone", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject plan : due(b, u)) {
				rows.add(plan(b, u, plan));
			}
			return page(p, rows);
		});
		b.route("patrol/patrolCheckQuery", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : newest(records(b, u, "patrolRecords", null, null), "patrolTime")) {
				JsonObject row = record(b, u, r);
				if (inDates(p, str(r, "patrolTime")) && is(p, "isOver", r) && is(p, "isFault", r) && is(p, "employeeId", r)
						&& has(p, "patrolName", str(row, "patrolName"))) {
					rows.add(row);
				}
			}
			return page(p, rows);
		});
		b.route("patrol/faultQuery", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : newest(records(b, u, "patrolProblems", null, null), "foundTime")) {
				JsonObject plan = find(b.table("patrolPlans"), "serialNo", str(f, "serialNo"));
				JsonObject row = obj("serialNo", str(f, "serialNo"), "patrolId", str(plan, "patrolId"),
						"patrolType", typeName(b, plan), "patrolName", pointName(b, str(f, "serialNo")), "faultId", str(f, "faultId"),
						"foundEmployee", str(f, "foundEmployee"), "foundTime", str(f, "foundTime"),
						"problemRemark", str(f, "problemRemark"), "faultStatus", status(f));
				if (inDates(p, str(f, "foundTime")) && (p.get("faultStatus") == null || p.get("faultStatus").equals(str(f, "handled")))
						&& is(p, "foundEmployeeId", f) && has(p, "patrolName", str(row, "patrolName"))) {
					rows.add(row);
				}
			}
			return page(p, rows);
		});
		b.route("patrol/patrolQuery", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject plan : records(b, u, "patrolPlans", null, null)) {
				JsonObject row = plan(b, u, plan);
				String faults = faults(b, u, str(plan, "serialNo"));
				row.addProperty("isFault", faults);
				row.addProperty("isFaultName", "01".equals(faults) ? "有未处理问题" : "02".equals(faults) ? "问题已全部处理" : "无问题");
				if (is(p, "patrolTypeId", plan) && is(p, "isOver", row) && is(p, "isFault", row)
						&& has(p, "patrolName", str(row, "patrolName"))
						&& (p.get("checkEmployee") == null || (str(plan, "mastEmpIds") + ",").contains(p.get("checkEmployee") + ","))) {
					rows.add(row);
				}
			}
			return page(p, rows);
		});
		b.route("patrol/viewPlan", (p, u) -> {
			for (JsonObject plan : records(b, u, "patrolPlans", "serialNo", p.get("serialNo"))) {
				JsonObject row = plan(b, u, plan);
				row.addProperty("descript", str(find(b.table("patrolPoints"), "serialNo", str(plan, "serialNo")), "descript"));
				return row;
			}
			return new JsonObject();
		});
		b.route("patrol/getCheckRecordList", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : newest(records(b, u, "patrolRecords", "serialNo", p.get("serialNo")), "patrolTime")) {
				rows.add(record(b, u, r));
			}
			return page(p, rows);
		});
		b.route("patrol/goFaultList", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : newest(records(b, u, "patrolProblems", "serialNo", p.get("serialNo")), "foundTime")) {
				if (p.get("faultId") == null || p.get("faultId").equals(str(f, "faultId"))) {
					rows.add(obj("faultId", str(f, "faultId"), "foundEmployee", str(f, "foundEmployee"),
							"foundTime", str(f, "foundTime"), "problemRemark", str(f, "problemRemark"),
							"picList", pics(b, f.getAsJsonArray("pics")), "faultStatus", status(f),
							"handlePerson", str(f, "handlePerson"), "handleTime", str(f, "handleTime"),
							"handleRemark", str(f, "handleRemark"), "handlePicList", pics(b, f.getAsJsonArray("handlePics"))));
				}
			}
			return page(p, rows);
		});
		b.route("patrol/patrolTypeList", (p, u) -> {
			JsonArray list = new JsonArray();
			for (JsonObject t : records(b, u, "patrolTypes", null, null)) {
				list.add(obj("patrolTypeId", str(t, "patrolTypeId"), "patrolTypeName", str(t, "patrolTypeName")));
			}
			return obj("dataList", list);
		});
		// The queued records of the phone: each becomes a check record, one with isFault Y also a problem (photos = fileIds).
		b.route("patrol/saveCheckRecord", (p, u) -> {
			for (JsonElement e : JsonParser.parseString(p.get("recordList")).getAsJsonArray()) {
				JsonObject in = e.getAsJsonObject();
				JsonObject user = find(b.table("users"), "loginName", str(in, "userAccount"));
				user = user == null ? u : user;
				JsonObject point = find(b.table("patrolPoints"), "serialNo", str(in, "serialNo"));
				if (point == null || !str(point, "communityId").equals(str(in, "communityId"))) {
					continue;
				}
				JsonObject plan = find(b.table("patrolPlans"), "serialNo", str(in, "serialNo"));
				String time = str(in, "patrolTime");
				String id = "R" + (b.table("patrolRecords").size() + 1001);
				String next = plan == null ? null : nextTime(b, plan);
				b.table("patrolRecords").add(obj("checkRecordId", id, "serialNo", str(in, "serialNo"),
						"communityId", str(in, "communityId"), "patrolTime", time,
						"isOver", next != null && overdue(next, LocalDateTime.parse(time, TIME)) ? "Y" : "N",
						"isFault", str(in, "isFault"), "employeeId", str(user, "userId"), "checkEmployee", str(user, "username"),
						"remark", str(in, "remark"), "lng", str(in, "lng"), "lat", str(in, "lat"), "fileIds", str(in, "fileIds")));
				if ("Y".equals(str(in, "isFault"))) {
					JsonArray pics = new JsonArray();
					for (String f : str(in, "fileIds") == null ? new String[0] : str(in, "fileIds").split(",")) {
						pics.add("upload?fileId=" + f);
					}
					b.table("patrolProblems").add(obj("faultId", "F" + (b.table("patrolProblems").size() + 1001),
							"serialNo", str(in, "serialNo"), "communityId", str(in, "communityId"), "checkRecordId", id,
							"foundEmployeeId", str(user, "userId"), "foundEmployee", str(user, "username"), "foundTime", time,
							"problemRemark", str(in, "remark"), "pics", pics, "handled", "N"));
				}
			}
			return new JsonObject();
		});
	}

	/** The plans of the user's community that are due now, the longest waiting first. */
	static List<JsonObject> due(Backend b, JsonObject u) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject plan : records(b, u, "patrolPlans", null, null)) {
			if (!LocalDateTime.parse(nextTime(b, plan), TIME).isAfter(LocalDateTime.now())) {
				list.add(plan);
			}
		}
		list.sort(Comparator.comparing(plan -> nextTime(b, plan)));
		return list;
	}

	static String lastTime(Backend b, JsonObject plan) {
		List<JsonObject> done = newest(records(b, obj("current", str(plan, "communityId")), "patrolRecords", "serialNo",
				str(plan, "serialNo")), "patrolTime");
		return done.isEmpty() ? null : str(done.get(0), "patrolTime");
	}

	static String nextTime(Backend b, JsonObject plan) {
		String last = lastTime(b, plan);
		return last == null ? str(plan, "startTime")
				: LocalDateTime.parse(last, TIME).plusDays(Long.parseLong(str(plan, "spaceTime"))).format(TIME);
	}

	static boolean overdue(String next, LocalDateTime at) {
		return LocalDateTime.parse(next, TIME).plusDays(1).isBefore(at);
	}

	/** A plan as the lists show it. */
	static JsonObject plan(Backend b, JsonObject u, JsonObject plan) {
		String next = nextTime(b, plan);
		boolean over = overdue(next, LocalDateTime.now());
		return obj("serialNo", str(plan, "serialNo"), "communityId", str(plan, "communityId"), "patrolId", str(plan, "patrolId"),
				"patrolTypeId", str(plan, "patrolTypeId"), "typeName", typeName(b, plan), "patrolType", typeName(b, plan),
				"patrolName", pointName(b, str(plan, "serialNo")), "patrolTypeName", str(plan, "patrolTypeName"),
				"durationType", str(plan, "durationType"), "spaceTime", str(plan, "spaceTime"), "checkTime", str(plan, "checkTime"),
				"lastTime", lastTime(b, plan), "nextTime", next, "nearCheckTime", next, "isOver", over ? "Y" : "N",
				"isOverName", over ? "超期" : "正常", "mastEmpNames", str(plan, "mastEmpNames"),
				"secondEmpNames", str(plan, "secondEmpNames"));
	}

	/** A check record as the lists show it. */
	static JsonObject record(Backend b, JsonObject u, JsonObject r) {
		JsonObject plan = find(b.table("patrolPlans"), "serialNo", str(r, "serialNo"));
		return obj("serialNo", str(r, "serialNo"), "patrolId", str(plan, "patrolId"), "checkRecordId", str(r, "checkRecordId"),
				"typeName", typeName(b, plan), "patrolName", pointName(b, str(r, "serialNo")), "patrolTime", str(r, "patrolTime"),
				"isOver", str(r, "isOver"), "isOverName", "Y".equals(str(r, "isOver")) ? "超期" : "正常",
				"isFault", str(r, "isFault"), "isFaultName", "Y".equals(str(r, "isFault")) ? "发现问题" : "未发现问题",
				"checkEmployee", str(r, "checkEmployee"));
	}

	/** 01 a problem of the point is not handled, 02 all its problems are handled, 03 it has none. */
	static String faults(Backend b, JsonObject u, String serialNo) {
		List<JsonObject> all = records(b, u, "patrolProblems", "serialNo", serialNo);
		if (all.isEmpty()) {
			return "03";
		}
		return all.stream().anyMatch(f -> !"Y".equals(str(f, "handled"))) ? "01" : "02";
	}

	static String status(JsonObject f) {
		return "Y".equals(str(f, "handled")) ? "已处理" : "未处理";
	}

	static String typeName(Backend b, JsonObject plan) {
		return plan == null ? null : str(find(b.table("patrolTypes"), "patrolTypeId", str(plan, "patrolTypeId")), "patrolTypeName");
	}

	static String pointName(Backend b, String serialNo) {
		return str(find(b.table("patrolPoints"), "serialNo", serialNo), "shortName");
	}

	static JsonArray pics(Backend b, JsonArray files) {
		JsonArray list = new JsonArray();
		for (int i = 0; files != null && i < files.size(); i++) {
			String url = b.url(files.get(i).getAsString());
			list.add(obj("bigPicUrl", url, "smallPicUrl", url));
		}
		return list;
	}

	static List<JsonObject> newest(List<JsonObject> list, String timeKey) {
		list.sort((x, y) -> str(y, timeKey).compareTo(str(x, timeKey)));
		return list;
	}

	/** No filter, or the record's field equals the param of the same name. */
	static boolean is(Map<String, String> p, String key, JsonObject o) {
		return p.get(key) == null || p.get(key).equals(str(o, key));
	}

	static boolean has(Map<String, String> p, String key, String text) {
		return p.get(key) == null || (text != null && text.contains(p.get(key)));
	}

	/** The date of a time within startDate..endDate (yyyy-M-d, both ends in), or no dates sent. */
	static boolean inDates(Map<String, String> p, String time) {
		if (p.get("startDate") == null || p.get("endDate") == null) {
			return true;
		}
		DateTimeFormatter d = DateTimeFormatter.ofPattern("yyyy-M-d");
		LocalDate day = LocalDateTime.parse(time, TIME).toLocalDate();
		return !day.isBefore(LocalDate.parse(p.get("startDate"), d)) && !day.isAfter(LocalDate.parse(p.get("endDate"), d));
	}

	/** One page of rows: pageIndex the next page to ask for, matchTotal the rows on this page (0 past the end). */
	static JsonObject page(Map<String, String> p, List<JsonObject> rows) {
		int index = p.get("pageIndex") == null ? 1 : Integer.parseInt(p.get("pageIndex"));
		JsonArray list = new JsonArray();
		for (int i = (index - 1) * PAGE; i < rows.size() && i < index * PAGE; i++) {
			list.add(rows.get(i));
		}
		return obj("pageIndex", list.size() > 0 ? index + 1 : index, "matchTotal", list.size(), "total", rows.size(),
				"dataList", list);
	}
}
