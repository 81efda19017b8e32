/*
 * Shows logo categories as a horizontal tab row above a vertical tray, with the data loaded
 * through the inherited AssetViewModel. Each new view asks the view model to load, shows a
 * progress dialog that the user cannot dismiss, and observes the logos LiveData. Every delivery
 * goes through showLogos, which waits on a short timer, closes the dialog, and then either builds
 * both adapters or shows the empty view. For users who are not premium and have a network
 * connection, ad placeholder items are put into the category list before the tray adapter is
 * built.
 */
package app.ui.templates;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CategoryTrayAdapter;
import app.adapter.LogoCategoryTabAdapter;

import app.ads.AppUtils;

import com.pelnozo.maker.creator.generator.graphic.designer.R;

import model.Logos;

public class LogosFragment extends BaseFragment {



    public RecyclerView logoTray;
    public TextView emptyView;
    public RecyclerView tabRecycler;
    public CategoryTrayAdapter logoAdapter;
    public ProgressDialog progressDialog;
    public CountDownTimer loadingTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A load is requested each time a view is created, before onViewCreated attaches the
        // observer.
        viewModel.loadLogos(host);
        return inflater.inflate(R.layout.fragment_logo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        logoTray = view.findViewById(R.id.recyclerView_templateTray);
        emptyView = view.findViewById(R.id.tvNoDataFound);
        tabRecycler = view.findViewById(R.id.tab_recycler_id);
        // The dialog is shown before results are observed, so showLogos can dismiss it once
        // they arrive.
        showProgressDialog();
        // Observing with the view lifecycle owner ties the observer to this view, so it stops at
        // onDestroyView and a recreated view registers a new one.
        viewModel.getLogos().observe(getViewLifecycleOwner(), logos -> showLogos(logos));

    }

    @Override
    public void onDestroyView() {
        // The timer and the dialog belong to this view; a new view starts both again.
        if (loadingTimer != null) loadingTimer.cancel();
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroyView();
    }



    private void showLogos(Logos logos) {
        // onFinish fires after 500 ms and the 300 ms ticks do nothing, so the timer only delays
        // the dismissal and the list build. It is kept in loadingTimer so that onDestroyView can
        // cancel it.
        loadingTimer = new CountDownTimer(500, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (progressDialog != null && progressDialog.isShowing()) {

                    progressDialog.dismiss();
                }
                if (logos != null) {
                    emptyView.setVisibility(View.GONE);
                    tabRecycler.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
                    LogoCategoryTabAdapter logoCategoriesAdapter = new LogoCategoryTabAdapter(host, logos.categories);
                    tabRecycler.setAdapter(logoCategoriesAdapter);

                    // Insert ad placeholders into the category list, unless an earlier delivery of
                    // the same list already did
                    if (!helper.isPremium() && AppUtils.isNetworkAvailable(host) && logos.categories.size()>=2
                            && !(logos.categories.size() > 2 && logos.categories.get(2) instanceof Logos.AdItem)) {
                        // Example: with five categories an ad goes to index 2, giving six items,
                        // and a size of six then allows a second ad at index 6, giving seven. With
                        // exactly two categories the first ad is appended at the end and the
                        // second is skipped.
                        logos.categories.add(2, new Logos.AdItem());
                        if (logos.categories.size() >= 6) {
                            logos.categories.add(6, new Logos.AdItem());
                        }
                    }
                    logoAdapter = new CategoryTrayAdapter(host, logos.categories);
                    // The tray's size does not depend on its content, so RecyclerView can skip a
                    // relayout when items change.
                    logoTray.setHasFixedSize(true);
                    logoTray.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.VERTICAL, false));

                    logoTray.setAdapter(logoAdapter);

                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }.start();


    }


    /**
     * Indeterminate and not cancelable, so only showLogos closes it.
     */
    public final void showProgressDialog() {

        // The last two arguments make the dialog indeterminate and not cancelable.
        progressDialog = ProgressDialog.show(host,
                host.getString(R.string.loadingalllogos), "Please wait", true, false);
    }


}
