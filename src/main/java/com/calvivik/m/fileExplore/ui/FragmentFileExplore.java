/*
 * Browses external storage as a list of folders and files and hands a confirmed file to a
 * FileSelectListener. onCreate reads the mode and start-folder arguments. After the activity is
 * created, the first listing is posted to run later, and the fragment registers with a
 * FragmentHost activity so back presses reach it. loadDirectory keeps currentPath, the title and
 * the shared items list in step. The back button and handleBackPressed both climb one level
 * through navigateUp and differ only at /.
 */
package com.calvivik.m.fileExplore.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.fileExplore.adapter.FileListAdapter;
import com.calvivik.m.fileExplore.callback.BackPressHandler;
import com.calvivik.m.fileExplore.callback.FragmentHost;
import com.calvivik.m.fileExplore.comparator.FileComparators;
import com.calvivik.m.fileExplore.model.ItemFile;
import com.calvivik.m.widget.ActionSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FragmentFileExplore extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, BackPressHandler {
    private View contentView;

    private TextView title, backButton;
    private ListView listView;
    private Bundle arguments;
    private String mode;
    private File rootDir;
    private String rootDirArg, rootPath, currentPath;
    private ArrayList<ItemFile> items = new ArrayList<>();
    private FileSelectListener listener;
    private FileListAdapter fileAdapter;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createView(inflater);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first listing runs later on the UI thread, after this callback returns, when
        // listView from onCreateView is already in place.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadInitialDir();
            }
        });

        mContext = getActivity();
        // Only a FragmentHost activity learns of this fragment; any other host gets no back-press
        // routing.
        if(mContext instanceof FragmentHost){
            ((FragmentHost) mContext).setCurrentFragment(this);
        }
    }

    /**
     * Mode and start folder go into the arguments, but the listener is kept only in a field, so a
     * fragment the system recreates from its arguments has no listener and a confirmed selection
     * then does nothing.
     */
    public static FragmentFileExplore newInstance(String selectMode, String rootDir, FileSelectListener listener) {
        Bundle args = new Bundle();
        args.putString("mode", selectMode);
        args.putString("root_dir", rootDir);

        FragmentFileExplore fragment = new FragmentFileExplore();
        fragment.setArguments(args);
        fragment.setListener(listener);

        return fragment;
    }

    private void loadInitialDir() {
        rootDir = Environment.getExternalStorageDirectory();
        // With no external storage directory a toast is shown and nothing is listed, leaving
        // currentPath null.
        if (rootDir == null) {
            Toast.makeText(getActivity(), R.string.file_explore_cannot_find_sdcard, Toast.LENGTH_LONG).show();
            return;
        }
        rootPath = rootDir.getAbsolutePath();
        // The requested start folder is used only if it exists; otherwise the listing starts at
        // the storage root.
        if (rootDirArg != null && fileExists(rootDirArg)) {
            loadDirectory(rootDirArg, true, true);
        } else {
            loadDirectory(rootPath, true, true);
        }
    }

    private boolean fileExists(String path) {
        return new File(path).exists();
    }

    private void setCurrentPath(String path) {
        currentPath = path;
    }

    private void updateTitle(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The labels change only the displayed title; currentPath keeps the real path. For example
        // /storage/emulated/0 matches no earlier branch and shows as the storage label followed by
        // /emulated/0.
        if (path.toLowerCase().contains("sdcard")) {
            path = path.replace("sdcard", "SD卡");
        } else if (path.equals("/")) {
            path = "根目录";
        }

        if (path.toLowerCase().startsWith("/storage")) {
            path = path.replace("/storage", "存储盘");
        }
        title.setText(getString(R.string.file_explore_currentdir, path));
    }

    /**
     * initialLoad must be true on the first call, because only that branch creates fileAdapter,
     * which the else branch then uses. movedDown scrolls to the top; climbing up passes false.
     */
    private void loadDirectory(String path, boolean initialLoad, boolean movedDown) {
        setCurrentPath(path);
        updateTitle(path);
        // Cleared in place because the adapter holds this same list object.
        items.clear();
        File[] files = new File(path).listFiles();
        // listFiles() returns null when the directory cannot be read
        if (files != null) {
            for (File file : files) {
                items.add(toItemFile(file));
            }
        }
        Collections.sort(items, FileComparators.FILE_COMPARATOR);
        if (initialLoad) {
            fileAdapter = new FileListAdapter(getActivity(), items);
            listView.setAdapter(fileAdapter);
        }else{
            fileAdapter.notifyDataSetChanged();
        }
        // The count check skips the scroll for an empty list, for example an unreadable folder
        // whose listFiles returned null.
        if (movedDown && fileAdapter.getCount() > 0) {
            listView.setSelection(0);
        }
    }

    private ItemFile toItemFile(File file) {
        if (file.isDirectory()) {
            return new ItemFile(ItemFile.TYPE_FOLDER, file.getName(), file.getPath());
        } else {
            return new ItemFile(ItemFile.TYPE_FILE, file.getName(), file.getPath());
        }
    }

    private View createView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.fragment_file_explore, null);

        title = (TextView) contentView.findViewById(R.id.title);

        backButton = (TextView) contentView.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        listView = (ListView) contentView.findViewById(R.id.list);
        listView.setOnItemClickListener(this);

        return contentView;
    }

    private void readArguments() {
        arguments = getArguments();
        // Without arguments, mode and rootDirArg stay null and loading starts at the storage root.
        if (arguments != null) {
            mode = arguments.getString("mode");
            rootDirArg = arguments.getString("root_dir");
        }
    }

    private String parentPath(String currentPath) {
        return new File(currentPath).getParent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemFile itemFile = items.get(position);
        final File file = new File(itemFile.path);
        // Existence and readability are checked at click time, since the file may have changed
        // after the listing was built.
        if (!file.exists() || !file.canRead()) {
            showNoPermission(getActivity(), R.string.no_permission);
        } else {
            if (itemFile.isDirectory()) {
                loadDirectory(itemFile.path, false, true);
            } else {
                showSelectDialog(file);
            }
        }
    }

    private void showNoPermission(Context context, int message_res) {
        showNoPermissionDialog(context, context.getString(message_res));
    }

    /**
     * Shows a titled action sheet with a fixed notice item and only the positive button visible;
     * the negative listener does nothing.
     */
    private void showNoPermissionDialog(Context context, String message) {
        final String[] items = new String[] {
                "没有权限读取此文件"
        };

        new ActionSheet.ActionSheetBuilder(getActivity())
                .setItems(items)
                .setTitle("提示")
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setNegativeVisible(false)
                .setPositiveVisible(true)
                .setTitleVisible(true)
                .create().show();
    }

    /**
     * Asks for confirmation; only the positive button passes the file to the listener, which in
     * ActivityFileExplore returns it and closes the activity.
     */
    private void showSelectDialog(final File selectedFile) {
        final String items[] = new String[] {"选择此文件？"};

        new ActionSheet.ActionSheetBuilder(getActivity())
                .setItems(items)
                .setTitle("文件选择")
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null){
                            listener.onFileSelected(selectedFile);
                        }
                    }
                })
                .setItemsClickable(false)
                .create().show();
    }

    private void setListener(FileSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The on-screen back button passes 0, so at / it closes the activity.
            case R.id.back:
                navigateUp( 0);
        }
    }

    @Override
    public Object[] handleBackPressed() {
        // Passes 1, so at / nothing closes here and the false result lets the activity's default
        // back handling run.
        return new Object[] {navigateUp( 1)};
    }

    /**
     * At / it returns false, finishing the activity first when showCancel is 0. Otherwise
     * currentPath becomes the parent, for example /sdcard/Download goes to /sdcard, and the list
     * reloads without scrolling to the top. A missing or unlistable parent finishes the activity
     * and returns false; with no parent nothing reloads, yet true is returned.
     */
    private boolean navigateUp(int showCancel) {
        if ("/".equals(currentPath)) {
            if (showCancel == 0) {
                getActivity().finish();
            }
            return false;
        } else {
            currentPath = parentPath(currentPath);
            if (!TextUtils.isEmpty(currentPath)) {
                File file = new File(currentPath);
                if (!file.exists() || file.listFiles() == null) {
                    getActivity().finish();
                    return false;
                }
                loadDirectory(currentPath, false, false);
            }
            return true;
        }
    }

    /**
     * Receives the file the user confirmed in the selection sheet.
     */
    public interface FileSelectListener {
        void onFileSelected(File file);

    }
}
