/*
 * Stand-in backend, part of stubs/backend (see Backend.java): the paths of patrol rounds.
 * Tables (seed-patrol.json): patrolPoints (the QR-coded places), patrolPlans (one per point: type, cycle of spaceTime days,
 * start, people), patrolRecords (check records), patrolProblems (problems found at a check), patrolTypes.
 * A plan's last check is its point's newest record; it is due once lastTime + spaceTime days (or its startTime when never
 * checked) has come, and overdue (isOver Y) a day after that. Lists are paged by PAGE.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.Backend.find;
import static standin.Backend.has;
import static standin.Backend.ids;
import static standin.Backend.is;
import static standin.Backend.newest;
import static standin.Backend.obj;
import static standin.Backend.page;
import static standin.Backend.person;
import static standin.Backend.str;
import static standin.Backend.within;

class PatrolRoutes {
	static final int PAGE = 5;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(final Backend b) {
		b.route("patrol/patrolCheckDone", (p, u) -> page(p, PAGE, due(b, u), "dataList", plan -> plan(b, u, plan)));
		b.route("patrol/patrolCheckQuery", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject r : newest(b.records(u, "patrolRecords", null, null), "patrolTime")) {
				JsonObject row = record(b, u, r);
				if (within(p, "startDate", "endDate", str(r, "patrolTime")) && is(p, "isOver", str(r, "isOver"))
						&& is(p, "isFault", str(r, "isFault")) && person(b, u, p, "employeeId", ids(str(r, "employeeId")))
						&& has(p, "patrolName", str(row, "patrolName"))) {
					rows.add(row);
				}
			}
			return page(p, PAGE, rows, "dataList", row -> row);
		});
		b.route("patrol/faultQuery", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : newest(b.records(u, "patrolProblems", null, null), "foundTime")) {
				JsonObject plan = find(b.table("patrolPlans"), "serialNo", str(f, "serialNo"));
				JsonObject row = obj("serialNo", str(f, "serialNo"), "patrolId", str(plan, "patrolId"),
						"patrolType", typeName(b, plan), "patrolName", pointName(b, str(f, "serialNo")), "faultId", str(f, "faultId"),
						"foundEmployee", str(f, "foundEmployee"), "foundTime", str(f, "foundTime"),
						"problemRemark", str(f, "problemRemark"), "faultStatus", status(f));
				if (within(p, "startDate", "endDate", str(f, "foundTime")) && is(p, "faultStatus", str(f, "handled"))
						&& person(b, u, p, "foundEmployeeId", ids(str(f, "foundEmployeeId"))) && has(p, "patrolName", str(row, "patrolName"))) {
					rows.add(row);
				}
			}
			return page(p, PAGE, rows, "dataList", row -> row);
		});
		b.route("patrol/patrolQuery", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject plan : b.records(u, "patrolPlans", null, null)) {
				JsonObject row = plan(b, u, plan);
				String faults = faults(b, u, str(plan, "serialNo"));
				row.addProperty("isFault", faults);
				row.addProperty("isFaultName", "01".equals(faults) ? "有未处理问题" : "02".equals(faults) ? "问题已全部处理" : "无问题");
				if (is(p, "patrolTypeId", str(plan, "patrolTypeId")) && is(p, "isOver", str(row, "isOver")) && is(p, "isFault", faults)
						&& has(p, "patrolName", str(row, "patrolName"))
						&& person(b, u, p, "checkEmployee", plan.getAsJsonArray("mastEmpIds"))) {
					rows.add(row);
				}
			}
			return page(p, PAGE, rows, "dataList", row -> row);
		});
		b.route("patrol/viewPlan", (p, u) -> {
			JsonObject plan = b.record(u, "patrolPlans", "serialNo", p.get("serialNo"));
			if (plan == null) {
				return new JsonObject();
			}
			JsonObject row = plan(b, u, plan);
			row.addProperty("descript", str(find(b.table("patrolPoints"), "serialNo", str(plan, "serialNo")), "descript"));
			return row;
		});
		b.route("patrol/getCheckRecordList", (p, u) -> page(p, PAGE,
				newest(b.records(u, "patrolRecords", "serialNo", p.get("serialNo")), "patrolTime"), "dataList", r -> record(b, u, r)));
		b.route("patrol/goFaultList", (p, u) -> {
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonObject f : newest(b.records(u, "patrolProblems", "serialNo", p.get("serialNo")), "foundTime")) {
				if (p.get("faultId") == null || p.get("faultId").equals(str(f, "faultId"))) {
					rows.add(obj("faultId", str(f, "faultId"), "foundEmployee", str(f, "foundEmployee"),
							"foundTime", str(f, "foundTime"), "problemRemark", str(f, "problemRemark"),
							"picList", b.pics(f.getAsJsonArray("pics")), "faultStatus", status(f),
							"handlePerson", str(f, "handlePerson"), "handleTime", str(f, "handleTime"),
							"handleRemark", str(f, "handleRemark"), "handlePicList", b.pics(f.getAsJsonArray("handlePics"))));
				}
			}
			return page(p, PAGE, rows, "dataList", row -> row);
		});
		b.route("patrol/patrolTypeList", (p, u) -> {
			JsonArray list = new JsonArray();
			for (JsonObject t : b.records(u, "patrolTypes", null, null)) {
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
				JsonObject plan = find(b.table("patrolPlans"), "serialNo", str(in, "serialNo"));
				String time = str(in, "patrolTime");
				String id = "R" + (b.table("patrolRecords").size() + 1001);
				String next = plan == null ? null : nextTime(b, plan);
				b.table("patrolRecords").add(obj("checkRecordId", id, "serialNo", str(in, "serialNo"),
						"communityId", str(in, "communityId"), "patrolTime", time,
						"isOver", next != null && overdue(next, LocalDateTime.parse(time, TIME)) ? "Y" : "N",
						"isFault", str(in, "isFault"), "employeeId", str(user, "userId"), "checkEmployee", str(user, "username"),
						"lng", str(in, "lng"), "lat", str(in, "lat")));
				if ("Y".equals(str(in, "isFault"))) {
					b.table("patrolProblems").add(obj("faultId", "F" + (b.table("patrolProblems").size() + 1001),
							"serialNo", str(in, "serialNo"), "communityId", str(in, "communityId"),
							"foundEmployeeId", str(user, "userId"), "foundEmployee", str(user, "username"), "foundTime", time,
							"problemRemark", str(in, "remark"), "pics", ids(str(in, "fileIds")), "handled", "N"));
				}
			}
			return new JsonObject();
		});
	}

	/** The plans of the user's community that are due now, the longest waiting first. */
	static List<JsonObject> due(Backend b, JsonObject u) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject plan : b.records(u, "patrolPlans", null, null)) {
			if (!LocalDateTime.parse(nextTime(b, plan), TIME).isAfter(LocalDateTime.now())) {
				list.add(plan);
			}
		}
		list.sort(Comparator.comparing(plan -> nextTime(b, plan)));
		return list;
	}

	static String lastTime(Backend b, JsonObject plan) {
		List<JsonObject> done = newest(b.records(obj("current", str(plan, "communityId")), "patrolRecords", "serialNo",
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
		List<JsonObject> all = b.records(u, "patrolProblems", "serialNo", serialNo);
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

}
