/*
 * Stand-in backend, part of stubs/backend (see Backend.java): the paths of device inspection, maintenance and faults.
 * Tables (seed-devices.json): devices (with their checkParams), deviceCheckPlans, deviceMaintainPlans (a plan per
 * maintenance level, with its item tree), deviceCheckRecords, deviceMaintainRecords, deviceFaults. A plan is overdue
 * when its nextCheckTime is before today; saving a record moves the plan's dates on by its cycleDays.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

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

class DeviceRoutes {
	static final int PAGE = 5, HISTORY_PAGE = 15;
	static final List<String> MAINTAIN_LEVELS = Arrays.asList("例行保养", "一级保养", "二级保养");
	static final List<String> FAULT_LEVELS = Arrays.asList("轻微", "一般", "严重", "特别严重");

	static void register(final Backend b) {
		// ---- due lists and the device screen ----
		b.route("device/deviceCheckDone", (p, u) -> page(p, PAGE, b.records(u, "deviceCheckPlans", null, null), "dataList", plan -> {
			JsonObject d = device(b, u, str(plan, "serialNo"));
			String over = over(plan) ? "Y" : "N";
			return obj("serialNo", str(d, "serialNo"), "communityId", str(d, "communityId"), "typeId", str(d, "typeId"),
					"typeName", str(d, "typeName"), "deviceName", str(d, "deviceName"), "installAt", str(d, "installAt"),
					"nextCheckTime", str(plan, "nextCheckTime"), "spaceTime", str(plan, "cycleDays"),
					"checkType", str(plan, "checkType"), "durationType", str(plan, "durationTypeName"),
					"nearCheckTime", str(plan, "nearCheckTime"), "isOver", over, "isOverName", overName(over),
					"checkEmployee", str(plan, "mastEmpNames"));
		}));
		b.route("device/deviceMaintainDone", (p, u) -> page(p, PAGE, b.records(u, "deviceMaintainPlans", null, null), "dataList", plan -> {
			JsonObject d = device(b, u, str(plan, "serialNo"));
			String next = str(plan, "nextCheckTime");
			String over = over(plan) ? "02"
					: next.compareTo(LocalDate.now().plusDays(Integer.parseInt(str(plan, "noticeAmount"))).toString()) <= 0 ? "03" : "01";
			return obj("deviceId", str(d, "serialNo"), "serialNo", str(d, "serialNo"), "deviceType", str(d, "typeName"),
					"deviceName", str(d, "deviceName"), "durationType", str(plan, "durationType"), "installAt", str(d, "installAt"),
					"nextCheckTime", next, "maintainLevel", levelName(plan), "isOver", over,
					"isOverName", "02".equals(over) ? "超期" : "03".equals(over) ? "即将超期" : "正常");
		}));
		b.route("device/viewDevice", (p, u) -> {
			JsonObject d = device(b, u, p.get("serialNo"));
			return d == null ? null : obj("typeName", str(d, "typeName"), "deviceName", str(d, "deviceName"),
					"installAt", str(d, "installAt"), "typeNo", str(d, "typeNo"), "serialNo", str(d, "serialNo"),
					"communityId", str(d, "communityId"), "typeId", str(d, "typeId"));
		});
		b.route("device/viewPlan", (p, u) -> {
			JsonObject plan = b.record(u, "deviceCheckPlans", "serialNo", p.get("serialNo"));
			return plan == null ? null : obj("checkTypeName", str(plan, "checkTypeName"), "checkType", str(plan, "checkType"),
					"durationTypeName", str(plan, "durationTypeName"), "checkTime", str(plan, "checkTime"),
					"nearCheckTime", str(plan, "nearCheckTime"), "mastEmpNames", str(plan, "mastEmpNames"),
					"secondEmpNames", str(plan, "secondEmpNames"));
		});
		b.route("device/getCheckRecordList", (p, u) -> page(p, HISTORY_PAGE,
				newest(b.records(u, "deviceCheckRecords", "serialNo", p.get("serialNo")), "recordTime"), "dataList", r -> checkRow(b, u, r)));
		b.route("device/getMaintainPlan", (p, u) -> {
			JsonArray list = new JsonArray();
			for (JsonObject plan : b.records(u, "deviceMaintainPlans", "serialNo", p.get("serialNo"))) {
				list.add(obj("planId", str(plan, "planId"), "maintainLevel", levelName(plan), "durationType", str(plan, "durationType"),
						"maintainType", "定期保养", "nearCheckTime", str(plan, "nearCheckTime"), "noticeAmount", str(plan, "noticeAmount"),
						"checkEmployee", str(plan, "checkEmployee"), "otherEmployee", str(plan, "otherEmployee"),
						"maintainParamList", plan.get("maintainParamList")));
			}
			return obj("dataList", list);
		});
		b.route("device/deviceMaintainRecord", (p, u) -> page(p, PAGE,
				newest(b.records(u, "deviceMaintainRecords", "serialNo", p.get("serialNo")), "recordTime"), "dataList", r -> maintainRow(b, u, r)));
		b.route("device/goFaultList", (p, u) -> {
			JsonArray list = new JsonArray();
			for (JsonObject f : newest(b.records(u, "deviceFaults", "serialNo", p.get("serialNo")), "foundTime")) {
				list.add(faultRow(b, u, f));
			}
			return obj("dataList", list);
		});

		// ---- details ----
		b.route("device/viewCheckRecord", (p, u) -> {
			JsonObject r = find(b.table("deviceCheckRecords"), "checkRecordId", p.get("checkRecordId"));
			JsonArray list = new JsonArray();
			for (JsonElement e : r.getAsJsonArray("params")) {
				JsonObject v = e.getAsJsonObject();
				JsonObject param = param(b, u, str(r, "serialNo"), str(v, "paramId"));
				String value = str(v, "paramValue");
				if ("01".equals(str(param, "paramType"))) {
					value = "Y".equals(value) ? "是" : "否";
				}
				list.add(obj("paramId", str(v, "paramId"), "paramName", str(param, "paramName"), "paramValue", value,
						"remarks", "02".equals(str(v, "isFix")) ? "未处理" : "01".equals(str(v, "isFix")) ? "已处理" : "",
						"isOk", "Y".equals(str(v, "isOver")) ? "N" : "Y"));
			}
			return obj("dataList", list);
		});
		// Sent faultId from the fault screens and checkRecordId from the inspection record's fault tab.
		b.route("device/viewFault", (p, u) -> {
			JsonObject f = p.get("faultId") != null ? find(b.table("deviceFaults"), "faultId", p.get("faultId"))
					: find(b.table("deviceFaults"), "checkRecordId", p.get("checkRecordId"));
			return obj("deviceName", str(device(b, u, str(f, "serialNo")), "deviceName"), "faultLevel", faultLevel(f),
					"problemRemark", str(f, "problemRemark"), "faultStatus", faultStatus(f), "foundTime", str(f, "foundTime"),
					"repairStartTime", text(f, "repairStartTime"), "repairEndTime", text(f, "repairEndTime"),
					"causeAnalysis", text(f, "causeAnalysis"), "processRemark", text(f, "processRemark"),
					"effectAfter", text(f, "effectAfter"), "stopTime", text(f, "stopTime"),
					"picList", b.pics(f.getAsJsonArray("pics")), "handlePicList", b.pics(f.getAsJsonArray("handlePics")));
		});
		b.route("device/viewMaintainRecord", (p, u) -> {
			JsonObject r = find(b.table("deviceMaintainRecords"), "maintainRecordId", p.get("maintainRecordId"));
			JsonObject plan = maintainPlan(b, u, str(r, "serialNo"), str(r, "maintainLevel"));
			List<String> ids = Arrays.asList(str(r, "paramIds").split(","));
			List<String> fixes = Arrays.asList(str(r, "isFixs").split(","));
			JsonArray items = new JsonArray();
			for (JsonElement e : plan == null ? new JsonArray() : plan.getAsJsonArray("maintainParamList")) {
				JsonObject item = fixed(e.getAsJsonObject().deepCopy(), ids, fixes);
				JsonArray children = item.getAsJsonArray("childrenParamList");
				for (int i = 0; children != null && i < children.size(); i++) {
					fixed(children.get(i).getAsJsonObject(), ids, fixes);
				}
				items.add(item);
			}
			return obj("deviceName", str(device(b, u, str(r, "serialNo")), "deviceName"), "maintainLevel", levelName(r),
					"maintainType", typeName(r), "recordTime", str(r, "recordTime"), "stopTime", str(r, "stopTime"),
					"checkEmployee", str(r, "checkEmployee"), "remark", str(r, "remark"), "maintainParamList", items,
					"picList", b.pics(r.getAsJsonArray("pics")));
		});

		// ---- inspection and maintenance ----
		b.route("device/getCheckParam", (p, u) -> {
			JsonObject d = device(b, u, p.get("serialNo"));
			return obj("dataList", d == null ? new JsonArray() : d.get("checkParams"));
		});
		b.route("device/getMaintainParam", (p, u) -> {
			JsonArray list = new JsonArray();
			List<JsonObject> plans = b.records(u, "deviceMaintainPlans", "serialNo", p.get("serialNo"));
			plans.sort((x, y) -> str(x, "maintainLevel").compareTo(str(y, "maintainLevel")));
			for (JsonObject plan : plans) {
				list.add(obj("maintainLevel", str(plan, "maintainLevel"), "maintainLevelName", levelName(plan),
						"maintainParamList", plan.get("maintainParamList")));
			}
			return obj("dataList", list);
		});
		b.route("device/saveCheckRecord", (p, u) -> {
			for (JsonElement e : JsonParser.parseString(p.get("recordList")).getAsJsonArray()) {
				JsonObject in = e.getAsJsonObject();
				JsonObject user = find(b.table("users"), "loginName", str(in, "userAccount"));
				JsonObject plan = b.record(u, "deviceCheckPlans", "serialNo", str(in, "serialNo"));
				String id = "CR" + (b.table("deviceCheckRecords").size() + 1);
				String[] ids = str(in, "paramIds").split(","), values = str(in, "paramValues").split(",");
				String[] fixes = str(in, "isFixs").split(","), overs = str(in, "isOvers").split(",");
				JsonArray params = new JsonArray();
				boolean fault = false;
				for (int i = 0; i < ids.length; i++) {
					params.add(obj("paramId", ids[i], "paramValue", values[i], "isFix", fixes[i], "isOver", overs[i]));
					fault |= "02".equals(fixes[i]);
				}
				String date = str(in, "recordTime").substring(0, 10);
				b.table("deviceCheckRecords").add(obj("checkRecordId", id, "communityId", str(in, "communityId"),
						"serialNo", str(in, "serialNo"), "recordTime", str(in, "recordTime"), "employeeId", str(user, "userId"),
						"checkEmployee", str(user, "username"), "isOver", plan != null && over(plan) ? "Y" : "N",
						"isFault", fault ? "Y" : "N", "lng", str(in, "lng"), "lat", str(in, "lat"), "params", params));
				if (fault) {
					b.table("deviceFaults").add(obj("faultId", "F" + id, "communityId", str(in, "communityId"),
							"serialNo", str(in, "serialNo"), "checkRecordId", id, "faultLevel", "02", "faultStatus", "N",
							"foundTime", str(in, "recordTime"), "problemRemark", str(in, "remark"),
							"pics", ids(str(in, "fileIds")), "handlePics", new JsonArray()));
				}
				if (plan != null) {
					moveOn(plan, date);
				}
			}
			return null;
		});
		b.route("device/saveMaintainRecord", (p, u) -> {
			for (JsonElement e : JsonParser.parseString(p.get("recordList")).getAsJsonArray()) {
				JsonObject in = e.getAsJsonObject();
				JsonObject user = find(b.table("users"), "loginName", str(in, "userAccount"));
				JsonObject plan = maintainPlan(b, u, str(in, "serialNo"), str(in, "maintainLevel"));
				b.table("deviceMaintainRecords").add(obj("maintainRecordId", "MR" + (b.table("deviceMaintainRecords").size() + 1),
						"communityId", str(in, "communityId"), "serialNo", str(in, "serialNo"),
						"maintainType", str(in, "maintainType"), "maintainLevel", str(in, "maintainLevel"),
						"recordTime", str(in, "recordTime"), "employeeId", str(user, "userId"),
						"checkEmployee", str(user, "username"), "stopTime", str(in, "stopTime"), "remark", str(in, "remark"),
						"isOver", plan != null && over(plan) ? "Y" : "N", "paramIds", str(in, "paramIds"),
						"isFixs", str(in, "isFixs"), "pics", ids(str(in, "fileIds"))));
				if (plan != null && "01".equals(str(in, "maintainType"))) {
					moveOn(plan, str(in, "recordTime").substring(0, 10));
				}
			}
			return null;
		});

		// ---- the offline package: versioned by its content ----
		b.route("device/deviceOfflineData", (p, u) -> {
			JsonArray devices = new JsonArray();
			for (JsonObject d : b.records(u, "devices", null, null)) {
				JsonObject o = obj("serialNo", str(d, "serialNo"), "communityId", str(d, "communityId"), "typeId", str(d, "typeId"),
						"typeName", str(d, "typeName"), "deviceName", str(d, "deviceName"), "installAt", str(d, "installAt"),
						"typeNo", str(d, "typeNo"), "paramList", d.get("checkParams"));
				devices.add(o);
			}
			JsonArray points = new JsonArray();
			b.records(u, "patrolPoints", null, null).forEach(points::add);
			String version = String.valueOf((devices.toString() + points).hashCode() & 0x7fffffff);
			if (version.equals(p.get("versionNo"))) {
				return obj("isNew", 0, "versionNo", version);
			}
			return obj("isNew", 1, "versionNo", version, "deviceList", devices, "cruisePointList", points);
		});

		// ---- comprehensive query lists ----
		b.route("device/deviceCheckQuery", (p, u) -> page(p, PAGE, filter(newest(b.records(u, "deviceCheckRecords", null, null), "recordTime"),
				r -> named(b, u, r, p) && within(p, "startDate", "endDate", str(r, "recordTime")) && person(b, u, p, "employeeId", ids(str(r, "employeeId")))
						&& is(p, "isOver", str(r, "isOver")) && is(p, "isFault", str(r, "isFault"))), "dataList", r -> checkRow(b, u, r)));
		b.route("device/deviceMaintainQuery", (p, u) -> page(p, PAGE, filter(newest(b.records(u, "deviceMaintainRecords", null, null), "recordTime"),
				r -> named(b, u, r, p) && within(p, "startDate", "endDate", str(r, "recordTime")) && person(b, u, p, "employeeId", ids(str(r, "employeeId")))
						&& is(p, "isOver", str(r, "isOver")) && is(p, "maintainLevel", str(r, "maintainLevel"))
						&& is(p, "maintainType", str(r, "maintainType"))), "dataList", r -> {
			JsonObject row = maintainRow(b, u, r);
			JsonObject d = device(b, u, str(r, "serialNo"));
			JsonObject plan = maintainPlan(b, u, str(r, "serialNo"), str(r, "maintainLevel"));
			row.addProperty("serialNo", str(r, "serialNo"));
			row.addProperty("deviceType", str(d, "typeName"));
			row.addProperty("deviceName", str(d, "deviceName"));
			row.addProperty("nearCheckTime", str(r, "recordTime"));
			row.addProperty("nextCheckTime", plan == null ? "" : str(plan, "nextCheckTime"));
			return row;
		}));
		b.route("device/faultQuery", (p, u) -> page(p, PAGE, filter(newest(b.records(u, "deviceFaults", null, null), "foundTime"),
				f -> named(b, u, f, p) && within(p, "startDate", "endDate", str(f, "foundTime")) && is(p, "faultStatus", str(f, "faultStatus"))
						&& is(p, "faultLevel", str(f, "faultLevel"))), "dataList", f -> faultRow(b, u, f)));
		b.route("device/deviceQuery", (p, u) -> page(p, PAGE, filter(b.records(u, "devices", null, null), d -> {
			String serialNo = str(d, "serialNo");
			JsonObject check = b.record(u, "deviceCheckPlans", "serialNo", serialNo);
			return named(b, u, d, p) && is(p, "checkType", check != null && over(check) ? "Y" : "N")
					&& is(p, "maintainType", maintainOver(b, u, serialNo) ? "Y" : "N")
					&& is(p, "isFault", faulty(b, u, serialNo) ? "Y" : "N")
					&& (p.get("checkEmployee") == null || check != null && person(b, u, p, "checkEmployee", check.getAsJsonArray("empIds")))
					&& (p.get("maintainEmployee") == null || maintainedBy(b, u, serialNo, p));
		}), "dataList", d -> {
			String serialNo = str(d, "serialNo");
			JsonObject check = b.record(u, "deviceCheckPlans", "serialNo", serialNo);
			String checkOver = check != null && over(check) ? "Y" : "N", maintainOver = maintainOver(b, u, serialNo) ? "Y" : "N";
			String fault = faulty(b, u, serialNo) ? "Y" : "N";
			return obj("serialNo", serialNo, "deviceType", str(d, "typeName"), "deviceName", str(d, "deviceName"),
					"installAt", str(d, "installAt"), "checkType", checkOver, "checkTypeName", "巡检" + overName(checkOver),
					"maintainType", maintainOver, "maintainTypeName", "保养" + overName(maintainOver),
					"isFault", fault, "isFaultName", "Y".equals(fault) ? "有故障" : "无故障");
		}));
	}

	// ---- rows ----

	static JsonObject checkRow(Backend b, JsonObject u, JsonObject r) {
		JsonObject d = device(b, u, str(r, "serialNo"));
		String isOver = str(r, "isOver"), isFault = str(r, "isFault");
		return obj("serialNo", str(r, "serialNo"), "checkRecordId", str(r, "checkRecordId"), "deviceType", str(d, "typeName"),
				"deviceName", str(d, "deviceName"), "installAt", str(d, "installAt"), "typeNo", str(d, "typeNo"),
				"lastTime", str(r, "recordTime"), "recordTime", str(r, "recordTime"), "isOver", isOver,
				"isOverName", overName(isOver), "checkEmployee", str(r, "checkEmployee"), "isFault", isFault,
				"isFaultName", "Y".equals(isFault) ? "有故障" : "无故障");
	}

	static JsonObject maintainRow(Backend b, JsonObject u, JsonObject r) {
		JsonObject plan = maintainPlan(b, u, str(r, "serialNo"), str(r, "maintainLevel"));
		boolean fault = faulty(b, u, str(r, "serialNo"));
		return obj("maintainRecordId", str(r, "maintainRecordId"), "maintainLevel", levelName(r),
				"durationType", plan == null ? "" : str(plan, "durationType"), "maintainType", typeName(r),
				"recordTime", str(r, "recordTime"), "checkEmployee", str(r, "checkEmployee"), "isOver", str(r, "isOver"),
				"isOverName", overName(str(r, "isOver")), "isFault", fault ? "Y" : "N", "isFaultName", fault ? "有故障" : "无故障");
	}

	static JsonObject faultRow(Backend b, JsonObject u, JsonObject f) {
		JsonObject d = device(b, u, str(f, "serialNo"));
		return obj("serialNo", str(f, "serialNo"), "faultId", str(f, "faultId"), "deviceType", str(d, "typeName"),
				"deviceName", str(d, "deviceName"), "faultLevel", faultLevel(f), "faultStatus", faultStatus(f),
				"foundTime", str(f, "foundTime"), "problemRemark", str(f, "problemRemark"));
	}

	// ---- helpers ----

	static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : list) {
			if (keep.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	static JsonObject device(Backend b, JsonObject u, String serialNo) {
		return b.record(u, "devices", "serialNo", serialNo);
	}

	static JsonObject param(Backend b, JsonObject u, String serialNo, String paramId) {
		return find(device(b, u, serialNo).getAsJsonArray("checkParams"), "paramId", paramId);
	}

	static JsonObject maintainPlan(Backend b, JsonObject u, String serialNo, String level) {
		List<JsonObject> plans = filter(b.records(u, "deviceMaintainPlans", "serialNo", serialNo), x -> level.equals(str(x, "maintainLevel")));
		return plans.isEmpty() ? null : plans.get(0);
	}

	static boolean over(JsonObject plan) {
		return str(plan, "nextCheckTime").compareTo(LocalDate.now().toString()) < 0;
	}

	/** A record done on a date: the plan was last done then and is next due a cycle later. */
	static void moveOn(JsonObject plan, String date) {
		plan.addProperty("nearCheckTime", date);
		plan.addProperty("nextCheckTime", LocalDate.parse(date).plusDays(plan.get("cycleDays").getAsInt()).toString());
	}

	static boolean maintainOver(Backend b, JsonObject u, String serialNo) {
		return !filter(b.records(u, "deviceMaintainPlans", "serialNo", serialNo), DeviceRoutes::over).isEmpty();
	}

	static boolean maintainedBy(Backend b, JsonObject u, String serialNo, Map<String, String> p) {
		return !filter(b.records(u, "deviceMaintainPlans", "serialNo", serialNo),
				x -> person(b, u, p, "maintainEmployee", x.getAsJsonArray("empIds"))).isEmpty();
	}

	static boolean faulty(Backend b, JsonObject u, String serialNo) {
		return !b.records(u, "deviceFaults", "serialNo", serialNo).stream().allMatch(f -> "Y".equals(str(f, "faultStatus")));
	}

	/** The deviceName filter matches part of the record's device name. */
	static boolean named(Backend b, JsonObject u, JsonObject r, Map<String, String> p) {
		return has(p, "deviceName", str(device(b, u, str(r, "serialNo")), "deviceName"));
	}

	static String overName(String isOver) {
		return "Y".equals(isOver) ? "超期" : "正常";
	}

	static String levelName(JsonObject o) {
		return MAINTAIN_LEVELS.get(Integer.parseInt(str(o, "maintainLevel")));
	}

	static String typeName(JsonObject r) {
		return "02".equals(str(r, "maintainType")) ? "临时保养" : "定期保养";
	}

	static String faultLevel(JsonObject f) {
		return FAULT_LEVELS.get(Integer.parseInt(str(f, "faultLevel")) - 1);
	}

	static String faultStatus(JsonObject f) {
		return "Y".equals(str(f, "faultStatus")) ? "已处理" : "未处理";
	}

	static String text(JsonObject o, String key) {
		return str(o, key) == null ? "" : str(o, key);
	}

	/** Marks a maintenance item Y when the record ticked it. */
	static JsonObject fixed(JsonObject item, List<String> ids, List<String> fixes) {
		int i = ids.indexOf(str(item, "paramId"));
		String fix = i >= 0 && i < fixes.size() ? fixes.get(i) : "N";
		item.addProperty("isFix", fix);
		item.addProperty("isFixName", "Y".equals(fix) ? "已保养" : "未保养");
		return item;
	}
}
