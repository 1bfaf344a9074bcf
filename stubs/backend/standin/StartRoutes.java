/*
 * Stand-in backend, part of stubs/backend (see Backend.java): the paths of the start path, the main screen, settings and notices.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import static standin.Backend.contains;
import static standin.Backend.find;
import static standin.Backend.newest;
import static standin.Backend.obj;
import static standin.Backend.str;
import static standin.Backend.timePage;

class StartRoutes {
	static final int NOTICE_PAGE = 15;

	static void register(final Backend b) {
		b.openRoute("user/checkLogin", (p, u) -> {
			JsonObject user = find(b.table("users"), "loginName", p.get("loginName"));
			if (user == null || !str(user, "password").equals(p.get("password"))) {
				return obj("loginResult", "1", "loginDescript", "用户名或密码错误");
			}
			JsonArray communities = new JsonArray();
			for (JsonElement id : user.getAsJsonArray("communities")) {
				JsonObject c = find(b.table("communities"), "id", id.getAsString());
				communities.add(obj("id", str(c, "id"), "name", str(c, "name"),
						"currentFlag", id.getAsString().equals(str(user, "current")) ? "Y" : "N"));
			}
			JsonObject data = obj("loginResult", "0", "token", b.issueToken(user), "canManageNum", String.valueOf(communities.size()),
					"bgUserInfo", obj("username", str(user, "username"), "userId", str(user, "userId")),
					"manageCommunityList", communities,
					"accessControlInfo", obj("accessList", user.get("doors"), "accessTermEnd", str(user, "accessTermEnd")),
					"attendanceType", str(user, "attendanceType"));
			if ("Y".equals(str(user, "attendanceType"))) {
				data.addProperty("checkingPhotoFlag", str(user, "checkingPhotoFlag"));
				data.add("attendanceDeviceList", user.get("attendanceDevices"));
			}
			return data;
		});
		b.openRoute("appconfig/getAppVersion", (p, u) -> {
			JsonObject v = b.db.getAsJsonObject("version");
			return obj("versionNo", str(v, "versionNo"), "downloadUri", b.url(str(v, "file")),
					"isForceUpgrade", str(v, "isForceUpgrade"), "releaseDate", str(v, "releaseDate"));
		});
		b.route("appMatter/checkForce", (p, u) -> obj("dataList", b.db.get("force")));
		b.route("user/switchCommunity", (p, u) -> {
			if (!contains(u.getAsJsonArray("communities"), p.get("communityId"))) {
				return obj("updateResult", 1, "updateDescript", "无权管理该小区");
			}
			u.addProperty("current", p.get("communityId"));
			return obj("updateResult", 0);
		});
		b.route("user/changePassword", (p, u) -> {
			if (!str(u, "password").equals(p.get("oldPassword"))) {
				return obj("updateResult", 1, "updateDescript", "原密码错误");
			}
			u.addProperty("password", p.get("newPassword"));
			return obj("updateResult", 0);
		});
		b.route("fee/payCommunitySet", (p, u) -> obj("openFee", str(community(b, u), "openFee")));
		b.route("appSet/getBannerIcon", (p, u) -> obj("resCode", "0", "resMsg", "", "iconUrl", b.url(str(community(b, u), "banner"))));
		b.route("homePage/countHandleItems", (p, u) -> handleItems(b, u));
		b.route("homePage/countHandleTotal", (p, u) -> {
			int total = 0;
			for (Map.Entry<String, JsonElement> e : handleItems(b, u).entrySet()) {
				total += Integer.parseInt(e.getValue().getAsString());
			}
			return obj("total", String.valueOf(total));
		});
		b.route("homePage/countHandledItems", (p, u) -> obj(
				"totalMatter", ReportRoutes.listedCount(b, u, "04"),
				"totalHousAudit", count(b, u, "rentHouses", "auditState", "2"),
				"totalHousProcess", count(b, u, "rentHouses", "auditState", "4")));
		b.route("homePage/countQueryItems", (p, u) -> obj(
				"totalMatter", count(b, u, "matters", null, null),
				"totalDeviceCheck", count(b, u, "deviceCheckRecords", null, null),
				"totalDeviceMaintain", count(b, u, "deviceMaintainRecords", null, null),
				"totalFaultQuery", count(b, u, "deviceFaults", null, null),
				"totalDeviceQuery", count(b, u, "devices", null, null),
				"totalPatrolCheck", count(b, u, "patrolRecords", null, null),
				"totalPatrolFault", count(b, u, "patrolProblems", null, null),
				"totalPatrolPoint", count(b, u, "patrolPoints", null, null)));
		b.route("communitybulletin/getLatestInfo", (p, u) -> {
			JsonObject data = new JsonObject();
			for (int slot = 1; slot <= 2; slot++) {
				List<JsonObject> list = notices(b, u, "0" + slot);
				if (!list.isEmpty()) {
					JsonObject n = list.get(0);
					data.addProperty("title" + slot, str(n, "title"));
					data.addProperty("url" + slot, noticeUrl(b, n));
					data.addProperty("importantLevelCode" + slot, str(n, "importantLevelCode"));
					data.addProperty("publishedTimes" + slot, str(n, "sendTime"));
				}
			}
			return data;
		});
		b.route("communitybulletin/getLatestInfoList", (p, u) -> timePage(p, NOTICE_PAGE, notices(b, u, p.get("bulletinType")), "sendTime",
				n -> obj("communityBulletinId", str(n, "id"), "title", str(n, "title"), "url", noticeUrl(b, n),
						"importantLevelCode", str(n, "importantLevelCode"), "sendTime", str(n, "sendTime"),
						"introduction", str(n, "introduction"))));
		b.route("dictionary/refresh", (p, u) -> {
			JsonObject dic = b.db.getAsJsonObject("dictionaries").getAsJsonObject(p.get("dataType"));
			String version = str(dic, "versionNo");
			if (version.equals(p.get("versionNo"))) {
				return obj("isNew", 0, "versionNo", Integer.parseInt(version));
			}
			return obj("isNew", 1, "versionNo", Integer.parseInt(version), "newDataList", dic.get("list"));
		});
	}

	static JsonObject community(Backend b, JsonObject u) {
		return find(b.table("communities"), "id", str(u, "current"));
	}

	static JsonObject handleItems(Backend b, JsonObject u) {
		return obj("totalMatter", ReportRoutes.listedCount(b, u, "01"),
				"totalComplain", ReportRoutes.toDoComplaints(b, u),
				"totalHousAudit", count(b, u, "rentHouses", "auditState", "1"),
				"totalHousProcess", count(b, u, "rentHouses", "auditState", "3"),
				"totalDevicePatrol", count(b, u, "deviceCheckPlans", null, null),
				"totalDeviceMaintain", count(b, u, "deviceMaintainPlans", null, null),
				"totalCruise", String.valueOf(PatrolRoutes.due(b, u).size()));
	}

	static String count(Backend b, JsonObject u, String table, String key, String value) {
		return String.valueOf(b.records(u, table, key, value).size());
	}

	/** The notices of a type in the user's community, newest first. */
	static List<JsonObject> notices(Backend b, JsonObject u, String type) {
		return newest(b.records(u, "notices", "bulletinType", type), "sendTime");
	}

	static String noticeUrl(Backend b, JsonObject n) {
		return b.url("notice.html") + "?id=" + str(n, "id");
	}
}
