package com.cc.sensa;

import com.cc.sensa.f_share.DiaryPhotoFullScreenFragment;

/**
 * One picture full screen: the diary's full-screen picture, with no title nor description.
 */
public class FullScreenPictureFragment extends DiaryPhotoFullScreenFragment {

    public static FullScreenPictureFragment newInstance(String picturePath) {
        FullScreenPictureFragment fragment = new FullScreenPictureFragment();
        fragment.setArguments(DiaryPhotoFullScreenFragment.newInstance(picturePath, "", "").getArguments());
        return fragment;
    }
}
