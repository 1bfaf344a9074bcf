/*
 * Stand-in backend, part of stubs/backend (see Backend.java): the paths of reports (matters) and complaints.
 * A matter's statusCode: 01 待分配, 02 待接单, 03 处理中, 04 已完成, 05 已关闭; a complaint's: 01 待分配, 02 待受理, 03 处理中, 04 已完成.
 * Each write appends a node to the record's "flow" (matter/viewFlowDetail, matter/viewMatter).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.Backend.find;
import static standin.Backend.has;
import static standin.Backend.ids;
import static standin.Backend.is;
import static standin.Backend.newest;
import static standin.Backend.now;
import static standin.Backend.obj;
import static standin.Backend.page;
import static standin.Backend.str;
import static standin.Backend.timePage;
import static standin.Backend.within;

class ReportRoutes {
	static final int PAGE = 10;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final List<String> STATUS = Arrays.asList("00", "01", "02", "03", "04", "05");
	static final List<String> STATUS_NAME = Arrays.asList("全部", "待分配", "待接单", "处理中", "已完成", "已关闭");
	static final List<String> COMPLAIN_NAME = Arrays.asList("", "待分配", "待受理", "处理中", "已完成");
	static final List<String> METHOD_NAME = Arrays.asList("", "业主app", "物业app", "电话", "Web");

	static void register(final Backend b) {
		// ---- matter lists (ReportListActivity) ----
		b.route("customerMatter/matterCount", (p, u) -> counts(b, u, p));
		b.route("customerMatter/doneMatterCount", (p, u) -> counts(b, u, p));
		b.route("customerMatter/matterList", (p, u) -> list(b, u, p));
		b.route("customerMatter/doneMatterList", (p, u) -> list(b, u, p));
		b.route("customerMatter/getMaintenance", (p, u) -> obj("maintenance", str(matter(b, u, p), "maintenance")));
		b.route("appMatter/updateAcceptEvent", (p, u) -> {
			JsonObject m = matter(b, u, p);
			if (!"02".equals(str(m, "statusCode")) || !str(u, "userId").equals(str(m, "specifiedUserId"))) {
				return obj("updateResult", 1, "updateDescript", "该报事不能接单");
			}
			if (p.get("isMaintenanceMatter") != null) {
				m.addProperty("isMaintenanceMatter", p.get("isMaintenanceMatter"));
			}
			return done(b, m, u, "03", "已接单", null, null);
		});
		// ---- detail and flow ----
		b.route("matter/viewMatterDetail", (p, u) -> {
			JsonObject m = matter(b, u, p), d = row(b, m);
			d.addProperty("billsNo", str(m, "billsNo"));
			d.addProperty("statusDesc", str(d, "statusName"));
			d.addProperty("matterTypeDesc", str(d, "matterTypeName"));
			d.addProperty("tips", tips(m, STATUS_NAME));
			d.addProperty("stayTime", stayTime(m));
			d.addProperty("address", str(m, "applyAddr"));
			for (String k : new String[] {"applyName", "contactPhone", "payFee", "payDescript", "materialFee", "materialDesc",
					"punishResult", "serviceStart", "serviceEnd", "isMaintenanceMatter"}) {
				d.addProperty(k, str(m, k));
			}
			if (str(m, "serviceStart") != null) {
				d.addProperty("expireTime", str(m, "serviceStart") + "-" + str(m, "serviceEnd").substring(11));
			}
			d.addProperty("frocusSize", String.valueOf(arr(m, "focus").size()));
			d.addProperty("communicateSize", String.valueOf(arr(m, "communicate").size()));
			d.add("frocusList", arr(m, "focus"));
			d.add("communicateList", arr(m, "communicate"));
			d.add("picList", b.pics(arr(m, "pics")));
			d.add("picCompleteList", b.pics(arr(m, "donePics")));
			return d;
		});
		b.route("appMatter/focusRecordList", (p, u) -> obj("frocusList", arr(matter(b, u, p), "focus")));
		b.route("matter/viewFlowDetail", (p, u) -> {
			JsonObject m = matter(b, u, p);
			return obj("billsNo", str(m, "billsNo"), "flowNodeList", arr(m, "flow"));
		});
		// ---- assign ----
		b.route("matter/matterAdressList", (p, u) -> {
			JsonArray buildings = new JsonArray(), areas = new JsonArray();
			for (JsonObject o : b.records(u, "buildings", null, null)) {
				buildings.add(obj("buildingId", str(o, "buildingId"), "buildingName", str(o, "buildingName"), "unitList", o.get("unitList")));
			}
			b.records(u, "areas", null, null).forEach(areas::add);
			return obj("resCode", "0", "resMsg", "", "buildingListName", "楼栋", "areaListName", "区域", "buildingList", buildings, "areaList", areas);
		});
		b.route("appMatter/getAssistComp", (p, u) -> obj("datalist", b.records(u, "assistComps", null, null)));
		b.route("matter/getMatterTypes", (p, u) -> obj("matterTypeList", b.table("matterTypes")));
		b.route("appMatter/findEmployee4Events", (p, u) -> obj("dataList", b.records(u, "departments", null, null)));
		b.route("appMatter/updateRespond4Event", (p, u) -> {
			JsonObject m = matter(b, u, p), e = employee(b, u, p.get("userId"));
			if (!"01".equals(str(m, "statusCode")) || e == null) {
				return obj("updateResult", 1, "updateDescript", "该报事不能分配");
			}
			for (String k : new String[] {"matterType", "assistCompId", "assistCompName", "buildingId", "unitId", "areaId"}) {
				if (p.get(k) != null) {
					m.addProperty(k, p.get(k));
				}
			}
			if (p.get("complianEmployIds") != null) {
				m.addProperty("complianEmployIds", p.get("complianEmployIds"));
				m.addProperty("complianEmployNames", names(b, u, p.get("complianEmployIds")));
			}
			assign(m, e);
			return done(b, m, u, "02", "已分配给" + str(e, "name"), null, null);
		});
		// ---- complete, manage ----
		b.route("appMatter/punishCodeList", (p, u) -> obj("punishCodeList", b.table("punishCodes")));
		b.route("appMatter/updateCompleteEvent", (p, u) -> {
			JsonObject m = matter(b, u, p);
			if (!"03".equals(str(m, "statusCode"))) {
				return obj("updateResult", 1, "updateDescript", "该报事不在处理中");
			}
			m.addProperty("payFee", p.get("fee"));
			m.addProperty("payDescript", p.get("payFeeDescript"));
			m.addProperty("materialFee", p.get("materialFee"));
			m.addProperty("materialDesc", p.get("materialDesc"));
			m.addProperty("materialUsedFlag", p.get("materialUsedFlag"));
			if (p.get("punishCode") != null) {
				m.addProperty("punishResult", str(find(b.table("punishCodes"), "punishCode", p.get("punishCode")), "punishName"));
				m.addProperty("complianEmployIds", p.get("complianEmployIds"));
				m.addProperty("complianEmployNames", p.get("complianEmployNames"));
			}
			m.add("donePics", ids(p.get("fileIds")));
			return done(b, m, u, "04", p.get("payFeeDescript"), null, p.get("fileIds"));
		});
		b.route("appMatter/updateCompleteFault", (p, u) -> {
			JsonObject m = matter(b, u, p);
			if (!"03".equals(str(m, "statusCode")) || !str(m, "faultId").equals(p.get("faultId"))) {
				return obj("updateResult", 1, "updateDescript", "该故障不在处理中");
			}
			for (String k : new String[] {"faultLevel", "repairStartTime", "causeAnalysis", "processRemark", "effectAfter", "stopTime", "materialFee"}) {
				m.addProperty(k, p.get(k));
			}
			m.add("donePics", ids(p.get("fileIds")));
			return done(b, m, u, "04", p.get("processRemark"), null, p.get("fileIds"));
		});
		b.route("appMatter/createFocus", (p, u) -> {
			JsonObject m = matter(b, u, p);
			arr(m, "focus").add(obj("userId", str(u, "userId"), "userName", str(u, "username"), "createdTime", now(), "remark", p.get("remark")));
			return done(b, m, u, str(m, "statusCode"), "督办：" + p.get("remark"), null, p.get("fileIds"));
		});
		b.route("appMatter/forceCloseUpdate", (p, u) -> done(b, matter(b, u, p), u, "05", "关闭：" + p.get("eventDetail"), null, null));
		b.route("appMatter/changeUser", (p, u) -> {
			JsonObject m = matter(b, u, p), e = employee(b, u, p.get("userId"));
			if (e == null || Integer.parseInt(str(m, "statusCode")) > 3) {
				return obj("updateResult", 1, "updateDescript", "该报事不能转单");
			}
			assign(m, e);
			return done(b, m, u, "02", "转单给" + str(e, "name") + "：" + p.get("eventDetail"), null, p.get("fileIds"));
		});
		b.route("appMatter/createCommunicate", (p, u) -> {
			JsonObject m = matter(b, u, p);
			JsonArray pics = b.pics(ids(p.get("fileIds")));
			arr(m, "communicate").add(obj("userId", str(u, "userId"), "userName", str(u, "username"), "createdTime", now(),
					"content", p.get("content"), "communicatePicList", pics, "picList", pics));
			return done(b, m, u, str(m, "statusCode"), null, null, null);
		});
		// ---- my reports ----
		b.route("matter/listCustomerMatter", (p, u) -> {
			List<JsonObject> mine = newest(b.records(u, "matters", "creatorId", str(u, "userId")), "applyTime");
			return page(p, PAGE, mine, "matchList", o -> obj("flowInstanceId", str(o, "flowInstanceId"), "createTime", str(o, "applyTime"),
					"eventDetail", str(o, "eventDetail"), "statusName", selfStatusName(o), "matterTypeName", typeName(b, str(o, "matterType"))));
		});
		b.route("matter/viewMatter", (p, u) -> {
			JsonObject m = matter(b, u, p);
			return obj("flowInstanceId", str(m, "flowInstanceId"), "billsNo", str(m, "billsNo"), "matterTypeName", typeName(b, str(m, "matterType")),
					"expireTime", str(m, "serviceStart") == null ? "" : str(m, "serviceStart") + "-" + str(m, "serviceEnd").substring(11),
					"eventDetail", str(m, "eventDetail"), "applyAddr", str(m, "applyAddr"), "address", str(m, "applyAddr"), "createTime", str(m, "applyTime"),
					"statusCode", "04".equals(str(m, "statusCode")) && str(m, "appraiseResult") == null ? "03" : "01", "statusName", selfStatusName(m),
					"createPicList", b.pics(arr(m, "pics")), "communicateList", arr(m, "communicate"), "flowNodeList", arr(m, "flow"));
		});
		b.route("matter/createAppraise", (p, u) -> {
			JsonObject m = matter(b, u, p);
			if (!"04".equals(str(m, "statusCode")) || str(m, "appraiseResult") != null) {
				return obj("resCode", 1, "resMsg", "该报事不能评价");
			}
			m.addProperty("appraiseResult", p.get("appraiseResult"));
			m.addProperty("appriaseDetail", p.get("appriaseDetail"));
			node(b, m, u, "已评价", p.get("appriaseDetail"), null);
			return obj("resCode", 0, "resMsg", "评价成功");
		});
		b.route("matter/createMatter", (p, u) -> {
			JsonArray all = b.table("matters");
			String id = String.valueOf(5001 + all.size());
			JsonObject m = obj("flowInstanceId", id, "communityId", str(u, "current"), "billsNo", "BS" + id, "statusCode", "01", "creatorId", str(u, "userId"),
					"applyTime", now(), "updateTime", now(), "applyName", p.get("contactPerson") == null ? str(u, "username") : p.get("contactPerson"), "maintenance", "N");
			for (String k : new String[] {"eventDetail", "matterType", "applyMethod", "serviceStart", "serviceEnd", "houseId", "contactPhone", "unitId", "buildingId", "areaId"}) {
				if (p.get(k) != null) {
					m.addProperty(k, p.get(k));
				}
			}
			m.addProperty("applyAddr", address(b, u, m));
			m.add("pics", ids(p.get("fileIds")));
			all.add(m);
			node(b, m, u, "已提交", p.get("eventDetail"), p.get("fileIds"));
			return obj("resCode", 0, "resMsg", "提交成功");
		});
		b.route("building/find", (p, u) -> {
			JsonArray list = new JsonArray();
			for (JsonObject o : b.records(u, "buildings", null, null)) {
				list.add(obj("id", Integer.parseInt(str(o, "buildingId")), "name", str(o, "buildingName"), "departName", str(o, "departName")));
			}
			return obj("matchTotal", list.size(), "matchList", list);
		});
		b.route("house/find", (p, u) -> {
			JsonObject bd = b.record(u, "buildings", "buildingId", p.get("buildingId"));
			JsonArray list = bd == null ? new JsonArray() : arr(bd, "houses");
			return obj("matchTotal", list.size(), "matchList", list);
		});
		b.route("appMatter/getHousePerson", (p, u) -> {
			JsonObject h = house(b, u, p.get("houseId"));
			return obj("ownerName", str(h, "ownerName"), "ownerPhone", str(h, "ownerPhone"), "contactPerson", str(h, "contactPerson"), "contactPhone", str(h, "contactPhone"));
		});
		// ---- complaints ----
		b.route("appComplain/getEmployeeComplainList", (p, u) -> {
			// listType absent = 待办 (dealStatus 01), "2" = 已办 (02), "3" = 综合 (03). The app keeps the rows and syncs by time, so a
			// refresh also hands back the rows changed since refreshTime that left the list, with the dealStatus they have now.
			String type = p.get("listType") == null ? "01" : "2".equals(p.get("listType")) ? "02" : "03", me = str(u, "userId");
			String after = p.get("refreshTime");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : b.records(u, "complaints", null, null)) {
				if (deal(c, me, type).equals(type) || after != null && !"03".equals(type) && str(c, "updateTime").compareTo(after) > 0) {
					list.add(c);
				}
			}
			return timePage(p, PAGE, newest(list, "updateTime"), "updateTime", c -> obj("flowInstanceId", str(c, "flowInstanceId"),
					"createTime", str(c, "applyTime"), "updateTime", str(c, "updateTime"), "statusCode", str(c, "statusCode"),
					"statusDesc", COMPLAIN_NAME.get(Integer.parseInt(str(c, "statusCode"))), "dealStatus", deal(c, me, type), "complainDetail", str(c, "complainDetail"),
					"specifiedUserName", str(c, "specifiedUserName"), "specifiedUserPhone", str(c, "specifiedUserPhone")));
		});
		b.route("complain/viewComplainDetail", (p, u) -> {
			JsonObject c = complaint(b, u, p);
			return obj("flowInstanceId", str(c, "flowInstanceId"), "contactPhone", str(c, "contactPhone"), "applyName", str(c, "applyName"),
					"applyTime", str(c, "applyTime"), "complainDetail", str(c, "complainDetail"), "statusCode", str(c, "statusCode"),
					"statusDesc", COMPLAIN_NAME.get(Integer.parseInt(str(c, "statusCode"))), "tips", tips(c, COMPLAIN_NAME), "billsNo", str(c, "billsNo"),
					"repeatTimes", str(c, "repeatTimes"), "stayTime", stayTime(c), "picList", b.pics(arr(c, "pics")),
					"employeeInfo", obj("complianEmployeeName", str(c, "complianEmployeeName"), "employeeNo", str(c, "employeeNo")));
		});
		b.route("appComplain/updateRespond4Event", (p, u) -> {
			JsonObject c = complaint(b, u, p), e = employee(b, u, p.get("userId"));
			if (!"01".equals(str(c, "statusCode")) || e == null) {
				return obj("updateResult", 1, "updateDescript", "该投诉不能分配");
			}
			assign(c, e);
			return done(b, c, u, "02", "已分配给" + str(e, "name"), COMPLAIN_NAME, null);
		});
		b.route("appComplain/updateAcceptEvent", (p, u) -> {
			JsonObject c = complaint(b, u, p);
			if (!"02".equals(str(c, "statusCode"))) {
				return obj("updateResult", 1, "updateDescript", "该投诉不能受理");
			}
			return done(b, c, u, "03", "已受理", COMPLAIN_NAME, null);
		});
		b.route("appComplain/updateCompleteEvent", (p, u) -> {
			JsonObject c = complaint(b, u, p);
			if (!"03".equals(str(c, "statusCode"))) {
				return obj("updateResult", 1, "updateDescript", "该投诉不在处理中");
			}
			c.addProperty("payFee", p.get("fee"));
			c.addProperty("payDescript", p.get("payFeeDescript"));
			c.add("donePics", ids(p.get("fileIds")));
			return done(b, c, u, "04", p.get("payFeeDescript"), COMPLAIN_NAME, p.get("fileIds"));
		});
	}

	/** A complaint's list for a user: 01 to do (unassigned, or his and open), 02 done (his and finished), 00 neither; 03 in the query list. */
	static String deal(JsonObject c, String me, String type) {
		boolean mine = me.equals(str(c, "specifiedUserId"));
		String s = str(c, "statusCode");
		return "03".equals(type) ? "03" : "01".equals(s) || mine && !"04".equals(s) ? "01" : mine ? "02" : "00";
	}

	/** How many rows the user's matter list of a queryType shows, for StartRoutes' counts. */
	static String listedCount(Backend b, JsonObject u, String queryType) {
		return String.valueOf(listed(b, u, Collections.singletonMap("queryType", queryType)).size());
	}

	/** How many rows the user's to-do complaint list shows, for StartRoutes' counts. */
	static String toDoComplaints(Backend b, JsonObject u) {
		return String.valueOf(b.records(u, "complaints", null, null).stream().filter(c -> "01".equals(deal(c, str(u, "userId"), "01"))).count());
	}

	// ---- the matter lists: which matters a list holds, filtered by the chips ----

	static List<JsonObject> listed(Backend b, JsonObject u, Map<String, String> p) {
		String type = p.get("queryType"), me = str(u, "userId");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject m : b.records(u, "matters", null, null)) {
			String s = str(m, "statusCode");
			boolean mine = me.equals(str(m, "specifiedUserId")), open = s.compareTo("04") < 0;
			boolean in = "01".equals(type) ? "01".equals(s) || mine && open : "04".equals(type) ? mine && !open : !"02".equals(type) || open;
			if (in && is(p, "applyMethod", str(m, "applyMethod")) && is(p, "specifiedUserId", str(m, "specifiedUserId"))
					&& is(p, "matterType", str(m, "matterType")) && within(p, "startTime", "endTime", str(m, "applyTime"))
					&& has(p, "eventDetail", str(m, "eventDetail")) && has(p, "room", str(m, "applyAddr"))) {
				list.add(m);
			}
		}
		return list;
	}

	static JsonObject counts(Backend b, JsonObject u, Map<String, String> p) {
		List<JsonObject> all = listed(b, u, p);
		JsonArray rows = new JsonArray();
		for (int i = 0; i < STATUS.size(); i++) {
			String s = STATUS.get(i);
			long n = all.stream().filter(m -> "00".equals(s) || s.equals(str(m, "statusCode"))).count();
			int from = "04".equals(p.get("queryType")) ? 4 : 1, to = "04".equals(p.get("queryType")) || "03".equals(p.get("queryType")) ? 5 : 3;
			if (i == 0 || i >= from && i <= to) {
				rows.add(obj("bizStatus", s, "bizStatusName", STATUS_NAME.get(i), "bizStatusCount", String.valueOf(n)));
			}
		}
		return obj("matchList", rows);
	}

	static JsonObject list(Backend b, JsonObject u, Map<String, String> p) {
		List<JsonObject> all = listed(b, u, p);
		String s = p.get("bizStatus");
		all.removeIf(m -> s != null && !"00".equals(s) && !s.equals(str(m, "statusCode")));
		return page(p, PAGE, newest(all, "02".equals(p.get("orderBy")) ? "updateTime" : "applyTime"), "matchList", m -> row(b, m));
	}

	static JsonObject row(Backend b, JsonObject m) {
		JsonObject r = new JsonObject();
		for (String k : new String[] {"flowInstanceId", "applyAddr", "buildingId", "unitId", "areaId", "applyMethod", "statusCode", "matterType",
				"eventDetail", "applyTime", "updateTime", "specifiedUserId", "specifiedUserName", "isFault", "faultId", "complianEmployIds", "complianEmployNames"}) {
			r.addProperty(k, str(m, k));
		}
		r.addProperty("customerMatterId", str(m, "flowInstanceId"));
		r.addProperty("applyMethodName", METHOD_NAME.get(Integer.parseInt(str(m, "applyMethod"))));
		r.addProperty("statusName", STATUS_NAME.get(STATUS.indexOf(str(m, "statusCode"))));
		r.addProperty("matterTypeName", typeName(b, str(m, "matterType")));
		r.addProperty("focusCount", String.valueOf(arr(m, "focus").size()));
		r.addProperty("isCompleted", str(m, "statusCode").compareTo("04") >= 0 ? "Y" : "N");
		return r;
	}

	// ---- writes ----

	static void assign(JsonObject o, JsonObject e) {
		o.addProperty("specifiedUserId", str(e, "userId"));
		o.addProperty("specifiedUserName", str(e, "name"));
		o.addProperty("specifiedUserPhone", str(e, "mobileNo"));
	}

	/** Moves a record to a status, notes it in its flow and gives the reply the app's CommonParser/FPParser read. */
	static JsonObject done(Backend b, JsonObject o, JsonObject u, String status, String desc, List<String> names, String fileIds) {
		o.addProperty("statusCode", status);
		o.addProperty("updateTime", now());
		String name = (names == null ? STATUS_NAME : names).get(Integer.parseInt(status));
		if (desc != null) {
			node(b, o, u, name, desc, fileIds);
		}
		return obj("updateResult", 0, "statusCode", status, "statusDesc", name);
	}

	static void node(Backend b, JsonObject o, JsonObject u, String what, String desc, String fileIds) {
		arr(o, "flow").add(obj("nodeCodeDesc", what, "statusDesc", what, "complainPerson", str(u, "username"), "updateTime", now(),
				"handleDesc", desc == null ? "" : desc, "handlePicList", b.pics(ids(fileIds))));
	}

	/** A detail's hint: who has an open record, or its status. */
	static String tips(JsonObject o, List<String> names) {
		String s = str(o, "statusCode"), who = str(o, "specifiedUserName");
		return s.compareTo("04") < 0 && who != null ? "当前处理人：" + who : names.get(Integer.parseInt(s));
	}

	/** How long a record has stayed since its last change. */
	static String stayTime(JsonObject o) {
		Duration d = Duration.between(LocalDateTime.parse(str(o, "updateTime"), TIME), LocalDateTime.now());
		return d.toDays() > 0 ? d.toDays() + "天" + d.toHours() % 24 + "小时" : d.toHours() + "小时" + d.toMinutes() % 60 + "分钟";
	}

	// ---- look-ups ----

	static JsonObject matter(Backend b, JsonObject u, Map<String, String> p) {
		return b.record(u, "matters", "flowInstanceId", p.get("flowInstanceId"));
	}

	static JsonObject complaint(Backend b, JsonObject u, Map<String, String> p) {
		return b.record(u, "complaints", "flowInstanceId", p.get("flowInstanceId"));
	}

	static JsonObject employee(Backend b, JsonObject u, String key) {
		for (JsonObject d : b.records(u, "departments", null, null)) {
			for (JsonElement e : d.getAsJsonArray("employeeList")) {
				JsonObject o = e.getAsJsonObject();
				if (key != null && (key.equals(str(o, "userId")) || key.equals(str(o, "employeeId")))) {
					return o;
				}
			}
		}
		return null;
	}

	static String names(Backend b, JsonObject u, String ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids.split(",")) {
			JsonObject e = employee(b, u, id);
			sb.append(sb.length() > 0 ? "," : "").append(e == null ? id : str(e, "name"));
		}
		return sb.toString();
	}

	static JsonObject house(Backend b, JsonObject u, String id) {
		for (JsonObject bd : b.records(u, "buildings", null, null)) {
			JsonObject h = find(arr(bd, "houses"), "id", id);
			if (h != null) {
				return h;
			}
		}
		return null;
	}

	/** The address of a new matter: its house, unit, building or area. */
	static String address(Backend b, JsonObject u, JsonObject m) {
		for (JsonObject bd : b.records(u, "buildings", null, null)) {
			JsonObject h = find(arr(bd, "houses"), "id", str(m, "houseId"));
			JsonObject unit = find(arr(bd, "unitList"), "unitId", str(m, "unitId"));
			if (h != null || unit != null || str(bd, "buildingId").equals(str(m, "buildingId"))) {
				return str(bd, "buildingName") + (h != null ? str(h, "unitName") + str(h, "propertyName") : unit != null ? str(unit, "unitName") : "");
			}
		}
		JsonObject a = b.record(u, "areas", "areaId", str(m, "areaId"));
		return a == null ? "" : str(a, "areaName");
	}

	static String typeName(Backend b, String code) {
		for (JsonElement g : b.table("matterTypes")) {
			JsonObject c = find(g.getAsJsonObject().getAsJsonArray("childrenList"), "matterTypeCode", code);
			if (c != null) {
				return str(c, "matterTypeName");
			}
		}
		return "";
	}

	static String selfStatusName(JsonObject m) {
		String s = str(m, "statusCode");
		return "04".equals(s) ? str(m, "appraiseResult") == null ? "待评价" : "已评价" : STATUS_NAME.get(STATUS.indexOf(s));
	}

	static JsonArray arr(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}
}
