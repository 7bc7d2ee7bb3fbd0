package com.xl.rent.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.xl.rent.R;
import com.xl.rent.util.ImgUtil;

import java.util.ArrayList;

/**
 * Photo grid of the publish screens: one cell per image Uri (local file:// photos and http
 * images already on the server) followed by an add cell (R.id.add_image). An image cell's view
 * is R.id.image with its position as tag; one of the images is the cover.
 */
public class RoomImageAdapter extends BaseAdapter {
    private static final int COLUMNS = 4;
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private ArrayList<Uri> mData = new ArrayList<Uri>();
    private Uri mCoverUri;
    private LayoutInflater mInflater;
    private View.OnClickListener mAddListener;
    private View.OnClickListener mImageListener;

    public RoomImageAdapter(ArrayList<Uri> data, LayoutInflater inflater, GridView grid,
                            View.OnClickListener addListener, View.OnClickListener imageListener) {
        mInflater = inflater;
        mAddListener = addListener;
        mImageListener = imageListener;
        grid.setNumColumns(COLUMNS);
        // mCoverUri is still null here, so a new adapter starts with no cover until one is set.
        setData(data);
    }

    /**
     * Replaces the images; the cover is kept while it is still among them.
     */
    public void setData(ArrayList<Uri> data) {
        // The list is copied; getData() returns this internal copy, not the caller's list.
        mData = data == null ? new ArrayList<Uri>() : new ArrayList<Uri>(data);
        // Removing the cover image clears the cover rather than leaving it pointing at a missing
        // image.
        if (mCoverUri != null && !mData.contains(mCoverUri)) {
            mCoverUri = null;
        }
        notifyDataSetChanged();
    }

    public ArrayList<Uri> getData() {
        return mData;
    }

    public void setCoverPosition(int position) {
        // An out-of-range position clears the cover.
        mCoverUri = position >= 0 && position < mData.size() ? mData.get(position) : null;
        notifyDataSetChanged();
    }

    public void setCoverUri(Uri uri) {
        // The Uri is not checked against mData; a Uri that is not in the grid marks no cell.
        mCoverUri = uri;
        notifyDataSetChanged();
    }

    public Uri getCoverUri() {
        return mCoverUri;
    }

    /**
     * File paths of the local photos (still to be uploaded).
     */
    public ArrayList<String> getLocalPaths() {
        ArrayList<String> paths = new ArrayList<String>();
        for (Uri uri : mData) {
            if ("file".equals(uri.getScheme())) {
                paths.add(uri.getPath());
            }
        }
        return paths;
    }

    /**
     * The images already on the server.
     */
    public ArrayList<Uri> getNetPaths() {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (Uri uri : mData) {
            // The prefix accepts both http and https.
            if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                uris.add(uri);
            }
        }
        return uris;
    }

    /**
     * Server image ids of the images already on the server, in grid order.
     */
    public ArrayList<String> getIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (Uri uri : getNetPaths()) {
            String id = ImgUtil.getImageId(uri.getPath());
            // Images whose path yields no id are skipped, so this list can be shorter than
            // getNetPaths().
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * The images plus the add cell.
     */
    @Override
    public int getCount() {
        // The add cell is always last and always present, so an empty grid has a count of 1.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_ADD) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_room_image_add, parent, false);
                // Listeners are attached only when a cell is inflated. A recycled cell keeps the
                // listener it was created with.
                convertView.findViewById(R.id.add_image).setOnClickListener(mAddListener);
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_room_image, parent, false);
            convertView.findViewById(R.id.image).setOnClickListener(mImageListener);
        }
        Uri uri = mData.get(position);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.image);
        // The tag is reset on every bind because cells are recycled; the image listener reads the
        // position from it.
        image.setTag(position);
        image.setImageURI(uri);
        // The badge is set both ways, since a recycled cell may have been the cover.
        convertView.findViewById(R.id.tv_cover).setVisibility(uri.equals(mCoverUri) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
