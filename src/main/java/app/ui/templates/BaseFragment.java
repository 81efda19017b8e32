/*
 * Base fragment that, in onCreate, looks up its host activity, the shared preferences helper and a
 * fragment-scoped AssetViewModel, so subclasses can use them.
 */
package app.ui.templates;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ads.PrefsManager;

import app.assets.AssetViewModel;

import base.BaseActivity;

public class BaseFragment extends Fragment {

    public BaseActivity host;
    public PrefsManager helper;
    public AssetViewModel viewModel;

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         // The cast needs the fragment to be attached to a BaseActivity, and subclasses can read
         // these fields only after onCreate has run.
         host = (BaseActivity) getActivity();
         helper = PrefsManager.getInstance(host);
         viewModel = new ViewModelProvider(this).get(AssetViewModel.class);
    }
}
