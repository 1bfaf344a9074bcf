/*
 * Empty abstract base for support-library fragments to extend.
 */
package com.meltenex.warmhome.manager.common.module;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	

}
