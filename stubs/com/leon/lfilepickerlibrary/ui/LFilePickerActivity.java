/*
 * Stand-in for LFilePicker 1.8 (com.leon.lfilepickerlibrary, not served by any registry here): its
 * file browser. It lists a folder (folders first), opens a folder on a tap and goes up with
 * "上一级"; a tapped file is returned at once, or in multi mode is marked, and "选中" returns the
 * marked ones. The result is the string list extra "paths".
 */
package com.leon.lfilepickerlibrary.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.widget.filepicker.widget.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LFilePickerActivity extends AppCompatActivity {

    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_MULTI_MODE = "isMutilyMode";
    public static final String RESULT_PATHS = "paths";

    private final List<File> files = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final FileAdapter adapter = new FileAdapter();
    private boolean multiMode;
    private File folder;
    private TextView pathText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        multiMode = getIntent().getBooleanExtra(EXTRA_MULTI_MODE, false);
        folder = path != null ? new File(path) : Environment.getExternalStorageDirectory();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        pathText = row("");
        bar.addView(pathText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView up = row("上一级");
        up.setOnClickListener(v -> {
            if (folder.getParentFile() != null) {
                open(folder.getParentFile());
            }
        });
        bar.addView(up);
        root.addView(bar);
        TextView empty = row("暂无文件");
        EmptyRecyclerView list = new EmptyRecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.setmEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(empty);
        if (multiMode) {
            TextView done = row("选中");
            done.setOnClickListener(v -> finishWith(selected));
            root.addView(done);
        }
        setContentView(root);
        open(folder);
    }

    private TextView row(String text) {
        TextView view = new TextView(this);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        return view;
    }

    private void open(File dir) {
        folder = dir;
        pathText.setText(dir.getAbsolutePath());
        files.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
            files.addAll(Arrays.asList(children));
        }
        adapter.notifyDataSetChanged();
    }

    private void onFileClick(File file) {
        if (file.isDirectory()) {
            open(file);
        } else if (!multiMode) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(file.getAbsolutePath());
            finishWith(paths);
        } else if (!selected.remove(file.getAbsolutePath())) {
            selected.add(file.getAbsolutePath());
        }
        adapter.notifyDataSetChanged();
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_PATHS, paths));
        finish();
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = row("");
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            File file = files.get(position);
            TextView view = (TextView) holder.itemView;
            view.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
            view.setBackgroundColor(selected.contains(file.getAbsolutePath()) ? Color.LTGRAY : Color.TRANSPARENT);
            view.setOnClickListener(v -> onFileClick(file));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
