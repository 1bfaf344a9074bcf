/*
 * Stand-in backend, part of stubs/backend (see Backend.java): the paths of Bluetooth door, device binding and visitors.
 * A user's door-phone binding is the user record's boundDevice (the push registration id of the bound phone); the door
 * list is its doors and accessTermEnd. Tables: checkCodes (codes sent for a re-bind), doorRecords (door opening records
 * the app reports), invitations (per community, validUntil) and visitorRecords.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Random;

import static standin.Backend.find;
import static standin.Backend.obj;
import static standin.Backend.str;

class DoorRoutes {
	static void register(final Backend b) {
		b.route("register/updatePushInfo", (p, u) -> {
			String phone = p.get("pushSignature");
			if (str(u, "boundDevice") == null) {
				u.addProperty("boundDevice", phone);
			} else if (!str(u, "boundDevice").equals(phone)) {
				return obj("updateResult", 40001, "updateDescript", "该账号已绑定其他手机，蓝牙开门需重新绑定本机，是否现在绑定？");
			}
			return obj("updateResult", 0);
		});
		b.route("register/sendCheckCodeBindChange", (p, u) -> {
			if (!str(u, "loginName").equals(p.get("registerMobile"))) {
				return obj("sendResult", 1, "sendDescript", "手机号与账号不符");
			}
			JsonArray codes = b.table("checkCodes");
			codes.remove(find(codes, "loginName", str(u, "loginName")));
			codes.add(obj("loginName", str(u, "loginName"), "code", String.format("%06d", new Random().nextInt(1000000)),
					"sendTime", Backend.now()));
			return obj("sendResult", 0);
		});
		b.route("register/updateBindChange", (p, u) -> {
			JsonArray codes = b.table("checkCodes");
			JsonObject code = find(codes, "loginName", str(u, "loginName"));
			if (code == null || !str(code, "code").equals(p.get("checkCode"))) {
				return obj("updateResult", 1, "updateDescript", "验证码错误");
			}
			if (p.get("pushSignature") == null || p.get("pushSignature").isEmpty()) {
				return obj("updateResult", 1, "updateDescript", "设备标志错误");
			}
			codes.remove(code);
			u.addProperty("boundDevice", p.get("pushSignature"));
			return obj("updateResult", 0,
					"accessControlInfo", obj("accessList", u.get("doors"), "accessTermEnd", str(u, "accessTermEnd")));
		});
		b.route("accesscontrol/openDoorRecord", (p, u) -> {
			for (JsonElement e : JsonParser.parseString(p.get("accessRecords")).getAsJsonArray()) {
				e.getAsJsonObject().addProperty("loginName", str(u, "loginName"));
				b.table("doorRecords").add(e);
			}
			return obj("updateResult", 0);
		});
		b.route("visitor/brushQRCode", (p, u) -> {
			JsonObject invite = b.record(u, "invitations", "inviteId", p.get("inviteId"));
			String refused = refused(invite);
			if (refused != null) {
				return obj("isEffect", "N", "tips", refused);
			}
			return obj("isEffect", "Y", "tips", "", "propertyName", str(invite, "propertyName"),
					"contact", str(invite, "contact"), "contactPhone", str(invite, "contactPhone"));
		});
		b.route("visitor/createVisitorAccessRecord", (p, u) -> {
			String refused = refused(b.record(u, "invitations", "inviteId", p.get("inviteId")));
			if (refused == null && (p.get("name") == null || p.get("name").trim().isEmpty())) {
				refused = "请填写访客姓名";
			}
			if (refused != null) {
				return obj("createResult", 1, "createDescript", refused);
			}
			JsonObject visit = obj("communityId", str(u, "current"), "recordedBy", str(u, "loginName"), "createTime", Backend.now());
			for (Map.Entry<String, String> e : p.entrySet()) {
				visit.addProperty(e.getKey(), e.getValue());
			}
			b.table("visitorRecords").add(visit);
			return obj("createResult", 0);
		});
	}

	/** Why a visit on the invitation is refused, or null when it is valid now. */
	static String refused(JsonObject invite) {
		if (invite == null) {
			return "无效的邀请，或不是本小区的邀请";
		}
		return str(invite, "validUntil").compareTo(Backend.now()) < 0 ? "邀请已过期" : null;
	}
}
