/*
 * A Fragment that shows one picture, given by its path in the arguments, fitted inside a black
 * ImageView built in code and loaded by Glide.
 */
package com.cc.sensa;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One picture full screen; a picture not downloaded yet shows as the error colour.
 */
public class FullScreenPictureFragment extends Fragment {

    /**
     * The path goes through the arguments Bundle, so it is still there when the system re-creates
     * the fragment with its no-argument constructor.
     */
    public static FullScreenPictureFragment newInstance(String picturePath) {
        FullScreenPictureFragment fragment = new FullScreenPictureFragment();
        Bundle args = new Bundle();
        args.putString("picturePath", picturePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView picture = new ImageView(getContext());
        picture.setBackgroundColor(Color.BLACK);
        picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide ties the load to this fragment's lifecycle and shows the colour resource when the
        // path is null or the file can't be decoded.
        Glide.with(this).load(getArguments().getString("picturePath")).error(R.color.colorLightGreen_200).into(picture);
        return picture;
    }
}
