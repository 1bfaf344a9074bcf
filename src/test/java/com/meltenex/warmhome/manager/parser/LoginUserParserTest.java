package com.meltenex.warmhome.manager.parser;

import com.meltenex.warmhome.manager.model.UserModel;
import com.meltenex.warmhome.manager.parser.impl.LoginUserParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginUserParserTest {
	private static Map<String, Object> parse(String json) throws Exception {
		return new LoginUserParser().parser(new JSONObject(json));
	}

	@Test
	public void readsTokenCurrentCommunityDoorsAndAttendanceDevices() throws Exception {
		Map<String, Object> map = parse("{error:0,data:{loginResult:'0',token:'T1',canManageNum:'2',"
				+ "bgUserInfo:{username:'张三',userId:'U1'},"
				+ "manageCommunityList:[{id:'C1',name:'甲',currentFlag:'N'},{id:'C2',name:'乙',currentFlag:'Y'}],"
				+ "accessControlInfo:{accessList:[{deviceId:'D1',accessName:'东门',threshold:-80},{deviceId:'D2',accessName:'西门'}],"
				+ "accessTermEnd:'2099-12-31'},attendanceType:'Y',checkingPhotoFlag:'Y',"
				+ "attendanceDeviceList:[{attendanceDeviceNo:'A1',attendanceDeviceName:'前台',attendanceMacAddr:'m1'}]}}");
		UserModel user = (UserModel) map.get("userModel");
		assertEquals("T1", map.get("token"));
		assertEquals("C2", user.getCommunityId());
		assertEquals(2, user.getCheckHouseInfo().size());
		assertEquals("D1;东门;-80,D2;西门;0", user.getAccessControlList());
		assertEquals("A1,前台,m1", user.getAttendanceDeviceList());
		assertEquals(2, user.getCanManageNum());
	}

	@Test
	public void refusalCarriesTheReasonAndErrorGivesNull() throws Exception {
		Map<String, Object> map = parse("{error:0,data:{loginResult:'1',loginDescript:'密码错误',attendanceType:'N'}}");
		assertEquals("密码错误", map.get("loginDescript"));
		assertNull(map.get("token"));
		assertNull(parse("{error:1}"));
	}
}
