/*
 * newInstance packs the locality number, the list type and the selected pictures' auto-increment
 * ids into the arguments. onCreateView finds the DiaryLocality for that locality and creates the
 * map holder; once the surface exists, showPictures centres the map and requests one thumbnail per
 * selected picture, and each thumbnail callback adds one marker. Markers therefore appear in load
 * order, not list order, and none can appear before the surface is ready. The toolbar back button
 * and title are set in onStart and undone in onStop.
 */
package com.cc.sensa.f_share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArraySet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.model.DiaryLocality;
import com.cc.sensa.model.DiaryPicture;
import com.cc.sensa.util.Utils;
import com.cc.sensa.util.ZentatecUtils;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKMapViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The location of the diary pictures selected in a locality's photos (type 1) or sightings
 * (type 2): each on the map where it was taken, with its thumbnail and title.
 */
public class DiaryBookingFragment extends Fragment {

    /**
     * Any other type value is treated as sightings.
     */
    private static final int TYPE_PHOTOS = 1;

    private SKMapViewHolder mapHolder;
    /**
     * Null until the surface callback; showPictures runs only from there, so it never sees it
     * null.
     */
    private SKMapSurfaceView mapView;
    private DiaryLocality diaryLocality;

    public static DiaryBookingFragment newInstance(int locality, int type, ArraySet<Integer> pictureAutoIncrementIds) {
        DiaryBookingFragment f = new DiaryBookingFragment();
        Bundle args = new Bundle();
        args.putInt("locality", locality);
        args.putInt("type", type);
        // A Bundle has no put for a set, so the ids are copied into an ArrayList; their order does
        // not matter, since they are only tested with contains.
        args.putIntegerArrayList("pictureIds", new ArrayList<>(pictureAutoIncrementIds));
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Matches on the excursion's locality; onStart reads this object's excursion name for the
        // title.
        diaryLocality = RealmManager.getRealm().where(DiaryLocality.class)
                .equalTo("excursion.locality", getArguments().getInt("locality")).findFirst();
        mapHolder = new SKMapViewHolder(getContext());
        // The surface arrives asynchronously after the holder is created, so the map work waits
        // for this callback.
        mapHolder.setMapSurfaceListener(new MapSurfaceListener() {
            @Override
            void onMapReady(SKMapSurfaceView surfaceView) {
                mapView = surfaceView;
                showPictures();
            }
        });
        return mapHolder;
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).displayBackButtonOnToolbar();
        ((MainActivity) getActivity()).setToolbarTitle("Location : " + diaryLocality.getExcursion().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).hideBackButtonOnToolbar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The holder is created in code, so the fragment forwards pause and resume to it itself.
        mapHolder.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapHolder.onResume();
    }

    private void showPictures() {
        final int type = getArguments().getInt("type");
        List<Integer> pictureIds = getArguments().getIntegerArrayList("pictureIds");
        // Type 1 reads the photos; anything else reads the sightings.
        List<DiaryPicture> pictures = type == TYPE_PHOTOS ? diaryLocality.getDiaryPhotos() : diaryLocality.getDiarySightings();
        boolean first = true;
        for (int i = 0; i < pictures.size(); i++) {
            final DiaryPicture picture = pictures.get(i);
            // Only pictures whose auto-increment id was passed in are shown, but i still counts
            // every picture.
            if (!pictureIds.contains(picture.getAutoIncrementId())) {
                continue;
            }
            // The map centres on the first selected picture in list order, at zoom 14, before any
            // marker exists.
            if (first) {
                mapView.animateToLocation(new SKCoordinate(picture.getLatitude(), picture.getLongitude()), 0);
                mapView.setZoom(14);
                first = false;
            }
            // Example: the third picture in the list, i = 2, gets marker id 102 whether or not the
            // first two were selected, so the ids stay distinct within one call.
            final int id = 100 + i;
            // 48 dp converted to pixels for this screen, used as both width and height of the
            // decoded thumbnail.
            final int size = Utils.dpToPx(getContext(), 48);
            // The marker shows once its thumbnail is loaded, or without one if it can't be.
            Glide.with(getActivity().getApplicationContext())
                    .load(picture.getPath())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(size, size) {
                        @Override
                        public void onResourceReady(Bitmap image, GlideAnimation glideAnimation) {
                            addPictureAnnotation(id, picture, image, type);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            addPictureAnnotation(id, picture, null, type);
                        }
                    });
        }
    }

    private void addPictureAnnotation(int id, DiaryPicture picture, Bitmap image, int type) {
        // A thumbnail can finish loading after the fragment is detached; then getContext is null,
        // so the marker is dropped instead of inflated.
        if (!isAdded()) {
            return;
        }
        // A fresh marker view per picture, inflated with no parent, then passed to
        // createDiaryAnnotation with the position, the thumbnail (null when loading failed) and
        // the title.
        View markerView = View.inflate(getContext(), R.layout.view_map_marker, null);
        // The last two flags are opposites chosen by type: true, false for sightings and false,
        // true for photos.
        mapView.addAnnotation(ZentatecUtils.createDiaryAnnotation(markerView, id, picture.getLatitude(), picture.getLongitude(),
                image, picture.getTitle(), 0, Utils.dpToPx(getContext(), 40), false, type != TYPE_PHOTOS, type == TYPE_PHOTOS),
                SKAnimationSettings.ANIMATION_NONE);
    }
}
