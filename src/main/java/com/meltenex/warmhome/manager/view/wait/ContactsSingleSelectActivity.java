/*
 * Shows a contact picker in which the user chooses one employee and returns it to the calling
 * screen. initView reads the intent extras, wires the views and requests the department list. The
 * handler receives the parsed result, optionally filters people out, fills the department list and
 * selects its first entry. Choosing a department fills the employee list, and typing in the search
 * box swaps both lists for a search list. Clicking an employee in either list returns it with
 * RESULT_OK and finishes the activity.
 */
package com.meltenex.warmhome.manager.view.wait;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.ContactsSingleSelectAdapter1;
import com.meltenex.warmhome.manager.adapter.ContactsSingleSelectAdapter2;
import com.meltenex.warmhome.manager.adapter.ContactsSingleSelectAdapter3;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ContactsListModel1;
import com.meltenex.warmhome.manager.model.ContactsListModel2;
import com.meltenex.warmhome.manager.model.ListModel2;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class ContactsSingleSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    public final String TAG = getClass().getSimpleName();
    private Context context;
    @Bind(R.id.bt_sure)
    Button bt_sure;
    @Bind(R.id.lv_contacts)
    ListView lv_contacts;
    @Bind(R.id.lv_searchContacts)
    ListView lv_searchContacts;
    @Bind(R.id.lv_department)
    ListView lv_department;
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.ll_choose)
    LinearLayout ll_choose;
    @Bind(R.id.gv_choose)
    GridView gv_choose;



    /**
     * Set in initView only for classType "01", "02" or "03", all to the same department list
     * address; any other value leaves it null.
     */
    private String url;
    private Type type;
    /**
     * Built from type so the response is parsed as a ListModel2 of departments.
     */
    private MyParser parser;
    private Handler handler;
    private BaseAdapter adapter1;//联系人列表部门名称适配器
    private BaseAdapter adapter2;//联系人列表员工信息适配器
    private BaseAdapter adapter3;//联系人搜索适配器

    /**
     * Departments with their employees, as loaded; the removal filters change these lists in place
     * before display.
     */
    private ArrayList<ContactsListModel1> contactsListModel;
    /**
     * Employees of the currently selected department, the same list given to adapter2, so an
     * lv_contacts click position indexes it directly.
     */
    private ArrayList<ContactsListModel2> employeeList;
    private ListModel2<ContactsListModel1> data;
    /**
     * Filled in parallel with searchDepartmentList: index i holds a matching employee and the
     * department it came from.
     */
    private ArrayList<ContactsListModel2> searchEmployeeList;
    private ArrayList<ContactsListModel1> searchDepartmentList;


    /**
     * Last selected row in each adapter's shared selectedItems, kept so the previous row can be
     * set back to false on the next selection.
     */
    private int position1;
    private int position2;
    private int position3;

    private SharedPreferences userInfo = null;

    public Intent intent;



    private String classType;//设置类型
    /**
     * Compared against each employee's userId when isRemoveReceivedOrderPerson is set.
     */
    private String specifiedUserId="";
    private boolean isRemoveOneself=false;//是否将自己从数据中剔除
    private boolean isRemoveReceivedOrderPerson=false;//是否将接单人从数据中剔除




    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contacts);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context=this;
        initView();
    }

    private void initView() {
        // Holds the logged-in account, read under "username" when the user is removed from the
        // list.
        userInfo = context.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);

        classType = getIntent().getStringExtra("classType");
        specifiedUserId=getIntent().getStringExtra("specifiedUserId");
        isRemoveOneself=getIntent().getBooleanExtra("isRemoveOneself",false);
        isRemoveReceivedOrderPerson=getIntent().getBooleanExtra("isRemoveReceivedOrderPerson",false);

        // The choose area, search results and confirm button start hidden; only the department and
        // employee lists show.
        ll_choose.setVisibility(View.GONE);
        lv_searchContacts.setVisibility(View.GONE);
        bt_sure.setVisibility(View.GONE);
        et_search.addTextChangedListener(myWatcher);
        lv_department.setOnItemClickListener(this);
        lv_contacts.setOnItemClickListener(this);
        lv_searchContacts.setOnItemClickListener(this);

        // Chooses the screen title by the caller's classType. All three cases load from the same
        // department list address.
        if("01".equals(classType)){
            title.setText("分配人员选择");
            url= WarmhomeContants.departmentList;
        }else if("02".equals(classType)){
            title.setText("责任人选择");
            url= WarmhomeContants.departmentList;
        }else if("03".equals(classType)){
            title.setText("请选择接单人");
            url= WarmhomeContants.departmentList;
        }

        // An anonymous TypeToken subclass keeps the generic type ListModel2<ContactsListModel1> at
        // runtime, which a plain class literal would lose.
        type= new TypeToken<ListModel2<ContactsListModel1>>(){}.getType();
        parser=new MyParserImpl(type);

        adapter1=new ContactsSingleSelectAdapter1(context);
        lv_department.setAdapter(adapter1);

        adapter2=new ContactsSingleSelectAdapter2(context);
        lv_contacts.setAdapter(adapter2);

        adapter3=new ContactsSingleSelectAdapter3(context);
        lv_searchContacts.setAdapter(adapter3);



        requestListData();

    }


    private void requestListData(){
        // Receives the request result as a map whose "data" entry is the parsed department list.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    data = (ListModel2<ContactsListModel1>) rMap.get("data");
                    if (data != null) {
                        contactsListModel = data.getListModel();
                        // A null or empty list brings no toast and no selection; the lists stay
                        // empty and only the loading dialog is closed.
                        if(contactsListModel!=null&&contactsListModel.size()>0){
                            // Both filters run before the adapter receives the data, so removed
                            // people are never shown or searchable.
                            if(isRemoveOneself){
                                getContactsDataNotContainsOneself();//本地过滤自己
                            }

                            if(isRemoveReceivedOrderPerson){
                                getContactsDataNotContainsReceivedOrder();//本地过滤接单人
                            }

                            ((ContactsSingleSelectAdapter1)adapter1).setDatas(contactsListModel);
                            adapter1.notifyDataSetChanged();

                            // Highlights the first department and shows its employees; this is
                            // safe here because the list has at least one entry.
                            setSelectedDepartment(0);

                        }

                    } else {
                        WarmhomeUtils.toast(context, "请求失败！");
                    }
                } else {
                    WarmhomeUtils.toast(context, "请求失败！");
                }
                // Closes the loading dialog in every branch, including failures.
                WarmhomeUtils.cancelDialog();
            }
        };

        // The dialog cannot be dismissed by the user, so the screen stays blocked until the
        // handler runs.
        WarmhomeUtils.showDialog("加载中..",context);
        WarmhomeUtils.setCancelable(false);
        // 加载联系人信息列表
        HttpRequestUtils.postRequest(url, null , parser, handler, context);

    }



    /**
     * Removes from every department each employee whose userAccount equals the stored login name.
     * Each department's employee list is then written back to its model, and the model back into
     * contactsListModel.
     */
    private void getContactsDataNotContainsOneself() {
        String username=userInfo.getString("username","");

        for(int i=0;i<contactsListModel.size();i++){
            ContactsListModel1 model1=contactsListModel.get(i);
            if(model1!=null){
                ArrayList<ContactsListModel2> employeeList=model1.getEmployeeList();
                if(employeeList!=null&&employeeList.size()>0){
                    for(int j=0;j<employeeList.size();j++){
                        ContactsListModel2 model=employeeList.get(j);
                        if(model!=null&&username.equals(model.getUserAccount())){
                            employeeList.remove(j);
                            LogUtil.i("mj","本机登录用户id"+username+"已移除");
                        }
                    }
                    model1.setEmployeeList(employeeList);
                }
                contactsListModel.set(i,model1);
            }
        }


    }


    /**
     * Same pass as the previous method, but it matches on userId against specifiedUserId from the
     * intent.
     */
    private void getContactsDataNotContainsReceivedOrder() {
        for(int i=0;i<contactsListModel.size();i++){
            ContactsListModel1 model1=contactsListModel.get(i);
            if(model1!=null){
                ArrayList<ContactsListModel2> employeeList=model1.getEmployeeList();
                if(employeeList!=null&&employeeList.size()>0){
                    for(int j=0;j<employeeList.size();j++){
                        ContactsListModel2 model=employeeList.get(j);
                        if(model!=null&&specifiedUserId.equals(model.getUserId())){
                            employeeList.remove(j);
                            LogUtil.i("mj","已接单人id"+specifiedUserId+"已移除");
                        }
                    }
                    model1.setEmployeeList(employeeList);
                }
                contactsListModel.set(i,model1);
            }
        }

    }




    /**
     * Only onTextChanged acts: each edit reruns the search over the full loaded list.
     */
    TextWatcher myWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            searchUser();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };




    /**
     * Before the data has loaded, contactsListModel is null and typing does nothing.
     */
    private void searchUser() {
        String name=et_search.getText().toString();
        if(contactsListModel!=null){
            if(name!=null&&!"".equals(name)){
                lv_department.setVisibility(View.GONE);
                lv_contacts.setVisibility(View.GONE);
                lv_searchContacts.setVisibility(View.VISIBLE);
                // Both result lists are created together on the first search and cleared on later
                // ones, so results never build up across keystrokes.
                if(searchEmployeeList==null){
                    searchEmployeeList=new ArrayList<ContactsListModel2>();
                    searchDepartmentList=new ArrayList<ContactsListModel1>();
                }else{
                    searchEmployeeList.clear();
                    searchDepartmentList.clear();
                }
                setSearchList(name);
                ((ContactsSingleSelectAdapter3)adapter3).setDatas(searchEmployeeList,searchDepartmentList);
                adapter3.notifyDataSetChanged();
            }else{
                lv_department.setVisibility(View.VISIBLE);
                lv_contacts.setVisibility(View.VISIBLE);
                lv_searchContacts.setVisibility(View.GONE);
                ((ContactsSingleSelectAdapter1)adapter1).setDatas(contactsListModel);
                adapter1.notifyDataSetChanged();

                // Guards setSelectedDepartment, which needs position1 to be a valid index.
                if(contactsListModel.size()>0){
                    setSelectedDepartment(position1);
                }

            }
        }
    }




    /**
     * Collects, in department order, every employee whose name contains searchText, using
     * case-sensitive substring matching. For example, "Li" matching one employee in department A
     * and one in B gives employees [a1, b1] and departments [A, B].
     */
    private void setSearchList(String searchText) {
        for(int i=0;i<contactsListModel.size();i++){
            ContactsListModel1 model1=contactsListModel.get(i);
            if(model1!=null){
                ArrayList<ContactsListModel2> employeeList=model1.getEmployeeList();
                if(employeeList!=null&&employeeList.size()>0){
                    for(int j=0;j<employeeList.size();j++){
                        ContactsListModel2 model2=employeeList.get(j);
                        if(model2!=null&&model2.getName().contains(searchText)){
                            searchEmployeeList.add(model2);
                            searchDepartmentList.add(model1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 联系人列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the id of the list that was clicked, since this activity is the listener
        // for all three lists.
        switch (parent.getId()) {
            case R.id.lv_department:
                setSelectedDepartment(position);
                break;
            case R.id.lv_contacts:
                // Moves the highlight: if row 0 was selected and row 2 is clicked, row 0 is set to
                // false, row 2 to true, and position2 becomes 2.
                ContactsSingleSelectAdapter2.selectedItems.put(position2,false);
                ContactsSingleSelectAdapter2.selectedItems.put(position,true);
                position2=position;
                adapter2.notifyDataSetChanged();

                ContactsListModel2 contactsListModel2 = employeeList.get(position);
                if (contactsListModel2 != null) {
                    intent = new Intent();
                    // The chosen employee is returned under the key "EmployeeList" with RESULT_OK,
                    // and the activity then closes.
                    intent.putExtra("EmployeeList", contactsListModel2);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.lv_searchContacts:
                ContactsSingleSelectAdapter3.selectedItems.put(position3, false);
                ContactsSingleSelectAdapter3.selectedItems.put(position, true);
                position3 = position;
                adapter3.notifyDataSetChanged();

                // The position indexes searchEmployeeList, the same list and order handed to
                // adapter3.
                ContactsListModel2 contactsListModel3 = searchEmployeeList.get(position);
                if (contactsListModel3 != null) {
                    intent = new Intent();
                    intent.putExtra("EmployeeList",contactsListModel3);
                    setResult(RESULT_OK,intent);
                    finish();
                }

                break;
        }
    }


    /**
     * Requires contactsListModel to be loaded and pos to be a valid index. The employee adapter is
     * replaced for every department, so one without employees shows none.
     */
    private void setSelectedDepartment(int pos){
        // Unmarks the previously selected department before marking the new one, so only one row
        // stays highlighted.
        ContactsSingleSelectAdapter1.selectedItems.put(position1, false);
        ContactsSingleSelectAdapter1.selectedItems.put(pos, true);
        position1 = pos;
        adapter1.notifyDataSetChanged();
        // A null department leaves the previous employee list in place.
        ContactsListModel1 model = contactsListModel.get(pos);
        if (model != null) {
            employeeList = model.getEmployeeList();
            ((ContactsSingleSelectAdapter2) adapter2).setDatas(employeeList);
            adapter2.notifyDataSetChanged();
        }
    }


    /**
     * 页面销毁清空存放数据
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selectedItems maps belong to the adapter classes rather than to this screen, so they
        // are cleared here to stop highlights carrying into the next opening.
        ContactsSingleSelectAdapter1.selectedItems.clear();
        ContactsSingleSelectAdapter2.selectedItems.clear();
        ContactsSingleSelectAdapter3.selectedItems.clear();
    }
}
