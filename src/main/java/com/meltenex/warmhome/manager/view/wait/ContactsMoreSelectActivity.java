/*
 * Lets the user pick several people from a contact list grouped by department and returns them to
 * the caller. initView binds the listeners and adapters, then requestListData posts to the server.
 * Its handler fills contactsListModel, marks the people named in the complainPersonIds extra as
 * selected and shows the first department. Typing switches between the department and member lists
 * and a flat search list. Clicks in either list go through synchronizationStatue, which keeps each
 * person's selected flag and selectedEmployeeList in step and refreshes the grid of chosen people.
 * The confirm button returns selectedEmployeeList as the result, and the delete icon in that grid
 * deselects one person.
 */
package com.meltenex.warmhome.manager.view.wait;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.meltenex.warmhome.manager.adapter.ContactsDeleteAdapter;
import com.meltenex.warmhome.manager.adapter.ContactsMoreSelectAdapter1;
import com.meltenex.warmhome.manager.adapter.ContactsMoreSelectAdapter2;
import com.meltenex.warmhome.manager.adapter.ContactsSingleSelectAdapter1;
import com.meltenex.warmhome.manager.adapter.ContactsSingleSelectAdapter2;
import com.meltenex.warmhome.manager.adapter.ContactsSingleSelectAdapter3;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ContactsListModel1;
import com.meltenex.warmhome.manager.model.ContactsListModel2;
import com.meltenex.warmhome.manager.model.ListModel2;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * 描述：多选人员选择
 */

public class ContactsMoreSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener,
                                                                        View.OnClickListener{
    public final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.lv_searchContacts)
    ListView lv_searchContacts;

    @Bind(R.id.lv_contacts)
    ListView lv_contacts;

    @Bind(R.id.ll_choose)
    LinearLayout ll_choose;

    @Bind(R.id.et_search)
    EditText et_search;

    @Bind(R.id.lv_department)
    ListView lv_department;

    @Bind(R.id.bt_sure)
    Button bt_sure;
    @Bind(R.id.gv_choose)
    GridView gv_choose;

    /**
     * Intent extra that picks the screen mode; only "01" sets the title and the request url in
     * initView.
     */
    private String classType;
    /**
     * Comma-separated employee ids from the intent that start out selected, for example "12,34";
     * when WarmhomeUtils.isEmpty reports it empty, nothing is preselected.
     */
    private String complainPersonIds;

    /**
     * 接口地址
     */
    private String url;

    /**
     * 部门和人员的数据
     */
    private ArrayList<ContactsListModel1> contactsListModel;

    /**
     * 搜索匹配到的人员列表的数据
     */
    private ArrayList<ContactsListModel2> searchEmployeeList;
    /**
     * Parallel to searchEmployeeList: entry k holds the department of the person at entry k, and
     * setSearchList fills both lists together.
     */
    private ArrayList<ContactsListModel1> searchDepartmentList;

    /**
     * 选择好的人员
     */
    private ArrayList<ContactsListModel2> selectedEmployeeList = new ArrayList<>();

    /**
     * 详细数据
     */
    private ListModel2<ContactsListModel1> data;

    /**
     * Members of the department now shown, taken from contactsListModel in setSelectedDepartment;
     * a position clicked in lv_contacts indexes this list.
     */
    private ArrayList<ContactsListModel2> employeeList;

    private Context context;


    private Handler handler;

    /**
     * parser turns the response into ListModel2<ContactsListModel1> using the TypeToken type built
     * in initView; the handler then reads that object from the "data" key of the message map.
     */
    private MyParser parser;
    private Type type;

    /**
     * adapter1 shows departments, adapter2 the members of the shown department, adapter3 the
     * search results and adapter4 the grid of chosen people; each is cast back to its own class to
     * pass data.
     */
    private BaseAdapter adapter1;
    private BaseAdapter adapter2;
    private BaseAdapter adapter3;
    private BaseAdapter adapter4;

    /**
     * Result intent, built only when the confirm button finds at least one chosen person.
     */
    public Intent intent;

    /**
     * 1、listview，2、search_listview点击
     */
    private int clickList = 0;

    /**
     * 当前选中部门的position
     */
    private int position1;

    /**
     * 投诉人员选择
     */
    private static final String CLASSTYPE_01 = "01";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contacts);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    /**
     * 描述：初始化数据
     */
    private void initView() {
        classType = getIntent().getStringExtra("classType");
        complainPersonIds = getIntent().getStringExtra("complainPersonIds");
        ll_choose.setVisibility(View.VISIBLE);
        lv_searchContacts.setVisibility(View.GONE);
        bt_sure.setVisibility(View.VISIBLE);

        // One listener serves all three lists; onItemClick tells them apart by the parent's id.
        et_search.addTextChangedListener(myWatcher);
        lv_department.setOnItemClickListener(this);
        lv_contacts.setOnItemClickListener(this);
        lv_searchContacts.setOnItemClickListener(this);
        bt_sure.setOnClickListener(this);

        // url is assigned only for classType "01"; requestListData sends whatever url holds at
        // that point.
        if (CLASSTYPE_01.equals(classType)) {
            title.setText("投诉人员选择");
            url = WarmhomeContants.departmentList;
        }

        // The anonymous TypeToken subclass keeps the generic type ListModel2<ContactsListModel1>
        // at run time, so the parser can build the nested model lists.
        type = new TypeToken<ListModel2<ContactsListModel1>>(){}.getType();
        parser = new MyParserImpl(type);

        adapter1 = new ContactsSingleSelectAdapter1(context);
        lv_department.setAdapter(adapter1);
        adapter2 = new ContactsMoreSelectAdapter1(context);
        lv_contacts.setAdapter(adapter2);
        adapter3 = new ContactsMoreSelectAdapter2(context);
        lv_searchContacts.setAdapter(adapter3);
        adapter4 = new ContactsDeleteAdapter(context);
        gv_choose.setAdapter(adapter4);
        // Runs last because its handler fills the four adapters created just above.
        requestListData();
    }


    /**
     * Describe:获取部门列表数据
     */
    private void requestListData() {
        // Created on the UI thread during onCreate, so handleMessage runs there and may touch
        // views and adapters.
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    data = (ListModel2<ContactsListModel1>) rMap.get("data");
                    if (data != null) {
                        contactsListModel = data.getListModel();
                        // A null or empty department list gives neither a toast nor any list
                        // content; only a missing map or a missing data object shows the failure
                        // toast.
                        if (contactsListModel != null && contactsListModel.size() > 0) {

                            // Order matters: initAllContacts fills selectedEmployeeList from the
                            // preselected ids before getSelectedData shows it, and the department
                            // adapter gets its data before setSelectedDepartment(0) reads the
                            // first department.
                            initAllContacts();
                            getSelectedData();
                            // 编写部门列表
                            ((ContactsSingleSelectAdapter1) adapter1).setDatas(contactsListModel);
                            adapter1.notifyDataSetChanged();
                            setSelectedDepartment(0);
                        }
                    } else {
                        WarmhomeUtils.toast(context, "请求失败！");
                    }
                } else {
                    WarmhomeUtils.toast(context, "请求失败！");
                }
                // Reached on every branch, so the loading dialog always closes once a reply
                // arrives.
                WarmhomeUtils.cancelDialog();
            }
        };
        WarmhomeUtils.showDialog("加载中..", context);
        // The loading dialog cannot be dismissed by the user while the request is running.
        WarmhomeUtils.setCancelable(false);
            HttpRequestUtils.postRequest(url, null, parser, handler, context);
    }
    //判断选中状态
    private void initAllContacts() {
        // Clears each person's flag and then sets it again for each id in complainPersonIds.
        // Example: "12,34" marks employees 12 and 34 and adds every matching entry to
        // selectedEmployeeList.
        for (int i = 0; i < contactsListModel.size(); i++) {
            // 循环获取部门
            ContactsListModel1 model1 = contactsListModel.get(i);
            if (model1 != null) {
                // 获取人员列表
                ArrayList<ContactsListModel2> employeeList = model1.getEmployeeList();
                if (employeeList != null && employeeList.size() > 0) {

                    for (int j = 0; j < employeeList.size(); j++) {
                        // 获取单个人
                        ContactsListModel2 model2 = employeeList.get(j);
                        if (model2 != null) {
                            // 判断用户是否被选中,是否默认选择
                            if (!WarmhomeUtils.isEmpty(complainPersonIds)) {
                                String[] selectedId = complainPersonIds.split(",");
                                if (selectedId != null && selectedId.length > 0) {
                                    model2.setSelected(false);
                                    for (int s = 0; s < selectedId.length; s++) {
                                        if (selectedId[s].equals(model2.getEmployeeId())) {
                                            model2.setSelected(true);
                                            selectedEmployeeList.add(model2);
                                        }
                                    }
                                } else {
                                    model2.setSelected(false);
                                }
                            } else {
                                model2.setSelected(false);
                            }
                        }
                        // Writes the same object back into the list, and the lines after it do the
                        // same for the department list and the department.
                        employeeList.set(j, model2);
                    }
                    model1.setEmployeeList(employeeList);
                }
                contactsListModel.set(i, model1);
            }
        }
    }

    /**
     * Describe: 模糊搜索框的Watcher类
     */
    TextWatcher myWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Called on every edit, so the search results are rebuilt after each keystroke.
            searchUser();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Describe: 查询用户
     */
    private void searchUser() {
        String searchText = et_search.getText().toString();
        // Before the first reply arrives contactsListModel is null, so typing then changes nothing
        // on screen.
        if (contactsListModel != null) {
            // 搜索文本框为空的时候显示部门联系人
            if (searchText == null || "".equals(searchText)) {
                lv_department.setVisibility(View.VISIBLE);
                lv_contacts.setVisibility(View.VISIBLE);
                lv_searchContacts.setVisibility(View.GONE);

                ((ContactsSingleSelectAdapter1) adapter1).setDatas(contactsListModel);
                adapter1.notifyDataSetChanged();
                if (contactsListModel.size() > 0) {
                    // Reselects the department remembered in position1, so clearing the search
                    // returns the user to the department they left.
                    setSelectedDepartment(position1);
                }
            }
            // 搜索文本框不为空的时候显示匹配到的数据
            else {
                lv_department.setVisibility(View.GONE);
                lv_contacts.setVisibility(View.GONE);
                lv_searchContacts.setVisibility(View.VISIBLE);

                // The two lists are created on the first non-empty search and only cleared
                // afterwards, so adapter3 keeps getting the same list objects.
                if (searchEmployeeList == null) {
                    searchEmployeeList = new ArrayList<>();
                    searchDepartmentList = new ArrayList<>();
                } else {
                    searchEmployeeList.clear();
                    searchDepartmentList.clear();
                }
                setSearchList(searchText);
                ((ContactsMoreSelectAdapter2) adapter3).setDatas(searchEmployeeList, searchDepartmentList);
                adapter3.notifyDataSetChanged();
            }
        }
    }

    /**
     * Describe: 模糊搜索的搜索方法
     */
    private void setSearchList(String searchText) {
        // Case-sensitive substring match on each person's name. Example: searching "an" matches
        // "Ann" and "Dan" but not "ANDY". A person found in two departments appears twice, each
        // time with the department it was found in.
        for (int i = 0; i < contactsListModel.size(); i++) {
            // 循环获取部门
            ContactsListModel1 model1 = contactsListModel.get(i);
            if (model1 != null) {
                // 获取人员列表
                ArrayList<ContactsListModel2> employeeList = model1.getEmployeeList();
                if (employeeList != null && employeeList.size() > 0) {
                    for (int j = 0; j < employeeList.size(); j++) {
                        // 获取单个人
                        ContactsListModel2 model2 = employeeList.get(j);
                        if (model2 != null) {
                            // 查询到相应的人员时添加到searchList中
                            if (model2.getName().contains(searchText)) {
                                searchEmployeeList.add(model2);
                                searchDepartmentList.add(model1);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // clickList is set before calling synchronizationStatue so that method knows which list's
        // position it was given and which adapter to refresh.
        switch (parent.getId()) {
            // 部门列表ListView的点击事件
            case R.id.lv_department:
                setSelectedDepartment(position);
                break;
            // 人员列表ListView的点击事件
            case R.id.lv_contacts:
                // position indexes employeeList, the member list of the department last passed to
                // setSelectedDepartment.
                ContactsListModel2 model2 = employeeList.get(position);
                if (model2 != null) {
                    clickList = 1;
                    synchronizationStatue(model2.getEmployeeId(), position);
                }
                break;
            // 搜索文本框不为空的时候显示匹配到的数据的ListView的点击事件
            case R.id.lv_searchContacts:

                // position indexes searchEmployeeList, which is parallel to searchDepartmentList.
                ContactsListModel2 model3 = searchEmployeeList.get(position);
                if (model3 != null) {
                    clickList = 2;
                    synchronizationStatue(model3.getEmployeeId(), position);
                }
                break;
        }
    }

    /**
     * Describe: 把选中的部门的下标传入相应的适配器，把选中部门的数据传入人员列表的适配器
     */
    private void setSelectedDepartment(int position) {
        // selectedItems is a static map keyed by department position: the old highlight is cleared
        // before the new one is set. Example: moving from 0 to 2 puts 0→false and then 2→true.
        // position1 then remembers 2 for searchUser and synchronizationStatue.
        ContactsSingleSelectAdapter1.selectedItems.put(position1, false);
        ContactsSingleSelectAdapter1.selectedItems.put(position, true);
        position1 = position;
        adapter1.notifyDataSetChanged();
        // 获取部门对象
        ContactsListModel1 contactsListModel1 = contactsListModel.get(position);
        if (contactsListModel1 != null) {
            // 获取人员列表
            employeeList = contactsListModel1.getEmployeeList();
            // A department without members shows an empty member list.
            ((ContactsMoreSelectAdapter1) adapter2).setDatas(employeeList);
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Describe: 同步全局数据,position设置adapter多余刷新位置
     */
    private void synchronizationStatue(String employeeId, int position) {
        //最多选择5个人
        boolean selectedOneSelf = false; // 自己是否已选中
        // The first pass counts every selected entry across all departments and notes whether the
        // clicked id is already selected.
        int number = 0; // 选中人数

        if (contactsListModel != null && contactsListModel.size() > 0) {
            for (int i = 0; i < contactsListModel.size(); i++) {
                ContactsListModel1 model1 = contactsListModel.get(i);
                if (model1 != null) {
                    ArrayList<ContactsListModel2> employeeList = model1
                            .getEmployeeList();
                    if (employeeList != null && employeeList.size() > 0) {
                        for (int j = 0; j < employeeList.size(); j++) {
                            // 获取单个人
                            ContactsListModel2 model2 = employeeList.get(j);
                            if (model2 != null) {
                                // 查找当前点击的人员是否已经是选中的
                                if (employeeId.equals(model2.getEmployeeId())) {
                                    if (model2.isSelected()) {
                                        selectedOneSelf = true;
                                    }
                                }
                                if (model2.isSelected()) {
                                    number++;
                                }
                            }
                        }
                    }
                }
            }
            // With exactly five selected, clicking a sixth person shows the toast and changes
            // nothing. Clicking one of the five finds selectedOneSelf true, so the click goes on
            // and deselects that person.
            if (number == 5 && !selectedOneSelf) {
                WarmhomeUtils.toast(context, "最多选5个人");
                return;
            }
            // The second pass changes only selectedEmployeeList: an entry with the clicked id is
            // removed when its flag is set and added when it is not. The flag itself is flipped
            // after this loop, on the entry in the list that was clicked.
            for (int i = 0; i < contactsListModel.size(); i++) {
                ContactsListModel1 model1 = contactsListModel.get(i);
                if (model1 != null) {
                    ArrayList<ContactsListModel2> employeeList = model1.getEmployeeList();
                    if (employeeList != null && employeeList.size() > 0) {
                        for (int j = 0; j < employeeList.size(); j++) {
                            // 获取单个人
                            ContactsListModel2 model2 = employeeList.get(j);
                            if (model2 != null) {
                                // 当前点击的人员已选中时从选中列表移除，否则加入选中列表
                                if (employeeId.equals(model2.getEmployeeId())) {
                                    if (model2.isSelected()) {
                                        model2.setSelected(true);
                                        selectedEmployeeList.remove(model2);
                                    } else {
                                        model2.setSelected(false);
                                        selectedEmployeeList.add(model2);
                                    }
                                }
                            }
                            employeeList.set(j, model2);
                        }
                        model1.setEmployeeList(employeeList);
                    }
                    contactsListModel.set(i, model1);
                }
            }
            // 如果是点击部门人员
            if (clickList == 1) {
                // Flips the clicked member after the membership pass, writes the shown list back
                // into the department at position1 and keeps that department highlighted while the
                // adapters refresh.
                this.employeeList.get(position).setSelected(
                        !this.employeeList.get(position).isSelected());
                if(this.employeeList!=null&&contactsListModel!=null) {
                    this.contactsListModel.get(position1).setEmployeeList(this.employeeList);
                    ((ContactsSingleSelectAdapter1) adapter1).setDatas(contactsListModel);
                    ContactsSingleSelectAdapter1.selectedItems.put(position1, true);
                    adapter1.notifyDataSetChanged();
                }
                // 编写部门人员列表
                ((ContactsMoreSelectAdapter1) adapter2).setSelectedPosition(position);
                adapter2.notifyDataSetChanged();
                getSelectedData();
            }
            // 如果点击的是搜索结果
            else if (clickList == 2) {
                // For a search click the flag is flipped on the search entry at position, and
                // adapter3 and the chosen-people grid are redrawn.
                searchEmployeeList.get(position).setSelected(
                        !searchEmployeeList.get(position).isSelected());
                ((ContactsMoreSelectAdapter2) adapter3).setSelectedPosition(position);
                adapter3.notifyDataSetChanged();
                getSelectedData();
            }
        }
    }

    /**
     * Describe: 得到最终选中的用户的数据
     */
    private void getSelectedData() {
        ((ContactsDeleteAdapter) adapter4).setDatas(selectedEmployeeList);
        // The grid always shows selectedEmployeeList as it stands, so each method that changes
        // that list calls this method or sets adapter4 directly.
        adapter4.notifyDataSetChanged();
    }

    /**
     * Describe: 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确定按钮的点击事件
            case R.id.bt_sure:
                // Confirm is refused with a toast until at least one person has been chosen.
                if (selectedEmployeeList == null || selectedEmployeeList.size() <= 0) {
                    WarmhomeUtils.toast(context, "请先选择投诉人！");
                } else {
                    intent = new Intent();
                    // ArrayList matches the Serializable overload of putExtra, so the caller reads
                    // "EmployeeList" as a Serializable extra once it gets RESULT_OK.
                    intent.putExtra("EmployeeList", selectedEmployeeList);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
                break;
            case R.id.iv_contacts_delete:
                // The tag of the tapped delete icon is read as an index into selectedEmployeeList.
                int i = (int) v.getTag();
                if (contactsListModel != null && contactsListModel.size() > 0) {
                    for (int m = 0; m < contactsListModel.size(); m++) {
                        ContactsListModel1 model1 = contactsListModel.get(m);
                        if (model1 != null) {
                            ArrayList<ContactsListModel2> modelEmployees = model1
                                    .getEmployeeList();
                            if (modelEmployees != null && modelEmployees.size() > 0) {
                                for (int j = 0; j < modelEmployees.size(); j++) {
                                    ContactsListModel2 model2 = modelEmployees
                                            .get(j);
                                    if (model2 != null) {
                                        // Entries are matched by employee id, not by object, in
                                        // the department lists, the shown member list and the
                                        // search results. These loops run once per department
                                        // over shared objects, so they clear the flag rather than
                                        // flip it.
                                        if (!selectedEmployeeList.get(i)
                                                .getEmployeeId()
                                                .equals(model2.getEmployeeId())) {

                                        } else {
                                            model2.setSelected(false);
                                        }
                                    }
                                    modelEmployees.set(j, model2);
                                }
                                model1.setEmployeeList(modelEmployees);
                            }

                            // Clears the same id in the member list now on screen, so adapter2
                            // redraws it as unselected.
                            if (employeeList != null && employeeList.size() > 0) {
                                for (int j = 0; j < employeeList.size(); j++) {
                                    ContactsListModel2 model2 = employeeList
                                            .get(j);
                                    if (model2 != null) {
                                        if (!selectedEmployeeList.get(i)
                                                .getEmployeeId()
                                                .equals(model2.getEmployeeId())) {

                                        } else {
                                            model2.setSelected(false);
                                        }
                                    }
                                    employeeList.set(j, model2);
                                }
                            }

                            // Clears the same id in the current search results, so adapter3
                            // redraws it as unselected.
                            if (searchEmployeeList != null
                                    && searchEmployeeList.size() > 0) {

                                for (int j = 0; j < searchEmployeeList.size(); j++) {
                                    ContactsListModel2 model2 = searchEmployeeList
                                            .get(j);
                                    if (model2 != null) {
                                        if (!selectedEmployeeList.get(i)
                                                .getEmployeeId()
                                                .equals(model2.getEmployeeId())) {

                                        } else {
                                            model2.setSelected(false);
                                        }
                                    }
                                    searchEmployeeList.set(j, model2);
                                }
                            }
                            contactsListModel.set(m, model1);
                        }
                    }

                    // Removed only after the loops, because they read selectedEmployeeList.get(i);
                    // removing it earlier would shift the index to a different person.
                    selectedEmployeeList.remove(i);
                    ((ContactsSingleSelectAdapter1) adapter1)
                            .setDatas(contactsListModel);
                    // All four adapters are refreshed, because the deleted person may appear in
                    // the department list, the member list, the search results and the grid.
                    adapter1.notifyDataSetChanged();

                    // 编写部门人员列表
                    ((ContactsMoreSelectAdapter1) adapter2).setDatas(employeeList);
                    adapter2.notifyDataSetChanged();
                    ((ContactsMoreSelectAdapter2) adapter3).setDatas(
                            searchEmployeeList, searchDepartmentList);
                    adapter3.notifyDataSetChanged();

                    ((ContactsDeleteAdapter) adapter4)
                            .setDatas(selectedEmployeeList);
                    adapter4.notifyDataSetChanged();
                }
                break;
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selectedItems maps are static, so they are cleared here; otherwise the next opening
        // of this screen would start with the old department highlight.
        ContactsSingleSelectAdapter1.selectedItems.clear();
        ContactsSingleSelectAdapter2.selectedItems.clear();
        ContactsSingleSelectAdapter3.selectedItems.clear();
    }
}
