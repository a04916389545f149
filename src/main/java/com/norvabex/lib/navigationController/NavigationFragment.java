package com.norvabex.lib.navigationController;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that AAGNavigationActivity pushes and replaces.
 */
public class NavigationFragment extends Fragment {
}
