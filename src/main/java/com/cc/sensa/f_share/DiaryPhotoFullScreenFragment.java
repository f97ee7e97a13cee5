/*
 * Shows one diary picture full screen from a file path, with its title in one bar and its
 * description in another; the three values arrive through the argument bundle that newInstance
 * fills. Tapping the picture slides both bars off their places, and the next tap slides them back.
 * alreadyClicked records which of the two states the bars are in.
 */
package com.cc.sensa.f_share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cc.sensa.MainActivity;
import com.cc.sensa.R;

import java.io.File;

public class DiaryPhotoFullScreenFragment extends Fragment {

    /**
     * True while the bars are slid away. Each tap on the picture flips it.
     */
    private boolean alreadyClicked = false;
    private ImageView pictureContainer;
    private TextView tvPictureTitle;
    private TextView tvPictureDescription;
    private LinearLayout descriptionBar;
    private LinearLayout titleBar;

    public static DiaryPhotoFullScreenFragment newInstance(String picturePath, String pictureTitle, String pictureDesc) {
        DiaryPhotoFullScreenFragment diaryPhotoFullScreenFragment = new DiaryPhotoFullScreenFragment();
        Bundle args = new Bundle();
        args.putString("picturePath", picturePath);
        args.putString("pictureTitle", pictureTitle);
        args.putString("pictureDesc", pictureDesc);
        diaryPhotoFullScreenFragment.setArguments(args);
        return diaryPhotoFullScreenFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share_diary_photo_fullscreen, container, false);

        // Be able to come back to the photos page
        ((MainActivity) getActivity()).displayBackButtonOnToolbar();

        // Instantiate the view to paste the image.
        pictureContainer = (ImageView) view.findViewById(R.id.picture_container);
        // FIT_XY stretches the image to fill both dimensions without keeping its aspect ratio.
        pictureContainer.setScaleType(ImageView.ScaleType.FIT_XY);

        // Arguments
        String path = getArguments().getString("picturePath");
        String title = getArguments().getString("pictureTitle");
        String description = getArguments().getString("pictureDesc");

        // Glide loads the file into the image view. The path must be present in the arguments,
        // because new File(null) throws.
        Glide.with(getActivity()).load(new File(path)).into(pictureContainer);

        // Instantiate title & description and populate them.
        tvPictureTitle = (TextView) view.findViewById(R.id.tv_picture_title);
        tvPictureDescription = (TextView) view.findViewById(R.id.tv_picture_description);

        tvPictureTitle.setText(title);
        tvPictureDescription.setText(description);

        descriptionBar = (LinearLayout) view.findViewById(R.id.descriptionBar);
        titleBar = (LinearLayout) view.findViewById(R.id.titleBar);

        // Clicking the image slides the title and description bars out or back in.
        pictureContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the second tap, translationY(0) animates each bar back to its laid-out
                // position.
                if(alreadyClicked) {
                    alreadyClicked = false;
                    descriptionBar.animate().translationY(0);
                    titleBar.animate().translationY(0);
                } else {
                    alreadyClicked = true;
                    // Each bar moves by its own height, read at tap time after layout. For
                    // example, a 120 px description bar slides 120 px down and a 120 px title bar
                    // slides 120 px up, so both leave the picture area.
                    descriptionBar.animate().translationY(descriptionBar.getHeight());
                    titleBar.animate().translationY(-titleBar.getHeight());
                }

            }
        });

        return view;
    }

}
