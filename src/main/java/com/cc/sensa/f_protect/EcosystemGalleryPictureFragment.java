/*
 * Shows a swipeable gallery of pictures whose title and paths arrive in the fragment arguments.
 * The gallery has one full-screen child page per path and a row of thumbnails beside the pager.
 * onCreateView reads the arguments, builds the pager adapter and writes the title into the
 * activity toolbar. onActivityCreated runs later and builds the thumbnail row from the same stored
 * path list. The activity's back button is shown when the view is created and hidden on detach.
 */
package com.cc.sensa.f_protect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cc.sensa.FullScreenPictureFragment;
import com.cc.sensa.MainActivity;
import com.cc.sensa.R;

import java.util.ArrayList;

public class EcosystemGalleryPictureFragment extends Fragment {

    ViewPager mViewPager;
    LinearLayout mViewPagerIndicatorContainer;
    PagerAdapter mAdapter;
    ArrayList<String> mPicturePaths;

    /**
     * The values go into the arguments bundle, which the framework keeps when it recreates the
     * fragment; onCreateView reads them back under the same two keys.
     */
    public static EcosystemGalleryPictureFragment newInstance(String title, ArrayList<String> picturePaths) {

        EcosystemGalleryPictureFragment f = new EcosystemGalleryPictureFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("picturePaths", picturePaths);

        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protect_ecosystem_gallery_picture, container, false);
        ((MainActivity) getActivity()).displayBackButtonOnToolbar();

        //extract view
        mViewPager = ButterKnife.findById(view, R.id.view_pager);
        mViewPagerIndicatorContainer = ButterKnife.findById(view, R.id.view_pager_indicator_container);
        // The title view is looked up in the activity rather than in this layout because it sits
        // in the shared toolbar.
        TextView tvItemTitle = ButterKnife.findById(getActivity(), R.id.tv_toolbar_title);

        String title = getArguments().getString("title");
        mPicturePaths = getArguments().getStringArrayList("picturePaths");

        // Pages are added through the child fragment manager, so they belong to this fragment and
        // not to the activity.
        mAdapter = new PagerAdapter(getChildFragmentManager(), title, mPicturePaths);
        mViewPager.setAdapter(mAdapter);

        tvItemTitle.setText(title);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mPicturePaths is already filled when the thumbnails are
        // built.
        addPagerIndicator();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MainActivity) getActivity()).hideBackButtonOnToolbar();
    }

    public void addPagerIndicator() {

        // Converts 50 by 70 dp to pixels; at a density of 2.0 this gives 100 by 140 px, and the
        // cast truncates any fraction.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());

        // A single LayoutParams object is reused for every thumbnail.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
        // setMarginEnd takes pixels, so this 8 is not scaled by density, unlike the width and
        // height.
        lp.setMarginEnd(8);

        for (int i = 0; i < mPicturePaths.size(); i++) {
            String path = mPicturePaths.get(i);
            ImageView ivPicture = new ImageView(getActivity());

            ivPicture.setLayoutParams(lp);

            // Glide first shows a copy at 10% size, then the full bitmap, centre-cropped to fill
            // the 50 by 70 dp box.
            Glide.with(getActivity())
                    .load(path)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .centerCrop()
                    .into(ivPicture);

            // Thumbnails are appended in list order, so thumbnail i shows the same path as pager
            // page i.
            mViewPagerIndicatorContainer.addView(ivPicture);
        }
    }

    /**
     * Maps each index in the path list to a new full-screen picture page; FragmentPagerAdapter
     * calls getItem only for a position that has no page yet in the fragment manager.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {

        String title;
        ArrayList<String> picturePaths;

        public PagerAdapter(FragmentManager fm, String title, ArrayList<String> picturePaths) {
            super(fm);
            this.title = title;
            this.picturePaths = picturePaths;
        }

        @Override
        public int getCount() {
            // An empty path list gives a pager with no pages.
            return picturePaths.size();
        }

        @Override
        public Fragment getItem(int position) {
            String picturePath = picturePaths.get(position);
            return FullScreenPictureFragment.newInstance(picturePath);
        }
    }
}
