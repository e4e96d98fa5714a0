/*
 * Lists the device's image folders in a two-column grid. A worker thread queries the media store,
 * groups the JPEG and PNG paths by parent folder into mFolderImages and mFolders, and then posts
 * the adapter to the main thread. Tapping a folder opens ChoicePhotoActivity with that folder's
 * paths. Only its crop-done result is passed back to this screen's caller, after which this screen
 * closes.
 */
package com.evberio.clm.ui.photo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.photo.ImageFolder;
import com.evberio.clm.ui.photo.adapter.PhotoAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片：先列出手机里含图片的文件夹，点开文件夹后在 ChoicePhotoActivity 里选图、裁剪，
 * 裁剪结果（结果码 100，"path"）原样返回给调用者
 */
public class PhotoActivity extends BaseStyleActivity {

    /**
     * Request code for ChoicePhotoActivity; onActivityResult checks it.
     */
    private static final int REQUEST_CHOICE = 102;

    /** ChoicePhotoActivity 裁剪完成时的结果码 */
    private static final int RESULT_CUT_DONE = 100;

    private GridView mGridView;

    /** 每个文件夹里的图片路径 */
    private final Map<String, List<String>> mFolderImages = new LinkedHashMap<String, List<String>>();

    /**
     * Replaced by scanImages on the worker thread, and read on the main thread only after the
     * scan.
     */
    private List<ImageFolder> mFolders = new ArrayList<ImageFolder>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarLayout().setDisplayBackIcon(true);
        setContentView(R.layout.activity_photo);
        setTitleBarTitle("选择图片");
        mGridView = (GridView) findViewById(R.id.gv_photo);
        mGridView.setNumColumns(2);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageFolder folder = (ImageFolder) parent.getItemAtPosition(position);
                Intent intent = new Intent(PhotoActivity.this, ChoicePhotoActivity.class);
                // Drops the leading "/" of the name to form the title.
                intent.putExtra(ChoicePhotoActivity.titilename, folder.getName().substring(1));
                // The folder's path list is an ArrayList created during the scan, so the
                // Serializable cast holds.
                intent.putExtra("IMGPATH", (Serializable) mFolderImages.get(folder.getDir()));
                startActivityForResult(intent, REQUEST_CHOICE);
            }
        });
        loadFolders();
    }

    /**
     * 后台查询媒体库，按文件夹分组后回到主线程显示
     */
    private void loadFolders() {
        // The scan runs off the main thread. The adapter is set only if the activity is not
        // finishing when the posted task runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                scanImages();
                ThreadUtils.runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mGridView.setAdapter(new PhotoAdapter(mFolders, PhotoActivity.this));
                        }
                    }
                });
            }
        }).start();
    }

    private void scanImages() {
        Cursor cursor = null;
        try {
            // Reads only the file path, for JPEG or PNG, newest modified first. The first row seen
            // in each folder is therefore its newest image.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            // The LinkedHashMap keeps folders in the order they first appear, which means by their
            // newest image.
            Map<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or no parent directory are skipped.
                File parent = path == null ? null : new File(path).getParentFile();
                if (parent == null) {
                    continue;
                }
                String dir = parent.getAbsolutePath();
                ImageFolder folder = folders.get(dir);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.setDir(dir);
                    folder.setFirstImagePath(path);
                    folders.put(dir, folder);
                    // A new folder gets its own path list, so the add below always finds one.
                    mFolderImages.put(dir, new ArrayList<String>());
                }
                mFolderImages.get(dir).add(path);
                folder.setCount(folder.getCount() + 1);
            }
            // Assigned only after the whole loop; if the scan fails, the earlier empty list stays.
            mFolders = new ArrayList<ImageFolder>(folders.values());
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including early return and failure.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, leaves this screen open for another choice.
        if (requestCode == REQUEST_CHOICE && resultCode == RESULT_CUT_DONE) {
            // The crop result, including its "path" extra, goes back unchanged.
            setResult(resultCode, data);
            finish();
        }
    }
}
