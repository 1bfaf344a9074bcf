package com.meltenex.warmhome.manager.common.module;

import android.support.v4.app.FragmentActivity;

/**
 * 含 Fragment 页面的基类。子类各自查找标题栏并处理返回。
 */
public class FragmentBaseActivity extends FragmentActivity {
}
