/*
 * Exercises publishing and editing a sublet post end to end. The tests pick photos from the albums
 * or the camera, choose a cover in the gallery, pick a district, type price and description, and
 * then check what the server stored for the post. A fake media store, registered under the "media"
 * authority before every test, serves the image rows that photo() inserts and maps the camera's
 * output URI to a file the test can write. Screens are chained by reading each started intent and
 * building the next activity with SubletJobsTest.start; results are passed back with returnResult.
 * Validation tests check the toasts for short descriptions, photo counts and an empty album.
 */
package com.xl.rent.act.person_room;

import static com.xl.rent.act.person_room.SubletJobsTest.detail;
import static com.xl.rent.act.person_room.SubletJobsTest.icon2;
import static com.xl.rent.act.person_room.SubletJobsTest.latestPopup;
import static com.xl.rent.act.person_room.SubletJobsTest.openTab1;
import static com.xl.rent.act.person_room.SubletJobsTest.publish;
import static com.xl.rent.act.person_room.SubletJobsTest.start;
import static com.xl.rent.act.person_room.SubletJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fennolin.renter.proto.SubletItem;
import com.qiniu.android.storage.UploadManager;
import com.xl.rent.App;
import com.xl.rent.R;
import com.xl.rent.Wait;
import com.xl.rent.act.MainActivity;
import com.xl.rent.act.RegionSelectAct1;
import com.xl.rent.act.photo.PhotoGalleryActivity;
import com.xl.rent.act.photo.PhotoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job J13 (publish / edit a sublet post) with the album picker (J62) and the gallery's cover pick (J63). */
@RunWith(RobolectricTestRunner.class)
public class PublishSubletJobsTest {

    /** The device's media store: image rows the tests insert, served to MediaStore queries. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so rows inserted by one test stay until cleared. A row's id is its position
         * counted from 1, so the row at index 0 has id 1.
         */
        static final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has the caller's projection columns; any URI other than the external
            // images one gets it with no rows.
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.getPath().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())) {
                // Rows are returned newest first, walking from the last inserted back to the
                // first.
                for (int i = rows.size() - 1; i >= 0; i--) {
                    Object[] row = new Object[projection.length];
                    for (int k = 0; k < projection.length; k++) {
                        // _ID is computed as index + 1 to match the ids insert hands out, so the
                        // third inserted row gets _ID 3; other columns come from the stored
                        // values, null where a row lacks one.
                        row[k] = MediaStore.MediaColumns._ID.equals(projection[k]) ? i + 1 : rows.get(i).get(projection[k]);
                    }
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the new list size, so after two rows the third insert returns a URI ending
            // in /3.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /** MediaStore.scanFile: a camera intent's file:// output is scanned on start and handed over as content://. */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            // The method name and extras are ignored: every call is treated as a scan of the file
            // at arg, stored as a new PNG row whose content URI is returned.
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, arg);
            v.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
            return out;
        }

        static String path(Uri uri) {
            // Reverses the id rule: id 3 maps to rows.get(2), whose DATA column holds the file
            // path.
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.DATA);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        // "media" is MediaStore's authority, so resolver calls on MediaStore URIs reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A photo file on the device, added to the media store. */
    static String photo(String name) {
        // The returned path is what tick later matches against album grid items.
        File f = new File(App.getApp().getFilesDir(), name + ".png");
        write(f, name);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, f.getPath());
        v.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // Dates are stored in seconds, the unit the media store date columns use; width and height
        // are fixed at 40 by 30.
        v.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        v.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        v.put(MediaStore.MediaColumns.SIZE, f.length());
        v.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        v.put(MediaStore.Images.ImageColumns.WIDTH, 40);
        v.put(MediaStore.Images.ImageColumns.HEIGHT, 30);
        App.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    static void write(File f, String content) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The name is part of the content, so each photo's bytes differ and byte comparisons
            // can tell photos apart.
            out.write(("\u0089PNG fake photo " + content).getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static byte[] bytes(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Ticks the photo at path in the album grid, as its check box would be tapped. */
    static void tick(PhotoListActivity list, String path) {
        GridView grid = (GridView) list.findViewById(R.id.photo_list_gv);
        // Looks up the grid item by path. getView with no recycled view builds a fresh item view
        // whose select button carries the adapter's click handling, so the grid need not be laid
        // out; an unknown path fails.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (path.equals(((com.xl.rent.act.photo.LocalMediaInfo) grid.getAdapter().getItem(i)).path)) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.photo_select_item_selected_btn).performClick();
                return;
            }
        }
        throw new AssertionError("not in the album: " + path);
    }

    static PhotoListActivity openAlbums(Activity from) {
        // Taps the albums entry in the most recent popup.
        latestPopup().getContentView().findViewById(R.id.albums).performClick();
        PhotoListActivity list = start(PhotoListActivity.class, shadowOf(from).getNextStartedActivity());
        GridView grid = (GridView) list.findViewById(R.id.photo_list_gv);
        // An empty album ends with a toast instead of items, so either one ends the wait.
        Wait.until(() -> grid.getAdapter().getCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return list;
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(Activity caller, Intent started, Activity done) {
        // The result is handed back only after the finished screen called finish; its result code
        // and data reach caller as the result for started.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * MainActivity tab 1 → title icon → photo popup → camera; the camera writes its photo. If recreated,
     * the system rebuilds MainActivity from its saved state while the camera is open.
     */
    static PublishPersonRoomAct publishFromCamera(String shot, boolean recreated) {
        MainActivity main = openTab1();
        icon2(main).performClick();
        latestPopup().getContentView().findViewById(R.id.photograph).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is a content URI from the fake media store; its row gives the file, and the
        // shot is written there as a camera would before returning.
        write(new File(MediaStoreProvider.path((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))), shot);
        if (recreated) {
            // When recreated, MainActivity's state is saved and a new instance is built from it,
            // so the camera result is handled by an instance that knows only what it saved.
            Bundle state = new Bundle();
            new Instrumentation().callActivityOnSaveInstanceState(main, state);
            main = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        }
        // RESULT_OK with no data, since a camera given EXTRA_OUTPUT writes the file rather than
        // returning the image.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        return start(PublishPersonRoomAct.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void j13_publishFromAlbumsWithCoverAddressPriceAndFeature() {
        SubletJobsTest.as("13200001301");
        String first = photo("j13-first");
        String cover = photo("j13-cover");
        MainActivity main = openTab1();
        icon2(main).performClick();
        PhotoListActivity albums = openAlbums(main);
        Intent toAlbums = SubletJobsTest.lastStarted;
        // The tick order fixes the order of paths in SELECT_IMG: first, then cover.
        tick(albums, first);
        tick(albums, cover);
        icon2(albums).performClick();
        returnResult(main, toAlbums, albums);
        PublishPersonRoomAct pub = start(PublishPersonRoomAct.class, shadowOf(main).getNextStartedActivity());
        assertEquals(Arrays.asList(first, cover), pub.getIntent().getStringArrayListExtra(PublishPersonRoomAct.SELECT_IMG));

        // J63: the second photo in the gallery, "设为封面"
        GridView photos = (GridView) pub.findViewById(R.id.photo_select_grid);
        // Two photos plus one trailing cell; the other tests find the add_image cell at the index
        // equal to the photo count.
        assertEquals(3, photos.getAdapter().getCount());
        // Item 1 is the second photo, the one to become the cover.
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.image).performClick();
        Intent toGallery = shadowOf(pub).getNextStartedActivity();
        PhotoGalleryActivity gallery = start(PhotoGalleryActivity.class, toGallery);
        assertEquals("设为封面", text(gallery, R.id.btn_set_cover));
        gallery.findViewById(R.id.btn_set_cover).performClick();
        returnResult(pub, toGallery, gallery);

        // address (RegionSelectAct1), price, description, a feature
        pub.findViewById(R.id.ll_address).performClick();
        Intent toRegion = shadowOf(pub).getNextStartedActivity();
        RegionSelectAct1 region = start(RegionSelectAct1.class, toRegion);
        // Picks "南山区" in the region list, and the returned result fills the address field.
        SubletJobsTest.clickItem((ListView) region.findViewById(R.id.listView), "南山区");
        returnResult(pub, toRegion, region);
        assertEquals("南山区", text(pub, R.id.address));
        type(pub, R.id.et_price, "2300");
        type(pub, R.id.desc, "J13南山科技园一房一厅转租,拎包入住");
        GridView features = (GridView) pub.findViewById(R.id.house_feature_grid);
        // Clicks the feature at position 1 with id 1; the stored features must then be exactly
        // ["拎包入住"].
        features.performItemClick(features.getAdapter().getView(1, null, features), 1, 1);

        pub.findViewById(R.id.btn_confirm).performClick();
        // Publishing is asynchronous; the success toast marks the end, then the detail intent is
        // read and the publish screen must be finishing.
        Wait.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent toDetail = shadowOf(pub).getNextStartedActivity();
        assertEquals(PersonRoomDetailAct.class.getName(), toDetail.getComponent().getClassName());
        assertTrue(pub.isFinishing());
        // The post id comes from the detail intent, and detail reads back what the server stored.
        SubletItem posted = detail(toDetail.getLongExtra(PersonRoomDetailAct.KEY_ROOM_DETAIL_ID, 0));
        assertEquals("J13南山科技园一房一厅转租,拎包入住", posted.subletDesc);
        assertEquals("南山区", posted.area);
        assertEquals(2300, posted.price.intValue());
        assertEquals(Collections.singletonList("拎包入住"), posted.features);
        assertFalse(posted.imGroupId.isEmpty());
        // Two images with the cover first: the file under UploadManager.bucketDir named by
        // images[0] holds the cover's bytes, and images[1] holds the first photo's.
        assertEquals(2, posted.images.size());
        // the cover is uploaded and sent first
        assertArrayEquals(bytes(new File(cover)), bytes(new File(UploadManager.bucketDir, posted.images.get(0))));
        assertArrayEquals(bytes(new File(first)), bytes(new File(UploadManager.bucketDir, posted.images.get(1))));
        // the new post's detail opens
        PersonRoomDetailAct d = start(PersonRoomDetailAct.class, toDetail);
        Wait.until(() -> "J13南山科技园一房一厅转租,拎包入住".equals(text(d, R.id.tv_desc)));
    }

    @Test
    public void j13_publishFromCameraThenEditIt() {
        SubletJobsTest.as("13200001311");
        // recreated is true, so the camera result reaches a rebuilt MainActivity.
        PublishPersonRoomAct pub = publishFromCamera("j13-camera", true);
        type(pub, R.id.desc, "J13相机拍的房间,福田梅林次卧转租");
        // eleven digits: the field keeps the nine that fit
        type(pub, R.id.et_price, "19000000000");
        pub.findViewById(R.id.btn_confirm).performClick();
        Wait.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        PersonRoomDetailAct d = start(PersonRoomDetailAct.class, shadowOf(pub).getNextStartedActivity());
        Wait.until(() -> "J13相机拍的房间,福田梅林次卧转租".equals(text(d, R.id.tv_desc)));
        long id = d.getIntent().getLongExtra(PersonRoomDetailAct.KEY_ROOM_DETAIL_ID, 0);
        // The post id and IM group are kept to check that editing changes this same post and keeps
        // its group.
        String group = detail(id).imGroupId;

        // the owner edits it: "编辑", the fields filled in, same IM group
        d.findViewById(R.id.rl_edit).performClick();
        Intent toEdit = shadowOf(d).getNextStartedActivity();
        PublishPersonRoomAct edit = start(PublishPersonRoomAct.class, toEdit);
        assertEquals("190000000", text(edit, R.id.et_price));
        // One camera photo plus the trailing add cell gives 2.
        assertEquals(2, ((GridView) edit.findViewById(R.id.photo_select_grid)).getAdapter().getCount());
        type(edit, R.id.desc, "J13改过的描述:福田梅林次卧,押一付一");
        type(edit, R.id.et_price, "1700");
        edit.findViewById(R.id.btn_confirm).performClick();
        Wait.until(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(edit.isFinishing());
        SubletItem now = detail(id);
        assertEquals("J13改过的描述:福田梅林次卧,押一付一", now.subletDesc);
        assertEquals(1700, now.price.intValue());
        assertEquals(group, now.imGroupId);
        // The edit saved one image, the camera photo.
        assertEquals(1, now.images.size());
        // The finished edit screen's result goes back to the detail, which then shows the new
        // description.
        returnResult(d, toEdit, edit);
        Wait.until(() -> "J13改过的描述:福田梅林次卧,押一付一".equals(text(d, R.id.tv_desc)));
    }

    @Test
    public void j13_descriptionCheckAndLeavingWithUnsavedInput() {
        SubletJobsTest.as("13200001321");
        PublishPersonRoomAct pub = publishFromCamera("j13-short", false);
        // This description has five characters, under the minimum of ten.
        type(pub, R.id.desc, "太短的描述");
        pub.findViewById(R.id.btn_confirm).performClick();
        assertEquals("描述不能为空,并且不低于10个字", ShadowToast.getTextOfLatestToast());
        // blanks and line breaks do not count
        type(pub, R.id.desc, "一 二 三 四 五\n六 七 八 九");
        // The text has 17 characters, but only nine are not blanks or line breaks, one short of
        // ten.
        pub.findViewById(R.id.btn_confirm).performClick();
        assertEquals("描述不能为空,并且不低于10个字", ShadowToast.getTextOfLatestToast());

        // Back with unsaved input asks first, and nothing finishes until yes.
        pub.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否放弃此次编辑?", shadowOf(ask).getMessage().toString());
        assertFalse(pub.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the yes button runs before finishing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pub.isFinishing());
    }

    @Test
    public void j13_photoCountChecksOnEdit() {
        SubletJobsTest.as("13200001331");
        // a post without photos: editing it asks for one
        long bare = publish("J13没有照片的转租帖子,南山", "南山区", 1000, Collections.<String>emptyList(),
                Collections.<String>emptyList());
        PublishPersonRoomAct edit = edit(bare);
        // A post with no photos cannot be saved.
        edit.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请至少上传一张图片!", ShadowToast.getTextOfLatestToast());

        // nine photos: too many to save, and the picker is not offered
        List<String> nine = new ArrayList<String>();
        for (int i = 0; i < 9; i++) {
            nine.add("nine-" + i);
        }
        // The list of nine names is passed as the post's images, so this post has nine photos.
        long many = publish("J13九张照片的转租帖子,南山", "南山区", 1000, Collections.<String>emptyList(), nine);
        PublishPersonRoomAct edit9 = edit(many);
        edit9.findViewById(R.id.btn_confirm).performClick();
        // Nine photos exceed the limit of eight, so saving is refused.
        assertEquals("请最多上传八张图片!", ShadowToast.getTextOfLatestToast());
        GridView photos = (GridView) edit9.findViewById(R.id.photo_select_grid);
        // The add cell sits at index 9, after the nine photos; tapping it shows the limit toast
        // instead of the picker.
        photos.getAdapter().getView(9, null, photos).findViewById(R.id.add_image).performClick();
        assertEquals("最多选择8张", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j62_albumPickerLimitsAndEmptyChecks() {
        SubletJobsTest.as("13200006201");
        // no photos on the device yet
        MediaStoreProvider.rows.clear();
        MainActivity main = openTab1();
        icon2(main).performClick();
        PhotoListActivity empty = openAlbums(main);
        Wait.until(() -> "暂无媒体文件".equals(ShadowToast.getTextOfLatestToast()));
        icon2(empty).performClick();
        // Confirming with nothing ticked gives a toast and the album screen stays open.
        assertEquals("您还没选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        // editing a post with seven photos leaves room for one more from the albums
        String a = photo("j62-a");
        String b = photo("j62-b");
        long id = publish("J62七张照片的转租帖子,福田", "福田区", 1000, Collections.<String>emptyList(),
                Arrays.asList("s1", "s2", "s3", "s4", "s5", "s6", "s7"));
        PublishPersonRoomAct edit = edit(id);
        GridView photos = (GridView) edit.findViewById(R.id.photo_select_grid);
        // Index 7 is the add cell that follows the seven photos.
        photos.getAdapter().getView(7, null, photos).findViewById(R.id.add_image).performClick();
        PhotoListActivity albums = openAlbums(edit);
        Intent toAlbums = SubletJobsTest.lastStarted;
        // Only one slot is left: eight allowed minus seven present.
        assertEquals(1, toAlbums.getIntExtra("maxselectnum", 0));
        tick(albums, a);
        tick(albums, b);
        // The second tick goes over the limit of one and is refused with a toast, so only a stays
        // selected.
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        icon2(albums).performClick();
        returnResult(edit, toAlbums, albums);
        // Seven photos plus one gives eight, and with the add cell the grid has 9 items; item 7,
        // the new one, is a's file URI.
        assertEquals(9, photos.getAdapter().getCount());
        assertEquals(Uri.fromFile(new File(a)), photos.getAdapter().getItem(7));
    }

    /** The owner opens the post's detail and taps edit. */
    static PublishPersonRoomAct edit(long id) {
        PersonRoomDetailAct d = Robolectric.buildActivity(PersonRoomDetailAct.class,
                new Intent(App.getApp(), PersonRoomDetailAct.class).putExtra(PersonRoomDetailAct.KEY_ROOM_DETAIL_ID, id))
                .setup().get();
        // Edit is tapped only after both the edit entry and the content scroll view are visible.
        Wait.until(() -> d.findViewById(R.id.rl_edit).getVisibility() == android.view.View.VISIBLE
                && d.findViewById(R.id.scrollView).getVisibility() == android.view.View.VISIBLE);
        d.findViewById(R.id.rl_edit).performClick();
        PublishPersonRoomAct edit = start(PublishPersonRoomAct.class, shadowOf(d).getNextStartedActivity());
        ArrayList<android.view.View> title = new ArrayList<android.view.View>();
        // Exactly one view in the edit screen's title bar shows "编辑", marking edit mode.
        edit.findViewById(R.id.title_bar).findViewsWithText(title, "编辑", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        return edit;
    }
}
