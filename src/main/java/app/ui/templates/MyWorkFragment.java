/*
 * Lists the image files saved in the app's folder under the shared Pictures directory as a
 * three-column grid of thumbnails, with a multi-select mode for sharing and deleting. items is the
 * one list used by the grid adapter, the selection methods, the share intent and the delete task;
 * onResume rebuilds it from disk and resets the selection each time the fragment comes back. A
 * long press enters selection mode and later taps toggle items. The host activity, cast to two
 * listener interfaces in onCreate, is told whether the selection bar should show and whether all
 * or only some items are selected. Outside selection mode a tap shows an interstitial ad before
 * opening the preview.
 */
package app.ui.templates;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.ads.AppUtils;
import app.ads.InterstitialAdManager;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelnozo.maker.creator.generator.graphic.designer.R;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.CreateLogoActivity;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.MainActivity;
import com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities.PreviewLogoActivity;

import entity.SavedLogo;

import listener.ContentStateListener;
import listener.SelectionHandler;
import listener.SelectionListener;
import listener.ShareHandler;
import listener.WorkDeleteHandler;

import java.io.File;
import java.util.ArrayList;

public class MyWorkFragment extends Fragment implements WorkDeleteHandler, ShareHandler,
        SelectionHandler {

    public BaseActivity host;
    /**
     * Each SavedLogo carries its own selected flag, which the tick display, sharing and deletion
     * all read.
     */
    public final ArrayList<SavedLogo> items = new ArrayList<>();
    public ContentStateListener selectionListener;
    public SelectionListener actionListener;
    public GridView gridView;
    public GridAdapter gridAdapter;
    /**
     * selectionMode and selectedCount move together: selectedCount counts the items whose flag is
     * set, and a tap that brings it back to zero turns the mode off.
     */
    public boolean selectionMode = false;
    public int selectedCount = 0;
    public LinearLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mywork, container, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first because loadLogos only appends; without this, each resume would list every
        // file again.
        items.clear();
        loadLogos();

        selectedCount = 0;
        selectionMode = false;
        notifySelectionListener(false);

        // Posted to the main looper so the grid is rebuilt on a later pass, with a fresh adapter
        // showing the reloaded list and no ticks.
        new Handler().post(this::refreshGrid);
    }

    /**
     * selectionListener stays null until onCreate runs.
     */
    public final void notifySelectionListener(boolean visible) {
        if (selectionListener != null) {
            selectionListener.setSelectionVisible(visible);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fills items once; onResume, which runs next in the lifecycle, clears the list and
        // loads it again.
        loadLogos();
        gridView = view.findViewById(R.id.gvContents);
        emptyLayout = view.findViewById(R.id.llNoRecordFound);

        view.findViewById(R.id.btnCreateLogo).setOnClickListener(this::openCreateLogo);
        // Posted, like refreshGrid, so the adapter is attached after view creation has finished.
        new Handler().post(this::initGrid);
    }

    @Override
    public void deselectAll() {
        selectedCount = 0;
        selectionMode = false;
        notifySelectionListener(false);
        // Every flag is reset so that no tick survives the grid rebuild posted below.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }
        selectionMode = false;
        selectedCount = 0;
        new Handler().post(this::refreshGrid);
    }

    @Override
    public void selectAll() {
        selectedCount = 0;
        selectionMode = true;
        notifySelectionListener(true);
        // selectedCount ends equal to items.size(), for example 4 for four files, which is the
        // value onItemClick compares against.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(true);
            selectionMode = true;
            selectedCount++;
        }
        new Handler().post(this::refreshGrid);
    }

    @Override
    public void deleteSelected() {
        // Files are deleted on the AsyncTask's background thread; the callback runs afterwards on
        // the main thread from onPostExecute.
        DeleteTask deleteTask = new DeleteTask();
        deleteTask.setCallback(this::onDeleteComplete);
        deleteTask.execute();
    }

    /**
     * Calling onResume reloads the list from disk so deleted files drop out of the grid.
     */
    private void onDeleteComplete() {
        AppUtils.showThrottledToast(host, getString(R.string.selectedlogodeletedsuccessfully));
        onResume();

    }

    @Override
    public void shareSelected() {

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        ArrayList<Uri> filesToSend = new ArrayList<>();
        // Each selected path becomes a content URI through FileProvider under the given authority,
        // so the receiving app gets a URI rather than a raw file path.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                Uri uri = Uri.parse(items.get(i).getPath());

                File file = new File(String.valueOf(uri));
                Uri contentUri = FileProvider.getUriForFile(host, "com.pelnozo.maker.creator.generator.graphic.designer.fileprovider", file);

                filesToSend.add(contentUri);
            }

        }

        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", filesToSend);
        intent.setType("image/*");
        // These grant flags let the app chosen in the chooser open the shared URIs.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + host.getPackageName());

        startActivity(Intent.createChooser(intent, "via"));


    }

    /**
     * true calls onDeselectAll(true) and false calls onSelectAll(true); callers pass true whenever
     * not every item is selected. Example with three items: one or two selected gives true, and
     * all three gives false.
     */
    public final void notifyActionListener(boolean partial) {
        if (actionListener != null) {
            if (partial) {
                actionListener.onDeselectAll(true);
            } else {
                actionListener.onSelectAll(true);
            }
        }
    }

    /**
     * Makes a new adapter on every call rather than updating the existing one, and shows the empty
     * layout when items is empty.
     */
    public void refreshGrid() {
        gridView.setNumColumns(3);

        gridView.setAdapter(new GridAdapter());
        if (items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans the app folder under Pictures and appends one unselected SavedLogo per entry. A
     * missing folder or an empty listing leaves items unchanged.
     */
    public final void loadLogos() {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() +
                "/" + host.getString(R.string.app_folder_name);

        File folder = new File(path);
        if (folder.exists()) {
            File absoluteFolder = folder.getAbsoluteFile();
            if (absoluteFolder.exists()) {
                String[] list = absoluteFolder.list();
                if (list != null && list.length > 0) {
                    for (String name : list) {
                        items.add(new SavedLogo(path + "/" + name, false));
                    }
                    // Newest first, by the files' modification times.
                    items.sort((a, b) -> Long.compare(new File(b.getPath()).lastModified(), new File(a.getPath()).lastModified()));
                }
            }
        }
    }

    public void initGrid() {
        gridView.setNumColumns(3);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (BaseActivity) getActivity();
        // Both casts need the host activity to implement ContentStateListener and
        // SelectionListener; otherwise onCreate throws ClassCastException.
        this.selectionListener = (ContentStateListener) host;
        this.actionListener = (SelectionListener) host;
    }

    /**
     * Relies on the host being a MainActivity that exposes createLogoLauncher.
     */
    private void openCreateLogo(View v) {
        ((MainActivity) host).createLogoLauncher.launch(new Intent(host, CreateLogoActivity.class));
    }

    @SuppressLint("StaticFieldLeak")
    public class DeleteTask extends AsyncTask<Void, Void, Void> {

        public DeleteCallback callback;

        DeleteTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Uri.parse(...).getPath() turns each stored path back into a file path. The result of
         * delete is not checked.
         */
        public Void doInBackground(Void... voids) {
            for (int i = 0; i < MyWorkFragment.this.items.size(); i++) {
                if (MyWorkFragment.this.items.get(i).isSelected()) {
                    new File(Uri.parse(MyWorkFragment.this.items.get(i).getPath()).getPath()).delete();
                }
            }
            return null;
        }

        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (callback != null) {
                callback.onComplete();
            }

        }

        public void setCallback(DeleteCallback callback) {
            this.callback = callback;
        }
    }

    public interface DeleteCallback {
        void onComplete();
    }

    /**
     * Reads the fragment's items directly, so it reflects whatever state items is in when the grid
     * redraws.
     */
    public class GridAdapter extends BaseAdapter {


        public class ViewHolder {
            public ImageView image;
            public ImageView tick;

            ViewHolder() {

            }
        }

        /**
         * Example in selection mode with three items and one selected: tapping a second item
         * raises the count to 2, which is not 3, so onDeselectAll(true) is sent. Tapping the
         * selected item lowers the count to 0, which ends selection mode and hides the bar.
         */
        private void onItemClick(int position, View view) {
            if (selectionMode) {
                if (MyWorkFragment.this.items.get(position).isSelected()) {
                    MyWorkFragment.this.items.get(position).setSelected(false);
                    MyWorkFragment.this.selectedCount = MyWorkFragment.this.selectedCount - 1;
                    notifyActionListener(true);
                    if (selectedCount == 0) {
                        selectionMode = false;
                        notifySelectionListener(false);
                    }
                } else {
                    MyWorkFragment.this.selectedCount = MyWorkFragment.this.selectedCount + 1;
                    MyWorkFragment.this.items.get(position).setSelected(true);
                    // Only when every item is selected does the host get onSelectAll.
                    if (selectedCount == items.size()) {
                        notifyActionListener(false);
                    } else {
                        notifyActionListener(true);
                    }

                }
                notifyDataSetChanged();
                return;
            }

            showPreview(MyWorkFragment.this.items.get(position).getPath());
        }

        /**
         * Starts selection mode with this item as the only selection; it does nothing if the mode
         * is already on.
         */
        private boolean onItemLongClick(int position, View view) {
            if (!selectionMode) {
                selectionMode = true;
                selectedCount = 1;
                MyWorkFragment.this.items.get(position).setSelected(true);
                notifyDataSetChanged();
                notifySelectionListener(true);
                // This passes false only when the grid holds a single item, because that one item
                // is then all of them.
                notifyActionListener(selectedCount != items.size());
            }
            return false;
        }

        private GridAdapter() {
        }

        private void openPreview(String url) {
            Intent intent = new Intent(host, PreviewLogoActivity.class);
            intent.putExtra("ImgUrl", url);
            host.startActivity(intent);
        }

        public void showPreview(String url) {
            // The preview opens from the ad manager's callback, so it starts only after the ad
            // step is done.
            InterstitialAdManager.getInstance().showAd(host, () -> openPreview(url));
        }

        @Override
        public int getCount() {
            if (MyWorkFragment.this.items.size() > 0) {
                return MyWorkFragment.this.items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return MyWorkFragment.this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;
            // Recycled views keep their ViewHolder in the tag, so the view lookups run only when a
            // view is first inflated.
            if (view == null) {
                view = LayoutInflater.from(host).inflate(R.layout.item_grid_image, parent, false);
                holder = new ViewHolder();
                CardView cardView = view.findViewById(R.id.item_card_view);
                holder.image = view.findViewById(R.id.item_image);
                holder.tick = view.findViewById(R.id.image_tick);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (MyWorkFragment.this.items.get(position).isSelected()) {
                holder.tick.setVisibility(View.VISIBLE);
            } else {
                holder.tick.setVisibility(View.GONE);
            }

            // Glide loads the file path and decodes it at 200 by 200 pixels for the thumbnail.
            Glide.with(host)
                    .load(MyWorkFragment.this.items.get(position).getPath())
                    .override(200, 200)
                    .into(holder.image);
            // The listeners are set again on every bind because a recycled view can now stand for
            // a different position.
            view.setOnClickListener(v -> GridAdapter.this.onItemClick(position, v));
            view.setOnLongClickListener(v -> GridAdapter.this.onItemLongClick(position, v));
            return view;
        }
    }


}
