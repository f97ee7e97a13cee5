package com.cc.sensa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cc.sensa.R;
import com.cc.sensa.model.Point;
import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKAnimationSettings;
import com.zentatec.ngx.map.SKAnnotation;
import com.zentatec.ngx.map.SKAnnotationView;
import com.zentatec.ngx.map.SKMapSurfaceView;
import com.zentatec.ngx.map.SKScreenPoint;

import java.util.List;

/**
 * Builders for map annotations. Each sets minimum zoom level 5 and attaches a custom view as the
 * annotation's visual.
 */
public class ZentatecUtils {
    /**
     * @param context               context
     * @param customAnnotationView  customAnnotationView
     * @param id                    marker id
     * @param latitude              latitude
     * @param longitude             longitude
     * @param image                 annotation image
     * @param text                  annotation text
     * @return new annotation
     */
    public static SKAnnotation createAnnotation(Context context,
                                                View customAnnotationView,
                                                int id,
                                                double latitude,
                                                double longitude,
                                                Bitmap image,
                                                String text) {

        // create an annotation
        SKAnnotation annotationFromView = new SKAnnotation(id);
        // set the annotation location
        annotationFromView.setLocation(new SKCoordinate(latitude, longitude));
        //set minimum zoom level at which the annotation is going to be visible on map
        annotationFromView.setMininumZoomLevel(5);
        // create an annotation view object
        SKAnnotationView annotationView = new SKAnnotationView();

        ImageView itemPicture = (ImageView) customAnnotationView
                .findViewById(R.id.iv_item_picture);
        // Set the image from the particular location
        itemPicture.setImageBitmap(image);

        TextView itemTitle = (TextView) customAnnotationView
                .findViewById(R.id.tv_item_title);
        itemTitle.setText(text);

        annotationView.setView(customAnnotationView);
        annotationFromView.setOffset(new SKScreenPoint(0, Utils.dpToPx(context, 40)));
        // set annotation view
        annotationFromView.setAnnotationView(annotationView);

        return annotationFromView;
    }

    /**
     * @param customAnnotationView customAnnotationView
     * @param id                   marker id
     * @param latitude             latitude
     * @param longitude            longitude
     * @param image                image of diary note
     * @param text                 text of diary note
     * @param offsetWidth          horizontal offset of the annotation
     * @param offsetHeight         vertical offset of the annotation
     * @param isMessage            if diary note contains message
     * @param isSighting           if diary note contains sighting
     * @param isPhoto              if diary note contains photo
     * @return new annotation
     */
    public static SKAnnotation createDiaryAnnotation(View customAnnotationView, int id, double latitude, double longitude, Bitmap image, String text, int offsetWidth, int offsetHeight, boolean isMessage, boolean isSighting, boolean isPhoto) {

        // create an annotation
        SKAnnotation annotationFromView = new SKAnnotation(id);
        // set the annotation location
        annotationFromView.setLocation(new SKCoordinate(latitude, longitude));
        //set minimum zoom level at which the annotation is going to be visible on map
        annotationFromView.setMininumZoomLevel(5);

        // create an annotation view object
        SKAnnotationView annotationView = new SKAnnotationView();

        ImageView itemPicture = (ImageView) customAnnotationView
                .findViewById(R.id.iv_item_picture);
        // Set the image from the particular location
        itemPicture.setImageBitmap(image);

        TextView itemTitle = (TextView) customAnnotationView
                .findViewById(R.id.tv_item_title);
        itemTitle.setText(text);

        ImageView diaryMessage = (ImageView) customAnnotationView
                .findViewById(R.id.iv_diary_message);
        ImageView diarySighting = (ImageView) customAnnotationView
                .findViewById(R.id.iv_diary_sighting);
        ImageView diaryPhoto = (ImageView) customAnnotationView
                .findViewById(R.id.iv_diary_photo);

        if (isMessage)
            diaryMessage.setVisibility(View.VISIBLE);
        if (isSighting)
            diarySighting.setVisibility(View.VISIBLE);
        if (isPhoto)
            diaryPhoto.setVisibility(View.VISIBLE);

        annotationView.setView(customAnnotationView);
        annotationFromView.setOffset(new SKScreenPoint(offsetWidth, offsetHeight));
        annotationFromView.setAnnotationView(annotationView);

        return annotationFromView;
    }

    /**
     * @param context     Context
     * @param id          marker id
     * @param latitude    latitude
     * @param longitude   longitude
     * @param memberName  the name of member
     * @return new annotation
     */
    public static SKAnnotation createMemberLocation(Context context, int id, double latitude, double longitude, String memberName) {

        // Inflates a fresh member view on every call, so annotations never share a view.
        LinearLayout customAnnotationView = (LinearLayout) View.inflate(context, R.layout.view_member_location, null);

        // create an annotation
        SKAnnotation annotationFromView = new SKAnnotation(id);
        // set the annotation location
        annotationFromView.setLocation(new SKCoordinate(latitude, longitude));
        //set minimum zoom level at which the annotation is going to be visible on map
        annotationFromView.setMininumZoomLevel(5);

        // create an annotation view object
        SKAnnotationView annotationView = new SKAnnotationView();

        TextView itemTitle = ButterKnife.findById(customAnnotationView, R.id.tv_member_name);
        itemTitle.setText(memberName);

        annotationView.setView(customAnnotationView);

        annotationFromView.setOffset(new SKScreenPoint(0, Utils.dpToPx(context, 40)));
        annotationFromView.setAnnotationView(annotationView);

        return annotationFromView;
    }

    /**
     * Inflates its own traffic_marker_custom_view and uses a 45 offset, converted the same way as
     * the 40 in the other builders.
     */
    public static SKAnnotation createTrafficMarker(Context context, int id, double latitude, double longitude, Bitmap icon) {

        RelativeLayout customAnnotationView = (RelativeLayout) View.inflate(context, R.layout.traffic_marker_custom_view, null);

        // create an annotation
        SKAnnotation annotationFromView = new SKAnnotation(id);

        // set the annotation location
        annotationFromView.setLocation(new SKCoordinate(latitude, longitude));

        //set minimum zoom level at which the annotation is going to be visible on map
        annotationFromView.setMininumZoomLevel(5);

        // create an annotation view object
        SKAnnotationView annotationView = new SKAnnotationView();

        ImageView itemPicture = (ImageView) customAnnotationView.findViewById(R.id.traffic_icon);
        // Set the image from the particular location
        itemPicture.setImageBitmap(icon);

        annotationView.setView(customAnnotationView);
        annotationFromView.setOffset(new SKScreenPoint(0, Utils.dpToPx(context, 45)));

        // set annotation view
        annotationFromView.setAnnotationView(annotationView);

        return annotationFromView;
    }

    /**
     * Marker pin with zentatec image
     *
     * @param map  SKMapSurfaceView
     * @param lat  latitude
     * @param lng  longitude
     */
    public static void setCurrentLocationOnMap(SKMapSurfaceView map, double lat, double lng) {
        // create an annotation
        SKAnnotation annotation = new SKAnnotation(10);
        annotation.setLocation(new SKCoordinate(lat, lng));
        //set minimum zoom level at which the annotation is going to be visible on map
        annotation.setMininumZoomLevel(5);
        annotation.setAnnotationType(33);
        //add the marker to the map
        map.addAnnotation(annotation, SKAnimationSettings.ANIMATION_NONE);
    }

    /**
     * Plain arithmetic mean of the latitudes and longitudes, for example (10,20) and (20,40) give
     * {15, 30}. It ignores earth curvature and does not handle points that straddle ±180°
     * longitude.
     */
    public static double[] centroid(List<Point> points) {
        double[] cent = new double[]{0.0, 0.0};
        for (int i = 0; i < points.size(); i++) {

            cent[0] = cent[0] + points.get(i).getLatitude();
            cent[1] = cent[1] + points.get(i).getLongitude();


        }
        // Obtain the number of points
        int allPoints = points.size();
        // Obtain the average x and y value
        cent[0] = cent[0] / allPoints;
        // An empty list divides 0.0 by 0, which yields NaN for both coordinates rather than
        // throwing.
        cent[1] = cent[1] / allPoints;

        return cent;

    }

}
