/*
 * Lets the user pick up to six images. An album list loads on a background thread; tapping an
 * album hides the list and fills a photo grid, and each grid tap toggles a photo in the selection
 * list. Loader results go back to the main thread through ThreadUtils.runMainThread before the
 * adapters are updated. The confirm menu returns the picks with result code 11, and preview opens
 * PreviewActivity with their paths.
 */
package com.teltalia.photoselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.R;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择主界面
 */
public class PhotoMainActivity extends BaseStyleActivity implements PhotoItem.PhotoItemClickListener {
    private LinearLayout mSelectInfoLayout;
    private LinearLayout ll_album;
    private ListView lv_album;
    private GridView gv;
    private TextView count;
    private Button priview;

    private PhotoUtils utils;
    private List<AlbumModel> albums;
    private AlbumAdapter albumAdapter;
    private List<PhotoModel> photos;
    private PhotoSelectorAdapter photoAdapter;
    private ArrayList<PhotoModel> selected = new ArrayList<>();
    private int selectedCount = 0;
    private int location = 0; // 表示在bar上面的位置 0代表在相册  1代表在相册详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_main);
        initView();
        initEvent();
        // initData must run before getAlbum, because the loader thread uses utils and updateAlbum
        // uses albumAdapter, and both are created there.
        initData();
        getAlbum();
    }


    private void initView() {

        initTitle();
        ll_album = (LinearLayout) findViewById(R.id.photo_album);
        lv_album = (ListView) findViewById(R.id.photo_album_lv);
        mSelectInfoLayout = (LinearLayout) findViewById(R.id.select_pic_info);
        gv = (GridView) findViewById(R.id.photo_gv);
        count = (TextView) findViewById(R.id.photo_count);
        priview = (Button) findViewById(R.id.photo_preview);
    }

    private void initTitle(){
        setDisplayBackImage(true);
        setDisplayRightMenu(false);
        setTitleBarTitle("选择图片");
    }

    private void initEvent() {

        lv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks only the tapped album as checked, switches the screen to the photo grid
                // with a confirm menu, and loads that album's photos. The first row loads through
                // getCurrent instead of by name.
                AlbumModel model = (AlbumModel) adapterView.getItemAtPosition(i);
                for (int j = 0; j < adapterView.getCount(); j++) {
                    AlbumModel m = (AlbumModel) adapterView.getItemAtPosition(j);
                    if (j == i) {
                        m.setCheck(true);
                    } else {
                        m.setCheck(false);
                    }
                }
                gv.setVisibility(View.VISIBLE);
                mSelectInfoLayout.setVisibility(View.VISIBLE);
                albumAdapter.notifyDataSetChanged();
                setDisplayRightMenu(true);
                getTitleBarLayout().setRightMenuText("确定");
                ll_album.setVisibility(View.GONE);
                location = 1;
                setTitleBarTitle(model.getName());
                if (i == 0) {
                    getPhoto();
                } else {
                    getPhoto(model.getName());
                }
            }
        });
        priview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preview opens only when at least one photo is picked, and it starts at the first
                // selected path.
                if (selected.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(PhotoMainActivity.this, PreviewActivity.class);
                    intent.putExtra("photos", (Serializable) photoModeToString());
                    intent.putExtra("currentItem", 0);
                    startActivity(intent);
                }
            }
        });
    }

    /*
     *
     * 将选中的对象存入数组
     */
    private List<String> photoModeToString() {
        List<String> list = new ArrayList<>();
        for (PhotoModel photoModel : selected) {
            list.add(photoModel.getOriginalPath());
        }
        return list;
    }

    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        // Returns the picked models under selectedPhotos with result code 11 and closes. With
        // nothing picked, the screen stays open and a toast asks for at least one image.
        Intent intent = new Intent();
        intent.putExtra("selectedPhotos", selected);
        if (selected.size() > 0) {
            setResult(11, intent);
            finish();
        } else {
            ToastUtil.showCustomToast(this, "请至少选择1张图片");
        }
    }

    @Override
    public void onBackClick(View v) {
        // In album detail, back only shows the album list again and restores the list title and
        // hidden menu, without leaving the screen.
        if (location == 0) {
            super.onBackClick(v);
        } else {
            ll_album.setVisibility(View.VISIBLE);
            location = 0;
            initTitle();
        }
    }

    private void initData() {
        initIntent();
        utils = new PhotoUtils(this);
        albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
        lv_album.setAdapter(albumAdapter);
        photos = new ArrayList<>();
        photoAdapter = new PhotoSelectorAdapter(this, photos, CommonUtils.getWidthPixels(this), this);
        gv.setAdapter(photoAdapter);
        // The remaining count starts from the number the caller passed in; for example, with 2
        // passed in it reads 4.
        count.setText("你还可以添加 " + (6 - selectedCount) + " 张图片");
    }

    private void initIntent() {
        // Only the size of the incoming list is kept, as the starting count. The selection list
        // then starts empty, so it holds only picks made on this screen.
        selected = (ArrayList) getIntent().getSerializableExtra("selectedPhotos");
        selectedCount = selected.size();
        selected = new ArrayList<>();
    }

    private void getAlbum() {
        // The album query runs off the main thread and hands its result to updateAlbum, which
        // applies it on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                albums = utils.getAlbums();
                updateAlbum();
            }
        }).start();

    }

    /**
     * Both photo loaders replace the photos field from a background thread, then call updatePhoto
     * to refresh the grid on the main thread.
     */
    private void getPhoto(final String albumName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                photos = utils.getPhotosByAlbum(albumName);
                updatePhoto();
            }
        }).start();
    }

    private void getPhoto() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                photos = utils.getCurrent();
                updatePhoto();
            }
        }).start();
    }

    /**
     * Re-checks each loaded photo whose original path equals that of a picked photo, so going back
     * into an album keeps earlier picks marked.
     */
    private void setPhotoModel() {
        System.out.println(selected.size() + "***" + photos.size());
        for (com.teltalia.photoselector.PhotoModel m : photos) {
            for (PhotoModel pm : selected) {
                System.out.println(pm.getOriginalPath());
                System.err.println(m.getOriginalPath());
                if (pm.getOriginalPath().equals(m.getOriginalPath())) {
                    m.setChecked(true);
                }
            }
        }
    }

    private void updateAlbum() {
        ThreadUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                albumAdapter.update(albums);
            }
        });
    }

    private void updatePhoto() {
        ThreadUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                // Check marks are set before the adapter gets the new list, so the first bind
                // already shows them.
                setPhotoModel();
                photoAdapter.update(photos);
            }
        });
    }

    @Override
    public void onPhotoItemclick(PhotoItem item, int position) {
        // A tap on an unchecked cell adds the photo only while fewer than six are counted;
        // otherwise the tap is ignored. A tap on a checked cell unchecks it and lowers the count.
        // The view, the model flag and the list change together, so a rebind shows the same state.
        boolean isChecked = item.getChecked();
        if (!isChecked) {
            if (selectedCount < 6) {
                item.setItemStatus(!isChecked);
                selected.add(photos.get(position));
                selectedCount++;
                photos.get(position).setChecked(!isChecked);
            }
        } else {
            photos.get(position).setChecked(!isChecked);
            item.setItemStatus(!isChecked);
            selected.remove(photos.get(position));
            selectedCount--;
        }
        count.setText("你还可以添加 " + (6 - selectedCount) + " 张图片");
        // With no picks, preview is disabled and both buttons drop their counts. Otherwise both
        // show how many were picked here, for example 确定(3) and 预览(3).
        if (selected.isEmpty()) {
            priview.setEnabled(false);
            priview.setText("预览");
            getTitleBarLayout().setRightMenuText("确定");
        } else {
            getTitleBarLayout().setRightMenuText("确定(" + selected.size() + ")");
            priview.setEnabled(true);
            priview.setText("预览(" + selected.size() + ")");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the album list is hidden, the hardware back key shows the list again and hides the
        // grid and info bar. It then returns false instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK && ll_album.getVisibility() == View.GONE) {
            ll_album.setVisibility(View.VISIBLE);
            gv.setVisibility(View.GONE);
            mSelectInfoLayout.setVisibility(View.GONE);
            return  false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
