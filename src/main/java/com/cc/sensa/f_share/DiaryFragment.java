/*
 * Lists every DiaryLocality from the Realm that RealmManager provides; the results are live, so
 * the fragment registers as the change listener and only asks the adapter to redraw. Each row
 * shows the excursion name and three buttons that give the count of its messages, photos and
 * sightings. A button carries the locality number and opens the matching screen through
 * MainActivity.putFragment. The share button starts a new UploadDiaryTask on the activity.
 */
package com.cc.sensa.f_share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cc.sensa.MainActivity;
import com.cc.sensa.R;
import com.cc.sensa.RealmManager;
import com.cc.sensa.adapter.ListViewAdapter;
import com.cc.sensa.model.DiaryLocality;
import com.zentatec.ngx.util.SKGeoUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

/**
 * The diary: one row per locality (excursion) with its messages, photos and sightings, each
 * opening its screen; "share" uploads what is not sent yet and shares the diary's link.
 */
public class DiaryFragment extends Fragment implements RealmChangeListener<RealmResults<DiaryLocality>> {

    private Realm realm;
    /**
     * Kept so the listener can be removed in onDestroyView.
     */
    private RealmResults<DiaryLocality> diaryLocalities;
    private ListViewAdapter<DiaryLocality> mAdapter;

    /**
     * The locality whose excursion is the nearest to the position, null when there is none.
     */
    public static DiaryLocality getNearestLocality(List<DiaryLocality> diaryLocalities, double latitude, double longitude) {
        DiaryLocality nearest = null;
        // Any finite distance is below Double.MAX_VALUE; an empty list leaves nearest null.
        double nearestDistance = Double.MAX_VALUE;
        for (DiaryLocality diaryLocality : diaryLocalities) {
            // Straight-line distance from the position to the excursion's coordinates; only the
            // comparison matters, so the unit does not.
            double distance = SKGeoUtils.calculateAirDistanceBetweenCoordinates(latitude, longitude,
                    diaryLocality.getExcursion().getLatitude(), diaryLocality.getExcursion().getLongitude());
            // Strict less-than keeps the earlier locality on a tie: distances 5, 3, 3 pick the
            // second.
            if (distance < nearestDistance) {
                nearest = diaryLocality;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent has to be a ShareRootFragment; it is told, as soon as the view exists, that
        // the diary tab is showing.
        View view = inflater.inflate(R.layout.fragment_share_diary, container, false);
        ((ShareRootFragment) getParentFragment()).refreshBottomNavigationView(ShareRootFragment.DIARY_FRAGMENT);

        realm = RealmManager.getRealm();
        diaryLocalities = realm.where(DiaryLocality.class).findAll();
        diaryLocalities.addChangeListener(this);

        mAdapter = new ListViewAdapter<DiaryLocality>(getContext()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DiaryLocality diaryLocality = list.get(position);
                // The locality number, not the list position, goes to the buttons, so each screen
                // can find its locality by that number.
                int locality = diaryLocality.getExcursion().getLocality();
                View row = inflate(R.layout.item_diary_locality, convertView, parent);
                ((TextView) row.findViewById(R.id.tv_locality_name)).setText(diaryLocality.getExcursion().getName());
                // Each label is a string resource filled with the size of that list.
                setButton(row, R.id.bt_diary_messages, getString(R.string.diary_messages, diaryLocality.getDiaryMessages().size()), locality);
                setButton(row, R.id.bt_diary_photos, getString(R.string.diary_photos, diaryLocality.getDiaryPhotos().size()), locality);
                setButton(row, R.id.bt_diary_sightings, getString(R.string.diary_sightings, diaryLocality.getDiarySightings().size()), locality);
                return row;
            }
        };
        ((ListView) view.findViewById(R.id.lv_diary_locality)).setAdapter(mAdapter);
        mAdapter.updateList(diaryLocalities);

        view.findViewById(R.id.bt_share_diary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can run only once, so each tap creates a new one.
                new UploadDiaryTask((MainActivity) getActivity()).execute();
            }
        });
        return view;
    }

    /**
     * The messages, photos or sightings button of a locality's row: it opens that screen.
     */
    private void setButton(View row, final int buttonId, String text, final int locality) {
        TextView button = (TextView) row.findViewById(buttonId);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment;
                // The button id chooses the screen; any id other than messages or photos opens
                // sightings.
                if (buttonId == R.id.bt_diary_messages) {
                    fragment = DiaryMessagesFragment.newInstance(locality);
                } else if (buttonId == R.id.bt_diary_photos) {
                    fragment = DiaryPhotosFragment.newInstance(locality);
                } else {
                    fragment = DiarySightingsFragment.newInstance(locality);
                }
                // The new screen goes into R.id.fragment_container of the activity's fragment
                // manager, not this fragment's child manager.
                MainActivity.putFragment(getActivity().getSupportFragmentManager(), fragment, R.id.fragment_container);
            }
        });
    }

    @Override
    public void onChange(RealmResults<DiaryLocality> diaryLocalities) {
        // Guards against a change arriving before the adapter exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is removed only while the Realm is open, and before super.onDestroyView.
        if (!realm.isClosed()) {
            diaryLocalities.removeChangeListener(this);
        }
        super.onDestroyView();
    }
}
